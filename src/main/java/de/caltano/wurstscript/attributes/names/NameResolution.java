/*
 * Answers name queries for variables, functions, types and packages, for a use at a given element.
 * Unqualified lookups go through `lookupInScopes`. It walks the scopes from the innermost outward
 * and reads each scope's own links, inherited members for classes and imported exports for
 * packages. It stops at the first scope with visible hits and keeps invisible ones only for the
 * error text. Member and package-qualified lookups start from a receiver type or package instead,
 * binding each link to the receiver's type arguments. Results pass through `configured`, which may
 * swap in a configured replacement definition, and errors are added to the element only when
 * `showErrors` is set.
 */
package de.caltano.wurstscript.attributes.names;

import com.google.common.collect.ImmutableCollection;
import com.google.common.collect.ImmutableList;

import de.caltano.wurstscript.ast.ClassDef;
import de.caltano.wurstscript.ast.ConstructorDef;
import de.caltano.wurstscript.ast.Element;
import de.caltano.wurstscript.ast.EnumDef;
import de.caltano.wurstscript.ast.Expr;
import de.caltano.wurstscript.ast.ExprMember;
import de.caltano.wurstscript.ast.ExprVarAccess;
import de.caltano.wurstscript.ast.ExtensionFuncDef;
import de.caltano.wurstscript.ast.FunctionDefinition;
import de.caltano.wurstscript.ast.HasModifier;
import de.caltano.wurstscript.ast.InterfaceDef;
import de.caltano.wurstscript.ast.ModuleInstanciation;
import de.caltano.wurstscript.ast.NameDef;
import de.caltano.wurstscript.ast.PackageOrGlobal;
import de.caltano.wurstscript.ast.StructureDef;
import de.caltano.wurstscript.ast.TupleDef;
import de.caltano.wurstscript.ast.TypeDef;
import de.caltano.wurstscript.ast.VarDef;
import de.caltano.wurstscript.ast.WImport;
import de.caltano.wurstscript.ast.WPackage;
import de.caltano.wurstscript.ast.WParameter;
import de.caltano.wurstscript.ast.WScope;
import de.caltano.wurstscript.ast.WStatements;
import de.caltano.wurstscript.ast.WurstModel;
import de.caltano.wurstscript.attributes.AttrNearest;
import de.caltano.wurstscript.attributes.ModifiersHelper;
import de.caltano.wurstscript.attributes.SmallHelpers;
import de.caltano.wurstscript.types.VariableBinding;
import de.caltano.wurstscript.types.WurstType;
import de.caltano.wurstscript.types.WurstTypeBoundTypeParam;
import de.caltano.wurstscript.types.WurstTypeClassOrInterface;
import de.caltano.wurstscript.types.WurstTypeNamedScope;
import de.caltano.wurstscript.types.WurstTypeTuple;
import de.caltano.wurstscript.types.WurstTypeTypeParam;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.function.Function;

/**
 * Resolves names of variables, functions, types and packages from an element: through the scopes around it
 * (blocks, functions, closures, classes with their inherited members, modules, packages and the global scope
 * of the Jass declarations), the imports of the package, and the visibility of each definition.
 */
public final class NameResolution {

	private NameResolution() {
	}

	// ------------------------------------------------------------------------------------------------------
	// visibility

	/** True when a definition reached through a link can be used at element from. */
	public static boolean isVisible(DefLink link, Element from) {
		// A definition that does not sit in a `WPackage`, such as a Jass global or function, is
		// always visible.
		NameDef def = link.getDef();
		PackageOrGlobal defPackage = def.attrNearestPackage();
		if (!(defPackage instanceof WPackage)) {
			return true;
		}
		WScope definedIn = link.getDefinedIn();
		// Members of structures, enums and tuples follow the member modifiers. A private member of
		// a module instantiation is limited to that instantiation. Any other private member is
		// limited to the outermost enclosing structure, so inner classes share privates with their
		// outer class.
		if (definedIn instanceof StructureDef || definedIn instanceof EnumDef || definedIn instanceof TupleDef) {
			if (ModifiersHelper.isPrivate(def)) {
				Element owner = definedIn instanceof ModuleInstanciation ? definedIn : outermostClass(definedIn);
				return SmallHelpers.isSubtreeOf(from, owner);
			}
			if (ModifiersHelper.isProtected(def)) {
				return from.attrNearestPackage() == defPackage || isInSubclass(from, definedIn);
			}
			return true;
		}
		if (!(definedIn instanceof WPackage)) {
			// parameters, locals and type parameters are visible wherever their scope reaches
			return true;
		}
		// Package-level definitions are visible in their own package, or anywhere when marked
		// public or `publicRead`.
		return from.attrNearestPackage() == defPackage || ModifiersHelper.isPublic(def)
				|| ModifiersHelper.isPublicRead(def);
	}

