/*
 * Declares what every Lua output node offers: access to its children by index, one parent link,
 * copying, clearing attributes, structural comparison and printing. pathTo and followPath are
 * built only on getParent, size and get, so any node type gets them without extra code. Code
 * dispatches on the node type in three ways with the same 48 cases: Matcher returns a value,
 * MatcherVoid returns nothing, and Visitor is reached through accept. DefaultVisitor uses accept
 * to walk all children in depth-first order, so subclasses override only the types they care
 * about.
 */
package de.caltano.wurstscript.luaAst;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

/**
 * Node of the Lua output tree: children are reached by index 0 to size()-1 through get and set,
 * and each node records one parent. References to definitions (functions, methods, variables) are
 * not children.
 */
public interface Element {

	/**
	 * pathTo follows this link upward, so every node below the node that starts the walk must have
	 * its parent set.
	 */
	Element getParent();

	void setParent(Element parent);

	void replaceBy(Element other);

	/**
	 * Unlike copyWithRefs, references in the copy to definitions inside the copied subtree are
	 * left as they are.
	 */
	Element copy();

	/**
	 * Like copy, but references from inside the copy to definitions inside the copied subtree are
	 * redirected to the copied definitions.
	 */
	Element copyWithRefs();

	/**
	 * pathTo searches a parent's children from 0 to size()-1, so each step up costs up to size()
	 * calls of get.
	 */
	int size();

	void clearAttributes();

	void clearAttributesLocal();

	Element get(int i);

	Element set(int i, Element newElement);

	void forEachElement(Consumer<? super Element> action);

	boolean structuralEquals(Element other);

	/**
	 * Returns the child indexes leading from this node down to elem; [2, 0] means get(2).get(0).
	 * If elem is this node, the result is empty. It walks up through getParent, so elem must lie
	 * below this node; otherwise the walk runs past the root and throws.
	 */
	public default List<Integer> pathTo(Element elem) {
		List<Integer> path = new ArrayList<>();
		// The walk stops when it reaches this node by identity, so when elem is this node the loop
		// does not run and the path stays empty.
		while (elem != this) {
			// Reached past the root without meeting this node, so elem is not below it.
			if (elem == null) {
				throw new RuntimeException("Element " + elem + " is not a parent of " + this);
			}
			Element parent = elem.getParent();
			// Compares by identity, so a structurally equal sibling does not match.
			for (int i = 0; i < parent.size(); i++) {
				// Only the first child that is the very same object as elem is taken.
				if (parent.get(i) == elem) {
					path.add(i);
					break;
				}
			}
			// Moves one level up; the next pass looks for the index of this parent within its own
			// parent.
			elem = parent;
		}
		// The indexes are collected from leaf to root, so they are reversed into root-to-leaf
		// order for followPath.
		Collections.reverse(path);
		// Example: for elem = get(2).get(0), the first pass adds 0 and the second adds 2, giving
		// [0, 2], which is reversed to [2, 0].
		return path;
	}

	/**
	 * The inverse of pathTo: followPath(pathTo(x)) returns x as long as the tree does not change
	 * between the two calls. An empty path returns this node.
	 */
	public default Element followPath(Iterable<Integer> path) {
		Element elem = this;
		for (int i : path) {
			// Example: the path [2, 0] takes get(2) of this node and then get(0) of that child.
			elem = elem.get(i);
		}
		return elem;
	}

