package de.caltano.wurstscript.jassIm;

import de.caltano.wurstscript.intermediatelang.interpreter.LocalState;
import de.caltano.wurstscript.intermediatelang.interpreter.ProgramState;
import de.caltano.wurstscript.intermediatelang.interpreter.RunStatement;
import de.caltano.wurstscript.jassAst.JassFunction;
import de.caltano.wurstscript.jassAst.JassStatement;
import de.caltano.wurstscript.luaAst.LuaStatement;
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
import java.util.function.Consumer;

/**
 * Assignment statement. Children are left (index 0) and right (index 1).
 */
class ImSetImpl implements ImSet {
	private Element parent;
	private de.caltano.wurstscript.ast.Element trace;
	private ImLExpr left;
	private ImExpr right;

	/**
	 * Every null check runs before any child is attached, so a rejected call attaches nothing.
	 * The children must not already belong to another tree, or setParent throws.
	 */
	ImSetImpl(de.caltano.wurstscript.ast.Element trace, ImLExpr left, ImExpr right) {
		if (trace == null) {
			throw new IllegalArgumentException("Element trace must not be null.");
		}
		if (left == null) {
			throw new IllegalArgumentException("Element left must not be null.");
		}
		if (right == null) {
			throw new IllegalArgumentException("Element right must not be null.");
		}
		this.trace = trace;
		this.left = left;
		this.right = right;
		left.setParent(this);
		right.setParent(this);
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
	public void setLeft(ImLExpr left) {
		if (left == null) {
			throw new IllegalArgumentException();
		}
		// The old child is detached before the new one is attached, so passing the current
		// child again works. The new child must not have a parent yet.
		this.left.setParent(null);
		left.setParent(this);
		this.left = left;
	}

	@Override
	public ImLExpr getLeft() {
		return left;
	}

	@Override
	public void setRight(ImExpr right) {
		if (right == null) {
			throw new IllegalArgumentException();
		}
		// The old child is detached before the new one is attached, so passing the current
		// child again works. The new child must not have a parent yet.
		this.right.setParent(null);
		right.setParent(this);
		this.right = right;
	}

	@Override
	public ImExpr getRight() {
		return right;
	}

	@Override
	public Element get(int i) {
		switch (i) {
			case 0:
				return left;
			case 1:
				return right;
			default:
				throw new IllegalArgumentException("Index out of range: " + i);
		}
	}

	@Override
	public Element set(int i, Element newElem) {
		switch (i) {
			case 0: {
				Element oldElem = left;
				setLeft((ImLExpr) newElem);
				return oldElem;
			}
			case 1: {
				Element oldElem = right;
				setRight((ImExpr) newElem);
				return oldElem;
			}
			default:
				throw new IllegalArgumentException("Index out of range: " + i);
		}
	}

	@Override
	public void forEachElement(Consumer<? super Element> action) {
		action.accept(left);
		action.accept(right);
	}

	@Override
	public int size() {
		return 2;
	}

	@Override
	public ImSet copy() {
		// Children are deep-copied; every other field is shared with the original. The copy
		// starts without a parent.
		ImSet result = new ImSetImpl(trace, left.copy(), right.copy());
		return result;
	}

	@Override
	public ImSet copyWithRefs() {
		// No reference of this node can point into its own subtree, so this is the same as copy.
		ImSet res = copy();
		return res;
	}

	@Override
	public void clearAttributes() {
		left.clearAttributes();
		right.clearAttributes();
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
	public <T> T match(ImStmt.Matcher<T> matcher) {
		return matcher.case_ImSet(this);
	}

	@Override
	public void match(ImStmt.MatcherVoid matcher) {
		matcher.case_ImSet(this);
	}

	@Override
	public <T> T match(ElementWithTrace.Matcher<T> matcher) {
		return matcher.case_ImSet(this);
	}

	@Override
	public void match(ElementWithTrace.MatcherVoid matcher) {
		matcher.case_ImSet(this);
	}

	@Override
	public <T> T match(ImVarWrite.Matcher<T> matcher) {
		return matcher.case_ImSet(this);
	}

	@Override
	public void match(ImVarWrite.MatcherVoid matcher) {
		matcher.case_ImSet(this);
	}

	@Override
	public <T> T match(ImPrintable.Matcher<T> matcher) {
		return matcher.case_ImSet(this);
	}

	@Override
	public void match(ImPrintable.MatcherVoid matcher) {
		matcher.case_ImSet(this);
	}

	@Override
	public <T> T match(Element.Matcher<T> matcher) {
		return matcher.case_ImSet(this);
	}

	@Override
	public void match(Element.MatcherVoid matcher) {
		matcher.case_ImSet(this);
	}

	@Override
	public boolean structuralEquals(Element e) {
		if (e instanceof ImSet) {
			ImSet o = (ImSet) e;
			// The trace is ignored. References are compared by identity, children structurally.
			return left.structuralEquals(o.getLeft())
				&& right.structuralEquals(o.getRight());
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
	public PurityLevel attrPurity() {
		return PurityLevels.calculate(this);
	}

	@Override
	public void translate(List<JassStatement> stmts, JassFunction f, ImToJassTranslator translator) {
		StatementTranslation.translate(this, stmts, f, translator);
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
	public void runStatement(ProgramState globalState, LocalState localState) {
		RunStatement.run(this, globalState, localState);
	}

	@Override
	public de.caltano.wurstscript.ast.Element attrTrace() {
		return ImAttributes.getTrace(this);
	}

	@Override
	public ImProg attrProg() {
		return ImAttributes.getProg(this);
	}
}
