/*
 * Defines the operations shared by the nodes of the Jass output tree, plus three ways of
 * dispatching on a node's concrete type. Matcher returns a value, MatcherVoid returns nothing, and
 * Visitor relies on overloads reached through accept. DefaultVisitor adds a depth-first walk that
 * recurses into child nodes and ignores plain fields such as names and literal values, so a
 * subclass overrides only the node types it handles. Each node also exposes the computed
 * attributes line and prog.
 */
package de.caltano.wurstscript.jassAst;

import java.util.function.Consumer;

/**
 * Node of the Jass output tree: children are reached by index 0 to size()-1 through get and set,
 * and each node records one parent.
 */
public interface Element {

	/**
	 * Null while the node is detached. In JassArrayVarImpl a fresh copy also starts with no
	 * parent.
	 */
	Element getParent();

	/**
	 * As JassArrayVarImpl implements it, a non-null parent is refused with an Error while one is
	 * already set, and passing null always detaches. Moving a node therefore means clearing its
	 * parent before attaching it elsewhere.
	 */
	void setParent(Element parent);

	/**
	 * In JassArrayVarImpl the node's slot is found among the parent's children by identity, not
	 * structural equality. A detached node throws instead.
	 */
	void replaceBy(Element other);

	/**
	 * The result is detached, so it can be attached anywhere; in JassArrayVarImpl it also starts
	 * with no cached attributes.
	 */
	Element copy();

	/**
	 * For JassArrayVarImpl this gives the same result as copy.
	 */
	Element copyWithRefs();

	/**
	 * Leaves return 0, and AsgList returns its element count. In both, get and set accept only
	 * indices 0 to size()-1.
	 */
	int size();

	/**
	 * JassArrayVarImpl, which has no children, implements this by calling clearAttributesLocal.
	 * Its cached line and prog are then recomputed on their next access.
	 */
	void clearAttributes();

	void clearAttributesLocal();

	Element get(int i);

	/**
	 * In AsgList this rejects null and returns the replaced element with its parent cleared. A
	 * leaf such as JassArrayVarImpl rejects every index.
	 */
	Element set(int i, Element newElement);

	/**
	 * Only direct children are passed to the action, in index order. Leaves pass nothing.
	 */
	void forEachElement(Consumer<? super Element> action);

	/**
	 * Compares contents and ignores parent links. AsgList keeps equals as identity, so this is the
	 * way to compare two trees.
	 */
	boolean structuralEquals(Element other);

