/*
 * Models a compilation unit as a tree node. It holds a `cuInfo` value plus two children: Jass
 * top-level declarations at index 0 and packages at index 1. The constructor and setters keep the
 * children's parent links in step with the fields, and generic tree code reaches the children
 * through `get`, `set`, `size` and `forEachElement`. Attribute methods hand off to static helpers
 * in the attributes packages. Five of them are memoized behind a state flag that also detects
 * cyclic evaluation, and `clearAttributesLocal` resets those flags so the next call recomputes.
 */
package de.caltano.wurstscript.ast;

import com.google.common.collect.ImmutableCollection;
import com.google.common.collect.ImmutableMultimap;

import de.caltano.immutablecollections.ImmutableList;
import de.caltano.wurstscript.attributes.AttrImportedPackage;
import de.caltano.wurstscript.attributes.AttrNameDef;
import de.caltano.wurstscript.attributes.AttrNearest;
import de.caltano.wurstscript.attributes.AttrPos;
import de.caltano.wurstscript.attributes.ByTypes;
import de.caltano.wurstscript.attributes.CompilationUnitInfo;
import de.caltano.wurstscript.attributes.Description;
import de.caltano.wurstscript.attributes.DescriptionHtml;
import de.caltano.wurstscript.attributes.ErrorHandler;
import de.caltano.wurstscript.attributes.ErrorHandling;
import de.caltano.wurstscript.attributes.GetByType;
import de.caltano.wurstscript.attributes.IsDynamicContext;
import de.caltano.wurstscript.attributes.PathDescription;
import de.caltano.wurstscript.attributes.ReadVariables;
import de.caltano.wurstscript.attributes.SmallHelpers;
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
import de.caltano.wurstscript.parser.WPos;
import de.caltano.wurstscript.types.WurstType;

import java.util.Objects;
import java.util.function.Consumer;

import org.eclipse.jdt.annotation.Nullable;

class CompilationUnitImpl implements CompilationUnit {
	/**
	 * Null until some node attaches this one through `setParent`. `replaceBy` needs it to be
	 * non-null.
	 */
	private Element parent;
	/**
	 * Not a tree child: it is absent from `get` and `size`, it gets no parent link, and `copy`
	 * passes the same object to the new node.
	 */
	private CompilationUnitInfo cuInfo;
	private JassToplevelDeclarations jassDecls;
	private WPackages packages;


	/**
	 * Rejects null for all three arguments, then claims both children by setting their parent to
	 * this node. Because `setParent` refuses to move a child that already has a parent, the
	 * children must be fresh or detached first.
	 */
	CompilationUnitImpl(
			CompilationUnitInfo cuInfo,
			JassToplevelDeclarations jassDecls,
			WPackages packages
	) {
		
		if (cuInfo == null) {
			throw new IllegalArgumentException("Element cuInfo must not be null.");
		}
		if (jassDecls == null) {
			throw new IllegalArgumentException("Element jassDecls must not be null.");
		}
		if (packages == null) {
			throw new IllegalArgumentException("Element packages must not be null.");
		}
		this.cuInfo = cuInfo;
		this.jassDecls = jassDecls;
		this.packages = packages;
		
		jassDecls.setParent(this);
		packages.setParent(this);
	}
	

	@Override
	public Element getParent() {
		return parent;
	}


	@Override
	public void setParent(Element parent) {
		// Only a move from one non-null parent to another is refused. For example, `setParent(a)`
		// then `setParent(b)` throws, while `setParent(a)`, `setParent(null)`, `setParent(b)`
		// succeeds.
		if (parent != null && this.parent != null) {
			throw new Error("Cannot change parent of element " + this.getClass().getSimpleName() + ", "
					+ "as it is already used in another tree."
					+ "Use the copy method to create a new tree or remove the tree from its old parent or set the parent to null before moving the tree. ");
		}
		this.parent = parent;
	}


