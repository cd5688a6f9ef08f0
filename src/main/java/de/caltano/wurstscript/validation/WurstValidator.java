/*
 * Checks a whole model in two passes. First every compilation unit is searched for names defined
 * twice, and if any are found the run stops there. Otherwise each tree is walked depth first: a
 * node is checked before its children, and check hands it to the checkers for its kind. These
 * checkers compute attributes on the nodes and attach errors to them. Module definitions are not
 * entered, and a CyclicDependencyError cuts off the subtree of the node where it was raised.
 * canCompleteNormally and hasExit supply the return analysis used for functions and closure
 * blocks.
 */
package de.caltano.wurstscript.validation;

import de.caltano.wurstscript.ast.ArrayInitializer;
import de.caltano.wurstscript.ast.ClassDef;
import de.caltano.wurstscript.ast.ClassOrModuleInstanciation;
import de.caltano.wurstscript.ast.ClassOrModuleOrModuleInstanciation;
import de.caltano.wurstscript.ast.ModuleInstanciation;
import de.caltano.wurstscript.ast.CompilationUnit;
import de.caltano.wurstscript.ast.CyclicDependencyError;
import de.caltano.wurstscript.ast.ConstructorDef;
import de.caltano.wurstscript.ast.Element;
import de.caltano.wurstscript.ast.Expr;
import de.caltano.wurstscript.ast.ExprBoolVal;
import de.caltano.wurstscript.ast.ExprCast;
import de.caltano.wurstscript.ast.ExprClosure;
import de.caltano.wurstscript.ast.ExprDestroy;
import de.caltano.wurstscript.ast.ExprFunctionCall;
import de.caltano.wurstscript.ast.ExprIfElse;
import de.caltano.wurstscript.ast.ExprInstanceOf;
import de.caltano.wurstscript.ast.ExprMember;
import de.caltano.wurstscript.ast.ExprMemberMethod;
import de.caltano.wurstscript.ast.ExprNewObject;
import de.caltano.wurstscript.ast.ExprStatementsBlock;
import de.caltano.wurstscript.ast.FuncDef;
import de.caltano.wurstscript.ast.FuncRef;
import de.caltano.wurstscript.ast.FunctionDefinition;
import de.caltano.wurstscript.ast.FunctionImplementation;
import de.caltano.wurstscript.ast.GlobalOrLocalVarDef;
import de.caltano.wurstscript.ast.GlobalVarDef;
import de.caltano.wurstscript.ast.InterfaceDef;
import de.caltano.wurstscript.ast.LocalVarDef;
import de.caltano.wurstscript.ast.LoopStatement;
import de.caltano.wurstscript.ast.ModuleDef;
import de.caltano.wurstscript.ast.ModuleUse;
import de.caltano.wurstscript.ast.NameDef;
import de.caltano.wurstscript.ast.NameRef;
import de.caltano.wurstscript.ast.NoDefaultCase;
import de.caltano.wurstscript.ast.NoSuperConstructorCall;
import de.caltano.wurstscript.ast.SomeSuperConstructorCall;
import de.caltano.wurstscript.ast.StmtCall;
import de.caltano.wurstscript.ast.StmtExitwhen;
import de.caltano.wurstscript.ast.StmtForEach;
import de.caltano.wurstscript.ast.StmtIf;
import de.caltano.wurstscript.ast.StmtLoop;
import de.caltano.wurstscript.ast.StmtReturn;
import de.caltano.wurstscript.ast.StmtSet;
import de.caltano.wurstscript.ast.StmtWhile;
import de.caltano.wurstscript.ast.StructureDef;
import de.caltano.wurstscript.ast.SwitchCase;
import de.caltano.wurstscript.ast.SwitchStmt;
import de.caltano.wurstscript.ast.TypeDef;
import de.caltano.wurstscript.ast.TypeExpr;
import de.caltano.wurstscript.ast.TypeExprList;
import de.caltano.wurstscript.ast.TypeExprSimple;
import de.caltano.wurstscript.ast.TypeParamDef;
import de.caltano.wurstscript.ast.WBlock;
import de.caltano.wurstscript.ast.WEntities;
import de.caltano.wurstscript.ast.WImport;
import de.caltano.wurstscript.ast.WPackage;
import de.caltano.wurstscript.ast.WShortParameter;
import de.caltano.wurstscript.ast.WStatement;
import de.caltano.wurstscript.ast.WStatements;
import de.caltano.wurstscript.ast.WurstModel;
import de.caltano.wurstscript.attributes.AttrClosureAbstractMethod;
import de.caltano.wurstscript.attributes.AttrExprExpectedType;
import de.caltano.wurstscript.attributes.AttrFunctionSignature;
import de.caltano.wurstscript.attributes.CofigActualDef;
import de.caltano.wurstscript.attributes.CofigOverridePackages;
import de.caltano.wurstscript.attributes.OverriddenFunctions;
import de.caltano.wurstscript.attributes.ModifiersHelper;
import de.caltano.wurstscript.attributes.SmallHelpers;
import de.caltano.wurstscript.attributes.SwitchStatements;
import de.caltano.wurstscript.attributes.TypeParamTypes;
import de.caltano.wurstscript.attributes.names.FuncLink;
import de.caltano.wurstscript.attributes.names.NameLink;
import de.caltano.wurstscript.attributes.names.NameResolution;
import de.caltano.wurstscript.attributes.names.VarLink;
import de.caltano.wurstscript.types.FunctionSignature;
import de.caltano.wurstscript.types.VariableBinding;
import de.caltano.wurstscript.types.WurstType;
import de.caltano.wurstscript.types.WurstTypeArray;
import de.caltano.wurstscript.types.WurstTypeBool;
import de.caltano.wurstscript.types.WurstTypeClass;
import de.caltano.wurstscript.types.WurstTypeClassOrInterface;
import de.caltano.wurstscript.types.WurstTypeInterface;
import de.caltano.wurstscript.types.WurstTypeNamedScope;
import de.caltano.wurstscript.types.WurstTypeTypeParam;
import de.caltano.wurstscript.types.WurstTypeUnknown;
import de.caltano.wurstscript.types.WurstTypeVoid;

import java.util.ArrayList;
import java.util.List;


