/*
 * Declares the contract for a package node in the syntax tree. It names the package's child slots
 * (source position, modifiers, name identifier, imports list and entities list) with their getters
 * and setters, plus copying, attribute clearing, and the queries that attribute and translation
 * code ask of a package. Because it extends NamedScope, PackageOrGlobal and NameDef, a package
 * matches the result types of nearest-package and nearest-scope queries and can be treated as a
 * named definition. Implementations supply all behaviour; the interface holds no state.
 */
package de.caltano.wurstscript.ast;

import de.caltano.immutablecollections.ImmutableList;
import de.caltano.wurstscript.attributes.names.DefLink;
import de.caltano.wurstscript.attributes.names.FuncLink;
import de.caltano.wurstscript.attributes.names.NameLink;
import de.caltano.wurstscript.attributes.names.PackageLink;
import de.caltano.wurstscript.attributes.names.TypeLink;
import de.caltano.wurstscript.types.WurstType;

import org.eclipse.jdt.annotation.Nullable;

public interface WPackage extends NamedScope, de.caltano.wurstscript.ast.PackageOrGlobal, Element, TopLevelDeclaration, NameDef, de.caltano.wurstscript.ast.AstElementWithSource, de.caltano.wurstscript.ast.AstElementWithNameId {

	
	/**
	 * Each child slot comes as a setter and getter pair; the imports and elements slots take the
	 * list node types WImports and WEntities.
	 */
	public void setSource(de.caltano.wurstscript.parser.WPos source);
	public de.caltano.wurstscript.parser.WPos getSource();
	
	public void setModifiers(Modifiers modifiers);
	public Modifiers getModifiers();
	
	public void setNameId(Identifier nameId);
	public Identifier getNameId();
	
	public void setImports(WImports imports);
	public WImports getImports();
	
	public void setElements(WEntities elements);
	public WEntities getElements();
	
	public Element getParent();


	/**
	 * Covariant overrides: copy and copyWithRefs return WPackage instead of the wider supertype,
	 * so callers keep the package interface without a cast.
	 */
	@Override
	public WPackage copy();
	@Override
	public WPackage copyWithRefs();

	/**
	 * There are two clearing entry points, a plain one and a Local one, matching the list nodes
	 * where the plain form also walks the children.
	 */
	@Override
	public void clearAttributes();

	@Override
	public void clearAttributesLocal();

	public ImmutableList<NameDef> attrReadVariables();
	public WurstType attrTyp();
	public boolean attrIsDynamicContext();


	@Nullable public PackageOrGlobal attrNearestPackage();
	@Nullable public NamedScope attrNearestNamedScope();
	@Nullable public WScope attrNearestScope();
	@Nullable public WScope attrNextScope();
	public String attrPathDescription();
	public CompilationUnit attrCompilationUnit();
	@Nullable public ClassDef attrNearestClassDef();
	@Nullable public ClassOrInterface attrNearestClassOrInterface();
	@Nullable public ClassOrModule attrNearestClassOrModule();
	@Nullable public StructureDef attrNearestStructureDef();
	@Nullable public FunctionImplementation attrNearestFuncDef();
	@Nullable public ExprClosure attrNearestExprClosure();
	@Nullable public ExprStatementsBlock attrNearestExprStatementsBlock();

	
	public boolean attrIsCompiletime();

	@Nullable public NameDef tryGetNameDef();
	/**
	 * Annotation queries all take the annotation's name as a String; two separately named pairs,
	 * attr-prefixed and plain, are declared.
	 */
	public boolean attrHasAnnotation(java.lang.String name);
	public Annotation attrGetAnnotation(java.lang.String name);
	public boolean attrIsPublic();
	public boolean attrIsPublicRead();
	public boolean attrIsPrivate();
	public boolean attrIsProtected();
	public boolean attrIsStatic();
	public boolean attrIsOverride();
	public boolean attrIsAbstract();
	public boolean attrIsConstant();
	public boolean attrIsVararg();
	public de.caltano.wurstscript.parser.WPos attrSource();
	public de.caltano.wurstscript.parser.WPos attrErrorPos();
	public WurstModel getModel();
	public NameDef attrConfigActualNameDef();

