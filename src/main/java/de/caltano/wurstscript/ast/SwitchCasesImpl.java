/*
 * Concrete list of switch cases in the syntax tree. Element storage comes from AsgList and copying
 * from SwitchCases; this class adds the parent link, the two hooks that set or clear a case's
 * parent to this list, visitor and matcher dispatch, attribute clearing, and the delegating
 * attribute and lookup methods. Because each added case is made to point at this list through
 * SwitchCaseImpl's one-parent rule, the same case object cannot sit in two lists at once. toString
 * caps its output at roughly a thousand characters so a very long switch stays printable.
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

/**
 * Has no constructor of its own, so a new list starts empty and without a parent; SwitchCases.copy
 * builds its copies through this class.
 */
class SwitchCasesImpl extends SwitchCases {

    /**
     * Null until the list is stored in some parent element; replaceBy needs it.
     */
    private Element parent;

    public Element getParent() {
        return parent;
    }

    public void setParent(Element parent) {
        // Same one-parent rule as SwitchCaseImpl: a non-null parent is accepted only while none is
        // set, so moving this list first needs setParent(null).
        if (parent != null && this.parent != null) {
            throw new Error("Cannot change parent of element " + getClass().getSimpleName()
                    + ", as it is already used in another tree."
                    + "Use the copy method to create a new tree or remove the tree from its old "
                    + "parent or set the parent to null before moving the tree. ");
        }
        this.parent = parent;
    }

    @Override
    public void replaceBy(Element other) {
        if (parent == null) {
            throw new RuntimeException("Node not attached to tree.");
        }
        // Finds this list among the parent's children by identity and replaces it through the
        // parent's set; if no slot matches, nothing changes.
        for (int i = 0; i < parent.size(); i++) {
            if (parent.get(i) == this) {
                parent.set(i, other);
                return;
            }
        }
    }

    /**
     * Hook override that adopts a case into this list. It throws an Error if the case already has
     * a parent, which keeps a case from being shared between lists.
     */
    @Override
    protected void other_setParentToThis(de.caltano.wurstscript.ast.SwitchCase t) {
        t.setParent(this);
    }

    /**
     * Counterpart hook that releases a case, leaving it free to be added elsewhere.
     */
    @Override
    protected void other_clearParent(de.caltano.wurstscript.ast.SwitchCase t) {
        t.setParent(null);
    }

    @Override
    public de.caltano.wurstscript.ast.Element set(int i, de.caltano.wurstscript.ast.Element newElement) {
        // Bridges the generic Element setter to the typed SwitchCase overload; any other element
        // type fails the cast with a ClassCastException.
        return set(i, (de.caltano.wurstscript.ast.SwitchCase) newElement);
    }

    @Override
    public <T> T match(de.caltano.wurstscript.ast.Element.Matcher<T> matcher) {
        // Only the Element matcher family is overridden here, routing to case_SwitchCases.
        return matcher.case_SwitchCases(this);
    }

    @Override
    public void match(de.caltano.wurstscript.ast.Element.MatcherVoid matcher) {
        matcher.case_SwitchCases(this);
    }

    @Override
    public void accept(de.caltano.wurstscript.ast.Element.Visitor v) {
        // Double dispatch to the visitor's overload for SwitchCases; it does not visit the cases
        // by itself.
        v.visit(this);
    }

    @Override
    public void clearAttributes() {
        // Each case clears its own subtree, then the list clears its own state; an empty list only
        // runs the local step.
        for (SwitchCase child : this) {
            child.clearAttributes();
        }
        clearAttributesLocal();
    }

    @Override
    public void clearAttributesLocal() {
    }

    @Override
    public boolean attrIsDynamicContext() {
        // Every method from here to prettyPrint passes this list to a static helper; none of them
        // computes anything in this class.
        return IsDynamicContext.calculate(this);
    }


    /**
     * calculates the nearest Package upwards
     */
    @Override
    public @Nullable
    PackageOrGlobal attrNearestPackage() {
        return AttrNearest.nearestPackage(this);
    }

    /**
     * calculates the nearest NamedScope upwards
     */
    @Override
    public @Nullable
    NamedScope attrNearestNamedScope() {
        return AttrNearest.nearestNamedScope(this);
    }

    /**
     * calculates the nearest WScope upwards
     */
    @Override
    public @Nullable
    WScope attrNearestScope() {
        return AttrNearest.nearestScope(this);
    }

    /**
     * get a textual description of the path where this element is located
     */
    @Override
    public String attrPathDescription() {
        return PathDescription.get(this);
    }

    /**
     * traverses the ancestors upwards until a CompilationUnit is reached
     */
    @Override
    public de.caltano.wurstscript.ast.CompilationUnit attrCompilationUnit() {
        return AttrNearest.nearestCompilationUnit(this);
    }