/**
 * The check of a whole model: expands the modules of every class, computes the attributes of every node
 * (names, types, signatures), and reports each fault once with its position. Module definitions are
 * templates: they are checked where they are instantiated.
 */
public class WurstValidator {

	/**
	 * The model whose compilation units are iterated; checkConfig also reads its package map.
	 */
	private final WurstModel model;

	public WurstValidator(WurstModel model) {
		this.model = model;
	}

	public void validate() {
		// checkConfig looks packages up through attrPackages, and these two attributes are
		// computed here before either pass begins.
		model.attrPackages();
		model.attrConfigOverridePackages();
		// The results are combined with |= rather than ||, so every unit is searched and all
		// redefinitions are reported, not just those of the first faulty unit.
		boolean redefined = false;
		for (CompilationUnit cu : model) {
			redefined |= checkRedefinitions(cu);
		}
		if (redefined) {
			// a name defined twice leaves its uses open: the definitions alone are reported
			return;
		}
		for (CompilationUnit cu : model) {
			walk(cu);
		}
	}

	/** Reports the names defined again in their list, below e; true when there is one. */
	private boolean checkRedefinitions(Element e) {
		// The && short-circuits, so the cast to NameDef only runs for variable, type, enum member
		// and function definitions.
		boolean found = (definesVarOrType(e) || e instanceof FunctionDefinition) && checkRedefinition((NameDef) e);
		// A module definition's body is not searched; its functions are reached where the module
		// is instantiated.
		if (e instanceof ModuleDef) {
			return found;
		}
		if (e instanceof ClassOrModuleInstanciation) {
			((ClassOrModuleInstanciation) e).getModuleInstanciations();
		}
		// Children are visited in order, and found collects whether any of them reported.
		for (int i = 0; i < e.size(); i++) {
			found |= checkRedefinitions(e.get(i));
		}
		return found;
	}

	private void walk(Element e) {
		// For a module definition only the module uses are resolved, and the walk then returns
		// without checking the body.
		if (e instanceof ModuleDef) {
			for (ModuleUse u : ((ModuleDef) e).getModuleUses()) {
				u.attrModuleDef();
			}
			return;
		}
		if (e instanceof ClassOrModuleInstanciation) {
			((ClassOrModuleInstanciation) e).getModuleInstanciations();
		}
		// The node is checked before its children, so a cycle found here is reported once and its
		// subtree is skipped.
		try {
			check(e);
		} catch (CyclicDependencyError err) {
			// the faults below this element come from the same cycle: report it once, here
			e.addError("This depends on itself: " + err.getMessage());
			return;
		}
		for (int i = 0; i < e.size(); i++) {
			walk(e.get(i));
		}
	}

	private void check(Element e) {
		// The first if-chain picks at most one definition check. The independent ifs after it can
		// add more, so an ExprNewObject gets checkExpr as well as the visibility check of its
		// constructor.
		if (e instanceof WImport) {
			((WImport) e).attrImportedPackage();
		} else if (e instanceof WPackage) {
			((WPackage) e).attrInitDependenciesTransitive();
		} else if (e instanceof ModuleUse) {
			((ModuleUse) e).attrModuleDef();
		} else if (e instanceof TypeExpr) {
			checkTypeExpr((TypeExpr) e);
		} else if (e instanceof ClassDef) {
			checkClass((ClassDef) e);
		} else if (e instanceof InterfaceDef) {
			checkInterface((InterfaceDef) e);
		}
		// Only definitions directly inside a package's entity list are checked for config;
		// checkConfig takes their grandparent as the package.
		if (e instanceof NameDef && e.getParent() instanceof WEntities) {
			checkConfig((NameDef) e);
		}
		if (e instanceof Expr) {
			checkExpr((Expr) e);
		}
		// Visibility is checked only when a constructor was resolved; a null constructor skips it.
		if (e instanceof ExprNewObject && ((ExprNewObject) e).attrConstructorDef() != null) {
			NameResolution.checkConstructorVisible(((ExprNewObject) e).attrConstructorDef(), e);
		}
		// An exitwhen passes through two checks: here that it sits in a loop, and in the chain
		// below that its condition is a bool.
		if (e instanceof StmtExitwhen) {
			checkInLoop(e);
		}
		// Second chain, for variables, statements, functions and super calls; at most one branch
		// runs per node.
		if (e instanceof GlobalOrLocalVarDef) {
			checkVarDef((GlobalOrLocalVarDef) e);
		} else if (e instanceof StmtSet) {
			checkAssignment((StmtSet) e);
		} else if (e instanceof StmtReturn) {
			checkReturn((StmtReturn) e);
		} else if (e instanceof StmtIf) {
			checkCondition(((StmtIf) e).getCond());
		} else if (e instanceof StmtWhile) {
			checkCondition(((StmtWhile) e).getCond());
		} else if (e instanceof StmtExitwhen) {
			checkCondition(((StmtExitwhen) e).getCond());
		} else if (e instanceof StmtForEach) {
			((StmtForEach) e).attrItrType();
		} else if (e instanceof SwitchStmt) {
			checkSwitch((SwitchStmt) e);
		} else if (e instanceof FunctionImplementation) {
			checkFunctionReturns((FunctionImplementation) e);
		} else if (e instanceof SomeSuperConstructorCall) {
			checkSuperCall((SomeSuperConstructorCall) e);
		} else if (e instanceof NoSuperConstructorCall) {
			// A constructor without a super(...) call uses the resolved super constructor. If that
			// constructor has parameters, the constructor itself gets the error, because nothing
			// passes the arguments.
			ConstructorDef sup = ((ConstructorDef) e.getParent()).attrSuperConstructor();
			if (sup != null && !sup.getParameters().isEmpty()) {
				e.getParent().addError(superNeedsArguments(sup.attrNearestClassDef()));
			}
		}
	}

	// ----------------------------------------------------------------------------------------------------
	// types and definitions

