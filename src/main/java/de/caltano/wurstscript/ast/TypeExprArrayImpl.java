/*
 * Represents an array type expression in the syntax tree: a base type expression plus a size
 * expression object that is always present. Setters and the indexed get/set keep parent links
 * consistent. Index 0 is the base and index 1 is the size, so generic tree walks, replaceBy and
 * copy all see the same two children. Three type attributes are computed lazily, cached and
 * guarded against cyclic evaluation, and clearAttributes invalidates them across the subtree. The
 * other attribute, lookup and printing methods pass this node to static helper classes on every
 * call.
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

class TypeExprArrayImpl implements TypeExprArray {

	/**
	 * Null while the node is detached. setParent only allows a change from null to a node or from
	 * a node back to null.
	 */
	private Element parent;
	private WPos source;
	private TypeExpr base;
	/**
	 * Never null; a missing size is still held as an OptExpr object, so this node always reports
	 * exactly two children.
	 */
	private OptExpr arraySize;

	/**
	 * Creates a new array-type (X[])
	 */
	TypeExprArrayImpl(WPos source, TypeExpr base, OptExpr arraySize) {
		// All three arguments are checked before any field is assigned or any child is
		// re-parented, so a rejected call links nothing. The new node itself starts with no
		// parent.
		if (source == null) {
			throw new IllegalArgumentException("Element source must not be null.");
		}
		if (base == null) {
			throw new IllegalArgumentException("Element base must not be null.");
		}
		if (arraySize == null) {
			throw new IllegalArgumentException("Element arraySize must not be null.");
		}
		this.source = source;
		this.base = base;
		this.arraySize = arraySize;
		base.setParent(this);
		arraySize.setParent(this);
	}


	@Override
	public Element getParent() {
		return parent;
	}
	
	@Override
	public void setParent(Element parent) {
		// A direct move from one parent to another is rejected. For example, a node under parent A
		// given setParent(B) throws; setParent(null) followed by setParent(B) succeeds.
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
		// The slot is found by identity, not structural equality, so an equal-looking sibling is
		// never replaced. If this node is not among the parent's children, nothing changes and no
		// error is raised.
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
	public void setBase(TypeExpr base) {
		if (base == null) {
			throw new IllegalArgumentException();
		}
		// The old child is detached first, so the removed subtree can later be attached elsewhere
		// without tripping the parent check.
		this.base.setParent(null);
		base.setParent(this);
		this.base = base;
	}

	@Override
	public TypeExpr getBase() {
		return this.base;
	}
	@Override
	public void setArraySize(OptExpr arraySize) {
		if (arraySize == null) {
			throw new IllegalArgumentException();
		}
		// Same detach-then-attach order as setBase, for the size slot.
		this.arraySize.setParent(null);
		arraySize.setParent(this);
		this.arraySize = arraySize;
	}

	@Override
	public OptExpr getArraySize() {
		return this.arraySize;
	}
	@Override
	public Element get(int i) {
		// The index order here must match set, forEachElement and size, because replaceBy and
		// generic walkers rely on all of them agreeing.
		switch(i) {
		case 0:
			return base;
		case 1:
			return arraySize;
		default:
			throw new IllegalArgumentException("Index out of range: " + i);
		}
	}

	@Override
	public Element set(int i, Element newElem) {
		switch(i) {
		case 0: {
			Element oldElem = base;
			// A newElem of the wrong node type fails the cast with ClassCastException. The
			// returned old element has already been detached.
			setBase((TypeExpr) newElem);
			return oldElem;
		}
		case 1: {
			Element oldElem = arraySize;
			setArraySize((OptExpr) newElem);
			return oldElem;
		}
		default:
			throw new IllegalArgumentException("Index out of range: " + i);
		}
	}

	@Override
	public void forEachElement(Consumer<? super Element> action) {
		action.accept(base);
		action.accept(arraySize);
	}

	@Override
	public int size() {
		return 2;
	}

	@Override
	public TypeExprArray copy() {
		// The children are deep-copied, but the same source position object is passed along. The
		// copy is built by the constructor, so it starts with no parent.
		TypeExprArray result = new TypeExprArrayImpl(source, base.copy(), arraySize.copy());
		
	return result;
	}

	
	@Override
	public TypeExprArray copyWithRefs() {
		// No references need re-linking in this node, so the result is just the plain copy.
		TypeExprArray res = copy();
		
		return res;
	}

	@Override
	public void clearAttributes() {
		// Children are cleared before this node, so the whole subtree is invalidated in one call.
		base.clearAttributes();
		arraySize.clearAttributes();
		
		clearAttributesLocal();
	}


	@Override
	public void clearAttributesLocal() {

		// Only the state flags are reset. The old values stay in the cache fields, but the next
		// attribute call sees state 0, recomputes and overwrites them.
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
	 * Every match overload, whatever the matcher's interface, dispatches to case_TypeExprArray, so
	 * the concrete kind is reported the same way for each view.
	 */
	@Override
	public <T> T match(TypeRef.Matcher<T> matcher) {
		return matcher.case_TypeExprArray(this);
	}
	
	@Override
	public void match(TypeRef.MatcherVoid matcher) {
		matcher.case_TypeExprArray(this);
	}
	
	@Override
	public <T> T match(AstElementWithSource.Matcher<T> matcher) {
		return matcher.case_TypeExprArray(this);
	}
	
	@Override
	public void match(AstElementWithSource.MatcherVoid matcher) {
		matcher.case_TypeExprArray(this);
	}
	
	@Override
	public <T> T match(Element.Matcher<T> matcher) {
		return matcher.case_TypeExprArray(this);
	}
	
	@Override
	public void match(Element.MatcherVoid matcher) {
		matcher.case_TypeExprArray(this);
	}
	
	@Override
	public <T> T match(TypeExpr.Matcher<T> matcher) {
		return matcher.case_TypeExprArray(this);
	}
	
	@Override
	public void match(TypeExpr.MatcherVoid matcher) {
		matcher.case_TypeExprArray(this);
	}
	
	@Override
	public <T> T match(OptTypeExpr.Matcher<T> matcher) {
		return matcher.case_TypeExprArray(this);
	}
	
	@Override
	public void match(OptTypeExpr.MatcherVoid matcher) {
		matcher.case_TypeExprArray(this);
	}

	
	@Override
	public String toString() {
		return "TypeExprArray(" + source + ", " + base + ", " + arraySize + ")";
	}
	
	@Override
	public boolean structuralEquals(Element e) {
		// The source position is ignored. Two arrays with equal base and size written at different
		// places compare equal, while any non-array element compares unequal.
		if (e instanceof TypeExprArray) {
			TypeExprArray o = (TypeExprArray) e;
			return base.structuralEquals(o.getBase())
					&& arraySize.structuralEquals(o.getArraySize());
		} else {
			return false;
		}
	}	
	
	/**
	 * Cache state for attrTyp: 0 means not computed, 1 means being computed, and 2 means the
	 * cached value is valid.
	 */
	@SuppressWarnings("unused")
	private int zzattr_attrTyp_state;
	private WurstType zzattr_attrTyp_cache;
	public WurstType attrTyp() {
		if (zzattr_attrTyp_state == 0) {
			try {
				// Setting state 1 before the call lets a re-entrant request for the same attribute
				// be detected as a cycle instead of recursing.
				zzattr_attrTyp_state = 1;
				zzattr_attrTyp_cache = AttrTypeExprType.normalizedType(TypeExprArrayImpl.this);
				
			} finally {
				// The finally block drops the state back to 0, so if the computation throws, the
				// state is not left at 1 and a later call retries. The state only reaches 2 after
				// a normal return.
				zzattr_attrTyp_state = 0;
			}
			zzattr_attrTyp_state = 2;
		} else if (zzattr_attrTyp_state == 1) {
			// This branch is reached when computing the normalized type leads back to this
			// attribute on the same node.
			throw new CyclicDependencyError(this, "attrTyp");
		}
		return zzattr_attrTyp_cache;
	}
	
	@SuppressWarnings("unused")
	private int zzattr_attrTypRaw_state;
	private WurstType zzattr_attrTypRaw_cache;
	/**
	 * Same caching scheme as attrTyp, but with its own state and cache, holding the result of
	 * AttrTypeExprType.calculate rather than the normalized type.
	 */
	public WurstType attrTypRaw() {
		if (zzattr_attrTypRaw_state == 0) {
			try {
				zzattr_attrTypRaw_state = 1;
				zzattr_attrTypRaw_cache = AttrTypeExprType.calculate(TypeExprArrayImpl.this);
				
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
	 * Unlike the three cached type attributes, this method and the plain delegating ones after it
	 * recompute their result on every call.
	 */
	public boolean attrIsDynamicContext() {
		return IsDynamicContext.calculate(TypeExprArrayImpl.this);
	}
	
	public @Nullable PackageOrGlobal attrNearestPackage() {
		return AttrNearest.nearestPackage(TypeExprArrayImpl.this);
	}
	
	public @Nullable NamedScope attrNearestNamedScope() {
		return AttrNearest.nearestNamedScope(TypeExprArrayImpl.this);
	}
	
	public @Nullable WScope attrNearestScope() {
		return AttrNearest.nearestScope(TypeExprArrayImpl.this);
	}
	
	public String attrPathDescription() {
		return PathDescription.get(TypeExprArrayImpl.this);
	}
	
	public CompilationUnit attrCompilationUnit() {
		return AttrNearest.nearestCompilationUnit(TypeExprArrayImpl.this);
	}
	
	public @Nullable ClassDef attrNearestClassDef() {
		return AttrNearest.nearestClassDef(TypeExprArrayImpl.this);
	}
	
	public @Nullable ClassOrInterface attrNearestClassOrInterface() {
		return AttrNearest.nearestClassOrInterface(TypeExprArrayImpl.this);
	}
	
	public @Nullable ClassOrModule attrNearestClassOrModule() {
		return AttrNearest.nearestClassOrModule(TypeExprArrayImpl.this);
	}
	
	public @Nullable StructureDef attrNearestStructureDef() {
		return AttrNearest.nearestStructureDef(TypeExprArrayImpl.this);
	}
	
	public @Nullable FunctionImplementation attrNearestFuncDef() {
		return AttrNearest.nearestFuncDef(TypeExprArrayImpl.this);
	}
	
	public @Nullable ExprClosure attrNearestExprClosure() {
		return AttrNearest.nearestExprClosure(TypeExprArrayImpl.this);
	}
	
	public @Nullable ExprStatementsBlock attrNearestExprStatementsBlock() {
		return AttrNearest.nearestExprStatementsBlock(TypeExprArrayImpl.this);
	}
	
	public @Nullable NameDef tryGetNameDef() {
		return AttrNameDef.tryGetNameDef(TypeExprArrayImpl.this);
	}
	
	public WPos attrSource() {
		return AttrPos.getPos(TypeExprArrayImpl.this);
	}
	
	public WPos attrErrorPos() {
		return AttrPos.getErrorPos(TypeExprArrayImpl.this);
	}
	
	public WurstModel getModel() {
		return AttrImportedPackage.getModel(TypeExprArrayImpl.this);
	}
	
	public void addError(String msg) {
		ErrorHandling.addError(TypeExprArrayImpl.this, msg);
	}
	
	public void addWarning(String msg) {
		ErrorHandling.addWarning(TypeExprArrayImpl.this, msg);
	}
	
	public ErrorHandler getErrorHandler() {
		return ErrorHandling.getErrorHandler(TypeExprArrayImpl.this);
	}
	
	@SuppressWarnings("unused")
	private int zzattr_attrTypeDef_state;
	private @Nullable TypeDef zzattr_attrTypeDef_cache;
	/**
	 * A null result is cached as well. Once the state is 2, a null type definition is returned
	 * directly without recomputing.
	 */
	public @Nullable TypeDef attrTypeDef() {
		if (zzattr_attrTypeDef_state == 0) {
			try {
				zzattr_attrTypeDef_state = 1;
				zzattr_attrTypeDef_cache = AttrTypeDef.calculate(TypeExprArrayImpl.this);
				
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
	 * The overloads that take showErrors go to the full NameResolution methods. The shorter
	 * overloads below go to the separate *Short variants.
	 */
	public @Nullable TypeDef lookupType(String name, boolean showErrors) {
		return NameResolution.lookupType(TypeExprArrayImpl.this, name, showErrors);
	}
	
	public PackageLink lookupPackage(String name, boolean showErrors) {
		return NameResolution.lookupPackage(TypeExprArrayImpl.this, name, showErrors);
	}
	
	public NameLink lookupVar(String name, boolean showErrors) {
		return NameResolution.lookupVar(TypeExprArrayImpl.this, name, showErrors);
	}
	
	public NameLink lookupVarNoConfig(String name, boolean showErrors) {
		return NameResolution.lookupVarNoConfig(TypeExprArrayImpl.this, name, showErrors);
	}
	
	public NameLink lookupMemberVar(WurstType receiverType, String name, boolean showErrors) {
		return NameResolution.lookupMemberVar(TypeExprArrayImpl.this, receiverType, name, showErrors);
	}
	
	public com.google.common.collect.ImmutableCollection<FuncLink> lookupFuncs(String name, boolean showErrors) {
		return NameResolution.lookupFuncs(TypeExprArrayImpl.this, name, showErrors);
	}
	
	public com.google.common.collect.ImmutableCollection<FuncLink> lookupFuncsNoConfig(String name, boolean showErrors) {
		return NameResolution.lookupFuncsNoConfig(TypeExprArrayImpl.this, name, showErrors);
	}
	
	public com.google.common.collect.ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String name, boolean showErrors) {
		return NameResolution.lookupMemberFuncs(TypeExprArrayImpl.this, receiverType, name, showErrors);
	}
	
	public @Nullable TypeDef lookupType(String name) {
		return NameResolution.lookupTypeShort(TypeExprArrayImpl.this, name);
	}
	
	public PackageLink lookupPackage(String name) {
		return NameResolution.lookupPackageShort(TypeExprArrayImpl.this, name);
	}
	
	public NameLink lookupVar(String name) {
		return NameResolution.lookupVarShort(TypeExprArrayImpl.this, name);
	}
	
	public NameLink lookupMemberVar(WurstType receiverType, String name) {
		return NameResolution.lookupMemberVarShort(TypeExprArrayImpl.this, receiverType, name);
	}
	
	public com.google.common.collect.ImmutableCollection<FuncLink> lookupFuncs(String name) {
		return NameResolution.lookupFuncsShort(TypeExprArrayImpl.this, name);
	}
	
	public com.google.common.collect.ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String name) {
		return NameResolution.lookupMemberFuncsShort(TypeExprArrayImpl.this, receiverType, name);
	}
	
	public com.google.common.collect.ImmutableCollection<WPackage> attrUsedPackages() {
		return UsedPackages.usedPackages(TypeExprArrayImpl.this);
	}
	
	public String description() {
		return Description.description(TypeExprArrayImpl.this);
	}
	
	public String descriptionHtml() {
		return DescriptionHtml.description(TypeExprArrayImpl.this);
	}
	
	public boolean isModuleUseTypeArg() {
		return SmallHelpers.isModuleUseTypeArg(TypeExprArrayImpl.this);
	}
	
	public boolean isSubtreeOf(Element other) {
		return SmallHelpers.isSubtreeOf(TypeExprArrayImpl.this, other);
	}
	
	@Override
	public void prettyPrint(Spacer spacer, StringBuilder sb, int indent) {
		// Output is appended to the given builder at the given indent level. Nothing is returned.
		PrettyPrinter.prettyPrint(TypeExprArrayImpl.this, spacer, sb, indent);
	}
	  
}
