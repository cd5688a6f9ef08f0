/*
 * Declares a node type that is both an Element and a TypeParamConstraints. It restates the
 * inherited tree, attribute and lookup methods so the whole contract of this type is visible in
 * one place. The only change to those signatures is on copy and copyWithRefs, whose results are
 * typed as this interface so callers need no cast. NoTypeParamConstraintsImpl supplies the
 * implementation.
 */
package de.caltano.wurstscript.ast;

import com.google.common.collect.ImmutableCollection;

import org.eclipse.jdt.annotation.Nullable;

public interface NoTypeParamConstraints extends Element, TypeParamConstraints {
    @Override
    Element getParent();

    
    /**
     * The return type is narrowed so that a copy of this node is again a NoTypeParamConstraints
     * and not just an Element; copyWithRefs below is narrowed the same way.
     */
    @Override
    NoTypeParamConstraints copy();

    @Override
    NoTypeParamConstraints copyWithRefs();

    /**
     * This type declares no memoized attribute, so in NoTypeParamConstraintsImpl both clear
     * methods end up doing nothing.
     */
    @Override
    void clearAttributes();

    @Override
    void clearAttributesLocal();



    @Override
    boolean attrIsDynamicContext();

    @Override
    @Nullable PackageOrGlobal attrNearestPackage();

    @Override
    @Nullable NamedScope attrNearestNamedScope();

    @Override
    @Nullable WScope attrNearestScope();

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
    de.caltano.wurstscript.parser.WPos attrSource();

    @Override
    de.caltano.wurstscript.parser.WPos attrErrorPos();

    @Override
    de.caltano.wurstscript.ast.WurstModel getModel();

    @Override
    void addError(String msg);

    @Override
    void addWarning(String msg);

    @Override
    de.caltano.wurstscript.attributes.ErrorHandler getErrorHandler();

    /**
     * Each lookup comes in two overloads, one taking a showErrors flag and one without it. In the
     * implementation these reach different NameResolution entry points.
     */
    @Override
    @Nullable TypeDef lookupType(String name, boolean showErrors);

    @Override
    de.caltano.wurstscript.attributes.names.PackageLink lookupPackage(String name, boolean showErrors);

    @Override
    de.caltano.wurstscript.attributes.names.NameLink lookupVar(String name, boolean showErrors);

    @Override
    de.caltano.wurstscript.attributes.names.NameLink lookupVarNoConfig(String name, boolean showErrors);

    @Override
    de.caltano.wurstscript.attributes.names.NameLink lookupMemberVar(de.caltano.wurstscript.types.WurstType receiverType, String name, boolean showErrors);

    @Override
    ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupFuncs(String name, boolean showErrors);

    @Override
    ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupFuncsNoConfig(String name, boolean showErrors);

    @Override
    ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupMemberFuncs(de.caltano.wurstscript.types.WurstType receiverType, String name, boolean showErrors);

    @Override
    @Nullable TypeDef lookupType(String name);

    @Override
    de.caltano.wurstscript.attributes.names.PackageLink lookupPackage(String name);

    @Override
    de.caltano.wurstscript.attributes.names.NameLink lookupVar(String name);

    @Override
    de.caltano.wurstscript.attributes.names.NameLink lookupMemberVar(de.caltano.wurstscript.types.WurstType receiverType, String name);

    @Override
    ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupFuncs(String name);

    @Override
    ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupMemberFuncs(de.caltano.wurstscript.types.WurstType receiverType, String name);

    @Override
    ImmutableCollection<WPackage> attrUsedPackages();

    @Override
    String description();

    @Override
    String descriptionHtml();

    @Override
    boolean isSubtreeOf(Element other);

    /**
     * Writes into the supplied StringBuilder at the given indent instead of returning a String.
     */
    @Override
    void prettyPrint(de.caltano.wurstscript.attributes.prettyPrint.Spacer spacer, StringBuilder sb, int indent);

}
