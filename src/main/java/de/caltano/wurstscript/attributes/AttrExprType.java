/*
 * Computes the static type of each expression node: calculate dispatches on the node kind and
 * hands conditionals, unary and binary operators and closures to helpers. Operand and child types
 * come from attrTyp on the children, so a whole tree is typed bottom-up through those attribute
 * calls. On a type error the node gets an error and usually an unknown type, so callers can go on.
 * Operators whose result type is fixed, such as comparisons, logic and integer division, still
 * return that type on bad operands, which limits follow-on errors.
 */
package de.caltano.wurstscript.attributes;

import de.caltano.wurstscript.WurstOperator;
import de.caltano.wurstscript.ast.Element;
import de.caltano.wurstscript.ast.Expr;
import de.caltano.wurstscript.ast.ExprBinary;
import de.caltano.wurstscript.ast.ExprBoolVal;
import de.caltano.wurstscript.ast.ExprCast;
import de.caltano.wurstscript.ast.ExprClosure;
import de.caltano.wurstscript.ast.ExprDestroy;
import de.caltano.wurstscript.ast.ExprEmpty;
import de.caltano.wurstscript.ast.ExprFuncRef;
import de.caltano.wurstscript.ast.ExprFunctionCall;
import de.caltano.wurstscript.ast.ExprIfElse;
import de.caltano.wurstscript.ast.ExprIncomplete;
import de.caltano.wurstscript.ast.ExprInstanceOf;
import de.caltano.wurstscript.ast.ExprIntVal;
import de.caltano.wurstscript.ast.ExprMemberArrayVar;
import de.caltano.wurstscript.ast.ExprMemberMethodDot;
import de.caltano.wurstscript.ast.ExprMemberMethodDotDot;
import de.caltano.wurstscript.ast.ExprMemberVarDot;
import de.caltano.wurstscript.ast.ExprMemberVarDotDot;
import de.caltano.wurstscript.ast.ExprNewObject;
import de.caltano.wurstscript.ast.ExprNull;
import de.caltano.wurstscript.ast.ExprRealVal;
import de.caltano.wurstscript.ast.ExprStatementsBlock;
import de.caltano.wurstscript.ast.ExprStringVal;
import de.caltano.wurstscript.ast.ExprSuper;
import de.caltano.wurstscript.ast.ExprThis;
import de.caltano.wurstscript.ast.ExprTypeId;
import de.caltano.wurstscript.ast.ExprUnary;
import de.caltano.wurstscript.ast.ExprVarAccess;
import de.caltano.wurstscript.ast.ExprVarArrayAccess;
import de.caltano.wurstscript.ast.ExtensionFuncDef;
import de.caltano.wurstscript.ast.NameRef;
import de.caltano.wurstscript.ast.StmtReturn;
import de.caltano.wurstscript.ast.StructureDef;
import de.caltano.wurstscript.ast.WShortParameter;
import de.caltano.wurstscript.attributes.names.FuncLink;
import de.caltano.wurstscript.attributes.names.NameLink;
import de.caltano.wurstscript.attributes.prettyPrint.PrettyPrinter;
import de.caltano.wurstscript.types.FunctionSignature;
import de.caltano.wurstscript.types.WurstType;
import de.caltano.wurstscript.types.WurstTypeArray;
import de.caltano.wurstscript.types.WurstTypeBool;
import de.caltano.wurstscript.types.WurstTypeClass;
import de.caltano.wurstscript.types.WurstTypeClosure;
import de.caltano.wurstscript.types.WurstTypeCode;
import de.caltano.wurstscript.types.WurstTypeInt;
import de.caltano.wurstscript.types.WurstTypeInterface;
import de.caltano.wurstscript.types.WurstTypeNull;
import de.caltano.wurstscript.types.WurstTypeReal;
import de.caltano.wurstscript.types.WurstTypeString;
import de.caltano.wurstscript.types.WurstTypeUnknown;
import de.caltano.wurstscript.types.WurstTypeVoid;

import java.util.ArrayList;
import java.util.List;

