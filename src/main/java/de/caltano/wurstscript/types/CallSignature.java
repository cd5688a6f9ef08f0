package de.caltano.wurstscript.types;

/**
 * The receiver and argument types at a call site.
 */
public class CallSignature {
}
