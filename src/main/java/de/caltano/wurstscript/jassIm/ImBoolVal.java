/*
 * Declares a boolean constant node that the tree can use as an expression, a statement and a
 * constant. The operations it lists cover flattening, purity analysis, Jass and Lua translation,
 * value comparison and interpretation through runStatement and evaluate, along with the usual
 * parent, copy and attribute-clearing members.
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

public interface ImBoolVal extends ImConst, Element {



	public void setValB(boolean valB);
	public boolean getValB();

	@Override
	Element getParent();
	
 	@Override
 ImBoolVal copy();
 
 
 	ImBoolVal copyWithRefs();

	public void clearAttributes();

	@Override
	public void clearAttributesLocal();

	@Override
	void print(Appendable sb, int indent);

	@Override
	String toString();

	/**
	 * Flattens the node for the given function and returns a Flatten.Result.
	 */
	Flatten.Result flatten(ImTranslator tr, ImFunction f);

	PurityLevel attrPurity();

	/**
	 * Statement form: appends Jass statements to result, in contrast to the expression overload
	 * below that returns one JassExpr.
	 */
	@Override
	void translate(List<JassStatement> result, JassFunction jassFunction, ImToJassTranslator imToJassTranslator);

	JassExpr translate(ImToJassTranslator jassTranslator);

	/**
	 * Compares constant values; this is separate from the structural comparison that elements
	 * perform.
	 */
	boolean equalValue(ImConst other);

	ImType attrTyp();

	ImFunction getNearestFunc();

	@Override
	void translateStmtToLua(List<LuaStatement> res, LuaTranslator lt);

	/**
	 * Expression form of the Lua translation; translateStmtToLua is the statement form and appends
	 * to a list.
	 */
	LuaExpr translateToLua(LuaTranslator lt);

	@Override
	void runStatement(ProgramState globalState, LocalState localState);

	/**
	 * Evaluates the node to a constant using the interpreter's global and local state, while
	 * runStatement only runs it for effect.
	 */
	ILconst evaluate(ProgramState globalState, LocalState localState);

	de.caltano.wurstscript.ast.Element attrTrace();

	@Override
	ImProg attrProg();





}
