/*
 * Implements the AST node for a native type declaration. It holds a source position and three
 * children, keeps the children's parent links consistent when one is replaced, and forwards each
 * attribute, lookup, translation and error query to a static helper with this node as the
 * argument. Only attrTyp and attrConfigActualNameDef are cached; each detects a re-entrant
 * computation as a cycle. Every other query is recomputed on each call. No setter touches those
 * caches, so clearAttributes must run after any change that could alter the type or config target.
 */
package de.caltano.wurstscript.ast;

import com.google.common.collect.ImmutableCollection;

import de.caltano.wurstscript.parser.WPos;

import java.util.function.Consumer;

import org.eclipse.jdt.annotation.Nullable;

/**
 * AST node with three children in fixed order: modifiers (index 0), nameId (1) and optTyp (2).
 * get, set, forEachElement, copy and structuralEquals all rely on this order. Each child has this
 * node as its parent, and a child can belong to only one tree at a time.
 */
class NativeTypeImpl implements NativeType  {

	/**
	 * Changed only through setParent. It is null while the node is detached, and replaceBy refuses
	 * to work in that state.
	 */
	private Element parent;
	/**
	 * Stored as given. copy hands this same reference to the new node.
	 */
	private WPos source;
	/**
	 * The three children are never null: both the constructor and every setter reject null.
	 */
	private Modifiers modifiers;
	private Identifier nameId;
	private OptTypeExpr optTyp;

	/**
	 * All four arguments are required, and a null one throws IllegalArgumentException. Every child
	 * must be detached from any other tree, or setParent throws an Error. The new node has no
	 * parent until it is attached.
	 */
	NativeTypeImpl(WPos source, Modifiers modifiers, Identifier nameId, OptTypeExpr optTyp) {
		if (source == null) {
			throw new IllegalArgumentException("Element source must not be null.");
		}
		if (modifiers == null) {
			throw new IllegalArgumentException("Element modifiers must not be null.");
		}
		if (nameId == null) {
			throw new IllegalArgumentException("Element nameId must not be null.");
		}
		if (optTyp == null) {
			throw new IllegalArgumentException("Element optTyp must not be null.");
		}
		this.source = source;
		this.modifiers = modifiers;
		this.nameId = nameId;
		this.optTyp = optTyp;
		// Parents are assigned only after all four null checks pass, so a null argument throws
		// before any child is attached to this node.
		modifiers.setParent(this);
		nameId.setParent(this);
		optTyp.setParent(this);
	}

	@Override
	public Element getParent() {
		return parent;
	}


	@Override
	public void setParent(Element parent) {
		// Only a direct move from one parent to another is refused. Setting null always succeeds,
		// and so does attaching a detached node. Setting the same parent a second time also
		// throws, which is why the setters detach the old child before attaching the new one.
		if (parent != null && this.parent != null) {
			throw new Error("Cannot change parent of element " + this.getClass().getSimpleName() + ", as it is already used in another tree." +
 "Use the copy method to create a new tree or remove the tree from its old parent or set the parent to null before moving the tree. ");
		}
		this.parent = parent;
	}

	@Override
	public void replaceBy(Element other) {
		// Finds this node among the parent's children by identity and replaces only the first
		// match through parent.set. If no slot holds this node, nothing changes. Example: as child
		// 1 of its parent, the loop stops at i = 1 and calls parent.set(1, other).
		if (parent == null) {
			throw new RuntimeException("Node not attached to tree.");
		}
		for (int i = 0; i < parent.size(); i++) {
			if (parent.get(i) == this) {
				parent.set(i, other);
				break;
			}
		}
	}









	@Override
	public void setSource(WPos source) {
		// The source has no parent link, so it is replaced directly, and only null is refused.
		if (source == null) {
			throw new IllegalArgumentException();
		}
		this.source = source;
	}

	@Override
	public WPos getSource() {
		return source;
	}


