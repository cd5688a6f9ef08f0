/*
 * Declares the contract of nodes that can stand as a variable's initializer in the Wurst syntax
 * tree, where an initializer is one of many expression node kinds or an array initializer. Code
 * that has to tell these kinds apart passes a Matcher or MatcherVoid to match, and the
 * implementing node calls back the case method for its own kind. This is the same pattern
 * VisibilityDefaultImpl uses for its own matchers. The remaining methods are tree-wide attribute,
 * lookup, error-reporting and printing services, declared again here so callers holding a
 * VarInitialization can use them directly.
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

/** AST-Element that has a structuralEquals method */
public interface VarInitialization extends Element {
    /** @return the parent of this element or null if this is the root element. */
    @Override
    public abstract Element getParent();

    /**
     * Returns whatever the matcher's case method for this node's concrete kind returns, so an
     * exhaustive switch over initializer kinds needs no instanceof chain or casts.
     */
    public abstract <T> T match(VarInitialization.Matcher<T> matcher);
    /**
     * Side-effect-only form of match; the implementing node calls exactly one case method of the
     * given MatcherVoid.
     */
    public abstract void match(VarInitialization.MatcherVoid matcher);

    /**
     * Narrows the inherited return type, so a copied initializer can be put back into an
     * initializer slot without a cast.
     */
    @Override
    public abstract VarInitialization copy();
    /**
     * Same narrowing for the copy variant that also carries references.
     */
    @Override
    public abstract VarInitialization copyWithRefs();

    /** 
     * Matcher for VarInitialization
     */
    public interface Matcher<T> {
        /**
         * Lists one case per concrete node kind that may appear as an initializer, each receiving
         * the node already typed; implementors must supply every case.
         */
        T case_ExprInstanceOf(ExprInstanceOf exprInstanceOf);
        T case_ExprMemberVarDot(ExprMemberVarDot exprMemberVarDot);
        T case_ExprFunctionCall(ExprFunctionCall exprFunctionCall);
        T case_ExprMemberArrayVarDotDot(ExprMemberArrayVarDotDot exprMemberArrayVarDotDot);
        T case_ExprCast(ExprCast exprCast);
        T case_ExprStringVal(ExprStringVal exprStringVal);
        T case_ExprFuncRef(ExprFuncRef exprFuncRef);
        T case_ExprIntVal(ExprIntVal exprIntVal);
        T case_ExprEmpty(ExprEmpty exprEmpty);
        T case_ExprNull(ExprNull exprNull);
        T case_ExprBinary(ExprBinary exprBinary);
        T case_ExprIfElse(ExprIfElse exprIfElse);
        T case_ExprStatementsBlock(ExprStatementsBlock exprStatementsBlock);
        T case_ExprMemberArrayVarDot(ExprMemberArrayVarDot exprMemberArrayVarDot);
        T case_ExprNewObject(ExprNewObject exprNewObject);
        /**
         * NoExpr has its own case, so matchers must decide what to produce for it just like for
         * the real expression kinds.
         */
        T case_NoExpr(NoExpr noExpr);
        T case_ExprDestroy(ExprDestroy exprDestroy);
        T case_ExprUnary(ExprUnary exprUnary);
        T case_ExprIncomplete(ExprIncomplete exprIncomplete);
        /**
         * ArrayInitializer appears next to the expression kinds, so an initializer is not always
         * an expression.
         */
        T case_ArrayInitializer(ArrayInitializer arrayInitializer);
        T case_ExprVarArrayAccess(ExprVarArrayAccess exprVarArrayAccess);
        T case_ExprThis(ExprThis exprThis);
        T case_ExprMemberMethodDot(ExprMemberMethodDot exprMemberMethodDot);
        T case_ExprMemberMethodDotDot(ExprMemberMethodDotDot exprMemberMethodDotDot);
        T case_ExprSuper(ExprSuper exprSuper);
        T case_ExprVarAccess(ExprVarAccess exprVarAccess);
        T case_ExprBoolVal(ExprBoolVal exprBoolVal);
        T case_ExprClosure(ExprClosure exprClosure);
        T case_ExprMemberVarDotDot(ExprMemberVarDotDot exprMemberVarDotDot);
        T case_ExprRealVal(ExprRealVal exprRealVal);
        T case_ExprTypeId(ExprTypeId exprTypeId);
    }
    /**
     * Mirrors Matcher case by case, but returns nothing. Adding a node kind means adding the case
     * to both interfaces, or existing matchers no longer compile.
     */
    public interface MatcherVoid {
        void case_ExprInstanceOf(ExprInstanceOf exprInstanceOf);
        void case_ExprMemberVarDot(ExprMemberVarDot exprMemberVarDot);
        void case_ExprFunctionCall(ExprFunctionCall exprFunctionCall);
        void case_ExprMemberArrayVarDotDot(ExprMemberArrayVarDotDot exprMemberArrayVarDotDot);
        void case_ExprCast(ExprCast exprCast);
        void case_ExprStringVal(ExprStringVal exprStringVal);
        void case_ExprFuncRef(ExprFuncRef exprFuncRef);
        void case_ExprIntVal(ExprIntVal exprIntVal);
        void case_ExprEmpty(ExprEmpty exprEmpty);
        void case_ExprNull(ExprNull exprNull);
        void case_ExprBinary(ExprBinary exprBinary);
        void case_ExprIfElse(ExprIfElse exprIfElse);
        void case_ExprStatementsBlock(ExprStatementsBlock exprStatementsBlock);
        void case_ExprMemberArrayVarDot(ExprMemberArrayVarDot exprMemberArrayVarDot);
        void case_ExprNewObject(ExprNewObject exprNewObject);
        void case_NoExpr(NoExpr noExpr);
        void case_ExprDestroy(ExprDestroy exprDestroy);
        void case_ExprUnary(ExprUnary exprUnary);
        void case_ExprIncomplete(ExprIncomplete exprIncomplete);
        void case_ArrayInitializer(ArrayInitializer arrayInitializer);
        void case_ExprVarArrayAccess(ExprVarArrayAccess exprVarArrayAccess);
        void case_ExprThis(ExprThis exprThis);
        void case_ExprMemberMethodDot(ExprMemberMethodDot exprMemberMethodDot);
        void case_ExprMemberMethodDotDot(ExprMemberMethodDotDot exprMemberMethodDotDot);
        void case_ExprSuper(ExprSuper exprSuper);
        void case_ExprVarAccess(ExprVarAccess exprVarAccess);
        void case_ExprBoolVal(ExprBoolVal exprBoolVal);
        void case_ExprClosure(ExprClosure exprClosure);
        void case_ExprMemberVarDotDot(ExprMemberVarDotDot exprMemberVarDotDot);
        void case_ExprRealVal(ExprRealVal exprRealVal);
        void case_ExprTypeId(ExprTypeId exprTypeId);
    }
    /* no Visitor for VarInitialization defined */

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

