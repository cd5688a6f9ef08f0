/*
 * Concrete enum member node holding a source position and two children: modifiers at index 0 and
 * the name identifier at index 1, each with its parent pointer set to this node. Generic tree code
 * reaches the children through get, set, size and forEachElement, and replaceBy swaps this node
 * out through its parent's set. Two attributes, attrTyp and attrConfigActualNameDef, are computed
 * once and cached behind a three-state flag that also detects cycles; clearAttributes resets those
 * caches down the subtree. Every other attribute and lookup is recomputed on each call by
 * delegating to a static helper with this node.
 */
package de.caltano.wurstscript.ast;

import com.google.common.collect.ImmutableCollection;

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
import de.caltano.wurstscript.attributes.IsDynamicContext;
import de.caltano.wurstscript.attributes.ModifiersHelper;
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

class EnumMemberImpl implements EnumMember {
	/**
	 * Enclosing node, or null while the member is detached. setParent refuses to replace a
	 * non-null value with another non-null one.
	 */
	private Element parent;
	/**
	 * Position in the source text; never null, because the constructor and setSource reject null.
	 */
	private WPos source;

	private Modifiers modifiers;
	private Identifier nameId;

	EnumMemberImpl(WPos source,
			Modifiers modifiers,
			Identifier nameId) {
		// All three arguments are required, and a null one is rejected before any field is set.
		if (source == null) {
			throw new IllegalArgumentException("Element source must not be null.");
		}
		if (modifiers == null) {
			throw new IllegalArgumentException("Element modifiers must not be null.");
		}
		if (nameId == null) {
			throw new IllegalArgumentException("Element nameId must not be null.");
		}
		this.source = source;

		this.modifiers = modifiers;
		this.nameId = nameId;
		// Claims both children. Because setParent throws when a child already has a parent,
		// passing modifiers or an identifier that still sits in another tree fails here with an
		// Error, so callers pass detached nodes or copies.
		modifiers.setParent(this);
		nameId.setParent(this);

	}


	@Override
	public Element getParent() {
		return this.parent;
	}

	@Override
	public void setParent(Element parent) {
		// Only a change from one non-null parent to another is refused. Setting null detaches the
		// node, and attaching a detached node is allowed, so moving a node takes setParent(null)
		// first.
		if (parent != null && this.parent != null) {
			throw new Error("Cannot change parent of element " + getClass().getSimpleName()
			+ ", as it is already used in another tree."
				+ "Use the copy method to create a new tree or remove the tree from its old parent or set the parent to null before moving the tree. ");
		}
		this.parent = parent;
	}

