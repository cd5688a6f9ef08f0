/*
 * Implements a childless syntax-tree node that can be matched both as an Element and as an
 * OptTypeExpr. Its place in a tree rests on a single parent pointer, which setParent guards. get,
 * set, size and forEachElement all describe an empty child list. Two typing attributes, attrTyp
 * and attrTypRaw, are computed lazily through AttrTypeExprType and memoized in state and cache
 * fields that clearAttributes resets. Every other attribute query and name lookup passes this node
 * to a static helper on each call.
 */
package de.caltano.wurstscript.ast;

import com.google.common.collect.ImmutableCollection;

import java.util.function.Consumer;

import org.eclipse.jdt.annotation.Nullable;

class NoTypeExprImpl implements NoTypeExpr {
    /**
     * Owning node, or null while the node is detached; only setParent writes it.
     */
    private Element parent;

    @Override
    public Element getParent() {
        return parent;
    }

    /**
     * A parent can be attached only while the node is detached. Passing null always succeeds, but
     * passing a non-null parent when one is already set throws an Error. To move a node, first set
     * its parent to null or work on a copy.
     */
    @Override
    public void setParent(Element parent) {
        if (parent != null && this.parent != null) {
            throw new Error("Cannot change parent of element " + this.getClass().getSimpleName() + ", as it is already used in another tree." +
                "Use the copy method to create a new tree or remove the tree from its old parent or set the parent to null before moving the tree. ");
        }
        this.parent = parent;
    }

    @Override
    public void replaceBy(Element other) {
        // A detached node has no slot to be replaced in, so this fails fast.
        if (parent == null) {
            throw new RuntimeException("Node not attached to tree.");
        }
        // Finds this node's slot by identity rather than structuralEquals, because any two
        // NoTypeExpr nodes are structurally equal. If no slot holds this node, the method returns
        // without changing anything.
        for (int i=0; i<parent.size(); i++) {
            if (parent.get(i) == this) {
                parent.set(i, other);
                return;
            }
        }
    }



    @Override
    public Element get(int i) {
        // The node has no child slots, so every index, including 0, falls into the default branch
        // and throws. Callers that loop up to size(), which is 0, never get here.
        switch (i) {
        default: {
            throw new IllegalArgumentException("Index out of range: " + i);
        }
        }
    }

    @Override
    public Element set(int i, Element newElem) {
        // As with get, there is no slot to overwrite, so any index throws and newElem is never
        // stored.
        switch (i) {
        default: {
            throw new IllegalArgumentException("Index out of range: " + i);
        }
        }
    }

    /**
     * No children, so the action is never invoked.
     */
    @Override
    public void forEachElement(Consumer<? super Element> action) {
    }

    @Override
    public int size() {
        return 0;
    }

    /**
     * The copy starts detached with both attribute states at 0, so its types are computed again on
     * first use and are not shared with this node.
     */
    @Override
    public NoTypeExpr copy() {
        NoTypeExpr result = new NoTypeExprImpl();
        return result;
    }

    /**
     * There are no children and no references to other nodes, so nothing needs rebinding and the
     * result equals copy().
     */
    @Override
    public NoTypeExpr copyWithRefs() {
        NoTypeExpr res = copy();
        return res;
    }

    /**
     * With no children there is no subtree to walk, so clearing the whole subtree reduces to
     * clearing this node.
     */
    @Override
    public void clearAttributes() {
        clearAttributesLocal();
    }

    /**
     * Resetting both states to 0 makes the next attrTyp or attrTypRaw call compute again. The
     * cache fields keep their old values, but they are not read while the state is 0.
     */
    @Override
    public void clearAttributesLocal() {
        zzattr_attrTyp_state = 0;
        zzattr_attrTypRaw_state = 0;
    }


    @Override
    public void accept(Element.Visitor v) {
        v.visit(this);
    }

    /**
     * All four match overloads route to case_NoTypeExpr, so this node is one variant of Element
     * and one of OptTypeExpr. The void forms differ only in returning nothing.
     */
    @Override
    public <T> T match(Element.Matcher<T> matcher) {
        return matcher.case_NoTypeExpr(this);
    }

    @Override
    public void match(Element.MatcherVoid matcher) {
        matcher.case_NoTypeExpr(this);
    }

    @Override
    public <T> T match(OptTypeExpr.Matcher<T> matcher) {
        return matcher.case_NoTypeExpr(this);
    }

    @Override
    public void match(OptTypeExpr.MatcherVoid matcher) {
        matcher.case_NoTypeExpr(this);
    }

    @Override
    public String toString() {
        return "NoTypeExpr";
    }

    /**
     * Any element implementing NoTypeExpr counts as equal, since the node carries no data to
     * compare; null and other types give false.
     */
    @Override
    public boolean structuralEquals(Element e) {
        return e instanceof NoTypeExpr;
    }


    /**
     * Memo state for attrTyp: 0 means not computed, 1 means a computation is in progress, and 2
     * means the cache holds the result.
     */
    private int zzattr_attrTyp_state;
    private de.caltano.wurstscript.types.WurstType zzattr_attrTyp_cache;

