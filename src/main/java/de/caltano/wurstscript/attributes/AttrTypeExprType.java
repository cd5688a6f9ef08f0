/*
 * Turns type expressions into semantic types. Unqualified primitive names map directly; other
 * simple names are resolved through their type definition, collect their type arguments and are
 * converted by typeOfDef, which also checks argument counts for classes and interfaces. Arrays
 * keep their element type and a size only when it is an integer literal, and thistype becomes the
 * type of the enclosing structure. Failures give an unknown type instead of null, so callers
 * always receive a type.
 */
package de.caltano.wurstscript.attributes;

import de.caltano.wurstscript.ast.ClassDef;
import de.caltano.wurstscript.ast.EnumDef;
import de.caltano.wurstscript.ast.ExprIntVal;
import de.caltano.wurstscript.ast.InterfaceDef;
import de.caltano.wurstscript.ast.ModuleDef;
import de.caltano.wurstscript.ast.ModuleInstanciation;
import de.caltano.wurstscript.ast.NativeType;
import de.caltano.wurstscript.ast.NoTypeExpr;
import de.caltano.wurstscript.ast.OptTypeExpr;
import de.caltano.wurstscript.ast.StructureDef;
import de.caltano.wurstscript.ast.TupleDef;
import de.caltano.wurstscript.ast.TypeDef;
import de.caltano.wurstscript.ast.TypeExpr;
import de.caltano.wurstscript.ast.TypeExprArray;
import de.caltano.wurstscript.ast.TypeExprResolved;
import de.caltano.wurstscript.ast.TypeExprSimple;
import de.caltano.wurstscript.ast.TypeExprThis;
import de.caltano.wurstscript.ast.TypeParamDef;
import de.caltano.wurstscript.attributes.names.FuncLink;
import de.caltano.wurstscript.types.WurstType;
import de.caltano.wurstscript.types.WurstTypeArray;
import de.caltano.wurstscript.types.WurstTypeBool;
import de.caltano.wurstscript.types.WurstTypeClass;
import de.caltano.wurstscript.types.WurstTypeCode;
import de.caltano.wurstscript.types.WurstTypeEnum;
import de.caltano.wurstscript.types.WurstTypeHandle;
import de.caltano.wurstscript.types.WurstTypeInt;
import de.caltano.wurstscript.types.WurstTypeInterface;
import de.caltano.wurstscript.types.WurstTypeModule;
import de.caltano.wurstscript.types.WurstTypeReal;
import de.caltano.wurstscript.types.WurstTypeString;
import de.caltano.wurstscript.types.WurstTypeTuple;
import de.caltano.wurstscript.types.WurstTypeTypeParam;
import de.caltano.wurstscript.types.WurstTypeUnknown;
import de.caltano.wurstscript.types.WurstTypeVoid;

import java.util.ArrayList;
import java.util.List;

/**
 * Computes the type that a type expression denotes.
 */
public final class AttrTypeExprType {

	private AttrTypeExprType() {
	}

	/** The primitive type of a name (Wurst and Jass spellings), or null. */
	public static WurstType primitiveType(String name) {
		// Both spellings return the same singleton, so "integer" and "int" give one type and
		// "nothing" gives void; any other name, "handle" included, gives null.
		switch (name) {
		case "int":
		case "integer":
			return WurstTypeInt.instance();
		case "real":
			return WurstTypeReal.instance();
		case "bool":
		case "boolean":
			return WurstTypeBool.instance();
		case "string":
			return WurstTypeString.instance();
		case "code":
			return WurstTypeCode.instance();
		case "nothing":
			return WurstTypeVoid.instance();
		default:
			return null;
		}
	}

