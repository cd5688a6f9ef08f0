/*
 * Gives every node type that can be printed one shared way to dispatch on its concrete type. A
 * caller writes a Matcher to get a value back, or a MatcherVoid for side effects, and passes it to
 * match. The node then calls back the single case for its own type: ImOperatorCallImpl calls
 * case_ImOperatorCall, ImProgImpl calls case_ImProg and ImRealValImpl calls case_ImRealVal.
 * Copying, printing and the attribute queries are declared again here, so code that holds only an
 * ImPrintable can still use them.
 */
package de.caltano.wurstscript.jassIm;

/**
 * Nodes that the intermediate-language printer can write out with print(sb, indent).
 */
public interface ImPrintable extends Element {

	/**
	 * Redeclared so the type of getParent stays visible at this level. It is null while the node
	 * is detached.
	 */
	Element getParent();

	<T> T match(ImPrintable.Matcher<T> matcher);

	/**
	 * The side-effect twin of the generic match above: the same single case is chosen, but nothing
	 * is returned.
	 */
	void match(ImPrintable.MatcherVoid matcher);

	/**
	 * The return type is covariant, and subtypes narrow it further, so ImRealVal.copy returns an
	 * ImRealVal and ImProg.copy returns an ImProg with no cast needed.
	 */
	ImPrintable copy();

	/**
	 * In ImProgImpl this also points references that target nodes inside the copied program at
	 * their counterparts in the copy. In leaf types such as ImRealValImpl it gives the same result
	 * as copy.
	 */
	ImPrintable copyWithRefs();

	/**
	 * ImOperatorCallImpl, ImProgImpl and ImRealValImpl all pass this node, sb and indent straight
	 * to ImPrinter.print.
	 */
	void print(Appendable sb, int indent);

	/**
	 * Those same implementations return ImPrinter.asString(this), so the string form comes from
	 * the printer and not from Object.
	 */
	String toString();

	/**
	 * Resolved by ImAttributes.getNearestFunc in the implementations here; the node itself stores
	 * no function.
	 */
	ImFunction getNearestFunc();

	de.caltano.wurstscript.ast.Element attrTrace();

	/**
	 * Resolved by ImAttributes.getProg, not stored on the node, so it depends on where the node is
	 * attached.
	 */
	ImProg attrProg();

	/**
	 * One case per printable node type.
	 */
	public static interface Matcher<T> {
		/**
		 * To add a printable node type, add a case here and in MatcherVoid. Every non-abstract
		 * implementing class then fails to compile until it handles the new case.
		 */
		T case_ImProg(ImProg imProg);
		T case_ImVar(ImVar imVar);
		T case_ImSimpleType(ImSimpleType imSimpleType);
		T case_ImTupleType(ImTupleType imTupleType);
		T case_ImVoid(ImVoid imVoid);
		T case_ImClassType(ImClassType imClassType);
		T case_ImTypeVarRef(ImTypeVarRef imTypeVarRef);
		T case_ImAnyType(ImAnyType imAnyType);
		T case_ImArrayType(ImArrayType imArrayType);
		T case_ImArrayTypeMulti(ImArrayTypeMulti imArrayTypeMulti);
		T case_ImTypeVar(ImTypeVar imTypeVar);
		T case_ImFunction(ImFunction imFunction);
		T case_ImClass(ImClass imClass);
		T case_ImIf(ImIf imIf);
		T case_ImLoop(ImLoop imLoop);
		T case_ImExitwhen(ImExitwhen imExitwhen);
		T case_ImReturn(ImReturn imReturn);
		T case_ImSet(ImSet imSet);
		T case_ImVarargLoop(ImVarargLoop imVarargLoop);
		T case_ImNoExpr(ImNoExpr imNoExpr);
		T case_ImGetStackTrace(ImGetStackTrace imGetStackTrace);
		T case_ImCompiletimeExpr(ImCompiletimeExpr imCompiletimeExpr);
		T case_ImTypeVarDispatch(ImTypeVarDispatch imTypeVarDispatch);
		T case_ImCast(ImCast imCast);
		T case_ImVarAccess(ImVarAccess imVarAccess);
		T case_ImVarArrayAccess(ImVarArrayAccess imVarArrayAccess);
		T case_ImTupleSelection(ImTupleSelection imTupleSelection);
		T case_ImTupleExpr(ImTupleExpr imTupleExpr);
		T case_ImStatementExpr(ImStatementExpr imStatementExpr);
		T case_ImMethodCall(ImMethodCall imMethodCall);
		T case_ImMemberAccess(ImMemberAccess imMemberAccess);
		T case_ImAlloc(ImAlloc imAlloc);
		T case_ImDealloc(ImDealloc imDealloc);
		T case_ImInstanceof(ImInstanceof imInstanceof);
		T case_ImTypeIdOfObj(ImTypeIdOfObj imTypeIdOfObj);
		T case_ImTypeIdOfClass(ImTypeIdOfClass imTypeIdOfClass);
		T case_ImFunctionCall(ImFunctionCall imFunctionCall);
		/**
		 * Called by ImOperatorCallImpl.match for this matcher family.
		 */
		T case_ImOperatorCall(ImOperatorCall imOperatorCall);
		T case_ImIntVal(ImIntVal imIntVal);
		/**
		 * Called by ImRealValImpl.match for this matcher family.
		 */
		T case_ImRealVal(ImRealVal imRealVal);
		T case_ImStringVal(ImStringVal imStringVal);
		T case_ImBoolVal(ImBoolVal imBoolVal);
		T case_ImFuncRef(ImFuncRef imFuncRef);
		T case_ImNull(ImNull imNull);
	}

