package de.caltano.wurstscript.frotty.jassAttributes;

import de.caltano.wurstscript.attributes.JassAttributes;
import de.caltano.wurstscript.jassAst.Element;
import de.caltano.wurstscript.jassAst.JassArrayVar;
import de.caltano.wurstscript.jassAst.JassExpr;
import de.caltano.wurstscript.jassAst.JassExprBinary;
import de.caltano.wurstscript.jassAst.JassExprBoolVal;
import de.caltano.wurstscript.jassAst.JassExprFuncRef;
import de.caltano.wurstscript.jassAst.JassExprFunctionCall;
import de.caltano.wurstscript.jassAst.JassExprIntVal;
import de.caltano.wurstscript.jassAst.JassExprNull;
import de.caltano.wurstscript.jassAst.JassExprRealVal;
import de.caltano.wurstscript.jassAst.JassExprStringVal;
import de.caltano.wurstscript.jassAst.JassExprVarAccess;
import de.caltano.wurstscript.jassAst.JassExprVarArrayAccess;
import de.caltano.wurstscript.jassAst.JassFunction;
import de.caltano.wurstscript.jassAst.JassFunctionOrNative;
import de.caltano.wurstscript.jassAst.JassNative;
import de.caltano.wurstscript.jassAst.JassOpAnd;
import de.caltano.wurstscript.jassAst.JassOpBinary;
import de.caltano.wurstscript.jassAst.JassOpDiv;
import de.caltano.wurstscript.jassAst.JassOpEquals;
import de.caltano.wurstscript.jassAst.JassOpMinus;
import de.caltano.wurstscript.jassAst.JassOpMult;
import de.caltano.wurstscript.jassAst.JassOpOr;
import de.caltano.wurstscript.jassAst.JassOpPlus;
import de.caltano.wurstscript.jassAst.JassOpUnequals;
import de.caltano.wurstscript.jassAst.JassProg;
import de.caltano.wurstscript.jassAst.JassVar;

/**
 * The Jass type name of a Jass expression: {@code integer}, {@code real}, {@code boolean}, {@code string},
 * {@code code}, a handle type name, or {@code null} for the null literal. The Java value null means the
 * type is unknown: a name that is not declared, a call of a function returning nothing, or operands that
 * the operator does not take.
 */
public final class JassExprAttr {

	/** The type name of the null literal. */
	public static final String NULL_TYPE = "null";

	/** Resolves the names an expression uses; null for a name that is not declared. */
	public interface Scope {
		JassVar var(String name);

		JassFunctionOrNative function(String name);
	}

	private JassExprAttr() {
	}

	/** The name of the Jass type of e, names resolved in e's function and program(s). */
	public static String getType(JassExpr e) {
		return getType(e, new TreeScope(e));
	}

	/**
	 * A matcher for the type name of an expression that gives the literals their fixed types; subclasses give
	 * the types of the other expressions.
	 */
	public abstract static class TypeMatcher implements JassExpr.Matcher<String> {
		@Override
		public String case_JassExprIntVal(JassExprIntVal i) {
			return "integer";
		}

		@Override
		public String case_JassExprNull(JassExprNull n) {
			return NULL_TYPE;
		}

		@Override
		public String case_JassExprBoolVal(JassExprBoolVal b) {
			return "boolean";
		}

		@Override
		public String case_JassExprStringVal(JassExprStringVal s) {
			return "string";
		}

		@Override
		public String case_JassExprRealVal(JassExprRealVal r) {
			return "real";
		}
	}

	/** The name of the Jass type of e, names resolved by scope. */
	public static String getType(JassExpr e, Scope scope) {
		return e.match(new TypeMatcher() {
			@Override
			public String case_JassExprBinary(JassExprBinary b) {
				return binaryType(b.getOp(), getType(b.getLeftExpr(), scope), getType(b.getRight(), scope));
			}

			@Override
			public String case_JassExprFunctionCall(JassExprFunctionCall c) {
				JassFunctionOrNative f = scope.function(c.getFuncName());
				return f == null || f.getReturnType().equals("nothing") ? null : f.getReturnType();
			}

			@Override
			public String case_JassExprVarAccess(JassExprVarAccess v) {
				JassVar var = scope.var(v.getVarName());
				return var == null || var instanceof JassArrayVar ? null : var.getType();
			}

			@Override
			public String case_JassExprVarArrayAccess(JassExprVarArrayAccess a) {
				JassVar var = scope.var(a.getVarName());
				return var instanceof JassArrayVar ? var.getType() : null;
			}

			@Override
			public String case_JassExprFuncRef(JassExprFuncRef f) {
				return "code";
			}
		});
	}

