/*
 * Implements the childless default visibility modifier node, which stores only its source position
 * and the parent it is attached to. The child-access methods treat the node as having zero
 * children: size is 0, get and set reject every index, and forEachElement visits nothing. A parent
 * can be set once and cleared, and replaceBy swaps this node for another inside its parent's child
 * slots. Each match overload dispatches to the case_VisibilityDefault case of its matcher. Each
 * attribute, lookup and printing method passes this node to a static helper, so this class holds
 * no cached state of its own.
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

import java.util.Objects;
import java.util.function.Consumer;

import org.eclipse.jdt.annotation.Nullable;

/**
 * Package-private, so code outside the ast package cannot construct it directly.
 */
class VisibilityDefaultImpl implements VisibilityDefault {
    /**
     * Null while detached; setParent allows only a single non-null owner at a time.
     */
    private Element parent;
    /**
     * Never null: both the constructor and setSource reject null.
     */
    private WPos source;

    /**
     * Fails fast on a null position, because toString, copy and the position attributes all read
     * this field.
     */
    VisibilityDefaultImpl(WPos source) {
        if (source == null) {
            throw new IllegalArgumentException("Element source must not be null.");
        }
        this.source = source;
    }

    @Override
    public Element getParent() {
        return parent;
    }

    /**
     * Keeps a node in only one tree. Passing null always succeeds and detaches it. Passing a
     * parent succeeds only while the current parent is null. So moving node n from tree A to tree
     * B takes setParent(null) and then setParent(B); calling setParent(B) directly throws an
     * Error.
     */
    public void setParent(Element parent) {
        if (parent != null && this.parent != null) {
            
            throw new Error("Cannot change parent of element " + this.getClass().getSimpleName()
                    + ", as it is already used in another tree."
                    + "Use the copy method to create a new tree or remove the tree from its old parent or set the parent to null before moving the tree. ");
        }
        this.parent = parent;
        
        
    }

    /**
     * Scans the parent's children by identity (==, not equals), because a structurally equal
     * sibling modifier would otherwise be replaced by mistake. The first matching slot is
     * overwritten through parent.set and the scan stops there. If the parent lists no slot holding
     * this node, nothing changes.
     */
    public void replaceBy(Element newElement) {
        if (parent == null) {
            throw new RuntimeException("Node not attached to tree.");
        }
        // For example, if this node is child 2 of a parent of size 4, the loop checks indexes 0
        // and 1, then calls parent.set(2, newElement) and returns.
        for (int i = 0; i < parent.size(); i++) {
            if (parent.get(i) == this) {
                parent.set(i, newElement);
                return;
            }
        }
    }

    /**
     * Same null rule as the constructor, so a node's position stays non-null after any update.
     */
    public void setSource(WPos source) {
        if (source == null) {
            throw new IllegalArgumentException();
        }
        this.source = source;
    }

    public WPos getSource() {
        return source;
    }

    /**
     * With no children every index is out of range, including 0, so any call throws.
     */
    public Element get(int i) {
        switch(i) {
        default: throw new IllegalArgumentException("Index out of range: " + i);
        }
    }
    /**
     * Rejects every index for the same reason as get, so replacing a child of this node always
     * fails.
     */
    public Element set(int i, Element newElem) {
        switch(i) {
        default: throw new IllegalArgumentException("Index out of range: " + i);
        }
    }

    /**
     * No children, so the callback is never invoked.
     */
    public void forEachElement(Consumer<? super Element> cb) {
        
        
    }

    /**
     * Zero children is what lets get, set and forEachElement reject or ignore every index.
     */
    public int size() {
        return 0;
    }

    /**
     * Creates a fresh node with the same source and no parent. The copy can then be attached to
     * another tree without tripping the single-parent check in setParent.
     */
    public VisibilityDefault copy() {
        VisibilityDefault result = new VisibilityDefaultImpl(source);
        
        
        

        return result;
    }

    /**
     * The node holds no references to other nodes, so this copy is identical to the plain copy.
     */
    public VisibilityDefault copyWithRefs() {
        
        VisibilityDefault res = copy();
        
        
        
        return res;
    }

