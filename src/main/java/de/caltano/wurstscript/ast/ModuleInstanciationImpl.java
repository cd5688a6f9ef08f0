/*
 * An abstract-syntax-tree node with a source position and nine child elements in fixed slots.
 * Every setter and the constructor keep the children's parent links pointing at this node. The
 * indexed get, set and size methods let a parent swap this node out through replaceBy. Attribute
 * methods hand the work to helper classes. Eight of them cache their result behind a per-attribute
 * state flag, which clearAttributes resets across the whole subtree so the next call computes it
 * again.
 */
package de.caltano.wurstscript.ast;

import com.google.common.collect.ImmutableCollection;
import com.google.common.collect.ImmutableMultimap;

import de.caltano.immutablecollections.ImmutableList;
import de.caltano.wurstscript.ModuleExpander;
import de.caltano.wurstscript.attributes.AttrImportedPackage;
import de.caltano.wurstscript.attributes.AttrModuleInstanciations;
import de.caltano.wurstscript.attributes.AttrNameDef;
import de.caltano.wurstscript.attributes.AttrNearest;
import de.caltano.wurstscript.attributes.AttrPos;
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

import java.util.function.Consumer;

import org.eclipse.jdt.annotation.Nullable;

/**
 * The nine children sit in fixed slot order: modifiers, nameId, innerClasses, methods, vars,
 * constructors, p_moduleInstanciations, moduleUses, onDestroy. get, set, forEachElement, copy,
 * structuralEquals and clearAttributes all use this same order.
 */
class ModuleInstanciationImpl implements ModuleInstanciation {
	
	/* evaluation states of cached attributes */
	private static final int ZZINITIAL = 0;
	/**
	 * A state field holds this value while its attribute is being calculated. If the attribute is
	 * asked for again before that calculation returns, the calculation has depended on itself, and
	 * the call fails.
	 */
	private static final int ZZCYCLE = 1;
	/**
	 * Once a state field holds this value, its cache field is valid and is returned without
	 * calling the helper. Only clearAttributesLocal moves it back to ZZINITIAL.
	 */
	private static final int ZZCOMPLETED = 2;

