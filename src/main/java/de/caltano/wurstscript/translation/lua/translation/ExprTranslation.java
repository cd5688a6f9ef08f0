/*
 * Maps each intermediate-language expression node to a Lua syntax node, with a LuaTranslator
 * supplying the Lua names of variables, functions, classes and members, call argument lists, type
 * class dictionaries and nested translations. translate picks the form by node type and recurses
 * into operands through tr.expr, while operators and casts are handled by their own helpers.
 * Integer +, - and * results are kept in 32-bit two's complement by the __wurst_int runtime
 * helper, concatenation turns nil operands into the empty string, and tuples are compared
 * component by component.
 */
package de.caltano.wurstscript.translation.lua.translation;

import de.caltano.wurstscript.WurstOperator;
import de.caltano.wurstscript.jassIm.Element;
import de.caltano.wurstscript.jassIm.ImAlloc;
import de.caltano.wurstscript.jassIm.ImAnyType;
import de.caltano.wurstscript.jassIm.ImBoolVal;
import de.caltano.wurstscript.jassIm.ImCast;
import de.caltano.wurstscript.jassIm.ImClassType;
import de.caltano.wurstscript.jassIm.ImCompiletimeExpr;
import de.caltano.wurstscript.jassIm.ImDealloc;
import de.caltano.wurstscript.jassIm.ImExpr;
import de.caltano.wurstscript.jassIm.ImExprs;
import de.caltano.wurstscript.jassIm.ImFuncRef;
import de.caltano.wurstscript.jassIm.ImFunctionCall;
import de.caltano.wurstscript.jassIm.ImGetStackTrace;
import de.caltano.wurstscript.jassIm.ImInstanceof;
import de.caltano.wurstscript.jassIm.ImIntVal;
import de.caltano.wurstscript.jassIm.ImMemberAccess;
import de.caltano.wurstscript.jassIm.ImMethodCall;
import de.caltano.wurstscript.jassIm.ImNull;
import de.caltano.wurstscript.jassIm.ImOperatorCall;
import de.caltano.wurstscript.jassIm.ImRealVal;
import de.caltano.wurstscript.jassIm.ImSimpleType;
import de.caltano.wurstscript.jassIm.ImStatementExpr;
import de.caltano.wurstscript.jassIm.ImStringVal;
import de.caltano.wurstscript.jassIm.ImTupleExpr;
import de.caltano.wurstscript.jassIm.ImTupleSelection;
import de.caltano.wurstscript.jassIm.ImTupleType;
import de.caltano.wurstscript.jassIm.ImType;
import de.caltano.wurstscript.jassIm.ImTypeIdOfClass;
import de.caltano.wurstscript.jassIm.ImTypeIdOfObj;
import de.caltano.wurstscript.jassIm.ImTypeVarDispatch;
import de.caltano.wurstscript.jassIm.ImTypeVarRef;
import de.caltano.wurstscript.jassIm.ImVarAccess;
import de.caltano.wurstscript.jassIm.ImVarArrayAccess;
import de.caltano.wurstscript.luaAst.LuaAst;
import de.caltano.wurstscript.luaAst.LuaExpr;
import de.caltano.wurstscript.luaAst.LuaExprBinary;
import de.caltano.wurstscript.luaAst.LuaExprFunctionCallByName;
import de.caltano.wurstscript.luaAst.LuaExprStringVal;
import de.caltano.wurstscript.luaAst.LuaExprlist;
import de.caltano.wurstscript.luaAst.LuaOpBinary;
import de.caltano.wurstscript.luaAst.LuaOpConcat;
import de.caltano.wurstscript.luaAst.LuaStatements;
import de.caltano.wurstscript.luaAst.LuaTableField;
import de.caltano.wurstscript.luaAst.LuaVariable;
import de.caltano.wurstscript.translation.imtranslation.TypeId;

import java.util.ArrayList;
import java.util.List;

/**
 * Translates intermediate expressions to Lua.
 */
public final class ExprTranslation {

	/**
	 * Only static methods are used, so no instances are made.
	 */
	private ExprTranslation() {
	}

