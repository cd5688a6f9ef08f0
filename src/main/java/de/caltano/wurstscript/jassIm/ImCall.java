/*
 * Common interface of the two call kinds, function calls and operator calls, both holding their
 * arguments as an ImExprs list. As an ImExpr, a call can be evaluated for a value or run as a
 * statement, and it can be translated either way to Jass or Lua. match hands the node to the case
 * for its kind.
 */
package de.caltano.wurstscript.jassIm;

import de.caltano.wurstscript.intermediatelang.ILconst;
import de.caltano.wurstscript.intermediatelang.interpreter.LocalState;
import de.caltano.wurstscript.intermediatelang.interpreter.ProgramState;
import de.caltano.wurstscript.jassAst.JassExpr;
import de.caltano.wurstscript.jassAst.JassFunction;
import de.caltano.wurstscript.jassAst.JassStatement;
import de.caltano.wurstscript.luaAst.LuaExpr;
import de.caltano.wurstscript.luaAst.LuaStatement;
import de.caltano.wurstscript.translation.imtojass.ImToJassTranslator;
import de.caltano.wurstscript.translation.imtranslation.Flatten;
import de.caltano.wurstscript.translation.imtranslation.ImTranslator;
import de.caltano.wurstscript.translation.imtranslation.purity.PurityLevel;
import de.caltano.wurstscript.translation.lua.translation.LuaTranslator;

import java.util.List;

/**
 * A call of a function or an operator on a list of arguments.
 */
public interface ImCall extends ImExpr, Element {

	Element getParent();

	<T> T match(ImCall.Matcher<T> matcher);

	void match(ImCall.MatcherVoid matcher);

	ImCall copy();

	ImCall copyWithRefs();

	/**
	 * ImExprsImpl makes itself the parent of each element added, and setParent refuses a node that
	 * already has one, so arguments taken from another tree must be copied first.
	 */
	void setArguments(ImExprs arguments);

	ImExprs getArguments();

	void print(Appendable sb, int indent);

	String toString();

	Flatten.Result flatten(ImTranslator translator, ImFunction f);

	PurityLevel attrPurity();

	/**
	 * The statement form appends its output to stmts inside f; the overload below returns a single
	 * expression instead.
	 */
	void translate(List<JassStatement> stmts, JassFunction f, ImToJassTranslator translator);

	JassExpr translate(ImToJassTranslator translator);

	ImType attrTyp();

	ImFunction getNearestFunc();

	void translateStmtToLua(List<LuaStatement> res, LuaTranslator tr);

	LuaExpr translateToLua(LuaTranslator tr);

	void runStatement(ProgramState globalState, LocalState localState);

	ILconst evaluate(ProgramState globalState, LocalState localState);

	de.caltano.wurstscript.ast.Element attrTrace();

	ImProg attrProg();

	/**
	 * One case per call kind.
	 */
	public static interface Matcher<T> {
		T case_ImFunctionCall(ImFunctionCall imFunctionCall);
		T case_ImOperatorCall(ImOperatorCall imOperatorCall);
	}

	public static interface MatcherVoid {
		void case_ImFunctionCall(ImFunctionCall imFunctionCall);
		void case_ImOperatorCall(ImOperatorCall imOperatorCall);
	}
}
