/*
 * Abstract list of native nodes that copies entry by entry into a fresh JassNativesImpl and leaves
 * line and program lookups to subclasses.
 */
package de.caltano.wurstscript.jassAst;

public abstract class JassNatives extends AsgList<JassNative> implements Element {

	@Override
	public JassNatives copy() {
		JassNatives result = new JassNativesImpl();
		for (JassNative elem : this) {
			result.add(elem.copy());
		}
		return result;
	}

	@Override
	public JassNatives copyWithRefs() {
		JassNatives res = copy();
		return res;
	}

	public abstract int getLine();

	public abstract JassProg getProg();
}
