/*
 * Declares the contract for a switch's default part, which comes in two concrete forms:
 * NoDefaultCase and SwitchDefaultCaseStatements. Callers choose between them with the nested
 * Matcher or MatcherVoid. Unlike the range loops, it has no source accessors, no statement-flow
 * attributes and no imTranslateStmt. It carries only the common node operations: copying,
 * attribute clearing, nearest-ancestor queries, name lookup, error reporting and printing.
 */
package de.caltano.wurstscript.ast;

import com.google.common.collect.ImmutableCollection;

import de.caltano.wurstscript.attributes.ErrorHandler;
import de.caltano.wurstscript.attributes.names.FuncLink;
import de.caltano.wurstscript.attributes.names.NameLink;
import de.caltano.wurstscript.attributes.names.PackageLink;
import de.caltano.wurstscript.attributes.prettyPrint.Spacer;
import de.caltano.wurstscript.parser.WPos;
import de.caltano.wurstscript.types.WurstType;

import org.eclipse.jdt.annotation.Nullable;

/**
 * The default part of a switch statement.
 */
public interface SwitchDefaultCase extends Element {
    /**
     * One case per concrete node type that is a SwitchDefaultCase.
     */
    public static interface Matcher<T> {
        /**
         * A missing default has its own case, case_NoDefaultCase, so every Matcher must say what
         * happens when no default was written.
         */
        public T case_NoDefaultCase(NoDefaultCase term);
        public T case_SwitchDefaultCaseStatements(SwitchDefaultCaseStatements term);
    }

    /**
     * Same two cases as Matcher, for callers that need no result.
     */
    public static interface MatcherVoid {
        public void case_NoDefaultCase(NoDefaultCase term);
        public void case_SwitchDefaultCaseStatements(SwitchDefaultCaseStatements term);
    }

    /**
     * The parent is typed only as Element, as on the loop nodes.
     */
    @Override
    Element getParent();
    <T> T match(Matcher<T> matcher);
    /**
     * The generic match above returns the chosen case's result. This form only runs it.
     */
    void match(MatcherVoid matcher);
    /**
     * Both copy methods narrow their return type to SwitchDefaultCase, so the copy can go straight
     * back into a default slot.
     */
    @Override
    SwitchDefaultCase copy();
    @Override
    SwitchDefaultCase copyWithRefs();
    /**
     * For SwitchDefaultCaseStatements, clearing visits the statement block before the node itself.
     */
    @Override
    void clearAttributes();
    @Override
    void clearAttributesLocal();
    @Override
    boolean attrIsDynamicContext();
    @Override
    @Nullable PackageOrGlobal attrNearestPackage();
    @Override
    @Nullable NamedScope attrNearestNamedScope();
    /**
     * Nullable, like the other nearest-ancestor queries here.
     */
    @Override
    @Nullable WScope attrNearestScope();
    @Override
    String attrPathDescription();
    /**
     * Not Nullable, unlike the surrounding nearest-ancestor queries.
     */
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
    @Override
    @Nullable NameDef tryGetNameDef();
    @Override
    WPos attrSource();
    @Override
    WPos attrErrorPos();
    @Override
    WurstModel getModel();
    /**
     * Errors and warnings are reported against this node, and getErrorHandler exposes the handler
     * they go through.
     */
    @Override
    void addError(String msg);
    @Override
    void addWarning(String msg);
    @Override
    ErrorHandler getErrorHandler();
    /**
     * The flagged lookup forms come first, the short forms after. The two NoConfig variants have
     * only the flagged form.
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
     * Only attrUsedPackages is declared here. The loop nodes' global-variable attributes are
     * absent from this interface.
     */
    @Override
    ImmutableCollection<WPackage> attrUsedPackages();
    @Override
    String description();
    @Override
    String descriptionHtml();
    @Override
    boolean isSubtreeOf(Element other);
    /**
     * Appends the printed form to sb at the given indent.
     */
    @Override
    void prettyPrint(Spacer spacer, StringBuilder sb, int indent);
}