    @Override
    public de.caltano.wurstscript.types.WurstType attrTyp() {
        // The try/finally puts the state back to 0 if normalizedType throws, so a failed
        // computation is retried on the next call instead of staying at 1. The state moves to 2
        // only when the computation completes normally.
        if (zzattr_attrTyp_state == 0) {
            try {
            	// Setting the state to 1 before computing lets a re-entrant call on this node
            	// during normalizedType hit the cycle check below.
            	zzattr_attrTyp_state = 1;
            	zzattr_attrTyp_cache = de.caltano.wurstscript.attributes.AttrTypeExprType.normalizedType(this);
            } finally {
                zzattr_attrTyp_state = 0;
            }
            zzattr_attrTyp_state = 2;
        } else {
            // State 1 here means attrTyp was reached again while its own computation is still
            // running, for example when normalizedType indirectly asks this node for attrTyp.
            // Without this check that call would recurse without end.
            if (zzattr_attrTyp_state == 1) {
                throw new CyclicDependencyError(this, "attrTyp");
            }
        }
        // Reached with state 2, either just computed or cached from an earlier call. Later calls
        // skip the helper until clearAttributesLocal resets the state.
        return zzattr_attrTyp_cache;
    }


    /**
     * Memo state for attrTypRaw. It uses the same 0, 1, 2 scheme as attrTyp but is kept
     * separately, so computing one attribute does not mark the other as in progress.
     */
    private int zzattr_attrTypRaw_state;
    private de.caltano.wurstscript.types.WurstType zzattr_attrTypRaw_cache;

    @Override
    public de.caltano.wurstscript.types.WurstType attrTypRaw() {
        // Same compute step, reset on failure and cycle check as attrTyp, but the value comes from
        // AttrTypeExprType.calculate.
        if (zzattr_attrTypRaw_state == 0) {
            try {
            	zzattr_attrTypRaw_state = 1;
            	zzattr_attrTypRaw_cache = de.caltano.wurstscript.attributes.AttrTypeExprType.calculate(this);
            } finally {
                zzattr_attrTypRaw_state = 0;
            }
            zzattr_attrTypRaw_state = 2;
        } else {
            if (zzattr_attrTypRaw_state == 1) {
                throw new CyclicDependencyError(this, "attrTypRaw");
            }
        }
        return zzattr_attrTypRaw_cache;
    }


    /**
     * This and the attribute methods below are not memoized in this class: each call passes this
     * node to the static helper and returns its result unchanged.
     */
    @Override
    public boolean attrIsDynamicContext() {
        return de.caltano.wurstscript.attributes.IsDynamicContext.calculate(this);
    }


    @Override
    public @Nullable PackageOrGlobal attrNearestPackage() {
        return de.caltano.wurstscript.attributes.AttrNearest.nearestPackage(this);
    }


    @Override
    public @Nullable NamedScope attrNearestNamedScope() {
        return de.caltano.wurstscript.attributes.AttrNearest.nearestNamedScope(this);
    }


    @Override
    public @Nullable WScope attrNearestScope() {
        return de.caltano.wurstscript.attributes.AttrNearest.nearestScope(this);
    }


    @Override
    public String attrPathDescription() {
        return de.caltano.wurstscript.attributes.PathDescription.get(this);
    }


    @Override
    public CompilationUnit attrCompilationUnit() {
        return de.caltano.wurstscript.attributes.AttrNearest.nearestCompilationUnit(this);
    }


    @Override
    public @Nullable ClassDef attrNearestClassDef() {
        return de.caltano.wurstscript.attributes.AttrNearest.nearestClassDef(this);
    }


    @Override
    public @Nullable ClassOrInterface attrNearestClassOrInterface() {
        return de.caltano.wurstscript.attributes.AttrNearest.nearestClassOrInterface(this);
    }


    @Override
    public @Nullable ClassOrModule attrNearestClassOrModule() {
        return de.caltano.wurstscript.attributes.AttrNearest.nearestClassOrModule(this);
    }


    @Override
    public @Nullable StructureDef attrNearestStructureDef() {
        return de.caltano.wurstscript.attributes.AttrNearest.nearestStructureDef(this);
    }


    @Override
    public @Nullable FunctionImplementation attrNearestFuncDef() {
        return de.caltano.wurstscript.attributes.AttrNearest.nearestFuncDef(this);
    }


    @Override
    public @Nullable ExprClosure attrNearestExprClosure() {
        return de.caltano.wurstscript.attributes.AttrNearest.nearestExprClosure(this);
    }


    @Override
    public @Nullable ExprStatementsBlock attrNearestExprStatementsBlock() {
        return de.caltano.wurstscript.attributes.AttrNearest.nearestExprStatementsBlock(this);
    }


    @Override
    public @Nullable NameDef tryGetNameDef() {
        return de.caltano.wurstscript.attributes.AttrNameDef.tryGetNameDef(this);
    }


    @Override
    public de.caltano.wurstscript.parser.WPos attrSource() {
        return de.caltano.wurstscript.attributes.AttrPos.getPos(this);
    }


