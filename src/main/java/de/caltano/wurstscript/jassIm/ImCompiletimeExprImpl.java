/*
 * Implements the wrapper as a tree node whose only child is the wrapped expression, at index 0.
 * The trace is a reference to a source element and is never adopted or exposed as a child. Every
 * analysis and translation method hands this node to an external helper, so the behaviour lives in
 * those helpers. The only state cached here is the evaluation result, computed on first request
 * and kept until clearAttributesLocal resets it.
 */
package de.caltano.wurstscript.jassIm;

import de.caltano.wurstscript.intermediatelang.ILconst;
import de.caltano.wurstscript.intermediatelang.interpreter.EvaluateExpr;
import de.caltano.wurstscript.intermediatelang.interpreter.LocalState;
import de.caltano.wurstscript.intermediatelang.interpreter.ProgramState;
import de.caltano.wurstscript.intermediatelang.interpreter.RunStatement;
import de.caltano.wurstscript.jassAst.JassExpr;
import de.caltano.wurstscript.jassAst.JassFunction;
import de.caltano.wurstscript.jassAst.JassStatement;
import de.caltano.wurstscript.luaAst.LuaExpr;
import de.caltano.wurstscript.luaAst.LuaStatement;
import de.caltano.wurstscript.translation.imtojass.ExprTranslation;
import de.caltano.wurstscript.translation.imtojass.ImAttrType;
import de.caltano.wurstscript.translation.imtojass.ImAttributes;
import de.caltano.wurstscript.translation.imtojass.ImToJassTranslator;
import de.caltano.wurstscript.translation.imtojass.StatementTranslation;
import de.caltano.wurstscript.translation.imtranslation.Flatten;
import de.caltano.wurstscript.translation.imtranslation.ImPrinter;
import de.caltano.wurstscript.translation.imtranslation.ImTranslator;
import de.caltano.wurstscript.translation.imtranslation.purity.PurityLevel;
import de.caltano.wurstscript.translation.imtranslation.purity.PurityLevels;
import de.caltano.wurstscript.translation.lua.translation.LuaTranslator;
import de.caltano.wurstscript.translation.lua.translation.StmtTranslation;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

class ImCompiletimeExprImpl  implements ImCompiletimeExpr  {

	private Element parent;
	private de.caltano.wurstscript.ast.Element trace;
	private ImExpr expr;
	private int executionOrderIndex;
	/**
	 * trace and expr must be non-null, and executionOrderIndex takes any int. Only expr is
	 * adopted, so it must not already have a parent.
	 */
	ImCompiletimeExprImpl(de.caltano.wurstscript.ast.Element trace, ImExpr expr, int executionOrderIndex) {
		super();
		if (trace == null) {
			throw new IllegalArgumentException("Element trace must not be null.");
		}
		if (expr == null) {
			throw new IllegalArgumentException("Element expr must not be null.");
		}
		
		
		this.trace = trace;
		this.expr = expr;
		this.executionOrderIndex = executionOrderIndex;

		// Adopting the expression here is what lets getParent on the wrapped expression reach this
		// node.
		expr.setParent(this);
	}

	@Override
	public Element getParent() {
		return parent;
	}

	public void setParent(Element parent) {
		// Clearing to null always works, but setting a non-null parent while one is already held
		// throws Error, even when it is the same parent.
		if (parent != null && this.parent != null) {
			throw new Error("Cannot change parent of element " + this.getClass().getSimpleName() + ", as it is already used in another tree."
					+ "Use the copy method to create a new tree or remove the tree from its old parent or set the parent to null before moving the tree. ");
		}
		this.parent = parent;
	}

	public void replaceBy(Element other) {
		if (parent == null) {
			throw new RuntimeException("Node not attached to tree.");
		}
		// Finds this node by identity among the parent's children and swaps in other; if no slot
		// matches, the call returns without change.
		for (int i = 0; i < parent.size(); i++) {
			if (parent.get(i) == this) {
				parent.set(i, other);
				return;
			}
		}
	}

	public void setTrace(de.caltano.wurstscript.ast.Element trace) {
		if (trace == null) {
			throw new IllegalArgumentException();
		}
		// The trace gets no parent link because it belongs to the source tree, not to this one.
		this.trace = trace;

	}

	public de.caltano.wurstscript.ast.Element getTrace() {
		return trace;
	}

	public void setExpr(ImExpr expr) {
		if (expr == null) {
			throw new IllegalArgumentException();
		}
		// Detaching first frees the old expression for reuse; the new one must have no parent, or
		// its setParent throws.
		this.expr.setParent(null);
		expr.setParent(this);
		this.expr = expr;
	}

	public ImExpr getExpr() {
		return expr;
	}

	public void setExecutionOrderIndex(int executionOrderIndex) {
		
		this.executionOrderIndex = executionOrderIndex;

	}

	public int getExecutionOrderIndex() {
		return executionOrderIndex;
	}

	public Element get(int i) {
		switch (i) {
			case 0: return expr;
			default: throw new IllegalArgumentException("Index out of range: "+i);
		}
	}
	
	public Element set(int i, Element newElem) {
		switch (i) {
			case 0: {
				Element oldElem = expr;
				// Anything other than an ImExpr fails the cast before the child changes, and the
				// returned old child is already detached.
				setExpr((ImExpr) newElem);
				return oldElem;
			}
			default: throw new IllegalArgumentException("Index out of range: "+i);
		}
	}

	public void forEachElement(Consumer<? super Element> action) {
		action.accept(expr);
	}

	public int size() {
		return 1;
	}


