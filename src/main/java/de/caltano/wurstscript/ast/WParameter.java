/*
 * Declares the parameter node of the syntax tree, joining the contracts of variable definitions,
 * nodes with a source position and nodes with a name identifier. Its accessors cover the source
 * position, the modifiers, the type expression and the name identifier. The attr methods answer
 * queries about the node's place in the tree, its modifiers and annotations, and name resolution.
 * The lookup methods come as pairs, one with a showErrors flag and one without it.
 */
package de.caltano.wurstscript.ast;

import com.google.common.collect.ImmutableCollection;

import de.caltano.wurstscript.attributes.names.FuncLink;
import de.caltano.wurstscript.attributes.names.NameLink;
import de.caltano.wurstscript.attributes.names.PackageLink;
import de.caltano.wurstscript.attributes.names.VarLink;
import de.caltano.wurstscript.parser.WPos;
import de.caltano.wurstscript.types.WurstType;

import org.eclipse.jdt.annotation.Nullable;

/**
 * Represents a Parameter.
 */
@SuppressWarnings(value={"all"})
public interface WParameter extends VarDef, AstElementWithSource, Element, AstElementWithNameId {
    // The position recorded here is the one reported by getSource.
    void setSource(WPos source);

    public WPos getSource();

    // Modifiers hold the flags and annotations that the attrIs queries below are asked about.
    public void setModifiers(Modifiers modifiers);

    public Modifiers getModifiers();

    // The declared type expression of the parameter; attrTyp gives its resolved WurstType instead.
    public void setTyp( TypeExpr typ);

    public TypeExpr getTyp();

    // The identifier node carrying the parameter's name; getName gives the name as a string.
    public void setNameId( Identifier nameId);

    public Identifier getNameId();

    // The node that owns this parameter, or null when it is detached.
    public Element getParent();

    // Narrows the return type to WParameter, so callers keep the parameter type without casting;
    // copyWithRefs below does the same.
    public WParameter copy();

    public WParameter copyWithRefs();

    // Clears cached attributes for the whole subtree, while clearAttributesLocal covers only this
    // node; in list nodes such as WPackagesImpl the children are cleared before the node itself.
    public void clearAttributes();

    public void clearAttributesLocal();

    /* (non-Javadoc)
       * @see de.caltano.wurstscript.ast.NameDef#attrTyp */
    public WurstType attrTyp();

    // Answers whether this parameter counts as a dynamic member of a class; attrIsDynamicContext
    // is a separate query about the surrounding context.
    public boolean attrIsDynamicClassMember();

    public boolean attrIsDynamicContext();

    /* (non-Javadoc)
       * @see de.caltano.wurstscript.ast.Element#attrNearestPackage */
    public @Nullable PackageOrGlobal attrNearestPackage();

    /* (non-Javadoc)
       * @see de.caltano.wurstscript.ast.Element#attrNearestNamedScope */
    public @Nullable NamedScope attrNearestNamedScope();

    /* (non-Javadoc)
       * @see de.caltano.wurstscript.ast.Element#attrNearestScope */
    public @Nullable WScope attrNearestScope();

    /* (non-Javadoc)
       * @see de.caltano.wurstscript.ast.Element#attrPathDescription */
    public String attrPathDescription();

    /* (non-Javadoc)
       * @see de.caltano.wurstscript.ast.Element#attrCompilationUnit */
    public CompilationUnit attrCompilationUnit();

    /* (non-Javadoc)
       * @see de.caltano.wurstscript.ast.Element#attrNearestClassDef */
    public @Nullable ClassDef attrNearestClassDef();

    /* (non-Javadoc)
       * @see de.caltano.wurstscript.ast.Element#attrNearestClassOrInterface */
    public @Nullable ClassOrInterface attrNearestClassOrInterface();

    /* (non-Javadoc)
       * @see de.caltano.wurstscript.ast.Element#attrNearestClassOrModule */
    public @Nullable ClassOrModule attrNearestClassOrModule();

    /* (non-Javadoc)
       * @see de.caltano.wurstscript.ast.Element#attrNearestStructureDef */
    public @Nullable StructureDef attrNearestStructureDef();

    /* (non-Javadoc)
       * @see de.caltano.wurstscript.ast.Element#attrNearestFuncDef */
    public @Nullable FunctionImplementation attrNearestFuncDef();

    /* (non-Javadoc)
       * @see de.caltano.wurstscript.ast.Element#attrNearestExprClosure */
    public @Nullable ExprClosure attrNearestExprClosure();

    /* (non-Javadoc)
       * @see de.caltano.wurstscript.ast.Element#attrNearestExprStatementsBlock */
    public @Nullable ExprStatementsBlock attrNearestExprStatementsBlock();

    /* (non-Javadoc)
       * @see de.caltano.wurstscript.ast.Element#tryGetNameDef */
    public @Nullable NameDef tryGetNameDef();

    // This query and the attrIs flags below report modifiers and annotations on this parameter
    // from its Modifiers.
    public boolean attrIsCompiletime();

    public boolean attrHasAnnotation( String annotationName);

    public Annotation attrGetAnnotation( String name);

    public boolean attrIsPublic();

