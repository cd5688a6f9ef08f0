/*
 * Interface for the intermediate-tree expressions that can stand on the left of an assignment.
 * Beyond the ordinary expression contract, it adds flattenL as an lvalue form of flattening,
 * evaluateLvalue as evaluation to an ILaddress rather than a value, and isUsedAsLValue. Its
 * Matcher and MatcherVoid list the six kinds of lvalue expression, so code that switches over
 * lvalues handles each of them.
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

public interface ImLExpr extends ImExpr, Element {
	@Override
	Element getParent() ;

	<T> T match(ImLExpr.Matcher<T> matcher) ;

	void match(ImLExpr.MatcherVoid matcher) ;

	@Override
	ImLExpr copy();

	@Override
	ImLExpr copyWithRefs();
	
	@Override
	void print(Appendable sb, int indent);
	
	@Override
	String toString();
	
	@Override
	Flatten.Result flatten(ImTranslator translator, ImFunction f);
	
	/**
	 * Flattens while keeping the result usable as an assignment target, returning ResultL instead
	 * of the plain Result that flatten gives.
	 */
	Flatten.ResultL flattenL(ImTranslator translator, ImFunction f);
	
	@Override
	PurityLevel attrPurity();
	
	@Override
	void translate(List<JassStatement> stmts, JassFunction f, ImToJassTranslator translator);
	
	@Override
	JassExpr translate(ImToJassTranslator translator);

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
	
	/**
	 * Yields the place an assignment would write to, whereas evaluate yields the value read from
	 * it.
	 */
	ILaddress evaluateLvalue(ProgramState globalState, LocalState localState);
	
	@Override
	de.caltano.wurstscript.ast.Element attrTrace();
	
	@Override
	ImProg attrProg();

	boolean isUsedAsLValue();

	/**
	 * Adding a kind of lvalue expression means adding a case here and in MatcherVoid, and each
	 * implementing matcher must then handle it.
	 */
	public static interface Matcher<T> {
		T case_ImTupleExpr(ImTupleExpr term);
		T case_ImVarArrayAccess(ImVarArrayAccess term);
		T case_ImTupleSelection(ImTupleSelection term);
		T case_ImMemberAccess(ImMemberAccess term);
		T case_ImStatementExpr(ImStatementExpr term);
		T case_ImVarAccess(ImVarAccess term);
	}

	public static interface MatcherVoid {
		void case_ImTupleExpr(ImTupleExpr term);
		void case_ImVarArrayAccess(ImVarArrayAccess term);
		void case_ImTupleSelection(ImTupleSelection term);
		void case_ImMemberAccess(ImMemberAccess term);
		void case_ImStatementExpr(ImStatementExpr term);
		void case_ImVarAccess(ImVarAccess term);
	}
}
