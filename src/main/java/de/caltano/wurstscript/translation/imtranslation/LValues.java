package de.caltano.wurstscript.translation.imtranslation;

import de.caltano.wurstscript.jassIm.Element;
import de.caltano.wurstscript.jassIm.ImExprs;
import de.caltano.wurstscript.jassIm.ImLExpr;
import de.caltano.wurstscript.jassIm.ImSet;
import de.caltano.wurstscript.jassIm.ImTupleExpr;
import de.caltano.wurstscript.jassIm.ImTupleSelection;

/**
 * Assignment targets among intermediate expressions.
 */
public final class LValues {

	private LValues() {
	}

	/**
	 * Whether e is assigned to: it is the left side of an ImSet, or a component of a tuple expression or the
	 * tuple of a tuple selection that is itself assigned to.
	 */
	public static boolean isUsedAsLValue(ImLExpr e) {
		Element parent = e.getParent();
		if (parent instanceof ImSet) {
			return ((ImSet) parent).getLeft() == e;
		}
		if (parent instanceof ImTupleSelection) {
			return isUsedAsLValue((ImTupleSelection) parent);
		}
		if (parent instanceof ImExprs && parent.getParent() instanceof ImTupleExpr) {
			return isUsedAsLValue((ImTupleExpr) parent.getParent());
		}
		return false;
	}
}
