package de.caltano.wurstscript.jassIm;

/**
 * Ordered list of type arguments that owns its elements: each element has this list as its parent.
 */
public abstract class ImTypeArguments extends AsgList<ImTypeArgument> implements Element {

	@Override
	public ImTypeArguments copy() {
		// Each element is copied, so the new list holds fresh, unattached nodes. The new list
		// starts with no parent.
		ImTypeArguments result = new ImTypeArgumentsImpl();
		for (ImTypeArgument elem : this) {
			result.add(elem.copy());
		}
		return result;
	}

	@Override
	public ImTypeArguments copyWithRefs() {
		// No reference can point into a subtree of this list, so this is the same as copy().
		ImTypeArguments res = copy();
		return res;
	}

	@Override
	public abstract String toString();

	// attribute functions:
	@Override
	public abstract ImFunction getNearestFunc();

	@Override
	public abstract de.caltano.wurstscript.ast.Element attrTrace();

	@Override
	public abstract ImProg attrProg();

}
