/*
 * Declares the contract for AST nodes that carry a name and also open a scope; the matchers at the
 * end list six such kinds: enum, interface, module, module instantiation, class and package. Each
 * node holds a source position, modifiers and a name identifier. It inherits name, scope,
 * annotation, modifier and lookup queries from WScope, Element and NameDef, and re-declares many
 * of them here with a concrete or @Nullable return type. Code that needs the concrete kind
 * dispatches through match, using a Matcher to get a value back or a MatcherVoid when no result is
 * needed.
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
import de.caltano.wurstscript.types.WurstType;

import org.eclipse.jdt.annotation.Nullable;

public interface NamedScope extends WScope, Element, NameDef {

    public abstract void setSource(WPos source);

    public abstract WPos getSource();

    public abstract void setModifiers(Modifiers modifiers);

    public abstract Modifiers getModifiers();

    /**
     * The name is held as an Identifier node; getName, declared near the end, returns a String
     * instead.
     */
    public abstract void setNameId(Identifier nameId);

    public abstract Identifier getNameId();

	@Override
	Element getParent();

	<T> T match(Matcher<T> m);

	/**
	 * Void counterpart of the generic match above, for callers that act on the node's kind instead
	 * of computing a result.
	 */
	void match(MatcherVoid m);

	/**
	 * Narrows the inherited return type to NamedScope, so a copy can be used as a scope without a
	 * cast; copyWithRefs below does the same.
	 */
	@Override
	NamedScope copy();

	@Override
	NamedScope copyWithRefs();

	@Override
	ImmutableList<NameDef> attrReadVariables();

	@Override
	WurstType attrTyp();

	@Override
	boolean attrIsDynamicContext();

	@Override
	@Nullable PackageOrGlobal attrNearestPackage();

	@Override
	@Nullable NamedScope attrNearestNamedScope();

	@Override
	@Nullable WScope attrNearestScope();

	@Override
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

	@Override
	boolean attrIsCompiletime();

	@Override
	boolean attrHasAnnotation(String name);

	@Override
	Annotation attrGetAnnotation(String name);

	@Override
	boolean attrIsPublic();

	@Override
	boolean attrIsPublicRead();

	@Override
	boolean attrIsPrivate();

	@Override
	boolean attrIsProtected();

	@Override
	boolean attrIsStatic();

	@Override
	boolean attrIsOverride();

	@Override
	boolean attrIsAbstract();

	@Override
	boolean attrIsConstant();

	@Override
	boolean attrIsVararg();

	@Override
	WPos attrSource();

	@Override
	WPos attrErrorPos();

	@Override
	WurstModel getModel();

	@Override
	NameDef attrConfigActualNameDef();

	@Override
	boolean hasAnnotation(String name);

	@Override
	Annotation getAnnotation(String name);

	@Override
	void addError(String msg);

	@Override
	void addWarning(String msg);

	@Override
	ErrorHandler getErrorHandler();

	/**
	 * A multimap, so one name may map to several DefLinks; callers must not assume one entry per
	 * key.
	 */
	@Override
	ImmutableMultimap<String, DefLink> attrNameLinks();

	@Override
	ImmutableMultimap<String, TypeLink> attrTypeNameLinks();

	@Override
	@Nullable TypeDef lookupType(String name, boolean showErrors);

	@Override
	PackageLink lookupPackage(String name, boolean showErrors);

	@Override
	NameLink lookupVar(String name, boolean showErrors);

	@Override
	NameLink lookupVarNoConfig(String name, boolean showErrors);

	@Override
	NameLink lookupMemberVar(WurstType receiver, String name, boolean allowStaticRef);

	@Override
	ImmutableCollection<FuncLink> lookupFuncs(String name, boolean showErrors);

	@Override
	ImmutableCollection<FuncLink> lookupFuncsNoConfig(String name, boolean showErrors);

	@Override
	ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiver, String name, boolean allowStatic);

	/**
	 * The single-argument lookups below mirror the two-argument ones above without the showErrors
	 * flag.
	 */
	@Override
	@Nullable TypeDef lookupType(String name);

	@Override
	PackageLink lookupPackage(String name);

	@Override
	NameLink lookupVar(String name);

	@Override
	NameLink lookupMemberVar(WurstType receiver, String name);

	@Override
	ImmutableCollection<FuncLink> lookupFuncs(String name);

	@Override
	ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiver, String name);

	@Override
	String attrComment();

	@Override
	ImmutableCollection<WPackage> attrUsedPackages();

	@Override
	String description();

	@Override
	String descriptionHtml();

	@Override
	boolean isSubtreeOf(Element elem);

	/**
	 * Appends to the caller's StringBuilder instead of returning a String, so several nodes can
	 * print into one buffer.
	 */
	@Override
	void prettyPrint(Spacer s, StringBuilder sb, int indent);

	@Override
	String getName();

	/**
	 * Visitor with one case per concrete kind; an implementation must supply all six, and T is the
	 * type that match returns.
	 */
	public static interface Matcher<T> {
		T case_EnumDef(EnumDef enumDef);
		T case_InterfaceDef(InterfaceDef interfaceDef);
		T case_ModuleDef(ModuleDef moduleDef);
		T case_ModuleInstanciation(ModuleInstanciation moduleInstanciation);
		T case_ClassDef(ClassDef classDef);
		/**
		 * The parameter is named package_ because package is a reserved word in Java.
		 */
		T case_WPackage(WPackage package_);
	}

	public static interface MatcherVoid {
		void case_EnumDef(EnumDef enumDef);
		void case_InterfaceDef(InterfaceDef interfaceDef);
		void case_ModuleDef(ModuleDef moduleDef);
		void case_ModuleInstanciation(ModuleInstanciation moduleInstanciation);
		void case_ClassDef(ClassDef classDef);
		void case_WPackage(WPackage package_);
	}
}
