/*
 * Represents one module use as a tree node with a source position and two children: the module
 * name identifier at index 0 and the type argument list at index 1. The constructor and setters
 * keep each child's parent link pointing at this node, and setParent refuses to move a node that
 * already has a parent, so a subtree can hang in only one tree at a time. Generic tree code
 * reaches the children through get, set, size and forEachElement, and replaceBy swaps this node
 * inside its parent through that same indexed set. Most attribute queries go to static helpers in
 * the attributes package, while attrModuleDef caches its result here until clearAttributes resets
 * it.
 */
package de.caltano.wurstscript.ast;

import de.caltano.wurstscript.attributes.prettyPrint.Spacer;
import de.caltano.wurstscript.parser.WPos;

import java.util.function.Consumer;

import org.eclipse.jdt.annotation.Nullable;

/**
 *
 * Impl class for a module use.
 *
 * This represents the a module use in some class definition.
 * For example, in 'class Foo uses Bar' the 'uses Bar' is a ModuleUse.
 */
class ModuleUseImpl implements ModuleUse {

    // <editor-fold defaultstate="collapsed" desc="fields">
    private Element parent;
    /**
     * Position in the source text; the constructor and setSource both reject null, so it is never
     * null.
     */
    private WPos source;
    private Identifier moduleNameId;
    private TypeExprList typeArgs;
    // </editor-fold>

    ModuleUseImpl(WPos source, Identifier moduleNameId, TypeExprList typeArgs) {
        // All three checks run before any child is touched, so a rejected call leaves the passed
        // children's parent links unchanged.
        if (source == null) {
            throw new IllegalArgumentException("Element source must not be null.");
        }
        if (moduleNameId == null) {
            throw new IllegalArgumentException("Element moduleNameId must not be null.");
        }
        if (typeArgs == null) {
            throw new IllegalArgumentException("Element typeArgs must not be null.");
        }
        this.source = source;
        this.moduleNameId = moduleNameId;
        this.typeArgs = typeArgs;
        // Attaching the children last makes this node their parent; a child that already has a
        // parent makes setParent throw, so fresh or detached children must be passed.
        moduleNameId.setParent(this);
        typeArgs.setParent(this);
    }

    @Override
    public Element getParent() {
        return parent;
    }

    public void setParent(Element parent) {
        // Only a change from one non-null parent to another is refused; setting null always works,
        // and after that a new parent may be set, which is the two-step way to move a node between
        // trees.
        if (parent != null && this.parent != null) {
            throw new Error("Cannot change parent of element " + getClass().getSimpleName() + ", as it is already used in another tree."
                    + "Use the copy method to create a new tree"
                    + " or remove the tree from its old parent"
                    + " or set the parent to null before moving the tree. ");
        }
        this.parent = parent;
    }

    @Override
    public void replaceBy(Element other) {
        // Only an attached node can be replaced, because the parent performs the swap.
        if (parent == null)
        {
            throw new RuntimeException("Node not attached to tree.");
        }
        // Scans the parent's children by identity (==), not structural equality, and hands the
        // matching index to the parent's set, which does the reattaching; if no child matches,
        // nothing changes.
        for (int i = 0; i < parent.size(); i++) {
            if (parent.get(i) == this) {
                parent.set(i, other);
                return;
            }
        }
    }

    public void setSource(WPos source) {
        if (source == null) {
            throw new IllegalArgumentException();
        }
        this.source = source;
    }

    public WPos getSource() {
        return source;
    }

    public void setModuleNameId(Identifier moduleNameId) {
        if (moduleNameId == null) {
            throw new IllegalArgumentException();
        }
        // The old child is detached before the new one is attached, so the old identifier can
        // later be placed in another tree; the new identifier must have no parent, or setParent
        // throws.
        this.moduleNameId.setParent(null);
        moduleNameId.setParent(this);
        this.moduleNameId = moduleNameId;
    }

    public Identifier getModuleNameId() {
        return moduleNameId;
    }

    public void setTypeArgs(TypeExprList typeArgs) {
        if (typeArgs == null) {
            throw new IllegalArgumentException();
        }
        // Same detach-then-attach order as setModuleNameId, with the same rule that the new list
        // must have no parent.
        this.typeArgs.setParent(null);
        typeArgs.setParent(this);
        this.typeArgs = typeArgs;
    }

    public TypeExprList getTypeArgs() {
        return typeArgs;
    }

