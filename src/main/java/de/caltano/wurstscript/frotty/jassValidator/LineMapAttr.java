package de.caltano.wurstscript.frotty.jassValidator;

import de.caltano.wurstscript.jassAst.Element;
import de.caltano.wurstscript.jassAst.JassProg;
import de.caltano.wurstscript.jassprinter.JassPrinter;
import java.util.IdentityHashMap;
import java.util.Map;

/**
 * Line numbers of Jass elements in the printed program (1-based, as JassPrinter prints it with spaces).
 */
public final class LineMapAttr {

	private LineMapAttr() {
	}

	/**
	 * Maps prog to line 1 and each printed type definition, native, global, function, local and statement
	 * of prog to the line on which it starts.
	 */
	public static Map<Element, Integer> get(JassProg prog) {
		Map<Element, Integer> lines = new IdentityHashMap<>();
		lines.put(prog, 1);
		JassPrinter.recordLines(prog, lines);
		return lines;
	}

	/**
	 * The line of e: that of e or of its nearest ancestor that has one in its program's line map
	 * (an expression has the line of its statement). 0 when e is not inside a program.
	 */
	public static int getLine(Element e) {
		JassProg prog = e.getProg();
		if (prog == null) {
			return 0;
		}
		Map<Element, Integer> lines = prog.attrLineMap();
		for (Element a = e; a != null; a = a.getParent()) {
			Integer line = lines.get(a);
			if (line != null) {
				return line;
			}
		}
		return 0;
	}

	/** The program containing e (e itself when it is one), or null when e is in none. */
	public static JassProg getProg(Element e) {
		for (Element a = e; a != null; a = a.getParent()) {
			if (a instanceof JassProg) {
				return (JassProg) a;
			}
		}
		return null;
	}
}
