/*
 * Implements indexed array-variable access as a tree node whose single child slot, index 0, holds
 * the ImExprs list of index expressions. The trace and the variable are plain references that are
 * neither children nor duplicated on copy. The constructor and setIndexes keep the parent links
 * consistent: the index list always points back to this node, and a node may be attached to only
 * one parent at a time. Generic tree code reaches the child through size, get, set and
 * forEachElement, and replaceBy uses the same slots on the parent. Behavior beyond tree
 * bookkeeping is forwarded to static helpers with this node as the argument.
 */
package de.caltano.wurstscript.jassIm;

import de.caltano.wurstscript.intermediatelang.ILaddress;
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
import de.caltano.wurstscript.translation.imtranslation.LValues;
import de.caltano.wurstscript.translation.imtranslation.purity.PurityLevel;
import de.caltano.wurstscript.translation.imtranslation.purity.PurityLevels;
import de.caltano.wurstscript.translation.lua.translation.LuaTranslator;
import de.caltano.wurstscript.translation.lua.translation.StmtTranslation;

import java.util.List;
import java.util.function.Consumer;

class ImVarArrayAccessImpl implements ImVarArrayAccess {
	/**
	 * Owning node, or null while detached; it changes only through setParent.
	 */
	private Element parent;
	/**
	 * Source element used for tracing, never null; it is shared, not owned.
	 */
	private de.caltano.wurstscript.ast.Element trace;
	private ImVar var;
	/**
	 * The only child, never null; while it is held here, its parent is this node.
	 */
	private ImExprs indexes;

	/**
	 * All three arguments must be non-null. The index list is attached here, so passing a list
	 * that already has a parent makes setParent throw an Error and no node is returned.
	 */
	ImVarArrayAccessImpl(de.caltano.wurstscript.ast.Element trace, ImVar var, ImExprs indexes) {
		if (trace == null) {
			throw new IllegalArgumentException("Element trace must not be null.");
		}
		if (var == null) {
			throw new IllegalArgumentException("Element var must not be null.");
		}
		if (indexes == null) {
			throw new IllegalArgumentException("Element indexes must not be null.");
		}
		this.trace = trace;
		this.var = var;
		this.indexes = indexes;
		indexes.setParent(this);
	}

	@Override
	public Element getParent() {
		return parent;
	}

	@Override
	public void setParent(Element parent) {
		if (parent  !=  null && this.parent  != null) {
			throw new Error("Cannot change parent of element " + this.getClass().getSimpleName() + ", as it is already used in another tree." + "Use the copy method to create a new tree or remove the tree from its old parent or set the parent to null before moving the tree. ");
		}
		this.parent = parent;
	}

	@Override
	public void replaceBy(Element other) {
		if (parent == null) {
			throw new RuntimeException("Node not attached to tree.");
		}
		for (int i = 0; i < parent.size(); i++) {
			if (parent.get(i) == this) {
				parent.set(i, other);
				return;
			}
		}
	}

	@Override
	public void setTrace(de.caltano.wurstscript.ast.Element trace) {
		if (trace == null) {
			throw new IllegalArgumentException();
		}
		this.trace = trace;
	}

	@Override
	public de.caltano.wurstscript.ast.Element getTrace() {
		return trace;
	}

	@Override
	public void setVar(ImVar var) {
		if (var == null) {
			throw new IllegalArgumentException();
		}
		this.var = var;
	}

	@Override
	public ImVar getVar() {
		return var;
	}

	@Override
	public void setIndexes(ImExprs indexes) {
		if (indexes == null) {
			throw new IllegalArgumentException();
		}
		this.indexes.setParent(null);
		indexes.setParent(this);
		this.indexes = indexes;
	}

	@Override
	public ImExprs getIndexes() {
		return indexes;
	}

	@Override
	public Element get(int i) {
		switch (i) {
		case 0:
			return indexes;
		default:
			throw new IllegalArgumentException("Index out of range: " + i);
		}
	}

	@Override
	public Element set(int i, Element newElem) {
		switch (i) {
		case 0: {
			Element oldElem = indexes;
			setIndexes((ImExprs) newElem);
			return oldElem;
		}
		default:
			throw new IllegalArgumentException("Index out of range: " + i);
		}
	}

	@Override
	public void forEachElement(Consumer<? super Element> action) {
		action.accept(indexes);
	}

	@Override
	public int size() {
		return 1;
	}

	@Override
	public ImVarArrayAccess copy() {
		ImVarArrayAccess result = new ImVarArrayAccessImpl(
			trace,
			var,
		indexes.copy()
		);
		return result;
	}


	@Override
	public ImVarArrayAccess copyWithRefs() {
		ImVarArrayAccess res = copy();
	
	
		return res;
	}


	@Override
	public void clearAttributes() {
		indexes.clearAttributes();
		clearAttributesLocal();
	}

	@Override
	public void clearAttributesLocal() {
	}


	@Override
	public void accept(Element.Visitor v) {
		v.visit(this);
	}

