/*
 * Implements the class-definition node of the syntax tree. It holds a source position plus twelve
 * child nodes and keeps each child's parent link pointing back at it. The children can be reached
 * through named getters and setters or by index through get, set, size and forEachElement, and
 * every replacement path ends in the same detach-old, attach-new sequence. Nine attributes are
 * memoized in per-attribute state and cache field pairs, which clearAttributesLocal resets. The
 * remaining attributes and lookups delegate to helper classes on every call, and the match and
 * accept methods route this node to the ClassDef case of visitors and matchers.
 */
package de.caltano.wurstscript.ast;

import com.google.common.collect.ImmutableCollection;
import com.google.common.collect.ImmutableMultimap;

import de.caltano.immutablecollections.ImmutableList;
import de.caltano.wurstscript.attributes.ErrorHandler;
import de.caltano.wurstscript.attributes.names.DefLink;
import de.caltano.wurstscript.attributes.names.FuncLink;
import de.caltano.wurstscript.attributes.names.NameLink;
import de.caltano.wurstscript.attributes.names.PackageLink;
import de.caltano.wurstscript.attributes.names.TypeLink;
import de.caltano.wurstscript.attributes.prettyPrint.Spacer;
import de.caltano.wurstscript.parser.WPos;
import de.caltano.wurstscript.translation.imtranslation.ImTranslator;
import de.caltano.wurstscript.types.WurstType;

import java.util.function.Consumer;

import org.eclipse.jdt.annotation.Nullable;

/**
 * Package-private, so only code in this package constructs it; other code sees the node through
 * the ClassDef interface.
 */
class ClassDefImpl implements ClassDef {

	/**
	 * Starts null and changes only through setParent, which the adopting node calls. While it is
	 * non-null, attaching to another parent is refused until it is cleared.
	 */
	private Element parent;
	/**
	 * Source position. It is not a child, so get, set, size, forEachElement, clearAttributes and
	 * structuralEquals skip it, while toString and copy include it.
	 */
	private WPos source;
	private Modifiers modifiers;
	private Identifier nameId;
	private TypeParamDefs typeParameters;
	/**
	 * Never null, even for a class with no superclass: the constructor and setter reject null, so
	 * absence has to be carried by the OptTypeExpr value itself.
	 */
	private OptTypeExpr extendedClass;
	private TypeExprList implementsList;
	private ClassDefs innerClasses;
	private FuncDefs methods;
	private GlobalVarDefs vars;
	private ConstructorDefs constructors;
	/**
	 * Stored child list, returned by getP_moduleInstanciations. It is distinct from
	 * getModuleInstanciations, which asks ModuleExpander for a result on each call.
	 */
	private ModuleInstanciations p_moduleInstanciations;
	private ModuleUses moduleUses;
	/**
	 * Like every child field, this must be non-null at all times; the constructor and setOnDestroy
	 * both reject null.
	 */
	private OnDestroyDef onDestroy;

