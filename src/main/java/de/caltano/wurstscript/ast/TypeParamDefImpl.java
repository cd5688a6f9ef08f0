/*
 * Defines the tree node for one type parameter, which has exactly three children: its modifiers,
 * its name identifier and its constraints. The constructor and each setter make this node the
 * parent of the child it stores. get, set and size expose the children at fixed indexes 0 to 2,
 * which lets generic code such as replaceBy and visitors handle them the same way. attrTyp and
 * attrConfigActualNameDef are computed once and cached, using a three-value flag that also detects
 * an attribute that depends on itself. clearAttributes empties those caches; nearly every other
 * attribute, lookup and error method passes this node to a static helper.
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
import de.caltano.wurstscript.attributes.names.TypeLink;
import de.caltano.wurstscript.attributes.prettyPrint.PrettyPrinter;
import de.caltano.wurstscript.attributes.prettyPrint.Spacer;
import de.caltano.wurstscript.parser.WPos;
import de.caltano.wurstscript.translation.imtranslation.ImTranslator;
import de.caltano.wurstscript.translation.imtranslation.TLDTranslation;
import de.caltano.wurstscript.types.WurstType;

import java.util.function.Consumer;

import org.eclipse.jdt.annotation.Nullable;

/**
 * Invariant kept by the constructor and setters: all three child fields are non-null, and each
 * child has this node as its parent.
 */
class TypeParamDefImpl implements TypeParamDef {
	/**
	 * Null until a parent node attaches this one; getParent returns this value and replaceBy
	 * requires it.
	 */
	private Element parent;
	private WPos source;
	private Modifiers modifiers;
	private Identifier nameId;
	private TypeParamConstraints typeParamConstraints;

	TypeParamDefImpl(WPos source, Modifiers modifiers, Identifier nameId, TypeParamConstraints typeParamConstraints) {
		// Rejecting null here means get, forEachElement, copy and structuralEquals never see a
		// null child.
		if (source == null) {
			throw new IllegalArgumentException("Element source must not be null.");
		}
		if (modifiers == null) {
			throw new IllegalArgumentException("Element modifiers must not be null.");
		}
		if (nameId == null) {
			throw new IllegalArgumentException("Element nameId must not be null.");
		}
		if (typeParamConstraints == null) {
			throw new IllegalArgumentException("Element typeParamConstraints must not be null.");
		}
		this.source = source;
		this.modifiers = modifiers;
		this.nameId = nameId;
		this.typeParamConstraints = typeParamConstraints;
		// Children are attached only after all four arguments have passed the null checks, so a
		// rejected construction never changes any child's parent.
		modifiers.setParent(this);
		nameId.setParent(this);
		typeParamConstraints.setParent(this);
	}

	@Override
	public Element getParent() {
		return parent;
	}

	@Override
	public void setParent(Element parent) {
		// Setting the parent to null is always allowed, and so is the first assignment; only
		// moving a node from one non-null parent to another fails. The setters rely on this when
		// they detach the old child before attaching the new one.
		if (parent != null && this.parent != null) {
			throw new Error("Cannot change parent of element " + getClass().getSimpleName() + ", as it is already used in another tree."
				+ "Use the copy method to create a new tree or remove the tree from its old parent or set the parent to null before moving the tree. ");
		}
		this.parent = parent;
	}

	@Override
	public void replaceBy(Element other) {
		// Searches the parent's slots for this exact object, compared by identity, and calls the
		// parent's set at that index. If no slot holds this node, the method returns and nothing
		// changes.
		if (parent == null) {
			throw new RuntimeException("Node not attached to tree.");
		}
		// With a TypeParamDefImpl parent, size is 3, so at most three slots are checked.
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
			// The source position has no parent link, so it is swapped without any detach or
			// attach step.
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
		// The old child is detached first, then the new one is attached, and only then is the
		// field replaced. If the same child is passed again, it is set to null and then back to
		// this node, so the call still succeeds.
		this.modifiers.setParent(null);
		modifiers.setParent(this);
		this.modifiers = modifiers;
	}

	@Override
	public Modifiers getModifiers() {
		return modifiers;
	}

	@Override
	public void setNameId(Identifier nameId) {
		if (nameId == null) {
			throw new IllegalArgumentException();
		}
		// Same detach, attach, assign order as setModifiers, so the old identifier ends up with no
		// parent.
		this.nameId.setParent(null);
		nameId.setParent(this);
		this.nameId = nameId;
	}

	@Override
	public Identifier getNameId() {
		return nameId;
	}

	@Override
	public void setTypeParamConstraints(TypeParamConstraints typeParamConstraints) {
		if (typeParamConstraints == null) {
			throw new IllegalArgumentException();
		}
		// Same detach, attach, assign order as setModifiers.
		this.typeParamConstraints.setParent(null);
		typeParamConstraints.setParent(this);
		this.typeParamConstraints = typeParamConstraints;
	}

