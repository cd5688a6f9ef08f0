/*
 * Implements the function-definition AST node: it owns six child nodes plus a source position,
 * keeps the children's parent links consistent, and answers attribute queries about the function.
 * Access to children by index (get, set, forEachElement, size) follows one fixed order, and every
 * child setter detaches the old child before attaching the new one. Most attributes forward to a
 * helper class on each call. Thirteen are memoized in paired state and cache fields: eleven with
 * cycle detection, and the two global-variable lists with fixpoint iteration. clearAttributes
 * clears each child and then resets this node's flags, so memoized values are recomputed after the
 * tree changes.
 */
package de.caltano.wurstscript.ast;

import com.google.common.collect.ImmutableCollection;
import com.google.common.collect.ImmutableMultimap;

import de.caltano.immutablecollections.ImmutableList;
import de.caltano.wurstscript.attributes.AttrImportedPackage;
import de.caltano.wurstscript.attributes.AttrIsClassMember;
import de.caltano.wurstscript.attributes.AttrNameDef;
import de.caltano.wurstscript.attributes.AttrNearest;
import de.caltano.wurstscript.attributes.AttrParameterTypes;
import de.caltano.wurstscript.attributes.AttrPos;
import de.caltano.wurstscript.attributes.AttrReturnTyp;
import de.caltano.wurstscript.attributes.AttrVarDefType;
import de.caltano.wurstscript.attributes.AttrWurstDoc;
import de.caltano.wurstscript.attributes.CofigActualDef;
import de.caltano.wurstscript.attributes.Description;
import de.caltano.wurstscript.attributes.DescriptionHtml;
import de.caltano.wurstscript.attributes.ErrorHandler;
import de.caltano.wurstscript.attributes.ErrorHandling;
import de.caltano.wurstscript.attributes.HasAnnotation;
import de.caltano.wurstscript.attributes.IsDynamicContext;
import de.caltano.wurstscript.attributes.ModifiersHelper;
import de.caltano.wurstscript.attributes.OverriddenFunctions;
import de.caltano.wurstscript.attributes.PathDescription;
import de.caltano.wurstscript.attributes.ReadVariables;
import de.caltano.wurstscript.attributes.SmallHelpers;
import de.caltano.wurstscript.attributes.UsedGlobalVariables;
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
import de.caltano.wurstscript.translation.imtranslation.TLDTranslation;
import de.caltano.wurstscript.types.WurstType;
import de.caltano.wurstscript.utils.Utils;

import java.util.function.Consumer;

import org.eclipse.jdt.annotation.Nullable;

/**
 * Package-private, so outside code sees it only through the FuncDef interface; copy() below
 * creates new instances through the constructor.
 */
class FuncDefImpl implements FuncDef {

	/**
	 * Null while the node is detached; changed only through setParent, which refuses to replace
	 * one non-null parent with another.
	 */
	private Element parent;
	/**
	 * Not a child: it is absent from get, set, size and forEachElement, has no parent link, and
	 * copy() shares it as the same reference.
	 */
	private WPos source;
	/**
	 * Each child field is non-null from construction on, since the constructor and every child
	 * setter reject null.
	 */
	private Modifiers modifiers;
	private Identifier nameId;
	private TypeParamDefs typeParameters;
	private WParameters parameters;
	private OptTypeExpr returnTyp;
	private WStatements body;