	private void checkTypeExpr(TypeExpr t) {
		// Each type parameter of the named scope is paired with the type argument at the same
		// index. Arguments beyond the parameter count are not checked, and each error is placed on
		// that argument's own type expression.
		WurstType type = t.attrTyp();
		if (t instanceof TypeExprSimple && type instanceof WurstTypeNamedScope) {
			WurstTypeNamedScope s = (WurstTypeNamedScope) type;
			List<TypeParamDef> params = s.getTypeParameters();
			for (int i = 0; i < params.size() && i < s.getTypeArgs().size(); i++) {
				checkConstraints(params.get(i), s.getTypeArgs().get(i), s.getTypeArgBinding(),
						((TypeExprSimple) t).getTypeArgs().get(i));
			}
		}
	}

	/**
	 * Reports a type argument that does not satisfy the constraints of its type parameter. The binding of all
	 * type arguments is put into each constraint first, as a constraint may name type parameters ({@code T: Ord<T>}).
	 */
	private void checkConstraints(TypeParamDef tp, WurstType arg, VariableBinding binding, Element pos) {
		// A type parameter without a constraint list accepts any argument.
		if (!(tp.getTypeParamConstraints() instanceof TypeExprList)) {
			return;
		}
		for (TypeExpr c : (TypeExprList) tp.getTypeParamConstraints()) {
			// The constraint is resolved under the full binding. For example, with T: Ord<T> and
			// argument int, the binding T to int turns the constraint into Ord<int>.
			WurstType ct = c.attrTyp().setTypeArgs(binding).normalize();
			// The normalized argument is used only for the instanceof tests and for the
			// extension-function lookup; the subtype test uses arg as given.
			WurstType a = arg.normalize();
			if (arg.isSubtypeOf(ct, pos)) {
				continue;
			}
			String detail = "";
			// This fallback applies only to an interface constraint whose argument is neither an
			// object type nor a type parameter. If every non-static method has an implementation
			// for the argument, the constraint holds and no error is added.
			if (ct instanceof WurstTypeInterface && !(a instanceof WurstTypeClassOrInterface)
					&& !(a instanceof WurstTypeTypeParam)) {
				// a type that is not a class satisfies an interface with an extension function for each method
				List<String> missing = new ArrayList<>();
				for (FuncDef m : ((WurstTypeInterface) ct).getDef().getMethods()) {
					if (!ModifiersHelper.isStatic(m)
							&& TypeParamTypes.typeClassImplementation(pos, a, m, (WurstTypeInterface) ct) == null) {
						missing.add(m.getName());
					}
				}
				if (missing.isEmpty()) {
					continue;
				}
				// The detail names every missing method at once, joined by commas.
				detail = ": there is no function " + String.join(", ", missing) + " for " + arg;
			}
			// One error is added for each constraint that is not satisfied, so a parameter with
			// two failing constraints reports twice.
			pos.addError("Type argument " + arg + " does not satisfy the constraint " + ct + " of type parameter "
					+ tp.getName() + detail + ".");
		}
	}

	private void checkClass(ClassDef c) {
		// The extends clause must name a class. An unknown type is let through because its error
		// was already reported.
		if (c.getExtendedClass() instanceof TypeExpr) {
			WurstType ext = ((TypeExpr) c.getExtendedClass()).attrTyp();
			if (!(ext instanceof WurstTypeClass) && !(ext instanceof WurstTypeUnknown)) {
				c.getExtendedClass().addError("A class can only extend a class, but " + ext + " is not a class.");
			}
			// If the extends clause names c itself, the walk starts there, so a direct
			// self-extension is caught; otherwise it starts at the superclass of c's type.
			WurstTypeClass sup = ext instanceof WurstTypeClass && ((WurstTypeClass) ext).getClassDef() == c
					? (WurstTypeClass) ext : ((WurstTypeClass) c.attrTyp()).extendedClass();
			// first stays true only while every class met before returning to c has a name that
			// compareTo does not order before c's. For example, with A extends B and B extends A,
			// A reports (B is not before A) and B does not (A is before B).
			boolean first = true; // one report for the cycle: at its class with the first name
			// The bound of 1000 steps ends the walk when the chain loops without ever reaching c.
			for (int i = 0; sup != null && i < 1000; i++) {
				if (sup.getClassDef() == c) {
					if (first) {
						c.getExtendedClass().addError("Class " + c.getName() + " extends itself through its superclasses.");
					}
					return;
				}
				first &= sup.getClassDef().getName().compareTo(c.getName()) >= 0;
				sup = sup.extendedClass();
			}
		}
		for (TypeExpr i : c.getImplementsList()) {
			WurstType t = i.attrTyp();
			if (!(t instanceof WurstTypeInterface) && !(t instanceof WurstTypeUnknown)) {
				i.addError("A class can only implement interfaces, but " + t + " is not an interface.");
			}
		}
		// A class that declares no constructor gets one that calls the super constructor without
		// arguments. That only works if the superclass has no constructors or has one without
		// parameters.
		WurstTypeClass type = (WurstTypeClass) c.attrTyp();
		ClassDef superClass = type.extendedClass() == null ? null : type.extendedClass().getClassDef();
		if (superClass != null && c.getConstructors().isEmpty() && !superClass.getConstructors().isEmpty()
				&& superClass.getConstructors().stream().noneMatch(k -> k.getParameters().isEmpty())) {
			c.getNameId().addError(superNeedsArguments(superClass));
		}
		// Overrides are checked for abstract classes too; the missing-implementation checks below
		// run only for classes that are not abstract.
		checkOverrides(c, c, type.transitiveSupertypes());
		if (ModifiersHelper.isAbstract(c)) {
			return;
		}
		checkModuleAbstracts(c, type, c);
		for (WurstTypeClassOrInterface st : type.transitiveSupertypes()) {
			ClassDef asClass = st.getDef() instanceof ClassDef ? (ClassDef) st.getDef() : null;
			for (FuncDef f : ((StructureDef) st.getDef()).getMethods()) {
				// In a class only the abstract modifier makes a method abstract. In an interface,
				// any non-static method with an empty body counts as abstract.
				boolean isAbstract = asClass != null ? ModifiersHelper.isAbstract(f)
						: !ModifiersHelper.isStatic(f) && SmallHelpers.hasEmptyBody(f);
				// The supertype's binding is passed along. For example, with interface I<T> having
				// f(T) and the class implementing I<int>, an f(int) is required.
				if (isAbstract && !hasImplementation(c, type, f, st.getTypeArgBinding())) {
					c.getNameId().addError("Class " + c.getName() + " must implement function " + f.getName() + " of "
							+ st.getDef().getName() + ".");
				}
			}
		}
	}

