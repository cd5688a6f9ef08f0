/*
 * Interface for an integer constant node in the intermediate tree: it holds one int, read and
 * written through getValI and setValI, and joins the constant and element contracts. The other
 * declarations restate inherited methods, with copy and copyWithRefs narrowed to return ImIntVal
 * so that callers need no cast.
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

public interface ImIntVal extends ImConst, Element {
	/**
	 * Replaces the stored value in place instead of building a new node.
	 */
	void setValI(int valI) ;

	int getValI() ;

	@Override
	Element getParent() ;
	
	@Override
	ImIntVal copy();

	@Override
	ImIntVal copyWithRefs();
	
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
	JassExpr translate(ImToJassTranslator translator);
	
	/**
	 * Compares this constant by value with any other constant, not only with another ImIntVal.
	 */
	@Override
	boolean equalValue(ImConst other);

	@Override
	ImType attrTyp();
	
	@Override
	ImFunction getNearestFunc();

	@Override
	void translateStmtToLua(List<LuaStatement> res, LuaTranslator tr);
	
	@Override
	LuaExpr translateToLua(LuaTranslator tr);
	
	@Override
	void runStatement(ProgramState globalState, LocalState localState);
	
	@Override
	ILconst evaluate(ProgramState globalState, LocalState localState);
	
	@Override
	de.caltano.wurstscript.ast.Element attrTrace();
	
	@Override
	ImProg attrProg();

}