/**
 * Computes the type of an expression. Errors found on the way (an unknown name, {@code this} outside of a
 * dynamic context, operands that do not fit an operator) are reported here, once per expression.
 */
public final class AttrExprType {

	private AttrExprType() {
	}

	/** The type of this at e, or null when e is not in a dynamic context. */
	public static WurstType thisType(Element e) {
		// The dynamic-context test comes first, so an enclosing class alone is not enough: code in
		// a static part of a structure gets null even though a StructureDef is an ancestor.
		if (!e.attrIsDynamicContext()) {
			return null;
		}
		// The nearest matching ancestor wins, so an extension function placed inside a structure
		// yields its extended type rather than the structure's type.
		for (Element x = e; x != null; x = x.getParent()) {
			if (x instanceof ExtensionFuncDef) {
				return ((ExtensionFuncDef) x).getExtendedType().attrTyp();
			}
			if (x instanceof StructureDef) {
				return FuncLink.structureType((StructureDef) x);
			}
		}
		// Reached when the element counts as dynamic but no ancestor is an extension function or
		// structure.
		return null;
	}

	/**
	 * Literal and fixed-result kinds come first; a type id is an int, and any kind not listed
	 * falls to unknown at the end without an error.
	 */
	public static WurstType calculate(Expr e) {
		if (e instanceof ExprIntVal) {
			return WurstTypeInt.instance();
		} else if (e instanceof ExprRealVal) {
			return WurstTypeReal.instance();
		} else if (e instanceof ExprStringVal) {
			return WurstTypeString.instance();
		} else if (e instanceof ExprBoolVal || e instanceof ExprInstanceOf) {
			return WurstTypeBool.instance();
		} else if (e instanceof ExprNull) {
			return WurstTypeNull.instance();
		} else if (e instanceof ExprFuncRef) {
			return WurstTypeCode.instance();
		} else if (e instanceof ExprTypeId) {
			return WurstTypeInt.instance();
		} else if (e instanceof ExprDestroy) {
			return WurstTypeVoid.instance();
		} else if (e instanceof ExprEmpty || e instanceof ExprIncomplete) {
			return WurstTypeUnknown.instance();
		} else if (e instanceof ExprThis) {
			WurstType t = thisType(e);
			if (t == null) {
				e.addError("this can only be used in dynamic contexts: methods, constructors and extension functions.");
				return WurstTypeUnknown.instance();
			}
			return t;
		} else if (e instanceof ExprSuper) {
			WurstType t = thisType(e);
			// Fails when this is null, is not a class, or has no extended class; each of these
			// gets the same error.
			if (t instanceof WurstTypeClass && ((WurstTypeClass) t).extendedClass() != null) {
				return ((WurstTypeClass) t).extendedClass();
			}
			e.addError("super can only be used in methods and constructors of a class that extends another class.");
			return WurstTypeUnknown.instance();
		} else if (e instanceof ExprVarAccess || e instanceof ExprMemberVarDot) {
			// A name that did not resolve gives unknown without adding an error here.
			NameLink l = ((NameRef) e).attrNameLink();
			return l == null ? WurstTypeUnknown.instance() : l.getTyp();
		} else if (e instanceof ExprVarArrayAccess || e instanceof ExprMemberArrayVar) {
			NameLink l = ((NameRef) e).attrNameLink();
			if (l == null) {
				return WurstTypeUnknown.instance();
			}
			WurstType t = l.getTyp();
			if (t instanceof WurstTypeArray) {
				return ((WurstTypeArray) t).getBaseType();
			}
			// No second error when the variable's own type is already unknown.
			if (!(t instanceof WurstTypeUnknown)) {
				e.addError("Variable " + l.getName() + " of type " + t + " is not an array.");
			}
			return WurstTypeUnknown.instance();
		} else if (e instanceof ExprMemberVarDotDot) {
			((ExprMemberVarDotDot) e).attrNameLink();
			return ((ExprMemberVarDotDot) e).getLeft().attrTyp();
		} else if (e instanceof ExprMemberMethodDotDot) {
			((ExprMemberMethodDotDot) e).attrFunctionSignature();
			return ((ExprMemberMethodDotDot) e).getLeft().attrTyp();
		} else if (e instanceof ExprFunctionCall || e instanceof ExprMemberMethodDot || e instanceof ExprNewObject) {
			// Calls, method calls and constructions all take the return type of the signature
			// chosen after overloading.
			return ((de.caltano.wurstscript.ast.StmtCall) e).attrFunctionSignature().getReturnType();
		} else if (e instanceof ExprCast) {
			return ((ExprCast) e).getTyp().attrTyp();
		} else if (e instanceof ExprIfElse) {
			return ifElseType((ExprIfElse) e);
		} else if (e instanceof ExprUnary) {
			return unaryType((ExprUnary) e);
		} else if (e instanceof ExprBinary) {
			return binaryType((ExprBinary) e);
		} else if (e instanceof ExprStatementsBlock) {
			// The block's type is that of its returned expression; with no return statement, or
			// one that returns no expression, the type is void.
			StmtReturn r = SmallHelpers.getReturnStatement((ExprStatementsBlock) e);
			return r != null && r.getReturnedObj() instanceof Expr ? ((Expr) r.getReturnedObj()).attrTyp()
					: WurstTypeVoid.instance();
		} else if (e instanceof ExprClosure) {
			return closureType((ExprClosure) e);
		}
		return WurstTypeUnknown.instance();
	}

