package de.caltano.wurstscript.ast;

import de.caltano.wurstscript.parser.WPos;

import java.util.function.Consumer;

import org.eclipse.jdt.annotation.Nullable;

/**
 * Parameter node with exactly three children in fixed slots: 0 modifiers, 1 typOpt, 2 nameId. get,
 * set, forEachElement, size and structuralEquals all rely on this order. Each child's parent is
 * this node.
 */
class WShortParameterImpl implements  WShortParameter {

    private Element parent;



	private WPos source;

	private Modifiers modifiers;

	private OptTypeExpr typOpt;

	private Identifier nameId;


    /**
     * All four arguments are required. Each child is attached to this node, so a child that
     * already belongs to another tree makes setParent throw. Pass copies of nodes that are already
     * in a tree.
     */
    WShortParameterImpl(WPos source, Modifiers modifiers, OptTypeExpr typOpt, Identifier nameId) {
		if (source == null) {
			throw new IllegalArgumentException("Element source must not be null.");
		}
		if (modifiers == null) {
			throw new IllegalArgumentException("Element modifiers must not be null.");
		}
		if (typOpt == null) {
			throw new IllegalArgumentException("Element typOpt must not be null.");
		}
		if (nameId == null) {
			throw new IllegalArgumentException("Element nameId must not be null.");
		}
		this.source = source;
		this.modifiers = modifiers;
		this.typOpt = typOpt;
		this.nameId = nameId;
		// The fields are assigned before the children are attached, so every child sees a fully
		// built parent.
		modifiers.setParent(this);
		typOpt.setParent(this);
		nameId.setParent(this);
	}

	@Override
	public Element getParent() {
		return parent;
	}

    /**
     * A node belongs to at most one tree. Setting a non-null parent is only allowed while the
     * current parent is null. Passing null detaches the node and is always allowed.
     */
    @Override
	@SuppressWarnings("null")
	public void setParent(Element parent) {
        if (parent != null && this.parent != null) {
        	throw new Error("Cannot change parent of element " + getClass().getSimpleName() + ", as it is already used in another tree."
					+ "Use the copy method to create a new tree or remove the tree from its old parent or set the parent to null before moving the tree. ");
		}
		this.parent = parent;
    }

    /**
     * The node must be attached. The slot is found by identity, not structural equality, and only
     * the first match is replaced. If the parent does not list this node, nothing changes.
     */
    @Override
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
	 * The old child is detached before the new one is attached. In the other order, re-setting the
	 * same child would fail, because it would still have this node as its parent.
	 */
	@Override
	public void setModifiers(Modifiers modifiers) {
		// Null is rejected because every slot must always hold a child.
		if (modifiers == null) {
			throw new IllegalArgumentException();
		}

		// After this call the old child has no parent and can be attached elsewhere.
		this.modifiers.setParent(null);
		modifiers.setParent(this);
		this.modifiers = modifiers;
	}

	@Override
	public Modifiers getModifiers() {
		return this.modifiers;
	}

	@Override
	public void setTypOpt(OptTypeExpr typOpt) {
		if (typOpt == null) {
			throw new IllegalArgumentException();
		}

		// Same detach-then-attach order as setModifiers.
		this.typOpt.setParent(null);
		typOpt.setParent(this);
		this.typOpt = typOpt;
	}

	@Override
	public OptTypeExpr getTypOpt() {
		return this.typOpt;
	}

	@Override
	public void setNameId(Identifier nameId) {
		if (nameId == null) {
			throw new IllegalArgumentException();
		}

		// Same detach-then-attach order as setModifiers.
		this.nameId.setParent(null);
		nameId.setParent(this);
		this.nameId = nameId;
	}

	@Override
	public Identifier getNameId() {
		return this.nameId;
	}

	/**
	 * Valid indices are 0..2, matching size(). Anything else throws IllegalArgumentException.
	 */
	@Override
    public Element get(int i) {
        switch (i) {
            case 0 :
                return modifiers;
            case 1 :
                return typOpt;
            case 2 :
                return nameId;
        }
        throw new IllegalArgumentException("Index out of range: " + i);
    }

