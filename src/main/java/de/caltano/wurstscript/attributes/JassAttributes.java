package de.caltano.wurstscript.attributes;

import de.caltano.wurstscript.jassAst.Element;
import de.caltano.wurstscript.jassAst.JassFuncRef;
import de.caltano.wurstscript.jassAst.JassFunction;
import de.caltano.wurstscript.jassAst.JassInitializedVar;
import de.caltano.wurstscript.jassAst.JassProg;
import de.caltano.wurstscript.jassAst.JassProgs;
import de.caltano.wurstscript.jassAst.JassVar;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Attributes of the Jass tree.
 */
public final class JassAttributes {

	private JassAttributes() {
	}

	/**
	 * The function that r names, looked up among the functions of r's program, or of every program when
	 * that program is in a JassProgs; the first one in list order wins. Null when r names a native or no
	 * function (also when r is not inside a program).
	 */
	public static JassFunction attrFuncDef(JassFuncRef r) {
		JassProg prog = r.getProg();
		if (prog == null) {
			return null;
		}
		for (JassProg p : programsOf(prog)) {
			for (JassFunction f : p.getFunctions()) {
				if (f.getName().equals(r.getFuncName())) {
					return f;
				}
			}
		}
		return null;
	}

	/** The programs that see each other's declarations: prog's JassProgs, or prog alone. */
	public static List<JassProg> programsOf(JassProg prog) {
		if (prog.getParent() instanceof JassProgs) {
			return (JassProgs) prog.getParent();
		}
		return Collections.singletonList(prog);
	}

	/**
	 * The globals that the printer leaves out: those declared by a {@code .j} input, i.e. initialized
	 * globals with the isBj flag. They still count as declared for the validator.
	 */
	public static Set<JassVar> attrIgnoredVariables(JassProg prog) {
		Set<JassVar> result = Collections.newSetFromMap(new IdentityHashMap<>());
		for (JassVar v : prog.getGlobals()) {
			if (v instanceof JassInitializedVar && ((JassInitializedVar) v).getIsBj()) {
				result.add(v);
			}
		}
		return result;
	}

	/**
	 * The functions that the printer leaves out: compiletime natives, which exist only for the compiler.
	 * The validator treats them as absent from the script.
	 */
	public static Set<JassFunction> attrIgnoredFunctions(JassProg prog) {
		Set<JassFunction> result = Collections.newSetFromMap(new IdentityHashMap<>());
		for (JassFunction f : prog.getFunctions()) {
			if (f.getIsCompiletimeNative()) {
				result.add(f);
			}
		}
		return result;
	}

	/**
	 * Comments that the printer writes before elements of prog. The map starts empty and is filled by the
	 * program's producer; it lives until the program's attributes are cleared.
	 */
	public static Map<Element, String> attrComments(JassProg prog) {
		return new IdentityHashMap<>();
	}
}
