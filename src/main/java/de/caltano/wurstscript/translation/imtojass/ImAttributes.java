package de.caltano.wurstscript.translation.imtojass;

import de.caltano.wurstscript.jassIm.Element;
import de.caltano.wurstscript.jassIm.ImClass;
import de.caltano.wurstscript.jassIm.ImFunction;
import de.caltano.wurstscript.jassIm.ImMethod;
import de.caltano.wurstscript.jassIm.ImProg;
import de.caltano.wurstscript.jassIm.ImType;
import de.caltano.wurstscript.jassIm.ImVar;
import de.caltano.wurstscript.translation.imtranslation.FunctionFlag;

/**
 * Attributes of intermediate tree nodes.
 */
public final class ImAttributes {

	private ImAttributes() {
	}

	/** The class that m belongs to. */
	public static ImClass attrClass(ImMethod m) {
		throw new UnsupportedOperationException("open");
	}

	/** The function containing e. */
	public static ImFunction getNearestFunc(Element e) {
		throw new UnsupportedOperationException("open");
	}

	/** The program containing e. */
	public static ImProg getProg(Element e) {
		throw new UnsupportedOperationException("open");
	}

	/** The source element that e was translated from. */
	public static de.caltano.wurstscript.ast.Element getTrace(Element e) {
		throw new UnsupportedOperationException("open");
	}

	/** Whether f carries flag. */
	public static boolean hasFlag(ImFunction f, FunctionFlag flag) {
		throw new UnsupportedOperationException("open");
	}

	/** Whether f belongs to the game's standard Jass library. */
	public static boolean isBj(ImFunction f) {
		throw new UnsupportedOperationException("open");
	}

	/** Whether f is run at compile time. */
	public static boolean isCompiletime(ImFunction f) {
		throw new UnsupportedOperationException("open");
	}

	/** Whether f is defined outside the program. */
	public static boolean isExtern(ImFunction f) {
		throw new UnsupportedOperationException("open");
	}

	/** Whether v is a global variable. */
	public static boolean isGlobal(ImVar v) {
		throw new UnsupportedOperationException("open");
	}

	/** Whether f is a native. */
	public static boolean isNative(ImFunction f) {
		throw new UnsupportedOperationException("open");
	}

	/** The Jass name of type t. */
	public static String translateType(ImType t) {
		throw new UnsupportedOperationException("open");
	}
}