    /**
     * Returns the replaced child, which is now detached. A newElem of the wrong type for the slot
     * throws ClassCastException in the cast, before any child is changed.
     */
    @Override
    public Element set(int i, Element newElem) {
        Element oldElem;
        switch (i) {
            case 0 :
                oldElem = modifiers;
                setModifiers((Modifiers) newElem);
                return oldElem;
            case 1 :
                oldElem = typOpt;
                setTypOpt((OptTypeExpr) newElem);
                return oldElem;
            case 2 :
                oldElem = nameId;
                setNameId((Identifier) newElem);
                return oldElem;
        }
        throw new IllegalArgumentException("Index out of range: " + i);
    }

    /**
     * Visits the children in slot order, the same order as get(0..2).
     */
    @Override
	public void forEachElement(Consumer<? super Element> action) {
		action.accept(modifiers);
		action.accept(typOpt);
		action.accept(nameId);
	}

    @Override
	public int size() {
		return 3;
	}

	/**
	 * Children are deep-copied, and the result has no parent, so it can be inserted anywhere. The
	 * same WPos object is passed, not a copy of it. The cached attribute values are not carried
	 * over, so the copy recomputes them on demand.
	 */
	@Override
	public WShortParameter copy() {
		WShortParameter result = new WShortParameterImpl(
			this.source,
			this.modifiers.copy(),
			this.typOpt.copy(),
			this.nameId.copy()
		);
		return result;
	}

	/**
	 * For this node this does the same as copy().
	 */
	@Override
	public WShortParameter copyWithRefs() {
		WShortParameter res = copy();
		return res;
	}

	/**
	 * Clears the whole subtree, children first, then this node's own caches. Call it after the
	 * tree changes so that cached attributes are recomputed.
	 */
	@Override
    public void clearAttributes() {
		this.modifiers.clearAttributes();
		this.typOpt.clearAttributes();
		this.nameId.clearAttributes();
		clearAttributesLocal();
	}

	/**
	 * State 0 means "not computed". The next attrTyp or attrConfigActualNameDef call recalculates
	 * its value.
	 */
	@Override
	public void clearAttributesLocal() {
		zzattr_attrTyp_state = 0;
		zzattr_attrConfigActualNameDef_state = 0;
	}


	@Override
    public void accept(Element.Visitor v) {
		v.visit(this);
	}

	@Override
	public <T> T match(VarDef.Matcher<T> matcher) {
		return matcher.case_WShortParameter(this);
	}

	@Override
	public void match(VarDef.MatcherVoid matcher) {
		matcher.case_WShortParameter(this);
	}

	@Override
	public <T> T match(HasModifier.Matcher<T> matcher) {
		return matcher.case_WShortParameter(this);
	}

	@Override
	public void match(HasModifier.MatcherVoid matcher) {
		matcher.case_WShortParameter(this);
	}

	@Override
	public <T> T match(Documentable.Matcher<T> matcher) {
		return matcher.case_WShortParameter(this);
	}

	@Override
	public void match(Documentable.MatcherVoid matcher) {
		matcher.case_WShortParameter(this);
	}

	@Override
	public <T> T match(Element.Matcher<T> matcher) {
		return matcher.case_WShortParameter(this);
	}

	@Override
	public void match(Element.MatcherVoid matcher) {
		matcher.case_WShortParameter(this);
	}

	@Override
	public <T> T match(NameDef.Matcher<T> matcher) {
		return matcher.case_WShortParameter(this);
	}

	@Override
	public void match(NameDef.MatcherVoid matcher) {
		matcher.case_WShortParameter(this);
	}

	@Override
	public <T> T match(AstElementWithSource.Matcher<T> matcher) {
		return matcher.case_WShortParameter(this);
	}

	@Override
	public void match(AstElementWithSource.MatcherVoid matcher) {
		matcher.case_WShortParameter(this);
	}

	@Override
	public <T> T match(AstElementWithNameId.Matcher<T> matcher) {
		return matcher.case_WShortParameter(this);
	}

