package de.caltano.wurstscript.intermediatelang.interpreter;

/**
 * The local variables of one interpreted function call.
 */
public class LocalState {
}
