/*
 * Concrete argument-list node that stores a single parent link and answers every attribute,
 * lookup, error and printing query by passing itself to a static helper, so no computed value is
 * kept on the node. Children are linked through two list hooks that set or clear each Expr's
 * parent. setParent refuses to attach a node that already has a parent, so callers must detach or
 * copy a subtree before moving it. replaceBy swaps this node for another in its parent's child
 * slots, and toString prints the arguments with a length cap.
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

@SuppressWarnings("javadoc")
class ArgumentsImpl extends Arguments {

    /**
     * The only state besides the inherited child list. replaceBy treats null as not attached to
     * any tree.
     */
    private Element parent;

    public Element getParent() {
        return parent;
    }

    public void setParent(Element parent) {
        // A node has at most one parent, so attaching an already attached node throws Error, even
        // when the new parent is the same object. For example, setParent(a) followed by
        // setParent(a) fails, while setParent(a), setParent(null), setParent(b) succeeds. Passing
        // null is always accepted.
        if (parent != null && this.parent != null) {
            throw new Error("Cannot change parent of element " + this.getClass().getSimpleName() + ", as it is" +
                    " already used in another tree." +
                    "Use the copy method to create a new tree or remove the tree from its old parent or set the parent to null before moving" +
                    " the tree. ");
        }
        this.parent = parent;
    }

    @Override
    public void replaceBy(Element other) {
        // Without a parent there is no slot to replace, so this fails at once.
        if (parent == null) {
            throw new RuntimeException("Node not attached to tree.");
        }
        // Searches the parent's child slots by identity rather than equals and replaces only the
        // first match. If this node is not found there, the method returns without changing
        // anything.
        for (int i = 0; i < parent.size(); i++) {
            if (parent.get(i) == this) {
                parent.set(i, other);
                return;
            }
        }
    }

    /**
     * Hook for attaching a child: it makes this node the Expr's parent.
     */
    @Override
    protected void other_setParentToThis(Expr t) {
        t.setParent(this);
    }

    /**
     * Counterpart hook for removing a child: it resets the Expr's parent to null.
     */
    @Override
    protected void other_clearParent(Expr t) {
        t.setParent(null);
    }

    @Override
    public Element set(int i, Element newElement) {
        // Untyped entry point reached through Element, for example by replaceBy's parent.set call
        // when the parent is an argument list. The cast means a non-Expr element throws
        // ClassCastException before the list is touched.
        return set(i, (Expr) newElement);
    }

    @Override
    public <T> T match(Matcher<T> matcher) {
        // Double dispatch: the matcher's Arguments case is picked by this node's class, not by the
        // static type of the reference.
        return matcher.case_Arguments(this);
    }

    @Override
    public void match(MatcherVoid matcher) {
        matcher.case_Arguments(this);
    }

    @Override
    public void accept(Visitor v) {
        v.visit(this);
    }
 

    /**
     * Children are cleared before this node's own attributes. clearAttributesLocal is empty
     * because this class stores no attribute, so the call amounts to a recursive walk over the
     * arguments.
     */
    public void clearAttributes() {
        // clear attributes of children
        for (Expr child : this) {
            child.clearAttributes();
        }
        clearAttributesLocal();
    }

    public void clearAttributesLocal() {

    }

    /**
     * Like every attribute method below, this is computed on each call from the node's place in
     * the tree, because nothing is stored on this node.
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

    @Override
    public NameLink lookupVarNoConfig(String name, boolean showErrors) {
        return NameResolution.lookupVarNoConfig(this, name, showErrors);
    }

    @Override
    public NameLink lookupMemberVar(WurstType receiverType, String name, boolean showErrors) {
        return NameResolution.lookupMemberVar(this, receiverType,name, showErrors);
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
        return NameResolution.lookupMemberFuncs(this, receiverType,  name, showErrors);
    }

    /**
     * The flagless overloads go to distinct Short helpers instead of delegating to the flagged
     * versions above.
     */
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
        return NameResolution.lookupMemberVarShort(this, receiverType,  name);
    }

    @Override
    public ImmutableCollection<FuncLink> lookupFuncs(String name) {
        return NameResolution.lookupFuncsShort(this, name);
    }

    @Override
    public ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String name) {
        return NameResolution.lookupMemberFuncsShort(this, receiverType,  name);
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
    public void prettyPrint(Spacer spacer_, StringBuilder sb, int indent) {
        PrettyPrinter.prettyPrint(this, spacer_, sb, indent);
    }

    /**
     * Output looks like Arguments(a, b). The length check runs after the separator is appended, so
     * once the text passes 1000 characters it ends in ", ...)". For example, if the text is 1200
     * long after two elements, the third pass appends ", " and then "..." and stops. The limit is
     * soft: an element that crosses 1000 characters is still printed whole.
     */
    @Override
    public String toString() {
        StringBuilder result = new StringBuilder("Arguments(");
        boolean first = true;
        for (Expr i : this) {
            if (!first) {
                result.append(", ");
            }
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
