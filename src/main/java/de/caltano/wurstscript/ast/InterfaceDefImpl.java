/*
 * Represents an interface definition as a mutable syntax-tree node that owns ten child elements
 * plus a source position, and keeps each child's parent link in step with the field that holds it.
 * Children can be reached by name through typed getters and setters, or by position 0 to 9 through
 * get, set, size and forEachElement, which all use the same order. replaceBy on a node goes back
 * through set on its parent. Attribute methods delegate to helper classes, and several of them
 * store their result in a pair of state and cache fields that clearAttributes and
 * clearAttributesLocal reset. Every match overload sends its matcher to the case_InterfaceDef
 * branch.
 */
package de.caltano.wurstscript.ast;

import com.google.common.collect.ImmutableCollection;
import com.google.common.collect.ImmutableMultimap;

import de.caltano.immutablecollections.ImmutableList;
import de.caltano.wurstscript.attributes.CofigActualDef;
import de.caltano.wurstscript.attributes.ErrorHandler;
import de.caltano.wurstscript.attributes.SmallHelpers;
import de.caltano.wurstscript.attributes.names.DefLink;
import de.caltano.wurstscript.attributes.names.FuncLink;
import de.caltano.wurstscript.attributes.names.NameLink;
import de.caltano.wurstscript.attributes.names.PackageLink;
import de.caltano.wurstscript.attributes.names.TypeLink;
import de.caltano.wurstscript.parser.WPos;
import de.caltano.wurstscript.translation.imtranslation.ImTranslator;
import de.caltano.wurstscript.types.WurstType;
import de.caltano.wurstscript.types.WurstTypeInterface;

import org.eclipse.jdt.annotation.Nullable;

/**
 * Each instance owns its children exclusively. The constructor and every child setter call
 * setParent(this) on the incoming child, and setParent refuses a second non-null parent, so one
 * child object can sit in only one tree at a time.
 */
class InterfaceDefImpl implements InterfaceDef {

    /**
     * Null until an enclosing element adopts this node through setParent. replaceBy throws while
     * it is null.
     */
    private Element parent;

    /**
     * Position in the source text. It is not a child element, so it gets no parent, is not counted
     * by size or reached by get, and copy reuses the same reference instead of copying it.
     */
    private WPos source;
    private Modifiers modifiers;
    private Identifier nameId;
    private TypeParamDefs typeParameters;
    private TypeExprList extendsList;
    private FuncDefs methods;
    private GlobalVarDefs vars;
    private ConstructorDefs constructors;
    private ModuleInstanciations moduleInstanciations;
    private ModuleUses moduleUses;
    private OnDestroyDef onDestroy;

    /**
     * Every argument is checked for null before any field is assigned, so a rejected call leaves
     * no child pointing at this node as its parent.
     */
    InterfaceDefImpl(WPos source, Modifiers modifiers, Identifier nameId, TypeParamDefs typeParameters, TypeExprList extendsList, FuncDefs methods, GlobalVarDefs vars, ConstructorDefs constructors, ModuleInstanciations moduleInstanciations, ModuleUses moduleUses, OnDestroyDef onDestroy) {
        super();
        if (source == null) {
            throw new IllegalArgumentException("Element source must not be null.");
        }
        if (modifiers == null) {
            throw new IllegalArgumentException("Element modifiers must not be null.");
        }
        if (nameId == null) {
            throw new IllegalArgumentException("Element nameId must not be null.");
        }
        if (typeParameters == null) {
            throw new IllegalArgumentException("Element typeParameters must not be null.");
        }
        if (extendsList == null) {
            throw new IllegalArgumentException("Element extendsList must not be null.");
        }
        if (methods == null) {
            throw new IllegalArgumentException("Element methods must not be null.");
        }
        if (vars == null) {
            throw new IllegalArgumentException("Element vars must not be null.");
        }
        if (constructors == null) {
            throw new IllegalArgumentException("Element constructors must not be null.");
        }
        if (moduleInstanciations == null) {
            throw new IllegalArgumentException("Element moduleInstanciations must not be null.");
        }
        if (moduleUses == null) {
            throw new IllegalArgumentException("Element moduleUses must not be null.");
        }
        if (onDestroy == null) {
            throw new IllegalArgumentException("Element onDestroy must not be null.");
        }
        this.source = source;
        this.modifiers = modifiers;
        this.nameId = nameId;
        this.typeParameters = typeParameters;
        this.extendsList = extendsList;
        this.methods = methods;
        this.vars = vars;
        this.constructors = constructors;
        this.moduleInstanciations = moduleInstanciations;
        this.moduleUses = moduleUses;
        this.onDestroy = onDestroy;
        // Children are attached only after all fields are set, in the same order as the indices
        // used by get and set; a child that already has a parent makes its setParent call throw an
        // Error.
        modifiers.setParent(this);
        nameId.setParent(this);
        typeParameters.setParent(this);
        extendsList.setParent(this);
        methods.setParent(this);
        vars.setParent(this);
        constructors.setParent(this);
        moduleInstanciations.setParent(this);
        moduleUses.setParent(this);
        onDestroy.setParent(this);
    }

