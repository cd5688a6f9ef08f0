/*
 * Declares the statement node type StartFunctionStatement, which is both an Element and a
 * WStatement. It restates the inherited members that concern this node: tree access, copying,
 * attribute computations, name lookups, diagnostics, translation and printing. Where it restates a
 * member, the declared type is narrowed; copy and copyWithRefs return StartFunctionStatement, so
 * callers get the concrete node type without a cast. The lookup methods come in two sets: one
 * takes a showErrors flag, and the shorter overloads omit it.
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
import de.caltano.wurstscript.types.WurstType;

import java.util.List;

import org.eclipse.jdt.annotation.Nullable;

/**
 * Mixes the general Element contract with the WStatement contract, so a node of this type can sit
 * anywhere a statement is expected.
 */
public interface StartFunctionStatement extends Element, WStatement {

	@Override public abstract void setSource(WPos source);
	@Override public abstract WPos getSource();
	@Override public abstract Element getParent();
	/**
	 * The covariant return type lets a caller copy this node and keep using it as a
	 * StartFunctionStatement.
	 */
	@Override public abstract StartFunctionStatement copy();
	@Override public abstract StartFunctionStatement copyWithRefs();
	@Override public abstract void clearAttributes();
	@Override public abstract void clearAttributesLocal();
	/**
	 * These flow attributes give the statements that run after and before this one; attrListIndex
	 * gives its position in the enclosing list.
	 */
	@Override public abstract List<WStatement> attrNextStatements();
	@Override public abstract List<WStatement> attrPreviousStatements();
	@Override public abstract int attrListIndex();
	@Override public abstract ImmutableList<NameDef> attrReadVariables();
	@Override public abstract boolean attrIsDynamicContext();
	@Override public abstract @Nullable PackageOrGlobal attrNearestPackage();
	@Override public abstract @Nullable NamedScope attrNearestNamedScope();
	@Override public abstract @Nullable WScope attrNearestScope();
	@Override public abstract String attrPathDescription();
	@Override public abstract CompilationUnit attrCompilationUnit();
	@Override public abstract @Nullable ClassDef attrNearestClassDef();
	@Override public abstract @Nullable ClassOrInterface attrNearestClassOrInterface();
	@Override public abstract @Nullable ClassOrModule attrNearestClassOrModule();
	@Override public abstract @Nullable StructureDef attrNearestStructureDef();
	@Override public abstract @Nullable FunctionImplementation attrNearestFuncDef();
	@Override public abstract @Nullable ExprClosure attrNearestExprClosure();
	@Override public abstract @Nullable ExprStatementsBlock attrNearestExprStatementsBlock();
	@Override public abstract @Nullable NameDef tryGetNameDef();
	@Override public abstract WPos attrSource();
	@Override public abstract WPos attrErrorPos();
	@Override public abstract WurstModel getModel();
	/**
	 * Lowers this statement into an ImStmt that belongs to the given ImFunction, using the
	 * ImTranslator t.
	 */
	@Override public abstract ImStmt imTranslateStmt(ImTranslator t, ImFunction f);
	@Override public abstract void addError(String errorText);
	@Override public abstract void addWarning(String warningText);
	@Override public abstract ErrorHandler getErrorHandler();
	@Override public abstract @Nullable TypeDef lookupType(String typename, boolean showErrors);
	@Override public abstract PackageLink lookupPackage(String packagename, boolean showErrors);
	@Override public abstract NameLink lookupVar(String varName, boolean showErrors);
	/**
	 * Takes the same arguments as lookupVar but is a separate entry point; its own lookup rules
	 * are not shown here.
	 */
	@Override
	public abstract NameLink lookupVarNoConfig(String varName, boolean showErrors);
	/**
	 * Looks up a variable by the name varName 
	 * which is applied to objects of receiverType.
	 */
	@Override public abstract NameLink lookupMemberVar(WurstType receiverType, String varName, boolean showErrors);
	/**
	 * Looks up functions by name.
	 */
	@Override public abstract ImmutableCollection<FuncLink> lookupFuncs(String funcName, boolean showErrors);
	@Override
	public abstract ImmutableCollection<FuncLink> lookupFuncsNoConfig( String funcName, boolean showErrors);
	/**
	 * Looks up a function applied to objects of receiverType.
	 */
	@Override public abstract ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String funcName, boolean showErrors);
	/**
	 * These overloads without showErrors are the short forms of the flagged lookups above them.
	 */
	@Override public abstract @Nullable TypeDef lookupType(String typename);
	@Override public abstract PackageLink lookupPackage(String packagename);
	@Override public abstract NameLink lookupVar(String varName);
	/**
	 * Like lookupVar but additionally checks that the variable can be applied to an object of receiverType
	 */
	@Override public abstract NameLink lookupMemberVar(WurstType receiverType, String varName);
	@Override public abstract ImmutableCollection<FuncLink> lookupFuncs(String funcName);
	/**
	 * Same like lookupFuncs but additionally checks that the function can be applied to an object of receiverType
	 */
	@Override public abstract ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String funcName);
	/**
	 * Written with its full package name because the imported simple name ImmutableList refers to
	 * the de.caltano.immutablecollections type, not to the Guava type.
	 */
	@Override public abstract com.google.common.collect.ImmutableList<VarDef> attrUsedGlobalVariables();
	@Override public abstract com.google.common.collect.ImmutableList<VarDef> attrReadGlobalVariables();
	@Override public abstract ImmutableCollection<WPackage> attrUsedPackages();
	@Override public abstract String description();
	@Override public abstract String descriptionHtml();
	@Override public abstract boolean isSubtreeOf(Element potentialParent);
	/**
	 * Writes this node's source form into sb, using indent as the current nesting depth and s to
	 * control spacing.
	 */
	@Override public abstract void prettyPrint(Spacer s, StringBuilder sb, int indent);

}
