/*
 * Represents one global variable or class field declaration as an AST node with four children in
 * fixed order: modifiers, optional type expression, name identifier and initializer. The typed
 * setters keep every child's parent link pointing at this node. The index-based get, set and size
 * do the same, and generic tree edits such as replaceBy go through them. Two attributes, attrTyp
 * and attrConfigActualNameDef, are cached behind state flags that clearAttributes resets down the
 * subtree. Every other query is passed to a static helper and recomputed on each call, and the
 * match overloads let each interface's matcher dispatch to its GlobalVarDef case.
 */
package de.caltano.wurstscript.ast;

import com.google.common.collect.ImmutableCollection;

import de.caltano.wurstscript.attributes.AttrImportedPackage;
import de.caltano.wurstscript.attributes.AttrIsClassMember;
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
import de.caltano.wurstscript.attributes.ModifiersHelper;
import de.caltano.wurstscript.attributes.PathDescription;
import de.caltano.wurstscript.attributes.SmallHelpers;
import de.caltano.wurstscript.attributes.UsedPackages;
import de.caltano.wurstscript.attributes.names.FuncLink;
import de.caltano.wurstscript.attributes.names.NameLink;
import de.caltano.wurstscript.attributes.names.NameResolution;
import de.caltano.wurstscript.attributes.names.PackageLink;
import de.caltano.wurstscript.attributes.names.VarLink;
import de.caltano.wurstscript.attributes.prettyPrint.PrettyPrinter;
import de.caltano.wurstscript.attributes.prettyPrint.Spacer;
import de.caltano.wurstscript.parser.WPos;
import de.caltano.wurstscript.translation.imtranslation.ImTranslator;
import de.caltano.wurstscript.translation.imtranslation.TLDTranslation;
import de.caltano.wurstscript.types.WurstType;

import java.util.function.Consumer;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.Nullable;

/**
 * Ast class representing a global declaration of a variable or a class field.
 * 
 */
class GlobalVarDefImpl implements GlobalVarDef {
	
	/**
	 * Set only through setParent. It is null while the node is not attached to a tree.
	 */
	private @Nullable Element parent;
	/**
	 * The source position is not a child. It gets no parent link, is left out of structuralEquals
	 * and is shared by copies.
	 */
	private WPos source;
	private Modifiers modifiers;
	private OptTypeExpr optTyp;
	private Identifier nameId;
	private VarInitialization initialExpr;

	/**
	 * All five arguments are checked before any field is assigned or any child is re-parented, so
	 * a null argument leaves the children untouched. No child may already belong to another tree,
	 * or its setParent call throws.
	 */
	GlobalVarDefImpl(@NonNull WPos source, @NonNull Modifiers modifiers, @NonNull OptTypeExpr optTyp, @NonNull Identifier nameId, @NonNull VarInitialization initialExpr) {
		if (source == null) {
			throw new IllegalArgumentException("Element source must not be null.");
		}
		if (modifiers == null) {
			throw new IllegalArgumentException("Element modifiers must not be null.");
		}
		if (optTyp == null) {
			throw new IllegalArgumentException("Element optTyp must not be null.");
		}
		if (nameId == null) {
			throw new IllegalArgumentException("Element nameId must not be null.");
		}
		if (initialExpr == null) {
			throw new IllegalArgumentException("Element initialExpr must not be null.");
		}
		
		this.source = source;
		this.modifiers = modifiers;
		this.optTyp = optTyp;
		this.nameId = nameId;
		this.initialExpr = initialExpr;
		
		// Children are attached in index order 0 to 3, the same order used by get, set and
		// forEachElement.
		modifiers.setParent(this);
		optTyp.setParent(this);
		nameId.setParent(this);
		initialExpr.setParent(this);
		
	};
	
	@Override
	public @Nullable Element getParent() {
		return parent;
	}
	
	@Override
	public void setParent(@Nullable Element parent) {
		// Only attaching is guarded. A node that has a parent can't take a second one, but setting
		// null is always allowed, so moving a subtree means detaching it first.
		if (parent != null && this.parent != null) {
			// A java.lang.Error rather than an Exception, so code that catches only Exception
			// around a tree edit does not intercept it.
			throw new Error(
					"Cannot change parent of element "
							+ this.getClass().getSimpleName()
							+ ", as it is already used in another tree."
							+ "Use the copy method to create a new tree or remove the "
							+ "tree from its old parent or set the parent to null before "
							+ "moving the tree. ");
		}
		this.parent = parent;
	}
	
