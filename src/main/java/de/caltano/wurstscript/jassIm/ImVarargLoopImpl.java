/*
 * Implements the loop node with one child, the body statements, and a loop-variable reference that
 * is not a child: size is 1, index 0 is the body, and forEachElement visits only the body. The
 * constructor and setBody take ownership of the body by setting its parent to this node, so a body
 * already in another tree is rejected by setParent. Flattening, purity, Jass and Lua translation,
 * interpretation and tree attributes delegate to static helpers that receive this node.
 */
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

class ImVarargLoopImpl implements ImVarargLoop {

	/**
	 * Null until attached; it must be cleared to null before attaching elsewhere.
	 */
	private Element parent;
	private de.caltano.wurstscript.ast.Element trace;
	private ImStmts body;
	/**
	 * Held as a plain reference: the var's parent is not set to this loop, and it is not listed
	 * among the children.
	 */
	private ImVar loopVar;

	ImVarargLoopImpl(de.caltano.wurstscript.ast.Element trace, ImStmts body, ImVar loopVar) {
		super();
		if (trace == null) {
			throw new IllegalArgumentException("Element trace must not be null.");
		}
		if (body == null) {
			throw new IllegalArgumentException("Element body must not be null.");
		}
		if (loopVar == null) {
			throw new IllegalArgumentException("Element loopVar must not be null.");
		}
		this.trace = trace;
		this.body = body;
		this.loopVar = loopVar;
		// Links the body to this node; this throws if the body already belongs to another tree.
		body.setParent(this);
	}

	@Override
	public Element getParent() {
		return parent;
	}

	@Override
	public void setParent(Element parent) {
		if (parent != null && this.parent != null) {
			throw new Error("Cannot change parent of element " + this.getClass().getSimpleName()
					+ ", as it is already used in another tree.Use the copy method to create a new tree or remove the tree from its old parent or set the parent to null before moving the tree. ");
		}
		this.parent = parent;
	}

	@Override
	public void replaceBy(Element other) {
		if (parent == null) {
			throw new RuntimeException("Node not attached to tree.");
		}
		// Locates this node by identity among the parent's children and puts other in its slot; if
		// none matches, nothing changes.
		for (int i = 0; i < parent.size(); i++){
			if (parent.get(i) == this) {
				parent.set(i, other);
				return;
			}
		}
	}

	@Override
	public void setTrace(de.caltano.wurstscript.ast.Element trace) {
		if (trace == null) {throw new IllegalArgumentException();}
		this.trace = trace;
	}

	@Override
	public de.caltano.wurstscript.ast.Element getTrace() {
		return trace;
	}

	@Override
	public void setBody(ImStmts body) {
		if (body == null) {throw new IllegalArgumentException();}
		// The old body is detached first so it can be reused elsewhere; the new one is then
		// linked, and setParent throws if it already has a parent.
		this.body.setParent(null);
		body.setParent(this);
		this.body = body;
	}

	@Override
	public ImStmts getBody() {
		return body;
	}

	@Override
	public void setLoopVar(ImVar loopVar) {
		if (loopVar == null) {throw new IllegalArgumentException();}
		// No parent link is updated here, unlike setBody, since the loop variable is not a child.
		this.loopVar = loopVar;
	}

	@Override
	public ImVar getLoopVar() {
		return loopVar;
	}

	@Override
	public Element get(int i) {
		// Index 0 is the only child, the body; any other index throws.
		switch (i) {
		case 0:
			return body;
		}
		throw new IllegalArgumentException("Index out of range: " + i);
	}

	@Override
	public Element set(int i, Element newElem) {
		switch (i) {
		case 0:
			{	Element oldElem = body;
				// Goes through setBody so parent links are updated. newElem must be an ImStmts or
				// the cast throws ClassCastException, and the old body is returned detached.
				setBody((ImStmts) newElem);
				return oldElem;
			}
		}
		throw new IllegalArgumentException("Index out of range: " + i);
	}

	@Override
	public void forEachElement(Consumer<? super Element> action) {
		action.accept(this.body);
	}

	@Override
	public int size() {
		return 1;
	}

	@Override
	public ImVarargLoop copy() {
		// The body is copied deeply, but the loop variable is shared, so the copy's loop refers to
		// the same var object as the original; the copy has no parent.
		ImVarargLoop result = new ImVarargLoopImpl(trace, body.copy(), loopVar);
		return result;
	}

	@Override
	public ImVarargLoop copyWithRefs() {
	
		ImVarargLoop res = copy();
		return res;
	}

	@Override
	public void clearAttributes() {
		// Clears cached attributes of the whole body subtree before this node's own, which holds
		// none.
		body.clearAttributes();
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
	public <T> T match(de.caltano.wurstscript.jassIm.ImStmt.Matcher<T> matcher) {
		return matcher.case_ImVarargLoop(this);
	}

	@Override
	public void match(de.caltano.wurstscript.jassIm.ImStmt.MatcherVoid matcher) {
		matcher.case_ImVarargLoop(this);
	}

	@Override
	public <T> T match(de.caltano.wurstscript.jassIm.ImPrintable.Matcher<T> matcher) {
		return matcher.case_ImVarargLoop(this);
	}

	@Override
	public void match(de.caltano.wurstscript.jassIm.ImPrintable.MatcherVoid matcher) {
		matcher.case_ImVarargLoop(this);
	}

	@Override
	public <T> T match(de.caltano.wurstscript.jassIm.Element.Matcher<T> matcher) {
		return matcher.case_ImVarargLoop(this);
	}

	@Override
	public void match(de.caltano.wurstscript.jassIm.Element.MatcherVoid matcher) {
		matcher.case_ImVarargLoop(this);
	}



	@Override
	public boolean structuralEquals(Element e) {
		if (e instanceof ImVarargLoop) {
			ImVarargLoop o = (ImVarargLoop) e;
			// The bodies are compared structurally, while the loop variables must be the very same
			// object; trace is ignored.
			return body.structuralEquals(o.getBody())
					&& loopVar == o.getLoopVar()
					;
		}

		return false;
	}

	@Override
	public void print(Appendable sb, int indent) {
		ImPrinter.print(this,sb, indent);
	}

	@Override
	public String toString() {
		return ImPrinter.asString(this);
	}

	// attribute functions:
	@Override
	public Flatten.Result flatten(ImTranslator translator, ImFunction f) {
		return Flatten.flatten(this,translator, f);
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
