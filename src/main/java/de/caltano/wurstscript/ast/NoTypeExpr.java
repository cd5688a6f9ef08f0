/*
 * Declares the AST node type NoTypeExpr, which is both an Element and an OptTypeExpr. Besides the
 * members shared with other node types, it declares two type attributes, attrTyp and attrTypRaw,
 * which NoSuperConstructorCall does not have. copy and copyWithRefs narrow their return type to
 * NoTypeExpr, so a copy can stand wherever this type is expected. The lookup, error, description
 * and printing methods keep their inherited signatures and are reached through the same overloads
 * as on other nodes.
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
 * AST-class for nodes of type NoTypeExpr
 */
public interface NoTypeExpr extends Element, OptTypeExpr {
    public Element getParent();
    
    /**
     * Narrowed to NoTypeExpr so that a copy can replace this node in any slot typed as NoTypeExpr
     * or OptTypeExpr without a cast.
     */
    @Override
    public NoTypeExpr copy();
    
    @Override
    public NoTypeExpr copyWithRefs();

    @Override
    public void clearAttributes();

    @Override
    public void clearAttributesLocal();

    /**
     * The two type attributes, attrTyp and attrTypRaw, both return a WurstType without a Nullable
     * mark, unlike the nearest-* attributes below.
     */
    @Override
    public WurstType attrTyp();

    @Override
    public WurstType attrTypRaw();

    @Override
    public boolean attrIsDynamicContext();

    /**
     * These results are marked Nullable, so callers must check for null before using the enclosing
     * package, scope or definition.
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
     * Each lookup comes with a showErrors flag here and as a shorter overload without it further
     * down. They return NameLink, PackageLink or collections of FuncLink, not the definitions
     * themselves.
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
     * Member lookups take the receiver type as well as the name.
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
