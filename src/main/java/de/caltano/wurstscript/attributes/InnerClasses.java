package de.caltano.wurstscript.attributes;

import de.caltano.wurstscript.ast.ClassDef;

/**
 * Tells whether a class is nested in another class.
 */
public final class InnerClasses {

	public static boolean isInnerClass(ClassDef c) {
		throw new UnsupportedOperationException("open");
	}
}