	/**
	 * The constructor leaves this null. It is set only through setParent, normally by the owning
	 * node's constructor or setter.
	 */
	private Element parent;
	/* attribute source */
	private WPos source;
	/* attribute modifiers */
	private Modifiers modifiers;
	/* attribute nameId */
	private Identifier nameId;
	/* attribute innerClasses */
	private ClassDefs innerClasses;
	/* attribute methods */
	private FuncDefs methods;
	/* attribute vars */
	private GlobalVarDefs vars;
	/* attribute constructors */
	private ConstructorDefs constructors;
	/* attribute p_moduleInstanciations */
	private ModuleInstanciations p_moduleInstanciations;
	/* attribute moduleUses */
	private ModuleUses moduleUses;
	/* attribute onDestroy */
	private OnDestroyDef onDestroy;
	
	
	/**
	 * All ten arguments are checked before any field is assigned. A null argument therefore throws
	 * before any child has its parent changed. source is stored but is not a child, so it gets no
	 * parent link.
	 */
	ModuleInstanciationImpl(final WPos source, final Modifiers modifiers, final Identifier nameId, final ClassDefs innerClasses, final FuncDefs methods, final GlobalVarDefs vars, final ConstructorDefs constructors, final ModuleInstanciations p_moduleInstanciations, final ModuleUses moduleUses, final OnDestroyDef onDestroy) {
		if (source == null) {
			throw new IllegalArgumentException("Element source must not be null.");
		}
		if (modifiers == null) {
			throw new IllegalArgumentException("Element modifiers must not be null.");
		}
		if (nameId == null) {
			throw new IllegalArgumentException("Element nameId must not be null.");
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
		this.innerClasses = innerClasses;
		this.methods = methods;
		this.vars = vars;
		this.constructors = constructors;
		this.p_moduleInstanciations = p_moduleInstanciations;
		this.moduleUses = moduleUses;
		this.onDestroy = onDestroy;
		
		
		
		// Every child is linked back to this node. This is what makes getParent on a child and
		// replaceBy on a child find this node.
		modifiers.setParent(this);
		nameId.setParent(this);
		innerClasses.setParent(this);
		methods.setParent(this);
		vars.setParent(this);
		constructors.setParent(this);
		p_moduleInstanciations.setParent(this);
		moduleUses.setParent(this);
		onDestroy.setParent(this);
	}

	@Override
	public Element getParent() {
		return parent;
	}

	/**
	 * Setting null always succeeds, and so does setting a parent while none is set. Moving an
	 * attached node straight to a new parent throws. For example, a node under A given parent B
	 * throws, but setParent(null) followed by setParent(B) succeeds.
	 */
	@Override
	public void setParent(final Element parent) {
		if (parent != null && this.parent != null) {
			// This throws java.lang.Error, not an Exception, so a catch of Exception around a tree
			// edit will not catch it.
			throw new Error("Cannot change parent of element " + getClass().getSimpleName() + ", as it is already used in another tree." +
				"Use the copy method to create a new tree or remove the tree from its old parent or set the parent to null before moving the tree. ");
		}
		this.parent = parent;
	}
	
	
	/**
	 * Requires an attached node. It scans the parent's slots for this exact object (identity, not
	 * structural equality) and replaces the first match through parent.set, so the parent's own
	 * setter does the relinking.
	 */
	@Override
	public void replaceBy(final Element other) {
		if (parent == null) {
			throw new RuntimeException("Node not attached to tree.");
		}
		// size is read once before the loop. If no slot holds this object, the loop ends and
		// nothing changes.
		for (int i = 0, size=parent.size(); i < size; i++) {
			if (parent.get(i) == this) {
				parent.set(i, other);
				return;
			}
		}
		
	}

	/**
	 * null is rejected. source is not a child, so no parent bookkeeping is needed, unlike the
	 * other setters.
	 */
	@Override
	public void setSource(final WPos source) {
		if (source == null) {
			throw new IllegalArgumentException();}
		
		this.source = source;
		
	}
	
	@Override
	public WPos getSource() {
		return this.source;
	}
	
	/**
	 * Each child setter follows the same order: reject null, unlink the old child, link the new
	 * one, then store it. The old child ends up with a null parent, so it can be attached
	 * elsewhere afterwards.
	 */
	@Override
	public void setModifiers(final Modifiers modifiers) {
		if (modifiers == null) {
			throw new IllegalArgumentException();
		}
		this.modifiers.setParent(null);
		modifiers.setParent(this);
		this.modifiers = modifiers;
	}
	
	@Override
	public Modifiers getModifiers() {
		return this.modifiers;
	}
	
	@Override
	public void setNameId(final Identifier nameId) {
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
	public void setInnerClasses(final ClassDefs innerClasses) {
		if (innerClasses == null) {
			throw new IllegalArgumentException();
		}
		this.innerClasses.setParent(null);
		innerClasses.setParent(this);
		this.innerClasses = innerClasses;
	}
	
	@Override
	public ClassDefs getInnerClasses() {
		return this.innerClasses;
	}
	
	@Override
	public void setMethods(final FuncDefs methods) {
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
	public void setVars(final GlobalVarDefs vars) {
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
	public void setConstructors(final ConstructorDefs constructors) {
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
	
	/**
	 * This replaces the stored child slot only. getModuleInstanciations further down does not read
	 * this field; it calls ModuleExpander instead.
	 */
	@Override
	public void setP_moduleInstanciations(final ModuleInstanciations p_moduleInstanciations) {
		if (p_moduleInstanciations == null) {
			throw new IllegalArgumentException();
		}
		this.p_moduleInstanciations.setParent(null);
		p_moduleInstanciations.setParent(this);
		this.p_moduleInstanciations = p_moduleInstanciations;
	}
	
	@Override
	public ModuleInstanciations getP_moduleInstanciations() {
		return this.p_moduleInstanciations;
	}
	
	@Override
	public void setModuleUses(final ModuleUses moduleUses) {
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
	public void setOnDestroy(final OnDestroyDef onDestroy) {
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
	 * Maps slot index to child in the fixed order, 0 for modifiers up to 8 for onDestroy. This
	 * order must match set, forEachElement and size, because replaceBy and other index-based walks
	 * rely on all four agreeing.
	 */
	@Override
	public Element get(final int i) {
		switch (i) {
		
		case 0:
			return modifiers;
		
		case 1:
			return nameId;
		
		case 2:
			return innerClasses;
		
		case 3:
			return methods;
		
		case 4:
			return vars;
		
		case 5:
			return constructors;
		
		case 6:
			return p_moduleInstanciations;
		
		case 7:
			return moduleUses;
		
		case 8:
			return onDestroy;
		
		
		// Any index outside 0 to 8, including negative ones, is rejected.
		default:
			throw new IllegalArgumentException("Index out of range: " + i);
		}
	}
	
	/**
	 * Routes through the typed setter, so parent links are updated the same way as a direct setter
	 * call. It returns the previous child, already unlinked from this node.
	 */
	@Override
	public Element set(final int i, final Element newElem) {
		switch (i) {
		
		case 0: {
			Element oldElem = modifiers;
			// The cast throws ClassCastException if newElem has the wrong type for the slot; in
			// that case this node is left unchanged. A null newElem passes the cast and is then
			// rejected by the setter.
			setModifiers((Modifiers) newElem);
			return oldElem;
		}
		
		case 1: {
			Element oldElem = nameId;
			setNameId((Identifier) newElem);
			return oldElem;
		}
		
		case 2: {
			Element oldElem = innerClasses;
			setInnerClasses((ClassDefs) newElem);
			return oldElem;
		}
		
		case 3: {
			Element oldElem = methods;
			setMethods((FuncDefs) newElem);
			return oldElem;
		}
		
		case 4: {
			Element oldElem = vars;
			setVars((GlobalVarDefs) newElem);
			return oldElem;
		}
		
		case 5: {
			Element oldElem = constructors;
			setConstructors((ConstructorDefs) newElem);
			return oldElem;
		}
		
		case 6: {
			Element oldElem = p_moduleInstanciations;
			setP_moduleInstanciations((ModuleInstanciations) newElem);
			return oldElem;
		}
		
		case 7: {
			Element oldElem = moduleUses;
			setModuleUses((ModuleUses) newElem);
			return oldElem;
		}
		
		case 8: {
			Element oldElem = onDestroy;
			setOnDestroy((OnDestroyDef) newElem);
			return oldElem;
		}
		
		
		default:
			throw new IllegalArgumentException("Index out of range: " + i);
		}
	}
	
	/**
	 * Visits the children in slot order, but not source, which is not an Element child.
	 */
	@Override
	public void forEachElement(final Consumer<? super Element> action) {
		action.accept(modifiers);
		action.accept(nameId);
		action.accept(innerClasses);
		action.accept(methods);
		action.accept(vars);
		action.accept(constructors);
		action.accept(p_moduleInstanciations);
		action.accept(moduleUses);
		action.accept(onDestroy);
	}
	
	/**
	 * Fixed at nine, the number of child slots. The default branches of get and set reject any
	 * index at or above this value.
	 */
	@Override
	public int size() {
		return 9;
	}
	
	/**
	 * Each child is copied through its own copy method, and source is passed as the same
	 * reference. The new constructor links the copied children to the copy. The copy itself starts
	 * with no parent and with no cached attributes.
	 */
	@Override
	public ModuleInstanciation copy() {
		ModuleInstanciation result = new ModuleInstanciationImpl(
			source
			, modifiers.copy()
			, nameId.copy()
			, innerClasses.copy()
			, methods.copy()
			, vars.copy()
			, constructors.copy()
			, p_moduleInstanciations.copy()
			, moduleUses.copy()
			, onDestroy.copy()
		);
		return result;
	}
	
	/**
	 * No extra reference handling is done here; the result is the same as copy().
	 */
	@Override
	public ModuleInstanciation copyWithRefs() {
		ModuleInstanciation res = copy();
		return res;
	}
	
	/**
	 * Clears the children first, then this node, so the whole subtree under this node recalculates
	 * its cached attributes. Nodes above this one keep their caches.
	 */
	@Override
	public void clearAttributes() {
		
		
		modifiers.clearAttributes();
		nameId.clearAttributes();
		innerClasses.clearAttributes();
		methods.clearAttributes();
		vars.clearAttributes();
		constructors.clearAttributes();
		p_moduleInstanciations.clearAttributes();
		moduleUses.clearAttributes();
		onDestroy.clearAttributes();
		
		// Placing this after the child calls means that even if a child call throws, this node's
		// caches are not yet marked cleared.
		clearAttributesLocal();
	}
	
	/**
	 * Only the state flags are reset. The old cache values stay in memory but are never returned,
	 * because every cached getter checks for ZZCOMPLETED before reading its cache field.
	 */
	@Override
	public void clearAttributesLocal() {
		
		zzattr_attrReadVariables_state = ZZINITIAL;
		
		zzattr_attrTyp_state = ZZINITIAL;
		
		zzattr_attrNextScope_state = ZZINITIAL;
		
		zzattr_attrModuleOrigin_state = ZZINITIAL;
		
		zzattr_attrConfigActualNameDef_state = ZZINITIAL;
		
		zzattr_attrLevel_state = ZZINITIAL;
		
		zzattr_attrNameLinks_state = ZZINITIAL;
		
		zzattr_attrTypeNameLinks_state = ZZINITIAL;
		
	}
	
	
	/**
	 * Double dispatch: the visitor receives the concrete ModuleInstanciation type rather than a
	 * plain Element.
	 */
	@Override
	public void accept(final Element.Visitor v) {
		v.visit(this);
	}
	
	/**
	 * Every match overload below does the same thing for a different supertype's matcher: it calls
	 * case_ModuleInstanciation. A matcher written against any of these interfaces therefore
	 * reaches the same case for this node.
	 */
	@Override
	public <T> T match(final HasReadVariables.Matcher<T> matcher) {
		return matcher.case_ModuleInstanciation(this);
	}
	
	@Override
	public void match(final HasReadVariables.MatcherVoid matcher) {
		matcher.case_ModuleInstanciation(this);
	}
	
	@Override
	public <T> T match(final Documentable.Matcher<T> matcher) {
		return matcher.case_ModuleInstanciation(this);
	}
	
	@Override
	public void match(final Documentable.MatcherVoid matcher) {
		matcher.case_ModuleInstanciation(this);
	}
	
	@Override
	public <T> T match(final NamedScope.Matcher<T> matcher) {
		return matcher.case_ModuleInstanciation(this);
	}
	
	@Override
	public void match(final NamedScope.MatcherVoid matcher) {
		matcher.case_ModuleInstanciation(this);
	}
	
	@Override
	public <T> T match(final WScope.Matcher<T> matcher) {
		return matcher.case_ModuleInstanciation(this);
	}
	
	@Override
	public void match(final WScope.MatcherVoid matcher) {
		matcher.case_ModuleInstanciation(this);
	}
	
	@Override
	public <T> T match(final AstElementWithSource.Matcher<T> matcher) {
		return matcher.case_ModuleInstanciation(this);
	}
	
	@Override
	public void match(final AstElementWithSource.MatcherVoid matcher) {
		matcher.case_ModuleInstanciation(this);
	}
	
	@Override
	public <T> T match(final ClassOrModuleOrModuleInstanciation.Matcher<T> matcher) {
		return matcher.case_ModuleInstanciation(this);
	}
	
	@Override
	public void match(final ClassOrModuleOrModuleInstanciation.MatcherVoid matcher) {
		matcher.case_ModuleInstanciation(this);
	}
	
	@Override
	public <T> T match(final AstElementWithNameId.Matcher<T> matcher) {
		return matcher.case_ModuleInstanciation(this);
	}
	
	@Override
	public void match(final AstElementWithNameId.MatcherVoid matcher) {
		matcher.case_ModuleInstanciation(this);
	}
	
	@Override
	public <T> T match(final StructureDef.Matcher<T> matcher) {
		return matcher.case_ModuleInstanciation(this);
	}
	
	@Override
	public void match(final StructureDef.MatcherVoid matcher) {
		matcher.case_ModuleInstanciation(this);
	}
	
	@Override
	public <T> T match(final ClassSlot.Matcher<T> matcher) {
		return matcher.case_ModuleInstanciation(this);
	}
	
	@Override
	public void match(final ClassSlot.MatcherVoid matcher) {
		matcher.case_ModuleInstanciation(this);
	}
	
	@Override
	public <T> T match(final HasModifier.Matcher<T> matcher) {
		return matcher.case_ModuleInstanciation(this);
	}
	
	@Override
	public void match(final HasModifier.MatcherVoid matcher) {
		matcher.case_ModuleInstanciation(this);
	}
	
	@Override
	public <T> T match(final Element.Matcher<T> matcher) {
		return matcher.case_ModuleInstanciation(this);
	}
	
	@Override
	public void match(final Element.MatcherVoid matcher) {
		matcher.case_ModuleInstanciation(this);
	}
	
	@Override
	public <T> T match(final TypeDef.Matcher<T> matcher) {
		return matcher.case_ModuleInstanciation(this);
	}
	
	@Override
	public void match(final TypeDef.MatcherVoid matcher) {
		matcher.case_ModuleInstanciation(this);
	}
	
	@Override
	public <T> T match(final NameDef.Matcher<T> matcher) {
		return matcher.case_ModuleInstanciation(this);
	}
	
	@Override
	public void match(final NameDef.MatcherVoid matcher) {
		matcher.case_ModuleInstanciation(this);
	}
	
	@Override
	public <T> T match(final ClassOrModuleInstanciation.Matcher<T> matcher) {
		return matcher.case_ModuleInstanciation(this);
	}
	
	@Override
	public void match(final ClassOrModuleInstanciation.MatcherVoid matcher) {
		matcher.case_ModuleInstanciation(this);
	}
	
	@Override
	public <T> T match(final WEntity.Matcher<T> matcher) {
		return matcher.case_ModuleInstanciation(this);
	}
	
	@Override
	public void match(final WEntity.MatcherVoid matcher) {
		matcher.case_ModuleInstanciation(this);
	}
	
	
	
	/**
	 * Children appear in slot order after source. Unlike structuralEquals, this output includes
	 * the source position.
	 */
	@Override
	public String toString() {
		return "ModuleInstanciation(" + source + ", " + modifiers + ", " + nameId + ", " + innerClasses + ", " + methods + ", " + vars + ", " + constructors + ", " + p_moduleInstanciations + ", " + moduleUses + ", " + onDestroy + ")";
	}
	
	/**
	 * Compares the nine children pairwise in slot order and stops at the first mismatch. source is
	 * ignored, so two nodes parsed at different positions with equal children are equal.
	 */
	@Override
	public boolean structuralEquals(final Element e) {
		// A node of another type, or null, fails this test and yields false.
		if (e instanceof ModuleInstanciation) {
			ModuleInstanciation o = (ModuleInstanciation) e;
			return this.modifiers.structuralEquals(o.getModifiers())
				&& this.nameId.structuralEquals(o.getNameId())
				&& this.innerClasses.structuralEquals(o.getInnerClasses())
				&& this.methods.structuralEquals(o.getMethods())
				&& this.vars.structuralEquals(o.getVars())
				&& this.constructors.structuralEquals(o.getConstructors())
				&& this.p_moduleInstanciations.structuralEquals(o.getP_moduleInstanciations())
				&& this.moduleUses.structuralEquals(o.getModuleUses())
				&& this.onDestroy.structuralEquals(o.getOnDestroy())
			;
		} else {
			return false;
		}
	}
	
	
	/**
	 * This is the caching pattern shared by all eight memoized attributes. ZZINITIAL means
	 * calculate, ZZCYCLE means the calculation has reached itself, and ZZCOMPLETED means return
	 * the cache. The state field, not a null check, decides whether the cache is valid.
	 */
	@Override
	public ImmutableList<NameDef> attrReadVariables() {
		if (zzattr_attrReadVariables_state == ZZCYCLE) {
			// Thrown when ReadVariables.calculate, directly or through other nodes, asks this node
			// for attrReadVariables again before the first call returns.
			throw new CyclicDependencyError(this, "attrReadVariables");
		} else if (zzattr_attrReadVariables_state == ZZCOMPLETED) {
			return zzattr_attrReadVariables_cache;
		} else {
			// Marked before calling the helper, so a re-entrant call on this same node hits the
			// first branch instead of recursing forever.
			zzattr_attrReadVariables_state = ZZCYCLE;
			ImmutableList<NameDef> r;
			try {
				r = ReadVariables.calculate(this);
			} finally {
				// Runs whether or not the helper throws. After a failure the state is back to
				// ZZINITIAL, so a later call retries instead of reporting a false cycle.
				zzattr_attrReadVariables_state = ZZINITIAL;
			}
			// Reached only on success. It overwrites the ZZINITIAL that the finally block just
			// set.
			zzattr_attrReadVariables_state = ZZCOMPLETED;
			zzattr_attrReadVariables_cache = r;
			return r;
		}
	}
	
	/**
	 * Declared after its getter but initialised with the object, so a new node or a copy starts
	 * with nothing cached.
	 */
	private int zzattr_attrReadVariables_state = ZZINITIAL;
	
	private ImmutableList<NameDef> zzattr_attrReadVariables_cache;
	
	/**
	 * Example: on the first call the state is ZZINITIAL; it becomes ZZCYCLE while AttrVarDefType
	 * runs and ZZCOMPLETED when the result is stored. A second call returns the cache without
	 * calling the helper. If the helper had called attrTyp on this node, that inner call would
	 * have thrown CyclicDependencyError.
	 */
	@Override
	public WurstType attrTyp() {
		if (zzattr_attrTyp_state == ZZCYCLE) {
			throw new CyclicDependencyError(this, "attrTyp");
		} else if (zzattr_attrTyp_state == ZZCOMPLETED) {
			return zzattr_attrTyp_cache;
		} else {
			zzattr_attrTyp_state = ZZCYCLE;
			WurstType r;
			try {
				r = AttrVarDefType.calculate(this);
			} finally {
				zzattr_attrTyp_state = ZZINITIAL;
			}
			zzattr_attrTyp_state = ZZCOMPLETED;
			zzattr_attrTyp_cache = r;
			return r;
		}
	}
	
	private int zzattr_attrTyp_state = ZZINITIAL;
	
	private WurstType zzattr_attrTyp_cache;
	
	/**
	 * Not cached: the helper runs on every call, so the result can change after tree edits without
	 * clearAttributes.
	 */
	@Override
	public boolean attrIsDynamicContext() {
		return IsDynamicContext.calculate(this);
	}
	
	@Override
	public @Nullable PackageOrGlobal attrNearestPackage() {
		// The attrNearest methods from here on are not cached. Each call asks AttrNearest again,
		// and each may return null.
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
	
	/**
	 * A null result is cached like any other. Because ZZCOMPLETED marks validity, later calls
	 * return the cached null without calling AttrNearest.nextScope again.
	 */
	@Override
	public @Nullable WScope attrNextScope() {
		if (zzattr_attrNextScope_state == ZZCYCLE) {
			throw new CyclicDependencyError(this, "attrNextScope");
		} else if (zzattr_attrNextScope_state == ZZCOMPLETED) {
			return zzattr_attrNextScope_cache;
		} else {
			zzattr_attrNextScope_state = ZZCYCLE;
			@Nullable WScope r;
			try {
				r = AttrNearest.nextScope(this);
			} finally {
				zzattr_attrNextScope_state = ZZINITIAL;
			}
			zzattr_attrNextScope_state = ZZCOMPLETED;
			zzattr_attrNextScope_cache = r;
			return r;
		}
	}
	
	private int zzattr_attrNextScope_state = ZZINITIAL;
	
	private @Nullable WScope zzattr_attrNextScope_cache;
	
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
	public boolean attrIsCompiletime() {
		// The attrIs and annotation methods from here on each call ModifiersHelper afresh, with no
		// caching.
		return ModifiersHelper.isCompiletime(this);
	}
	
	@Override
	public boolean attrHasAnnotation(final String name) {
		return ModifiersHelper.hasAnnotation(this, name);
	}
	
	@Override
	public Annotation attrGetAnnotation(final String name) {
		return ModifiersHelper.getAnnotation(this, name);
	}
	
	@Override
	public boolean attrIsPublic() {
		return ModifiersHelper.isPublic(this);
	}
	
	@Override
	public boolean attrIsPublicRead() {
		return ModifiersHelper.isPublicRead(this);
	}
	
	@Override
	public boolean attrIsPrivate() {
		return ModifiersHelper.isPrivate(this);
	}
	
	@Override
	public boolean attrIsProtected() {
		return ModifiersHelper.isProtected(this);
	}
	
	@Override
	public boolean attrIsStatic() {
		return ModifiersHelper.isStatic(this);
	}
	
	@Override
	public boolean attrIsOverride() {
		return ModifiersHelper.isOverride(this);
	}
	
	@Override
	public boolean attrIsAbstract() {
		return ModifiersHelper.isAbstract(this);
	}
	
	@Override
	public boolean attrIsConstant() {
		return ModifiersHelper.isConstant(this);
	}
	
	@Override
	public boolean attrIsVararg() {
		return ModifiersHelper.isVararg(this);
	}
	
	/**
	 * Not a field getter: it calls ModuleExpander.expandModules on every call, with no caching
	 * here. It is separate from getP_moduleInstanciations, which returns the stored child slot.
	 */
	@Override
	public ModuleInstanciations getModuleInstanciations() {
		return ModuleExpander.expandModules(this);
	}
	
	/**
	 * Cached with the same state pattern. The origin is looked up through AttrModuleInstanciations
	 * once and then kept until clearAttributes runs.
	 */
	@Override
	public ModuleDef attrModuleOrigin() {
		if (zzattr_attrModuleOrigin_state == ZZCYCLE) {
			throw new CyclicDependencyError(this, "attrModuleOrigin");
		} else if (zzattr_attrModuleOrigin_state == ZZCOMPLETED) {
			return zzattr_attrModuleOrigin_cache;
		} else {
			zzattr_attrModuleOrigin_state = ZZCYCLE;
			ModuleDef r;
			try {
				r = AttrModuleInstanciations.getModuleOrigin(this);
			} finally {
				zzattr_attrModuleOrigin_state = ZZINITIAL;
			}
			zzattr_attrModuleOrigin_state = ZZCOMPLETED;
			zzattr_attrModuleOrigin_cache = r;
			return r;
		}
	}
	
	private int zzattr_attrModuleOrigin_state = ZZINITIAL;
	
	private ModuleDef zzattr_attrModuleOrigin_cache;
	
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
	
	/**
	 * Cached, and calculated by CofigActualDef; the class name is spelled as it stands.
	 */
	@Override
	public NameDef attrConfigActualNameDef() {
		if (zzattr_attrConfigActualNameDef_state == ZZCYCLE) {
			throw new CyclicDependencyError(this, "attrConfigActualNameDef");
		} else if (zzattr_attrConfigActualNameDef_state == ZZCOMPLETED) {
			return zzattr_attrConfigActualNameDef_cache;
		} else {
			zzattr_attrConfigActualNameDef_state = ZZCYCLE;
			NameDef r;
			try {
				r = CofigActualDef.calculate(this);
			} finally {
				zzattr_attrConfigActualNameDef_state = ZZINITIAL;
			}
			zzattr_attrConfigActualNameDef_state = ZZCOMPLETED;
			zzattr_attrConfigActualNameDef_cache = r;
			return r;
		}
	}
	
	private int zzattr_attrConfigActualNameDef_state = ZZINITIAL;
	
	private NameDef zzattr_attrConfigActualNameDef_cache;
	
	/**
	 * Delegates to HasAnnotation, a different helper from attrHasAnnotation, which uses
	 * ModifiersHelper.
	 */
	@Override
	public boolean hasAnnotation(final String annotation) {
		return HasAnnotation.hasAnnotation(this, annotation);
	}
	
	@Override
	public Annotation getAnnotation(final String annotation) {
		return HasAnnotation.getAnnotation(this, annotation);
	}
	
	/**
	 * Hands this node to TLDTranslation with the given translator; nothing on this node is changed
	 * here.
	 */
	@Override
	public void imTranslateEntity(final ImTranslator translator) {
		TLDTranslation.translate(this, translator);
	}
	
	/**
	 * Errors and warnings go through ErrorHandling with this node, which supplies the position to
	 * report.
	 */
	@Override
	public void addError(final String msg) {
		ErrorHandling.addError(this, msg);
	}
	
	@Override
	public void addWarning(final String msg) {
		ErrorHandling.addWarning(this, msg);
	}
	
	@Override
	public ErrorHandler getErrorHandler() {
		return ErrorHandling.getErrorHandler(this);
	}
	
	/**
	 * Cached as a primitive int. The cache field starts at 0, but the state flag, not the value,
	 * decides whether that 0 is a real result.
	 */
	@Override
	public int attrLevel() {
		if (zzattr_attrLevel_state == ZZCYCLE) {
			throw new CyclicDependencyError(this, "attrLevel");
		} else if (zzattr_attrLevel_state == ZZCOMPLETED) {
			return zzattr_attrLevel_cache;
		} else {
			zzattr_attrLevel_state = ZZCYCLE;
			int r;
			try {
				r = Level.get(this);
			} finally {
				zzattr_attrLevel_state = ZZINITIAL;
			}
			zzattr_attrLevel_state = ZZCOMPLETED;
			zzattr_attrLevel_cache = r;
			return r;
		}
	}
	
	private int zzattr_attrLevel_state = ZZINITIAL;
	
	private int zzattr_attrLevel_cache;
	
	@Override
	public TypeLink createTypeLink(final WScope definedIn) {
		return TypeLink.create(this, definedIn);
	}
	
	/**
	 * A multimap, so one name can map to several DefLink entries. It is cached with the state
	 * pattern, so edits below this node need clearAttributes before the links reflect them.
	 */
	@Override
	public ImmutableMultimap<String,DefLink> attrNameLinks() {
		if (zzattr_attrNameLinks_state == ZZCYCLE) {
			throw new CyclicDependencyError(this, "attrNameLinks");
		} else if (zzattr_attrNameLinks_state == ZZCOMPLETED) {
			return zzattr_attrNameLinks_cache;
		} else {
			zzattr_attrNameLinks_state = ZZCYCLE;
			ImmutableMultimap<String,DefLink> r;
			try {
				r = NameLinks.calculate(this);
			} finally {
				zzattr_attrNameLinks_state = ZZINITIAL;
			}
			zzattr_attrNameLinks_state = ZZCOMPLETED;
			zzattr_attrNameLinks_cache = r;
			return r;
		}
	}
	
	private int zzattr_attrNameLinks_state = ZZINITIAL;
	
	private ImmutableMultimap<String,DefLink> zzattr_attrNameLinks_cache;
	
	/**
	 * Same caching as attrNameLinks, but built by TypeNameLinks and holding TypeLink values.
	 */
	@Override
	public ImmutableMultimap<String,TypeLink> attrTypeNameLinks() {
		if (zzattr_attrTypeNameLinks_state == ZZCYCLE) {
			throw new CyclicDependencyError(this, "attrTypeNameLinks");
		} else if (zzattr_attrTypeNameLinks_state == ZZCOMPLETED) {
			return zzattr_attrTypeNameLinks_cache;
		} else {
			zzattr_attrTypeNameLinks_state = ZZCYCLE;
			ImmutableMultimap<String,TypeLink> r;
			try {
				r = TypeNameLinks.calculate(this);
			} finally {
				zzattr_attrTypeNameLinks_state = ZZINITIAL;
			}
			zzattr_attrTypeNameLinks_state = ZZCOMPLETED;
			zzattr_attrTypeNameLinks_cache = r;
			return r;
		}
	}
	
	private int zzattr_attrTypeNameLinks_state = ZZINITIAL;
	
	private ImmutableMultimap<String,TypeLink> zzattr_attrTypeNameLinks_cache;
	
	/**
	 * Overloads that take showErrors pass it on to NameResolution. The one-argument overloads
	 * further down call the separate Short variants instead.
	 */
	@Override
	public @Nullable TypeDef lookupType(final String name, final boolean showErrors) {
		return NameResolution.lookupType(this, name, showErrors);
	}
	
	@Override
	public PackageLink lookupPackage(final String name, final boolean showErrors) {
		return NameResolution.lookupPackage(this, name, showErrors);
	}
	
	@Override
	public NameLink lookupVar(final String name, final boolean showErrors) {
		return NameResolution.lookupVar(this, name, showErrors);
	}
	
	@Override
	public NameLink lookupVarNoConfig(final String name, final boolean showErrors) {
		return NameResolution.lookupVarNoConfig(this, name, showErrors);
	}
	
	@Override
	public NameLink lookupMemberVar(final WurstType receiverType, final String name, final boolean showErrors) {
		return NameResolution.lookupMemberVar(this, receiverType, name, showErrors);
	}
	
	@Override
	public ImmutableCollection<FuncLink> lookupFuncs(final String name, final boolean showErrors) {
		return NameResolution.lookupFuncs(this, name, showErrors);
	}
	
	@Override
	public ImmutableCollection<FuncLink> lookupFuncsNoConfig(final String name, final boolean showErrors) {
		return NameResolution.lookupFuncsNoConfig(this, name, showErrors);
	}
	
	@Override
	public ImmutableCollection<FuncLink> lookupMemberFuncs(final WurstType receiverType, final String name, final boolean showErrors) {
		return NameResolution.lookupMemberFuncs(this, receiverType, name, showErrors);
	}
	
	/**
	 * Same lookup name as the two-argument form, but routed to lookupTypeShort and given no
	 * showErrors flag.
	 */
	@Override
	public @Nullable TypeDef lookupType(final String name) {
		return NameResolution.lookupTypeShort(this, name);
	}
	
	@Override
	public PackageLink lookupPackage(final String name) {
		return NameResolution.lookupPackageShort(this, name);
	}
	
	@Override
	public NameLink lookupVar(final String name) {
		return NameResolution.lookupVarShort(this, name);
	}
	
	@Override
	public NameLink lookupMemberVar(final WurstType receiverType, final String name) {
		return NameResolution.lookupMemberVarShort(this, receiverType, name);
	}
	
	@Override
	public ImmutableCollection<FuncLink> lookupFuncs(final String name) {
		return NameResolution.lookupFuncsShort(this, name);
	}
	
	@Override
	public ImmutableCollection<FuncLink> lookupMemberFuncs(final WurstType receiverType, final String name) {
		return NameResolution.lookupMemberFuncsShort(this, receiverType, name);
	}
	
	@Override
	public String attrComment() {
		return AttrWurstDoc.getComment(this);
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
	
	/**
	 * Delegates to SmallHelpers with this node and the candidate ancestor.
	 */
	@Override
	public boolean isSubtreeOf(final Element other) {
		return SmallHelpers.isSubtreeOf(this, other);
	}
	
	/**
	 * Output is appended to the caller's StringBuilder at the given indent; nothing is returned.
	 */
	@Override
	public void prettyPrint(final Spacer spacer, final StringBuilder sb, final int indent) {
		PrettyPrinter.prettyPrint(this, spacer, sb, indent);
	}
	
	/**
	 * The name is produced by SmallHelpers from this node, not read from a field here.
	 */
	@Override
	public String getName() {
		return SmallHelpers.getName(this);
	}
	
	
}