	/**
	 * All thirteen arguments are checked for null before any field is written, so a null argument
	 * leaves no child linked to this node.
	 */
	ClassDefImpl(
			WPos source,
			Modifiers modifiers,
			Identifier nameId,
			TypeParamDefs typeParameters,
			OptTypeExpr extendedClass,
			TypeExprList implementsList,
			ClassDefs innerClasses,
			FuncDefs methods,
			GlobalVarDefs vars,
			ConstructorDefs constructors,
			ModuleInstanciations p_moduleInstanciations,
			ModuleUses moduleUses,
			OnDestroyDef onDestroy
			) {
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
		if (extendedClass == null) {
			throw new IllegalArgumentException("Element extendedClass must not be null.");
		}
		if (implementsList == null) {
			throw new IllegalArgumentException("Element implementsList must not be null.");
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
		// Fields are assigned before any parent link is made. If a later child's setParent throws,
		// every field is already stored, and the children attached before it point at this
		// unfinished node.
		this.source = source;
		this.modifiers = modifiers;
		this.nameId = nameId;
		this.typeParameters = typeParameters;
		this.extendedClass = extendedClass;
		this.implementsList = implementsList;
		this.innerClasses = innerClasses;
		this.methods = methods;
		this.vars = vars;
		this.constructors = constructors;
		this.p_moduleInstanciations = p_moduleInstanciations;
		this.moduleUses = moduleUses;
		this.onDestroy = onDestroy;
		// Children are attached in index order 0 to 11, the same order that get, set and
		// forEachElement use.
		modifiers.setParent(this);
		nameId.setParent(this);
		typeParameters.setParent(this);
		extendedClass.setParent(this);
		implementsList.setParent(this);
		innerClasses.setParent(this);
		methods.setParent(this);
		vars.setParent(this);
		constructors.setParent(this);
		p_moduleInstanciations.setParent(this);
		moduleUses.setParent(this);
		onDestroy.setParent(this);
	}

	/**
	 * Null for a root node, or for a node that has been detached by its parent's setter or set.
	 */
	@Override
	public Element getParent() {
	return parent;
	}

	/**
	 * Clearing to null is always allowed, but attaching is allowed only while detached. Moving a
	 * node therefore takes two steps: setParent(null), then setParent(newParent). Only nullness is
	 * checked, not identity, so attaching again to the same parent without clearing first also
	 * throws.
	 */
	@Override
	public void setParent(Element parent) {
	if (parent != null
			&& this.parent != null) {
			throw new Error("Cannot change parent of element " + getClass().getSimpleName()
					+ ", as it is already used in another tree.Use the copy method to create a new tree or remove the tree from its old parent or set the parent to null before moving the tree. ");
		}
	this.parent = parent;
	}

	@Override
	public void replaceBy(Element other) {
	// Finds this node among the parent's children by identity (==), not by structuralEquals, and
	// hands that slot index to parent.set, which performs the detach and attach. For example, if
	// this node is the parent's child at index 6, the call becomes parent.set(6, other). If no
	// slot holds this node, the loop ends and nothing changes.
	if(parent == null) {
		throw new RuntimeException("Node not attached to tree.");
	}
	for (int i = 0; i < parent.size(); i++) {
		if (parent.get(i) == this) {
			parent.set(i, other);
				return;
			}
		}
	}

	@Override
	public void setSource(WPos source) {
	// Only the position changes; parent links and cached attributes are left as they are.
	if(source == null) {
	throw new IllegalArgumentException();
	}
	this.source = source;
	}

	@Override
	public WPos getSource() {
	return this.source;
	}

	@Override
	public void setModifiers(Modifiers modifiers) {
	// This pattern repeats in every child setter: reject null, detach the old child, attach the
	// new one, then store it. Detaching first lets the current child be set again: for x already
	// stored, x.setParent(null) followed by x.setParent(this) succeeds. If attaching the new child
	// throws, the old child is already detached while the field still refers to it.
	if(modifiers == null) {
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
	public void setNameId(Identifier nameId) {
	if(nameId == null) {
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
	if(typeParameters == null) {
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
	public void setExtendedClass(OptTypeExpr extendedClass) {
	if(extendedClass == null) {
	throw new IllegalArgumentException();
	}
	// Replacing the superclass expression does not reset this node's cached attributes such as
	// attrTypC; call clearAttributes afterwards if they depend on it.
	this.extendedClass.setParent(null);
	extendedClass.setParent(this);
	this.extendedClass = extendedClass;
	}

	@Override
	public OptTypeExpr getExtendedClass() {
	return this.extendedClass;
	}

	@Override
	public void setImplementsList(TypeExprList implementsList) {
	if(implementsList == null) {
	throw new IllegalArgumentException();
	}
	this.implementsList.setParent(null);
	implementsList.setParent(this);
	this.implementsList = implementsList;
	}

	@Override
	public TypeExprList getImplementsList() {
	return this.implementsList;
	}

	@Override
	public void setInnerClasses(ClassDefs innerClasses) {
	if(innerClasses == null) {
	throw new IllegalArgumentException();
	}
	// Swaps the whole inner-class list as one child; the individual inner classes move with the
	// list object and are not re-parented one by one here.
	this.innerClasses.setParent(null);
	innerClasses.setParent(this);
	this.innerClasses = innerClasses;
	}

	@Override
	public ClassDefs getInnerClasses() {
	return this.innerClasses;
	}

	@Override
	public void setMethods(FuncDefs methods) {
	if(methods == null) {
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
	if(vars == null) {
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
	if(constructors == null) {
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
	public void setP_moduleInstanciations(ModuleInstanciations p_moduleInstanciations) {
	if(p_moduleInstanciations == null) {
	throw new IllegalArgumentException();
	}
	// Replaces only the stored list; getModuleInstanciations still computes its own result through
	// ModuleExpander.
	this.p_moduleInstanciations.setParent(null);
	p_moduleInstanciations.setParent(this);
	this.p_moduleInstanciations = p_moduleInstanciations;
	}

	@Override
	public ModuleInstanciations getP_moduleInstanciations() {
	return this.p_moduleInstanciations;
	}

	@Override
	public void setModuleUses(ModuleUses moduleUses) {
	if(moduleUses == null) {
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
	if(onDestroy == null) {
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
	 * Return-method for the i'th child.
	 * Use get{ChildName} to retrieve children explicitly.
	 * @param i index of the requested node
	 * @throws IllegalArgumentException if the node is not existing
	 */
	@Override
	public Element get(int i) {
		// Index order here is the fixed child order shared with set, forEachElement and size:
		// twelve entries, indices 0 to 11, with no index for source. For example, get(6) yields
		// the methods list, while get(12) or get(-1) reaches the default and throws.
		switch(i) {
			case 0: return modifiers;
			case 1: return nameId;
			case 2: return typeParameters;
			case 3: return extendedClass;
			case 4: return implementsList;
			case 5: return innerClasses;
			case 6: return methods;
			case 7: return vars;
			case 8: return constructors;
			case 9: return p_moduleInstanciations;
			case 10: return moduleUses;
			case 11: return onDestroy;
		default:
				throw new IllegalArgumentException("Index out of range: " + i);
		}
	}

	@Override
	public Element set(int i, Element newElem) {
		// Reads the old child before delegating to the matching setter, so the returned element is
		// the one that was just detached. The cast happens while the argument is evaluated, before
		// the setter runs. An element of the wrong type, such as an Identifier passed for slot 0,
		// gives ClassCastException and leaves the slot unchanged. A null element passes the cast
		// and is rejected by the setter with IllegalArgumentException.
		switch(i) {
			case 0: {
				Element oldElem;
				oldElem = this.modifiers;
				setModifiers((Modifiers) newElem);
				return oldElem;
			}
			case 1: {
				Element oldElem;
				oldElem = this.nameId;
				setNameId((Identifier) newElem);
				return oldElem;
			}
			case 2: {
				Element oldElem;
				oldElem = this.typeParameters;
				setTypeParameters((TypeParamDefs) newElem);
				return oldElem;
			}
			case 3: {
				Element oldElem;
				oldElem = this.extendedClass;
				setExtendedClass((OptTypeExpr) newElem);
				return oldElem;
			}
			case 4: {
				Element oldElem;
				oldElem = this.implementsList;
				setImplementsList((TypeExprList) newElem);
				return oldElem;
			}
			case 5: {
				Element oldElem;
				oldElem = this.innerClasses;
				setInnerClasses((ClassDefs) newElem);
				return oldElem;
			}
			case 6: {
				Element oldElem;
				oldElem = this.methods;
				setMethods((FuncDefs) newElem);
				return oldElem;
			}
			case 7: {
				Element oldElem;
				oldElem = this.vars;
				setVars((GlobalVarDefs) newElem);
				return oldElem;
			}
			case 8: {
				Element oldElem;
				oldElem = this.constructors;
				setConstructors((ConstructorDefs) newElem);
				return oldElem;
			}
			case 9: {
				Element oldElem;
				oldElem = this.p_moduleInstanciations;
				setP_moduleInstanciations((ModuleInstanciations) newElem);
				return oldElem;
			}
			case 10: {
				Element oldElem;
				oldElem = this.moduleUses;
				setModuleUses((ModuleUses) newElem);
				return oldElem;
			}
			case 11: {
				Element oldElem;
				oldElem = this.onDestroy;
				setOnDestroy((OnDestroyDef) newElem);
				return oldElem;
			}
		default:
				throw new IllegalArgumentException("Index out of range: " + i);
		}
	}

	@Override
	public void forEachElement(Consumer<? super Element> action) {
		// Visits only the direct children, in index order 0 to 11, and does not recurse; source is
		// not passed to the action.
		action.accept(this.modifiers);
		action.accept(this.nameId);
		action.accept(this.typeParameters);
		action.accept(this.extendedClass);
		action.accept(this.implementsList);
		action.accept(this.innerClasses);
		action.accept(this.methods);
		action.accept(this.vars);
		action.accept(this.constructors);
		action.accept(this.p_moduleInstanciations);
		action.accept(this.moduleUses);
		action.accept(this.onDestroy);
	}

	/**
	 * Returns the number of children of the element.
	 */
	@Override
	public int size() {
		// Constant that matches the twelve cases handled by get and set; it must change together
		// with them.
		return 12;
	}

	@Override
	public ClassDef copy() {
		// Deep-copies each child through its own copy, so the result shares no child nodes with
		// this one; the WPos is passed by reference. The new node starts without a parent, the
		// constructor links the fresh children to it, and its attribute states start at 0, so no
		// cached values carry over.
		ClassDef result = new ClassDefImpl(
			this.source,
				this.modifiers.copy(),
				this.nameId.copy(),
				this.typeParameters.copy(),
				this.extendedClass.copy(),
				this.implementsList.copy(),
				this.innerClasses.copy(),
				this.methods.copy(),
				this.vars.copy(),
				this.constructors.copy(),
				this.p_moduleInstanciations.copy(),
				this.moduleUses.copy(),
				this.onDestroy.copy()
		);
		return result;
	}

	@Override
	public ClassDef copyWithRefs() {
		// Gives the same result as copy for this node; no further reference handling happens here.
		ClassDef res = copy();
		return res;
	}

	@Override
	public void clearAttributes() {
		// Clears the whole subtree: each child clears its own attributes first, and then this node
		// resets its local caches.
		this.modifiers.clearAttributes();
		this.nameId.clearAttributes();
		this.typeParameters.clearAttributes();
		this.extendedClass.clearAttributes();
		this.implementsList.clearAttributes();
		this.innerClasses.clearAttributes();
		this.methods.clearAttributes();
		this.vars.clearAttributes();
		this.constructors.clearAttributes();
		this.p_moduleInstanciations.clearAttributes();
		this.moduleUses.clearAttributes();
		this.onDestroy.clearAttributes();
		clearAttributesLocal();
	}
	
	@Override
	public void clearAttributesLocal() {
		// Setting a state back to 0 is what invalidates a cache; the old value stays in its cache
		// field until the next call overwrites it. All nine memoized attributes of this class are
		// reset here, so a new memoized attribute needs its state reset here too.
		this.zzattr_attrReadVariables_state = 0;
		this.zzattr_attrTyp_state = 0;
		this.zzattr_attrTypC_state = 0;
		this.zzattr_attrNextScope_state = 0;
		this.zzattr_attrUsedModules_state = 0;
		this.zzattr_attrConfigActualNameDef_state = 0;
		this.zzattr_attrLevel_state = 0;
		this.zzattr_attrNameLinks_state = 0;
		this.zzattr_attrTypeNameLinks_state = 0;
	}

	@Override
	public void accept(Element.Visitor v) {
		// Double dispatch: the visitor receives this node through the visit overload that Java
		// selects for this node's static type.
		v.visit(this);
	}

	@Override
	public <T> T match(HasReadVariables.Matcher<T> matcher) {
		// Each match overload, one per interface this node implements, selects the ClassDef case
		// of the given matcher. The MatcherVoid forms do the same without returning a value.
		return matcher.case_ClassDef(this);
	}

	@Override
	public void match(HasReadVariables.MatcherVoid matcher) {
			matcher.case_ClassDef(this);
	}

	@Override
	public <T> T match(Documentable.Matcher<T> matcher) {
		return matcher.case_ClassDef(this);
	}

	@Override
	public void match(Documentable.MatcherVoid matcher) {
			matcher.case_ClassDef(this);
	}

	@Override
	public <T> T match(NamedScope.Matcher<T> matcher) {
		return matcher.case_ClassDef(this);
	}

	@Override
	public void match(NamedScope.MatcherVoid matcher) {
			matcher.case_ClassDef(this);
	}

	@Override
	public <T> T match(WScope.Matcher<T> matcher) {
		return matcher.case_ClassDef(this);
	}

	@Override
	public void match(WScope.MatcherVoid matcher) {
			matcher.case_ClassDef(this);
	}

	@Override
	public <T> T match(AstElementWithTypeParameters.Matcher<T> matcher) {
		return matcher.case_ClassDef(this);
	}

	@Override
	public void match(AstElementWithTypeParameters.MatcherVoid matcher) {
			matcher.case_ClassDef(this);
	}

	@Override
	public <T> T match(AstElementWithSource.Matcher<T> matcher) {
		return matcher.case_ClassDef(this);
	}

	@Override
	public void match(AstElementWithSource.MatcherVoid matcher) {
			matcher.case_ClassDef(this);
	}

	@Override
	public <T> T match(ClassOrModuleOrModuleInstanciation.Matcher<T> matcher) {
		return matcher.case_ClassDef(this);
	}

	@Override
	public void match(ClassOrModuleOrModuleInstanciation.MatcherVoid matcher) {
			matcher.case_ClassDef(this);
	}

	@Override
	public <T> T match(AstElementWithNameId.Matcher<T> matcher) {
		return matcher.case_ClassDef(this);
	}

	@Override
	public void match(AstElementWithNameId.MatcherVoid matcher) {
			matcher.case_ClassDef(this);
	}

	@Override
	public <T> T match(ClassOrInterface.Matcher<T> matcher) {
		return matcher.case_ClassDef(this);
	}

	@Override
	public void match(ClassOrInterface.MatcherVoid matcher) {
			matcher.case_ClassDef(this);
	}

	@Override
	public <T> T match(ClassOrModule.Matcher<T> matcher) {
		return matcher.case_ClassDef(this);
	}

	@Override
	public void match(ClassOrModule.MatcherVoid matcher) {
			matcher.case_ClassDef(this);
	}

	@Override
	public <T> T match(StructureDef.Matcher<T> matcher) {
		return matcher.case_ClassDef(this);
	}

	@Override
	public void match(StructureDef.MatcherVoid matcher) {
			matcher.case_ClassDef(this);
	}

	@Override
	public <T> T match(ClassSlot.Matcher<T> matcher) {
		return matcher.case_ClassDef(this);
	}

	@Override
	public void match(ClassSlot.MatcherVoid matcher) {
			matcher.case_ClassDef(this);
	}

	@Override
	public <T> T match(HasModifier.Matcher<T> matcher) {
		return matcher.case_ClassDef(this);
	}

	@Override
	public void match(HasModifier.MatcherVoid matcher) {
			matcher.case_ClassDef(this);
	}

	@Override
	public <T> T match(Element.Matcher<T> matcher) {
		return matcher.case_ClassDef(this);
	}

	@Override
	public void match(Element.MatcherVoid matcher) {
			matcher.case_ClassDef(this);
	}

	@Override
	public <T> T match(TypeDef.Matcher<T> matcher) {
		return matcher.case_ClassDef(this);
	}

	@Override
	public void match(TypeDef.MatcherVoid matcher) {
			matcher.case_ClassDef(this);
	}

	@Override
	public <T> T match(NameDef.Matcher<T> matcher) {
		return matcher.case_ClassDef(this);
	}

	@Override
	public void match(NameDef.MatcherVoid matcher) {
			matcher.case_ClassDef(this);
	}

	@Override
	public <T> T match(ClassOrModuleInstanciation.Matcher<T> matcher) {
		return matcher.case_ClassDef(this);
	}

	@Override
	public void match(ClassOrModuleInstanciation.MatcherVoid matcher) {
			matcher.case_ClassDef(this);
	}

	@Override
	public <T> T match(WEntity.Matcher<T> matcher) {
		return matcher.case_ClassDef(this);
	}

	@Override
	public void match(WEntity.MatcherVoid matcher) {
			matcher.case_ClassDef(this);
	}

	@Override
	public String toString() {
		// Lists source first, then the twelve children in index order. Each part uses its own
		// toString, so the length of the output grows with the whole subtree.
		return "ClassDef(" + this.source + ", " + this.modifiers + ", " + this.nameId + ", " + this.typeParameters + ", " + this.extendedClass + ", " + this.implementsList + ", " + this.innerClasses + ", " + this.methods + ", " + this.vars + ", " + this.constructors + ", " + this.p_moduleInstanciations + ", " + this.moduleUses + ", " + this.onDestroy + ")";
	}
	@Override
	public boolean structuralEquals(Element e) {
		// Compares the twelve children pairwise in index order and stops at the first mismatch;
		// source and parent are ignored. Any ClassDef implementation is accepted, because the
		// other side is read through its getters. A null argument or a non-ClassDef fails
		// instanceof and yields false.
		if(e instanceof ClassDef) {
		ClassDef o = (ClassDef) e;
		return this.modifiers.structuralEquals(o.getModifiers())
				&& this.nameId.structuralEquals(o.getNameId())
				&& this.typeParameters.structuralEquals(o.getTypeParameters())
				&& this.extendedClass.structuralEquals(o.getExtendedClass())
				&& this.implementsList.structuralEquals(o.getImplementsList())
				&& this.innerClasses.structuralEquals(o.getInnerClasses())
				&& this.methods.structuralEquals(o.getMethods())
				&& this.vars.structuralEquals(o.getVars())
				&& this.constructors.structuralEquals(o.getConstructors())
				&& this.p_moduleInstanciations.structuralEquals(o.getP_moduleInstanciations())
				&& this.moduleUses.structuralEquals(o.getModuleUses())
				&& this.onDestroy.structuralEquals(o.getOnDestroy());
		}
		return false;
	}

	/**
	 * State 0 means not computed or invalidated, 1 means a calculation is in progress, and 2 means
	 * the cache holds a result. The same three-state scheme backs every memoized attribute below.
	 */
	private int zzattr_attrReadVariables_state = 0;
	private ImmutableList<NameDef> zzattr_attrReadVariables_cache;
	
	@Override
	public ImmutableList<NameDef> attrReadVariables() {
		// Marks the attribute as in progress before calling ReadVariables.calculate. A re-entrant
		// call on this node during that calculation then sees state 1 and throws
		// CyclicDependencyError instead of recursing without end.
		if (zzattr_attrReadVariables_state == 0) {
			try {
				zzattr_attrReadVariables_state = 1;
				zzattr_attrReadVariables_cache = 
					de.caltano.wurstscript.attributes.ReadVariables.calculate(this);
			}
			finally {
				// Runs on both paths. If calculate throws, the state returns to 0, so the next
				// call retries; without this reset, a failed computation would leave state 1 and
				// every later call would report a cycle.
				zzattr_attrReadVariables_state = 0;
			}
			// Reached only when calculate returned normally, so state 2 always means the cache was
			// written.
			zzattr_attrReadVariables_state = 2;
		} else if (zzattr_attrReadVariables_state == 1) {
			throw new CyclicDependencyError(this, "attrReadVariables");
		}
		// Once the state is 2, later calls return the stored value without recomputing until
		// clearAttributesLocal resets it; a null result is cached like any other.
		return zzattr_attrReadVariables_cache;
	}

	private int zzattr_attrTyp_state = 0;
	private de.caltano.wurstscript.types.WurstType zzattr_attrTyp_cache;
	
	@Override
	public de.caltano.wurstscript.types.WurstType attrTyp() {
		// Same memoization as attrReadVariables, but with its own state field. Cycles are
		// therefore detected per attribute, and attrTyp may call other attributes of this node
		// while it runs.
		if (zzattr_attrTyp_state == 0) {
			try {
				zzattr_attrTyp_state = 1;
				zzattr_attrTyp_cache = 
					de.caltano.wurstscript.attributes.AttrVarDefType.calculate(this);
			}
			finally {
				zzattr_attrTyp_state = 0;
			}
			zzattr_attrTyp_state = 2;
		} else if (zzattr_attrTyp_state == 1) {
			throw new CyclicDependencyError(this, "attrTyp");
		}
		return zzattr_attrTyp_cache;
	}

	private int zzattr_attrTypC_state = 0;
	private de.caltano.wurstscript.types.WurstTypeClass zzattr_attrTypC_cache;
	
	@Override
	public de.caltano.wurstscript.types.WurstTypeClass attrTypC() {
		if (zzattr_attrTypC_state == 0) {
			try {
				zzattr_attrTypC_state = 1;
				// Calls the same AttrVarDefType.calculate as attrTyp, but keeps its own state and
				// cache typed as WurstTypeClass. The two attributes are computed and cached
				// independently, so calling both runs the calculation twice.
				zzattr_attrTypC_cache = 
					de.caltano.wurstscript.attributes.AttrVarDefType.calculate(this);
			}
			finally {
				zzattr_attrTypC_state = 0;
			}
			zzattr_attrTypC_state = 2;
		} else if (zzattr_attrTypC_state == 1) {
			throw new CyclicDependencyError(this, "attrTypC");
		}
		return zzattr_attrTypC_cache;
	}

	@Override
	public boolean attrIsDynamicContext() {
		// Not memoized: each call recomputes through IsDynamicContext, so clearAttributesLocal has
		// nothing to reset for it. The same holds for every attribute and lookup below that has no
		// state field.
		return de.caltano.wurstscript.attributes.IsDynamicContext.calculate(this);
	}

	@Override
	public @Nullable PackageOrGlobal attrNearestPackage() {
		// Annotated @Nullable, so callers must handle a null result when no enclosing package is
		// found; the other nearest-lookups marked the same way follow the same rule.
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
	
	@Override
	public @Nullable WScope attrNextScope() {
		// A null next scope is stored as a result with state 2 and returned from the cache, not
		// recomputed on each call.
		if (zzattr_attrNextScope_state == 0) {
			try {
				zzattr_attrNextScope_state = 1;
				zzattr_attrNextScope_cache = 
					de.caltano.wurstscript.attributes.AttrNearest.nextScope(this);
			}
			finally {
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
		// Unlike the neighbouring nearest-lookups, this one is not annotated @Nullable.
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
	public boolean attrIsCompiletime() {
		return de.caltano.wurstscript.attributes.ModifiersHelper.isCompiletime(this);
	}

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

	@Override
	public ModuleInstanciations getModuleInstanciations() {
		// Not a getter of the stored child: each call computes a result through
		// ModuleExpander.expandModules. The stored list is read through getP_moduleInstanciations.
		return de.caltano.wurstscript.ModuleExpander.expandModules(this);
	}

	private int zzattr_attrUsedModules_state = 0;
	private ImmutableCollection<ModuleDef> zzattr_attrUsedModules_cache;
	
	@Override
	public ImmutableCollection<ModuleDef> attrUsedModules() {
		// Memoized in the usual way. The value is a Guava ImmutableCollection, so callers cannot
		// modify the cached collection.
		if (zzattr_attrUsedModules_state == 0) {
			try {
				zzattr_attrUsedModules_state = 1;
				zzattr_attrUsedModules_cache = 
					de.caltano.wurstscript.attributes.AttrUsedModules.calculate(this);
			}
			finally {
				zzattr_attrUsedModules_state = 0;
			}
			zzattr_attrUsedModules_state = 2;
		} else if (zzattr_attrUsedModules_state == 1) {
			throw new CyclicDependencyError(this, "attrUsedModules");
		}
		return zzattr_attrUsedModules_cache;
	}

	@Override
	public WPos attrSource() {
		return de.caltano.wurstscript.attributes.AttrPos.getPos(this);
	}

	@Override
	public WPos attrErrorPos() {
		return de.caltano.wurstscript.attributes.AttrPos.getErrorPos(this);
	}

	@Override
	public boolean isInnerClass() {
		return de.caltano.wurstscript.attributes.InnerClasses.isInnerClass(this);
	}

	@Override
	public WurstModel getModel() {
		return de.caltano.wurstscript.attributes.AttrImportedPackage.getModel(this);
	}

	private int zzattr_attrConfigActualNameDef_state = 0;
	private NameDef zzattr_attrConfigActualNameDef_cache;
	
	@Override
	public NameDef attrConfigActualNameDef() {
		// Memoized through CofigActualDef.calculate with the usual three-state scheme. Between
		// clearAttributes calls, repeated lookups return the same NameDef.
		if (zzattr_attrConfigActualNameDef_state == 0) {
			try {
				zzattr_attrConfigActualNameDef_state = 1;
				zzattr_attrConfigActualNameDef_cache = 
					de.caltano.wurstscript.attributes.CofigActualDef.calculate(this);
			}
			finally {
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
		// This is a second annotation query alongside attrHasAnnotation: that method goes through
		// ModifiersHelper, while this one goes through HasAnnotation.
		return de.caltano.wurstscript.attributes.HasAnnotation.hasAnnotation(this, annotation);
	}

	@Override
	public Annotation getAnnotation(String annotation) {
		return de.caltano.wurstscript.attributes.HasAnnotation.getAnnotation(this, annotation);
	}

	@Override
	public void imTranslateEntity(ImTranslator translator) {
		// Translation for this node is carried out entirely by TLDTranslation with the given
		// translator; nothing on this node is changed here.
		de.caltano.wurstscript.translation.imtranslation.TLDTranslation.translate(this, translator);
	}

	@Override
	public void addError(String msg) {
		// Errors and warnings are recorded through ErrorHandling against this node; its position
		// is available there through the node itself.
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
	
	@Override
	public int attrLevel() {
		// The int cache defaults to 0, which is meaningful only once the state is 2; before that,
		// the field does not hold the level.
		if (zzattr_attrLevel_state == 0) {
			try {
				zzattr_attrLevel_state = 1;
				zzattr_attrLevel_cache = 
					de.caltano.wurstscript.attributes.Level.get(this);
			}
			finally {
				zzattr_attrLevel_state = 0;
			}
			zzattr_attrLevel_state = 2;
		} else if (zzattr_attrLevel_state == 1) {
			throw new CyclicDependencyError(this, "attrLevel");
		}
		return zzattr_attrLevel_cache;
	}

	@Override
	public TypeLink createTypeLink(WScope definedIn) {
		// A new TypeLink is created on each call; it is not cached on this node.
		return de.caltano.wurstscript.attributes.names.TypeLink.create(this, definedIn);
	}

	private int zzattr_attrNameLinks_state = 0;
	private ImmutableMultimap<String, DefLink> zzattr_attrNameLinks_cache;
	
	@Override
	public ImmutableMultimap<String, DefLink> attrNameLinks() {
		// The result is a multimap, so one name can map to several DefLink entries. It is memoized
		// until clearAttributesLocal resets it.
		if (zzattr_attrNameLinks_state == 0) {
			try {
				zzattr_attrNameLinks_state = 1;
				zzattr_attrNameLinks_cache = 
					de.caltano.wurstscript.attributes.names.NameLinks.calculate(this);
			}
			finally {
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
	
	@Override
	public ImmutableMultimap<String, TypeLink> attrTypeNameLinks() {
		// Kept separate from attrNameLinks, with its own state and cache, so computing one does
		// not compute or invalidate the other.
		if (zzattr_attrTypeNameLinks_state == 0) {
			try {
				zzattr_attrTypeNameLinks_state = 1;
				zzattr_attrTypeNameLinks_cache = 
					de.caltano.wurstscript.attributes.names.TypeNameLinks.calculate(this);
			}
			finally {
				zzattr_attrTypeNameLinks_state = 0;
			}
			zzattr_attrTypeNameLinks_state = 2;
		} else if (zzattr_attrTypeNameLinks_state == 1) {
			throw new CyclicDependencyError(this, "attrTypeNameLinks");
		}
		return zzattr_attrTypeNameLinks_cache;
	}

	@Override
	public @Nullable TypeDef lookupType(String name, boolean showErrors) {
		// Lookups come in two families: these take a showErrors flag, while the overloads without
		// it further down call the ...Short variants of NameResolution. Every call resolves again,
		// because nothing is cached on this node.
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

	@Override
	public NameLink lookupVarNoConfig(String name, boolean showErrors) {
		// The NoConfig forms call their own NameResolution methods rather than the plain lookupVar
		// and lookupFuncs.
		return de.caltano.wurstscript.attributes.names.NameResolution.lookupVarNoConfig(this, name, showErrors);
	}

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
		// This overload without showErrors maps to lookupTypeShort, not to lookupType with a fixed
		// flag, so its behaviour is defined by lookupTypeShort.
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
		// Recomputed on each call through AttrWurstDoc; the value is not stored on this node.
		return de.caltano.wurstscript.attributes.AttrWurstDoc.getComment(this);
	}

	@Override
	public ImmutableCollection<WPackage> attrUsedPackages() {
		return de.caltano.wurstscript.attributes.UsedPackages.usedPackages(this);
	}

	@Override
	public String description() {
		// The plain and HTML descriptions come from two separate helpers, Description and
		// DescriptionHtml.
		return de.caltano.wurstscript.attributes.Description.description(this);
	}

	@Override
	public String descriptionHtml() {
		return de.caltano.wurstscript.attributes.DescriptionHtml.description(this);
	}

	@Override
	public boolean isSubtreeOf(Element other) {
		// Delegates to SmallHelpers; this node keeps no ancestor list of its own, only the single
		// parent field.
		return de.caltano.wurstscript.attributes.SmallHelpers.isSubtreeOf(this, other);
	}

	@Override
	public void prettyPrint(Spacer spacer, StringBuilder sb, int indent) {
		// Appends to the caller's builder rather than returning text, and passes spacer and indent
		// through unchanged.
		de.caltano.wurstscript.attributes.prettyPrint.PrettyPrinter.prettyPrint(this, spacer, sb, indent);
	}

	@Override
	public String getName() {
		// Computed by SmallHelpers from this node rather than read from a field; the stored
		// identifier is the nameId child.
		return de.caltano.wurstscript.attributes.SmallHelpers.getName(this);
	}

}
