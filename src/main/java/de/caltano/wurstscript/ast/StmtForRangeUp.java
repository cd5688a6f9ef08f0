/*
 * A kind of StmtForRange that is also an Element, declared entirely as abstract methods. Its parts
 * are a source position, a loop variable, an upper expression (to), a step expression and a
 * statement body, each read and replaced through a getter/setter pair. The remaining methods cover
 * copying, clearing attributes, scope and statement-order queries, name lookup, error reporting,
 * translation to an ImStmt and pretty-printing.
 */
package de.caltano.wurstscript.ast;

import com.google.common.collect.ImmutableCollection;
import com.google.common.collect.ImmutableMultimap;

import de.caltano.immutablecollections.ImmutableList;
import de.caltano.wurstscript.attributes.ErrorHandler;
import de.caltano.wurstscript.attributes.names.DefLink;
import de.caltano.wurstscript.attributes.names.FuncLink;
import de.caltano.wurstscript.attributes.names.NameLink;
import de.caltano.wurstscript.attributes.names.PackageLink;
import de.caltano.wurstscript.attributes.names.TypeLink;
import de.caltano.wurstscript.attributes.prettyPrint.Spacer;
import de.caltano.wurstscript.jassIm.ImFunction;
import de.caltano.wurstscript.jassIm.ImStmt;
import de.caltano.wurstscript.parser.WPos;
import de.caltano.wurstscript.translation.imtranslation.ImTranslator;
import de.caltano.wurstscript.types.WurstType;

import java.util.List;

import org.eclipse.jdt.annotation.Nullable;

public interface StmtForRangeUp extends StmtForRange, Element {
	public abstract void setSource(WPos source);
	public abstract WPos getSource();
	/**
	 * The loop variable is held as a LocalVarDef node, not as a name string, so replacing it swaps
	 * the whole definition.
	 */
	public abstract void setLoopVar(LocalVarDef loopVar);
	public abstract LocalVarDef getLoopVar();
	/**
	 * The bound and the step are both typed Expr, so either can be any expression node rather than
	 * only a constant.
	 */
	public abstract void setTo(Expr to);
	public abstract Expr getTo();
	public abstract void setStep(Expr step);
	public abstract Expr getStep();
	public abstract void setBody(WStatements body);
	public abstract WStatements getBody();
	public abstract Element getParent();
	/**
	 * Both copy and copyWithRefs return StmtForRangeUp rather than Element, so callers get the
	 * node type back without a cast.
	 */
	public abstract StmtForRangeUp copy();
	public abstract StmtForRangeUp copyWithRefs();
	/**
	 * Both clear methods take and return nothing, so they can act only through side effects on the
	 * node.
	 */
	public abstract void clearAttributes();
	public abstract void clearAttributesLocal();
	public abstract List<WStatement> attrNextStatements();
	public abstract List<WStatement> attrPreviousStatements();
	public abstract List<WStatement> attrAfterBodyStatements();
	public abstract int attrListIndex();
	/**
	 * This ImmutableList is the de.caltano.immutablecollections type imported above, not Guava's.
	 */
	public abstract  ImmutableList<NameDef> attrReadVariables();
	public abstract  boolean attrIsDynamicContext();
	public abstract @Nullable PackageOrGlobal attrNearestPackage();
	public abstract @Nullable NamedScope attrNearestNamedScope();
	public abstract @Nullable WScope attrNearestScope();
	public abstract @Nullable WScope attrNextScope();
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
	 * Takes both the ImTranslator and an ImFunction and yields a single ImStmt for this node.
	 */
	public abstract ImStmt imTranslateStmt(ImTranslator t, ImFunction f);
	public abstract void addError(String errorText);
	public abstract void addWarning(String warnText);
	public abstract ErrorHandler getErrorHandler();
	/**
	 * These maps are multimaps keyed by String, so one name can map to several DefLink or TypeLink
	 * entries.
	 */
	public abstract ImmutableMultimap<String, DefLink> attrNameLinks();
	public abstract ImmutableMultimap<String, TypeLink> attrTypeNameLinks();
	public abstract @Nullable TypeDef lookupType(String typeName, boolean showErrors);
	public abstract PackageLink lookupPackage(String packageName, boolean showErrors);
	public abstract NameLink lookupVar(String varName, boolean showErrors);
	public abstract NameLink lookupVarNoConfig(String varName, boolean showErrors);
	public abstract NameLink lookupMemberVar(WurstType receiverType, String varName, boolean showErrors);
	/**
	 * Function lookups return a collection of FuncLink, so one name can yield several candidates,
	 * or none.
	 */
	public abstract ImmutableCollection<FuncLink> lookupFuncs(String funcName, boolean showErrors);
	public abstract ImmutableCollection<FuncLink> lookupFuncsNoConfig(String funcName, boolean showErrors);
	public abstract ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String funcName, boolean showErrors);
	public abstract @Nullable TypeDef lookupType(String typeName);
	public abstract PackageLink lookupPackage(String packageName);
	public abstract NameLink lookupVar(String varName);
	public abstract NameLink lookupMemberVar(WurstType receiverType, String varName);
	public abstract ImmutableCollection<FuncLink> lookupFuncs(String funcName);
	public abstract ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String funcName);
	/**
	 * Guava's ImmutableList must be written with its full name here, because the simple name is
	 * already taken by the de.caltano.immutablecollections import.
	 */
	public abstract com.google.common.collect.ImmutableList<VarDef> attrUsedGlobalVariables();
	public abstract com.google.common.collect.ImmutableList<VarDef> attrReadGlobalVariables();
	public abstract ImmutableCollection<WPackage> attrUsedPackages();
	public abstract String description();
	public abstract String descriptionHtml();
	public abstract boolean isSubtreeOf(Element o);
	/**
	 * Output goes into the caller's StringBuilder instead of being returned, so nested nodes can
	 * append to one shared buffer.
	 */
	public abstract void prettyPrint(Spacer s, StringBuilder sb, int precedence);
}
