/*
 * Declares the contract for tree nodes that carry a source position, modifiers and a parameter
 * list. Besides these accessors, it repeats the `Element` attribute queries (nearest enclosing
 * scopes, positions, error reporting and name lookup), so they can be called on this type
 * directly. The nested `Matcher` and `MatcherVoid` interfaces give a closed dispatch over five
 * node kinds: `FuncDef`, `ExtensionFuncDef`, `ConstructorDef`, `TupleDef` and `NativeFunc`.
 */
package de.caltano.wurstscript.ast;

import com.google.common.collect.ImmutableCollection;

import de.caltano.wurstscript.attributes.names.FuncLink;
import de.caltano.wurstscript.attributes.names.NameLink;
import de.caltano.wurstscript.attributes.names.PackageLink;
import de.caltano.wurstscript.attributes.prettyPrint.Spacer;
import de.caltano.wurstscript.parser.WPos;

import org.eclipse.jdt.annotation.Nullable;

public interface HasFunctionSignature extends Element {


    public void setSource(WPos source);

    /**
     * get value of annotation Source
     */
    public WPos getSource();

    public void setModifiers(Modifiers modifiers);

    /**
     * get value of annotation Modifiers
     */
    public Modifiers getModifiers();

    public void setParameters(WParameters parameters);

    /**
     * get value of annotation Parameters
     */
    public WParameters getParameters();

    public Element getParent();

    /**
     * override the matches method for using the visitor pattern.
     */
    public <T> T match(Matcher<T> matcher);


    /**
     * override the matches method for using the visitor pattern.
     */
    public void match(MatcherVoid matcher);

    /**
     * Covariant return: copying through this interface yields a `HasFunctionSignature`, so callers
     * keep the narrower type without a cast. The same holds for `copyWithRefs` below.
     */
    @Override
    public HasFunctionSignature copy();

    @Override
    public HasFunctionSignature copyWithRefs();

    // attributes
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
public void addError(String msg);
public void addWarning(String msg);
public de.caltano.wurstscript.attributes.ErrorHandler getErrorHandler();
/**
 * Lookups taking `showErrors` let the caller decide whether a failed lookup reports errors. The
 * `NoConfig` variants are separate entry points with the same parameters.
 */
public @Nullable TypeDef lookupType(String name, boolean showErrors);
public PackageLink lookupPackage(String name, boolean showErrors);
public NameLink lookupVar(String name, boolean showErrors);
public NameLink lookupVarNoConfig(String name, boolean showErrors);
public NameLink lookupMemberVar(de.caltano.wurstscript.types.WurstType receiverType, String name, boolean showErrors);
public ImmutableCollection<FuncLink> lookupFuncs(String name, boolean showErrors);
public ImmutableCollection<FuncLink> lookupFuncsNoConfig(String name, boolean showErrors);
public ImmutableCollection<FuncLink> lookupMemberFuncs(de.caltano.wurstscript.types.WurstType receiverType, String name, boolean showErrors);
// short versions of lookupX-methods:
public @Nullable TypeDef lookupType(String name);
public PackageLink lookupPackage(String name);
public NameLink lookupVar(String name);
public NameLink lookupMemberVar(de.caltano.wurstscript.types.WurstType receiverType, String name);
public ImmutableCollection<FuncLink> lookupFuncs(String name);
public ImmutableCollection<FuncLink> lookupMemberFuncs(de.caltano.wurstscript.types.WurstType receiverType, String name);
public ImmutableCollection<de.caltano.wurstscript.ast.WPackage> attrUsedPackages();
public String description();
public String descriptionHtml();
public boolean isSubtreeOf(Element other);
    /**
     * <b>Do not override this method unless you know what you are doing!!!</b>
     *
     * This method has to be overriden by classes representing concrete syntactical elements.
     *
     */
    public void prettyPrint(Spacer s, StringBuilder sb, int indent);

    /**
     * interface of the visitor pattern
     *
     */
    public interface Matcher<T> {

        /**
         * Each case returns a value, so callers can compute one result per node kind without
         * `instanceof` chains. Any `Matcher` implementation must provide all five methods, and
         * adding a kind here forces every implementation to change.
         */
        public T case_FuncDef(FuncDef funcDef);

        public T case_ExtensionFuncDef(ExtensionFuncDef extensionFuncDef);

        public T case_ConstructorDef(ConstructorDef constructorDef);

        public T case_TupleDef(TupleDef tupleDef);

        public T case_NativeFunc(NativeFunc nativeFunc);


    }

    /**
     * interface of the visitor pattern for procedures without a return value
     */
    public interface MatcherVoid {

        /**
         * Same five cases for visits that only have side effects and produce no result.
         */
        public void case_FuncDef(FuncDef funcDef);

        public void case_ExtensionFuncDef(ExtensionFuncDef extensionFuncDef);

        public void case_ConstructorDef(ConstructorDef constructorDef);

        public void case_TupleDef(TupleDef tupleDef);

        public void case_NativeFunc(NativeFunc nativeFunc);


    }


}