	/**
	 * Shared message for the two places that report a super constructor needing arguments: a
	 * constructor without a super call, and a class without any constructor.
	 */
	private static String superNeedsArguments(ClassDef superClass) {
		return "The constructor of " + superClass.getName()
				+ " needs arguments: give them with super(...) in a constructor.";
	}

	/** An abstract function of a module that the class uses (directly or through modules) must be implemented. */
	private void checkModuleAbstracts(ClassDef c, WurstTypeClass type, ClassOrModuleOrModuleInstanciation body) {
		// Nested module instantiations are visited recursively. The binding is empty, so module
		// methods are compared with their parameter types as written.
		for (ModuleInstanciation mi : body.getModuleInstanciations()) {
			for (FuncDef f : mi.getMethods()) {
				if (ModifiersHelper.isAbstract(f) && !hasImplementation(c, type, f, VariableBinding.empty())) {
					c.getNameId().addError("Class " + c.getName() + " must implement function " + f.getName() + " of "
							+ mi.getName() + ".");
				}
			}
			checkModuleAbstracts(c, type, mi);
		}
	}

	/**
	 * An interface extends interfaces only, and not itself: a cycle is reported once, at its interface with the
	 * first name.
	 */
	private void checkInterface(InterfaceDef d) {
		for (TypeExpr i : d.getExtendsList()) {
			WurstType t = i.attrTyp();
			if (!(t instanceof WurstTypeInterface) && !(t instanceof WurstTypeUnknown)) {
				i.addError("An interface can only extend interfaces, but " + t + " is not an interface.");
			} else if (t instanceof WurstTypeInterface) {
				// cycle becomes true only when d is itself among the transitive supertypes of the
				// extended interface. first stays true while every interface on a path back to d
				// has a name not ordered before d's, so only the least-named interface of a cycle
				// reports.
				boolean cycle = false;
				boolean first = true;
				for (WurstTypeClassOrInterface s : ((WurstTypeInterface) t).transitiveSupertypes()) {
					if (s.transitiveSupertypes().stream().anyMatch(r -> r.getDef() == d)) {
						cycle |= s.getDef() == d;
						first &= s.getDef().getName().compareTo(d.getName()) >= 0;
					}
				}
				if (cycle && first) {
					i.addError("Interface " + d.getName() + " extends itself through its superinterfaces.");
				}
			}
		}
	}

	/**
	 * A non-static method of the class (or of a module it uses, unless the class defines it again) that has the
	 * name and parameter types of a non-abstract method of a superclass must be marked override; a method marked
	 * override must override a method of a superclass or of a module the class uses.
	 */
	private void checkOverrides(ClassDef c, ClassOrModuleOrModuleInstanciation body, List<WurstTypeClassOrInterface> supers) {
		// Static methods are skipped, and so are methods for which getRealFuncDef yields a
		// different definition.
		for (FuncDef f : body.getMethods()) {
			if (ModifiersHelper.isStatic(f) || OverriddenFunctions.getRealFuncDef(f) != f) {
				continue;
			}
			FuncDef base = null;
			FuncDef classBase = null;
			// supers includes the class's own type, which is skipped so that f does not match
			// itself.
			for (WurstTypeClassOrInterface s : supers) {
				if (s.getDef() == c) {
					continue;
				}
				FuncDef g = findSameSignature((StructureDef) s.getDef(), f, s.getTypeArgBinding());
				// Only the first match found has its return type checked. The check passes when
				// f's return type is a subtype of the matched one or both print the same.
				if (g != null && base == null) {
					WurstType gr = g.attrReturnTyp().setTypeArgs(s.getTypeArgBinding()).normalize();
					WurstType fr = f.attrReturnTyp();
					if (!fr.isSubtypeOf(gr, f) && !gr.toString().equals(fr.toString())) {
						f.getNameId().addError("Function " + f.getName() + " returns " + fr + ", but the function of "
								+ s.getDef().getName() + " that it "
								+ (s instanceof WurstTypeInterface ? "implements" : "overrides") + " returns " + gr + ".");
					}
				}
				// base keeps the first match in any supertype. classBase keeps the first match in
				// a class that is not abstract.
				base = base != null ? base : g;
				if (classBase == null && g != null && s.getDef() instanceof ClassDef && !ModifiersHelper.isAbstract(g)) {
					classBase = g;
				}
			}
			// A method marked override needs some base, or a same-named module method. Without the
			// marker, an error comes only when a non-abstract superclass method matches, so
			// implementing an interface or abstract method needs no marker.
			if (ModifiersHelper.isOverride(f)) {
				if (base == null && !overridesModuleFunction(body, f)) {
					f.getNameId().addError("Function " + f.getName() + " is marked override but overrides nothing.");
				}
			} else if (classBase != null) {
				f.getNameId().addError("Function " + f.getName() + " overrides a function of class "
						+ classBase.attrNearestStructureDef().getName() + " and must be marked override.");
			}
		}
		// Methods from used modules are checked against the same supertypes, recursively through
		// nested modules.
		for (ModuleInstanciation mi : body.getModuleInstanciations()) {
			checkOverrides(c, mi, supers);
		}
	}

	/**
	 * The non-static method of the structure (or of its modules) with the name and parameter types of f, the
	 * binding of the structure's type arguments put into its parameter types. Type parameters of the functions
	 * themselves match by name.
	 */
	private static FuncDef findSameSignature(StructureDef body, FuncDef f, VariableBinding binding) {
		// A candidate must match name and parameter count first; then g's parameter types, after
		// the binding is applied, are compared with f's.
		for (FuncDef g : body.getMethods()) {
			if (!ModifiersHelper.isStatic(g) && g.getName().equals(f.getName())
					&& g.getParameters().size() == f.getParameters().size()) {
				List<WurstType> gts = new ArrayList<>();
				for (int i = 0; i < g.getParameters().size(); i++) {
					gts.add(g.getParameters().get(i).attrTyp().setTypeArgs(binding));
				}
				if (SmallHelpers.sameTypes(gts, f.attrParameterTypes(), f)) {
					return g;
				}
			}
		}
		// Modules are searched depth first, and the first match found is returned.
		if (body instanceof ClassOrModuleOrModuleInstanciation) {
			for (ModuleInstanciation mi : ((ClassOrModuleOrModuleInstanciation) body).getModuleInstanciations()) {
				FuncDef g = findSameSignature(mi, f, binding);
				if (g != null) {
					return g;
				}
			}
		}
		return null;
	}

