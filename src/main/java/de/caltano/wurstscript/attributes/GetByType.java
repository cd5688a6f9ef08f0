package de.caltano.wurstscript.attributes;

import de.caltano.wurstscript.ast.CompilationUnit;

/**
 * Collects the elements of a compilation unit by their type.
 */
public final class GetByType {

	public static ByTypes calculate(CompilationUnit cu) {
		throw new UnsupportedOperationException("open");
	}
}
