package de.caltano.wurstscript.translation.imtojass;

/**
 * Translates an intermediate program into a Jass program.
 */
public class ImToJassTranslator {
}
