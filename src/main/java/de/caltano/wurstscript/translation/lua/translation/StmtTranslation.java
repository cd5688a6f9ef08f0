/*
 * Turns one intermediate statement into Lua statements appended to a caller-supplied list,
 * choosing the form by the element's runtime type. Nested blocks go back through the translator's
 * translateStmts, so translation recurses between the translator and this class. Expressions read
 * through exprFirst may add helper statements to the same list, which is why each value is
 * translated before the statement that uses it is appended. Expressions standing alone as
 * statements are cut down to their side-effecting parts.
 */
package de.caltano.wurstscript.translation.lua.translation;

import de.caltano.wurstscript.WurstOperator;
import de.caltano.wurstscript.jassIm.Element;
import de.caltano.wurstscript.jassIm.ImCast;
import de.caltano.wurstscript.jassIm.ImCompiletimeExpr;
import de.caltano.wurstscript.jassIm.ImDealloc;
import de.caltano.wurstscript.jassIm.ImExitwhen;
import de.caltano.wurstscript.jassIm.ImExpr;
import de.caltano.wurstscript.jassIm.ImExprOpt;
import de.caltano.wurstscript.jassIm.ImFunction;
import de.caltano.wurstscript.jassIm.ImFunctionCall;
import de.caltano.wurstscript.jassIm.ImIf;
import de.caltano.wurstscript.jassIm.ImInstanceof;
import de.caltano.wurstscript.jassIm.ImLoop;
import de.caltano.wurstscript.jassIm.ImMemberAccess;
import de.caltano.wurstscript.jassIm.ImMethodCall;
import de.caltano.wurstscript.jassIm.ImOperatorCall;
import de.caltano.wurstscript.jassIm.ImReturn;
import de.caltano.wurstscript.jassIm.ImSet;
import de.caltano.wurstscript.jassIm.ImStatementExpr;
import de.caltano.wurstscript.jassIm.ImTupleExpr;
import de.caltano.wurstscript.jassIm.ImTupleSelection;
import de.caltano.wurstscript.jassIm.ImTypeIdOfObj;
import de.caltano.wurstscript.jassIm.ImTypeVarDispatch;
import de.caltano.wurstscript.jassIm.ImVarArrayAccess;
import de.caltano.wurstscript.jassIm.ImVarargLoop;
import de.caltano.wurstscript.luaAst.LuaAst;
import de.caltano.wurstscript.luaAst.LuaExpr;
import de.caltano.wurstscript.luaAst.LuaStatement;
import de.caltano.wurstscript.luaAst.LuaStatements;
import de.caltano.wurstscript.luaAst.LuaVariable;

import java.util.ArrayList;
import java.util.List;

/**
 * Translates intermediate statements to Lua.
 */
public final class StmtTranslation {

	/**
	 * Holds only static methods and is never instantiated.
	 */
	private StmtTranslation() {
	}

	/** Appends the Lua statements for s to res. */
	public static void translate(Element s, List<LuaStatement> res, LuaTranslator tr) {
		if (s instanceof ImSet) {
			ImSet set = (ImSet) s;
			// The right side is translated first, so any helper statements it needs land in res
			// ahead of the assignment.
			tr.assign(set.getLeft(), tr.exprFirst(set.getRight(), res), res);
		} else if (s instanceof ImIf) {
			ImIf imIf = (ImIf) s;
			// Helper statements for the condition go into res before the if, so they run once,
			// outside both branches.
			LuaExpr cond = tr.exprFirst(imIf.getCondition(), res);
			LuaStatements thenStmts = LuaAst.LuaStatements();
			tr.translateStmts(imIf.getThenBlock(), thenStmts);
			LuaStatements elseStmts = LuaAst.LuaStatements();
			tr.translateStmts(imIf.getElseBlock(), elseStmts);
			res.add(LuaAst.LuaIf(cond, thenStmts, elseStmts));
		} else if (s instanceof ImLoop) {
			LuaStatements body = LuaAst.LuaStatements();
			tr.translateStmts(((ImLoop) s).getBody(), body);
			// The loop never ends by itself; it is left only through a break from an exitwhen, or
			// a return, in its body.
			res.add(LuaAst.LuaWhile(LuaAst.LuaExprBoolVal(true), body));
		} else if (s instanceof ImExitwhen) {
			// Inside a loop body these helper statements sit just before the break test, so they
			// run again on every pass.
			LuaExpr cond = tr.exprFirst(((ImExitwhen) s).getCondition(), res);
			res.add(LuaAst.LuaIf(cond, LuaAst.LuaStatements(LuaAst.LuaBreak()), LuaAst.LuaStatements()));
		} else if (s instanceof ImReturn) {
			ImExprOpt v = ((ImReturn) s).getReturnValue();
			if (v instanceof ImExpr) {
				res.add(LuaAst.LuaReturn(tr.exprFirst((ImExpr) v, res)));
			} else {
				// A return without a value still yields a Lua return, with an empty expression.
				res.add(LuaAst.LuaReturn(LuaAst.LuaNoExpr()));
			}
		} else if (s instanceof ImVarargLoop) {
			varargLoop((ImVarargLoop) s, res, tr);
		} else if (s instanceof ImExpr) {
			effects((ImExpr) s, res, tr);
		} else {
			// Anything that is neither a known statement nor an expression is rejected.
			throw new IllegalArgumentException("Not a statement: " + s);
		}
	}