	/**
	 * One case per concrete node type. Adding a node type means adding a case here, in MatcherVoid
	 * and in Visitor, and every implementation must handle it.
	 */
	public static interface Matcher<T> {
		/**
		 * List nodes such as LuaStatements and LuaParams, and each operator kind, have cases of
		 * their own, so a matcher handles containers and operators as well as statements and
		 * expressions.
		 */
		T case_LuaStatements(LuaStatements luaStatements);
		T case_LuaExprlist(LuaExprlist luaExprlist);
		T case_LuaParams(LuaParams luaParams);
		T case_LuaTableFields(LuaTableFields luaTableFields);
		T case_LuaFunction(LuaFunction luaFunction);
		T case_LuaMethod(LuaMethod luaMethod);
		T case_LuaVariable(LuaVariable luaVariable);
		T case_LuaAssignment(LuaAssignment luaAssignment);
		T case_LuaIf(LuaIf luaIf);
		T case_LuaWhile(LuaWhile luaWhile);
		T case_LuaBreak(LuaBreak luaBreak);
		T case_LuaReturn(LuaReturn luaReturn);
		T case_LuaNoExpr(LuaNoExpr luaNoExpr);
		T case_LuaExprBinary(LuaExprBinary luaExprBinary);
		T case_LuaExprUnary(LuaExprUnary luaExprUnary);
		T case_LuaExprFunctionCall(LuaExprFunctionCall luaExprFunctionCall);
		T case_LuaExprFunctionCallByName(LuaExprFunctionCallByName luaExprFunctionCallByName);
		T case_LuaExprFunctionCallE(LuaExprFunctionCallE luaExprFunctionCallE);
		T case_LuaExprMethodCall(LuaExprMethodCall luaExprMethodCall);
		T case_LuaExprFunctionAbstraction(LuaExprFunctionAbstraction luaExprFunctionAbstraction);
		T case_LuaExprFieldAccess(LuaExprFieldAccess luaExprFieldAccess);
		T case_LuaExprArrayAccess(LuaExprArrayAccess luaExprArrayAccess);
		T case_LuaExprVarAccess(LuaExprVarAccess luaExprVarAccess);
		T case_LuaExprFuncRef(LuaExprFuncRef luaExprFuncRef);
		T case_LuaExprIntVal(LuaExprIntVal luaExprIntVal);
		T case_LuaExprRealVal(LuaExprRealVal luaExprRealVal);
		T case_LuaExprStringVal(LuaExprStringVal luaExprStringVal);
		T case_LuaExprBoolVal(LuaExprBoolVal luaExprBoolVal);
		T case_LuaExprNull(LuaExprNull luaExprNull);
		T case_LuaLiteral(LuaLiteral luaLiteral);
		T case_LuaTableConstructor(LuaTableConstructor luaTableConstructor);
		T case_LuaTableExprField(LuaTableExprField luaTableExprField);
		T case_LuaTableNamedField(LuaTableNamedField luaTableNamedField);
		T case_LuaTableSingleField(LuaTableSingleField luaTableSingleField);
		T case_LuaOpOr(LuaOpOr luaOpOr);
		T case_LuaOpAnd(LuaOpAnd luaOpAnd);
		T case_LuaOpEquals(LuaOpEquals luaOpEquals);
		T case_LuaOpUnequals(LuaOpUnequals luaOpUnequals);
		T case_LuaOpLess(LuaOpLess luaOpLess);
		T case_LuaOpLessEq(LuaOpLessEq luaOpLessEq);
		T case_LuaOpGreater(LuaOpGreater luaOpGreater);
		T case_LuaOpGreaterEq(LuaOpGreaterEq luaOpGreaterEq);
		T case_LuaOpPlus(LuaOpPlus luaOpPlus);
		T case_LuaOpMinus(LuaOpMinus luaOpMinus);
		T case_LuaOpMult(LuaOpMult luaOpMult);
		T case_LuaOpDiv(LuaOpDiv luaOpDiv);
		T case_LuaOpConcat(LuaOpConcat luaOpConcat);
		T case_LuaOpNot(LuaOpNot luaOpNot);
	}

