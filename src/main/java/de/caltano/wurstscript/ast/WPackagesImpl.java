/*
 * Implements the list node that holds WPackage children in the syntax tree, keeping a single
 * parent link per node and forwarding nearly every query to static helpers in the attributes
 * packages with this node as the argument. Tree edits go through setParent and replaceBy: a node
 * may be attached to only one parent, so moving it means clearing the parent to null first. The
 * other_setParentToThis and other_clearParent hooks let the inherited list code attach or detach
 * each child as it is added or removed. Name lookups come in two forms: with a showErrors flag,
 * and shorter forms that call the Short variants.
 */
package de.caltano.wurstscript.ast;

import com.google.common.collect.ImmutableCollection;

import de.caltano.wurstscript.attributes.names.FuncLink;
import de.caltano.wurstscript.attributes.names.PackageLink;

import org.eclipse.jdt.annotation.Nullable;

@SuppressWarnings(value={"all"})
class WPackagesImpl extends WPackages {
    // The owning node; null while this list is detached, and replaceBy depends on it being set.
    private Element parent;

    @Override
    public Element getParent() {
        return this.parent;
    }

    @Override
    public void setParent(Element parent) {
        // A non-null parent is accepted only when none is set yet, so re-attaching fails even to
        // the same parent; null is always accepted, which is how a tree is detached before being
        // moved. For example, a list under A given setParent(B) throws, while setParent(null)
        // followed by setParent(B) succeeds.
        if ((parent != null) && (this.parent != null)) {
            // Throws Error rather than an exception, so ordinary catch blocks for Exception do not
            // hide a tree that is shared by mistake.
            throw new Error(
                "Cannot change parent of element " + this.getClass().getSimpleName()
                    + ", as it is already used in another tree."
                    + "Use the copy method to create a new tree or remove the tree from its old parent or set the parent to null before moving the tree. ");
        } else {
            this.parent = parent;
        }
    }

    // Finds this node in its parent by identity and puts other in that slot, returning after the
    // first match. It throws when detached; if the parent holds no reference to this node, nothing
    // changes and no error is raised.
    @Override
    public void replaceBy(Element other) {
        if (this.parent == null) {
            throw new RuntimeException("Node not attached to tree.");
        } else {
            for (int i = 0; i < this.parent.size(); i++) {
                // Uses == and not equals, so a structurally equal but distinct node in the parent
                // is never replaced by mistake.
                if (this.parent.get(i) == this) {
                    this.parent.set(i, other);
                    return;
                }
            }
        }
    }

    // Called when a child is added, so the child's setParent rule applies: a package that already
    // has a parent makes this throw.
    @Override
    protected void other_setParentToThis( WPackage t) {
        t.setParent(this);
    }

    // Called when a child is removed, clearing its parent so it can later be attached elsewhere.
    @Override
    protected void other_clearParent(WPackage t) {
        t.setParent(null);
    }

    // Untyped entry point that casts and calls the WPackage overload; an element of any other kind
    // fails with ClassCastException before the list changes.
    @Override
    public Element set(int i, Element newElement) {
        return set(
                i, (WPackage) newElement);
    }

    // Double dispatch: the matcher picks its WPackages case, so callers can branch on node kind
    // without instanceof checks.
    @Override
    public <T> T match(Element.Matcher<T> matcher) {
        return matcher.case_WPackages(this);
    }

    @Override
    public void match(Element.MatcherVoid matcher) {
        matcher.case_WPackages(this);
    }

    @Override
    public void accept(final Element.Visitor v) {
        v.visit(this);
    }

    // Clears the children first and then this node, so no cached value remains anywhere in the
    // subtree after one call.
    @Override
    public void clearAttributes() {
        for ( WPackage child : this) {
            child.clearAttributes();
        }
        clearAttributesLocal();
    }

    // Left empty because this class declares no cached attributes of its own.
    @Override
    public void clearAttributesLocal() {

    }

    @Override
    public boolean attrIsDynamicContext() {
        return de.caltano.wurstscript.attributes.IsDynamicContext.calculate(this);
    }

