package de.caltano.wurstscript.intermediatelang;

/**
 * A constant value of the intermediate language, as computed by the interpreter and constant folding.
 * The kinds: ILconstInt, ILconstReal, ILconstString, ILconstBool, ILconstNull, ILconstTuple,
 * ILconstObject, ILconstFuncRef and ILconstArray (the contents of an array variable).
 */
public interface ILconst {

	/**
	 * Whether this value equals other in the sense of the language's == : numbers by value (an integer
	 * widened to real against a real), strings by content, objects by identity (an object also equals
	 * its id seen as integer, and null equals the integer 0), tuples component by component.
	 */
	boolean isEqualTo(ILconst other);
}
