/*
 * Defines the common interface of intermediate-language nodes. Each node exposes its children by
 * index through size, get and set, and also through forEachElement; it holds a parent link and can
 * be copied, compared structurally or replaced in its parent. pathTo and followPath turn a node's
 * position under an ancestor into a list of child indexes and back, so a position recorded under
 * one root can be found under another root of the same shape. Matcher and MatcherVoid dispatch a
 * node to the case method for its concrete type. accept with a Visitor, such as a DefaultVisitor
 * subclass, walks the tree recursively.
 */
package de.caltano.wurstscript.jassIm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

public interface Element {

	Element getParent();

	de.caltano.wurstscript.jassIm.Element copy();

	Element copyWithRefs();

	int size();

	void clearAttributes();

	void clearAttributesLocal();

	/**
	 * get and set address the same children that size counts, and pathTo and followPath rely on
	 * these indexes.
	 */
	Element get(int i);

	Element set(int i, Element newElement);

	void forEachElement(Consumer<? super de.caltano.wurstscript.jassIm.Element> action);

	/**
	 * Applies trimToSize to each child, so a call on a root reaches the whole subtree unless a
	 * node type overrides this default.
	 */
	default void trimToSize() {
		forEachElement(Element::trimToSize);
	}

	void setParent(Element parent);

	void replaceBy(Element other);

	boolean structuralEquals(Element other);

	/**
	 * elem must be this node or lie below it. Climbing from elem up to this, each step records
	 * elem's index among its parent's children, matched by identity. The list is then reversed so
	 * that it reads from this downward. Example: if elem is child 2 of child 0 of this, the loop
	 * collects [2, 0] and returns [0, 2]; if elem is this, the path is empty.
	 */
	public default List<Integer> pathTo(de.caltano.wurstscript.jassIm.Element elem) {
		List<Integer> path = new ArrayList<>();
		while (elem != this) {
			if (elem == null) {
				throw new RuntimeException("Element " + elem + " is not a parent of " + this);
			}
			de.caltano.wurstscript.jassIm.Element parent = elem.getParent();
			for (int i = 0; i < parent.size(); i++) {
				if (parent.get(i) == elem) {
					path.add(i);
					break;
				}
			}
			elem = parent;
		}
		Collections.reverse(path);
		return path;
	}

	/**
	 * Inverse of pathTo: starting at this, each index selects a child in turn, so followPath([0,
	 * 2]) returns get(0).get(2).
	 */
	public default de.caltano.wurstscript.jassIm.Element followPath(Iterable<Integer> path) {
		de.caltano.wurstscript.jassIm.Element elem = this;
		for (int i : path) {
			elem = elem.get(i);
		}
		return elem;
	}


