/*
 * Declares the contract for tree nodes that carry modifiers, ranging from parameters and local
 * variables up to classes and packages. To the usual `Element` queries it adds modifier predicates
 * (visibility, static, override, abstract, constant, vararg, compiletime) and access to
 * annotations by name. This lets callers ask a node about its modifiers without walking its
 * `Modifiers` list themselves. `Matcher` and `MatcherVoid` enumerate eighteen node kinds, which
 * include all five kinds listed in `HasFunctionSignature`'s matchers.
 */
package de.caltano.wurstscript.ast;

import com.google.common.collect.ImmutableCollection;

import de.caltano.wurstscript.attributes.names.FuncLink;
import de.caltano.wurstscript.attributes.names.NameLink;
import de.caltano.wurstscript.attributes.names.PackageLink;
import de.caltano.wurstscript.attributes.prettyPrint.Spacer;
import de.caltano.wurstscript.parser.WPos;

import org.eclipse.jdt.annotation.Nullable;

public interface HasModifier extends Element {

	public void setSource(WPos source);

	/**
	 * get value of annotation Source
	 */
	public WPos getSource();

	public void setModifiers(
			Modifiers modifiers);

	/**
	 * get value of annotation Modifiers
	 */
	public Modifiers getModifiers();

	/**
	 * get value of annotation Parent
	 */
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
	 * Covariant returns: both copy methods yield a `HasModifier`, so a copied node keeps this type
	 * without a cast.
	 */
	@Override
	public HasModifier copy();
	@Override
	public HasModifier copyWithRefs();

	public boolean attrIsDynamicContext();

	/**
	 * These nearest-enclosing queries may return null. A top-level node, for example, cannot rely
	 * on having an enclosing class or function.
	 */
	@Nullable
	public de.caltano.wurstscript.ast.PackageOrGlobal attrNearestPackage();

	@Nullable
	public de.caltano.wurstscript.ast.NamedScope attrNearestNamedScope();

	@Nullable
	public de.caltano.wurstscript.ast.WScope attrNearestScope();

	public String attrPathDescription();

	public de.caltano.wurstscript.ast.CompilationUnit attrCompilationUnit();

	@Nullable
	public de.caltano.wurstscript.ast.ClassDef attrNearestClassDef();

	@Nullable
	public de.caltano.wurstscript.ast.ClassOrInterface attrNearestClassOrInterface();

	@Nullable
	public de.caltano.wurstscript.ast.ClassOrModule attrNearestClassOrModule();

	@Nullable
	public de.caltano.wurstscript.ast.StructureDef attrNearestStructureDef();

	@Nullable
	public de.caltano.wurstscript.ast.FunctionImplementation attrNearestFuncDef();

	@Nullable
	public de.caltano.wurstscript.ast.ExprClosure attrNearestExprClosure();

	@Nullable
	public de.caltano.wurstscript.ast.ExprStatementsBlock attrNearestExprStatementsBlock();

	@Nullable
	public de.caltano.wurstscript.ast.NameDef tryGetNameDef();

	/**
	 * The modifier predicates omit `public`, which changes nothing because interface methods are
	 * implicitly public. Each one answers a single yes/no question about this node.
	 */
	boolean attrIsCompiletime();

	/**
	 * Annotations are queried by a name string. `attrHasAnnotation` tests for presence, and
	 * `attrGetAnnotation` returns the matching `Annotation` node.
	 */
	boolean attrHasAnnotation(String annotation);

	Annotation attrGetAnnotation(String annoName);

	/**
	 * Visibility is split over four predicates: public, public read, private and protected. Each
	 * must be asked separately, because a yes from one says nothing about the others.
	 */
	boolean attrIsPublic();

	boolean attrIsPublicRead();

	boolean attrIsPrivate();

	boolean attrIsProtected();

	boolean attrIsStatic();

	boolean attrIsOverride();

	boolean attrIsAbstract();

	boolean attrIsConstant();

	boolean attrIsVararg();

	public WPos attrSource();

	public WPos attrErrorPos();

	public de.caltano.wurstscript.ast.WurstModel getModel();

	public void addError(String msg);

	public void addWarning(String msg);

	public de.caltano.wurstscript.attributes.ErrorHandler getErrorHandler();