	/**
	 * One case per concrete node type. Adding a node type means adding a case here, in MatcherVoid
	 * and in Visitor, and every implementation must handle it.
	 */
	public static interface Matcher<T> {
		T case_JassProgs(JassProgs jassProgs);
		T case_JassProg(JassProg jassProg);
		T case_JassTypeDefs(JassTypeDefs jassTypeDefs);
		T case_JassTypeDef(JassTypeDef jassTypeDef);
		T case_JassVars(JassVars jassVars);
		/**
		 * JassSimpleVars holds only JassSimpleVar elements, while JassVars holds any JassVar, as
		 * the DefaultVisitor loops show.
		 */
		T case_JassSimpleVars(JassSimpleVars jassSimpleVars);
		T case_JassSimpleVar(JassSimpleVar jassSimpleVar);
		/**
		 * JassArrayVarImpl calls this same-named case both when matched as an Element and through
		 * JassVar's own Matcher. A class implementing both matchers can therefore share one
		 * method.
		 */
		T case_JassArrayVar(JassArrayVar jassArrayVar);
		T case_JassInitializedVar(JassInitializedVar jassInitializedVar);
		T case_JassNatives(JassNatives jassNatives);
		T case_JassNative(JassNative jassNative);
		T case_JassFunctions(JassFunctions jassFunctions);
		T case_JassFunction(JassFunction jassFunction);
		T case_JassStatements(JassStatements jassStatements);
		T case_JassStmtIf(JassStmtIf jassStmtIf);
		T case_JassStmtLoop(JassStmtLoop jassStmtLoop);
		T case_JassStmtExitwhen(JassStmtExitwhen jassStmtExitwhen);
		T case_JassStmtReturn(JassStmtReturn jassStmtReturn);
		T case_JassStmtReturnVoid(JassStmtReturnVoid jassStmtReturnVoid);
		T case_JassStmtSet(JassStmtSet jassStmtSet);
		T case_JassStmtSetArray(JassStmtSetArray jassStmtSetArray);
		T case_JassStmtCall(JassStmtCall jassStmtCall);
		T case_JassExprlist(JassExprlist jassExprlist);
		T case_JassExprBinary(JassExprBinary jassExprBinary);
		T case_JassExprFunctionCall(JassExprFunctionCall jassExprFunctionCall);
		T case_JassExprIntVal(JassExprIntVal jassExprIntVal);
		T case_JassExprRealVal(JassExprRealVal jassExprRealVal);
		T case_JassExprStringVal(JassExprStringVal jassExprStringVal);
		T case_JassExprBoolVal(JassExprBoolVal jassExprBoolVal);
		T case_JassExprFuncRef(JassExprFuncRef jassExprFuncRef);
		T case_JassExprNull(JassExprNull jassExprNull);
		T case_JassExprVarAccess(JassExprVarAccess jassExprVarAccess);
		T case_JassExprVarArrayAccess(JassExprVarArrayAccess jassExprVarArrayAccess);
		/**
		 * JassOpOr through JassOpNot are operator nodes, and DefaultVisitor treats every one of
		 * them as a leaf.
		 */
		T case_JassOpOr(JassOpOr jassOpOr);
		T case_JassOpAnd(JassOpAnd jassOpAnd);
		T case_JassOpEquals(JassOpEquals jassOpEquals);
		T case_JassOpUnequals(JassOpUnequals jassOpUnequals);
		T case_JassOpLessEq(JassOpLessEq jassOpLessEq);
		T case_JassOpLess(JassOpLess jassOpLess);
		T case_JassOpGreaterEq(JassOpGreaterEq jassOpGreaterEq);
		T case_JassOpGreater(JassOpGreater jassOpGreater);
		T case_JassOpPlus(JassOpPlus jassOpPlus);
		T case_JassOpMinus(JassOpMinus jassOpMinus);
		T case_JassOpMult(JassOpMult jassOpMult);
		T case_JassOpDiv(JassOpDiv jassOpDiv);
		T case_JassOpNot(JassOpNot jassOpNot);
	}

