/*
 * Models an on-destroy definition as a tree node with exactly one child, its statement body, plus
 * a parent link and a parser source position. Tree edits go through setParent, setBody, set and
 * replaceBy, which keep the body's parent pointing here and refuse to re-parent this node while it
 * is still attached. Semantic queries are handed to static helpers in the attributes, names and
 * translation packages. Five of them are memoized in per-attribute state and cache field pairs
 * that clearAttributes resets. The match overloads let every matcher interface that includes this
 * node dispatch to its case_OnDestroyDef branch.
 */
package de.caltano.wurstscript.ast;

import com.google.common.collect.ImmutableCollection;
import com.google.common.collect.ImmutableMultimap;

import de.caltano.immutablecollections.ImmutableList;
import de.caltano.wurstscript.attributes.AttrImportedPackage;
import de.caltano.wurstscript.attributes.AttrNameDef;
import de.caltano.wurstscript.attributes.AttrNearest;
import de.caltano.wurstscript.attributes.AttrPos;
import de.caltano.wurstscript.attributes.AttrVarDefType;
import de.caltano.wurstscript.attributes.Description;
import de.caltano.wurstscript.attributes.DescriptionHtml;
import de.caltano.wurstscript.attributes.ErrorHandler;
import de.caltano.wurstscript.attributes.ErrorHandling;
import de.caltano.wurstscript.attributes.IsDynamicContext;
import de.caltano.wurstscript.attributes.PathDescription;
import de.caltano.wurstscript.attributes.ReadVariables;
import de.caltano.wurstscript.attributes.SmallHelpers;
import de.caltano.wurstscript.attributes.UsedPackages;
import de.caltano.wurstscript.attributes.names.DefLink;
import de.caltano.wurstscript.attributes.names.FuncLink;
import de.caltano.wurstscript.attributes.names.NameLink;
import de.caltano.wurstscript.attributes.names.NameLinks;
import de.caltano.wurstscript.attributes.names.NameResolution;
import de.caltano.wurstscript.attributes.names.PackageLink;
import de.caltano.wurstscript.attributes.names.TypeLink;
import de.caltano.wurstscript.attributes.names.TypeNameLinks;
import de.caltano.wurstscript.attributes.prettyPrint.PrettyPrinter;
import de.caltano.wurstscript.attributes.prettyPrint.Spacer;
import de.caltano.wurstscript.jassIm.ImFunction;
import de.caltano.wurstscript.parser.WPos;
import de.caltano.wurstscript.translation.imtranslation.FuncSkeleton;
import de.caltano.wurstscript.translation.imtranslation.ImTranslator;
import de.caltano.wurstscript.types.WurstType;

import java.util.function.Consumer;

import org.eclipse.jdt.annotation.Nullable;

class OnDestroyDefImpl implements OnDestroyDef {

    /**
     * Null until an owner attaches this node; only setParent changes it, and replaceBy needs it to
     * be non-null.
     */
    private Element parent;
    /**
     * the source position given by the parser
     */
    private WPos source;
    /**
     * Never null; the constructor and setBody both reject null and make this node the body's
     * parent.
     */
    private WStatements body;


    /**
     * Both arguments must be non-null or an IllegalArgumentException is thrown; the new node
     * itself starts without a parent.
     */
    OnDestroyDefImpl(WPos source, WStatements body) {
        super();
        if (source == null) {
            throw new IllegalArgumentException("Element source must not be null.");
        }
        if (body == null) {
            throw new IllegalArgumentException("Element body must not be null.");
        }
        this.source = source;
        this.body = body;
        // Claims the body as a child so that navigation upward from any statement in the body
        // reaches this node.
        body.setParent(this);
    }


    @Override
    public Element getParent() {
        return this.parent;
    }