    @Override
    public Element getParent() {
        return parent;
    }

    /**
     * Moving between null and a parent is allowed, but moving directly from one parent to another
     * is not. For example, calling setParent(p) twice with the same p throws on the second call,
     * while setParent(null) followed by setParent(q) succeeds.
     */
    @Override
    public void setParent(Element parent) {
        // Only a new non-null parent combined with an existing parent is refused; clearing to null
        // is accepted in every state.
        if (parent != null && this.parent != null) {
            throw new Error("Cannot change parent of element " + this.getClass().getSimpleName() + ", as it is already used in another tree." +
                    "Use the copy method to create a new tree or remove the tree from its old parent or set the parent to null before moving the tree. ");
        }
        this.parent = parent;
    }

    /**
     * Locates this node among its parent's children and swaps in other through parent.set, so the
     * parent's typed setter does the casting, null check and relinking. If no index holds this
     * node, the loop ends and nothing changes.
     */
    @Override
    public void replaceBy(Element other) {
        if (parent == null) {
            throw new RuntimeException("Node not attached to tree.");
        }
        for (int i = 0; i < parent.size(); i++) {
            // Compared by identity rather than structuralEquals, so a sibling that merely looks
            // equal is never the one replaced.
            if (parent.get(i) == this) {
                parent.set(i, other);
                return;
            }
        }
    }

    /**
     * The source is a plain position rather than a child, so it is replaced without any parent
     * bookkeeping; null is rejected so that getSource stays non-null.
     */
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

    /**
     * Hands ownership over: the old child ends with parent null and the new one with this node as
     * parent. Null is rejected before anything changes.
     */
    @Override
    public void setModifiers(Modifiers modifiers) {
        if (modifiers == null) {
            throw new IllegalArgumentException();
        }
        // Detaching first is what lets the current child be passed back in. With
        // setModifiers(getModifiers()) the element is first set to parent null, so the next line
        // can relink it without the already-used Error.
        this.modifiers.setParent(null);
        modifiers.setParent(this);
        this.modifiers = modifiers;
    }

    @Override
    public Modifiers getModifiers() {
        return this.modifiers;
    }

    /**
     * Same hand-over order as setModifiers; the displaced Identifier is left without a parent and
     * can be attached elsewhere.
     */
    @Override
    public void setNameId(Identifier nameId) {
        if (nameId == null) {
            throw new IllegalArgumentException();
        }
        this.nameId.setParent(null);
        nameId.setParent(this);
        this.nameId = nameId;
    }

    @Override
    public Identifier getNameId() {
        return this.nameId;
    }

    @Override
    public void setTypeParameters(TypeParamDefs typeParameters) {
        if (typeParameters == null) {
            throw new IllegalArgumentException();
        }
        this.typeParameters.setParent(null);
        typeParameters.setParent(this);
        this.typeParameters = typeParameters;
    }

    @Override
    public TypeParamDefs getTypeParameters() {
        return this.typeParameters;
    }

    @Override
    public void setExtendsList(TypeExprList extendsList) {
        if (extendsList == null) {
            throw new IllegalArgumentException();
        }
        this.extendsList.setParent(null);
        extendsList.setParent(this);
        this.extendsList = extendsList;
    }

    @Override
    public TypeExprList getExtendsList() {
        return this.extendsList;
    }

    @Override
    public void setMethods(FuncDefs methods) {
        if (methods == null) {
            throw new IllegalArgumentException();
        }
        this.methods.setParent(null);
        methods.setParent(this);
        this.methods = methods;
    }

    @Override
    public FuncDefs getMethods() {
        return this.methods;
    }

    @Override
    public void setVars(GlobalVarDefs vars) {
        if (vars == null) {
            throw new IllegalArgumentException();
        }
        this.vars.setParent(null);
        vars.setParent(this);
        this.vars = vars;
    }

    @Override
    public GlobalVarDefs getVars() {
        return this.vars;
    }

    @Override
    public void setConstructors(ConstructorDefs constructors) {
        if (constructors == null) {
            throw new IllegalArgumentException();
        }
        this.constructors.setParent(null);
        constructors.setParent(this);
        this.constructors = constructors;
    }

    @Override
    public ConstructorDefs getConstructors() {
        return this.constructors;
    }

    @Override
    public void setModuleInstanciations(ModuleInstanciations moduleInstanciations) {
        if (moduleInstanciations == null) {
            throw new IllegalArgumentException();
        }
        this.moduleInstanciations.setParent(null);
        moduleInstanciations.setParent(this);
        this.moduleInstanciations = moduleInstanciations;
    }

