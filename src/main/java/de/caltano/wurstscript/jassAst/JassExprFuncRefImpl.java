/*
 * Implements the leaf node for a reference to a Jass function by name, carrying only a non-null
 * funcName and no child elements. Besides line and prog, it computes two function-lookup
 * attributes, one through FunctionReference and one through JassAttributes. All four are cached
 * lazily per node until clearAttributesLocal resets them. Tree membership is tracked through the
 * single parent link, which setParent refuses to overwrite while set.
 */
package de.caltano.wurstscript.jassAst;

import de.caltano.wurstscript.attributes.JassAttributes;
import de.caltano.wurstscript.frotty.jassAttributes.FunctionReference;
import de.caltano.wurstscript.frotty.jassAttributes.JassExprAttr;
import de.caltano.wurstscript.frotty.jassValidator.LineMapAttr;
import de.caltano.wurstscript.jassprinter.ExprPrinter;

import java.util.Objects;
import java.util.function.Consumer;

class JassExprFuncRefImpl implements JassExprFuncRef {

	private Element parent;

	/**
	 * Never null: the constructor and setFuncName both reject null. Changing it does not clear the
	 * cached function attributes, so clearAttributes must be called afterwards for them to see the
	 * new name.
	 */
	private String funcName;


	/**
	 * Creates a new JassExprFuncRef.
	 *
	 */
	JassExprFuncRefImpl(String funcName) {


		// Checked before the field is written, so a rejected call creates no node.
		if (funcName == null) {
			throw new IllegalArgumentException("Element funcName must not be null.");
		}

		this.funcName = funcName;
	}

	@Override
	public Element getParent() {
		return parent;
	}

	@Override
	public void setParent(Element parent) {
		if (parent != null && this.parent != null) {
			// Thrown only when the node is attached and a non-null parent is passed; passing null
			// first allows the move.
			throw new Error("Cannot change parent of element " + this.getClass().getSimpleName() + ", as it is already used in another tree."
							+ "Use the copy method to create a new tree or remove the tree from its old parent "
							+ "or set the parent to null before moving the tree. ");
		}
		this.parent = parent;
	}

	@Override
	public void replaceBy(Element other) {
		if (parent == null) {
			throw new RuntimeException("Node not attached to tree.");
		}
		// Replaces the first parent slot holding this node by identity; if there is none, the
		// parent is left as it was.
		for (int i = 0; i<parent.size(); i++) {
			if (parent.get(i) == this) {
				parent.set(i, other);
				return;
			}			
		}
	}


	@Override
	public void setFuncName(String funcName) {
		if (funcName == null) {
			throw new IllegalArgumentException();
		}
		this.funcName = funcName;
	}

	@Override
	public String getFuncName() {
		return this.funcName;
	}

	@Override
	public Element get(int i) {
		// No cases exist, so every index throws, consistent with size() being 0.
		switch (i) {
		}
		throw new IllegalArgumentException("Index out of range: " + i);
	}

	@Override
	public Element set(int i, Element newElem) {
		switch (i) {
		}
		throw new IllegalArgumentException("Index out of range: " + i);
	}

	@Override
	public void forEachElement(Consumer<? super Element> action) {
	}

	@Override
	public int size() {
		return 0;
	}

	@Override
	public JassExprFuncRef copy() {
		// Only the name is copied; the new node is detached and its four attribute caches start
		// empty.
		JassExprFuncRef result = new JassExprFuncRefImpl(funcName);
		return result;
	}

	/**
	 * Produces a copy of the ast, but keeps all Element-references
	 */
	@Override
	public JassExprFuncRef copyWithRefs() {
		// Returns the result of copy() unchanged.
		JassExprFuncRef res = this.copy();
		return res;
	}

	/**
	 * Clear all attributes recursively.
	 */
	@Override
	public void clearAttributes() {

		
		clearAttributesLocal();
	}

	/**
	 * Clear all attributes.
	 */
	@Override
	public void clearAttributesLocal() {
		// Resets all four attribute states to 0; the next call to each getter recomputes it.
		zzattr_getLine_state = 0;
		zzattr_getProg_state = 0;
		zzattr_attrFuncRef_state = 0;
		zzattr_attrFuncDef_state = 0;
	}

	@Override
	public void accept(Element.Visitor visitor) {
		visitor.visit(this);
	}

	@Override
	public <T> T match(JassExprAtomic.Matcher<T> matcher) {
		return matcher.case_JassExprFuncRef(this);
	}

	@Override
	public void match(JassExprAtomic.MatcherVoid matcher) {
		matcher.case_JassExprFuncRef(this);
	}

	@Override
	public <T> T match(JassFuncRef.Matcher<T> matcher) {
		return matcher.case_JassExprFuncRef(this);
	}

	@Override
	public void match(JassFuncRef.MatcherVoid matcher) {
		matcher.case_JassExprFuncRef(this);
	}

