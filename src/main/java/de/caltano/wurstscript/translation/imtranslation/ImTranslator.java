package de.caltano.wurstscript.translation.imtranslation;

/**
 * Translates a source program into an intermediate program.
 */
public class ImTranslator {
}
