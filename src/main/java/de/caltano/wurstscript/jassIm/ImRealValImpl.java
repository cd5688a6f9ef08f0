/*
 * Stores one real literal as text and hands every compiler pass to a static helper. Only two
 * things change on it: the text, and the parent link that setParent guards so the node sits in one
 * tree at a time. replaceBy uses the parent's size, get and set to swap the node out. The match
 * overloads call the ImRealVal case, and printing, flattening, purity, typing, Jass and Lua
 * translation, interpretation and attribute lookups each pass this node to their helper. So the
 * behaviour for real constants lives in those helpers rather than here.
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
import de.caltano.wurstscript.translation.imtojass.Equality;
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
import java.util.function.Consumer;

/**
 * Real constant, kept as its literal text. It is a leaf with no children.
 */
class ImRealValImpl implements ImRealVal {
	/**
	 * Null while the node is detached. It changes only through setParent, which the enclosing node
	 * calls when it attaches or detaches this one.
	 */
	private Element parent;
	/**
	 * Never null, because the constructor and setValR both reject null. Because the text is kept
	 * exactly, "2.50" and "2.5" stay different values here.
	 */
	private String valR;

	/**
	 * Only checks and stores the arguments. None of them becomes a child, so nothing is
	 * re-parented.
	 */
	ImRealValImpl(String valR) {
		if (valR == null) {
			throw new IllegalArgumentException("Element valR must not be null.");
		}
		this.valR = valR;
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
			// Throws java.lang.Error rather than an exception, so a catch of Exception around tree
			// edits does not catch it.
			throw new Error("Cannot change parent of element " + this.getClass().getSimpleName() + ", as it is already used in another tree."
				+ "Use the copy method to create a new tree or remove the tree from its old parent or set the parent to null before moving the tree. ");
		}
		this.parent = parent;
	}

	@Override
	public void replaceBy(Element other) {
		// replaceBy works by rewriting the parent's slot, so a detached node has no slot to
		// rewrite.
		if (parent == null) {
			throw new RuntimeException("Node not attached to tree.");
		}
		// The slot is found by identity. If the parent does not hold this node, nothing changes.
		for (int i = 0; i < parent.size(); i++) {
			if (parent.get(i) == this) {
				// If the parent is an ImOperatorCallImpl, set(0, other) goes through setArguments.
				// That detaches this node and attaches other, so other must not have a parent yet.
				parent.set(i, other);
				// Stops at the first match. A node can fill only one slot, because a second
				// setParent on it would throw.
				return;
			}
		}
	}

	@Override
	public void setValR(String valR) {
		if (valR == null) {
			throw new IllegalArgumentException();
		}
		// There is no child to re-parent; the old string is simply dropped.
		this.valR = valR;
	}

	@Override
	public String getValR() {
		return valR;
	}

	@Override
	public Element get(int i) {
		// There are no cases, so every index, 0 included, throws. This matches size() returning 0,
		// so loops over 0..size()-1 never call it.
		switch (i) {
			default:
				throw new IllegalArgumentException("Index out of range: " + i);
		}
	}

	@Override
	public Element set(int i, Element newElem) {
		// No slot exists, so this node is never the parent that another node's replaceBy writes
		// into.
		switch (i) {
			default:
				throw new IllegalArgumentException("Index out of range: " + i);
		}
	}

	/**
	 * Visits nothing, so traversals that descend through forEachElement stop at this node.
	 */
	@Override
	public void forEachElement(Consumer<? super Element> action) {
	}

	@Override
	public int size() {
		// Returning 0 makes a replaceBy loop over this node's slots run zero times.
		return 0;
	}

	@Override
	public ImRealVal copy() {
		// There are no children, so all fields are shared with the original. The copy starts
		// without a parent.
		ImRealVal result = new ImRealValImpl(valR);
		return result;
	}

	@Override
	public ImRealVal copyWithRefs() {
		// No reference of this node can point into its own subtree, so this is the same as copy.
		ImRealVal res = copy();
		return res;
	}

	@Override
	public void clearAttributes() {
		// clearAttributesLocal is empty and there are no children, so this call has no effect.
		clearAttributesLocal();
	}

	@Override
	public void clearAttributesLocal() {
	}

	@Override
	public void accept(Element.Visitor v) {
		// Double dispatch: passing this typed as the concrete class makes the compiler pick the
		// visit overload for ImRealValImpl's type.
		v.visit(this);
	}

	@Override
	public <T> T match(ImExprOpt.Matcher<T> matcher) {
		// All six matcher families (ImExprOpt, ImConst, ImStmt, ImPrintable, ImExpr and Element)
		// route to the ImRealVal case, in both the generic and the void forms.
		return matcher.case_ImRealVal(this);
	}

	@Override
	public void match(ImExprOpt.MatcherVoid matcher) {
		matcher.case_ImRealVal(this);
	}

	@Override
	public <T> T match(ImConst.Matcher<T> matcher) {
		return matcher.case_ImRealVal(this);
	}

	@Override
	public void match(ImConst.MatcherVoid matcher) {
		matcher.case_ImRealVal(this);
	}

	@Override
	public <T> T match(ImStmt.Matcher<T> matcher) {
		return matcher.case_ImRealVal(this);
	}

	@Override
	public void match(ImStmt.MatcherVoid matcher) {
		matcher.case_ImRealVal(this);
	}

	@Override
	public <T> T match(ImPrintable.Matcher<T> matcher) {
		return matcher.case_ImRealVal(this);
	}

	@Override
	public void match(ImPrintable.MatcherVoid matcher) {
		matcher.case_ImRealVal(this);
	}

	@Override
	public <T> T match(ImExpr.Matcher<T> matcher) {
		return matcher.case_ImRealVal(this);
	}

	@Override
	public void match(ImExpr.MatcherVoid matcher) {
		matcher.case_ImRealVal(this);
	}

	@Override
	public <T> T match(Element.Matcher<T> matcher) {
		return matcher.case_ImRealVal(this);
	}

	@Override
	public void match(Element.MatcherVoid matcher) {
		matcher.case_ImRealVal(this);
	}

	@Override
	public boolean structuralEquals(Element e) {
		if (e instanceof ImRealVal) {
			ImRealVal o = (ImRealVal) e;
			// Compares the text only and ignores the parent. So two detached copies are equal,
			// while "0.5" and ".5" are not.
			return Objects.equals(valR, o.getValR());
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
		// Flatten decides how this constant is handled when nested expressions are pulled out into
		// statements.
		return Flatten.flatten(this, translator, f);
	}

	@Override
	public PurityLevel attrPurity() {
		// Purity is worked out by PurityLevels from the node type, not stored here.
		return PurityLevels.calculate(this);
	}

	@Override
	public void translate(List<JassStatement> stmts, JassFunction f, ImToJassTranslator translator) {
		// Used when the constant stands alone as a statement; any Jass output is appended to
		// stmts.
		StatementTranslation.translate(this, stmts, f, translator);
	}

	@Override
	public JassExpr translate(ImToJassTranslator translator) {
		return ExprTranslation.translate(this, translator);
	}

	@Override
	public boolean equalValue(ImConst other) {
		// Unlike structuralEquals, this accepts any ImConst and leaves the rules for equal values
		// to Equality.
		return Equality.equalValue(this, other);
	}

	@Override
	public ImType attrTyp() {
		// The type is not stored on the node; ImAttrType derives it on each call.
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
		// The fully qualified name is needed because the imported ExprTranslation is the Jass one
		// from imtojass, and both classes share that simple name.
		return de.caltano.wurstscript.translation.lua.translation.ExprTranslation.translate(this, tr);
	}

	@Override
	public void runStatement(ProgramState globalState, LocalState localState) {
		// Used when the interpreter meets the constant as a statement, as opposed to evaluate
		// below, which yields its value.
		RunStatement.run(this, globalState, localState);
	}

	@Override
	public ILconst evaluate(ProgramState globalState, LocalState localState) {
		// EvaluateExpr turns the node into an ILconst for the interpreter, given the program-wide
		// and local state.
		return EvaluateExpr.eval(this, globalState, localState);
	}

	@Override
	public de.caltano.wurstscript.ast.Element attrTrace() {
		// Derived by ImAttributes, not read from a field, since this node stores no trace of its
		// own.
		return ImAttributes.getTrace(this);
	}

	@Override
	public ImProg attrProg() {
		return ImAttributes.getProg(this);
	}
}
