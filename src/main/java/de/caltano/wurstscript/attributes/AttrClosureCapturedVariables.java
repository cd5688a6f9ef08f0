package de.caltano.wurstscript.attributes;

import com.google.common.collect.ImmutableMultimap;
import de.caltano.wurstscript.ast.Element;
import de.caltano.wurstscript.ast.ExprClosure;
import de.caltano.wurstscript.ast.VarDef;

/**
 * Computes the variables that a closure captures, keyed by the element that uses them.
 */
public final class AttrClosureCapturedVariables {

	public static ImmutableMultimap<Element, VarDef> calculate(ExprClosure e) {
		throw new UnsupportedOperationException("open");
	}
}
