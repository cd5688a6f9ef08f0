/*
 * Declares a wrapper node around one expression that remembers the source element it was
 * translated from and its position in execution order. Besides tree access and copying, it exposes
 * each stage that handles the node: flattening, purity, typing, Jass and Lua translation,
 * interpretation, and a cached evaluation result.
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
import java.util.concurrent.atomic.AtomicReference;

public interface ImCompiletimeExpr extends ElementWithTrace, ImExpr ,Element {

	void setTrace(de.caltano.wurstscript.ast.Element trace);

	de.caltano.wurstscript.ast.Element getTrace();

	void setExpr(ImExpr expr);

	ImExpr getExpr();

	/**
	 * Takes any int with no validation; copy preserves it and structuralEquals compares it.
	 */
	void setExecutionOrderIndex(int executionOrderIndex);

	int getExecutionOrderIndex();

	Element getParent();

	ImCompiletimeExpr copy();

	ImCompiletimeExpr copyWithRefs();

	void clearAttributes();
	
	void clearAttributesLocal();


	void print(Appendable sb, int indent);

	String toString();

	/**
	 * Flattening receives the enclosing function so that statements split out of the expression
	 * can be placed there.
	 */
	Flatten.Result flatten(ImTranslator translator, ImFunction f);

	PurityLevel attrPurity();

	void translate(List<JassStatement> stmts, JassFunction f, ImToJassTranslator translator);

	JassExpr translate(ImToJassTranslator translator);

	ImType attrTyp();

	ImFunction getNearestFunc();

	void translateStmtToLua(List<LuaStatement> res, LuaTranslator tr);

	LuaExpr translateToLua(LuaTranslator tr);

	void runStatement(ProgramState globalState, LocalState localState);

	ILconst evaluate(ProgramState globalState, LocalState localState);

	/**
	 * Returns a holder for the result computed at compile time; it is cached until attributes are
	 * cleared.
	 */
	AtomicReference<ILconst> evaluationResult();

	de.caltano.wurstscript.ast.Element attrTrace();

	ImProg attrProg();
}
