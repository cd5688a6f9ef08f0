/*
 * Implements that node as a tree element with a back pointer to its parent, where obj is the only
 * child (index 0) and clazz is only referenced. Parent links are kept consistent by routing every
 * child change through setObj, and setParent refuses to move a node that is still attached
 * elsewhere. Copying rebuilds obj but shares clazz. Every analysis, translation and interpreter
 * method passes this node to a static helper class. Each match overload calls case_ImTypeIdOfObj,
 * whichever matcher interface is used.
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

class ImTypeIdOfObjImpl implements ImTypeIdOfObj {

	/**
	 * Owning node, or null while the node is detached.
	 */
	private Element parent;
	/**
	 * The single child node, exposed at index 0 through get, set and forEachElement.
	 */
	private ImExpr obj;
	/**
	 * Referenced rather than owned: it is never reparented, and copy shares the same instance.
	 */
	private ImClassType clazz;

	/**
	 * Both arguments must be non-null or IllegalArgumentException is thrown. obj is attached only
	 * after both checks, so a rejected clazz leaves obj without a parent.
	 */
	ImTypeIdOfObjImpl(ImExpr obj, ImClassType clazz) {
		super();
		if(obj == null) {
			throw new IllegalArgumentException("Element obj must not be null.");
		}
		this.obj = obj;
		if(clazz == null) {
			throw new IllegalArgumentException("Element clazz must not be null.");
		}
		this.clazz = clazz;
		obj.setParent(this);
	}

	@Override
	public Element getParent() {
		return parent;
	}

	@Override
	public void setParent(Element parent) {
		// A non-null parent can only be set while the current one is null, whereas passing null
		// always succeeds. To move a node, detach it first or use a copy.
		if (parent != null && this.parent != null) {
			  throw new Error("Cannot change parent of element " + getClass().getSimpleName() + ", as it is already used in another tree."
			     +"Use the copy method to create a new tree"
			     + " or remove the tree from its old parent"
			     + " or set the parent to null before moving the tree. ");
		}
		this.parent = parent;
	}

	/**
	 * Finds this node among the parent's children by identity and passes the replacement to
	 * parent.set, which reparents it. If no slot matches, the tree is left unchanged.
	 */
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
	public void setObj(ImExpr obj) {
		if(obj == null) {
			throw new IllegalArgumentException();
		}
		// The old child is detached before the new one is attached. That order lets the current
		// obj be passed again: its parent is cleared to null and then set back to this.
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
		if(clazz == null) {
			throw new IllegalArgumentException();
		}
		// No parent bookkeeping is needed here, because clazz is not a child.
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
		}
		throw new IllegalArgumentException("Index out of range: " + i);
	}

	@Override
	public Element set(int i, Element newElem) {
		switch (i) {
			case 0: {
				Element oldElem = obj;
				// Goes through setObj so that parent links stay consistent. A newElem that is not
				// an ImExpr fails with ClassCastException.
				setObj((ImExpr) newElem);
				return oldElem;
			}
		}
		throw new IllegalArgumentException("Index out of range: " + i);
	}

	@Override
	public void forEachElement(Consumer<? super Element> action) {
		action.accept(obj);
	}

	@Override
	public int size() {
		return 1;
	}

	/**
	 * Deep-copies obj but reuses clazz. The new node has no parent, so it can be inserted into any
	 * tree.
	 */
	@Override
	public ImTypeIdOfObj copy() {
		ImTypeIdOfObj result = new ImTypeIdOfObjImpl(
			obj.copy(),
			clazz
		);
		return result;
	}

	@Override
	public ImTypeIdOfObj copyWithRefs() {
		// Same result as copy, since clazz is already shared by reference there.
		ImTypeIdOfObj res = copy();
		return res;
	}

	@Override
	public void clearAttributes() {
		// Recurses into obj first. This node caches no attributes of its own, so
		// clearAttributesLocal has nothing to do.
		obj.clearAttributes();
		clearAttributesLocal();
	}

	@Override
	public void clearAttributesLocal() {
	}

	@Override
	public void accept(Visitor v) {
		v.visit(this);
	}

	/**
	 * Every match overload gives the same answer, so the case chosen does not depend on which
	 * supertype the caller sees the node as.
	 */
	@Override
	public <T> T match(ImClassRelatedExprWithClass.Matcher<T> matcher) {
		return matcher.case_ImTypeIdOfObj(this);
	}

	@Override
	public void match(ImClassRelatedExprWithClass.MatcherVoid matcher) {
		matcher.case_ImTypeIdOfObj(this);
	}

	@Override
	public <T> T match(ImExprOpt.Matcher<T> matcher) {
		return matcher.case_ImTypeIdOfObj(this);
	}

	@Override
	public void match(ImExprOpt.MatcherVoid matcher) {
		matcher.case_ImTypeIdOfObj(this);
	}

	@Override
	public <T> T match(ImStmt.Matcher<T> matcher) {
		return matcher.case_ImTypeIdOfObj(this);
	}

	@Override
	public void match(ImStmt.MatcherVoid matcher) {
		matcher.case_ImTypeIdOfObj(this);
	}

	@Override
	public <T> T match(ImClassRelatedExpr.Matcher<T> matcher) {
		return matcher.case_ImTypeIdOfObj(this);
	}

	@Override
	public void match(ImClassRelatedExpr.MatcherVoid matcher) {
		matcher.case_ImTypeIdOfObj(this);
	}

	@Override
	public <T> T match(ImPrintable.Matcher<T> matcher) {
		return matcher.case_ImTypeIdOfObj(this);
	}

	@Override
	public void match(ImPrintable.MatcherVoid matcher) {
		matcher.case_ImTypeIdOfObj(this);
	}

	@Override
	public <T> T match(ImExpr.Matcher<T> matcher) {
		return matcher.case_ImTypeIdOfObj(this);
	}

	@Override
	public void match(ImExpr.MatcherVoid matcher) {
		matcher.case_ImTypeIdOfObj(this);
	}

	@Override
	public <T> T match(Element.Matcher<T> matcher) {
		return matcher.case_ImTypeIdOfObj(this);
	}

	@Override
	public void match(Element.MatcherVoid matcher) {
		matcher.case_ImTypeIdOfObj(this);
	}

	@Override
	public boolean structuralEquals(Element e) {
		if (e instanceof ImTypeIdOfObj) {
			ImTypeIdOfObj o = (ImTypeIdOfObj) e;
			// obj is compared structurally and clazz by identity, so the result is true only when
			// both nodes point at the same ImClassType instance. Parents are not compared.
			return 
				obj.structuralEquals(o.getObj())
				&& clazz == o.getClazz()
			;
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

	/**
	 * The logic for this and each following operation lives in the named static helper, which
	 * receives this node.
	 */
	@Override
	public void translate(List<JassStatement> stmts, JassFunction f,
			de.caltano.wurstscript.translation.imtojass.ImToJassTranslator translator) {
		StatementTranslation.translate(this, stmts, f, translator);
	}

	@Override
	public JassExpr translate(
			de.caltano.wurstscript.translation.imtojass.ImToJassTranslator translator) {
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
		// Fully qualified because the imported name ExprTranslation refers to the Jass translation
		// class.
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
