/*
 * Declares the operations available on a statement node that performs a call. Besides the
 * inherited statement and element roles, it holds a source position, a type argument list and an
 * argument list, each with a setter and a getter. It also offers attribute queries: neighbouring
 * statements, enclosing scopes, candidate and chosen function signatures, and used variables and
 * packages. Name lookups, diagnostics, translation to an ImStmt and pretty printing complete it.
 * Callers that must tell the concrete call kinds apart go through match, with a Matcher or a
 * MatcherVoid that handles each of the four kinds.
 */
package de.caltano.wurstscript.ast;

import com.google.common.collect.ImmutableCollection;

import de.caltano.immutablecollections.ImmutableList;
import de.caltano.wurstscript.attributes.ErrorHandler;
import de.caltano.wurstscript.attributes.names.FuncLink;
import de.caltano.wurstscript.attributes.names.NameLink;
import de.caltano.wurstscript.attributes.names.PackageLink;
import de.caltano.wurstscript.attributes.prettyPrint.Spacer;
import de.caltano.wurstscript.jassIm.ImFunction;
import de.caltano.wurstscript.jassIm.ImStmt;
import de.caltano.wurstscript.parser.WPos;
import de.caltano.wurstscript.translation.imtranslation.ImTranslator;
import de.caltano.wurstscript.types.CallSignature;
import de.caltano.wurstscript.types.FunctionSignature;
import de.caltano.wurstscript.types.WurstType;

import java.util.List;

import org.eclipse.jdt.annotation.Nullable;

@SuppressWarnings("all")
public interface StmtCall extends ActionStatement, AstElementWithArgs, HasTypeArgs, Element {

	public abstract void setSource(WPos source);

	public abstract WPos getSource();

	public abstract void setTypeArgs(TypeExprList typeArgs);

	public abstract TypeExprList getTypeArgs();

	public abstract void setArgs(Arguments args);

	public abstract Arguments getArgs();

	public abstract Element getParent();

	/**
	 * Lets a caller branch on the concrete call kind without casts: the Matcher supplies one
	 * handler per kind, and its result type T becomes the result of match.
	 */
	public abstract <T> T match(Matcher<T> m);
	
	public abstract void match(MatcherVoid m);

	/**
	 * Both copy variants are typed as StmtCall, so either copy can stand wherever a call statement
	 * is expected.
	 */
	public abstract StmtCall copy();
	
	public abstract StmtCall copyWithRefs();

	public abstract  List<WStatement> attrNextStatements();

	public abstract  List<WStatement> attrPreviousStatements();

	public abstract  int attrListIndex();

	public abstract  ImmutableList<NameDef> attrReadVariables();

	public abstract  boolean attrIsDynamicContext();

	/**
	 * These nearest-enclosing queries are marked Nullable, so callers must check the result before
	 * using it.
	 */
	public abstract @Nullable PackageOrGlobal attrNearestPackage();

	public abstract @Nullable NamedScope attrNearestNamedScope();

	public abstract @Nullable WScope attrNearestScope();

	public abstract  String attrPathDescription();

	public abstract  CompilationUnit attrCompilationUnit();

	public abstract @Nullable ClassDef attrNearestClassDef();

	public abstract @Nullable ClassOrInterface attrNearestClassOrInterface();

	public abstract @Nullable ClassOrModule attrNearestClassOrModule();

	public abstract @Nullable StructureDef attrNearestStructureDef();

	public abstract @Nullable FunctionImplementation attrNearestFuncDef();

	public abstract @Nullable ExprClosure attrNearestExprClosure();

	public abstract @Nullable ExprStatementsBlock attrNearestExprStatementsBlock();

	public abstract @Nullable NameDef tryGetNameDef();

	/**
	 * A collection of candidate signatures is returned here, while attrFunctionSignature returns a
	 * single FunctionSignature and attrCallSignature a CallSignature, so code needing every
	 * candidate must use this one.
	 */
	public abstract ImmutableCollection<FunctionSignature> attrPossibleFunctionSignatures();

	public abstract FunctionSignature attrFunctionSignature();

	public abstract CallSignature attrCallSignature();

	public abstract  WPos attrSource();

	public abstract  WPos attrErrorPos();

	public abstract  WurstModel getModel();

	/**
	 * Translation takes both the translator and an ImFunction and returns one ImStmt for this
	 * call.
	 */
	public abstract  ImStmt imTranslateStmt(ImTranslator translator, ImFunction f);

	public abstract  void addError(String msg);

	public abstract  void addWarning(String msg);

	public abstract  ErrorHandler getErrorHandler();

	/**
	 * Each lookup comes in a form with a showErrors flag and a form without it, except the two
	 * NoConfig variants, which exist only with the flag.
	 */
	public abstract @Nullable TypeDef lookupType(String typeName, boolean showErrors);
	
	public abstract PackageLink lookupPackage(String packageName, boolean showErrors);

	public abstract NameLink lookupVar(String name, boolean showErrors);

	public abstract NameLink lookupVarNoConfig(String name, boolean showErrors);

	public abstract NameLink lookupMemberVar(WurstType receiverType, String name, boolean showErrors);

	public abstract ImmutableCollection<FuncLink> lookupFuncs(String name, boolean showErrors);

	public abstract ImmutableCollection<FuncLink> lookupFuncsNoConfig(String funcName, boolean showErrors);

	public abstract ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String name, boolean showErrors);

	/**
	 * Of all the lookups only lookupType is marked Nullable, so its result alone needs a null
	 * check.
	 */
	public abstract @Nullable TypeDef lookupType(String typeName);

	public abstract PackageLink lookupPackage(String packageName);

	public abstract NameLink lookupVar(String name);

	public abstract NameLink lookupMemberVar(WurstType receiverType, String name);

	public abstract ImmutableCollection<FuncLink> lookupFuncs(String name);

	public abstract ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String name);

	/**
	 * Spelled out in full because the import already binds ImmutableList to the
	 * de.caltano.immutablecollections type that attrReadVariables returns.
	 */
	public abstract com.google.common.collect.ImmutableList<VarDef> attrUsedGlobalVariables();

	public abstract com.google.common.collect.ImmutableList<VarDef> attrReadGlobalVariables();

	public abstract ImmutableCollection<WPackage> attrUsedPackages();

	public abstract  String description();

	public abstract  String descriptionHtml();

	public abstract  boolean isSubtreeOf(Element element);

	public abstract  void prettyPrint(Spacer s, StringBuilder sb, int indent);
	
/**
 * An implementation must supply all four cases, so adding a call kind here breaks every existing
 * Matcher until it handles the new case.
 */
interface Matcher<T> {

		public abstract T case_ExprMemberMethodDot(ExprMemberMethodDot exprMemberMethodDot);
		
		public abstract T case_ExprMemberMethodDotDot(ExprMemberMethodDotDot exprMemberMethodDotDot);
		
		public abstract T case_ExprFunctionCall(ExprFunctionCall exprFunctionCall);
		
		public abstract T case_ExprNewObject(ExprNewObject exprNewObject);

	}
	
/**
 * Same four cases as Matcher but returning nothing, for callers that only act on the node.
 */
interface MatcherVoid {

		public abstract void case_ExprMemberMethodDot(ExprMemberMethodDot exprMemberMethodDot);
		
		public abstract void case_ExprMemberMethodDotDot(ExprMemberMethodDotDot exprMemberMethodDotDot);
		
		public abstract void case_ExprFunctionCall(ExprFunctionCall exprFunctionCall);
		
		public abstract void case_ExprNewObject(ExprNewObject exprNewObject);

	}
	
}
