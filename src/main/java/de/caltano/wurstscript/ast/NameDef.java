package de.caltano.wurstscript.ast;

import com.google.common.collect.ImmutableCollection;

import de.caltano.wurstscript.attributes.ErrorHandler;
import de.caltano.wurstscript.attributes.prettyPrint.Spacer;
import de.caltano.wurstscript.parser.WPos;
import de.caltano.wurstscript.types.WurstType;

import org.eclipse.jdt.annotation.Nullable;

/**
 * Represents something that defines a Name.
 *
 * These are used for NameLinks so you can find the definition of a reference
 * where it is used.
 *
 */
public interface NameDef extends de.caltano.wurstscript.ast.HasModifier, de.caltano.wurstscript.ast.Documentable, de.caltano.wurstscript.ast.AstElementWithSource, de.caltano.wurstscript.ast.Element {
	 void setSource(de.caltano.wurstscript.parser.WPos source);
	 de.caltano.wurstscript.parser.WPos getSource();
	 void setModifiers(de.caltano.wurstscript.ast.Modifiers modifiers);
	 de.caltano.wurstscript.ast.Modifiers getModifiers();
	 void setNameId(de.caltano.wurstscript.ast.Identifier nameId);
	 de.caltano.wurstscript.ast.Identifier getNameId();
	 de.caltano.wurstscript.ast.Element getParent();
	/**
	 * One case per concrete kind of NameDef. Adding a kind needs a case here and in MatcherVoid,
	 * or that kind has nothing to dispatch to.
	 */
	public interface Matcher<T> {
		public T case_WParameter(WParameter wParameter);
		public T case_GlobalVarDef(GlobalVarDef globalVarDef);
		public T case_TupleDef(TupleDef tupleDef);
		public T case_NativeFunc(NativeFunc nativeFunc);
		public T case_WShortParameter(WShortParameter wShortParameter);
		public T case_FuncDef(FuncDef funcDef);
		public T case_TypeParamDef(TypeParamDef typeParamDef);
		public T case_EnumDef(EnumDef enumDef);
		public T case_NativeType(NativeType nativeType);
		public T case_ModuleInstanciation(ModuleInstanciation moduleInstanciation);
		public T case_InterfaceDef(InterfaceDef interfaceDef);
		public T case_EnumMember(EnumMember enumMember);
		public T case_ModuleDef(ModuleDef moduleDef);
		public T case_ExtensionFuncDef(ExtensionFuncDef extensionFuncDef);
		public T case_ClassDef(ClassDef classDef);
		public T case_WPackage(WPackage wPackage);
		public T case_LocalVarDef(LocalVarDef localVarDef);
	}
	/**
	 * Side-effect twin of Matcher with the same cases. Keep both lists in sync.
	 */
	public interface MatcherVoid {
		public void case_WParameter(WParameter wParameter);
		public void case_GlobalVarDef(GlobalVarDef globalVarDef);
		public void case_TupleDef(TupleDef tupleDef);
		public void case_NativeFunc(NativeFunc nativeFunc);
		public void case_WShortParameter(WShortParameter wShortParameter);
		public void case_FuncDef(FuncDef funcDef);
		public void case_TypeParamDef(TypeParamDef typeParamDef);
		public void case_EnumDef(EnumDef enumDef);
		public void case_NativeType(NativeType nativeType);
		public void case_ModuleInstanciation(ModuleInstanciation moduleInstanciation);
		public void case_InterfaceDef(InterfaceDef interfaceDef);
		public void case_EnumMember(EnumMember enumMember);
		public void case_ModuleDef(ModuleDef moduleDef);
		public void case_ExtensionFuncDef(ExtensionFuncDef extensionFuncDef);
		public void case_ClassDef(ClassDef classDef);
		public void case_WPackage(WPackage wPackage);
		public void case_LocalVarDef(LocalVarDef localVarDef);
	}
		 <T> T match(Matcher<T> matcher);
		 /**
		  * match calls the case for the receiver's concrete class, as ModuleUsesImpl does with
		  * case_ModuleUses.
		  */
		 void match(MatcherVoid matcher);

