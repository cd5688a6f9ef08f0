package de.caltano.wurstscript.translation.imtranslation;

import de.caltano.wurstscript.jassIm.ImClass;
import de.caltano.wurstscript.jassIm.ImClassType;
import de.caltano.wurstscript.jassIm.ImProg;

import java.util.HashSet;
import java.util.Set;

/**
 * Type ids of intermediate classes.
 */
public final class TypeId {

	private TypeId() {
	}

	/**
	 * The type id of c: its position in the class list of its program, counted from 1, so distinct positive
	 * integers per class of one program.
	 */
	public static int get(ImClass c) {
		ImProg prog = c.attrProg();
		if (prog == null) {
			throw new IllegalStateException("Class " + c.getName() + " is not part of a program.");
		}
		int i = prog.getClasses().indexOf(c);
		if (i < 0) {
			throw new IllegalStateException("Class " + c.getName() + " is not in the class list of its program.");
		}
		return i + 1;
	}

	/** Whether c is other or a direct or indirect subclass of other. */
	public static boolean isSubclass(ImClass c, ImClass other) {
		return isSubclass(c, other, new HashSet<>());
	}

	private static boolean isSubclass(ImClass c, ImClass other, Set<ImClass> visited) {
		if (c == other) {
			return true;
		}
		if (!visited.add(c)) {
			return false;
		}
		for (ImClassType sc : c.getSuperClasses()) {
			if (isSubclass(sc.getClassDef(), other, visited)) {
				return true;
			}
		}
		return false;
	}
}
