/*
 * Represents a "this" type expression as a tree node with exactly one child slot, the scope type,
 * which is always some OptTypeExpr object and never null. Structural edits go through
 * setScopeType, which keeps parent links consistent, and get, set, replaceBy and forEachElement
 * all address that single slot as index 0. Three attributes (attrTyp, attrTypRaw, attrTypeDef) are
 * computed lazily by static helpers and cached in per-attribute state and cache fields.
 * clearAttributes resets those states so the attributes are computed again. Every other attribute
 * and lookup method delegates directly to a static helper with this node as context, recomputing
 * on each call.
 */
package de.caltano.wurstscript.ast;

import de.caltano.wurstscript.attributes.AttrImportedPackage;
import de.caltano.wurstscript.attributes.AttrNameDef;
import de.caltano.wurstscript.attributes.AttrNearest;
import de.caltano.wurstscript.attributes.AttrPos;
import de.caltano.wurstscript.attributes.AttrTypeDef;
import de.caltano.wurstscript.attributes.AttrTypeExprType;
import de.caltano.wurstscript.attributes.Description;
import de.caltano.wurstscript.attributes.DescriptionHtml;
import de.caltano.wurstscript.attributes.ErrorHandler;
import de.caltano.wurstscript.attributes.ErrorHandling;
import de.caltano.wurstscript.attributes.IsDynamicContext;
import de.caltano.wurstscript.attributes.PathDescription;
import de.caltano.wurstscript.attributes.SmallHelpers;
import de.caltano.wurstscript.attributes.UsedPackages;
import de.caltano.wurstscript.attributes.names.FuncLink;
import de.caltano.wurstscript.attributes.names.NameLink;
import de.caltano.wurstscript.attributes.names.NameResolution;
import de.caltano.wurstscript.attributes.names.PackageLink;
import de.caltano.wurstscript.attributes.prettyPrint.PrettyPrinter;
import de.caltano.wurstscript.attributes.prettyPrint.Spacer;
import de.caltano.wurstscript.parser.WPos;
import de.caltano.wurstscript.types.WurstType;

import java.util.function.Consumer;

import org.eclipse.jdt.annotation.Nullable;

/**
 * Type node for the "this" type: its only child is the optional scope type (child 0). Each child
 * has exactly one parent, and setParent enforces this.
 */
class TypeExprThisImpl implements TypeExprThis {

	/**
	 * Null while this node is a root or detached; changed only through setParent.
	 */
	private Element parent;
	/**
	 * Never null: the constructor and setSource both reject null.
	 */
	private WPos source;
	/**
	 * Never null: the constructor and setScopeType both reject null, so an absent scope must still
	 * be some OptTypeExpr object.
	 */
	private OptTypeExpr scopeType;

	/**
	 * Creates a new this-type, optionally qualified by a scope type.
	 */
	TypeExprThisImpl(WPos source, OptTypeExpr scopeType) {
		if (source == null) {
			throw new IllegalArgumentException("Element source must not be null.");
		}
		if (scopeType == null) {
			throw new IllegalArgumentException("Element scopeType must not be null.");
		}
		this.source = source;
		this.scopeType = scopeType;
		// Attaching throws if the child already belongs to another tree. Pass a copy when
		// reusing subtrees.
		scopeType.setParent(this);
	}


	/**
	 * Returns null for a root or detached node.
	 */
	@Override
	public Element getParent() {
		return parent;
	}
	
	@Override
	public void setParent(Element parent) {
		// Only a change from one non-null parent to another is rejected. Attaching a detached node
		// and detaching with null are always allowed. Setting the same parent twice also throws,
		// because the check does not compare the two parents.
		if (parent != null && this.parent != null) {
			throw new Error("Cannot change parent of element " 
						+ getClass().getSimpleName() + ", as it is already "
						+ "used in another tree."
						+ "Use the copy method to create a new tree or "
						+ "remove the tree from its old parent or set the "
						+ "parent to null before moving the tree. ");
		}
		this.parent = parent;
	}
	
