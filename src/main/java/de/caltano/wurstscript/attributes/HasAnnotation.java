/*
 * Looks up annotations of a definition by name by passing the call straight to ModifiersHelper, so
 * both methods give exactly its results.
 */
package de.caltano.wurstscript.attributes;

import de.caltano.wurstscript.ast.Annotation;
import de.caltano.wurstscript.ast.NameDef;

/**
 * Looks up annotations of definitions.
 */
public final class HasAnnotation {

	private HasAnnotation() {
	}

	public static boolean hasAnnotation(NameDef def, String annotation) {
		return ModifiersHelper.hasAnnotation(def, annotation);
	}

	public static Annotation getAnnotation(NameDef def, String annotation) {
		return ModifiersHelper.getAnnotation(def, annotation);
	}
}