    /**
     * No children to recurse into, so clearing the whole subtree only means clearing this node.
     */
    @Override
    public void clearAttributes() {
        clearAttributesLocal();
    }

    /**
     * Empty because this class caches no attributes; the attr methods recompute through static
     * helpers on each call.
     */
    @Override
    public void clearAttributesLocal() {
    }

    /**
     * Double dispatch: the overload of visitor.visit chosen for VisibilityDefault runs.
     */
    @Override
    public void accept(Element.Visitor visitor) {
        visitor.visit(this);
    }

    /**
     * The overloads below cover each matcher family this node belongs to (Modifier,
     * AstElementWithSource, Element, VisibilityModifier), and each one calls that family's
     * case_VisibilityDefault.
     */
    public <T> T match(Modifier.Matcher<T> matcher) {
        return matcher.case_VisibilityDefault(this);
    }
    public void match(Modifier.MatcherVoid matcher) {
        matcher.case_VisibilityDefault(this);
    }
    public <T> T match(AstElementWithSource.Matcher<T> matcher) {
        return matcher.case_VisibilityDefault(this);
    }
    public void match(AstElementWithSource.MatcherVoid matcher) {
        matcher.case_VisibilityDefault(this);
    }
    public <T> T match(Element.Matcher<T> matcher) {
        return matcher.case_VisibilityDefault(this);
    }
    public void match(Element.MatcherVoid matcher) {
        matcher.case_VisibilityDefault(this);
    }
    public <T> T match(VisibilityModifier.Matcher<T> matcher) {
        return matcher.case_VisibilityDefault(this);
    }
    public void match(VisibilityModifier.MatcherVoid matcher) {
        matcher.case_VisibilityDefault(this);
    }

    /**
     * Includes the source position, for example "VisibilityDefault(" followed by the WPos string
     * and ")", so two instances can be told apart in logs even though structuralEquals treats them
     * as equal.
     */
    public String toString() {
        return "VisibilityDefault(" + source + ")";
    }
    /**
     * Having no children, any two VisibilityDefaults count as equal, regardless of their source
     * positions and parents.
     */
    public boolean structuralEquals(Element e) {
        if (e instanceof VisibilityDefault) {
            VisibilityDefault o = (VisibilityDefault) e;
            return true;
        }
        return false;
    }

    /**
     * From here on, every attribute method passes this node to a static helper and returns the
     * helper's result unchanged.
     */
    public boolean attrIsDynamicContext() {
        return IsDynamicContext.calculate(this);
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
        return AttrNameDef.tryGetNameDef(this);
    }

    public WPos attrSource() {
        return AttrPos.getPos(this);
    }

    public WPos attrErrorPos() {
        return AttrPos.getErrorPos(this);
    }

    public WurstModel getModel() {
        return AttrImportedPackage.getModel(this);
    }

    public void addError(String msg) {
        ErrorHandling.addError(this,  msg);
    }

    public void addWarning(String msg) {
        ErrorHandling.addWarning(this,  msg);
    }

    public ErrorHandler getErrorHandler() {
        return ErrorHandling.getErrorHandler(this);
    }

    /**
     * Lookups with a showErrors flag go to NameResolution methods of the same name, with this node
     * as the lookup context.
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

    /**
     * Lookups without the flag go to the Short-suffixed NameResolution methods instead.
     */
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

    /**
     * Returns the packages that the helper reports as used from this node.
     */
    public ImmutableCollection<WPackage> attrUsedPackages() {
        return UsedPackages.usedPackages(this);
    }

    public String description() {
        return Description.description(this);
    }

    public String descriptionHtml() {
        return DescriptionHtml.description(this);
    }

    /**
     * Delegates to SmallHelpers, with this node as the candidate and other as the possible
     * ancestor.
     */
    public boolean isSubtreeOf(Element other) {
        return SmallHelpers.isSubtreeOf(this, other);
    }

    /**
     * Printing is left entirely to PrettyPrinter, which appends to sb; this node produces no text
     * itself.
     */
    public void prettyPrint(Spacer s, StringBuilder sb, int indent) {
        PrettyPrinter.prettyPrint(this, s, sb, indent);
    }

}
