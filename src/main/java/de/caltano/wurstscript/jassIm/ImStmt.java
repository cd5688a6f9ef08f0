/*
 * Declares what every intermediate-language statement node offers: tree access, copying, printing,
 * flattening, purity, Jass and Lua translation, and interpretation through runStatement. Matcher
 * and MatcherVoid give typed dispatch over the statement kinds. Each node's match method calls its
 * own case method, so a caller handles all kinds without instanceof chains. For example,
 * ImStatementExprImpl.match(ImStmt.Matcher) calls case_ImStatementExpr. A case added to either
 * matcher must then be implemented by every class that implements that matcher.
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

/**
 * A statement. Every expression is also a statement, whose value is dropped.
 */
public interface ImStmt extends ImPrintable, Element {

	/**
	 * Returns the enclosing element, or null while the node is detached; setParent in the shown
	 * implementations refuses a second parent.
	 */
	Element getParent();

	<T> T match(ImStmt.Matcher<T> matcher);

	void match(ImStmt.MatcherVoid matcher);

	/**
	 * The shown implementations deep-copy the children and return a node without a parent, so the
	 * result can be attached anywhere.
	 */
	ImStmt copy();

	/**
	 * In the shown implementations this just calls copy.
	 */
	ImStmt copyWithRefs();

	void print(Appendable sb, int indent);

	String toString();

	/**
	 * The shown implementations pass this node, the translator and the enclosing function f to
	 * Flatten.flatten.
	 */
	Flatten.Result flatten(ImTranslator translator, ImFunction f);

	/**
	 * The shown implementations call PurityLevels.calculate on every call and cache nothing.
	 */
	PurityLevel attrPurity();

	/**
	 * Jass output for the statement is produced through the passed list; the shown implementations
	 * hand the work to StatementTranslation.translate.
	 */
	void translate(List<JassStatement> stmts, JassFunction f, ImToJassTranslator translator);

	ImFunction getNearestFunc();

	void translateStmtToLua(List<LuaStatement> res, LuaTranslator tr);

	/**
	 * Interprets the node against the global and local interpreter state; the shown
	 * implementations delegate to RunStatement.run.
	 */
	void runStatement(ProgramState globalState, LocalState localState);

	de.caltano.wurstscript.ast.Element attrTrace();

	ImProg attrProg();

	/**
	 * Statement-only node types first, then one case per expression type.
	 */
	public static interface Matcher<T> {
		/**
		 * Return value of whichever case runs is passed back from match unchanged.
		 */
		T case_ImIf(ImIf imIf);
		T case_ImLoop(ImLoop imLoop);
		T case_ImExitwhen(ImExitwhen imExitwhen);
		T case_ImReturn(ImReturn imReturn);
		T case_ImSet(ImSet imSet);
		T case_ImVarargLoop(ImVarargLoop imVarargLoop);
		T case_ImGetStackTrace(ImGetStackTrace imGetStackTrace);
		T case_ImCompiletimeExpr(ImCompiletimeExpr imCompiletimeExpr);
		T case_ImTypeVarDispatch(ImTypeVarDispatch imTypeVarDispatch);
		T case_ImCast(ImCast imCast);
		T case_ImVarAccess(ImVarAccess imVarAccess);
		T case_ImVarArrayAccess(ImVarArrayAccess imVarArrayAccess);
		/**
		 * Called by ImTupleSelectionImpl.match with the node itself.
		 */
		T case_ImTupleSelection(ImTupleSelection imTupleSelection);
		T case_ImTupleExpr(ImTupleExpr imTupleExpr);
		/**
		 * Called by ImStatementExprImpl.match with the node itself.
		 */
		T case_ImStatementExpr(ImStatementExpr imStatementExpr);
		T case_ImMethodCall(ImMethodCall imMethodCall);
		T case_ImMemberAccess(ImMemberAccess imMemberAccess);
		T case_ImAlloc(ImAlloc imAlloc);
		T case_ImDealloc(ImDealloc imDealloc);
		T case_ImInstanceof(ImInstanceof imInstanceof);
		T case_ImTypeIdOfObj(ImTypeIdOfObj imTypeIdOfObj);
		T case_ImTypeIdOfClass(ImTypeIdOfClass imTypeIdOfClass);
		T case_ImFunctionCall(ImFunctionCall imFunctionCall);
		T case_ImOperatorCall(ImOperatorCall imOperatorCall);
		T case_ImIntVal(ImIntVal imIntVal);
		T case_ImRealVal(ImRealVal imRealVal);
		T case_ImStringVal(ImStringVal imStringVal);
		T case_ImBoolVal(ImBoolVal imBoolVal);
		T case_ImFuncRef(ImFuncRef imFuncRef);
		T case_ImNull(ImNull imNull);
	}

	/**
	 * Same cases as Matcher, for visits that only cause side effects and return nothing.
	 */
	public static interface MatcherVoid {
		void case_ImIf(ImIf imIf);
		void case_ImLoop(ImLoop imLoop);
		void case_ImExitwhen(ImExitwhen imExitwhen);
		void case_ImReturn(ImReturn imReturn);
		void case_ImSet(ImSet imSet);
		void case_ImVarargLoop(ImVarargLoop imVarargLoop);
		void case_ImGetStackTrace(ImGetStackTrace imGetStackTrace);
		void case_ImCompiletimeExpr(ImCompiletimeExpr imCompiletimeExpr);
		void case_ImTypeVarDispatch(ImTypeVarDispatch imTypeVarDispatch);
		void case_ImCast(ImCast imCast);
		void case_ImVarAccess(ImVarAccess imVarAccess);
		void case_ImVarArrayAccess(ImVarArrayAccess imVarArrayAccess);
		void case_ImTupleSelection(ImTupleSelection imTupleSelection);
		void case_ImTupleExpr(ImTupleExpr imTupleExpr);
		void case_ImStatementExpr(ImStatementExpr imStatementExpr);
		void case_ImMethodCall(ImMethodCall imMethodCall);
		void case_ImMemberAccess(ImMemberAccess imMemberAccess);
		void case_ImAlloc(ImAlloc imAlloc);
		void case_ImDealloc(ImDealloc imDealloc);
		void case_ImInstanceof(ImInstanceof imInstanceof);
		void case_ImTypeIdOfObj(ImTypeIdOfObj imTypeIdOfObj);
		void case_ImTypeIdOfClass(ImTypeIdOfClass imTypeIdOfClass);
		void case_ImFunctionCall(ImFunctionCall imFunctionCall);
		void case_ImOperatorCall(ImOperatorCall imOperatorCall);
		void case_ImIntVal(ImIntVal imIntVal);
		void case_ImRealVal(ImRealVal imRealVal);
		void case_ImStringVal(ImStringVal imStringVal);
		void case_ImBoolVal(ImBoolVal imBoolVal);
		void case_ImFuncRef(ImFuncRef imFuncRef);
		void case_ImNull(ImNull imNull);
	}
}
