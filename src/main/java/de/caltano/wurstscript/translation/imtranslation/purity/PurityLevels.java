/*
 * Sorts intermediate elements into three ordered purity levels and finds an element's level by
 * walking its tree. calculate takes the element's own level from ownLevel and combines it with the
 * level of each child, keeping the least pure one through max. It stops early once side effects
 * are found, and it does not look inside compile-time expressions. Levels are compared by their
 * rank.
 */
package de.caltano.wurstscript.translation.imtranslation.purity;

import de.caltano.wurstscript.jassIm.Element;
import de.caltano.wurstscript.jassIm.ImCompiletimeExpr;
import de.caltano.wurstscript.jassIm.ImConst;
import de.caltano.wurstscript.jassIm.ImExitwhen;
import de.caltano.wurstscript.jassIm.ImFunctionCall;
import de.caltano.wurstscript.jassIm.ImGetStackTrace;
import de.caltano.wurstscript.jassIm.ImMemberAccess;
import de.caltano.wurstscript.jassIm.ImMethodCall;
import de.caltano.wurstscript.jassIm.ImAlloc;
import de.caltano.wurstscript.jassIm.ImDealloc;
import de.caltano.wurstscript.jassIm.ImReturn;
import de.caltano.wurstscript.jassIm.ImSet;
import de.caltano.wurstscript.jassIm.ImTypeVarDispatch;
import de.caltano.wurstscript.jassIm.ImVar;
import de.caltano.wurstscript.jassIm.ImVarAccess;
import de.caltano.wurstscript.jassIm.ImVarArrayAccess;
import de.caltano.wurstscript.jassIm.ImVarargLoop;
import de.caltano.wurstscript.jassIm.ImTypeIdOfClass;
import de.caltano.wurstscript.jassIm.ImLoop;

/**
 * The purity of intermediate expressions and statements.
 */
public final class PurityLevels {

	/** Computes nothing but a value from constants and local variables. */
	public static final PurityLevel PURE = new Level(0, "pure");
	/** Also reads global state: globals, object fields, arrays. */
	public static final PurityLevel READS_GLOBALS = new Level(1, "reads globals");
	/** May change state, call functions or leave the normal control flow. */
	public static final PurityLevel HAS_SIDE_EFFECTS = new Level(2, "has side effects");

	private PurityLevels() {
	}

	/**
	 * A higher rank means less pure. isWeakerOrEqual casts other to Level, so only the constants
	 * of this class may be passed to it.
	 */
	private static final class Level implements PurityLevel {
		private final int rank;
		private final String name;

		Level(int rank, String name) {
			this.rank = rank;
			this.name = name;
		}

		@Override
		public boolean isWeakerOrEqual(PurityLevel other) {
			// For example, HAS_SIDE_EFFECTS (rank 2) against READS_GLOBALS (rank 1) gives 2 >= 1,
			// which is true.
			return rank >= ((Level) other).rank;
		}

		@Override
		public String toString() {
			return name;
		}
	}

	/**
	 * Returns the less pure of a and b. When both have the same rank, it returns a.
	 */
	private static PurityLevel max(PurityLevel a, PurityLevel b) {
		return a.isWeakerOrEqual(b) ? a : b;
	}

	/** The purity level of e: the least pure level of e itself and all its parts. */
	public static PurityLevel calculate(Element e) {
		PurityLevel own = ownLevel(e);
		// Nothing is less pure than side effects, so the children need no visit. A compile-time
		// expression keeps its own PURE level, so calls inside it never raise that level.
		if (own == HAS_SIDE_EFFECTS || e instanceof ImCompiletimeExpr) {
			return own;
		}
		PurityLevel result = own;
		for (int i = 0; i < e.size(); i++) {
			result = max(result, calculate(e.get(i)));
			// Comparing by identity works because every level is one of the three shared
			// constants.
			if (result == HAS_SIDE_EFFECTS) {
				break;
			}
		}
		return result;
	}

	private static PurityLevel ownLevel(Element e) {
		if (e instanceof ImFunctionCall || e instanceof ImMethodCall || e instanceof ImTypeVarDispatch
				|| e instanceof ImSet || e instanceof ImAlloc || e instanceof ImDealloc || e instanceof ImReturn
				|| e instanceof ImExitwhen || e instanceof ImLoop || e instanceof ImVarargLoop) {
			return HAS_SIDE_EFFECTS;
		}
		if (e instanceof ImCompiletimeExpr) {
			// replaced by a constant before any back end runs
			return PURE;
		}
		if (e instanceof ImVarAccess) {
			// A variable that has an enclosing function is a local or a parameter. Any other
			// variable is global.
			return isLocal(((ImVarAccess) e).getVar()) ? PURE : READS_GLOBALS;
		}
		if (e instanceof ImVarArrayAccess || e instanceof ImMemberAccess) {
			return READS_GLOBALS;
		}
		if (e instanceof ImConst || e instanceof ImGetStackTrace || e instanceof ImTypeIdOfClass) {
			return PURE;
		}
		return PURE;
	}

	private static boolean isLocal(ImVar v) {
		return v.getNearestFunc() != null;
	}
}
