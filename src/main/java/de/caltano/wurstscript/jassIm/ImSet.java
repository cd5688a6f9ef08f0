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

/**
 * Assignment of right to the assignable expression left.
 */
public interface ImSet extends ElementWithTrace, ImStmt, ImVarWrite, Element {

	void setTrace(de.caltano.wurstscript.ast.Element trace);

	de.caltano.wurstscript.ast.Element getTrace();

	/**
	 * The new value becomes a child, so it must not already belong to another tree.
	 */
	void setLeft(ImLExpr left);

	ImLExpr getLeft();

	/**
	 * The new value becomes a child, so it must not already belong to another tree.
	 */
	void setRight(ImExpr right);

	ImExpr getRight();

	Element getParent();

	/**
	 * Deep-copies the children and shares every other field. The copy has no parent.
	 */
	ImSet copy();

	ImSet copyWithRefs();

	void clearAttributes();

	void clearAttributesLocal();

	void print(Appendable sb, int indent);

	String toString();

	Flatten.Result flatten(ImTranslator translator, ImFunction f);

	PurityLevel attrPurity();

	void translate(List<JassStatement> stmts, JassFunction f, ImToJassTranslator translator);

	ImFunction getNearestFunc();

	void translateStmtToLua(List<LuaStatement> res, LuaTranslator tr);

	void runStatement(ProgramState globalState, LocalState localState);

	de.caltano.wurstscript.ast.Element attrTrace();

	ImProg attrProg();
}
