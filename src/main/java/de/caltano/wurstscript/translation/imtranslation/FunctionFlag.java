package de.caltano.wurstscript.translation.imtranslation;

/**
 * A property of an intermediate function (ImFunction.getFlags, ImFunction.hasFlag).
 */
public enum FunctionFlag {
	/** The function is a native of the game. */
	IS_NATIVE,
	/** The function belongs to the game's standard Jass library. */
	IS_BJ,
	/** The function runs at compile time. */
	IS_COMPILETIME,
	/** The function is defined outside the program. */
	IS_EXTERN
}
