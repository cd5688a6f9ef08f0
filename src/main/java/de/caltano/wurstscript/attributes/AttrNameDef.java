package de.caltano.wurstscript.attributes;

import de.caltano.wurstscript.ast.Element;
import de.caltano.wurstscript.ast.NameDef;
import de.caltano.wurstscript.ast.NameRef;
import de.caltano.wurstscript.attributes.names.NameLink;

/**
 * Resolves the definition that a name refers to.
 */
public final class AttrNameDef {

	public static NameLink calculate(NameRef r) {
		throw new UnsupportedOperationException("open");
	}

	public static NameDef calculateDef(NameRef r) {
		throw new UnsupportedOperationException("open");
	}

	public static NameDef tryGetNameDef(Element e) {
		throw new UnsupportedOperationException("open");
	}
}
