package de.caltano.wurstscript.attributes;

import de.caltano.immutablecollections.ImmutableList;
import de.caltano.wurstscript.ast.Element;
import de.caltano.wurstscript.ast.ExprClosure;
import de.caltano.wurstscript.ast.HasReadVariables;
import de.caltano.wurstscript.ast.NameDef;
import de.caltano.wurstscript.ast.NameRef;
import de.caltano.wurstscript.ast.StmtSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Computes the variables that an element reads: every name reference in it except the variable that an
 * assignment writes (the indexes and receiver of the written variable are read).
 */
public final class ReadVariables {

	private ReadVariables() {
	}

	public static ImmutableList<NameDef> calculate(HasReadVariables e) {
		List<NameDef> result = new ArrayList<>();
		collect(e, result);
		return ImmutableList.of(result.toArray(new NameDef[0]));
	}

	private static void collect(Element e, List<NameDef> result) {
		if (e instanceof NameRef && !isWritten((NameRef) e)) {
			NameDef def = ((NameRef) e).attrNameDef();
			if (def != null && !result.contains(def)) {
				result.add(def);
			}
		}
		if (e instanceof ExprClosure) {
			// a closure reads its captured variables when it runs, which is not here
			return;
		}
		for (int i = 0; i < e.size(); i++) {
			collect(e.get(i), result);
		}
	}

	/** True for the variable on the left of an assignment. */
	static boolean isWritten(NameRef r) {
		return r.getParent() instanceof StmtSet && ((StmtSet) r.getParent()).getUpdatedExpr() == r;
	}
}
