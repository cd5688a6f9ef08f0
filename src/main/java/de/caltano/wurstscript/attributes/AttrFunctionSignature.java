package de.caltano.wurstscript.attributes;

import de.caltano.wurstscript.ast.Expr;
import de.caltano.wurstscript.ast.ExprClosure;
import de.caltano.wurstscript.ast.ExtensionFuncDef;
import de.caltano.wurstscript.ast.FuncRef;
import de.caltano.wurstscript.ast.StmtCall;
import de.caltano.wurstscript.types.FunctionSignature;
import de.caltano.wurstscript.types.WurstType;
import de.caltano.wurstscript.types.WurstTypeClosure;
import de.caltano.wurstscript.types.WurstTypeUnknown;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Computes the function signature that a call uses after overloading: the one possible signature that the
 * argument types fit, the most specific one when several fit.
 */
public final class AttrFunctionSignature {

	private AttrFunctionSignature() {
	}

	public static FunctionSignature calculate(StmtCall c) {
		Collection<FunctionSignature> sigs = c.attrPossibleFunctionSignatures();
		if (sigs.isEmpty()) {
			return FunctionSignature.unknown();
		}
		List<WurstType> argTypes = argumentTypes(c);
		List<FunctionSignature> matched = new ArrayList<>();
		for (FunctionSignature s : sigs) {
			FunctionSignature m = s.matchAgainstArgs(argTypes, c);
			if (m != null) {
				matched.add(m);
			}
		}
		if (matched.size() == 1) {
			return matched.get(0);
		}
		String name = c instanceof FuncRef ? ((FuncRef) c).getFuncName() : "construct";
		if (matched.size() > 1) {
			FunctionSignature best = mostSpecific(matched, c);
			if (best != null) {
				return best;
			}
			c.addError("Call to " + name + " is ambiguous; it fits " + matched.stream().map(FunctionSignature::toString)
					.collect(Collectors.joining(" and ")) + ".");
			return matched.get(0);
		}
		if (sigs.size() == 1) {
			// the checker reports how the arguments do not fit
			return sigs.iterator().next();
		}
		c.addError("No version of " + name + " fits the argument types (" + argTypes.stream()
				.map(WurstType::getName).collect(Collectors.joining(", ")) + "); the versions are: "
				+ sigs.stream().map(FunctionSignature::toString).collect(Collectors.joining(", ")) + ".");
		return FunctionSignature.unknown();
	}

	/**
	 * The types of the arguments; a closure stands for any function here, since its type depends on the
	 * signature chosen.
	 */
	public static List<WurstType> argumentTypes(StmtCall c) {
		List<WurstType> result = new ArrayList<>();
		for (Expr a : c.getArgs()) {
			if (a instanceof ExprClosure) {
				result.add(new WurstTypeClosure(Collections.emptyList(), WurstTypeUnknown.instance()));
			} else {
				result.add(a.attrTyp());
			}
		}
		return result;
	}

	/** The signature whose parameters all fit the parameters of every other one, or null. */
	private static FunctionSignature mostSpecific(List<FunctionSignature> sigs, StmtCall c) {
		for (FunctionSignature a : sigs) {
			boolean best = true;
			for (FunctionSignature b : sigs) {
				if (a != b && !moreSpecific(a, b, c)) {
					best = false;
					break;
				}
			}
			if (best) {
				return a;
			}
		}
		return null;
	}

	private static boolean moreSpecific(FunctionSignature a, FunctionSignature b, StmtCall c) {
		if (a.getParamTypes().size() != b.getParamTypes().size()) {
			return a.isVararg() == b.isVararg() ? a.getParamTypes().size() > b.getParamTypes().size() : !a.isVararg();
		}
		boolean allEqual = true;
		for (int i = 0; i < a.getParamTypes().size(); i++) {
			WurstType pa = a.getParamTypes().get(i);
			WurstType pb = b.getParamTypes().get(i);
			if (!pa.isSubtypeOf(pb, c)) {
				return false;
			}
			allEqual &= pb.isSubtypeOf(pa, c);
		}
		if (!allEqual) {
			return true;
		}
		// the same parameters: an override in a subclass, or a method rather than an extension function
		if (a.getReceiverType() != null && b.getReceiverType() != null) {
			if (a.getReceiverType().dynamic().isSubtypeOf(b.getReceiverType().dynamic(), c)
					&& !b.getReceiverType().dynamic().isSubtypeOf(a.getReceiverType().dynamic(), c)) {
				return true;
			}
		}
		if (a.getLink() != null && b.getLink() != null) {
			boolean aExt = a.getLink().getDef() instanceof ExtensionFuncDef;
			boolean bExt = b.getLink().getDef() instanceof ExtensionFuncDef;
			if (aExt != bExt) {
				return !aExt;
			}
			return a.getLink().getDef().attrRealFuncDef() == b.getLink().getDef().attrRealFuncDef();
		}
		return false;
	}
}
