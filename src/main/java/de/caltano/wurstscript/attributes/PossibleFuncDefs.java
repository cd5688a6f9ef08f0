package de.caltano.wurstscript.attributes;

import com.google.common.collect.ImmutableCollection;
import de.caltano.wurstscript.ast.FuncRef;
import de.caltano.wurstscript.attributes.names.FuncLink;

/**
 * Finds the functions that a function reference may refer to.
 */
public final class PossibleFuncDefs {

	public static ImmutableCollection<FuncLink> calculate(FuncRef r) {
		throw new UnsupportedOperationException("open");
	}
}