    /**
     * Nullable because not every node has an associated name definition.
     */
    public abstract @Nullable NameDef tryGetNameDef();

    public abstract WPos attrSource();

    public abstract WPos attrErrorPos();

    public abstract WurstModel getModel();

    public abstract void addError(String msg);

    public abstract void addWarning(String msg);

    public abstract ErrorHandler getErrorHandler();

    /**
     * The showErrors flag selects whether a failed lookup is reported; the overloads further down
     * take no flag.
     */
    public abstract @Nullable TypeDef lookupType(String name, boolean showErrors);

    public abstract PackageLink lookupPackage(String name, boolean showErrors);

    public abstract NameLink lookupVar(String name, boolean showErrors);

    /**
     * NoConfig variants are separate entry points from lookupVar and lookupFuncs, with the same
     * parameters.
     */
    public abstract NameLink lookupVarNoConfig(String name, boolean showErrors);

    /**
     * Member lookups take the receiver's type, so resolution depends on what the name is accessed
     * on and not only on where this node sits.
     */
    public abstract NameLink lookupMemberVar(WurstType receiverType, String name, boolean showErrors);

    public abstract ImmutableCollection<FuncLink> lookupFuncs(String name, boolean showErrors);

    public abstract ImmutableCollection<FuncLink> lookupFuncsNoConfig(String name, boolean showErrors);

    public abstract ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String name, boolean showErrors);

    /**
     * Short overloads without showErrors; in VisibilityDefaultImpl they route to the
     * NameResolution methods whose names end in Short.
     */
    public abstract @Nullable TypeDef lookupType(String name);

    public abstract PackageLink lookupPackage(String name);

    public abstract NameLink lookupVar(String name);

    public abstract NameLink lookupMemberVar(WurstType receiverType, String name);

    public abstract ImmutableCollection<FuncLink> lookupFuncs(String name);

    public abstract ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String name);

    public abstract ImmutableCollection<WPackage> attrUsedPackages();

    public abstract String description();

    public abstract String descriptionHtml();

    /**
     * Compares against another element to tell whether this node lies in that element's subtree.
     */
    public abstract boolean isSubtreeOf(Element other);

    /**
     * Appends this node's source form to sb using the given spacer and indentation level instead
     * of returning a string.
     */
    public abstract void prettyPrint(Spacer s, StringBuilder sb, int indent);


}
