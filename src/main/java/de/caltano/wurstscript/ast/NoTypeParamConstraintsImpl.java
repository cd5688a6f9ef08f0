/*
 * Implements a childless tree node that can be matched as an Element and as a
 * TypeParamConstraints. It holds only a parent pointer, which setParent guards. get, set, size and
 * forEachElement describe an empty child list, and copy yields a new detached node. No attribute
 * is memoized here, so every attribute query and name lookup passes this node to a static helper
 * on each call.
 */
package de.caltano.wurstscript.ast;

import com.google.common.collect.ImmutableCollection;

import java.util.function.Consumer;

import org.eclipse.jdt.annotation.Nullable;

class NoTypeParamConstraintsImpl implements NoTypeParamConstraints {
    /**
     * Owning node, or null while the node is detached; only setParent writes it.
     */
    private Element parent;

    @Override
    public Element getParent() {
        return parent;
    }

    /**
     * A non-null parent can be set only while the current one is null. Attaching to a new parent
     * without first setting null throws an Error, while clearing to null always succeeds.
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
        // Without a parent there is no child slot to replace, so this throws.
        if (parent == null) {
            throw new RuntimeException("Node not attached to tree.");
        }
        // Scans the parent's slots by identity, since every instance of this type is structurally
        // equal to every other. If no slot holds this node, the call returns with nothing
        // replaced.
        for (int i=0; i<parent.size(); i++) {
            if (parent.get(i) == this) {
                parent.set(i, other);
                return;
            }
        }
    }



    @Override
    public Element get(int i) {
        // There are no child slots, so every index falls into the default branch and throws. Loops
        // bounded by size(), which returns 0, never get here.
        switch (i) {
        default: {
            throw new IllegalArgumentException("Index out of range: " + i);
        }
        }
    }

    @Override
    public Element set(int i, Element newElem) {
        // Any index throws, so no element is ever stored in this node.
        switch (i) {
        default: {
            throw new IllegalArgumentException("Index out of range: " + i);
        }
        }
    }

    /**
     * Empty body: there are no children to hand to the action.
     */
    @Override
    public void forEachElement(Consumer<? super Element> action) {
    }

    @Override
    public int size() {
        return 0;
    }

    /**
     * Builds a new detached instance; the node holds no data, so there is nothing else to copy.
     */
    @Override
    public NoTypeParamConstraints copy() {
        NoTypeParamConstraints result = new NoTypeParamConstraintsImpl();
        return result;
    }

    /**
     * With no children and no references, this returns the same result as copy().
     */
    @Override
    public NoTypeParamConstraints copyWithRefs() {
        NoTypeParamConstraints res = copy();
        return res;
    }

    @Override
    public void clearAttributes() {
        clearAttributesLocal();
    }

    /**
     * Empty because this class keeps no cached attribute state, which also leaves clearAttributes
     * with no effect on this node.
     */
    @Override
    public void clearAttributesLocal() {
    }


    @Override
    public void accept(Element.Visitor v) {
        v.visit(this);
    }

    /**
     * Element and TypeParamConstraints matchers both dispatch to case_NoTypeParamConstraints,
     * making this node one variant in each family.
     */
    @Override
    public <T> T match(Element.Matcher<T> matcher) {
        return matcher.case_NoTypeParamConstraints(this);
    }

    @Override
    public void match(Element.MatcherVoid matcher) {
        matcher.case_NoTypeParamConstraints(this);
    }

    @Override
    public <T> T match(TypeParamConstraints.Matcher<T> matcher) {
        return matcher.case_NoTypeParamConstraints(this);
    }

    @Override
    public void match(TypeParamConstraints.MatcherVoid matcher) {
        matcher.case_NoTypeParamConstraints(this);
    }

    @Override
    public String toString() {
        return "NoTypeParamConstraints";
    }

    /**
     * True for any element implementing NoTypeParamConstraints and false for null or other types,
     * as there are no fields to compare.
     */
    @Override
    public boolean structuralEquals(Element e) {
        return e instanceof NoTypeParamConstraints;
    }



    /**
     * From here on, each method passes this node to a static helper and returns its answer; this
     * class stores no result between calls.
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
     * The flagged lookups pass showErrors through to NameResolution, with this node as the place
     * the name is resolved from.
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
     * The unflagged overloads call the Short variants of NameResolution directly, not the flagged
     * overloads above.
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
     * PrettyPrinter appends the output to the caller's StringBuilder; nothing is returned.
     */
    @Override
    public void prettyPrint(de.caltano.wurstscript.attributes.prettyPrint.Spacer spacer, StringBuilder sb, int indent) {
        de.caltano.wurstscript.attributes.prettyPrint.PrettyPrinter.prettyPrint(this, spacer, sb, indent);
    }


}
