package de.caltano.wurstscript.translation.imtranslation;

import de.caltano.wurstscript.jassIm.Element;
import de.caltano.wurstscript.jassIm.ImFunction;
import de.caltano.wurstscript.jassIm.ImMemberAccess;
import de.caltano.wurstscript.jassIm.ImVar;
import de.caltano.wurstscript.jassIm.ImVarAccess;
import de.caltano.wurstscript.jassIm.ImVarArrayAccess;
import de.caltano.wurstscript.jassIm.ImVarargLoop;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The variables that an intermediate function uses.
 */
public final class UsedVariables {

	private UsedVariables() {
	}

	/** The variables (globals, locals, parameters, fields) that the body of f reads or writes. */
	public static Set<ImVar> calculate(ImFunction f) {
		Set<ImVar> result = new LinkedHashSet<>();
		f.getBody().accept(new Element.DefaultVisitor() {
			@Override
			public void visit(ImVarAccess e) {
				result.add(e.getVar());
			}

			@Override
			public void visit(ImVarArrayAccess e) {
				super.visit(e);
				result.add(e.getVar());
			}

			@Override
			public void visit(ImMemberAccess e) {
				super.visit(e);
				result.add(e.getVar());
			}

			@Override
			public void visit(ImVarargLoop e) {
				super.visit(e);
				result.add(e.getLoopVar());
			}
		});
		return result;
	}

	/**
	 * The variables whose value the body of f reads: every access that is not the target of an assignment
	 * (an assigned array element or field still reads nothing but its index and receiver expressions).
	 */
	public static Set<ImVar> calculateReadVars(ImFunction f) {
		Set<ImVar> result = new LinkedHashSet<>();
		f.getBody().accept(new Element.DefaultVisitor() {
			@Override
			public void visit(ImVarAccess e) {
				if (!e.isUsedAsLValue()) {
					result.add(e.getVar());
				}
			}

			@Override
			public void visit(ImVarArrayAccess e) {
				super.visit(e);
				if (!e.isUsedAsLValue()) {
					result.add(e.getVar());
				}
			}

			@Override
			public void visit(ImMemberAccess e) {
				super.visit(e);
				if (!e.isUsedAsLValue()) {
					result.add(e.getVar());
				}
			}
		});
		return result;
	}
}
