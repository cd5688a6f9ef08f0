/*
 * Concrete tree node for a list of WShortParameter children. It keeps a single parent pointer,
 * attaches and detaches children through two hooks, and answers most attribute, lookup, error and
 * printing queries by passing itself to a static helper from the attributes packages. The parent
 * pointer is its only state. setParent guards it so that one node cannot sit in two trees, and
 * replaceBy uses it to find and overwrite this node's slot in the parent. match and accept give
 * matchers and visitors a typed entry point, and toString renders the children with a size cap.
 */
package de.caltano.wurstscript.ast;

import com.google.common.collect.ImmutableCollection;

import de.caltano.wurstscript.attributes.AttrImportedPackage;
import de.caltano.wurstscript.attributes.AttrNameDef;
import de.caltano.wurstscript.attributes.AttrNearest;
import de.caltano.wurstscript.attributes.AttrPos;
import de.caltano.wurstscript.attributes.Description;
import de.caltano.wurstscript.attributes.DescriptionHtml;
import de.caltano.wurstscript.attributes.ErrorHandler;
import de.caltano.wurstscript.attributes.ErrorHandling;
import de.caltano.wurstscript.attributes.IsDynamicContext;
import de.caltano.wurstscript.attributes.PathDescription;
import de.caltano.wurstscript.attributes.SmallHelpers;
import de.caltano.wurstscript.attributes.UsedPackages;
import de.caltano.wurstscript.attributes.names.FuncLink;
import de.caltano.wurstscript.attributes.names.NameLink;
import de.caltano.wurstscript.attributes.names.NameResolution;
import de.caltano.wurstscript.attributes.names.PackageLink;
import de.caltano.wurstscript.attributes.prettyPrint.PrettyPrinter;
import de.caltano.wurstscript.attributes.prettyPrint.Spacer;
import de.caltano.wurstscript.parser.WPos;
import de.caltano.wurstscript.types.WurstType;

import org.eclipse.jdt.annotation.Nullable;

class WShortParametersImpl extends WShortParameters {

    /**
     * Back-pointer to the containing element, null while the node is detached; only setParent
     * writes it.
     */
    private Element parent;

    @Override
    public Element getParent() {
        return parent;
    }

    @Override
    public void setParent(Element parent) {
        // Moving from one non-null parent straight to another is refused, so the node must first
        // be detached with setParent(null) or copied. Setting the same parent a second time also
        // throws, since only nullness is checked. Passing null is always accepted and detaches the
        // node.
        if (parent != null && this.parent != null) {
            // This throws Error rather than an Exception subclass, so handlers that catch
            // Exception do not intercept it.
            throw new Error("Cannot change parent of element "
                + getClass().getSimpleName()
                + ", as it is already used in another tree."
                + "Use the copy method to create a new tree or remove the tree from its old parent or set the parent to null before moving the tree. ");
        }
        this.parent = parent;
    }

    @Override
    public void replaceBy(Element other) {
        // Replacement works through the parent's child slots, so a detached node fails at once.
        if (parent == null) throw new RuntimeException("Node not attached to tree.");
        // The scan compares by identity (==), not equals, so an equal but distinct sibling is
        // never overwritten. Only the first slot holding this node is replaced, and if no slot
        // holds it the method returns with nothing changed.
        for (int i = 0; i < parent.size(); i++) {
            if (parent.get(i) == this) {
                parent.set(i, other);
                return;
            }
        }
    }

    @Override
    protected void other_setParentToThis(WShortParameter t) {
        // Hook for attaching a child: it passes this list to the child as its new parent.
        t.setParent(this);
    }

    @Override
    protected void other_clearParent(WShortParameter t) {
        // Counterpart hook that detaches a child by setting its parent to null, which lets the
        // child be attached elsewhere afterwards.
        t.setParent(null);
    }

    @Override
    public Element set(int i, Element newElement) {
        // Generic Element entry point narrowed to the typed set overload. An element that is not a
        // WShortParameter fails with ClassCastException before anything is stored.
        return set(i, (WShortParameter) newElement);
    }

    @Override
    public <T> T match(Element.Matcher<T> matcher) {
        // Double dispatch: the matcher runs its WShortParameters case, so callers get a typed node
        // without instanceof checks.
        return matcher.case_WShortParameters(this);
    }

    @Override
    public void match(Element.MatcherVoid matcher) {
        matcher.case_WShortParameters(this);
    }

    @Override
    public void accept(Element.Visitor v) {
        v.visit(this);
    }

    @Override
    public void clearAttributes() {
        // Children are cleared first and then this node; the order has no effect here because
        // clearAttributesLocal does nothing.
        for (WShortParameter child : this) {
            child.clearAttributes();
        }
        clearAttributesLocal();
    }

    /**
     * Nothing to reset: the only field is the parent pointer, which is tree structure rather than
     * a cached attribute.
     */
    @Override
    public void clearAttributesLocal() {
    }

    /**
     * From here down, each query delegates to a static helper with this node as the starting
     * point, so the behaviour lives in the attributes package and this class only routes the call.
     */
    @Override
    public boolean attrIsDynamicContext() {
        return IsDynamicContext.calculate(this);
    }

    @Override
    public @Nullable PackageOrGlobal attrNearestPackage() {
        return AttrNearest.nearestPackage(this);
    }

    @Override
    public @Nullable NamedScope attrNearestNamedScope() {
        return AttrNearest.nearestNamedScope(this);
    }

    @Override
    public @Nullable WScope attrNearestScope() {
        return AttrNearest.nearestScope(this);
    }

    @Override
    public String attrPathDescription() {
        return PathDescription.get(this);
    }