    /**
     * Child indexes are fixed: 0 is the module name identifier and 1 is the type argument list.
     * This order matches forEachElement, and size returns 2 to match.
     */
    public de.caltano.wurstscript.ast.Element get(int i) {
        switch (i) {
            case 0:
                return moduleNameId;
            case 1:
                return typeArgs;
            default:
                throw new IllegalArgumentException("Index out of range: " + i);
        }
    }

    public de.caltano.wurstscript.ast.Element set(int i, de.caltano.wurstscript.ast.Element newElem) {
        switch (i) {
            case 0:
                {
                    Element oldElem = moduleNameId;
                    // The cast throws ClassCastException if the new element is not an Identifier;
                    // the setter handles the parent links, so the returned old child comes back
                    // detached.
                    setModuleNameId((Identifier) newElem);
                    return oldElem;
                }
            case 1:
                {
                    Element oldElem = typeArgs;
                    setTypeArgs((TypeExprList) newElem);
                    return oldElem;
                }
            default:
                throw new IllegalArgumentException("Index out of range: " + i);
        }
    }

    public void forEachElement(Consumer<? super Element> action) {
        // Visits the children in index order: name first, then type arguments.
        action.accept(moduleNameId);
        action.accept(typeArgs);
    }

    public int size() {
        return 2;
    }

    public ModuleUse copy() {
        // Both children are copied, so the new node owns fresh subtrees that get it as parent. The
        // same source position object is passed to the copy, and the result starts with no parent.
        ModuleUse result = new ModuleUseImpl(source, moduleNameId.copy(), typeArgs.copy());
        return result;
    }

    /** @copy this does not copy the associated references/attributes. **/
    public ModuleUse copyWithRefs() {
        // Returns exactly what copy returns; the cached module definition is not carried over.
        ModuleUse res = copy();
        return res;
    }

    @Override
    public void clearAttributes() {
        // Clears the children's attributes first, then this node's own cache state.
        moduleNameId.clearAttributes();
        typeArgs.clearAttributes();
        clearAttributesLocal();
    }

    @Override
    public void clearAttributesLocal() {
        // Only the state flag is reset. The old cached value stays in the field, but the next
        // attrModuleDef call recomputes it and overwrites it.
        attrModuleDefState = 0;
    }

    public void accept(Element.Visitor v) {
        v.visit(this);
    }

    /**
     * Each match overload dispatches to the case_ModuleUse branch of the given matcher, one pair
     * per interface this node belongs to, so callers can branch on the node kind without
     * instanceof.
     */
    @Override
    public <T> T match(ClassSlot.Matcher<T> matcher) {
        return matcher.case_ModuleUse(this);
    }

    @Override
    public void match(ClassSlot.MatcherVoid matcher) {
        matcher.case_ModuleUse(this);
    }

    @Override
    public <T> T match(AstElementWithTypeArgs.Matcher<T> matcher) {
        return matcher.case_ModuleUse(this);
    }

    @Override
    public void match(AstElementWithTypeArgs.MatcherVoid matcher) {
        matcher.case_ModuleUse(this);
    }

    @Override
    public <T> T match(HasTypeArgs.Matcher<T> matcher) {
        return matcher.case_ModuleUse(this);
    }

    @Override
    public void match(HasTypeArgs.MatcherVoid matcher) {
        matcher.case_ModuleUse(this);
    }

    @Override
    public <T> T match(AstElementWithSource.Matcher<T> matcher) {
        return matcher.case_ModuleUse(this);
    }

    @Override
    public void match(AstElementWithSource.MatcherVoid matcher) {
        matcher.case_ModuleUse(this);
    }

    @Override
    public <T> T match(Element.Matcher<T> matcher) {
        return matcher.case_ModuleUse(this);
    }

    @Override
    public void match(Element.MatcherVoid matcher) {
        matcher.case_ModuleUse(this);
    }

    @Override
    public String toString() {
        // The text includes the source position, unlike structuralEquals.
        return "ModuleUse(" + source + ", " + moduleNameId + ", " + typeArgs + ")";
    }

    public boolean structuralEquals(Element e) {
        if (e instanceof ModuleUse) {
            ModuleUse o = (ModuleUse) e;
            // Compares only the two children and ignores the source position, so the same use
            // written at two places counts as equal.
            return moduleNameId.structuralEquals(o.getModuleNameId()) && typeArgs.structuralEquals(o.getTypeArgs());
        } else {
            return false;
        }
    }