	@Override
	public TypeParamConstraints getTypeParamConstraints() {
		return typeParamConstraints;
	}

	@Override
	public Element get(int i) {
		// The index order 0 = modifiers, 1 = nameId, 2 = typeParamConstraints must match set,
		// forEachElement and size. Any other index, such as 3 or -1, throws
		// IllegalArgumentException.
		switch (i) {
			case 0: return modifiers;
			case 1: return nameId;
			case 2: return typeParamConstraints;
			default: throw new IllegalArgumentException("Index out of range: " + (i));
		}
	}

	@Override
	public Element set(int i, Element newElem) {
		switch (i) {
			case 0: {
				Element oldElem = modifiers;
				// An element of the wrong type throws ClassCastException here, before the field
				// changes. A null element reaches setModifiers and throws
				// IllegalArgumentException. The returned old child has already been detached from
				// this node.
				setModifiers((Modifiers) newElem);
				return oldElem;
			}
			case 1: {
				Element oldElem = nameId;
				// Same cast-then-set pattern as index 0; the caller receives the detached previous
				// identifier.
				setNameId((Identifier) newElem);
				return oldElem;
			}
			case 2: {
				Element oldElem = typeParamConstraints;
				// Same cast-then-set pattern as index 0; the caller receives the detached previous
				// constraints.
				setTypeParamConstraints((TypeParamConstraints) newElem);
				return oldElem;
			}
			default: throw new IllegalArgumentException("Index out of range: " + (i));
		}
	}

	@Override
	public void forEachElement(Consumer<? super Element> action) {
		// Visits the children in index order, matching get(0) to get(2).
		action.accept(modifiers);
		action.accept(nameId);
		action.accept(typeParamConstraints);
	}

	@Override
	public int size() {
		// Fixed at 3, in line with the three cases of get and set.
		return 3;
	}

	@Override
	public TypeParamDef copy() {
		// Each child is copied, while the source position is passed by reference. The new node has
		// no parent and empty attribute caches, so it can be attached anywhere.
		TypeParamDef result = new TypeParamDefImpl(
			source,
			modifiers.copy(),
			nameId.copy(),
			typeParamConstraints.copy()
			);
		return result;
	}


	@Override
	public TypeParamDef copyWithRefs() {
		// Nothing else is copied here, so the result is the same as copy().
		TypeParamDef res = copy();
		return res;
	}

	@Override
	public void clearAttributes() {
		modifiers.clearAttributes();
		nameId.clearAttributes();
		typeParamConstraints.clearAttributes();
		// Clears the children's attributes first, then this node's own caches, so a whole subtree
		// can be reset with one call.
		clearAttributesLocal();
	}

	@Override
	public void clearAttributesLocal() {
		// Setting the state to 0 makes the next attrTyp or attrConfigActualNameDef call recompute
		// its value.
		attrTypState = 0;
		attrConfigActualNameDefState = 0;
	}

	@Override
	public void accept(Element.Visitor v) {
		v.visit(this);
	}

	@Override
	public <T> T match(HasModifier.Matcher<T> matcher) {
		// Every match overload, for each interface this node implements, dispatches to
		// case_TypeParamDef. A matcher therefore handles a type parameter in one place, whichever
		// interface it was reached through.
		return matcher.case_TypeParamDef(this);
	}

	@Override
	public void match(HasModifier.MatcherVoid matcher) {
		matcher.case_TypeParamDef(this);
	}

	@Override
	public <T> T match(Documentable.Matcher<T> matcher) {
		return matcher.case_TypeParamDef(this);
	}

	@Override
	public void match(Documentable.MatcherVoid matcher) {
		matcher.case_TypeParamDef(this);
	}

	@Override
	public <T> T match(Element.Matcher<T> matcher) {
		return matcher.case_TypeParamDef(this);
	}

	@Override
	public void match(Element.MatcherVoid matcher) {
		matcher.case_TypeParamDef(this);
	}

	@Override
	public <T> T match(TypeDef.Matcher<T> matcher) {
		return matcher.case_TypeParamDef(this);
	}

	@Override
	public void match(TypeDef.MatcherVoid matcher) {
		matcher.case_TypeParamDef(this);
	}

	@Override
	public <T> T match(NameDef.Matcher<T> matcher) {
		return matcher.case_TypeParamDef(this);
	}

	@Override
	public void match(NameDef.MatcherVoid matcher) {
		matcher.case_TypeParamDef(this);
	}

	@Override
	public <T> T match(AstElementWithSource.Matcher<T> matcher) {
		return matcher.case_TypeParamDef(this);
	}

