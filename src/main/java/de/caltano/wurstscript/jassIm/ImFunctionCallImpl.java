/*
 * Implements the call node as a tree element with two children, the type arguments and the
 * argument expressions, each linked back through setParent. The target function, trace, call type
 * and tuples mark are plain references rather than children, so copies share them while the
 * children are copied through their own copy methods. Index access, replacement and the child
 * setters all go through the same parent bookkeeping. Analysis, translation and interpretation are
 * handed to static helpers that take this node.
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
import de.caltano.wurstscript.translation.imtranslation.CallType;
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

class ImFunctionCallImpl implements ImFunctionCall {

/* --------- attributes --------- */

	private Element parent;
	private de.caltano.wurstscript.ast.Element trace;
	/**
	 * Target function, held as a reference and not a child: it is never reparented, and copies
	 * point at the same function.
	 */
	private ImFunction func;
	private ImTypeArguments typeArguments;
	private ImExprs arguments;
	private boolean tuplesEliminated;
	private CallType callType;

	/**
	 * Every object argument is checked before any field is assigned, and children are reparented
	 * only at the end, so a rejected argument leaves the given children untouched.
	 */
	ImFunctionCallImpl(de.caltano.wurstscript.ast.Element trace, ImFunction func, ImTypeArguments typeArguments, ImExprs arguments, boolean tuplesEliminated, CallType callType) {
		if (trace == null) {
			throw new IllegalArgumentException("Element trace must not be null.");
		}
		if (func == null) {
			throw new IllegalArgumentException("Element func must not be null.");
		}
		if (typeArguments == null) {
			throw new IllegalArgumentException("Element typeArguments must not be null.");
		}
		if (arguments == null) {
			throw new IllegalArgumentException("Element arguments must not be null.");
		}
		if (callType == null) {
			throw new IllegalArgumentException("Element callType must not be null.");
		}
		this.trace = trace;
		this.func = func;
		this.typeArguments = typeArguments;
		this.arguments = arguments;
		this.tuplesEliminated = tuplesEliminated;
		this.callType = callType;
		typeArguments.setParent(this);
		arguments.setParent(this);
	}

/* --------- methods --------- */

	public Element getParent() {
		return this.parent;
	}

	/**
	 * A node can hang in only one tree at a time: a non-null parent while one is already set
	 * throws an Error, so moving a node needs setParent(null) first or a copy. Null is always
	 * accepted, and that is how the setters detach an old child.
	 */
	public void setParent(Element parent) {
		if (parent != null && this.parent != null) {
			throw new Error("Cannot change parent of element " + this.getClass().getSimpleName() + ", as it is " +
				"already used in another tree." +
				"Use the copy method to create a new tree or remove the tree from its old parent or set the " +
				"parent to null before moving the tree. ");
		}
		this.parent = parent;
	}


	/**
	 * Finds this node among the parent's children by identity and swaps it in through the parent's
	 * set, which does the reparenting. Throws when detached; if the parent does not list this
	 * node, nothing happens.
	 */
	public void replaceBy(Element other) {
		if (this.parent == null) {
			throw new RuntimeException("Node not attached to tree.");
		}
		for (int i=0; i<this.parent.size(); i++) {
			if (this.parent.get(i) == this) {
				this.parent.set(i, other);
				return;
			}
		}
	}


	public void setTrace(de.caltano.wurstscript.ast.Element trace) {
		if (trace == null) {
			throw new IllegalArgumentException();
		}
		this.trace = trace;
	}

	public de.caltano.wurstscript.ast.Element getTrace() {
		return this.trace;
	}

	/**
	 * Only the reference changes; unlike the child setters, no parent link is touched.
	 */
	public void setFunc(ImFunction func) {
		if (func == null) {
			throw new IllegalArgumentException();
		}
		this.func = func;
	}

	public ImFunction getFunc() {
		return this.func;
	}

	/**
	 * Detaches the old list, attaches the new one, and only then stores it. Setting the same list
	 * again works: it is first set to a null parent, then reattached.
	 */
	public void setTypeArguments(ImTypeArguments typeArguments) {
		if (typeArguments == null) {
			throw new IllegalArgumentException();
		}
		this.typeArguments.setParent(null);
		typeArguments.setParent(this);
		this.typeArguments = typeArguments;
	}

	public ImTypeArguments getTypeArguments() {
		return this.typeArguments;
	}

	/**
	 * Same detach, attach and store order as setTypeArguments.
	 */
	public void setArguments(ImExprs arguments) {
		if (arguments == null) {
			throw new IllegalArgumentException();
		}
		this.arguments.setParent(null);
		arguments.setParent(this);
		this.arguments = arguments;
	}

	public ImExprs getArguments() {
		return this.arguments;
	}

	public void setTuplesEliminated(boolean tuplesEliminated) {
		this.tuplesEliminated = tuplesEliminated;
	}

	public boolean getTuplesEliminated() {
		return this.tuplesEliminated;
	}

	public void setCallType(CallType callType) {
		if (callType == null) {
			throw new IllegalArgumentException();
		}
		this.callType = callType;
	}

	public CallType getCallType() {
		return this.callType;
	}


