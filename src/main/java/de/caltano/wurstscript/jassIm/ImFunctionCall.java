/*
 * Declares a call to an ImFunction that carries type arguments, argument expressions, a call type
 * and a tuples-eliminated mark. It is at once an expression, a statement and a function reference
 * or call. It offers hooks for flattening, purity, typing, translation to Jass or Lua in statement
 * or expression form, and running or evaluating in the interpreter.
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
import de.caltano.wurstscript.translation.imtranslation.CallType;
import de.caltano.wurstscript.translation.imtranslation.Flatten;
import de.caltano.wurstscript.translation.imtranslation.ImTranslator;
import de.caltano.wurstscript.translation.imtranslation.purity.PurityLevel;
import de.caltano.wurstscript.translation.lua.translation.LuaTranslator;

import java.util.List;

public interface ImFunctionCall extends ImCall, ElementWithTrace, ImFuncRefOrCall, Element {

/* --------- methods --------- */

	public void setTrace(de.caltano.wurstscript.ast.Element trace);

	public de.caltano.wurstscript.ast.Element getTrace();

	public void setFunc(ImFunction func);

	public ImFunction getFunc();

	public void setTypeArguments(ImTypeArguments typeArguments);

	public ImTypeArguments getTypeArguments();

	public void setArguments(ImExprs arguments);

	public ImExprs getArguments();

	/**
	 * A plain boolean carried on the call itself; changing it touches no child node.
	 */
	public void setTuplesEliminated(boolean tuplesEliminated);

	public boolean getTuplesEliminated();

	public void setCallType(CallType callType);

	public CallType getCallType();

	public Element getParent();

	public  ImFunctionCall copy() ;

	public  ImFunctionCall copyWithRefs() ;

	public  void clearAttributes() ;

	public  void clearAttributesLocal() ;

	public  void print(Appendable sb, int indent) ;

	public  String toString() ;

	@Override
	public  Flatten.Result flatten(ImTranslator translator, ImFunction f) ;

	@Override
	public  PurityLevel attrPurity() ;

	/**
	 * This Jass overload returns nothing and appends to the given statement list inside f, for
	 * statement position; the next one returns a JassExpr for a call whose value is used.
	 */
	@Override
	public  void translate(List<JassStatement> stmts, JassFunction f, ImToJassTranslator translator) ;

	@Override
	public  JassExpr translate(ImToJassTranslator translator) ;

	@Override
	public  ImType attrTyp() ;

	@Override
	public  ImFunction getNearestFunc() ;

	/**
	 * Lua translation splits the same way: a statement form that adds to res, and an expression
	 * form that returns a LuaExpr.
	 */
	@Override
	public  void translateStmtToLua(List<LuaStatement> res, LuaTranslator tr) ;

	@Override
	public  LuaExpr translateToLua(LuaTranslator tr) ;

	/**
	 * runStatement returns nothing while evaluate returns an ILconst; both receive the global
	 * ProgramState and the caller's LocalState.
	 */
	@Override
	public  void runStatement(ProgramState globalState, LocalState localState) ;

	@Override
	public  ILconst evaluate(ProgramState globalState, LocalState localState) ;

	@Override
	public  de.caltano.wurstscript.ast.Element attrTrace() ;

	@Override
	public  ImProg attrProg() ;

}