	@Override
	public void setModifiers(Modifiers modifiers) {
		if (modifiers == null) {
			throw new IllegalArgumentException();
		}
		// Detaching the old child first lets the same Modifiers object be passed in again: its
		// parent goes to null and then back to this. If the new child still belongs to another
		// tree, the next line throws an Error.
		this.modifiers.setParent(null);
		modifiers.setParent(this);
		this.modifiers = modifiers;
	}

	@Override
	public Modifiers getModifiers() {
		return modifiers;
	}


	@Override
	public void setNameId(Identifier nameId) {
		if (nameId == null) {
			throw new IllegalArgumentException();
		}
		// Uses the same detach-then-attach order as setModifiers. The replaced Identifier ends
		// with no parent and may be attached elsewhere.
		this.nameId.setParent(null);
		nameId.setParent(this);
		this.nameId = nameId;
	}

	@Override
	public Identifier getNameId() {
		return nameId;
	}


	@Override
	public void setOptTyp(OptTypeExpr optTyp) {
		if (optTyp == null) {
			throw new IllegalArgumentException();
		}
		// Same detach-then-attach order as setModifiers, so the current optTyp can be set again
		// without an Error.
		this.optTyp.setParent(null);
		optTyp.setParent(this);
		this.optTyp = optTyp;
	}

	@Override
	public OptTypeExpr getOptTyp() {
		return optTyp;
	}

	@Override
	public Element get(int i) {
		// Indexes follow the child order: 0 is modifiers, 1 is nameId and 2 is optTyp. Any other
		// index, including a negative one, throws.
		switch (i) {
			case 0:
			return modifiers;
			case 1:
			return nameId;
			case 2:
			return optTyp;
		}
		throw new IllegalArgumentException("Index out of range: " + i);
	}

	@Override
	public Element set(int i, Element newElem) {
		// Each cast runs before its setter, so an element of the wrong type for index i throws
		// ClassCastException and leaves the node unchanged. The returned old child has already
		// been detached, with its parent set to null. Example: set(1, id) returns the previous
		// nameId and makes id child 1.
		switch (i) {
			case 0: {
				Element oldElem = modifiers;
				setModifiers((Modifiers) newElem);
				return oldElem;
			}
			case 1: {
				Element oldElem = nameId;
				setNameId((Identifier) newElem);
				return oldElem;
			}
			case 2: {
				Element oldElem = optTyp;
				setOptTyp((OptTypeExpr) newElem);
				return oldElem;
			}
		}
		throw new IllegalArgumentException("Index out of range: " + i);
	}

	@Override
	public void forEachElement(Consumer<? super Element> action) {
		// Visits the children in index order, 0 to 2, matching get.
		action.accept(modifiers);
		action.accept(nameId);
		action.accept(optTyp);
	}

	@Override
	public int size() {
		// Fixed at 3, so callers that loop up to size(), such as replaceBy, visit only indexes 0
		// to 2.
		return 3;
	}

	@Override
	public NativeType copy() {
		// Deep copies the three children but passes the same WPos reference as source. The copy has
		// no parent and starts with every cached attribute uncomputed.
		NativeType result = new NativeTypeImpl(
			source,
			modifiers.copy(),
			nameId.copy(),
			optTyp.copy());
		return result;
	}

	@Override
	public NativeType copyWithRefs() {
		// Returns exactly what copy() returns and does nothing more here.
		NativeType res = copy();
		return res;
	}










	@Override
	public void clearAttributes() {
		// Clears the children first and this node last, so every cached attribute in this subtree
		// is reset. The parent's caches are left as they are.
		modifiers.clearAttributes();
		nameId.clearAttributes();
		optTyp.clearAttributes();
		clearAttributesLocal();
	}

	@Override
	public void clearAttributesLocal() {
			// Resetting the states to 0 is enough. The cache fields keep their old values, but
			// they are read again only after a fresh computation has set the state to 2.
			zzattr_attrTyp_state = 0;
			zzattr_attrConfigActualNameDef_state = 0;
	}