    /* (non-Javadoc)
     * @see de.caltano.wurstscript.ast.Element#attrNearestPackage */
    @Override
    public @Nullable PackageOrGlobal attrNearestPackage() {
        // Computed on every call by walking outward from this node; nothing is stored here, so
        // results follow later tree edits.
        return de.caltano.wurstscript.attributes.AttrNearest.nearestPackage(this);
    }

    /* (non-Javadoc)
     * @see de.caltano.wurstscript.ast.Element#attrNearestNamedScope */
    @Override
    public @Nullable NamedScope attrNearestNamedScope() {
        return de.caltano.wurstscript.attributes.AttrNearest.nearestNamedScope(this);
    }

    /* (non-Javadoc)
     * @see de.caltano.wurstscript.ast.Element#attrNearestScope */
    @Override
    public @Nullable WScope attrNearestScope() {
        return de.caltano.wurstscript.attributes.AttrNearest.nearestScope(this);
    }

    /* (non-Javadoc)
     * @see de.caltano.wurstscript.ast.Element#attrPathDescription */
    @Override
    public String attrPathDescription() {
        return de.caltano.wurstscript.attributes.PathDescription.get(this);
    }

    /* (non-Javadoc)
     * @see de.caltano.wurstscript.ast.Element#attrCompilationUnit */
    @Override
    public CompilationUnit attrCompilationUnit() {
        return de.caltano.wurstscript.attributes.AttrNearest.nearestCompilationUnit(this);
    }

    /* (non-Javadoc)
     * @see de.caltano.wurstscript.ast.Element#attrNearestClassDef */
    @Override
    public @Nullable ClassDef attrNearestClassDef() {
        return de.caltano.wurstscript.attributes.AttrNearest.nearestClassDef(this);
    }

    /* (non-Javadoc)
     * @see de.caltano.wurstscript.ast.Element#attrNearestClassOrInterface */
    @Override
    public @Nullable de.caltano.wurstscript.ast.ClassOrInterface attrNearestClassOrInterface() {
        return de.caltano.wurstscript.attributes.AttrNearest.nearestClassOrInterface(this);
    }

    /* (non-Javadoc)
     * @see de.caltano.wurstscript.ast.Element#attrNearestClassOrModule */
    @Override
    public @Nullable ClassOrModule attrNearestClassOrModule() {
        return de.caltano.wurstscript.attributes.AttrNearest.nearestClassOrModule(this);
    }

    /* (non-Javadoc)
     * @see de.caltano.wurstscript.ast.Element#attrNearestStructureDef */
    @Override
    public @Nullable StructureDef attrNearestStructureDef() {
        return de.caltano.wurstscript.attributes.AttrNearest.nearestStructureDef(this);
    }

    /* (non-Javadoc)
     * @see de.caltano.wurstscript.ast.Element#attrNearestFuncDef */
    @Override
    public @Nullable de.caltano.wurstscript.ast.FunctionImplementation attrNearestFuncDef() {
        return de.caltano.wurstscript.attributes.AttrNearest.nearestFuncDef(this);
    }

    /* (non-Javadoc)
     * @see de.caltano.wurstscript.ast.Element#attrNearestExprClosure */
    @Override
    public @Nullable de.caltano.wurstscript.ast.ExprClosure attrNearestExprClosure() {
        return de.caltano.wurstscript.attributes.AttrNearest.nearestExprClosure(this);
    }

    /* (non-Javadoc)
     * @see de.caltano.wurstscript.ast.Element#attrNearestExprStatementsBlock */
    @Override
    public @Nullable ExprStatementsBlock attrNearestExprStatementsBlock() {
        return de.caltano.wurstscript.attributes.AttrNearest.nearestExprStatementsBlock(this);
    }

    /* (non-Javadoc)
     * @see de.caltano.wurstscript.ast.Element#tryGetNameDef */
    @Override
    public @Nullable NameDef tryGetNameDef() {
        return de.caltano.wurstscript.attributes.AttrNameDef.tryGetNameDef(this);
    }

    // Position of this node in the source, as AttrPos computes it; attrErrorPos below may give a
    // different position for reporting problems.
    @Override
    public de.caltano.wurstscript.parser.WPos attrSource() {
        return de.caltano.wurstscript.attributes.AttrPos.getPos(this);
    }

    @Override
    public de.caltano.wurstscript.parser.WPos attrErrorPos() {
        return de.caltano.wurstscript.attributes.AttrPos.getErrorPos(this);
    }

