/*
 * Declares the shared contract of the visibility modifier nodes, whose five kinds (public,
 * default, publicread, protected, private) are fixed by the case methods of the nested Matcher and
 * MatcherVoid. Callers branch on the kind by passing a matcher to match, and an implementation
 * answers by calling the case method for its own kind, as VisibilityPrivateImpl does. The other
 * methods cover the node's position, parent, copying, attributes, name lookup and error reporting.
 * They are redeclared here so that copy and copyWithRefs return a VisibilityModifier.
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

public interface VisibilityModifier extends Modifier, Element {



    void setSource(WPos source);

    @Override public WPos getSource();

    @Override public Element getParent();

    <T> T match(Matcher<T> matcher);
    /**
     * Side-effect form of match: the chosen case method returns nothing, so the matcher must
     * record its outcome itself.
     */
    void match(MatcherVoid matcher);

    /**
     * The narrowed return type lets a caller copy a modifier and still hold a VisibilityModifier
     * without a cast.
     */
    VisibilityModifier copy();


    VisibilityModifier copyWithRefs();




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
     * Each lookup comes in a form with a showErrors flag and a shorter form without it. In
     * VisibilityPrivateImpl the short forms call separate *Short helpers rather than the flagged
     * ones.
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
    
    

/**
 * There is one case per modifier kind. Adding a kind needs a new case here and in MatcherVoid, and
 * every existing matcher must then implement it.
 */
interface Matcher<T> {
    T case_VisibilityPublic(VisibilityPublic visibilityPublic);
    T case_VisibilityDefault(VisibilityDefault visibilityDefault);
    T case_VisibilityPublicread(
            VisibilityPublicread visibilityPublicread);
    T case_VisibilityProtected(
            VisibilityProtected visibilityProtected);
    T case_VisibilityPrivate(VisibilityPrivate visibilityPrivate);
}

interface MatcherVoid {
    void case_VisibilityPublic(VisibilityPublic visibilityPublic);
    void case_VisibilityDefault(VisibilityDefault visibilityDefault);
    void case_VisibilityPublicread(
            VisibilityPublicread visibilityPublicread);
    void case_VisibilityProtected(
            VisibilityProtected visibilityProtected);
    void case_VisibilityPrivate(VisibilityPrivate visibilityPrivate);
}

}
