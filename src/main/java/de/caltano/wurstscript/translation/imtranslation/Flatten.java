package de.caltano.wurstscript.translation.imtranslation;

import de.caltano.wurstscript.WurstOperator;
import de.caltano.wurstscript.jassIm.*;
import de.caltano.wurstscript.translation.imtranslation.purity.PurityLevels;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Flattens intermediate expressions into statements and a rest without statements: after flattening no
 * ImStatementExpr is left, and the statements run in the order the original expression would run its parts.
 * The nodes are reused: flattening moves parts of the given tree into the result, so the given element must
 * not be used afterwards except through the result.
 */
public final class Flatten {

	private Flatten() {
	}

	/** Flattens the expression (or statement) e inside function f. The translator is not used (call form of the tree classes). */
	public static Result flatten(Element e, ImTranslator translator, ImFunction f) {
		if (e instanceof ImExpr) {
			Result r = new Flattener(f).expr((ImExpr) e);
			detachAll(r.stmts);
			return r;
		}
		if (e instanceof ImStmt) {
			List<ImStmt> stmts = new ArrayList<>();
			new Flattener(f).stmt((ImStmt) e, stmts);
			detachAll(stmts);
			return new Result(stmts, JassIm.ImNull(JassIm.ImVoid()));
		}
		throw new IllegalArgumentException("Cannot flatten " + e);
	}

	/** Flattens the assignable expression e inside function f. The translator is not used (call form of the tree classes). */
	public static ResultL flattenL(ImLExpr e, ImTranslator translator, ImFunction f) {
		ResultL r = new Flattener(f).lexpr(e);
		detachAll(r.stmts);
		return r;
	}

	private static void detachAll(List<ImStmt> stmts) {
		for (ImStmt s : stmts) {
			s.setParent(null);
		}
	}

	/** Flattens the body of f in place. Flattening needs nothing but f: it makes its temporaries as locals of f. */
	public static void flattenFunc(ImFunction f) {
		new Flattener(f).block(f.getBody());
	}

	/** The call form of the tree classes ({@code ImFunction.flatten(translator)}); same as {@link #flattenFunc(ImFunction)}. */
	public static void flattenFunc(ImFunction f, ImTranslator translator) {
		flattenFunc(f);
	}

	/** The statements that a flattened expression needs, and the expression left, which has no statements. */
	public static class Result {
		private final List<ImStmt> stmts;
		private final ImExpr expr;

		public Result(List<ImStmt> stmts, ImExpr expr) {
			this.stmts = stmts;
			this.expr = expr;
		}

		/** The statements to run before the expression. */
		public List<ImStmt> getStmts() {
			return stmts;
		}

		/** The expression without statements. */
		public ImExpr getExpr() {
			return expr;
		}
	}

	/** Like {@link Result}, for an assignable expression. */
	public static class ResultL {
		private final List<ImStmt> stmts;
		private final ImLExpr expr;

		public ResultL(List<ImStmt> stmts, ImLExpr expr) {
			this.stmts = stmts;
			this.expr = expr;
		}

		/** The statements to run before the expression. */
		public List<ImStmt> getStmts() {
			return stmts;
		}

		/** The assignable expression without statements. */
		public ImLExpr getExpr() {
			return expr;
		}
	}

	private static final class Flattener {
		private final ImFunction f;

		Flattener(ImFunction f) {
			this.f = f;
		}

		private de.caltano.wurstscript.ast.Element trace(Element e) {
			de.caltano.wurstscript.ast.Element t = e.attrTrace();
			return t != null ? t : f.getTrace();
		}

		/** Puts x in slot i of parent, detaching it from where it was. */
		private static void put(Element parent, int i, Element x) {
			if (parent.get(i) == x) {
				return;
			}
			Element old = parent.get(i);
			Element oldParent = old.getParent();
			x.setParent(null);
			parent.set(i, x);
			if (oldParent != parent) {
				// old was moved elsewhere (e.g. into a temporary's setting): setting the slot cleared its parent
				old.setParent(oldParent);
			}
		}

		private static <T extends Element> T detach(T x) {
			x.setParent(null);
			return x;
		}

		private ImVar newTemp(ImType type, de.caltano.wurstscript.ast.Element trace) {
			ImVar v = JassIm.ImVar(trace, type, "temp", false);
			f.getLocals().add(v);
			return v;
		}

