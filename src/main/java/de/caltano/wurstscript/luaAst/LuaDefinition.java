package de.caltano.wurstscript.luaAst;

/**
 * Named definitions: functions, methods and variables. References elsewhere in the tree point at these nodes.
 */
public interface LuaDefinition extends LuaStatement, Element {

	void setName(String name);

	String getName();

	@Override
	Element getParent();


	<T> T match(LuaDefinition.Matcher<T> matcher);

	void match(LuaDefinition.MatcherVoid matcher);


	@Override
	LuaDefinition copy();

	@Override
	LuaDefinition copyWithRefs();

	@Override void print(StringBuilder sb, int indent);


	/**
	 * One case per definition kind. Adding a kind means adding a case here and in MatcherVoid.
	 */
	public static interface Matcher<T> {
		public T case_LuaFunction(LuaFunction e);
		public T case_LuaMethod(LuaMethod e);
		public T case_LuaVariable(LuaVariable e);
	}

	/**
	 * Void counterpart of Matcher with the same cases; keep the two lists in step.
	 */
	public static interface MatcherVoid {
		public void case_LuaFunction(LuaFunction e);
		public void case_LuaMethod(LuaMethod e);
		public void case_LuaVariable(LuaVariable e);
	}

}
