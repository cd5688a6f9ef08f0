/*
 * Implements a parameter-list node of the syntax tree whose children are WParameter nodes. It
 * holds one piece of state, the parent link, and guards it so that a node belongs to at most one
 * tree. Most other methods hold no logic of their own: the match and accept methods send the node
 * to the matcher or visitor, and the attribute, lookup, error and printing methods pass this node
 * to static helpers that compute the answer. toString builds a bounded text form by walking the
 * children in order.
 */
package de.caltano.wurstscript.ast;

import com.google.common.collect.ImmutableCollection;

import de.caltano.wurstscript.attributes.AttrNearest;
import de.caltano.wurstscript.attributes.DescriptionHtml;
import de.caltano.wurstscript.attributes.PathDescription;
import de.caltano.wurstscript.attributes.UsedPackages;
import de.caltano.wurstscript.attributes.names.FuncLink;
import de.caltano.wurstscript.attributes.names.NameLink;
import de.caltano.wurstscript.attributes.names.NameResolution;
import de.caltano.wurstscript.attributes.names.PackageLink;
import de.caltano.wurstscript.attributes.prettyPrint.Spacer;
import de.caltano.wurstscript.parser.WPos;
import de.caltano.wurstscript.types.WurstType;

import org.eclipse.jdt.annotation.Nullable;

/**
 * The children are WParameter nodes, as the for-each loops and the cast in set show. List storage
 * and iteration come from WParameters.
 */
class WParametersImpl extends WParameters {
    /**
     * Back-link to the owning node, null while the node is detached. setParent guards it, and
     * replaceBy needs it.
     */
    private Element parent;

    public Element getParent() {
        return parent;
    }

    public void setParent(Element parent) {
        // Only a change from one non-null parent to another non-null parent is rejected, and
        // clearing with null always passes. So moving a node from A to B needs setParent(null)
        // first, and even setting the same parent A a second time throws.
        if (parent != null && this.parent != null) {
            throw new Error("Cannot change parent of element " + this.getClass().getSimpleName() +
                    ", as it is already used in another tree." +
                    "Use the copy method to create a new tree or remove the tree from its old parent or set the parent to null before moving the tree. ");
        }
        this.parent = parent;
    }

    public void replaceBy(Element other) {
        // A detached node has no slot to replace, so this fails at once instead of doing nothing.
        if (parent == null) {
            throw new RuntimeException("Node not attached to tree.");
        }
        // The search compares by identity, not equals, so an equal but distinct sibling is never
        // replaced, and only the first matching slot changes. If the parent holds this node at no
        // index, the loop ends with no change and no error.
        for (int i = 0; i < parent.size(); i++) {
            if (parent.get(i) == this) {
                parent.set(i, other);
                return;
            }
        }
    }

    /**
     * Passes this list to the child's setParent. Whether an already-owned child is rejected
     * depends on WParameter's own setParent.
     */
    protected void other_setParentToThis(WParameter t) {
        t.setParent(this);
    }

    protected void other_clearParent(WParameter t) {
        t.setParent(null);
    }

    /**
     * Bridges the generic Element signature to the typed overload. An argument that is not a
     * WParameter fails with ClassCastException before anything is stored.
     */
    @Override
    public Element set(int i, Element newElement) {
        return set(i, (WParameter) newElement);
    }

    /**
     * Double dispatch: the node picks its own case, so callers get behaviour specific to the node
     * without chains of instanceof checks.
     */
    @Override
    public <T> T match(Element.Matcher<T> matcher) {
        return matcher.case_WParameters(this);
    }

    @Override
    public void match(Element.MatcherVoid matcher) {
        matcher.case_WParameters(this);
    }

    @Override
    public void accept(Element.Visitor v) {
        v.visit(this);
    }

    @Override
    public void clearAttributes() {
        // Children are cleared before the local step, so one call clears the whole subtree under
        // this list.
        for (WParameter child : this) {
            child.clearAttributes();
        }
        clearAttributesLocal();
    }

    /**
     * This node keeps no attribute values of its own here, so the local step is empty.
     */
    @Override
    public void clearAttributesLocal() {
    }

    /**
     * From here on, each attribute method forwards this node to a static helper in one line.
     * Changing a result means changing the helper, not this class.
     */
    public boolean attrIsDynamicContext() {
        return de.caltano.wurstscript.attributes.IsDynamicContext.calculate(this);
    }

    public @Nullable PackageOrGlobal attrNearestPackage() {
        return AttrNearest.nearestPackage(this);
    }

    public @Nullable NamedScope attrNearestNamedScope() {
        return AttrNearest.nearestNamedScope(this);
    }

    public @Nullable WScope attrNearestScope() {
        return AttrNearest.nearestScope(this);
    }

    public String attrPathDescription() {
        return PathDescription.get(this);
    }

    public CompilationUnit attrCompilationUnit() {
        return AttrNearest.nearestCompilationUnit(this);
    }

    public @Nullable ClassDef attrNearestClassDef() {
        return AttrNearest.nearestClassDef(this);
    }

    public @Nullable ClassOrInterface attrNearestClassOrInterface() {
        return AttrNearest.nearestClassOrInterface(this);
    }

    public @Nullable ClassOrModule attrNearestClassOrModule() {
        return AttrNearest.nearestClassOrModule(this);
    }

