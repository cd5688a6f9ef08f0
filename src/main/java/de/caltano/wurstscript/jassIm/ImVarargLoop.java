/*
 * Declares a loop statement made of a body of statements and a loop variable, and it carries a
 * source trace. As an ImStmt it must support flattening within a function, purity calculation,
 * translation to Jass and Lua statements, and execution by the interpreter through runStatement
 * with the global and local program states. Copying, attribute clearing, printing and tree
 * attributes follow the same contracts as the other tree elements.
 */
package de.caltano.wurstscript.jassIm;

import de.caltano.wurstscript.intermediatelang.interpreter.LocalState;
import de.caltano.wurstscript.intermediatelang.interpreter.ProgramState;
import de.caltano.wurstscript.jassAst.JassFunction;
import de.caltano.wurstscript.jassAst.JassStatement;
import de.caltano.wurstscript.luaAst.LuaStatement;
import de.caltano.wurstscript.translation.imtojass.ImToJassTranslator;
import de.caltano.wurstscript.translation.imtranslation.Flatten;
import de.caltano.wurstscript.translation.imtranslation.ImTranslator;
import de.caltano.wurstscript.translation.imtranslation.purity.PurityLevel;
import de.caltano.wurstscript.translation.lua.translation.LuaTranslator;

import java.util.List;

public interface ImVarargLoop extends ImStmt,Element {

	public void setTrace(de.caltano.wurstscript.ast.Element trace);

	public de.caltano.wurstscript.ast.Element getTrace();

	public void setBody(ImStmts body);

	public ImStmts getBody();

	public void setLoopVar(ImVar loopVar);

	public ImVar getLoopVar();

	@Override
	public Element getParent();

	@Override
	public ImVarargLoop copy();

	@Override
	public ImVarargLoop copyWithRefs();

	@Override
	public void clearAttributes();

	@Override
	public void clearAttributesLocal();

	@Override
	public void print(Appendable sb, int indent);

	@Override
	public String toString();


	// attribute functions:
	@Override
	public Flatten.Result flatten(ImTranslator translator, ImFunction f);

	@Override
	public PurityLevel attrPurity();

	@Override
	public void translate(List<JassStatement> stmts, JassFunction f, ImToJassTranslator translator);

	@Override
	public ImFunction getNearestFunc();

	@Override
	public void translateStmtToLua(List<LuaStatement> res, LuaTranslator tr);

	@Override
	public void runStatement(ProgramState globalState, LocalState localState);

	@Override
	public de.caltano.wurstscript.ast.Element attrTrace();

	@Override
	public ImProg attrProg();

}
