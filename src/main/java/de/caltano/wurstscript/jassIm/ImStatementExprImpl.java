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

/**
 * Runs statements (index 0) and then yields the value of expr (index 1).
 */
class ImStatementExprImpl implements ImStatementExpr {
	private Element parent;
	private ImStmts statements;
	private ImExpr expr;

	/**
	 * Every null check runs before any child is attached, so a rejected call attaches nothing.
	 * The children must not already belong to another tree, or setParent throws.
	 */
	ImStatementExprImpl(ImStmts statements, ImExpr expr) {
		if (statements == null) {
			throw new IllegalArgumentException("Element statements must not be null.");
		}
		if (expr == null) {
			throw new IllegalArgumentException("Element expr must not be null.");
		}
		this.statements = statements;
		this.expr = expr;
		statements.setParent(this);
		expr.setParent(this);
	}

	@Override
	public Element getParent() {
		return parent;
	}

	@Override
	public void setParent(Element parent) {
		// A node belongs to at most one tree. Setting null always succeeds; a new parent is only
		// accepted while none is set, so detach the node or attach a copy to move it.
		if (parent != null && this.parent != null) {
			throw new Error("Cannot change parent of element " + this.getClass().getSimpleName() + ", as it is already used in another tree."
				+ "Use the copy method to create a new tree or remove the tree from its old parent or set the parent to null before moving the tree. ");
		}
		this.parent = parent;
	}

	@Override
	public void replaceBy(Element other) {
		if (parent == null) {
			throw new RuntimeException("Node not attached to tree.");
		}
		// The slot is found by identity. If the parent does not hold this node, nothing changes.
		for (int i = 0; i < parent.size(); i++) {
			if (parent.get(i) == this) {
				parent.set(i, other);
				return;
			}
		}
	}

	@Override
	public void setStatements(ImStmts statements) {
		if (statements == null) {
			throw new IllegalArgumentException();
		}
		// The old child is detached before the new one is attached, so passing the current
		// child again works. The new child must not have a parent yet.
		this.statements.setParent(null);
		statements.setParent(this);
		this.statements = statements;
	}

	@Override
	public ImStmts getStatements() {
		return statements;
	}

	@Override
	public void setExpr(ImExpr expr) {
		if (expr == null) {
			throw new IllegalArgumentException();
		}
		// The old child is detached before the new one is attached, so passing the current
		// child again works. The new child must not have a parent yet.
		this.expr.setParent(null);
		expr.setParent(this);
		this.expr = expr;
	}

	@Override
	public ImExpr getExpr() {
		return expr;
	}

	@Override
	public Element get(int i) {
		switch (i) {
			case 0:
				return statements;
			case 1:
				return expr;
			default:
				throw new IllegalArgumentException("Index out of range: " + i);
		}
	}

	@Override
	public Element set(int i, Element newElem) {
		switch (i) {
			case 0: {
				Element oldElem = statements;
				setStatements((ImStmts) newElem);
				return oldElem;
			}
			case 1: {
				Element oldElem = expr;
				setExpr((ImExpr) newElem);
				return oldElem;
			}
			default:
				throw new IllegalArgumentException("Index out of range: " + i);
		}
	}

	@Override
	public void forEachElement(Consumer<? super Element> action) {
		action.accept(statements);
		action.accept(expr);
	}

	@Override
	public int size() {
		return 2;
	}

	@Override
	public ImStatementExpr copy() {
		// Children are deep-copied; every other field is shared with the original. The copy
		// starts without a parent.
		ImStatementExpr result = new ImStatementExprImpl(statements.copy(), expr.copy());
		return result;
	}

	@Override
	public ImStatementExpr copyWithRefs() {
		// No reference of this node can point into its own subtree, so this is the same as copy.
		ImStatementExpr res = copy();
		return res;
	}

	@Override
	public void clearAttributes() {
		statements.clearAttributes();
		expr.clearAttributes();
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
		return matcher.case_ImStatementExpr(this);
	}

	@Override
	public void match(ImLExpr.MatcherVoid matcher) {
		matcher.case_ImStatementExpr(this);
	}

	@Override
	public <T> T match(ImExprOpt.Matcher<T> matcher) {
		return matcher.case_ImStatementExpr(this);
	}

	@Override
	public void match(ImExprOpt.MatcherVoid matcher) {
		matcher.case_ImStatementExpr(this);
	}

	@Override
	public <T> T match(ImStmt.Matcher<T> matcher) {
		return matcher.case_ImStatementExpr(this);
	}

	@Override
	public void match(ImStmt.MatcherVoid matcher) {
		matcher.case_ImStatementExpr(this);
	}

	@Override
	public <T> T match(ImPrintable.Matcher<T> matcher) {
		return matcher.case_ImStatementExpr(this);
	}

	@Override
	public void match(ImPrintable.MatcherVoid matcher) {
		matcher.case_ImStatementExpr(this);
	}

	@Override
	public <T> T match(ImExpr.Matcher<T> matcher) {
		return matcher.case_ImStatementExpr(this);
	}

	@Override
	public void match(ImExpr.MatcherVoid matcher) {
		matcher.case_ImStatementExpr(this);
	}

	@Override
	public <T> T match(Element.Matcher<T> matcher) {
		return matcher.case_ImStatementExpr(this);
	}

	@Override
	public void match(Element.MatcherVoid matcher) {
		matcher.case_ImStatementExpr(this);
	}

	@Override
	public boolean structuralEquals(Element e) {
		if (e instanceof ImStatementExpr) {
			ImStatementExpr o = (ImStatementExpr) e;
			return statements.structuralEquals(o.getStatements())
				&& expr.structuralEquals(o.getExpr());
		}
		return false;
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
	public Flatten.Result flatten(ImTranslator translator, ImFunction f) {
		return Flatten.flatten(this, translator, f);
	}

	@Override
	public Flatten.ResultL flattenL(ImTranslator translator, ImFunction f) {
		return Flatten.flattenL(this, translator, f);
	}

	@Override
	public PurityLevel attrPurity() {
		return PurityLevels.calculate(this);
	}

	@Override
	public void translate(List<JassStatement> stmts, JassFunction f, ImToJassTranslator translator) {
		StatementTranslation.translate(this, stmts, f, translator);
	}

	@Override
	public JassExpr translate(ImToJassTranslator translator) {
		return ExprTranslation.translate(this, translator);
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
