/*
 * Declares the shared contract for every named type definition in the syntax tree: a source
 * position, modifiers and a name identifier, each with a getter and a setter. It adds computed
 * type, scope, visibility and annotation attributes, name lookups, error reporting and
 * pretty-printing. The nested Matcher and MatcherVoid interfaces let a caller handle each kind of
 * type definition in one object, with one case method per concrete kind taking that kind as its
 * argument. Eight kinds are listed: native types, enums, module instantiations, tuples,
 * interfaces, modules, classes and type parameters.
 */
package de.caltano.wurstscript.ast;

import de.caltano.wurstscript.attributes.ErrorHandler;
import de.caltano.wurstscript.attributes.names.TypeLink;
import de.caltano.wurstscript.attributes.prettyPrint.Spacer;
import de.caltano.wurstscript.parser.WPos;

import org.eclipse.jdt.annotation.Nullable;

public interface TypeDef extends NameDef, HasModifier, AstElementWithSource, Element, WEntity, AstElementWithNameId {

	/**
	 * An implementer must supply all eight case methods, so adding a new kind here breaks every
	 * existing Matcher until it gains the new case; MatcherVoid below must be kept to the same
	 * list.
	 */
	public static interface Matcher<T> {
		T case_NativeType(NativeType nativeType);
		T case_EnumDef(EnumDef enumDef);
		T case_ModuleInstanciation(ModuleInstanciation moduleInstanciation);
		T case_TupleDef(TupleDef tupleDef);
		T case_InterfaceDef(InterfaceDef interfaceDef);
		T case_ModuleDef(ModuleDef moduleDef);
		T case_ClassDef(ClassDef classDef);
		T case_TypeParamDef(TypeParamDef typeParamDef);
	}

	/**
	 * Same eight cases as Matcher but with no result, for callers that act on each kind without
	 * producing a value.
	 */
	public static interface MatcherVoid {
		void case_NativeType(NativeType nativeType);
		void case_EnumDef(EnumDef enumDef);
		void case_ModuleInstanciation(ModuleInstanciation moduleInstanciation);
		void case_TupleDef(TupleDef tupleDef);
		void case_InterfaceDef(InterfaceDef interfaceDef);
		void case_ModuleDef(ModuleDef moduleDef);
		void case_ClassDef(ClassDef classDef);
		void case_TypeParamDef(TypeParamDef typeParamDef);
	}

	public void setSource(WPos source);

	public WPos getSource();

	public void setModifiers(Modifiers modifiers);

	public Modifiers getModifiers();

	public void setNameId(Identifier nameId);

	public Identifier getNameId();

	public abstract Element getParent();


	/**
	 * The result type T is fixed by the matcher passed in, so one matcher can yield, for example,
	 * a String or a WurstType for every kind of definition.
	 */
	public abstract <T> T match(Matcher<T> matcher);


	public abstract void match(MatcherVoid matcher);

	/**
	 * Returns TypeDef here, and subtypes such as TupleDef narrow it further, so the static type of
	 * the receiver decides what a copy can be used as without a cast.
	 */
	public abstract TypeDef copy();

	public abstract TypeDef copyWithRefs();

	public abstract de.caltano.wurstscript.types.WurstType attrTyp();

	public abstract boolean attrIsDynamicContext();

	public abstract @Nullable PackageOrGlobal attrNearestPackage();

	public abstract @Nullable NamedScope attrNearestNamedScope();

	public abstract @Nullable WScope attrNearestScope();

	public abstract String attrPathDescription();

	public abstract de.caltano.wurstscript.ast.CompilationUnit attrCompilationUnit();

	public abstract @Nullable ClassDef attrNearestClassDef();

	public abstract @Nullable ClassOrInterface attrNearestClassOrInterface();

	public abstract @Nullable ClassOrModule attrNearestClassOrModule();

	public abstract @Nullable StructureDef attrNearestStructureDef();

	public abstract @Nullable FunctionImplementation attrNearestFuncDef();