	FuncDefImpl(WPos source, Modifiers modifiers, Identifier nameId, TypeParamDefs typeParameters, WParameters parameters,
		OptTypeExpr returnTyp, WStatements body) {
		// All seven arguments are checked before any field is set or child attached, so a rejected
		// call changes no argument's parent.
		if (source  == null) {
			throw new IllegalArgumentException("Element source must not be null." );
		}
		if (modifiers  == null) {
			throw new IllegalArgumentException("Element modifiers must not be null." );
		}
		if (nameId  == null) {
			throw new IllegalArgumentException("Element nameId must not be null." );
		}
		if (typeParameters  == null) {
			throw new IllegalArgumentException("Element typeParameters must not be null." );
		}
		if (parameters  == null) {
			throw new IllegalArgumentException("Element parameters must not be null." );
		}
		if (returnTyp  == null) {
			throw new IllegalArgumentException("Element returnTyp must not be null." );
		}
		if (body  == null) {
			throw new IllegalArgumentException("Element body must not be null." );
		}
		this.source = source;
		this.modifiers = modifiers;
		this.nameId = nameId;
		this.typeParameters = typeParameters;
		this.parameters = parameters;
		this.returnTyp = returnTyp;
		this.body = body;
		// Children are attached only after every field is assigned. Each setParent call throws an
		// Error if that child already has a parent, so the arguments must be detached nodes, such
		// as the results of copy().
		modifiers.setParent(this);
		nameId.setParent(this);
		typeParameters.setParent(this);
		parameters.setParent(this);
		returnTyp.setParent(this);
		body.setParent(this);
	}
	public Element getParent() {
		return parent;
	}
	/**
	 * A null argument always succeeds, and that is how a child is detached; a non-null argument
	 * succeeds only while the current parent is null. Example: a fresh node can be attached to A,
	 * but attaching it to B then throws until setParent(null) has been called.
	 */
	public void setParent(Element parent) {
		if (parent != null && this.parent != null) {
			throw new Error("Cannot change parent of element " + this.getClass().getSimpleName() + ", as it is already used in another tree."
					+ "Use the copy method to create a new tree or remove the tree from its old parent or set the parent to null before moving the tree. ");
		}
		this.parent = parent;
	}
	/**
	 * Finds this node among the parent's children by identity (==, not structuralEquals) and hands
	 * the swap to parent.set at that index. It throws for a detached node; if the scan finds no
	 * match, it returns without change.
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
	 * Only a null check is needed, because the position has no parent link to update.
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

	public void setModifiers(Modifiers modifiers) {
		if (modifiers == null) {
			throw new IllegalArgumentException();
		}
		// The old child is detached before the new one is attached, so passing the current child
		// again works: its parent is cleared, then set back to this. The field is assigned last.
		this.modifiers.setParent(null);
		modifiers.setParent(this);
		this.modifiers = modifiers;
	}
	public Modifiers getModifiers() {
		return modifiers;
	}

	public void setNameId(Identifier nameId) {
		if (nameId == null) {
			throw new IllegalArgumentException();
		}
		// Same detach-then-attach order as setModifiers; the replacement must not already belong
		// to another tree, or its setParent throws.
		this.nameId.setParent(null);
		nameId.setParent(this);
		this.nameId = nameId;
	}
	public Identifier getNameId() {
		return nameId;
	}

	public void setTypeParameters(TypeParamDefs typeParameters) {
		if (typeParameters == null) {
			throw new IllegalArgumentException();
		}
		this.typeParameters.setParent(null);
		typeParameters.setParent(this);
		this.typeParameters = typeParameters;
	}
	public TypeParamDefs getTypeParameters() {
		return typeParameters;
	}

	public void setParameters(WParameters parameters) {
		if (parameters == null) {
			throw new IllegalArgumentException();
		}
		this.parameters.setParent(null);
		parameters.setParent(this);
		this.parameters = parameters;
	}
	public WParameters getParameters() {
		return parameters;
	}

	public void setReturnTyp(OptTypeExpr returnTyp) {
		if (returnTyp == null) {
			throw new IllegalArgumentException();
		}
		this.returnTyp.setParent(null);
		returnTyp.setParent(this);
		this.returnTyp = returnTyp;
	}
	public OptTypeExpr getReturnTyp() {
		return returnTyp;
	}

	public void setBody(WStatements body) {
		if (body == null) {
			throw new IllegalArgumentException();
		}
		// This setter leaves the cached attributes alone, so values such as attrReadVariables
		// computed before the swap keep being returned until clearAttributes or
		// clearAttributesLocal runs.
		this.body.setParent(null);
		body.setParent(this);
		this.body = body;
	}
	public WStatements getBody() {
		return body;
	}

	/**
	 * Child indices are fixed: 0 modifiers, 1 nameId, 2 typeParameters, 3 parameters, 4
	 * returnTyp, 5 body. get, set, forEachElement, clearAttributes and size must
	 * agree on this order and count.
	 */
	public Element get(int i) {
		switch (i) {
		case 0: 
			return this.modifiers;
		case 1: 
			return this.nameId;
		case 2: 
			return this.typeParameters;
		case 3: 
			return this.parameters;
		case 4: 
			return this.returnTyp;
		case 5: 
			return this.body;
		// Any index outside 0 to 5, negatives included, throws.
		default:
			throw new IllegalArgumentException("Index out of range: " + i);
		}
	}
	/**
	 * Returns the element that held the slot, which the setter has already detached (its parent is
	 * null). The cast runs before the setter, so an element of the wrong type raises
	 * ClassCastException and leaves the node unchanged, and null is rejected by the setter before
	 * any change. Example: set(5, newBody) returns the previous WStatements.
	 */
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
			Element oldElem = this.parameters;
			setParameters((WParameters) newElem);
			return oldElem;
		}
		case 4: { 
			Element oldElem = this.returnTyp;
			setReturnTyp((OptTypeExpr) newElem);
			return oldElem;
		}
		case 5: { 
			Element oldElem = this.body;
			setBody((WStatements) newElem);
			return oldElem;
		}
		default:
			throw new IllegalArgumentException("Index out of range: " + i);
		}
	}
	/**
	 * Visits the children in index order 0 to 5; the source position is not visited.
	 */
	public void forEachElement(Consumer<? super Element> action) {
		action.accept(this.modifiers);
		action.accept(this.nameId);
		action.accept(this.typeParameters);
		action.accept(this.parameters);
		action.accept(this.returnTyp);
		action.accept(this.body);
	}
	/**
	 * This fixed count matches the six cases of get and set, and replaceBy on a child scans the
	 * parent up to this value.
	 */
	public int size() {
		return 6;
	}
	/**
	 * Deep copy of all six children, while the source position is passed on as the same
	 * reference. The copy starts without a parent, so it can be attached to any tree.
	 */
	public FuncDef copy() {
		FuncDef result = new FuncDefImpl(
			source,
			modifiers.copy(),
			nameId.copy(),
			typeParameters.copy(),
			parameters.copy(),
			returnTyp.copy(),
			body.copy()
		);
		return result;
	}
	/**
	 * Returns what copy() returns; this class takes no further step on the copy.
	 */
	public FuncDef copyWithRefs() {
		FuncDef res = copy();
		return res;
	}
	/**
	 * Clears the six children first, then this node's own caches.
	 */
	public void clearAttributes() {
		this.modifiers.clearAttributes();
		this.nameId.clearAttributes();
		this.typeParameters.clearAttributes();
		this.parameters.clearAttributes();
		this.returnTyp.clearAttributes();
		this.body.clearAttributes();
		clearAttributesLocal();
	}
	/**
	 * Resets all thirteen state flags to 0, so the next call to each cached attribute recomputes
	 * it. The stale cache values stay in memory but are overwritten before they can be returned.
	 * Uncached attributes such as attrReturnTyp need no reset.
	 */
	public void clearAttributesLocal() {
		this.zzattr_attrReadVariables_state = 0;
		this.zzattr_attrTyp_state = 0;
		this.zzattr_attrReturnType_state = 0;
		this.zzattr_attrParameterTypesIncludingReceiver_state = 0;
		this.zzattr_attrParameterTypes_state = 0;
		this.zzattr_attrReceiverType_state = 0;
		this.zzattr_attrNextScope_state = 0;
		this.zzattr_attrConfigActualNameDef_state = 0;
		this.zzattr_attrRealFuncDef_state = 0;
		this.zzattr_attrNameLinks_state = 0;
		this.zzattr_attrTypeNameLinks_state = 0;
		this.zzattr_attrUsedGlobalVariables_state = 0;
		this.zzattr_attrReadGlobalVariables_state = 0;
	}
	public void accept(Element.Visitor v) {
		v.visit(this);
	}
	/**
	 * Double dispatch: every matcher interface this node takes part in routes to
	 * case_FuncDef. Each interface FuncDef belongs to needs its own pair of
	 * match methods here.
	 */
	public <T> T match(AstElementWithParameters.Matcher<T> matcher) {
		return matcher.case_FuncDef(this);
	}
	public void match(AstElementWithParameters.MatcherVoid matcher) {
		matcher.case_FuncDef(this);
	}
	public <T> T match(HasReadVariables.Matcher<T> matcher) {
		return matcher.case_FuncDef(this);
	}
	public void match(HasReadVariables.MatcherVoid matcher) {
		matcher.case_FuncDef(this);
	}
	public <T> T match(Documentable.Matcher<T> matcher) {
		return matcher.case_FuncDef(this);
	}
	public void match(Documentable.MatcherVoid matcher) {
		matcher.case_FuncDef(this);
	}
	public <T> T match(WScope.Matcher<T> matcher) {
		return matcher.case_FuncDef(this);
	}
	public void match(WScope.MatcherVoid matcher) {
		matcher.case_FuncDef(this);
	}
	public <T> T match(FunctionLike.Matcher<T> matcher) {
		return matcher.case_FuncDef(this);
	}
	public void match(FunctionLike.MatcherVoid matcher) {
		matcher.case_FuncDef(this);
	}
	public <T> T match(AstElementWithTypeParameters.Matcher<T> matcher) {
		return matcher.case_FuncDef(this);
	}
	public void match(AstElementWithTypeParameters.MatcherVoid matcher) {
		matcher.case_FuncDef(this);
	}
	public <T> T match(AstElementWithSource.Matcher<T> matcher) {
		return matcher.case_FuncDef(this);
	}
	public void match(AstElementWithSource.MatcherVoid matcher) {
		matcher.case_FuncDef(this);
	}
	public <T> T match(HasFunctionSignature.Matcher<T> matcher) {
		return matcher.case_FuncDef(this);
	}
	public void match(HasFunctionSignature.MatcherVoid matcher) {
		matcher.case_FuncDef(this);
	}
	public <T> T match(TranslatedToImFunction.Matcher<T> matcher) {
		return matcher.case_FuncDef(this);
	}
	public void match(TranslatedToImFunction.MatcherVoid matcher) {
		matcher.case_FuncDef(this);
	}
	public <T> T match(HasModifier.Matcher<T> matcher) {
		return matcher.case_FuncDef(this);
	}
	public void match(HasModifier.MatcherVoid matcher) {
		matcher.case_FuncDef(this);
	}
	public <T> T match(Element.Matcher<T> matcher) {
		return matcher.case_FuncDef(this);
	}
	public void match(Element.MatcherVoid matcher) {
		matcher.case_FuncDef(this);
	}
	public <T> T match(AstElementWithBody.Matcher<T> matcher) {
		return matcher.case_FuncDef(this);
	}
	public void match(AstElementWithBody.MatcherVoid matcher) {
		matcher.case_FuncDef(this);
	}
	public <T> T match(FunctionDefinition.Matcher<T> matcher) {
		return matcher.case_FuncDef(this);
	}
	public void match(FunctionDefinition.MatcherVoid matcher) {
		matcher.case_FuncDef(this);
	}
	public <T> T match(NameDef.Matcher<T> matcher) {
		return matcher.case_FuncDef(this);
	}
	public void match(NameDef.MatcherVoid matcher) {
		matcher.case_FuncDef(this);
	}
	public <T> T match(FunctionImplementation.Matcher<T> matcher) {
		return matcher.case_FuncDef(this);
	}
	public void match(FunctionImplementation.MatcherVoid matcher) {
		matcher.case_FuncDef(this);
	}
	public <T> T match(WEntity.Matcher<T> matcher) {
		return matcher.case_FuncDef(this);
	}
	public void match(WEntity.MatcherVoid matcher) {
		matcher.case_FuncDef(this);
	}
	public <T> T match(ClassMember.Matcher<T> matcher) {
		return matcher.case_FuncDef(this);
	}
	public void match(ClassMember.MatcherVoid matcher) {
		matcher.case_FuncDef(this);
	}
	public <T> T match(ClassSlot.Matcher<T> matcher) {
		return matcher.case_FuncDef(this);
	}
	public void match(ClassSlot.MatcherVoid matcher) {
		matcher.case_FuncDef(this);
	}
	public <T> T match(TopLevelDeclaration.Matcher<T> matcher) {
		return matcher.case_FuncDef(this);
	}
	public void match(TopLevelDeclaration.MatcherVoid matcher) {
		matcher.case_FuncDef(this);
	}
	public <T> T match(JassToplevelDeclaration.Matcher<T> matcher) {
		return matcher.case_FuncDef(this);
	}
	public void match(JassToplevelDeclaration.MatcherVoid matcher) {
		matcher.case_FuncDef(this);
	}
	public <T> T match(NotExtensionFunction.Matcher<T> matcher) {
		return matcher.case_FuncDef(this);
	}
	public void match(NotExtensionFunction.MatcherVoid matcher) {
		matcher.case_FuncDef(this);
	}
	public <T> T match(AstElementWithNameId.Matcher<T> matcher) {
		return matcher.case_FuncDef(this);
	}
	public void match(AstElementWithNameId.MatcherVoid matcher) {
		matcher.case_FuncDef(this);
	}
	/**
	 * Prints the source and the six children through their own toString. The parent is left out,
	 * so printing does not climb back up the tree.
	 */
	public String toString() {
		return "FuncDef(" 
		 + this.source + ", " 
		 + this.modifiers + ", " 
		 + this.nameId + ", " 
		 + this.typeParameters + ", " 
		 + this.parameters + ", " 
		 + this.returnTyp + ", " 
		 + this.body + ")";
	}
	/**
	 * Compares the six children only. Source position and parent are ignored, so the same
	 * definition at two positions compares equal. Any FuncDef implementation is accepted,
	 * not only this class.
	 */
	public boolean structuralEquals(Element e) {
		// instanceof is false for null, so a null argument yields false rather than an exception.
		if (e instanceof FuncDef) {
			FuncDef o = (FuncDef) e;
			return this.modifiers.structuralEquals(o.getModifiers())
				 && this.nameId.structuralEquals(o.getNameId())
				 && this.typeParameters.structuralEquals(o.getTypeParameters())
				 && this.parameters.structuralEquals(o.getParameters())
				 && this.returnTyp.structuralEquals(o.getReturnTyp())
				 && this.body.structuralEquals(o.getBody());
		}
		return false;
	}
 /**
  * State of the cached attrReadVariables: 0 not computed, 1 being computed, 2 cached. Every other
  * state field uses the same three values, except the two global-variable attributes, which add
  * state 3.
  */
 private int zzattr_attrReadVariables_state = 0;

	 /**
	  * Read only after a calculation has finished, in this call or an earlier one; while the state
	  * is 1, the method throws before reaching it.
	  */
	 private ImmutableList<NameDef> zzattr_attrReadVariables_cache;

	@Override
	public ImmutableList<NameDef> attrReadVariables() {
		// While the state is 1, a re-entrant call made from inside the calculation throws
		// CyclicDependencyError instead of recursing forever. The finally block resets the state
		// to 0 on both paths, so if the calculation throws, nothing is marked cached and the next
		// call retries. Only normal completion is followed by state 2, after which calls return
		// the cache directly.
		if (zzattr_attrReadVariables_state == 0) {
			try {
				zzattr_attrReadVariables_state = 1;
				zzattr_attrReadVariables_cache =  ReadVariables.calculate(this);
			} finally {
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
		// Not cached: AttrReturnTyp.calculate runs on every call, unlike attrReturnType below,
		// which is memoized and uses a different calculation.
		return  AttrReturnTyp.calculate(this);
	}

 private int zzattr_attrTyp_state = 0;

	 private WurstType zzattr_attrTyp_cache;

	@Override
	public WurstType attrTyp() {
		if (zzattr_attrTyp_state == 0) {
			try {
				zzattr_attrTyp_state = 1;
				// Uses the same calculation as attrReturnType, but each keeps its own state and
				// cache, so computing one does not fill the other.
				zzattr_attrTyp_cache =  AttrVarDefType.calculate(this);
			} finally {
				zzattr_attrTyp_state = 0;
			}
			zzattr_attrTyp_state = 2;
		} else if (zzattr_attrTyp_state == 1) {
			throw new CyclicDependencyError(this, "attrTyp");
		}
		return zzattr_attrTyp_cache;
	}

 private int zzattr_attrReturnType_state = 0;

	 private WurstType zzattr_attrReturnType_cache;

	@Override
	public WurstType attrReturnType() {
		if (zzattr_attrReturnType_state == 0) {
			try {
				zzattr_attrReturnType_state = 1;
				zzattr_attrReturnType_cache =  AttrVarDefType.calculate(this);
			} finally {
				zzattr_attrReturnType_state = 0;
			}
			zzattr_attrReturnType_state = 2;
		} else if (zzattr_attrReturnType_state == 1) {
			throw new CyclicDependencyError(this, "attrReturnType");
		}
		return zzattr_attrReturnType_cache;
	}

	@Override
	public boolean attrIsDynamicClassMember() {
		// Uncached. Like the other plain delegations in this class, it is recomputed on each call
		// and so never goes stale after tree edits.
		return AttrIsClassMember.calculate(this);
	}

 private int zzattr_attrParameterTypesIncludingReceiver_state = 0;

	 private com.google.common.collect.ImmutableList<WurstType> zzattr_attrParameterTypesIncludingReceiver_cache;

	@Override
	public com.google.common.collect.ImmutableList<WurstType> attrParameterTypesIncludingReceiver() {
		if (zzattr_attrParameterTypesIncludingReceiver_state == 0) {
			try {
				zzattr_attrParameterTypesIncludingReceiver_state = 1;
				// Cached separately from attrParameterTypes; after clearAttributesLocal the two
				// recompute independently.
				zzattr_attrParameterTypesIncludingReceiver_cache =  AttrParameterTypes.parameterTypesIncludingReceiver(this);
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
		if (zzattr_attrParameterTypes_state == 0) {
			try {
				zzattr_attrParameterTypes_state = 1;
				zzattr_attrParameterTypes_cache =  AttrParameterTypes.parameterTypes(this);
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
		if (zzattr_attrReceiverType_state == 0) {
			try {
				zzattr_attrReceiverType_state = 1;
				zzattr_attrReceiverType_cache =  AttrParameterTypes.receiverType(this);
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
		return IsDynamicContext.calculate(this);
	}

	@Override
	public @Nullable PackageOrGlobal attrNearestPackage() {
		// The nearest-* attributes are not memoized and have no state field; each call goes to
		// AttrNearest afresh.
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

 private int zzattr_attrNextScope_state = 0;

	 private @Nullable WScope zzattr_attrNextScope_cache;

	@Override
	public @Nullable WScope attrNextScope() {
		if (zzattr_attrNextScope_state == 0) {
			try {
				zzattr_attrNextScope_state = 1;
				// Unlike the scope lookups above, the next scope is memoized. It keeps its value
				// until clearAttributesLocal runs, even if the node is detached and attached to
				// another parent.
				zzattr_attrNextScope_cache =  AttrNearest.nextScope(this);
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
	public boolean attrIsCompiletime() {
		return ModifiersHelper.isCompiletime(this);
	}

	@Override
	public boolean attrHasAnnotation(String name) {
		// Routes through ModifiersHelper, while hasAnnotation and getAnnotation further down route
		// through HasAnnotation; the two pairs are separate paths.
		return ModifiersHelper.hasAnnotation(this, name);
	}

	@Override
	public Annotation attrGetAnnotation(String name) {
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

 private int zzattr_attrConfigActualNameDef_state = 0;

	 private NameDef zzattr_attrConfigActualNameDef_cache;

	@Override
	public NameDef attrConfigActualNameDef() {
		if (zzattr_attrConfigActualNameDef_state == 0) {
			try {
				zzattr_attrConfigActualNameDef_state = 1;
				// Cached with the same cycle detection; a calculation that re-enters this
				// attribute on the same node throws CyclicDependencyError.
				zzattr_attrConfigActualNameDef_cache =  CofigActualDef.calculate(this);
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
		return HasAnnotation.hasAnnotation(this, annotation);
	}

	@Override
	public Annotation getAnnotation(String annotation) {
		return HasAnnotation.getAnnotation(this, annotation);
	}

	@Override
	public void imTranslateTLD(ImTranslator translator) {
		// imTranslateTLD and imTranslateEntity both hand this node to TLDTranslation.translate, so
		// either entry point leads to the same translation call.
		TLDTranslation.translate(this, translator);
	}

	@Override
	public void imTranslateEntity(ImTranslator translator) {
		TLDTranslation.translate(this, translator);
	}

	@Override
	public void imCreateFuncSkeleton(ImTranslator translator, ImFunction f) {
		FuncSkeleton.create(this, translator, f);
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
	public boolean attrHasEmptyBody() {
		return SmallHelpers.hasEmptyBody(this);
	}

 private int zzattr_attrRealFuncDef_state = 0;

	 private @Nullable FunctionDefinition zzattr_attrRealFuncDef_cache;

	@Override
	public @Nullable FunctionDefinition attrRealFuncDef() {
		if (zzattr_attrRealFuncDef_state == 0) {
			try {
				zzattr_attrRealFuncDef_state = 1;
				// A null result is cached too, because completion is marked by state 2, not by a
				// non-null cache.
				zzattr_attrRealFuncDef_cache =  OverriddenFunctions.getRealFuncDef(this);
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
		// Builds a new link on every call for the given scope; links are not cached on the node.
		return FuncLink.create(this, definedIn);
	}

 private int zzattr_attrNameLinks_state = 0;

	 private ImmutableMultimap<String, DefLink> zzattr_attrNameLinks_cache;

	@Override
	public ImmutableMultimap<String, DefLink> attrNameLinks() {
		if (zzattr_attrNameLinks_state == 0) {
			try {
				zzattr_attrNameLinks_state = 1;
				// The name-link and type-name-link maps are memoized per node with cycle
				// detection, so a calculation that needs the same map again on this node throws
				// CyclicDependencyError.
				zzattr_attrNameLinks_cache =  NameLinks.calculate(this);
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
		if (zzattr_attrTypeNameLinks_state == 0) {
			try {
				zzattr_attrTypeNameLinks_state = 1;
				zzattr_attrTypeNameLinks_cache =  TypeNameLinks.calculate(this);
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
	 * The two-argument lookups pass showErrors through to NameResolution; the one-argument forms
	 * below call separate *Short methods rather than fixing a showErrors value here.
	 */
	@Override
	public @Nullable TypeDef lookupType(String name, boolean showErrors) {
		return NameResolution.lookupType(this, name, showErrors);
	}

	@Override
	public PackageLink lookupPackage(String name, boolean showErrors) {
		return NameResolution.lookupPackage(this, name, showErrors);
	}

	@Override
	public NameLink lookupVar(String name, boolean showErrors) {
		return NameResolution.lookupVar(this, name, showErrors);
	}

	@Override
	public NameLink lookupVarNoConfig(String name, boolean showErrors) {
		return NameResolution.lookupVarNoConfig(this, name, showErrors);
	}

	@Override
	public NameLink lookupMemberVar(WurstType receiverType, String name, boolean showErrors) {
		return NameResolution.lookupMemberVar(this, receiverType, name, showErrors);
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
	public ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String name, boolean showErrors) {
		return NameResolution.lookupMemberFuncs(this, receiverType, name, showErrors);
	}

	@Override
	public @Nullable TypeDef lookupType(String name) {
		return NameResolution.lookupTypeShort(this, name);
	}

	@Override
	public PackageLink lookupPackage(String name) {
		return NameResolution.lookupPackageShort(this, name);
	}

	@Override
	public NameLink lookupVar(String name) {
		return NameResolution.lookupVarShort(this, name);
	}

	@Override
	public NameLink lookupMemberVar(WurstType receiverType, String name) {
		return NameResolution.lookupMemberVarShort(this, receiverType, name);
	}

	@Override
	public ImmutableCollection<FuncLink> lookupFuncs(String name) {
		return NameResolution.lookupFuncsShort(this, name);
	}

	@Override
	public ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String name) {
		return NameResolution.lookupMemberFuncsShort(this, receiverType, name);
	}

	@Override
	public String attrComment() {
		return AttrWurstDoc.getComment(this);
	}

 private int zzattr_attrUsedGlobalVariables_state = 0;

	 private com.google.common.collect.ImmutableList<VarDef> zzattr_attrUsedGlobalVariables_cache;

	@Override
	public com.google.common.collect.ImmutableList<VarDef> attrUsedGlobalVariables() {
		// Uses fixpoint evaluation instead of cycle errors. State 1 marks the first pass, and the
		// cache is seeded with an empty list, so a recursive call made during that pass gets an
		// empty result rather than null.
		if (zzattr_attrUsedGlobalVariables_state == 0) {
			zzattr_attrUsedGlobalVariables_state = 1;
			zzattr_attrUsedGlobalVariables_cache = Utils.emptyList();
			// recompute until the result is stable when a recursive call occurred (state 3)
			while (true) {
				com.google.common.collect.ImmutableList<VarDef> r =  UsedGlobalVariables.getUsedGlobals(this);
				// If no recursive call happened, the state is still 1 and the first result is
				// final; otherwise passes repeat until two in a row return equal lists. Example:
				// pass one sees the recursive call return [] and yields [g]; since [] differs, [g]
				// is stored and a second pass runs, where the recursive call returns [g], and if
				// that pass also yields [g], the loop stops.
				if (zzattr_attrUsedGlobalVariables_state != 3 || zzattr_attrUsedGlobalVariables_cache.equals(r)) {
					zzattr_attrUsedGlobalVariables_cache = r;
					break;
				}
				zzattr_attrUsedGlobalVariables_cache = r;
			}
			zzattr_attrUsedGlobalVariables_state = 2;
		} else if (zzattr_attrUsedGlobalVariables_state == 1) {
			// A re-entrant call records that recursion happened and returns the current partial
			// cache instead of throwing. Calls made while the state is already 3 match neither
			// branch and also return the partial cache.
			zzattr_attrUsedGlobalVariables_state = 3;
		}
		return zzattr_attrUsedGlobalVariables_cache;
	}

 private int zzattr_attrReadGlobalVariables_state = 0;

	 private com.google.common.collect.ImmutableList<VarDef> zzattr_attrReadGlobalVariables_cache;

	@Override
	public com.google.common.collect.ImmutableList<VarDef> attrReadGlobalVariables() {
		// Same fixpoint scheme as attrUsedGlobalVariables, with its own state and cache, run over
		// UsedGlobalVariables.getReadGlobals.
		if (zzattr_attrReadGlobalVariables_state == 0) {
			zzattr_attrReadGlobalVariables_state = 1;
			zzattr_attrReadGlobalVariables_cache = Utils.emptyList();
			// recompute until the result is stable when a recursive call occurred (state 3)
			while (true) {
				com.google.common.collect.ImmutableList<VarDef> r =  UsedGlobalVariables.getReadGlobals(this);
				if (zzattr_attrReadGlobalVariables_state != 3 || zzattr_attrReadGlobalVariables_cache.equals(r)) {
					zzattr_attrReadGlobalVariables_cache = r;
					break;
				}
				zzattr_attrReadGlobalVariables_cache = r;
			}
			zzattr_attrReadGlobalVariables_state = 2;
		} else if (zzattr_attrReadGlobalVariables_state == 1) {
			zzattr_attrReadGlobalVariables_state = 3;
		}
		return zzattr_attrReadGlobalVariables_cache;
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
	public boolean isSubtreeOf(Element other) {
		// Hands the ancestry check to SmallHelpers.isSubtreeOf with this node as the candidate
		// descendant and other as the candidate ancestor.
		return SmallHelpers.isSubtreeOf(this, other);
	}

	@Override
	public void prettyPrint(Spacer spacer, StringBuilder sb, int delta) {
		// Appends to sb rather than returning a string; delta is passed on to PrettyPrinter as the
		// indent argument.
		PrettyPrinter.prettyPrint(this, spacer, sb, delta);
	}

	@Override
	public String getName() {
		// The name comes from SmallHelpers.getName rather than being read from nameId here.
		return SmallHelpers.getName(this);
	}
}
