/*
 * Represents a simple type expression in the syntax tree as a source position, an optional scope
 * type, a type name and a type-argument list. The scope type and the argument list are the only
 * child elements: the constructor and setters claim them through setParent, and get, set, size and
 * forEachElement expose them as indexes 0 and 1. The attributes attrTyp, attrTypRaw and
 * attrTypeDef are computed once, cached, and guarded against cycles until clearAttributes resets
 * them. Every other attribute, lookup and printing method forwards to a static helper class on
 * each call.
 */
package de.caltano.wurstscript.ast;

import com.google.common.collect.ImmutableCollection;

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

import java.util.Objects;
import java.util.function.Consumer;

import org.eclipse.jdt.annotation.Nullable;

/**
 * Defines the implementation for the TypeExprSimple interface
 */
class TypeExprSimpleImpl implements TypeExprSimple {

	/**
	 * Stays null until a containing element claims this node through setParent; replaceBy depends
	 * on it.
	 */
	private Element parent;
	private WPos source;
	private OptTypeExpr scopeType;
	private String typeName;
	private TypeExprList typeArgs;

	/**
	 * Every argument must be non-null. Both children are attached to this node here, so a child
	 * that already has a parent makes setParent throw. Pass fresh or copied subtrees.
	 */
	TypeExprSimpleImpl(WPos source, OptTypeExpr scopeType, String typeName, TypeExprList typeArgs) {
		if (source == null) {
			throw new IllegalArgumentException("Element source must not be null.");
		}
		if (scopeType == null) {
			throw new IllegalArgumentException("Element scopeType must not be null.");
		}
		if (typeName == null) {
			throw new IllegalArgumentException("Element typeName must not be null.");
		}
		if (typeArgs == null) {
			throw new IllegalArgumentException("Element typeArgs must not be null.");
		}
		this.source = source;
		this.scopeType = scopeType;
		this.typeName = typeName;
		this.typeArgs = typeArgs;
		scopeType.setParent(this);
		typeArgs.setParent(this);
	}

	@Override
	public Element getParent() {
		return parent;
	}

	@Override
	public void setParent(Element parent) {
		// Setting a parent succeeds only while none is set, but setting null always succeeds. A
		// node therefore must be detached before it can move to another tree.
		if (parent != null && this.parent != null) {
			throw new Error("Cannot change parent of element " + this.getClass().getSimpleName() + ", as it is already used in another tree." +
			"Use the copy method to create a new tree or remove the tree from its old parent or set the parent to null before moving the tree. ");
		}
		this.parent = parent;
	}
	
