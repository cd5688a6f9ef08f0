package de.caltano.wurstscript.attributes;

import de.caltano.wurstscript.ast.Element;
import de.caltano.wurstscript.ast.ExprClosure;
import de.caltano.wurstscript.ast.FuncDef;
import de.caltano.wurstscript.ast.StructureDef;
import de.caltano.wurstscript.attributes.names.FuncLink;
import de.caltano.wurstscript.types.FunctionSignature;
import de.caltano.wurstscript.types.WurstType;
import de.caltano.wurstscript.types.WurstTypeClassOrInterface;
import de.caltano.wurstscript.types.WurstTypeClosure;
import de.caltano.wurstscript.types.WurstTypeInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the abstract method that a closure implements: the one method without implementation of the
 * interface that the closure's context expects.
 */
public final class AttrClosureAbstractMethod {

	private AttrClosureAbstractMethod() {
	}

	/** The abstract method the closure implements, or null when the context expects no such interface. */
	public static FuncLink calculate(ExprClosure e) {
		WurstType expected = e.attrExpectedTyp();
		if (expected instanceof WurstTypeInterface) {
			return abstractMethod((WurstTypeInterface) expected);
		}
		return null;
	}

	/**
	 * The single method without implementation of an interface and its super interfaces, with the type
	 * arguments of the interface put in; null when there is not exactly one.
	 */
	public static FuncLink abstractMethod(WurstTypeInterface t) {
		List<FuncLink> result = new ArrayList<>();
		List<String> implemented = new ArrayList<>();
		for (WurstTypeClassOrInterface st : t.transitiveSupertypes()) {
			for (FuncDef f : ((StructureDef) st.getDef()).getMethods()) {
				if (!ModifiersHelper.isStatic(f) && (SmallHelpers.hasEmptyBody(f) || ModifiersHelper.isAbstract(f))) {
					boolean known = implemented.contains(f.getName());
					for (FuncLink r : result) {
						known |= r.getName().equals(f.getName());
					}
					if (!known) {
						result.add(f.createFuncLink((StructureDef) st.getDef()).withTypeArgBinding(st.getTypeArgBinding()));
					}
				} else if (!ModifiersHelper.isStatic(f)) {
					implemented.add(f.getName());
				}
			}
		}
		return result.size() == 1 ? result.get(0) : null;
	}

	/** The signature of the abstract method of an interface, or null. */
	public static FunctionSignature abstractMethodSignature(WurstTypeInterface t, Element location) {
		FuncLink f = abstractMethod(t);
		return f == null ? null : FunctionSignature.fromLink(f);
	}

	/**
	 * The signature the context of a closure expects: that of the abstract method of the expected interface,
	 * or of the expected closure type; null when the context expects neither.
	 */
	public static FunctionSignature expectedSignature(ExprClosure e) {
		WurstType expected = e.attrExpectedTyp();
		if (expected instanceof WurstTypeInterface) {
			return abstractMethodSignature((WurstTypeInterface) expected, e);
		} else if (expected instanceof WurstTypeClosure) {
			WurstTypeClosure c = (WurstTypeClosure) expected;
			return FunctionSignature.of("closure", c.getParamTypes(), c.getReturnType());
		}
		return null;
	}
}
