/*
 * Implements a boolean constant node that holds a single flag and no children. Like the other leaf
 * nodes, it throws on every get or set index and reports size zero. A parent can only be set while
 * none is present, and replaceBy swaps the node inside its parent by identity. Each matcher case
 * is sent to case_ImBoolVal, whichever matcher interface is used. Printing, flattening, purity,
 * type, Jass and Lua translation and interpretation are passed to static helpers, and the node
 * keeps no cached attributes.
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
import java.util.Objects;
import java.util.function.Consumer;

class ImBoolValImpl implements ImBoolVal {

	/**
	 * Null until the node is attached; setParent only lets a non-null value replace null.
	 */
	private Element parent;
	private boolean valB;

	
	/**
	 * A primitive boolean cannot be null, so unlike the array type constructors there is nothing
	 * to validate.
	 */
	ImBoolValImpl(boolean valB) {
		this.valB = valB;
	}
	
	@Override
	public Element getParent() {
		return parent;
	}

	@Override
	public void setParent(Element parent) {
		// Detach with setParent(null) before attaching to a new parent, otherwise an Error is
		// thrown.
		if (parent != null && this.parent != null) {
			throw new Error("Cannot change parent of element " + this.getClass().getSimpleName() + ", as it is already used in another tree."
				+ "Use the copy method to create a new tree " + "or remove the tree from its old parent or set the parent to null before moving the tree. ");
		}
		this.parent = parent;
	}

	@Override
	public void replaceBy(Element other) {
		if (parent == null) {
			throw new RuntimeException("Node not attached to tree.");
		}
		// Scans the parent's children for this exact instance and writes other into that slot; if
		// it is not found, nothing changes.
		for (int i=0; i<parent.size(); i++) {
			if (parent.get(i) == this) {
				parent.set(i, other);
				return;
			}
		}
	}


	@Override
	public void setValB(boolean valB) {
		this.valB = valB;
	}
	@Override
	public boolean getValB() {
		return this.valB;
	}

	@Override
	public Element get(int i) {
		// This node has no children, so every index is rejected.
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
	public ImBoolVal copy() {
		// The copy carries the same flag value and starts with no parent.
		ImBoolVal result = new ImBoolValImpl(valB);
		
		
	
		return result;
	}
	
	@Override
	public ImBoolVal copyWithRefs() {
		// No references need rebinding, so this is the same as copy.
		ImBoolVal res = copy();
		
		
		
		
		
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

	/**
	 * Every matcher interface this node belongs to is sent to the same case_ImBoolVal case, so a
	 * visitor sees it the same way whether it is matched as an expression, a statement, a constant
	 * or a printable.
	 */
	@Override
	public <T> T match(ImExprOpt.Matcher<T> matcher) {
		return matcher.case_ImBoolVal(this);
	}

	@Override
	public void match(ImExprOpt.MatcherVoid matcher) {
		matcher.case_ImBoolVal(this);
	}

	@Override
	public <T> T match(ImConst.Matcher<T> matcher) {
		return matcher.case_ImBoolVal(this);
	}

	@Override
	public void match(ImConst.MatcherVoid matcher) {
		matcher.case_ImBoolVal(this);
	}

	@Override
	public <T> T match(ImStmt.Matcher<T> matcher) {
		return matcher.case_ImBoolVal(this);
	}

	@Override
	public void match(ImStmt.MatcherVoid matcher) {
		matcher.case_ImBoolVal(this);
	}

	@Override
	public <T> T match(ImPrintable.Matcher<T> matcher) {
		return matcher.case_ImBoolVal(this);
	}

	@Override
	public void match(ImPrintable.MatcherVoid matcher) {
		matcher.case_ImBoolVal(this);
	}

	@Override
	public <T> T match(ImExpr.Matcher<T> matcher) {
		return matcher.case_ImBoolVal(this);
	}

	@Override
	public void match(ImExpr.MatcherVoid matcher) {
		matcher.case_ImBoolVal(this);
	}

	@Override
	public <T> T match(Element.Matcher<T> matcher) {
		return matcher.case_ImBoolVal(this);
	}

	@Override
	public void match(Element.MatcherVoid matcher) {
		matcher.case_ImBoolVal(this);
	}
	
	@Override
	public boolean structuralEquals(Element e) {
		if (e instanceof ImBoolVal) {
			ImBoolVal o = (ImBoolVal) e;
			// Objects.equals boxes both booleans and compares them by value, so true equals true
			// and true differs from false.
			return 
Objects.equals(valB, o.getValB());
		} else {
			return false;
		}
	}
	
	@Override
	public void print(Appendable sb, int indent) {
		de.caltano.wurstscript.translation.imtranslation.ImPrinter.print(this, sb, indent);
	}
	@Override
	public String toString() {
		return de.caltano.wurstscript.translation.imtranslation.ImPrinter.asString(this);
	}
	/**
	 * Flattening is passed to Flatten with the translator and the enclosing function.
	 */
	@Override
	public Flatten.Result flatten(ImTranslator tr, ImFunction f) {
		return de.caltano.wurstscript.translation.imtranslation.Flatten.flatten(this, tr, f);
	}
	@Override
	public PurityLevel attrPurity() {
		return de.caltano.wurstscript.translation.imtranslation.purity.PurityLevels.calculate(this);
	}
	/**
	 * Statement translation is passed to StatementTranslation, which appends to result in the
	 * given Jass function.
	 */
	@Override
	public void translate(List<JassStatement> result, JassFunction jassFunction, ImToJassTranslator imToJassTranslator) {
		de.caltano.wurstscript.translation.imtojass.StatementTranslation.translate(this, result, jassFunction, imToJassTranslator);
	}
	@Override
	public JassExpr translate(ImToJassTranslator jassTranslator) {
		return de.caltano.wurstscript.translation.imtojass.ExprTranslation.translate(this, jassTranslator);
	}
	@Override
	public boolean equalValue(ImConst other) {
		return de.caltano.wurstscript.translation.imtojass.Equality.equalValue(this, other);
	}
	@Override
	public ImType attrTyp() {
		return de.caltano.wurstscript.translation.imtojass.ImAttrType.getType(this);
	}
	@Override
	public ImFunction getNearestFunc() {
		return de.caltano.wurstscript.translation.imtojass.ImAttributes.getNearestFunc(this);
	}
	@Override
	public void translateStmtToLua(List<LuaStatement> res, LuaTranslator lt) {
		de.caltano.wurstscript.translation.lua.translation.StmtTranslation.translate(this, res, lt);
	}
	@Override
	public LuaExpr translateToLua(LuaTranslator lt) {
		return de.caltano.wurstscript.translation.lua.translation.ExprTranslation.translate(this, lt);
	}
	/**
	 * Runs the constant as a statement in the interpreter, given both the global and local state.
	 */
	@Override
	public void runStatement(ProgramState globalState, LocalState localState) {
		de.caltano.wurstscript.intermediatelang.interpreter.RunStatement.run(this, globalState, localState);
	}
	/**
	 * Produces the constant value through the interpreter's EvaluateExpr.
	 */
	@Override
	public ILconst evaluate(ProgramState globalState, LocalState localState) {
		return de.caltano.wurstscript.intermediatelang.interpreter.EvaluateExpr.eval(this, globalState, localState);
	}
	@Override
	public de.caltano.wurstscript.ast.Element attrTrace() {
		return de.caltano.wurstscript.translation.imtojass.ImAttributes.getTrace(this);
	}
	@Override
	public ImProg attrProg() {
		return de.caltano.wurstscript.translation.imtojass.ImAttributes.getProg(this);
	}
	
}