	@Override
	public void replaceBy(@NonNull Element other) {
		// This node is found by identity among the parent's children and replaced through
		// parent.set, which detaches it. If no slot holds this node, nothing changes. other must
		// not have a parent yet.
		if (parent == null) {
			// replaceBy needs a parent because the slot to overwrite belongs to the parent, not to
			// this node.
			throw new RuntimeException("Node not attached to tree.");
		}
		// The bound and the slots come from the parent's own size and get, so every slot it
		// exposes is searched, and the return stops at the first match.
		for (int i = 0; i < parent.size(); i++) {
			if (parent.get(i) == this) {
				parent.set(i, other);
				return;
			}
		}
	}

	@Override
	public void setSource(@NonNull WPos source) {
		// Only the position changes. Children, parent links and cached attributes stay as they
		// are.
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
	public void setModifiers(@NonNull Modifiers modifiers) {
		// A null argument is rejected before the old child is touched, so the tree is left
		// unchanged.
		if (modifiers == null) {
			throw new IllegalArgumentException();
		}
		// The old child is detached before the new one is attached, so passing the current child
		// again works: it is released and then re-attached here. The new child's setParent throws
		// if it is already in another tree, and that happens before the field is reassigned.
		this.modifiers.setParent(null);
		modifiers.setParent(this);
		// The field is reassigned last, after both parent updates have succeeded.
		this.modifiers = modifiers;
	}

	@Override
	public @NonNull Modifiers getModifiers() {
		return modifiers;
	}

	@Override
	public void setOptTyp(@NonNull OptTypeExpr optTyp) {
		if (optTyp == null) {
			throw new IllegalArgumentException();
		}
		// Same detach-then-attach order as setModifiers.
		this.optTyp.setParent(null);
		optTyp.setParent(this);
		this.optTyp = optTyp;
	}

	@Override
	public @NonNull OptTypeExpr getOptTyp() {
		return optTyp;
	}

	@Override
	public void setNameId(@NonNull Identifier nameId) {
		if (nameId == null) {
			throw new IllegalArgumentException();
		}
		// Same detach-then-attach order as setModifiers.
		this.nameId.setParent(null);
		nameId.setParent(this);
		this.nameId = nameId;
	}

	@Override
	public @NonNull Identifier getNameId() {
		return nameId;
	}

	@Override
	public void setInitialExpr(@NonNull VarInitialization initialExpr) {
		if (initialExpr == null) {
			throw new IllegalArgumentException();
		}
		// Same detach-then-attach order as setModifiers.
		this.initialExpr.setParent(null);
		initialExpr.setParent(this);
		this.initialExpr = initialExpr;
	}

	@Override
	public @NonNull VarInitialization getInitialExpr() {
		return initialExpr;
	}

	@Override
	public Element get(int i) {
		// Indices follow the constructor's child arguments with source left out: 0 is modifiers, 1
		// optTyp, 2 nameId and 3 initialExpr.
		switch (i) {
		case 0: return modifiers;
		case 1: return optTyp;
		case 2: return nameId;
		case 3: return initialExpr;
		}
		// Any index outside 0 to 3, negative ones included, reaches this throw, for example
		// get(4).
		throw new IllegalArgumentException("Index out of range: " + i);
	}

	@Override
	public Element set(int i, Element newElem) {
		// A child of the wrong type makes the cast throw ClassCastException before anything is
		// replaced. The returned element is the previous child, now detached.
		switch (i) {
		// A null newElem passes the cast and is then rejected by the setter with
		// IllegalArgumentException, leaving the children unchanged.
		case 0: {
			final Element oldElem = modifiers;
			setModifiers((Modifiers) newElem);
			return oldElem;
		}
		case 1: {
			final Element oldElem = optTyp;
			setOptTyp((OptTypeExpr) newElem);
			return oldElem;
		}
		// For example, set(2, id) keeps the current nameId in oldElem, and setNameId detaches it
		// and attaches id. The old identifier comes back with a null parent, free to be placed in
		// another tree.
		case 2: {
			final Element oldElem = nameId;
			setNameId((Identifier) newElem);
			return oldElem;
		}
		case 3: {
			final Element oldElem = initialExpr;
			setInitialExpr((VarInitialization) newElem);
			return oldElem;
		}
		}
		// As with get, an index outside 0 to 3 changes nothing here, since no setter runs before
		// the throw.
		throw new IllegalArgumentException("Index out of range: " + i);
	}
	
	@Override
	public void forEachElement(Consumer<? super Element> action) {
		// Visits the children in index order 0 to 3, so walkers see the same order as a loop over
		// get.
		action.accept(modifiers);
		action.accept(optTyp);
		action.accept(nameId);
		action.accept(initialExpr);
	}
	
	@Override
	public int size() {
		// Fixed child count, matching indices 0 to 3 in get and set.
		return 4;
	}
	
	@Override
	public GlobalVarDef copy() {
		// Children are deep-copied, so the copy has its own subtree and no parent. The source
		// position object is shared with this node.
		GlobalVarDef result = new GlobalVarDefImpl(source, this.modifiers.copy(), this.optTyp.copy(), this.nameId.copy(), this.initialExpr.copy());
		// Building the copy through the constructor applies the same null checks, and the new node
		// starts with both attribute states at 0.
		return result;
	}
	
	@Override
	public GlobalVarDef copyWithRefs() {
		// There are no references to adjust here, so this is the same as copy.
		GlobalVarDef res = copy();
		return res;
	}

	@Override
	public void clearAttributes() {
		// Children are cleared first, then this node, so the whole subtree rooted here drops its
		// cached attributes.
		modifiers.clearAttributes();
		optTyp.clearAttributes();
		nameId.clearAttributes();
		initialExpr.clearAttributes();
		
		clearAttributesLocal();
	}
	
	@Override
	public void clearAttributesLocal() {
		// Only the state flags go back to 0. The cache fields keep their old objects until the
		// next access recomputes and overwrites them, and a new cached attribute needs its own
		// reset added here.
		zzattr_attrTyp_state = 0;
		zzattr_attrConfigActualNameDef_state = 0;
	}
	
	@Override
	public void accept(Element.Visitor v) {
		// Double dispatch: the visitor's overload for GlobalVarDef is chosen from this call site.
		v.visit(this);
	}

	@Override
	public <T> T match(GlobalOrLocalVarDef.Matcher<T> matcher) {
		// Every match overload, whichever interface's matcher is passed in, calls
		// case_GlobalVarDef, so each matcher handles this node as a GlobalVarDef.
		return matcher.case_GlobalVarDef(this);
	}

	@Override
	public void match(GlobalOrLocalVarDef.MatcherVoid matcher) {
		matcher.case_GlobalVarDef(this);
	}

	@Override
	public <T> T match(VarDef.Matcher<T> matcher) {
		return matcher.case_GlobalVarDef(this);
	}

	@Override
	public void match(VarDef.MatcherVoid matcher) {
		matcher.case_GlobalVarDef(this);
	}

	@Override
	public <T> T match(HasModifier.Matcher<T> matcher) {
		return matcher.case_GlobalVarDef(this);
	}

	@Override
	public void match(HasModifier.MatcherVoid matcher) {
		matcher.case_GlobalVarDef(this);
	}

	@Override
	public <T> T match(Documentable.Matcher<T> matcher) {
		return matcher.case_GlobalVarDef(this);
	}

	@Override
	public void match(Documentable.MatcherVoid matcher) {
		matcher.case_GlobalVarDef(this);
	}

	@Override
	public <T> T match(Element.Matcher<T> matcher) {
		return matcher.case_GlobalVarDef(this);
	}

	@Override
	public void match(Element.MatcherVoid matcher) {
		matcher.case_GlobalVarDef(this);
	}

	@Override
	public <T> T match(NameDef.Matcher<T> matcher) {
		return matcher.case_GlobalVarDef(this);
	}

	@Override
	public void match(NameDef.MatcherVoid matcher) {
		matcher.case_GlobalVarDef(this);
	}

	@Override
	public <T> T match(AstElementWithSource.Matcher<T> matcher) {
		return matcher.case_GlobalVarDef(this);
	}

	@Override
	public void match(AstElementWithSource.MatcherVoid matcher) {
		matcher.case_GlobalVarDef(this);
	}

	@Override
	public <T> T match(AstElementWithNameId.Matcher<T> matcher) {
		return matcher.case_GlobalVarDef(this);
	}

	@Override
	public void match(AstElementWithNameId.MatcherVoid matcher) {
		matcher.case_GlobalVarDef(this);
	}

	@Override
	public <T> T match(ClassMember.Matcher<T> matcher) {
		return matcher.case_GlobalVarDef(this);
	}

	@Override
	public void match(ClassMember.MatcherVoid matcher) {
		matcher.case_GlobalVarDef(this);
	}

	@Override
	public <T> T match(ClassSlot.Matcher<T> matcher) {
		return matcher.case_GlobalVarDef(this);
	}

	@Override
	public void match(ClassSlot.MatcherVoid matcher) {
		matcher.case_GlobalVarDef(this);
	}

	@Override
	public <T> T match(WEntity.Matcher<T> matcher) {
		return matcher.case_GlobalVarDef(this);
	}

	@Override
	public void match(WEntity.MatcherVoid matcher) {
		matcher.case_GlobalVarDef(this);
	}

	@Override
	public String toString() {
		// Prints the source position too, so two nodes that are structurally equal can still print
		// differently.
		return "GlobalVarDef("
				+ source + ", "
				+ modifiers + ", "
				+ optTyp + ", "
				+ nameId + ", "
				+ initialExpr
				+ ")";
	}
	
	@Override
	public boolean structuralEquals(Element e) {
		// Any GlobalVarDef implementation is accepted on the other side, and source and parent are
		// ignored, so a copy equals its original.
		if (e instanceof GlobalVarDef) {
			GlobalVarDef o = (GlobalVarDef) e;
			// The && chain stops at the first pair of children that differs, checked in index
			// order.
			return modifiers.structuralEquals(o.getModifiers())
				&& optTyp.structuralEquals(o.getOptTyp())
				&& nameId.structuralEquals(o.getNameId())
				&& initialExpr.structuralEquals(o.getInitialExpr());
		}
		return false;
	}

	/**
	 * State 0 means not computed, 1 means the calculation is running, 2 means cached. The other
	 * attribute with a state field uses the same scheme.
	 */
	private int zzattr_attrTyp_state = 0;
	/**
	 * Holds the last computed type. It is returned right after a calculation or while the state is
	 * 2.
	 */
	private WurstType zzattr_attrTyp_cache;
	@Override
	public WurstType attrTyp() {
		// Trace of a first call: state 0 becomes 1 and the calculation runs. The finally block
		// then sets 0, and state becomes 2, so later calls go straight to the return.
		if (zzattr_attrTyp_state == 0) {
			try {
				zzattr_attrTyp_state = 1;
				zzattr_attrTyp_cache = AttrVarDefType.calculate(this);
			} finally {
				// Runs on success and on failure. If the calculation throws, state stays 0 and the
				// exception propagates, so the next call retries instead of reporting a false
				// cycle.
				zzattr_attrTyp_state = 0;
			}
			// Placed after the finally block, so it is reached only when the calculation returned
			// normally.
			zzattr_attrTyp_state = 2;
		} else if (zzattr_attrTyp_state == 1) {
			// State 1 means this attribute's calculation is still on the stack, so computing it
			// led back to attrTyp on this same node.
			throw new CyclicDependencyError(this, "attrTyp");
		}
		return zzattr_attrTyp_cache;
	}

	@Override
	public boolean attrIsDynamicClassMember() {
		// From here on, attributes without a state field are not cached. Each call runs its helper
		// again, so results follow tree changes without clearAttributes.
		return AttrIsClassMember.calculate(this);
	}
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
	@Override
	public String attrPathDescription() {
		return PathDescription.get(this);
	}
	@Override
	public @NonNull CompilationUnit attrCompilationUnit() {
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
		return ModifiersHelper.hasAnnotation(this, name);
	}
	@Override
	public Annotation attrGetAnnotation(String name) {
		// Uses ModifiersHelper, while getAnnotation further down uses HasAnnotation. The two are
		// separate helpers and are not linked to each other in this class.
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
	public @NonNull WurstModel getModel() {
		return AttrImportedPackage.getModel(this);
	}
	/**
	 * Second cached attribute, with the same 0, 1, 2 state scheme as attrTyp and reset by
	 * clearAttributesLocal.
	 */
	private int zzattr_attrConfigActualNameDef_state = 0;
	private NameDef zzattr_attrConfigActualNameDef_cache;
	@Override
	public @NonNull NameDef attrConfigActualNameDef() {
		if (zzattr_attrConfigActualNameDef_state == 0) {
			try {
				zzattr_attrConfigActualNameDef_state = 1;
				// The cache is written only when CofigActualDef.calculate returns normally. A
				// thrown exception leaves the state at 0 for a retry.
				zzattr_attrConfigActualNameDef_cache = CofigActualDef.calculate(this);
			} finally {
				zzattr_attrConfigActualNameDef_state = 0;
			}
			zzattr_attrConfigActualNameDef_state = 2;
		} else if (zzattr_attrConfigActualNameDef_state == 1) {
			// Reached only when CofigActualDef.calculate leads back to this method on the same
			// node before it returns.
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
	public void imTranslateEntity(ImTranslator translator) {
		// Passes this node and the given translator unchanged to TLDTranslation.translate.
		TLDTranslation.translate(this, translator);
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
	public @NonNull VarLink createVarLink(@NonNull WScope definedIn) {
		// Builds a VarLink for this definition as seen from the given scope, which is passed
		// through unchanged.
		return VarLink.create(this, definedIn);
	}
	@Override
	public OptTypeExpr attrOptTypeExpr() {
		return VarLink.getTypeExpr(this);
	}
	@Override
	public @Nullable TypeDef lookupType(String name, boolean showErrors) {
		// The long lookup forms pass showErrors on to NameResolution. The short forms below call
		// the separate Short methods and take no such flag.
		return NameResolution.lookupType(this, name, showErrors);
	}
	@Override
	public @NonNull PackageLink lookupPackage(String name, boolean showErrors) {
		return NameResolution.lookupPackage(this, name, showErrors);
	}
	@Override
	public @NonNull NameLink lookupVar(String name, boolean showErrors) {
		return NameResolution.lookupVar(this, name, showErrors);
	}
	@Override
	public @NonNull NameLink lookupVarNoConfig(String name, boolean showErrors) {
		return NameResolution.lookupVarNoConfig(this, name, showErrors);
	}
	@Override
	public @NonNull NameLink lookupMemberVar(WurstType receiverType, String name, boolean showErrors) {
		return NameResolution.lookupMemberVar(this, receiverType, name, showErrors);
	}
	@Override
	public @NonNull ImmutableCollection<FuncLink> lookupFuncs(String name, boolean showErrors) {
		return NameResolution.lookupFuncs(this, name, showErrors);
	}
	@Override
	public @NonNull ImmutableCollection<FuncLink> lookupFuncsNoConfig(String name, boolean showErrors) {
		return NameResolution.lookupFuncsNoConfig(this, name, showErrors);
	}
	@Override
	public @NonNull ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String name,
	boolean showErrors) {
		return NameResolution.lookupMemberFuncs(this, receiverType, name, showErrors);
	}
	@Override
	public @Nullable TypeDef lookupType(String name) {
		return NameResolution.lookupTypeShort(this, name);
	}
	@Override
	public @NonNull PackageLink lookupPackage(String name) {
		return NameResolution.lookupPackageShort(this, name);
	}
	@Override
	public @NonNull NameLink lookupVar(String name) {
		return NameResolution.lookupVarShort(this, name);
	}
	@Override
	public @NonNull NameLink lookupMemberVar(WurstType receiverType, String name) {
		return NameResolution.lookupMemberVarShort(this, receiverType, name);
	}
	@Override
	public @NonNull ImmutableCollection<FuncLink> lookupFuncs(String name) {
		return NameResolution.lookupFuncsShort(this, name);
	}
	@Override
	public @NonNull ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String name) {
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
	@Override
	public boolean isSubtreeOf(Element other) {
		return SmallHelpers.isSubtreeOf(this, other);
	}
	@Override
	public void prettyPrint(Spacer spacer, StringBuilder sb, int indent) {
		PrettyPrinter.prettyPrint(this, spacer, sb, indent);
	}
	@Override
	public String getName() {
		// The name comes from SmallHelpers rather than being read from nameId directly in this
		// class.
		return SmallHelpers.getName(this);
	}

}