    /**
     * Detaching (null) is always allowed, and attaching is allowed only while unattached; for
     * example, an attached node given a new parent throws, but setParent(null) followed by
     * setParent(newParent) succeeds.
     */
    @Override
    public void setParent(Element parent) {
        if (parent != null && this.parent != null) {
            throw new Error("Cannot change parent of element " + this.getClass().getSimpleName()
                    + ", as it is already used in another tree."
                    + "Use the copy method to create a new tree or remove the tree from its old parent "
                    + "or set the parent to null before moving the tree. ");
        }
        this.parent = parent;
    }

    @Override
    public void replaceBy(Element other) {
        // A node without a parent has no child list to be replaced in.
        if (this.parent == null) {
            throw new RuntimeException("Node not attached to tree.");
        }
        // Finds this node by identity, not structural equality; if the parent does not list it,
        // the loop ends and nothing changes.
        for (int i = 0; i < parent.size(); i++) {
            if (parent.get(i) == this) {
                parent.set(i, other);
                return;
            }
        }
    }


    @Override
    public void setSource(WPos source) {
        // Keeps the invariant that source is never null, which toString and copy rely on.
        if (source == null) {
            throw new IllegalArgumentException();
        }
        this.source = source;
    }

    @Override
    public WPos getSource() {
        return this.source;
    }



    /**
     * Swaps the single child while keeping the parent links of the old and new bodies consistent.
     */
    @Override
    public void setBody(WStatements body) {
        if (body == null) {
            throw new IllegalArgumentException();
        }
        // Detaches the old body first so it can be inserted elsewhere later; if the same body is
        // passed again it is detached and immediately re-attached, so nothing changes.
        this.body.setParent(null);
        body.setParent(this);
        this.body = body;
    }

    @Override
    public WStatements getBody() {
        return this.body;
    }

    /**
     * Index 0 is the body and is the only valid index, matching size() == 1; any other index
     * throws IllegalArgumentException.
     */
    @Override
    public Element get(int i) {
        switch (i) {
            case 0:
                return body;
        }
        throw new IllegalArgumentException("Index out of range: " + i);
    }

    @Override
    public Element set(int i, Element newElem) {
        switch (i) {
            case 0:
                {
                    Element oldElem = body;
                    // The cast throws ClassCastException when newElem is not a WStatements;
                    // otherwise setBody moves the parent links and the previous body is returned.
                    setBody((WStatements) newElem);
                    return oldElem;
                }
        }
        throw new IllegalArgumentException("Index out of range: " + i);
    }

    @Override
    public void forEachElement(Consumer<? super Element> action) {
        // Visits the single child, not this node itself.
        action.accept(body);
    }

    @Override
    public int size() {
        return 1;
    }

    /**
     * The result has no parent, shares the same WPos reference, gets a copy of the body made by
     * body.copy(), and starts with every attribute state at 0, so nothing cached is carried over.
     */
    @Override
    public OnDestroyDef copy() {
        OnDestroyDef result = new OnDestroyDefImpl(source, body.copy());
        return result;
    }


    @Override
    public OnDestroyDef copyWithRefs() {

        // Nothing here needs extra reference handling beyond copy, so the plain copy is returned.
        OnDestroyDef res = copy();

        return res;
    }


    @Override
    public void clearAttributes() {
        // Clears the body's subtree first and then this node's own caches, so a call on any
        // ancestor reaches the whole subtree.
        body.clearAttributes();
        clearAttributesLocal();
    }

    @Override
    public void clearAttributesLocal() {
        // Only the state flags are reset; the old cache values stay in their fields but are never
        // read, because state 0 forces a recomputation that overwrites them.
        zzattr_attrReadVariables_state = 0;
        zzattr_attrReturnType_state = 0;
        zzattr_attrNextScope_state = 0;
        zzattr_attrNameLinks_state = 0;
        zzattr_attrTypeNameLinks_state = 0;
    }


    @Override
    public void accept(Visitor v) {
        v.visit(this);
    }

