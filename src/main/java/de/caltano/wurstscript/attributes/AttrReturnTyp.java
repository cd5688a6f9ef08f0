package de.caltano.wurstscript.attributes;

import de.caltano.wurstscript.ast.FunctionDefinition;
import de.caltano.wurstscript.ast.TupleDef;
import de.caltano.wurstscript.ast.TypeExpr;
import de.caltano.wurstscript.types.WurstType;
import de.caltano.wurstscript.types.WurstTypeTuple;
import de.caltano.wurstscript.types.WurstTypeVoid;

/**
 * Computes the return type of a function: the declared type, void without one, and the tuple type for the
 * constructor function of a tuple.
 */
public final class AttrReturnTyp {

	private AttrReturnTyp() {
	}

	public static WurstType calculate(FunctionDefinition f) {
		if (f instanceof TupleDef) {
			return new WurstTypeTuple((TupleDef) f);
		}
		if (f.getReturnTyp() instanceof TypeExpr) {
			return ((TypeExpr) f.getReturnTyp()).attrTyp();
		}
		return WurstTypeVoid.instance();
	}
}