	private static WurstType ifElseType(ExprIfElse e) {
		WurstType a = e.getIfTrue().attrTyp();
		WurstType b = e.getIfFalse().attrTyp();
		// When each branch fits the other, the false branch's type is taken unless it is null.
		// With true branch null and false branch a class C this returns C; with the branches
		// swapped the first test is skipped and the second returns C.
		if (a.isSubtypeOf(b, e) && !(b instanceof WurstTypeNull)) {
			return b;
		}
		if (b.isSubtypeOf(a, e)) {
			return a;
		}
		e.addError("The two branches of the conditional expression have different types: " + a + " and " + b + ".");
		// On a mismatch the true branch's type is still returned, so the enclosing expression
		// keeps being checked.
		return a;
	}

	private static boolean isNumeric(WurstType t) {
		return t instanceof WurstTypeInt || t instanceof WurstTypeReal;
	}

	private static WurstType unaryType(ExprUnary e) {
		WurstType t = e.getRight().attrTyp();
		// An unknown operand passes through with no error of its own.
		if (t instanceof WurstTypeUnknown) {
			return t;
		}
		if (e.getOpU() == WurstOperator.NOT) {
			if (!(t instanceof WurstTypeBool)) {
				e.addError("The operand of not must be of type bool, but is of type " + t + ".");
			}
			// not always yields bool, even after an error; unary minus instead yields unknown on a
			// bad operand and the operand's type otherwise, so -x on an int is an int.
			return WurstTypeBool.instance();
		}
		if (!isNumeric(t)) {
			e.addError("The operand of unary minus must be of type int or real, but is of type " + t + ".");
			return WurstTypeUnknown.instance();
		}
		return t;
	}

