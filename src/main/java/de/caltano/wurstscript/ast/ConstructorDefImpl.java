/*
 * Represents a constructor definition as a syntax-tree node with four child slots: modifiers,
 * parameters, super-constructor call and body. The constructor and the setters keep parent links
 * consistent: they detach the old child, attach the new one, and refuse to attach a node that
 * already has a parent. Generic tree code reaches the children through get, set, size and
 * forEachElement, which use the fixed index order 0 to 3, and replaceBy relies on that order. Some
 * attributes are cached per node with a three-state flag that detects cycles and is reset by
 * clearAttributes. All other attributes are delegated to helper classes on every call.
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
import de.caltano.wurstscript.attributes.AttrWurstDoc;
import de.caltano.wurstscript.attributes.Description;
import de.caltano.wurstscript.attributes.DescriptionHtml;
import de.caltano.wurstscript.attributes.ErrorHandler;
import de.caltano.wurstscript.attributes.ErrorHandling;
import de.caltano.wurstscript.attributes.IsDynamicContext;
import de.caltano.wurstscript.attributes.ModifiersHelper;
import de.caltano.wurstscript.attributes.PathDescription;
import de.caltano.wurstscript.attributes.ReadVariables;
import de.caltano.wurstscript.attributes.SmallHelpers;
import de.caltano.wurstscript.attributes.SubClasses;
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

/**
 * Each instance always holds exactly four non-null children and at most one parent, and every
 * mutation path goes through setParent so the tree stays a tree.
 */
class ConstructorDefImpl implements ConstructorDef {

	/**
	 * Null while the node is detached; set by the node that adopts this one, and required to be
	 * non-null by replaceBy.
	 */
	private Element parent;

	/**
	 * Position data rather than a child: it gets no parent link, is shared as-is by copy, and is
	 * ignored by structuralEquals.
	 */
	private WPos source;
	private Modifiers modifiers;
	private WParameters parameters;
	private SuperConstructorCall superConstructorCall;
	private WStatements body;

	/**
	 * Every argument is checked for null before any field is written, so a rejected call leaves no
	 * half-built node behind. Each child must still be parentless, because the setParent calls
	 * below throw an Error for a child that is already attached elsewhere.
	 */
	ConstructorDefImpl(WPos source, Modifiers modifiers, WParameters parameters, SuperConstructorCall superConstructorCall, WStatements body) {
		if (source == null) {
			throw new IllegalArgumentException("Element source must not be null.");
		}
		if (modifiers == null) {
			throw new IllegalArgumentException("Element modifiers must not be null.");
		}
		if (parameters == null) {
			throw new IllegalArgumentException("Element parameters must not be null.");
		}
		if (superConstructorCall == null) {
			throw new IllegalArgumentException("Element superConstructorCall must not be null.");
		}
		if (body == null) {
			throw new IllegalArgumentException("Element body must not be null.");
		}

		this.source = source;
		this.modifiers = modifiers;
		this.parameters = parameters;
		this.superConstructorCall = superConstructorCall;
		this.body = body;
		modifiers.setParent(this);
		parameters.setParent(this);
		superConstructorCall.setParent(this);
		body.setParent(this);
	}

	@Override
	public Element getParent() {
		return parent;
	}

	/**
	 * A non-null parent can only be set while the current one is null, and clearing to null is
	 * always allowed. For example, attaching to A and then to B throws, while attaching to A, then
	 * null, then B succeeds.
	 */
	@Override
	public void setParent(Element parent) {
		if (parent != null && this.parent != null) {
			throw new Error("Cannot change parent of element "
							+ getClass().getSimpleName()
							+ ", as it is already used in another tree."
							+ "Use the copy method to create a new tree "
							+ "or remove the tree from its old parent "
							+ "or set the parent to null before moving the tree. ");
		}
		this.parent = parent;
	}