	@Override
	public void match(AstElementWithNameId.MatcherVoid matcher) {
		matcher.case_WShortParameter(this);
	}



	/**
	 * Includes the source position, so two structurally equal nodes can print differently.
	 */
	@Override
	public String toString() {
		return "WShortParameter"  + '(' + source
							 + ", " + modifiers
							 + ", " + typOpt
							 + ", " + nameId
							 + ')';
	}

	/**
	 * Compares only the three children. The source position and the parent are ignored. Any
	 * argument that is not a WShortParameter, including null, gives false.
	 */
	@Override
	public boolean structuralEquals(Element e) {
		if (e instanceof WShortParameter) {
			WShortParameter o = (WShortParameter) e;
			return modifiers.structuralEquals(o.getModifiers())
				&& typOpt.structuralEquals(o.getTypOpt())
				&& nameId.structuralEquals(o.getNameId());
		} else {
			return false;
		}
	}


	/**
	 * Cache state for attrTyp: 0 means not computed, 1 means currently being computed, 2 means
	 * cached.
	 */
	private int zzattr_attrTyp_state = 0;
	private de.caltano.wurstscript.types.WurstType zzattr_attrTyp_cache;

	/** Returns the type of this variable definition. */
    public de.caltano.wurstscript.types.WurstType attrTyp() {
			// State 1 is set during the calculation, so a re-entrant call for the same node
			// detects the cycle.
			if (zzattr_attrTyp_state == 0) {
				try {
					zzattr_attrTyp_state = 1;
					zzattr_attrTyp_cache = de.caltano.wurstscript.attributes.AttrVarDefType.calculate(WShortParameterImpl.this);
				} finally {
					zzattr_attrTyp_state = 0;
				}
				// The value is only marked as cached once the calculation has returned normally.
				zzattr_attrTyp_state = 2;
		} else if (zzattr_attrTyp_state == 1) {
			// Reached only when the calculation of this attribute depends on itself.
			throw new CyclicDependencyError(this, "attrTyp");
		}
		return zzattr_attrTyp_cache;
	}

	/** Returns true if this variable definition is an object attribute. */
	public boolean attrIsDynamicClassMember(){

		return de.caltano.wurstscript.attributes.AttrIsClassMember.calculate(WShortParameterImpl.this);

	}

	/** Returns true if this variable definition is in a context where "this" can be used. */
	public boolean attrIsDynamicContext(){

		return de.caltano.wurstscript.attributes.IsDynamicContext.calculate(WShortParameterImpl.this);

	}

	/** Tries to find the package this element is contained in. */
	public @Nullable PackageOrGlobal attrNearestPackage(){

		return de.caltano.wurstscript.attributes.AttrNearest.nearestPackage(this);

	}

	/** Tries to find the nearest enclosing named scope. */
	public @Nullable NamedScope attrNearestNamedScope(){

		return de.caltano.wurstscript.attributes.AttrNearest.nearestNamedScope(this);

	}

	/** Tries to find the nearest enclosing scope. */
	public @Nullable WScope attrNearestScope(){

		return de.caltano.wurstscript.attributes.AttrNearest.nearestScope(this);

	}

	/** Calculate the descripton of a path:
	 This is used to locate items in the Wurst-Model
	 from a java application. */
	public java.lang.String attrPathDescription(){

		return de.caltano.wurstscript.attributes.PathDescription.get(this);

	}

	/** Tries to find the compilation unit that this element is contained in.
	 Returns null if not contained in any compilation unit (e.g. if it is in the process of beeing parsed) */
	public de.caltano.wurstscript.ast.CompilationUnit attrCompilationUnit(){

		return de.caltano.wurstscript.attributes.AttrNearest.nearestCompilationUnit(this);

	}

	/** Gets the nearest enclosing classdef.
	 Returns null if not contained in a classdef. */
	public @Nullable ClassDef attrNearestClassDef(){

		return de.caltano.wurstscript.attributes.AttrNearest.nearestClassDef(this);

	}

