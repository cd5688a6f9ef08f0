/*
 * Declares the node interface for statements that act on their own, such as calls, assignments,
 * local variable definitions and skips. `Matcher` and `MatcherVoid` give one case per concrete
 * node type, and `match` hands the node to the case for its type, with or without a result. The
 * remaining methods redeclare those of `Element` and `WStatement`, with `copy` and `copyWithRefs`
 * narrowed to return `ActionStatement`.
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
 * A statement that does something by itself, as opposed to a compound statement: calls,
 * assignments, local variable definitions and similar.
 */
public interface ActionStatement extends Element, WStatement {
    /**
     * One case per concrete node type that is an ActionStatement.
     */
    public static interface Matcher<T> {
        /**
         * Each case receives the node already typed as its concrete class; since the interface has
         * no default methods, adding a case forces every implementation to handle it.
         */
        public T case_ExprDestroy(ExprDestroy term);
        public T case_ExprFunctionCall(ExprFunctionCall term);
        public T case_ExprMemberMethodDot(ExprMemberMethodDot term);
        public T case_ExprMemberMethodDotDot(ExprMemberMethodDotDot term);
        public T case_ExprMemberVarDot(ExprMemberVarDot term);
        public T case_ExprMemberVarDotDot(ExprMemberVarDotDot term);
        public T case_ExprNewObject(ExprNewObject term);
        public T case_ExprVarAccess(ExprVarAccess term);
        public T case_LocalVarDef(LocalVarDef term);
        public T case_StmtErr(StmtErr term);
        public T case_StmtSet(StmtSet term);
        public T case_StmtSkip(StmtSkip term);
    }

    /**
     * The same twelve cases as `Matcher`, for walks that act on each node and produce no value.
     */
    public static interface MatcherVoid {
        public void case_ExprDestroy(ExprDestroy term);
        public void case_ExprFunctionCall(ExprFunctionCall term);
        public void case_ExprMemberMethodDot(ExprMemberMethodDot term);
        public void case_ExprMemberMethodDotDot(ExprMemberMethodDotDot term);
        public void case_ExprMemberVarDot(ExprMemberVarDot term);
        public void case_ExprMemberVarDotDot(ExprMemberVarDotDot term);
        public void case_ExprNewObject(ExprNewObject term);
        public void case_ExprVarAccess(ExprVarAccess term);
        public void case_LocalVarDef(LocalVarDef term);
        public void case_StmtErr(StmtErr term);
        public void case_StmtSet(StmtSet term);
        public void case_StmtSkip(StmtSkip term);
    }

    @Override
    Element getParent();
    <T> T match(Matcher<T> matcher);
    /**
     * Runs the case for this node only for its effect; the generic form is the one that returns a
     * value.
     */
    void match(MatcherVoid matcher);
    @Override
    void setSource(WPos source);
    @Override
    WPos getSource();
    /**
     * Returning `ActionStatement` lets a copy go back into any slot that takes one without a cast.
     */
    @Override
    ActionStatement copy();
    /**
     * Narrowed to `ActionStatement` in the same way as `copy`.
     */
    @Override
    ActionStatement copyWithRefs();
    @Override
    void clearAttributes();
    @Override
    void clearAttributesLocal();
    /**
     * Returned as a list because a statement may have several successors in the control flow, just
     * as it may have several predecessors.
     */
    @Override
    List<WStatement> attrNextStatements();
    @Override
    List<WStatement> attrPreviousStatements();
    @Override
    int attrListIndex();
    /**
     * Uses this project's own `ImmutableList`, which is why the Guava list types further down are
     * written with their full package name.
     */
    @Override
    ImmutableList<NameDef> attrReadVariables();
    @Override
    boolean attrIsDynamicContext();
    @Override
    @Nullable PackageOrGlobal attrNearestPackage();
    @Override
    @Nullable NamedScope attrNearestNamedScope();
    @Override
    @Nullable WScope attrNearestScope();
    @Override
    String attrPathDescription();
    @Override
    CompilationUnit attrCompilationUnit();
    @Override
    @Nullable ClassDef attrNearestClassDef();
    @Override
    @Nullable ClassOrInterface attrNearestClassOrInterface();
    @Override
    @Nullable ClassOrModule attrNearestClassOrModule();
    @Override
    @Nullable StructureDef attrNearestStructureDef();
    @Override
    @Nullable FunctionImplementation attrNearestFuncDef();
    @Override
    @Nullable ExprClosure attrNearestExprClosure();
    @Override
    @Nullable ExprStatementsBlock attrNearestExprStatementsBlock();
    /**
     * May be null, so callers must check the result before using it.
     */
    @Override
    @Nullable NameDef tryGetNameDef();
    @Override
    WPos attrSource();
    @Override
    WPos attrErrorPos();
    @Override
    WurstModel getModel();
    /**
     * Produces the intermediate statement for this node inside function `f`, the function that
     * `translator` is building.
     */
    @Override
    ImStmt imTranslateStmt(ImTranslator translator, ImFunction f);
    /**
     * Reported errors make `Main` stop with exit code 1 at its next report, while warnings are
     * printed and let compilation go on.
     */
    @Override
    void addError(String msg);
    @Override
    void addWarning(String msg);
    @Override
    ErrorHandler getErrorHandler();
    /**
     * `ModuleExpander` passes `false` here to test quietly whether a name resolves to a type
     * parameter of a module.
     */
    @Override
    @Nullable TypeDef lookupType(String name, boolean showErrors);
    @Override
    PackageLink lookupPackage(String name, boolean showErrors);
    @Override
    NameLink lookupVar(String name, boolean showErrors);
    @Override
    NameLink lookupVarNoConfig(String name, boolean showErrors);
    @Override
    NameLink lookupMemberVar(WurstType receiverType, String name, boolean showErrors);
    @Override
    ImmutableCollection<FuncLink> lookupFuncs(String name, boolean showErrors);
    @Override
    ImmutableCollection<FuncLink> lookupFuncsNoConfig(String name, boolean showErrors);
    @Override
    ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String name, boolean showErrors);
    @Override
    @Nullable TypeDef lookupType(String name);
    @Override
    PackageLink lookupPackage(String name);
    @Override
    NameLink lookupVar(String name);
    @Override
    NameLink lookupMemberVar(WurstType receiverType, String name);
    @Override
    ImmutableCollection<FuncLink> lookupFuncs(String name);
    @Override
    ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String name);
    /**
     * Guava's `ImmutableList`, spelled out because the simple name is already taken by the import
     * of the project's own list.
     */
    @Override
    com.google.common.collect.ImmutableList<VarDef> attrUsedGlobalVariables();
    @Override
    com.google.common.collect.ImmutableList<VarDef> attrReadGlobalVariables();
    @Override
    ImmutableCollection<WPackage> attrUsedPackages();
    @Override
    String description();
    @Override
    String descriptionHtml();
    @Override
    boolean isSubtreeOf(Element other);
    /**
     * Appends the statement's text to `sb` at the given indent; `Main` makes the same call on
     * whole compilation units to rewrite `.wurst` files.
     */
    @Override
    void prettyPrint(Spacer spacer, StringBuilder sb, int indent);
}
