/*
 * Leaf syntax-tree node that holds a source position and a type that is already resolved, and
 * links to at most one parent. Its tree methods (get, set, size, forEachElement) give nothing to
 * walk. So replaceBy, copy and structural comparison only ever deal with this node's own two
 * fields. Three attributes, attrTyp, attrTypRaw and attrTypeDef, are cached through a state flag
 * per attribute, and clearAttributesLocal resets those flags. Every other attribute and lookup is
 * passed to a shared helper with this node, and is computed again on each call.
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

import java.util.Objects;
import java.util.function.Consumer;

import org.eclipse.jdt.annotation.Nullable;

/**
 * Type node that carries its resolved type directly instead of naming a type. It has no child
 * elements, so size() is 0 and every child index is out of range.
 */
class TypeExprResolvedImpl implements TypeExprResolved {

	/**
	 * Null means detached. It is set only through setParent, and a parent holds this node in one
	 * of its child slots.
	 */
	private Element parent;
	private WPos source;
	/**
	 * Never null. Both the constructor and setResolvedType reject null.
	 */
	private WurstType resolvedType;

	/**
	 * Creates a new type expression for an already resolved type.
	 */
	TypeExprResolvedImpl(WPos source, WurstType resolvedType) {
		if (source == null) {
			throw new IllegalArgumentException("Element source must not be null.");
		}
		if (resolvedType == null) {
			throw new IllegalArgumentException("Element resolvedType must not be null.");
		}
		// Because there is no child to link, the new node starts with a null parent and can be
		// attached anywhere.
		this.source = source;
		this.resolvedType = resolvedType;
	}


	@Override
	public Element getParent() {
		return parent;
	}
	