	/** Gets the nearest enclosing class or interface.
	 Returns null if not contained in a class or interface. */
	public @Nullable ClassOrInterface attrNearestClassOrInterface(){

		return de.caltano.wurstscript.attributes.AttrNearest.nearestClassOrInterface(this);

	}

	/** Gets the nearest enclosing class or module.
	 Returns null if not contained in a class or module. */
	public @Nullable ClassOrModule attrNearestClassOrModule(){

		return de.caltano.wurstscript.attributes.AttrNearest.nearestClassOrModule(this);

	}

	/** Gets the nearest enclosing struct definition.
	 Returns null if not contained in a struct definition. */
	public @Nullable StructureDef attrNearestStructureDef(){

		return de.caltano.wurstscript.attributes.AttrNearest.nearestStructureDef(this);

	}

	/** Gets the nearest enclosing function definition.
	 Returns null if not contained in a function definition. */
	public @Nullable FunctionImplementation attrNearestFuncDef(){

		return de.caltano.wurstscript.attributes.AttrNearest.nearestFuncDef(this);

	}

	/** Gets the nearest enclosing closure expression. */
	public @Nullable ExprClosure attrNearestExprClosure(){

		return de.caltano.wurstscript.attributes.AttrNearest.nearestExprClosure(this);

	}

	/** Gets the nearest enclosing sequence of statements. */
	public @Nullable ExprStatementsBlock attrNearestExprStatementsBlock(){

		return de.caltano.wurstscript.attributes.AttrNearest.nearestExprStatementsBlock(this);

	}

	public @Nullable NameDef tryGetNameDef(){

		return de.caltano.wurstscript.attributes.AttrNameDef.tryGetNameDef(this);

	}

	/** Returns true iff there is an annotation "compiletime" */
	public boolean attrIsCompiletime(){

		return de.caltano.wurstscript.attributes.ModifiersHelper.isCompiletime(this);

	}

	/** returns true if the target has an annotation */
	public boolean attrHasAnnotation(java.lang.String name){

		return de.caltano.wurstscript.attributes.ModifiersHelper.hasAnnotation(this, name);

	}

	public Annotation attrGetAnnotation(java.lang.String name){

		return de.caltano.wurstscript.attributes.ModifiersHelper.getAnnotation(this, name);

	}

	/** Returns true iff there is a modifier "public" */
	public boolean attrIsPublic(){

		return de.caltano.wurstscript.attributes.ModifiersHelper.isPublic(this);

	}

	/** Returns true iff there is a modifier "public", "protected" or "publicread" */
	public boolean attrIsPublicRead(){

		return de.caltano.wurstscript.attributes.ModifiersHelper.isPublicRead(this);

	}

	/** Returns true iff there is a modifier "private" */
	public boolean attrIsPrivate(){

		return de.caltano.wurstscript.attributes.ModifiersHelper.isPrivate(this);

	}

	/** Returns true iff there is a modifier "protected" */
	public boolean attrIsProtected(){

		return de.caltano.wurstscript.attributes.ModifiersHelper.isProtected(this);

	}

	/** Returns true iff there is a modifier "static" */
	public boolean attrIsStatic(){

		return de.caltano.wurstscript.attributes.ModifiersHelper.isStatic(this);

	}

	/** Returns true iff there is a modifier "override" */
	public boolean attrIsOverride(){

		return de.caltano.wurstscript.attributes.ModifiersHelper.isOverride(this);

	}

	/** Returns true iff there is a modifier "abstract" */
	public boolean attrIsAbstract(){

		return de.caltano.wurstscript.attributes.ModifiersHelper.isAbstract(this);

	}

	/** Returns true iff there is a modifier "constant" */
	public boolean attrIsConstant(){

		return de.caltano.wurstscript.attributes.ModifiersHelper.isConstant(this);

	}

	/** Returns true iff there is a modifier "vararg" */
	public boolean attrIsVararg(){

		return de.caltano.wurstscript.attributes.ModifiersHelper.isVararg(this);

	}

	public de.caltano.wurstscript.parser.WPos attrSource(){

		return de.caltano.wurstscript.attributes.AttrPos.getPos(this);

	}

