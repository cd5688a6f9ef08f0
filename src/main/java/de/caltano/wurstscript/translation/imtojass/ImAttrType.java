/*
 * Computes the type of an intermediate expression. getType dispatches on the node kind, and a few
 * kinds recurse through getType: tuples, tuple selections, statement expressions, compile-time
 * expressions and unary minus. For generic fields and calls, binding pairs declared type variables
 * with the node's type arguments, and substitute rewrites the declared type through that map.
 * operatorType derives operator results from the operand types. entryType unwraps array types for
 * indexed access.
 */
package de.caltano.wurstscript.translation.imtojass;

import de.caltano.wurstscript.WurstOperator;
import de.caltano.wurstscript.jassIm.*;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The type of intermediate expressions.
 */
public final class ImAttrType {

	private ImAttrType() {
	}

	/** The type of e; statements and other non-expressions have type void. */
	public static ImType getType(Element e) {
		if (e instanceof ImIntVal || e instanceof ImTypeIdOfObj || e instanceof ImTypeIdOfClass) {
			return JassIm.ImSimpleType("integer");
		} else if (e instanceof ImRealVal) {
			return JassIm.ImSimpleType("real");
		} else if (e instanceof ImStringVal || e instanceof ImGetStackTrace) {
			return JassIm.ImSimpleType("string");
		} else if (e instanceof ImBoolVal || e instanceof ImInstanceof) {
			return JassIm.ImSimpleType("boolean");
		} else if (e instanceof ImFuncRef) {
			return JassIm.ImSimpleType("code");
		} else if (e instanceof ImNull) {
			return ((ImNull) e).getType();
		} else if (e instanceof ImCast) {
			return ((ImCast) e).getToType();
		} else if (e instanceof ImAlloc) {
			return ((ImAlloc) e).getClazz();
		} else if (e instanceof ImVarAccess) {
			return ((ImVarAccess) e).getVar().getType();
		} else if (e instanceof ImVarArrayAccess) {
			return entryType(((ImVarArrayAccess) e).getVar().getType());
		} else if (e instanceof ImMemberAccess) {
			ImMemberAccess ma = (ImMemberAccess) e;
			ImType t = ma.getVar().getType();
			// A field's grandparent is checked for a class; only then are the class's type
			// variables bound to the access's type arguments.
			Element owner = ma.getVar().getParent() == null ? null : ma.getVar().getParent().getParent();
			if (owner instanceof ImClass) {
				t = substitute(t, binding(((ImClass) owner).getTypeVariables(), ma.getTypeArguments()));
			}
			// An indexed member access yields one entry, so an array-typed field gives its entry
			// type.
			if (!ma.getIndexes().isEmpty()) {
				t = entryType(t);
			}
			return t;
		} else if (e instanceof ImFunctionCall) {
			ImFunctionCall fc = (ImFunctionCall) e;
			ImFunction f = fc.getFunc();
			return substitute(f.getReturnType(), binding(f.getTypeVariables(), fc.getTypeArguments()));
		} else if (e instanceof ImMethodCall) {
			ImMethodCall mc = (ImMethodCall) e;
			ImFunction f = mc.getMethod().getImplementation();
			// A method without an implementation has no return type to read, so any type is
			// returned.
			if (f == null) {
				return JassIm.ImAnyType();
			}
			return substitute(f.getReturnType(), binding(f.getTypeVariables(), mc.getTypeArguments()));
		} else if (e instanceof ImTypeVarDispatch) {
			ImTypeVarDispatch d = (ImTypeVarDispatch) e;
			ImTypeClassFunc tcf = d.getTypeClassFunc();
			Map<ImTypeVar, ImType> m = new HashMap<>();
			// Only the first type variable of the type class function is bound, to the dispatch's
			// own type variable; a function without type variables keeps its declared return type.
			if (!tcf.getTypeVariables().isEmpty()) {
				m.put(tcf.getTypeVariables().get(0), JassIm.ImTypeVarRef(d.getTypeVariable()));
			}
			return substitute(tcf.getReturnType(), m);
		} else if (e instanceof ImOperatorCall) {
			return operatorType((ImOperatorCall) e);
		} else if (e instanceof ImTupleExpr) {
			List<ImType> types = new ArrayList<>();
			List<String> names = new ArrayList<>();
			int i = 0;
			for (ImExpr x : ((ImTupleExpr) e).getExprs()) {
				types.add(getType(x));
				// Each element is named by its position, so a tuple of an integer and a real gets
				// the names "0" and "1".
				names.add("" + i++);
			}
			return JassIm.ImTupleType(types, names);
		} else if (e instanceof ImTupleSelection) {
			ImTupleSelection ts = (ImTupleSelection) e;
			ImType t = getType(ts.getTupleExpr());
			if (t instanceof ImTupleType) {
				// An index past the element list fails in the list lookup rather than with this
				// method's exception.
				return ((ImTupleType) t).getTypes().get(ts.getTupleIndex());
			}
			throw new IllegalArgumentException("Selection from a non-tuple: " + e);
		} else if (e instanceof ImStatementExpr) {
			return getType(((ImStatementExpr) e).getExpr());
		} else if (e instanceof ImCompiletimeExpr) {
			return getType(((ImCompiletimeExpr) e).getExpr());
		}
		return JassIm.ImVoid();
	}