	/** The Lua expression for e. */
	public static LuaExpr translate(Element e, LuaTranslator tr) {
		if (e instanceof ImIntVal) {
			return LuaAst.LuaExprIntVal("" + ((ImIntVal) e).getValI());
		} else if (e instanceof ImRealVal) {
			// realLiteral makes sure Lua reads the value as a float rather than an integer.
			return LuaAst.LuaExprRealVal(realLiteral(((ImRealVal) e).getValR()));
		} else if (e instanceof ImStringVal) {
			return LuaAst.LuaExprStringVal(((ImStringVal) e).getValS());
		} else if (e instanceof ImBoolVal) {
			return LuaAst.LuaExprBoolVal(((ImBoolVal) e).getValB());
		} else if (e instanceof ImNull) {
			return LuaAst.LuaExprNull();
		} else if (e instanceof ImVarAccess) {
			return LuaAst.LuaExprVarAccess(tr.luaVar(((ImVarAccess) e).getVar()));
		} else if (e instanceof ImVarArrayAccess) {
			ImVarArrayAccess va = (ImVarArrayAccess) e;
			// No list for hoisting is passed, so index expressions are used in place; a
			// multi-dimensional array gets its row-major offset as the one index.
			return LuaAst.LuaExprArrayAccess(LuaAst.LuaExprVarAccess(tr.luaVar(va.getVar())),
					LuaAst.LuaExprlist(tr.arrayIndex(va.getVar().getType(), va.getIndexes(), null)));
		} else if (e instanceof ImMemberAccess) {
			return tr.memberAccess((ImMemberAccess) e, null);
		} else if (e instanceof ImTupleExpr) {
			// Component i of a tuple lands at Lua index i + 1, since a constructor's positional
			// fields start at 1.
			List<LuaTableField> fields = new ArrayList<>();
			for (ImExpr x : ((ImTupleExpr) e).getExprs()) {
				fields.add(LuaAst.LuaTableSingleField(tr.expr(x)));
			}
			return LuaAst.LuaTableConstructor(LuaAst.LuaTableFields(fields));
		} else if (e instanceof ImTupleSelection) {
			ImTupleSelection ts = (ImTupleSelection) e;
			// Tuple indexes are zero based here, so component 0 is read as t[1].
			return LuaAst.LuaExprArrayAccess(tr.expr(ts.getTupleExpr()),
					LuaAst.LuaExprlist(LuaAst.LuaExprIntVal("" + (ts.getTupleIndex() + 1))));
		} else if (e instanceof ImFunctionCall) {
			ImFunctionCall fc = (ImFunctionCall) e;
			// Regular arguments come first, with a vararg tail packed into a table, and the hidden
			// dictionary arguments are appended after them in type-variable order.
			LuaExprlist args = tr.arguments(fc.getFunc(), 0, fc.getArguments());
			tr.addDictArguments(fc.getFunc(), fc.getTypeArguments(), args);
			return LuaAst.LuaExprFunctionCall(tr.luaFunc(fc.getFunc()), args);
		} else if (e instanceof ImMethodCall) {
			ImMethodCall mc = (ImMethodCall) e;
			LuaExpr receiver = tr.expr(mc.getReceiver());
			// Parameters are counted from 1 because the implementation's first parameter is the
			// receiver, which the colon call passes implicitly.
			LuaExprlist args = tr.arguments(mc.getMethod().getImplementation(), 1, mc.getArguments());
			tr.addDictArguments(mc.getMethod().getImplementation(), mc.getTypeArguments(), args);
			return LuaAst.LuaExprMethodCall(receiver, tr.luaMethod(mc.getMethod()), args);
		} else if (e instanceof ImOperatorCall) {
			return operator((ImOperatorCall) e, tr);
		} else if (e instanceof ImCast) {
			return cast((ImCast) e, tr);
		} else if (e instanceof ImAlloc) {
			return tr.alloc(((ImAlloc) e).getClazz());
		} else if (e instanceof ImDealloc) {
			// The helper removes the object from the object-to-index registry, so an integer cast
			// of it no longer finds it.
			return LuaTranslator.call("__wurst_dealloc", tr.expr(((ImDealloc) e).getObj()));
		} else if (e instanceof ImInstanceof) {
			ImInstanceof io = (ImInstanceof) e;
			return LuaTranslator.call("__wurst_instanceOf", tr.expr(io.getObj()),
					LuaAst.LuaExprVarAccess(tr.luaClass(io.getClazz().getClassDef())));
		} else if (e instanceof ImTypeIdOfObj) {
			// The object table itself has no __typeId. The read falls through its metatable's
			// __index to the class table, where the class slots set it.
			return LuaAst.LuaExprFieldAccess(tr.expr(((ImTypeIdOfObj) e).getObj()), "__typeId");
		} else if (e instanceof ImTypeIdOfClass) {
			// A class's type id is known when translating, so it becomes an integer constant.
			return LuaAst.LuaExprIntVal("" + TypeId.get(((ImTypeIdOfClass) e).getClazz().getClassDef()));
		} else if (e instanceof ImFuncRef) {
			return LuaAst.LuaExprFuncRef(tr.luaFunc(((ImFuncRef) e).getFunc()));
		} else if (e instanceof ImGetStackTrace) {
			return LuaTranslator.call("__wurst_stackTrace");
		} else if (e instanceof ImStatementExpr) {
			// statements inside an expression: an immediately called function without parameters
			ImStatementExpr se = (ImStatementExpr) e;
			// The value's return is added last, so it ends the block as Lua requires. The printer
			// puts parentheses around the abstraction when it is called.
			LuaStatements body = LuaAst.LuaStatements();
			tr.translateStmts(se.getStatements(), body);
			body.add(LuaAst.LuaReturn(tr.expr(se.getExpr())));
			return LuaAst.LuaExprFunctionCallE(LuaAst.LuaExprFunctionAbstraction(LuaAst.LuaParams(), body),
					LuaAst.LuaExprlist());
		} else if (e instanceof ImTypeVarDispatch) {
			ImTypeVarDispatch d = (ImTypeVarDispatch) e;
			return tr.typeVarDispatch(d.getTypeVariable(), d.getTypeClassFunc(), d.getArguments());
		} else if (e instanceof ImCompiletimeExpr) {
			throw new IllegalStateException("A compiletime expression was not evaluated before the Lua back end: " + e);
		}
		throw new IllegalArgumentException("Not an expression: " + e);
	}

