/*
 * Represents an enum definition as an AST node with exactly three children: modifiers, a name
 * identifier and the enum members. Each child is linked back to this node as its parent, and the
 * node itself may belong to at most one parent, so a subtree lives in one tree at a time. Generic
 * tree code reaches the children by index 0 to 2 through get, set, size and forEachElement, and
 * replaceBy relies on the parent's own get and set. Six attributes are computed lazily and cached
 * with a state flag that also detects cyclic evaluation; clearAttributes resets those flags
 * through the whole subtree. All other attributes are recomputed on every call by static helper
 * classes.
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
import de.caltano.wurstscript.attributes.IsDynamicContext;
import de.caltano.wurstscript.attributes.ModifiersHelper;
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
import de.caltano.wurstscript.translation.imtranslation.ImTranslator;
import de.caltano.wurstscript.translation.imtranslation.TLDTranslation;
import de.caltano.wurstscript.types.WurstType;

import java.util.function.Consumer;

import org.eclipse.jdt.annotation.Nullable;

/**
 * Holds only the child references, the source position and the attribute caches. Every semantic
 * question (types, scopes, name lookup, translation, errors) is passed to a helper class with this
 * node as the first argument.
 */
class EnumDefImpl implements EnumDef {

	/**
	 * Stays null while the node is a root or detached. It is changed only through setParent, which
	 * forbids replacing one non-null parent with another.
	 */
	private Element parent;
	private WPos source;
	private Modifiers modifiers;
	private Identifier nameId;
	private EnumMembers members;

	/**
	 * Rejects null for every argument before any child is touched. Only after that does each child
	 * get this node as its parent, so a rejected call leaves no child pointing at a half-built
	 * node.
	 */
	EnumDefImpl(WPos source, Modifiers modifiers, Identifier nameId, EnumMembers members) {
		if (source == null) {
			throw new IllegalArgumentException(
					"Element source must not be null.");
		}
		if (modifiers == null) {
			throw new IllegalArgumentException(
					"Element modifiers must not be null.");
		}
		if (nameId == null) {
			throw new IllegalArgumentException(
					"Element nameId must not be null.");
		}
		if (members == null) {
			throw new IllegalArgumentException(
					"Element members must not be null.");
		}
		this.source = source;
		this.modifiers = modifiers;
		this.nameId = nameId;
		this.members = members;
		
		// Claims each child for this node. copy() passes fresh copies of its children here, so the
		// new node never shares a child object with this one.
		modifiers.setParent(this);
		nameId.setParent(this);
		members.setParent(this);
	}

	@Override
	public Element getParent() {
		return parent;
	}

	@Override
	public void setParent(Element parent) {
		// Permits only null to parent or parent to null. For example, a node whose parent is A
		// throws even on setParent(A) again. It throws java.lang.Error, not an Exception, so
		// handlers that catch only Exception will not stop it.
		if (parent != null && this.parent != null) {
			throw new Error("Cannot change parent of element "
					+ this.getClass().getSimpleName()
					+ ", as it is already used in another tree."
					+ "Use the copy method to create a new tree or remove the tree from its old parent or set the parent to null before moving the tree. ");
		}
		this.parent = parent;
	}

	@Override
	public void replaceBy(Element other) {
		// Finds this node in the parent's slots by identity (==), not by structuralEquals, so an
		// equal-looking sibling is never replaced by mistake. If no slot holds this node, the
		// method returns without changing anything. The parent's set detaches this node as part of
		// the swap.
		if (parent == null) {
			throw new RuntimeException("Node not attached to tree.");
		}
		for (int i = 0; i < parent.size(); i++) {
			if (parent.get(i) == this) {
				parent.set(i, other);
				return;
			}
		}
	}

	@Override
	public void setSource(WPos source) {
		// Keeps the constructor's rule that source is never null, so toString and position
		// attributes can use it without checks.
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
		// set old parent to null
		this.modifiers.setParent(null);
		
		// The old child is detached before the new one is attached. Because of this order,
		// setModifiers(getModifiers()) works: the same object's parent is cleared and then set
		// again, instead of hitting the already-has-a-parent check.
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
		// set old parent to null
		this.nameId.setParent(null);
		
		// Same detach-then-attach order as setModifiers. None of these setters clear cached
		// attributes, so callers who edit the tree must call clearAttributes themselves.
		nameId.setParent(this);
		this.nameId = nameId;
	}

