/*
 * Narrows class-related expressions to those that carry an explicit class type through clazz, and
 * repeats the shared contract with covariant copy methods and a five-case Matcher. Member access
 * and method calls appear in the wider interface's Matcher but not here.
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

/**
 * Expressions related to ImClass
 * Only class related expressions should implement this!!
 *
 */
public interface ImClassRelatedExprWithClass extends ImClassRelatedExpr, Element {

	/**
	 * Both copy methods return this narrower type, so a copy keeps the clazz accessors.
	 */
	ImClassRelatedExprWithClass copy();
	ImClassRelatedExprWithClass copyWithRefs();
	<T> T match(Matcher<T> matcher);
	void match(MatcherVoid matcher);
	/**
	 * The class type this expression refers to; the setter replaces it in place.
	 */
	void setClazz(ImClassType clazz);
	ImClassType getClazz();
	Element getParent();
	
	/**
	 * Covers only the five kinds that carry clazz, so a visitor over this interface need not
	 * handle member access or method calls.
	 */
	public interface Matcher<T> {
		  T case_ImDealloc(ImDealloc e);
		  T case_ImTypeIdOfObj(ImTypeIdOfObj e);
		  T case_ImInstanceof(ImInstanceof e);
		  T case_ImAlloc(ImAlloc e);
		  T case_ImTypeIdOfClass(ImTypeIdOfClass e);
		
	}
	public interface MatcherVoid {
		  void case_ImDealloc(ImDealloc e);
		  void case_ImTypeIdOfObj(ImTypeIdOfObj e);
		  void case_ImInstanceof(ImInstanceof e);
		  void case_ImAlloc(ImAlloc e);
		  void case_ImTypeIdOfClass(ImTypeIdOfClass e);
		
	}
	
	  /**
	   * Same flatten contract as in the wider interface: it takes the translator and the enclosing
	   * function f.
	   */
	  public abstract  Flatten.Result flatten(ImTranslator t, ImFunction f) ;
	  public abstract  PurityLevel attrPurity() ;
	
	void print(java.lang.Appendable sb, int i);
	
	String toString();
	
	  /**
	   * Jass translation in two forms: appending statements to stmts within f, or returning one
	   * expression.
	   */
	  public abstract  void translate(List<JassStatement> stmts, JassFunction f, ImToJassTranslator translator) ;
	
	public abstract JassExpr translate(ImToJassTranslator translator);
	
	  public abstract  ImType attrTyp() ;
	
	  public abstract  ImFunction getNearestFunc() ;
	
	  public abstract  void translateStmtToLua(List<LuaStatement> statements, LuaTranslator translator) ;
	
	  public abstract  LuaExpr translateToLua(LuaTranslator translator) ;
	
	
	/**
	 * Interpreter hooks, as in the wider interface: runStatement executes for effects, and
	 * evaluate returns an ILconst.
	 */
	public abstract void runStatement(ProgramState globalState, LocalState localState);

    public abstract ILconst evaluate(ProgramState globalState, LocalState localState);
	
	  public abstract  de.caltano.wurstscript.ast.Element attrTrace() ;
	
	  public abstract  ImProg attrProg() ;
}
