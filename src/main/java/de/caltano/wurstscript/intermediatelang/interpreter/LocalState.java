package de.caltano.wurstscript.intermediatelang.interpreter;

import de.caltano.wurstscript.intermediatelang.ILconst;
import de.caltano.wurstscript.jassIm.ImFunction;
import de.caltano.wurstscript.jassIm.ImTypeArgument;
import de.caltano.wurstscript.jassIm.ImTypeVar;
import de.caltano.wurstscript.jassIm.ImVar;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The local variables of one interpreted function call, and the type arguments its type variables are
 * bound to (for each type variable the chain of type arguments that instantiate it, nearest first).
 */
public class LocalState {

	private final ImFunction function;
	private final Map<ImVar, ILconst> vars = new HashMap<>();
	private final Map<ImTypeVar, List<ImTypeArgument>> typeArgs;

	/** The state of code run outside any function call (global initialisations, compiletime expressions). */
	public LocalState() {
		this(null, new HashMap<>());
	}

	public LocalState(ImFunction function, Map<ImTypeVar, List<ImTypeArgument>> typeArgs) {
		this.function = function;
		this.typeArgs = typeArgs;
	}

	/** The function of this call, null outside any call. */
	public ImFunction getFunction() {
		return function;
	}

	/** The value of v, null when v was never written in this call. */
	public ILconst get(ImVar v) {
		return vars.get(v);
	}

	public void set(ImVar v, ILconst value) {
		vars.put(v, value);
	}

	public Map<ImTypeVar, List<ImTypeArgument>> getTypeArgs() {
		return typeArgs;
	}
}
