/*
 * Represents one parameter node in the syntax tree. The node holds three children (modifiers, type
 * expression and name identifier) plus a source position, and keeps parent links consistent as
 * children are set, replaced or copied. Children are reachable through named accessors and also by
 * index 0 to 2 through get, set and forEachElement, which is how index-based tree code such as
 * replaceBy walks them. Two attributes, the type and the config-resolved name definition, are
 * cached with a small state machine that detects cyclic evaluation, and clearAttributes resets
 * them so they are recomputed. Every other attribute, lookup and reporting method is delegated to
 * a helper class and recomputed on each call.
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
import de.caltano.wurstscript.types.WurstType;

import java.util.function.Consumer;

import org.eclipse.jdt.annotation.Nullable;

/**
 * Instances must be built with all four values non-null, and no child may already belong to
 * another tree, because the constructor claims each child with setParent.
 */
class WParameterImpl implements WParameter {

	/**
	 * Null until this node is attached; setParent only allows a change from null or to null.
	 */
	private Element parent;
	/**
	 * Never null after construction, because both the constructor and setSource reject null.
	 */
	private WPos source;
	private Modifiers modifiers;
	private TypeExpr typ;
	private Identifier nameId;

	/**
	 * Checks every argument before assigning any field, so a null argument leaves no half-built
	 * node. It then makes this node the parent of each child, which throws if a child is already
	 * attached elsewhere.
	 */
	WParameterImpl(
			WPos source,
			Modifiers modifiers,
			TypeExpr typ,
			Identifier nameId
			) {
		if (source == null) {
			throw new IllegalArgumentException("Element source must not be null.");
		}
		if (modifiers == null) {
			throw new IllegalArgumentException("Element modifiers must not be null.");
		}
		if (typ == null) {
			throw new IllegalArgumentException("Element typ must not be null.");
		}
		if (nameId == null) {
			throw new IllegalArgumentException("Element nameId must not be null.");
		}
		this.source = source;
		this.modifiers = modifiers;
		this.typ = typ;
		this.nameId = nameId;
		modifiers.setParent(this);
		typ.setParent(this);
		nameId.setParent(this);
	}

	@Override
	public Element getParent() {
		return parent;
	}

	@Override
	public void setParent(Element parent) {
		// A node that already has a parent cannot be given another one, but passing null always
		// succeeds. Moving a node therefore takes setParent(null) followed by
		// setParent(newParent).
		if (parent != null && this.parent != null) {
			throw new Error("Cannot change parent of element " 
					+ getClass().getSimpleName() 
					+ ", as it is already used in another tree."
					+ "Use the copy method to create a new tree"
					+ " or remove the tree from its old parent or set the parent to null before moving the tree. ");
		}
		this.parent = parent;
	}