    @Override
    public CompilationUnit attrCompilationUnit() {
        return AttrNearest.nearestCompilationUnit(this);
    }

    @Override
    public @Nullable ClassDef attrNearestClassDef() {
        return AttrNearest.nearestClassDef(this);
    }

    @Override
    public @Nullable ClassOrInterface attrNearestClassOrInterface() {
        return AttrNearest.nearestClassOrInterface(this);
    }

    @Override
    public @Nullable ClassOrModule attrNearestClassOrModule() {
        return AttrNearest.nearestClassOrModule(this);
    }

    @Override
    public @Nullable StructureDef attrNearestStructureDef() {
        return AttrNearest.nearestStructureDef(this);
    }

    @Override
    public @Nullable FunctionImplementation attrNearestFuncDef() {
        return AttrNearest.nearestFuncDef(this);
    }

    @Override
    public @Nullable ExprClosure attrNearestExprClosure() {
        return AttrNearest.nearestExprClosure(this);
    }

    @Override
    public @Nullable ExprStatementsBlock attrNearestExprStatementsBlock() {
        return AttrNearest.nearestExprStatementsBlock(this);
    }

    @Override
    public @Nullable NameDef tryGetNameDef() {
        return AttrNameDef.tryGetNameDef(this);
    }

    @Override
    public WPos attrSource() {
        return AttrPos.getPos(this);
    }

    @Override
    public WPos attrErrorPos() {
        return AttrPos.getErrorPos(this);
    }

    @Override
    public WurstModel getModel() {
        return AttrImportedPackage.getModel(this);
    }

    @Override
    public void addError(String msg) {
        ErrorHandling.addError(this, msg);
    }

    @Override
    public void addWarning(String msg) {
        ErrorHandling.addWarning(this, msg);
    }

    @Override
    public ErrorHandler getErrorHandler() {
        return ErrorHandling.getErrorHandler(this);
    }

    /**
     * Overloads that take showErrors pass the flag through unchanged. The overloads without it go
     * to the separate Short helpers in NameResolution.
     */
    @Override
    public @Nullable TypeDef lookupType(String name, boolean showErrors) {
        return NameResolution.lookupType(this, name, showErrors);
    }

    @Override
    public PackageLink lookupPackage(String name, boolean showErrors) {
        return NameResolution.lookupPackage(this, name, showErrors);
    }

    @Override
    public NameLink lookupVar(String name, boolean showErrors) {
        return NameResolution.lookupVar(this, name, showErrors);
    }

    /**
     * The NoConfig variants call their own NameResolution entry points, separate from those behind
     * lookupVar and lookupFuncs.
     */
    @Override
    public NameLink lookupVarNoConfig(String name, boolean showErrors) {
        return NameResolution.lookupVarNoConfig(this, name, showErrors);
    }

    @Override
    public NameLink lookupMemberVar(WurstType receiverType, String name, boolean showErrors) {
        return NameResolution.lookupMemberVar(this, receiverType, name, showErrors);
    }

    @Override
    public ImmutableCollection<FuncLink> lookupFuncs(String name, boolean showErrors) {
        return NameResolution.lookupFuncs(this, name, showErrors);
    }

    @Override
    public ImmutableCollection<FuncLink> lookupFuncsNoConfig(String name, boolean showErrors) {
        return NameResolution.lookupFuncsNoConfig(this, name, showErrors);
    }

    @Override
    public ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String name, boolean showErrors) {
        return NameResolution.lookupMemberFuncs(this, receiverType, name, showErrors);
    }

    @Override
    public @Nullable TypeDef lookupType(String name) {
        return NameResolution.lookupTypeShort(this, name);
    }

    @Override
    public PackageLink lookupPackage(String name) {
        return NameResolution.lookupPackageShort(this, name);
    }

    @Override
    public NameLink lookupVar(String name) {
        return NameResolution.lookupVarShort(this, name);
    }

    @Override
    public NameLink lookupMemberVar(WurstType receiverType, String name) {
        return NameResolution.lookupMemberVarShort(this, receiverType, name);
    }

    @Override
    public ImmutableCollection<FuncLink> lookupFuncs(String name) {
        return NameResolution.lookupFuncsShort(this, name);
    }

    @Override
    public ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String name) {
        return NameResolution.lookupMemberFuncsShort(this, receiverType, name);
    }

    @Override
    public ImmutableCollection<WPackage> attrUsedPackages() {
        return UsedPackages.usedPackages(this);
    }

    @Override
    public String description() {
        return Description.description(this);
    }

    @Override
    public String descriptionHtml() {
        return DescriptionHtml.description(this);
    }

    @Override
    public boolean isSubtreeOf(Element other) {
        return SmallHelpers.isSubtreeOf(this, other);
    }

    @Override
    public void prettyPrint(Spacer spacer, StringBuilder sb, int indent) {
        PrettyPrinter.prettyPrint(this, spacer, sb, indent);
    }

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder("WShortParameters(");
        // first suppresses the separator before the initial child.
        boolean first = true;
        for (WShortParameter i : this) {
            if (!first) {
                result.append(", ");
            }
            // The cap is checked after the separator and before the child's text, so one long
            // child can push the result well past 1000 characters. Once the length is over the
            // cap, "..." is appended and the loop stops. Example: children a and b give
            // "WShortParameters(a, b)", while a long list ends in ", ...)".
            if (result.length() > 1000) {
                result.append("...");
                break;
            }
            result.append(i);
            first = false;
        }
        // The closing parenthesis is appended even when the output was truncated.
        result.append(")");
        return result.toString();
    }

}
