/*
 * Declares the contract for indexed access to an array variable. Such a node names an ImVar,
 * carries a trace back to the source syntax, and owns one child, the list of index expressions. It
 * takes on the lvalue, variable-read, traced and variable-holding roles, so the same node can be
 * read, assigned to, printed, flattened, translated to Jass or Lua, and interpreted.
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

public interface ImVarArrayAccess extends ImLExpr, ImVarRead, ElementWithTrace, ElementWithVar, Element
{
	
	
	/**
	 * Trace to the source element this access came from; the implementation rejects null.
	 */
	public void setTrace(de.caltano.wurstscript.ast.Element trace);
	@Override
	public de.caltano.wurstscript.ast.Element getTrace();
	public void setVar(ImVar var);
	
	@Override
	public ImVar getVar();
	
	
	/**
	 * Replaces the index list, which becomes a child of this node. The implementation throws if
	 * the list passed in already belongs to another tree.
	 */
	public void setIndexes(ImExprs indexes);
	
	public ImExprs getIndexes();
	
	@Override
	public Element getParent();
	@Override
	public ImVarArrayAccess copy();
	
	@Override
	public ImVarArrayAccess copyWithRefs();
	
	
	public void clearAttributes();
	
	
	public void clearAttributesLocal();
	
	
	@Override
	public void print(Appendable sb, int indent);
	
	
	@Override
	public String toString();
	
	
	public Flatten.Result flatten(ImTranslator t, ImFunction f);
	
	public Flatten.ResultL flattenL(ImTranslator t, ImFunction f);
	
	public PurityLevel attrPurity();
	
	public void translate(List<JassStatement> res, JassFunction f, ImToJassTranslator tr);
	
	@Override
	public JassExpr translate(ImToJassTranslator tr);
	
	public ImType attrTyp();
	
	public ImFunction getNearestFunc();
	
	public void translateStmtToLua(List<LuaStatement> res, LuaTranslator tr);
	
	public LuaExpr translateToLua(LuaTranslator tr);
	
	public void runStatement(ProgramState globalState, LocalState localState);
	
	public ILconst evaluate(ProgramState globalState, LocalState localState);
	
	public ILaddress evaluateLvalue(ProgramState globalState, LocalState localState);
	
	public de.caltano.wurstscript.ast.Element attrTrace();
	
	public ImProg attrProg();
	
	public boolean isUsedAsLValue();
}
