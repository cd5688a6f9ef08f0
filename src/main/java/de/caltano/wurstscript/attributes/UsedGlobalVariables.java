/*
 * Walks the whole subtree depth first and collects each global variable, other than class members,
 * that a name reference resolves to. The two entry points differ only in whether the left side of
 * an assignment counts, which ReadVariables.isWritten decides.
 */
package de.caltano.wurstscript.attributes;

import com.google.common.collect.ImmutableList;

import de.caltano.wurstscript.ast.Element;
import de.caltano.wurstscript.ast.GlobalVarDef;
import de.caltano.wurstscript.ast.HasReadVariables;
import de.caltano.wurstscript.ast.NameDef;
import de.caltano.wurstscript.ast.NameRef;
import de.caltano.wurstscript.ast.VarDef;

import java.util.ArrayList;
import java.util.List;

/**
 * Computes the global variables that an element uses (reads or writes) or reads.
 */
public final class UsedGlobalVariables {

	private UsedGlobalVariables() {
	}

	public static ImmutableList<VarDef> getUsedGlobals(HasReadVariables e) {
		List<VarDef> result = new ArrayList<>();
		collect(e, result, false);
		return ImmutableList.copyOf(result);
	}

	public static ImmutableList<VarDef> getReadGlobals(HasReadVariables e) {
		List<VarDef> result = new ArrayList<>();
		collect(e, result, true);
		return ImmutableList.copyOf(result);
	}

	private static void collect(Element e, List<VarDef> result, boolean onlyRead) {
		if (e instanceof NameRef && !(onlyRead && ReadVariables.isWritten((NameRef) e))) {
			NameDef def = ((NameRef) e).attrNameDef();
			// Unlike ReadVariables, this walk also descends into closures. References that resolve
			// to null or to a local fail the instanceof check. The contains test keeps each
			// variable once, in first-seen order.
			if (def instanceof GlobalVarDef && !AttrIsClassMember.calculate(def) && !result.contains(def)) {
				result.add((VarDef) def);
			}
		}
		for (int i = 0; i < e.size(); i++) {
			collect(e.get(i), result, onlyRead);
		}
	}
}