	/** A real literal that Lua reads as a float (a decimal point is added to integral literals). */
	private static String realLiteral(String r) {
		// "3" becomes "3.0", while "2.5" and "1e3" already read as floats and are returned
		// unchanged.
		for (char c : r.toCharArray()) {
			if (c == '.' || c == 'e' || c == 'E') {
				return r;
			}
		}
		return r + ".0";
	}

	private static boolean isSimple(ImType t, String name) {
		return t instanceof ImSimpleType && ((ImSimpleType) t).getTypename().equals(name);
	}

	private static LuaExpr binary(LuaExpr a, LuaOpBinary op, LuaExpr b) {
		return LuaAst.LuaExprBinary(a, op, b);
	}

	/** x wrapped to 32 bit two's complement when integer says so. */
	private static LuaExpr wrap(boolean integer, LuaExpr x) {
		// The helper computes ((x + 2^31) & (2^32 - 1)) - 2^31: for 2147483647 + 1, 2^32 & (2^32 -
		// 1) is 0, giving -2147483648.
		return integer ? LuaTranslator.call("__wurst_int", x) : x;
	}

	/**
	 * The operand of an integer +, - or *: an operand that is itself wrapped loses its wrap, since Lua's
	 * 64 bit integers wrap modulo a multiple of 2^32 and the outer operation wraps the result.
	 */
	private static LuaExpr unwrap(boolean integer, LuaExpr x) {
		// (a + b) * c thus becomes __wurst_int(((a + b) * c)) rather than nesting a wrap around a
		// + b.
		if (integer && x instanceof LuaExprFunctionCallByName
				&& ((LuaExprFunctionCallByName) x).getFuncName().equals("__wurst_int")) {
			return ((LuaExprFunctionCallByName) x).getArguments().get(0).copy();
		}
		return x;
	}

