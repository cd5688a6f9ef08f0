package de.caltano.wurstscript.translation.imoptimizer;

import de.caltano.wurstscript.jassIm.ImVar;
import de.caltano.wurstscript.jassIm.ImVarRead;
import de.caltano.wurstscript.jassIm.ImVarWrite;
import java.util.Collection;

/**
 * The reads and writes of intermediate variables.
 */
public final class VariableUses {

	private VariableUses() {
	}

	/** All reads of v. */
	public static Collection<ImVarRead> getVarReads(ImVar v) {
		throw new UnsupportedOperationException("open");
	}

	/** All writes of v. */
	public static Collection<ImVarWrite> getVarWrites(ImVar v) {
		throw new UnsupportedOperationException("open");
	}
}
