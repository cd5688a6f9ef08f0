/*
 * Declares the common interface for statement nodes, joining Element with WStatement, whose
 * concrete kinds are the eleven listed in its matchers: blocks, the for variants, loop, while, if,
 * switch, exitwhen and return. Besides the attributes every node offers, it adds statement-order
 * queries and globals queries. It also adds imTranslateStmt, which turns the statement into an
 * ImStmt. Code that must act on the concrete kind calls match with a Matcher or MatcherVoid rather
 * than testing classes.
 */
package de.caltano.wurstscript.ast;

import com.google.common.collect.ImmutableCollection;

import de.caltano.wurstscript.attributes.ErrorHandler;
import de.caltano.wurstscript.attributes.names.FuncLink;
import de.caltano.wurstscript.attributes.names.NameLink;
import de.caltano.wurstscript.attributes.names.PackageLink;
import de.caltano.wurstscript.attributes.prettyPrint.Spacer;
import de.caltano.wurstscript.parser.WPos;

import org.eclipse.jdt.annotation.Nullable;

public interface ControlflowStatement extends Element, WStatement {



/**
 * The stored source position of the node. attrSource and attrErrorPos further down are separate
 * attribute queries and are not this field.
 */
void setSource(WPos source);

WPos getSource();

Element getParent();

/**
 * Visitor dispatch: the node calls the single case_ method of the matcher that fits its concrete
 * class and returns that result, so callers need no instanceof chain.
 */
public <T> T match(Matcher<T> matcher);

public void match(MatcherVoid matcher);

/**
 * Covariant return type: a copy can be put back wherever a ControlflowStatement is expected
 * without a cast.
 */
public ControlflowStatement copy();

public ControlflowStatement copyWithRefs();

/**
 * Neighbouring statements are returned as plain java.util.List values. attrListIndex gives the
 * position this node holds in its parent list.
 */
public abstract java.util.List<WStatement> attrNextStatements();

public abstract java.util.List<WStatement> attrPreviousStatements();

public abstract int attrListIndex();

/**
 * This uses de.caltano.immutablecollections.ImmutableList, while the global-variable attributes
 * below use Guava's ImmutableList. The two types are not interchangeable.
 */
public abstract de.caltano.immutablecollections.ImmutableList<NameDef> attrReadVariables();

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
 * Produces the intermediate-language statement for this node, using the given translator and the
 * ImFunction it is being translated within.
 */
public abstract de.caltano.wurstscript.jassIm.ImStmt imTranslateStmt(de.caltano.wurstscript.translation.imtranslation.ImTranslator translator, de.caltano.wurstscript.jassIm.ImFunction imFunc);

public abstract void addError(String msg);

public abstract void addWarning(String msg);

public abstract ErrorHandler getErrorHandler();

/**
 * Lookups with showErrors and without it come as separate overloads. Only the flagged set has the
 * NoConfig variants.
 */
public abstract @Nullable TypeDef lookupType(String name, boolean showErrors);

public abstract PackageLink lookupPackage(String name, boolean showErrors);

public abstract NameLink lookupVar(String name, boolean showErrors);

public abstract NameLink lookupVarNoConfig(String name, boolean showErrors);

public abstract NameLink lookupMemberVar(de.caltano.wurstscript.types.WurstType receiverType, String name, boolean showErrors);

public abstract ImmutableCollection<FuncLink> lookupFuncs(String name, boolean showErrors);

public abstract ImmutableCollection<FuncLink> lookupFuncsNoConfig(String name, boolean showErrors);

public abstract ImmutableCollection<FuncLink> lookupMemberFuncs(de.caltano.wurstscript.types.WurstType receiverType, String name, boolean showErrors);

public abstract @Nullable TypeDef lookupType(String name);

public abstract PackageLink lookupPackage(String name);

public abstract NameLink lookupVar(String name);

public abstract NameLink lookupMemberVar(de.caltano.wurstscript.types.WurstType receiverType, String name);

public abstract ImmutableCollection<FuncLink> lookupFuncs(String name);

public abstract ImmutableCollection<FuncLink> lookupMemberFuncs(de.caltano.wurstscript.types.WurstType receiverType, String name);

/**
 * The used and read global-variable queries are separate and both return VarDef lists, so a caller
 * wanting reads only should pick attrReadGlobalVariables.
 */
public abstract com.google.common.collect.ImmutableList<VarDef> attrUsedGlobalVariables();

public abstract com.google.common.collect.ImmutableList<VarDef> attrReadGlobalVariables();

public abstract ImmutableCollection<WPackage> attrUsedPackages();

public abstract String description();

public abstract String descriptionHtml();

public abstract boolean isSubtreeOf(Element possibleParentPart);

public abstract void prettyPrint(Spacer s, StringBuilder sb, int indent);


/**
 * Result-returning visitor with eleven cases. Adding a statement kind here means adding the
 * matching case to MatcherVoid too, and every existing implementation of either interface then
 * fails to compile until it handles the new case.
 */
public interface Matcher<T> {

T case_WBlock(WBlock wBlock);

T case_StmtForRangeUp(StmtForRangeUp stmtForRangeUp);

T case_StmtForFrom(StmtForFrom stmtForFrom);

T case_StmtForRangeDown(StmtForRangeDown stmtForRangeDown);

T case_StmtExitwhen(StmtExitwhen stmtExitwhen);

T case_StmtLoop(StmtLoop stmtLoop);

/**
 * StmtIf and SwitchStmt are the two branching kinds. They reach separate cases, so a matcher must
 * handle both.
 */
T case_StmtIf(StmtIf stmtIf);

T case_SwitchStmt(SwitchStmt switchStmt);

T case_StmtWhile(StmtWhile stmtWhile);

T case_StmtForIn(StmtForIn stmtForIn);

T case_StmtReturn(StmtReturn stmtReturn);

}

/**
 * Same eleven cases as Matcher, in the same order, for visits that only act and return nothing.
 */
public interface MatcherVoid {

void case_WBlock(WBlock wBlock);

void case_StmtForRangeUp(StmtForRangeUp stmtForRangeUp);

void case_StmtForFrom(StmtForFrom stmtForFrom);

void case_StmtForRangeDown(StmtForRangeDown stmtForRangeDown);

void case_StmtExitwhen(StmtExitwhen stmtExitwhen);

void case_StmtLoop(StmtLoop stmtLoop);

void case_StmtIf(StmtIf stmtIf);

void case_SwitchStmt(SwitchStmt switchStmt);

void case_StmtWhile(StmtWhile stmtWhile);

void case_StmtForIn(StmtForIn stmtForIn);

/**
 * StmtReturn is the last case; a MatcherVoid implementation must cover it like the others.
 */
void case_StmtReturn(StmtReturn stmtReturn);

}

}