	private static WurstType binaryType(ExprBinary e) {
		WurstType l = e.getLeft().attrTyp().normalize();
		WurstType r = e.getRight().attrTyp().normalize();
		// With an unknown operand no error is added; logic and comparison operators still give
		// bool so that a condition stays checkable.
		if (l instanceof WurstTypeUnknown || r instanceof WurstTypeUnknown) {
			return opResultWithUnknown(e.getOp());
		}
		String op = PrettyPrinter.operatorText(e.getOp());
		switch (e.getOp()) {
		case AND:
		case OR:
			if (!(l instanceof WurstTypeBool) || !(r instanceof WurstTypeBool)) {
				e.addError("The operands of " + op + " must be of type bool, but are of types " + l + " and " + r + ".");
			}
			return WurstTypeBool.instance();
		case EQ:
		case NOTEQ:
			// Equality needs a subtype relation in one direction only.
			if (!l.isSubtypeOf(r, e) && !r.isSubtypeOf(l, e)) {
				e.addError("Cannot compare types " + l + " and " + r + " with " + op + ".");
			}
			return WurstTypeBool.instance();
		case LESS:
		case LESS_EQ:
		case GREATER:
		case GREATER_EQ:
			if (!isNumeric(l) || !isNumeric(r)) {
				e.addError("The operands of " + op + " must be of type int or real, but are of types " + l + " and "
						+ r + ".");
			}
			return WurstTypeBool.instance();
		case PLUS:
			// Only string + string is concatenation here; string + int goes to arithmetic, where
			// an overload or an error decides.
			if (l instanceof WurstTypeString && r instanceof WurstTypeString) {
				return WurstTypeString.instance();
			}
			return arithmetic(e, l, r, op);
		case MINUS:
		case MULT:
		case DIV_REAL:
		case MOD_REAL:
			return arithmetic(e, l, r, op);
		case DIV_INT:
		case MOD_INT:
			// The result is int even after an error.
			if (!(l instanceof WurstTypeInt) || !(r instanceof WurstTypeInt)) {
				e.addError("The operands of " + op + " must be of type int, but are of types " + l + " and " + r + ".");
			}
			return WurstTypeInt.instance();
		default:
			return WurstTypeUnknown.instance();
		}
	}

	private static WurstType opResultWithUnknown(WurstOperator op) {
		switch (op) {
		case AND:
		case OR:
		case EQ:
		case NOTEQ:
		case LESS:
		case LESS_EQ:
		case GREATER:
		case GREATER_EQ:
			return WurstTypeBool.instance();
		default:
			return WurstTypeUnknown.instance();
		}
	}

	/**
	 * Both numeric: int with int gives int and any real operand gives real, so 1 + 2.5 is real.
	 */
	private static WurstType arithmetic(ExprBinary e, WurstType l, WurstType r, String op) {
		if (isNumeric(l) && isNumeric(r)) {
			return l instanceof WurstTypeInt && r instanceof WurstTypeInt ? WurstTypeInt.instance()
					: WurstTypeReal.instance();
		}
		// Otherwise the overload from AttrFuncDef.calculate(ExprBinary), looked up on the left
		// operand's type against the right operand's type; that lookup has names only for plus,
		// minus, mult and real division, so MOD_REAL on non-numeric operands always ends in the
		// error below.
		FuncLink overload = e.attrFuncLink();
		if (overload != null) {
			return overload.getReturnType();
		}
		e.addError("Operator " + op + " is not defined for operands of types " + l + " and " + r + ".");
		return WurstTypeUnknown.instance();
	}

	/**
	 * The type of a closure: the interface the context expects when the closure fits its abstract method, and
	 * a closure type of its parameter and result types otherwise.
	 */
	private static WurstType closureType(ExprClosure e) {
		WurstType expected = e.attrExpectedTyp();
		List<WurstType> params = new ArrayList<>();
		for (WShortParameter p : e.getShortParameters()) {
			params.add(p.attrTyp());
		}
		// Only an interface expectation with a resolvable abstract method is checked; when no such
		// signature is found the code falls through to a closure type.
		if (expected instanceof WurstTypeInterface) {
			FunctionSignature sam = AttrClosureAbstractMethod.expectedSignature(e);
			if (sam != null && sam.getParamTypes().size() == params.size()) {
				// Parameter counts alone decide the match here; the parameter types themselves are
				// not compared.
				return expected;
			} else if (sam != null) {
				e.addError("The closure has " + params.size() + " parameters, but the function " + sam.getName()
						+ " of " + expected + " that it implements has " + sam.getParamTypes().size() + ".");
				return WurstTypeUnknown.instance();
			}
		}
		// The result type is the implementation's type, so a block body is typed by its return
		// statement as in calculate.
		WurstType result = e.getImplementation().attrTyp();
		return new WurstTypeClosure(params, result);
	}

	/** The type of an expression with bound type parameters replaced by the types they are bound to. */
	public static WurstType normalizedType(Expr e) {
		// Takes the raw attribute type, not attrTyp, and normalizes it.
		return e.attrTypRaw().normalize();
	}
}