	@Override
	public void replaceBy(Element other) {
		// Finds this node among the parent's children by identity, not structural equality. It
		// then lets the parent's set swap in the replacement, which also updates parent links. If
		// the node is not found, nothing changes.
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
	public void setScopeType(OptTypeExpr scopeType) {
		if (scopeType == null) {
			throw new IllegalArgumentException();
		}
		// The old child is detached before the new one is attached. Passing the current child
		// again therefore succeeds instead of tripping the single-parent check.
		this.scopeType.setParent(null);
		scopeType.setParent(this);
		this.scopeType = scopeType;
	}

	@Override
	public OptTypeExpr getScopeType() {
		return scopeType;
	}

	@Override
	public void setTypeName(String typeName) {
		if (typeName == null) {
			throw new IllegalArgumentException();
		}
		// The name is plain data, not a child, so no parent links change. Cached attributes are
		// not reset here, so call clearAttributes after a change.
		this.typeName = typeName;
	}

	@Override
	public String getTypeName() {
		return typeName;
	}

	@Override
	public void setTypeArgs(TypeExprList typeArgs) {
		if (typeArgs == null) {
			throw new IllegalArgumentException();
		}
		this.typeArgs.setParent(null);
		typeArgs.setParent(this);
		this.typeArgs = typeArgs;
	}

	@Override
	public TypeExprList getTypeArgs() {
		return typeArgs;
	}
	
	@Override
	public Element get(int i) {
		// Index 0 is the scope type and index 1 is the argument list, in the same order as
		// forEachElement. Any other index throws, matching size() of 2.
		switch (i) {
			case 0:
				return scopeType;
			case 1:
				return typeArgs;
			default:
				throw new IllegalArgumentException("Index out of range: " + i);
		}
	}
	
	@Override
	public Element set(int i, Element newElem) {
		// Returns the replaced child, which the setter has already detached. A new element of the
		// wrong type fails the cast with ClassCastException.
		switch (i) {
			case 0: {
				Element oldElem = scopeType;
				setScopeType((OptTypeExpr) newElem);
				return oldElem;
			}
			case 1: {
				Element oldElem = typeArgs;
				setTypeArgs((TypeExprList) newElem);
				return oldElem;
			}
			default:
				throw new IllegalArgumentException("Index out of range: " + i);
		}
	}

	@Override
	public void forEachElement(Consumer<? super Element> action) {
		action.accept(scopeType);
		action.accept(typeArgs);
	}

	@Override
	public int size() {
		return 2;
	}

	@Override
	public TypeExprSimple copy() {
		// Deep-copies both children but passes the same source reference and name string. The copy
		// has no parent and starts with empty attribute caches.
		TypeExprSimple result = new TypeExprSimpleImpl(source, scopeType.copy(), typeName, typeArgs.copy());
		return result;
	}
	
	@Override
	public TypeExprSimple copyWithRefs() {
		// With no references to rewire, this gives the same result as copy().
		TypeExprSimple res = copy();
		return  res;
	}

	@Override
	public void clearAttributes () {
		// Clears the whole subtree, children first and then this node.
		scopeType.clearAttributes();
		typeArgs.clearAttributes();
			clearAttributesLocal();
	}

	@Override
	public void clearAttributesLocal () {
		// Resetting each state to 0 makes the next access recompute. The old cached value is left
		// in place until that recomputation overwrites it.
		zzattr_attrTyp_state = 0;
		zzattr_attrTypRaw_state = 0;
		zzattr_attrTypeDef_state = 0;
	}

	

	@Override
	public void accept(Element.Visitor v) {
		v.visit(this);
	}

	@Override
	public <T> T match(AstElementWithTypeArgs.Matcher<T> matcher) {
		// Each match overload sends this node to its own case_TypeExprSimple handler, whichever
		// interface's matcher is passed.
		return matcher.case_TypeExprSimple(this);
	}

	@Override
	public void match(AstElementWithTypeArgs.MatcherVoid matcher) {
		matcher.case_TypeExprSimple(this);
	}

	@Override
	public <T> T match(HasTypeArgs.Matcher<T> matcher) {
		return matcher.case_TypeExprSimple(this);
	}

	@Override
	public void match(HasTypeArgs.MatcherVoid matcher) {
		matcher.case_TypeExprSimple(this);
	}

	@Override
	public <T> T match(Element.Matcher<T> matcher) {
		return matcher.case_TypeExprSimple(this);
	}

	@Override
	public void match(Element.MatcherVoid matcher) {
		matcher.case_TypeExprSimple(this);
	}

	@Override
	public <T> T match(TypeExpr.Matcher<T> matcher) {
		return matcher.case_TypeExprSimple(this);
	}

	@Override
	public void match(TypeExpr.MatcherVoid matcher) {
		matcher.case_TypeExprSimple(this);
	}

	@Override
	public <T> T match(TypeRef.Matcher<T> matcher) {
		return matcher.case_TypeExprSimple(this);
	}

	@Override
	public void match(TypeRef.MatcherVoid matcher) {
		matcher.case_TypeExprSimple(this);
	}

	@Override
	public <T> T match(AstElementWithSource.Matcher<T> matcher) {
		return matcher.case_TypeExprSimple(this);
	}

	@Override
	public void match(AstElementWithSource.MatcherVoid matcher) {
		matcher.case_TypeExprSimple(this);
	}

	@Override
	public <T> T match(OptTypeExpr.Matcher<T> matcher) {
		return matcher.case_TypeExprSimple(this);
	}

	@Override
	public void match(OptTypeExpr.MatcherVoid matcher) {
		matcher.case_TypeExprSimple(this);
	}

	@Override
	public String toString() {
		// Lists all four fields, so unlike structuralEquals it also shows the source position.
		return "TypeExprSimple(" + source + ", " + scopeType + ", " + typeName + ", " + typeArgs + ")";
	}

	@Override
	public boolean structuralEquals(Element e) {
		if (e instanceof TypeExprSimple) {
			TypeExprSimple o = (TypeExprSimple) e;
			// Compares the children structurally and the name with equals. Source position and
			// parent are ignored, so copies from different places compare equal. Any element that
			// is not a TypeExprSimple gives false.
			return (scopeType.structuralEquals(o.getScopeType()))
				&& (Objects.equals(typeName, o.getTypeName()))
				&& (typeArgs.structuralEquals(o.getTypeArgs()));
		}
		return false;
	}

	/**
	 * 0 means not computed, 1 means computing now, and 2 means the cache holds the result.
	 */
	private int zzattr_attrTyp_state = 0;
	private de.caltano.wurstscript.types.WurstType zzattr_attrTyp_cache;

	@Override
	public de.caltano.wurstscript.types.WurstType attrTyp() {
		// On the first call the state goes 0 → 1 and the value is computed, then the finally block
		// sets 0 and the state becomes 2. If the computation throws, the state stays 0, so a later
		// call retries. A call that re-enters while the state is 1 throws CyclicDependencyError.
		// Later calls return the cache.
		if (zzattr_attrTyp_state == 0) {
			try {
			zzattr_attrTyp_state = 1;
			this.zzattr_attrTyp_cache = AttrTypeExprType.normalizedType(this);
			} finally {
			zzattr_attrTyp_state = 0;
			}
			zzattr_attrTyp_state = 2;
		} else if (zzattr_attrTyp_state == 1) {
			throw new CyclicDependencyError(this, "attrTyp");
		}
		return this.zzattr_attrTyp_cache;
	}

	private int zzattr_attrTypRaw_state = 0;
	private de.caltano.wurstscript.types.WurstType zzattr_attrTypRaw_cache;

	@Override
	public de.caltano.wurstscript.types.WurstType attrTypRaw() {
		if (zzattr_attrTypRaw_state == 0) {
			try {
			zzattr_attrTypRaw_state = 1;
			// The raw type comes from calculate, while attrTyp uses normalizedType. The two are
			// cached separately under the same three-state scheme.
			this.zzattr_attrTypRaw_cache = AttrTypeExprType.calculate(this);
			} finally {
			zzattr_attrTypRaw_state = 0;
			}
			zzattr_attrTypRaw_state = 2;
		} else if (zzattr_attrTypRaw_state == 1) {
			throw new CyclicDependencyError(this, "attrTypRaw");
		}
		return this.zzattr_attrTypRaw_cache;
	}

	@Override
	public boolean attrIsDynamicContext() {
		// Not cached, so the helper runs again on every call, and its result follows the node's
		// current place in the tree.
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

	/**
	 * The cache may hold null. Once the state is 2, a null result is returned as-is and not
	 * recomputed.
	 */
	private int zzattr_attrTypeDef_state = 0;
	private @Nullable TypeDef zzattr_attrTypeDef_cache;

	@Override
	public @Nullable TypeDef attrTypeDef() {
		if (zzattr_attrTypeDef_state == 0) {
			try {
			zzattr_attrTypeDef_state = 1;
			this.zzattr_attrTypeDef_cache = AttrTypeDef.calculate(this);
			} finally {
			zzattr_attrTypeDef_state = 0;
			}
			zzattr_attrTypeDef_state = 2;
		} else if (zzattr_attrTypeDef_state == 1) {
			throw new CyclicDependencyError(this, "attrTypeDef");
		}
		return this.zzattr_attrTypeDef_cache;
	}

	@Override
	public @Nullable TypeDef lookupType(String name, boolean showErrors) {
		// Each lookup passes this node as the starting point, so results depend on where it sits
		// in the tree. The overloads without showErrors call the separate Short variants.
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
	public NameLink lookupMemberVar(de.caltano.wurstscript.types.WurstType receiverType, String name, boolean showErrors) {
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
	public ImmutableCollection<FuncLink> lookupMemberFuncs(de.caltano.wurstscript.types.WurstType receiverType, String name, boolean showErrors) {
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
	public NameLink lookupMemberVar(de.caltano.wurstscript.types.WurstType receiverType, String name) {
		return NameResolution.lookupMemberVarShort(this, receiverType, name);
	}

	@Override
	public ImmutableCollection<FuncLink> lookupFuncs(String name) {
		return NameResolution.lookupFuncsShort(this, name);
	}

	@Override
	public ImmutableCollection<FuncLink> lookupMemberFuncs(de.caltano.wurstscript.types.WurstType receiverType, String name) {
		return NameResolution.lookupMemberFuncsShort(this, receiverType, name);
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
	public boolean  isModuleUseTypeArg() {
		return SmallHelpers.isModuleUseTypeArg(this);
	}

	@Override
	public boolean  isSubtreeOf(Element other) {
		return SmallHelpers.isSubtreeOf(this, other);
	}

	@Override
	public void prettyPrint(Spacer spacer, StringBuilder sb, int indent) {
		// Writes this node into the given builder at the given indent level.
		PrettyPrinter.prettyPrint(this, spacer, sb, indent);
	}

}