	private static ImType operatorType(ImOperatorCall oc) {
		WurstOperator op = oc.getOp();
		ImExprs args = oc.getArguments();
		// Comparisons and logic give boolean and the explicit division and modulo kinds give a
		// fixed type. The remaining operators go through the default branch.
		switch (op) {
		case OR:
		case AND:
		case EQ:
		case NOTEQ:
		case LESS:
		case LESS_EQ:
		case GREATER:
		case GREATER_EQ:
		case NOT:
			return JassIm.ImSimpleType("boolean");
		case DIV_REAL:
		case MOD_REAL:
			return JassIm.ImSimpleType("real");
		case DIV_INT:
		case MOD_INT:
			return JassIm.ImSimpleType("integer");
		case UNARY_MINUS:
			return getType(args.get(0));
		default:
			// A string operand wins at once, otherwise any real operand makes the result real. For
			// example, integer plus real gives real, and integer plus string gives string.
			boolean real = false;
			for (ImExpr a : args) {
				ImType t = getType(a);
				if (isSimple(t, "string")) {
					return JassIm.ImSimpleType("string");
				}
				if (isSimple(t, "real")) {
					real = true;
				}
			}
			if (real) {
				return JassIm.ImSimpleType("real");
			}
			// With no real or string operand, the first operand's type is used; an empty argument
			// list falls back to integer.
			return args.isEmpty() ? JassIm.ImSimpleType("integer") : getType(args.get(0));
		}
	}

	private static boolean isSimple(ImType t, String name) {
		return t instanceof ImSimpleType && ((ImSimpleType) t).getTypename().equals(name);
	}

	private static ImType entryType(ImType t) {
		if (t instanceof ImArrayLikeType) {
			return ((ImArrayLikeType) t).getEntryType();
		}
		return t;
	}

	/** The binding of each type variable to the type of the type argument at the same position. */
	public static Map<ImTypeVar, ImType> binding(ImTypeVars vars, ImTypeArguments args) {
		Map<ImTypeVar, ImType> m = new HashMap<>();
		// Stops at the shorter list, so type variables without an argument stay unbound and
		// substitute leaves them as references.
		for (int i = 0; i < vars.size() && i < args.size(); i++) {
			m.put(vars.get(i), args.get(i).getType());
		}
		return m;
	}

	/** t with each type variable of m replaced by its type; t itself when nothing changes. */
	public static ImType substitute(ImType t, Map<ImTypeVar, ImType> m) {
		// An empty map or a null type returns the same instance, so callers may get the input
		// back.
		if (m.isEmpty() || t == null) {
			return t;
		}
		if (t instanceof ImTypeVarRef) {
			ImType r = m.get(((ImTypeVarRef) t).getTypeVariable());
			return r != null ? r : t;
		} else if (t instanceof ImClassType) {
			ImClassType ct = (ImClassType) t;
			// A class type without type arguments cannot contain a type variable, so it is
			// returned unchanged.
			if (ct.getTypeArguments().isEmpty()) {
				return t;
			}
			ImTypeArguments args = JassIm.ImTypeArguments();
			for (ImTypeArgument ta : ct.getTypeArguments()) {
				// Only the argument's type is substituted; its type class binding is carried over
				// as is.
				args.add(JassIm.ImTypeArgument(substitute(ta.getType(), m), ta.getTypeClassBinding()));
			}
			return JassIm.ImClassType(ct.getClassDef(), args);
		} else if (t instanceof ImTupleType) {
			ImTupleType tt = (ImTupleType) t;
			List<ImType> types = new ArrayList<>();
			for (ImType x : tt.getTypes()) {
				types.add(substitute(x, m));
			}
			return JassIm.ImTupleType(types, new ArrayList<>(tt.getNames()));
		} else if (t instanceof ImArrayTypeMulti) {
			ImArrayTypeMulti at = (ImArrayTypeMulti) t;
			// The array sizes are copied into a new list, and only the entry type is substituted.
			return JassIm.ImArrayTypeMulti(substitute(at.getEntryType(), m), new ArrayList<>(at.getArraySize()));
		} else if (t instanceof ImArrayType) {
			return JassIm.ImArrayType(substitute(((ImArrayType) t).getEntryType(), m));
		}
		// Simple, void and any other types contain no type variables and are returned as they are.
		return t;
	}
}