    public de.caltano.wurstscript.parser.WPos attrErrorPos(){

		return de.caltano.wurstscript.attributes.AttrPos.getErrorPos(this);

	}

	/** Returns the wurst model. */
	public de.caltano.wurstscript.ast.WurstModel getModel(){

		return de.caltano.wurstscript.attributes.AttrImportedPackage.getModel(this);

	}

	/**
	 * Cache state for attrConfigActualNameDef, using the same 0/1/2 scheme as attrTyp.
	 */
	private int zzattr_attrConfigActualNameDef_state = 0;
	private de.caltano.wurstscript.ast.NameDef zzattr_attrConfigActualNameDef_cache;

	/** Calculates the /@configured/ definition of a name definition.<br>
	 For a definition with the "@configured\@" annotation this means either:<br>
	 - If there is a definition with the "@config(config\=...)" annotation in the same scope
	 where the config name is the same as the config string in the "@configured\@" annotation,
	 then this definition is used.<br>
	 - Otherwise the definition is used. */
    public de.caltano.wurstscript.ast.NameDef attrConfigActualNameDef() {
			// Same guarded computation as attrTyp: a failure resets the state to 0, success sets
			// it to 2, and re-entry throws CyclicDependencyError.
			if (zzattr_attrConfigActualNameDef_state == 0) {
				try {
					zzattr_attrConfigActualNameDef_state = 1;
					zzattr_attrConfigActualNameDef_cache = de.caltano.wurstscript.attributes.CofigActualDef.calculate(WShortParameterImpl.this);
				} finally {
					zzattr_attrConfigActualNameDef_state = 0;
				}
				zzattr_attrConfigActualNameDef_state = 2;
		} else if (zzattr_attrConfigActualNameDef_state == 1) {
			throw new CyclicDependencyError(this, "attrConfigActualNameDef");
		}
		return zzattr_attrConfigActualNameDef_cache;
	}

	/** returns true if the target has an annotation */
	public boolean hasAnnotation(java.lang.String annotation){

		return de.caltano.wurstscript.attributes.HasAnnotation.hasAnnotation(this, annotation);

	}

	/** returns the annotation */
	public Annotation getAnnotation(java.lang.String annotation){

		return de.caltano.wurstscript.attributes.HasAnnotation.getAnnotation(this, annotation);

	}

	public void addError(java.lang.String msg){

			de.caltano.wurstscript.attributes.ErrorHandling.addError(WShortParameterImpl.this, msg);

	}

	public void addWarning(java.lang.String msg){

			de.caltano.wurstscript.attributes.ErrorHandling.addWarning(WShortParameterImpl.this, msg);

	}

	public de.caltano.wurstscript.attributes.ErrorHandler getErrorHandler(){

		return de.caltano.wurstscript.attributes.ErrorHandling.getErrorHandler(this);

	}

    public de.caltano.wurstscript.attributes.names.VarLink createVarLink(de.caltano.wurstscript.ast.WScope definedIn){

		return de.caltano.wurstscript.attributes.names.VarLink.create(this, definedIn);

	}

	public de.caltano.wurstscript.ast.OptTypeExpr attrOptTypeExpr(){

		return de.caltano.wurstscript.attributes.names.VarLink.getTypeExpr(this);

	}

    public @Nullable TypeDef lookupType(java.lang.String name, boolean showErrors){

		return de.caltano.wurstscript.attributes.names.NameResolution.lookupType(this, name, showErrors);

	}

	public de.caltano.wurstscript.attributes.names.PackageLink lookupPackage(java.lang.String name, boolean showErrors){

		return de.caltano.wurstscript.attributes.names.NameResolution.lookupPackage(this, name, showErrors);

	}

	public de.caltano.wurstscript.attributes.names.NameLink lookupVar(java.lang.String name, boolean showErrors){

		return de.caltano.wurstscript.attributes.names.NameResolution.lookupVar(this, name, showErrors);

	}

