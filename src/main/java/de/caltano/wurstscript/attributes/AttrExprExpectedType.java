/*
 * Computes the type an expression's context expects, by looking only at the expression's direct
 * parent and at which child slot the expression fills. Arguments take their parameter types from
 * the call's resolved signature, or from the super constructor. Closure bodies and return
 * statements get their type from the expected signature of the closure, which
 * AttrClosureAbstractMethod supplies. Each case that matches nothing falls through to Unknown, and
 * so does each case that does match but finds no usable type.
 */
package de.caltano.wurstscript.attributes;

import de.caltano.wurstscript.WurstOperator;
import de.caltano.wurstscript.ast.Arguments;
import de.caltano.wurstscript.ast.ArrayInitializer;
import de.caltano.wurstscript.ast.ConstructorDef;
import de.caltano.wurstscript.ast.Element;
import de.caltano.wurstscript.ast.Expr;
import de.caltano.wurstscript.ast.ExprBinary;
import de.caltano.wurstscript.ast.ExprClosure;
import de.caltano.wurstscript.ast.ExprIfElse;
import de.caltano.wurstscript.ast.ExprList;
import de.caltano.wurstscript.ast.ExprStatementsBlock;
import de.caltano.wurstscript.ast.ExprUnary;
import de.caltano.wurstscript.ast.FunctionImplementation;
import de.caltano.wurstscript.ast.FunctionLike;
import de.caltano.wurstscript.ast.GlobalOrLocalVarDef;
import de.caltano.wurstscript.ast.Indexes;
import de.caltano.wurstscript.ast.SomeSuperConstructorCall;
import de.caltano.wurstscript.ast.StmtCall;
import de.caltano.wurstscript.ast.StmtExitwhen;
import de.caltano.wurstscript.ast.StmtForRange;
import de.caltano.wurstscript.ast.StmtIf;
import de.caltano.wurstscript.ast.StmtReturn;
import de.caltano.wurstscript.ast.StmtSet;
import de.caltano.wurstscript.ast.StmtWhile;
import de.caltano.wurstscript.ast.SwitchCase;
import de.caltano.wurstscript.ast.SwitchStmt;
import de.caltano.wurstscript.ast.TypeExpr;
import de.caltano.wurstscript.types.FunctionSignature;
import de.caltano.wurstscript.types.WurstType;
import de.caltano.wurstscript.types.WurstTypeArray;
import de.caltano.wurstscript.types.WurstTypeBool;
import de.caltano.wurstscript.types.WurstTypeInt;
import de.caltano.wurstscript.types.WurstTypeUnknown;
import de.caltano.wurstscript.types.WurstTypeVoid;

/**
 * Computes the type that the context of an expression expects: the parameter type for an argument (after
 * overloading), the variable type for an assigned value, the return type for a returned value, bool for a
 * condition, int for an index. Unknown when the context expects nothing in particular.
 */
public final class AttrExprExpectedType {

	private AttrExprExpectedType() {
	}

