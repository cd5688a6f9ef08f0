/*
 * Implements the EnumMembers list node by storing the parent link, enforcing that a list is
 * attached to at most one parent, and forwarding every attribute, lookup, error and printing call
 * to a static helper, passing this. clearAttributes walks into the members first and then clears
 * this node, which keeps nothing of its own. match and accept give double dispatch to matchers and
 * visitors. toString prints the members but stops adding them once the text passes 1000
 * characters.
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

class EnumMembersImpl extends EnumMembers {
    /**
     * Link to the enclosing node. It is null while the list is detached, which both setParent and
     * replaceBy check.
     */
    private Element parent;

    @Override
    public Element getParent() {
        return parent;
    }
    /**
     * Moving a list between trees takes two steps. Example: after setParent(A), a call to
     * setParent(B) throws, while setParent(null) followed by setParent(B) succeeds.
     */
    @Override
    public void setParent(Element parent) {
        // Setting null is always allowed, and a non-null parent is accepted only while none is
        // set. The failure is a java.lang.Error, so catch blocks for Exception do not catch it.
        if (parent != null && this.parent != null) {
            throw new Error("Cannot change parent of element " + getClass().getSimpleName() + ", as it is already used in another tree."
                    + "Use the copy method to create a new tree or remove the tree from its old parent or set the parent to null before moving the tree. ");
        }

        this.parent = parent;
    }

    /**
     * Swaps this node for other inside its parent's child slots. It throws if the list is
     * detached.
     */
    @Override
    public void replaceBy(Element other) {
        if (parent == null) {
            throw new RuntimeException("Node not attached to tree.");
        }
        // Finds this node by identity (==), not equals, so an equal but distinct sibling is never
        // replaced. If no slot holds this node, the method returns without changing anything.
        for (int i = 0; i < parent.size(); i++) {
            if (parent.get(i) == this) {
                parent.set(i, other);
                return;
            }
        }
    }

    /**
     * Parent-link hooks for members: one points a member at this list and the other detaches it
     * with null, which setParent always accepts.
     */
    @Override
    protected void other_setParentToThis(EnumMember t) {
        t.setParent(this);
    }
    @Override
    protected void other_clearParent(EnumMember t) {
        t.setParent(null);
    }
    /**
     * Generic Element setter narrowed to the member type. Passing anything that is not an
     * EnumMember fails with a ClassCastException before the list is touched.
     */
    @Override
    public Element set(int i, Element newElement) {
        return set(i, (EnumMember) newElement);
    }


    /**
     * Double dispatch: the matcher's case_EnumMembers runs with this node, and its result is
     * returned unchanged.
     */
    @Override
    public <T> T match(Element.Matcher<T> matcher) {
        return matcher.case_EnumMembers(this);
    }

    @Override
    public void match(Element.MatcherVoid matcher) {
        matcher.case_EnumMembers(this);
    }

    @Override
    public void accept(Element.Visitor v) {
        v.visit(this);
    }

    /**
     * Clears the members first and then this node, so every cached attribute in the subtree is
     * dropped.
     */
    @Override
    public void clearAttributes() {
        for (EnumMember child : this) {
            child.clearAttributes();
        }
        clearAttributesLocal();
    }
    /**
     * The list caches no attribute values of its own, so there is nothing to clear here.
     */
    @Override
    public void clearAttributesLocal() {
    }

    /**
     * Each attribute method hands this node to a static helper and returns its answer, so the
     * logic and any caching live in those helpers, not in this class.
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
     * Flagged lookups forward the showErrors argument unchanged to the matching NameResolution
     * method.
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

    /**
     * The one-argument overloads call the separate ...Short methods of NameResolution rather than
     * the flagged versions.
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
    public void prettyPrint(Spacer s, StringBuilder sb, int line) {
        PrettyPrinter.prettyPrint(this, s, sb, line);
    }




    /**
     * Builds "EnumMembers(" followed by the members' own toString texts joined by ", " and a
     * closing ")". An empty list gives "EnumMembers()".
     */
    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();
        result.append("EnumMembers(");
        boolean first = true;
        for (EnumMember i : this) {
            if (!first) {
                result.append(", ");
            }
            // The length check runs after the separator is added but before the next member is
            // appended, so the first member is always printed. Once the text exceeds 1000
            // characters, the output ends in ", ...)". A single long member can still push the
            // text far past 1000.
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