	@Override
	public void replaceBy(Element other) {
		// A root has no slot in a parent to replace, so this is an error rather than a silent
		// no-op.
		if (parent == null) {
			throw new RuntimeException("Node not attached to tree.");
		}
		// Finds this node's slot by identity, not by structural equality, and replaces it through
		// the parent's own set method so the parent's link bookkeeping runs. If no slot holds this
		// node, the loop ends and nothing changes.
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
	@Override
	public void setScopeType(OptTypeExpr scopeType) {
		if (scopeType == null) {
			throw new IllegalArgumentException();
		}
		// The old child is detached first so it can be attached elsewhere later. The new child
		// must have no parent, or setParent throws; in that case the field still points at the old
		// child.
		this.scopeType.setParent(null);
		scopeType.setParent(this);
		this.scopeType = scopeType;
	}

	@Override
	public OptTypeExpr getScopeType() {
		return this.scopeType;
	}
	@Override
	public Element get(int i) {
		// This index order must match set and forEachElement: 0 is scopeType.
		switch(i) {
		case 0:
			return scopeType;
		default:
			throw new IllegalArgumentException("Index out of range: " + i);
		}
	}

	@Override
	public Element set(int i, Element newElem) {
		switch(i) {
		// The cast throws ClassCastException if newElem is not an OptTypeExpr. The returned old
		// element has already been detached by setScopeType, so it can be inserted into another
		// tree.
		case 0: {
			Element oldElem = scopeType;
			setScopeType((OptTypeExpr) newElem);
			return oldElem;
		}
		default:
			throw new IllegalArgumentException("Index out of range: " + i);
		}
	}

	@Override
	public void forEachElement(Consumer<? super Element> action) {
		// Visits only the single child, not this node itself and not grandchildren.
		action.accept(scopeType);
	}

	@Override
	public int size() {
		// Must stay in step with get and set: the valid indices are 0 to size()-1, which here is
		// only 0.
		return 1;
	}

	@Override
	public TypeExprThis copy() {
		// The child is deep-copied so the copy has its own parent links. The source position
		// object is shared, not copied.
		TypeExprThis result = new TypeExprThisImpl(source, scopeType.copy());
		
	return result;
	}

	
	@Override
	public TypeExprThis copyWithRefs() {
		// No field of this node refers to other nodes, so a copy that preserves references gives
		// the same result as copy().
		TypeExprThis res = copy();
		
		return res;
	}

	@Override
	public void clearAttributes() {
		// The child is cleared before this node, so one call at the root resets the whole subtree.
		scopeType.clearAttributes();
		
		clearAttributesLocal();
	}


	@Override
	public void clearAttributesLocal() {

		// Only the state flags are reset. The cache fields keep their old values, but state 0
		// marks them as not computed, so the next call recomputes and overwrites them.
		zzattr_attrTyp_state = 0;
		zzattr_attrTypRaw_state = 0;
		zzattr_attrTypeDef_state = 0;
	}

	/**
	 * this method uses the visitor pattern to call the visit method of the given visitor object
	 * for the concrete class of this object
	 */
	@Override
	public void accept(Element.Visitor v) {
		v.visit(this);
	}
	
	@Override
	public <T> T match(TypeRef.Matcher<T> matcher) {
		return matcher.case_TypeExprThis(this);
	}
	
	@Override
	public void match(TypeRef.MatcherVoid matcher) {
		matcher.case_TypeExprThis(this);
	}
	
	@Override
	public <T> T match(AstElementWithSource.Matcher<T> matcher) {
		return matcher.case_TypeExprThis(this);
	}
	
	@Override
	public void match(AstElementWithSource.MatcherVoid matcher) {
		matcher.case_TypeExprThis(this);
	}
	
	@Override
	public <T> T match(Element.Matcher<T> matcher) {
		return matcher.case_TypeExprThis(this);
	}
	
	@Override
	public void match(Element.MatcherVoid matcher) {
		matcher.case_TypeExprThis(this);
	}
	
	@Override
	public <T> T match(TypeExpr.Matcher<T> matcher) {
		return matcher.case_TypeExprThis(this);
	}
	
	@Override
	public void match(TypeExpr.MatcherVoid matcher) {
		matcher.case_TypeExprThis(this);
	}
	
	@Override
	public <T> T match(OptTypeExpr.Matcher<T> matcher) {
		return matcher.case_TypeExprThis(this);
	}
	
	@Override
	public void match(OptTypeExpr.MatcherVoid matcher) {
		matcher.case_TypeExprThis(this);
	}

	
	@Override
	public String toString() {
		// Uses the child's own toString, so the whole subtree is printed recursively along with
		// the source position.
		return "TypeExprThis(" + source + ", " + scopeType + ")";
	}
	
	@Override
	public boolean structuralEquals(Element e) {
		// Source position and parent are ignored. Two this-types are equal when their scope types
		// are structurally equal, so the comparison recurses into the child.
		if (e instanceof TypeExprThis) {
			TypeExprThis o = (TypeExprThis) e;
			return scopeType.structuralEquals(o.getScopeType());
		} else {
			return false;
		}
	}	
	
	/**
	 * State of the attrTyp cache: 0 means not computed, 1 means a computation is in progress, and
	 * 2 means the cached value is valid.
	 */
	@SuppressWarnings("unused")
	private int zzattr_attrTyp_state;
	private WurstType zzattr_attrTyp_cache;
	public WurstType attrTyp() {
		if (zzattr_attrTyp_state == 0) {
			// Setting state 1 before computing lets a nested request for the same attribute on
			// this node be detected. If the computation throws, the finally block returns the
			// state to 0, so the next call retries instead of reporting a false cycle.
			try {
				zzattr_attrTyp_state = 1;
				zzattr_attrTyp_cache = AttrTypeExprType.normalizedType(TypeExprThisImpl.this);
				
			} finally {
				zzattr_attrTyp_state = 0;
			}
			// Reached only after a normal return, so a value is cached only when the computation
			// succeeded. The finally block has already set 0, and this line overrides it.
			zzattr_attrTyp_state = 2;
		} else if (zzattr_attrTyp_state == 1) {
			// State 1 here means the computation of attrTyp reached this node's attrTyp again.
			// Throwing stops what would otherwise be endless recursion.
			throw new CyclicDependencyError(this, "attrTyp");
		}
		return zzattr_attrTyp_cache;
	}
	
	@SuppressWarnings("unused")
	private int zzattr_attrTypRaw_state;
	private WurstType zzattr_attrTypRaw_cache;
	/**
	 * Uses the same caching scheme as attrTyp but stores the result of AttrTypeExprType.calculate
	 * instead of normalizedType. Both values can be cached at once, and clearAttributesLocal
	 * resets both.
	 */
	public WurstType attrTypRaw() {
		if (zzattr_attrTypRaw_state == 0) {
			try {
				zzattr_attrTypRaw_state = 1;
				zzattr_attrTypRaw_cache = AttrTypeExprType.calculate(TypeExprThisImpl.this);
				
			} finally {
				zzattr_attrTypRaw_state = 0;
			}
			zzattr_attrTypRaw_state = 2;
		} else if (zzattr_attrTypRaw_state == 1) {
			throw new CyclicDependencyError(this, "attrTypRaw");
		}
		return zzattr_attrTypRaw_cache;
	}
	
	/**
	 * Unlike the three cached attributes, this and the following attribute methods are recomputed
	 * on every call.
	 */
	public boolean attrIsDynamicContext() {
		return IsDynamicContext.calculate(TypeExprThisImpl.this);
	}
	
	public @Nullable PackageOrGlobal attrNearestPackage() {
		return AttrNearest.nearestPackage(TypeExprThisImpl.this);
	}
	
	public @Nullable NamedScope attrNearestNamedScope() {
		return AttrNearest.nearestNamedScope(TypeExprThisImpl.this);
	}
	
	public @Nullable WScope attrNearestScope() {
		return AttrNearest.nearestScope(TypeExprThisImpl.this);
	}
	
	public String attrPathDescription() {
		return PathDescription.get(TypeExprThisImpl.this);
	}
	
	public CompilationUnit attrCompilationUnit() {
		return AttrNearest.nearestCompilationUnit(TypeExprThisImpl.this);
	}
	
	public @Nullable ClassDef attrNearestClassDef() {
		return AttrNearest.nearestClassDef(TypeExprThisImpl.this);
	}
	
	public @Nullable ClassOrInterface attrNearestClassOrInterface() {
		return AttrNearest.nearestClassOrInterface(TypeExprThisImpl.this);
	}
	
	public @Nullable ClassOrModule attrNearestClassOrModule() {
		return AttrNearest.nearestClassOrModule(TypeExprThisImpl.this);
	}
	
	public @Nullable StructureDef attrNearestStructureDef() {
		return AttrNearest.nearestStructureDef(TypeExprThisImpl.this);
	}
	
	public @Nullable FunctionImplementation attrNearestFuncDef() {
		return AttrNearest.nearestFuncDef(TypeExprThisImpl.this);
	}
	
	public @Nullable ExprClosure attrNearestExprClosure() {
		return AttrNearest.nearestExprClosure(TypeExprThisImpl.this);
	}
	
	public @Nullable ExprStatementsBlock attrNearestExprStatementsBlock() {
		return AttrNearest.nearestExprStatementsBlock(TypeExprThisImpl.this);
	}
	
	public @Nullable NameDef tryGetNameDef() {
		return AttrNameDef.tryGetNameDef(TypeExprThisImpl.this);
	}
	
	public WPos attrSource() {
		return AttrPos.getPos(TypeExprThisImpl.this);
	}
	
	public WPos attrErrorPos() {
		return AttrPos.getErrorPos(TypeExprThisImpl.this);
	}
	
	public WurstModel getModel() {
		return AttrImportedPackage.getModel(TypeExprThisImpl.this);
	}
	
	public void addError(String msg) {
		ErrorHandling.addError(TypeExprThisImpl.this, msg);
	}
	
	public void addWarning(String msg) {
		ErrorHandling.addWarning(TypeExprThisImpl.this, msg);
	}
	
	public ErrorHandler getErrorHandler() {
		return ErrorHandling.getErrorHandler(TypeExprThisImpl.this);
	}
	
	@SuppressWarnings("unused")
	private int zzattr_attrTypeDef_state;
	private @Nullable TypeDef zzattr_attrTypeDef_cache;
	/**
	 * Uses the same state scheme as attrTyp. A null result is cached like any other value, because
	 * validity is tracked by the state field and not by checking the cache for null.
	 */
	public @Nullable TypeDef attrTypeDef() {
		if (zzattr_attrTypeDef_state == 0) {
			try {
				zzattr_attrTypeDef_state = 1;
				zzattr_attrTypeDef_cache = AttrTypeDef.calculate(TypeExprThisImpl.this);
				
			} finally {
				zzattr_attrTypeDef_state = 0;
			}
			zzattr_attrTypeDef_state = 2;
		} else if (zzattr_attrTypeDef_state == 1) {
			throw new CyclicDependencyError(this, "attrTypeDef");
		}
		return zzattr_attrTypeDef_cache;
	}
	
	/**
	 * The overloads that take a boolean pass showErrors through unchanged. The one-argument
	 * overloads further down call the Short variants of NameResolution instead.
	 */
	public @Nullable TypeDef lookupType(String name, boolean showErrors) {
		return NameResolution.lookupType(TypeExprThisImpl.this, name, showErrors);
	}
	
	public PackageLink lookupPackage(String name, boolean showErrors) {
		return NameResolution.lookupPackage(TypeExprThisImpl.this, name, showErrors);
	}
	
	public NameLink lookupVar(String name, boolean showErrors) {
		return NameResolution.lookupVar(TypeExprThisImpl.this, name, showErrors);
	}
	
	public NameLink lookupVarNoConfig(String name, boolean showErrors) {
		return NameResolution.lookupVarNoConfig(TypeExprThisImpl.this, name, showErrors);
	}
	
	public NameLink lookupMemberVar(WurstType receiverType, String name, boolean showErrors) {
		return NameResolution.lookupMemberVar(TypeExprThisImpl.this, receiverType, name, showErrors);
	}
	
	public com.google.common.collect.ImmutableCollection<FuncLink> lookupFuncs(String name, boolean showErrors) {
		return NameResolution.lookupFuncs(TypeExprThisImpl.this, name, showErrors);
	}
	
	public com.google.common.collect.ImmutableCollection<FuncLink> lookupFuncsNoConfig(String name, boolean showErrors) {
		return NameResolution.lookupFuncsNoConfig(TypeExprThisImpl.this, name, showErrors);
	}
	
	public com.google.common.collect.ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String name, boolean showErrors) {
		return NameResolution.lookupMemberFuncs(TypeExprThisImpl.this, receiverType, name, showErrors);
	}
	
