/*
 * Turns one intermediate statement at a time into Jass statements and appends them to a list the
 * caller owns. translate dispatches on the kind of statement and hands every expression to
 * ExprTranslation, taking variable and function names from the translator. block calls translate
 * on each statement of an if or loop body, collecting the results into a fresh list. An element
 * that is neither a known statement nor an expression raises a LoweringException.
 */
package de.caltano.wurstscript.translation.imtojass;

import de.caltano.wurstscript.jassAst.JassAst;
import de.caltano.wurstscript.jassAst.JassFunction;
import de.caltano.wurstscript.jassAst.JassStatement;
import de.caltano.wurstscript.jassAst.JassStatements;
import de.caltano.wurstscript.jassIm.Element;
import de.caltano.wurstscript.jassIm.ImExitwhen;
import de.caltano.wurstscript.jassIm.ImExpr;
import de.caltano.wurstscript.jassIm.ImExprs;
import de.caltano.wurstscript.jassIm.ImFunctionCall;
import de.caltano.wurstscript.jassIm.ImIf;
import de.caltano.wurstscript.jassIm.ImLExpr;
import de.caltano.wurstscript.jassIm.ImLoop;
import de.caltano.wurstscript.jassIm.ImReturn;
import de.caltano.wurstscript.jassIm.ImSet;
import de.caltano.wurstscript.jassIm.ImStmt;
import de.caltano.wurstscript.jassIm.ImStmts;
import de.caltano.wurstscript.jassIm.ImVarAccess;
import de.caltano.wurstscript.jassIm.ImVarArrayAccess;
import de.caltano.wurstscript.translation.imtranslation.JassLowering.LoweringException;

import java.util.ArrayList;
import java.util.List;

/**
 * Translates intermediate statements to Jass. An expression standing as a statement becomes a call
 * statement when it is a call; otherwise only the calls inside it are kept, as call statements.
 */
public final class StatementTranslation {

	private StatementTranslation() {
	}

	/** Appends the Jass statements for s to stmts. */
	public static void translate(Element s, List<JassStatement> stmts, JassFunction f, ImToJassTranslator translator) {
		// Assignment has two Jass forms: plain variable and one-index array. Any other target,
		// such as an array access with two or more indexes, is rejected.
		if (s instanceof ImSet) {
			ImSet set = (ImSet) s;
			ImLExpr left = set.getLeft();
			if (left instanceof ImVarAccess) {
				stmts.add(JassAst.JassStmtSet(translator.getJassVarName(((ImVarAccess) left).getVar()),
						ExprTranslation.translate(set.getRight(), translator)));
			} else if (left instanceof ImVarArrayAccess && ((ImVarArrayAccess) left).getIndexes().size() == 1) {
				// The size check ensures that only index 0 is ever read here; a two-index access
				// falls through to the exception.
				ImVarArrayAccess a = (ImVarArrayAccess) left;
				stmts.add(JassAst.JassStmtSetArray(translator.getJassVarName(a.getVar()),
						ExprTranslation.translate(a.getIndexes().get(0), translator),
						ExprTranslation.translate(set.getRight(), translator)));
			} else {
				// The target's toString goes into the message, so the error names the target that
				// failed.
				throw new LoweringException(set.getTrace(), "cannot assign to " + left + " in Jass");
			}
		} else if (s instanceof ImIf) {
			ImIf i = (ImIf) s;
			// Both branches become their own blocks, so an if with no else statements still gets
			// an empty else block.
			stmts.add(JassAst.JassStmtIf(ExprTranslation.translate(i.getCondition(), translator),
					block(i.getThenBlock(), f, translator), block(i.getElseBlock(), f, translator)));
		} else if (s instanceof ImLoop) {
			stmts.add(JassAst.JassStmtLoop(block(((ImLoop) s).getBody(), f, translator)));
		} else if (s instanceof ImExitwhen) {
			stmts.add(JassAst.JassStmtExitwhen(ExprTranslation.translate(((ImExitwhen) s).getCondition(), translator)));
		} else if (s instanceof ImReturn) {
			ImReturn r = (ImReturn) s;
			// The return value is optional; anything that is not an ImExpr is the no-value form
			// and gives a void return.
			if (r.getReturnValue() instanceof ImExpr) {
				stmts.add(JassAst.JassStmtReturn(ExprTranslation.translate(r.getReturnValue(), translator)));
			} else {
				stmts.add(JassAst.JassStmtReturnVoid());
			}
		} else if (s instanceof ImFunctionCall) {
			// This branch is tested before the general ImExpr branch, so a call standing alone
			// becomes exactly one call statement instead of having only its argument calls kept.
			ImFunctionCall c = (ImFunctionCall) s;
			stmts.add(JassAst.JassStmtCall(translator.getJassFuncName(c.getFunc()),
					ExprTranslation.args(c.getArguments(), translator)));
		} else if (s instanceof ImExpr) {
			// a value nobody uses: keep the calls in it
			for (int i = 0; i < s.size(); i++) {
				// The children are visited in order. Children that are neither expressions nor
				// expression lists, such as types, are skipped. For an operator call on a and
				// f(x), only f(x) leaves a call statement.
				Element c = s.get(i);
				if (c instanceof ImExpr || c instanceof ImExprs) {
					translate(c, stmts, f, translator);
				}
			}
		} else if (s instanceof ImExprs) {
			// An expression list is flattened: each member is translated as a statement in turn.
			for (ImExpr c : (ImExprs) s) {
				translate(c, stmts, f, translator);
			}
		} else {
			// A null trace is passed because a bare Element offers no trace here.
			throw new LoweringException(null, s.getClass().getSimpleName() + " cannot be translated to Jass");
		}
	}

	/**
	 * Each nested block gets a fresh list, so the then and else statements never mix with the
	 * enclosing function's list.
	 */
	private static JassStatements block(ImStmts stmts, JassFunction f, ImToJassTranslator translator) {
		List<JassStatement> result = new ArrayList<>();
		for (ImStmt s : stmts) {
			translate(s, result, f, translator);
		}
		return JassAst.JassStatements(result);
	}
}