	@Override
	public void replaceBy(Element other) {
		// Replacing requires a parent, because the swap is done by the parent at this node's
		// index.
		if (parent == null) {
			throw new RuntimeException("Node not attached to tree.");
		}
		// Finds this node in the parent by identity rather than equality, and writes through
		// `parent.set`. For a node like this one, `set` re-links parents through its setter. If no
		// slot holds this node, the method returns without change.
		for (int i = 0; i < parent.size(); i++) {
			if (parent.get(i) == this) {
				parent.set(i, other);
				return;
			}
		}
	}


	@Override
	public void setCuInfo(CompilationUnitInfo cuInfo) {
		// Only the reference is stored; there are no parent links to update, and cached attributes
		// stay as they are until `clearAttributes` runs.
		if (cuInfo == null) {
			throw new IllegalArgumentException();
		}
		this.cuInfo = cuInfo;
	}


	@Override
	public CompilationUnitInfo getCuInfo() {
		return cuInfo;
	}


	@Override
	public void setJassDecls(JassToplevelDeclarations jassDecls) {
		if (jassDecls == null) {
			throw new IllegalArgumentException();
		}
		// Releases the old child first so it can be attached elsewhere later. The new child is
		// attached before the field changes, so if its `setParent` throws, the field still points
		// to the old child.
		this.jassDecls.setParent(null);
		jassDecls.setParent(this);
		this.jassDecls = jassDecls;
	}


	@Override
	public JassToplevelDeclarations getJassDecls() {
		return jassDecls;
	}


	@Override
	public void setPackages(WPackages packages) {
		if (packages == null) {
			throw new IllegalArgumentException();
		}
		// Same order as `setJassDecls`: detach the old child, attach the new one, then store it.
		this.packages.setParent(null);
		packages.setParent(this);
		this.packages = packages;
	}


	@Override
	public WPackages getPackages() {
		return packages;
	}


	@Override
	public Element get(int i) {
		// Index scheme shared with `set`, `size` and `forEachElement`: 0 is `jassDecls`, 1 is
		// `packages`. Any other index throws.
		switch (i) {
		case 0: return jassDecls;
		case 1: return packages;
		}
		throw new IllegalArgumentException("Index out of range: " + i);
	}

	@Override
	public Element set(int i, Element newElem) {
		// The cast fails with `ClassCastException` before anything changes if the element has the
		// wrong node type. The returned old child has already been detached by the setter.
		switch (i) {
		case 0: {
			Element oldElem = jassDecls;
			setJassDecls((JassToplevelDeclarations) newElem);
			return oldElem;
		}
		case 1: {
			Element oldElem = packages;
			setPackages((WPackages) newElem);
			return oldElem;
		}
		}
		throw new IllegalArgumentException("Index out of range: " + i);
	}

	@Override
	public void forEachElement(Consumer<? super Element> action) {
		// Visits the children in index order, 0 then 1.
		action.accept(jassDecls);
		action.accept(packages);
	}

	@Override
	public int size() {
		return 2;
	}

	@Override
	public CompilationUnit copy() {
		// Copies both children through their own `copy`. The constructor then parents the copies
		// to the new node, which itself has no parent, so it can be attached anywhere.
		CompilationUnit result = new CompilationUnitImpl(cuInfo, jassDecls.copy(), packages.copy());
		return result;
	}


	@Override
	public CompilationUnit copyWithRefs() {
		// At this level this does the same as `copy`.
		CompilationUnit res = copy();
		return res;
	}

	@Override
	public void clearAttributes() {
		// Clears the whole subtree: both children first, then this node's own caches.
		jassDecls.clearAttributes();
		packages.clearAttributes();
		clearAttributesLocal();
	}

	@Override
	public void clearAttributesLocal() {
		// State 0 means "not computed", so each memoized attribute below recomputes on its next
		// call. The old cached value stays in its field until that call overwrites it.
		zzattr_attrReadVariables_state = 0;
		zzattr_attrNextScope_state = 0;
		zzattr_attrGetByType_state = 0;
		zzattr_attrNameLinks_state = 0;
		zzattr_attrTypeNameLinks_state = 0;
	}

