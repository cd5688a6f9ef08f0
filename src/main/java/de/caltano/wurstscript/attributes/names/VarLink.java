package de.caltano.wurstscript.attributes.names;

import de.caltano.wurstscript.ast.OptTypeExpr;
import de.caltano.wurstscript.ast.VarDef;
import de.caltano.wurstscript.ast.WScope;

/**
 * Link to a variable definition.
 */
public class VarLink extends NameLink {

	public static VarLink create(VarDef def, WScope definedIn) {
		throw new UnsupportedOperationException("open");
	}

	public static OptTypeExpr getTypeExpr(VarDef def) {
		throw new UnsupportedOperationException("open");
	}
}
