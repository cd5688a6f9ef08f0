package de.caltano.wurstscript.attributes;

import com.google.common.collect.ImmutableList;
import de.caltano.wurstscript.ast.HasReadVariables;
import de.caltano.wurstscript.ast.VarDef;

/**
 * Computes the global variables that an element reads or uses.
 */
public final class UsedGlobalVariables {

	public static ImmutableList<VarDef> getUsedGlobals(HasReadVariables e) {
		throw new UnsupportedOperationException("open");
	}

	public static ImmutableList<VarDef> getReadGlobals(HasReadVariables e) {
		throw new UnsupportedOperationException("open");
	}
}
