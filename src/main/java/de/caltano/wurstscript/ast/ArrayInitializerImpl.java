/*
 * Represents an array initializer node in the syntax tree, holding a source position and exactly
 * one child, the ExprList of values. The constructor and setValues keep the rule that the current
 * values list has this node as its parent. setParent refuses to reattach a node that already has a
 * parent, so moving a subtree means clearing its parent first or copying it. Generic tree code
 * reaches the child through get, set and size, where index 0 is the only slot. The attribute,
 * lookup, error and printing methods keep no state in this class; each passes this node to a
 * static helper.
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

import java.util.function.Consumer;

import org.eclipse.jdt.annotation.Nullable;

class ArrayInitializerImpl implements ArrayInitializer {

    /**
     * Null until a parent attaches this node through setParent; a copy starts with it null again.
     */
    private Element parent;

    /**
     * Never null, because both the constructor and setSource reject null; copy() hands the same
     * WPos object to the new node rather than a copy of it.
     */
    private WPos source;

    /**
     * The only child, and always non-null; whichever list is held here has this node as its
     * parent.
     */
    private ExprList values;

    /**
     * Both arguments are required. Attaching values calls its setParent(this), which throws Error
     * if the list already belongs to another tree, so pass a fresh list or one whose parent was
     * set to null.
     */
    ArrayInitializerImpl(WPos source, ExprList values) {
        if (source == null) {
            throw new IllegalArgumentException("Element source must not be null.");
        }

        if (values == null) {
            throw new IllegalArgumentException("Element values must not be null.");
        }

        this.source = source;
        this.values = values;
        this.values.setParent(this);
    }

    @Override
    public Element getParent() {
        return this.parent;
    }

    @Override
    public void setParent(Element parent) {
        // Setting null is always allowed, and so is setting a parent on a detached node; only
        // swapping one non-null parent for another is refused.
        if (parent != null && this.parent != null) {
            throw new Error("Cannot change parent of element " + getClass().getSimpleName()
                    + ", as it is already used in another tree."
                    + "Use the copy method to create a new tree or remove the tree from its old parent or set the parent to null before moving the tree. ");
        }
        this.parent = parent;
    }

    @Override
    public void replaceBy(Element other) {
        if (this.parent == null) {
            throw new RuntimeException("Node not attached to tree.");
        }
        for (int i = 0; i < this.parent.size(); i++) {
            if (this.parent.get(i) == this) {
                this.parent.set(i, other);
                return;
            }
        }
    }

    @Override
    public void setSource(WPos source) {
        if (source == null) {
            throw new IllegalArgumentException();
        }
        this.source = source;
    }

    @Override
    public WPos getSource() {
        return this.source;
    }

    @Override
    public void setValues(ExprList values) {
        if (values == null) {
            throw new IllegalArgumentException();
        }
        // The old list is detached before the new one is attached, so afterwards the old list has
        // a null parent and may be placed in another tree. The new list must not already have a
        // parent, or its setParent throws Error.
        this.values.setParent(null);
        values.setParent(this);
        this.values = values;
    }

    @Override
    public ExprList getValues() {
        return this.values;
    }

    @Override
    public Element get(int i) {
        // Index 0 is the single child slot, matching size() == 1; any other index throws.
        switch (i) {
            case 0:
                return this.values;
            default:
                throw new IllegalArgumentException("Index out of range: " + i);
        }
        
    }

    @Override
    public Element set(int i, Element newElem) {
        switch (i) {
            case 0: {
                Element oldElem = this.values;
                // A non-ExprList argument fails with ClassCastException here. The returned old
                // list has already been detached by setValues.
                this.setValues((ExprList) newElem);
                return oldElem;
              }
            default:
            throw new IllegalArgumentException("Index out of range: " + i);
        }
        
    }

    @Override
    public void forEachElement(Consumer<? super Element> action) {
        action.accept(this.values);
    }

    @Override
    public int size() {
        return 1;
    }

    @Override
    public ArrayInitializer copy() {
        // A deep copy of the values list, so no Expr is shared with the original, but the same
        // source position object is reused. The new node has no parent.
        ArrayInitializer result = new ArrayInitializerImpl(source, values.copy());
        return result;
    }

    @Override
    public ArrayInitializer copyWithRefs() {
        // Nothing here needs its references remapped, so this is the same as copy().
        ArrayInitializer res = copy();
        return res;
    }

    @Override
    public void clearAttributes() {
        
        // Clears the child's attributes before this node's own; the local step is empty because
        // this class caches nothing itself.
        this.values.clearAttributes();
        this.clearAttributesLocal();
    }

    @Override
    public void clearAttributesLocal() {
        
    }

    @Override
    public void accept(Element.Visitor v) {
        v.visit(this);
    }

    @Override
    public <T> T match(VarInitialization.Matcher<T> matcher) {
        return matcher.case_ArrayInitializer(this);
    }

    @Override
    public void match(VarInitialization.MatcherVoid matcher) {
        matcher.case_ArrayInitializer(this);
    }

    @Override
    public <T> T match(Element.Matcher<T> matcher) {
        return matcher.case_ArrayInitializer(this);
    }

    @Override
    public void match(Element.MatcherVoid matcher) {
        matcher.case_ArrayInitializer(this);
    }

    @Override
    public String toString() {
        // For example, with source p and values v, the result is "ArrayInitializer(p, v)", each
        // part rendered by its own toString.
        return "ArrayInitializer" + "(" 
            + this.source + ", "
            + this.values + ")";
    }

    @Override
    public boolean structuralEquals(Element e) {
        // Only the values are compared: source and parent are ignored, so two initializers at
        // different positions with equal values are equal. Anything that is not an
        // ArrayInitializer, null included, gives false.
        if (e instanceof ArrayInitializer) {
            ArrayInitializer o = (ArrayInitializer) e;
            return this.values.structuralEquals(o.getValues());
        }
        
        return false;  
    }

    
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
     * Lookups come in two forms: the ones with showErrors forward that flag, while the shorter
     * overloads below go to the matching *Short helper instead.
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
    public ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String name,
            boolean showErrors) {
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

    /**
     * Printing is done by PrettyPrinter; this node only supplies itself along with the caller's
     * spacer, buffer and indent.
     */
    @Override
    public void prettyPrint(Spacer spacer, StringBuilder sb, int indent) {
        PrettyPrinter.prettyPrint(this, spacer, sb, indent);
    }
}
