/*
 * Declares the contract for AST element kinds that carry a parameter list: source position,
 * modifier and parameter accessors, enclosing-structure queries, error reporting, name lookup,
 * description and pretty printing. Code that branches on the concrete kind passes a Matcher (to
 * compute a value) or a MatcherVoid (for side effects) to match. Each visitor must implement all
 * five cases: FuncDef, ExtensionFuncDef, TupleDef, ConstructorDef and NativeFunc. Its other
 * members mirror those of AstElementWithSource, apart from the accessors, the matchers and the
 * copy return types.
 */
package de.caltano.wurstscript.ast;

import de.caltano.wurstscript.attributes.prettyPrint.Spacer;
import de.caltano.wurstscript.types.WurstType;

import org.eclipse.jdt.annotation.Nullable;

/**
 * An element that has parameters
 */
public interface AstElementWithParameters extends Element {
    void setSource(de.caltano.wurstscript.parser.WPos source);

    de.caltano.wurstscript.parser.WPos getSource();

    /**
     * Modifiers and parameters are the two accessor pairs that AstElementWithSource lacks; with
     * setSource they are the only setters this interface declares.
     */
    void setModifiers(Modifiers modifiers);

    Modifiers getModifiers();

    void setParameters(WParameters parameters);

    WParameters getParameters();

    Element getParent();

    <T> T match(AstElementWithParameters.Matcher<T> matcher);

    /**
     * Side-effect form of the generic match above: the visitor returns nothing, so it needs no
     * type argument.
     */
    void match(AstElementWithParameters.MatcherVoid matcher);

    /**
     * Both copy methods narrow their return type to AstElementWithParameters, so the duplicate can
     * be passed on as an element with parameters without a cast.
     */
    AstElementWithParameters copy();

    AstElementWithParameters copyWithRefs();

    boolean attrIsDynamicContext();

    @Nullable 
    PackageOrGlobal attrNearestPackage();

    @Nullable 
    NamedScope attrNearestNamedScope();

    @Nullable 
    WScope attrNearestScope();

    String attrPathDescription();

    CompilationUnit attrCompilationUnit();

    @Nullable 
    ClassDef attrNearestClassDef();

    @Nullable 
    ClassOrInterface attrNearestClassOrInterface();

    @Nullable 
    ClassOrModule attrNearestClassOrModule();

    @Nullable 
    StructureDef attrNearestStructureDef();

    @Nullable 
    FunctionImplementation attrNearestFuncDef();

    @Nullable 
    ExprClosure attrNearestExprClosure();

    @Nullable 
    ExprStatementsBlock attrNearestExprStatementsBlock();

    @Nullable 
    NameDef tryGetNameDef();

    de.caltano.wurstscript.parser.WPos attrSource();

    de.caltano.wurstscript.parser.WPos attrErrorPos();

    de.caltano.wurstscript.ast.WurstModel getModel();

    void addError(String msg);

    void addWarning(String msg);

    de.caltano.wurstscript.attributes.ErrorHandler getErrorHandler();

    @Nullable 
    TypeDef lookupType(String typename, boolean showErrors);

    de.caltano.wurstscript.attributes.names.PackageLink lookupPackage(String name, boolean showErrors);

    de.caltano.wurstscript.attributes.names.NameLink lookupVar(String name, boolean showErrors);

    de.caltano.wurstscript.attributes.names.NameLink lookupVarNoConfig(String name, boolean showErrors);

    de.caltano.wurstscript.attributes.names.NameLink lookupMemberVar(WurstType receiverType, String name, boolean showErrors);

    com.google.common.collect.ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupFuncs(String name, boolean showErrors);

    com.google.common.collect.ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupFuncsNoConfig(String name, boolean showErrors);

    com.google.common.collect.ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupMemberFuncs(WurstType receiverType, String name, boolean showErrors);

    /**
     * The one-argument lookup overloads drop the showErrors flag; only the two-argument forms let
     * the caller pass it, and only those forms have NoConfig variants.
     */
    @Nullable 
    TypeDef lookupType(String typename);

    de.caltano.wurstscript.attributes.names.PackageLink lookupPackage(String name);

    de.caltano.wurstscript.attributes.names.NameLink lookupVar(String name);

    de.caltano.wurstscript.attributes.names.NameLink lookupMemberVar(WurstType receiverType, String name);

    com.google.common.collect.ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupFuncs(String name);

    com.google.common.collect.ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupMemberFuncs(WurstType receiverType, String name);

    com.google.common.collect.ImmutableCollection<WPackage> attrUsedPackages();

    String description();

    String descriptionHtml();

    boolean isSubtreeOf(Element elem);

    void prettyPrint(Spacer spacer, StringBuilder sb, int step);

    /**
     * One case per concrete kind; adding a kind means adding a method here and in MatcherVoid, and
     * every non-abstract implementing class then fails to compile until it supplies the new case.
     */
    public interface Matcher<T> {
        public T case_FuncDef(FuncDef funcDef);

        public T case_ExtensionFuncDef(ExtensionFuncDef extensionFuncDef);

        public T case_TupleDef(TupleDef tupleDef);

        public T case_ConstructorDef(ConstructorDef constructorDef);

        public T case_NativeFunc(NativeFunc nativeFunc);
    }

    public interface MatcherVoid {
        public void case_FuncDef(FuncDef funcDef);

        public void case_ExtensionFuncDef(ExtensionFuncDef extensionFuncDef);

        public void case_TupleDef(TupleDef tupleDef);

        public void case_ConstructorDef(ConstructorDef constructorDef);

        public void case_NativeFunc(NativeFunc nativeFunc);
    }
}
