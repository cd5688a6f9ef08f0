/*
 * Represents a module definition node in the syntax tree. It holds ten child nodes plus a source
 * position, and it keeps each child's parent pointer pointing back at this node. The children are
 * reachable through named getters and setters, and by index through get, set, size and
 * forEachElement. The child setters and set all use the same detach-then-attach step, so the
 * single-parent rule enforced in setParent holds for those edits. Most semantic attributes are
 * delegated to static helpers. Eight of them are memoized in per-attribute state and cache fields,
 * which clearAttributesLocal resets and clearAttributes resets after clearing the children.
 */
package de.caltano.wurstscript.ast;

import com.google.common.collect.ImmutableCollection;
import com.google.common.collect.ImmutableMultimap;

import de.caltano.immutablecollections.ImmutableList;
import de.caltano.wurstscript.ModuleExpander;
import de.caltano.wurstscript.attributes.AttrImportedPackage;
import de.caltano.wurstscript.attributes.AttrNameDef;
import de.caltano.wurstscript.attributes.AttrNearest;
import de.caltano.wurstscript.attributes.AttrPos;
import de.caltano.wurstscript.attributes.AttrUsedModules;
import de.caltano.wurstscript.attributes.AttrVarDefType;
import de.caltano.wurstscript.attributes.AttrWurstDoc;
import de.caltano.wurstscript.attributes.CofigActualDef;
import de.caltano.wurstscript.attributes.Description;
import de.caltano.wurstscript.attributes.DescriptionHtml;
import de.caltano.wurstscript.attributes.ErrorHandler;
import de.caltano.wurstscript.attributes.ErrorHandling;
import de.caltano.wurstscript.attributes.HasAnnotation;
import de.caltano.wurstscript.attributes.IsDynamicContext;
import de.caltano.wurstscript.attributes.Level;
import de.caltano.wurstscript.attributes.ModifiersHelper;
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
import de.caltano.wurstscript.parser.WPos;
import de.caltano.wurstscript.translation.imtranslation.ImTranslator;
import de.caltano.wurstscript.translation.imtranslation.TLDTranslation;
import de.caltano.wurstscript.types.WurstType;

import org.eclipse.jdt.annotation.Nullable;

/**
 * The parent field starts null, and a node joins a tree only when something calls setParent on it,
 * as the constructor here does for each child.
 */
class ModuleDefImpl implements ModuleDef {
    /**
     * Null while the node is detached; setParent allows only a change from null to a node or from
     * a node to null.
     */
    private Element parent;
    /**
     * Position only, not a child, so it is absent from get, set, size and forEachElement and is
     * ignored by structuralEquals.
     */
    private WPos source;
    private Modifiers modifiers;
    private Identifier nameId;
    private TypeParamDefs typeParameters;
    private ClassDefs innerClasses;
    private FuncDefs methods;
    private GlobalVarDefs vars;
    private ConstructorDefs constructors;
    /**
     * Stored child at index 7, returned as-is by getP_moduleInstanciations;
     * getModuleInstanciations does not read this field but calls ModuleExpander instead.
     */
    private ModuleInstanciations p_moduleInstanciations;
    private ModuleUses moduleUses;
    private OnDestroyDef onDestroy;