	@Override
	public <T> T match(Element.Matcher<T> matcher) {
		return matcher.case_JassExprFuncRef(this);
	}

	@Override
	public void match(Element.MatcherVoid matcher) {
		matcher.case_JassExprFuncRef(this);
	}

	@Override
	public <T> T match(JassExpr.Matcher<T> matcher) {
		return matcher.case_JassExprFuncRef(this);
	}

	@Override
	public void match(JassExpr.MatcherVoid matcher) {
		matcher.case_JassExprFuncRef(this);
	}

	@Override
	public String toString() {
		return "JassExprFuncRef(" + funcName + ")";
	}

	/**
	 * Check if this ast and e are structurally the same.
	 *
	 * This check is recursive and the positions of elements are ignored.
	 */
	@Override
	public boolean structuralEquals(Element e) {
		if (e instanceof JassExprFuncRef) {
			JassExprFuncRef o = (JassExprFuncRef) e;
			// Two references are structurally equal when their names are equal; the functions they
			// resolve to are not compared.
			return Objects.equals(funcName, o.getFuncName());
		} else {
			return false;
		}
	}

	/**
	 * attribute type: String
	 * 
	 * 
	 */
	@Override
	public String getType() {
		return JassExprAttr.getType(this);
	}

	private int zzattr_getLine_state = 0;

	private int zzattr_getLine_cache;

	/**
	 * attribute line: int
	 * 
	 * 
	 */
	@Override
	public int getLine() {
		// States are 0 (not computed), 1 (computing) and 2 (cached). If the lookup throws, the
		// finally block leaves 0 so a later call retries, and a re-entrant call while the state is
		// 1 throws CyclicDependencyError.
		if (zzattr_getLine_state == 0) { try {
		zzattr_getLine_state = 1; 
		zzattr_getLine_cache = LineMapAttr.getLine(this);
		}finally{zzattr_getLine_state = 0;}zzattr_getLine_state = 2;
		} else if (zzattr_getLine_state == 1) {
		throw new CyclicDependencyError(this,"getLine" );
		}
		return zzattr_getLine_cache;
	}

	private int zzattr_getProg_state = 0;

	private JassProg zzattr_getProg_cache;

	/**
	 * attribute prog: JassProg
	 * 
	 * 
	 */
	@Override
	public JassProg getProg() {
		// Same caching scheme as getLine, filled from LineMapAttr.getProg.
		if (zzattr_getProg_state == 0) { try {
		zzattr_getProg_state = 1; 
		zzattr_getProg_cache = LineMapAttr.getProg(this);
		}finally{zzattr_getProg_state = 0;}zzattr_getProg_state = 2;
		} else if (zzattr_getProg_state == 1) {
		throw new CyclicDependencyError(this,"getProg" );
		}
		return zzattr_getProg_cache;
	}

	private int zzattr_attrFuncRef_state = 0;

	private JassFunction zzattr_attrFuncRef_cache;

	/**
	 * attribute funcRef: JassFunction
	 * 
	 * 
	 */
	@Override
	public JassFunction attrFuncRef() {
		if (zzattr_attrFuncRef_state == 0) { try {
		zzattr_attrFuncRef_state = 1; 
		// Resolved by FunctionReference.get and kept apart from attrFuncDef, so each has its own
		// state and cache.
		zzattr_attrFuncRef_cache = FunctionReference.get(this);
		}finally{zzattr_attrFuncRef_state = 0;}zzattr_attrFuncRef_state = 2;
		} else if (zzattr_attrFuncRef_state == 1) {
		throw new CyclicDependencyError(this,"attrFuncRef" );
		}
		return zzattr_attrFuncRef_cache;
	}

	private int zzattr_attrFuncDef_state = 0;

	private JassFunction zzattr_attrFuncDef_cache;

	/**
	 * attribute funcDef: JassFunction
	 * 
	 * 
	 */
	@Override
	public JassFunction attrFuncDef() {
		if (zzattr_attrFuncDef_state == 0) { try {
		zzattr_attrFuncDef_state = 1; 
		// Resolved by JassAttributes.attrFuncDef; a cycle through this attribute is reported as
		// attrFuncDef in the error.
		zzattr_attrFuncDef_cache = JassAttributes.attrFuncDef(this);
		}finally{zzattr_attrFuncDef_state = 0;}zzattr_attrFuncDef_state = 2;
		} else if (zzattr_attrFuncDef_state == 1) {
		throw new CyclicDependencyError(this,"attrFuncDef" );
		}
		return zzattr_attrFuncDef_cache;
	}

	/**
	 * Translates the ast element into a string.
	 */
	@Override
	public void print(StringBuilder sb, boolean withSpace) {
		// Output is produced by ExprPrinter for this node.
		ExprPrinter.print(this, sb, withSpace);
	}

}