    /* (non-Javadoc)
     * @see de.caltano.wurstscript.ast.Element#getModel */
    @Override
    public de.caltano.wurstscript.ast.WurstModel getModel() {
        // Reaches the model through the tree, so it depends on this list being attached by a chain
        // of parents.
        return de.caltano.wurstscript.attributes.AttrImportedPackage.getModel(this);
    }

    /* (non-Javadoc)
     * @see de.caltano.wurstscript.ast.Element#addError */
    @Override
    public void addError(String msg) {
        // Reports through ErrorHandling with this node as the location; addWarning below follows
        // the same path.
        de.caltano.wurstscript.attributes.ErrorHandling.addError(this,msg);
    }

    /* (non-Javadoc)
     * @see de.caltano.wurstscript.ast.Element#addWarning */
    @Override
    public void addWarning(String msg) {
        de.caltano.wurstscript.attributes.ErrorHandling.addWarning(this,msg);
    }

    /* (non-Javadoc)
     * @see de.caltano.wurstscript.ast.Element#getErrorHandler */
    @Override
    public de.caltano.wurstscript.attributes.ErrorHandler getErrorHandler() {
        return de.caltano.wurstscript.attributes.ErrorHandling.getErrorHandler(this);
    }

    /* (non-Javadoc)
     * @see de.caltano.wurstscript.ast.Element#lookupType */
    @Override
    public @Nullable TypeDef lookupType( String name, boolean showErrors) {
        // The showErrors flag is passed through to NameResolution, which decides whether a failed
        // lookup is reported.
        return de.caltano.wurstscript.attributes.names.NameResolution.lookupType(this,name,showErrors);
    }

    /* (non-Javadoc)
     * @see de.caltano.wurstscript.ast.Element#lookupPackage */
    @Override
    public PackageLink lookupPackage( String name, boolean showErrors) {
        return de.caltano.wurstscript.attributes.names.NameResolution.lookupPackage(this,name,showErrors);
    }

    /* (non-Javadoc)
     * @see de.caltano.wurstscript.ast.Element#lookupVar */
    @Override
    public de.caltano.wurstscript.attributes.names.NameLink lookupVar( String name, boolean showErrors) {
        return de.caltano.wurstscript.attributes.names.NameResolution.lookupVar(this,name,showErrors);
    }

    /* (non-Javadoc)
     * @see de.caltano.wurstscript.ast.Element#lookupVarNoConfig */
    @Override
    public de.caltano.wurstscript.attributes.names.NameLink lookupVarNoConfig( String name, boolean showErrors) {
        return de.caltano.wurstscript.attributes.names.NameResolution.lookupVarNoConfig(this,name,showErrors);
    }

    /* (non-Javadoc)
     * @see de.caltano.wurstscript.ast.Element#lookupMemberVar */
    @Override
    public de.caltano.wurstscript.attributes.names.NameLink lookupMemberVar( de.caltano.wurstscript.types.WurstType receiverType, String name, boolean showErrors) {
        return de.caltano.wurstscript.attributes.names.NameResolution.lookupMemberVar(this,receiverType,name,showErrors);
    }

    /* (non-Javadoc)
     * @see de.caltano.wurstscript.ast.Element#lookupFuncs */
    @Override
    public ImmutableCollection<FuncLink> lookupFuncs( String name, boolean showErrors) {
        return de.caltano.wurstscript.attributes.names.NameResolution.lookupFuncs(this,name,showErrors);
    }

    /* (non-Javadoc)
     * @see de.caltano.wurstscript.ast.Element#lookupFuncsNoConfig */
    @Override
    public ImmutableCollection<FuncLink> lookupFuncsNoConfig( String name, boolean showErrors) {
        return de.caltano.wurstscript.attributes.names.NameResolution.lookupFuncsNoConfig(this,name,showErrors);
    }

    /* (non-Javadoc)
     * @see de.caltano.wurstscript.ast.Element#lookupMemberFuncs */
    @Override
    public ImmutableCollection<FuncLink> lookupMemberFuncs( de.caltano.wurstscript.types.WurstType receiverType, String name, boolean showErrors) {
        return de.caltano.wurstscript.attributes.names.NameResolution.lookupMemberFuncs(this,receiverType,name,showErrors);
    }

