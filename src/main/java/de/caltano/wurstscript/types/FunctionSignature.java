package de.caltano.wurstscript.types;

/**
 * The parameter and return types of a callable function, after type arguments are bound.
 */
public class FunctionSignature {
}
