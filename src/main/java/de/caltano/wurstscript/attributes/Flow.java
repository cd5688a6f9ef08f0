package de.caltano.wurstscript.attributes;

import de.caltano.wurstscript.ast.CompoundStatement;
import de.caltano.wurstscript.ast.Element;
import de.caltano.wurstscript.ast.ExprClosure;
import de.caltano.wurstscript.ast.FunctionLike;
import de.caltano.wurstscript.ast.LoopStatement;
import de.caltano.wurstscript.ast.StmtExitwhen;
import de.caltano.wurstscript.ast.StmtIf;
import de.caltano.wurstscript.ast.StmtLoop;
import de.caltano.wurstscript.ast.StmtReturn;
import de.caltano.wurstscript.ast.SwitchCase;
import de.caltano.wurstscript.ast.SwitchCases;
import de.caltano.wurstscript.ast.SwitchDefaultCase;
import de.caltano.wurstscript.ast.SwitchStmt;
import de.caltano.wurstscript.ast.WBlock;
import de.caltano.wurstscript.ast.WStatement;
import de.caltano.wurstscript.ast.WStatements;

import java.util.ArrayList;
import java.util.List;

/**
 * Computes the control flow between statements: the statements that may run right after or right before a
 * statement. A loop statement stands for its head: the end of its body flows back to it.
 */
public final class Flow {

	private Flow() {
	}

	public static List<WStatement> getNext(WStatement s) {
		List<WStatement> result = new ArrayList<>();
		if (s instanceof StmtReturn) {
			return result;
		}
		if (s instanceof StmtExitwhen) {
			LoopStatement loop = nearestLoop(s);
			if (loop != null) {
				addAll(result, following(loop));
			}
			addAll(result, following(s));
		} else if (s instanceof StmtIf) {
			StmtIf i = (StmtIf) s;
			addAll(result, firstOf(i.getThenBlock(), i));
			addAll(result, firstOf(i.getElseBlock(), i));
		} else if (s instanceof WBlock) {
			addAll(result, firstOf(((WBlock) s).getBody(), (WBlock) s));
		} else if (s instanceof SwitchStmt) {
			SwitchStmt sw = (SwitchStmt) s;
			for (SwitchCase c : sw.getCases()) {
				addAll(result, firstOf(c.getStmts(), sw));
			}
			if (!SwitchStatements.handlesAllCases(sw)) {
				addAll(result, following(sw));
			}
			for (int i = 0; i < sw.getSwitchDefault().size(); i++) {
				if (sw.getSwitchDefault().get(i) instanceof WStatements) {
					addAll(result, firstOf((WStatements) sw.getSwitchDefault().get(i), sw));
				}
			}
		} else if (s instanceof LoopStatement) {
			LoopStatement l = (LoopStatement) s;
			addAll(result, firstOf(l.getBody(), l));
			if (!(s instanceof StmtLoop)) {
				addAll(result, following(s));
			}
		} else {
			addAll(result, following(s));
		}
		return result;
	}

	private static void addAll(List<WStatement> result, List<WStatement> more) {
		for (WStatement s : more) {
			if (!result.contains(s)) {
				result.add(s);
			}
		}
	}

	/** The first statement of a list, or what follows the end of the list when it is empty. */
	private static List<WStatement> firstOf(WStatements body, CompoundStatement owner) {
		List<WStatement> result = new ArrayList<>();
		if (body.size() > 0) {
			result.add(body.get(0));
			return result;
		}
		return getAfterBody(owner);
	}

	/** The statements that run after s when s completes normally. */
	private static List<WStatement> following(WStatement s) {
		int i = getListIndex(s);
		if (i >= 0) {
			WStatements list = (WStatements) s.getParent();
			if (i + 1 < list.size()) {
				List<WStatement> result = new ArrayList<>();
				result.add(list.get(i + 1));
				return result;
			}
			CompoundStatement owner = ownerOf(list);
			if (owner != null) {
				return getAfterBody(owner);
			}
		}
		return new ArrayList<>();
	}

	/** The compound statement whose body (or case) the list is, or null. */
	private static CompoundStatement ownerOf(WStatements list) {
		for (Element p = list.getParent(); p != null; p = p.getParent()) {
			if (p instanceof CompoundStatement) {
				return (CompoundStatement) p;
			}
			if (!(p instanceof SwitchCase) && !(p instanceof SwitchCases)
					&& !(p instanceof SwitchDefaultCase)) {
				return null;
			}
		}
		return null;
	}

	private static LoopStatement nearestLoop(Element e) {
		for (Element p = e.getParent(); p != null; p = p.getParent()) {
			if (p instanceof LoopStatement) {
				return (LoopStatement) p;
			}
			if (p instanceof FunctionLike || p instanceof ExprClosure) {
				return null;
			}
		}
		return null;
	}

	/** The statements of the same function after which s may run. */
	public static List<WStatement> getPrevious(WStatement s) {
		List<WStatement> result = new ArrayList<>();
		Element root = s;
		while (root.getParent() != null && !(root.getParent() instanceof FunctionLike)
				&& !(root.getParent() instanceof ExprClosure)) {
			root = root.getParent();
		}
		collectPrevious(root, s, result);
		return result;
	}

	private static void collectPrevious(Element e, WStatement target, List<WStatement> result) {
		if (e instanceof WStatement && e != target && getNext((WStatement) e).contains(target)) {
			result.add((WStatement) e);
		}
		for (int i = 0; i < e.size(); i++) {
			collectPrevious(e.get(i), target, result);
		}
	}

	/** The position of s in the statement list that holds it, or -1 when no statement list holds it. */
	public static int getListIndex(WStatement s) {
		if (s.getParent() instanceof WStatements) {
			WStatements statements = (WStatements) s.getParent();
			for (int i = 0; i < statements.size(); i++) {
				if (statements.get(i) == s) {
					return i;
				}
			}
		}
		return -1;
	}

	/** Where control goes when the body of s is done: back to the head of a loop, else after s. */
	public static List<WStatement> getAfterBody(CompoundStatement s) {
		if (s instanceof LoopStatement) {
			List<WStatement> result = new ArrayList<>();
			result.add(s);
			return result;
		}
		return following(s);
	}
}
