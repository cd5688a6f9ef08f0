/*
 * Declares an expression that names a variable and can be both read and assigned, since it extends
 * ImLExpr and ImVarRead. Its operations cover flattening, Jass and Lua translation, purity and
 * type queries, and interpretation through evaluate, evaluateLvalue and runStatement.
 */
package de.caltano.wurstscript.jassIm;

import de.caltano.wurstscript.intermediatelang.ILaddress;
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
 * Read or write of a plain variable. The variable is referenced, not owned.
 */
public interface ImVarAccess extends ImLExpr, ImVarRead, ElementWithVar, Element {

	/**
	 * Only a reference: setting it changes no parent.
	 */
	void setVar(ImVar var);

	/**
	 * Compare the result by identity, as accesses refer to their variable that way.
	 */
	ImVar getVar();

	Element getParent();

	/**
	 * Deep-copies the children and shares every other field. The copy has no parent.
	 */
	ImVarAccess copy();

	ImVarAccess copyWithRefs();

	void clearAttributes();

	void clearAttributesLocal();

	void print(Appendable sb, int indent);

	String toString();

	Flatten.Result flatten(ImTranslator translator, ImFunction f);

	Flatten.ResultL flattenL(ImTranslator translator, ImFunction f);

	PurityLevel attrPurity();

	/**
	 * This overload appends statements to stmts inside f, while the next one returns a single Jass
	 * expression.
	 */
	void translate(List<JassStatement> stmts, JassFunction f, ImToJassTranslator translator);

	JassExpr translate(ImToJassTranslator translator);

	ImType attrTyp();

	ImFunction getNearestFunc();

	/**
	 * Lua has the same split: this method appends statements to res, and the next returns a single
	 * expression.
	 */
	void translateStmtToLua(List<LuaStatement> res, LuaTranslator tr);

	LuaExpr translateToLua(LuaTranslator tr);

	void runStatement(ProgramState globalState, LocalState localState);

	ILconst evaluate(ProgramState globalState, LocalState localState);

	/**
	 * Unlike evaluate, which returns the current value, this returns an ILaddress for the
	 * variable.
	 */
	ILaddress evaluateLvalue(ProgramState globalState, LocalState localState);

	de.caltano.wurstscript.ast.Element attrTrace();

	ImProg attrProg();

	boolean isUsedAsLValue();
}
