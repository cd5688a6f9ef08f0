package de.caltano.wurstscript.frotty.jassValidator;

import de.caltano.wurstscript.jassAst.Element;
import de.caltano.wurstscript.jassAst.JassProg;
import java.util.Map;

/**
 * Line numbers of Jass elements in the printed program.
 */
public final class LineMapAttr {

	private LineMapAttr() {
	}

	/** Maps each element of prog to its line. */
	public static Map<Element, Integer> get(JassProg prog) {
		throw new UnsupportedOperationException("open");
	}

	/** The line of e. */
	public static int getLine(Element e) {
		throw new UnsupportedOperationException("open");
	}

	/** The program containing e. */
	public static JassProg getProg(Element e) {
		throw new UnsupportedOperationException("open");
	}
}
