/*
 * Node type for the protected visibility modifier. It is declared with the same members as
 * VisibilityPrivate, but copy and copyWithRefs are narrowed to VisibilityProtected. Through match
 * it is selected by the case_VisibilityProtected method of VisibilityModifier's matchers, so code
 * that branches on modifier kind handles it apart from private and the other kinds.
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

public interface VisibilityProtected extends Element, VisibilityModifier {



    /**
     * The source position is mutable; getSource returns the position last stored.
     */
    void setSource(WPos source);

    @Override public WPos getSource();

    @Override public Element getParent();


    /**
     * Covariant override: copying a protected modifier yields a VisibilityProtected, so callers
     * keep the specific kind without casting.
     */
    VisibilityProtected copy();


    VisibilityProtected copyWithRefs();

    /**
     * clearAttributes is declared beside clearAttributesLocal; for a leaf such as
     * VisibilityPrivateImpl, the first simply calls the second.
     */
    void clearAttributes();
    void clearAttributesLocal();


    /**
     * These are the same attribute and name queries that VisibilityModifier declares; redeclaring
     * them adds no new behaviour.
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
     * Both the flagged and the short lookup overloads exist here, so a caller chooses whether
     * showErrors is passed explicitly.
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
    
    
    /**
     * description and descriptionHtml give plain and HTML text, while prettyPrint writes into the
     * caller's StringBuilder using the given Spacer and indent.
     */
    String description();
    String descriptionHtml();
    boolean isSubtreeOf(Element otherElement);
    void prettyPrint(Spacer s, StringBuilder sb, int indent);
    
    
}