	@Override
	public void accept(Element.Visitor v) {
		v.visit(this);
	}
	
	/**
	 * Every `match` overload below calls `case_CompilationUnit`, whichever variant family
	 * (`HasReadVariables`, `WScope`, `PackageOrGlobal`, `Element`) the matcher belongs to.
	 */
	@Override
	public <T> T match(HasReadVariables.Matcher<T> matcher) {
		return matcher.case_CompilationUnit(this);
	}


	@Override
	public void match(HasReadVariables.MatcherVoid matcher) {
		matcher.case_CompilationUnit(this);
	}

	@Override
	public <T> T match(WScope.Matcher<T> matcher) {
		return matcher.case_CompilationUnit(this);
	}


	@Override
	public void match(WScope.MatcherVoid matcher) {
		matcher.case_CompilationUnit(this);
	}

	@Override
	public <T> T match(PackageOrGlobal.Matcher<T> matcher) {
		return matcher.case_CompilationUnit(this);
	}


	@Override
	public void match(PackageOrGlobal.MatcherVoid matcher) {
		matcher.case_CompilationUnit(this);
	}

	@Override
	public <T> T match(Element.Matcher<T> matcher) {
		return matcher.case_CompilationUnit(this);
	}


	@Override
	public void match(Element.MatcherVoid matcher) {
		matcher.case_CompilationUnit(this);
	}

	@Override
	public String toString() {
		// Shows `cuInfo` and both children through their own `toString`.
		return "CompilationUnit(" + cuInfo + ", " + jassDecls + ", " + packages + ")";
	}
	
	@Override
	public boolean structuralEquals(Element e) {
		// A non-`CompilationUnit` argument, including null, yields false. `cuInfo` is compared
		// with null-safe `Objects.equals` and the children by recursive `structuralEquals`; the
		// parent is not compared.
		if (e instanceof CompilationUnit) {
			CompilationUnit o = (CompilationUnit) e;
			return Objects.equals(cuInfo, o.getCuInfo()) && jassDecls.structuralEquals(o.getJassDecls()) && packages.structuralEquals(o.getPackages());
		}
		return false;
	}
	
	/**
	 * Cache state: 0 means not computed, 1 means calculation in progress, 2 means the cached value
	 * is valid.
	 */
	private int zzattr_attrReadVariables_state = 0;
	private ImmutableList<NameDef> zzattr_attrReadVariables_cache;
	@Override
	public ImmutableList<NameDef> attrReadVariables() {
		// While the calculation runs the state is 1, so a re-entrant call from inside
		// `ReadVariables.calculate` on this node throws `CyclicDependencyError`. The `finally`
		// block puts the state back to 0, so if the calculation throws, the next call retries.
		// Only a normal return reaches the step that sets 2.
		if (zzattr_attrReadVariables_state == 0) {
			try {
				zzattr_attrReadVariables_state = 1;
				zzattr_attrReadVariables_cache = ReadVariables.calculate(this);
			} finally {
				zzattr_attrReadVariables_state = 0;
			}
			zzattr_attrReadVariables_state = 2;
		} else if (zzattr_attrReadVariables_state == 1) {
			throw new CyclicDependencyError(this, "attrReadVariables");
		}
		return this.zzattr_attrReadVariables_cache;
	}