    /**
     * Each matcher interface this node belongs to gets its own match pair, and every one selects
     * case_OnDestroyDef, so callers get the same branch whichever view they hold.
     */
    @Override
    public <T> T match(ClassSlot.Matcher<T> matcher) {
        return matcher.case_OnDestroyDef(this);
    }

    @Override
    public void match(ClassSlot.MatcherVoid matcher) {
        matcher.case_OnDestroyDef(this);
    }

    @Override
    public <T> T match(TranslatedToImFunction.Matcher<T> matcher) {
        return matcher.case_OnDestroyDef(this);
    }

    @Override
    public void match(TranslatedToImFunction.MatcherVoid matcher) {
        matcher.case_OnDestroyDef(this);
    }

    @Override
    public <T> T match(HasReadVariables.Matcher<T> matcher) {
        return matcher.case_OnDestroyDef(this);
    }

    @Override
    public void match(HasReadVariables.MatcherVoid matcher) {
        matcher.case_OnDestroyDef(this);
    }

    @Override
    public <T> T match(WScope.Matcher<T> matcher) {
        return matcher.case_OnDestroyDef(this);
    }

    @Override
    public void match(WScope.MatcherVoid matcher) {
        matcher.case_OnDestroyDef(this);
    }

    @Override
    public <T> T match(Element.Matcher<T> matcher) {
        return matcher.case_OnDestroyDef(this);
    }

    @Override
    public void match(Element.MatcherVoid matcher) {
        matcher.case_OnDestroyDef(this);
    }

    @Override
    public <T> T match(FunctionLike.Matcher<T> matcher) {
        return matcher.case_OnDestroyDef(this);
    }

    @Override
    public void match(FunctionLike.MatcherVoid matcher) {
        matcher.case_OnDestroyDef(this);
    }

    @Override
    public <T> T match(AstElementWithBody.Matcher<T> matcher) {
        return matcher.case_OnDestroyDef(this);
    }

    @Override
    public void match(AstElementWithBody.MatcherVoid matcher) {
        matcher.case_OnDestroyDef(this);
    }

    @Override
    public <T> T match(AstElementWithSource.Matcher<T> matcher) {
        return matcher.case_OnDestroyDef(this);
    }

    @Override
    public void match(AstElementWithSource.MatcherVoid matcher) {
        matcher.case_OnDestroyDef(this);
    }


    /**
     * Prints the source position and the body's own toString, for example OnDestroyDef(pos, body).
     */
    @Override
    public String toString() {
        return "OnDestroyDef" + "(" +
            source +", " +
            body  + ")";
    }

    @Override
    public boolean structuralEquals(Element e) {
        // Only the body is compared; the source position and parent are ignored, so two
        // definitions at different positions with equal bodies count as equal.
        if (e instanceof OnDestroyDef) {
            OnDestroyDef o = (OnDestroyDef) e;
            return body.structuralEquals(o.getBody());
        }
        return false;
    }

    /**
     * 0 means not computed, 1 means computation in progress, and 2 means the cache holds the
     * result.
     */
    private int zzattr_attrReadVariables_state;
    private ImmutableList<NameDef> zzattr_attrReadVariables_cache;

    @Override
    public ImmutableList<NameDef> attrReadVariables() {
        // First call: state goes 0 to 1, calculate runs, finally drops it to 0, then it becomes 2;
        // later calls skip straight to returning the cache.
        if (zzattr_attrReadVariables_state == 0) {
            try {
                zzattr_attrReadVariables_state = 1;
                zzattr_attrReadVariables_cache = ReadVariables.calculate(this);
            } finally {
                // Resetting in finally means that if calculate throws, the state is 0 again and
                // the next call retries instead of reporting a false cycle.
                zzattr_attrReadVariables_state = 0;
            }
            // Reached only when calculate returned normally, so state 2 always pairs with a stored
            // result.
            zzattr_attrReadVariables_state = 2;
        } else if (zzattr_attrReadVariables_state == 1) {
            // State 1 means this attribute was requested again while it was still being computed
            // on this node, which is reported as a cycle rather than recursing forever.
            throw new CyclicDependencyError(this, "attrReadVariables");
        }
        return zzattr_attrReadVariables_cache;
    }