/* --------- composites --------- */

	public Element get(int i) {
		// Fixed child order: 0 is the type arguments and 1 the arguments; any other index,
		// negatives included, throws.
		switch (i) {
			case 0: return typeArguments;
			case 1: return arguments;
		}
		throw new IllegalArgumentException("Index out of range: "+i);
	}

	/**
	 * Goes through the typed setters so parent links stay consistent, and returns the old child,
	 * now detached. An element of the wrong type fails in the cast before anything changes.
	 */
	public Element set(int i, Element newElem) {
		switch (i) {
			case 0: {
				Element oldElem = typeArguments;
				setTypeArguments((ImTypeArguments) newElem);
				return oldElem;
			}
			case 1: {
				Element oldElem = arguments;
				setArguments((ImExprs) newElem);
				return oldElem;
			}
		}
		throw new IllegalArgumentException("Index out of range: "+i);
	}

	public void forEachElement(Consumer<? super Element> action) {
		action.accept(typeArguments);
		action.accept(arguments);
	}

	/**
	 * Must agree with the cases in get and set; replaceBy on a child loops up to this count.
	 */
	public int size() {
		return 2;
	}

/* --------- construction --------- */


	public ImFunctionCall copy() {
		// Both children are copied because the constructor reparents what it receives, and the
		// originals already belong to this node. Trace, func and callType are shared as the same
		// objects.
		ImFunctionCall result = new ImFunctionCallImpl(
			this.trace,
			this.func,
			this.typeArguments.copy(),
			this.arguments.copy(),
			this.tuplesEliminated,
			this.callType
		);
		return result;
	}

	/**
	 * Same result as copy, since func is kept as the same reference in both.
	 */
	public ImFunctionCall copyWithRefs() {
		ImFunctionCall res = copy();
		return res;
	}

/* --------- attributes --------- */


	public void clearAttributes() {
		typeArguments.clearAttributes();
		arguments.clearAttributes();
		clearAttributesLocal();
	}

	/**
	 * This node holds no cached attributes of its own, so there is nothing to reset here.
	 */
	public void clearAttributesLocal() {
	}