	/**
	 * Covariant override: copying a NameDef yields a NameDef, so callers need no cast.
	 */
	@Override 
	 NameDef copy();

	/**
	 * Same narrowing for copyWithRefs.
	 */
	@Override 
	 NameDef copyWithRefs();

	/**
	 * returns the type of this element
	 */
	
	WurstType attrTyp();
	/**
	 * returns true, if this element is in a context where dynamic class types
	 * are available. I.e. functions without a context are in an object context, because 
	 * we can refer to some root object.
	 * Static methods are in an static context.
	 * Top-level functions and global scope are NOT in an object context, so
	 * dynamic classes not available.
	 */
	
	boolean attrIsDynamicContext();
	/**
	 * Returns the nearest enclosing PackageOrGlobal that this element
	 * is part of or itself. If the element is not part of such a scope,
	 * this returns null.
	 */
	
	@Nullable PackageOrGlobal attrNearestPackage();
	/**
	 * Returns the nearest enclosing NamedScope that this element
	 * is part of or itself. If the element is not part of such a scope,
	 * this returns null. (NamedScopes:  StructureDefs and CompilationUnits)
	 */
	
	@Nullable NamedScope attrNearestNamedScope();
	/**
	 * Returns the nearest enclosing Scope that this element
	 * is part of or itself. If the element is not part of such a scope,
	 * this returns null. Scopes are statement blocks with local variables.
	 */
	
	@Nullable WScope attrNearestScope();
	/**
	 * Returns a path description to this Element that is usable in error messages.
	 * So err messages can say stuff like: in funcA -> classB
	 */
	
	String attrPathDescription();
	/**
	 * Returns the compilation unit that contains this element.
	 */
	
	CompilationUnit attrCompilationUnit();
	/**
	 * Returns the nearest enclosing ClassDef that this element
	 * is part of or itself. If the element is not part of such a scope,
	 * this returns null.
	 */
	
	@Nullable ClassDef attrNearestClassDef();
	/**
	 * Returns the nearest enclosing ClassOrInterface that this element
	 * is part of or itself. If the element is not part of such a scope,
	 * this returns null.
	 */
	
	@Nullable ClassOrInterface attrNearestClassOrInterface();
	/**
	 * Returns the nearest enclosing ClassOrInterface module that this element
	 * is part of or itself. If the element is not part of such a scope,
	 * this returns null.
	 */
	
	@Nullable ClassOrModule attrNearestClassOrModule();
	/**
	 * Returns the nearest enclosing StructureDef (like a Class) that this element
	 * is part of or itself. If the element is not part of such a scope,
	 * this returns null.
	 */
	
	@Nullable StructureDef attrNearestStructureDef();
	/**
	 * Returns the nearest enclosing FuncDef that this element
	 * is part of or itself. If the element is not part of such a scope,
	 * this returns null.
	 */
	
	@Nullable FunctionImplementation attrNearestFuncDef();
	/**
	 * Returns the nearest enclosing closure that this element
	 * is part of or itself. If the element is not part of such a scope,
	 * this returns null.
	 */
	
	@Nullable ExprClosure attrNearestExprClosure();
	/**
	 * Returns the nearest enclosing statement block that this element
	 * is part of or itself. If the element is not part of such a scope,
	 * this returns null.
	 */
	
	@Nullable ExprStatementsBlock attrNearestExprStatementsBlock();
	/**
	 * Tries to get the NameDef relevant for this element
	 */
	
	@Nullable NameDef tryGetNameDef();
	/**
	 * Returns true if the element is constant at compiletime.
	 * This is true, if:
	 *    The element is a literal which is never evaluated
	 *    The element is a reference to a constant member variable or a local constant
	 */
	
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
	
	WPos attrSource();
	
	WPos attrErrorPos();
	 WurstModel getModel();
	
	NameDef attrConfigActualNameDef();
	
	boolean hasAnnotation(String name);
	