	public static WurstType calculate(OptTypeExpr t) {
		if (t instanceof NoTypeExpr) {
			// A missing type expression gives a new unknown type labelled "no type", not the
			// shared unknown instance returned elsewhere.
			return new WurstTypeUnknown("no type");
		} else if (t instanceof TypeExprResolved) {
			return ((TypeExprResolved) t).getResolvedType();
		} else if (t instanceof TypeExprArray) {
			TypeExprArray a = (TypeExprArray) t;
			List<Integer> sizes = new ArrayList<>();
			// Only a literal size is recorded: int array[5] gives sizes [5], while any other size
			// expression, or none, leaves the list empty.
			if (a.getArraySize() instanceof ExprIntVal) {
				sizes.add(((ExprIntVal) a.getArraySize()).getValI());
			}
			return new WurstTypeArray(a.getBase().attrTyp(), sizes);
		} else if (t instanceof TypeExprThis) {
			StructureDef s = t.attrNearestStructureDef();
			// Used outside any class, interface or module, thistype is reported here and becomes
			// unknown.
			if (s == null) {
				t.addError("thistype can only be used inside classes, interfaces and modules.");
				return WurstTypeUnknown.instance();
			}
			WurstType st = FuncLink.structureType(s);
			return st == null ? WurstTypeUnknown.instance() : st;
		} else if (t instanceof TypeExprSimple) {
			TypeExprSimple s = (TypeExprSimple) t;
			// A qualified name is never taken as primitive, so a nested type named int is resolved
			// through its qualifier.
			if (!(s.getScopeType() instanceof TypeExpr)) {
				WurstType p = primitiveType(s.getTypeName());
				if (p != null) {
					return p;
				}
			}
			TypeDef def = s.attrTypeDef();
			if (def == null) {
				// "handle" has no definition, and its lookup reports no error, so it becomes the
				// built-in handle type; any other unresolved name becomes unknown.
				if (s.getTypeName().equals("handle")) {
					return WurstTypeHandle.handle();
				}
				return WurstTypeUnknown.instance();
			}
			List<WurstType> typeArgs = new ArrayList<>();
			for (TypeExpr arg : s.getTypeArgs()) {
				typeArgs.add(arg.attrTyp());
			}
			return typeOfDef(def, typeArgs, s);
		}
		return WurstTypeUnknown.instance();
	}

	/** The type that a type definition denotes with the given type arguments. */
	public static WurstType typeOfDef(TypeDef def, List<WurstType> typeArgs, TypeExpr usedAt) {
		if (def instanceof ClassDef) {
			// Argument counts are checked only for classes and interfaces; modules accept any
			// list.
			checkTypeArgCount(((ClassDef) def).getTypeParameters().size(), typeArgs, def, usedAt);
			return new WurstTypeClass((ClassDef) def, typeArgs, false);
		} else if (def instanceof InterfaceDef) {
			checkTypeArgCount(((InterfaceDef) def).getTypeParameters().size(), typeArgs, def, usedAt);
			return new WurstTypeInterface((InterfaceDef) def, typeArgs, false);
		} else if (def instanceof ModuleDef) {
			return new WurstTypeModule((ModuleDef) def, typeArgs, false);
		} else if (def instanceof EnumDef) {
			return new WurstTypeEnum((EnumDef) def, false);
		} else if (def instanceof TupleDef) {
			return new WurstTypeTuple((TupleDef) def);
		} else if (def instanceof NativeType) {
			WurstType p = primitiveType(def.getName());
			// A native type named like a primitive gives that primitive; any other native type
			// becomes a handle type wrapping its definition.
			return p != null ? p : new WurstTypeHandle((NativeType) def);
		} else if (def instanceof TypeParamDef) {
			return new WurstTypeTypeParam((TypeParamDef) def);
		} else if (def instanceof ModuleInstanciation) {
			WurstType t = FuncLink.structureType((ModuleInstanciation) def);
			return t == null ? WurstTypeUnknown.instance() : t;
		}
		return WurstTypeUnknown.instance();
	}

	private static void checkTypeArgCount(int expected, List<WurstType> typeArgs, TypeDef def, TypeExpr usedAt) {
		// An empty list is allowed and leaves the arguments open, and a null position reports
		// nothing; List<int, int> for a one-parameter class reports "expects 1 type arguments, but
		// 2 were given".
		if (usedAt != null && !typeArgs.isEmpty() && typeArgs.size() != expected) {
			usedAt.addError("Type " + def.getName() + " expects " + expected + " type arguments, but "
					+ typeArgs.size() + " were given.");
		}
	}

	/** The type of a type expression: type parameters stay as they are. */
	public static WurstType normalizedType(OptTypeExpr t) {
		return t.attrTypRaw();
	}
}