	@Override
	public Identifier getNameId() {
		return nameId;
	}

	@Override
	public void setMembers(EnumMembers members) {
		if (members == null) {
			throw new IllegalArgumentException();
		}
		// set old parent to null
		this.members.setParent(null);
		
		// Same detach-then-attach order as the other setters. The replaced members object is left
		// as a parentless root.
		members.setParent(this);
		this.members = members;
	}

	@Override
	public EnumMembers getMembers() {
		return members;
	}



	@Override
	public Element get(int i) {
		// The index layout (0 modifiers, 1 nameId, 2 members) must match set, forEachElement, size
		// and the constructor. For example, get(3) throws IllegalArgumentException.
		switch (i) {
			case 0: return modifiers;
			case 1: return nameId;
			case 2: return members;
		}
		throw new IllegalArgumentException("Index out of range: " + i);
	}
	
	@Override
	public Element set(int i, Element newElem) {
		// Each case casts to the slot's exact type, so passing, for example, an Identifier for
		// index 0 fails with ClassCastException before the old child is detached. On success it
		// returns the previous child, now with a null parent.
		switch (i) {
			case 0: {
				Element oldElem = modifiers;
				setModifiers((Modifiers) newElem);
				return oldElem;
			}
			case 1: {
				Element oldElem = nameId;
				setNameId((Identifier) newElem);
				return oldElem;
			}
			case 2: {
				Element oldElem = members;
				setMembers((EnumMembers) newElem);
				return oldElem;
			}
		}
		throw new IllegalArgumentException("Index out of range: " + i);
	}
	
	@Override
	public void forEachElement(Consumer<? super Element> action) {
		// Visits the children in index order, matching get(0), get(1), get(2).
		action.accept(modifiers);
		action.accept(nameId);
		action.accept(members);
	}
	
	@Override
	public int size() {
		// A fixed child count. Loops such as the one in replaceBy iterate i from 0 to 2.
		return 3;
	}

	@Override
	public EnumDef copy() {
		// Reuses the same source WPos reference, but each child is copied through its own copy().
		// The result has a null parent and all attribute states at 0, so it can be attached
		// anywhere and recomputes everything.
		EnumDef result = new EnumDefImpl(
			source, 
			modifiers.copy(), 
			nameId.copy(), 
			members.copy()
		);
		return result;
	}
	
	@Override
	public EnumDef copyWithRefs() {
		// With no extra handling here, this returns exactly what copy() returns.
		EnumDef res = copy();
		return res;
	}

	@Override
	public void clearAttributes() {
		// Clears children first and this node last, so one call at a root invalidates every cached
		// attribute below it.
		modifiers.clearAttributes();
		nameId.clearAttributes();
		members.clearAttributes();
		clearAttributesLocal();
	}


	@Override
	public void clearAttributesLocal() {
		// Resetting each state to 0 forces the next call to recompute. The old cache values stay
		// in their fields until they are overwritten. Attributes without a state field are never
		// cached, so they need no reset.
		zzattr_attrReadVariables_state = 0;
		zzattr_attrTyp_state = 0;
		zzattr_attrNextScope_state = 0;
		zzattr_attrConfigActualNameDef_state = 0;
		zzattr_attrNameLinks_state = 0;
		zzattr_attrTypeNameLinks_state = 0;
	}

	@Override
	public void accept(Element.Visitor v) {
		// Double dispatch: the visitor chooses its EnumDef overload from the static type of this.
		v.visit(this);
	}
	
	@Override
	public <T> T match(HasModifier.Matcher<T> matcher) {
		// Every match overload below answers with case_EnumDef. A matcher written over any
		// supertype (HasModifier, NamedScope, TypeDef and so on) therefore sees this node as an
		// enum definition.
		return matcher.case_EnumDef(this);
	}

