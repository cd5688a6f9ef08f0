/*
 * Declares the common interface for every expression node of the syntax tree: tree access, typing
 * and constant attributes, translation to the intermediate language, and name lookup from the
 * expression's position. Callers branch on the concrete expression kind through the Matcher and
 * MatcherVoid interfaces, which list 29 cases. Type queries come in plain, raw and expected forms.
 * Translation takes the ImTranslator and the ImFunction that encloses the expression.
 */
package de.caltano.wurstscript.ast;

import com.google.common.collect.ImmutableCollection;

import de.caltano.immutablecollections.ImmutableList;
import de.caltano.wurstscript.attributes.ErrorHandler;
import de.caltano.wurstscript.attributes.names.FuncLink;
import de.caltano.wurstscript.attributes.names.NameLink;
import de.caltano.wurstscript.attributes.names.PackageLink;
import de.caltano.wurstscript.attributes.prettyPrint.Spacer;
import de.caltano.wurstscript.intermediatelang.ILconst;
import de.caltano.wurstscript.jassIm.ImExpr;
import de.caltano.wurstscript.jassIm.ImExprOpt;
import de.caltano.wurstscript.jassIm.ImFunction;
import de.caltano.wurstscript.parser.WPos;
import de.caltano.wurstscript.translation.imtranslation.ImTranslator;
import de.caltano.wurstscript.types.WurstType;

import org.eclipse.jdt.annotation.Nullable;

/**
 * Combines the optional-expression, read-variable, source-position and tree-element contracts, so
 * any Expr can stand where an OptExpr is accepted.
 */
