package de.caltano.wurstscript.attributes;

import de.caltano.wurstscript.ast.ClassDef;
import de.caltano.wurstscript.ast.StructureDef;

/**
 * Tells whether a class is nested in another class (or module).
 */
public final class InnerClasses {

	private InnerClasses() {
	}

	public static boolean isInnerClass(ClassDef c) {
		return c.getParent() != null && c.getParent().getParent() instanceof StructureDef;
	}
}
