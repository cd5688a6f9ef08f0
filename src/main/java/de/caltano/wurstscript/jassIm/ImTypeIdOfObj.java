/*
 * Declares the intermediate-language expression node built from an object expression, obj, and a
 * class type, clazz, each with a getter and a setter. It also lists the operations later passes
 * call on the node: copying, attribute clearing, printing, flattening, purity and type queries,
 * translation to Jass or Lua, and interpretation against a ProgramState and LocalState.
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

public interface ImTypeIdOfObj extends ImClassRelatedExprWithClass, Element {

	void setObj(ImExpr obj);

	ImExpr getObj();

	void setClazz(ImClassType clazz);

	ImClassType getClazz();

	Element getParent();

	ImTypeIdOfObj copy();

	ImTypeIdOfObj copyWithRefs();

	void clearAttributes();

	void clearAttributesLocal();

	void print(Appendable sb, int indent);

	String toString();

	Flatten.Result flatten(ImTranslator translator, ImFunction f);

	PurityLevel attrPurity();

	/**
	 * Statement form: appends any Jass statements to stmts inside function f. The overload below
	 * instead returns a single JassExpr.
	 */
	void translate(List<JassStatement> stmts, JassFunction f,
	ImToJassTranslator translator);

	JassExpr translate(ImToJassTranslator translator);

	ImType attrTyp();

	ImFunction getNearestFunc();

	void translateStmtToLua(List<LuaStatement> res, LuaTranslator tr);

	LuaExpr translateToLua(LuaTranslator tr);

	/**
	 * Interpreter counterpart of the statement form; evaluate is the value-returning form.
	 */
	void runStatement(ProgramState globalState,
	LocalState localState);

	ILconst evaluate(ProgramState globalState,
	LocalState localState);

	de.caltano.wurstscript.ast.Element attrTrace();

	ImProg attrProg();

}