	/**
	 * Offers the same cases as Matcher, for callers that need only side effects and no result.
	 */
	public static interface MatcherVoid {
		void case_JassProgs(JassProgs jassProgs);
		void case_JassProg(JassProg jassProg);
		void case_JassTypeDefs(JassTypeDefs jassTypeDefs);
		void case_JassTypeDef(JassTypeDef jassTypeDef);
		void case_JassVars(JassVars jassVars);
		void case_JassSimpleVars(JassSimpleVars jassSimpleVars);
		void case_JassSimpleVar(JassSimpleVar jassSimpleVar);
		void case_JassArrayVar(JassArrayVar jassArrayVar);
		void case_JassInitializedVar(JassInitializedVar jassInitializedVar);
		void case_JassNatives(JassNatives jassNatives);
		void case_JassNative(JassNative jassNative);
		void case_JassFunctions(JassFunctions jassFunctions);
		void case_JassFunction(JassFunction jassFunction);
		void case_JassStatements(JassStatements jassStatements);
		void case_JassStmtIf(JassStmtIf jassStmtIf);
		void case_JassStmtLoop(JassStmtLoop jassStmtLoop);
		void case_JassStmtExitwhen(JassStmtExitwhen jassStmtExitwhen);
		void case_JassStmtReturn(JassStmtReturn jassStmtReturn);
		void case_JassStmtReturnVoid(JassStmtReturnVoid jassStmtReturnVoid);
		void case_JassStmtSet(JassStmtSet jassStmtSet);
		void case_JassStmtSetArray(JassStmtSetArray jassStmtSetArray);
		void case_JassStmtCall(JassStmtCall jassStmtCall);
		void case_JassExprlist(JassExprlist jassExprlist);
		void case_JassExprBinary(JassExprBinary jassExprBinary);
		void case_JassExprFunctionCall(JassExprFunctionCall jassExprFunctionCall);
		void case_JassExprIntVal(JassExprIntVal jassExprIntVal);
		void case_JassExprRealVal(JassExprRealVal jassExprRealVal);
		void case_JassExprStringVal(JassExprStringVal jassExprStringVal);
		void case_JassExprBoolVal(JassExprBoolVal jassExprBoolVal);
		void case_JassExprFuncRef(JassExprFuncRef jassExprFuncRef);
		void case_JassExprNull(JassExprNull jassExprNull);
		void case_JassExprVarAccess(JassExprVarAccess jassExprVarAccess);
		void case_JassExprVarArrayAccess(JassExprVarArrayAccess jassExprVarArrayAccess);
		void case_JassOpOr(JassOpOr jassOpOr);
		void case_JassOpAnd(JassOpAnd jassOpAnd);
		void case_JassOpEquals(JassOpEquals jassOpEquals);
		void case_JassOpUnequals(JassOpUnequals jassOpUnequals);
		void case_JassOpLessEq(JassOpLessEq jassOpLessEq);
		void case_JassOpLess(JassOpLess jassOpLess);
		void case_JassOpGreaterEq(JassOpGreaterEq jassOpGreaterEq);
		void case_JassOpGreater(JassOpGreater jassOpGreater);
		void case_JassOpPlus(JassOpPlus jassOpPlus);
		void case_JassOpMinus(JassOpMinus jassOpMinus);
		void case_JassOpMult(JassOpMult jassOpMult);
		void case_JassOpDiv(JassOpDiv jassOpDiv);
		void case_JassOpNot(JassOpNot jassOpNot);
	}

	/**
	 * Each node's accept calls v.visit(this), so the overload for the node's own type runs.
	 */
	public static interface Visitor {
		/**
		 * There is no visit(Element) overload, so a node whose static type is Element must be
		 * dispatched with node.accept(v) rather than v.visit(node).
		 */
		void visit(JassProgs jassProgs);
		void visit(JassProg jassProg);
		void visit(JassTypeDefs jassTypeDefs);
		void visit(JassTypeDef jassTypeDef);
		void visit(JassVars jassVars);
		void visit(JassSimpleVars jassSimpleVars);
		void visit(JassSimpleVar jassSimpleVar);
		void visit(JassArrayVar jassArrayVar);
		void visit(JassInitializedVar jassInitializedVar);
		void visit(JassNatives jassNatives);
		void visit(JassNative jassNative);
		void visit(JassFunctions jassFunctions);
		void visit(JassFunction jassFunction);
		void visit(JassStatements jassStatements);
		void visit(JassStmtIf jassStmtIf);
		void visit(JassStmtLoop jassStmtLoop);
		void visit(JassStmtExitwhen jassStmtExitwhen);
		void visit(JassStmtReturn jassStmtReturn);
		void visit(JassStmtReturnVoid jassStmtReturnVoid);
		void visit(JassStmtSet jassStmtSet);
		void visit(JassStmtSetArray jassStmtSetArray);
		void visit(JassStmtCall jassStmtCall);
		void visit(JassExprlist jassExprlist);
		void visit(JassExprBinary jassExprBinary);
		void visit(JassExprFunctionCall jassExprFunctionCall);
		void visit(JassExprIntVal jassExprIntVal);
		void visit(JassExprRealVal jassExprRealVal);
		void visit(JassExprStringVal jassExprStringVal);
		void visit(JassExprBoolVal jassExprBoolVal);
		void visit(JassExprFuncRef jassExprFuncRef);
		void visit(JassExprNull jassExprNull);
		void visit(JassExprVarAccess jassExprVarAccess);
		void visit(JassExprVarArrayAccess jassExprVarArrayAccess);
		void visit(JassOpOr jassOpOr);
		void visit(JassOpAnd jassOpAnd);
		void visit(JassOpEquals jassOpEquals);
		void visit(JassOpUnequals jassOpUnequals);
		void visit(JassOpLessEq jassOpLessEq);
		void visit(JassOpLess jassOpLess);
		void visit(JassOpGreaterEq jassOpGreaterEq);
		void visit(JassOpGreater jassOpGreater);
		void visit(JassOpPlus jassOpPlus);
		void visit(JassOpMinus jassOpMinus);
		void visit(JassOpMult jassOpMult);
		void visit(JassOpDiv jassOpDiv);
		void visit(JassOpNot jassOpNot);
	}

