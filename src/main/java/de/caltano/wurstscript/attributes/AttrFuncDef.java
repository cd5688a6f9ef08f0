package de.caltano.wurstscript.attributes;

import com.google.common.collect.ImmutableList;

import de.caltano.wurstscript.WurstOperator;
import de.caltano.wurstscript.ast.ExprBinary;
import de.caltano.wurstscript.ast.ExprFuncRef;
import de.caltano.wurstscript.ast.FuncRef;
import de.caltano.wurstscript.ast.FunctionDefinition;
import de.caltano.wurstscript.ast.StmtCall;
import de.caltano.wurstscript.ast.StructureDef;
import de.caltano.wurstscript.ast.TypeDef;
import de.caltano.wurstscript.attributes.names.DefLink;
import de.caltano.wurstscript.attributes.names.FuncLink;
import de.caltano.wurstscript.types.FunctionSignature;
import de.caltano.wurstscript.types.WurstType;
import de.caltano.wurstscript.types.WurstTypeNamedScope;
import de.caltano.wurstscript.types.WurstTypeTuple;
import de.caltano.wurstscript.types.WurstTypeTypeParam;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Resolves the function that a call, a function reference or an operator refers to.
 */
public final class AttrFuncDef {

	private AttrFuncDef() {
	}

	/** The function called or referenced; null when it could not be resolved (an error was reported). */
	public static FuncLink calculate(FuncRef r) {
		if (r instanceof StmtCall) {
			return ((StmtCall) r).attrFunctionSignature().getLink();
		}
		ExprFuncRef ref = (ExprFuncRef) r;
		Collection<FuncLink> candidates = ref.attrPossibleFuncDefs();
		if (candidates.isEmpty()) {
			return null;
		}
		for (FuncLink f : candidates) {
			if (!f.isDynamicClassMember()) {
				return f;
			}
		}
		ref.addError("Function " + ref.getFuncName() + " needs an object; only plain and static functions can be "
				+ "referenced with 'function'.");
		return candidates.iterator().next();
	}

	/** The name of the function that overloads a binary operator, or null. */
	public static String operatorFunctionName(WurstOperator op) {
		switch (op) {
		case PLUS:
			return "op_plus";
		case MINUS:
			return "op_minus";
		case MULT:
			return "op_mult";
		case DIV_REAL:
			return "op_divReal";
		default:
			return null;
		}
	}

	/** The function that overloads the operator for the type of the left operand, or null for a built-in one. */
	public static FuncLink calculate(ExprBinary e) {
		WurstType left = e.getLeft().attrTyp();
		String name = operatorFunctionName(e.getOp());
		if (name == null || !(left instanceof WurstTypeNamedScope || left instanceof WurstTypeTuple
				|| left instanceof WurstTypeTypeParam)) {
			return null;
		}
		List<WurstType> args = new ArrayList<>();
		args.add(e.getRight().attrTyp());
		for (FuncLink f : e.lookupMemberFuncs(left, name, false)) {
			FunctionSignature sig = FunctionSignature.fromLink(f).matchAgainstArgs(args, e);
			if (sig != null) {
				return sig.getLink();
			}
		}
		return null;
	}

	public static FunctionDefinition calculateDef(FuncRef r) {
		FuncLink l = r.attrFuncLink();
		return l == null ? null : l.getDef();
	}

	public static FunctionDefinition calculateDef(ExprBinary e) {
		FuncLink l = e.attrFuncLink();
		return l == null ? null : l.getDef();
	}

	/** The functions named name in a type given by name, as in {@code function A.foo}. */
	static List<FuncLink> funcsInType(ExprFuncRef ref) {
		List<FuncLink> result = new ArrayList<>();
		TypeDef t = ref.lookupType(ref.getScopeName(), true);
		if (t instanceof StructureDef) {
			for (DefLink l : ((StructureDef) t).attrNameLinks().get(ref.getFuncName())) {
				if (l instanceof FuncLink) {
					result.add((FuncLink) l);
				}
			}
			if (result.isEmpty()) {
				ref.addError("Function " + ref.getFuncName() + " is not defined in " + t.getName() + ".");
			}
		}
		return ImmutableList.copyOf(result);
	}
}