    /**
     * From here on, the attribute and lookup methods pass this node to static helpers and return
     * their result; this class stores no result for them except attrModuleDef.
     */
    public boolean attrIsDynamicContext() {
        return de.caltano.wurstscript.attributes.IsDynamicContext.calculate(this);
    }

    public @Nullable PackageOrGlobal attrNearestPackage() {
        return de.caltano.wurstscript.attributes.AttrNearest.nearestPackage(this);
    }

    public @Nullable NamedScope attrNearestNamedScope() {
        return de.caltano.wurstscript.attributes.AttrNearest.nearestNamedScope(this);
    }

    public @Nullable WScope attrNearestScope() {
        return de.caltano.wurstscript.attributes.AttrNearest.nearestScope(this);
    }

    public String attrPathDescription() {
        return de.caltano.wurstscript.attributes.PathDescription.get(this);
    }

    public CompilationUnit attrCompilationUnit() {
        return de.caltano.wurstscript.attributes.AttrNearest.nearestCompilationUnit(this);
    }

    public @Nullable ClassDef attrNearestClassDef() {
        return de.caltano.wurstscript.attributes.AttrNearest.nearestClassDef(this);
    }

    public @Nullable ClassOrInterface attrNearestClassOrInterface() {
        return de.caltano.wurstscript.attributes.AttrNearest.nearestClassOrInterface(this);
    }

    public @Nullable ClassOrModule attrNearestClassOrModule() {
        return de.caltano.wurstscript.attributes.AttrNearest.nearestClassOrModule(this);
    }

    public @Nullable StructureDef attrNearestStructureDef() {
        return de.caltano.wurstscript.attributes.AttrNearest.nearestStructureDef(this);
    }

    public @Nullable FunctionImplementation attrNearestFuncDef() {
        return de.caltano.wurstscript.attributes.AttrNearest.nearestFuncDef(this);
    }

    public @Nullable ExprClosure attrNearestExprClosure() {
        return de.caltano.wurstscript.attributes.AttrNearest.nearestExprClosure(this);
    }

    public @Nullable ExprStatementsBlock attrNearestExprStatementsBlock() {
        return de.caltano.wurstscript.attributes.AttrNearest.nearestExprStatementsBlock(this);
    }

    public @Nullable NameDef tryGetNameDef() {
        return de.caltano.wurstscript.attributes.AttrNameDef.tryGetNameDef(this);
    }

    public WPos attrSource() {
        return de.caltano.wurstscript.attributes.AttrPos.getPos(this);
    }

    public WPos attrErrorPos() {
        return de.caltano.wurstscript.attributes.AttrPos.getErrorPos(this);
    }

    public de.caltano.wurstscript.ast.WurstModel getModel() {
        return de.caltano.wurstscript.attributes.AttrImportedPackage.getModel(this);
    }

    public void addError(String msg) {
        de.caltano.wurstscript.attributes.ErrorHandling.addError(this, msg);
    }

    public void addWarning(String msg) {
        de.caltano.wurstscript.attributes.ErrorHandling.addWarning(this, msg);
    }

    public de.caltano.wurstscript.attributes.ErrorHandler getErrorHandler() {
        return de.caltano.wurstscript.attributes.ErrorHandling.getErrorHandler(this);
    }

    /**
     * Cache state for attrModuleDef: 0 means not computed, 1 means computation in progress, and 2
     * means the cached value is valid, even when that value is null.
     */
    private int attrModuleDefState = 0;
    private @Nullable ModuleDef attrModuleDefCache;

    public @Nullable ModuleDef attrModuleDef() {
        // Trace of a first call: the state goes from 0 to 1, the value is computed, the finally
        // block sets the state back to 0, and then it becomes 2. Later calls skip straight to the
        // return. If the computation throws, the finally block leaves the state at 0, so the next
        // call retries. A call that re-enters while the state is 1 means the module definition
        // depends on itself, and it throws CyclicDependencyError.
        if (attrModuleDefState == 0) {
            try {
                attrModuleDefState = 1;
                attrModuleDefCache = de.caltano.wurstscript.attributes.AttrModuleDef.calculate(this);
            } finally {
                attrModuleDefState = 0;
            }
            attrModuleDefState = 2;
        } else if (attrModuleDefState == 1) {
            throw new CyclicDependencyError(this, "attrModuleDef");
        }
        return attrModuleDefCache;
    }