		/** Flattens every statement of the block in place. */
		void block(ImStmts block) {
			List<ImStmt> result = new ArrayList<>();
			for (ImStmt s : new ArrayList<>(block)) {
				stmt(s, result);
			}
			block.clear();
			for (ImStmt s : result) {
				s.setParent(null);
				block.add(s);
			}
		}

		/** Appends the flattened form of s to out. */
		void stmt(ImStmt s, List<ImStmt> out) {
			if (s instanceof ImIf) {
				ImIf i = (ImIf) s;
				Result c = expr(i.getCondition());
				out.addAll(c.stmts);
				put(i, 0, c.expr);
				block(i.getThenBlock());
				block(i.getElseBlock());
				out.add(i);
			} else if (s instanceof ImLoop) {
				block(((ImLoop) s).getBody());
				out.add(s);
			} else if (s instanceof ImVarargLoop) {
				block(((ImVarargLoop) s).getBody());
				out.add(s);
			} else if (s instanceof ImExitwhen) {
				ImExitwhen ew = (ImExitwhen) s;
				Result c = expr(ew.getCondition());
				out.addAll(c.stmts);
				put(ew, 0, c.expr);
				out.add(ew);
			} else if (s instanceof ImReturn) {
				ImReturn r = (ImReturn) s;
				if (r.getReturnValue() instanceof ImExpr) {
					Result v = expr((ImExpr) r.getReturnValue());
					out.addAll(v.stmts);
					put(r, 0, v.expr);
				}
				out.add(r);
			} else if (s instanceof ImSet) {
				ImSet set = (ImSet) s;
				ResultL l = lexpr(set.getLeft());
				Result r = expr(set.getRight());
				List<ImStmt> ls = new ArrayList<>(l.stmts);
				ImLExpr left = l.expr;
				if (!r.stmts.isEmpty()) {
					left = stabilize(left, ls, r.stmts);
				}
				out.addAll(ls);
				out.addAll(r.stmts);
				put(set, 0, left);
				put(set, 1, r.expr);
				out.add(set);
			} else if (s instanceof ImExpr) {
				Result r = expr((ImExpr) s);
				out.addAll(r.stmts);
				if (!PurityLevels.calculate(r.expr).isWeakerOrEqual(PurityLevels.HAS_SIDE_EFFECTS)) {
					return;
				}
				out.add(r.expr);
			} else {
				out.add(s);
			}
		}

		/**
		 * Replaces the index and receiver parts of an assignable expression by temporaries, so that statements
		 * run after them do not change where the assignment goes.
		 */
		private ImLExpr stabilize(ImLExpr e, List<ImStmt> out, List<ImStmt> later) {
			if (e instanceof ImVarArrayAccess) {
				ImExprs idx = ((ImVarArrayAccess) e).getIndexes();
				for (int i = 0; i < idx.size(); i++) {
					put(idx, i, toTemp(idx.get(i), out, later));
				}
			} else if (e instanceof ImMemberAccess) {
				ImMemberAccess ma = (ImMemberAccess) e;
				put(ma, 0, toTemp(ma.getReceiver(), out, later));
				ImExprs idx = ma.getIndexes();
				for (int i = 0; i < idx.size(); i++) {
					put(idx, i, toTemp(idx.get(i), out, later));
				}
			} else if (e instanceof ImTupleSelection) {
				ImTupleSelection ts = (ImTupleSelection) e;
				if (ts.getTupleExpr() instanceof ImLExpr) {
					put(ts, 0, stabilize((ImLExpr) ts.getTupleExpr(), out, later));
				}
			} else if (e instanceof ImTupleExpr) {
				ImExprs es = ((ImTupleExpr) e).getExprs();
				for (int i = 0; i < es.size(); i++) {
					if (es.get(i) instanceof ImLExpr) {
						put(es, i, stabilize((ImLExpr) es.get(i), out, later));
					}
				}
			}
			return e;
		}