	/**
	 * Lists the same 44 cases in the same order as Matcher, but returns void, for passes that only
	 * act on nodes.
	 */
	public static interface MatcherVoid {
		void case_ImProg(ImProg imProg);
		void case_ImVar(ImVar imVar);
		void case_ImSimpleType(ImSimpleType imSimpleType);
		void case_ImTupleType(ImTupleType imTupleType);
		void case_ImVoid(ImVoid imVoid);
		void case_ImClassType(ImClassType imClassType);
		void case_ImTypeVarRef(ImTypeVarRef imTypeVarRef);
		void case_ImAnyType(ImAnyType imAnyType);
		void case_ImArrayType(ImArrayType imArrayType);
		void case_ImArrayTypeMulti(ImArrayTypeMulti imArrayTypeMulti);
		void case_ImTypeVar(ImTypeVar imTypeVar);
		void case_ImFunction(ImFunction imFunction);
		void case_ImClass(ImClass imClass);
		void case_ImIf(ImIf imIf);
		void case_ImLoop(ImLoop imLoop);
		void case_ImExitwhen(ImExitwhen imExitwhen);
		void case_ImReturn(ImReturn imReturn);
		void case_ImSet(ImSet imSet);
		void case_ImVarargLoop(ImVarargLoop imVarargLoop);
		void case_ImNoExpr(ImNoExpr imNoExpr);
		void case_ImGetStackTrace(ImGetStackTrace imGetStackTrace);
		void case_ImCompiletimeExpr(ImCompiletimeExpr imCompiletimeExpr);
		void case_ImTypeVarDispatch(ImTypeVarDispatch imTypeVarDispatch);
		void case_ImCast(ImCast imCast);
		void case_ImVarAccess(ImVarAccess imVarAccess);
		void case_ImVarArrayAccess(ImVarArrayAccess imVarArrayAccess);
		void case_ImTupleSelection(ImTupleSelection imTupleSelection);
		void case_ImTupleExpr(ImTupleExpr imTupleExpr);
		void case_ImStatementExpr(ImStatementExpr imStatementExpr);
		void case_ImMethodCall(ImMethodCall imMethodCall);
		void case_ImMemberAccess(ImMemberAccess imMemberAccess);
		void case_ImAlloc(ImAlloc imAlloc);
		void case_ImDealloc(ImDealloc imDealloc);
		void case_ImInstanceof(ImInstanceof imInstanceof);
		void case_ImTypeIdOfObj(ImTypeIdOfObj imTypeIdOfObj);
		void case_ImTypeIdOfClass(ImTypeIdOfClass imTypeIdOfClass);
		void case_ImFunctionCall(ImFunctionCall imFunctionCall);
		void case_ImOperatorCall(ImOperatorCall imOperatorCall);
		void case_ImIntVal(ImIntVal imIntVal);
		void case_ImRealVal(ImRealVal imRealVal);
		void case_ImStringVal(ImStringVal imStringVal);
		void case_ImBoolVal(ImBoolVal imBoolVal);
		void case_ImFuncRef(ImFuncRef imFuncRef);
		void case_ImNull(ImNull imNull);
	}
}