public interface Expr extends OptExpr, HasReadVariables, AstElementWithSource, Element,
		ExprOrStatements {
	/**
	 * Source position of the expression, which can be read back and replaced.
	 */
	public void setSource(WPos source);

	public WPos getSource();

	public Element getParent();

	/**
	 * Dispatch by expression kind, either returning a value of type T or returning nothing.
	 */
	public abstract <T> T match(Matcher<T> matcher);

	public abstract void match(MatcherVoid matcher);

	/**
	 * Covariant return type, so copying an Expr yields an Expr without a cast.
	 */
	@Override
	public abstract Expr copy();

	/**
	 * returns a copy of this node which keeps all semantic information.
	 */
	@Override
	public abstract Expr copyWithRefs();

	/**
	 * One method per expression kind. Every method is abstract, so each implementing matcher must
	 * handle all 29 kinds, and adding a new kind means changing every matcher.
	 */
	public interface Matcher<T> {
		 T case_ExprInstanceOf(ExprInstanceOf e);
		 T case_ExprMemberVarDot(ExprMemberVarDot e);
		 T case_ExprFunctionCall(ExprFunctionCall e);
		 T case_ExprMemberArrayVarDotDot(ExprMemberArrayVarDotDot e);
		 T case_ExprCast(ExprCast e);
		 T case_ExprStringVal(ExprStringVal e);
		 T case_ExprFuncRef(ExprFuncRef e);
		 T case_ExprIntVal(ExprIntVal e);
		 T case_ExprEmpty(ExprEmpty e);
		 T case_ExprNull(ExprNull e);
		 T case_ExprBinary(ExprBinary e);
		 T case_ExprIfElse(ExprIfElse e);
		 T case_ExprStatementsBlock(ExprStatementsBlock e);
		 T case_ExprMemberArrayVarDot(ExprMemberArrayVarDot e);
		 T case_ExprNewObject(ExprNewObject e);
		 T case_ExprDestroy(ExprDestroy e);
		 T case_ExprUnary(ExprUnary e);
		 T case_ExprIncomplete(ExprIncomplete e);
		 T case_ExprVarArrayAccess(ExprVarArrayAccess e);
		 T case_ExprThis(ExprThis e);
		 T case_ExprMemberMethodDot(ExprMemberMethodDot e);
		 T case_ExprMemberMethodDotDot(ExprMemberMethodDotDot e);
		 T case_ExprSuper(ExprSuper e);
		 T case_ExprVarAccess(ExprVarAccess e);
		 T case_ExprBoolVal(ExprBoolVal e);
		 T case_ExprClosure(ExprClosure e);
		 T case_ExprMemberVarDotDot(ExprMemberVarDotDot e);
		 T case_ExprRealVal(ExprRealVal e);
		 T case_ExprTypeId(ExprTypeId e);
	}
	/**
	 * Same 29 cases as Matcher, for callers that act on the node without producing a value.
	 */
	public interface MatcherVoid {
		 void case_ExprInstanceOf(ExprInstanceOf e);
		 void case_ExprMemberVarDot(ExprMemberVarDot e);
		 void case_ExprFunctionCall(ExprFunctionCall e);
		 void case_ExprMemberArrayVarDotDot(ExprMemberArrayVarDotDot e);
		 void case_ExprCast(ExprCast e);
		 void case_ExprStringVal(ExprStringVal e);
		 void case_ExprFuncRef(ExprFuncRef e);
		 void case_ExprIntVal(ExprIntVal e);
		 void case_ExprEmpty(ExprEmpty e);
		 void case_ExprNull(ExprNull e);
		 void case_ExprBinary(ExprBinary e);
		 void case_ExprIfElse(ExprIfElse e);
		 void case_ExprStatementsBlock(ExprStatementsBlock e);
		 void case_ExprMemberArrayVarDot(ExprMemberArrayVarDot e);
		 void case_ExprNewObject(ExprNewObject e);
		 void case_ExprDestroy(ExprDestroy e);
		 void case_ExprUnary(ExprUnary e);
		 void case_ExprIncomplete(ExprIncomplete e);
		 void case_ExprVarArrayAccess(ExprVarArrayAccess e);
		 void case_ExprThis(ExprThis e);
		 void case_ExprMemberMethodDot(ExprMemberMethodDot e);
		 void case_ExprMemberMethodDotDot(ExprMemberMethodDotDot e);
		 void case_ExprSuper(ExprSuper e);
		 void case_ExprVarAccess(ExprVarAccess e);
		 void case_ExprBoolVal(ExprBoolVal e);
		 void case_ExprClosure(ExprClosure e);
		 void case_ExprMemberVarDotDot(ExprMemberVarDotDot e);
		 void case_ExprRealVal(ExprRealVal e);
		 void case_ExprTypeId(ExprTypeId e);
	}

	/**
	 * This returns de.caltano.immutablecollections.ImmutableList, whereas attrUsedGlobalVariables
	 * and attrReadGlobalVariables return Guava's ImmutableList. The two types are distinct and
	 * cannot be assigned to each other.
	 */
	@Override
	public abstract ImmutableList<NameDef> attrReadVariables();

	/**
	 * the type obtained from this expression
	 * sometimes not good enough as we want more specific information, i.e. in the case of Generics
	 */
	public abstract WurstType attrTyp();

	/**
	 * Constant value of the expression, as an ILconst from the intermediate-language package.
	 */
	public abstract ILconst attrConstantValue();

	/**
	 * Raw and expected type attributes sit beside attrTyp. The expected type also has a form taken
	 * after overloading.
	 */
	public abstract WurstType attrTypRaw();

	public abstract WurstType attrExpectedTypRaw();

	public abstract WurstType attrExpectedTyp();

	public abstract WurstType attrExpectedTypAfterOverloading();

	public abstract boolean attrIsDynamicContext();

	public abstract @Nullable PackageOrGlobal attrNearestPackage();

	public abstract @Nullable NamedScope attrNearestNamedScope();

	public abstract @Nullable WScope attrNearestScope();

	public abstract String attrPathDescription();

	public abstract CompilationUnit attrCompilationUnit();

	public abstract @Nullable ClassDef attrNearestClassDef();

	public abstract @Nullable ClassOrInterface attrNearestClassOrInterface();

	public abstract @Nullable ClassOrModule attrNearestClassOrModule();

	public abstract @Nullable StructureDef attrNearestStructureDef();

	public abstract @Nullable FunctionImplementation attrNearestFuncDef();

	public abstract @Nullable ExprClosure attrNearestExprClosure();

	public abstract @Nullable ExprStatementsBlock attrNearestExprStatementsBlock();

	public abstract @Nullable NameDef tryGetNameDef();

	public abstract WPos attrSource();

	public abstract WPos attrErrorPos();

	public abstract WurstModel getModel();

	/**
	 * Translate the expression to intermediate language. Function f represents the function in which this
	 * statement is located.
	 */
	public abstract ImExpr imTranslateExpr(ImTranslator translator, ImFunction f);

	/**
	 * Translate the expression in opt-form to intermediate language. Function f represents the function in which this
	 * statement is located.
	 */
	@Override
	public abstract ImExprOpt imTranslateExprOpt(ImTranslator translator, ImFunction f);

	/**
	 * Diagnostics are reported against this expression's node, with a separate call for warnings.
	 */
	public abstract void addError(String msg);

	public abstract void addWarning(String msg);

	public abstract ErrorHandler getErrorHandler();

	/**
	 * Lookups run from this expression's place in the tree. They come in flagged and unflagged
	 * overloads, except lookupVarNoConfig and lookupFuncsNoConfig, which exist only with the
	 * showErrors flag.
	 */
	public abstract @Nullable TypeDef lookupType(String name, boolean showErrors);

	public abstract PackageLink lookupPackage(String name, boolean showErrors);

	public abstract NameLink lookupVar(String name, boolean showErrors);

	public abstract NameLink lookupVarNoConfig(String name, boolean showErrors);

	public abstract NameLink lookupMemberVar(WurstType receiverType, String name, boolean showErrors);

	public abstract ImmutableCollection<FuncLink> lookupFuncs(String name, boolean showErrors);

	public abstract ImmutableCollection<FuncLink> lookupFuncsNoConfig(String name, boolean showErrors);

	public abstract ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String name,
			boolean showErrors);

	public abstract @Nullable TypeDef lookupType(String name);

	public abstract PackageLink lookupPackage(String name);

	public abstract NameLink lookupVar(String name);

	public abstract NameLink lookupMemberVar(WurstType receiverType, String name);

	public abstract ImmutableCollection<FuncLink> lookupFuncs(String name);

	public abstract ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String name);

	/**
	 * The fully qualified Guava ImmutableList is needed because the simple name ImmutableList is
	 * already imported from de.caltano.immutablecollections.
	 */
	public abstract com.google.common.collect.ImmutableList<VarDef> attrUsedGlobalVariables();

	/**
	 * Uses the same fully qualified Guava list type as attrUsedGlobalVariables, for the same
	 * import clash.
	 */
	public abstract com.google.common.collect.ImmutableList<VarDef> attrReadGlobalVariables();

	/**
	 * Packages used by this expression, returned as a Guava ImmutableCollection.
	 */
	public abstract ImmutableCollection<WPackage> attrUsedPackages();

	public abstract String description();

	public abstract String descriptionHtml();

	/**
	 * Tree helpers: a containment test against p, and pretty printing that appends to sb with the
	 * given Spacer and line.
	 */
	public abstract boolean isSubtreeOf(Element p);

	public abstract void prettyPrint(Spacer s, StringBuilder sb, int line);
}