	/** A string operand of a concatenation: null counts as "". */
	private static LuaExpr concatOperand(LuaExpr x) {
		// Non-null string literals and nested concatenations are left as they are, because the
		// inner operands are already guarded. Anything else becomes (x or ""), so s + "a" prints
		// as ((s or "") .. "a").
		if (x instanceof LuaExprStringVal && ((LuaExprStringVal) x).getValS() != null
				|| x instanceof LuaExprBinary && ((LuaExprBinary) x).getOp() instanceof LuaOpConcat) {
			return x;
		}
		return binary(x, LuaAst.LuaOpOr(), LuaAst.LuaExprStringVal(""));
	}

	private static LuaExpr operator(ImOperatorCall oc, LuaTranslator tr) {
		WurstOperator op = oc.getOp();
		ImExprs args = oc.getArguments();
		// The first operand is translated before the operator is examined, so unary and binary
		// operators share it.
		LuaExpr a = tr.expr(args.get(0));
		if (op == WurstOperator.NOT) {
			return LuaAst.LuaExprUnary(LuaAst.LuaOpNot(), a);
		} else if (op == WurstOperator.UNARY_MINUS) {
			// Negation is wrapped as well: -(-2147483648) comes back as -2147483648.
			boolean integer = isSimple(oc.attrTyp(), "integer");
			return wrap(integer, LuaAst.LuaExprUnary(LuaAst.LuaOpMinus(), unwrap(integer, a)));
		}
		LuaExpr b = tr.expr(args.get(1));
		boolean integer = isSimple(oc.attrTyp(), "integer");
		switch (op) {
		case OR:
			return binary(a, LuaAst.LuaOpOr(), b);
		case AND:
			return binary(a, LuaAst.LuaOpAnd(), b);
		case EQ:
		case NOTEQ: {
			// The operand type decides the comparison. Lua's == on two tables is true only for the
			// same table, so tuples need a component-wise comparison.
			ImType t = args.get(0).attrTyp();
			LuaExpr eq = t instanceof ImTupleType ? tupleEquals((ImTupleType) t, a, b)
					: binary(a, op == WurstOperator.EQ ? LuaAst.LuaOpEquals() : LuaAst.LuaOpUnequals(), b);
			// Tuple inequality negates the component comparison; other types use ~= directly.
			if (op == WurstOperator.NOTEQ && t instanceof ImTupleType) {
				return LuaAst.LuaExprUnary(LuaAst.LuaOpNot(), eq);
			}
			return eq;
		}
		case LESS:
			return binary(a, LuaAst.LuaOpLess(), b);
		case LESS_EQ:
			return binary(a, LuaAst.LuaOpLessEq(), b);
		case GREATER:
			return binary(a, LuaAst.LuaOpGreater(), b);
		case GREATER_EQ:
			return binary(a, LuaAst.LuaOpGreaterEq(), b);
		case PLUS:
			// A string-typed + is concatenation, with each operand guarded against nil.
			if (isSimple(oc.attrTyp(), "string")) {
				return binary(concatOperand(a), LuaAst.LuaOpConcat(), concatOperand(b));
			}
			return wrap(integer, binary(unwrap(integer, a), LuaAst.LuaOpPlus(), unwrap(integer, b)));
		case MINUS:
			return wrap(integer, binary(unwrap(integer, a), LuaAst.LuaOpMinus(), unwrap(integer, b)));
		case MULT:
			return wrap(integer, binary(unwrap(integer, a), LuaAst.LuaOpMult(), unwrap(integer, b)));
		case DIV_REAL:
			return binary(a, LuaAst.LuaOpDiv(), b);
		case DIV_INT:
			// The helper floors, then adds 1 when a negative quotient has a remainder, which gives
			// truncation toward zero: -7 div 2 gives -7 // 2 = -4, and -4 * 2 ≠ -7, so the result
			// is -3.
			return LuaTranslator.call("__wurst_div", a, b);
		case MOD_INT:
		case MOD_REAL:
			// Both moduli use a % |b|, and Lua's % takes the divisor's sign, so -7 mod 2 gives 1.
			return LuaTranslator.call("__wurst_mod", a, b);
		default:
			throw new IllegalArgumentException("Unknown operator " + op);
		}
	}

