/*
 * Declares the contract for a function-like AST node that can stand at top level as a Jass
 * declaration. It combines syntax accessors for the source position, modifiers, name, parameters
 * and return type with computed attributes, scope-relative name lookups, error reporting, pretty
 * printing and translation hooks into the intermediate language. Every member is abstract, so
 * concrete node classes supply the behaviour. Code that must branch on the concrete kind calls
 * match with a Matcher or MatcherVoid, which have one case each for TupleDef, NativeFunc and
 * FuncDef.
 */
package de.caltano.wurstscript.ast;

import com.google.common.collect.ImmutableCollection;
import com.google.common.collect.ImmutableMultimap;

import de.caltano.immutablecollections.ImmutableList;
import de.caltano.wurstscript.attributes.names.DefLink;
import de.caltano.wurstscript.attributes.names.FuncLink;
import de.caltano.wurstscript.attributes.names.NameLink;
import de.caltano.wurstscript.attributes.names.PackageLink;
import de.caltano.wurstscript.attributes.names.TypeLink;
import de.caltano.wurstscript.attributes.prettyPrint.Spacer;
import de.caltano.wurstscript.jassIm.ImFunction;
import de.caltano.wurstscript.translation.imtranslation.ImTranslator;
import de.caltano.wurstscript.types.WurstType;

import org.eclipse.jdt.annotation.Nullable;

/**
 * Being both a top-level declaration and a function definition, a node of this type can be handled
 * through either supertype; the redeclared members below restate or narrow the inherited
 * signatures in one place.
 */
public interface NotExtensionFunction extends JassToplevelDeclaration, Element, de.caltano.wurstscript.ast.FunctionDefinition {

    /**
     * Source position and the syntax children below come as setter and getter pairs over the same
     * property.
     */
    @Override
    public void setSource(de.caltano.wurstscript.parser.WPos source);
    @Override
    public de.caltano.wurstscript.parser.WPos getSource();
    @Override
    public void setModifiers(Modifiers modifiers);
    @Override
    public Modifiers getModifiers();
    @Override
    public void setNameId(Identifier nameId);
    @Override
    public Identifier getNameId();
    @Override
    public void setParameters(WParameters parameters);
    @Override
    public WParameters getParameters();
    /**
     * getReturnTyp returns the OptTypeExpr syntax node, while attrReturnTyp further down returns a
     * WurstType, so type checks should compare the WurstType attribute rather than the syntax.
     */
    @Override
    public void setReturnTyp(OptTypeExpr returnTyp);
    @Override
    public OptTypeExpr getReturnTyp();
    @Override
    public Element getParent();

