/*
 * Gives each kind of definition its type. Variables take a written type, then a for-each loop's
 * iteration type, then the type of their initializer; short closure parameters take a written type
 * or the type expected at their position. Classes, interfaces and modules get their generic type
 * with their own type parameters as arguments. Failed inference reports an error on the definition
 * and yields the unknown type, so code using it can still be checked. Constructors have their
 * class's type; init and ondestroy blocks have void.
 */
package de.caltano.wurstscript.attributes;

import com.google.common.collect.ImmutableList;

import de.caltano.wurstscript.ast.ArrayInitializer;
import de.caltano.wurstscript.ast.ClassDef;
import de.caltano.wurstscript.ast.ConstructorDef;
import de.caltano.wurstscript.ast.CyclicDependencyError;
import de.caltano.wurstscript.ast.EnumDef;
import de.caltano.wurstscript.ast.EnumMember;
import de.caltano.wurstscript.ast.Expr;
import de.caltano.wurstscript.ast.ExprClosure;
import de.caltano.wurstscript.ast.FunctionDefinition;
import de.caltano.wurstscript.ast.GlobalOrLocalVarDef;
import de.caltano.wurstscript.ast.InitBlock;
import de.caltano.wurstscript.ast.InterfaceDef;
import de.caltano.wurstscript.ast.ModuleDef;
import de.caltano.wurstscript.ast.ModuleInstanciation;
import de.caltano.wurstscript.ast.NameDef;
import de.caltano.wurstscript.ast.NativeType;
import de.caltano.wurstscript.ast.OnDestroyDef;
import de.caltano.wurstscript.ast.StmtForEach;
import de.caltano.wurstscript.ast.TupleDef;
import de.caltano.wurstscript.ast.TypeExpr;
import de.caltano.wurstscript.ast.TypeParamDef;
import de.caltano.wurstscript.ast.VarInitialization;
import de.caltano.wurstscript.ast.WParameter;
import de.caltano.wurstscript.ast.WShortParameter;
import de.caltano.wurstscript.attributes.names.FuncLink;
import de.caltano.wurstscript.types.FunctionSignature;
import de.caltano.wurstscript.types.WurstType;
import de.caltano.wurstscript.types.WurstTypeArray;
import de.caltano.wurstscript.types.WurstTypeClass;
import de.caltano.wurstscript.types.WurstTypeEnum;
import de.caltano.wurstscript.types.WurstTypeInterface;
import de.caltano.wurstscript.types.WurstTypeModule;
import de.caltano.wurstscript.types.WurstTypeNull;
import de.caltano.wurstscript.types.WurstTypeTypeParam;
import de.caltano.wurstscript.types.WurstTypeUnknown;
import de.caltano.wurstscript.types.WurstTypeVoid;

import java.util.ArrayList;
import java.util.List;

/**
 * Computes the type of a definition, and the return type of constructors, init blocks and ondestroy blocks.
 */
public final class AttrVarDefType {

	private AttrVarDefType() {
	}

	public static WurstType calculate(NameDef def) {
		if (def instanceof GlobalOrLocalVarDef) {
			return varType((GlobalOrLocalVarDef) def);
		} else if (def instanceof WParameter) {
			return ((WParameter) def).getTyp().attrTyp();
		} else if (def instanceof WShortParameter) {
			return shortParameterType((WShortParameter) def);
		} else if (def instanceof EnumMember) {
			// Enum members sit two levels below their enum, so the grandparent is cast to EnumDef;
			// member A of enum Color has type Color.
			return new WurstTypeEnum((EnumDef) def.getParent().getParent(), false);
		} else if (def instanceof FunctionDefinition) {
			// A function's type is its return type.
			return ((FunctionDefinition) def).attrReturnTyp();
		} else if (def instanceof ClassDef) {
			return calculate((ClassDef) def);
		} else if (def instanceof InterfaceDef) {
			return calculate((InterfaceDef) def);
		} else if (def instanceof ModuleDef) {
			return new WurstTypeModule((ModuleDef) def, typeParamTypes(((ModuleDef) def).getTypeParameters()), false);
		} else if (def instanceof ModuleInstanciation) {
			WurstType t = FuncLink.structureType((ModuleInstanciation) def);
			return t == null ? WurstTypeUnknown.instance() : t;
		} else if (def instanceof EnumDef) {
			return new WurstTypeEnum((EnumDef) def, false);
		} else if (def instanceof NativeType || def instanceof TupleDef || def instanceof TypeParamDef) {
			// No type arguments and no position are passed, so no count is checked and typeOfDef
			// picks the type by kind.
			return AttrTypeExprType.typeOfDef((de.caltano.wurstscript.ast.TypeDef) def, new ArrayList<>(), null);
		}
		return WurstTypeUnknown.instance();
	}