		/**
		 * e itself when the statements later cannot change its value (a constant, or a local that they do not
		 * assign), else a temporary set to e (the setting appended to out).
		 */
		private ImExpr toTemp(ImExpr e, List<ImStmt> out, List<ImStmt> later) {
			if (e instanceof ImConst) {
				return e;
			}
			if (e instanceof ImVarAccess && ((ImVarAccess) e).getVar().getNearestFunc() == f
					&& !assigns(later, ((ImVarAccess) e).getVar())) {
				return e;
			}
			de.caltano.wurstscript.ast.Element tr = trace(e);
			ImVar t = newTemp(e.attrTyp(), tr);
			out.add(JassIm.ImSet(tr, JassIm.ImVarAccess(t), detach(e)));
			return JassIm.ImVarAccess(t);
		}

		/**
		 * Flattens the expressions in the slots of parent in order; an earlier part whose value could be
		 * changed by the statements of a later part is evaluated into a temporary first.
		 */
		private List<ImStmt> parts(Element parent, int[] slots) {
			List<Result> rs = new ArrayList<>();
			int last = -1;
			for (int k = 0; k < slots.length; k++) {
				Result r = expr((ImExpr) parent.get(slots[k]));
				rs.add(r);
				if (!r.stmts.isEmpty()) {
					last = k;
				}
			}
			List<ImStmt> out = new ArrayList<>();
			for (int k = 0; k < slots.length; k++) {
				Result r = rs.get(k);
				out.addAll(r.stmts);
				ImExpr x = r.expr;
				if (k < last) {
					List<ImStmt> later = new ArrayList<>();
					for (int j = k + 1; j < slots.length; j++) {
						later.addAll(rs.get(j).stmts);
					}
					x = toTemp(x, out, later);
				}
				put(parent, slots[k], x);
			}
			return out;
		}

		private static int[] range(int n) {
			int[] r = new int[n];
			for (int i = 0; i < n; i++) {
				r[i] = i;
			}
			return r;
		}

		/** Flattens a list of expressions in place. */
		private List<ImStmt> list(ImExprs es) {
			return parts(es, range(es.size()));
		}

		Result expr(ImExpr e) {
			if (e instanceof ImStatementExpr) {
				ImStatementExpr se = (ImStatementExpr) e;
				List<ImStmt> out = new ArrayList<>();
				for (ImStmt s : new ArrayList<>(se.getStatements())) {
					stmt(s, out);
				}
				Result r = expr(se.getExpr());
				out.addAll(r.stmts);
				return new Result(out, r.expr);
			} else if (e instanceof ImOperatorCall && isShortCircuit(((ImOperatorCall) e).getOp())) {
				ImOperatorCall oc = (ImOperatorCall) e;
				ImExprs args = oc.getArguments();
				Result l = expr(args.get(0));
				Result r = expr(args.get(1));
				if (r.stmts.isEmpty()) {
					put(args, 0, l.expr);
					put(args, 1, r.expr);
					return new Result(l.stmts, oc);
				}
				de.caltano.wurstscript.ast.Element tr = trace(e);
				List<ImStmt> out = new ArrayList<>(l.stmts);
				ImVar t = newTemp(JassIm.ImSimpleType("boolean"), tr);
				out.add(JassIm.ImSet(tr, JassIm.ImVarAccess(t), detach(l.expr)));
				ImExpr cond = JassIm.ImVarAccess(t);
				if (oc.getOp() == WurstOperator.OR) {
					cond = JassIm.ImOperatorCall(WurstOperator.NOT, JassIm.ImExprs(cond));
				}
				ImStmts then = JassIm.ImStmts();
				for (ImStmt s : r.stmts) {
					s.setParent(null);
					then.add(s);
				}
				then.add(JassIm.ImSet(tr, JassIm.ImVarAccess(t), detach(r.expr)));
				out.add(JassIm.ImIf(tr, cond, then, JassIm.ImStmts()));
				return new Result(out, JassIm.ImVarAccess(t));
			} else if (e instanceof ImCompiletimeExpr) {
				// evaluated as a whole at compile time
				return new Result(Collections.emptyList(), e);
			} else if (e instanceof ImFunctionCall) {
				return new Result(list(((ImFunctionCall) e).getArguments()), e);
			} else if (e instanceof ImOperatorCall) {
				return new Result(list(((ImOperatorCall) e).getArguments()), e);
			} else if (e instanceof ImTypeVarDispatch) {
				return new Result(list(((ImTypeVarDispatch) e).getArguments()), e);
			} else if (e instanceof ImTupleExpr) {
				return new Result(list(((ImTupleExpr) e).getExprs()), e);
			} else if (e instanceof ImVarArrayAccess) {
				return new Result(list(((ImVarArrayAccess) e).getIndexes()), e);
			} else if (e instanceof ImMethodCall) {
				ImMethodCall mc = (ImMethodCall) e;
				return new Result(receiverAndList(mc, 1, mc.getArguments()), e);
			} else if (e instanceof ImMemberAccess) {
				ImMemberAccess ma = (ImMemberAccess) e;
				return new Result(receiverAndList(ma, 0, ma.getIndexes()), e);
			} else if (e instanceof ImCast || e instanceof ImTupleSelection || e instanceof ImInstanceof
					|| e instanceof ImTypeIdOfObj || e instanceof ImDealloc) {
				return new Result(parts(e, new int[] {0}), e);
			}
			// leaves: constants, variable accesses, allocation, type ids of classes, stack traces
			return new Result(Collections.emptyList(), e);
		}

