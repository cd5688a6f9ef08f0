/*
 * Declares the AST node type NoSuperConstructorCall, which is both an Element and a
 * SuperConstructorCall; its implementation has no children and holds only a parent link. The
 * interface mostly redeclares inherited members so they appear on this type directly. copy and
 * copyWithRefs narrow their return type to NoSuperConstructorCall. The attribute, lookup, error
 * and printing methods keep their inherited signatures. Code that holds a general
 * SuperConstructorCall can branch to this variant through the SuperConstructorCall matchers that
 * NoSuperConstructorCallImpl implements.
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

/**
 * AST-class for nodes of type NoSuperConstructorCall
 */
public interface NoSuperConstructorCall extends Element, SuperConstructorCall {
    /**
     * Gives the node this one is attached to; in NoSuperConstructorCallImpl this is the stored
     * parent field, which stays null until setParent is called with a non-null element.
     */
    public Element getParent();
    
    /**
     * Narrowed to NoSuperConstructorCall so that a copy can be placed wherever this node type is
     * expected without a cast.
     */
    @Override
    public NoSuperConstructorCall copy();
    
    @Override
    public NoSuperConstructorCall copyWithRefs();

    @Override
    public void clearAttributes();

    @Override
    public void clearAttributesLocal();

    @Override
    public boolean attrIsDynamicContext();

    /**
     * The nearest-* attributes are marked Nullable, so every caller must handle a null result
     * before using the enclosing package, scope, class, function or block.
     */
    @Override
    public @Nullable PackageOrGlobal attrNearestPackage();

    @Override
    public @Nullable NamedScope attrNearestNamedScope();

    @Override
    public @Nullable WScope attrNearestScope();

    @Override
    public String attrPathDescription();

    @Override
    public CompilationUnit attrCompilationUnit();

    @Override
    public @Nullable ClassDef attrNearestClassDef();

    @Override
    public @Nullable ClassOrInterface attrNearestClassOrInterface();

    @Override
    public @Nullable ClassOrModule attrNearestClassOrModule();

    @Override
    public @Nullable StructureDef attrNearestStructureDef();

    @Override
    public @Nullable FunctionImplementation attrNearestFuncDef();

    @Override
    public @Nullable ExprClosure attrNearestExprClosure();

    @Override
    public @Nullable ExprStatementsBlock attrNearestExprStatementsBlock();

    @Override
    public @Nullable NameDef tryGetNameDef();

    @Override
    public WPos attrSource();

    @Override
    public WPos attrErrorPos();

    @Override
    public WurstModel getModel();

    @Override
    public void addError(String msg);

    @Override
    public void addWarning(String msg);

    @Override
    public ErrorHandler getErrorHandler();

    /**
     * Lookups come in two forms: these take a showErrors flag, and the overloads further down omit
     * it, which the implementation routes to NameResolution's Short variants.
     */
    @Override
    public @Nullable TypeDef lookupType(String name, boolean showErrors);

    @Override
    public PackageLink lookupPackage(String name, boolean showErrors);

    @Override
    public NameLink lookupVar(String name, boolean showErrors);

    @Override
    public NameLink lookupVarNoConfig(String name, boolean showErrors);

    /**
     * Member lookups need the receiver type in addition to the name, and return a link rather than
     * the definition itself.
     */
    @Override
    public NameLink lookupMemberVar(WurstType receiverType, String name, boolean showErrors);

    @Override
    public ImmutableCollection<FuncLink> lookupFuncs(String name, boolean showErrors);

    @Override
    public ImmutableCollection<FuncLink> lookupFuncsNoConfig(String name, boolean showErrors);

    @Override
    public ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String name, boolean showErrors);

    @Override
    public @Nullable TypeDef lookupType(String name);

    @Override
    public PackageLink lookupPackage(String name);

    @Override
    public NameLink lookupVar(String name);

    @Override
    public NameLink lookupMemberVar(WurstType receiverType, String name);

    @Override
    public ImmutableCollection<FuncLink> lookupFuncs(String name);

    @Override
    public ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String name);

    @Override
    public ImmutableCollection<WPackage> attrUsedPackages();

    @Override
    public String description();

    @Override
    public String descriptionHtml();

    @Override
    public boolean isSubtreeOf(Element other);

    /**
     * Appends this node's source form to sb at the given indent, with spacing decided by spacer.
     */
    @Override
    public void prettyPrint(Spacer spacer, StringBuilder sb, int indent);

}
