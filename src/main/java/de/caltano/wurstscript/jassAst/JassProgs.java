/*
 * Abstract list of program nodes that adds an extends map and name-based insertion and lookup of
 * functions, natives, globals and type definitions. copy deep-copies every program, in list order,
 * into a new JassProgsImpl.
 */
package de.caltano.wurstscript.jassAst;

import java.util.Map;

public abstract class JassProgs extends AsgList<JassProg> implements Element {
	public abstract Map<String, String> getExtendsMap();

	public abstract void addFunction(JassFunction f);

	public abstract void addNative(JassNative n);

	public abstract void addGlobal(JassVar v);

	public abstract void addTypeDef(JassTypeDef t);

	public abstract JassFunction getFunction(String name);

	public abstract JassNative getNative(String name);

	public abstract JassVar getGlobal(String name);

	public abstract JassTypeDef getTypeDef(String name);

	@Override
	public abstract int getLine();

	@Override
	public abstract JassProg getProg();

	@Override
	public JassProgs copy() {
		JassProgs result = new JassProgsImpl();
		for (JassProg elem :this) {
			result.add(elem.copy());
		}
		return result;
	}
	
	@Override
	public JassProgs copyWithRefs() {
		JassProgs res = copy();
		
		return res;
	}
}