	/**
	 * Has the same 48 cases as Matcher, for code that acts on a node without computing a result.
	 */
	public static interface MatcherVoid {
		void case_LuaStatements(LuaStatements luaStatements);
		void case_LuaExprlist(LuaExprlist luaExprlist);
		void case_LuaParams(LuaParams luaParams);
		void case_LuaTableFields(LuaTableFields luaTableFields);
		void case_LuaFunction(LuaFunction luaFunction);
		void case_LuaMethod(LuaMethod luaMethod);
		void case_LuaVariable(LuaVariable luaVariable);
		void case_LuaAssignment(LuaAssignment luaAssignment);
		void case_LuaIf(LuaIf luaIf);
		void case_LuaWhile(LuaWhile luaWhile);
		void case_LuaBreak(LuaBreak luaBreak);
		void case_LuaReturn(LuaReturn luaReturn);
		void case_LuaNoExpr(LuaNoExpr luaNoExpr);
		void case_LuaExprBinary(LuaExprBinary luaExprBinary);
		void case_LuaExprUnary(LuaExprUnary luaExprUnary);
		void case_LuaExprFunctionCall(LuaExprFunctionCall luaExprFunctionCall);
		void case_LuaExprFunctionCallByName(LuaExprFunctionCallByName luaExprFunctionCallByName);
		void case_LuaExprFunctionCallE(LuaExprFunctionCallE luaExprFunctionCallE);
		void case_LuaExprMethodCall(LuaExprMethodCall luaExprMethodCall);
		void case_LuaExprFunctionAbstraction(LuaExprFunctionAbstraction luaExprFunctionAbstraction);
		void case_LuaExprFieldAccess(LuaExprFieldAccess luaExprFieldAccess);
		void case_LuaExprArrayAccess(LuaExprArrayAccess luaExprArrayAccess);
		void case_LuaExprVarAccess(LuaExprVarAccess luaExprVarAccess);
		void case_LuaExprFuncRef(LuaExprFuncRef luaExprFuncRef);
		void case_LuaExprIntVal(LuaExprIntVal luaExprIntVal);
		void case_LuaExprRealVal(LuaExprRealVal luaExprRealVal);
		void case_LuaExprStringVal(LuaExprStringVal luaExprStringVal);
		void case_LuaExprBoolVal(LuaExprBoolVal luaExprBoolVal);
		void case_LuaExprNull(LuaExprNull luaExprNull);
		void case_LuaLiteral(LuaLiteral luaLiteral);
		void case_LuaTableConstructor(LuaTableConstructor luaTableConstructor);
		void case_LuaTableExprField(LuaTableExprField luaTableExprField);
		void case_LuaTableNamedField(LuaTableNamedField luaTableNamedField);
		void case_LuaTableSingleField(LuaTableSingleField luaTableSingleField);
		void case_LuaOpOr(LuaOpOr luaOpOr);
		void case_LuaOpAnd(LuaOpAnd luaOpAnd);
		void case_LuaOpEquals(LuaOpEquals luaOpEquals);
		void case_LuaOpUnequals(LuaOpUnequals luaOpUnequals);
		void case_LuaOpLess(LuaOpLess luaOpLess);
		void case_LuaOpLessEq(LuaOpLessEq luaOpLessEq);
		void case_LuaOpGreater(LuaOpGreater luaOpGreater);
		void case_LuaOpGreaterEq(LuaOpGreaterEq luaOpGreaterEq);
		void case_LuaOpPlus(LuaOpPlus luaOpPlus);
		void case_LuaOpMinus(LuaOpMinus luaOpMinus);
		void case_LuaOpMult(LuaOpMult luaOpMult);
		void case_LuaOpDiv(LuaOpDiv luaOpDiv);
		void case_LuaOpConcat(LuaOpConcat luaOpConcat);
		void case_LuaOpNot(LuaOpNot luaOpNot);
	}

	/**
	 * Each node's accept calls v.visit(this), so the overload for the node's own type runs.
	 */
	public static interface Visitor {
		/**
		 * List nodes and operators are visited like any other node, so a visitor can act on a
		 * whole statement list or on a single operator.
		 */
		void visit(LuaStatements luaStatements);
		void visit(LuaExprlist luaExprlist);
		void visit(LuaParams luaParams);
		void visit(LuaTableFields luaTableFields);
		void visit(LuaFunction luaFunction);
		void visit(LuaMethod luaMethod);
		void visit(LuaVariable luaVariable);
		void visit(LuaAssignment luaAssignment);
		void visit(LuaIf luaIf);
		void visit(LuaWhile luaWhile);
		void visit(LuaBreak luaBreak);
		void visit(LuaReturn luaReturn);
		void visit(LuaNoExpr luaNoExpr);
		void visit(LuaExprBinary luaExprBinary);
		void visit(LuaExprUnary luaExprUnary);
		void visit(LuaExprFunctionCall luaExprFunctionCall);
		void visit(LuaExprFunctionCallByName luaExprFunctionCallByName);
		void visit(LuaExprFunctionCallE luaExprFunctionCallE);
		void visit(LuaExprMethodCall luaExprMethodCall);
		void visit(LuaExprFunctionAbstraction luaExprFunctionAbstraction);
		void visit(LuaExprFieldAccess luaExprFieldAccess);
		void visit(LuaExprArrayAccess luaExprArrayAccess);
		void visit(LuaExprVarAccess luaExprVarAccess);
		void visit(LuaExprFuncRef luaExprFuncRef);
		void visit(LuaExprIntVal luaExprIntVal);
		void visit(LuaExprRealVal luaExprRealVal);
		void visit(LuaExprStringVal luaExprStringVal);
		void visit(LuaExprBoolVal luaExprBoolVal);
		void visit(LuaExprNull luaExprNull);
		void visit(LuaLiteral luaLiteral);
		void visit(LuaTableConstructor luaTableConstructor);
		void visit(LuaTableExprField luaTableExprField);
		void visit(LuaTableNamedField luaTableNamedField);
		void visit(LuaTableSingleField luaTableSingleField);
		void visit(LuaOpOr luaOpOr);
		void visit(LuaOpAnd luaOpAnd);
		void visit(LuaOpEquals luaOpEquals);
		void visit(LuaOpUnequals luaOpUnequals);
		void visit(LuaOpLess luaOpLess);
		void visit(LuaOpLessEq luaOpLessEq);
		void visit(LuaOpGreater luaOpGreater);
		void visit(LuaOpGreaterEq luaOpGreaterEq);
		void visit(LuaOpPlus luaOpPlus);
		void visit(LuaOpMinus luaOpMinus);
		void visit(LuaOpMult luaOpMult);
		void visit(LuaOpDiv luaOpDiv);
		void visit(LuaOpConcat luaOpConcat);
		void visit(LuaOpNot luaOpNot);
	}