    /**
     * Overloads that take showErrors go to the full NameResolution lookups; the overloads without
     * it, further down, go to the Short variants.
     */
    public @Nullable TypeDef lookupType(String name, boolean showErrors) {
        return de.caltano.wurstscript.attributes.names.NameResolution.lookupType(this, name, showErrors);
    }

    public de.caltano.wurstscript.attributes.names.PackageLink lookupPackage(String name, boolean showErrors) {
        return de.caltano.wurstscript.attributes.names.NameResolution.lookupPackage(this, name, showErrors);
    }

    public de.caltano.wurstscript.attributes.names.NameLink lookupVar(String name, boolean showErrors) {
        return de.caltano.wurstscript.attributes.names.NameResolution.lookupVar(this, name, showErrors);
    }

    public de.caltano.wurstscript.attributes.names.NameLink lookupVarNoConfig(String name, boolean showErrors) {
        return de.caltano.wurstscript.attributes.names.NameResolution.lookupVarNoConfig(this, name, showErrors);
    }

    public de.caltano.wurstscript.attributes.names.NameLink lookupMemberVar(de.caltano.wurstscript.types.WurstType receiverType, String name, boolean showErrors) {
        return de.caltano.wurstscript.attributes.names.NameResolution.lookupMemberVar(this, receiverType, name, showErrors);
    }

    public com.google.common.collect.ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupFuncs(String name, boolean showErrors) {
        return de.caltano.wurstscript.attributes.names.NameResolution.lookupFuncs(this, name, showErrors);
    }

    public com.google.common.collect.ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupFuncsNoConfig(String name, boolean showErrors) {
        return de.caltano.wurstscript.attributes.names.NameResolution.lookupFuncsNoConfig(this, name, showErrors);
    }

    public com.google.common.collect.ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupMemberFuncs(de.caltano.wurstscript.types.WurstType receiverType, String name, boolean showErrors) {
        return de.caltano.wurstscript.attributes.names.NameResolution.lookupMemberFuncs(this, receiverType, name, showErrors);
    }

    public @Nullable TypeDef lookupType(String name) {
        return de.caltano.wurstscript.attributes.names.NameResolution.lookupTypeShort(this, name);
    }

    public de.caltano.wurstscript.attributes.names.PackageLink lookupPackage(String name) {
        return de.caltano.wurstscript.attributes.names.NameResolution.lookupPackageShort(this, name);
    }

    public de.caltano.wurstscript.attributes.names.NameLink lookupVar(String name) {
        return de.caltano.wurstscript.attributes.names.NameResolution.lookupVarShort(this, name);
    }

    public de.caltano.wurstscript.attributes.names.NameLink lookupMemberVar(de.caltano.wurstscript.types.WurstType receiverType, String name) {
        return de.caltano.wurstscript.attributes.names.NameResolution.lookupMemberVarShort(this, receiverType, name);
    }

    public com.google.common.collect.ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupFuncs(String name) {
        return de.caltano.wurstscript.attributes.names.NameResolution.lookupFuncsShort(this, name);
    }

    public com.google.common.collect.ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupMemberFuncs(de.caltano.wurstscript.types.WurstType receiverType, String name) {
        return de.caltano.wurstscript.attributes.names.NameResolution.lookupMemberFuncsShort(this, receiverType, name);
    }

    public com.google.common.collect.ImmutableCollection<de.caltano.wurstscript.ast.WPackage> attrUsedPackages() {
        return de.caltano.wurstscript.attributes.UsedPackages.usedPackages(this);
    }

    @Override
    public String description() {
        return de.caltano.wurstscript.attributes.Description.description(this);
    }

    @Override
    public String descriptionHtml() {
        return de.caltano.wurstscript.attributes.DescriptionHtml.description(this);
    }

    public boolean isSubtreeOf(de.caltano.wurstscript.ast.Element other) {
        return de.caltano.wurstscript.attributes.SmallHelpers.isSubtreeOf(this, other);
    }

    @Override
    public void prettyPrint(Spacer s, StringBuilder sb, int indent) {
        de.caltano.wurstscript.attributes.prettyPrint.PrettyPrinter.prettyPrint(this, s, sb, indent);
    }

    @Override
    public String getModuleName() {
        return de.caltano.wurstscript.attributes.SmallHelpers.getModuleName(this);
    }

}
