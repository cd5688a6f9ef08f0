package de.caltano.wurstscript.intermediatelang.interpreter;

import de.caltano.wurstscript.intermediatelang.ILconst;

/**
 * Non-local control flow of interpreted statements: a return (carrying its value, null for none) or an
 * exitwhen whose condition held. Carries no Java stack trace.
 */
final class ControlSignal extends RuntimeException {

	static final ControlSignal EXIT = new ControlSignal(null);

	final ILconst returnValue;

	private ControlSignal(ILconst returnValue) {
		super(null, null, false, false);
		this.returnValue = returnValue;
	}

	static ControlSignal ret(ILconst value) {
		return new ControlSignal(value);
	}

	boolean isExit() {
		return this == EXIT;
	}
}
