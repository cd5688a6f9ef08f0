/*
 * Represents a native function declaration as a tree node with four owned children: modifiers,
 * name identifier, parameters and optional return type. Generic tree code reaches the children by
 * index through get, set, size and forEachElement, and replaceBy uses that same index scheme on
 * the parent. Every semantic query is handed to a static helper. Twelve of them keep their result
 * in a per-attribute state/cache field pair, and clearAttributes resets all twelve states so those
 * results are computed again. The child setters do not touch these caches, so callers that edit
 * the subtree must call clearAttributes before cached results can reflect the change.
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
import de.caltano.wurstscript.jassIm.ImFunction;
import de.caltano.wurstscript.parser.WPos;
import de.caltano.wurstscript.translation.imtranslation.ImTranslator;
import de.caltano.wurstscript.types.WurstType;

import org.eclipse.jdt.annotation.Nullable;

class NativeFuncImpl implements NativeFunc {

	/**
	 * Null until an enclosing element attaches this node; setParent guards it so a node belongs to
	 * at most one tree at a time.
	 */
	private Element parent;

	/**
	 * Never null, which the constructor and setSource enforce. It is not a child, so get, set,
	 * size, forEachElement and structuralEquals all ignore it, and copy passes the same WPos
	 * reference to the new node.
	 */
	private WPos source;
	private Modifiers modifiers;
	private Identifier nameId;
	private WParameters parameters;
	private OptTypeExpr returnTyp;



	/**
	 * All four children are required. Each one is stored and then given this node as its parent.
	 */
	NativeFuncImpl(
			WPos source,
			Modifiers modifiers,
			Identifier nameId,
			WParameters parameters,
			OptTypeExpr returnTyp) {
		super();
		// Every argument is checked before anything is assigned or linked, so an
		// IllegalArgumentException leaves no child pointing at a node that was never built.
		if (source == null) {
			throw new IllegalArgumentException("Element source must not be null.");
		}
		if (modifiers == null) {
			throw new IllegalArgumentException("Element modifiers must not be null.");
		}
		if (nameId == null) {
			throw new IllegalArgumentException("Element nameId must not be null.");
		}
		if (parameters == null) {
			throw new IllegalArgumentException("Element parameters must not be null.");
		}
		if (returnTyp == null) {
			throw new IllegalArgumentException("Element returnTyp must not be null.");
		}
		this.source = source;
		this.modifiers = modifiers;
		this.nameId = nameId;
		this.parameters = parameters;
		this.returnTyp = returnTyp;
		// Linking happens only after the fields are set, so a child's parent already holds all its
		// siblings when the link is made.
		modifiers.setParent(this);
		nameId.setParent(this);
		parameters.setParent(this);
		returnTyp.setParent(this);
	}


	@Override
	public Element getParent() {
		return parent;
	}


	@Override
	public void setParent(Element parent) {
		// Only a switch from one non-null parent to another is refused. A node attached to A
		// rejects setParent(B), but setParent(null) followed by setParent(B) succeeds. The failure
		// is a java.lang.Error, so handlers that catch only Exception do not stop it.
		if (parent != null && this.parent != null) {
			throw new Error("Cannot change parent of element " + this.getClass().getSimpleName() + ", as it is already used in another tree."
				+ "Use the copy method to create a new tree or remove the tree from its old parent or set the parent to null before moving the tree. ");
		}
		this.parent = parent;
	}

	@Override
	public void replaceBy(Element other) {
		// Finds this node among the parent's children by identity (==), not by structural
		// equality, and hands the slot index to the parent's set. If no slot holds this node, the
		// method returns without changing anything.
		if (parent == null) {
			throw new RuntimeException("Node not attached to tree.");
		}
		for (int i=0; i<parent.size(); i++) {
			if (parent.get(i) == this) {
				parent.set(i, other);
				return;
			}
		}
	}


	@Override
	public void setSource(WPos source) {
		// The same non-null rule as in the constructor; only the position changes, and the parent
		// and children stay as they are.
		if (source == null) {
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
		if (modifiers == null) {
			throw new IllegalArgumentException();
		}
		// The current child is detached before the new one is attached and stored, so the replaced
		// child is left without a parent. Cached attributes are not cleared here.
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
		if (nameId == null) {
			throw new IllegalArgumentException();
		}
		// Follows the same detach, attach, store order as setModifiers.
		this.nameId.setParent(null);
		nameId.setParent(this);
		this.nameId = nameId;
	}


	@Override
	public Identifier getNameId() {
		return this.nameId;
	}



	@Override
	public void setParameters(WParameters parameters) {
		if (parameters == null) {
			throw new IllegalArgumentException();
		}
		// Follows the same detach, attach, store order as setModifiers.
		this.parameters.setParent(null);
		parameters.setParent(this);
		this.parameters = parameters;
	}


	@Override
	public WParameters getParameters() {
		return this.parameters;
	}



	@Override
	public void setReturnTyp(OptTypeExpr returnTyp) {
		if (returnTyp == null) {
			throw new IllegalArgumentException();
		}
		// Follows the same detach, attach, store order as setModifiers. The argument is the
		// optional-type node itself, never null, even when the function declares no return type.
		this.returnTyp.setParent(null);
		returnTyp.setParent(this);
		this.returnTyp = returnTyp;
	}


	@Override
	public OptTypeExpr getReturnTyp() {
		return this.returnTyp;
	}


	@Override
	public Element get(int i) {
		// The slot order is fixed: 0 modifiers, 1 nameId, 2 parameters, 3 returnTyp. It must match
		// set, forEachElement and size. get(4) or get(-1) throws IllegalArgumentException.
		switch (i) {
		case 0:
			return this.modifiers;
		case 1:
			return this.nameId;
		case 2:
			return this.parameters;
		case 3:
			return this.returnTyp;
		default: throw new IllegalArgumentException("Index out of range: " + i);
		}
	}

	@Override
	public Element set(int i, Element newElem) {
		// The cast to each slot's type runs before the setter, so a wrong element type fails with
		// ClassCastException and leaves the node unchanged. The returned old child has already
		// been detached by the setter. For example, set(1, id) returns the previous Identifier
		// with its parent cleared.
		switch (i) {
		case 0:
			// oldElem is declared in case 0 but is in scope for the whole switch block, so the
			// later cases reuse it by assignment.
			Element oldElem = this.modifiers;
			setModifiers((Modifiers) newElem);
			return oldElem;
		case 1:
			oldElem = this.nameId;
			setNameId((Identifier) newElem);
			return oldElem;
		case 2:
			oldElem = this.parameters;
			setParameters((WParameters) newElem);
			return oldElem;
		case 3:
			oldElem = this.returnTyp;
			setReturnTyp((OptTypeExpr) newElem);
			return oldElem;
		default: throw new IllegalArgumentException("Index out of range: " + i);
		}
	}

	@Override
	public void forEachElement(java.util.function.Consumer<? super Element> action) {
		// Visits the children in the same order as their get indices.
		action.accept(this.modifiers);
		action.accept(this.nameId);
		action.accept(this.parameters);
		action.accept(this.returnTyp);
	}

	@Override
	public int size() {
		// Always 4, the same as the number of cases in get and set. replaceBy uses it as the bound
		// of its search.
		return 4;
	}

	@Override
	public NativeFunc copy() {
		// Each child is deep-copied through its own copy, so the new node owns fresh children. The
		// source position is shared, and the new node's parent stays null. Because cached
		// attributes are not carried over, every state in the new node starts at 0.
		NativeFunc result = new NativeFuncImpl(source, modifiers.copy(), nameId.copy(), parameters.copy(), returnTyp.copy());
		return result;
	}

	@Override
	public NativeFunc copyWithRefs() {
		// This node type has no reference fields to redirect, so the result is just copy().
		NativeFunc res = copy();

		return res;
	}


	@Override
	public void clearAttributes() {
		// Clears the whole subtree depth-first, children before this node's own caches.
		this.modifiers.clearAttributes();
		this.nameId.clearAttributes();
		this.parameters.clearAttributes();
		this.returnTyp.clearAttributes();
		clearAttributesLocal();
	}

	@Override
	public void clearAttributesLocal() {
		// Setting a state back to 0 makes the next call recompute its value. The stale cache value
		// stays in the field but is overwritten before it is read again. Only the twelve cached
		// attributes appear here, because the uncached ones keep no state.
		zzattr_attrReadVariables_state = 0;
		
		zzattr_attrTyp_state = 0;
		
		zzattr_attrParameterTypesIncludingReceiver_state = 0;
		
		zzattr_attrParameterTypes_state = 0;
		
		zzattr_attrReceiverType_state = 0;
		
		
		
		
		zzattr_attrNextScope_state = 0;
		
		zzattr_attrConfigActualNameDef_state = 0;
		
		zzattr_attrRealFuncDef_state = 0;
		
		zzattr_attrNameLinks_state = 0;
		
		zzattr_attrTypeNameLinks_state = 0;
		
		zzattr_attrUsedGlobalVariables_state = 0;
		
		zzattr_attrReadGlobalVariables_state = 0;
		
	}




	@Override
	public void accept(Visitor v) {
		// Double dispatch: the visitor's overload for this node's static type is chosen at compile
		// time.
		v.visit(this);
	}

	@Override
	public <T> T match(AstElementWithParameters.Matcher<T> matcher) {
		// Every match overload below routes to case_NativeFunc. Each interface this node
		// implements has its own Matcher, so the node answers to the same case whichever interface
		// type the caller holds.
		return matcher.case_NativeFunc(this);
	}

	@Override
	public void match(AstElementWithParameters.MatcherVoid matcher) {
		matcher.case_NativeFunc(this);
	}

	@Override
	public <T> T match(HasReadVariables.Matcher<T> matcher) {
		return matcher.case_NativeFunc(this);
	}

	@Override
	public void match(HasReadVariables.MatcherVoid matcher) {
		matcher.case_NativeFunc(this);
	}

	@Override
	public <T> T match(Documentable.Matcher<T> matcher) {
		return matcher.case_NativeFunc(this);
	}

	@Override
	public void match(Documentable.MatcherVoid matcher) {
		matcher.case_NativeFunc(this);
	}

	@Override
	public <T> T match(WScope.Matcher<T> matcher) {
		return matcher.case_NativeFunc(this);
	}

	@Override
	public void match(WScope.MatcherVoid matcher) {
		matcher.case_NativeFunc(this);
	}

	@Override
	public <T> T match(TopLevelDeclaration.Matcher<T> matcher) {
		return matcher.case_NativeFunc(this);
	}

	@Override
	public void match(TopLevelDeclaration.MatcherVoid matcher) {
		matcher.case_NativeFunc(this);
	}

	@Override
	public <T> T match(AstElementWithSource.Matcher<T> matcher) {
		return matcher.case_NativeFunc(this);
	}

	@Override
	public void match(AstElementWithSource.MatcherVoid matcher) {
		matcher.case_NativeFunc(this);
	}

	@Override
	public <T> T match(HasFunctionSignature.Matcher<T> matcher) {
		return matcher.case_NativeFunc(this);
	}

	@Override
	public void match(HasFunctionSignature.MatcherVoid matcher) {
		matcher.case_NativeFunc(this);
	}

	@Override
	public <T> T match(NotExtensionFunction.Matcher<T> matcher) {
		return matcher.case_NativeFunc(this);
	}

	@Override
	public void match(NotExtensionFunction.MatcherVoid matcher) {
		matcher.case_NativeFunc(this);
	}

	@Override
	public <T> T match(AstElementWithNameId.Matcher<T> matcher) {
		return matcher.case_NativeFunc(this);
	}

	@Override
	public void match(AstElementWithNameId.MatcherVoid matcher) {
		matcher.case_NativeFunc(this);
	}

	@Override
	public <T> T match(TranslatedToImFunction.Matcher<T> matcher) {
		return matcher.case_NativeFunc(this);
	}

	@Override
	public void match(TranslatedToImFunction.MatcherVoid matcher) {
		matcher.case_NativeFunc(this);
	}

	@Override
	public <T> T match(HasModifier.Matcher<T> matcher) {
		return matcher.case_NativeFunc(this);
	}

	@Override
	public void match(HasModifier.MatcherVoid matcher) {
		matcher.case_NativeFunc(this);
	}

	@Override
	public <T> T match(JassToplevelDeclaration.Matcher<T> matcher) {
		return matcher.case_NativeFunc(this);
	}

	@Override
	public void match(JassToplevelDeclaration.MatcherVoid matcher) {
		matcher.case_NativeFunc(this);
	}

	@Override
	public <T> T match(Element.Matcher<T> matcher) {
		return matcher.case_NativeFunc(this);
	}

	@Override
	public void match(Element.MatcherVoid matcher) {
		matcher.case_NativeFunc(this);
	}

	@Override
	public <T> T match(FunctionDefinition.Matcher<T> matcher) {
		return matcher.case_NativeFunc(this);
	}

	@Override
	public void match(FunctionDefinition.MatcherVoid matcher) {
		matcher.case_NativeFunc(this);
	}

	@Override
	public <T> T match(NameDef.Matcher<T> matcher) {
		return matcher.case_NativeFunc(this);
	}

	@Override
	public void match(NameDef.MatcherVoid matcher) {
		matcher.case_NativeFunc(this);
	}

	@Override
	public <T> T match(WEntity.Matcher<T> matcher) {
		return matcher.case_NativeFunc(this);
	}

	@Override
	public void match(WEntity.MatcherVoid matcher) {
		matcher.case_NativeFunc(this);
	}

	@Override
	public String toString() {
		// The parent is left out, so printing a node does not walk up the tree. The source and
		// each child are shown through their own toString.
		return "NativeFunc("
				+ source + ", "
				+ modifiers + ", "
				+ nameId + ", "
				+ parameters + ", "
				+ returnTyp
		+ ")";
	}
	
	@Override
	public boolean structuralEquals(Element e) {
		// Compares only the four children, in index order, and stops at the first mismatch. Source
		// positions and parents are ignored, so a node and its copy compare equal. A null or
		// non-NativeFunc argument gives false.
		if (e instanceof NativeFunc) {
			NativeFunc o = (NativeFunc) e;
			return modifiers.structuralEquals(o.getModifiers())
				 && nameId.structuralEquals(o.getNameId())
				 && parameters.structuralEquals(o.getParameters())
				 && returnTyp.structuralEquals(o.getReturnTyp())
				 ;
		}
		return false;
	}

	/**
	 * Cache states: 0 means not computed, 1 means computing, 2 means cached. For example, a first
	 * call moves the state 0→1 and runs calculate; the finally block sets it back to 0, and the
	 * line after the try sets it to 2. A later call sees 2 and returns the cache.
	 */
	private int zzattr_attrReadVariables_state = 0;
	/**
	 * This uses the project's ImmutableList from the import. The other list-valued attributes
	 * spell out Guava's ImmutableList by full name because the simple name is already taken.
	 */
	private ImmutableList<NameDef> zzattr_attrReadVariables_cache;
	@Override
	public ImmutableList<NameDef> attrReadVariables() {
		if (zzattr_attrReadVariables_state == 0) {
			try {
				zzattr_attrReadVariables_state = 1;
				// Any call back into this attribute on the same node while calculate is running
				// sees state 1 and throws CyclicDependencyError.
				zzattr_attrReadVariables_cache = de.caltano.wurstscript.attributes.ReadVariables.calculate(this);
			} finally {
				// This runs on both success and failure. When calculate throws, the state returns
				// to 0 and the set-to-2 line is skipped, so the attribute stays uncomputed and a
				// later call tries again.
				zzattr_attrReadVariables_state = 0;
			}
			zzattr_attrReadVariables_state = 2;
		} else if (zzattr_attrReadVariables_state == 1) {
			throw new CyclicDependencyError(this, "attrReadVariables");
		}
		return zzattr_attrReadVariables_cache;
	}


	@Override
	public WurstType attrReturnTyp() {
		// Not cached: the helper runs again on every call, and clearAttributes has no state for it
		// to reset.
		return de.caltano.wurstscript.attributes.AttrReturnTyp.calculate(this);
	}

	private int zzattr_attrTyp_state = 0;
	private WurstType zzattr_attrTyp_cache;
	@Override
	public WurstType attrTyp() {
		// Cached with the same 0/1/2 scheme as attrReadVariables. Re-entering during the
		// calculation throws CyclicDependencyError.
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


	@Override
	public boolean attrIsDynamicClassMember() {
		// Uncached; the helper runs on every call.
		return de.caltano.wurstscript.attributes.AttrIsClassMember.calculate(this);
	}

	private int zzattr_attrParameterTypesIncludingReceiver_state = 0;
	private com.google.common.collect.ImmutableList<WurstType> zzattr_attrParameterTypesIncludingReceiver_cache;
	@Override
	public com.google.common.collect.ImmutableList<WurstType> attrParameterTypesIncludingReceiver() {
		// Cached with the same 0/1/2 scheme as attrReadVariables, using the receiver-inclusive
		// variant of the parameter-type helper.
		if (zzattr_attrParameterTypesIncludingReceiver_state == 0) {
			try {
				zzattr_attrParameterTypesIncludingReceiver_state = 1;
				zzattr_attrParameterTypesIncludingReceiver_cache = de.caltano.wurstscript.attributes.AttrParameterTypes.parameterTypesIncludingReceiver(this);
			} finally {
				zzattr_attrParameterTypesIncludingReceiver_state = 0;
			}
			zzattr_attrParameterTypesIncludingReceiver_state = 2;
		} else if (zzattr_attrParameterTypesIncludingReceiver_state == 1) {
			throw new CyclicDependencyError(this, "attrParameterTypesIncludingReceiver");
		}
		return zzattr_attrParameterTypesIncludingReceiver_cache;
	}
	private int zzattr_attrParameterTypes_state = 0;
	private com.google.common.collect.ImmutableList<WurstType> zzattr_attrParameterTypes_cache;
	@Override
	public com.google.common.collect.ImmutableList<WurstType> attrParameterTypes() {
		// Cached with the same 0/1/2 scheme; the helper used is the one without the receiver.
		if (zzattr_attrParameterTypes_state == 0) {
			try {
				zzattr_attrParameterTypes_state = 1;
				zzattr_attrParameterTypes_cache = de.caltano.wurstscript.attributes.AttrParameterTypes.parameterTypes(this);
			} finally {
				zzattr_attrParameterTypes_state = 0;
			}
			zzattr_attrParameterTypes_state = 2;
		} else if (zzattr_attrParameterTypes_state == 1) {
			throw new CyclicDependencyError(this, "attrParameterTypes");
		}
		return zzattr_attrParameterTypes_cache;
	}
	private int zzattr_attrReceiverType_state = 0;
	private WurstType zzattr_attrReceiverType_cache;
	@Override
	public WurstType attrReceiverType() {
		// Cached with the same 0/1/2 scheme; the value comes from the same helper class as the two
		// parameter-type lists.
		if (zzattr_attrReceiverType_state == 0) {
			try {
				zzattr_attrReceiverType_state = 1;
				zzattr_attrReceiverType_cache = de.caltano.wurstscript.attributes.AttrParameterTypes.receiverType(this);
			} finally {
				zzattr_attrReceiverType_state = 0;
			}
			zzattr_attrReceiverType_state = 2;
		} else if (zzattr_attrReceiverType_state == 1) {
			throw new CyclicDependencyError(this, "attrReceiverType");
		}
		return zzattr_attrReceiverType_cache;
	}


	@Override
	public boolean attrIsDynamicContext() {
		return de.caltano.wurstscript.attributes.IsDynamicContext.calculate(this);
	}


	/**
	 * Uncached and nullable: the helper may find no enclosing package.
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
	@Override
	public @Nullable WScope attrNextScope() {
		// The result may be null. State 2, not the cache value, records that the computation is
		// done, so a cached null is returned without calling nextScope again.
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


	/**
	 * Uncached; the compilation unit is looked up again on every call.
	 */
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
	@Override
	public NameDef attrConfigActualNameDef() {
		// Cached with the same 0/1/2 scheme as attrReadVariables.
		if (zzattr_attrConfigActualNameDef_state == 0) {
			try {
				zzattr_attrConfigActualNameDef_state = 1;
				zzattr_attrConfigActualNameDef_cache = de.caltano.wurstscript.attributes.CofigActualDef.calculate(this);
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


	@Override
	public void imTranslateTLD(ImTranslator t) {
		// imTranslateTLD and imTranslateEntity both call the same translate method, so either
		// entry point gives the same translation.
		de.caltano.wurstscript.translation.imtranslation.TLDTranslation.translate(this, t);
	}


	@Override
	public void imTranslateEntity(ImTranslator t) {
		de.caltano.wurstscript.translation.imtranslation.TLDTranslation.translate(this, t);
	}


	@Override
	public void imCreateFuncSkeleton(ImTranslator t, ImFunction f) {
		// Fills the ImFunction that the caller passes in; no new function is created here.
		de.caltano.wurstscript.translation.imtranslation.FuncSkeleton.create(this, t, f);
	}


	@Override
	public void addError(String msg) {
		// Messages are filed against this node through the shared error-handling helper.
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

	private int zzattr_attrRealFuncDef_state = 0;
	private @Nullable de.caltano.wurstscript.ast.FunctionDefinition zzattr_attrRealFuncDef_cache;
	@Override
	public @Nullable de.caltano.wurstscript.ast.FunctionDefinition attrRealFuncDef() {
		// Cached with the same 0/1/2 scheme. The value may be null; as with attrNextScope, state 2
		// marks a cached null as done.
		if (zzattr_attrRealFuncDef_state == 0) {
			try {
				zzattr_attrRealFuncDef_state = 1;
				zzattr_attrRealFuncDef_cache = de.caltano.wurstscript.attributes.OverriddenFunctions.getRealFuncDef(this);
			} finally {
				zzattr_attrRealFuncDef_state = 0;
			}
			zzattr_attrRealFuncDef_state = 2;
		} else if (zzattr_attrRealFuncDef_state == 1) {
			throw new CyclicDependencyError(this, "attrRealFuncDef");
		}
		return zzattr_attrRealFuncDef_cache;
	}


	@Override
	public FuncLink createFuncLink(WScope definedIn) {
		// Builds a new link on every call; nothing is cached.
		return de.caltano.wurstscript.attributes.names.FuncLink.create(this, definedIn);
	}

	private int zzattr_attrNameLinks_state = 0;
	private ImmutableMultimap<String, DefLink> zzattr_attrNameLinks_cache;
	@Override
	public ImmutableMultimap<String, DefLink> attrNameLinks() {
		// Cached with the same 0/1/2 scheme. The result is a multimap, so one name can map to
		// several definitions.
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
	@Override
	public ImmutableMultimap<String, TypeLink> attrTypeNameLinks() {
		// Cached with the same 0/1/2 scheme, but holds type links instead of general definition
		// links.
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


	@Override
	public @Nullable TypeDef lookupType(String name, boolean showErrors) {
		// The variants with showErrors pass that flag to the helper. The one-argument overloads
		// further down call separate *Short helpers instead.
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
		// Calls lookupTypeShort, a different helper from the two-argument lookupType.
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

	private int zzattr_attrUsedGlobalVariables_state = 0;
	private com.google.common.collect.ImmutableList<VarDef> zzattr_attrUsedGlobalVariables_cache;
	@Override
	public com.google.common.collect.ImmutableList<VarDef> attrUsedGlobalVariables() {
		// A fixpoint cache. State 1 means the first pass is running with an empty list as the
		// cache. A nested call during that pass moves the state to 3 and returns the current cache
		// instead of throwing.
		if (zzattr_attrUsedGlobalVariables_state == 0) {
			zzattr_attrUsedGlobalVariables_state = 1;
			zzattr_attrUsedGlobalVariables_cache = de.caltano.wurstscript.utils.Utils.emptyList();
			while (true) {
				com.google.common.collect.ImmutableList<VarDef> r = de.caltano.wurstscript.attributes.UsedGlobalVariables.getUsedGlobals(this);
				// The loop repeats while a cycle has been seen (state 3) and the new result
				// differs from the previous one. Example: pass 1 gets [] from the nested call and
				// returns [g], so the cache becomes [g] and the loop runs again. Pass 2's nested
				// call sees state 3, returns [g] unchanged, and gets [g] back, so the loop exits.
				// Without any recursion the state stays 1 and one pass is enough.
				if (zzattr_attrUsedGlobalVariables_state == 3 && !zzattr_attrUsedGlobalVariables_cache.equals(r)) {
					zzattr_attrUsedGlobalVariables_cache = r;
				} else {
					zzattr_attrUsedGlobalVariables_cache = r;
					break;
				}
			}
			zzattr_attrUsedGlobalVariables_state = 2;
		} else if (zzattr_attrUsedGlobalVariables_state == 1) {
			// Marks that a cycle reached this attribute, so the outer loop keeps computing. Later
			// nested calls in state 3 match neither branch and just return the current cache.
			zzattr_attrUsedGlobalVariables_state = 3;
		}
		return zzattr_attrUsedGlobalVariables_cache;
	}
	private int zzattr_attrReadGlobalVariables_state = 0;
	private com.google.common.collect.ImmutableList<VarDef> zzattr_attrReadGlobalVariables_cache;
	@Override
	public com.google.common.collect.ImmutableList<VarDef> attrReadGlobalVariables() {
		// Follows the same fixpoint scheme as attrUsedGlobalVariables, applied to read globals and
		// starting from an empty list.
		if (zzattr_attrReadGlobalVariables_state == 0) {
			zzattr_attrReadGlobalVariables_state = 1;
			zzattr_attrReadGlobalVariables_cache = de.caltano.wurstscript.utils.Utils.emptyList();
			while (true) {
				com.google.common.collect.ImmutableList<VarDef> r = de.caltano.wurstscript.attributes.UsedGlobalVariables.getReadGlobals(this);
				// Equality here is ImmutableList.equals, which compares elements in order. The
				// loop stops as soon as two passes in a row give equal lists.
				if (zzattr_attrReadGlobalVariables_state == 3 && !zzattr_attrReadGlobalVariables_cache.equals(r)) {
					zzattr_attrReadGlobalVariables_cache = r;
				} else {
					zzattr_attrReadGlobalVariables_cache = r;
					break;
				}
			}
			zzattr_attrReadGlobalVariables_state = 2;
		} else if (zzattr_attrReadGlobalVariables_state == 1) {
			// Records that a cycle reached this attribute, so the running loop in the outer call
			// repeats its pass.
			zzattr_attrReadGlobalVariables_state = 3;
		}
		return zzattr_attrReadGlobalVariables_cache;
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
		// Uncached; the helper runs on every call.
		return de.caltano.wurstscript.attributes.SmallHelpers.isSubtreeOf(this, other);
	}


	@Override
	public void prettyPrint(Spacer spacer, StringBuilder sb, int indent) {
		de.caltano.wurstscript.attributes.prettyPrint.PrettyPrinter.prettyPrint(this, spacer, sb, indent);
	}


	@Override
	public String getName() {
		// The name comes from a helper, not from a field. Like every uncached query here, it is
		// computed again on each call.
		return de.caltano.wurstscript.attributes.SmallHelpers.getName(this);
	}


}