    @Override
    public ModuleInstanciations getModuleInstanciations() {
        return this.moduleInstanciations;
    }

    @Override
    public void setModuleUses(ModuleUses moduleUses) {
        if (moduleUses == null) {
            throw new IllegalArgumentException();
        }
        this.moduleUses.setParent(null);
        moduleUses.setParent(this);
        this.moduleUses = moduleUses;
    }

    @Override
    public ModuleUses getModuleUses() {
        return this.moduleUses;
    }

    @Override
    public void setOnDestroy(OnDestroyDef onDestroy) {
        if (onDestroy == null) {
            throw new IllegalArgumentException();
        }
        this.onDestroy.setParent(null);
        onDestroy.setParent(this);
        this.onDestroy = onDestroy;
    }

    @Override
    public OnDestroyDef getOnDestroy() {
        return this.onDestroy;
    }

    /**
     * The index order is fixed: 0 modifiers, 1 nameId, 2 typeParameters, 3 extendsList, 4 methods,
     * 5 vars, 6 constructors, 7 moduleInstanciations, 8 moduleUses, 9 onDestroy. Source has no
     * index, and any other index throws IllegalArgumentException.
     */
    @Override
    public Element get(int i) {
        switch (i) {
            case 0:
                return this.modifiers;
            case 1:
                return this.nameId;
            case 2:
                return this.typeParameters;
            case 3:
                return this.extendsList;
            case 4:
                return this.methods;
            case 5:
                return this.vars;
            case 6:
                return this.constructors;
            case 7:
                return this.moduleInstanciations;
            case 8:
                return this.moduleUses;
            case 9:
                return this.onDestroy;
            default:
                throw new IllegalArgumentException("Index out of range: " + i);
        }
    }

    /**
     * Each slot goes through its typed setter, so the null check and parent relinking apply. The
     * cast throws ClassCastException for the wrong kind of element, for example an Identifier at
     * index 4. A null newElem passes the cast and is then rejected by the setter. The returned old
     * element has already been detached, with parent null.
     */
    @Override
    public Element set(int i, Element newElem) {
        switch (i) {
            case 0: {
                Element oldElem = this.modifiers;
                setModifiers((Modifiers) newElem);
                return oldElem;
            }
            case 1: {
                Element oldElem = this.nameId;
                setNameId((Identifier) newElem);
                return oldElem;
            }
            case 2: {
                Element oldElem = this.typeParameters;
                setTypeParameters((TypeParamDefs) newElem);
                return oldElem;
            }
            case 3: {
                Element oldElem = this.extendsList;
                setExtendsList((TypeExprList) newElem);
                return oldElem;
            }
            case 4: {
                Element oldElem = this.methods;
                setMethods((FuncDefs) newElem);
                return oldElem;
            }
            case 5: {
                Element oldElem = this.vars;
                setVars((GlobalVarDefs) newElem);
                return oldElem;
            }
            case 6: {
                Element oldElem = this.constructors;
                setConstructors((ConstructorDefs) newElem);
                return oldElem;
            }
            case 7: {
                Element oldElem = this.moduleInstanciations;
                setModuleInstanciations((ModuleInstanciations) newElem);
                return oldElem;
            }
            case 8: {
                Element oldElem = this.moduleUses;
                setModuleUses((ModuleUses) newElem);
                return oldElem;
            }
            case 9: {
                Element oldElem = this.onDestroy;
                setOnDestroy((OnDestroyDef) newElem);
                return oldElem;
            }
            default:
                throw new IllegalArgumentException("Index out of range: " + i);
        }
    }

    /**
     * Passes the ten children to action in the same order as indices 0 to 9; source is never
     * passed.
     */
    @Override
    public void forEachElement(java.util.function.Consumer<? super Element> action) {
        action.accept(this.modifiers);
        action.accept(this.nameId);
        action.accept(this.typeParameters);
        action.accept(this.extendsList);
        action.accept(this.methods);
        action.accept(this.vars);
        action.accept(this.constructors);
        action.accept(this.moduleInstanciations);
        action.accept(this.moduleUses);
        action.accept(this.onDestroy);
    }

    /**
     * Fixed at 10 because the constructor and setters keep every slot non-null; replaceBy relies
     * on this to scan indices 0 to size()-1.
     */
    @Override
    public int size() {
        return 10;
    }

    /**
     * Deep-copies each child through its own copy method, so the result is a new parentless tree
     * whose children the constructor attaches to it. The source position object is shared with the
     * original.
     */
    @Override
    public InterfaceDef copy() {
        InterfaceDef result = new InterfaceDefImpl(source, modifiers.copy(), nameId.copy(), typeParameters.copy(), extendsList.copy(), methods.copy(), vars.copy(), constructors.copy(), moduleInstanciations.copy(), moduleUses.copy(), onDestroy.copy());
        return result;
    }

