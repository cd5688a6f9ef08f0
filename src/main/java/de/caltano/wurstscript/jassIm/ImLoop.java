/*
 * Interface for a loop statement node in the intermediate tree. Its body is a block of statements
 * held as ImStmts, and it carries a trace back to the source syntax element it came from. It
 * restates only statement-level translation and running, not expression translation, typing or
 * evaluation to a value.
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

public interface ImLoop extends ElementWithTrace, ImStmt, Element {
	@Override
	void setTrace(de.caltano.wurstscript.ast.Element trace) ;

	@Override
	de.caltano.wurstscript.ast.Element getTrace() ;

	/**
	 * Replaces the statement block held as the loop body.
	 */
	void setBody(ImStmts body) ;
	
	ImStmts getBody() ;

	@Override
	Element getParent() ;
	
	@Override
	ImLoop copy();

	@Override
	ImLoop copyWithRefs();
	
	@Override
	void clearAttributes(); 
	
	@Override
	void clearAttributesLocal(); 
	
	@Override
	void print(Appendable sb, int indent);
	
	@Override
	String toString();
	
	@Override
	Flatten.Result flatten(ImTranslator translator, ImFunction f);
	
	@Override
	PurityLevel attrPurity();
	
	@Override
	void translate(List<JassStatement> stmts, JassFunction f, ImToJassTranslator translator);
	
	@Override
	ImFunction getNearestFunc();

	@Override
	void translateStmtToLua(List<LuaStatement> res, LuaTranslator tr);
	
	
	@Override
	void runStatement(ProgramState globalState, LocalState localState);
	
	@Override
	de.caltano.wurstscript.ast.Element attrTrace();
	
	@Override
	ImProg attrProg();

}
