/*
 * Answers modifier questions by scanning an element's modifier list. Each isX check asks the
 * private has helper whether any modifier is an instance of one modifier class. The annotation
 * checks instead compare annotation type names, with a leading '@' stripped on both sides. No
 * state is kept, so calls may come in any order.
 */
package de.caltano.wurstscript.attributes;

import de.caltano.wurstscript.ast.Annotation;
import de.caltano.wurstscript.ast.HasModifier;
import de.caltano.wurstscript.ast.ModAbstract;
import de.caltano.wurstscript.ast.ModConstant;
import de.caltano.wurstscript.ast.ModOverride;
import de.caltano.wurstscript.ast.ModStatic;
import de.caltano.wurstscript.ast.ModVararg;
import de.caltano.wurstscript.ast.Modifier;
import de.caltano.wurstscript.ast.VisibilityPrivate;
import de.caltano.wurstscript.ast.VisibilityProtected;
import de.caltano.wurstscript.ast.VisibilityPublic;
import de.caltano.wurstscript.ast.VisibilityPublicread;

/**
 * Reads the modifiers and annotations of elements with modifiers.
 */
public final class ModifiersHelper {

	private ModifiersHelper() {
	}

	/**
	 * Uses Class.isInstance, so a subclass of kind also counts; an empty modifier list gives
	 * false.
	 */
	private static boolean has(HasModifier e, Class<? extends Modifier> kind) {
		for (Modifier m : e.getModifiers()) {
			if (kind.isInstance(m)) {
				return true;
			}
		}
		return false;
	}

	public static boolean isStatic(HasModifier e) {
		return has(e, ModStatic.class);
	}

	public static boolean isOverride(HasModifier e) {
		return has(e, ModOverride.class);
	}

	public static boolean isAbstract(HasModifier e) {
		return has(e, ModAbstract.class);
	}

	public static boolean isPublic(HasModifier e) {
		return has(e, VisibilityPublic.class);
	}

	public static boolean isPublicRead(HasModifier e) {
		return has(e, VisibilityPublicread.class);
	}

	public static boolean isPrivate(HasModifier e) {
		return has(e, VisibilityPrivate.class);
	}

	public static boolean isProtected(HasModifier e) {
		return has(e, VisibilityProtected.class);
	}

	public static boolean isConstant(HasModifier e) {
		return has(e, ModConstant.class);
	}

	public static boolean isVararg(HasModifier e) {
		return has(e, ModVararg.class);
	}

	public static boolean isCompiletime(HasModifier e) {
		return hasAnnotation(e, "compiletime");
	}

	/** True when the element has the annotation; the name may be given with or without the '@'. */
	public static boolean hasAnnotation(HasModifier e, String name) {
		return getAnnotation(e, name) != null;
	}

	/** The annotation with the given name, or null. */
	public static Annotation getAnnotation(HasModifier e, String name) {
		// Only one leading '@' is removed, so "@foo" and "foo" both look for foo.
		String wanted = name.startsWith("@") ? name.substring(1) : name;
		for (Modifier m : e.getModifiers()) {
			if (m instanceof Annotation) {
				String type = ((Annotation) m).getAnnotationType();
				if (type.startsWith("@")) {
					type = type.substring(1);
				}
				// The first matching annotation in modifier order is returned, and later
				// duplicates are never reached.
				if (type.equals(wanted)) {
					return (Annotation) m;
				}
			}
		}
		return null;
	}
}