	/**
	 * The result type of {@code left op right}, or null when op does not take these operand types:
	 * arithmetic takes integer and real (integer when both are integer), {@code +} also joins strings,
	 * {@code <} and the like compare numbers, {@code ==} and {@code !=} compare values of compatible types,
	 * {@code and} and {@code or} take booleans.
	 */
	public static String binaryType(JassOpBinary op, String left, String right) {
		if (left == null || right == null) {
			return null;
		}
		if (op instanceof JassOpAnd || op instanceof JassOpOr) {
			return left.equals("boolean") && right.equals("boolean") ? "boolean" : null;
		}
		if (op instanceof JassOpEquals || op instanceof JassOpUnequals) {
			return comparable(left, right) ? "boolean" : null;
		}
		boolean numeric = isNumeric(left) && isNumeric(right);
		if (op instanceof JassOpPlus || op instanceof JassOpMinus || op instanceof JassOpMult || op instanceof JassOpDiv) {
			if (numeric) {
				return left.equals("real") || right.equals("real") ? "real" : "integer";
			}
			boolean stringLeft = left.equals("string") || left.equals(NULL_TYPE);
			boolean stringRight = right.equals("string") || right.equals(NULL_TYPE);
			if (op instanceof JassOpPlus && stringLeft && stringRight && !(left.equals(NULL_TYPE) && right.equals(NULL_TYPE))) {
				return "string";
			}
			return null;
		}
		// < <= > >=
		return numeric ? "boolean" : null;
	}

	/** integer or real. */
	public static boolean isNumeric(String type) {
		return type.equals("integer") || type.equals("real");
	}

	/** Whether null is a value of type: string, code and the handle types. */
	public static boolean isNullable(String type) {
		return !isNumeric(type) && !type.equals("boolean");
	}

	/** Whether values of the two types may be compared with == and !=. */
	private static boolean comparable(String left, String right) {
		if (left.equals(right) || (isNumeric(left) && isNumeric(right))) {
			return true;
		}
		if (left.equals(NULL_TYPE)) {
			return isNullable(right);
		}
		if (right.equals(NULL_TYPE)) {
			return isNullable(left);
		}
		// two handle types
		return isHandleType(left) && isHandleType(right);
	}

	private static boolean isHandleType(String type) {
		return isNullable(type) && !type.equals("string") && !type.equals("code");
	}

	/** Looks names up in the tree: the enclosing function's parameters and locals, then the globals. */
	private static final class TreeScope implements Scope {
		private final JassFunction function;
		private final JassProg prog;

		TreeScope(Element e) {
			Element a = e;
			while (a != null && !(a instanceof JassFunction)) {
				a = a.getParent();
			}
			this.function = (JassFunction) a;
			this.prog = e.getProg();
		}

		@Override
		public JassVar var(String name) {
			if (function != null) {
				JassVar v = JassProgsAttr.byName(function.getParams(), JassVar::getName, name);
				if (v == null) {
					v = JassProgsAttr.byName(function.getLocals(), JassVar::getName, name);
				}
				if (v != null) {
					return v;
				}
			}
			return prog == null ? null
					: JassProgsAttr.byName(JassAttributes.programsOf(prog), JassProg::getGlobals, JassVar::getName, name);
		}

		@Override
		public JassFunctionOrNative function(String name) {
			if (prog == null) {
				return null;
			}
			for (JassProg p : JassAttributes.programsOf(prog)) {
				JassFunctionOrNative f = JassProgsAttr.byName(p.getNatives(), JassNative::getName, name);
				if (f == null) {
					f = JassProgsAttr.byName(p.getFunctions(), JassFunction::getName, name);
				}
				if (f != null) {
					return f;
				}
			}
			return null;
		}
	}
}