	/**
	 * Each case method handles one concrete node type. A node's match calls only the case for its
	 * own type and returns that case's result.
	 */
	public static interface Matcher<T> {
		T case_ImClass(ImClass imClass);
		T case_ImVarArrayAccess(ImVarArrayAccess imVarArrayAccess);
		T case_ImTypeIdOfClass(ImTypeIdOfClass imTypeIdOfClass);
		T case_ImClassType(ImClassType imClassType);
		T case_ImTypeClassFuncs(ImTypeClassFuncs imTypeClassFuncs);
		T case_ImTupleType(ImTupleType imTupleType);
		T case_ImInstanceof(ImInstanceof imInstanceof);
		T case_ImSet(ImSet imSet);
		T case_ImTypeIdOfObj(ImTypeIdOfObj imTypeIdOfObj);
		T case_ImVarargLoop(ImVarargLoop imVarargLoop);
		T case_ImVars(ImVars imVars);
		T case_ImVar(ImVar imVar);
		T case_ImFunctions(ImFunctions imFunctions);
		T case_ImTupleSelection(ImTupleSelection imTupleSelection);
		T case_ImClasses(ImClasses imClasses);
		T case_ImMemberAccess(ImMemberAccess imMemberAccess);
		T case_ImIf(ImIf imIf);
		T case_ImRealVal(ImRealVal imRealVal);
		T case_ImNull(ImNull imNull);
		T case_ImVoid(ImVoid imVoid);
		T case_ImReturn(ImReturn imReturn);
		T case_ImFuncRef(ImFuncRef imFuncRef);
		T case_ImTypeVarRef(ImTypeVarRef imTypeVarRef);
		T case_ImArrayTypeMulti(ImArrayTypeMulti imArrayTypeMulti);
		T case_ImDealloc(ImDealloc imDealloc);
		T case_ImFunctionCall(ImFunctionCall imFunctionCall);
		T case_ImMethodCall(ImMethodCall imMethodCall);
		T case_ImOperatorCall(ImOperatorCall imOperatorCall);
		T case_ImExitwhen(ImExitwhen imExitwhen);
		T case_ImSimpleType(ImSimpleType imSimpleType);
		T case_ImMethod(ImMethod imMethod);
		T case_ImVarAccess(ImVarAccess imVarAccess);
		T case_ImBoolVal(ImBoolVal imBoolVal);
		T case_ImTypeArguments(ImTypeArguments imTypeArguments);
		T case_ImMethods(ImMethods imMethods);
		T case_ImArrayType(ImArrayType imArrayType);
		T case_ImGetStackTrace(ImGetStackTrace imGetStackTrace);
		T case_ImExprs(ImExprs imExprs);
		T case_ImLoop(ImLoop imLoop);
		T case_ImNoExpr(ImNoExpr imNoExpr);
		T case_ImTypeArgument(ImTypeArgument imTypeArgument);
		T case_ImTypeVar(ImTypeVar imTypeVar);
		T case_ImAlloc(ImAlloc imAlloc);
		T case_ImStringVal(ImStringVal imStringVal);
		T case_ImCompiletimeExpr(ImCompiletimeExpr imCompiletimeExpr);
		T case_ImTupleExpr(ImTupleExpr imTupleExpr);
		T case_ImTypeVarDispatch(ImTypeVarDispatch imTypeVarDispatch);
		T case_ImTypeVars(ImTypeVars imTypeVars);
		T case_ImProg(ImProg imProg);
		T case_ImStmts(ImStmts imStmts);
		T case_ImCast(ImCast imCast);
		T case_ImAnyType(ImAnyType imAnyType);
		T case_ImTypeClassFunc(ImTypeClassFunc imTypeClassFunc);
		T case_ImStatementExpr(ImStatementExpr imStatementExpr);
		T case_ImFunction(ImFunction imFunction);
		T case_ImIntVal(ImIntVal imIntVal);
	}

	/**
	 * Same dispatch as Matcher, used for side effects and returning no result.
	 */
	public static interface MatcherVoid {
		void case_ImClass(ImClass imClass);
		void case_ImVarArrayAccess(ImVarArrayAccess imVarArrayAccess);
		void case_ImTypeIdOfClass(ImTypeIdOfClass imTypeIdOfClass);
		void case_ImClassType(ImClassType imClassType);
		void case_ImTypeClassFuncs(ImTypeClassFuncs imTypeClassFuncs);
		void case_ImTupleType(ImTupleType imTupleType);
		void case_ImInstanceof(ImInstanceof imInstanceof);
		void case_ImSet(ImSet imSet);
		void case_ImTypeIdOfObj(ImTypeIdOfObj imTypeIdOfObj);
		void case_ImVarargLoop(ImVarargLoop imVarargLoop);
		void case_ImVars(ImVars imVars);
		void case_ImVar(ImVar imVar);
		void case_ImFunctions(ImFunctions imFunctions);
		void case_ImTupleSelection(ImTupleSelection imTupleSelection);
		void case_ImClasses(ImClasses imClasses);
		void case_ImMemberAccess(ImMemberAccess imMemberAccess);
		void case_ImIf(ImIf imIf);
		void case_ImRealVal(ImRealVal imRealVal);
		void case_ImNull(ImNull imNull);
		void case_ImVoid(ImVoid imVoid);
		void case_ImReturn(ImReturn imReturn);
		void case_ImFuncRef(ImFuncRef imFuncRef);
		void case_ImTypeVarRef(ImTypeVarRef imTypeVarRef);
		void case_ImArrayTypeMulti(ImArrayTypeMulti imArrayTypeMulti);
		void case_ImDealloc(ImDealloc imDealloc);
		void case_ImFunctionCall(ImFunctionCall imFunctionCall);
		void case_ImMethodCall(ImMethodCall imMethodCall);
		void case_ImOperatorCall(ImOperatorCall imOperatorCall);
		void case_ImExitwhen(ImExitwhen imExitwhen);
		void case_ImSimpleType(ImSimpleType imSimpleType);
		void case_ImMethod(ImMethod imMethod);
		void case_ImVarAccess(ImVarAccess imVarAccess);
		void case_ImBoolVal(ImBoolVal imBoolVal);
		void case_ImTypeArguments(ImTypeArguments imTypeArguments);
		void case_ImMethods(ImMethods imMethods);
		void case_ImArrayType(ImArrayType imArrayType);
		void case_ImGetStackTrace(ImGetStackTrace imGetStackTrace);
		void case_ImExprs(ImExprs imExprs);
		void case_ImLoop(ImLoop imLoop);
		void case_ImNoExpr(ImNoExpr imNoExpr);
		void case_ImTypeArgument(ImTypeArgument imTypeArgument);
		void case_ImTypeVar(ImTypeVar imTypeVar);
		void case_ImAlloc(ImAlloc imAlloc);
		void case_ImStringVal(ImStringVal imStringVal);
		void case_ImCompiletimeExpr(ImCompiletimeExpr imCompiletimeExpr);
		void case_ImTupleExpr(ImTupleExpr imTupleExpr);
		void case_ImTypeVarDispatch(ImTypeVarDispatch imTypeVarDispatch);
		void case_ImTypeVars(ImTypeVars imTypeVars);
		void case_ImProg(ImProg imProg);
		void case_ImStmts(ImStmts imStmts);
		void case_ImCast(ImCast imCast);
		void case_ImAnyType(ImAnyType imAnyType);
		void case_ImTypeClassFunc(ImTypeClassFunc imTypeClassFunc);
		void case_ImStatementExpr(ImStatementExpr imStatementExpr);
		void case_ImFunction(ImFunction imFunction);
		void case_ImIntVal(ImIntVal imIntVal);
	}

