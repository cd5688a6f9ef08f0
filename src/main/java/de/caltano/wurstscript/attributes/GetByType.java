package de.caltano.wurstscript.attributes;

import de.caltano.wurstscript.ast.CompilationUnit;
import de.caltano.wurstscript.ast.Element;

/**
 * Collects the elements of a compilation unit by their type.
 */
public final class GetByType {

	private GetByType() {
	}

	public static ByTypes calculate(CompilationUnit cu) {
		ByTypes result = new ByTypes();
		collect(cu, result);
		return result;
	}

	private static void collect(Element e, ByTypes result) {
		result.add(e);
		for (int i = 0; i < e.size(); i++) {
			collect(e.get(i), result);
		}
	}
}
