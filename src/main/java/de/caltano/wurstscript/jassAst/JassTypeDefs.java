/*
 * Lists type definitions as a tree node and copies deeply by copying each element in order into a
 * new JassTypeDefsImpl, leaving line and program lookup to the subclass.
 */
package de.caltano.wurstscript.jassAst;

// These are the definition of syntax node lists

public abstract class JassTypeDefs extends AsgList<JassTypeDef>  implements Element {

	@Override
	public JassTypeDefs copy() {
		JassTypeDefs result = new JassTypeDefsImpl();
		for (JassTypeDef elem : this) {
			result.add(elem.copy());
		}
		return result;
	}
	@Override
	public JassTypeDefs copyWithRefs() {
		JassTypeDefs res = copy();
		return res;
	}
	@Override
	public abstract int getLine();
	@Override
	public abstract JassProg getProg();
}