	/**
	 * The loop over the trailing arguments of the enclosing vararg function, packed in its last parameter
	 * as {n = count, ...}: local i = 1 while i <= va.n do loopVar = va[i] body i = i + 1 end.
	 */
	private static void varargLoop(ImVarargLoop loop, List<LuaStatement> res, LuaTranslator tr) {
		ImFunction f = tr.getCurrentFunction();
		// Requires the current function to have at least one parameter; with none, get(-1) throws
		// IndexOutOfBoundsException.
		LuaVariable va = tr.luaVar(f.getParameters().get(f.getParameters().size() - 1));
		// Starts at 1 because Lua sequences are 1-based: with va.n = 2 the body runs for i = 1 and
		// 2, then 3 <= 2 fails.
		LuaVariable i = tr.newTemp("i", LuaAst.LuaExprIntVal("1"));
		res.add(i);
		LuaStatements body = LuaAst.LuaStatements();
		body.add(LuaAst.LuaAssignment(LuaAst.LuaExprVarAccess(tr.luaVar(loop.getLoopVar())),
				LuaAst.LuaExprArrayAccess(LuaAst.LuaExprVarAccess(va), LuaAst.LuaExprlist(LuaAst.LuaExprVarAccess(i)))));
		// The body sits between the element fetch and the increment, so loopVar is set before each
		// pass.
		tr.translateStmts(loop.getBody(), body);
		body.add(LuaAst.LuaAssignment(LuaAst.LuaExprVarAccess(i),
				LuaAst.LuaExprBinary(LuaAst.LuaExprVarAccess(i), LuaAst.LuaOpPlus(), LuaAst.LuaExprIntVal("1"))));
		res.add(LuaAst.LuaWhile(LuaAst.LuaExprBinary(LuaAst.LuaExprVarAccess(i), LuaAst.LuaOpLessEq(),
				LuaAst.LuaExprFieldAccess(LuaAst.LuaExprVarAccess(va), "n")), body));
	}

	/**
	 * An expression standing as a statement: Lua allows only calls there, so this keeps the calls (and the
	 * short-circuit conditions around them) and drops what has no effect.
	 */
	private static void effects(ImExpr e, List<LuaStatement> res, LuaTranslator tr) {
		if (e instanceof ImFunctionCall || e instanceof ImMethodCall || e instanceof ImDealloc
				|| e instanceof ImTypeVarDispatch) {
			// Call-like expressions are kept whole, since they are the only expressions Lua allows
			// as statements.
			res.add(tr.expr(e));
		} else if (e instanceof ImStatementExpr) {
			tr.translateStmts(((ImStatementExpr) e).getStatements(), res);
			// The inner statements run first, then whatever effects the result expression has.
			effects(((ImStatementExpr) e).getExpr(), res, tr);
		} else if (e instanceof ImOperatorCall) {
			ImOperatorCall oc = (ImOperatorCall) e;
			if (oc.getOp() == WurstOperator.AND || oc.getOp() == WurstOperator.OR) {
				List<LuaStatement> right = new ArrayList<>();
				// The right side's effects are collected apart so they can be placed inside a
				// condition.
				effects(oc.getArguments().get(1), right, tr);
				if (right.isEmpty()) {
					// If the right side has no effects, no condition is needed and only the left
					// side's effects are kept.
					effects(oc.getArguments().get(0), res, tr);
				} else {
					LuaExpr cond = tr.expr(oc.getArguments().get(0));
					if (oc.getOp() == WurstOperator.OR) {
						// The right side of or runs only when the left is false: a or f() becomes
						// if not a then f() end, while a and f() becomes if a then f() end.
						cond = LuaAst.LuaExprUnary(LuaAst.LuaOpNot(), cond);
					}
					res.add(LuaAst.LuaIf(cond, LuaAst.LuaStatements(right), LuaAst.LuaStatements()));
				}
			} else {
				// For other operators the result is dropped and each argument's effects are kept,
				// left to right.
				for (ImExpr a : oc.getArguments()) {
					effects(a, res, tr);
				}
			}
		} else if (e instanceof ImTupleExpr) {
			for (ImExpr a : ((ImTupleExpr) e).getExprs()) {
				effects(a, res, tr);
			}
		} else if (e instanceof ImTupleSelection) {
			effects(((ImTupleSelection) e).getTupleExpr(), res, tr);
		} else if (e instanceof ImCast) {
			effects(((ImCast) e).getExpr(), res, tr);
		} else if (e instanceof ImVarArrayAccess) {
			for (ImExpr a : ((ImVarArrayAccess) e).getIndexes()) {
				effects(a, res, tr);
			}
		} else if (e instanceof ImMemberAccess) {
			// The receiver's effects come before those of the indexes.
			effects(((ImMemberAccess) e).getReceiver(), res, tr);
			for (ImExpr a : ((ImMemberAccess) e).getIndexes()) {
				effects(a, res, tr);
			}
		} else if (e instanceof ImInstanceof) {
			effects(((ImInstanceof) e).getObj(), res, tr);
		} else if (e instanceof ImTypeIdOfObj) {
			effects(((ImTypeIdOfObj) e).getObj(), res, tr);
		} else if (e instanceof ImCompiletimeExpr) {
			// Compiletime expressions must be evaluated before this stage, so meeting one here is
			// an error.
			throw new IllegalStateException("A compiletime expression was not evaluated before the Lua back end: " + e);
		}
		// constants, variables, null, function references, allocations, type ids and stack traces have no effect
	}
}
