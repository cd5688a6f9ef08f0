package de.caltano.wurstscript.attributes;

import de.caltano.wurstscript.ast.Arguments;
import de.caltano.wurstscript.ast.Expr;
import de.caltano.wurstscript.ast.ExprClosure;
import de.caltano.wurstscript.ast.ExprStatementsBlock;
import de.caltano.wurstscript.ast.ExtensionFuncDef;
import de.caltano.wurstscript.ast.FuncRef;
import de.caltano.wurstscript.ast.StmtCall;
import de.caltano.wurstscript.ast.StmtReturn;
import de.caltano.wurstscript.ast.TypeExpr;
import de.caltano.wurstscript.ast.TypeParamDef;
import de.caltano.wurstscript.ast.WShortParameter;
import de.caltano.wurstscript.types.FunctionSignature;
import de.caltano.wurstscript.types.VariableBinding;
import de.caltano.wurstscript.types.WurstType;
import de.caltano.wurstscript.types.WurstTypeArray;
import de.caltano.wurstscript.types.WurstTypeBoundTypeParam;
import de.caltano.wurstscript.types.WurstTypeClosure;
import de.caltano.wurstscript.types.WurstTypeInterface;
import de.caltano.wurstscript.types.WurstTypeNamedScope;
import de.caltano.wurstscript.types.WurstTypeTypeParam;
import de.caltano.wurstscript.types.WurstTypeUnknown;
import de.caltano.wurstscript.types.WurstTypeVoid;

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
		return inferFromClosures(chooseBeforeClosures(c, true), c);
	}

	/**
	 * The signature chosen by the arguments other than closures, whose types depend on the chosen signature;
	 * reports an ambiguous or unfitting call when report is set.
	 */
	private static FunctionSignature chooseBeforeClosures(StmtCall c, boolean report) {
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
			if (report) {
				c.addError("Call to " + name + " is ambiguous; it fits " + matched.stream()
						.map(FunctionSignature::toString).collect(Collectors.joining(" and ")) + ".");
			}
			return matched.get(0);
		}
		if (sigs.size() == 1) {
			// the checker reports how the arguments do not fit
			return sigs.iterator().next();
		}
		if (report) {
			c.addError("No version of " + name + " fits the argument types (" + argTypes.stream()
					.map(WurstType::getName).collect(Collectors.joining(", ")) + "); the versions are: "
					+ sigs.stream().map(FunctionSignature::toString).collect(Collectors.joining(", ")) + ".");
		}
		return FunctionSignature.unknown();
	}

	/**
	 * Infers the type arguments left open by the other arguments from the result of each closure argument
	 * whose parameter types are known: declared, or given by the implemented function with what is inferred
	 * so far put in. A closure that does not fit changes nothing; the checker reports it.
	 */
	private static FunctionSignature inferFromClosures(FunctionSignature sig, StmtCall c) {
		List<Expr> args = c.getArgs();
		for (int i = 0; i < args.size() && !sig.getUnboundTypeParams().isEmpty(); i++) {
			if (!(args.get(i) instanceof ExprClosure)) {
				continue;
			}
			ExprClosure cl = (ExprClosure) args.get(i);
			FunctionSignature sam = implementedSignature(sig, i, cl);
			if (sam == null || !paramTypesKnown(sig, sam, cl)) {
				continue;
			}
			VariableBinding b = sig.getMapping();
			for (int j = 0; j < cl.getShortParameters().size() && b != null; j++) {
				WShortParameter p = cl.getShortParameters().get(j);
				if (p.getTypOpt() instanceof TypeExpr) {
					b = p.attrTyp().matchAgainstSupertype(sam.getParamTypes().get(j).normalize(), c, b);
				}
			}
			Expr result = resultExpr(cl);
			WurstType expected = sam.getReturnType().normalize();
			if (b == null || result == null || expected instanceof WurstTypeVoid) {
				continue;
			}
			WurstType actual = result.attrTyp();
			if (actual instanceof WurstTypeVoid || actual instanceof WurstTypeUnknown) {
				continue;
			}
			b = actual.matchAgainstSupertype(expected, c, b);
			if (b != null) {
				sig = sig.setTypeArgs(b);
			}
		}
		return sig;
	}

	/**
	 * The type of parameter j of a closure given as argument to a call whose signature still has type
	 * arguments open before looking at closures: from the function the closure implements, with the type
	 * arguments inferred from the other arguments put in. Null when that does not decide it.
	 */
	public static WurstType closureParamTypeBeforeResults(ExprClosure cl, int j) {
		if (!(cl.getParent() instanceof Arguments) || !(cl.getParent().getParent() instanceof StmtCall)) {
			return null;
		}
		StmtCall c = (StmtCall) cl.getParent().getParent();
		FunctionSignature sig = chooseBeforeClosures(c, false);
		if (sig.getUnboundTypeParams().isEmpty()) {
			return null;
		}
		FunctionSignature sam = implementedSignature(sig, ((Arguments) cl.getParent()).indexOf(cl), cl);
		if (sam == null || !paramTypesKnown(sig, sam, cl)) {
			return null;
		}
		return sam.getParamTypes().get(j);
	}

	/** The signature of the function that closure argument i implements, when it has as many parameters. */
	private static FunctionSignature implementedSignature(FunctionSignature sig, int i, ExprClosure cl) {
		if (i >= sig.getParamTypes().size() && !sig.isVararg()) {
			return null;
		}
		WurstType t = sig.getParamType(i).normalize();
		if (!(t instanceof WurstTypeInterface)) {
			return null;
		}
		FunctionSignature sam = AttrClosureAbstractMethod.abstractMethodSignature((WurstTypeInterface) t, cl);
		return sam != null && sam.getParamTypes().size() == cl.getShortParameters().size() ? sam : null;
	}

	/** True when each parameter of the closure has a declared type or one without open type arguments. */
	private static boolean paramTypesKnown(FunctionSignature sig, FunctionSignature sam, ExprClosure cl) {
		List<TypeParamDef> open = sig.getUnboundTypeParams();
		for (int j = 0; j < cl.getShortParameters().size(); j++) {
			if (!(cl.getShortParameters().get(j).getTypOpt() instanceof TypeExpr)
					&& mentions(sam.getParamTypes().get(j), open)) {
				return false;
			}
		}
		return true;
	}

	/** The expression whose value a closure returns, or null (no value, or a closure, typed by its context). */
	private static Expr resultExpr(ExprClosure cl) {
		Expr result = cl.getImplementation();
		if (result instanceof ExprStatementsBlock) {
			StmtReturn r = SmallHelpers.getReturnStatement((ExprStatementsBlock) result);
			result = r != null && r.getReturnedObj() instanceof Expr ? (Expr) r.getReturnedObj() : null;
		}
		return result instanceof ExprClosure ? null : result;
	}

	/** True when the type names one of the type parameters. */
	public static boolean mentions(WurstType t, List<TypeParamDef> vars) {
		if (t instanceof WurstTypeBoundTypeParam) {
			return mentions(((WurstTypeBoundTypeParam) t).getBaseType(), vars);
		} else if (t instanceof WurstTypeTypeParam) {
			return vars.contains(((WurstTypeTypeParam) t).getDef());
		} else if (t instanceof WurstTypeArray) {
			return mentions(((WurstTypeArray) t).getBaseType(), vars);
		} else if (t instanceof WurstTypeNamedScope) {
			return ((WurstTypeNamedScope) t).getTypeArgs().stream().anyMatch(a -> mentions(a, vars));
		} else if (t instanceof WurstTypeClosure) {
			WurstTypeClosure c = (WurstTypeClosure) t;
			return mentions(c.getReturnType(), vars) || c.getParamTypes().stream().anyMatch(a -> mentions(a, vars));
		}
		return false;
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
