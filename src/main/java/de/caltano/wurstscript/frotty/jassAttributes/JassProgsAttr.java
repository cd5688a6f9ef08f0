package de.caltano.wurstscript.frotty.jassAttributes;

import de.caltano.wurstscript.jassAst.JassProg;
import de.caltano.wurstscript.jassAst.JassProgs;
import de.caltano.wurstscript.jassAst.JassFunction;
import de.caltano.wurstscript.jassAst.JassVar;
import de.caltano.wurstscript.jassAst.JassNative;
import de.caltano.wurstscript.jassAst.JassTypeDef;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * Lookup tables over all Jass programs of a JassProgs. The add methods append to the LAST program of the
 * list (the one being generated; earlier ones hold the declarations of the {@code .j} inputs) and throw
 * IllegalStateException on an empty list. The get methods search the programs in list order and return the
 * first declaration of the name, or null.
 */
public final class JassProgsAttr {

	private JassProgsAttr() {
	}

	private static JassProg last(JassProgs progs) {
		if (progs.isEmpty()) {
			throw new IllegalStateException("no program to add to");
		}
		return progs.get(progs.size() - 1);
	}

	/** Registers the function f. */
	public static void addFunction(JassProgs progs, JassFunction f) {
		last(progs).getFunctions().add(f);
	}

	/** Registers the global v. */
	public static void addGlobal(JassProgs progs, JassVar v) {
		last(progs).getGlobals().add(v);
	}

	/** Registers the native n. */
	public static void addNative(JassProgs progs, JassNative n) {
		last(progs).getNatives().add(n);
	}

	/** Registers the type definition t. */
	public static void addTypeDef(JassProgs progs, JassTypeDef t) {
		last(progs).getDefs().add(t);
		progs.clearAttributesLocal();
	}

	/** Maps each type name to the name of the type it extends. */
	public static Map<String, String> getExtendsMap(JassProgs progs) {
		Map<String, String> result = new LinkedHashMap<>();
		for (JassProg p : progs) {
			for (JassTypeDef t : p.getDefs()) {
				result.putIfAbsent(t.getName(), t.getExt());
			}
		}
		return result;
	}

	/** The function with the given name. */
	public static JassFunction getFunction(JassProgs progs, String name) {
		return byName(progs, JassProg::getFunctions, JassFunction::getName, name);
	}

	/** The global with the given name. */
	public static JassVar getGlobal(JassProgs progs, String name) {
		return byName(progs, JassProg::getGlobals, JassVar::getName, name);
	}

	/** The native with the given name. */
	public static JassNative getNative(JassProgs progs, String name) {
		return byName(progs, JassProg::getNatives, JassNative::getName, name);
	}

	/** The type definition with the given name. */
	public static JassTypeDef getTypeDef(JassProgs progs, String name) {
		return byName(progs, JassProg::getDefs, JassTypeDef::getName, name);
	}

	/** The first element of the part of each program (in order) whose name is name; null when none. */
	static <T> T byName(List<JassProg> progs, Function<JassProg, ? extends List<? extends T>> part,
			Function<? super T, String> nameOf, String name) {
		for (JassProg p : progs) {
			T x = byName(part.apply(p), nameOf, name);
			if (x != null) {
				return x;
			}
		}
		return null;
	}

	/** The first element of xs whose name is name; null when none. */
	static <T> T byName(List<? extends T> xs, Function<? super T, String> nameOf, String name) {
		for (T x : xs) {
			if (nameOf.apply(x).equals(name)) {
				return x;
			}
		}
		return null;
	}
}