	private static List<WurstType> typeParamTypes(Iterable<TypeParamDef> params) {
		List<WurstType> result = new ArrayList<>();
		for (TypeParamDef tp : params) {
			result.add(new WurstTypeTypeParam(tp));
		}
		// The list becomes the type arguments of a class, interface or module type.
		return ImmutableList.copyOf(result);
	}

	private static WurstType varType(GlobalOrLocalVarDef v) {
		if (v.getOptTyp() instanceof TypeExpr) {
			return ((TypeExpr) v.getOptTyp()).attrTyp();
		}
		// Only the loop variable of the for-each takes the iteration type; other variables in that
		// statement fall through.
		if (v.getParent() instanceof StmtForEach && ((StmtForEach) v.getParent()).getLoopVar() == v) {
			return ((StmtForEach) v.getParent()).attrItrType();
		}
		VarInitialization init = v.getInitialExpr();
		if (init instanceof ArrayInitializer) {
			ArrayInitializer a = (ArrayInitializer) init;
			// An empty initializer has no value to take an element type from.
			if (a.getValues().isEmpty()) {
				v.addError("Cannot infer the type of " + v.getName() + " from an empty array.");
				return WurstTypeUnknown.instance();
			}
			List<Integer> sizes = new ArrayList<>();
			// The size is the number of values and the element type comes from the first value:
			// {1, 2, 3} gives an int array with sizes [3].
			sizes.add(a.getValues().size());
			return new WurstTypeArray(a.getValues().get(0).attrTyp(), sizes);
		}
		if (init instanceof Expr) {
			WurstType t;
			try {
				t = ((Expr) init).attrTyp();
			} catch (CyclicDependencyError e) {
				// reported once, here: the variables whose types depend on this one get the unknown type
				v.addError("Cannot infer the type of " + v.getName() + ", as it depends on itself; give its type.");
				return WurstTypeUnknown.instance();
			}
			if (t instanceof WurstTypeVoid) {
				v.addError("Cannot use a void expression to initialize " + v.getName() + ".");
				return WurstTypeUnknown.instance();
			}
			if (t instanceof WurstTypeNull) {
				v.addError("Cannot infer the type of " + v.getName() + " from null; give its type.");
				return WurstTypeUnknown.instance();
			}
			// Only a type whose dynamic() returns itself is kept; any other gives unknown without
			// an error here.
			return t.dynamic() == t ? t : WurstTypeUnknown.instance();
		}
		// Reached with no written type, no loop and no initializer.
		v.addError("The type of " + v.getName() + " must be given, since it has no initial value.");
		return WurstTypeUnknown.instance();
	}

	private static WurstType shortParameterType(WShortParameter p) {
		if (p.getTypOpt() instanceof TypeExpr) {
			return ((TypeExpr) p.getTypOpt()).attrTyp();
		}
		ExprClosure closure = p.attrNearestExprClosure();
		if (closure != null) {
			// The parameter's index among the closure's short parameters selects its early type.
			WurstType early = AttrFunctionSignature.closureParamTypeBeforeResults(closure,
					closure.getShortParameters().indexOf(p));
			if (early != null) {
				// the call's type arguments may depend on the closure's result: typed before it
				return early;
			}
			FunctionSignature sam = AttrClosureAbstractMethod.expectedSignature(closure);
			// The closure's parameter takes the expected signature's type at the same index: for
			// (x, y) implementing a function of (int, real), y gets real.
			int i = closure.getShortParameters().indexOf(p);
			if (sam != null && i >= 0 && i < sam.getParamTypes().size()) {
				return sam.getParamTypes().get(i);
			} else if (sam != null) {
				// the closure has more parameters than the function it implements: reported at the closure
				return WurstTypeUnknown.instance();
			}
		}
		// Reached when no closure encloses the parameter or no expected signature is found.
		p.addError("Cannot infer the type of parameter " + p.getName() + "; give its type.");
		return WurstTypeUnknown.instance();
	}

	public static WurstTypeClass calculate(ClassDef c) {
		// The class's own type parameters become its arguments: class List<T> gets List<T>, not a
		// concrete instance.
		return new WurstTypeClass(c, typeParamTypes(c.getTypeParameters()), false);
	}

	public static WurstTypeInterface calculate(InterfaceDef i) {
		return new WurstTypeInterface(i, typeParamTypes(i.getTypeParameters()), false);
	}

	/** The type a constructor returns: the type of its class. */
	public static WurstType calculate(ConstructorDef c) {
		// A constructor outside any class gets the unknown type.
		ClassDef classDef = c.attrNearestClassDef();
		return classDef == null ? WurstTypeUnknown.instance() : classDef.attrTyp();
	}

	public static WurstType calculate(InitBlock i) {
		return WurstTypeVoid.instance();
	}

	public static WurstType calculate(OnDestroyDef o) {
		return WurstTypeVoid.instance();
	}
}
