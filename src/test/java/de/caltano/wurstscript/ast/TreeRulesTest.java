/*
 * Builds small trees through the Ast factory and checks the node contracts that every stage relies
 * on. A node has at most one parent, and replaceBy puts a new node into its parent's slot. Copy
 * gives a detached deep copy, structural equality ignores positions, and attributes stay cached
 * until cleared. Each test builds its own trees, so the two constant positions are the only values
 * the tests share.
 */
package de.caltano.wurstscript.ast;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.caltano.wurstscript.parser.WPos;

import org.junit.jupiter.api.Test;

/** The rules of the tree model that every stage rests on. */
class TreeRulesTest {

	/**
	 * The two positions differ in every field, so a test can show whether a comparison looks at
	 * positions.
	 */
	private static final WPos POS_A = new WPos("a.wurst", 0, 1, 1, 1);
	private static final WPos POS_B = new WPos("b.wurst", 10, 11, 2, 5);

	/**
	 * Builds while(bound) { skip } with every node at pos; the bound is the integer literal's
	 * text.
	 */
	private static StmtWhile loop(WPos pos, String bound) {
		return Ast.StmtWhile(pos, Ast.ExprIntVal(pos, bound), Ast.WStatements(Ast.StmtSkip(pos)));
	}

	@Test
	void aNodeHasOneParentAndASecondIsRefused() {
		ExprIntVal value = Ast.ExprIntVal(POS_A, "1");
		Arguments args = Ast.Arguments(value);
		assertSame(args, value.getParent());
		// The factory sets the parent of each child it takes, so putting an already attached node
		// into a second list fails with an Error.
		assertThrows(Error.class, () -> Ast.Arguments(value));

		// Clearing the parent by hand frees the node, and after that a new list can adopt it.
		value.setParent(null);
		Arguments other = Ast.Arguments(value);
		assertSame(other, value.getParent());
	}

	@Test
	void replaceByPutsTheNewNodeInTheSlotAndDetachesTheOld() {
		StmtWhile loop = loop(POS_A, "1");
		Expr oldCond = loop.getCond();
		ExprIntVal newCond = Ast.ExprIntVal(POS_A, "2");
		oldCond.replaceBy(newCond);
		assertSame(newCond, loop.getCond());
		assertSame(loop, newCond.getParent());
		assertNull(oldCond.getParent());

		WStatements body = loop.getBody();
		StmtSkip second = Ast.StmtSkip(POS_A);
		// Replacing inside a list works like replacing in a field slot: the list keeps its size
		// and the new node takes index 0.
		body.get(0).replaceBy(second);
		assertSame(second, body.get(0));
		assertEquals(1, body.size());
	}

	@Test
	void copyIsDeepDetachedAndEqual() {
		StmtWhile original = loop(POS_A, "1");
		// Attaching the original to a list shows that copy does not carry the parent over, because
		// the copy's parent is still null.
		Ast.WStatements(original);
		StmtWhile copy = original.copy();
		assertNull(copy.getParent());
		assertNotSame(original.getCond(), copy.getCond());
		assertNotSame(original.getBody().get(0), copy.getBody().get(0));
		// The copied children have the copy as their parent, not the original loop.
		assertSame(copy, copy.getCond().getParent());
		assertTrue(copy.structuralEquals(original));
	}

	@Test
	void structuralEqualsIgnoresPositionsButNotContent() {
		// The same shape and literal at different positions is equal, while a different literal
		// text or node kind is not.
		assertTrue(loop(POS_A, "1").structuralEquals(loop(POS_B, "1")));
		assertFalse(loop(POS_A, "1").structuralEquals(loop(POS_A, "2")));
		assertFalse(loop(POS_A, "1").structuralEquals(Ast.StmtSkip(POS_A)));
	}

	@Test
	void attributesAreCachedUntilCleared() {
		StmtSkip first = Ast.StmtSkip(POS_A);
		StmtSkip second = Ast.StmtSkip(POS_A);
		WStatements body = Ast.WStatements(first, second);
		assertEquals(1, second.attrListIndex());
		// Removing the first statement moves second to index 0, but the cached attribute still
		// answers 1 until clearAttributes runs on the list.
		body.remove(0);
		assertEquals(1, second.attrListIndex());
		body.clearAttributes();
		assertEquals(0, second.attrListIndex());
	}
}