	public static WurstType calculate(Expr e) {
		Element p = e.getParent();
		// An expression without a parent, such as a detached tree, expects nothing.
		if (p == null) {
			return WurstTypeUnknown.instance();
		}
		if (p instanceof Arguments) {
			Element call = p.getParent();
			int i = ((Arguments) p).indexOf(e);
			if (call instanceof StmtCall) {
				FunctionSignature sig = ((StmtCall) call).attrFunctionSignature();
				// Once the parameters run out, an argument is still typed when the signature is
				// vararg, since the trailing arguments share the last parameter. Otherwise it is
				// Unknown, for example the third argument of a function that takes two.
				return i < sig.getParamTypes().size() || sig.isVararg() ? sig.getParamType(i)
						: WurstTypeUnknown.instance();
			}
			if (call instanceof SomeSuperConstructorCall) {
				// A super constructor call sits directly inside its constructor. An argument
				// beyond that constructor's parameters, or a missing super constructor, falls
				// through to Unknown.
				ConstructorDef c = ((ConstructorDef) call.getParent()).attrSuperConstructor();
				if (c != null && i < c.getParameters().size()) {
					return c.getParameters().get(i).attrTyp();
				}
			}
		} else if (p instanceof StmtSet && ((StmtSet) p).getRight() == e) {
			// Only the right-hand side of an assignment takes the assigned target's type; the
			// left-hand side falls through to Unknown.
			return ((StmtSet) p).getUpdatedExpr().attrTyp();
		} else if (p instanceof GlobalOrLocalVarDef) {
			GlobalOrLocalVarDef v = (GlobalOrLocalVarDef) p;
			// A variable without a written type gives Unknown to its initialiser.
			if (v.getOptTyp() instanceof TypeExpr) {
				return v.attrTyp();
			}
		} else if (p instanceof ExprList && p.getParent() instanceof ArrayInitializer) {
			// An element of an array initialiser gets the array's base type, which is found on the
			// variable two levels up.
			Element v = p.getParent().getParent();
			if (v instanceof GlobalOrLocalVarDef) {
				WurstType t = ((GlobalOrLocalVarDef) v).attrTyp();
				if (t instanceof WurstTypeArray) {
					return ((WurstTypeArray) t).getBaseType();
				}
			}
		} else if (p instanceof StmtReturn) {
			return expectedReturnType(p);
		} else if (p instanceof StmtIf || p instanceof StmtWhile || p instanceof StmtExitwhen) {
			return WurstTypeBool.instance();
		} else if (p instanceof ExprIfElse) {
			ExprIfElse ie = (ExprIfElse) p;
			// The condition expects bool, while each branch inherits whatever the whole if-else
			// expression is expected to be.
			return ie.getCond() == e ? WurstTypeBool.instance() : ie.attrExpectedTyp();
		} else if (p instanceof ExprBinary) {
			WurstOperator op = ((ExprBinary) p).getOp();
			// Other binary operators, such as + or <, expect nothing in particular from their
			// operands.
			if (op == WurstOperator.AND || op == WurstOperator.OR) {
				return WurstTypeBool.instance();
			}
		} else if (p instanceof ExprUnary && ((ExprUnary) p).getOpU() == WurstOperator.NOT) {
			return WurstTypeBool.instance();
		} else if (p instanceof Indexes) {
			return WurstTypeInt.instance();
		} else if (p instanceof StmtForRange) {
			return ((StmtForRange) p).getLoopVar().attrTyp();
		} else if (p instanceof ExprList && p.getParent() instanceof SwitchCase) {
			// The switch statement is three levels above the case's expression list. The null
			// check stops the walk at a detached case.
			Element s = p.getParent().getParent() == null ? null : p.getParent().getParent().getParent();
			if (s instanceof SwitchStmt) {
				return ((SwitchStmt) s).getExpr().attrTyp();
			}
		} else if (p instanceof ExprClosure) {
			// Here the expression is a closure's body, so it expects the return type of the
			// signature the closure must satisfy.
			FunctionSignature sam = AttrClosureAbstractMethod.expectedSignature((ExprClosure) p);
			if (sam != null) {
				return sam.getReturnType();
			}
		}
		return WurstTypeUnknown.instance();
	}

	/** The type that a return statement at e must return: of the closure or function around it. */
	public static WurstType expectedReturnType(Element e) {
		// The walk goes upwards from e, and the first matching enclosing element wins. A
		// statements block that is a closure body is tested before a plain statements block.
		// FunctionImplementation is tested before FunctionLike, so only function-like elements
		// that are not implementations give void.
		for (Element x = e; x != null; x = x.getParent()) {
			if (x instanceof ExprStatementsBlock && x.getParent() instanceof ExprClosure) {
				FunctionSignature sam = AttrClosureAbstractMethod.expectedSignature((ExprClosure) x.getParent());
				return sam == null ? WurstTypeUnknown.instance() : sam.getReturnType();
			}
			if (x instanceof ExprStatementsBlock) {
				return ((ExprStatementsBlock) x).attrExpectedTyp();
			}
			if (x instanceof FunctionImplementation) {
				return ((FunctionImplementation) x).attrReturnTyp();
			}
			if (x instanceof FunctionLike) {
				return WurstTypeVoid.instance();
			}
		}
		// Reaching the root without finding a function or block gives Unknown.
		return WurstTypeUnknown.instance();
	}

	public static WurstType normalizedType(Expr e) {
		// Takes the raw expected type and returns it in normalized form.
		return e.attrExpectedTypRaw().normalize();
	}

	public static WurstType afterOverloading(Expr e) {
		// Delegates to attrExpectedTyp, whose argument case already uses the signature chosen by
		// overloading.
		return e.attrExpectedTyp();
	}
}
