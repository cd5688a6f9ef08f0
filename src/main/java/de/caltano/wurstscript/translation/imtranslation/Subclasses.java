package de.caltano.wurstscript.translation.imtranslation;

import de.caltano.wurstscript.jassIm.ImClass;
import java.util.List;

/**
 * The direct subclasses of intermediate classes.
 */
public final class Subclasses {

	private Subclasses() {
	}

	/** The direct subclasses of c. */
	public static List<ImClass> get(ImClass c) {
		throw new UnsupportedOperationException("open");
	}
}