	@Override
	public boolean attrIsDynamicContext() {
		// Not cached: each call recomputes through the helper.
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
	 * Same memoization and cycle check as `attrReadVariables`, applied to `AttrNearest.nextScope`.
	 */
	private int zzattr_attrNextScope_state = 0;
	private @Nullable WScope zzattr_attrNextScope_cache;
	@Override
	public @Nullable WScope attrNextScope() {
		if (zzattr_attrNextScope_state == 0) {
			try {
				zzattr_attrNextScope_state = 1;
				zzattr_attrNextScope_cache = AttrNearest.nextScope(this);
			} finally {
				zzattr_attrNextScope_state = 0;
			}
			zzattr_attrNextScope_state = 2;
		} else if (zzattr_attrNextScope_state == 1) {
			throw new CyclicDependencyError(this, "attrNextScope");
		}
		return this.zzattr_attrNextScope_cache;
	}

	@Override
	public String attrPathDescription() {
		return PathDescription.get(this);
	}

	@Override
	public CompilationUnit attrCompilationUnit() {
		// Delegates like the other `attrNearest` methods; this node is passed in as the starting
		// point.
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

	/**
	 * Same state-flag memoization as above, applied to `GetByType.calculate`.
	 */
	private int zzattr_attrGetByType_state = 0;
	private ByTypes  zzattr_attrGetByType_cache;
	@Override
	public ByTypes attrGetByType() {
		if (zzattr_attrGetByType_state == 0) {
			try {
				zzattr_attrGetByType_state = 1;
				zzattr_attrGetByType_cache = GetByType.calculate(this);
			} finally {
				zzattr_attrGetByType_state = 0;
			}
			zzattr_attrGetByType_state = 2;
		} else if (zzattr_attrGetByType_state == 1) {
			throw new CyclicDependencyError(this, "attrGetByType");
		}
		return this.zzattr_attrGetByType_cache;
	}

	@Override
	public void addError(String msg) {
		// Errors and warnings are routed through `ErrorHandling` with this node as the location.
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
	 * Memoized like the attributes above; the cached map is the result of `NameLinks.calculate` on
	 * this node.
	 */
	private int zzattr_attrNameLinks_state = 0;
	private ImmutableMultimap<String, DefLink>  zzattr_attrNameLinks_cache;
	@Override
	public ImmutableMultimap<String, DefLink> attrNameLinks() {
		if (zzattr_attrNameLinks_state == 0) {
			try {
				zzattr_attrNameLinks_state = 1;
				zzattr_attrNameLinks_cache = NameLinks.calculate(this);
			} finally {
				zzattr_attrNameLinks_state = 0;
			}
			zzattr_attrNameLinks_state = 2;
		} else if (zzattr_attrNameLinks_state == 1) {
			throw new CyclicDependencyError(this, "attrNameLinks");
		}
		return this.zzattr_attrNameLinks_cache;
	}

	/**
	 * Memoized like the attributes above; the cached map is the result of
	 * `TypeNameLinks.calculate` on this node.
	 */
	private int zzattr_attrTypeNameLinks_state = 0;
	private ImmutableMultimap<String, TypeLink>  zzattr_attrTypeNameLinks_cache;
	@Override
	public ImmutableMultimap<String, TypeLink> attrTypeNameLinks() {
		if (zzattr_attrTypeNameLinks_state == 0) {
			try {
				zzattr_attrTypeNameLinks_state = 1;
				zzattr_attrTypeNameLinks_cache = TypeNameLinks.calculate(this);
			} finally {
				zzattr_attrTypeNameLinks_state = 0;
			}
			zzattr_attrTypeNameLinks_state = 2;
		} else if (zzattr_attrTypeNameLinks_state == 1) {
			throw new CyclicDependencyError(this, "attrTypeNameLinks");
		}
		return this.zzattr_attrTypeNameLinks_cache;
	}

	@Override
	public @Nullable TypeDef lookupType(String name, boolean showErrors) {
		// Each lookup passes this node as the starting point to `NameResolution`, along with the
		// `showErrors` flag.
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
		// The overloads without a flag call the matching `...Short` variants of `NameResolution`
		// instead.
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
	public ImmutableCollection<WPackage> attrUsedPackages() {
		// Not cached: each call recomputes the used packages.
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
		// Appends this node's printed form into the caller's `StringBuilder` at the given indent
		// rather than returning a string.
		PrettyPrinter.prettyPrint(this, spacer, sb, indent);
	}

}
