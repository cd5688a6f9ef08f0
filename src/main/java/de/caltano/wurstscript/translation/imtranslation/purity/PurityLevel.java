package de.caltano.wurstscript.translation.imtranslation.purity;

/**
 * How far an intermediate expression or statement is free of side effects.
 */
public interface PurityLevel {
}
