/*
 * Declares the syntax-tree node for an import. It has four properties: a source position, a public
 * flag, an init-later flag and a package-name identifier, each with a getter and a setter. It also
 * declares copying, clearing of cached attributes, and the attribute queries and name lookups that
 * other elements share. Several queries are marked @Nullable, so callers must handle a null
 * result. The lookups come in pairs: one takes a showErrors flag and a shorter overload does not.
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

public interface WImport extends AstElementWithSource, Element {



    void setSource(WPos source);
    WPos getSource();

    void setIsPublic(boolean isPublic);
    boolean getIsPublic();

    void setIsInitLater(boolean isInitLater);
    boolean getIsInitLater();

    void setPackagenameId(Identifier packagenameId);
    Identifier getPackagenameId();

    /** @returns the parent of this element or null if this is the root. */
    Element getParent();

    /**
     * Both copy methods are narrowed to return WImport instead of a general element, so callers
     * get an import node back without a cast.
     */
    @Override WImport copy();

    @Override WImport copyWithRefs();

    /**
     * clearAttributes and clearAttributesLocal form a pair, so a caller can choose between
     * clearing the whole subtree or only this node.
     */
    void clearAttributes();

    void clearAttributesLocal();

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

    @Nullable WPackage attrImportedPackage();

    WPos attrSource();

    WPos attrErrorPos();

    WurstModel getModel();

    void addError(String msg);

    void addWarning(String msg);

    ErrorHandler getErrorHandler();

    /**
     * The showErrors forms let a caller choose whether a failed lookup is reported; the
     * one-argument overloads further down take no such flag.
     */
    @Nullable TypeDef lookupType(String funcName, boolean showErrors);

    PackageLink lookupPackage(String funcName, boolean showErrors);

    NameLink lookupVar(String funcName, boolean showErrors);

    NameLink lookupVarNoConfig(String funcName, boolean showErrors);

    NameLink lookupMemberVar(WurstType receiver, String varName, boolean showErrors);

    ImmutableCollection<FuncLink> lookupFuncs(String name, boolean showErrors);

    ImmutableCollection<FuncLink> lookupFuncsNoConfig(String name, boolean showErrors);

    ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType type, String name, boolean showErrors);

    @Nullable TypeDef lookupType(String funcName);

    PackageLink lookupPackage(String funcName);

    NameLink lookupVar(String varName);

    NameLink lookupMemberVar(WurstType receiverType, String varName);

    ImmutableCollection<FuncLink> lookupFuncs(String name);

    ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType type, String name);

    ImmutableCollection<WPackage> attrUsedPackages();

    String description();

    String descriptionHtml();

    boolean isSubtreeOf(Element element);

    void prettyPrint(Spacer spacer, StringBuilder sb, int indent);

    /**
     * Returns a plain String, which is separate from the Identifier node that getPackagenameId
     * returns.
     */
    String getPackagename();

}
