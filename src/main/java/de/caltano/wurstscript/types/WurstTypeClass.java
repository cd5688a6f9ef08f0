package de.caltano.wurstscript.types;

/**
 * The type of the instances of a class.
 */
public abstract class WurstTypeClass extends WurstType {
}