    public @Nullable StructureDef attrNearestStructureDef() {
        return AttrNearest.nearestStructureDef(this);
    }

    public @Nullable FunctionImplementation attrNearestFuncDef() {
        return AttrNearest.nearestFuncDef(this);
    }

    public @Nullable ExprClosure attrNearestExprClosure() {
        return AttrNearest.nearestExprClosure(this);
    }

    public @Nullable ExprStatementsBlock attrNearestExprStatementsBlock() {
        return AttrNearest.nearestExprStatementsBlock(this);
    }

    public @Nullable NameDef tryGetNameDef() {
        return de.caltano.wurstscript.attributes.AttrNameDef.tryGetNameDef(this);
    }

    public WPos attrSource() {
        return de.caltano.wurstscript.attributes.AttrPos.getPos(this);
    }

    public WPos attrErrorPos() {
        return de.caltano.wurstscript.attributes.AttrPos.getErrorPos(this);
    }

    public WurstModel getModel() {
        return de.caltano.wurstscript.attributes.AttrImportedPackage.getModel(this);
    }

    /**
     * Errors and warnings are reported through ErrorHandling with this node as the subject.
     */
    public void addError(String msg) {
        de.caltano.wurstscript.attributes.ErrorHandling.addError(this, msg);
    }

    public void addWarning(String msg) {
        de.caltano.wurstscript.attributes.ErrorHandling.addWarning(this, msg);
    }

    public de.caltano.wurstscript.attributes.ErrorHandler getErrorHandler() {
        return de.caltano.wurstscript.attributes.ErrorHandling.getErrorHandler(this);
    }

    /**
     * Lookups with a showErrors flag pass it straight through to NameResolution. The shorter
     * overloads further down call separate Short helpers instead.
     */
    public @Nullable TypeDef lookupType(String name, boolean showErrors) {
        return NameResolution.lookupType(this, name, showErrors);
    }

    public PackageLink lookupPackage(String name, boolean showErrors) {
        return NameResolution.lookupPackage(this, name, showErrors);
    }

    public NameLink lookupVar(String name, boolean showErrors) {
        return NameResolution.lookupVar(this, name, showErrors);
    }

    public NameLink lookupVarNoConfig(String name, boolean showErrors) {
        return NameResolution.lookupVarNoConfig(this, name, showErrors);
    }

    public NameLink lookupMemberVar(WurstType receiverType, String name, boolean showErrors) {
        return NameResolution.lookupMemberVar(this, receiverType, name, showErrors);
    }

    public ImmutableCollection<FuncLink> lookupFuncs(String name, boolean showErrors) {
        return NameResolution.lookupFuncs(this, name, showErrors);
    }

    public ImmutableCollection<FuncLink> lookupFuncsNoConfig(String name, boolean showErrors) {
        return NameResolution.lookupFuncsNoConfig(this, name, showErrors);
    }

    public ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String name, boolean showErrors) {
        return NameResolution.lookupMemberFuncs(this, receiverType, name, showErrors);
    }

    public @Nullable TypeDef lookupType(String name) {
        return NameResolution.lookupTypeShort(this, name);
    }

    public PackageLink lookupPackage(String name) {
        return NameResolution.lookupPackageShort(this, name);
    }

    public NameLink lookupVar(String name) {
        return NameResolution.lookupVarShort(this, name);
    }

    public NameLink lookupMemberVar(WurstType receiverType, String name) {
        return NameResolution.lookupMemberVarShort(this, receiverType, name);
    }

    public ImmutableCollection<FuncLink> lookupFuncs(String name) {
        return NameResolution.lookupFuncsShort(this, name);
    }

    public ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String name) {
        return NameResolution.lookupMemberFuncsShort(this, receiverType, name);
    }

    public ImmutableCollection<WPackage> attrUsedPackages() {
        return UsedPackages.usedPackages(this);
    }

    public String description() {
        return de.caltano.wurstscript.attributes.Description.description(this);
    }

    public String descriptionHtml() {
        return DescriptionHtml.description(this);
    }

    @Override
    public boolean isSubtreeOf(Element other) {
        return de.caltano.wurstscript.attributes.SmallHelpers.isSubtreeOf(this, other);
    }

    @Override
    public void prettyPrint(Spacer spacer, StringBuilder sb, int indent) {
        de.caltano.wurstscript.attributes.prettyPrint.PrettyPrinter.prettyPrint(this, spacer, sb, indent);
    }

    @Override
    public String toString() {
        // The prefix is 12 characters, so the first parameter is always appended before the cap
        // can apply.
        StringBuilder result = new StringBuilder("WParameters(");
        boolean first = true;
        for (WParameter i : this) {
            if (!first) {
                result.append(", ");
            }
            // The cap is checked after the separator and before each parameter is appended, so the
            // text can run past 1000 by one parameter's length. For example, if the text is 1005
            // characters after two parameters, the third pass appends ", " and then "...", breaks,
            // and the closing ")" is still added.
            if (result.length() > 1000) {
                result.append("...");
                break;
            }
            result.append(i);
            // Set only after an append, so no separator comes before the first parameter.
            first = false;
        }
        result.append(")");
        return result.toString();
    }
}
