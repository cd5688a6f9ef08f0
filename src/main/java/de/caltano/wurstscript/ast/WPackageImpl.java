/*
 * Represents a package declaration as a syntax-tree node with four children: modifiers, a name
 * identifier, imports and the contained entities. Setters and the constructor keep parent links
 * consistent, so a child belongs to at most one tree at a time. Index-based access (get, set,
 * size) lets generic tree code walk and replace children without knowing the concrete type. Some
 * derived attributes are computed once, cached, and guarded against cyclic recomputation until
 * clearAttributes resets them. The remaining attributes, lookups and matcher methods delegate to
 * helper classes on every call.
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
import de.caltano.wurstscript.attributes.CofigActualDef;
import de.caltano.wurstscript.attributes.Description;
import de.caltano.wurstscript.attributes.DescriptionHtml;
import de.caltano.wurstscript.attributes.ErrorHandler;
import de.caltano.wurstscript.attributes.ErrorHandling;
import de.caltano.wurstscript.attributes.HasAnnotation;
import de.caltano.wurstscript.attributes.InitOrder;
import de.caltano.wurstscript.attributes.IsDynamicContext;
import de.caltano.wurstscript.attributes.ModifiersHelper;
import de.caltano.wurstscript.attributes.PathDescription;
import de.caltano.wurstscript.attributes.ReadVariables;
import de.caltano.wurstscript.attributes.SmallHelpers;
import de.caltano.wurstscript.attributes.UsedPackages;
import de.caltano.wurstscript.attributes.names.DefLink;
import de.caltano.wurstscript.attributes.names.Exports;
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
import de.caltano.wurstscript.translation.imtranslation.ImTranslator;
import de.caltano.wurstscript.translation.imtranslation.TLDTranslation;
import de.caltano.wurstscript.types.WurstType;

import java.util.function.Consumer;

import org.eclipse.jdt.annotation.Nullable;

/**
 * Package-private node class; it is created only through code in this package, and callers outside
 * see it only through the WPackage interface.
 */
class WPackageImpl implements WPackage {

	/**
	 * Parent node in the tree, or null while this package is detached; it is written by setParent,
	 * which a parent calls when it adopts this node.
	 */
	private @Nullable Element parent;
	/**
	 * Source position of the declaration. It is not a child: it gets no parent link, copy shares
	 * it by reference, and structuralEquals ignores it.
	 */
	private WPos source;
	private Modifiers modifiers;
	private Identifier nameId;
	private WImports imports;
	private WEntities elements;

	/**
	 * All five arguments are checked before any field is set, so a null argument leaves no
	 * half-built node. Each child's setParent then claims the child for this node, and that call
	 * throws if the child is already attached to another tree.
	 */
	WPackageImpl(WPos source,  Modifiers modifiers,  Identifier nameId,  WImports imports,  WEntities elements) {
		if (source == null) {
			throw new IllegalArgumentException("Element source must not be null.");
		}
		if (modifiers == null) {
			throw new IllegalArgumentException("Element modifiers must not be null.");
		}
		if (nameId == null) {
			throw new IllegalArgumentException("Element nameId must not be null.");
		}
		if (imports == null) {
			throw new IllegalArgumentException("Element imports must not be null.");
		}
		if (elements == null) {
			throw new IllegalArgumentException("Element elements must not be null.");
		}
		this.source = source;
		this.modifiers = modifiers;
		this.nameId = nameId;
		this.imports = imports;
		this.elements = elements;

		modifiers.setParent(this);
		nameId.setParent(this);
		imports.setParent(this);
		elements.setParent(this);

	}

	@Override
	public Element getParent() {
		return this.parent;
	}