    public boolean attrIsPublicRead();

    public boolean attrIsPrivate();

    public boolean attrIsProtected();

    public boolean attrIsStatic();

    public boolean attrIsOverride();

    public boolean attrIsAbstract();

    public boolean attrIsConstant();

    // Tells whether the parameter is a vararg.
    public boolean attrIsVararg();

    // Source position of the node, with attrErrorPos giving the position used when reporting
    // problems.
    public WPos attrSource();

    public WPos attrErrorPos();

    /* (non-Javadoc)
       * @see de.caltano.wurstscript.ast.Element#getModel */
    public WurstModel getModel();

    /* (non-Javadoc)
       * @see de.caltano.wurstscript.ast.NameDef#attrConfigActualNameDef */
    public NameDef attrConfigActualNameDef();

    // Annotation checks by name, offered alongside the attrHasAnnotation and attrGetAnnotation
    // forms above.
    public boolean hasAnnotation( String annotationName);

    public Annotation getAnnotation( String annotationName);

    // Reports a message located at this parameter; addWarning does the same with warning severity.
    public void addError( String message);

    public void addWarning( String message);

    public de.caltano.wurstscript.attributes.ErrorHandler getErrorHandler();

    /* (non-Javadoc)
       * @see de.caltano.wurstscript.ast.NameDef#createVarLink */
    public VarLink createVarLink( WScope scope);

    /* (non-Javadoc)
       * @see de.caltano.wurstscript.ast.VarDef#attrOptTypeExpr */
    public OptTypeExpr attrOptTypeExpr();

    /* (non-Javadoc)
       * @see de.caltano.wurstscript.ast.Element#lookupType */
    public @Nullable TypeDef lookupType( String name, boolean showErrors);

    /* (non-Javadoc)
       * @see de.caltano.wurstscript.ast.Element#lookupPackage */
    public PackageLink lookupPackage( String name, boolean showErrors);

    /* (non-Javadoc)
       * @see de.caltano.wurstscript.ast.Element#lookupVar */
    public NameLink lookupVar( String name, boolean showErrors);

    /* (non-Javadoc)
       * @see de.caltano.wurstscript.ast.Element#lookupVarNoConfig */
    public NameLink lookupVarNoConfig( String name, boolean showErrors);

    /* (non-Javadoc)
       * @see de.caltano.wurstscript.ast.Element#lookupMemberVar */
    public NameLink lookupMemberVar( WurstType receiverType, String name, boolean showErrors);

    /* (non-Javadoc)
       * @see de.caltano.wurstscript.ast.Element#lookupFuncs */
    public ImmutableCollection<FuncLink> lookupFuncs( String name, boolean showErrors);

    /* (non-Javadoc)
       * @see de.caltano.wurstscript.ast.Element#lookupFuncsNoConfig */
    public ImmutableCollection<FuncLink> lookupFuncsNoConfig( String name, boolean showErrors);

    /* (non-Javadoc)
       * @see de.caltano.wurstscript.ast.Element#lookupMemberFuncs */
    public ImmutableCollection<FuncLink> lookupMemberFuncs( WurstType receiverType, String name, boolean showErrors);

    // Lookup without a showErrors flag; it and the lookups below are the short partners of the
    // flagged versions above.
    public @Nullable TypeDef lookupType( String name);

    /* (non-Javadoc)
       * @see de.caltano.wurstscript.ast.Element#lookupPackage */
    public PackageLink lookupPackage( String name);

    /* (non-Javadoc)
       * @see de.caltano.wurstscript.ast.Element#lookupVar */
    public NameLink lookupVar( String name);

    /* (non-Javadoc)
       * @see de.caltano.wurstscript.ast.Element#lookupMemberVar */
    public NameLink lookupMemberVar( WurstType receiverType, String name);

    /* (non-Javadoc)
       * @see de.caltano.wurstscript.ast.Element#lookupFuncs */
    public ImmutableCollection<FuncLink> lookupFuncs( String name);

    /* (non-Javadoc)
       * @see de.caltano.wurstscript.ast.Element#lookupMemberFuncs */
    public ImmutableCollection<FuncLink> lookupMemberFuncs( WurstType receiverType, String name);

    // The comment text attached to this parameter, as computed by the attribute.
    public String attrComment();

    /* (non-Javadoc)
       * @see de.caltano.wurstscript.ast.Element#attrUsedPackages */
    public ImmutableCollection<WPackage> attrUsedPackages();

    /* (non-Javadoc)
       * @see de.caltano.wurstscript.ast.Element#description */
    public String description();

    /* (non-Javadoc)
       * @see de.caltano.wurstscript.ast.Element#descriptionHtml */
    public String descriptionHtml();

    /* (non-Javadoc)
       * @see de.caltano.wurstscript.ast.Element#isSubtreeOf */
    public boolean isSubtreeOf(Element node);

    /* (non-Javadoc)
       * @see de.caltano.wurstscript.ast.Element#prettyPrint */
    void prettyPrint(de.caltano.wurstscript.attributes.prettyPrint.Spacer spacer, StringBuilder sb, int indent);

    // The parameter's name as a plain string, next to getNameId, which returns the identifier
    // node.
    public String getName();

}
