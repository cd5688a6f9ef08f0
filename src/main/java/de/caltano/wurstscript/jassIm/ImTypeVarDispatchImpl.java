/*
 * Implements that node as a tree element whose only child is the argument list, at index 0. trace,
 * typeClassFunc and typeVariable are held as plain references that are never reparented. Child
 * replacement always runs through setArguments, which detaches the old list before attaching the
 * new one, and setParent rejects a second non-null parent. Copying deep-copies the arguments and
 * shares the other three references. Analysis, translation and interpretation pass this node to
 * static helper classes, and each match overload calls case_ImTypeVarDispatch.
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

class ImTypeVarDispatchImpl implements ImTypeVarDispatch {

	/**
	 * Owning node, or null while detached.
	 */
	private Element parent;
	/**
	 * Source element, kept as a reference. It is ignored by structuralEquals.
	 */
	private de.caltano.wurstscript.ast.Element trace;
	private ImTypeClassFunc typeClassFunc;
	/**
	 * The single child, reported by get, set, forEachElement and size.
	 */
	private ImExprs arguments;
	private ImTypeVar typeVariable;

	/**
	 * All four arguments must be non-null, or IllegalArgumentException is thrown before anything
	 * is attached. Only arguments is reparented, so an argument list that already has a parent
	 * makes its setParent throw an Error.
	 */
	ImTypeVarDispatchImpl(de.caltano.wurstscript.ast.Element trace, ImTypeClassFunc typeClassFunc, ImExprs arguments, ImTypeVar typeVariable) {
		super();
		if(trace == null) {
			throw new IllegalArgumentException("Element trace must not be null.");
		}
		this.trace = trace;
		if(typeClassFunc == null) {
			throw new IllegalArgumentException("Element typeClassFunc must not be null.");
		}
		this.typeClassFunc = typeClassFunc;
		if(arguments == null) {
			throw new IllegalArgumentException("Element arguments must not be null.");
		}
		this.arguments = arguments;
		if(typeVariable == null) {
			throw new IllegalArgumentException("Element typeVariable must not be null.");
		}
		this.typeVariable = typeVariable;
		arguments.setParent(this);
	}

	@Override
	public Element getParent() {
		return parent;
	}

	@Override
	public void setParent(Element parent) {
		// Assigning a non-null parent is allowed only while the current one is null, and null is
		// always accepted. Moving a node therefore means detaching it or copying it first.
		if (parent != null && this.parent != null) {
			  throw new Error("Cannot change parent of element " + getClass().getSimpleName() + ", as it is already used in another tree."
			     +"Use the copy method to create a new tree"
			     + " or remove the tree from its old parent"
			     + " or set the parent to null before moving the tree. ");
		}
		this.parent = parent;
	}

	/**
	 * Scans the parent's children by identity and swaps in other through parent.set. If this node
	 * is not found, nothing changes.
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
	public void setTrace(de.caltano.wurstscript.ast.Element trace) {
		if(trace == null) {
			throw new IllegalArgumentException();
		}
		// Only the reference changes; trace is not part of the child structure.
		this.trace = trace;
	}

	@Override
	public de.caltano.wurstscript.ast.Element getTrace() {
		return trace;
	}

	@Override
	public void setTypeClassFunc(ImTypeClassFunc typeClassFunc) {
		if(typeClassFunc == null) {
			throw new IllegalArgumentException();
		}
		this.typeClassFunc = typeClassFunc;
	}

	@Override
	public ImTypeClassFunc getTypeClassFunc() {
		return typeClassFunc;
	}

	@Override
	public void setArguments(ImExprs arguments) {
		if(arguments == null) {
			throw new IllegalArgumentException();
		}
		// Detaching the old list first lets the current list be passed in again without setParent
		// throwing.
		this.arguments.setParent(null);
		arguments.setParent(this);
		this.arguments = arguments;
	}

	@Override
	public ImExprs getArguments() {
		return arguments;
	}

	@Override
	public void setTypeVariable(ImTypeVar typeVariable) {
		if(typeVariable == null) {
			throw new IllegalArgumentException();
		}
		// typeVariable is referenced, not owned, so no parent link is updated.
		this.typeVariable = typeVariable;
	}

	@Override
	public ImTypeVar getTypeVariable() {
		return typeVariable;
	}

	@Override
	public Element get(int i) {
		switch (i) {
			case 0: 
				return arguments;
		}
		throw new IllegalArgumentException("Index out of range: " + i);
	}

	@Override
	public Element set(int i, Element newElem) {
		switch (i) {
			case 0: {
				Element oldElem = arguments;
				// Uses setArguments so that parent links stay correct. A newElem that is not an
				// ImExprs fails with ClassCastException.
				setArguments((ImExprs) newElem);
				return oldElem;
			}
		}
		throw new IllegalArgumentException("Index out of range: " + i);
	}

	@Override
	public void forEachElement(Consumer<? super Element> action) {
		action.accept(arguments);
	}

	@Override
	public int size() {
		return 1;
	}

	@Override
	public ImTypeVarDispatch copy() {
		// Only arguments is copied deeply. trace, typeClassFunc and typeVariable point to the same
		// instances as in the source node, and the copy starts without a parent.
		ImTypeVarDispatch result = new ImTypeVarDispatchImpl(
			trace,
			typeClassFunc,
			arguments.copy(),
			typeVariable
		);
		return result;
	}

	@Override
	public ImTypeVarDispatch copyWithRefs() {
		// Returns the same result as copy, since the non-child references are already shared
		// there.
		ImTypeVarDispatch res = copy();
		return res;
	}

	@Override
	public void clearAttributes() {
		// Clears attributes of the argument subtree. This node holds no cached attributes itself,
		// so the local step is empty.
		arguments.clearAttributes();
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
	 * All match overloads select the same case_ImTypeVarDispatch branch, regardless of which
	 * supertype's matcher is used.
	 */
	@Override
	public <T> T match(ImExprOpt.Matcher<T> matcher) {
		return matcher.case_ImTypeVarDispatch(this);
	}

	@Override
	public void match(ImExprOpt.MatcherVoid matcher) {
		matcher.case_ImTypeVarDispatch(this);
	}

	@Override
	public <T> T match(ImStmt.Matcher<T> matcher) {
		return matcher.case_ImTypeVarDispatch(this);
	}

	@Override
	public void match(ImStmt.MatcherVoid matcher) {
		matcher.case_ImTypeVarDispatch(this);
	}

	@Override
	public <T> T match(ImPrintable.Matcher<T> matcher) {
		return matcher.case_ImTypeVarDispatch(this);
	}

	@Override
	public void match(ImPrintable.MatcherVoid matcher) {
		matcher.case_ImTypeVarDispatch(this);
	}

	@Override
	public <T> T match(ImExpr.Matcher<T> matcher) {
		return matcher.case_ImTypeVarDispatch(this);
	}

	@Override
	public void match(ImExpr.MatcherVoid matcher) {
		matcher.case_ImTypeVarDispatch(this);
	}

	@Override
	public <T> T match(Element.Matcher<T> matcher) {
		return matcher.case_ImTypeVarDispatch(this);
	}

	@Override
	public void match(Element.MatcherVoid matcher) {
		matcher.case_ImTypeVarDispatch(this);
	}

	@Override
	public boolean structuralEquals(Element e) {
		if (e instanceof ImTypeVarDispatch) {
			ImTypeVarDispatch o = (ImTypeVarDispatch) e;
			// typeClassFunc and typeVariable must be the same instances, and arguments must match
			// structurally. trace and parent do not take part, so nodes from different source
			// positions can compare equal.
			return 
				typeClassFunc == o.getTypeClassFunc()
				&& arguments.structuralEquals(o.getArguments())
				&& typeVariable == o.getTypeVariable()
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
	 * This and every following operation delegates to a static helper that receives this node.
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
		// Fully qualified to choose the Lua ExprTranslation over the imported Jass class of the
		// same name.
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
