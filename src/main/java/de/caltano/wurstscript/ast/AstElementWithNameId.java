/*
 * Groups every node that carries its own name as an Identifier. These are parameters and short
 * parameters, global and local variables, functions and native functions, and tuple, enum, class,
 * interface, module and native type definitions. The group also covers type parameters, enum
 * members, module instantiations, packages, and two identifier wrappers with type parameters or
 * type arguments. Code that reads or renames a declaration goes through the one nameId accessor
 * pair and uses a matcher only to tell the eighteen kinds apart. The remaining members are the
 * same element services that the other groups offer.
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

public interface AstElementWithNameId extends Element {
	/**
	 * Eighteen-case value-returning dispatch in which each case must be implemented. A new named
	 * node kind therefore means every existing matcher must be extended before it compiles.
	 */
	public static interface Matcher<T> {
		public T case_WParameter(WParameter term);
		public T case_GlobalVarDef(GlobalVarDef term);
		public T case_TupleDef(TupleDef term);
		public T case_NativeFunc(NativeFunc term);
		public T case_WShortParameter(WShortParameter term);
		/**
		 * FuncDef is also a case in AstElementWithBody. A function definition can therefore be
		 * matched through either group, depending on whether its name or its body is needed.
		 */
		public T case_FuncDef(FuncDef term);
		public T case_TypeParamDef(TypeParamDef term);
		public T case_NativeType(NativeType term);
		public T case_EnumDef(EnumDef term);
		public T case_ModuleInstanciation(ModuleInstanciation term);
		public T case_IdentifierWithTypeParamDefs(IdentifierWithTypeParamDefs term);
		public T case_IdentifierWithTypeArgs(IdentifierWithTypeArgs term);
		public T case_EnumMember(EnumMember term);
		public T case_InterfaceDef(InterfaceDef term);
		public T case_ModuleDef(ModuleDef term);
		public T case_ClassDef(ClassDef term);
		public T case_WPackage(WPackage term);
		public T case_LocalVarDef(LocalVarDef term);
	}

	/**
	 * Void counterpart with the same eighteen cases.
	 */
	public static interface MatcherVoid {
		public void case_WParameter(WParameter term);
		public void case_GlobalVarDef(GlobalVarDef term);
		public void case_TupleDef(TupleDef term);
		public void case_NativeFunc(NativeFunc term);
		public void case_WShortParameter(WShortParameter term);
		public void case_FuncDef(FuncDef term);
		public void case_TypeParamDef(TypeParamDef term);
		public void case_NativeType(NativeType term);
		public void case_EnumDef(EnumDef term);
		public void case_ModuleInstanciation(ModuleInstanciation term);
		public void case_IdentifierWithTypeParamDefs(IdentifierWithTypeParamDefs term);
		public void case_IdentifierWithTypeArgs(IdentifierWithTypeArgs term);
		public void case_EnumMember(EnumMember term);
		public void case_InterfaceDef(InterfaceDef term);
		public void case_ModuleDef(ModuleDef term);
		public void case_ClassDef(ClassDef term);
		public void case_WPackage(WPackage term);
		public void case_LocalVarDef(LocalVarDef term);
	}

	public void setSource(WPos source);
	public WPos getSource();
	/**
	 * The setter replaces the whole Identifier child, so a rename must supply a new Identifier
	 * rather than a plain string.
	 */
	public void setNameId(Identifier nameId);
	public Identifier getNameId();
	public Element getParent();
	public <T> T match(Matcher<T> matcher);
	public void match(MatcherVoid matcher);
	/**
	 * copy and copyWithRefs both return this interface, so a copied declaration keeps its name
	 * accessors without a cast.
	 */
	public AstElementWithNameId copy();
	public AstElementWithNameId copyWithRefs();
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
	/**
	 * tryGetNameDef is Nullable, so callers must handle a null result even though every element of
	 * this group has a nameId.
	 */
	public @Nullable NameDef tryGetNameDef();
	public WPos attrSource();
	public WPos attrErrorPos();
	public WurstModel getModel();
	public void addError(String message);
	public void addWarning(String message);
	public ErrorHandler getErrorHandler();
	/**
	 * Name lookups come in pairs: these take a showErrors flag, and the overloads after them take
	 * only the name. The NoConfig variants exist only for variables and free functions.
	 */
	public @Nullable TypeDef lookupType(String name, boolean showErrors);
	public PackageLink lookupPackage(String name, boolean showErrors);
	public NameLink lookupVar(String name, boolean showErrors);
	public NameLink lookupVarNoConfig(String name, boolean showErrors);
	public NameLink lookupMemberVar(WurstType receiverType, String name, boolean showErrors);
	public ImmutableCollection<FuncLink> lookupFuncs(String name, boolean showErrors);
	public ImmutableCollection<FuncLink> lookupFuncsNoConfig(String name, boolean showErrors);
	public ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String name, boolean showErrors);
	public @Nullable TypeDef lookupType(String name);
	public PackageLink lookupPackage(String name);
	public NameLink lookupVar(String name);
	public NameLink lookupMemberVar(WurstType receiverType, String name);
	public ImmutableCollection<FuncLink> lookupFuncs(String name);
	public ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String name);
	/**
	 * attrUsedPackages returns an ImmutableCollection of WPackage, the same node type that is a
	 * case in the matchers above.
	 */
	public ImmutableCollection<WPackage> attrUsedPackages();
	public String description();
	public String descriptionHtml();
	public boolean isSubtreeOf(Element other);
	public void prettyPrint(Spacer s, StringBuilder source, int spacesNeeded);
}
