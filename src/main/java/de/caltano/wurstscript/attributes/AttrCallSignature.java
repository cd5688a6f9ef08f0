/*
 * Builds the call signature of a call statement from its receiver and its arguments. The receiver
 * is the left-hand side of a member call, or the implicit parameter of a plain function call when
 * that parameter is an expression.
 */
package de.caltano.wurstscript.attributes;

import de.caltano.wurstscript.ast.Expr;
import de.caltano.wurstscript.ast.ExprFunctionCall;
import de.caltano.wurstscript.ast.ExprMemberMethod;
import de.caltano.wurstscript.ast.OptExpr;
import de.caltano.wurstscript.ast.StmtCall;
import de.caltano.wurstscript.types.CallSignature;

import java.util.ArrayList;
import java.util.List;

/**
 * Computes the call signature of a call: its receiver (given, or the implicit this) and its arguments.
 */
public final class AttrCallSignature {

	private AttrCallSignature() {
	}

	public static CallSignature calculate(StmtCall c) {
		// The receiver stays null for any other kind of call, and also for a function call whose
		// implicit parameter is not an expression.
		Expr receiver = null;
		if (c instanceof ExprMemberMethod) {
			receiver = ((ExprMemberMethod) c).getLeft();
		} else if (c instanceof ExprFunctionCall) {
			OptExpr implicit = ((ExprFunctionCall) c).attrImplicitParameter();
			if (implicit instanceof Expr) {
				receiver = (Expr) implicit;
			}
		}
		// The arguments are copied into a new list, so the signature does not share its list with
		// the syntax tree.
		List<Expr> args = new ArrayList<>(c.getArgs());
		return new CallSignature(receiver, args);
	}
}
