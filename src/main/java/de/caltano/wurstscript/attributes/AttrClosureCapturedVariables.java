package de.caltano.wurstscript.attributes;

import com.google.common.collect.ImmutableMultimap;

import de.caltano.wurstscript.ast.Element;
import de.caltano.wurstscript.ast.ExprClosure;
import de.caltano.wurstscript.ast.LocalVarDef;
import de.caltano.wurstscript.ast.NameDef;
import de.caltano.wurstscript.ast.NameRef;
import de.caltano.wurstscript.ast.TupleDef;
import de.caltano.wurstscript.ast.VarDef;
import de.caltano.wurstscript.ast.WParameter;
import de.caltano.wurstscript.ast.WShortParameter;

/**
 * Computes the local variables and parameters from outside a closure that the closure uses, keyed by the
 * name references that use them.
 */
public final class AttrClosureCapturedVariables {

	private AttrClosureCapturedVariables() {
	}

	public static ImmutableMultimap<Element, VarDef> calculate(ExprClosure e) {
		ImmutableMultimap.Builder<Element, VarDef> result = ImmutableMultimap.builder();
		collect(e, e.getImplementation(), result);
		return result.build();
	}

	private static void collect(ExprClosure closure, Element e, ImmutableMultimap.Builder<Element, VarDef> result) {
		if (e instanceof NameRef) {
			NameDef def = ((NameRef) e).attrNameDef();
			if ((def instanceof LocalVarDef || def instanceof WParameter || def instanceof WShortParameter)
					&& !SmallHelpers.isSubtreeOf(def, closure)
					// the components of a tuple (t.x) are parameters of the tuple's definition, not variables
					&& !(def.getParent() != null && def.getParent().getParent() instanceof TupleDef)) {
				result.put(e, (VarDef) def);
			}
		}
		for (int i = 0; i < e.size(); i++) {
			collect(closure, e.get(i), result);
		}
	}
}