	public abstract @Nullable ExprClosure attrNearestExprClosure();

	public abstract @Nullable ExprStatementsBlock attrNearestExprStatementsBlock();

	public abstract @Nullable NameDef tryGetNameDef();

	public abstract boolean attrIsCompiletime();

	public abstract boolean attrHasAnnotation(String string);

	public abstract Annotation attrGetAnnotation(String annotation);

	public abstract boolean attrIsPublic();

	public abstract boolean attrIsPublicRead();

	public abstract boolean attrIsPrivate();

	public abstract boolean attrIsProtected();

	public abstract boolean attrIsStatic();

	public abstract boolean attrIsOverride();

	public abstract boolean attrIsAbstract();

	public abstract boolean attrIsConstant();

	public abstract boolean attrIsVararg();

	public abstract WPos attrSource();

	public abstract WPos attrErrorPos();

	public abstract WurstModel getModel();

	public abstract NameDef attrConfigActualNameDef();

	public abstract boolean hasAnnotation(String name);

	public abstract Annotation getAnnotation(String name);

	/**
	 * Only imTranslateEntity is declared at this level; TupleDef adds imTranslateTLD and
	 * imCreateFuncSkeleton, so those calls need a TupleDef reference.
	 */
	public abstract void imTranslateEntity(de.caltano.wurstscript.translation.imtranslation.ImTranslator translator);

	public abstract void addError(String errorText);

	public abstract void addWarning(String warningText);

	public abstract ErrorHandler getErrorHandler();

	/**
	 * Only the type link is declared on this interface; createFuncLink appears on TupleDef, not
	 * here.
	 */
	public abstract TypeLink createTypeLink(WScope scope);

	/**
	 * Each lookup comes in a form with a showErrors flag and a form without it, while the NoConfig
	 * variants have only the flag form; of these, only lookupType is annotated to allow a null
	 * result.
	 */
	public abstract @Nullable TypeDef lookupType(String name, boolean showErrors);

	public abstract de.caltano.wurstscript.attributes.names.PackageLink lookupPackage(String name, boolean showErrors);

	public abstract de.caltano.wurstscript.attributes.names.NameLink lookupVar(String name, boolean showErrors);

	public abstract de.caltano.wurstscript.attributes.names.NameLink lookupVarNoConfig(String name, boolean showErrors);

	public abstract de.caltano.wurstscript.attributes.names.NameLink lookupMemberVar(de.caltano.wurstscript.types.WurstType receiverType, String name, boolean showErrors);

	public abstract com.google.common.collect.ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupFuncs(String name, boolean showErrors);

	public abstract com.google.common.collect.ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupFuncsNoConfig(String name, boolean showErrors);

	public abstract com.google.common.collect.ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupMemberFuncs(de.caltano.wurstscript.types.WurstType receiverType, String name, boolean showErrors);

	public abstract @Nullable TypeDef lookupType(String name);

	public abstract de.caltano.wurstscript.attributes.names.PackageLink lookupPackage(String name);

	public abstract de.caltano.wurstscript.attributes.names.NameLink lookupVar(String name);

	public abstract de.caltano.wurstscript.attributes.names.NameLink lookupMemberVar(de.caltano.wurstscript.types.WurstType receiverType, String name);

	public abstract com.google.common.collect.ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupFuncs(String name);

	public abstract com.google.common.collect.ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupMemberFuncs(de.caltano.wurstscript.types.WurstType receiverType, String name);

	public abstract String attrComment();

	public abstract com.google.common.collect.ImmutableCollection<WPackage> attrUsedPackages();

	public abstract String description();

	public abstract String descriptionHtml();

	public abstract boolean isSubtreeOf(Element element);

	/**
	 * The void return means output goes into the supplied StringBuilder, with the Spacer and level
	 * passed alongside.
	 */
	public abstract void prettyPrint(Spacer s, StringBuilder sb, int level);

	public abstract String getName();
}
