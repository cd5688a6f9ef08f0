/*
 * Declares an intermediate-language expression node made of four parts, each with a getter and a
 * setter: a source trace, a type-class function, an argument list and a type variable. It also
 * declares the operations shared by expression nodes: copying, attribute clearing, printing,
 * flattening, purity and type queries, translation to Jass or Lua in statement and expression
 * form, and interpretation.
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

public interface ImTypeVarDispatch extends ImExpr, Element {

	/**
	 * trace belongs to the de.caltano.wurstscript.ast hierarchy, not to the jassIm Element this
	 * interface extends.
	 */
	void setTrace(de.caltano.wurstscript.ast.Element trace);

	de.caltano.wurstscript.ast.Element getTrace();

	void setTypeClassFunc(ImTypeClassFunc typeClassFunc);

	ImTypeClassFunc getTypeClassFunc();

	void setArguments(ImExprs arguments);

	ImExprs getArguments();

	void setTypeVariable(ImTypeVar typeVariable);

	ImTypeVar getTypeVariable();

	Element getParent();

	ImTypeVarDispatch copy();

	ImTypeVarDispatch copyWithRefs();

	void clearAttributes();

	void clearAttributesLocal();

	void print(Appendable sb, int indent);

	String toString();

	Flatten.Result flatten(ImTranslator translator, ImFunction f);

	PurityLevel attrPurity();

	/**
	 * Statement form appends Jass statements to stmts inside f. The next overload returns one
	 * JassExpr instead.
	 */
	void translate(List<JassStatement> stmts, JassFunction f,
	ImToJassTranslator translator);

	JassExpr translate(ImToJassTranslator translator);

	ImType attrTyp();

	ImFunction getNearestFunc();

	void translateStmtToLua(List<LuaStatement> res, LuaTranslator tr);

	LuaExpr translateToLua(LuaTranslator tr);

	void runStatement(ProgramState globalState,
	LocalState localState);

	ILconst evaluate(ProgramState globalState,
	LocalState localState);

	de.caltano.wurstscript.ast.Element attrTrace();

	ImProg attrProg();

}