	/**
	 * Component-wise equality of two tuples of type t, nested tuples included:
	 * (function(a, b) return a[1] == b[1] and ... end)(x, y).
	 */
	private static LuaExpr tupleEquals(ImTupleType t, LuaExpr x, LuaExpr y) {
		// Passing x and y as arguments evaluates each only once, however many components are
		// compared. The parameter names a and b are local to the closure, so outer names cannot
		// clash with them.
		LuaVariable a = LuaAst.LuaVariable("a", LuaAst.LuaNoExpr());
		LuaVariable b = LuaAst.LuaVariable("b", LuaAst.LuaNoExpr());
		LuaExpr cond = componentsEqual(t, LuaAst.LuaExprVarAccess(a), LuaAst.LuaExprVarAccess(b));
		LuaStatements body = LuaAst.LuaStatements(LuaAst.LuaReturn(cond));
		return LuaAst.LuaExprFunctionCallE(LuaAst.LuaExprFunctionAbstraction(LuaAst.LuaParams(a, b), body),
				LuaAst.LuaExprlist(x, y));
	}

	private static LuaExpr componentsEqual(ImTupleType t, LuaExpr a, LuaExpr b) {
		// res is replaced by the first component's test, so a pair of integers gives ((a[1] ==
		// b[1]) and (a[2] == b[2])). A tuple with no components compares as true.
		LuaExpr res = LuaAst.LuaExprBoolVal(true);
		for (int i = 0; i < t.getTypes().size(); i++) {
			// Each access builds its own copy of the base expression rather than reusing one node.
			LuaExpr ai = LuaAst.LuaExprArrayAccess(a.copy(), LuaAst.LuaExprlist(LuaAst.LuaExprIntVal("" + (i + 1))));
			LuaExpr bi = LuaAst.LuaExprArrayAccess(b.copy(), LuaAst.LuaExprlist(LuaAst.LuaExprIntVal("" + (i + 1))));
			ImType ti = t.getTypes().get(i);
			// A nested tuple recurses with the indexed expression as its base, so its components
			// are compared as a[2][1], a[2][2] and so on.
			LuaExpr eq = ti instanceof ImTupleType ? componentsEqual((ImTupleType) ti, ai, bi)
					: binary(ai, LuaAst.LuaOpEquals(), bi);
			res = i == 0 ? eq : binary(res, LuaAst.LuaOpAnd(), eq);
		}
		return res;
	}

	/**
	 * Objects seen as integers get a number from a registry (0 for null) and integers seen as objects are
	 * looked up there; an integer widened to real becomes a float (Lua keeps integers apart); every other
	 * cast leaves the value as it is.
	 */
	private static LuaExpr cast(ImCast c, LuaTranslator tr) {
		ImType from = c.getExpr().attrTyp();
		ImType to = c.getToType();
		LuaExpr x = tr.expr(c.getExpr());
		// The helper gives 0 for nil and returns a non-table value unchanged. Otherwise it hands
		// out registry numbers from 1 upward, and an object keeps its number until it is
		// deallocated.
		if (isSimple(to, "integer")
				&& (from instanceof ImClassType || from instanceof ImTypeVarRef || from instanceof ImAnyType)) {
			return LuaTranslator.call("__wurst_objectToIndex", x);
		} else if (isSimple(from, "integer") && to instanceof ImClassType) {
			// An index not in the registry looks up to nil.
			return LuaTranslator.call("__wurst_objectFromIndex", x);
		} else if (isSimple(from, "integer") && isSimple(to, "real")) {
			// Lua multiplies an integer by a float to a float, so 3 becomes 3.0.
			return binary(x, LuaAst.LuaOpMult(), LuaAst.LuaExprRealVal("1.0"));
		}
		return x;
	}
}