	/**
	 * Finds this node among the parent's children by identity, not structural equality, and hands
	 * the slot index to the parent's set, which decides how the old and new children are relinked.
	 * If no slot holds this node, the method returns without doing anything.
	 */
	@Override
	public void replaceBy(Element other) {
		if (this.parent == null) {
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
	 * Only the null check applies here, because the position is plain data with no parent link to
	 * update.
	 */
	@Override
	public void setSource(WPos source) {
		if (source == null) {
			throw new IllegalArgumentException();
		}
		this.source  = source;
	}

	@Override
	public WPos getSource() {
		return source;
	}

	/**
	 * The old child is detached before the new one is attached. Because of this order, passing the
	 * current modifiers back in works: they are cleared first and then re-adopted. A child already
	 * owned by another node makes setParent throw.
	 */
	@Override
	public void setModifiers(Modifiers modifiers) {
		if (modifiers == null) {
			throw new IllegalArgumentException();
		}
		this.modifiers.setParent(null);
		modifiers.setParent(this);

		this.modifiers  = modifiers;
	}

	@Override
	public Modifiers getModifiers() {
		return modifiers;
	}

	/**
	 * Same detach-then-attach order as setModifiers, applied to the parameter list.
	 */
	@Override
	public void setParameters(WParameters parameters) {
		if (parameters == null) {
			throw new IllegalArgumentException();
		}
		this.parameters.setParent(null);
		parameters.setParent(this);

		this.parameters  = parameters;
	}

	@Override
	public WParameters getParameters() {
		return parameters;
	}

	/**
	 * Same detach-then-attach order as setModifiers, applied to the super-constructor call slot.
	 */
	@Override
	public void setSuperConstructorCall(SuperConstructorCall superConstructorCall) {
		if (superConstructorCall == null) {
			throw new IllegalArgumentException();
		}
		this.superConstructorCall.setParent(null);
		superConstructorCall.setParent(this);

		this.superConstructorCall  = superConstructorCall;
	}

	@Override
	public SuperConstructorCall getSuperConstructorCall() {
		return superConstructorCall;
	}

	/**
	 * Same detach-then-attach order as setModifiers, applied to the body.
	 */
	@Override
	public void setBody(WStatements body) {
		if (body == null) {
			throw new IllegalArgumentException();
		}
		this.body.setParent(null);
		body.setParent(this);

		this.body  = body;
	}

	@Override
	public WStatements getBody() {
		return body;
	}

	/**
	 * Index order 0 modifiers, 1 parameters, 2 super-constructor call, 3 body. It matches set,
	 * size and forEachElement, so generic traversal and replaceBy agree on slots.
	 */
	@Override
	public Element get(int i) {
		switch (i) {
			case 0: return modifiers;
			case 1: return parameters;
			case 2: return superConstructorCall;
			case 3: return body;
			default: throw new IllegalArgumentException("Index out of range: " + i);
		}
	}

	/**
	 * Returns the replaced child, which the typed setter has already detached so it can be reused
	 * elsewhere. The cast happens before the setter runs, so an element of the wrong type raises
	 * ClassCastException with the slot unchanged.
	 */
	@Override
	public Element set(int i, Element newElem) {
		switch (i) {
			case 0: {
				Element oldElem = modifiers;
				setModifiers((Modifiers) newElem);
				return oldElem;
				}

			case 1: {
				Element oldElem = parameters;
				setParameters((WParameters) newElem);
				return oldElem;
				}

			case 2: {
				Element oldElem = superConstructorCall;
				setSuperConstructorCall((SuperConstructorCall) newElem);
				return oldElem;
				}

			case 3: {
				Element oldElem = body;
				setBody((WStatements) newElem);
				return oldElem;
				}

			default: throw new IllegalArgumentException("Index out of range: " + i);
		}
	}

	/**
	 * Visits the children in the same order as the indices, but does not recurse into their
	 * children.
	 */
	@Override
	public void forEachElement(Consumer<? super Element> action) {
		action.accept(modifiers);
		action.accept(parameters);
		action.accept(superConstructorCall);
		action.accept(body);
	}

	/**
	 * A fixed count that bounds valid indices to 0 through 3 for get and set.
	 */
	@Override
	public int size() {
		return 4;
	}

	/**
	 * Deep-copies the four children but reuses the same source position. The result has a null
	 * parent, so it can be attached anywhere, and it starts with all attribute caches empty.
	 */
	@Override
	public ConstructorDef copy() {
		ConstructorDef result = new ConstructorDefImpl(source, modifiers.copy(), parameters.copy(), superConstructorCall.copy(), body.copy());
		return result;
	}

	/**
	 * Here this gives exactly the same result as copy.
	 */
	@Override
	public ConstructorDef copyWithRefs() {
		ConstructorDef res = copy();
		return res;
	}

	/**
	 * Children are cleared first and this node last, so the whole subtree forgets its cached
	 * attributes and recomputes them on the next request.
	 */
	@Override
	public void clearAttributes() {
		this.modifiers.clearAttributes();
		this.parameters.clearAttributes();
		this.superConstructorCall.clearAttributes();
		this.body.clearAttributes();

		clearAttributesLocal();
	}

	/**
	 * Resets only the six cached attributes of this node. The old values stay in their fields, but
	 * state 0 forces recomputation. Delegated attributes keep no state here, so they need no
	 * reset.
	 */
	@Override
	public void clearAttributesLocal() {
		this.zzattr_attrReadVariables__state = 0;
		this.zzattr_attrReturnType__state = 0;
		this.zzattr_attrNextScope__state = 0;
		this.zzattr_attrSuperConstructor__state = 0;
		this.zzattr_attrNameLinks__state = 0;
		this.zzattr_attrTypeNameLinks__state = 0;
	}

	/**
	 * Double dispatch: the visitor gets this node as a ConstructorDef and decides for itself
	 * whether to descend into the children.
	 */
	@Override
	public void accept(Element.Visitor v) {
		v.visit(this);
	}

	/**
	 * Each match overload, here and below, dispatches to case_ConstructorDef for the interface
	 * whose matcher was given, so the same node can be matched as any of the kinds it implements.
	 */
	@Override
	public <T> T match(AstElementWithParameters.Matcher<T> matcher) { return matcher.case_ConstructorDef(this); }

	@Override
	public void match(AstElementWithParameters.MatcherVoid matcher) { matcher.case_ConstructorDef(this);
	}

	@Override
	public <T> T match(ClassSlot.Matcher<T> matcher) { return matcher.case_ConstructorDef(this); }

	@Override
	public void match(ClassSlot.MatcherVoid matcher) { matcher.case_ConstructorDef(this);
	}

	@Override
	public <T> T match(TranslatedToImFunction.Matcher<T> matcher) { return matcher.case_ConstructorDef(this); }

	@Override
	public void match(TranslatedToImFunction.MatcherVoid matcher) { matcher.case_ConstructorDef(this);
	}

	@Override
	public <T> T match(HasModifier.Matcher<T> matcher) { return matcher.case_ConstructorDef(this); }

	@Override
	public void match(HasModifier.MatcherVoid matcher) { matcher.case_ConstructorDef(this);
	}

	@Override
	public <T> T match(HasReadVariables.Matcher<T> matcher) { return matcher.case_ConstructorDef(this); }

	@Override
	public void match(HasReadVariables.MatcherVoid matcher) { matcher.case_ConstructorDef(this);
	}

	@Override
	public <T> T match(Documentable.Matcher<T> matcher) { return matcher.case_ConstructorDef(this); }

	@Override
	public void match(Documentable.MatcherVoid matcher) { matcher.case_ConstructorDef(this);
	}

	@Override
	public <T> T match(WScope.Matcher<T> matcher) { return matcher.case_ConstructorDef(this); }

	@Override
	public void match(WScope.MatcherVoid matcher) { matcher.case_ConstructorDef(this);
	}

	@Override
	public <T> T match(Element.Matcher<T> matcher) { return matcher.case_ConstructorDef(this); }

	@Override
	public void match(Element.MatcherVoid matcher) { matcher.case_ConstructorDef(this);
	}

	@Override
	public <T> T match(FunctionLike.Matcher<T> matcher) { return matcher.case_ConstructorDef(this); }

	@Override
	public void match(FunctionLike.MatcherVoid matcher) { matcher.case_ConstructorDef(this);
	}

	@Override
	public <T> T match(AstElementWithBody.Matcher<T> matcher) { return matcher.case_ConstructorDef(this); }

	@Override
	public void match(AstElementWithBody.MatcherVoid matcher) { matcher.case_ConstructorDef(this);
	}

	@Override
	public <T> T match(AstElementWithSource.Matcher<T> matcher) { return matcher.case_ConstructorDef(this); }

	@Override
	public void match(AstElementWithSource.MatcherVoid matcher) { matcher.case_ConstructorDef(this);
	}

	@Override
	public <T> T match(HasFunctionSignature.Matcher<T> matcher) { return matcher.case_ConstructorDef(this); }

	@Override
	public void match(HasFunctionSignature.MatcherVoid matcher) { matcher.case_ConstructorDef(this);
	}

	/**
	 * Unlike structuralEquals, this text includes the source position.
	 */
	@Override
	public String toString() {
		return "ConstructorDef(" + source + ", " + modifiers + ", " + parameters + ", " + superConstructorCall + ", " + body  + ")";
	}

	/**
	 * Compares the four children recursively through the getters, so any ConstructorDef
	 * implementation can be compared. Source and parent are ignored, and any other element kind
	 * gives false.
	 */
	@Override
	public boolean structuralEquals(Element e) {
		if (e instanceof ConstructorDef) {
			ConstructorDef o = (ConstructorDef) e;
			return      modifiers.structuralEquals(o.getModifiers())
				&&      parameters.structuralEquals(o.getParameters())
				&&      superConstructorCall.structuralEquals(o.getSuperConstructorCall())
				&&      body.structuralEquals(o.getBody());
		} else {
			return false;
		}
	}


	/**
	 * Cache state: 0 means not computed, 1 means computation in progress, 2 means the cached value
	 * is valid.
	 */
	private int zzattr_attrReadVariables__state = 0;
	private ImmutableList<NameDef> zzattr_attrReadVariables__cache;

	/**
	 * First call: state goes from 0 to 1, calculate runs, finally sets 0, then the state becomes 2
	 * and later calls return the cache. A call that re-enters while the state is 1 throws
	 * CyclicDependencyError.
	 */
	@Override
	public ImmutableList<NameDef> attrReadVariables() {
		if (zzattr_attrReadVariables__state == 0) {
			try {
				zzattr_attrReadVariables__state = 1;
				zzattr_attrReadVariables__cache = ReadVariables.calculate(this);
			} finally {
				// Runs whether or not calculate throws. After a failure the state is back at 0
				// instead of stuck at 1, so a later call retries rather than reporting a false
				// cycle.
				zzattr_attrReadVariables__state = 0;
			}
			// Reached only when calculate returned normally, so a failed computation is never
			// marked as cached.
			zzattr_attrReadVariables__state = 2;
		} else if (zzattr_attrReadVariables__state == 1) {
			throw new CyclicDependencyError(this, "attrReadVariables");
		}
		return zzattr_attrReadVariables__cache;
	}

	/**
	 * Same three-state caching as attrReadVariables, with the value computed by AttrVarDefType.
	 */
	private int zzattr_attrReturnType__state = 0;
	private WurstType zzattr_attrReturnType__cache;

	@Override
	public WurstType attrReturnType() {
		if (zzattr_attrReturnType__state == 0) {
			try {
				zzattr_attrReturnType__state = 1;
				zzattr_attrReturnType__cache = AttrVarDefType.calculate(this);
			} finally {
				zzattr_attrReturnType__state = 0;
			}
			zzattr_attrReturnType__state = 2;
		} else if (zzattr_attrReturnType__state == 1) {
			throw new CyclicDependencyError(this, "attrReturnType");
		}
		return zzattr_attrReturnType__cache;
	}

	/**
	 * Not cached, so this is recomputed on every call and clearAttributesLocal needs no state for
	 * it.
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

	/**
	 * Validity is tracked by the state flag rather than by a null cache, so a null next scope is
	 * cached like any other result.
	 */
	private int zzattr_attrNextScope__state = 0;
	private @Nullable WScope zzattr_attrNextScope__cache;

	/**
	 * Same three-state caching and cycle check as attrReadVariables, over AttrNearest.nextScope.
	 */
	@Override
	public @Nullable WScope attrNextScope() {
		if (zzattr_attrNextScope__state == 0) {
			try {
				zzattr_attrNextScope__state = 1;
				zzattr_attrNextScope__cache = AttrNearest.nextScope(this);
			} finally {
				zzattr_attrNextScope__state = 0;
			}
			zzattr_attrNextScope__state = 2;
		} else if (zzattr_attrNextScope__state == 1) {
			throw new CyclicDependencyError(this, "attrNextScope");
		}
		return zzattr_attrNextScope__cache;
	}

	/**
	 * The delegated attributes from here on keep no per-node state and return whatever the helper
	 * computes on each call.
	 */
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

	/**
	 * All modifier queries are answered by ModifiersHelper from this node, not by caches.
	 */
	@Override
	public boolean attrIsCompiletime() {
		return ModifiersHelper.isCompiletime(this);
	}

	@Override
	public boolean attrHasAnnotation(String name) {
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

	/**
	 * Caches the constructor found by SubClasses; it is cleared by clearAttributesLocal like the
	 * others.
	 */
	private int zzattr_attrSuperConstructor__state = 0;
	private ConstructorDef zzattr_attrSuperConstructor__cache;

	/**
	 * Same three-state caching and cycle check as attrReadVariables.
	 */
	@Override
	public ConstructorDef attrSuperConstructor() {
		if (zzattr_attrSuperConstructor__state == 0) {
			try {
				zzattr_attrSuperConstructor__state = 1;
				zzattr_attrSuperConstructor__cache = SubClasses.getSuperConstructor(this);
			} finally {
				zzattr_attrSuperConstructor__state = 0;
			}
			zzattr_attrSuperConstructor__state = 2;
		} else if (zzattr_attrSuperConstructor__state == 1) {
			throw new CyclicDependencyError(this, "attrSuperConstructor");
		}
		return zzattr_attrSuperConstructor__cache;
	}

	@Override
	public WurstModel getModel() {
		return AttrImportedPackage.getModel(this);
	}

	/**
	 * Fills the given intermediate function with this constructor's skeleton through FuncSkeleton,
	 * using the translator's context.
	 */
	@Override
	public void imCreateFuncSkeleton(ImTranslator translator, ImFunction f) {
		FuncSkeleton.create(this, translator, f);
	}

	/**
	 * Error and warning reporting goes through ErrorHandling with this node as the location.
	 */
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

	/**
	 * Multimap from a name to the definitions linked under it, computed once by NameLinks.
	 */
	private int zzattr_attrNameLinks__state = 0;
	private ImmutableMultimap<String, DefLink> zzattr_attrNameLinks__cache;

	/**
	 * Same three-state caching and cycle check as attrReadVariables.
	 */
	@Override
	public ImmutableMultimap<String, DefLink> attrNameLinks() {
		if (zzattr_attrNameLinks__state == 0) {
			try {
				zzattr_attrNameLinks__state = 1;
				zzattr_attrNameLinks__cache = NameLinks.calculate(this);
			} finally {
				zzattr_attrNameLinks__state = 0;
			}
			zzattr_attrNameLinks__state = 2;
		} else if (zzattr_attrNameLinks__state == 1) {
			throw new CyclicDependencyError(this, "attrNameLinks");
		}
		return zzattr_attrNameLinks__cache;
	}

	/**
	 * Type-name counterpart of the name links, computed once by TypeNameLinks.
	 */
	private int zzattr_attrTypeNameLinks__state = 0;
	private ImmutableMultimap<String, TypeLink> zzattr_attrTypeNameLinks__cache;

	/**
	 * Same three-state caching and cycle check as attrReadVariables.
	 */
	@Override
	public ImmutableMultimap<String, TypeLink> attrTypeNameLinks() {
		if (zzattr_attrTypeNameLinks__state == 0) {
			try {
				zzattr_attrTypeNameLinks__state = 1;
				zzattr_attrTypeNameLinks__cache = TypeNameLinks.calculate(this);
			} finally {
				zzattr_attrTypeNameLinks__state = 0;
			}
			zzattr_attrTypeNameLinks__state = 2;
		} else if (zzattr_attrTypeNameLinks__state == 1) {
			throw new CyclicDependencyError(this, "attrTypeNameLinks");
		}
		return zzattr_attrTypeNameLinks__cache;
	}

	/**
	 * Two-argument lookups pass showErrors through to NameResolution, with this node as the
	 * starting point of resolution.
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

	/**
	 * Single-argument overloads forward to the Short variants of NameResolution, which take no
	 * showErrors flag.
	 */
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

	/**
	 * Documentation comment text as extracted by AttrWurstDoc for this node.
	 */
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
	 * Delegates the ancestry check to SmallHelpers.
	 */
	@Override
	public boolean isSubtreeOf(Element other) {
		return SmallHelpers.isSubtreeOf(this, other);
	}

	/**
	 * Appends this node's source form to the given builder at the given indentation, with spacing
	 * controlled by the spacer.
	 */
	@Override
	public void prettyPrint(Spacer spacer, StringBuilder sb, int indent) {
		PrettyPrinter.prettyPrint(this, spacer, sb, indent);
	}

}
