/*
 * Declares the contract for atomic expression nodes in the syntax tree. It covers source position
 * and parent access, and visitor-style matching over eleven concrete atomic kinds. It also covers
 * copying, attribute queries for types, constant values and enclosing scopes, name lookups,
 * translation to the intermediate language, and diagnostics. It extends both Expr and Element, so
 * an atomic node can be passed wherever either is expected. Only signatures appear here, so all
 * behavior comes from the implementing node classes.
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

public interface ExprAtomic extends Expr, Element {
    
    
    void setSource(WPos source);
    
    WPos getSource();

    
    Element getParent();

    
    /**
     * Returns whatever the matcher's case method produces, typed by the caller's choice of T; use
     * this overload when the dispatch must yield a value.
     */
    public <T> T match(Matcher<T> matcher);
    
    /**
     * There is one method per concrete atomic kind. Adding a new atomic node type means adding a
     * case here and in MatcherVoid, and every class implementing these interfaces then fails to
     * compile until it handles the new case.
     */
    public static interface Matcher<T> {
        T case_ExprStringVal(ExprStringVal e);
        T case_ExprFuncRef(ExprFuncRef e);
        T case_ExprSuper(ExprSuper e);
        T case_ExprIntVal(ExprIntVal e);
        T case_ExprVarAccess(ExprVarAccess e);
        T case_ExprEmpty(ExprEmpty e);
        T case_ExprBoolVal(ExprBoolVal e);
        T case_ExprNull(ExprNull e);
        T case_ExprVarArrayAccess(ExprVarArrayAccess e);
        T case_ExprThis(ExprThis e);
        T case_ExprRealVal(ExprRealVal e);
    }
    
    /**
     * Same dispatch as the generic overload, but for matchers that only act and return nothing.
     */
    public void match(MatcherVoid matcher);
    
    public static interface MatcherVoid {
        void case_ExprStringVal(ExprStringVal e);
        void case_ExprFuncRef(ExprFuncRef e);
        void case_ExprSuper(ExprSuper e);
        void case_ExprIntVal(ExprIntVal e);
        void case_ExprVarAccess(ExprVarAccess e);
        void case_ExprEmpty(ExprEmpty e);
        void case_ExprBoolVal(ExprBoolVal e);
        void case_ExprNull(ExprNull e);
        void case_ExprVarArrayAccess(ExprVarArrayAccess e);
        void case_ExprThis(ExprThis e);
        void case_ExprRealVal(ExprRealVal e);
    }

    /**
     * The covariant return type lets callers copy an atomic node without casting back from a wider
     * type; copyWithRefs is narrowed the same way.
     */
    public ExprAtomic copy();
    
    public ExprAtomic copyWithRefs();

    /**
     * This list type comes from de.caltano.immutablecollections. The global-variable attributes
     * further down return Guava's ImmutableList, which is written fully qualified because the
     * simple name is already taken by this import.
     */
    public ImmutableList<NameDef> attrReadVariables();

    public WurstType attrTyp();

    public ILconst attrConstantValue();

    public WurstType attrTypRaw();

    public WurstType attrExpectedTypRaw();

    public WurstType attrExpectedTyp();

    public WurstType attrExpectedTypAfterOverloading();

    public boolean attrIsDynamicContext();

    public @Nullable PackageOrGlobal attrNearestPackage();

    public @Nullable NamedScope attrNearestNamedScope();

    public @Nullable WScope attrNearestScope();

    public String attrPathDescription();

    public CompilationUnit attrCompilationUnit();

    public @Nullable ClassDef attrNearestClassDef();

    public @Nullable ClassOrInterface attrNearestClassOrInterface();

    public @Nullable ClassOrModule attrNearestClassOrModule();

    public @Nullable StructureDef attrNearestStructureDef();

    public @Nullable FunctionImplementation attrNearestFuncDef();

    public @Nullable ExprClosure attrNearestExprClosure();

    public @Nullable ExprStatementsBlock attrNearestExprStatementsBlock();

    public @Nullable NameDef tryGetNameDef();

    public WPos attrSource();

    public WPos attrErrorPos();

    public WurstModel getModel();

    /**
     * imTranslateExpr yields an ImExpr and imTranslateExprOpt an ImExprOpt; both take the
     * ImTranslator and the ImFunction passed in by the caller.
     */
    public ImExpr imTranslateExpr(ImTranslator t, ImFunction f);

    public ImExprOpt imTranslateExprOpt(ImTranslator t, ImFunction f);

    public void addError(String msg);

    public void addWarning(String msg);

    public ErrorHandler getErrorHandler();

    /**
     * Each lookup comes in two overloads, with and without a showErrors flag. The NoConfig
     * variants exist only for lookupVar and lookupFuncs, and only in the flagged form.
     */
    public @Nullable TypeDef lookupType(String typeName, boolean showErrors);

    public PackageLink lookupPackage(String packageName, boolean showErrors);

    public NameLink lookupVar(String varName, boolean showErrors);

    public NameLink lookupVarNoConfig(String varName, boolean showErrors);

    /**
     * Member lookups take the receiver's WurstType in addition to the name.
     */
    public NameLink lookupMemberVar(WurstType receiverType, String varName, boolean showErrors);

    /**
     * Function lookups return an ImmutableCollection of FuncLink rather than a single link, so
     * callers may receive several candidates and must choose among them.
     */
    public ImmutableCollection<FuncLink> lookupFuncs(String funcName, boolean showErrors);

    public ImmutableCollection<FuncLink> lookupFuncsNoConfig(String funcName, boolean showErrors);

    public ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String funcName, boolean showErrors);

    public @Nullable TypeDef lookupType(String typeName);

    public PackageLink lookupPackage(String packageName);

    public NameLink lookupVar(String varName);

    public NameLink lookupMemberVar(WurstType receiverType, String varName);

    public ImmutableCollection<FuncLink> lookupFuncs(String funcName);

    public ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String funcName);

    /**
     * Guava's ImmutableList, not the imported de.caltano.immutablecollections.ImmutableList.
     */
    public com.google.common.collect.ImmutableList<VarDef> attrUsedGlobalVariables();

    public com.google.common.collect.ImmutableList<VarDef> attrReadGlobalVariables();

    public ImmutableCollection<WPackage> attrUsedPackages();

    public String description();

    public String descriptionHtml();

    public boolean isSubtreeOf(Element parent);

    public void prettyPrint(Spacer s, StringBuilder sb, int line);
}