	public ImCompiletimeExpr copy() {
		// The expression is deep-copied, while the trace and index carry over as they are, so the
		// copy points at the same source element.
		ImCompiletimeExpr result =   new ImCompiletimeExprImpl(trace, expr.copy(), executionOrderIndex);
		return result;
	}
	
	public ImCompiletimeExpr copyWithRefs() {
		// No references inside this node need remapping, so this gives the same result as copy.
		ImCompiletimeExpr res = copy();
		
		return res;
	}

	public void clearAttributes() {
		expr.clearAttributes();
		clearAttributesLocal();
	}
	
	@Override
	public void clearAttributesLocal() {
		// Only the evaluation result is cached here; the wrapped expression's caches are cleared
		// by clearAttributes.
		zzattr_evaluationResult_state = 0;
	}

	public void accept(Visitor v) {
		v.visit(this);
	}
	
	public <T> T match(ImExprOpt.Matcher<T> matcher) {
		return matcher.case_ImCompiletimeExpr(this);
	}
	
	public void match(ImExprOpt.MatcherVoid matcher) {
		matcher.case_ImCompiletimeExpr(this);
	}
	
	public <T> T match(ImStmt.Matcher<T> matcher) {
		return matcher.case_ImCompiletimeExpr(this);
	}
	
	public void match(ImStmt.MatcherVoid matcher) {
		matcher.case_ImCompiletimeExpr(this);
	}
	
	public <T> T match(ElementWithTrace.Matcher<T> matcher) {
		return matcher.case_ImCompiletimeExpr(this);
	}
	
	public void match(ElementWithTrace.MatcherVoid matcher) {
		matcher.case_ImCompiletimeExpr(this);
	}
	
	public <T> T match(ImPrintable.Matcher<T> matcher) {
		return matcher.case_ImCompiletimeExpr(this);
	}
	
	public void match(ImPrintable.MatcherVoid matcher) {
		matcher.case_ImCompiletimeExpr(this);
	}
	
	public <T> T match(ImExpr.Matcher<T> matcher) {
		return matcher.case_ImCompiletimeExpr(this);
	}
	
	public void match(ImExpr.MatcherVoid matcher) {
		matcher.case_ImCompiletimeExpr(this);
	}
	
	public <T> T match(Element.Matcher<T> matcher) {
		return matcher.case_ImCompiletimeExpr(this);
	}
	
	public void match(Element.MatcherVoid matcher) {
		matcher.case_ImCompiletimeExpr(this);
	}
	
	public boolean structuralEquals(Element e) {
		if (e instanceof ImCompiletimeExpr) {
			ImCompiletimeExpr o = (ImCompiletimeExpr) e;
			// The trace is left out of the comparison, so wrappers built from different source
			// elements still match when their expressions and indexes agree; the int values are
			// boxed for Objects.equals.
			return expr.structuralEquals(o.getExpr())
					&& Objects.equals(executionOrderIndex, o.getExecutionOrderIndex());
		} else {
			return false;
		}
	}

	
	

	public void print(Appendable sb, int indent) {
		ImPrinter.print(this, sb, indent);
	}

	public String toString() {
		return ImPrinter.asString(this);
	}

	public  Flatten.Result flatten(ImTranslator translator, ImFunction f) { return Flatten.flatten(this, translator, f); }
	public  PurityLevel attrPurity() { return PurityLevels.calculate(this); }
	public  void translate(List<JassStatement> stmts, JassFunction f, ImToJassTranslator translator) { StatementTranslation.translate(this, stmts, f, translator); }
	public  JassExpr translate(ImToJassTranslator translator) { return ExprTranslation.translate(this, translator); }
	public  ImType attrTyp() { return ImAttrType.getType(this); }
	public  ImFunction getNearestFunc() { return ImAttributes.getNearestFunc(this); }
	public  void translateStmtToLua(List<LuaStatement> res, LuaTranslator tr) { StmtTranslation.translate(this, res, tr); }
	public  LuaExpr translateToLua(LuaTranslator tr) { return de.caltano.wurstscript.translation.lua.translation.ExprTranslation.translate(this, tr); }
	public  void runStatement(ProgramState globalState, LocalState localState) { RunStatement.run(this, globalState, localState); }
	public  ILconst evaluate(ProgramState globalState, LocalState localState) { return EvaluateExpr.eval(this, globalState, localState); }
			
	/**
	 * 0 means not computed, 1 means computing, 2 means cached.
	 */
	private int zzattr_evaluationResult_state;
	private AtomicReference<ILconst> zzattr_evaluationResult_cache;
	
	public AtomicReference<ILconst> evaluationResult() {
		// The first call sets the state to 1 and computes; finally falls back to 0, then success
		// sets 2, and the next call returns the cache directly. On an exception the state is 0
		// again, so a later call retries, and a re-entrant call while computing sees 1 and throws
		// CyclicDependencyError.
		if (zzattr_evaluationResult_state == 0) { 
			try {
				zzattr_evaluationResult_state = 1;
				zzattr_evaluationResult_cache = EvaluateExpr.compiletimeEvaluationResult(this);
			} finally {
				zzattr_evaluationResult_state = 0;
			} 
	    	zzattr_evaluationResult_state = 2;
	
		} else if (zzattr_evaluationResult_state == 1) {
		    throw new CyclicDependencyError(this, "evaluationResult");
		}
	  	return zzattr_evaluationResult_cache;
	}
	public  de.caltano.wurstscript.ast.Element attrTrace() { return ImAttributes.getTrace(this); }
	public  ImProg attrProg() { return ImAttributes.getProg(this); }
}
