/*
 * Declares a parameter node that is also a variable definition. It holds a source position,
 * modifiers, an optional type expression and a name identifier, each with a getter and a setter.
 * The remaining members are the attribute, modifier, lookup, error and printing queries shared
 * with other definitions. createVarLink turns the parameter into a VarLink for a given scope.
 */
package de.caltano.wurstscript.ast;

import com.google.common.collect.ImmutableCollection;

import de.caltano.wurstscript.attributes.ErrorHandler;
import de.caltano.wurstscript.attributes.names.FuncLink;
import de.caltano.wurstscript.attributes.names.NameLink;
import de.caltano.wurstscript.attributes.names.PackageLink;
import de.caltano.wurstscript.attributes.names.VarLink;
import de.caltano.wurstscript.attributes.prettyPrint.Spacer;
import de.caltano.wurstscript.parser.WPos;
import de.caltano.wurstscript.types.WurstType;

import org.eclipse.jdt.annotation.Nullable;

/**
 * The interface combines VarDef with the AstElementWithSource and AstElementWithNameId roles.
 */
public interface WShortParameter extends VarDef, AstElementWithSource, Element, AstElementWithNameId
{

    /**
     * The accessor pairs below cover the node's four parts: source, modifiers, type expression and
     * name identifier.
     */
    void setSource(WPos source);

    WPos getSource();

    void setModifiers(Modifiers modifiers);

    Modifiers getModifiers();

    /**
     * The type part is an OptTypeExpr, so a parameter may carry no explicit type.
     */
    void setTypOpt(OptTypeExpr typOpt);

    OptTypeExpr getTypOpt();

    void setNameId(Identifier nameId);

    Identifier getNameId();

    Element getParent();

    /**
     * Both copy methods keep the WShortParameter type, so a copy can be used without a cast.
     */
    WShortParameter copy();

    WShortParameter copyWithRefs();

    void clearAttributes();

    void clearAttributesLocal();

    /**
     * attrTyp gives the parameter's type as a WurstType, separate from the syntactic type part.
     */
    WurstType attrTyp();

    boolean attrIsDynamicClassMember();

    boolean attrIsDynamicContext();

    @Nullable PackageOrGlobal attrNearestPackage();

    @Nullable NamedScope attrNearestNamedScope();

    @Nullable WScope attrNearestScope();

    String attrPathDescription();

    CompilationUnit attrCompilationUnit();

    @Nullable ClassDef attrNearestClassDef();

    @Nullable ClassOrInterface attrNearestClassOrInterface();

    @Nullable ClassOrModule attrNearestClassOrModule();

    @Nullable StructureDef attrNearestStructureDef();

    @Nullable FunctionImplementation attrNearestFuncDef();

    @Nullable ExprClosure attrNearestExprClosure();

    @Nullable ExprStatementsBlock attrNearestExprStatementsBlock();

    @Nullable NameDef tryGetNameDef();

    boolean attrIsCompiletime();

    boolean attrHasAnnotation(String name);

    Annotation attrGetAnnotation(String name);

    /**
     * Modifier queries, each answering one yes-or-no question about this definition.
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

    WPos attrSource();

    WPos attrErrorPos();

    WurstModel getModel();

    NameDef attrConfigActualNameDef();

    boolean hasAnnotation(String name);

    Annotation getAnnotation(String name);

    void addError(String msg);

    void addWarning(String msg);

    ErrorHandler getErrorHandler();

    /**
     * Builds a VarLink for this parameter in the given scope, for use in name lookups.
     */
    VarLink createVarLink(WScope scope);

    /**
     * attrOptTypeExpr is an attribute separate from the raw getTypOpt accessor.
     */
    OptTypeExpr attrOptTypeExpr();

    @Nullable TypeDef lookupType(String name, boolean showErrors);

    PackageLink lookupPackage(String name, boolean showErrors);

    NameLink lookupVar(String name, boolean showErrors);

    NameLink lookupVarNoConfig(String name, boolean showErrors);

    NameLink lookupMemberVar(WurstType receiverType, String name, boolean showErrors);

    ImmutableCollection<FuncLink> lookupFuncs(String name, boolean showErrors);

    ImmutableCollection<FuncLink> lookupFuncsNoConfig(String name, boolean showErrors);

    ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String name, boolean showErrors);

    @Nullable TypeDef lookupType(String name);

    PackageLink lookupPackage(String name);

    NameLink lookupVar(String name);

    NameLink lookupMemberVar(WurstType receiverType, String name);

    ImmutableCollection<FuncLink> lookupFuncs(String name);

    ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String name);

    String attrComment();

    ImmutableCollection<WPackage> attrUsedPackages();

    String description();

    String descriptionHtml();

    boolean isSubtreeOf(Element other);

    void prettyPrint(Spacer spacer, StringBuilder sb, int indent);

    String getName();

}
