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

import java.util.function.Consumer;

import org.eclipse.jdt.annotation.Nullable;

/**
 * Syntax-tree node for the default case of a switch: the statement block is child 0. The source
 * position is kept alongside but is not a child. Every node has at most one parent, and that link
 * is set and checked through setParent.
 */
class SwitchDefaultCaseStatementsImpl implements SwitchDefaultCaseStatements {
    private Element parent;
    private WPos source;
    private WStatements stmts;

    /**
     * Both parts are required. The block gets this node as parent, so it must be detached when
     * passed in, or setParent throws an Error.
     */
    SwitchDefaultCaseStatementsImpl(
        WPos source,
        WStatements stmts) {


        if (source == null) {
            throw new IllegalArgumentException("Element source must not be null.");

        }

        if (stmts == null) {
            throw new IllegalArgumentException("Element stmts must not be null.");

        }

        this.source = source;
        this.stmts = stmts;
        // The child is linked only after the fields are set, so a failing setParent never
        // leaves a field unset.
        stmts.setParent(this);
    }

    @Override
    public Element getParent() {
        return parent;
    }

    /**
     * Attaching is allowed only while the current parent is null. Passing null always succeeds and
     * detaches the node. To move a node, set its parent to null first, or attach a copy instead.
     */
    @Override
    public void setParent(Element parent) {
        if (parent != null && this.parent != null) {
            throw new Error("Cannot change parent of element " + getClass().getSimpleName()
                    + ", as it is already used in another tree."
                    + "Use the copy method to create a new tree or remove the tree from its old "
                    + "parent or set the parent to null before moving the tree. ");
        }
        this.parent = parent;
    }

    /**
     * Looks for this node by identity among the parent's children and puts other in that slot
     * through the parent's set. If the parent does not hold this node, nothing changes. A detached
     * node throws.
     */
    @Override
    public void replaceBy(Element other) {
        if (parent == null) {
            throw new RuntimeException("Node not attached to tree.");
        }
        for (int i = 0; i < parent.size(); i++) {
            if (parent.get(i) == this) {
                parent.set(i, other);
                return;
            }
        }
    }

    /**
     * The source is a plain value, not a child, so no parent link is updated here.
     */
    public void setSource(WPos source) {
        if (source == null) {
            throw new IllegalArgumentException();

        }
        this.source = source;
    }

    public WPos getSource() {
        return this.source;
    }

    /**
     * The old block is detached before the new one is attached. That order lets the current block
     * be passed in again: it is cleared and then reattached. The new block must have no other
     * parent.
     */
    public void setStmts(WStatements stmts) {
        if (stmts == null) {
            throw new IllegalArgumentException();

        }
        this.stmts.setParent(null);
        stmts.setParent(this);
        this.stmts = stmts;
    }

    public WStatements getStmts() {
        return this.stmts;
    }

    /**
     * Index 0 is stmts. This must stay in step with set, size and forEachElement, because
     * replaceBy and generic tree walks rely on these indices.
     */
    public de.caltano.wurstscript.ast.Element get(int i) {
        switch (i) {

            case 0:
                return this.stmts;
            default:
                throw new IllegalArgumentException("Index out of range: " + i);
        }
    }

    /**
     * The new element is cast to the child type for that slot, so a wrong kind throws
     * ClassCastException. The returned old element is now detached and can be reused elsewhere.
     */
    public de.caltano.wurstscript.ast.Element set(int i, de.caltano.wurstscript.ast.Element newElem) {
        switch (i) {

            case 0: {
                Element oldElem = this.stmts;
                setStmts((de.caltano.wurstscript.ast.WStatements) newElem);
                return oldElem;
            }
            default:
                throw new IllegalArgumentException("Index out of range: " + i);
        }
    }

    /**
     * Visits the only child, stmts.
     */
    @Override
    public void forEachElement(Consumer<? super Element> action) {
        action.accept(stmts);
    }


    /**
     * Only the one child slot counts. The source is not included.
     */
    public int size() {
        return 1;
    }

    /**
     * Deep copies the block, so the copy can be attached anywhere. The source position object is
     * shared rather than copied. The result starts with no parent.
     */
    public SwitchDefaultCaseStatements copy() {
        SwitchDefaultCaseStatements result =
                new SwitchDefaultCaseStatementsImpl(
                        this.source,
                        this.stmts.copy()
                );
        return result;
    }

    /**
     * This is same as copy() except for nodes that have an associated nameDef
     */
    public SwitchDefaultCaseStatements copyWithRefs() {
        // A default case holds no name reference of its own, so plain copy is enough here.
        SwitchDefaultCaseStatements res = copy();
        return res;
    }

    /**
     * The child is cleared first, then this node. This node caches nothing, so its local part is
     * empty.
     */
    public void clearAttributes() {
        this.stmts.clearAttributes();

        clearAttributesLocal();
    }

    public void clearAttributesLocal() {
    }

    @Override
    public void accept(Element.Visitor v) {
        v.visit(this);
    }

    @Override
    public <T> T match(SwitchDefaultCase.Matcher<T> matcher) {
        return matcher.case_SwitchDefaultCaseStatements(this);
    }

    @Override
    public void match(SwitchDefaultCase.MatcherVoid matcher) {
        matcher.case_SwitchDefaultCaseStatements(this);
    }

    @Override
    public <T> T match(AstElementWithSource.Matcher<T> matcher) {
        return matcher.case_SwitchDefaultCaseStatements(this);
    }

    @Override
    public void match(AstElementWithSource.MatcherVoid matcher) {
        matcher.case_SwitchDefaultCaseStatements(this);
    }

    @Override
    public <T> T match(Element.Matcher<T> matcher) {
        return matcher.case_SwitchDefaultCaseStatements(this);
    }

    @Override
    public void match(Element.MatcherVoid matcher) {
        matcher.case_SwitchDefaultCaseStatements(this);
    }

    /**
     * Prints the source and the whole subtree recursively, so the output can be large. For
     * one-line messages, use description.
     */
    @Override
    public String toString() {
        return "SwitchDefaultCaseStatements(" +
                source +
                ", " +
                stmts +
                ')';
    }

    /**
     * Source positions are ignored. Two default cases at different places with equal statements
     * compare equal. Any element that is not a SwitchDefaultCaseStatements compares unequal.
     */
    @Override
    public boolean structuralEquals(Element e) {
        if (e instanceof SwitchDefaultCaseStatements) {
            SwitchDefaultCaseStatements o = ((SwitchDefaultCaseStatements) e);
            return this.stmts.structuralEquals(o.getStmts());
        }
        return false;
    }

    /**
     * This method and the attribute, lookup and error methods below only pass this node to the
     * shared static helpers. They hold no logic or cached state here.
     */
    @Override
    public boolean attrIsDynamicContext() {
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
     * Lookups come in two forms: with an explicit showErrors flag, and a short form without it.
     * Both resolve the name starting from this node's position in the tree.
     */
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

}
