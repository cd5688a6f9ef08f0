/*
 * Base for lists of JassFunction nodes. copy builds a new list and adds a deep copy of each
 * function in iteration order.
 */
package de.caltano.wurstscript.jassAst;

public abstract class JassFunctions extends AsgList<JassFunction> implements Element {

@Override
public JassFunctions copy() {
	JassFunctions result = new JassFunctionsImpl();
	for(JassFunction elem : this) {
		result.add(elem.copy());
	}
	return result;
}

@Override
public JassFunctions copyWithRefs() {
	JassFunctions res = copy();
	// nothing to copy
	return res;
}




@Override
public abstract int getLine();
@Override
public abstract JassProg getProg();
}