    /**
     * Returns whatever the called Matcher case returns; the type argument T lets one matcher
     * compute any result type, and a new variant would need a case in both Matcher and
     * MatcherVoid.
     */
    public abstract <T> T match(Matcher<T> matcher);
    /**
     * Counterpart of the generic match for visits run only for their side effects.
     */
    public abstract void match(MatcherVoid matcher);
    /**
     * Narrows the inherited return type to NotExtensionFunction so a copy can be used as this type
     * without a cast; copyWithRefs is narrowed the same way.
     */
    @Override
    public NotExtensionFunction copy();
    @Override
    public NotExtensionFunction copyWithRefs();
    @Override
    public ImmutableList<NameDef> attrReadVariables();
    @Override
    public WurstType attrReturnTyp();
    @Override
    public WurstType attrTyp();
    @Override
    public boolean attrIsDynamicClassMember();
    @Override
    public com.google.common.collect.ImmutableList<WurstType> attrParameterTypesIncludingReceiver();
    @Override
    public com.google.common.collect.ImmutableList<WurstType> attrParameterTypes();
    @Override
    public WurstType attrReceiverType();
    @Override
    public boolean attrIsDynamicContext();
    @Override
    public @Nullable PackageOrGlobal attrNearestPackage();
    @Override
    public @Nullable NamedScope attrNearestNamedScope();
    @Override
    public @Nullable WScope attrNearestScope();
    @Override
    public @Nullable WScope attrNextScope();
    @Override
    public String attrPathDescription();
    @Override
    public CompilationUnit attrCompilationUnit();
    @Override
    public @Nullable ClassDef attrNearestClassDef();
    @Override
    public @Nullable ClassOrInterface attrNearestClassOrInterface();
    @Override
    public @Nullable ClassOrModule attrNearestClassOrModule();
    @Override
    public @Nullable StructureDef attrNearestStructureDef();
    @Override
    public @Nullable FunctionImplementation attrNearestFuncDef();
    @Override
    public @Nullable ExprClosure attrNearestExprClosure();
    @Override
    public @Nullable ExprStatementsBlock attrNearestExprStatementsBlock();
    @Override
    public @Nullable NameDef tryGetNameDef();
    @Override
    public boolean attrIsCompiletime();
    @Override
    public boolean attrHasAnnotation(String name);
    @Override
    public Annotation attrGetAnnotation(String name);
    @Override
    public boolean attrIsPublic();
    @Override
    public boolean attrIsPublicRead();
    @Override
    public boolean attrIsPrivate();
    @Override
    public boolean attrIsProtected();
    @Override
    public boolean attrIsStatic();
    @Override
    public boolean attrIsOverride();
    @Override
    public boolean attrIsAbstract();
    @Override
    public boolean attrIsConstant();
    @Override
    public boolean attrIsVararg();
    @Override
    public de.caltano.wurstscript.parser.WPos attrSource();
    @Override
    public de.caltano.wurstscript.parser.WPos attrErrorPos();
    @Override
    public WurstModel getModel();
    @Override
    public NameDef attrConfigActualNameDef();
    @Override
    public boolean hasAnnotation(String name);
    @Override
    public Annotation getAnnotation(String name);
    /**
     * imTranslateTLD receives the whole translator, while imCreateFuncSkeleton also receives the
     * ImFunction to set up, which the caller must already hold.
     */
    @Override
    public void imTranslateTLD(ImTranslator translator);
    @Override
    public void imCreateFuncSkeleton(ImTranslator t, ImFunction impl);
    @Override
    public void addError(String errortext);
    @Override
    public void addWarning(String wrntext);
    @Override
    public de.caltano.wurstscript.attributes.ErrorHandler getErrorHandler();
    @Override
    public @Nullable FunctionDefinition attrRealFuncDef();
    @Override
    public FuncLink createFuncLink(WScope wScope);
    @Override
    public ImmutableMultimap<String, DefLink> attrNameLinks();
    @Override
    public ImmutableMultimap<String, TypeLink> attrTypeNameLinks();
    /**
     * Each lookup comes in an overload with a showErrors flag and a shorter one without; only
     * variable and function lookups have NoConfig variants. Function lookups return collections
     * because one name may match several definitions, while variable lookups return a single
     * NameLink.
     */
    @Override
    public @Nullable TypeDef lookupType(String typeName, boolean showErrors);
    @Override
    public PackageLink lookupPackage(String packageName, boolean showErrors);
    @Override
    public NameLink lookupVar(String varName, boolean showErrors);
    @Override
    public NameLink lookupVarNoConfig(String varName, boolean showErrors);
    @Override
    public NameLink lookupMemberVar(WurstType receiverType, String memberName, boolean showErrors);
    @Override
    public ImmutableCollection<FuncLink> lookupFuncs(String funcName, boolean showErrors);
    @Override
    public ImmutableCollection<FuncLink> lookupFuncsNoConfig(String funcName, boolean showErrors);
    @Override
    public ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String methodName, boolean showErrors);
    @Override
    public @Nullable TypeDef lookupType(String typeName);
    @Override
    public PackageLink lookupPackage(String packageName);
    @Override
    public NameLink lookupVar(String varName);
    @Override
    public NameLink lookupMemberVar(WurstType receiverType, String memberName);
    @Override
    public ImmutableCollection<FuncLink> lookupFuncs(String funcName);
    @Override
    public ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String methodName);
    @Override
    public String attrComment();
    /**
     * These return Guava ImmutableList, unlike attrReadVariables, which returns the project's own
     * ImmutableList; the two types are not interchangeable.
     */
    @Override
    public com.google.common.collect.ImmutableList<VarDef> attrUsedGlobalVariables();
    @Override
    public com.google.common.collect.ImmutableList<VarDef> attrReadGlobalVariables();
    @Override
    public ImmutableCollection<WPackage> attrUsedPackages();
    @Override
    public String description();
    @Override
    public String descriptionHtml();
    @Override
    public boolean isSubtreeOf(Element elem);
    /**
     * Returns nothing and takes the caller's StringBuilder, so output has to be appended to that
     * buffer.
     */
    @Override
    public void prettyPrint(Spacer sp, StringBuilder sb, int lineOffset);
    @Override
    public String getName();


    /**
     * Result-producing visitor with one case per concrete kind: tuple definitions, native
     * functions and function definitions.
     */
    public static interface Matcher<T> {

        public T case_TupleDef(TupleDef t);
        public T case_NativeFunc(NativeFunc t);
        public T case_FuncDef(FuncDef t);

    }

    /**
     * Void form of Matcher with the same three cases.
     */
    public static interface MatcherVoid {

        public void case_TupleDef(TupleDef t);
        public void case_NativeFunc(NativeFunc t);
        public void case_FuncDef(FuncDef t);

    }

}
