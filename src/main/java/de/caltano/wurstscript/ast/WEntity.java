/*
 * Declares the contract of each entity node held in a WEntities list: a source position, a parent
 * link, matcher dispatch over the thirteen entity kinds listed in Matcher and MatcherVoid, a copy
 * that keeps the WEntity type, and translation through imTranslateEntity. Most other members
 * restate Element attributes and lookups so they are visible on the WEntity type. Unlike
 * WEntities, it declares none of attrReadVariables, attrNextScope, attrNameLinks or
 * attrTypeNameLinks.
 */
package de.caltano.wurstscript.ast;

import de.caltano.wurstscript.attributes.prettyPrint.Spacer;

import org.eclipse.jdt.annotation.Nullable;

public interface WEntity extends AstElementWithSource, Element {


	/**
	 * These are the direct accessors for the entity's position; attrSource and attrErrorPos
	 * further down are separate attribute methods.
	 */
	public void setSource(de.caltano.wurstscript.parser.WPos source);
	public de.caltano.wurstscript.parser.WPos getSource();

	/**
	 * Typed as Element, not WEntities, so a caller that needs the enclosing list must check or
	 * cast the result.
	 */
	public de.caltano.wurstscript.ast.Element getParent();



	
	/**
	 * Dispatches to the one case of the matcher that fits the concrete entity kind. Matcher
	 * returns that case's value, and MatcherVoid is used for side effects alone.
	 */
	public <T> T match(WEntity.Matcher<T> matcher);
	public void match(WEntity.MatcherVoid matcher);
	
	/**
	 * Covariant return: the copy is again a WEntity, which lets WEntities.copy add it to the new
	 * list without a cast.
	 */
	@Override
	public WEntity copy();

	/**
	 * Narrowed to WEntity in the same way as copy.
	 */
	@Override
	public WEntity copyWithRefs();

	@Override
	public abstract boolean attrIsDynamicContext();

	@Override
	public abstract @Nullable PackageOrGlobal attrNearestPackage();

	@Override
	public abstract @Nullable NamedScope attrNearestNamedScope();

	@Override
	public abstract @Nullable WScope attrNearestScope();

	@Override
	public abstract String attrPathDescription();

	@Override
	public abstract CompilationUnit attrCompilationUnit();

	@Override
	public abstract @Nullable ClassDef attrNearestClassDef();

	@Override
	public abstract @Nullable ClassOrInterface attrNearestClassOrInterface();

	@Override
	public abstract @Nullable ClassOrModule attrNearestClassOrModule();

	@Override
	public abstract @Nullable StructureDef attrNearestStructureDef();

	@Override
	public abstract @Nullable FunctionImplementation attrNearestFuncDef();

	@Override
	public abstract @Nullable ExprClosure attrNearestExprClosure();

	@Override
	public abstract @Nullable ExprStatementsBlock attrNearestExprStatementsBlock();

	@Override
	public abstract @Nullable NameDef tryGetNameDef();

	@Override
	public abstract de.caltano.wurstscript.parser.WPos attrSource();

	@Override
	public abstract de.caltano.wurstscript.parser.WPos attrErrorPos();

	@Override
	public abstract de.caltano.wurstscript.ast.WurstModel getModel();

	public abstract void imTranslateEntity(de.caltano.wurstscript.translation.imtranslation.ImTranslator translator);

	@Override
	public abstract void addError(String msg);

	@Override
	public abstract void addWarning(String msg);

	@Override
	public abstract de.caltano.wurstscript.attributes.ErrorHandler getErrorHandler();

	/**
	 * These overloads mirror those of WEntities: the showErrors forms decide whether a failure is
	 * reported, and the shorter forms further down take no flag.
	 */
	@Override
	public abstract @Nullable TypeDef lookupType(String typename, boolean showErrors);

	@Override
	public abstract de.caltano.wurstscript.attributes.names.PackageLink lookupPackage(String packagename, boolean showErrors);