	public @Nullable TypeDef lookupType(String name) {
		return NameResolution.lookupTypeShort(TypeExprThisImpl.this, name);
	}
	
	public PackageLink lookupPackage(String name) {
		return NameResolution.lookupPackageShort(TypeExprThisImpl.this, name);
	}
	
	public NameLink lookupVar(String name) {
		return NameResolution.lookupVarShort(TypeExprThisImpl.this, name);
	}
	
	public NameLink lookupMemberVar(WurstType receiverType, String name) {
		return NameResolution.lookupMemberVarShort(TypeExprThisImpl.this, receiverType, name);
	}
	
	public com.google.common.collect.ImmutableCollection<FuncLink> lookupFuncs(String name) {
		return NameResolution.lookupFuncsShort(TypeExprThisImpl.this, name);
	}
	
	public com.google.common.collect.ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String name) {
		return NameResolution.lookupMemberFuncsShort(TypeExprThisImpl.this, receiverType, name);
	}
	
	public com.google.common.collect.ImmutableCollection<WPackage> attrUsedPackages() {
		return UsedPackages.usedPackages(TypeExprThisImpl.this);
	}
	
	public String description() {
		return Description.description(TypeExprThisImpl.this);
	}
	
	public String descriptionHtml() {
		return DescriptionHtml.description(TypeExprThisImpl.this);
	}
	
	public boolean isModuleUseTypeArg() {
		return SmallHelpers.isModuleUseTypeArg(TypeExprThisImpl.this);
	}
	
	public boolean isSubtreeOf(Element other) {
		return SmallHelpers.isSubtreeOf(TypeExprThisImpl.this, other);
	}
	
	/**
	 * Appends to sb rather than returning text, so callers can print many nodes into one buffer.
	 * The spacer and indent are passed through unchanged.
	 */
	@Override
	public void prettyPrint(Spacer spacer, StringBuilder sb, int indent) {
		PrettyPrinter.prettyPrint(TypeExprThisImpl.this, spacer, sb, indent);
	}
	  
}