	@Override
	public void setParent(Element parent) {
		// Passing null always succeeds and detaches the node. A non-null parent is accepted only
		// while the node is detached. For example, calling setParent(a) and then setParent(b)
		// throws, while calling setParent(a), then setParent(null), then setParent(b) succeeds.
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
		if (parent == null) {
			throw new RuntimeException("Node not attached to tree.");
		}
		// Finds this node's slot in the parent by identity, not by structuralEquals, and hands the
		// replacement to the parent's set. If no slot holds this node, the loop ends and nothing
		// changes.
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
	 * Only the field is replaced. The cached attrTyp, attrTypRaw and attrTypeDef values stay as
	 * they were until clearAttributes or clearAttributesLocal resets their flags.
	 */
	@Override
	public void setResolvedType(WurstType resolvedType) {
		if (resolvedType == null) {
			throw new IllegalArgumentException();
		}
		this.resolvedType = resolvedType;
	}

	@Override
	public WurstType getResolvedType() {
		return this.resolvedType;
	}
	@Override
	public Element get(int i) {
		switch(i) {
		default:
			throw new IllegalArgumentException("Index out of range: " + i);
		}
	}

	@Override
	public Element set(int i, Element newElem) {
		// Since the node has no child slots, set can never attach anything below it. Any index
		// fails, just as in get.
		switch(i) {
		default:
			throw new IllegalArgumentException("Index out of range: " + i);
		}
	}

	/**
	 * Empty body, so tree walks that recurse through forEachElement stop at this node.
	 */
	@Override
	public void forEachElement(Consumer<? super Element> action) {
	}

	@Override
	public int size() {
		return 0;
	}

	@Override
	public TypeExprResolved copy() {
		// The copy starts detached and reuses the same position and type objects rather than
		// duplicating them.
		TypeExprResolved result = new TypeExprResolvedImpl(source, resolvedType);
		
	return result;
	}

	
	@Override
	public TypeExprResolved copyWithRefs() {
		// Because there are no children, there is nothing below this node whose links could be
		// carried over. The result is just a plain copy.
		TypeExprResolved res = copy();
		
		return res;
	}

	@Override
	public void clearAttributes() {
		// With no children there is nothing to recurse into, so clearing the subtree comes down to
		// resetting this node's own caches.
		clearAttributesLocal();
	}


	@Override
	public void clearAttributesLocal() {

		// Each attribute's flag goes back to 0, so its next call recomputes. The old cached values
		// are left in the cache fields, but the recomputation overwrites them before they can be
		// returned again.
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
	
	/**
	 * Each of the ten match overloads, one returning and one void for each of five matcher
	 * families, calls case_TypeExprResolved. Code that matches on any of those node kinds
	 * therefore reaches the same branch for this node.
	 */
	@Override
	public <T> T match(TypeRef.Matcher<T> matcher) {
		return matcher.case_TypeExprResolved(this);
	}
	
	@Override
	public void match(TypeRef.MatcherVoid matcher) {
		matcher.case_TypeExprResolved(this);
	}
	
	@Override
	public <T> T match(AstElementWithSource.Matcher<T> matcher) {
		return matcher.case_TypeExprResolved(this);
	}
	
	@Override
	public void match(AstElementWithSource.MatcherVoid matcher) {
		matcher.case_TypeExprResolved(this);
	}
	
	@Override
	public <T> T match(Element.Matcher<T> matcher) {
		return matcher.case_TypeExprResolved(this);
	}
	
	@Override
	public void match(Element.MatcherVoid matcher) {
		matcher.case_TypeExprResolved(this);
	}
	
	@Override
	public <T> T match(TypeExpr.Matcher<T> matcher) {
		return matcher.case_TypeExprResolved(this);
	}
	
	@Override
	public void match(TypeExpr.MatcherVoid matcher) {
		matcher.case_TypeExprResolved(this);
	}
	
	@Override
	public <T> T match(OptTypeExpr.Matcher<T> matcher) {
		return matcher.case_TypeExprResolved(this);
	}
	
	@Override
	public void match(OptTypeExpr.MatcherVoid matcher) {
		matcher.case_TypeExprResolved(this);
	}

	
	@Override
	public String toString() {
		return "TypeExprResolved(" + source + ", " + resolvedType + ")";
	}
	
	@Override
	public boolean structuralEquals(Element e) {
		if (e instanceof TypeExprResolved) {
			// Only the resolved type counts, compared by WurstType's equals. Objects.equals also
			// covers a null type coming from another implementation.
			TypeExprResolved o = (TypeExprResolved) e;
			// The source position is ignored, so the same type at different places compares
			// equal.
			return Objects.equals(resolvedType, o.getResolvedType());
		} else {
			return false;
		}
	}	
	
	@SuppressWarnings("unused")
	private int zzattr_attrTyp_state;
	/**
	 * Holds the last attrTyp result. It is only meaningful while the state flag is 2.
	 */
	private WurstType zzattr_attrTyp_cache;
	public WurstType attrTyp() {
		// Flag values are 0 for not computed, 1 for computing and 2 for done. On the first call
		// the flag goes 0, then 1, then the result is computed, then the finally block sets 0, and
		// after that the flag is set to 2. The next call sees 2 and returns the cache without
		// computing.
		if (zzattr_attrTyp_state == 0) {
			try {
				zzattr_attrTyp_state = 1;
				zzattr_attrTyp_cache = AttrTypeExprType.normalizedType(TypeExprResolvedImpl.this);
				
			} finally {
				// If the computation throws, this reset to 0 runs and the line that sets 2 is
				// skipped. A later call then retries instead of returning a half-set cache.
				zzattr_attrTyp_state = 0;
			}
			zzattr_attrTyp_state = 2;
		} else if (zzattr_attrTyp_state == 1) {
			// The flag is 1 only while this node's attrTyp computation is still on the stack. A
			// nested call on the same node means the attribute depends on itself, so it fails here
			// instead of looping forever.
			throw new CyclicDependencyError(this, "attrTyp");
		}
		return zzattr_attrTyp_cache;
	}
	
	@SuppressWarnings("unused")
	private int zzattr_attrTypRaw_state;
	private WurstType zzattr_attrTypRaw_cache;
	public WurstType attrTypRaw() {
		if (zzattr_attrTypRaw_state == 0) {
			try {
				zzattr_attrTypRaw_state = 1;
				// Same caching scheme as attrTyp, with its own flag and cache. The two attributes
				// come from different calculations, AttrTypeExprType.calculate here and
				// normalizedType there, and each is cached independently.
				zzattr_attrTypRaw_cache = AttrTypeExprType.calculate(TypeExprResolvedImpl.this);
				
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
	 * Unlike the three cached attributes, this and the following ancestor, position, model and
	 * error methods are not stored. Each call goes to its helper again.
	 */
	public boolean attrIsDynamicContext() {
		return IsDynamicContext.calculate(TypeExprResolvedImpl.this);
	}
	
	public @Nullable PackageOrGlobal attrNearestPackage() {
		return AttrNearest.nearestPackage(TypeExprResolvedImpl.this);
	}
	
	public @Nullable NamedScope attrNearestNamedScope() {
		return AttrNearest.nearestNamedScope(TypeExprResolvedImpl.this);
	}
	
	public @Nullable WScope attrNearestScope() {
		return AttrNearest.nearestScope(TypeExprResolvedImpl.this);
	}
	
	public String attrPathDescription() {
		return PathDescription.get(TypeExprResolvedImpl.this);
	}
	
	public CompilationUnit attrCompilationUnit() {
		return AttrNearest.nearestCompilationUnit(TypeExprResolvedImpl.this);
	}
	
	public @Nullable ClassDef attrNearestClassDef() {
		return AttrNearest.nearestClassDef(TypeExprResolvedImpl.this);
	}
	
	public @Nullable ClassOrInterface attrNearestClassOrInterface() {
		return AttrNearest.nearestClassOrInterface(TypeExprResolvedImpl.this);
	}
	
	public @Nullable ClassOrModule attrNearestClassOrModule() {
		return AttrNearest.nearestClassOrModule(TypeExprResolvedImpl.this);
	}
	
	public @Nullable StructureDef attrNearestStructureDef() {
		return AttrNearest.nearestStructureDef(TypeExprResolvedImpl.this);
	}
	
	public @Nullable FunctionImplementation attrNearestFuncDef() {
		return AttrNearest.nearestFuncDef(TypeExprResolvedImpl.this);
	}
	
	public @Nullable ExprClosure attrNearestExprClosure() {
		return AttrNearest.nearestExprClosure(TypeExprResolvedImpl.this);
	}
	
	public @Nullable ExprStatementsBlock attrNearestExprStatementsBlock() {
		return AttrNearest.nearestExprStatementsBlock(TypeExprResolvedImpl.this);
	}
	
	public @Nullable NameDef tryGetNameDef() {
		return AttrNameDef.tryGetNameDef(TypeExprResolvedImpl.this);
	}
	
	public WPos attrSource() {
		return AttrPos.getPos(TypeExprResolvedImpl.this);
	}
	
	public WPos attrErrorPos() {
		return AttrPos.getErrorPos(TypeExprResolvedImpl.this);
	}
	
	public WurstModel getModel() {
		return AttrImportedPackage.getModel(TypeExprResolvedImpl.this);
	}
	
	public void addError(String msg) {
		ErrorHandling.addError(TypeExprResolvedImpl.this, msg);
	}
	
	public void addWarning(String msg) {
		ErrorHandling.addWarning(TypeExprResolvedImpl.this, msg);
	}
	
	public ErrorHandler getErrorHandler() {
		return ErrorHandling.getErrorHandler(TypeExprResolvedImpl.this);
	}
	
	@SuppressWarnings("unused")
	private int zzattr_attrTypeDef_state;
	private @Nullable TypeDef zzattr_attrTypeDef_cache;
	public @Nullable TypeDef attrTypeDef() {
		if (zzattr_attrTypeDef_state == 0) {
			try {
				zzattr_attrTypeDef_state = 1;
				// Same three-state caching as attrTyp. A null result is cached like any other
				// value once the flag is 2.
				zzattr_attrTypeDef_cache = AttrTypeDef.calculate(TypeExprResolvedImpl.this);
				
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
	 * Every lookup starts name resolution from this node. The overloads that take showErrors go to
	 * NameResolution's full methods, and those without it go to the matching Short variants.
	 */
	public @Nullable TypeDef lookupType(String name, boolean showErrors) {
		return NameResolution.lookupType(TypeExprResolvedImpl.this, name, showErrors);
	}
	
	public PackageLink lookupPackage(String name, boolean showErrors) {
		return NameResolution.lookupPackage(TypeExprResolvedImpl.this, name, showErrors);
	}
	
	public NameLink lookupVar(String name, boolean showErrors) {
		return NameResolution.lookupVar(TypeExprResolvedImpl.this, name, showErrors);
	}
	
	public NameLink lookupVarNoConfig(String name, boolean showErrors) {
		return NameResolution.lookupVarNoConfig(TypeExprResolvedImpl.this, name, showErrors);
	}
	
	public NameLink lookupMemberVar(WurstType receiverType, String name, boolean showErrors) {
		return NameResolution.lookupMemberVar(TypeExprResolvedImpl.this, receiverType, name, showErrors);
	}
	
	public com.google.common.collect.ImmutableCollection<FuncLink> lookupFuncs(String name, boolean showErrors) {
		return NameResolution.lookupFuncs(TypeExprResolvedImpl.this, name, showErrors);
	}
	
	public com.google.common.collect.ImmutableCollection<FuncLink> lookupFuncsNoConfig(String name, boolean showErrors) {
		return NameResolution.lookupFuncsNoConfig(TypeExprResolvedImpl.this, name, showErrors);
	}
	
	public com.google.common.collect.ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String name, boolean showErrors) {
		return NameResolution.lookupMemberFuncs(TypeExprResolvedImpl.this, receiverType, name, showErrors);
	}
	
	public @Nullable TypeDef lookupType(String name) {
		return NameResolution.lookupTypeShort(TypeExprResolvedImpl.this, name);
	}
	
	public PackageLink lookupPackage(String name) {
		return NameResolution.lookupPackageShort(TypeExprResolvedImpl.this, name);
	}
	
	public NameLink lookupVar(String name) {
		return NameResolution.lookupVarShort(TypeExprResolvedImpl.this, name);
	}
	
	public NameLink lookupMemberVar(WurstType receiverType, String name) {
		return NameResolution.lookupMemberVarShort(TypeExprResolvedImpl.this, receiverType, name);
	}
	
	public com.google.common.collect.ImmutableCollection<FuncLink> lookupFuncs(String name) {
		return NameResolution.lookupFuncsShort(TypeExprResolvedImpl.this, name);
	}
	
	public com.google.common.collect.ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String name) {
		return NameResolution.lookupMemberFuncsShort(TypeExprResolvedImpl.this, receiverType, name);
	}
	
	public com.google.common.collect.ImmutableCollection<WPackage> attrUsedPackages() {
		return UsedPackages.usedPackages(TypeExprResolvedImpl.this);
	}
	
	public String description() {
		return Description.description(TypeExprResolvedImpl.this);
	}
	
	public String descriptionHtml() {
		return DescriptionHtml.description(TypeExprResolvedImpl.this);
	}
	
	/**
	 * Passed on to SmallHelpers with this node. Nothing here is cached.
	 */
	public boolean isModuleUseTypeArg() {
		return SmallHelpers.isModuleUseTypeArg(TypeExprResolvedImpl.this);
	}
	
	public boolean isSubtreeOf(Element other) {
		return SmallHelpers.isSubtreeOf(TypeExprResolvedImpl.this, other);
	}
	
	@Override
	public void prettyPrint(Spacer spacer, StringBuilder sb, int indent) {
		PrettyPrinter.prettyPrint(TypeExprResolvedImpl.this, spacer, sb, indent);
	}
	  
}
