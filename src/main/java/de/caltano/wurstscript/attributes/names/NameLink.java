package de.caltano.wurstscript.attributes.names;

import de.caltano.wurstscript.ast.NameDef;
import de.caltano.wurstscript.ast.WScope;
import de.caltano.wurstscript.types.VariableBinding;

/**
 * Link from a variable name to its definition: a variable, an enum member, or the name of a type or package
 * used as a value.
 */
public abstract class NameLink extends DefLink {

	protected NameLink(WScope definedIn) {
		super(definedIn);
	}

	@Override
	public abstract NameDef getDef();

	/** The same link seen through a receiver whose type arguments give the binding. */
	public abstract NameLink withTypeArgBinding(VariableBinding binding);
}
