package de.caltano.wurstscript.types;

/**
 * The type of the instances of an interface.
 */
public abstract class WurstTypeInterface extends WurstType {
}