	@Override
	public void accept(Element.Visitor v) {
		// Passes this node to the visitor. The children are not visited here.
		v.visit(this);
	}

	/**
	 * Every match overload dispatches to case_NativeType, whichever interface's matcher is passed
	 * in. A native type is therefore handled as a NativeType under each view.
	 */
	@Override
    public <T> T match(Documentable.Matcher<T> matcher) {
		return matcher.case_NativeType(this);
	}


	@Override
    public void match(Documentable.MatcherVoid matcher) {
		matcher.case_NativeType(this);
	}


	@Override
    public <T> T match(TopLevelDeclaration.Matcher<T> matcher) {
		return matcher.case_NativeType(this);
	}


	@Override
    public void match(TopLevelDeclaration.MatcherVoid matcher) {
		matcher.case_NativeType(this);
	}


	@Override
    public <T> T match(AstElementWithSource.Matcher<T> matcher) {
		return matcher.case_NativeType(this);
	}


	@Override
    public void match(AstElementWithSource.MatcherVoid matcher) {
		matcher.case_NativeType(this);
	}


	@Override
    public <T> T match(AstElementWithNameId.Matcher<T> matcher) {
		return matcher.case_NativeType(this);
	}


	@Override
    public void match(AstElementWithNameId.MatcherVoid matcher) {
		matcher.case_NativeType(this);
	}


	@Override
    public <T> T match(HasModifier.Matcher<T> matcher) {
		return matcher.case_NativeType(this);
	}


	@Override
    public void match(HasModifier.MatcherVoid matcher) {
		matcher.case_NativeType(this);
	}


	@Override
    public <T> T match(JassToplevelDeclaration.Matcher<T> matcher) {
		return matcher.case_NativeType(this);
	}


	@Override
    public void match(JassToplevelDeclaration.MatcherVoid matcher) {
		matcher.case_NativeType(this);
	}


	@Override
    public <T> T match(Element.Matcher<T> matcher) {
		return matcher.case_NativeType(this);
	}


	@Override
    public void match(Element.MatcherVoid matcher) {
		matcher.case_NativeType(this);
	}


	@Override
    public <T> T match(TypeDef.Matcher<T> matcher) {
		return matcher.case_NativeType(this);
	}


	@Override
    public void match(TypeDef.MatcherVoid matcher) {
		matcher.case_NativeType(this);
	}


	@Override
    public <T> T match(NameDef.Matcher<T> matcher) {
		return matcher.case_NativeType(this);
	}


	@Override
    public void match(NameDef.MatcherVoid matcher) {
		matcher.case_NativeType(this);
	}


	@Override
    public <T> T match(WEntity.Matcher<T> matcher) {
		return matcher.case_NativeType(this);
	}


	@Override
    public void match(WEntity.MatcherVoid matcher) {
		matcher.case_NativeType(this);
	}


	@Override
	public String toString() {
	    // Includes the source position, so two structurally equal native types can print
	    // differently.
	    return "NativeType(" + source + ", " + modifiers + ", " + nameId + ", " + optTyp + ")";
	}