	/**
	 * A node's accept(v) calls v.visit(this), which selects the overload for that node's type.
	 */
	public static interface Visitor {
		void visit(ImProg imProg);
		void visit(ImVar imVar);
		void visit(ImSimpleType imSimpleType);
		void visit(ImTupleType imTupleType);
		void visit(ImVoid imVoid);
		void visit(ImClassType imClassType);
		void visit(ImTypeVarRef imTypeVarRef);
		void visit(ImAnyType imAnyType);
		void visit(ImArrayType imArrayType);
		void visit(ImArrayTypeMulti imArrayTypeMulti);
		void visit(ImTypeVar imTypeVar);
		void visit(ImFunction imFunction);
		void visit(ImTypeClassFunc imTypeClassFunc);
		void visit(ImClass imClass);
		void visit(ImMethod imMethod);
		void visit(ImIf imIf);
		void visit(ImLoop imLoop);
		void visit(ImExitwhen imExitwhen);
		void visit(ImReturn imReturn);
		void visit(ImSet imSet);
		void visit(ImVarargLoop imVarargLoop);
		void visit(ImNoExpr imNoExpr);
		void visit(ImGetStackTrace imGetStackTrace);
		void visit(ImCompiletimeExpr imCompiletimeExpr);
		void visit(ImTypeVarDispatch imTypeVarDispatch);
		void visit(ImCast imCast);
		void visit(ImVarAccess imVarAccess);
		void visit(ImVarArrayAccess imVarArrayAccess);
		void visit(ImTupleSelection imTupleSelection);
		void visit(ImTupleExpr imTupleExpr);
		void visit(ImStatementExpr imStatementExpr);
		void visit(ImMethodCall imMethodCall);
		void visit(ImMemberAccess imMemberAccess);
		void visit(ImAlloc imAlloc);
		void visit(ImDealloc imDealloc);
		void visit(ImInstanceof imInstanceof);
		void visit(ImTypeIdOfObj imTypeIdOfObj);
		void visit(ImTypeIdOfClass imTypeIdOfClass);
		void visit(ImFunctionCall imFunctionCall);
		void visit(ImOperatorCall imOperatorCall);
		void visit(ImIntVal imIntVal);
		void visit(ImRealVal imRealVal);
		void visit(ImStringVal imStringVal);
		void visit(ImBoolVal imBoolVal);
		void visit(ImFuncRef imFuncRef);
		void visit(ImNull imNull);
		void visit(ImTypeArgument imTypeArgument);
		void visit(ImVars imVars);
		void visit(ImFunctions imFunctions);
		void visit(ImClasses imClasses);
		void visit(ImTypeClassFuncs imTypeClassFuncs);
		void visit(ImTypeVars imTypeVars);
		void visit(ImMethods imMethods);
		void visit(ImStmts imStmts);
		void visit(ImExprs imExprs);
		void visit(ImTypeArguments imTypeArguments);
	}

