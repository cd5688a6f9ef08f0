package de.caltano.wurstscript.types;

/**
 * The type of a source-language expression or declaration.
 */
public abstract class WurstType {
}
