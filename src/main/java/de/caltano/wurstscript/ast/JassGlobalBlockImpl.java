/*
 * Concrete node for a block of JASS globals. It stores its parent link, keeps its GlobalVarDef
 * children's parent pointers in step through the list hooks, and forwards every attribute, lookup,
 * error, translation and printing request to a static helper class with itself as the argument. It
 * has no field besides the parent, so each attr call recomputes through its helper, and clearing
 * attributes only has to recurse into the children. Moving the node between trees has to follow
 * setParent's rule: detach it by setting the parent to null before attaching it elsewhere.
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
import de.caltano.wurstscript.translation.imtranslation.ImTranslator;
import de.caltano.wurstscript.translation.imtranslation.TLDTranslation;
import de.caltano.wurstscript.types.WurstType;

import org.eclipse.jdt.annotation.Nullable;

class JassGlobalBlockImpl extends JassGlobalBlock {

    /**
     * The tree element that owns this block; null while the block is detached.
     */
    private Element parent;

    @Override
    public Element getParent() {
        return parent;
    }

    @Override
    public void setParent(Element parent) {
        // Attaching to a new parent while one is already set is refused with an Error, not an
        // exception; the first attachment and any reset to null always succeed.
        if (parent != null && this.parent != null) {
            throw new Error("Cannot change parent of element " + this.getClass().getSimpleName()
                    + ", as it is already used in another tree."
                    + "Use the copy method to create a new tree "
                    + "or remove the tree from its old parent or "
                    + "set the parent to null before moving the tree. ");
        }
        this.parent = parent;
    }

    @Override
    public void replaceBy(Element other) {
        // replaceBy needs the parent to find this node's slot, so a detached node cannot be
        // replaced.
        if (parent == null) {
            throw new RuntimeException("Node not attached to tree.");
        }
        // Finds the slot by identity (==), not equals, so an equal but distinct sibling is never
        // taken for this node; if no slot holds this node, nothing changes.
        for (int i = 0; i < parent.size(); i++) {
            if (parent.get(i) == this) {
                // The parent's set swaps in the replacement at the found index, and the immediate
                // return means only the first matching slot is replaced.
                parent.set(i, other);
                return;
            }
        }
    }

    @Override
    protected void other_setParentToThis(GlobalVarDef t) {
        // List hook override that gives a child this block as its parent.
        t.setParent(this);
    }

    @Override
    protected void other_clearParent(GlobalVarDef t) {
        // Counterpart hook that resets a child's parent to null, so the child no longer points
        // back at this block.
        t.setParent(null);
    }

    @Override
    public Element set(int i, Element newElement) {
        // Bridges the untyped Element setter to the typed list setter; an argument that is not a
        // GlobalVarDef fails with ClassCastException at the cast.
        return this.set(i, (GlobalVarDef) newElement);
    }

    @Override
    public <T> T match(JassToplevelDeclaration.Matcher<T> matcher) {
        // Every matcher family dispatches to its case_JassGlobalBlock branch, so callers can
        // branch on node kind without instanceof checks.
        return matcher.case_JassGlobalBlock(this);
    }

    @Override
    public void match(JassToplevelDeclaration.MatcherVoid matcher) {
        matcher.case_JassGlobalBlock(this);
    }

    @Override
    public <T> T match(Element.Matcher<T> matcher) {
        return matcher.case_JassGlobalBlock(this);
    }

    @Override
    public void match(Element.MatcherVoid matcher) {
        matcher.case_JassGlobalBlock(this);
    }

    @Override
    public <T> T match(TopLevelDeclaration.Matcher<T> matcher) {
        return matcher.case_JassGlobalBlock(this);
    }

    @Override
    public void match(TopLevelDeclaration.MatcherVoid matcher) {
        matcher.case_JassGlobalBlock(this);
    }

    @Override
    public void accept(Element.Visitor v) {
        // Double dispatch: the visit overload for this node's type is chosen by the visitor.
        v.visit(this);
    }

    /**
     * clear all existing attributes so that they are recomputed the next time they are
     * needed
     */
    @Override
    public void clearAttributes() {

        // Children are cleared first, then this node; the local step is empty because this class
        // stores no attribute fields.
        for (GlobalVarDef child : this) {
            child.clearAttributes();
        }
        clearAttributesLocal();
    }

    /**
     * clear only attributes of this element, and not of any of its children so that
     * they are recomputed the next time they are needed
     */
    @Override
    public void clearAttributesLocal() {}

    @Override
    public boolean attrIsDynamicContext() {
        // From here on each attribute is computed on demand by a helper class with this node as
        // argument; no result is kept in a field.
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
    public void imTranslateTLD(ImTranslator translator) {
        // Top-level translation is performed by TLDTranslation, given this block and the caller's
        // translator.
        TLDTranslation.translate(this, translator);
    }

    @Override
    public void addError(String msg) {
        // Errors and warnings are reported through ErrorHandling with this node passed as the
        // element they concern.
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
        // Flagged lookups pass showErrors unchanged to NameResolution, with this block as the
        // context of the lookup.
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

    @Override
    public @Nullable TypeDef lookupType(String name) {
        // Unflagged overloads call NameResolution's *Short variants rather than the flagged
        // methods with a fixed flag.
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
    public void prettyPrint(Spacer s, StringBuilder sb, int l) {
        PrettyPrinter.prettyPrint(this, s, sb, l);
    }

    @Override
    public String toString() {
        // Renders the block as JassGlobalBlock(child, child, ...) from each child's toString; an
        // empty block gives JassGlobalBlock().
        final StringBuilder result = new StringBuilder();
        result.append("JassGlobalBlock");
        result.append('(');

        boolean first = true;
        for (final GlobalVarDef i : this) {
            if (!first) {
                result.append(", ");
            }
            // The length check runs after the separator and before the next child, so a truncated
            // result ends with ", ...)". The limit is only approximate, because a single long
            // child can push the length well past 1000 before the next check. Example: if the text
            // is 1005 characters after three children, the fourth pass appends ", " and then "..."
            // and stops.
            if (result.length() > 1000) {
                result.append("...");
                break;
            }
            result.append(i);

            first = false;
        }

        result.append(')');
        return result.toString();
    }
}
