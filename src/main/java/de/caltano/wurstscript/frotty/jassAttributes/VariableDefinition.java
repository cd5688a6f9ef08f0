package de.caltano.wurstscript.frotty.jassAttributes;

import de.caltano.wurstscript.jassAst.Element;
import de.caltano.wurstscript.jassAst.JassFunction;
import de.caltano.wurstscript.jassAst.JassStatement;
import de.caltano.wurstscript.jassAst.JassStatements;
import de.caltano.wurstscript.jassAst.JassStmtIf;
import de.caltano.wurstscript.jassAst.JassStmtLoop;
import de.caltano.wurstscript.jassAst.JassStmtSet;
import de.caltano.wurstscript.jassAst.JassStmtSetArray;

/**
 * The statement defining the variable that a Jass set statement assigns: the first set statement of the
 * enclosing function, in text order, that assigns the same variable (s itself when it is the first). A set
 * outside a function is its own definition.
 */
public final class VariableDefinition {

	private VariableDefinition() {
	}

	/** The defining statement for s. */
	public static JassStmtSet get(JassStmtSet s) {
		JassFunction f = enclosingFunction(s);
		JassStmtSet first = f == null ? null : firstSet(f.getBody(), JassStmtSet.class, s.getLeft());
		return first == null ? s : first;
	}

	/** The defining statement for s. */
	public static JassStmtSetArray get(JassStmtSetArray s) {
		JassFunction f = enclosingFunction(s);
		JassStmtSetArray first = f == null ? null : firstSet(f.getBody(), JassStmtSetArray.class, s.getLeft());
		return first == null ? s : first;
	}

	private static JassFunction enclosingFunction(Element e) {
		for (Element a = e; a != null; a = a.getParent()) {
			if (a instanceof JassFunction) {
				return (JassFunction) a;
			}
		}
		return null;
	}

	private static <T extends JassStatement> T firstSet(JassStatements stmts, Class<T> kind, String name) {
		for (JassStatement s : stmts) {
			if (kind.isInstance(s)) {
				String left = s instanceof JassStmtSet ? ((JassStmtSet) s).getLeft() : ((JassStmtSetArray) s).getLeft();
				if (left.equals(name)) {
					return kind.cast(s);
				}
			}
			T found = null;
			if (s instanceof JassStmtIf) {
				found = firstSet(((JassStmtIf) s).getThenBlock(), kind, name);
				if (found == null) {
					found = firstSet(((JassStmtIf) s).getElseBlock(), kind, name);
				}
			} else if (s instanceof JassStmtLoop) {
				found = firstSet(((JassStmtLoop) s).getBody(), kind, name);
			}
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
