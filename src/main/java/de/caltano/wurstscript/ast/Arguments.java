/*
 * Abstract tree node for an ordered list of Expr children that is also an Element, so it can sit
 * in the syntax tree and answer the same attribute, lookup and error queries as any other node.
 * The only concrete code here is copying: copy rebuilds the list as a new ArgumentsImpl holding a
 * copy of each expression, and copyWithRefs returns that same result. Every other member is an
 * Element method redeclared abstract, and ArgumentsImpl implements each one by forwarding to
 * shared helper classes.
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

public abstract class Arguments extends AsgList<Expr> implements Element {

    /**
     * Each child's own copy() result is added in iteration order, so every argument keeps its
     * position, and an empty list yields an empty ArgumentsImpl. The result is always an
     * ArgumentsImpl, whatever subclass this object is.
     */
    public Arguments copy() {
        Arguments result = new ArgumentsImpl();
        for (Expr elem : this) {
            result.add(elem.copy());
        }
        return result;
    }

    /**
     * Does nothing beyond copy(): the returned list is exactly what copy() produced.
     */
    public Arguments copyWithRefs() {
        Arguments res = copy();
        return res;
    }

    /**
     * From here on each Element method is redeclared abstract. In ArgumentsImpl every one passes
     * this node to a static helper, so results follow from the node's position in the tree.
     */
    @Override
    public abstract boolean attrIsDynamicContext();

    @Override
    public abstract @Nullable PackageOrGlobal attrNearestPackage();

    @Override
    public abstract @Nullable NamedScope attrNearestNamedScope();

    @Override
    public abstract @Nullable WScope attrNearestScope();

    @Override
    public abstract String attrPathDescription();

    @Override
    public abstract CompilationUnit attrCompilationUnit();

    @Override
    public abstract @Nullable ClassDef attrNearestClassDef();

    @Override
    public abstract @Nullable ClassOrInterface attrNearestClassOrInterface();

    @Override
    public abstract @Nullable ClassOrModule attrNearestClassOrModule();

    @Override
    public abstract @Nullable StructureDef attrNearestStructureDef();

    @Override
    public abstract @Nullable FunctionImplementation attrNearestFuncDef();

    @Override
    public abstract @Nullable ExprClosure attrNearestExprClosure();

    @Override
    public abstract @Nullable ExprStatementsBlock attrNearestExprStatementsBlock();

    @Override
    public abstract @Nullable NameDef tryGetNameDef();

    @Override
    public abstract WPos attrSource();

    @Override
    public abstract WPos attrErrorPos();

    @Override
    public abstract WurstModel getModel();

    @Override
    public abstract void addError(String msg);

    @Override
    public abstract void addWarning(String msg);

    @Override
    public abstract ErrorHandler getErrorHandler();

    /**
     * Lookups that take a showErrors flag. The overloads without the flag, further down, are
     * routed in ArgumentsImpl to separate Short helpers. lookupVarNoConfig and lookupFuncsNoConfig
     * exist only in this flagged form.
     */
    @Override
    public abstract @Nullable TypeDef lookupType(String name, boolean showErrors);

    @Override
    public abstract PackageLink lookupPackage(String name, boolean showErrors);

    @Override
    public abstract NameLink lookupVar(String name, boolean showErrors);

    @Override
    public abstract NameLink lookupVarNoConfig(String name, boolean showErrors);

    @Override
    public abstract NameLink lookupMemberVar(WurstType receiverType, String name, boolean showErrors);

    @Override
    public abstract ImmutableCollection<FuncLink> lookupFuncs(String name, boolean showErrors);

    @Override
    public abstract ImmutableCollection<FuncLink> lookupFuncsNoConfig(String name, boolean showErrors);

    @Override
    public abstract ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String name, boolean showErrors);

    @Override
    public abstract @Nullable TypeDef lookupType(String name);

    @Override
    public abstract PackageLink lookupPackage(String name);

    @Override
    public abstract NameLink lookupVar(String name);

    @Override
    public abstract NameLink lookupMemberVar(WurstType receiverType, String name);

    @Override
    public abstract ImmutableCollection<FuncLink> lookupFuncs(String name);

    @Override
    public abstract ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String name);

    @Override
    public abstract ImmutableCollection<WPackage> attrUsedPackages();

    @Override
    public abstract String description();

    @Override
    public abstract String descriptionHtml();

    @Override
    public abstract boolean isSubtreeOf(Element other);

    @Override
    public abstract void prettyPrint(Spacer spacer_, StringBuilder sb, int indent);

}