	@Override
	public boolean structuralEquals(Element e) {
		// Compares the children in order and ignores source and parent, so a copy and its original
		// are structurally equal. Any NativeType implementation is accepted as the other side.
		if (e instanceof NativeType) {
			NativeType o = (NativeType) e;
			return this.modifiers.structuralEquals(o.getModifiers())
				&& this.nameId.structuralEquals(o.getNameId())
				&& this.optTyp.structuralEquals(o.getOptTyp());
		}
		return false;
	}
	/**
	 * State 0 means not computed, 1 means a computation is in progress, and 2 means
	 * zzattr_attrTyp_cache holds the result.
	 */
	private int zzattr_attrTyp_state = 0;
	private de.caltano.wurstscript.types.WurstType zzattr_attrTyp_cache;
	@Override public de.caltano.wurstscript.types.WurstType attrTyp() {
			// State 1 is set before AttrVarDefType.calculate runs, so a call back into attrTyp
			// during that calculation sees 1 and throws CyclicDependencyError instead of
			// recursing. The finally block resets the state to 0, so if calculate throws, the next
			// call retries. Only a normal return reaches the assignment of 2. Example: the first
			// call computes T and caches it; later calls return T without recomputing until
			// clearAttributesLocal runs.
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
	 }	@Override
	public boolean attrIsDynamicContext() {
		// Not cached. This method and the attribute methods after it, up to getModel, recompute
		// through their helpers on every call.
		boolean result = de.caltano.wurstscript.attributes.IsDynamicContext.calculate(this);
		return result;
	}
	@Override
	public @Nullable de.caltano.wurstscript.ast.PackageOrGlobal attrNearestPackage() {
		de.caltano.wurstscript.ast.PackageOrGlobal result = de.caltano.wurstscript.attributes.AttrNearest.nearestPackage(this);
		return result;
	}
	@Override
	public @Nullable de.caltano.wurstscript.ast.NamedScope attrNearestNamedScope() {
		de.caltano.wurstscript.ast.NamedScope result = de.caltano.wurstscript.attributes.AttrNearest.nearestNamedScope(this);
		return result;
	}
	@Override
	public @Nullable de.caltano.wurstscript.ast.WScope attrNearestScope() {
		de.caltano.wurstscript.ast.WScope result = de.caltano.wurstscript.attributes.AttrNearest.nearestScope(this);
		return result;
	}
	@Override
	public String attrPathDescription() {
		String result = de.caltano.wurstscript.attributes.PathDescription.get(this);
		return result;
	}
	@Override
	public de.caltano.wurstscript.ast.CompilationUnit attrCompilationUnit() {
		de.caltano.wurstscript.ast.CompilationUnit result = de.caltano.wurstscript.attributes.AttrNearest.nearestCompilationUnit(this);
		return result;
	}
	@Override
	public @Nullable de.caltano.wurstscript.ast.ClassDef attrNearestClassDef() {
		de.caltano.wurstscript.ast.ClassDef result = de.caltano.wurstscript.attributes.AttrNearest.nearestClassDef(this);
		return result;
	}
	@Override
	public @Nullable de.caltano.wurstscript.ast.ClassOrInterface attrNearestClassOrInterface() {
		de.caltano.wurstscript.ast.ClassOrInterface result = de.caltano.wurstscript.attributes.AttrNearest.nearestClassOrInterface(this);
		return result;
	}
	@Override
	public @Nullable de.caltano.wurstscript.ast.ClassOrModule attrNearestClassOrModule() {
		de.caltano.wurstscript.ast.ClassOrModule result = de.caltano.wurstscript.attributes.AttrNearest.nearestClassOrModule(this);
		return result;
	}
	@Override
	public @Nullable de.caltano.wurstscript.ast.StructureDef attrNearestStructureDef() {
		de.caltano.wurstscript.ast.StructureDef result = de.caltano.wurstscript.attributes.AttrNearest.nearestStructureDef(this);
		return result;
	}
	@Override
	public @Nullable de.caltano.wurstscript.ast.FunctionImplementation attrNearestFuncDef() {
		de.caltano.wurstscript.ast.FunctionImplementation result = de.caltano.wurstscript.attributes.AttrNearest.nearestFuncDef(this);
		return result;
	}
	@Override
	public @Nullable de.caltano.wurstscript.ast.ExprClosure attrNearestExprClosure() {
		de.caltano.wurstscript.ast.ExprClosure result = de.caltano.wurstscript.attributes.AttrNearest.nearestExprClosure(this);
		return result;
	}
	@Override
	public @Nullable de.caltano.wurstscript.ast.ExprStatementsBlock attrNearestExprStatementsBlock() {
		de.caltano.wurstscript.ast.ExprStatementsBlock result = de.caltano.wurstscript.attributes.AttrNearest.nearestExprStatementsBlock(this);
		return result;
	}
	@Override
	public @Nullable de.caltano.wurstscript.ast.NameDef tryGetNameDef() {
		de.caltano.wurstscript.ast.NameDef result = de.caltano.wurstscript.attributes.AttrNameDef.tryGetNameDef(this);
		return result;
	}
	@Override
	public boolean attrIsCompiletime() {
		// The modifier queries from here to attrIsVararg all pass this node to ModifiersHelper and
		// return its answer unchanged.
		boolean result = de.caltano.wurstscript.attributes.ModifiersHelper.isCompiletime(this);
		return result;
	}
	@Override
	public boolean attrHasAnnotation(String name) {
		boolean result = de.caltano.wurstscript.attributes.ModifiersHelper.hasAnnotation(this, name);
		return result;
	}
	@Override
	public de.caltano.wurstscript.ast.Annotation attrGetAnnotation(String name) {
		de.caltano.wurstscript.ast.Annotation result = de.caltano.wurstscript.attributes.ModifiersHelper.getAnnotation(this, name);
		return result;
	}
	@Override
	public boolean attrIsPublic() {
		boolean result = de.caltano.wurstscript.attributes.ModifiersHelper.isPublic(this);
		return result;
	}
	@Override
	public boolean attrIsPublicRead() {
		boolean result = de.caltano.wurstscript.attributes.ModifiersHelper.isPublicRead(this);
		return result;
	}
	@Override
	public boolean attrIsPrivate() {
		boolean result = de.caltano.wurstscript.attributes.ModifiersHelper.isPrivate(this);
		return result;
	}
	@Override
	public boolean attrIsProtected() {
		boolean result = de.caltano.wurstscript.attributes.ModifiersHelper.isProtected(this);
		return result;
	}
	@Override
	public boolean attrIsStatic() {
		boolean result = de.caltano.wurstscript.attributes.ModifiersHelper.isStatic(this);
		return result;
	}
	@Override
	public boolean attrIsOverride() {
		boolean result = de.caltano.wurstscript.attributes.ModifiersHelper.isOverride(this);
		return result;
	}
	@Override
	public boolean attrIsAbstract() {
		boolean result = de.caltano.wurstscript.attributes.ModifiersHelper.isAbstract(this);
		return result;
	}
	@Override
	public boolean attrIsConstant() {
		boolean result = de.caltano.wurstscript.attributes.ModifiersHelper.isConstant(this);
		return result;
	}
	@Override
	public boolean attrIsVararg() {
		boolean result = de.caltano.wurstscript.attributes.ModifiersHelper.isVararg(this);
		return result;
	}
	@Override
	public de.caltano.wurstscript.parser.WPos attrSource() {
		de.caltano.wurstscript.parser.WPos result = de.caltano.wurstscript.attributes.AttrPos.getPos(this);
		return result;
	}
	@Override
	public de.caltano.wurstscript.parser.WPos attrErrorPos() {
		de.caltano.wurstscript.parser.WPos result = de.caltano.wurstscript.attributes.AttrPos.getErrorPos(this);
		return result;
	}
	@Override
	public de.caltano.wurstscript.ast.WurstModel getModel() {
		de.caltano.wurstscript.ast.WurstModel result = de.caltano.wurstscript.attributes.AttrImportedPackage.getModel(this);
		return result;
	}
	/**
	 * Uses the same three-state cache and cycle check as attrTyp, here for the result of
	 * CofigActualDef.calculate.
	 */
	private int zzattr_attrConfigActualNameDef_state = 0;
	private de.caltano.wurstscript.ast.NameDef zzattr_attrConfigActualNameDef_cache;
	@Override public de.caltano.wurstscript.ast.NameDef attrConfigActualNameDef() {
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
	 }	@Override
	public boolean hasAnnotation(String annotation) {
		// Asks HasAnnotation, whereas attrHasAnnotation asks ModifiersHelper. Both receive this
		// node and the annotation name.
		boolean result = de.caltano.wurstscript.attributes.HasAnnotation.hasAnnotation(this, annotation);
		return result;
	}
	@Override
	public de.caltano.wurstscript.ast.Annotation getAnnotation(String annotation) {
		de.caltano.wurstscript.ast.Annotation result = de.caltano.wurstscript.attributes.HasAnnotation.getAnnotation(this, annotation);
		return result;
	}
	@Override
	public void imTranslateTLD(de.caltano.wurstscript.translation.imtranslation.ImTranslator translator) {
		// Both top-level and entity translation use the same TLDTranslation routine for a native
		// type.
		de.caltano.wurstscript.translation.imtranslation.TLDTranslation.translate(this, translator);
	}
	@Override
	public void imTranslateEntity(de.caltano.wurstscript.translation.imtranslation.ImTranslator translator) {
		de.caltano.wurstscript.translation.imtranslation.TLDTranslation.translate(this, translator);
	}
	@Override
	public void addError(String msg) {
		// The message goes to ErrorHandling with this node passed as the element it belongs to.
		// addWarning does the same through the warning path.
		de.caltano.wurstscript.attributes.ErrorHandling.addError(this, msg);
	}
	@Override
	public void addWarning(String msg) {
		de.caltano.wurstscript.attributes.ErrorHandling.addWarning(this, msg);
	}
	@Override
	public de.caltano.wurstscript.attributes.ErrorHandler getErrorHandler() {
		de.caltano.wurstscript.attributes.ErrorHandler result = de.caltano.wurstscript.attributes.ErrorHandling.getErrorHandler(this);
		return result;
	}
	@Override
	public de.caltano.wurstscript.attributes.names.TypeLink createTypeLink(de.caltano.wurstscript.ast.WScope definedIn) {
		// Creates a link from this type definition to the scope it is defined in; definedIn is
		// passed through unchanged.
		de.caltano.wurstscript.attributes.names.TypeLink result = de.caltano.wurstscript.attributes.names.TypeLink.create(this, definedIn);
		return result;
	}
	@Override
	public @Nullable de.caltano.wurstscript.ast.TypeDef lookupType(String name, boolean showErrors) {
		// Every lookup uses this node as the starting point for name resolution, so its result
		// depends on where the node sits in the tree. showErrors is forwarded as given.
		de.caltano.wurstscript.ast.TypeDef result = de.caltano.wurstscript.attributes.names.NameResolution.lookupType(this, name, showErrors);
		return result;
	}
	@Override
	public de.caltano.wurstscript.attributes.names.PackageLink lookupPackage(String name, boolean showErrors) {
		de.caltano.wurstscript.attributes.names.PackageLink result = de.caltano.wurstscript.attributes.names.NameResolution.lookupPackage(this, name, showErrors);
		return result;
	}
	@Override
	public de.caltano.wurstscript.attributes.names.NameLink lookupVar(String name, boolean showErrors) {
		de.caltano.wurstscript.attributes.names.NameLink result = de.caltano.wurstscript.attributes.names.NameResolution.lookupVar(this, name, showErrors);
		return result;
	}
	@Override
	public de.caltano.wurstscript.attributes.names.NameLink lookupVarNoConfig(String name, boolean showErrors) {
		de.caltano.wurstscript.attributes.names.NameLink result = de.caltano.wurstscript.attributes.names.NameResolution.lookupVarNoConfig(this, name, showErrors);
		return result;
	}
	@Override
	public de.caltano.wurstscript.attributes.names.NameLink lookupMemberVar(de.caltano.wurstscript.types.WurstType receiverType, String name, boolean showErrors) {
		de.caltano.wurstscript.attributes.names.NameLink result = de.caltano.wurstscript.attributes.names.NameResolution.lookupMemberVar(this, receiverType, name, showErrors);
		return result;
	}
	@Override
	public ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupFuncs(String name, boolean showErrors) {
		ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> result = de.caltano.wurstscript.attributes.names.NameResolution.lookupFuncs(this, name, showErrors);
		return result;
	}
	@Override
	public ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupFuncsNoConfig(String name, boolean showErrors) {
		ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> result = de.caltano.wurstscript.attributes.names.NameResolution.lookupFuncsNoConfig(this, name, showErrors);
		return result;
	}
	@Override
	public ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupMemberFuncs(de.caltano.wurstscript.types.WurstType receiverType, String name, boolean showErrors) {
		ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> result = de.caltano.wurstscript.attributes.names.NameResolution.lookupMemberFuncs(this, receiverType, name, showErrors);
		return result;
	}
	@Override
	public @Nullable de.caltano.wurstscript.ast.TypeDef lookupType(String name) {
		// The overloads without showErrors call the matching NameResolution method with the Short
		// suffix instead of the full one.
		de.caltano.wurstscript.ast.TypeDef result = de.caltano.wurstscript.attributes.names.NameResolution.lookupTypeShort(this, name);
		return result;
	}
	@Override
	public de.caltano.wurstscript.attributes.names.PackageLink lookupPackage(String name) {
		de.caltano.wurstscript.attributes.names.PackageLink result = de.caltano.wurstscript.attributes.names.NameResolution.lookupPackageShort(this, name);
		return result;
	}
	@Override
	public de.caltano.wurstscript.attributes.names.NameLink lookupVar(String name) {
		de.caltano.wurstscript.attributes.names.NameLink result = de.caltano.wurstscript.attributes.names.NameResolution.lookupVarShort(this, name);
		return result;
	}
	@Override
	public de.caltano.wurstscript.attributes.names.NameLink lookupMemberVar(de.caltano.wurstscript.types.WurstType receiverType, String name) {
		de.caltano.wurstscript.attributes.names.NameLink result = de.caltano.wurstscript.attributes.names.NameResolution.lookupMemberVarShort(this, receiverType, name);
		return result;
	}
	@Override
	public ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupFuncs(String name) {
		ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> result = de.caltano.wurstscript.attributes.names.NameResolution.lookupFuncsShort(this, name);
		return result;
	}
	@Override
	public ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupMemberFuncs(de.caltano.wurstscript.types.WurstType receiverType, String name) {
		ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> result = de.caltano.wurstscript.attributes.names.NameResolution.lookupMemberFuncsShort(this, receiverType, name);
		return result;
	}
	@Override
	public String attrComment() {
		// The documentation comment comes back as one String computed by AttrWurstDoc on each
		// call.
		String result = de.caltano.wurstscript.attributes.AttrWurstDoc.getComment(this);
		return result;
	}
	@Override
	public ImmutableCollection<de.caltano.wurstscript.ast.WPackage> attrUsedPackages() {
		ImmutableCollection<de.caltano.wurstscript.ast.WPackage> result = de.caltano.wurstscript.attributes.UsedPackages.usedPackages(this);
		return result;
	}
	@Override
	public String description() {
		// description gives the plain text form and descriptionHtml gives the HTML form. Each uses
		// its own helper class.
		String result = de.caltano.wurstscript.attributes.Description.description(this);
		return result;
	}
	@Override
	public String descriptionHtml() {
		String result = de.caltano.wurstscript.attributes.DescriptionHtml.description(this);
		return result;
	}
	@Override
	public boolean isSubtreeOf(Element other) {
		// Passes both nodes to SmallHelpers; other is the candidate ancestor.
		boolean result = de.caltano.wurstscript.attributes.SmallHelpers.isSubtreeOf(this, other);
		return result;
	}
	@Override
	public void prettyPrint(de.caltano.wurstscript.attributes.prettyPrint.Spacer spacer, StringBuilder sb, int indent) {
		// Appends the printed form to sb instead of returning it. The spacer and indent are passed
		// to PrettyPrinter unchanged.
		de.caltano.wurstscript.attributes.prettyPrint.PrettyPrinter.prettyPrint(this, spacer, sb, indent);
	}
	@Override
	public String getName() {
		// The name comes from SmallHelpers, which is given this node; nameId is not read here.
		String result = de.caltano.wurstscript.attributes.SmallHelpers.getName(this);
		return result;
	}
}