	public de.caltano.wurstscript.attributes.names.NameLink lookupVarNoConfig(java.lang.String name, boolean showErrors){

		return de.caltano.wurstscript.attributes.names.NameResolution.lookupVarNoConfig(this, name, showErrors);

	}

	public de.caltano.wurstscript.attributes.names.NameLink lookupMemberVar(de.caltano.wurstscript.types.WurstType receiverType, java.lang.String name, boolean showErrors){

		return de.caltano.wurstscript.attributes.names.NameResolution.lookupMemberVar(this, receiverType, name, showErrors);

	}

    public com.google.common.collect.ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupFuncs(java.lang.String name, boolean showErrors){

		return de.caltano.wurstscript.attributes.names.NameResolution.lookupFuncs(this, name, showErrors);

	}

    public com.google.common.collect.ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupFuncsNoConfig(java.lang.String name, boolean showErrors){

		return de.caltano.wurstscript.attributes.names.NameResolution.lookupFuncsNoConfig(this, name, showErrors);

	}

    public com.google.common.collect.ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupMemberFuncs(de.caltano.wurstscript.types.WurstType receiverType, java.lang.String name, boolean showErrors){

		return de.caltano.wurstscript.attributes.names.NameResolution.lookupMemberFuncs(this, receiverType, name, showErrors);

	}

    /**
     * The overloads without showErrors delegate to the separate *Short variants in NameResolution,
     * not to the showErrors overloads.
     */
    public @Nullable TypeDef lookupType(java.lang.String name){

		return de.caltano.wurstscript.attributes.names.NameResolution.lookupTypeShort(this, name);

	}

	public de.caltano.wurstscript.attributes.names.PackageLink lookupPackage(java.lang.String name){

		return de.caltano.wurstscript.attributes.names.NameResolution.lookupPackageShort(this, name);

	}

	public de.caltano.wurstscript.attributes.names.NameLink lookupVar(java.lang.String name){

		return de.caltano.wurstscript.attributes.names.NameResolution.lookupVarShort(this, name);

	}

	public de.caltano.wurstscript.attributes.names.NameLink lookupMemberVar(de.caltano.wurstscript.types.WurstType receiverType, java.lang.String name){

		return de.caltano.wurstscript.attributes.names.NameResolution.lookupMemberVarShort(this, receiverType, name);

	}

    public com.google.common.collect.ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupFuncs(java.lang.String name){

		return de.caltano.wurstscript.attributes.names.NameResolution.lookupFuncsShort(this, name);

	}

    public com.google.common.collect.ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupMemberFuncs(de.caltano.wurstscript.types.WurstType receiverType, java.lang.String name){

		return de.caltano.wurstscript.attributes.names.NameResolution.lookupMemberFuncsShort(this, receiverType, name);

	}

	public java.lang.String attrComment(){

		return de.caltano.wurstscript.attributes.AttrWurstDoc.getComment(WShortParameterImpl.this);

	}

	/** The packages that are used by a compilationunit. */
    public com.google.common.collect.ImmutableCollection<de.caltano.wurstscript.ast.WPackage> attrUsedPackages(){

		return de.caltano.wurstscript.attributes.UsedPackages.usedPackages(this);

	}

	public java.lang.String description(){

		return de.caltano.wurstscript.attributes.Description.description(this);

	}

	public java.lang.String descriptionHtml(){

		return de.caltano.wurstscript.attributes.DescriptionHtml.description(this);

	}

	/** Check that this node is a subtree of the argument node base. This is mostly used inside an assert. */
	public boolean isSubtreeOf(de.caltano.wurstscript.ast.Element base){

		return de.caltano.wurstscript.attributes.SmallHelpers.isSubtreeOf(this, base);

	}

	public void prettyPrint(de.caltano.wurstscript.attributes.prettyPrint.Spacer spacer, StringBuilder builder, int indent){

		de.caltano.wurstscript.attributes.prettyPrint.PrettyPrinter.prettyPrint(WShortParameterImpl.this, spacer, builder, indent);

	}

	public java.lang.String getName(){

		return de.caltano.wurstscript.attributes.SmallHelpers.getName(this);

	}


}