	@Override
	public void match(HasModifier.MatcherVoid matcher) {
		matcher.case_EnumDef(this);
	}

	@Override
	public <T> T match(HasReadVariables.Matcher<T> matcher) {
		return matcher.case_EnumDef(this);
	}

	@Override
	public void match(HasReadVariables.MatcherVoid matcher) {
		matcher.case_EnumDef(this);
	}

	@Override
	public <T> T match(Documentable.Matcher<T> matcher) {
		return matcher.case_EnumDef(this);
	}

	@Override
	public void match(Documentable.MatcherVoid matcher) {
		matcher.case_EnumDef(this);
	}

	@Override
	public <T> T match(NamedScope.Matcher<T> matcher) {
		return matcher.case_EnumDef(this);
	}

	@Override
	public void match(NamedScope.MatcherVoid matcher) {
		matcher.case_EnumDef(this);
	}

	@Override
	public <T> T match(WScope.Matcher<T> matcher) {
		return matcher.case_EnumDef(this);
	}

	@Override
	public void match(WScope.MatcherVoid matcher) {
		matcher.case_EnumDef(this);
	}

	@Override
	public <T> T match(Element.Matcher<T> matcher) {
		// The Element matcher is the most general entry point, but it uses the same case_EnumDef
		// branch as the narrower matchers.
		return matcher.case_EnumDef(this);
	}

	@Override
	public void match(Element.MatcherVoid matcher) {
		matcher.case_EnumDef(this);
	}

	@Override
	public <T> T match(TypeDef.Matcher<T> matcher) {
		return matcher.case_EnumDef(this);
	}

	@Override
	public void match(TypeDef.MatcherVoid matcher) {
		matcher.case_EnumDef(this);
	}

	@Override
	public <T> T match(NameDef.Matcher<T> matcher) {
		return matcher.case_EnumDef(this);
	}

	@Override
	public void match(NameDef.MatcherVoid matcher) {
		matcher.case_EnumDef(this);
	}

	@Override
	public <T> T match(AstElementWithSource.Matcher<T> matcher) {
		return matcher.case_EnumDef(this);
	}

	@Override
	public void match(AstElementWithSource.MatcherVoid matcher) {
		matcher.case_EnumDef(this);
	}

	@Override
	public <T> T match(WEntity.Matcher<T> matcher) {
		return matcher.case_EnumDef(this);
	}

	@Override
	public void match(WEntity.MatcherVoid matcher) {
		matcher.case_EnumDef(this);
	}

	@Override
	public <T> T match(AstElementWithNameId.Matcher<T> matcher) {
		return matcher.case_EnumDef(this);
	}

	@Override
	public void match(AstElementWithNameId.MatcherVoid matcher) {
		matcher.case_EnumDef(this);
	}

	@Override
	public String toString() {
		// Prints the source and then each child through its own toString, so the output nests the
		// whole subtree.
		return "EnumDef(" + source + ", " + modifiers + ", " + nameId + ", " + members + ")";
	}

@Override
public boolean structuralEquals(Element e) {
    // Compares only the three children, pairwise, and ignores source and parent. Two nodes
    // produced by copy() therefore compare equal even after one of them gets a new source or
    // parent. Any EnumDef implementation is accepted because the other side is read through its
    // getters.
    if (e instanceof EnumDef) {
        EnumDef o = (EnumDef) e;
        return modifiers.structuralEquals(o.getModifiers())
            && nameId.structuralEquals(o.getNameId())
            && members.structuralEquals(o.getMembers())
            ;
    }
    return false;
}




	// ################ Attributes ###################



				private int zzattr_attrReadVariables_state;
			
				/**
				 * The cached result is valid only while the state field is 2.
				 */
				private ImmutableList<NameDef> zzattr_attrReadVariables_cache;
				
