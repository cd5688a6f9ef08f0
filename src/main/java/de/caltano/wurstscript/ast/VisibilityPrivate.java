/*
 * Node type for the private visibility modifier, a leaf that carries only a source position and a
 * parent link. It adds the attribute-clearing pair to VisibilityModifier and narrows copy and
 * copyWithRefs to return VisibilityPrivate. VisibilityPrivateImpl supplies the behaviour and calls
 * case_VisibilityPrivate on every matcher.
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

public interface VisibilityPrivate extends Element, VisibilityModifier {



    /**
     * The implementation rejects a null position with IllegalArgumentException, and so does its
     * constructor, so getSource never yields null.
     */
    void setSource(WPos source);

    @Override public WPos getSource();

    @Override public Element getParent();


    VisibilityPrivate copy();


    /**
     * In VisibilityPrivateImpl this just returns copy(), with nothing rebound afterwards.
     */
    VisibilityPrivate copyWithRefs();

    /**
     * clearAttributes forwards to clearAttributesLocal, whose body is empty in
     * VisibilityPrivateImpl; there are no children to recurse into.
     */
    void clearAttributes();
    void clearAttributesLocal();


    /**
     * In VisibilityPrivateImpl each attribute query is answered by a static helper in the
     * attributes packages that receives this node, so none of these results is kept on the node.
     */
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
    WPos attrSource();
    WPos attrErrorPos();
    WurstModel getModel();
    void addError(String errormsg);
    void addWarning(String errormsg);
    ErrorHandler getErrorHandler();

    /**
     * Lookups start from this node; the overloads without showErrors call distinct *Short helpers
     * rather than passing a fixed flag.
     */
    @Nullable TypeDef lookupType(String typeName, boolean showErrors);
    PackageLink lookupPackage(String packageName, boolean showErrors);
    NameLink lookupVar(String objectName, boolean showErrors);
    NameLink lookupVarNoConfig(String objectName, boolean showErrors);
    NameLink lookupMemberVar(WurstType type, String name, boolean showErrors);
    ImmutableCollection<FuncLink> lookupFuncs(String name, boolean showErrors);
    ImmutableCollection<FuncLink> lookupFuncsNoConfig(String name, boolean showErrors);
    ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType type, String name, boolean showErrors);
    @Nullable TypeDef lookupType(String typeName);
    PackageLink lookupPackage(String packageName);
    NameLink lookupVar(String objectName);
    NameLink lookupMemberVar(WurstType type, String name);
    ImmutableCollection<FuncLink> lookupFuncs(String name);
    ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType type, String name);
    ImmutableCollection<WPackage> attrUsedPackages();
    
    
    String description();
    String descriptionHtml();
    boolean isSubtreeOf(Element otherElement);
    void prettyPrint(Spacer s, StringBuilder sb, int indent);
    
    
}
