package de.caltano.wurstscript.attributes.prettyPrint;

import de.caltano.wurstscript.ast.Element;

/**
 * Prints elements as source text.
 */
public final class PrettyPrinter {

	public static void prettyPrint(Element e, Spacer spacer, StringBuilder sb, int indent) {
		throw new UnsupportedOperationException("open");
	}
}