	@Nullable
	public de.caltano.wurstscript.ast.TypeDef lookupType(String name, boolean showErrors);

	public de.caltano.wurstscript.attributes.names.PackageLink lookupPackage(String name, boolean showErrors);

	public de.caltano.wurstscript.attributes.names.NameLink lookupVar(String name, boolean showErrors);

	public de.caltano.wurstscript.attributes.names.NameLink lookupVarNoConfig(String name, boolean showErrors);

	public de.caltano.wurstscript.attributes.names.NameLink lookupMemberVar(de.caltano.wurstscript.types.WurstType receiverType, String name,
                                                                          boolean showErrors);

	public ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupFuncs(String name, boolean showErrors);

	public ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupFuncsNoConfig(String name, boolean showErrors);

	public ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupMemberFuncs(de.caltano.wurstscript.types.WurstType receiverType, String name,
                                                                                                 boolean showErrors);

	/**
	 * The one-argument forms drop `showErrors`, so the implementation decides whether a failure is
	 * reported.
	 */
	@Nullable
    public TypeDef lookupType(String name);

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
	 * <b>Do not override this method unless you know what you are
	 * doing!!!</b><br />
	 *
	 * This method has to be overriden by classes representing concrete
	 * syntactical elements.
	 *
	 */
	public void prettyPrint(Spacer s, StringBuilder sb, int indent);

	/**
	 * interface of the visitor pattern
	 *
	 */
	public interface Matcher<T> {

		/**
		 * Each of the eighteen cases returns a value. A `Matcher` must implement all of them, so
		 * adding a modifier-bearing node kind means adding a case here and in every
		 * implementation.
		 */
		public T case_WParameter(WParameter wParameter);

		public T case_TupleDef(TupleDef tupleDef);

		public T case_GlobalVarDef(GlobalVarDef globalVarDef);

		public T case_NativeFunc(NativeFunc nativeFunc);

		public T case_WShortParameter(WShortParameter wShortParameter);

		public T case_FuncDef(FuncDef funcDef);

		public T case_TypeParamDef(TypeParamDef typeParamDef);

		public T case_NativeType(NativeType nativeType);

		public T case_EnumDef(EnumDef enumDef);

		public T case_ModuleInstanciation(ModuleInstanciation moduleInstanciation);

		public T case_ConstructorDef(ConstructorDef constructorDef);

		public T case_InterfaceDef(InterfaceDef interfaceDef);

		public T case_EnumMember(EnumMember enumMember);

		public T case_ModuleDef(ModuleDef moduleDef);

		public T case_ExtensionFuncDef(ExtensionFuncDef extensionFuncDef);

		public T case_ClassDef(ClassDef classDef);

		public T case_WPackage(WPackage wPackage);

		public T case_LocalVarDef(LocalVarDef localVarDef);


	}

	/**
	 * interface of the visitor pattern for procedures without a return
	 * value
	 */
	public interface MatcherVoid {

		/**
		 * Mirror of `Matcher` with the same eighteen cases, for visits that act through side
		 * effects and return nothing.
		 */
		public void case_WParameter(WParameter wParameter);

		public void case_TupleDef(TupleDef tupleDef);

		public void case_GlobalVarDef(GlobalVarDef globalVarDef);

		public void case_NativeFunc(NativeFunc nativeFunc);

		public void case_WShortParameter(WShortParameter wShortParameter);

		public void case_FuncDef(FuncDef funcDef);

		public void case_TypeParamDef(TypeParamDef typeParamDef);

		public void case_NativeType(NativeType nativeType);

		public void case_EnumDef(EnumDef enumDef);

		public void case_ModuleInstanciation(ModuleInstanciation moduleInstanciation);

		public void case_ConstructorDef(ConstructorDef constructorDef);

		public void case_InterfaceDef(InterfaceDef interfaceDef);

		public void case_EnumMember(EnumMember enumMember);

		public void case_ModuleDef(ModuleDef moduleDef);

		public void case_ExtensionFuncDef(ExtensionFuncDef extensionFuncDef);

		public void case_ClassDef(ClassDef classDef);

		public void case_WPackage(WPackage wPackage);

		public void case_LocalVarDef(LocalVarDef localVarDef);


	}
}
