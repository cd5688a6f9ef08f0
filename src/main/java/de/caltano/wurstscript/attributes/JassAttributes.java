package de.caltano.wurstscript.attributes;

import de.caltano.wurstscript.jassAst.Element;
import de.caltano.wurstscript.jassAst.JassFuncRef;
import de.caltano.wurstscript.jassAst.JassFunction;
import de.caltano.wurstscript.jassAst.JassProg;
import de.caltano.wurstscript.jassAst.JassVar;
import java.util.Map;
import java.util.Set;

/**
 * Attributes of the Jass tree.
 */
public final class JassAttributes {

	public static JassFunction attrFuncDef(JassFuncRef r) {
		throw new UnsupportedOperationException("open");
	}

	public static Set<JassVar> attrIgnoredVariables(JassProg prog) {
		throw new UnsupportedOperationException("open");
	}

	public static Set<JassFunction> attrIgnoredFunctions(JassProg prog) {
		throw new UnsupportedOperationException("open");
	}

	public static Map<Element, String> attrComments(JassProg prog) {
		throw new UnsupportedOperationException("open");
	}
}
