package de.caltano.wurstscript.attributes;

import de.caltano.wurstscript.ast.Annotation;
import de.caltano.wurstscript.ast.HasModifier;

/**
 * Reads the modifiers and annotations of elements with modifiers.
 */
public final class ModifiersHelper {

	public static boolean isStatic(HasModifier e) {
		throw new UnsupportedOperationException("open");
	}

	public static boolean isOverride(HasModifier e) {
		throw new UnsupportedOperationException("open");
	}

	public static boolean isAbstract(HasModifier e) {
		throw new UnsupportedOperationException("open");
	}

	public static boolean isPublic(HasModifier e) {
		throw new UnsupportedOperationException("open");
	}

	public static boolean isPublicRead(HasModifier e) {
		throw new UnsupportedOperationException("open");
	}

	public static boolean isPrivate(HasModifier e) {
		throw new UnsupportedOperationException("open");
	}

	public static boolean isProtected(HasModifier e) {
		throw new UnsupportedOperationException("open");
	}

	public static boolean isConstant(HasModifier e) {
		throw new UnsupportedOperationException("open");
	}

	public static boolean isVararg(HasModifier e) {
		throw new UnsupportedOperationException("open");
	}

	public static boolean isCompiletime(HasModifier e) {
		throw new UnsupportedOperationException("open");
	}

	public static boolean hasAnnotation(HasModifier e, String name) {
		throw new UnsupportedOperationException("open");
	}

	public static Annotation getAnnotation(HasModifier e, String name) {
		throw new UnsupportedOperationException("open");
	}
}
