/*
 * Represents a read or write of a single variable in the intermediate program tree. It is a leaf
 * node that holds only a reference to an ImVar and a link to its parent. It keeps the rule that a
 * node has at most one parent and offers zero child slots. It answers every typed matcher with the
 * same case_ImVarAccess callback, so visitors over any of its supertypes reach it. Flattening,
 * purity, typing, Jass and Lua translation, interpretation and lvalue checks are all forwarded to
 * static helpers with this node as the argument, so their logic lives outside the class.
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

class ImVarAccessImpl implements ImVarAccess {
	/**
	 * Owning node in the tree, or null while this access is detached; it changes only through
	 * setParent.
	 */
	private Element parent;
	/**
	 * Referenced variable, never null. It is shared with other nodes rather than owned, so it is
	 * not a child and copy passes the same object on.
	 */
	private ImVar var;

	/**
	 * Rejects a null variable so every later getVar call can rely on a value; the new node starts
	 * with no parent.
	 */
	ImVarAccessImpl(ImVar var) {
		if (var == null) {
			throw new IllegalArgumentException("Element var must not be null.");
		}
		this.var = var;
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
	public Element get(int i) {
		switch (i) {
		default:
			throw new IllegalArgumentException("Index out of range: " + i);
		}
	}

	@Override
	public Element set(int i, Element newElem) {
		switch (i) {
		default:
			throw new IllegalArgumentException("Index out of range: " + i);
		}
	}

	@Override
	public void forEachElement(Consumer<? super Element> action) {
	}

	@Override
	public int size() {
		return 0;
	}

	@Override
	public ImVarAccess copy() {
		ImVarAccess result = new ImVarAccessImpl(
			var
		);
		return result;
	}


	@Override
	public ImVarAccess copyWithRefs() {
		ImVarAccess res = copy();
	
	
		return res;
	}


	@Override
	public void clearAttributes() {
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
		return matcher.case_ImVarAccess(this);
	}

	@Override
	public void match(ImLExpr.MatcherVoid matcher) {
		matcher.case_ImVarAccess(this);
	}

	@Override
	public <T> T match(ImVarRead.Matcher<T> matcher) {
		return matcher.case_ImVarAccess(this);
	}

	@Override
	public void match(ImVarRead.MatcherVoid matcher) {
		matcher.case_ImVarAccess(this);
	}

	@Override
	public <T> T match(ElementWithVar.Matcher<T> matcher) {
		return matcher.case_ImVarAccess(this);
	}

	@Override
	public void match(ElementWithVar.MatcherVoid matcher) {
		matcher.case_ImVarAccess(this);
	}

	@Override
	public <T> T match(ImExprOpt.Matcher<T> matcher) {
		return matcher.case_ImVarAccess(this);
	}

	@Override
	public void match(ImExprOpt.MatcherVoid matcher) {
		matcher.case_ImVarAccess(this);
	}

	@Override
	public <T> T match(ImStmt.Matcher<T> matcher) {
		return matcher.case_ImVarAccess(this);
	}

	@Override
	public void match(ImStmt.MatcherVoid matcher) {
		matcher.case_ImVarAccess(this);
	}

	@Override
	public <T> T match(ImPrintable.Matcher<T> matcher) {
		return matcher.case_ImVarAccess(this);
	}

	@Override
	public void match(ImPrintable.MatcherVoid matcher) {
		matcher.case_ImVarAccess(this);
	}

	@Override
	public <T> T match(ImExpr.Matcher<T> matcher) {
		return matcher.case_ImVarAccess(this);
	}

	@Override
	public void match(ImExpr.MatcherVoid matcher) {
		matcher.case_ImVarAccess(this);
	}

	@Override
	public <T> T match(Element.Matcher<T> matcher) {
		return matcher.case_ImVarAccess(this);
	}

	@Override
	public void match(Element.MatcherVoid matcher) {
		matcher.case_ImVarAccess(this);
	}

	@Override
	public boolean structuralEquals(Element e) {
		if (e instanceof ImVarAccess) {
			ImVarAccess o = (ImVarAccess) e;
			return this.var == o.getVar();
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
