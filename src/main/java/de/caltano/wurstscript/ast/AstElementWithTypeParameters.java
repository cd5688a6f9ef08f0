/*
 * Declares the interface shared by AST definitions that carry type parameters, together with a
 * visitor pair covering the five node kinds that implement it. A caller passes a Matcher, which
 * returns a value, or a MatcherVoid, which returns nothing, to the matching match overload, and
 * each matcher has one case per concrete type. Besides accessors for source position, modifiers,
 * name identifier and type parameters, it repeats many Element attribute, lookup, error-reporting
 * and printing methods so they are reachable through this narrower type.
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
import de.caltano.wurstscript.parser.WPos;
import de.caltano.wurstscript.translation.imtranslation.ImTranslator;
import de.caltano.wurstscript.types.WurstType;

import org.eclipse.jdt.annotation.Nullable;

/**
 * A definition that declares type parameters.
 */
public interface AstElementWithTypeParameters extends Element {
    /**
     * One case per concrete node type that is an AstElementWithTypeParameters.
     */
    public static interface Matcher<T> {
        /**
         * Each case receives the node typed as its concrete interface, so case bodies need no
         * casts. Adding an implementing node kind means adding a case here and in MatcherVoid, and
         * every existing implementation of these interfaces then stops compiling until it handles
         * the new case.
         */
        public T case_ClassDef(ClassDef term);
        public T case_ExtensionFuncDef(ExtensionFuncDef term);
        public T case_FuncDef(FuncDef term);
        public T case_InterfaceDef(InterfaceDef term);
        public T case_ModuleDef(ModuleDef term);
    }

    /**
     * Side-effect counterpart of Matcher with the same five cases, for visitors that produce no
     * result.
     */
    public static interface MatcherVoid {
        public void case_ClassDef(ClassDef term);
        public void case_ExtensionFuncDef(ExtensionFuncDef term);
        public void case_FuncDef(FuncDef term);
        public void case_InterfaceDef(InterfaceDef term);
        public void case_ModuleDef(ModuleDef term);
    }

    @Override
    Element getParent();
    <T> T match(Matcher<T> matcher);
    /**
     * Both match overloads take this interface's nested Matcher and MatcherVoid, which hide
     * Element's same-named nested types, so inside this interface the simple name Matcher means
     * the five-case version.
     */
    void match(MatcherVoid matcher);
    void setSource(WPos source);
    WPos getSource();
    void setModifiers(Modifiers modifiers);
    Modifiers getModifiers();
    void setNameId(Identifier nameId);
    Identifier getNameId();
    void setTypeParameters(TypeParamDefs typeParameters);
    TypeParamDefs getTypeParameters();
    /**
     * Narrows the copy return types inherited from Element, so a copy of any of these definitions
     * keeps this static type without a cast.
     */
    @Override
    AstElementWithTypeParameters copy();
    @Override
    AstElementWithTypeParameters copyWithRefs();
    /**
     * In ClassDefsImpl, clearAttributes clears each child first and then calls
     * clearAttributesLocal, which is empty there because the list caches nothing.
     */
    @Override
    void clearAttributes();
    @Override
    void clearAttributesLocal();
    ImmutableList<NameDef> attrReadVariables();
    WurstType attrTyp();
    @Override
    boolean attrIsDynamicContext();
    @Override
    @Nullable PackageOrGlobal attrNearestPackage();
    @Override
    @Nullable NamedScope attrNearestNamedScope();
    @Override
    @Nullable WScope attrNearestScope();
    @Nullable WScope attrNextScope();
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
    @Override
    @Nullable NameDef tryGetNameDef();
    boolean attrIsCompiletime();
    boolean attrHasAnnotation(String name);
    Annotation attrGetAnnotation(String name);
    boolean attrIsPublic();
    boolean attrIsPublicRead();
    boolean attrIsPrivate();
    boolean attrIsProtected();
    boolean attrIsStatic();
    boolean attrIsOverride();
    boolean attrIsAbstract();
    boolean attrIsConstant();
    boolean attrIsVararg();
    @Override
    WPos attrSource();
    @Override
    WPos attrErrorPos();
    @Override
    WurstModel getModel();
    NameDef attrConfigActualNameDef();
    boolean hasAnnotation(String annotation);
    Annotation getAnnotation(String annotation);
    void imTranslateEntity(ImTranslator translator);
    @Override
    void addError(String msg);
    @Override
    void addWarning(String msg);
    @Override
    ErrorHandler getErrorHandler();
    ImmutableMultimap<String, DefLink> attrNameLinks();
    ImmutableMultimap<String, TypeLink> attrTypeNameLinks();
    /**
     * Lookups come in two forms: these take a showErrors flag, and the overloads from
     * lookupType(String) on omit it. The NoConfig variants have only the flagged form.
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
    String attrComment();
    @Override
    ImmutableCollection<WPackage> attrUsedPackages();
    @Override
    String description();
    @Override
    String descriptionHtml();
    @Override
    boolean isSubtreeOf(Element other);
    /**
     * Appends the printed form to sb at the given indent instead of returning a string.
     */
    @Override
    void prettyPrint(Spacer spacer, StringBuilder sb, int indent);
    String getName();
}