	@Override
	public void match(AstElementWithSource.MatcherVoid matcher) {
		matcher.case_TypeParamDef(this);
	}

	@Override
	public <T> T match(WEntity.Matcher<T> matcher) {
		return matcher.case_TypeParamDef(this);
	}

	@Override
	public void match(WEntity.MatcherVoid matcher) {
		matcher.case_TypeParamDef(this);
	}

	@Override
	public <T> T match(AstElementWithNameId.Matcher<T> matcher) {
		return matcher.case_TypeParamDef(this);
	}

	@Override
	public void match(AstElementWithNameId.MatcherVoid matcher) {
		matcher.case_TypeParamDef(this);
	}

	@Override
	public String toString() {
		// The source position appears in the text even though structuralEquals ignores it.
		return "TypeParamDef(" + source + ", " + modifiers + ", " + nameId + ", " + typeParamConstraints + ")";
	}

	@Override
	public boolean structuralEquals(Element e) {
		// Compares only the three children. The source position and the parent are not compared,
		// so a copy at a different position still counts as equal. Any element that is not a
		// TypeParamDef gives false.
		if (e instanceof TypeParamDef) {
			TypeParamDef o = (TypeParamDef) e;
			return modifiers.structuralEquals(o.getModifiers())
				 && nameId.structuralEquals(o.getNameId())
				 && typeParamConstraints.structuralEquals(o.getTypeParamConstraints());
		}
		return false;
	}

	
	/**
	 * Cache state: 0 means not computed, 1 means the computation is running, and 2 means
	 * attrTypCache holds the result.
	 */
	private int attrTypState = 0; 
	private WurstType attrTypCache;
	
	@Override
	public WurstType attrTyp() {
		if (attrTypState == 0) {
			try {
				// On the first call the state goes from 0 to 1 while AttrVarDefType runs. If that
				// computation asks this node for attrTyp again, it sees state 1 and throws
				// CyclicDependencyError. The finally block puts the state back to 0, so if the
				// computation throws, the cache stays empty and the next call tries again.
				attrTypState = 1;
				attrTypCache = AttrVarDefType.calculate(this);
			} finally {
				attrTypState = 0;
			}
			// Reached only when calculate returned normally, so state 2 always goes with a stored
			// result. Later calls skip both branches and return the cache until
			// clearAttributesLocal resets the state.
			attrTypState = 2;
		} else if (attrTypState == 1) {
			throw new CyclicDependencyError(this, "attrTyp");
		}
		return attrTypCache;
	}
	
	@Override
	public boolean attrIsDynamicContext() {
		// This and the attributes below are not cached; each call recomputes through the helper.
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
		// The modifier queries from here to attrIsVararg all pass this node to ModifiersHelper,
		// which works from the node's modifiers.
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
	
	/**
	 * Uses the same 0, 1, 2 states as attrTypState; clearAttributesLocal resets both.
	 */
	private int attrConfigActualNameDefState = 0; 
	private NameDef attrConfigActualNameDefCache;
	
	@Override
	public NameDef attrConfigActualNameDef() {
		if (attrConfigActualNameDefState == 0) {
			try {
				// If CofigActualDef asks this node for the same attribute while it is being
				// computed, the state 1 check below throws CyclicDependencyError instead of
				// recursing.
				attrConfigActualNameDefState = 1;
				attrConfigActualNameDefCache = CofigActualDef.calculate(this);
			} finally {
				attrConfigActualNameDefState = 0;
			}
			attrConfigActualNameDefState = 2;
		} else if (attrConfigActualNameDefState == 1) {
			throw new CyclicDependencyError(this, "attrConfigActualNameDef");
		}
		return attrConfigActualNameDefCache;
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
		// Translation is not done here; the node hands itself and the translator to
		// TLDTranslation.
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
	public TypeLink createTypeLink(WScope definedIn) {
		return TypeLink.create(this, definedIn);
	}
	
	@Override
	public @Nullable TypeDef lookupType(String name, boolean showErrors) {
		// The lookups that take a showErrors flag call the full NameResolution methods, passing
		// this node as the place to search from.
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
		// The overloads without a flag call the separate Short variants of NameResolution, not the
		// flagged methods with a fixed value.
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
	public boolean isStructureDefTypeParam() {
		return SmallHelpers.isStructureDefTypeParam(this);
	}
	
	@Override
	public void prettyPrint(Spacer spacer, StringBuilder sb, int indent) {
		// Appends to the caller's StringBuilder instead of returning a string.
		PrettyPrinter.prettyPrint(this, spacer, sb, indent);
	}
	
	@Override
	public String getName() {
		// The name comes from SmallHelpers, not directly from nameId.
		return SmallHelpers.getName(this);
	}
}
