package de.caltano.wurstscript.translation.imoptimizer;

import de.caltano.wurstscript.jassIm.Element;
import de.caltano.wurstscript.jassIm.ImExpr;
import de.caltano.wurstscript.jassIm.ImFunction;
import de.caltano.wurstscript.jassIm.ImMemberAccess;
import de.caltano.wurstscript.jassIm.ImProg;
import de.caltano.wurstscript.jassIm.ImSet;
import de.caltano.wurstscript.jassIm.ImTupleExpr;
import de.caltano.wurstscript.jassIm.ImTupleSelection;
import de.caltano.wurstscript.jassIm.ImVar;
import de.caltano.wurstscript.jassIm.ImVarAccess;
import de.caltano.wurstscript.jassIm.ImVarArrayAccess;
import de.caltano.wurstscript.jassIm.ImVarRead;
import de.caltano.wurstscript.jassIm.ImVarWrite;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The reads and writes of intermediate variables, found by walking the function that declares the variable
 * (locals and parameters) or the whole program with its global initialisations (globals and fields).
 */
public final class VariableUses {

	private VariableUses() {
	}

	/** All accesses of v (ImVarAccess, ImVarArrayAccess) that are not the target of an assignment. */
	public static Collection<ImVarRead> getVarReads(ImVar v) {
		List<ImVarRead> result = new ArrayList<>();
		walk(v, new Element.DefaultVisitor() {
			@Override
			public void visit(ImVarAccess a) {
				if (a.getVar() == v && !a.isUsedAsLValue()) {
					result.add(a);
				}
			}

			@Override
			public void visit(ImVarArrayAccess a) {
				super.visit(a);
				if (a.getVar() == v && !a.isUsedAsLValue()) {
					result.add(a);
				}
			}
		});
		return result;
	}

	/** All assignments whose target is v, an element of v, or a component of v. */
	public static Collection<ImVarWrite> getVarWrites(ImVar v) {
		List<ImVarWrite> result = new ArrayList<>();
		walk(v, new Element.DefaultVisitor() {
			@Override
			public void visit(ImSet s) {
				super.visit(s);
				if (writes(s.getLeft(), v)) {
					result.add(s);
				}
			}
		});
		return result;
	}

	private static boolean writes(ImExpr left, ImVar v) {
		if (left instanceof ImVarAccess) {
			return ((ImVarAccess) left).getVar() == v;
		} else if (left instanceof ImVarArrayAccess) {
			return ((ImVarArrayAccess) left).getVar() == v;
		} else if (left instanceof ImMemberAccess) {
			return ((ImMemberAccess) left).getVar() == v;
		} else if (left instanceof ImTupleSelection) {
			return writes(((ImTupleSelection) left).getTupleExpr(), v);
		} else if (left instanceof ImTupleExpr) {
			for (ImExpr e : ((ImTupleExpr) left).getExprs()) {
				if (writes(e, v)) {
					return true;
				}
			}
		}
		return false;
	}

	private static void walk(ImVar v, Element.DefaultVisitor visitor) {
		ImFunction f = v.getNearestFunc();
		if (f != null) {
			f.accept(visitor);
			return;
		}
		ImProg prog = v.attrProg();
		if (prog == null) {
			return;
		}
		prog.accept(visitor);
		for (List<ImSet> inits : prog.getGlobalInits().values()) {
			for (ImSet s : inits) {
				s.accept(visitor);
			}
		}
	}
}