	/**
	 * Walks the whole tree, visiting the children of each node in index order; leaf types do
	 * nothing. An override that does not call super stops the walk below that node.
	 */
	public static abstract class DefaultVisitor implements Visitor {
		@Override
		public void visit(JassProgs jassProgs) {
			for (JassProg e : jassProgs) {
				e.accept(this);
			}
		}
		/**
		 * The sections are walked as type definitions, globals, natives and then functions, so
		 * callbacks for all globals arrive before any function.
		 */
		@Override
		public void visit(JassProg jassProg) {
			jassProg.getDefs().accept(this);
			jassProg.getGlobals().accept(this);
			jassProg.getNatives().accept(this);
			jassProg.getFunctions().accept(this);
		}
		@Override
		public void visit(JassTypeDefs jassTypeDefs) {
			for (JassTypeDef e : jassTypeDefs) {
				e.accept(this);
			}
		}
		/**
		 * Type definitions have no child nodes, so there is nothing to walk.
		 */
		@Override
		public void visit(JassTypeDef jassTypeDef) {
		}
		@Override
		public void visit(JassVars jassVars) {
			for (JassVar e : jassVars) {
				e.accept(this);
			}
		}
		@Override
		public void visit(JassSimpleVars jassSimpleVars) {
			for (JassSimpleVar e : jassSimpleVars) {
				e.accept(this);
			}
		}
		/**
		 * Variable declarations have no child nodes; JassArrayVarImpl, for example, has size 0.
		 */
		@Override
		public void visit(JassSimpleVar jassSimpleVar) {
		}
		@Override
		public void visit(JassArrayVar jassArrayVar) {
		}
		/**
		 * Only the initial value is walked, because the variable's type and name are plain fields.
		 */
		@Override
		public void visit(JassInitializedVar jassInitializedVar) {
			jassInitializedVar.getVal().accept(this);
		}
		@Override
		public void visit(JassNatives jassNatives) {
			for (JassNative e : jassNatives) {
				e.accept(this);
			}
		}
		/**
		 * Only the parameter list of a native is walked.
		 */
		@Override
		public void visit(JassNative jassNative) {
			jassNative.getParams().accept(this);
		}
		@Override
		public void visit(JassFunctions jassFunctions) {
			for (JassFunction e : jassFunctions) {
				e.accept(this);
			}
		}
		/**
		 * Parameters, then locals, then the body, so a visitor sees every declaration of the
		 * function before any of its statements.
		 */
		@Override
		public void visit(JassFunction jassFunction) {
			jassFunction.getParams().accept(this);
			jassFunction.getLocals().accept(this);
			jassFunction.getBody().accept(this);
		}
		@Override
		public void visit(JassStatements jassStatements) {
			for (JassStatement e : jassStatements) {
				e.accept(this);
			}
		}
		@Override
		public void visit(JassStmtIf jassStmtIf) {
			// The condition and both branches are always visited in this order, whichever branch
			// would run at execution time.
			jassStmtIf.getCond().accept(this);
			jassStmtIf.getThenBlock().accept(this);
			jassStmtIf.getElseBlock().accept(this);
		}
		@Override
		public void visit(JassStmtLoop jassStmtLoop) {
			jassStmtLoop.getBody().accept(this);
		}
		@Override
		public void visit(JassStmtExitwhen jassStmtExitwhen) {
			jassStmtExitwhen.getCond().accept(this);
		}
		@Override
		public void visit(JassStmtReturn jassStmtReturn) {
			// A void return is a separate node type with nothing to walk.
			jassStmtReturn.getReturnValue().accept(this);
		}
		@Override
		public void visit(JassStmtReturnVoid jassStmtReturnVoid) {
		}
		@Override
		public void visit(JassStmtSet jassStmtSet) {
			// Only the right side is a child; the assigned variable is not visited.
			jassStmtSet.getRight().accept(this);
		}
		@Override
		public void visit(JassStmtSetArray jassStmtSetArray) {
			// The index is visited before the assigned value.
			jassStmtSetArray.getIndex().accept(this);
			jassStmtSetArray.getRight().accept(this);
		}
		@Override
		public void visit(JassStmtCall jassStmtCall) {
			jassStmtCall.getArguments().accept(this);
		}
		@Override
		public void visit(JassExprlist jassExprlist) {
			for (JassExpr e : jassExprlist) {
				e.accept(this);
			}
		}
		@Override
		public void visit(JassExprBinary jassExprBinary) {
			jassExprBinary.getLeftExpr().accept(this);
			// The operator is walked between the operands, so its callback arrives after
			// everything in the left operand and before anything in the right one.
			jassExprBinary.getOp().accept(this);
			jassExprBinary.getRight().accept(this);
		}
		@Override
		public void visit(JassExprFunctionCall jassExprFunctionCall) {
			jassExprFunctionCall.getArguments().accept(this);
		}
		@Override
		public void visit(JassExprIntVal jassExprIntVal) {
		}
		@Override
		public void visit(JassExprRealVal jassExprRealVal) {
		}
		@Override
		public void visit(JassExprStringVal jassExprStringVal) {
		}
		@Override
		public void visit(JassExprBoolVal jassExprBoolVal) {
		}
		@Override
		public void visit(JassExprFuncRef jassExprFuncRef) {
		}
		@Override
		public void visit(JassExprNull jassExprNull) {
		}
		@Override
		public void visit(JassExprVarAccess jassExprVarAccess) {
		}
		@Override
		public void visit(JassExprVarArrayAccess jassExprVarArrayAccess) {
			// Only the index is a child; the array variable itself is not visited.
			jassExprVarArrayAccess.getIndex().accept(this);
		}
		/**
		 * Operator nodes and literals are leaves, so the walk stops at them.
		 */
		@Override
		public void visit(JassOpOr jassOpOr) {
		}
		@Override
		public void visit(JassOpAnd jassOpAnd) {
		}
		@Override
		public void visit(JassOpEquals jassOpEquals) {
		}
		@Override
		public void visit(JassOpUnequals jassOpUnequals) {
		}
		@Override
		public void visit(JassOpLessEq jassOpLessEq) {
		}
		@Override
		public void visit(JassOpLess jassOpLess) {
		}
		@Override
		public void visit(JassOpGreaterEq jassOpGreaterEq) {
		}
		@Override
		public void visit(JassOpGreater jassOpGreater) {
		}
		@Override
		public void visit(JassOpPlus jassOpPlus) {
		}
		@Override
		public void visit(JassOpMinus jassOpMinus) {
		}
		@Override
		public void visit(JassOpMult jassOpMult) {
		}
		@Override
		public void visit(JassOpDiv jassOpDiv) {
		}
		@Override
		public void visit(JassOpNot jassOpNot) {
		}
	}

	/**
	 * Each concrete node calls the case named after its own type; the generic result lets callers
	 * compute a value without casts.
	 */
	public abstract <T> T match(Matcher<T> matcher);
	/**
	 * The counterpart of match for MatcherVoid, used when no result is needed.
	 */
	public abstract void match(MatcherVoid matcher);

	public abstract void accept(Visitor v);

	String toString();

	/**
	 * attribute line: int
	 */
	public abstract int getLine();

	/**
	 * attribute prog: JassProg
	 */
	public abstract JassProg getProg();
}
