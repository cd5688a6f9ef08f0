/*
 * Tree node for testing whether the value of an expression is an instance of a given class type.
 * The expression is the node's single child and is linked back to it through setParent. The class
 * type is held only as a reference: it is never reparented, is shared by copies and is compared by
 * identity. Typing, purity, flattening, printing, Jass and Lua translation and interpretation are
 * handed to static helpers, so the node itself only keeps its fields and its parent links
 * consistent.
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
import java.util.function.Consumer;

class ImInstanceofImpl  implements ImInstanceof {
	/**
	 * Null until an enclosing node attaches this one, and it must be cleared before the node can
	 * be attached elsewhere.
	 */
	private Element parent;
	private ImExpr obj;
	private ImClassType clazz;

	ImInstanceofImpl(ImExpr obj, ImClassType clazz) {
		if (obj == null) {
			throw new IllegalArgumentException("Element obj must not be null.");
		}
		if (clazz == null) {
			throw new IllegalArgumentException("Element clazz must not be null.");
		}
		this.obj = obj;
		this.clazz = clazz;
		// Claims obj for this node, which throws if obj already belongs to another tree, so
		// callers pass a fresh or detached expression; this node's own parent stays null until
		// something attaches it.
		obj.setParent(this);
	}
	
	@Override
	public Element getParent() {
		return parent;
	}
	@Override
	public void setParent(Element parent) {
		// An attached node cannot be moved straight to a new parent. Setting null first and then
		// the new parent is the accepted order, and null may be set at any time.
		if (parent != null && this.parent != null) {
			throw new Error("Cannot change parent of element " + getClass().getSimpleName() + ", as it is already used in another tree."
				+ "Use the copy method to create a new tree or remove the tree from its old parent or set the parent to null before moving the tree. ");
		}
		this.parent = parent;
	}
	@Override
	public void replaceBy(Element other) {
		if (parent == null) {
			throw new RuntimeException("Node not attached to tree.");
		}
		// Finds this node's slot in the parent by identity and swaps other in through the parent's
		// set, which also handles the parent links; if no slot holds this node, nothing changes.
		for (int i = 0; i < parent.size(); i++) {
			if (parent.get(i) == this) {
				parent.set(i, other);
				return;
			}
		}
	}
	@Override
	public void setObj(ImExpr obj) {
		if (obj == null) {
			throw new IllegalArgumentException();
		}
		// The old child is detached before the new one is attached, so the old expression can be
		// placed in another tree afterwards.
		this.obj.setParent(null);
		obj.setParent(this);
		this.obj = obj;
	}
	@Override
	public ImExpr getObj() {
		return obj;
	}
	@Override
	public void setClazz(ImClassType clazz) {
		if (clazz == null) {
			throw new IllegalArgumentException();
		}
		// No parent link is set because the class type is not a child of this node.
		this.clazz = clazz;
	}
	@Override
	public ImClassType getClazz() {
		return clazz;
	}

	@Override
	public Element get(int i) {
		switch (i) {
		case 0:
			return obj;
		default:
			throw new IllegalArgumentException("Index out of range: " + i);
		}
	}
	
	@Override
	public Element set(int i, Element newElem) {
		switch (i) {
		case 0:
			Element oldElem = obj;
			// Only index 0 exists, and newElem must be an ImExpr or the cast throws
			// ClassCastException; the returned old child has already been detached by setObj.
			setObj((ImExpr) newElem);
			return oldElem;
		default:
			throw new IllegalArgumentException("Index out of range: " + i);
		}
	}
	
	@Override
	public void forEachElement(Consumer<? super Element> action) {
		action.accept(obj);
	}
	
	@Override
	public int size() {
		// Counts only obj, because clazz is not a child and is not reached by get, set or
		// forEachElement.
		return 1;
	}
	
	@Override
	public ImInstanceof copy() {
		// Deep-copies the expression but shares the same class type object, so structuralEquals,
		// which compares clazz by identity, holds between the original and its copy.
		ImInstanceof result =  new ImInstanceofImpl(obj.copy(), clazz);
		return result;
	}

	@Override
	public ImInstanceof copyWithRefs() {
		ImInstanceof res = copy();
		return res;
	}

	@Override
	public void clearAttributes() {
		// Clears cached attributes down the child first; this node caches nothing of its own, so
		// its local step is empty.
		obj.clearAttributes();
			clearAttributesLocal();
	}
	
	@Override
	public void clearAttributesLocal() {
			
	
	}

	@Override
	public void accept(Element.Visitor visitor) {
		visitor.visit(this);
	}
	
	@Override
	public <T> T match(ImClassRelatedExprWithClass.Matcher<T> matcher) {
		// Each match overload sends the node to case_ImInstanceof, so a matcher written for any of
		// its supertypes reaches the same case.
		return matcher.case_ImInstanceof(this);
	}

	@Override
	public void match(ImClassRelatedExprWithClass.MatcherVoid matcher) {
		matcher.case_ImInstanceof(this);
	}

	@Override
	public <T> T match(ImExprOpt.Matcher<T> matcher) {
		return matcher.case_ImInstanceof(this);
	}

	@Override
	public void match(ImExprOpt.MatcherVoid matcher) {
		matcher.case_ImInstanceof(this);
	}

	@Override
	public <T> T match(ImStmt.Matcher<T> matcher) {
		return matcher.case_ImInstanceof(this);
	}

	@Override
	public void match(ImStmt.MatcherVoid matcher) {
		matcher.case_ImInstanceof(this);
	}

	@Override
	public <T> T match(ImClassRelatedExpr.Matcher<T> matcher) {
		return matcher.case_ImInstanceof(this);
	}

	@Override
	public void match(ImClassRelatedExpr.MatcherVoid matcher) {
		matcher.case_ImInstanceof(this);
	}

	@Override
	public <T> T match(ImPrintable.Matcher<T> matcher) {
		return matcher.case_ImInstanceof(this);
	}

	@Override
	public void match(ImPrintable.MatcherVoid matcher) {
		matcher.case_ImInstanceof(this);
	}

	@Override
	public <T> T match(ImExpr.Matcher<T> matcher) {
		return matcher.case_ImInstanceof(this);
	}

	@Override
	public void match(ImExpr.MatcherVoid matcher) {
		matcher.case_ImInstanceof(this);
	}
	
	@Override
	public <T> T match(Element.Matcher<T> matcher) {
		return matcher.case_ImInstanceof(this);
	}

	@Override
	public void match(Element.MatcherVoid matcher) {
		matcher.case_ImInstanceof(this);
	}
	
	@Override
	public boolean structuralEquals(Element elem) {
		if (elem instanceof ImInstanceof) {
			ImInstanceof o = (ImInstanceof) elem;
			// Class types that look alike but are different objects compare unequal here, so two
			// separately built types for one class give false.
			return obj.structuralEquals(o.getObj())
					&& clazz == o.getClazz();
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
	public de.caltano.wurstscript.ast.Element attrTrace() {
		return ImAttributes.getTrace(this);
	}
	
	@Override
	public ImProg attrProg() {
		return ImAttributes.getProg(this);
	}

}
