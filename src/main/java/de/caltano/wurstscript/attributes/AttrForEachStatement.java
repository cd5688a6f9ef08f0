package de.caltano.wurstscript.attributes;

import de.caltano.wurstscript.ast.StmtForEach;
import de.caltano.wurstscript.ast.StmtForIn;
import de.caltano.wurstscript.attributes.names.FuncLink;
import de.caltano.wurstscript.types.WurstType;
import java.util.Optional;

/**
 * Resolves the iteration functions and the element type of for-each loops.
 */
public final class AttrForEachStatement {

	public static Optional<FuncLink> calcIterator(StmtForIn s) {
		throw new UnsupportedOperationException("open");
	}

	public static WurstType calcItrType(StmtForEach s) {
		throw new UnsupportedOperationException("open");
	}

	public static Optional<FuncLink> calcHasNext(StmtForEach s) {
		throw new UnsupportedOperationException("open");
	}

	public static Optional<FuncLink> calcGetNext(StmtForEach s) {
		throw new UnsupportedOperationException("open");
	}

	public static Optional<FuncLink> calcClose(StmtForEach s) {
		throw new UnsupportedOperationException("open");
	}
}