    @Override
    public de.caltano.wurstscript.parser.WPos attrErrorPos() {
        return de.caltano.wurstscript.attributes.AttrPos.getErrorPos(this);
    }


    @Override
    public de.caltano.wurstscript.ast.WurstModel getModel() {
        return de.caltano.wurstscript.attributes.AttrImportedPackage.getModel(this);
    }


    @Override
    public void addError(String msg) {
        de.caltano.wurstscript.attributes.ErrorHandling.addError(this, msg);
    }


    @Override
    public void addWarning(String msg) {
        de.caltano.wurstscript.attributes.ErrorHandling.addWarning(this, msg);
    }


    @Override
    public de.caltano.wurstscript.attributes.ErrorHandler getErrorHandler() {
        return de.caltano.wurstscript.attributes.ErrorHandling.getErrorHandler(this);
    }


    /**
     * Lookups that take a showErrors flag go to the full NameResolution entry points, with this
     * node as the place the name is resolved from.
     */
    @Override
    public @Nullable TypeDef lookupType(String name, boolean showErrors) {
        return de.caltano.wurstscript.attributes.names.NameResolution.lookupType(this, name, showErrors);
    }


    @Override
    public de.caltano.wurstscript.attributes.names.PackageLink lookupPackage(String name, boolean showErrors) {
        return de.caltano.wurstscript.attributes.names.NameResolution.lookupPackage(this, name, showErrors);
    }


    @Override
    public de.caltano.wurstscript.attributes.names.NameLink lookupVar(String name, boolean showErrors) {
        return de.caltano.wurstscript.attributes.names.NameResolution.lookupVar(this, name, showErrors);
    }


    @Override
    public de.caltano.wurstscript.attributes.names.NameLink lookupVarNoConfig(String name, boolean showErrors) {
        return de.caltano.wurstscript.attributes.names.NameResolution.lookupVarNoConfig(this, name, showErrors);
    }


    @Override
    public de.caltano.wurstscript.attributes.names.NameLink lookupMemberVar(de.caltano.wurstscript.types.WurstType receiverType, String name, boolean showErrors) {
        return de.caltano.wurstscript.attributes.names.NameResolution.lookupMemberVar(this, receiverType, name, showErrors);
    }


    @Override
    public ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupFuncs(String name, boolean showErrors) {
        return de.caltano.wurstscript.attributes.names.NameResolution.lookupFuncs(this, name, showErrors);
    }


    @Override
    public ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupFuncsNoConfig(String name, boolean showErrors) {
        return de.caltano.wurstscript.attributes.names.NameResolution.lookupFuncsNoConfig(this, name, showErrors);
    }


    @Override
    public ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupMemberFuncs(de.caltano.wurstscript.types.WurstType receiverType, String name, boolean showErrors) {
        return de.caltano.wurstscript.attributes.names.NameResolution.lookupMemberFuncs(this, receiverType, name, showErrors);
    }


    /**
     * The overloads without showErrors call the separate Short variants of NameResolution instead
     * of the flagged overloads above.
     */
    @Override
    public @Nullable TypeDef lookupType(String name) {
        return de.caltano.wurstscript.attributes.names.NameResolution.lookupTypeShort(this, name);
    }


    @Override
    public de.caltano.wurstscript.attributes.names.PackageLink lookupPackage(String name) {
        return de.caltano.wurstscript.attributes.names.NameResolution.lookupPackageShort(this, name);
    }


    @Override
    public de.caltano.wurstscript.attributes.names.NameLink lookupVar(String name) {
        return de.caltano.wurstscript.attributes.names.NameResolution.lookupVarShort(this, name);
    }


    @Override
    public de.caltano.wurstscript.attributes.names.NameLink lookupMemberVar(de.caltano.wurstscript.types.WurstType receiverType, String name) {
        return de.caltano.wurstscript.attributes.names.NameResolution.lookupMemberVarShort(this, receiverType, name);
    }


    @Override
    public ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupFuncs(String name) {
        return de.caltano.wurstscript.attributes.names.NameResolution.lookupFuncsShort(this, name);
    }


    @Override
    public ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupMemberFuncs(de.caltano.wurstscript.types.WurstType receiverType, String name) {
        return de.caltano.wurstscript.attributes.names.NameResolution.lookupMemberFuncsShort(this, receiverType, name);
    }


    @Override
    public ImmutableCollection<WPackage> attrUsedPackages() {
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


    @Override
    public boolean isSubtreeOf(Element other) {
        return de.caltano.wurstscript.attributes.SmallHelpers.isSubtreeOf(this, other);
    }


    /**
     * PrettyPrinter appends the output to the caller's StringBuilder at the given indent; nothing
     * is returned.
     */
    @Override
    public void prettyPrint(de.caltano.wurstscript.attributes.prettyPrint.Spacer spacer, StringBuilder sb, int indent) {
        de.caltano.wurstscript.attributes.prettyPrint.PrettyPrinter.prettyPrint(this, spacer, sb, indent);
    }


}
