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
 * Conditional statement. Children are condition (index 0), thenBlock (1) and elseBlock (2); the
 * trace is an attribute, not a child.
 */
class ImIfImpl implements ImIf {
	private Element parent;
	private de.caltano.wurstscript.ast.Element trace;
	private ImExpr condition;
	private ImStmts thenBlock;
	private ImStmts elseBlock;

	/**
	 * Every null check runs before any child is attached, so a rejected call attaches nothing.
	 * The children must not already belong to another tree, or setParent throws.
	 */
	ImIfImpl(de.caltano.wurstscript.ast.Element trace, ImExpr condition, ImStmts thenBlock, ImStmts elseBlock) {
		if (trace == null) {
			throw new IllegalArgumentException("Element trace must not be null.");
		}
		if (condition == null) {
			throw new IllegalArgumentException("Element condition must not be null.");
		}
		if (thenBlock == null) {
			throw new IllegalArgumentException("Element thenBlock must not be null.");
		}
		if (elseBlock == null) {
			throw new IllegalArgumentException("Element elseBlock must not be null.");
		}
		this.trace = trace;
		this.condition = condition;
		this.thenBlock = thenBlock;
		this.elseBlock = elseBlock;
		condition.setParent(this);
		thenBlock.setParent(this);
		elseBlock.setParent(this);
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
	public void setCondition(ImExpr condition) {
		if (condition == null) {
			throw new IllegalArgumentException();
		}
		// The old child is detached before the new one is attached, so passing the current
		// child again works. The new child must not have a parent yet.
		this.condition.setParent(null);
		condition.setParent(this);
		this.condition = condition;
	}

	@Override
	public ImExpr getCondition() {
		return condition;
	}

	@Override
	public void setThenBlock(ImStmts thenBlock) {
		if (thenBlock == null) {
			throw new IllegalArgumentException();
		}
		// The old child is detached before the new one is attached, so passing the current
		// child again works. The new child must not have a parent yet.
		this.thenBlock.setParent(null);
		thenBlock.setParent(this);
		this.thenBlock = thenBlock;
	}

	@Override
	public ImStmts getThenBlock() {
		return thenBlock;
	}

	@Override
	public void setElseBlock(ImStmts elseBlock) {
		if (elseBlock == null) {
			throw new IllegalArgumentException();
		}
		// The old child is detached before the new one is attached, so passing the current
		// child again works. The new child must not have a parent yet.
		this.elseBlock.setParent(null);
		elseBlock.setParent(this);
		this.elseBlock = elseBlock;
	}

	@Override
	public ImStmts getElseBlock() {
		return elseBlock;
	}

	@Override
	public Element get(int i) {
		switch (i) {
			case 0:
				return condition;
			case 1:
				return thenBlock;
			case 2:
				return elseBlock;
			default:
				throw new IllegalArgumentException("Index out of range: " + i);
		}
	}

	@Override
	public Element set(int i, Element newElem) {
		switch (i) {
			case 0: {
				Element oldElem = condition;
				setCondition((ImExpr) newElem);
				return oldElem;
			}
			case 1: {
				Element oldElem = thenBlock;
				setThenBlock((ImStmts) newElem);
				return oldElem;
			}
			case 2: {
				Element oldElem = elseBlock;
				setElseBlock((ImStmts) newElem);
				return oldElem;
			}
			default:
				throw new IllegalArgumentException("Index out of range: " + i);
		}
	}

	@Override
	public void forEachElement(Consumer<? super Element> action) {
		action.accept(condition);
		action.accept(thenBlock);
		action.accept(elseBlock);
	}

	@Override
	public int size() {
		return 3;
	}

	@Override
	public ImIf copy() {
		// Children are deep-copied; every other field is shared with the original. The copy
		// starts without a parent.
		ImIf result = new ImIfImpl(trace, condition.copy(), thenBlock.copy(), elseBlock.copy());
		return result;
	}

	@Override
	public ImIf copyWithRefs() {
		// No reference of this node can point into its own subtree, so this is the same as copy.
		ImIf res = copy();
		return res;
	}

	@Override
	public void clearAttributes() {
		condition.clearAttributes();
		thenBlock.clearAttributes();
		elseBlock.clearAttributes();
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
		return matcher.case_ImIf(this);
	}

	@Override
	public void match(ImStmt.MatcherVoid matcher) {
		matcher.case_ImIf(this);
	}

	@Override
	public <T> T match(ElementWithTrace.Matcher<T> matcher) {
		return matcher.case_ImIf(this);
	}

	@Override
	public void match(ElementWithTrace.MatcherVoid matcher) {
		matcher.case_ImIf(this);
	}

	@Override
	public <T> T match(ImPrintable.Matcher<T> matcher) {
		return matcher.case_ImIf(this);
	}

	@Override
	public void match(ImPrintable.MatcherVoid matcher) {
		matcher.case_ImIf(this);
	}

	@Override
	public <T> T match(Element.Matcher<T> matcher) {
		return matcher.case_ImIf(this);
	}

	@Override
	public void match(Element.MatcherVoid matcher) {
		matcher.case_ImIf(this);
	}

	@Override
	public boolean structuralEquals(Element e) {
		if (e instanceof ImIf) {
			ImIf o = (ImIf) e;
			// The trace is ignored. References are compared by identity, children structurally.
			return condition.structuralEquals(o.getCondition())
				&& thenBlock.structuralEquals(o.getThenBlock())
				&& elseBlock.structuralEquals(o.getElseBlock());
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
