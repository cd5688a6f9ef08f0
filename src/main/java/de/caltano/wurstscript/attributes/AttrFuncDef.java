package de.caltano.wurstscript.attributes;

import de.caltano.wurstscript.ast.ExprBinary;
import de.caltano.wurstscript.ast.FuncRef;
import de.caltano.wurstscript.ast.FunctionDefinition;
import de.caltano.wurstscript.attributes.names.FuncLink;

/**
 * Resolves the function that a call, a function reference or an operator refers to.
 */
public final class AttrFuncDef {

	public static FuncLink calculate(FuncRef r) {
		throw new UnsupportedOperationException("open");
	}

	public static FuncLink calculate(ExprBinary e) {
		throw new UnsupportedOperationException("open");
	}

	public static FunctionDefinition calculateDef(FuncRef r) {
		throw new UnsupportedOperationException("open");
	}

	public static FunctionDefinition calculateDef(ExprBinary e) {
		throw new UnsupportedOperationException("open");
	}
}