	/** Whether f overrides a function of the same name of a module used by its body. */
	private static boolean overridesModuleFunction(ClassOrModuleOrModuleInstanciation body, FuncDef f) {
		// Only the name and the parameter count are compared here, not the parameter types.
		for (ModuleInstanciation mi : body.getModuleInstanciations()) {
			for (FuncDef g : mi.getMethods()) {
				if (g.getName().equals(f.getName()) && g.getParameters().size() == f.getParameters().size()) {
					return true;
				}
			}
			if (overridesModuleFunction(mi, f)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * True when the class or one of its superclasses has a non-abstract method with the name and parameter types
	 * of the abstract one.
	 */
	private boolean hasImplementation(ClassDef c, WurstTypeClass type, FuncDef abstractFunc, VariableBinding binding) {
		// The abstract method's parameter types after the binding is applied, which is the
		// signature an implementation must have.
		List<WurstType> wanted = abstractFunc.attrParameterTypes().stream().map(t -> t.setTypeArgs(binding)).toList();
		// The abstract method itself and links that are not FuncDefs are skipped. Interface
		// methods with empty bodies do not count as implementations.
		for (FuncLink f : c.lookupMemberFuncs(type, abstractFunc.getName(), false)) {
			if (f.getDef() == abstractFunc || !(f.getDef() instanceof FuncDef)) {
				continue;
			}
			FuncDef g = (FuncDef) f.getDef();
			boolean inInterface = g.attrNearestStructureDef() instanceof InterfaceDef;
			if (!ModifiersHelper.isAbstract(g) && !(inInterface && SmallHelpers.hasEmptyBody(g))
					&& SmallHelpers.sameTypes(f.getParameterTypes(), wanted, c)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * A variable or type, or a function with the same parameter types, defined again in the same list (block,
	 * parameters, package or class body).
	 */
	private boolean checkRedefinition(NameDef d) {
		// d is compared only with the siblings before it, so the later definition gets the error
		// and it names the line of the earlier one. The search stops at the first clash.
		Element list = d.getParent();
		for (int i = 0; i < list.size() && list.get(i) != d; i++) {
			// Functions clash only with functions that have the same parameter types, receiver
			// included, so overloads are allowed. Variables, types and enum members clash with
			// each other.
			boolean sameKind = d instanceof FunctionDefinition f ? list.get(i) instanceof FunctionDefinition g
					&& SmallHelpers.sameTypes(g.attrParameterTypesIncludingReceiver(),
							f.attrParameterTypesIncludingReceiver(), f)
					: definesVarOrType(list.get(i));
			if (sameKind && ((NameDef) list.get(i)).getName().equals(d.getName())) {
				d.addError(d.getName() + " is already defined in line " + list.get(i).attrSource().getLine() + ".");
				return true;
			}
		}
		return false;
	}

	/**
	 * The kinds of definition that may not share a name in one list, whatever their types.
	 */
	private static boolean definesVarOrType(Element e) {
		return e instanceof de.caltano.wurstscript.ast.VarDef || e instanceof TypeDef
				|| e instanceof de.caltano.wurstscript.ast.EnumMember;
	}

	private void checkInLoop(Element e) {
		// The search goes up through the parents but stops at a function or closure. So an
		// exitwhen inside a closure that sits in a loop is still reported.
		for (Element p = e.getParent(); p != null && !(p instanceof FunctionImplementation)
				&& !(p instanceof ExprClosure); p = p.getParent()) {
			if (p instanceof LoopStatement) {
				return;
			}
		}
		e.addError("break and exitwhen can only be used inside a loop.");
	}

	private void checkConfig(NameDef def) {
		WPackage p = (WPackage) def.getParent().getParent();
		// Definitions without @config are not checked here.
		if (!ModifiersHelper.hasAnnotation(def, "config")) {
			return;
		}
		String name = p.getName();
		if (!name.endsWith(CofigOverridePackages.CONFIG_SUFFIX)) {
			def.addError("Definitions with @config can only stand in a configuration package (named X"
					+ CofigOverridePackages.CONFIG_SUFFIX + ").");
			return;
		}
		// The name with the suffix removed is the configured package. For example, Foo followed by
		// CONFIG_SUFFIX configures Foo.
		WPackage configured = model.attrPackages().get(name.substring(0,
				name.length() - CofigOverridePackages.CONFIG_SUFFIX.length()));
		// If no package has that name, nothing is reported here.
		if (configured == null) {
			return;
		}
		// Of the definitions with the same name in the configured package, the one whose override
		// is def is compared: parameters first, then type. If none matches, the error after the
		// loop is reported.
		for (NameDef orig : configured.attrNameLinks().get(def.getName()).stream().map(l -> l.getDef()).toList()) {
			if (CofigActualDef.findOverride(p, orig) == def) {
				if (!CofigActualDef.sameParameters(def, orig)) {
					def.addError("The configured " + def.getName() + " must have the parameters (" + String.join(", ",
							((FunctionDefinition) orig).attrParameterTypes().stream().map(Object::toString).toList())
							+ ") of the original.");
				} else if (!def.attrTyp().equalsType(orig.attrTyp(), def)) {
					def.addError("The configured " + def.getName() + " must have the type " + orig.attrTyp()
							+ " of the original.");
				}
				return;
			}
		}
		def.addError("Package " + configured.getName() + " has no definition " + def.getName() + " to configure.");
	}

	// ----------------------------------------------------------------------------------------------------
	// expressions

	private void checkExpr(Expr e) {
		// t is the expression's own type; it also serves as the cast's target type and as the
		// value tested for void below.
		WurstType t = e.attrTyp();
		// Name references that are part of a member method call are left out of checkNameRef.
		if (e instanceof NameRef && !(e.getParent() instanceof ExprMemberMethod)) {
			checkNameRef((NameRef) e);
		}
		if (e instanceof StmtCall) {
			checkCall((StmtCall) e);
		} else if (e instanceof FuncRef) {
			((FuncRef) e).attrFuncLink();
		}
		if (e instanceof ExprIfElse) {
			checkCondition(((ExprIfElse) e).getCond());
		} else if (e instanceof ExprClosure) {
			checkClosure((ExprClosure) e);
		} else if (e instanceof ExprCast) {
			WurstType from = ((ExprCast) e).getExpr().attrTyp();
			// A cast is allowed when either type is a subtype of the other, or when both can be
			// cast to int. A cast from real to int is always reported, even though it meets those
			// conditions.
			if (!from.isSubtypeOf(t, e) && !t.isSubtypeOf(from, e) && !(from.isCastableToInt() && t.isCastableToInt())
					|| from instanceof de.caltano.wurstscript.types.WurstTypeReal
					&& t instanceof de.caltano.wurstscript.types.WurstTypeInt) {
				e.addError("Cannot cast a value of type " + from + " to " + t + ".");
			}
		} else if (e instanceof ExprInstanceOf) {
			WurstType from = ((ExprInstanceOf) e).getExpr().attrTyp();
			// Only object types, type parameters and unknown can be tested with instanceof; the
			// same rule applies to destroy below.
			if (!(from instanceof WurstTypeClassOrInterface) && !(from instanceof WurstTypeUnknown)
					&& !(from instanceof WurstTypeTypeParam)) {
				e.addError("Cannot test whether a value of type " + from + " is an instance of "
						+ ((ExprInstanceOf) e).getTyp().attrTyp() + "; only objects can be tested.");
			}
		} else if (e instanceof ExprDestroy) {
			WurstType d = ((ExprDestroy) e).getDestroyedObj().attrTyp();
			if (!(d instanceof WurstTypeClassOrInterface) && !(d instanceof WurstTypeUnknown)
					&& !(d instanceof WurstTypeTypeParam)) {
				e.addError("Cannot destroy a value of type " + d + "; only objects can be destroyed.");
			}
		}
		// A void value is allowed only as a statement of its own, as a statements block, or as the
		// direct body of a closure.
		if (t instanceof WurstTypeVoid && !(e.getParent() instanceof WStatements) && !(e instanceof ExprStatementsBlock)
				&& !(e.getParent() instanceof ExprClosure)) {
			e.addError("A call to a function without return type has no value and cannot be used here.");
		}
	}

	private void checkNameRef(NameRef r) {
		NameLink l = r.attrNameLink();
		// A name that resolves to a type is reported as a value, except when it is the left side
		// of a member access such as A.x.
		if (l instanceof de.caltano.wurstscript.attributes.names.OtherLink && l.getDef() instanceof TypeDef
				&& !(r.getParent() instanceof ExprMember && ((ExprMember) r.getParent()).getLeft() == r)) {
			r.addError(r.getVarName() + " is a type, not a value.");
		}
		if (!(l instanceof VarLink) || !((VarLink) l).isDynamicClassMember()) {
			return;
		}
		Expr left = r instanceof ExprMember ? ((ExprMember) r).getLeft()
				: null;
		// Without a receiver, a dynamic member variable needs a dynamic context. With a receiver,
		// that receiver must not be a static reference; dynamic() removes the static marker from
		// the type name in the message.
		if (left == null && !r.attrIsDynamicContext()) {
			r.addError("Cannot use the dynamic variable " + r.getVarName() + " in a static context.");
		} else if (left != null && left.attrTyp().isStaticRef()) {
			r.addError("Cannot use the dynamic variable " + r.getVarName() + " on the type " + left.attrTyp().dynamic()
					+ "; it needs an object.");
		}
	}

	private void checkCall(StmtCall c) {
		// When no candidate signature was found, no checks run here.
		if (c.attrPossibleFunctionSignatures().isEmpty()) {
			return;
		}
		FunctionSignature sig = c.attrFunctionSignature();
		String name = c instanceof FuncRef ? ((FuncRef) c).getFuncName() : "constructor";
		List<Expr> args = c.getArgs();
		// The argument count must lie between the minimum and maximum parameter counts, and after
		// a count error the types are not checked.
		if (args.size() < sig.getMinNumParams() || args.size() > sig.getMaxNumParams()) {
			c.addError("Wrong number of arguments for " + name + ": expected " + sig.getParamTypes().size()
					+ " but got " + args.size() + ".");
			return;
		}
		for (int i = 0; i < args.size(); i++) {
			WurstType expected = sig.getParamType(i);
			WurstType actual = args.get(i).attrTyp();
			// Void arguments are skipped, since checkExpr reports them. Parameters that mention
			// unbound type parameters are also skipped, since they are reported once below.
			if (!actual.isSubtypeOf(expected, args.get(i)) && !actual.isVoid()
					&& !AttrFunctionSignature.mentions(expected, sig.getUnboundTypeParams())) {
				args.get(i).addError("Wrong type for argument " + (i + 1) + " of " + name + ": expected " + expected
						+ " but found " + actual + ".");
			}
		}
		if (!sig.getUnboundTypeParams().isEmpty()) {
			// Only the first unbound type parameter is named in the error.
			c.addError("Cannot infer the type argument " + sig.getUnboundTypeParams().get(0).getName() + " of " + name
					+ "; give it explicitly.");
		}
		VariableBinding b = sig.getMapping();
		FuncLink f = sig.getLink();
		// With explicit type arguments and a known function, the function's declared type
		// parameters are checked; otherwise every variable in the mapping is checked.
		for (TypeParamDef tp : f == null || c.getTypeArgs().isEmpty() ? b.getVariables() : f.getTypeParams()) {
			if (b.get(tp) != null) {
				checkConstraints(tp, b.get(tp), b, c);
			}
		}
		if (f != null && f.isDynamicClassMember()) {
			// A plain call needs a dynamic context. A member call needs a receiver that is an
			// object, not a static type reference.
			if (c instanceof ExprFunctionCall && !c.attrIsDynamicContext()) {
				c.addError("Cannot call the dynamic function " + name + " from a static context.");
			} else if (c instanceof ExprMemberMethod && ((ExprMemberMethod) c).getLeft().attrTyp().isStaticRef()) {
				c.addError("Cannot call the dynamic function " + name + " on the type "
						+ ((ExprMemberMethod) c).getLeft().attrTyp().dynamic() + "; it needs an object.");
			}
		}
		if (c instanceof ExprNewObject) {
			TypeDef def = ((ExprNewObject) c).attrTypeDef();
			if (def instanceof ClassDef && ModifiersHelper.isAbstract(def)) {
				c.addError("Cannot create an instance of the abstract class " + def.getName() + ".");
			}
			// new also checks the constraints of the class's own type arguments, using the same
			// pairing as checkTypeExpr.
			if (((ExprNewObject) c).attrTyp() instanceof WurstTypeNamedScope s) {
				for (int i = 0; i < s.getTypeParameters().size() && i < s.getTypeArgs().size(); i++) {
					checkConstraints(s.getTypeParameters().get(i), s.getTypeArgs().get(i), s.getTypeArgBinding(), c);
				}
			}
		}
	}

	private void checkClosure(ExprClosure e) {
		// The closure needs either an interface method to implement or an expected code type.
		// Without an interface method, no return checks follow.
		FunctionSignature sam = AttrClosureAbstractMethod.expectedSignature(e);
		if (sam == null && !(e.attrExpectedTyp() instanceof de.caltano.wurstscript.types.WurstTypeCode)) {
			e.addError("The closure has no interface to implement: use it where an interface type is expected.");
		}
		if (sam == null || !(e.getImplementation() instanceof Expr)) {
			return;
		}
		WurstType expected = sam.getReturnType();
		// A block body is checked for paths that end without a return. An expression body is
		// checked by its type instead.
		if (e.getImplementation() instanceof ExprStatementsBlock) {
			if (!(expected instanceof WurstTypeVoid) && !(expected instanceof WurstTypeUnknown)
					&& canCompleteNormally(((ExprStatementsBlock) e.getImplementation()).getBody())) {
				e.addError("The closure can end without returning a value of type " + expected + ".");
			}
			return;
		}
		WurstType actual = e.getImplementation().attrTyp();
		if (!(expected instanceof WurstTypeVoid) && !actual.isSubtypeOf(expected, e)) {
			e.getImplementation().addError("The closure must return a value of type " + expected + ", but returns "
					+ actual + ".");
		}
	}

	private void checkCondition(Expr cond) {
		WurstType t = cond.attrTyp();
		// Unknown is accepted so that a condition whose type already failed is not reported a
		// second time.
		if (!(t instanceof WurstTypeBool) && !(t instanceof WurstTypeUnknown)) {
			cond.addError("The condition must be of type bool, but is of type " + t + ".");
		}
	}

	// ----------------------------------------------------------------------------------------------------
	// statements

	private void checkVarDef(GlobalOrLocalVarDef v) {
		WurstType t = v.attrTyp();
		// The variable of a for-each loop is typed by its iteration and is not checked here.
		if (v.getParent() instanceof StmtForEach) {
			return;
		}
		// The initializer is compared only when a type is declared; an array initializer has each
		// of its elements checked against the base type.
		if (v.getOptTyp() instanceof TypeExpr && v.getInitialExpr() instanceof Expr) {
			Expr init = (Expr) v.getInitialExpr();
			WurstType it = init.attrTyp();
			if (!it.isSubtypeOf(t, init) && !it.isVoid()) {
				init.addError("Cannot assign a value of type " + it + " to the variable " + v.getName() + " of type " + t
						+ ".");
			}
		} else if (v.getInitialExpr() instanceof ArrayInitializer && t instanceof WurstTypeArray) {
			WurstType base = ((WurstTypeArray) t).getBaseType();
			for (Expr x : ((ArrayInitializer) v.getInitialExpr()).getValues()) {
				if (!x.attrTyp().isSubtypeOf(base, x)) {
					x.addError("Cannot put a value of type " + x.attrTyp() + " into an array of " + base + ".");
				}
			}
		}
		// A constant global needs either an expression or an array initializer as its initial
		// value.
		if (v instanceof GlobalVarDef && ModifiersHelper.isConstant(v) && !(v.getInitialExpr() instanceof Expr)
				&& !(v.getInitialExpr() instanceof ArrayInitializer)) {
			v.addError("The constant " + v.getName() + " needs an initial value.");
		}
	}

	private void checkAssignment(StmtSet s) {
		WurstType left = s.getUpdatedExpr().attrTyp();
		// For a dot-dot member variable, the left type comes from the name link, or is unknown
		// when nothing was linked.
		if (s.getUpdatedExpr() instanceof de.caltano.wurstscript.ast.ExprMemberVarDotDot d) {
			NameLink l = d.attrNameLink();
			left = l == null ? de.caltano.wurstscript.types.WurstTypeUnknown.instance() : l.getTyp();
		}
		WurstType right = s.getRight().attrTyp();
		// Void right-hand sides are skipped, since checkExpr reports them.
		if (!right.isSubtypeOf(left, s) && !right.isVoid()) {
			s.getRight().addError("Cannot assign a value of type " + right + " to a variable of type " + left + ".");
		}
		if (s.getUpdatedExpr() instanceof NameRef) {
			NameRef r = (NameRef) s.getUpdatedExpr();
			NameDef def = r.attrNameDef();
			// Only the first rule that applies is reported: constant, then publicread outside its
			// package, then a parameter or for-each variable.
			if (def != null && ModifiersHelper.isConstant(def)) {
				r.addError("Cannot assign to the constant " + def.getName() + ".");
			} else if (def != null && ModifiersHelper.isPublicRead(def)
					&& def.attrNearestPackage() != r.attrNearestPackage()) {
				r.addError("The variable " + def.getName() + " is publicread: it can only be changed in its package.");
			} else if (def instanceof WShortParameter
					|| (def instanceof LocalVarDef && def.getParent() instanceof StmtForEach)) {
				r.addError("Cannot assign to " + def.getName() + ".");
			}
		}
	}

	private void checkReturn(StmtReturn r) {
		WurstType expected = AttrExprExpectedType.expectedReturnType(r);
		if (r.getReturnedObj() instanceof Expr) {
			Expr e = (Expr) r.getReturnedObj();
			WurstType t = e.attrTyp();
			// In a void function any returned value is an error, whatever its type.
			if (expected instanceof WurstTypeVoid) {
				e.addError("Cannot return a value from a function without return type.");
			} else if (!t.isSubtypeOf(expected, e) && !t.isVoid()) {
				e.addError("Cannot return a value of type " + t + " from a function returning " + expected + ".");
			}
		} else if (!(expected instanceof WurstTypeVoid) && !(expected instanceof WurstTypeUnknown)) {
			r.addError("The return statement needs a value of type " + expected + ".");
		}
	}

	private void checkSwitch(SwitchStmt s) {
		WurstType t = s.getExpr().attrTyp();
		for (SwitchCase c : s.getCases()) {
			for (Expr x : c.getExpressions()) {
				// Every case value must fit the type of the switch expression.
				if (!x.attrTyp().isSubtypeOf(t, x)) {
					x.addError("The case value of type " + x.attrTyp() + " does not fit the switch over " + t + ".");
				}
			}
		}
		List<String> missing = SwitchStatements.unhandledCases(s);
		// Missing enum cases are reported only when the switch has no default.
		if (s.getSwitchDefault() instanceof NoDefaultCase && !missing.isEmpty()) {
			s.addError("The switch over enum " + t + " does not handle " + (missing.size() == 1 ? "the case " : "the cases ")
					+ String.join(", ", missing) + ".");
		}
	}

	private void checkSuperCall(SomeSuperConstructorCall call) {
		ConstructorDef c = (ConstructorDef) call.getParent();
		ConstructorDef sup = c.attrSuperConstructor();
		List<Expr> args = call.getSuperArgs();
		// With no resolved super constructor, zero arguments are expected. Returning on a count
		// mismatch keeps the indexing of the super constructor's parameters below within range.
		int expected = sup == null ? 0 : sup.getParameters().size();
		if (args.size() != expected) {
			call.addError("Wrong number of arguments for the super constructor: expected " + expected + " but got "
					+ args.size() + ".");
			return;
		}
		// the parameter types of the super constructor speak of the superclass's type parameters: put in the
		// type arguments of the extended class type, as member lookup on the super type does
		ClassDef cd = c.attrNearestClassDef();
		// For example, if B extends A<int> and A's constructor takes a T, the argument is checked
		// against int.
		WurstTypeClass superType = cd == null ? null : ((WurstTypeClass) cd.attrTyp()).extendedClass();
		VariableBinding binding = superType == null ? VariableBinding.empty() : superType.getTypeArgBinding();
		for (int i = 0; i < args.size(); i++) {
			WurstType p = sup.getParameters().get(i).attrTyp().setTypeArgs(binding);
			if (!args.get(i).attrTyp().isSubtypeOf(p, args.get(i))) {
				args.get(i).addError("Wrong type for argument " + (i + 1) + " of the super constructor: expected " + p
						+ " but found " + args.get(i).attrTyp() + ".");
			}
		}
	}

	// ----------------------------------------------------------------------------------------------------
	// returns

	private void checkFunctionReturns(FunctionImplementation f) {
		WurstType r = f.attrReturnTyp();
		// Void and unknown results are not checked. Neither are empty-bodied abstract or interface
		// functions, which have no body to return from.
		if (r instanceof WurstTypeVoid || r instanceof WurstTypeUnknown || SmallHelpers.hasEmptyBody(f)
				&& (ModifiersHelper.isAbstract(f) || f.attrNearestStructureDef() instanceof InterfaceDef)) {
			return;
		}
		if (canCompleteNormally(f.getBody())) {
			f.getNameId().addError("Function " + f.getName() + " can end without returning a value of type " + r + ".");
		}
	}

	/** True when running the statements can reach their end. */
	static boolean canCompleteNormally(WStatements stmts) {
		// A sequence completes only when each of its statements does; an empty sequence completes.
		for (WStatement s : stmts) {
			if (!canCompleteNormally(s)) {
				return false;
			}
		}
		return true;
	}

	private static boolean canCompleteNormally(WStatement s) {
		if (s instanceof StmtReturn) {
			return false;
		} else if (s instanceof StmtIf) {
			StmtIf i = (StmtIf) s;
			// An if without else can always be skipped; with an else, it completes when either
			// branch does.
			return !i.getHasElse() || canCompleteNormally(i.getThenBlock()) || canCompleteNormally(i.getElseBlock());
		} else if (s instanceof WBlock) {
			return canCompleteNormally(((WBlock) s).getBody());
		} else if (s instanceof StmtLoop) {
			// An endless loop completes only through an exitwhen of its own.
			return hasExit((StmtLoop) s, ((StmtLoop) s).getBody());
		} else if (s instanceof StmtWhile) {
			StmtWhile w = (StmtWhile) s;
			// Only a while on the literal true is treated as endless; any other condition may end
			// the loop.
			boolean endless = w.getCond() instanceof ExprBoolVal && ((ExprBoolVal) w.getCond()).getValB();
			return !endless || hasExit(w, w.getBody());
		} else if (s instanceof SwitchStmt) {
			SwitchStmt sw = (SwitchStmt) s;
			// A switch that does not cover all its cases can complete without entering any of
			// them. Otherwise it completes when some case or default body can complete.
			if (!SwitchStatements.handlesAllCases(sw)) {
				return true;
			}
			for (SwitchCase c : sw.getCases()) {
				if (canCompleteNormally(c.getStmts())) {
					return true;
				}
			}
			for (int i = 0; i < sw.getSwitchDefault().size(); i++) {
				if (sw.getSwitchDefault().get(i) instanceof WStatements
						&& canCompleteNormally((WStatements) sw.getSwitchDefault().get(i))) {
					return true;
				}
			}
			return false;
		}
		return true;
	}

	/** True when an exitwhen (or break) inside e leaves the loop. */
	private static boolean hasExit(LoopStatement loop, Element e) {
		if (e instanceof StmtExitwhen) {
			return true;
		}
		// Nested loops and closures are not searched, since an exitwhen inside them leaves only
		// them.
		if (e instanceof LoopStatement && e != loop || e instanceof ExprClosure) {
			return false;
		}
		for (int i = 0; i < e.size(); i++) {
			if (hasExit(loop, e.get(i))) {
				return true;
			}
		}
		return false;
	}
}
