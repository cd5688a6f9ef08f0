package de.caltano.wurstscript.translation.imtranslation.purity;

/**
 * How far an intermediate expression or statement is free of side effects. The levels are the constants of
 * {@link PurityLevels}, ordered from purest to least pure.
 */
public interface PurityLevel {

	/** Whether this level is at most as pure as other (this one may do everything other may do). */
	boolean isWeakerOrEqual(PurityLevel other);
}
