package de.caltano.wurstscript.attributes.names;

import de.caltano.wurstscript.ast.NameDef;
import de.caltano.wurstscript.ast.WScope;
import de.caltano.wurstscript.types.VariableBinding;
import de.caltano.wurstscript.types.WurstType;

/**
 * Link from a name to the definition it denotes, as stored in the name maps of scopes.
 */
public abstract class DefLink {

	private final WScope definedIn;

	protected DefLink(WScope definedIn) {
		this.definedIn = definedIn;
	}

	/** The definition the name denotes. */
	public abstract NameDef getDef();

	public String getName() {
		return getDef().getName();
	}

	/** The scope that holds the definition. */
	public WScope getDefinedIn() {
		return definedIn;
	}

	/** The type of the receiver that the definition needs (the class of a member, the extended type), or null. */
	public WurstType getReceiverType() {
		return null;
	}

	/** The type arguments given to type parameters of the definition's surroundings. */
	public VariableBinding getVariableBinding() {
		return VariableBinding.empty();
	}

	/** The type of the definition as seen through this link. */
	public abstract WurstType getTyp();

	@Override
	public String toString() {
		return getClass().getSimpleName() + "(" + getName() + ")";
	}
}