	@Override
	public void replaceBy(Element other) {
		if (parent == null) {
			throw new RuntimeException("Node not attached to tree.");
		}
		// Finds this node among the parent's children by identity and swaps in other through the
		// parent's indexed set, which also updates the parent links. If no child slot matches,
		// nothing changes and no error is raised.
		for (int i=0; i<parent.size(); i++) {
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
		return source;
	}
	@Override
	public void setModifiers(Modifiers modifiers) {
		if (modifiers == null) {
			throw new IllegalArgumentException();
		}
		// The old child is detached before the new one is attached. This lets the current child be
		// passed again: it is unset and then set back to this.
		this.modifiers.setParent(null);
		modifiers.setParent(this);
		this.modifiers = modifiers;
	}
	@Override
	public Modifiers getModifiers() {
		return modifiers;
	}
	@Override
	public void setTyp(TypeExpr typ) {
		if (typ == null) {
			throw new IllegalArgumentException();
		}
		// Same detach-then-attach order as setModifiers, so the replaced type expression ends up
		// with a null parent.
		this.typ.setParent(null);
		typ.setParent(this);
		this.typ = typ;
	}
	@Override
	public TypeExpr getTyp() {
		return typ;
	}
	@Override
	public void setNameId(Identifier nameId) {
		if (nameId == null) {
			throw new IllegalArgumentException();
		}
		// Same order as the other setters; the previous identifier is released so it can be
		// attached to another tree.
		this.nameId.setParent(null);
		nameId.setParent(this);
		this.nameId = nameId;
	}
	@Override
	public Identifier getNameId() {
		return nameId;
	}

	@Override
	public Element get(int i) {
		// The index order (0 modifiers, 1 type, 2 name) must match set, forEachElement and size,
		// because replaceBy and other index-based walks rely on it.
		switch (i) {
			case 0: return modifiers;
			case 1: return typ;
			case 2: return nameId;
			default: throw new IllegalArgumentException("Index out of range: " + i);
		}
	}
	@Override
	public Element set(int i, Element newElem) {
		Element oldElem;
		switch (i) {
		case 0:
			oldElem = modifiers;
			setModifiers((Modifiers) newElem);
			return oldElem;
		case 1:
			oldElem = typ;
			setTyp((TypeExpr) newElem);
			return oldElem;
		case 2:
			oldElem = nameId;
			setNameId((Identifier) newElem);
			return oldElem;
		default: throw new IllegalArgumentException("Index out of range: " + i);
		}
	}
	@Override
	public void forEachElement(Consumer<? super Element> action) {
		action.accept(modifiers);
		action.accept(typ);
		action.accept(nameId);
	}
	@Override
	public int size() {
		// Fixed at three, matching the indices that get and set accept.
		return 3;
	}

	@Override
	public WParameter copy() {
		// Each child is copied deeply, while the same WPos reference is passed on. The constructor
		// attaches the fresh children to the new node, which itself starts with no parent and with
		// empty attribute caches.
		WParameter result =
			new WParameterImpl(
				source,
					modifiers.copy(),
					typ.copy(),
					nameId.copy());
		return result;
	}

	@Override
	public WParameter copyWithRefs() {
		// No references are rewired here, so this returns exactly what copy returns.
		WParameter res = copy();
		return res;
	}

	@Override
	public void clearAttributes() {
		modifiers.clearAttributes();
		typ.clearAttributes();
		nameId.clearAttributes();
		// Children are cleared first, then this node's own cached attributes.
		clearAttributesLocal();
	}

	@Override
	public void clearAttributesLocal() {
		// Only the state flags are reset. The old cached values remain in the fields, but state 0
		// forces the next call to recalculate and overwrite them.
		zzattr_attrTyp_state = 0;
		zzattr_attrConfigActualNameDef_state = 0;
	}

	@Override public void accept(Element.Visitor v) {
		v.visit(this);
	}
	@Override
	public <T> T match(VarDef.Matcher<T> matcher) {
		// Each match overload calls case_WParameter on the given matcher, so callers can branch on
		// the node kind through any of the interfaces this node implements.
		return matcher.case_WParameter(this);
	}
	@Override
	public void match(VarDef.MatcherVoid matcher) {
		matcher.case_WParameter(this);
	}
	@Override
	public <T> T match(HasModifier.Matcher<T> matcher) {
		return matcher.case_WParameter(this);
	}
	@Override
	public void match(HasModifier.MatcherVoid matcher) {
		matcher.case_WParameter(this);
	}
	@Override
	public <T> T match(Documentable.Matcher<T> matcher) {
		return matcher.case_WParameter(this);
	}
	@Override
	public void match(Documentable.MatcherVoid matcher) {
		matcher.case_WParameter(this);
	}
	@Override
	public <T> T match(Element.Matcher<T> matcher) {
		return matcher.case_WParameter(this);
	}
	@Override
	public void match(Element.MatcherVoid matcher) {
		matcher.case_WParameter(this);
	}
	@Override
	public <T> T match(NameDef.Matcher<T> matcher) {
		return matcher.case_WParameter(this);
	}
	@Override
	public void match(NameDef.MatcherVoid matcher) {
		matcher.case_WParameter(this);
	}
	@Override
	public <T> T match(AstElementWithSource.Matcher<T> matcher) {
		return matcher.case_WParameter(this);
	}
	@Override
	public void match(AstElementWithSource.MatcherVoid matcher) {
		matcher.case_WParameter(this);
	}
	@Override
	public <T> T match(AstElementWithNameId.Matcher<T> matcher) {
		return matcher.case_WParameter(this);
	}
	@Override
	public void match(AstElementWithNameId.MatcherVoid matcher) {
		matcher.case_WParameter(this);
	}

	@Override
	public String toString() {
		// Includes the source position, unlike structuralEquals, so two structurally equal
		// parameters can print differently.
		return "" + "WParameter" + "(" 
								+ source 
									+ ", " + modifiers 
									+ ", " + typ 
									+ ", " + nameId 
							+ ")";
	}

	@Override
	public boolean structuralEquals(Element e) {
		// Compares only the three children, so parameters at different source positions count as
		// equal when their contents match. Anything that is not a WParameter, including null,
		// gives false.
		if (e instanceof WParameter) {
			WParameter o = (WParameter) e;
			return 
					modifiers.structuralEquals(o.getModifiers())
					&&
					typ.structuralEquals(o.getTyp())
					&&
					nameId.structuralEquals(o.getNameId())
					;
		}
		return false;
	}



	// cached attribute; state 1 marks a computation in progress to detect cycles
	private int zzattr_attrTyp_state = 0;
	/**
	 * Holds the result once the state is 2. It is not wiped by clearAttributesLocal, only replaced
	 * on the next computation.
	 */
	private WurstType zzattr_attrTyp_cache;
	@Override
	public WurstType attrTyp() {
		// State 0 means not computed, 1 means computing and 2 means cached. If the calculation
		// throws, the finally block drops the state back to 0, so a later call retries instead of
		// reporting a false cycle. Only a normal return reaches the assignment to 2.
		if (zzattr_attrTyp_state == 0) {
			try {
				zzattr_attrTyp_state = 1;
				zzattr_attrTyp_cache = AttrVarDefType.calculate((WParameter) this);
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
	public boolean attrIsDynamicClassMember() {
		// Unlike attrTyp, this and most following attributes are not cached: each call delegates
		// again to its helper, with this node cast to WParameter.
		return AttrIsClassMember.calculate((WParameter) this);
	}



	@Override
	public boolean attrIsDynamicContext() {
		return IsDynamicContext.calculate((WParameter) this);
	}



	/**
	 * The nearest-enclosing queries may return null, as their annotations allow, when no matching
	 * ancestor exists.
	 */
	@Override
	public @Nullable PackageOrGlobal attrNearestPackage() {
		return AttrNearest.nearestPackage((WParameter) this);
	}



	@Override
	public @Nullable NamedScope attrNearestNamedScope() {
		return AttrNearest.nearestNamedScope((WParameter) this);
	}



	@Override
	public @Nullable WScope attrNearestScope() {
		return AttrNearest.nearestScope((WParameter) this);
	}



	@Override
	public String attrPathDescription() {
		return PathDescription.get((WParameter) this);
	}



	@Override
	public CompilationUnit attrCompilationUnit() {
		return AttrNearest.nearestCompilationUnit((WParameter) this);
	}



	@Override
	public @Nullable ClassDef attrNearestClassDef() {
		return AttrNearest.nearestClassDef((WParameter) this);
	}



	@Override
	public @Nullable ClassOrInterface attrNearestClassOrInterface() {
		return AttrNearest.nearestClassOrInterface((WParameter) this);
	}



	@Override
	public @Nullable ClassOrModule attrNearestClassOrModule() {
		return AttrNearest.nearestClassOrModule((WParameter) this);
	}



	@Override
	public @Nullable StructureDef attrNearestStructureDef() {
		return AttrNearest.nearestStructureDef((WParameter) this);
	}



	@Override
	public @Nullable FunctionImplementation attrNearestFuncDef() {
		return AttrNearest.nearestFuncDef((WParameter) this);
	}



	@Override
	public @Nullable ExprClosure attrNearestExprClosure() {
		return AttrNearest.nearestExprClosure((WParameter) this);
	}



	@Override
	public @Nullable ExprStatementsBlock attrNearestExprStatementsBlock() {
		return AttrNearest.nearestExprStatementsBlock((WParameter) this);
	}



	@Override
	public @Nullable NameDef tryGetNameDef() {
		return AttrNameDef.tryGetNameDef((WParameter) this);
	}



	@Override
	public boolean attrIsCompiletime() {
		// The modifier queries pass the whole node to ModifiersHelper rather than its modifiers
		// child.
		return ModifiersHelper.isCompiletime((WParameter) this);
	}



	@Override
	public boolean attrHasAnnotation(String name) {
		return ModifiersHelper.hasAnnotation((WParameter) this, name);
	}



	@Override
	public Annotation attrGetAnnotation(String name) {
		return ModifiersHelper.getAnnotation((WParameter) this, name);
	}



	@Override
	public boolean attrIsPublic() {
		return ModifiersHelper.isPublic((WParameter) this);
	}



	@Override
	public boolean attrIsPublicRead() {
		return ModifiersHelper.isPublicRead((WParameter) this);
	}



	@Override
	public boolean attrIsPrivate() {
		return ModifiersHelper.isPrivate((WParameter) this);
	}



	@Override
	public boolean attrIsProtected() {
		return ModifiersHelper.isProtected((WParameter) this);
	}



	@Override
	public boolean attrIsStatic() {
		return ModifiersHelper.isStatic((WParameter) this);
	}



	@Override
	public boolean attrIsOverride() {
		return ModifiersHelper.isOverride((WParameter) this);
	}



	@Override
	public boolean attrIsAbstract() {
		return ModifiersHelper.isAbstract((WParameter) this);
	}



	@Override
	public boolean attrIsConstant() {
		return ModifiersHelper.isConstant((WParameter) this);
	}



	@Override
	public boolean attrIsVararg() {
		return ModifiersHelper.isVararg((WParameter) this);
	}



	@Override
	public WPos attrSource() {
		return AttrPos.getPos((WParameter) this);
	}



	@Override
	public WPos attrErrorPos() {
		return AttrPos.getErrorPos((WParameter) this);
	}



	@Override
	public WurstModel getModel() {
		return AttrImportedPackage.getModel((WParameter) this);
	}



	/**
	 * Cached like attrTyp, using the same 0, 1 and 2 states and the same reset in
	 * clearAttributesLocal.
	 */
	private int zzattr_attrConfigActualNameDef_state = 0;
	private NameDef zzattr_attrConfigActualNameDef_cache;
	@Override
	public NameDef attrConfigActualNameDef() {
		// For example, if CofigActualDef.calculate asks this node for attrConfigActualNameDef
		// again, the state is still 1. The inner call then throws CyclicDependencyError instead of
		// recursing without end.
		if (zzattr_attrConfigActualNameDef_state == 0) {
			try {
				zzattr_attrConfigActualNameDef_state = 1;
				zzattr_attrConfigActualNameDef_cache = CofigActualDef.calculate((WParameter) this);
			} finally {
				zzattr_attrConfigActualNameDef_state = 0;
			}
			zzattr_attrConfigActualNameDef_state = 2;
		} else if (zzattr_attrConfigActualNameDef_state == 1) {
			throw new CyclicDependencyError(this, "attrConfigActualNameDef");
		}
		return zzattr_attrConfigActualNameDef_cache;
	}



	/** 
	Test if this element has an Annotation with the name given by <code>annotation</code> */
	 
	@Override
	public boolean hasAnnotation(String annotation) {
		// Goes through HasAnnotation, while attrHasAnnotation above goes through ModifiersHelper;
		// both take the annotation name as given.
		return HasAnnotation.hasAnnotation((WParameter) this, annotation);
	}

	/** 
	Returns the Annotation with the name given by <code>annotation</code>. */ 
	 
	@Override
	public Annotation getAnnotation(String annotation) {
		return HasAnnotation.getAnnotation((WParameter) this, annotation);
	}



	@Override
	public void addError(String msg) {
		// Errors and warnings are handed to ErrorHandling with this node as the location.
		ErrorHandling.addError((WParameter) this, msg);
	}



	@Override
	public void addWarning(String msg) {
		ErrorHandling.addWarning((WParameter) this, msg);
	}



	@Override
	public ErrorHandler getErrorHandler() {
		return ErrorHandling.getErrorHandler((WParameter) this);
	}



	@Override
	public VarLink createVarLink(WScope definedIn) {
		// definedIn is passed on unchanged; this node itself is the variable the link refers to.
		return VarLink.create((WParameter) this, definedIn);
	}



	@Override
	public OptTypeExpr attrOptTypeExpr() {
		return VarLink.getTypeExpr((WParameter) this);
	}



	@Override
	public @Nullable TypeDef lookupType(String name, boolean showErrors) {
		// Lookups start from this node's place in the tree. The overloads with showErrors pass
		// that flag through to NameResolution.
		return NameResolution.lookupType((WParameter) this, name, showErrors);
	}



	@Override
	public PackageLink lookupPackage(String name, boolean showErrors) {
		return NameResolution.lookupPackage((WParameter) this, name, showErrors);
	}



	@Override
	public NameLink lookupVar(String name, boolean showErrors) {
		return NameResolution.lookupVar((WParameter) this, name, showErrors);
	}



	@Override
	public NameLink lookupVarNoConfig(String name, boolean showErrors) {
		return NameResolution.lookupVarNoConfig((WParameter) this, name, showErrors);
	}



	@Override
	public NameLink lookupMemberVar(WurstType receiverType, String name, boolean showErrors) {
		return NameResolution.lookupMemberVar((WParameter) this, receiverType, name, showErrors);
	}



	@Override
	public ImmutableCollection<FuncLink> lookupFuncs(String name, boolean showErrors) {
		return NameResolution.lookupFuncs((WParameter) this, name, showErrors);
	}



	@Override
	public ImmutableCollection<FuncLink> lookupFuncsNoConfig(String name, boolean showErrors) {
		return NameResolution.lookupFuncsNoConfig((WParameter) this, name, showErrors);
	}



	@Override
	public ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String name, boolean showErrors) {
		return NameResolution.lookupMemberFuncs((WParameter) this, receiverType, name, showErrors);
	}



	@Override
	public @Nullable TypeDef lookupType(String name) {
		// The forms without showErrors go to the separate Short variants in NameResolution rather
		// than to the flagged forms.
		return NameResolution.lookupTypeShort((WParameter) this, name);
	}



	@Override
	public PackageLink lookupPackage(String name) {
		return NameResolution.lookupPackageShort((WParameter) this, name);
	}



	@Override
	public NameLink lookupVar(String name) {
		return NameResolution.lookupVarShort((WParameter) this, name);
	}



	@Override
	public NameLink lookupMemberVar(WurstType receiverType, String name) {
		return NameResolution.lookupMemberVarShort((WParameter) this, receiverType, name);
	}



	@Override
	public ImmutableCollection<FuncLink> lookupFuncs(String name) {
		return NameResolution.lookupFuncsShort((WParameter) this, name);
	}



	@Override
	public ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String name) {
		return NameResolution.lookupMemberFuncsShort((WParameter) this, receiverType, name);
	}



	@Override
	public String attrComment() {
		// Documentation text is resolved by AttrWurstDoc from this node each time it is requested.
		return AttrWurstDoc.getComment((WParameter) this);
	}



	@Override
	public ImmutableCollection<WPackage> attrUsedPackages() {
		return UsedPackages.usedPackages((WParameter) this);
	}



	@Override
	public String description() {
		return Description.description((WParameter) this);
	}



	@Override
	public String descriptionHtml() {
		return DescriptionHtml.description((WParameter) this);
	}



	@Override
	public boolean isSubtreeOf(Element other) {
		// Returns the helper's answer for this node against other; nothing is cached.
		return SmallHelpers.isSubtreeOf((WParameter) this, other);
	}



	@Override
	public void prettyPrint(Spacer spacer, StringBuilder sb, int indent) {
		// Writes into the caller's StringBuilder rather than returning text, using the given
		// spacer and indent.
		PrettyPrinter.prettyPrint((WParameter) this, spacer, sb, indent);
	}



	@Override
	public String getName() {
		// The name comes from SmallHelpers, not directly from the nameId field.
		return SmallHelpers.getName((WParameter) this);
	}



}