	/**
	 * Visits children in a fixed order and does nothing at leaves. A subclass overrides the visit
	 * methods it needs, and calls super to keep descending into that node or leaves the call out
	 * to stop there.
	 */
	public static abstract class DefaultVisitor implements Visitor {
		@Override
		public void visit(ImProg imProg) {
			imProg.getGlobals().accept(this);
			imProg.getFunctions().accept(this);
			imProg.getMethods().accept(this);
			imProg.getClasses().accept(this);
			imProg.getTypeClassFunctions().accept(this);
		}
		/**
		 * No part of a variable is visited here.
		 */
		@Override
		public void visit(ImVar imVar) {
		}
		@Override
		public void visit(ImSimpleType imSimpleType) {
		}
		@Override
		public void visit(ImTupleType imTupleType) {
		}
		@Override
		public void visit(ImVoid imVoid) {
		}
		@Override
		public void visit(ImClassType imClassType) {
			// Of a class type, only its type arguments are visited.
			imClassType.getTypeArguments().accept(this);
		}
		@Override
		public void visit(ImTypeVarRef imTypeVarRef) {
		}
		@Override
		public void visit(ImAnyType imAnyType) {
		}
		@Override
		public void visit(ImArrayType imArrayType) {
		}
		@Override
		public void visit(ImArrayTypeMulti imArrayTypeMulti) {
		}
		@Override
		public void visit(ImTypeVar imTypeVar) {
		}
		@Override
		public void visit(ImFunction imFunction) {
			// Type variables, parameters and locals are visited before the body, so declarations
			// are seen before the statements that follow them.
			imFunction.getTypeVariables().accept(this);
			imFunction.getParameters().accept(this);
			imFunction.getLocals().accept(this);
			imFunction.getBody().accept(this);
		}
		@Override
		public void visit(ImTypeClassFunc imTypeClassFunc) {
			// Only type variables and parameters are visited; no body is traversed for these
			// nodes.
			imTypeClassFunc.getTypeVariables().accept(this);
			imTypeClassFunc.getParameters().accept(this);
		}
		@Override
		public void visit(ImClass imClass) {
			// Type variables come first, then fields, methods and functions, in that order.
			imClass.getTypeVariables().accept(this);
			imClass.getFields().accept(this);
			imClass.getMethods().accept(this);
			imClass.getFunctions().accept(this);
		}
		@Override
		public void visit(ImMethod imMethod) {
		}
		@Override
		public void visit(ImIf imIf) {
			// Visits the condition first, then the then block, then the else block.
			imIf.getCondition().accept(this);
			imIf.getThenBlock().accept(this);
			imIf.getElseBlock().accept(this);
		}
		@Override
		public void visit(ImLoop imLoop) {
			imLoop.getBody().accept(this);
		}
		@Override
		public void visit(ImExitwhen imExitwhen) {
			imExitwhen.getCondition().accept(this);
		}
		@Override
		public void visit(ImReturn imReturn) {
			imReturn.getReturnValue().accept(this);
		}
		@Override
		public void visit(ImSet imSet) {
			// The left side is visited before the right side.
			imSet.getLeft().accept(this);
			imSet.getRight().accept(this);
		}
		@Override
		public void visit(ImVarargLoop imVarargLoop) {
			imVarargLoop.getBody().accept(this);
		}
		@Override
		public void visit(ImNoExpr imNoExpr) {
		}
		@Override
		public void visit(ImGetStackTrace imGetStackTrace) {
		}
		@Override
		public void visit(ImCompiletimeExpr imCompiletimeExpr) {
			imCompiletimeExpr.getExpr().accept(this);
		}
		@Override
		public void visit(ImTypeVarDispatch imTypeVarDispatch) {
			imTypeVarDispatch.getArguments().accept(this);
		}
		@Override
		public void visit(ImCast imCast) {
			imCast.getExpr().accept(this);
		}
		@Override
		public void visit(ImVarAccess imVarAccess) {
		}
		@Override
		public void visit(ImVarArrayAccess imVarArrayAccess) {
			// Only the index expressions are visited, not the variable being indexed.
			imVarArrayAccess.getIndexes().accept(this);
		}
		@Override
		public void visit(ImTupleSelection imTupleSelection) {
			imTupleSelection.getTupleExpr().accept(this);
		}
		@Override
		public void visit(ImTupleExpr imTupleExpr) {
			imTupleExpr.getExprs().accept(this);
		}
		@Override
		public void visit(ImStatementExpr imStatementExpr) {
			// Statements are visited before the result expression.
			imStatementExpr.getStatements().accept(this);
			imStatementExpr.getExpr().accept(this);
		}
		@Override
		public void visit(ImMethodCall imMethodCall) {
			// The order is type arguments, then receiver, then arguments.
			imMethodCall.getTypeArguments().accept(this);
			imMethodCall.getReceiver().accept(this);
			imMethodCall.getArguments().accept(this);
		}
		@Override
		public void visit(ImMemberAccess imMemberAccess) {
			// Unlike a method call, the receiver here is visited before the type arguments,
			// followed by the indexes.
			imMemberAccess.getReceiver().accept(this);
			imMemberAccess.getTypeArguments().accept(this);
			imMemberAccess.getIndexes().accept(this);
		}
		@Override
		public void visit(ImAlloc imAlloc) {
		}
		@Override
		public void visit(ImDealloc imDealloc) {
			imDealloc.getObj().accept(this);
		}
		@Override
		public void visit(ImInstanceof imInstanceof) {
			imInstanceof.getObj().accept(this);
		}
		@Override
		public void visit(ImTypeIdOfObj imTypeIdOfObj) {
			imTypeIdOfObj.getObj().accept(this);
		}
		@Override
		public void visit(ImTypeIdOfClass imTypeIdOfClass) {
		}
		@Override
		public void visit(ImFunctionCall imFunctionCall) {
			imFunctionCall.getTypeArguments().accept(this);
			imFunctionCall.getArguments().accept(this);
		}
		@Override
		public void visit(ImOperatorCall imOperatorCall) {
			imOperatorCall.getArguments().accept(this);
		}
		@Override
		public void visit(ImIntVal imIntVal) {
		}
		@Override
		public void visit(ImRealVal imRealVal) {
		}
		@Override
		public void visit(ImStringVal imStringVal) {
		}
		@Override
		public void visit(ImBoolVal imBoolVal) {
		}
		@Override
		public void visit(ImFuncRef imFuncRef) {
		}
		@Override
		public void visit(ImNull imNull) {
		}
		@Override
		public void visit(ImTypeArgument imTypeArgument) {
		}
		@Override
		public void visit(ImVars imVars) {
			// Each list visit passes its elements to accept in list order, and every list type
			// below follows the same pattern.
			for (ImVar e : imVars) {
				e.accept(this);
			}
		}
		@Override
		public void visit(ImFunctions imFunctions) {
			for (ImFunction e : imFunctions) {
				e.accept(this);
			}
		}
		@Override
		public void visit(ImClasses imClasses) {
			for (ImClass e : imClasses) {
				e.accept(this);
			}
		}
		@Override
		public void visit(ImTypeClassFuncs imTypeClassFuncs) {
			for (ImTypeClassFunc e : imTypeClassFuncs) {
				e.accept(this);
			}
		}
		@Override
		public void visit(ImTypeVars imTypeVars) {
			for (ImTypeVar e : imTypeVars) {
				e.accept(this);
			}
		}
		@Override
		public void visit(ImMethods imMethods) {
			for (ImMethod e : imMethods) {
				e.accept(this);
			}
		}
		@Override
		public void visit(ImStmts imStmts) {
			for (ImStmt e : imStmts) {
				e.accept(this);
			}
		}
		@Override
		public void visit(ImExprs imExprs) {
			for (ImExpr e : imExprs) {
				e.accept(this);
			}
		}
		@Override
		public void visit(ImTypeArguments imTypeArguments) {
			for (ImTypeArgument e : imTypeArguments) {
				e.accept(this);
			}
		}
	}

	/**
	 * match calls the single matcher case for the node's concrete type, as JassVarsImpl does for
	 * the JASS tree.
	 */
	public abstract <T> T match(Matcher<T> matcher);
	public abstract void match(MatcherVoid matcher);

	/**
	 * accept hands the node to v.visit, so how much of the subtree below is traversed depends on
	 * that visit method.
	 */
	public abstract void accept(Visitor v);

	String toString();



		/**
		 * These are computed attributes of a node; attrTrace returns an element of the separate
		 * ast tree rather than of this intermediate tree.
		 */
		public abstract de.caltano.wurstscript.jassIm.ImFunction getNearestFunc();
		public abstract de.caltano.wurstscript.ast.Element attrTrace();
		public abstract de.caltano.wurstscript.jassIm.ImProg attrProg();
}
