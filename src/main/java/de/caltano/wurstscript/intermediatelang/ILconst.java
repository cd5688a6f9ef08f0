package de.caltano.wurstscript.intermediatelang;

/**
 * A constant value of the intermediate language, as computed by the interpreter and constant folding.
 */
public interface ILconst {
}