	@Override
	public void setParent(Element parent) {
		// Attaching is allowed only when the node has no parent, and detaching by passing null is
		// always allowed. Calling setParent twice with a non-null parent throws an Error even if
		// it is the same parent, so a node must be detached first before it can be moved.
		if (parent != null && this.parent != null) {
			throw new Error("Cannot change parent of element " + this.getClass().getSimpleName() + ", as it is already used in another tree." 
				+ "Use the copy method to create a new tree or remove the tree from its old parent or set the parent to null before moving the tree. ");
		}
		this.parent = parent;
	}

	@Override
	public void replaceBy(Element other) {
		// A detached node has no slot to replace, so the call fails instead of doing nothing
		// silently.
		if (parent == null) {
			throw new RuntimeException("Node not attached to tree.");
		}
		// The parent's children are searched by identity, not structural equality, so a
		// structurally equal sibling is never replaced by mistake. If this node is not found, the
		// loop ends and nothing changes.
		for (int i = 0; i < parent.size();i++) {
			if (parent.get(i) == this) {
				// The parent's set performs the swap; for a node like this one, that detaches this
				// node and attaches the replacement.
				parent.set(i,  other);
				return;
			}
		}
	}

	@Override
	public void setSource(WPos source) {
		// Source is required non-null, matching the constructor's check, because attrSource and
		// error reporting rely on a position.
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
	public void setModifiers(Modifiers modifiers) {
		if (modifiers == null) {
			throw new IllegalArgumentException();
		}
		// The old child is detached before the new one is attached, so the replaced child can be
		// reused in another tree. The new child must be unattached, otherwise its setParent
		// throws.
		this.modifiers.setParent(null);
		modifiers.setParent(this);
		this.modifiers = modifiers;
	}

	@Override
	public Modifiers getModifiers() {
		return this.modifiers;
	}

	@Override
	public void setNameId(Identifier nameId) {
		if (nameId == null) {
			throw new IllegalArgumentException();
		}
		// Same detach-then-attach order as setModifiers, applied to the name identifier.
		this.nameId.setParent(null);
		nameId.setParent(this);
		this.nameId = nameId;
	}

	@Override
	public Identifier getNameId() {
		return this.nameId;
	}

	@Override
	public void setImports(WImports imports) {
		if (imports == null) {
			throw new IllegalArgumentException();
		}
		// Same detach-then-attach order, applied to the imports list.
		this.imports.setParent(null);
		imports.setParent(this);
		this.imports = imports;
	}

	@Override
	public WImports getImports() {
		return this.imports;
	}

	@Override
	public void setElements(WEntities elements) {
		if (elements == null) {
			throw new IllegalArgumentException();
		}
		// Same detach-then-attach order, applied to the entity list that holds the package body.
		this.elements.setParent(null);
		elements.setParent(this);
		this.elements = elements;
	}

	@Override
	public WEntities getElements() {
		return this.elements;
	}

	@Override
	public Element get(int i) {
		// Fixed child order: 0 is modifiers, 1 is nameId, 2 is imports and 3 is elements. set,
		// forEachElement, size and toString use the same order, so indices stay consistent for
		// generic traversal. For example, get(3) returns the entities, and get(4) throws.
		switch (i) {
		case 0:
			return this.modifiers;
		case 1:
			return this.nameId;
		case 2:
			return this.imports;
		case 3:
			return this.elements;
		default:
			throw new IllegalArgumentException("Index out of range: " + i);
		}
	}

	@Override
	public Element set(int i,  Element newElem) {
		// The new element is cast to the slot's type, so passing an Identifier for index 0 throws
		// ClassCastException before any parent link changes. The returned old child has already
		// been detached by the setter.
		switch (i) {
		case 0: {
			Element oldElem = this.modifiers;
			setModifiers((Modifiers) newElem);;
			return oldElem;
			}
		case 1: {
			Element oldElem = this.nameId;
			setNameId((Identifier) newElem);;
			return oldElem;
			}
		case 2: {
			Element oldElem = this.imports;
			setImports((WImports) newElem);;
			return oldElem;
			}
		case 3: {
			Element oldElem = this.elements;
			setElements((WEntities) newElem);;
			return oldElem;
			}
		default:
			throw new IllegalArgumentException("Index out of range: " + i);
		}
	}

	@Override
	public void forEachElement( Consumer<? super Element> action) {
		// Visits the children in index order 0 to 3; the source position is not visited because it
		// is not an element.
		action.accept(this.modifiers);
		action.accept(this.nameId);
		action.accept(this.imports);
		action.accept(this.elements);
	}

	@Override
	public int size() {
		// Always four, matching the valid indices 0 to 3 of get and set.
		return 4;
	}

	@Override
	public WPackage copy() {
		// Children are deep-copied, so the copy owns fresh subtrees and passing them to the
		// constructor does not collide with this node's parent links. The source position is
		// shared. The new node has no parent, and all its attribute caches start uncomputed.
		WPackage result = new WPackageImpl(source, modifiers.copy(), nameId.copy(), imports.copy(), elements.copy());
		return result;
	}
	@Override
	public WPackage copyWithRefs() {
		// For this node type, copying with references does nothing beyond a plain copy.
		WPackage res = copy();
		return res;
	}

	@Override
	public void clearAttributes() {
		// Clears the whole subtree first, then this node's own caches, so the next attribute query
		// anywhere below recomputes against the current tree.
		modifiers.clearAttributes();
		nameId.clearAttributes();
		imports.clearAttributes();
		elements.clearAttributes();

		clearAttributesLocal();
	}

	@Override
	public void clearAttributesLocal() {
		// Resetting each state to 0 makes the next call recompute. The old cache value is left in
		// place but is overwritten on recompute, because the value is only returned after state
		// reaches 2. Attributes without a state field are recomputed on every call anyway.
		zzattr_attrReadVariables_state = 0;
		zzattr_attrTyp_state = 0;
		zzattr_attrNextScope_state = 0;
		zzattr_attrConfigActualNameDef_state = 0;
		zzattr_attrNameLinks_state = 0;
		zzattr_attrTypeNameLinks_state = 0;
		zzattr_attrExportedNameLinks_state = 0;
		zzattr_attrExportedTypeNameLinks_state = 0;
		zzattr_attrImportedPackagesTransitive_state = 0;
		zzattr_attrInitDependencies_state = 0;
		zzattr_attrInitDependenciesTransitive_state = 0;
	}

	@Override
	public void accept(Element.Visitor v) {
		v.visit(this);
	}

	@Override
	public <T> T match(HasModifier.Matcher<T> matcher) {
		return matcher.case_WPackage(this);
	}

	@Override
	public void match(HasModifier.MatcherVoid matcher) {
		matcher.case_WPackage(this);
	}

	@Override
	public <T> T match(HasReadVariables.Matcher<T> matcher) {
		return matcher.case_WPackage(this);
	}

	@Override
	public void match(HasReadVariables.MatcherVoid matcher) {
		matcher.case_WPackage(this);
	}

	@Override
	public <T> T match(Documentable.Matcher<T> matcher) {
		return matcher.case_WPackage(this);
	}

	@Override
	public void match(Documentable.MatcherVoid matcher) {
		matcher.case_WPackage(this);
	}

	@Override
	public <T> T match(NamedScope.Matcher<T> matcher) {
		return matcher.case_WPackage(this);
	}

	@Override
	public void match(NamedScope.MatcherVoid matcher) {
		matcher.case_WPackage(this);
	}

	@Override
	public <T> T match(WScope.Matcher<T> matcher) {
		return matcher.case_WPackage(this);
	}

	@Override
	public void match(WScope.MatcherVoid matcher) {
		matcher.case_WPackage(this);
	}

	@Override
	public <T> T match(PackageOrGlobal.Matcher<T> matcher) {
		return matcher.case_WPackage(this);
	}

	@Override
	public void match(PackageOrGlobal.MatcherVoid matcher) {
		matcher.case_WPackage(this);
	}

	@Override
	public <T> T match(Element.Matcher<T> matcher) {
		return matcher.case_WPackage(this);
	}

	@Override
	public void match(Element.MatcherVoid matcher) {
		matcher.case_WPackage(this);
	}

	@Override
	public <T> T match(TopLevelDeclaration.Matcher<T> matcher) {
		return matcher.case_WPackage(this);
	}

	@Override
	public void match(TopLevelDeclaration.MatcherVoid matcher) {
		matcher.case_WPackage(this);
	}

	@Override
	public <T> T match(NameDef.Matcher<T> matcher) {
		return matcher.case_WPackage(this);
	}

	@Override
	public void match(NameDef.MatcherVoid matcher) {
		matcher.case_WPackage(this);
	}

	@Override
	public <T> T match(AstElementWithSource.Matcher<T> matcher) {
		return matcher.case_WPackage(this);
	}

	@Override
	public void match(AstElementWithSource.MatcherVoid matcher) {
		matcher.case_WPackage(this);
	}

	@Override
	public <T> T match(AstElementWithNameId.Matcher<T> matcher) {
		return matcher.case_WPackage(this);
	}

	@Override
	public void match(AstElementWithNameId.MatcherVoid matcher) {
		matcher.case_WPackage(this);
	}

	@Override
	public String toString() {
		// Prints the source position and all four children in index order; the parent is left out,
		// which avoids walking back up the tree.
		return "WPackage(" + this.source + ", " + this.modifiers + ", " + this.nameId + ", " + this.imports + ", " + this.elements + ")";
	}

	@Override
	public boolean structuralEquals(Element e) {
		// Compares only the four children, recursively. Two packages parsed from different places
		// with identical content are therefore equal, while any non-package element gives false.
		if (e instanceof WPackage) {
			WPackage o = (WPackage) e;
			return this.modifiers.structuralEquals(o.getModifiers())
				&& this.nameId.structuralEquals(o.getNameId())
				&& this.imports.structuralEquals(o.getImports())
				&& this.elements.structuralEquals(o.getElements());
		} else {
			return false;
		}
	}


	/**
	 * Cache state: 0 means not computed, 1 means computation in progress, and 2 means the cached
	 * value is valid. The same scheme backs every cached attribute in this class.
	 */
	private int zzattr_attrReadVariables_state = 0;
	private @Nullable ImmutableList<NameDef> zzattr_attrReadVariables_cache;
	@Override
	public ImmutableList<NameDef> attrReadVariables() {
		// Example: the first call moves state from 0 to 1 and runs the calculation. The finally
		// block sets it back to 0, and only after a normal return is it set to 2. A second call
		// sees 2 and returns the cache without recomputing. If the calculation throws, state stays
		// 0 and the next call retries.
		if (zzattr_attrReadVariables_state == 0) {
			try {
				zzattr_attrReadVariables_state =1;
				zzattr_attrReadVariables_cache = ReadVariables.calculate(this);
			} finally {
				zzattr_attrReadVariables_state = 0;
			}
			zzattr_attrReadVariables_state = 2;
		} else if (zzattr_attrReadVariables_state == 1) {
			// State 1 means the calculation reached this same attribute on this same node again,
			// which would recurse without end, so it is reported as a cyclic dependency.
			throw new CyclicDependencyError(this, "attrReadVariables");
		}
		return zzattr_attrReadVariables_cache;
	}

	private int zzattr_attrTyp_state = 0;
	private @Nullable WurstType zzattr_attrTyp_cache;
	@Override
	public WurstType attrTyp() {
		// Same cached, cycle-guarded scheme as attrReadVariables; the package's type is computed
		// once until the attributes are cleared.
		if (zzattr_attrTyp_state == 0) {
			try {
				zzattr_attrTyp_state =1;
				zzattr_attrTyp_cache = AttrVarDefType.calculate(this);
			} finally {
				zzattr_attrTyp_state = 0;
			}
			zzattr_attrTyp_state = 2;
		} else if (zzattr_attrTyp_state == 1) {
			throw new CyclicDependencyError(this, "attrTyp");
		}
		return zzattr_attrTyp_cache;
	}

	@Override
	public boolean attrIsDynamicContext() {
		// This and the nearest-ancestor queries below are not cached and walk the tree again on
		// each call.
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

	private int zzattr_attrNextScope_state = 0;
	private @Nullable WScope zzattr_attrNextScope_cache;
	@Override
	public @Nullable WScope attrNextScope() {
		// A null result is cached too: state 2 marks it valid, so a package with no next scope is
		// not recomputed.
		if (zzattr_attrNextScope_state == 0) {
			try {
				zzattr_attrNextScope_state =1;
				zzattr_attrNextScope_cache = AttrNearest.nextScope(this);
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
	public boolean attrHasAnnotation( String name) {
		return ModifiersHelper.hasAnnotation(this, name);
	}
	@Override
	public Annotation attrGetAnnotation( String name) {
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
	private @Nullable NameDef zzattr_attrConfigActualNameDef_cache;
	@Override
	public NameDef attrConfigActualNameDef() {
		// Cached with the same cycle guard; the resolved definition holds until clearAttributes.
		if (zzattr_attrConfigActualNameDef_state == 0) {
			try {
				zzattr_attrConfigActualNameDef_state =1;
				zzattr_attrConfigActualNameDef_cache = CofigActualDef.calculate(this);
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
	public boolean hasAnnotation( String annotation) {
		return HasAnnotation.hasAnnotation(this, annotation);
	}
	@Override
	public Annotation getAnnotation( String annotation) {
		return HasAnnotation.getAnnotation(this, annotation);
	}
	@Override
	public void imTranslateTLD(ImTranslator translator) {
		TLDTranslation.translate(this, translator);
	}
	@Override
	public void addError( String msg) {
		// Errors and warnings are recorded through the shared error handling, using this node as
		// the location.
		ErrorHandling.addError(this, msg);
	}
	@Override
	public void addWarning( String msg) {
		ErrorHandling.addWarning(this, msg);
	}
	@Override
	public ErrorHandler getErrorHandler() {
		return ErrorHandling.getErrorHandler(this);
	}

	private int zzattr_attrNameLinks_state = 0;
	private @Nullable ImmutableMultimap<String, DefLink> zzattr_attrNameLinks_cache;
	@Override
	public ImmutableMultimap<String, DefLink> attrNameLinks() {
		// Name links visible in this package, keyed by name. A multimap allows several definitions
		// per name, such as overloads. The result is computed once per clear.
		if (zzattr_attrNameLinks_state == 0) {
			try {
				zzattr_attrNameLinks_state =1;
				zzattr_attrNameLinks_cache = NameLinks.calculate(this);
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
	private @Nullable ImmutableMultimap<String, TypeLink> zzattr_attrTypeNameLinks_cache;
	@Override
	public ImmutableMultimap<String, TypeLink> attrTypeNameLinks() {
		// Type-name links, kept separately from value names, with the same caching.
		if (zzattr_attrTypeNameLinks_state == 0) {
			try {
				zzattr_attrTypeNameLinks_state =1;
				zzattr_attrTypeNameLinks_cache = TypeNameLinks.calculate(this);
			} finally {
				zzattr_attrTypeNameLinks_state = 0;
			}
			zzattr_attrTypeNameLinks_state = 2;
		} else if (zzattr_attrTypeNameLinks_state == 1) {
			throw new CyclicDependencyError(this, "attrTypeNameLinks");
		}
		return zzattr_attrTypeNameLinks_cache;
	}

	private int zzattr_attrExportedNameLinks_state = 0;
	private @Nullable ImmutableMultimap<String, DefLink> zzattr_attrExportedNameLinks_cache;
	@Override
	public ImmutableMultimap<String, DefLink> attrExportedNameLinks() {
		// The subset of names this package offers to importers. Its calculation may read the
		// exports of other packages, and a package that ends up needing its own exports while
		// computing them hits the cycle guard.
		if (zzattr_attrExportedNameLinks_state == 0) {
			try {
				zzattr_attrExportedNameLinks_state =1;
				zzattr_attrExportedNameLinks_cache = Exports.exportedNameLinks(this);
			} finally {
				zzattr_attrExportedNameLinks_state = 0;
			}
			zzattr_attrExportedNameLinks_state = 2;
		} else if (zzattr_attrExportedNameLinks_state == 1) {
			throw new CyclicDependencyError(this, "attrExportedNameLinks");
		}
		return zzattr_attrExportedNameLinks_cache;
	}

	private int zzattr_attrExportedTypeNameLinks_state = 0;
	private @Nullable ImmutableMultimap<String, TypeLink> zzattr_attrExportedTypeNameLinks_cache;
	@Override
	public ImmutableMultimap<String, TypeLink> attrExportedTypeNameLinks() {
		// Exported type names, cached and guarded like the exported value names.
		if (zzattr_attrExportedTypeNameLinks_state == 0) {
			try {
				zzattr_attrExportedTypeNameLinks_state =1;
				zzattr_attrExportedTypeNameLinks_cache = Exports.exportedTypeNameLinks(this);
			} finally {
				zzattr_attrExportedTypeNameLinks_state = 0;
			}
			zzattr_attrExportedTypeNameLinks_state = 2;
		} else if (zzattr_attrExportedTypeNameLinks_state == 1) {
			throw new CyclicDependencyError(this, "attrExportedTypeNameLinks");
		}
		return zzattr_attrExportedTypeNameLinks_cache;
	}
	@Override
	public @Nullable TypeDef lookupType( String name,  boolean showErrors) {
		return NameResolution.lookupType(this, name, showErrors);
	}
	@Override
	public PackageLink lookupPackage( String name,  boolean showErrors) {
		return NameResolution.lookupPackage(this, name, showErrors);
	}
	@Override
	public NameLink lookupVar( String name,  boolean showErrors) {
		return NameResolution.lookupVar(this, name, showErrors);
	}
	@Override
	public NameLink lookupVarNoConfig( String name,  boolean showErrors) {
		return NameResolution.lookupVarNoConfig(this, name, showErrors);
	}
	@Override
	public NameLink lookupMemberVar( WurstType receiverType,  String name,  boolean showErrors) {
		return NameResolution.lookupMemberVar(this, receiverType, name, showErrors);
	}
	@Override
	public ImmutableCollection<FuncLink> lookupFuncs( String name,  boolean showErrors) {
		return NameResolution.lookupFuncs(this, name, showErrors);
	}
	@Override
	public ImmutableCollection<FuncLink> lookupFuncsNoConfig( String name,  boolean showErrors) {
		return NameResolution.lookupFuncsNoConfig(this, name, showErrors);
	}
	@Override
	public ImmutableCollection<FuncLink> lookupMemberFuncs( WurstType receiverType,  String name,  boolean showErrors) {
		return NameResolution.lookupMemberFuncs(this, receiverType, name, showErrors);
	}
	@Override
	public @Nullable TypeDef lookupType( String name) {
		return NameResolution.lookupTypeShort(this, name);
	}
	@Override
	public PackageLink lookupPackage( String name) {
		return NameResolution.lookupPackageShort(this, name);
	}
	@Override
	public NameLink lookupVar( String name) {
		return NameResolution.lookupVarShort(this, name);
	}
	@Override
	public NameLink lookupMemberVar( WurstType receiverType,  String name) {
		return NameResolution.lookupMemberVarShort(this, receiverType, name);
	}
	@Override
	public ImmutableCollection<FuncLink> lookupFuncs( String name) {
		return NameResolution.lookupFuncsShort(this, name);
	}
	@Override
	public ImmutableCollection<FuncLink> lookupMemberFuncs( WurstType receiverType,  String name) {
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

	private int zzattr_attrImportedPackagesTransitive_state = 0;
	private @Nullable ImmutableCollection<WPackage> zzattr_attrImportedPackagesTransitive_cache;
	@Override
	public ImmutableCollection<WPackage> attrImportedPackagesTransitive() {
		if (zzattr_attrImportedPackagesTransitive_state == 0) {
			try {
				zzattr_attrImportedPackagesTransitive_state =1;
				// The transitive closure of imports, computed once. The cycle guard detects only
				// re-entry into this attribute on this same node, not cycles between different
				// packages.
				zzattr_attrImportedPackagesTransitive_cache = InitOrder.importedPackagesTrans(this);
			} finally {
				zzattr_attrImportedPackagesTransitive_state = 0;
			}
			zzattr_attrImportedPackagesTransitive_state = 2;
		} else if (zzattr_attrImportedPackagesTransitive_state == 1) {
			throw new CyclicDependencyError(this, "attrImportedPackagesTransitive");
		}
		return zzattr_attrImportedPackagesTransitive_cache;
	}

	private int zzattr_attrInitDependencies_state = 0;
	/**
	 * This uses Guava's ImmutableList, unlike attrReadVariables, which uses the project's own
	 * ImmutableList type.
	 */
	private @Nullable com.google.common.collect.ImmutableList<WPackage> zzattr_attrInitDependencies_cache;
	@Override
	public com.google.common.collect.ImmutableList<WPackage> attrInitDependencies() {
		if (zzattr_attrInitDependencies_state == 0) {
			try {
				zzattr_attrInitDependencies_state =1;
				// Direct initialization dependencies, cached with the same state guard; the
				// transitive variant below builds on the same helper.
				zzattr_attrInitDependencies_cache = InitOrder.initDependencies(this);
			} finally {
				zzattr_attrInitDependencies_state = 0;
			}
			zzattr_attrInitDependencies_state = 2;
		} else if (zzattr_attrInitDependencies_state == 1) {
			throw new CyclicDependencyError(this, "attrInitDependencies");
		}
		return zzattr_attrInitDependencies_cache;
	}

	private int zzattr_attrInitDependenciesTransitive_state = 0;
	private @Nullable com.google.common.collect.ImmutableList<WPackage> zzattr_attrInitDependenciesTransitive_cache;
	@Override
	public com.google.common.collect.ImmutableList<WPackage> attrInitDependenciesTransitive() {
		if (zzattr_attrInitDependenciesTransitive_state == 0) {
			try {
				zzattr_attrInitDependenciesTransitive_state =1;
				// Transitive initialization dependencies, cached per node until clearAttributes
				// resets the state.
				zzattr_attrInitDependenciesTransitive_cache = InitOrder.initDependenciesTransitive(this);
			} finally {
				zzattr_attrInitDependenciesTransitive_state = 0;
			}
			zzattr_attrInitDependenciesTransitive_state = 2;
		} else if (zzattr_attrInitDependenciesTransitive_state == 1) {
			throw new CyclicDependencyError(this, "attrInitDependenciesTransitive");
		}
		return zzattr_attrInitDependenciesTransitive_cache;
	}
	@Override
	public String description() {
		// Plain-text description; descriptionHtml below produces a separate HTML form from its own
		// helper.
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
		// Appends to the given builder instead of returning a string, so a caller can print a
		// whole tree into one buffer at the given indent.
		PrettyPrinter.prettyPrint(this, spacer, sb, indent);
	}
	@Override
	public String getName() {
		// The name is computed by a helper on each call rather than stored in a field.
		return SmallHelpers.getName(this);
	}

}