				@Override
				public ImmutableList<NameDef> attrReadVariables() {
					if (zzattr_attrReadVariables_state == 0) {
						try {
							zzattr_attrReadVariables_state = 1;
							zzattr_attrReadVariables_cache = ReadVariables.calculate(this);
						} finally {
							zzattr_attrReadVariables_state = 0;
						}
						zzattr_attrReadVariables_state = 2;
					} else if (zzattr_attrReadVariables_state == 1) {
						// Reached only when calculate, directly or through other attributes, asks
						// this same node for attrReadVariables while it is still being computed.
						// For example, call 1 sets state 1, the nested call sees 1 and throws
						// instead of recursing forever.
						throw new CyclicDependencyError(this, "attrReadVariables");
					}
					return zzattr_attrReadVariables_cache;
				}
			
				private int zzattr_attrTyp_state;
			
				/**
				 * Uses the same three-state scheme as attrReadVariables. The type stays cached
				 * across setModifiers or setNameId until clearAttributes resets the state.
				 */
				private WurstType zzattr_attrTyp_cache;
				
				@Override
				public WurstType attrTyp() {
					if (zzattr_attrTyp_state == 0) {
						try {
							zzattr_attrTyp_state = 1;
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
				// Attributes without a state field, like this one and the nearest-ancestor lookups
				// below, recompute on every call, so tree edits affect them immediately.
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
			
						private int zzattr_attrNextScope_state;
					
						/**
						 * A null result is cached too. State 2, not a non-null cache, is what
						 * marks this attribute as computed.
						 */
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
								// Detects the same cyclic re-entry as the other cached attributes,
								// here for scope resolution.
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
				// Returned without a null check, unlike the nullable nearest-ancestor attributes
				// around it.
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
			
						private int zzattr_attrConfigActualNameDef_state;
					
						/**
						 * Uses the same three-state caching. The value is computed once by
						 * CofigActualDef and is reset only by clearAttributesLocal.
						 */
						private NameDef zzattr_attrConfigActualNameDef_cache;
						
						@Override
						public NameDef attrConfigActualNameDef() {
							if (zzattr_attrConfigActualNameDef_state == 0) {
								try {
									zzattr_attrConfigActualNameDef_state = 1;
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
			public boolean hasAnnotation(String annotation) {
				return HasAnnotation.hasAnnotation(this, annotation);
			}
			
			@Override
			public Annotation getAnnotation(String annotation) {
				return HasAnnotation.getAnnotation(this, annotation);
			}
			
			@Override
			public void imTranslateEntity(ImTranslator translator) {
				// Hands the whole enum definition, including its members, to the top-level
				// translation helper together with the shared translator.
				TLDTranslation.translate(this, translator);
			}
			
			@Override
			public void addError(String msg) {
				// Errors and warnings are reported through helpers that take this node, and the
				// node's position comes from there, not from the message.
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
				// Each call builds a new link for the scope passed in. Nothing is cached here.
				return TypeLink.create(this, definedIn);
			}
			
						private int zzattr_attrNameLinks_state;
					
						/**
						 * A multimap, because one name can map to several definition links. Cached
						 * under the same state rules as the other attributes.
						 */
						private ImmutableMultimap<String, DefLink> zzattr_attrNameLinks_cache;
						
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
							return zzattr_attrNameLinks_cache;
						}
					
						private int zzattr_attrTypeNameLinks_state;
					
						private ImmutableMultimap<String, TypeLink> zzattr_attrTypeNameLinks_cache;
						
						/**
						 * Uses the same caching and cycle check as attrNameLinks, but holds type
						 * links only.
						 */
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
							return zzattr_attrTypeNameLinks_cache;
						}
					
			@Override
			public @Nullable TypeDef lookupType(String name, boolean showErrors) {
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
				// Documentation text is recomputed on every call from the helper.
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
				// Answered by a helper that receives both nodes, not by walking the parent field
				// here.
				return SmallHelpers.isSubtreeOf(this, other);
			}
			
			@Override
			public void prettyPrint(Spacer spacer, StringBuilder sb, int indent) {
				PrettyPrinter.prettyPrint(this, spacer, sb, indent);
			}
			
			@Override
			public String getName() {
				// The name comes from a helper that takes the whole node, not directly from the
				// nameId field.
				return SmallHelpers.getName(this);
			}
			
	
}
