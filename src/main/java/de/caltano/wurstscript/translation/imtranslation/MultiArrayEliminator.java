/*
 * Runs in two sweeps over the program. First, every global and every function local whose type is
 * a multi-dimensional array gets the plain array type of its entries, and its dimension sizes are
 * recorded. Then every array access to a recorded variable that has several indexes gets one
 * combined index. The sweeps must run in this order, because the second looks up the sizes that
 * the first recorded.
 */
package de.caltano.wurstscript.translation.imtranslation;

import de.caltano.wurstscript.WurstOperator;
import de.caltano.wurstscript.jassIm.ImArrayTypeMulti;
import de.caltano.wurstscript.jassIm.ImExpr;
import de.caltano.wurstscript.jassIm.ImFunction;
import de.caltano.wurstscript.jassIm.ImVar;
import de.caltano.wurstscript.jassIm.ImVarArrayAccess;
import de.caltano.wurstscript.jassIm.JassIm;
import de.caltano.wurstscript.translation.imtranslation.JassLowering.LoweringException;

import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Jass pass 6: an array with several dimensions (sizes s0, s1, ..., sn) becomes a one-dimensional array;
 * the entry [i0][i1]...[in] is stored at ((i0 * s1 + i1) * s2 + ...) * sn + in. Sized one-dimensional
 * arrays become plain arrays.
 */
final class MultiArrayEliminator {

	private final JassLowering l;
	/**
	 * Dimension sizes for each rewritten variable, keyed by identity; a variable absent here was
	 * never multi-dimensional, and its accesses are left alone.
	 */
	private final Map<ImVar, List<Integer>> sizes = new IdentityHashMap<>();

	MultiArrayEliminator(JassLowering l) {
		this.l = l;
	}

	void run() {
		for (ImVar g : l.prog.getGlobals()) {
			flattenType(g);
		}
		for (ImFunction f : l.prog.getFunctions()) {
			for (ImVar v : f.getLocals()) {
				flattenType(v);
			}
		}
		for (ImFunction f : l.prog.getFunctions()) {
			for (ImVarArrayAccess a : JassLowering.collect(f.getBody(), ImVarArrayAccess.class)) {
				List<Integer> s = sizes.get(a.getVar());
				if (s == null || a.getIndexes().size() <= 1) {
					continue;
				}
				if (a.getIndexes().size() != s.size()) {
					throw new LoweringException(a.getTrace(), "array " + a.getVar().getName() + " has " + s.size()
							+ " dimensions, but is used with " + a.getIndexes().size() + " indexes");
				}
				List<ImExpr> indexes = JassLowering.takeAll(a.getIndexes());
				ImExpr index = indexes.get(0);
				// Folds the indexes Horner-style, and s.get(0) is never read. For sizes [2,3,4]
				// and indexes [a,b,c] the loop builds (a*3+b)*4+c, so [1][2][3] lands at 23, the
				// last of the 24 entries.
				for (int i = 1; i < indexes.size(); i++) {
					ImExpr scaled = JassIm.ImOperatorCall(WurstOperator.MULT, JassIm.ImExprs(index, JassIm.ImIntVal(s.get(i))));
					index = JassIm.ImOperatorCall(WurstOperator.PLUS, JassIm.ImExprs(scaled, indexes.get(i)));
				}
				a.getIndexes().add(index);
			}
		}
	}

	private void flattenType(ImVar v) {
		if (v.getType() instanceof ImArrayTypeMulti) {
			ImArrayTypeMulti t = (ImArrayTypeMulti) v.getType();
			sizes.put(v, t.getArraySize());
			v.setType(JassIm.ImArrayType(t.getEntryType()));
		}
	}
}