	/**
	 * Walks every ancestor and keeps the last `StructureDef` seen, which is the outermost one. For
	 * inner class B inside class A it returns A. An element outside any structure is returned
	 * unchanged.
	 */
	private static Element outermostClass(Element e) {
		Element result = e;
		for (Element p = e; p != null; p = p.getParent()) {
			if (p instanceof StructureDef) {
				result = p;
			}
		}
		return result;
	}

	private static boolean isInSubclass(Element from, WScope definedIn) {
		// The owner type is null when the member was not defined in a structure, and then no
		// subclass can match. The loop tries the class nearest to `from`, then the class that
		// encloses it, and so on outward, against the owner's dynamic type.
		WurstType owner = definedIn instanceof StructureDef ? FuncLink.structureType((StructureDef) definedIn) : null;
		for (ClassDef c = from.attrNearestClassDef(); c != null && owner != null;
				c = c.getParent() == null ? null : c.getParent().attrNearestClassDef()) {
			if (c.attrTyp().isSubtypeOf(owner.dynamic(), from)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Every link that is neither a function nor a type, enum members and packages included, is
	 * reported as a variable.
	 */
	private static String kindName(DefLink l) {
		if (l instanceof FuncLink) {
			return "Function";
		} else if (l instanceof TypeLink) {
			return "Type";
		}
		return "Variable";
	}

	private static String notVisibleMessage(DefLink l) {
		return notVisibleMessage(kindName(l) + " " + l.getName(), l.getDef());
	}

	/**
	 * Private is checked before protected. A private function f in package A gives "Function f is
	 * private in package A and cannot be used here.", and the package part is omitted outside
	 * packages.
	 */
	private static String notVisibleMessage(String subject, HasModifier def) {
		String what = ModifiersHelper.isPrivate(def) ? "private" : ModifiersHelper.isProtected(def) ? "protected"
				: "not public";
		PackageOrGlobal p = def.attrNearestPackage();
		String where = p instanceof WPackage ? " in package " + ((WPackage) p).getName() : "";
		return subject + " is " + what + where + " and cannot be used here.";
	}

	/** Reports a private constructor called from outside its class, as for private functions. */
	public static void checkConstructorVisible(ConstructorDef c, Element from) {
		// Only the private modifier is checked here, against the outermost class around the
		// constructor.
		if (ModifiersHelper.isPrivate(c) && !SmallHelpers.isSubtreeOf(from, outermostClass(c))) {
			from.addError(notVisibleMessage("Constructor of " + c.attrNearestClassDef().getName(), c));
		}
	}

	// ------------------------------------------------------------------------------------------------------
	// walking the scopes

	/**
	 * The links named name that the scopes around e define, from the innermost scope that defines any:
	 * imports count for the package, inherited members for classes, and the global scope comes last.
	 */
	private static <L extends DefLink> List<L> lookupInScopes(Element e, String name,
			Function<WScope, Collection<? extends DefLink>> own, Function<WPackage, Collection<? extends DefLink>> exported,
			Class<L> kind, Function<StructureDef, List<L>> inherited, boolean collectAll, List<DefLink> invisibleOut) {
		// `own` gives a scope's own links and `exported` a package's exports. `kind` filters by
		// link class, `inherited` adds class members (null turns this off), and `collectAll` keeps
		// searching past the first hit. `invisibleOut` receives invisible finds for the error
		// text.
		List<L> result = new ArrayList<>();
		for (WScope s = AttrNearest.nearestScope(e); s != null; s = AttrNearest.nextScope(s)) {
			List<L> found = new ArrayList<>();
			for (DefLink l : own.apply(s)) {
				if (kind.isInstance(l)
						&& !(s instanceof WStatements && beforeDeclaration(e, l.getDef(), (WStatements) s))) {
					found.add(kind.cast(l));
				}
			}
			// Inherited members are appended after the class's own links, so `get(0)` in the
			// callers prefers an own member.
			if (s instanceof StructureDef && inherited != null) {
				found.addAll(inherited.apply((StructureDef) s));
			}
			// Imports are consulted only when the package itself defines nothing of this name and
			// kind. An import of the package into itself is ignored, and a link already collected
			// is not added twice.
			if (s instanceof WPackage && found.isEmpty()) {
				for (WImport imp : ((WPackage) s).getImports()) {
					WPackage p = imp.attrImportedPackage();
					if (p != null && p != s) {
						for (DefLink l : exported.apply(p)) {
							if (kind.isInstance(l) && !found.contains(l)) {
								found.add(kind.cast(l));
							}
						}
					}
				}
			}
			if (!found.isEmpty()) {
				List<L> visible = new ArrayList<>();
				for (L l : found) {
					if (isVisible(l, e)) {
						visible.add(l);
					}
				}
				if (!visible.isEmpty()) {
					result.addAll(visible);
					// Without `collectAll` the first scope that has a visible hit ends the search.
					if (!collectAll) {
						return result;
					}
				} else if (result.isEmpty() && !collectAll) {
					// only invisible definitions here: keep looking outside, remember them for the error
					invisibleOut.addAll(found);
				}
			}
		}
		return result;
	}

	/** A local is visible from its declaration on: true when e stands in the block before the local's statement. */
	private static boolean beforeDeclaration(Element e, NameDef local, WStatements block) {
		// Climbs from e to the ancestor that is a direct child of the block and compares statement
		// positions. A use in statement 1 before a local at statement 2 gives true. A use inside
		// the declaring statement itself gives false, so there the local counts as declared. An
		// element not under the block also gives false.
		for (Element p = e; p != null; p = p.getParent()) {
			if (p.getParent() == block) {
				return block.indexOf(p) < block.indexOf(local);
			}
		}
		return false;
	}

	/** Reports a name that was not found, or found only where it is not visible. */
	private static void reportNotFound(Element e, String kindText, String name, boolean showErrors,
			List<DefLink> invisible) {
		// When invisible definitions were found, the visibility message for the first one replaces
		// "is not defined".
		if (showErrors) {
			if (!invisible.isEmpty()) {
				e.addError(notVisibleMessage(invisible.get(0)));
			} else {
				e.addError(kindText + " " + name + " is not defined.");
			}
		}
	}

	/** Reports a name that the imports of a package bring from several packages, as for ambiguous calls. */
	private static void reportAmbiguous(Element e, String kindText, String name, boolean showErrors,
			List<? extends DefLink> found) {
		// Only links defined directly in a package count, and each package name is counted once.
		// Links found in packages A and B give "Variable x is ambiguous; it is defined in packages
		// A and B.", while one package gives no error.
		List<String> packages = found.stream().filter(l -> l.getDefinedIn() instanceof WPackage)
				.map(l -> ((WPackage) l.getDefinedIn()).getName()).distinct().toList();
		if (showErrors && packages.size() > 1) {
			e.addError(kindText + " " + name + " is ambiguous; it is defined in packages " + String.join(" and ", packages)
					+ ".");
		}
	}

	/** The members named name that a class inherits from its supertypes, seen with the type arguments given. */
	private static <L extends DefLink> List<L> inheritedMembers(StructureDef s, String name, Class<L> kind) {
		// Only classes and interfaces inherit names. The first entry of `transitiveSupertypes` is
		// skipped. Private members of supertypes are left out, and each link is bound to that
		// supertype's type arguments.
		List<L> result = new ArrayList<>();
		if (!(s instanceof ClassDef) && !(s instanceof InterfaceDef)) {
			return result;
		}
		WurstType t = s.attrTyp();
		if (t instanceof WurstTypeClassOrInterface) {
			List<WurstTypeClassOrInterface> supers = ((WurstTypeClassOrInterface) t).transitiveSupertypes();
			for (WurstTypeClassOrInterface st : supers.subList(1, supers.size())) {
				for (DefLink l : st.getDef().attrNameLinks().get(name)) {
					if (kind.isInstance(l) && !ModifiersHelper.isPrivate(l.getDef())) {
						result.add(kind.cast(bind(l, st.getTypeArgBinding())));
					}
				}
			}
		}
		return result;
	}

	/**
	 * Links that are neither function nor name links are returned unchanged, with no binding
	 * applied.
	 */
	private static DefLink bind(DefLink l, VariableBinding b) {
		if (l instanceof FuncLink) {
			return ((FuncLink) l).withTypeArgBinding(b);
		} else if (l instanceof NameLink) {
			return ((NameLink) l).withTypeArgBinding(b);
		}
		return l;
	}

	// ------------------------------------------------------------------------------------------------------
	// configuration

	private static NameLink configured(NameLink l) {
		// Only variable links are redirected. When the configured definition is a different
		// `VarDef`, the new link has that definition's package as its defining scope.
		if (l instanceof VarLink) {
			NameDef actual = l.getDef().attrConfigActualNameDef();
			if (actual != l.getDef() && actual instanceof VarDef) {
				return VarLink.create((VarDef) actual, (WScope) actual.attrNearestPackage());
			}
		}
		return l;
	}

	/**
	 * `withDef` swaps only the definition and keeps the rest of the link as it was.
	 */
	private static FuncLink configured(FuncLink l) {
		NameDef actual = l.getDef().attrConfigActualNameDef();
		if (actual != l.getDef() && actual instanceof FunctionDefinition) {
			return l.withDef((FunctionDefinition) actual);
		}
		return l;
	}

	// ------------------------------------------------------------------------------------------------------
	// lookups

	public static TypeDef lookupType(Element e, String name, boolean showErrors) {
		// Types have no inherited lookup here. When imports bring the name from several packages
		// the error is reported, but the first link is still returned.
		List<DefLink> invisible = new ArrayList<>();
		List<TypeLink> found = lookupInScopes(e, name, s -> s.attrTypeNameLinks().get(name),
				p -> p.attrExportedTypeNameLinks().get(name), TypeLink.class, null, false, invisible);
		if (found.isEmpty()) {
			reportNotFound(e, "Type", name, showErrors, invisible);
			return null;
		}
		reportAmbiguous(e, "Type", name, showErrors, found);
		return found.get(0).getDef();
	}

	/**
	 * Packages are found by name in the model's package map, with no import or visibility check.
	 * Without a model the package counts as not defined.
	 */
	public static PackageLink lookupPackage(Element e, String name, boolean showErrors) {
		WurstModel model = e.getModel();
		WPackage p = model == null ? null : model.attrPackages().get(name);
		if (p == null) {
			if (showErrors) {
				e.addError("Package " + name + " is not defined.");
			}
			return null;
		}
		return new PackageLink(p, model);
	}

	// ------------------------------------------------------------------------------------------------------
	// package-qualified names, as PkB in PkB.x and PkB.f()

	/**
	 * The package that a name denotes when it is the receiver of a member access and no variable of that name
	 * is visible: a link to the package, or null. Only the package itself and the packages reached through its
	 * imports (with their public re-exports) can be named.
	 */
	public static NameLink packageAsReceiver(ExprVarAccess r) {
		// Applies only when r is the left side of a member access.
		if (!(r.getParent() instanceof ExprMember) || ((ExprMember) r.getParent()).getLeft() != r) {
			return null;
		}
		WurstModel model = r.getModel();
		WPackage p = model == null ? null : model.attrPackages().get(r.getVarName());
		PackageOrGlobal here = r.attrNearestPackage();
		if (p == null || !(here instanceof WPackage)) {
			return null;
		}
		// The reachable packages are the current package plus, for each resolved import, the
		// packages that `Exports.exportingPackages` gives for it. In package A importing B, the
		// receiver `B` yields a link to B, while an unimported package C yields null.
		List<WPackage> reachable = new ArrayList<>();
		reachable.add((WPackage) here);
		for (WImport imp : ((WPackage) here).getImports()) {
			if (imp.attrImportedPackage() != null) {
				reachable.addAll(Exports.exportingPackages(imp.attrImportedPackage()));
			}
		}
		return reachable.contains(p) ? new OtherLink(p, model) : null;
	}

	/** The package that a receiver expression names, or null when it is a value. */
	public static WPackage receiverPackage(Expr left) {
		// A receiver counts as a package only when it is a plain name whose resolved definition is
		// a `WPackage`.
		if (left instanceof ExprVarAccess && ((ExprVarAccess) left).attrNameDef() instanceof WPackage) {
			return (WPackage) ((ExprVarAccess) left).attrNameDef();
		}
		return null;
	}

	/** The visible definitions named name of a package (extension functions need a receiver, so not those). */
	private static <L extends DefLink> List<L> packageMembers(Element e, WPackage p, String name, Class<L> kind,
			boolean showErrors) {
		// Reads only the package's exported links. Extension functions are excluded. With no
		// visible hit, the first invisible one gives the error, or else "Function f is not defined
		// in package P." for f in P.
		List<L> result = new ArrayList<>();
		List<DefLink> invisible = new ArrayList<>();
		for (DefLink l : p.attrExportedNameLinks().get(name)) {
			if (kind.isInstance(l) && !(l.getDef() instanceof ExtensionFuncDef)) {
				if (isVisible(l, e)) {
					result.add(kind.cast(l));
				} else {
					invisible.add(l);
				}
			}
		}
		if (result.isEmpty() && showErrors) {
			if (!invisible.isEmpty()) {
				e.addError(notVisibleMessage(invisible.get(0)));
			} else {
				e.addError((kind == FuncLink.class ? "Function " : "Variable ") + name + " is not defined in package "
						+ p.getName() + ".");
			}
		}
		return result;
	}

	public static NameLink lookupPackageMemberVar(Element e, WPackage p, String name, boolean showErrors) {
		// When several variables match, the first one wins.
		List<NameLink> found = packageMembers(e, p, name, NameLink.class, showErrors);
		return found.isEmpty() ? null : configured(found.get(0));
	}

	public static ImmutableCollection<FuncLink> lookupPackageMemberFuncs(Element e, WPackage p, String name,
			boolean showErrors) {
		List<FuncLink> result = new ArrayList<>();
		for (FuncLink f : packageMembers(e, p, name, FuncLink.class, showErrors)) {
			result.add(configured(f));
		}
		return ImmutableList.copyOf(result);
	}

	public static NameLink lookupVar(Element e, String name, boolean showErrors) {
		NameLink l = lookupVarNoConfig(e, name, showErrors);
		return l == null ? null : configured(l);
	}

	/**
	 * Searches like function lookup and includes inherited fields at class scopes. It returns the
	 * first link from the innermost scope that has a visible one.
	 */
	public static NameLink lookupVarNoConfig(Element e, String name, boolean showErrors) {
		List<DefLink> invisible = new ArrayList<>();
		List<NameLink> found = lookupInScopes(e, name, s -> s.attrNameLinks().get(name),
				p -> p.attrExportedNameLinks().get(name), NameLink.class,
				s -> inheritedMembers(s, name, NameLink.class), false, invisible);
		if (found.isEmpty()) {
			reportNotFound(e, "Variable", name, showErrors, invisible);
			return null;
		}
		reportAmbiguous(e, "Variable", name, showErrors, found);
		return found.get(0);
	}

	/**
	 * Candidates are tried in the order `memberVars` gives them, and the first visible one wins.
	 * The error text names the receiver's dynamic type.
	 */
	public static NameLink lookupMemberVar(Element e, WurstType receiverType, String name, boolean showErrors) {
		List<NameLink> invisible = new ArrayList<>();
		for (NameLink l : memberVars(receiverType, name)) {
			if (isVisible(l, e)) {
				return configured(l);
			}
			invisible.add(l);
		}
		if (showErrors) {
			if (!invisible.isEmpty()) {
				e.addError(notVisibleMessage(invisible.get(0)));
			} else {
				e.addError("Variable " + name + " is not defined for receiver of type " + receiverType.dynamic() + ".");
			}
		}
		return null;
	}

	/** The variables named name that a receiver of the given type has. */
	private static List<NameLink> memberVars(WurstType receiverType, String name) {
		// A bound type parameter is normalized first. A tuple's fields are its parameters, and a
		// type parameter takes the fields of each of its constraints. Any other type has no member
		// variables.
		List<NameLink> result = new ArrayList<>();
		WurstType t = receiverType instanceof WurstTypeBoundTypeParam ? receiverType.normalize() : receiverType;
		if (t instanceof WurstTypeNamedScope) {
			addScopeMembers(result, (WurstTypeNamedScope) t, name, NameLink.class);
		} else if (t instanceof WurstTypeTuple) {
			TupleDef tuple = ((WurstTypeTuple) t).getTupleDef();
			for (WParameter p : tuple.getParameters()) {
				if (p.getName().equals(name)) {
					result.add(VarLink.create(p, tuple));
				}
			}
		} else if (t instanceof WurstTypeTypeParam) {
			for (WurstType c : ((WurstTypeTypeParam) t).getConstraints()) {
				result.addAll(memberVars(c, name));
			}
		}
		return result;
	}

	/** The members of the kind named name of a named scope type, and for a class or interface of its supertypes. */
	private static <L extends DefLink> void addScopeMembers(List<L> result, WurstTypeNamedScope t, String name,
			Class<L> kind) {
		// For classes and interfaces every entry of `transitiveSupertypes` is searched, the type
		// itself included, in that order.
		if (t instanceof WurstTypeClassOrInterface) {
			for (WurstTypeClassOrInterface st : ((WurstTypeClassOrInterface) t).transitiveSupertypes()) {
				addMembers(result, st, name, kind);
			}
		} else {
			addMembers(result, t, name, kind);
		}
	}

	private static <L extends DefLink> void addMembers(List<L> result, WurstTypeNamedScope t, String name,
			Class<L> kind) {
		for (DefLink l : t.getDef().attrNameLinks().get(name)) {
			if (kind.isInstance(l)) {
				// For a structure, links whose defining scope is not a structure are skipped, so a
				// receiver reaches only members owned by a structure.
				if (t.getDef() instanceof StructureDef && !(l.getDefinedIn() instanceof StructureDef)) {
					continue;
				}
				result.add(kind.cast(bind(l, t.getTypeArgBinding())));
			}
		}
	}

	public static ImmutableCollection<FuncLink> lookupFuncs(Element e, String name, boolean showErrors) {
		List<FuncLink> result = new ArrayList<>();
		for (FuncLink f : lookupFuncsNoConfig(e, name, showErrors)) {
			result.add(configured(f));
		}
		return ImmutableList.copyOf(result);
	}

	public static ImmutableCollection<FuncLink> lookupFuncsNoConfig(Element e, String name, boolean showErrors) {
		List<DefLink> invisible = new ArrayList<>();
		List<FuncLink> found = lookupInScopes(e, name, s -> s.attrNameLinks().get(name),
				p -> p.attrExportedNameLinks().get(name), FuncLink.class,
				s -> inheritedMembers(s, name, FuncLink.class), false, invisible);
		if (found.isEmpty()) {
			reportNotFound(e, "Function", name, showErrors, invisible);
			return ImmutableList.of();
		}
		// The `LinkedHashSet` drops repeated equal links and keeps first-seen order. Unlike
		// variables and types, no ambiguity error is raised here.
		return ImmutableList.copyOf(new LinkedHashSet<>(found));
	}

	/**
	 * The functions named name that can be called on a receiver of the given type: its methods (inherited
	 * ones included) and the visible extension functions whose extended type fits.
	 */
	public static ImmutableCollection<FuncLink> lookupMemberFuncs(Element e, WurstType receiverType, String name,
			boolean showErrors) {
		List<FuncLink> result = new ArrayList<>();
		List<FuncLink> invisible = new ArrayList<>();
		// Type-parameter constraints are searched recursively with `showErrors` false, so any
		// error is reported once, at the top call.
		WurstType t = receiverType instanceof WurstTypeBoundTypeParam ? receiverType.normalize() : receiverType;
		List<FuncLink> members = new ArrayList<>();
		if (t instanceof WurstTypeNamedScope) {
			addScopeMembers(members, (WurstTypeNamedScope) t, name, FuncLink.class);
		} else if (t instanceof WurstTypeTypeParam) {
			for (WurstType c : ((WurstTypeTypeParam) t).getConstraints()) {
				members.addAll(lookupMemberFuncs(e, c, name, false));
			}
		}
		// A visible method whose parameter types match one already accepted is dropped, so the
		// earlier entry in supertype order wins.
		for (FuncLink f : members) {
			if (isVisible(f, e)) {
				if (!overridden(f, result)) {
					result.add(configured(f));
				}
			} else {
				invisible.add(f);
			}
		}
		// An extension function fits when the receiver's dynamic type matches its extended type,
		// with the function's free type parameters as variables. A null binding means no fit, and
		// the binding found is applied to the link.
		for (FuncLink f : extensionFuncs(e, name)) {
			WurstType extended = f.getReceiverType();
			VariableBinding b = receiverType.dynamic().matchAgainstSupertype(extended, e,
					VariableBinding.empty().withVariables(f.getFreeTypeParams()));
			if (b != null) {
				result.add(configured(f.withTypeArgBinding(b)));
			}
		}
		if (result.isEmpty() && showErrors) {
			if (!invisible.isEmpty()) {
				e.addError(notVisibleMessage(invisible.get(0)));
			} else {
				e.addError("Function " + name + " is not defined for receiver of type " + receiverType.dynamic() + ".");
			}
		}
		return ImmutableList.copyOf(result);
	}

	/** True when a method with the same parameter types is in the list already (an override nearer to the type). */
	private static boolean overridden(FuncLink f, List<FuncLink> found) {
		// Two links to the same definition never count as an override. f(int) against an accepted
		// g(int) gives true, and f(int) against g(real) gives false.
		for (FuncLink g : found) {
			if (g.getParameterTypes().size() == f.getParameterTypes().size() && g.getDef() != f.getDef()) {
				boolean same = true;
				for (int i = 0; i < g.getParameterTypes().size(); i++) {
					same &= g.getParameterTypes().get(i).equalsType(f.getParameterTypes().get(i), f.getDef());
				}
				if (same) {
					return true;
				}
			}
		}
		return false;
	}

	/** The visible extension functions named name, from all scopes around e. */
	private static List<FuncLink> extensionFuncs(Element e, String name) {
		// `collectAll` gathers visible functions from every scope, not just the innermost.
		// Invisible ones go to a throwaway list, so they produce no error.
		List<FuncLink> all = lookupInScopes(e, name, s -> s.attrNameLinks().get(name),
				p -> p.attrExportedNameLinks().get(name), FuncLink.class, null, true, new ArrayList<>());
		List<FuncLink> result = new ArrayList<>();
		for (FuncLink f : all) {
			if (f.getDef() instanceof ExtensionFuncDef) {
				result.add(f);
			}
		}
		return result;
	}

	/**
	 * The short forms below always report errors.
	 */
	public static TypeDef lookupTypeShort(Element e, String name) {
		return lookupType(e, name, true);
	}

	public static PackageLink lookupPackageShort(Element e, String name) {
		return lookupPackage(e, name, true);
	}

	public static NameLink lookupVarShort(Element e, String name) {
		return lookupVar(e, name, true);
	}

	public static NameLink lookupMemberVarShort(Element e, WurstType receiverType, String name) {
		return lookupMemberVar(e, receiverType, name, true);
	}

	public static ImmutableCollection<FuncLink> lookupFuncsShort(Element e, String name) {
		return lookupFuncs(e, name, true);
	}

	public static ImmutableCollection<FuncLink> lookupMemberFuncsShort(Element e, WurstType receiverType, String name) {
		return lookupMemberFuncs(e, receiverType, name, true);
	}
}