    /**
     * Returns exactly what copy returns; nothing further is done here.
     */
    @Override
    public InterfaceDef copyWithRefs() {
        InterfaceDef res = this.copy();
        return res;
    }

    /**
     * Clears cached attributes for the whole subtree: the children in index order first, then this
     * node's own state flags.
     */
    @Override
    public void clearAttributes() {
        modifiers.clearAttributes();
        nameId.clearAttributes();
        typeParameters.clearAttributes();
        extendsList.clearAttributes();
        methods.clearAttributes();
        vars.clearAttributes();
        constructors.clearAttributes();
        moduleInstanciations.clearAttributes();
        moduleUses.clearAttributes();
        onDestroy.clearAttributes();
        clearAttributesLocal();
    }

    /**
     * Only the state flags are reset. The cache fields keep their old values, but state 0 makes
     * the next call to each attribute recompute and overwrite its cache, so a stale value is not
     * returned. Attributes without a state field are recomputed on every call and need no reset
     * here.
     */
    @Override
    public void clearAttributesLocal() {
        this.zzattr_attrReadVariables_state = 0;
        this.zzattr_attrTyp_state = 0;
        this.zzattr_attrTypI_state = 0;
        this.zzattr_attrNextScope_state = 0;
        this.zzattr_attrConfigActualNameDef_state = 0;
        this.zzattr_attrLevel_state = 0;
        this.zzattr_attrNameLinks_state = 0;
        this.zzattr_attrTypeNameLinks_state = 0;
    }

    /**
     * Double dispatch: the call resolves to the visitor's visit overload for this node's type.
     */
    @Override
    public void accept(Visitor v) {
        v.visit(this);
    }

    /**
     * Every matcher overload from here on calls case_InterfaceDef, whichever interface view the
     * matcher was written for, so the InterfaceDef branch is taken for this node. The generic form
     * returns that branch's result, and the void form only runs it.
     */
    @Override
    public <T> T match(HasReadVariables.Matcher<T> matcher) {
        return matcher.case_InterfaceDef(this);
    }

    @Override
    public void match(HasReadVariables.MatcherVoid matcher) {
        matcher.case_InterfaceDef(this);
    }

    @Override
    public <T> T match(Documentable.Matcher<T> matcher) {
        return matcher.case_InterfaceDef(this);
    }

    @Override
    public void match(Documentable.MatcherVoid matcher) {
        matcher.case_InterfaceDef(this);
    }

    @Override
    public <T> T match(NamedScope.Matcher<T> matcher) {
        return matcher.case_InterfaceDef(this);
    }

    @Override
    public void match(NamedScope.MatcherVoid matcher) {
        matcher.case_InterfaceDef(this);
    }

    @Override
    public <T> T match(WScope.Matcher<T> matcher) {
        return matcher.case_InterfaceDef(this);
    }

    @Override
    public void match(WScope.MatcherVoid matcher) {
        matcher.case_InterfaceDef(this);
    }

    @Override
    public <T> T match(AstElementWithTypeParameters.Matcher<T> matcher) {
        return matcher.case_InterfaceDef(this);
    }

    @Override
    public void match(AstElementWithTypeParameters.MatcherVoid matcher) {
        matcher.case_InterfaceDef(this);
    }

    @Override
    public <T> T match(AstElementWithSource.Matcher<T> matcher) {
        return matcher.case_InterfaceDef(this);
    }

    @Override
    public void match(AstElementWithSource.MatcherVoid matcher) {
        matcher.case_InterfaceDef(this);
    }

    @Override
    public <T> T match(AstElementWithNameId.Matcher<T> matcher) {
        return matcher.case_InterfaceDef(this);
    }

    @Override
    public void match(AstElementWithNameId.MatcherVoid matcher) {
        matcher.case_InterfaceDef(this);
    }

    @Override
    public <T> T match(ClassOrInterface.Matcher<T> matcher) {
        return matcher.case_InterfaceDef(this);
    }

    @Override
    public void match(ClassOrInterface.MatcherVoid matcher) {
        matcher.case_InterfaceDef(this);
    }

    @Override
    public <T> T match(StructureDef.Matcher<T> matcher) {
        return matcher.case_InterfaceDef(this);
    }

    @Override
    public void match(StructureDef.MatcherVoid matcher) {
        matcher.case_InterfaceDef(this);
    }

    @Override
    public <T> T match(HasModifier.Matcher<T> matcher) {
        return matcher.case_InterfaceDef(this);
    }

    @Override
    public void match(HasModifier.MatcherVoid matcher) {
        matcher.case_InterfaceDef(this);
    }