    // The short form, with no showErrors flag, forwards to lookupTypeShort, as do the other
    // two-argument lookups to their Short variants.
    @Override
    public @Nullable TypeDef lookupType( String name) {
        return de.caltano.wurstscript.attributes.names.NameResolution.lookupTypeShort(this,name);
    }

    /* (non-Javadoc)
     * @see de.caltano.wurstscript.ast.Element#lookupPackage */
    @Override
    public PackageLink lookupPackage( String name) {
        return de.caltano.wurstscript.attributes.names.NameResolution.lookupPackageShort(this,name);
    }

    /* (non-Javadoc)
     * @see de.caltano.wurstscript.ast.Element#lookupVar */
    @Override
    public de.caltano.wurstscript.attributes.names.NameLink lookupVar( String name) {
        return de.caltano.wurstscript.attributes.names.NameResolution.lookupVarShort(this,name);
    }

    /* (non-Javadoc)
     * @see de.caltano.wurstscript.ast.Element#lookupMemberVar */
    @Override
    public de.caltano.wurstscript.attributes.names.NameLink lookupMemberVar( de.caltano.wurstscript.types.WurstType receiverType, String name) {
        return de.caltano.wurstscript.attributes.names.NameResolution.lookupMemberVarShort(this,receiverType,name);
    }

    /* (non-Javadoc)
     * @see de.caltano.wurstscript.ast.Element#lookupFuncs */
    @Override
    public ImmutableCollection<FuncLink> lookupFuncs( String name) {
        return de.caltano.wurstscript.attributes.names.NameResolution.lookupFuncsShort(this,name);
    }

    /* (non-Javadoc)
     * @see de.caltano.wurstscript.ast.Element#lookupMemberFuncs */
    @Override
    public ImmutableCollection<FuncLink> lookupMemberFuncs( de.caltano.wurstscript.types.WurstType receiverType, String name) {
        return de.caltano.wurstscript.attributes.names.NameResolution.lookupMemberFuncsShort(this,receiverType,name);
    }

    /* (non-Javadoc)
     * @see de.caltano.wurstscript.ast.Element#attrUsedPackages */
    @Override
    public ImmutableCollection<WPackage> attrUsedPackages() {
        return de.caltano.wurstscript.attributes.UsedPackages.usedPackages(this);
    }

    /* (non-Javadoc)
     * @see de.caltano.wurstscript.ast.Element#description */
    @Override
    public String description() {
        return de.caltano.wurstscript.attributes.Description.description(this);
    }

    /* (non-Javadoc)
     * @see de.caltano.wurstscript.ast.Element#descriptionHtml */
    @Override
    public String descriptionHtml() {
        return de.caltano.wurstscript.attributes.DescriptionHtml.description(this);
    }

    /* (non-Javadoc)
     * @see de.caltano.wurstscript.ast.Element#isSubtreeOf */
    @Override
    public boolean isSubtreeOf(Element other) {
        // Delegates to SmallHelpers with this node as the possible descendant and other as the
        // candidate root.
        return de.caltano.wurstscript.attributes.SmallHelpers.isSubtreeOf(this,other);
    }

    /* (non-Javadoc)
     * @see de.caltano.wurstscript.ast.Element#prettyPrint */
    @Override
    public void prettyPrint(de.caltano.wurstscript.attributes.prettyPrint.Spacer spacer, StringBuilder sb, int indent) {
        de.caltano.wurstscript.attributes.prettyPrint.PrettyPrinter.prettyPrint(this,spacer,sb,indent);
    }

    // Builds WPackages(a, b, ...) from the children's own toString; an empty list gives
    // WPackages().
    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();

        result.append("WPackages");
        result.append("(");

        // Tracks whether a separator is needed, so none is placed before the first child.
        boolean first = true;
        for (WPackage i : this) {
            if (!first) {
                result.append(", ");
            }
            // The length check runs after the separator and before the child is added, so a
            // cut-off list ends in ", ..." and the text can exceed 1000 characters by one child.
            // For example, at 1005 characters the next pass adds ", " and "..." and then stops.
            if (result.length() > 1000) {
                result.append("...");

                break;

            }

            result.append(i);

            first = false;

        }

        result.append(")");

        return result.toString();

    }


}