    private int zzattr_attrReturnType_state;
    private WurstType zzattr_attrReturnType_cache;

    /**
     * Same memoization and cycle check as attrReadVariables, computed by AttrVarDefType for this
     * node.
     */
    @Override
    public WurstType attrReturnType() {
        if (zzattr_attrReturnType_state == 0) {
            try {
                zzattr_attrReturnType_state = 1;
                zzattr_attrReturnType_cache = AttrVarDefType.calculate(this);
            } finally {
                zzattr_attrReturnType_state = 0;
            }
            zzattr_attrReturnType_state = 2;
        } else if (zzattr_attrReturnType_state == 1) {
            throw new CyclicDependencyError(this, "attrReturnType");
        }
        return zzattr_attrReturnType_cache;
    }

    /**
     * Uncached, like the attribute methods below that lack state fields: each call recomputes
     * through its helper.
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

    private int zzattr_attrNextScope_state;
    private @Nullable WScope zzattr_attrNextScope_cache;

    @Override
    public @Nullable WScope attrNextScope() {
        // Memoized like the other cached attributes; a null result is cached as well, because
        // state 2, not the value, marks it as done.
        if (zzattr_attrNextScope_state == 0) {
            try {
                zzattr_attrNextScope_state = 1;
                zzattr_attrNextScope_cache = AttrNearest.nextScope(this);
            } finally {
                zzattr_attrNextScope_state = 0;
            }
            zzattr_attrNextScope_state = 2;
        } else if (zzattr_attrNextScope_state == 1) {
            throw new CyclicDependencyError(this, "attrNextScope");
        }
        return zzattr_attrNextScope_cache;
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
    public void imCreateFuncSkeleton(ImTranslator translator, ImFunction f) {
        // Hands this node, the translator and the target ImFunction to FuncSkeleton.create; the
        // method returns nothing, so its effect lands on those objects.
        FuncSkeleton.create(this, translator, f);
    }

    @Override
    public void addError(java.lang.String msg) {
        ErrorHandling.addError(this, msg);
    }

    @Override
    public void addWarning(java.lang.String msg) {
        ErrorHandling.addWarning(this, msg);
    }

    @Override
    public ErrorHandler getErrorHandler() {
        return ErrorHandling.getErrorHandler(this);
    }

    @Override
    public boolean attrHasEmptyBody() {
        return SmallHelpers.hasEmptyBody(this);
    }

    private int zzattr_attrNameLinks_state;
    private ImmutableMultimap<String, DefLink> zzattr_attrNameLinks_cache;

    @Override
    public ImmutableMultimap<String, DefLink> attrNameLinks() {
        // Cached name bindings visible from this node, computed once by NameLinks and kept until
        // clearAttributesLocal resets the state.
        if (zzattr_attrNameLinks_state == 0) {
            try {
                zzattr_attrNameLinks_state = 1;
                zzattr_attrNameLinks_cache = NameLinks.calculate(this);
            } finally {
                zzattr_attrNameLinks_state = 0;
            }
            zzattr_attrNameLinks_state = 2;
        } else if (zzattr_attrNameLinks_state == 1) {
            throw new CyclicDependencyError(this, "attrNameLinks");
        }
        return zzattr_attrNameLinks_cache;
    }

    private int zzattr_attrTypeNameLinks_state;
    private ImmutableMultimap<String, TypeLink> zzattr_attrTypeNameLinks_cache;

    @Override
    public ImmutableMultimap<String, TypeLink> attrTypeNameLinks() {
        // Cached counterpart for type names, using the same 0/1/2 state protocol.
        if (zzattr_attrTypeNameLinks_state == 0) {
            try {
                zzattr_attrTypeNameLinks_state = 1;
                zzattr_attrTypeNameLinks_cache = TypeNameLinks.calculate(this);
            } finally {
                zzattr_attrTypeNameLinks_state = 0;
            }
            zzattr_attrTypeNameLinks_state = 2;
        } else if (zzattr_attrTypeNameLinks_state == 1) {
            throw new CyclicDependencyError(this, "attrTypeNameLinks");
        }
        return zzattr_attrTypeNameLinks_cache;
    }

    @Override
    public @Nullable TypeDef lookupType(java.lang.String name, boolean showErrors) {
        // Each lookup passes this node as the starting point of the resolution and forwards
        // showErrors unchanged to NameResolution.
        return NameResolution.lookupType(this, name, showErrors);
    }

    @Override
    public PackageLink lookupPackage(java.lang.String name, boolean showErrors) {
        return NameResolution.lookupPackage(this, name, showErrors);
    }

    @Override
    public NameLink lookupVar(java.lang.String name, boolean showErrors) {
        return NameResolution.lookupVar(this, name, showErrors);
    }

    @Override
    public NameLink lookupVarNoConfig(java.lang.String name, boolean showErrors) {
        return NameResolution.lookupVarNoConfig(this, name, showErrors);
    }

    @Override
    public NameLink lookupMemberVar(WurstType receiverType, java.lang.String name, boolean showErrors) {
        return NameResolution.lookupMemberVar(this, receiverType, name, showErrors);
    }

    @Override
    public ImmutableCollection<FuncLink> lookupFuncs(java.lang.String name, boolean showErrors) {
        return NameResolution.lookupFuncs(this, name, showErrors);
    }

    @Override
    public ImmutableCollection<FuncLink> lookupFuncsNoConfig(java.lang.String name, boolean showErrors) {
        return NameResolution.lookupFuncsNoConfig(this, name, showErrors);
    }

    @Override
    public ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, java.lang.String name, boolean showErrors) {
        return NameResolution.lookupMemberFuncs(this, receiverType, name, showErrors);
    }

    @Override
    public @Nullable TypeDef lookupType(java.lang.String name) {
        // The overloads without showErrors call the separate Short variants of NameResolution
        // rather than fixing a flag value here.
        return NameResolution.lookupTypeShort(this, name);
    }

    @Override
    public PackageLink lookupPackage(java.lang.String name) {
        return NameResolution.lookupPackageShort(this, name);
    }

    @Override
    public NameLink lookupVar(java.lang.String name) {
        return NameResolution.lookupVarShort(this, name);
    }

    @Override
    public NameLink lookupMemberVar(WurstType receiverType, java.lang.String name) {
        return NameResolution.lookupMemberVarShort(this, receiverType, name);
    }

    @Override
    public ImmutableCollection<FuncLink> lookupFuncs(java.lang.String name) {
        return NameResolution.lookupFuncsShort(this, name);
    }

    @Override
    public ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, java.lang.String name) {
        return NameResolution.lookupMemberFuncsShort(this, receiverType, name);
    }

    @Override
    public ImmutableCollection<WPackage> attrUsedPackages() {
        return UsedPackages.usedPackages(this);
    }

    @Override
    public java.lang.String description() {
        return Description.description(this);
    }

    @Override
    public java.lang.String descriptionHtml() {
        return DescriptionHtml.description(this);
    }

    @Override
    public boolean isSubtreeOf(Element other) {
        return SmallHelpers.isSubtreeOf(this, other);
    }

    @Override
    public void prettyPrint(Spacer spacer, StringBuilder sb, int indent) {
        // Appends this node's text to sb at the given indent through the shared PrettyPrinter.
        PrettyPrinter.prettyPrint(this, spacer, sb, indent);
    }

}
