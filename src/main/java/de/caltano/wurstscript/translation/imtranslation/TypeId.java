package de.caltano.wurstscript.translation.imtranslation;

import de.caltano.wurstscript.jassIm.ImClass;

/**
 * Type ids of intermediate classes.
 */
public final class TypeId {

	private TypeId() {
	}

	/** The type id of c. */
	public static int get(ImClass c) {
		throw new UnsupportedOperationException("open");
	}

	/** Whether c is a subclass of other. */
	public static boolean isSubclass(ImClass c, ImClass other) {
		throw new UnsupportedOperationException("open");
	}
}
