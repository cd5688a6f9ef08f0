package de.caltano.wurstscript.attributes;

import de.caltano.immutablecollections.ImmutableList;
import de.caltano.wurstscript.ast.HasReadVariables;
import de.caltano.wurstscript.ast.NameDef;

/**
 * Computes the variables that an element reads.
 */
public final class ReadVariables {

	public static ImmutableList<NameDef> calculate(HasReadVariables e) {
		throw new UnsupportedOperationException("open");
	}
}