    @Override
    public <T> T match(Element.Matcher<T> matcher) {
        return matcher.case_InterfaceDef(this);
    }

    @Override
    public void match(Element.MatcherVoid matcher) {
        matcher.case_InterfaceDef(this);
    }

    @Override
    public <T> T match(TypeDef.Matcher<T> matcher) {
        return matcher.case_InterfaceDef(this);
    }

    @Override
    public void match(TypeDef.MatcherVoid matcher) {
        matcher.case_InterfaceDef(this);
    }

    @Override
    public <T> T match(NameDef.Matcher<T> matcher) {
        return matcher.case_InterfaceDef(this);
    }

    @Override
    public void match(NameDef.MatcherVoid matcher) {
        matcher.case_InterfaceDef(this);
    }

    @Override
    public <T> T match(WEntity.Matcher<T> matcher) {
        return matcher.case_InterfaceDef(this);
    }

    @Override
    public void match(WEntity.MatcherVoid matcher) {
        matcher.case_InterfaceDef(this);
    }

    /**
     * Prints the source followed by the ten children in index order, each through its own
     * toString, so the text grows with the whole subtree.
     */
    @Override
    public String toString() {
        return "InterfaceDef(" + source + ", " + modifiers + ", " + nameId + ", " + typeParameters + ", " + extendsList + ", " + methods + ", " + vars + ", " + constructors + ", " + moduleInstanciations + ", " + moduleUses + ", " + onDestroy + ")";
    }

    /**
     * Compares the ten children pairwise in index order and stops at the first mismatch. Source
     * positions and parents are ignored, so a node and its copy are equal even after one of them
     * is moved. A null or non-InterfaceDef argument fails the instanceof test and gives false.
     */
    @Override
    public boolean structuralEquals(Element e) {
        if (e instanceof InterfaceDef) {
            InterfaceDef o = (InterfaceDef) e;
            return
                this.modifiers.structuralEquals(o.getModifiers())
                    && this.nameId.structuralEquals(o.getNameId())
                    && this.typeParameters.structuralEquals(o.getTypeParameters())
                    && this.extendsList.structuralEquals(o.getExtendsList())
                    && this.methods.structuralEquals(o.getMethods())
                    && this.vars.structuralEquals(o.getVars())
                    && this.constructors.structuralEquals(o.getConstructors())
                    && this.moduleInstanciations.structuralEquals(o.getModuleInstanciations())
                    && this.moduleUses.structuralEquals(o.getModuleUses())
                    && this.onDestroy.structuralEquals(o.getOnDestroy());
        }
        return false;
    }

    /**
     * Memo state used with its cache field: 0 means not computed or cleared, 1 means a computation
     * is running, 2 means the cache holds a finished value. Each cached attribute below has its
     * own pair of fields.
     */
    private int zzattr_attrReadVariables_state = 0;
    private ImmutableList<NameDef> zzattr_attrReadVariables_cache;

    /**
     * Computed lazily and stored, with detection of cycles. Trace: the first call moves the state
     * from 0 to 1, calculate returns, finally sets 0, then the state becomes 2. A second call sees
     * 2 and returns the cache directly.
     */
    @Override
    public ImmutableList<NameDef> attrReadVariables() {
        if (zzattr_attrReadVariables_state == 0) {
            try {
                // The state is marked as in progress before calculate runs, so a call to this
                // attribute on this node from inside the calculation lands in the state 1 branch.
                zzattr_attrReadVariables_state = 1;
                zzattr_attrReadVariables_cache = de.caltano.wurstscript.attributes.ReadVariables.calculate(this);
            } finally {
                // Runs on success and on failure alike. After an exception the state is 0 again
                // and nothing counts as cached, so a later call retries.
                zzattr_attrReadVariables_state = 0;
            }
            // Reached only when calculate returned normally, since an exception would already have
            // left the method.
            zzattr_attrReadVariables_state = 2;
        } else if (zzattr_attrReadVariables_state == 1) {
            // Re-entry while the state is 1 means the calculation depends on its own result.
            throw new CyclicDependencyError(this, "attrReadVariables");
        }
        return zzattr_attrReadVariables_cache;
    }

    private int zzattr_attrTyp_state = 0;
    private WurstType zzattr_attrTyp_cache;

    /**
     * Uses the same memo scheme with its own state, so attrTyp and attrTypI are stored separately
     * even though both pass this node to AttrVarDefType.calculate.
     */
    @Override
    public WurstType attrTyp() {
        if (zzattr_attrTyp_state == 0) {
            try {
                zzattr_attrTyp_state = 1;
                zzattr_attrTyp_cache = de.caltano.wurstscript.attributes.AttrVarDefType.calculate(this);
            } finally {
                zzattr_attrTyp_state = 0;
            }
            zzattr_attrTyp_state = 2;
        } else if (zzattr_attrTyp_state == 1) {
            throw new CyclicDependencyError(this, "attrTyp");
        }
        return zzattr_attrTyp_cache;
    }

