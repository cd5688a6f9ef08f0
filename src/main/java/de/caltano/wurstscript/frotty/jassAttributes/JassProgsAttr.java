package de.caltano.wurstscript.frotty.jassAttributes;

import de.caltano.wurstscript.jassAst.JassProgs;
import de.caltano.wurstscript.jassAst.JassFunction;
import de.caltano.wurstscript.jassAst.JassVar;
import de.caltano.wurstscript.jassAst.JassNative;
import de.caltano.wurstscript.jassAst.JassTypeDef;
import java.util.Map;

/**
 * Lookup tables over all Jass programs of a JassProgs.
 */
public final class JassProgsAttr {

	private JassProgsAttr() {
	}

	/** Registers the function f. */
	public static void addFunction(JassProgs progs, JassFunction f) {
		throw new UnsupportedOperationException("open");
	}

	/** Registers the global v. */
	public static void addGlobal(JassProgs progs, JassVar v) {
		throw new UnsupportedOperationException("open");
	}

	/** Registers the native n. */
	public static void addNative(JassProgs progs, JassNative n) {
		throw new UnsupportedOperationException("open");
	}

	/** Registers the type definition t. */
	public static void addTypeDef(JassProgs progs, JassTypeDef t) {
		throw new UnsupportedOperationException("open");
	}

	/** Maps each type name to the name of the type it extends. */
	public static Map<String, String> getExtendsMap(JassProgs progs) {
		throw new UnsupportedOperationException("open");
	}

	/** The function with the given name. */
	public static JassFunction getFunction(JassProgs progs, String name) {
		throw new UnsupportedOperationException("open");
	}

	/** The global with the given name. */
	public static JassVar getGlobal(JassProgs progs, String name) {
		throw new UnsupportedOperationException("open");
	}

	/** The native with the given name. */
	public static JassNative getNative(JassProgs progs, String name) {
		throw new UnsupportedOperationException("open");
	}

	/** The type definition with the given name. */
	public static JassTypeDef getTypeDef(JassProgs progs, String name) {
		throw new UnsupportedOperationException("open");
	}
}
