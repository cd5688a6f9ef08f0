package de.caltano.wurstscript.translation.imtranslation;

import de.caltano.wurstscript.jassIm.ImClass;
import de.caltano.wurstscript.jassIm.ImClassType;
import de.caltano.wurstscript.jassIm.ImProg;

import java.util.ArrayList;
import java.util.List;

/**
 * The direct subclasses of intermediate classes.
 */
public final class Subclasses {

	private Subclasses() {
	}

	/** The classes of c's program that name c among their direct superclasses, in program order. */
	public static List<ImClass> get(ImClass c) {
		List<ImClass> result = new ArrayList<>();
		ImProg prog = c.attrProg();
		if (prog == null) {
			return result;
		}
		for (ImClass other : prog.getClasses()) {
			for (ImClassType sc : other.getSuperClasses()) {
				if (sc.getClassDef() == c) {
					result.add(other);
					break;
				}
			}
		}
		return result;
	}
}