    private int zzattr_attrTypI_state = 0;
    private WurstTypeInterface zzattr_attrTypI_cache;

    /**
     * The cache is typed WurstTypeInterface, so the calculate overload chosen for this argument
     * must return that type for the assignment to compile. clearAttributesLocal resets this state
     * and the attrTyp state together.
     */
    @Override
    public WurstTypeInterface attrTypI() {
        if (zzattr_attrTypI_state == 0) {
            try {
                zzattr_attrTypI_state = 1;
                zzattr_attrTypI_cache = de.caltano.wurstscript.attributes.AttrVarDefType.calculate(this);
            } finally {
                zzattr_attrTypI_state = 0;
            }
            zzattr_attrTypI_state = 2;
        } else if (zzattr_attrTypI_state == 1) {
            throw new CyclicDependencyError(this, "attrTypI");
        }
        return zzattr_attrTypI_cache;
    }

    /**
     * Unlike the attributes backed by a state field, this one and the nearest-element queries that
     * follow have nothing stored here and are recomputed on each call.
     */
    @Override
    public boolean attrIsDynamicContext() {
        return de.caltano.wurstscript.attributes.IsDynamicContext.calculate(this);
    }

    /**
     * The result is annotated Nullable, so callers must handle null.
     */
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

    private int zzattr_attrNextScope_state = 0;
    private @Nullable WScope zzattr_attrNextScope_cache;