    /**
     * All eleven arguments are checked before any field is assigned, so a null argument throws
     * IllegalArgumentException before any child gets a parent pointer to this node.
     */
    ModuleDefImpl(WPos source, Modifiers modifiers, Identifier nameId, TypeParamDefs typeParameters, ClassDefs innerClasses, FuncDefs methods, GlobalVarDefs vars, ConstructorDefs constructors, ModuleInstanciations p_moduleInstanciations, ModuleUses moduleUses, OnDestroyDef onDestroy) {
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
        if (innerClasses == null) {
            throw new IllegalArgumentException("Element innerClasses must not be null.");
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
        if (p_moduleInstanciations == null) {
            throw new IllegalArgumentException("Element p_moduleInstanciations must not be null.");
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
        this.innerClasses = innerClasses;
        this.methods = methods;
        this.vars = vars;
        this.constructors = constructors;
        this.p_moduleInstanciations = p_moduleInstanciations;
        this.moduleUses = moduleUses;
        this.onDestroy = onDestroy;
        // Each child must be detached on entry: setParent throws an Error if it already has a
        // parent, which is why copy hands fresh copies to this constructor rather than the
        // original children.
        modifiers.setParent(this);
        nameId.setParent(this);
        typeParameters.setParent(this);
        innerClasses.setParent(this);
        methods.setParent(this);
        vars.setParent(this);
        constructors.setParent(this);
        p_moduleInstanciations.setParent(this);
        moduleUses.setParent(this);
        onDestroy.setParent(this);
    }

    public Element getParent() {
        return this.parent;
    }

    /**
     * Only two transitions pass: attaching a node whose parent is null, and detaching by passing
     * null. Setting a non-null parent on an attached node throws, even when it is the same parent,
     * so callers must detach first, as every child setter below does.
     */
    public void setParent(@Nullable Element parent) {
        if (parent != null && this.parent != null) {
            throw new Error("Cannot change parent of element " + this.getClass().getSimpleName() + ", as it is already used in another tree." +
                    "Use the copy method to create a new tree or remove the tree from its old parent or set the parent to null before moving the tree. ");
        }
        this.parent = parent;
    }

    /**
     * Finds this node among its parent's children by identity (==, not structuralEquals), scanning
     * indices 0 to size()-1, then swaps in other through the parent's set. If no slot holds this
     * node, the loop ends and nothing changes, with no error raised.
     */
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
     * No parent bookkeeping here because WPos is not a tree child; only null is rejected.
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
     * The old child is detached before the new one is attached. This order also lets a caller pass
     * the current child again, since it is detached and then reattached without tripping the check
     * in setParent. A different new child must already be detached, or its setParent throws.
     */
    public void setModifiers(Modifiers modifiers) {
        if (modifiers == null) {
            throw new IllegalArgumentException();
        }
        this.modifiers.setParent(null);
        modifiers.setParent(this);
        this.modifiers = modifiers;
    }

    public Modifiers getModifiers() {
        return this.modifiers;
    }

    /**
     * Same detach-then-attach order as setModifiers; this child sits at index 1 in get and set.
     */
    public void setNameId(Identifier nameId) {
        if (nameId == null) {
            throw new IllegalArgumentException();
        }
        this.nameId.setParent(null);
        nameId.setParent(this);
        this.nameId = nameId;
    }

    public Identifier getNameId() {
        return this.nameId;
    }

    /**
     * Same detach-then-attach order; index 2.
     */
    public void setTypeParameters(TypeParamDefs typeParameters) {
        if (typeParameters == null) {
            throw new IllegalArgumentException();
        }
        this.typeParameters.setParent(null);
        typeParameters.setParent(this);
        this.typeParameters = typeParameters;
    }

    public TypeParamDefs getTypeParameters() {
        return this.typeParameters;
    }

    public void setInnerClasses(ClassDefs innerClasses) {
        if (innerClasses == null) {
            throw new IllegalArgumentException();
        }
        this.innerClasses.setParent(null);
        innerClasses.setParent(this);
        this.innerClasses = innerClasses;
    }

    public ClassDefs getInnerClasses() {
        return this.innerClasses;
    }

    /**
     * Same detach-then-attach order; index 4, so set(4, x) ends up here.
     */
    public void setMethods(FuncDefs methods) {
        if (methods == null) {
            throw new IllegalArgumentException();
        }
        this.methods.setParent(null);
        methods.setParent(this);
        this.methods = methods;
    }

    public FuncDefs getMethods() {
        return this.methods;
    }

    public void setVars(GlobalVarDefs vars) {
        if (vars == null) {
            throw new IllegalArgumentException();
        }
        this.vars.setParent(null);
        vars.setParent(this);
        this.vars = vars;
    }

    public GlobalVarDefs getVars() {
        return this.vars;
    }

    public void setConstructors(ConstructorDefs constructors) {
        if (constructors == null) {
            throw new IllegalArgumentException();
        }
        this.constructors.setParent(null);
        constructors.setParent(this);
        this.constructors = constructors;
    }

    public ConstructorDefs getConstructors() {
        return this.constructors;
    }

    /**
     * Same detach-then-attach order; index 7. This replaces the stored field that
     * getP_moduleInstanciations returns.
     */
    public void setP_moduleInstanciations(ModuleInstanciations p_moduleInstanciations) {
        if (p_moduleInstanciations == null) {
            throw new IllegalArgumentException();
        }
        this.p_moduleInstanciations.setParent(null);
        p_moduleInstanciations.setParent(this);
        this.p_moduleInstanciations = p_moduleInstanciations;
    }

    public ModuleInstanciations getP_moduleInstanciations() {
        return this.p_moduleInstanciations;
    }

    public void setModuleUses(ModuleUses moduleUses) {
        if (moduleUses == null) {
            throw new IllegalArgumentException();
        }
        this.moduleUses.setParent(null);
        moduleUses.setParent(this);
        this.moduleUses = moduleUses;
    }

    public ModuleUses getModuleUses() {
        return this.moduleUses;
    }

    /**
     * Same detach-then-attach order; index 9, the last slot counted by size.
     */
    public void setOnDestroy(OnDestroyDef onDestroy) {
        if (onDestroy == null) {
            throw new IllegalArgumentException();
        }
        this.onDestroy.setParent(null);
        onDestroy.setParent(this);
        this.onDestroy = onDestroy;
    }

    public OnDestroyDef getOnDestroy() {
        return this.onDestroy;
    }

    /**
     * Index order 0 to 9 is modifiers, nameId, typeParameters, innerClasses, methods, vars,
     * constructors, p_moduleInstanciations, moduleUses, onDestroy, and it must stay in step with
     * set, forEachElement and size. For example, get(7) returns p_moduleInstanciations, while
     * get(10) or get(-1) falls through the switch and throws IllegalArgumentException.
     */
    public Element get(int i) {
        switch (i) {
            case 0:
                return modifiers;
            case 1:
                return nameId;
            case 2:
                return typeParameters;
            case 3:
                return innerClasses;
            case 4:
                return methods;
            case 5:
                return vars;
            case 6:
                return constructors;
            case 7:
                return p_moduleInstanciations;
            case 8:
                return moduleUses;
            case 9:
                return onDestroy;
        }
        throw new IllegalArgumentException("Index out of range: " + i);
    }

    /**
     * Casts newElem to the slot's type before calling its setter, so a node of the wrong type
     * throws ClassCastException with nothing changed. Returns the previous child, which the setter
     * has already detached, so it can be inserted elsewhere. Example: set(4, f) with a detached
     * FuncDefs f returns the old methods and leaves f's parent set to this node.
     */
    public Element set(int i, Element newElem) {
        switch (i) {
            case 0:
                Element oldElem = modifiers;
                setModifiers((Modifiers) newElem);
                return oldElem;
            case 1:
                Element oldElem1 = nameId;
                setNameId((Identifier) newElem);
                return oldElem1;
            case 2:
                Element oldElem2 = typeParameters;
                setTypeParameters((TypeParamDefs) newElem);
                return oldElem2;
            case 3:
                Element oldElem3 = innerClasses;
                setInnerClasses((ClassDefs) newElem);
                return oldElem3;
            case 4:
                Element oldElem4 = methods;
                setMethods((FuncDefs) newElem);
                return oldElem4;
            case 5:
                Element oldElem5 = vars;
                setVars((GlobalVarDefs) newElem);
                return oldElem5;
            case 6:
                Element oldElem6 = constructors;
                setConstructors((ConstructorDefs) newElem);
                return oldElem6;
            case 7:
                Element oldElem7 = p_moduleInstanciations;
                setP_moduleInstanciations((ModuleInstanciations) newElem);
                return oldElem7;
            case 8:
                Element oldElem8 = moduleUses;
                setModuleUses((ModuleUses) newElem);
                return oldElem8;
            case 9:
                Element oldElem9 = onDestroy;
                setOnDestroy((OnDestroyDef) newElem);
                return oldElem9;
        }
        throw new IllegalArgumentException("Index out of range: " + i);
    }

    /**
     * Visits the same ten children in the same order as indices 0 to 9 of get; source is not
     * passed to the action.
     */
    public void forEachElement(java.util.function.Consumer<? super Element> action) {
        action.accept(modifiers);
        action.accept(nameId);
        action.accept(typeParameters);
        action.accept(innerClasses);
        action.accept(methods);
        action.accept(vars);
        action.accept(constructors);
        action.accept(p_moduleInstanciations);
        action.accept(moduleUses);
        action.accept(onDestroy);
    }

    /**
     * Fixed child count, matching the ten cases in get and set; replaceBy on a child relies on
     * this bound when scanning.
     */
    public int size() {
        return 10;
    }

    /**
     * Each child is copied with its own copy method, and the constructor then attaches those
     * copies, which requires them to have no parent. The WPos source reference is passed along as
     * the same object. The result has a null parent and all memo states at 0, so its attributes
     * are computed afresh.
     */
    public ModuleDef copy() {
        ModuleDef result = new ModuleDefImpl(
                source,
                modifiers.copy(),
                nameId.copy(),
                typeParameters.copy(),
                innerClasses.copy(),
                methods.copy(),
                vars.copy(),
                constructors.copy(),
                p_moduleInstanciations.copy(),
                moduleUses.copy(),
                onDestroy.copy()
        );

        return result;
    }

    /**
     * Returns exactly what copy returns; no extra reference handling happens at this level.
     */
    public de.caltano.wurstscript.ast.ModuleDef copyWithRefs() {
        de.caltano.wurstscript.ast.ModuleDef res = copy();
        return res;
    }

    /**
     * Calls clearAttributes on each of the ten children before resetting this node's own memo
     * states through clearAttributesLocal. Call it after editing the tree so that memoized results
     * computed from the old shape are recomputed.
     */
    public void clearAttributes() {
        this.modifiers.clearAttributes();
        this.nameId.clearAttributes();
        this.typeParameters.clearAttributes();
        this.innerClasses.clearAttributes();
        this.methods.clearAttributes();
        this.vars.clearAttributes();
        this.constructors.clearAttributes();
        this.p_moduleInstanciations.clearAttributes();
        this.moduleUses.clearAttributes();
        this.onDestroy.clearAttributes();
        clearAttributesLocal();
    }

    /**
     * Resets only the state flags to 0. The cache fields keep their old values but are no longer
     * returned, because state 0 makes the next call recompute and overwrite them. Attributes
     * without a state field, such as attrIsDynamicContext, are not cached here and need no reset.
     */
    public void clearAttributesLocal() {
        zzattr_attrReadVariables_state = 0;
        zzattr_attrTyp_state = 0;
        zzattr_attrNextScope_state = 0;
        zzattr_attrUsedModules_state = 0;
        zzattr_attrConfigActualNameDef_state = 0;
        zzattr_attrLevel_state = 0;
        zzattr_attrNameLinks_state = 0;
        zzattr_attrTypeNameLinks_state = 0;
    }

    /**
     * Visitor dispatch: calls the visit overload for this node type.
     */
    public void accept(Element.Visitor v) {
        v.visit(this);
    }

    /**
     * Each match overload hands this node to the matcher's case_ModuleDef. A matcher written
     * against any interface this node implements therefore reaches the module case without
     * instanceof checks; the Void variants do the same for matchers that return nothing.
     */
    public <T> T match(HasReadVariables.Matcher<T> matcher) {
        return matcher.case_ModuleDef(this);
    }

    public void match(HasReadVariables.MatcherVoid matcher) {
        matcher.case_ModuleDef(this);
    }

    public <T> T match(Documentable.Matcher<T> matcher) {
        return matcher.case_ModuleDef(this);
    }

    public void match(Documentable.MatcherVoid matcher) {
        matcher.case_ModuleDef(this);
    }

    public <T> T match(NamedScope.Matcher<T> matcher) {
        return matcher.case_ModuleDef(this);
    }

    public void match(NamedScope.MatcherVoid matcher) {
        matcher.case_ModuleDef(this);
    }

    public <T> T match(WScope.Matcher<T> matcher) {
        return matcher.case_ModuleDef(this);
    }

    public void match(WScope.MatcherVoid matcher) {
        matcher.case_ModuleDef(this);
    }

    public <T> T match(AstElementWithTypeParameters.Matcher<T> matcher) {
        return matcher.case_ModuleDef(this);
    }

    public void match(AstElementWithTypeParameters.MatcherVoid matcher) {
        matcher.case_ModuleDef(this);
    }

    public <T> T match(AstElementWithSource.Matcher<T> matcher) {
        return matcher.case_ModuleDef(this);
    }

    public void match(AstElementWithSource.MatcherVoid matcher) {
        matcher.case_ModuleDef(this);
    }

    public <T> T match(ClassOrModuleOrModuleInstanciation.Matcher<T> matcher) {
        return matcher.case_ModuleDef(this);
    }

    public void match(ClassOrModuleOrModuleInstanciation.MatcherVoid matcher) {
        matcher.case_ModuleDef(this);
    }

    public <T> T match(AstElementWithNameId.Matcher<T> matcher) {
        return matcher.case_ModuleDef(this);
    }

    public void match(AstElementWithNameId.MatcherVoid matcher) {
        matcher.case_ModuleDef(this);
    }

    public <T> T match(ClassOrModule.Matcher<T> matcher) {
        return matcher.case_ModuleDef(this);
    }

    public void match(ClassOrModule.MatcherVoid matcher) {
        matcher.case_ModuleDef(this);
    }

    public <T> T match(StructureDef.Matcher<T> matcher) {
        return matcher.case_ModuleDef(this);
    }

    public void match(StructureDef.MatcherVoid matcher) {
        matcher.case_ModuleDef(this);
    }

    public <T> T match(HasModifier.Matcher<T> matcher) {
        return matcher.case_ModuleDef(this);
    }

    public void match(HasModifier.MatcherVoid matcher) {
        matcher.case_ModuleDef(this);
    }

    public <T> T match(de.caltano.wurstscript.ast.Element.Matcher<T> matcher) {
        return matcher.case_ModuleDef(this);
    }

    public void match(de.caltano.wurstscript.ast.Element.MatcherVoid matcher) {
        matcher.case_ModuleDef(this);
    }

    public <T> T match(TypeDef.Matcher<T> matcher) {
        return matcher.case_ModuleDef(this);
    }

    public void match(TypeDef.MatcherVoid matcher) {
        matcher.case_ModuleDef(this);
    }

    public <T> T match(NameDef.Matcher<T> matcher) {
        return matcher.case_ModuleDef(this);
    }

    public void match(NameDef.MatcherVoid matcher) {
        matcher.case_ModuleDef(this);
    }

    public <T> T match(WEntity.Matcher<T> matcher) {
        return matcher.case_ModuleDef(this);
    }

    public void match(WEntity.MatcherVoid matcher) {
        matcher.case_ModuleDef(this);
    }

    /**
     * Includes source, unlike structuralEquals, so two structurally equal nodes from different
     * positions print differently.
     */
    public String toString() {
        return "ModuleDef(" + source + ", " + modifiers + ", " + nameId + ", " + typeParameters + ", " + innerClasses + ", " + methods + ", " + vars + ", " + constructors + ", " + p_moduleInstanciations + ", " + moduleUses + ", " + onDestroy + ")";
    }

    /**
     * Compares the ten children pairwise in index order through their own structuralEquals,
     * stopping at the first mismatch; source, parent and cached attributes play no part. Any
     * ModuleDef is accepted on the other side, not only this class, while anything else, including
     * null, gives false.
     */
    public boolean structuralEquals(Element e) {
        if (e instanceof ModuleDef) {
            ModuleDef o = (ModuleDef) e;

            return modifiers.structuralEquals(o.getModifiers())
                    && nameId.structuralEquals(o.getNameId())
                    && typeParameters.structuralEquals(o.getTypeParameters())
                    && innerClasses.structuralEquals(o.getInnerClasses())
                    && methods.structuralEquals(o.getMethods())
                    && vars.structuralEquals(o.getVars())
                    && constructors.structuralEquals(o.getConstructors())
                    && p_moduleInstanciations.structuralEquals(o.getP_moduleInstanciations())
                    && moduleUses.structuralEquals(o.getModuleUses())
                    && onDestroy.structuralEquals(o.getOnDestroy());
        } else {
            return false;
        }
    }

    /**
     * Memo state for attrReadVariables: 0 means not computed, 1 means a computation is running,
     * and 2 means the cache holds the result. The same three-state scheme backs the other seven
     * memoized attributes below.
     */
    private int zzattr_attrReadVariables_state = 0;
    private ImmutableList<NameDef> zzattr_attrReadVariables_cache;

    /**
     * On state 0 the state is set to 1 while ReadVariables.calculate runs. The finally block drops
     * it back to 0, and if the calculation succeeded the next line raises it to 2. A failed
     * calculation therefore leaves state 0, so the next call tries again. A recursive call that
     * arrives while state is 1 throws CyclicDependencyError, and later calls at state 2 return the
     * cache. Trace: first call goes 0, 1, compute, 0, 2; the second call returns the stored list.
     */
    public ImmutableList<NameDef> attrReadVariables() {
        if (zzattr_attrReadVariables_state == 0) {
            try {
                zzattr_attrReadVariables_state = 1;
                zzattr_attrReadVariables_cache = ReadVariables.calculate(this);
            } finally {
                zzattr_attrReadVariables_state = 0;
            }
            // Reached only when calculate returned normally, so state 2 always pairs with a
            // freshly stored cache.
            zzattr_attrReadVariables_state = 2;
        } else if (zzattr_attrReadVariables_state == 1) {
            throw new CyclicDependencyError(this, "attrReadVariables");
        }
        return zzattr_attrReadVariables_cache;
    }

    private int zzattr_attrTyp_state = 0;
    private WurstType zzattr_attrTyp_cache;

    /**
     * Same memo scheme as attrReadVariables, with the result from AttrVarDefType.calculate.
     */
    public WurstType attrTyp() {
        if (zzattr_attrTyp_state == 0) {
            try {
                zzattr_attrTyp_state = 1;
                zzattr_attrTyp_cache = AttrVarDefType.calculate(this);
            } finally {
                zzattr_attrTyp_state = 0;
            }
            zzattr_attrTyp_state = 2;
        } else if (zzattr_attrTyp_state == 1) {
            throw new CyclicDependencyError(this, "attrTyp");
        }
        return zzattr_attrTyp_cache;
    }

    /**
     * Not memoized: each call delegates to IsDynamicContext again, as do the other attributes here
     * without a state field.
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

    private int zzattr_attrNextScope_state = 0;
    private @Nullable WScope zzattr_attrNextScope_cache;

    /**
     * A null result is cached too, because the state field, not the cache value, decides whether
     * to recompute.
     */
    public @Nullable WScope attrNextScope() {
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

    /**
     * These modifier checks are delegated on every call with no memo state at this level, so they
     * need no entry in clearAttributesLocal.
     */
    public boolean attrIsCompiletime() {
        return ModifiersHelper.isCompiletime(this);
    }

    public boolean attrHasAnnotation(String name) {
        return ModifiersHelper.hasAnnotation(this, name);
    }

    public Annotation attrGetAnnotation(String name) {
        return ModifiersHelper.getAnnotation(this, name);
    }

    public boolean attrIsPublic() {
        return ModifiersHelper.isPublic(this);
    }

    public boolean attrIsPublicRead() {
        return ModifiersHelper.isPublicRead(this);
    }

    public boolean attrIsPrivate() {
        return ModifiersHelper.isPrivate(this);
    }

    public boolean attrIsProtected() {
        return ModifiersHelper.isProtected(this);
    }

    public boolean attrIsStatic() {
        return ModifiersHelper.isStatic(this);
    }

    public boolean attrIsOverride() {
        return ModifiersHelper.isOverride(this);
    }

    public boolean attrIsAbstract() {
        return ModifiersHelper.isAbstract(this);
    }

    public boolean attrIsConstant() {
        return ModifiersHelper.isConstant(this);
    }

    public boolean attrIsVararg() {
        return ModifiersHelper.isVararg(this);
    }

    /**
     * Unlike getP_moduleInstanciations, this does not return the stored field; it calls
     * ModuleExpander.expandModules on every call, with no memo state.
     */
    public de.caltano.wurstscript.ast.ModuleInstanciations getModuleInstanciations() {
        return ModuleExpander.expandModules(this);
    }

    private int zzattr_attrUsedModules_state = 0;
    private ImmutableCollection<ModuleDef> zzattr_attrUsedModules_cache;

    /**
     * Same memo scheme; the result comes from AttrUsedModules.calculate and stays until the state
     * is reset.
     */
    public ImmutableCollection<ModuleDef> attrUsedModules() {
        if (zzattr_attrUsedModules_state == 0) {
            try {
                zzattr_attrUsedModules_state = 1;
                zzattr_attrUsedModules_cache = AttrUsedModules.calculate(this);
            } finally {
                zzattr_attrUsedModules_state = 0;
            }
            zzattr_attrUsedModules_state = 2;
        } else if (zzattr_attrUsedModules_state == 1) {
            throw new CyclicDependencyError(this, "attrUsedModules");
        }
        return zzattr_attrUsedModules_cache;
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

    private int zzattr_attrConfigActualNameDef_state = 0;
    private NameDef zzattr_attrConfigActualNameDef_cache;

    /**
     * Same memo scheme; the result comes from CofigActualDef.calculate.
     */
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

    /**
     * Delegates to HasAnnotation, while attrHasAnnotation above delegates to ModifiersHelper; the
     * two are separate calls.
     */
    public boolean hasAnnotation(String annotation) {
        return HasAnnotation.hasAnnotation(this, annotation);
    }

    public Annotation getAnnotation(String annotation) {
        return HasAnnotation.getAnnotation(this, annotation);
    }

    public void imTranslateEntity(ImTranslator translator) {
        TLDTranslation.translate(this, translator);
    }

    public void addError(String msg) {
        ErrorHandling.addError(this, msg);
    }

    public void addWarning(String msg) {
        ErrorHandling.addWarning(this, msg);
    }

    public ErrorHandler getErrorHandler() {
        return ErrorHandling.getErrorHandler(this);
    }

    private int zzattr_attrLevel_state = 0;
    private int zzattr_attrLevel_cache;

    /**
     * The int cache starts at 0 like any int field, so only state 2, not the cache value, shows
     * that a level was computed.
     */
    public int attrLevel() {
        if (zzattr_attrLevel_state == 0) {
            try {
                zzattr_attrLevel_state = 1;
                zzattr_attrLevel_cache = Level.get(this);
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
     * Builds a new link on each call; definedIn is passed through unchanged.
     */
    public TypeLink createTypeLink(WScope definedIn) {
        return de.caltano.wurstscript.attributes.names.TypeLink.create(this, definedIn);
    }

    private int zzattr_attrNameLinks_state = 0;
    private ImmutableMultimap<String, DefLink> zzattr_attrNameLinks_cache;

    /**
     * Same memo scheme; the multimap from NameLinks.calculate is kept until clearAttributesLocal
     * resets the state.
     */
    public ImmutableMultimap<String, DefLink> attrNameLinks() {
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

    private int zzattr_attrTypeNameLinks_state = 0;
    private ImmutableMultimap<String, TypeLink> zzattr_attrTypeNameLinks_cache;

    /**
     * Same memo scheme; the multimap from TypeNameLinks.calculate is kept until the state is
     * reset.
     */
    public ImmutableMultimap<String, TypeLink> attrTypeNameLinks() {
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

    /**
     * The overloads that take showErrors delegate to the full NameResolution methods, passing the
     * flag through; none of the lookups are cached here.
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

    /**
     * The NoConfig variants call separate NameResolution methods; they exist only for variables
     * and functions, not for types, packages or members.
     */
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
     * The short forms take no showErrors argument, and each delegates to the NameResolution method
     * with the Short suffix.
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

    public String attrComment() {
        return AttrWurstDoc.getComment(this);
    }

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
     * Delegates entirely to SmallHelpers; nothing is cached.
     */
    public boolean isSubtreeOf(Element other) {
        return SmallHelpers.isSubtreeOf(this, other);
    }

    /**
     * Appends to the given StringBuilder rather than returning a string; the spacer and indent are
     * passed through unchanged.
     */
    public void prettyPrint(Spacer s, StringBuilder b, int indent) {
        PrettyPrinter.prettyPrint(this, s, b, indent);
    }

    /**
     * Resolved through SmallHelpers rather than read from the nameId child here.
     */
    public String getName() {
        return SmallHelpers.getName(this);
    }

}
