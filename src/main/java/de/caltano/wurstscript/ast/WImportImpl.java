/*
 * Concrete import node that stores the four import properties and keeps parent links consistent
 * with its single child, the package-name identifier. Almost every attribute query and name lookup
 * is forwarded to a static helper, with this node passed in as context. The tree protocol (get,
 * set, size, forEachElement) exposes that one child at index 0, and replaceBy uses the same
 * protocol on the parent to swap this node out. The imported package is the one attribute cached
 * here. It uses a three-state flag, and clearAttributesLocal resets that flag so a later call
 * recomputes the value.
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

class WImportImpl implements WImport {

    /**
     * Stays null while the node is detached; it changes only through setParent, which refuses to
     * overwrite a non-null parent.
     */
    private Element parent;
    private WPos source;
    private boolean isPublic;
    private boolean isInitLater;
    private Identifier packagenameId;

    /**
     * Both object arguments are checked before any field is written. The identifier is then given
     * this node as its parent, so an identifier that already belongs to another tree makes
     * setParent throw.
     */
    WImportImpl(WPos source, boolean isPublic, boolean isInitLater, Identifier packagenameId) {
        if (source == null) {
            throw new IllegalArgumentException("Element source must not be null.");
        }
        if (packagenameId == null) {
            throw new IllegalArgumentException("Element packagenameId must not be null.");
        }
        this.source = source;
        this.isPublic = isPublic;
        this.isInitLater = isInitLater;
        this.packagenameId = packagenameId;
        packagenameId.setParent(this);
    }

    /** @returns the parent of this element or null if this is the root. */
    @Override
    public Element getParent() {
        return parent;
    }

    /** Sets the parent of this subtree.
     * When the parent is already set to something else, this throws an error.
     * The exception is this can be set to null (to reset it). */
    @Override
    public void setParent(Element parent) {
        // Moving a node takes two calls: setParent(null) to detach it, then setParent(newParent).
        // Going straight from one non-null parent to another throws an Error, not an exception.
        if (parent != null && this.parent != null) {
            throw new Error("Cannot change parent of element "
                + getClass().getSimpleName() + ", as it is already used in another tree."
                + "Use the copy method to create a new tree or remove the tree from its old parent or set the parent to null before moving the tree. ");
        }
        this.parent = parent;
    }

    /** Replaces this element by another element */
    @Override
    public void replaceBy(Element other) {
        // Searches the parent's children by identity (==), not by structural equality. If this
        // node is not among them, the method returns without changing anything.
        if (parent == null) {
            throw new RuntimeException("Node not attached to tree.");
        }
        for (int i = 0; i < parent.size(); i++) {
            if (parent.get(i) == this) {
                // Writes through the parent's set at the first matching index and then stops.
                parent.set(i, other);
                return;
            }
        }
    }

    @Override
    public void setSource(WPos source) {
        // Unlike the constructor this throws without a message, but the rule is the same: source
        // is never null.
        if (source == null) {
            throw new IllegalArgumentException();
        }
        this.source = source;
    }

    @Override
    public WPos getSource() {
        return source;
    }

    @Override
    public void setIsPublic(boolean isPublic) {
        this.isPublic = isPublic;
    }

    @Override
    public boolean getIsPublic() {
        return isPublic;
    }

    @Override
    public void setIsInitLater(boolean isInitLater) {
        this.isInitLater = isInitLater;
    }

    @Override
    public boolean getIsInitLater() {
        return isInitLater;
    }

    @Override
    public void setPackagenameId(Identifier packagenameId) {
        if (packagenameId == null) {
            throw new IllegalArgumentException();
        }
        // The old identifier is detached first, so it can later join another tree. The new
        // identifier must have no parent, or setParent throws.
        this.packagenameId.setParent(null);
        packagenameId.setParent(this);
        this.packagenameId = packagenameId;
    }

    @Override
    public Identifier getPackagenameId() {
        return packagenameId;
    }

    @Override
    public Element get(int i) {
        // Index 0 is the only valid child index, which matches size() returning 1; any other index
        // throws IllegalArgumentException.
        switch (i) {
            case 0:
                return packagenameId;
        }
        throw new IllegalArgumentException("Index out of range: " + i);
    }

    @Override
    public Element set(int i, Element newElem) {
        switch (i) {
            case 0:
                Element oldElem = packagenameId;
                // Goes through setPackagenameId so parent links stay consistent. A non-Identifier
                // newElem fails with ClassCastException, and null passes the cast but fails in the
                // setter with IllegalArgumentException.
                setPackagenameId((Identifier) newElem);
                return oldElem;
        }
        throw new IllegalArgumentException("Index out of range: " + i);
    }

    @Override
    public void forEachElement(Consumer<? super Element> action) {
        action.accept(packagenameId);
    }

    @Override
    public int size() {
        return 1;
    }

    @Override
    public WImport copy() {
        // Deep-copies the identifier but hands over the same WPos object and the two flag values.
        // The new node has no parent and fresh caches, because its cache fields start at their
        // initial values.
        WImport result = new WImportImpl(
			source,
			isPublic,
			isInitLater,
			packagenameId.copy()
		);
        return result;
    }

    @Override
    public WImport copyWithRefs() {
        // Identical to copy() for this node type.
        WImport res = copy();
        return res;
    }

    @Override
    public void clearAttributes() {
        // Clears the child's attributes first, then this node's own cache.
        packagenameId.clearAttributes();
        clearAttributesLocal();
    }

    @Override
    public void clearAttributesLocal() {
        // Setting the state back to 0 makes the next attrImportedPackage call recompute. The old
        // value stays in the cache field until that call overwrites it.
        attrImportedPackageState = 0;
    }

    @Override
    public void accept(Element.Visitor v) {
        v.visit(this);
    }

    @Override
    public <T> T match(AstElementWithSource.Matcher<T> matcher) {
        return matcher.case_WImport(this);
    }

    @Override
    public void match(AstElementWithSource.MatcherVoid matcher) {
        matcher.case_WImport(this);
    }

    @Override
    public <T> T match(Element.Matcher<T> matcher) {
        return matcher.case_WImport(this);
    }

    @Override
    public void match(Element.MatcherVoid matcher) {
        matcher.case_WImport(this);
    }

    @Override
    public String toString() {
        // Includes the source position, which structuralEquals ignores, so two imports that
        // compare equal can still print differently.
        return "WImport("
            + source
             + ", " + isPublic + ", " + isInitLater + ", " + packagenameId + ")";
    }

    @Override
    public boolean structuralEquals(Element e) {
        if (e instanceof WImport) {
            WImport o = (WImport) e;
            // Compares only the two flags and the identifier's structure; source is left out, so
            // identical imports at different positions are equal. Objects.equals boxes the
            // booleans and gives the same result as ==.
            return Objects.equals(isPublic, o.getIsPublic())
                && Objects.equals(isInitLater, o.getIsInitLater())
                && packagenameId.structuralEquals(o.getPackagenameId());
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

    // 0 = not computed, 1 = being computed (cycle detection), 2 = cached
    private int attrImportedPackageState = 0;
    /**
     * Holds the last computed result and is read only once the state is 2; a null result is cached
     * like any other value.
     */
    private @Nullable WPackage attrImportedPackageCache;

    @Override
    public @Nullable WPackage attrImportedPackage() {
        // On the first call the state goes from 0 to 1 while the helper runs, the finally block
        // sets it back to 0, and then it becomes 2 so later calls return the cache directly. If
        // the helper throws, the finally block leaves the state at 0 and the exception propagates
        // before the state reaches 2, so the next call tries again.
        if (attrImportedPackageState == 0) {
           try {
                attrImportedPackageState = 1;
                attrImportedPackageCache = AttrImportedPackage.getImportedPackage(this);
           } finally {
                attrImportedPackageState = 0;
           }
           attrImportedPackageState = 2;
        } else if (attrImportedPackageState == 1) {
            // State 1 here means the helper, directly or through other attributes, asked for this
            // same attribute while still computing it.
            throw new CyclicDependencyError(this, "attrImportedPackage");
        }
        return attrImportedPackageCache;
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
    public @Nullable TypeDef lookupType(String funcName, boolean showErrors) {
        // The showErrors flag is passed unchanged to NameResolution, which decides what to report.
        return NameResolution.lookupType(this, funcName, showErrors);
    }

    @Override
    public PackageLink lookupPackage(String funcName, boolean showErrors) {
        return NameResolution.lookupPackage(this, funcName, showErrors);
    }

    @Override
    public NameLink lookupVar(String funcName, boolean showErrors) {
        return NameResolution.lookupVar(this, funcName, showErrors);
    }

    @Override
    public NameLink lookupVarNoConfig(String funcName, boolean showErrors) {
        return NameResolution.lookupVarNoConfig(this, funcName, showErrors);
    }

    @Override
    public NameLink lookupMemberVar(WurstType receiver, String varName, boolean showErrors) {
        return NameResolution.lookupMemberVar(this, receiver, varName, showErrors);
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
    public ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType type, String name, boolean showErrors) {
        return NameResolution.lookupMemberFuncs(this, type, name, showErrors);
    }

    @Override
    public @Nullable TypeDef lookupType(String funcName) {
        // The one-argument overloads call the Short variants in NameResolution, not the flagged
        // methods above.
        return NameResolution.lookupTypeShort(this, funcName);
    }

    @Override
    public PackageLink lookupPackage(String funcName) {
        return NameResolution.lookupPackageShort(this, funcName);
    }

    @Override
    public NameLink lookupVar(String varName) {
        return NameResolution.lookupVarShort(this, varName);
    }

    @Override
    public NameLink lookupMemberVar(WurstType receiverType, String varName) {
        return NameResolution.lookupMemberVarShort(this, receiverType, varName);
    }

    @Override
    public ImmutableCollection<FuncLink> lookupFuncs(String name) {
        return NameResolution.lookupFuncsShort(this, name);
    }

    @Override
    public ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType type, String name) {
        return NameResolution.lookupMemberFuncsShort(this, type, name);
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
    public boolean isSubtreeOf(Element element) {
        return SmallHelpers.isSubtreeOf(this, element);
    }

    @Override
    public void prettyPrint(Spacer spacer, StringBuilder sb, int indent) {
        PrettyPrinter.prettyPrint(this, spacer, sb, indent);
    }

    @Override
    public String getPackagename() {
        return SmallHelpers.getPackagename(this);
    }

}