		/** Flattens the receiver in slot recvSlot of e and then the expressions of the list, in order. */
		private List<ImStmt> receiverAndList(Element e, int recvSlot, ImExprs list) {
			Result recv = expr((ImExpr) e.get(recvSlot));
			List<ImStmt> rest = list(list);
			List<ImStmt> out = new ArrayList<>(recv.stmts);
			ImExpr r = recv.expr;
			if (!rest.isEmpty()) {
				r = toTemp(r, out, rest);
			}
			put(e, recvSlot, r);
			out.addAll(rest);
			return out;
		}

		ResultL lexpr(ImLExpr e) {
			if (e instanceof ImStatementExpr) {
				ImStatementExpr se = (ImStatementExpr) e;
				List<ImStmt> out = new ArrayList<>();
				for (ImStmt s : new ArrayList<>(se.getStatements())) {
					stmt(s, out);
				}
				ResultL r = lexpr((ImLExpr) se.getExpr());
				out.addAll(r.stmts);
				return new ResultL(out, r.expr);
			} else if (e instanceof ImVarArrayAccess) {
				return new ResultL(list(((ImVarArrayAccess) e).getIndexes()), e);
			} else if (e instanceof ImMemberAccess) {
				ImMemberAccess ma = (ImMemberAccess) e;
				return new ResultL(receiverAndList(ma, 0, ma.getIndexes()), e);
			} else if (e instanceof ImTupleSelection) {
				ImTupleSelection ts = (ImTupleSelection) e;
				if (ts.getTupleExpr() instanceof ImLExpr) {
					ResultL r = lexpr((ImLExpr) ts.getTupleExpr());
					put(ts, 0, r.expr);
					return new ResultL(r.stmts, ts);
				}
				Result r = expr(ts.getTupleExpr());
				put(ts, 0, r.expr);
				return new ResultL(r.stmts, ts);
			} else if (e instanceof ImTupleExpr) {
				ImExprs es = ((ImTupleExpr) e).getExprs();
				List<ImStmt> out = new ArrayList<>();
				for (int i = 0; i < es.size(); i++) {
					ResultL r = lexpr((ImLExpr) es.get(i));
					if (!r.stmts.isEmpty()) {
						for (int j = 0; j < i; j++) {
							put(es, j, stabilize((ImLExpr) es.get(j), out, r.stmts));
						}
					}
					out.addAll(r.stmts);
					put(es, i, r.expr);
				}
				return new ResultL(out, e);
			}
			return new ResultL(Collections.emptyList(), e);
		}

		/** Whether one of the statements (at any depth) assigns to v. */
		private static boolean assigns(List<ImStmt> stmts, ImVar v) {
			boolean[] found = {false};
			Element.DefaultVisitor visitor = new Element.DefaultVisitor() {
				@Override
				public void visit(ImSet s) {
					super.visit(s);
					if (target(s.getLeft()) == v) {
						found[0] = true;
					}
				}
			};
			for (ImStmt s : stmts) {
				s.accept(visitor);
			}
			return found[0];
		}

		private static ImVar target(ImExpr left) {
			if (left instanceof ImVarAccess) {
				return ((ImVarAccess) left).getVar();
			} else if (left instanceof ImTupleSelection) {
				return target(((ImTupleSelection) left).getTupleExpr());
			}
			return null;
		}

		private static boolean isShortCircuit(WurstOperator op) {
			return op == WurstOperator.AND || op == WurstOperator.OR;
		}
	}
}