    /**
     * The cached value may itself be null. Completion is recorded in the state field, not by a
     * non-null cache, so a null result is stored and not recomputed.
     */
    @Override
    public @Nullable WScope attrNextScope() {
        if (zzattr_attrNextScope_state == 0) {
            try {
                zzattr_attrNextScope_state = 1;
                zzattr_attrNextScope_cache = de.caltano.wurstscript.attributes.AttrNearest.nextScope(this);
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

    /**
     * The modifier queries from here to attrIsVararg each pass this node to ModifiersHelper and
     * store nothing in this node.
     */
    @Override
    public boolean attrIsCompiletime() {
        return de.caltano.wurstscript.attributes.ModifiersHelper.isCompiletime(this);
    }

    /**
     * A second annotation pair, hasAnnotation and getAnnotation, appears further down and
     * delegates to HasAnnotation instead of ModifiersHelper.
     */
    @Override
    public boolean attrHasAnnotation(String name) {
        return de.caltano.wurstscript.attributes.ModifiersHelper.hasAnnotation(this, name);
    }

    @Override
    public Annotation attrGetAnnotation(String name) {
        return de.caltano.wurstscript.attributes.ModifiersHelper.getAnnotation(this, name);
    }

    @Override
    public boolean attrIsPublic() {
        return de.caltano.wurstscript.attributes.ModifiersHelper.isPublic(this);
    }

    @Override
    public boolean attrIsPublicRead() {
        return de.caltano.wurstscript.attributes.ModifiersHelper.isPublicRead(this);
    }

    @Override
    public boolean attrIsPrivate() {
        return de.caltano.wurstscript.attributes.ModifiersHelper.isPrivate(this);
    }

    @Override
    public boolean attrIsProtected() {
        return de.caltano.wurstscript.attributes.ModifiersHelper.isProtected(this);
    }

    @Override
    public boolean attrIsStatic() {
        return de.caltano.wurstscript.attributes.ModifiersHelper.isStatic(this);
    }

    @Override
    public boolean attrIsOverride() {
        return de.caltano.wurstscript.attributes.ModifiersHelper.isOverride(this);
    }

    @Override
    public boolean attrIsAbstract() {
        return de.caltano.wurstscript.attributes.ModifiersHelper.isAbstract(this);
    }

    @Override
    public boolean attrIsConstant() {
        return de.caltano.wurstscript.attributes.ModifiersHelper.isConstant(this);
    }

    @Override
    public boolean attrIsVararg() {
        return de.caltano.wurstscript.attributes.ModifiersHelper.isVararg(this);
    }

    /**
     * Derived through AttrPos rather than read from the source field; getSource returns the stored
     * value unchanged.
     */
    @Override
    public WPos attrSource() {
        return de.caltano.wurstscript.attributes.AttrPos.getPos(this);
    }

    @Override
    public WPos attrErrorPos() {
        return de.caltano.wurstscript.attributes.AttrPos.getErrorPos(this);
    }

    @Override
    public WurstModel getModel() {
        return de.caltano.wurstscript.attributes.AttrImportedPackage.getModel(this);
    }

    private int zzattr_attrConfigActualNameDef_state = 0;
    private NameDef zzattr_attrConfigActualNameDef_cache;

    /**
     * Uses the same three-state memo. A cycle raises CyclicDependencyError naming
     * attrConfigActualNameDef.
     */
    @Override
    public NameDef attrConfigActualNameDef() {
        if (zzattr_attrConfigActualNameDef_state == 0) {
            try {
                zzattr_attrConfigActualNameDef_state = 1;
                zzattr_attrConfigActualNameDef_cache = CofigActualDef.calculate(this);
            } finally {
                zzattr_attrConfigActualNameDef_state = 0;
            }
            zzattr_attrConfigActualNameDef_state = 2;
        } else if (zzattr_attrConfigActualNameDef_state == 1) {
            throw new CyclicDependencyError(this, "attrConfigActualNameDef");
        }
        return zzattr_attrConfigActualNameDef_cache;
    }

    @Override
    public boolean hasAnnotation(String annotation) {
        return de.caltano.wurstscript.attributes.HasAnnotation.hasAnnotation(this, annotation);
    }

    @Override
    public Annotation getAnnotation(String annotation) {
        return de.caltano.wurstscript.attributes.HasAnnotation.getAnnotation(this, annotation);
    }

    /**
     * Passes the whole node and the given translator to TLDTranslation; this node keeps no
     * translation state.
     */
    @Override
    public void imTranslateEntity(ImTranslator translator) {
        de.caltano.wurstscript.translation.imtranslation.TLDTranslation.translate(this, translator);
    }

    /**
     * Reported through ErrorHandling with this node as the subject; nothing is recorded in this
     * object.
     */
    @Override
    public void addError(String msg) {
        de.caltano.wurstscript.attributes.ErrorHandling.addError(this, msg);
    }

    @Override
    public void addWarning(String msg) {
        de.caltano.wurstscript.attributes.ErrorHandling.addWarning(this, msg);
    }

    @Override
    public ErrorHandler getErrorHandler() {
        return de.caltano.wurstscript.attributes.ErrorHandling.getErrorHandler(this);
    }

    private int zzattr_attrLevel_state = 0;
    private int zzattr_attrLevel_cache;

    /**
     * The cache is a primitive int, so it reads 0 before the first computation; the state field,
     * not the cached number, decides whether 0 is a real result.
     */
    @Override
    public int attrLevel() {
        if (zzattr_attrLevel_state == 0) {
            try {
                zzattr_attrLevel_state = 1;
                zzattr_attrLevel_cache = de.caltano.wurstscript.attributes.Level.get(this);
            } finally {
                zzattr_attrLevel_state = 0;
            }
            zzattr_attrLevel_state = 2;
        } else if (zzattr_attrLevel_state == 1) {
            throw new CyclicDependencyError(this, "attrLevel");
        }
        return zzattr_attrLevel_cache;
    }

    /**
     * Builds a new TypeLink on every call for the scope passed in; nothing is stored.
     */
    @Override
    public TypeLink createTypeLink(WScope definedIn) {
        return de.caltano.wurstscript.attributes.names.TypeLink.create(this, definedIn);
    }

    private int zzattr_attrNameLinks_state = 0;
    private ImmutableMultimap<String, DefLink> zzattr_attrNameLinks_cache;

    /**
     * The result is a multimap, so one name can map to several definition links. It is stored
     * under its own state field.
     */
    @Override
    public ImmutableMultimap<String, DefLink> attrNameLinks() {
        if (zzattr_attrNameLinks_state == 0) {
            try {
                zzattr_attrNameLinks_state = 1;
                zzattr_attrNameLinks_cache = de.caltano.wurstscript.attributes.names.NameLinks.calculate(this);
            } finally {
                zzattr_attrNameLinks_state = 0;
            }
            zzattr_attrNameLinks_state = 2;
        } else if (zzattr_attrNameLinks_state == 1) {
            throw new CyclicDependencyError(this, "attrNameLinks");
        }
        return zzattr_attrNameLinks_cache;
    }

    private int zzattr_attrTypeNameLinks_state = 0;
    private ImmutableMultimap<String, TypeLink> zzattr_attrTypeNameLinks_cache;

    /**
     * Has its own state field, so type name links are computed independently of attrNameLinks,
     * although clearAttributesLocal resets both.
     */
    @Override
    public ImmutableMultimap<String, TypeLink> attrTypeNameLinks() {
        if (zzattr_attrTypeNameLinks_state == 0) {
            try {
                zzattr_attrTypeNameLinks_state = 1;
                zzattr_attrTypeNameLinks_cache = de.caltano.wurstscript.attributes.names.TypeNameLinks.calculate(this);
            } finally {
                zzattr_attrTypeNameLinks_state = 0;
            }
            zzattr_attrTypeNameLinks_state = 2;
        } else if (zzattr_attrTypeNameLinks_state == 1) {
            throw new CyclicDependencyError(this, "attrTypeNameLinks");
        }
        return zzattr_attrTypeNameLinks_cache;
    }

    /**
     * The lookups that take showErrors pass the flag on to NameResolution. The shorter overloads
     * further down call the matching Short method instead and take no flag.
     */
    @Override
    public @Nullable TypeDef lookupType(String name, boolean showErrors) {
        return de.caltano.wurstscript.attributes.names.NameResolution.lookupType(this, name, showErrors);
    }

    @Override
    public PackageLink lookupPackage(String name, boolean showErrors) {
        return de.caltano.wurstscript.attributes.names.NameResolution.lookupPackage(this, name, showErrors);
    }

    @Override
    public NameLink lookupVar(String name, boolean showErrors) {
        return de.caltano.wurstscript.attributes.names.NameResolution.lookupVar(this, name, showErrors);
    }

    /**
     * The NoConfig variants call their own NameResolution entry points, separate from lookupVar
     * and lookupFuncs.
     */
    @Override
    public NameLink lookupVarNoConfig(String name, boolean showErrors) {
        return de.caltano.wurstscript.attributes.names.NameResolution.lookupVarNoConfig(this, name, showErrors);
    }

    /**
     * The receiver type is passed explicitly, together with this node as the first argument, to
     * the member lookup.
     */
    @Override
    public NameLink lookupMemberVar(WurstType receiverType, String name, boolean showErrors) {
        return de.caltano.wurstscript.attributes.names.NameResolution.lookupMemberVar(this, receiverType, name, showErrors);
    }

    @Override
    public ImmutableCollection<FuncLink> lookupFuncs(String name, boolean showErrors) {
        return de.caltano.wurstscript.attributes.names.NameResolution.lookupFuncs(this, name, showErrors);
    }

    @Override
    public ImmutableCollection<FuncLink> lookupFuncsNoConfig(String name, boolean showErrors) {
        return de.caltano.wurstscript.attributes.names.NameResolution.lookupFuncsNoConfig(this, name, showErrors);
    }

    @Override
    public ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String name, boolean showErrors) {
        return de.caltano.wurstscript.attributes.names.NameResolution.lookupMemberFuncs(this, receiverType, name, showErrors);
    }

    @Override
    public @Nullable TypeDef lookupType(String name) {
        return de.caltano.wurstscript.attributes.names.NameResolution.lookupTypeShort(this, name);
    }

    @Override
    public PackageLink lookupPackage(String name) {
        return de.caltano.wurstscript.attributes.names.NameResolution.lookupPackageShort(this, name);
    }

    @Override
    public NameLink lookupVar(String name) {
        return de.caltano.wurstscript.attributes.names.NameResolution.lookupVarShort(this, name);
    }

    @Override
    public NameLink lookupMemberVar(WurstType receiverType, String name) {
        return de.caltano.wurstscript.attributes.names.NameResolution.lookupMemberVarShort(this, receiverType, name);
    }

    @Override
    public ImmutableCollection<FuncLink> lookupFuncs(String name) {
        return de.caltano.wurstscript.attributes.names.NameResolution.lookupFuncsShort(this, name);
    }

    @Override
    public ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String name) {
        return de.caltano.wurstscript.attributes.names.NameResolution.lookupMemberFuncsShort(this, receiverType, name);
    }

    @Override
    public String attrComment() {
        return de.caltano.wurstscript.attributes.AttrWurstDoc.getComment(this);
    }

    @Override
    public ImmutableCollection<de.caltano.wurstscript.ast.WPackage> attrUsedPackages() {
        return de.caltano.wurstscript.attributes.UsedPackages.usedPackages(this);
    }

    /**
     * The plain and HTML descriptions come from two separate classes, Description and
     * DescriptionHtml.
     */
    @Override
    public String description() {
        return de.caltano.wurstscript.attributes.Description.description(this);
    }

    @Override
    public String descriptionHtml() {
        return de.caltano.wurstscript.attributes.DescriptionHtml.description(this);
    }

    /**
     * Delegates the ancestry test to SmallHelpers, passing this node and other.
     */
    @Override
    public boolean isSubtreeOf(Element other) {
        return SmallHelpers.isSubtreeOf(this, other);
    }

    /**
     * Appends to the given StringBuilder at the given indent instead of returning text, so one
     * builder can collect output across many nodes.
     */
    @Override
    public void prettyPrint(de.caltano.wurstscript.attributes.prettyPrint.Spacer spacer, StringBuilder sb, int indent) {
        de.caltano.wurstscript.attributes.prettyPrint.PrettyPrinter.prettyPrint(this, spacer, sb, indent);
    }

    /**
     * Resolved through SmallHelpers rather than read from nameId in this class.
     */
    @Override
    public String getName() {
        return de.caltano.wurstscript.attributes.SmallHelpers.getName(this);
    }

}