	/**
	 * Walks the whole tree, visiting the children of each node in index order; leaf types do
	 * nothing. References are not children, so the walk does not follow them. An override that
	 * does not call super stops the walk below that node.
	 */
	public static abstract class DefaultVisitor implements Visitor {
		/**
		 * Each element is dispatched through its own accept, so the overload for the element's
		 * concrete type runs, and that overload walks further down.
		 */
		@Override
		public void visit(LuaStatements luaStatements) {
			for (LuaStatement e : luaStatements) {
				e.accept(this);
			}
		}
		@Override
		public void visit(LuaExprlist luaExprlist) {
			for (LuaExpr e : luaExprlist) {
				e.accept(this);
			}
		}
		@Override
		public void visit(LuaParams luaParams) {
			for (LuaVariable e : luaParams) {
				e.accept(this);
			}
		}
		@Override
		public void visit(LuaTableFields luaTableFields) {
			for (LuaTableField e : luaTableFields) {
				e.accept(this);
			}
		}
		@Override
		public void visit(LuaFunction luaFunction) {
			// Parameters are visited before the body, so a visitor meets a parameter declaration
			// before any use of it in the body.
			luaFunction.getParams().accept(this);
			luaFunction.getBody().accept(this);
		}
		@Override
		public void visit(LuaMethod luaMethod) {
			// The receiver comes first, then the parameters, then the body.
			luaMethod.getReceiver().accept(this);
			luaMethod.getParams().accept(this);
			luaMethod.getBody().accept(this);
		}
		@Override
		public void visit(LuaVariable luaVariable) {
			// The initial value is the only child of a variable that the walk visits.
			luaVariable.getInitialValue().accept(this);
		}
		@Override
		public void visit(LuaAssignment luaAssignment) {
			// The left side is visited before the right side, even though at run time the right
			// side is evaluated first.
			luaAssignment.getLeft().accept(this);
			luaAssignment.getRight().accept(this);
		}
		@Override
		public void visit(LuaIf luaIf) {
			// The condition comes first, then the then branch, then the else branch; the else list
			// is visited even when it is empty.
			luaIf.getCond().accept(this);
			luaIf.getThenStmts().accept(this);
			luaIf.getElseStmts().accept(this);
		}
		@Override
		public void visit(LuaWhile luaWhile) {
			luaWhile.getCond().accept(this);
			luaWhile.getBody().accept(this);
		}
		/**
		 * A break has no children.
		 */
		@Override
		public void visit(LuaBreak luaBreak) {
		}
		@Override
		public void visit(LuaReturn luaReturn) {
			// The return value is the only child that is walked.
			luaReturn.getReturnValue().accept(this);
		}
		/**
		 * Leaf: the walk stops here.
		 */
		@Override
		public void visit(LuaNoExpr luaNoExpr) {
		}
		@Override
		public void visit(LuaExprBinary luaExprBinary) {
			luaExprBinary.getLeftExpr().accept(this);
			// The operator is visited between its operands, in source order, so a visitor that
			// overrides an operator overload sees every binary operator.
			luaExprBinary.getOp().accept(this);
			luaExprBinary.getRight().accept(this);
		}
		@Override
		public void visit(LuaExprUnary luaExprUnary) {
			// The operator comes before the operand, as in the source text.
			luaExprUnary.getOpU().accept(this);
			luaExprUnary.getRight().accept(this);
		}
		@Override
		public void visit(LuaExprFunctionCall luaExprFunctionCall) {
			// Only the argument list is walked here; by contrast, LuaExprFunctionCallE also walks
			// the function expression.
			luaExprFunctionCall.getArguments().accept(this);
		}
		@Override
		public void visit(LuaExprFunctionCallByName luaExprFunctionCallByName) {
			// As for LuaExprFunctionCall, only the arguments are visited.
			luaExprFunctionCallByName.getArguments().accept(this);
		}
		@Override
		public void visit(LuaExprFunctionCallE luaExprFunctionCallE) {
			// The function expression is a child here, so it is walked before the arguments.
			luaExprFunctionCallE.getFuncExpr().accept(this);
			luaExprFunctionCallE.getArguments().accept(this);
		}
		@Override
		public void visit(LuaExprMethodCall luaExprMethodCall) {
			// The receiver is walked before the arguments.
			luaExprMethodCall.getReceiver().accept(this);
			luaExprMethodCall.getArguments().accept(this);
		}
		@Override
		public void visit(LuaExprFunctionAbstraction luaExprFunctionAbstraction) {
			// Walked like LuaFunction: parameters first, then body.
			luaExprFunctionAbstraction.getParams().accept(this);
			luaExprFunctionAbstraction.getBody().accept(this);
		}
		@Override
		public void visit(LuaExprFieldAccess luaExprFieldAccess) {
			// Only the receiver is visited; no other part of the access is a node that is walked.
			luaExprFieldAccess.getReceiver().accept(this);
		}
		@Override
		public void visit(LuaExprArrayAccess luaExprArrayAccess) {
			// The accessed expression comes first, then the index list.
			luaExprArrayAccess.getLeft().accept(this);
			luaExprArrayAccess.getIndexes().accept(this);
		}
		/**
		 * Leaf: the walk does not go on to the accessed variable.
		 */
		@Override
		public void visit(LuaExprVarAccess luaExprVarAccess) {
		}
		/**
		 * Leaf: the walk does not go on to the referenced function.
		 */
		@Override
		public void visit(LuaExprFuncRef luaExprFuncRef) {
		}
		/**
		 * The literal nodes from here to LuaLiteral have no children, so their visits are empty.
		 */
		@Override
		public void visit(LuaExprIntVal luaExprIntVal) {
		}
		@Override
		public void visit(LuaExprRealVal luaExprRealVal) {
		}
		@Override
		public void visit(LuaExprStringVal luaExprStringVal) {
		}
		@Override
		public void visit(LuaExprBoolVal luaExprBoolVal) {
		}
		@Override
		public void visit(LuaExprNull luaExprNull) {
		}
		@Override
		public void visit(LuaLiteral luaLiteral) {
		}
		@Override
		public void visit(LuaTableConstructor luaTableConstructor) {
			// The field list is walked through its own visit, which dispatches each field.
			luaTableConstructor.getTableFields().accept(this);
		}
		@Override
		public void visit(LuaTableExprField luaTableExprField) {
			// The key expression comes before the value.
			luaTableExprField.getFieldKey().accept(this);
			luaTableExprField.getVal().accept(this);
		}
		@Override
		public void visit(LuaTableNamedField luaTableNamedField) {
			// Only the value is walked; the field name is not a node.
			luaTableNamedField.getVal().accept(this);
		}
		@Override
		public void visit(LuaTableSingleField luaTableSingleField) {
			luaTableSingleField.getVal().accept(this);
		}
		/**
		 * Operator nodes have no children; the operator visits from here to LuaOpNot do nothing.
		 */
		@Override
		public void visit(LuaOpOr luaOpOr) {
		}
		@Override
		public void visit(LuaOpAnd luaOpAnd) {
		}
		@Override
		public void visit(LuaOpEquals luaOpEquals) {
		}
		@Override
		public void visit(LuaOpUnequals luaOpUnequals) {
		}
		@Override
		public void visit(LuaOpLess luaOpLess) {
		}
		@Override
		public void visit(LuaOpLessEq luaOpLessEq) {
		}
		@Override
		public void visit(LuaOpGreater luaOpGreater) {
		}
		@Override
		public void visit(LuaOpGreaterEq luaOpGreaterEq) {
		}
		@Override
		public void visit(LuaOpPlus luaOpPlus) {
		}
		@Override
		public void visit(LuaOpMinus luaOpMinus) {
		}
		@Override
		public void visit(LuaOpMult luaOpMult) {
		}
		@Override
		public void visit(LuaOpDiv luaOpDiv) {
		}
		@Override
		public void visit(LuaOpConcat luaOpConcat) {
		}
		@Override
		public void visit(LuaOpNot luaOpNot) {
		}
	}

	/**
	 * Each concrete node calls the case named after its own type; the generic result lets callers
	 * compute a value without casts.
	 */
	public abstract <T> T match(Matcher<T> matcher);
	/**
	 * Runs the MatcherVoid case named after the node's own type.
	 */
	public abstract void match(MatcherVoid matcher);

	/**
	 * The walk order depends on the visitor; DefaultVisitor gives the child order described for
	 * it.
	 */
	public abstract void accept(Visitor v);

	String toString();

	/**
	 * Appends the Lua code of this node to sb, indented by indent levels.
	 */
	void print(StringBuilder sb, int indent);
}