/* --------- visitor --------- */

	public void accept(Element.Visitor visitor) {
		visitor.visit(this);
	}


	/**
	 * Every match overload answers through the function-call case, so a matcher written against
	 * any interface this class implements reaches case_ImFunctionCall.
	 */
	public <T> T match(ImCall.Matcher<T> matcher) {
		return matcher.case_ImFunctionCall(this);
	}

	public void match(ImCall.MatcherVoid matcher) {
		matcher.case_ImFunctionCall(this);
	}


	public <T> T match(ElementWithTrace.Matcher<T> matcher) {
		return matcher.case_ImFunctionCall(this);
	}

	public void match(ElementWithTrace.MatcherVoid matcher) {
		matcher.case_ImFunctionCall(this);
	}


	public <T> T match(ImExprOpt.Matcher<T> matcher) {
		return matcher.case_ImFunctionCall(this);
	}

	public void match(ImExprOpt.MatcherVoid matcher) {
		matcher.case_ImFunctionCall(this);
	}


	public <T> T match(ImStmt.Matcher<T> matcher) {
		return matcher.case_ImFunctionCall(this);
	}

	public void match(ImStmt.MatcherVoid matcher) {
		matcher.case_ImFunctionCall(this);
	}


	public <T> T match(ImFuncRefOrCall.Matcher<T> matcher) {
		return matcher.case_ImFunctionCall(this);
	}

	public void match(ImFuncRefOrCall.MatcherVoid matcher) {
		matcher.case_ImFunctionCall(this);
	}


	public <T> T match(ImPrintable.Matcher<T> matcher) {
		return matcher.case_ImFunctionCall(this);
	}

	public void match(ImPrintable.MatcherVoid matcher) {
		matcher.case_ImFunctionCall(this);
	}


	public <T> T match(ImExpr.Matcher<T> matcher) {
		return matcher.case_ImFunctionCall(this);
	}

	public void match(ImExpr.MatcherVoid matcher) {
		matcher.case_ImFunctionCall(this);
	}


	public <T> T match(Element.Matcher<T> matcher) {
		return matcher.case_ImFunctionCall(this);
	}

	public void match(Element.MatcherVoid matcher) {
		matcher.case_ImFunctionCall(this);
	}


	/**
	 * The target is compared by identity and the children structurally, so calls to two distinct
	 * functions with the same content differ. Trace and parent are ignored, so the same call
	 * placed in two locations compares equal.
	 */
	public boolean structuralEquals(Element e) {
		if (e instanceof ImFunctionCall) {
			ImFunctionCall o = (ImFunctionCall) e;
			return 	this.func == o.getFunc() &&
					this.typeArguments.structuralEquals(o.getTypeArguments()) &&
					this.arguments.structuralEquals(o.getArguments()) &&
					Objects.equals(this.tuplesEliminated, o.getTuplesEliminated()) &&
					Objects.equals(this.callType, o.getCallType());
		}
		return false;
	}

	public void print(Appendable sb, int indent) {
		ImPrinter.print(this, sb, indent);
	}

	public String toString() {
		return ImPrinter.asString(this);
	}

/* --------- additional methods --------- */


	public Flatten.Result flatten(ImTranslator translator, ImFunction f) {
		// From here on, each method passes this node, plus any translator, f or state it receives,
		// unchanged to a static helper.
		return Flatten.flatten(this, translator, f);
	}


	public PurityLevel attrPurity() {
		return PurityLevels.calculate(this);
	}


	public void translate(List<JassStatement> stmts, JassFunction f, ImToJassTranslator translator) {
		StatementTranslation.translate(this, stmts, f, translator);
	}


	public JassExpr translate(ImToJassTranslator translator) {
		return ExprTranslation.translate(this, translator);
	}


	public ImType attrTyp() {
		return ImAttrType.getType(this);
	}

	public ImFunction getNearestFunc() {
		return ImAttributes.getNearestFunc(this);
	}

	public void translateStmtToLua(List<LuaStatement> res, LuaTranslator tr) {
		StmtTranslation.translate(this, res, tr);
	}


	public LuaExpr translateToLua(LuaTranslator tr) {
		// The Lua helper has the same simple name as the imported Jass ExprTranslation, so it is
		// written with its full package.
		return de.caltano.wurstscript.translation.lua.translation.ExprTranslation.translate(this, tr);
	}


	public void runStatement(ProgramState globalState, LocalState localState) {
		RunStatement.run(this, globalState, localState);
	}

	public ILconst evaluate(ProgramState globalState, LocalState localState) {
		return EvaluateExpr.eval(this, globalState, localState);
	}


	public de.caltano.wurstscript.ast.Element attrTrace() {
		return ImAttributes.getTrace(this);
	}

	public ImProg attrProg() {
		return ImAttributes.getProg(this);
	}

}