	Annotation getAnnotation(String name);
	 /**
	  * Messages are reported against this element; ModuleUsesImpl forwards both to ErrorHandling
	  * with itself as the element.
	  */
	 void addError(String msg);
	 void addWarning(String msg);
	 ErrorHandler getErrorHandler();
	/**
	 * Lookup a Type in this context. If no such type found, returns null.
	 */
	
	@Nullable TypeDef lookupType(String typeName, boolean showErrors);
	/**
	 * Lookup a package in this context. If no such package found, returns PackageLink with null members.
	 */
	
	de.caltano.wurstscript.attributes.names.PackageLink lookupPackage(String packageName, boolean showErrors);
	/**
	 * Lookup a variable in this context. If no such variable found or it is not accessible, returns NameLink with nameDef == null.
	 */
	
	de.caltano.wurstscript.attributes.names.NameLink lookupVar(String varName, boolean showErrors);
	
	/**
	 * The NoConfig variant exists only with the showErrors flag; there is no one-argument form.
	 */
	de.caltano.wurstscript.attributes.names.NameLink lookupVarNoConfig(String varName, boolean showErrors);
	/**
	 * Lookup a member variable of the given type. If no such variable found or it is not accessible, returns NameLink with nameDef == null.
	 */
	
	de.caltano.wurstscript.attributes.names.NameLink lookupMemberVar(WurstType receiverType, String varName, boolean showErrors);
	/**
	 * Lookup all matching functions with the given name and number of parameters in this context.
	 * If no such function found, returns empty ImmutableCollection
	 */
	
	ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupFuncs(String funcName, boolean showErrors);
	
	/**
	 * Same for functions. The one-argument lookups below take no flag. ModuleUsesImpl routes them
	 * to separate ...Short methods of NameResolution rather than to the flagged form, so assume
	 * neither flag value.
	 */
	ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupFuncsNoConfig(String funcName, boolean showErrors);
	/**
	 * Lookup a member function with the given name and number of parameters for the given type.
	 * If no such method is found, returns empty ImmutableCollection
	 */
	
	ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupMemberFuncs(WurstType receiverType, String funcName, boolean showErrors);
	/**
	 * Lookup a Type in this context. If no such type found, returns null.
	 */
	
	@Nullable TypeDef lookupType(String typeName);
	/**
	 * Lookup a package in this context. If no such package found, returns PackageLink with null members.
	 */
	
	de.caltano.wurstscript.attributes.names.PackageLink lookupPackage(String packageName);
	/**
	 * Lookup a variable in this context. If no such variable found or it is not accessible, returns NameLink with nameDef == null.
	 */
	
	de.caltano.wurstscript.attributes.names.NameLink lookupVar(String varName);
	/**
	 * Lookup a member variable of the given type. If no such variable found or it is not accessible, returns NameLink with nameDef == null.
	 */
	
	de.caltano.wurstscript.attributes.names.NameLink lookupMemberVar(WurstType receiverType, String varName);
	/**
	 * Lookup all matching functions with the given name and number of parameters in this context.
	 * If no such function found, returns empty ImmutableCollection
	 */
	
	ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupFuncs(String funcName);
	/**
	 * Lookup a member function with the given name and number of parameters for the given type.
	 * If no such method is found, returns empty ImmutableCollection
	 */
	
	ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupMemberFuncs(WurstType receiverType, String funcName);
	/**
	 * Returns the comment to this element, if it is a documentable element
	 */
	
	String attrComment();
	/**
	 * Returns all imports and packages (without the automatically imported ones)
	 */
	
	ImmutableCollection<WPackage> attrUsedPackages();
	
	/**
	 * Plain and HTML descriptions come from separate helpers in ModuleUsesImpl, so changing one
	 * does not change the other.
	 */
	String description();
	
	String descriptionHtml();
	
	/**
	 * Argument order matters: ModuleUsesImpl passes itself first and e second to
	 * SmallHelpers.isSubtreeOf.
	 */
	boolean isSubtreeOf(Element e);
	 /**
	  * Appends to sb instead of returning text; num is the indent level, named indent in
	  * ModuleUsesImpl.
	  */
	 void prettyPrint(Spacer sp, StringBuilder sb, int num);
	
	String getName();
}
