package de.caltano.wurstscript.intermediatelang;

/**
 * A storage location that the interpreter can read and write.
 */
public interface ILaddress {

	ILconst get();

	void set(ILconst value);
}