	@Override
	public abstract de.caltano.wurstscript.attributes.names.NameLink lookupVar(String varname, boolean showErrors);

	@Override
	public abstract de.caltano.wurstscript.attributes.names.NameLink lookupVarNoConfig(String varname, boolean showErrors);

	@Override
	public abstract de.caltano.wurstscript.attributes.names.NameLink lookupMemberVar(de.caltano.wurstscript.types.WurstType receiverType, String varname, boolean showErrors);

	@Override
	public abstract com.google.common.collect.ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupFuncs(String funcname, boolean showErrors);

	@Override
	public abstract com.google.common.collect.ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupFuncsNoConfig(String funcname, boolean showErrors);

	@Override
	public abstract com.google.common.collect.ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupMemberFuncs(de.caltano.wurstscript.types.WurstType receiverType, String funcname, boolean showErrors);

	@Override
	public abstract @Nullable TypeDef lookupType(String typename);

	@Override
	public abstract de.caltano.wurstscript.attributes.names.PackageLink lookupPackage(String packagename);

	@Override
	public abstract de.caltano.wurstscript.attributes.names.NameLink lookupVar(String varname);

	@Override
	public abstract de.caltano.wurstscript.attributes.names.NameLink lookupMemberVar(de.caltano.wurstscript.types.WurstType receiverType, String varname);

	@Override
	public abstract com.google.common.collect.ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupFuncs(String funcname);

	@Override
	public abstract com.google.common.collect.ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupMemberFuncs(de.caltano.wurstscript.types.WurstType receiverType, String funcname);

	@Override
	public abstract com.google.common.collect.ImmutableCollection<de.caltano.wurstscript.ast.WPackage> attrUsedPackages();

	@Override
	public abstract String description();

	@Override
	public abstract String descriptionHtml();

	@Override
	public abstract boolean isSubtreeOf(Element potentialParent);

	@Override
	public abstract void prettyPrint(Spacer s, StringBuilder sb, int indent);
	
	/**
	 * One case per entity kind. An implementation must handle all thirteen, and a new entity kind
	 * needs a case here and in Matcher below.
	 */
	public interface MatcherVoid {
		public void case_InitBlock(InitBlock initblock);
		public void case_GlobalVarDef(GlobalVarDef globalvardef);
		public void case_TupleDef(TupleDef tupledef);
		public void case_NativeFunc(NativeFunc nativefunc);
		public void case_FuncDef(FuncDef funcdef);
		public void case_TypeParamDef(TypeParamDef typeparamdef);
		public void case_NativeType(NativeType nativetype);
		public void case_EnumDef(EnumDef enumdef);
		public void case_ModuleInstanciation(ModuleInstanciation moduleinstanciation);
		public void case_InterfaceDef(InterfaceDef interfacedef);
		public void case_ModuleDef(ModuleDef moduledef);
		public void case_ExtensionFuncDef(ExtensionFuncDef extensionfuncdef);
		public void case_ClassDef(ClassDef classdef);
	}

	
	/**
	 * Value-returning twin of MatcherVoid with the same thirteen cases in the same order;
	 * match(Matcher) returns whatever the chosen case returns.
	 */
	public interface Matcher<T> {
		public T case_InitBlock(InitBlock initblock);
		public T case_GlobalVarDef(GlobalVarDef globalvardef);
		public T case_TupleDef(TupleDef tupledef);
		public T case_NativeFunc(NativeFunc nativefunc);
		public T case_FuncDef(FuncDef funcdef);
		public T case_TypeParamDef(TypeParamDef typeparamdef);
		public T case_NativeType(NativeType nativetype);
		public T case_EnumDef(EnumDef enumdef);
		public T case_ModuleInstanciation(ModuleInstanciation moduleinstanciation);
		public T case_InterfaceDef(InterfaceDef interfacedef);
		public T case_ModuleDef(ModuleDef moduledef);
		public T case_ExtensionFuncDef(ExtensionFuncDef extensionfuncdef);
		public T case_ClassDef(ClassDef classdef);
	}

	
}