	public boolean hasAnnotation(String name);
	public Annotation getAnnotation(String name);
	/**
	 * Translation entry point for this top-level declaration; the translator is passed in on each
	 * call rather than held by the node.
	 */
	public void imTranslateTLD(de.caltano.wurstscript.translation.imtranslation.ImTranslator translator);

	public void addError(String msg);
	public void addWarning(String msg);
	public de.caltano.wurstscript.attributes.ErrorHandler getErrorHandler();
	/**
	 * Name tables are multimaps keyed by name, so one name may map to several links; the Exported
	 * variants are declared beside the full tables with the same key and value types.
	 */
	public com.google.common.collect.ImmutableMultimap<java.lang.String, DefLink> attrNameLinks();
	public com.google.common.collect.ImmutableMultimap<java.lang.String, TypeLink> attrTypeNameLinks();
	public com.google.common.collect.ImmutableMultimap<java.lang.String, DefLink> attrExportedNameLinks();
	public com.google.common.collect.ImmutableMultimap<java.lang.String, TypeLink> attrExportedTypeNameLinks();
	/**
	 * Lookups with a showErrors flag, followed by shorter overloads without it, matching the pairs
	 * WImportsImpl forwards to NameResolution.
	 */
	@Nullable public TypeDef lookupType(java.lang.String name, boolean showErrors);
	public PackageLink lookupPackage(java.lang.String name, boolean showErrors);
	public NameLink lookupVar(java.lang.String name, boolean showErrors);
	public NameLink lookupVarNoConfig(java.lang.String name, boolean showErrors);
	public NameLink lookupMemberVar(de.caltano.wurstscript.types.WurstType receiverType, java.lang.String name, boolean showErrors);
	public com.google.common.collect.ImmutableCollection<FuncLink> lookupFuncs(java.lang.String name, boolean showErrors);
	public com.google.common.collect.ImmutableCollection<FuncLink> lookupFuncsNoConfig(java.lang.String name, boolean showErrors);
	public com.google.common.collect.ImmutableCollection<FuncLink> lookupMemberFuncs(de.caltano.wurstscript.types.WurstType receiverType, java.lang.String name, boolean showErrors);
	@Nullable public TypeDef lookupType(java.lang.String name);
	public PackageLink lookupPackage(java.lang.String name);
	public NameLink lookupVar(java.lang.String name);
	public NameLink lookupMemberVar(de.caltano.wurstscript.types.WurstType receiverType, java.lang.String name);
	public com.google.common.collect.ImmutableCollection<FuncLink> lookupFuncs(java.lang.String name);
	public com.google.common.collect.ImmutableCollection<FuncLink> lookupMemberFuncs(de.caltano.wurstscript.types.WurstType receiverType, java.lang.String name);


	public String attrComment();
	public com.google.common.collect.ImmutableCollection<WPackage> attrUsedPackages();
	/**
	 * The transitive import result is typed as an ImmutableCollection, while both init-dependency
	 * results are ImmutableList and so carry an order.
	 */
	public com.google.common.collect.ImmutableCollection<WPackage> attrImportedPackagesTransitive();
	public com.google.common.collect.ImmutableList<WPackage> attrInitDependencies();
	public com.google.common.collect.ImmutableList<WPackage> attrInitDependenciesTransitive();

	public java.lang.String getName();


	public String description();
	public String descriptionHtml();
	public boolean isSubtreeOf(Element other);

	/**
	 * Appends to the caller's StringBuilder instead of returning text.
	 */
	public void prettyPrint(de.caltano.wurstscript.attributes.prettyPrint.Spacer spacer, StringBuilder sb, int inExpr);
}
