package de.caltano.wurstscript.intermediatelang.interpreter;

import de.caltano.wurstscript.intermediatelang.ILconst;
import de.caltano.wurstscript.intermediatelang.ILconstBool;
import de.caltano.wurstscript.intermediatelang.ILconstFuncRef;
import de.caltano.wurstscript.intermediatelang.ILconstInt;
import de.caltano.wurstscript.intermediatelang.ILconstNull;
import de.caltano.wurstscript.intermediatelang.ILconstReal;
import de.caltano.wurstscript.intermediatelang.ILconstString;
import de.caltano.wurstscript.intermediatelang.ILconstTuple;
import de.caltano.wurstscript.jassIm.Element;
import de.caltano.wurstscript.jassIm.ImCompiletimeExpr;
import de.caltano.wurstscript.jassIm.ImExpr;
import de.caltano.wurstscript.jassIm.ImExprs;
import de.caltano.wurstscript.jassIm.ImFunction;
import de.caltano.wurstscript.jassIm.ImProg;
import de.caltano.wurstscript.jassIm.ImSet;
import de.caltano.wurstscript.jassIm.ImStmts;
import de.caltano.wurstscript.jassIm.ImTupleType;
import de.caltano.wurstscript.jassIm.ImType;
import de.caltano.wurstscript.jassIm.JassIm;
import de.caltano.wurstscript.parser.WPos;
import de.caltano.wurstscript.translation.imtranslation.FunctionFlag;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.function.Supplier;

/**
 * Runs a program's compiletime parts: first each @compiletime function (in the order of
 * ImProg.getFunctions()), then each compiletime expression in the order of its execution index, each
 * replaced by a literal of its value (copies with the same index, e.g. in the global initialisations, get
 * the same value). Globals are initialised when first read. A fault is reported as an error at the source
 * element of the compiletime expression or function being run.
 */
public final class CompiletimeEvaluation {

	private CompiletimeEvaluation() {
	}

	public static void run(ImProg prog) {
		ProgramState state = new ProgramState(prog);
		for (ImFunction f : new ArrayList<>(prog.getFunctions())) {
			if (f.getFlags().contains(FunctionFlag.IS_COMPILETIME)) {
				try {
					EvaluateExpr.callFunction(f, new ArrayList<>(), new HashMap<>(), state, f);
				} catch (InterpreterException | StackOverflowError ex) {
					f.getTrace().addError(message(ex, state));
				}
			}
		}
		List<ImCompiletimeExpr> exprs = collect(prog);
		exprs.sort(Comparator.comparingInt(ImCompiletimeExpr::getExecutionOrderIndex));
		for (ImCompiletimeExpr ce : exprs) {
			if (ce.getParent() == null) {
				// inside another compiletime expression that was already replaced
				continue;
			}
			ILconst value;
			try {
				value = EvaluateExpr.eval(ce, state, new LocalState());
			} catch (InterpreterException | StackOverflowError ex) {
				ce.getTrace().addError(message(ex, state));
				continue;
			}
			if (value == null && ce.getParent() instanceof ImStmts stmts) {
				stmts.remove(ce);
				continue;
			}
			try {
				ce.replaceBy(toLiteral(value, () -> ce.getExpr().attrTyp(), ce));
			} catch (IllegalArgumentException ex) {
				ce.getTrace().addError(ex.getMessage());
			}
		}
	}

	/** The compiletime expressions of the program and of its global initialisations. */
	private static List<ImCompiletimeExpr> collect(ImProg prog) {
		Set<ImCompiletimeExpr> found = Collections.newSetFromMap(new IdentityHashMap<>());
		List<ImCompiletimeExpr> result = new ArrayList<>();
		Element.DefaultVisitor visitor = new Element.DefaultVisitor() {
			@Override
			public void visit(ImCompiletimeExpr ce) {
				if (found.add(ce)) {
					result.add(ce);
				}
				super.visit(ce);
			}
		};
		prog.accept(visitor);
		for (List<ImSet> sets : prog.getGlobalInits().values()) {
			for (ImSet s : sets) {
				s.accept(visitor);
			}
		}
		return result;
	}

	/** A literal expression with the given value, of type t (asked for only when the value holds a null). */
	static ImExpr toLiteral(ILconst value, Supplier<ImType> t, ImCompiletimeExpr ce) {
		if (value instanceof ILconstInt i) {
			return JassIm.ImIntVal(i.val());
		} else if (value instanceof ILconstReal r) {
			return JassIm.ImRealVal(r.toLiteral());
		} else if (value instanceof ILconstString s) {
			return JassIm.ImStringVal(s.val());
		} else if (value instanceof ILconstBool b) {
			return JassIm.ImBoolVal(b.val());
		} else if (value instanceof ILconstNull) {
			return JassIm.ImNull(t.get());
		} else if (value instanceof ILconstFuncRef f) {
			return JassIm.ImFuncRef(ce.getTrace(), f.func());
		} else if (value instanceof ILconstTuple tuple) {
			ImExprs parts = JassIm.ImExprs();
			for (int i = 0; i < tuple.size(); i++) {
				int index = i;
				parts.add(toLiteral(tuple.get(i), () -> ((ImTupleType) t.get()).getTypes().get(index), ce));
			}
			return JassIm.ImTupleExpr(parts);
		}
		throw new IllegalArgumentException("The value " + value + " of a compiletime expression cannot be written as a constant.");
	}

	private static String message(Throwable ex, ProgramState state) {
		if (ex instanceof StackOverflowError) {
			return "Error while evaluating at compile time: stack overflow.";
		}
		InterpreterException ie = (InterpreterException) ex;
		String msg = ie.getMessage().endsWith(".") ? ie.getMessage().substring(0, ie.getMessage().length() - 1) : ie.getMessage();
		StringBuilder sb = new StringBuilder("Error while evaluating at compile time: ").append(msg);
		if (ie.getTrace() != null) {
			WPos pos = ie.getTrace().attrSource();
			sb.append(" (at ").append(pos.getFile()).append(':').append(pos.getLine());
			if (!ie.getStack().isEmpty()) {
				sb.append(", in ").append(String.join(" <- ", ie.getStack()));
			}
			sb.append(')');
		}
		return sb.append('.').toString();
	}
}