    @Override
    public @Nullable
    ClassDef attrNearestClassDef() {
        return AttrNearest.nearestClassDef(this);
    }

    @Override
    public @Nullable
    ClassOrInterface attrNearestClassOrInterface() {
        return AttrNearest.nearestClassOrInterface(this);
    }

    @Override
    public @Nullable
    ClassOrModule attrNearestClassOrModule() {
        return AttrNearest.nearestClassOrModule(this);
    }

    @Override
    public @Nullable
    StructureDef attrNearestStructureDef() {
        return AttrNearest.nearestStructureDef(this);
    }

    @Override
    public @Nullable
    FunctionImplementation attrNearestFuncDef() {
        return AttrNearest.nearestFuncDef(this);
    }

    @Override
    public @Nullable
    ExprClosure attrNearestExprClosure() {
        return AttrNearest.nearestExprClosure(this);
    }

    /**
     * traverses the ancestors upwards until a ExprStatementsBlock is found
     */
    @Override
    public @Nullable
    ExprStatementsBlock attrNearestExprStatementsBlock() {
        return AttrNearest.nearestExprStatementsBlock(this);
    }

    /**
     * tries to get a NameDef attached to this element
     */
    @Override
    public @Nullable
    NameDef tryGetNameDef() {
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
    public de.caltano.wurstscript.ast.WurstModel getModel() {
        // The model is found through AttrImportedPackage, using this list's place in the tree.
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
    public @Nullable
    TypeDef lookupType(String name, boolean showErrors) {
        return NameResolution.lookupType(
                this,
                name,
                showErrors
                );
    }

    @Override
    public PackageLink lookupPackage(String name, boolean showErrors) {
        return NameResolution.lookupPackage(
                this,
                name,
                showErrors
                );
    }

    @Override
    public NameLink lookupVar(String name, boolean showErrors) {
        return NameResolution.lookupVar(
                this,
                name,
                showErrors
                );
    }

    @Override
    public NameLink lookupVarNoConfig(String name, boolean showErrors) {
        return NameResolution.lookupVarNoConfig(
                this,
                name,
                showErrors
                );
    }

    @Override
    public NameLink lookupMemberVar(
            WurstType receiverType,
            String name,
            boolean showErrors) {

        return NameResolution.lookupMemberVar(
                this,
                receiverType,
                name,
                showErrors
                );
    }

    @Override
    public ImmutableCollection<FuncLink> lookupFuncs(
            String name,
            boolean showErrors) {

        return NameResolution.lookupFuncs(
                this,
                name,
                showErrors
                );
    }

    @Override
    public ImmutableCollection<FuncLink> lookupFuncsNoConfig(
            String name,
            boolean showErrors) {

        return NameResolution.lookupFuncsNoConfig(
                this,
                name,
                showErrors
                );
    }

    @Override
    public ImmutableCollection<FuncLink> lookupMemberFuncs(
            WurstType receiverType,
            String name,
            boolean showErrors) {

        return NameResolution.lookupMemberFuncs(
                this,
                receiverType,
                name,
                showErrors
                );
    }

    @Override
    public @Nullable
    TypeDef lookupType(String name) {
        // The one-argument overloads use the separate *Short helpers rather than the showErrors
        // variants.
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
    public ImmutableCollection<FuncLink> lookupMemberFuncs(
            WurstType receiverType, String name) {
        return NameResolution.lookupMemberFuncsShort(this, receiverType, name);
    }

    @Override
    public ImmutableCollection<WPackage> attrUsedPackages() {
        // Used packages come from UsedPackages for the list as a whole, not by merging results
        // from each case here.
        return UsedPackages.usedPackages(this);
    }

    /**
     * Returns only a one line description without details. If possible, the
     * name of the element should be used and not a complete text replacement of
     * the element. Avoid using the directly the toString method of the element,
     * as it might contain infinite recursions.
     */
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
        PrettyPrinter.prettyPrint(
                this,
                spacer,
                sb,
                indent
        );
    }


    public String toString() {
        // Cases are printed with their own toString, so each entry includes its source,
        // expressions and statements.
        StringBuilder result = new StringBuilder("SwitchCases(");
        boolean first = true;
        for (de.caltano.wurstscript.ast.SwitchCase i : this) {
            // The separator goes in before the length check, so a cut-off result ends in ", ...)".
            if (!first) {
                result.append(", ");
            }
            // The limit is checked before each case is appended, so one long case can push the
            // text past 1000. Example: if the first case makes the text 1205 characters long, the
            // next pass appends ", " and "...", stops, and the result is the first case followed
            // by ", ...)".
            if (result.length() > 1000) {
                result.append("...");
                break;
            }
            result.append(i);
            // Cleared only after the first case is written, so no separator comes before it.
            first = false;
        }
        result.append(")");
        return result.toString();
    }

}
