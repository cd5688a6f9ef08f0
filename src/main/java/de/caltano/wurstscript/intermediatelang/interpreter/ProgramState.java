package de.caltano.wurstscript.intermediatelang.interpreter;

/**
 * The global state of an interpreted program.
 */
public class ProgramState {
}