	@Override
	public <T> T match(ImLExpr.Matcher<T> matcher) {
		return matcher.case_ImVarArrayAccess(this);
	}

	@Override
	public void match(ImLExpr.MatcherVoid matcher) {
		matcher.case_ImVarArrayAccess(this);
	}

	@Override
	public <T> T match(ImVarRead.Matcher<T> matcher) {
		return matcher.case_ImVarArrayAccess(this);
	}

	@Override
	public void match(ImVarRead.MatcherVoid matcher) {
		matcher.case_ImVarArrayAccess(this);
	}

	@Override
	public <T> T match(ElementWithTrace.Matcher<T> matcher) {
		return matcher.case_ImVarArrayAccess(this);
	}

	@Override
	public void match(ElementWithTrace.MatcherVoid matcher) {
		matcher.case_ImVarArrayAccess(this);
	}

	@Override
	public <T> T match(ElementWithVar.Matcher<T> matcher) {
		return matcher.case_ImVarArrayAccess(this);
	}

	@Override
	public void match(ElementWithVar.MatcherVoid matcher) {
		matcher.case_ImVarArrayAccess(this);
	}

	@Override
	public <T> T match(ImExprOpt.Matcher<T> matcher) {
		return matcher.case_ImVarArrayAccess(this);
	}

	@Override
	public void match(ImExprOpt.MatcherVoid matcher) {
		matcher.case_ImVarArrayAccess(this);
	}

	@Override
	public <T> T match(ImStmt.Matcher<T> matcher) {
		return matcher.case_ImVarArrayAccess(this);
	}

	@Override
	public void match(ImStmt.MatcherVoid matcher) {
		matcher.case_ImVarArrayAccess(this);
	}

	@Override
	public <T> T match(ImPrintable.Matcher<T> matcher) {
		return matcher.case_ImVarArrayAccess(this);
	}

	@Override
	public void match(ImPrintable.MatcherVoid matcher) {
		matcher.case_ImVarArrayAccess(this);
	}

	@Override
	public <T> T match(ImExpr.Matcher<T> matcher) {
		return matcher.case_ImVarArrayAccess(this);
	}

	@Override
	public void match(ImExpr.MatcherVoid matcher) {
		matcher.case_ImVarArrayAccess(this);
	}

	@Override
	public <T> T match(Element.Matcher<T> matcher) {
		return matcher.case_ImVarArrayAccess(this);
	}

	@Override
	public void match(Element.MatcherVoid matcher) {
		matcher.case_ImVarArrayAccess(this);
	}

	@Override
	public boolean structuralEquals(Element e) {
		if (e instanceof ImVarArrayAccess) {
			ImVarArrayAccess o = (ImVarArrayAccess) e;
			return this.var == o.getVar() &&  this.indexes.structuralEquals(o.getIndexes());
		} else {
			return false;
		}
	}

	@Override
	public void print(Appendable sb, int indent) {
		ImPrinter.print(this, sb, indent);
	}

	@Override
	public String toString() {
		return ImPrinter.asString(this);
	}

	@Override
	public Flatten.Result flatten(ImTranslator t, ImFunction f) {
		return Flatten.flatten(this, t, f);
	}

	@Override
	public Flatten.ResultL flattenL(ImTranslator t, ImFunction f) {
		return Flatten.flattenL(this, t, f);
	}

	@Override
	public PurityLevel attrPurity() {
		return PurityLevels.calculate(this);
	}

	@Override
	public void translate(List<JassStatement> res, JassFunction f, ImToJassTranslator tr) {
		StatementTranslation.translate(this, res, f, tr);
	}

	@Override
	public JassExpr translate(ImToJassTranslator tr) {
		return ExprTranslation.translate(this, tr);
	}

	@Override
	public ImType attrTyp() {
		return ImAttrType.getType(this);
	}

	@Override
	public ImFunction getNearestFunc() {
		return ImAttributes.getNearestFunc(this);
	}

	@Override
	public void translateStmtToLua(List<LuaStatement> res, LuaTranslator tr) {
		StmtTranslation.translate(this, res, tr);
	}

	@Override
	public LuaExpr translateToLua(LuaTranslator tr) {
		return de.caltano.wurstscript.translation.lua.translation.ExprTranslation.translate(this, tr);
	}

	@Override
	public void runStatement(ProgramState globalState, LocalState localState) {
		RunStatement.run(this, globalState, localState);
	}

	@Override
	public ILconst evaluate(ProgramState globalState, LocalState localState) {
		return EvaluateExpr.eval(this, globalState, localState);
	}

	@Override
	public ILaddress evaluateLvalue(ProgramState globalState, LocalState localState) {
		return EvaluateExpr.evaluateLvalue(this, globalState, localState);
	}

	@Override
	public de.caltano.wurstscript.ast.Element attrTrace() {
		return ImAttributes.getTrace(this);
	}

	@Override
	public ImProg attrProg() {
		return ImAttributes.getProg(this);
	}

	@Override
	public boolean isUsedAsLValue() {
		return LValues.isUsedAsLValue(this);
	}






}