	@Override
	public void replaceBy(Element other) {
		// A detached node has no slot to be replaced in, so this fails with a RuntimeException.
		if (parent == null) {
			throw new RuntimeException("Node not attached to tree.");
		}
		// Finds this node's slot in the parent by identity and writes other there through the
		// parent's set, which updates the parent pointers. If no slot holds this node, the loop
		// ends and nothing changes.
		for (int i = 0; i < parent.size(); i++) {
			if (parent.get(i) == this) {
				parent.set(i, other);
				return;
			}
		}
		return;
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
	public void setModifiers(Modifiers modifiers) {
		if (modifiers == null) {
			throw new IllegalArgumentException();
		}
		// The old child is detached before the new one is attached, so passing the current child
		// again works. Its parent is first cleared to null, then set back to this node without
		// tripping the check in setParent.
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
		// Same detach-then-attach order as setModifiers, so re-setting the current identifier also
		// succeeds.
		this.nameId.setParent(null);
		nameId.setParent(this);
		this.nameId = nameId;
	}

	@Override
	public Identifier getNameId() {
		return this.nameId;
	}

	@Override
	public Element get(int i) {
		// Child indices are fixed: 0 is modifiers and 1 is nameId, matching the 2 returned by
		// size.
		switch (i) {
		case 0:
			return this.modifiers;
		case 1:
			return this.nameId;
		default:
			throw new IllegalArgumentException("Index out of range: " + i);
		}
	}

	@Override
	public Element set(int i, Element newElem) {
		// Returns the replaced child, which the setter has detached. newElem must have the slot's
		// type; for example, a non-Identifier at index 1 fails the cast with ClassCastException.
		switch (i) {
		case 0: {
			Element oldElem = this.modifiers;
				setModifiers((Modifiers) newElem);
			return oldElem;
		}
		case 1: {
			Element oldElem = this.nameId;
				setNameId((Identifier) newElem);
			return oldElem;
		}
		default:
			throw new IllegalArgumentException("Index out of range: " + i);
		}
	}

	@Override
	public void forEachElement(Consumer<? super Element> action) {
		// Visits the children in index order, the same order as get.
		action.accept(this.modifiers);
		action.accept(this.nameId);
	}

	@Override
	public int size() {
		return 2;
	}

	@Override
	public EnumMember copy() {
		// The children are copied so the new node can claim them, while the WPos reference is
		// passed as is and shared with this node. The result has no parent and starts with empty
		// attribute caches.
		EnumMember result = new EnumMemberImpl(
			source,
			this.modifiers.copy(),
			this.nameId.copy()
		);
		return result;
	}

	@Override
	public EnumMember copyWithRefs() {
		EnumMember result;
		// This node holds no references to rebind, so the result is the same as copy.
		result = copy();
		return result;
	}

	@Override
	public void clearAttributes() {
		// Clears the children's attributes first, then this node's own caches, so the whole
		// subtree recomputes on next access.
		this.modifiers.clearAttributes();
		this.nameId.clearAttributes();
		clearAttributesLocal();
	}

	@Override
	public void clearAttributesLocal() {
		
		// Setting a state back to 0 marks its cache as not computed. The stale value stays in the
		// cache field until the next call overwrites it.
		zzattr_attrTyp_state = 0;
		
		zzattr_attrConfigActualNameDef_state = 0;
	}

	@Override
	public void accept(Element.Visitor v) {
		v.visit(this);
	}

	@Override
	public <T> T match(NameDef.Matcher<T> matcher) {
		return matcher.case_EnumMember(this);
	}

	@Override
	public void match(NameDef.MatcherVoid matcher) {
		matcher.case_EnumMember(this);
	}

	@Override
	public <T> T match(HasModifier.Matcher<T> matcher) {
		return matcher.case_EnumMember(this);
	}

	@Override
	public void match(HasModifier.MatcherVoid matcher) {
		matcher.case_EnumMember(this);
	}

	@Override
	public <T> T match(Documentable.Matcher<T> matcher) {
		return matcher.case_EnumMember(this);
	}

	@Override
	public void match(Documentable.MatcherVoid matcher) {
		matcher.case_EnumMember(this);
	}

	@Override
	public <T> T match(AstElementWithSource.Matcher<T> matcher) {
		return matcher.case_EnumMember(this);
	}

	@Override
	public void match(AstElementWithSource.MatcherVoid matcher) {
		matcher.case_EnumMember(this);
	}

	@Override
	public <T> T match(Element.Matcher<T> matcher) {
		return matcher.case_EnumMember(this);
	}

	@Override
	public void match(Element.MatcherVoid matcher) {
		matcher.case_EnumMember(this);
	}

	@Override
	public <T> T match(AstElementWithNameId.Matcher<T> matcher) {
		return matcher.case_EnumMember(this);
	}

	@Override
	public void match(AstElementWithNameId.MatcherVoid matcher) {
		matcher.case_EnumMember(this);
	}

	@Override
	public String toString() {
		return "EnumMember(" + source + ", " + modifiers + ", " + nameId + ")";
	}

	@Override
	public boolean structuralEquals(Element e) {
		// Only modifiers and nameId are compared and source positions are ignored, so the same
		// member parsed at two different places compares equal. Any element that is not an
		// EnumMember gives false.
		if (e instanceof EnumMember) {
			EnumMember o = (EnumMember) e;
			return ((modifiers.structuralEquals(o.getModifiers())))
			&& ((nameId.structuralEquals(o.getNameId())));
		}
		return false;
	}

	// logic for attrTyp:

	private int zzattr_attrTyp_state = 0 ;
	/**
	 * Paired with the state flag above (0 not computed, 1 computing, 2 cached); this value is
	 * meaningful only in state 2.
	 */
	private de.caltano.wurstscript.types.WurstType zzattr_attrTyp_cache ;

	@Override
	public WurstType attrTyp() {
		// State 0 computes the value. State 1 means attrTyp was requested again while its own
		// calculation was still running, so a cycle is reported. State 2 skips straight to
		// returning the cache.
		if (zzattr_attrTyp_state == 0 ) {
			try {
				// The flag is raised before calculating, so a nested request for attrTyp on this
				// node lands in the state-1 branch instead of recursing without end.
				zzattr_attrTyp_state = 1;
				zzattr_attrTyp_cache = AttrVarDefType.calculate(this);
			} finally {
				// Runs on success and on exception alike. A failed calculation therefore leaves
				// state 0, and the next call retries instead of reporting a false cycle.
				zzattr_attrTyp_state = 0 ;
			}
			// Example: the first call goes from 0 to 1, back to 0 in finally, then to 2. A later
			// call finds 2 and returns the cached type without recalculating, and a null result is
			// cached the same way.
			zzattr_attrTyp_state = 2 ;
		} else if (zzattr_attrTyp_state == 1) {
			throw new CyclicDependencyError(this, "attrTyp");
		}
		return zzattr_attrTyp_cache;
	}

	@Override
	public boolean attrIsDynamicContext() {
		// The attributes from here on are not cached in this class: each call runs its helper
		// again, so results follow later changes to the tree.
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
	public boolean attrIsCompiletime() {
		// Each modifier and annotation query in this group passes this node to ModifiersHelper.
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

	@Override
	public WurstModel getModel() {
		return AttrImportedPackage.getModel(this);
	}

	// logic for attrConfigActualNameDef:

	private int zzattr_attrConfigActualNameDef_state = 0 ;
	/**
	 * Holds CofigActualDef's result for this node under the same three-state scheme as attrTyp.
	 */
	private de.caltano.wurstscript.ast.NameDef zzattr_attrConfigActualNameDef_cache ;

	@Override
	public NameDef attrConfigActualNameDef() {
		// Same handling as attrTyp: a cycle is reported while the state is 1, an exception leaves
		// the state at 0 for a retry, and success caches the value until clearAttributesLocal
		// resets it.
		if (zzattr_attrConfigActualNameDef_state == 0 ) {
			try {
				zzattr_attrConfigActualNameDef_state = 1;
				zzattr_attrConfigActualNameDef_cache = CofigActualDef.calculate(this);
			} finally {
				zzattr_attrConfigActualNameDef_state = 0 ;
			}
			zzattr_attrConfigActualNameDef_state = 2 ;
		} else if (zzattr_attrConfigActualNameDef_state == 1) {
			throw new CyclicDependencyError(this, "attrConfigActualNameDef");
		}
		return zzattr_attrConfigActualNameDef_cache;
	}

	@Override
	public boolean hasAnnotation(String annotation) {
		// Unlike attrHasAnnotation and attrGetAnnotation, this pair goes through HasAnnotation
		// rather than ModifiersHelper.
		return HasAnnotation.hasAnnotation(this, annotation);
	}

	@Override
	public Annotation getAnnotation(String annotation) {
		return HasAnnotation.getAnnotation(this, annotation);
	}

	@Override
	public void addError(String msg) {
		// Errors and warnings go through ErrorHandling, which receives this node along with the
		// message.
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
	public @Nullable TypeDef lookupType(String name, boolean showErrors) {
		// The showErrors flag is passed on to decide whether a failed lookup is reported. Each
		// lookup delegates to NameResolution with this node as the context.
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
		// The overloads without showErrors call the Short variants of NameResolution instead of
		// the full ones.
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
	public String attrComment() {
		// The documentation comment is produced by AttrWurstDoc from this node on every call.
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
		// Appends this member's text to sb at the given indent through PrettyPrinter, using spacer
		// for the spacing.
		PrettyPrinter.prettyPrint(this, spacer, sb, indent);
	}

	@Override
	public String getName() {
		// The name comes from SmallHelpers.getName with this node, not from reading nameId here.
		return SmallHelpers.getName(this);
	}

}
