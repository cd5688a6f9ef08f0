/*
 * Models an array type, described only by its entry type, as a leaf node of the
 * intermediate-language tree. The node has no children, so indexed access always throws and size
 * is zero. Moving it between trees goes through setParent, which refuses to attach a node that
 * already has a parent, and through replaceBy, which swaps this node inside its parent. Printing,
 * type equality, translation and tree lookups are passed to static helpers. defaultValue is
 * computed once and cached, with a three-state flag that detects a request that loops back to
 * itself.
 */
package de.caltano.wurstscript.jassIm;

import de.caltano.wurstscript.intermediatelang.ILconst;

import java.util.function.Consumer;

class ImArrayTypeImpl implements ImArrayType {

	/**
	 * Null while the node is detached; setParent keeps it from being overwritten by another
	 * non-null parent.
	 */
	private Element parent;
	private ImType entryType;

	
	/**
	 * A null entry type is rejected here and in setEntryType, so getEntryType never returns null.
	 */
	ImArrayTypeImpl(ImType entryType) {
		if (entryType == null) {
			throw new IllegalArgumentException("Element entryType must not be null.");
		}
		this.entryType = entryType;
	}
	
	@Override
	public Element getParent() {
		return parent;
	}

	@Override
	public void setParent(Element parent) {
		// Detaching is always allowed, so a move is done as two steps: setParent(A) then
		// setParent(B) throws, but setParent(A), setParent(null), setParent(B) succeeds.
		if (parent != null && this.parent != null) {
			throw new Error("Cannot change parent of element " + this.getClass().getSimpleName() + ", as it is already used in another tree."
				+ "Use the copy method to create a new tree " + "or remove the tree from its old parent or set the parent to null before moving the tree. ");
		}
		this.parent = parent;
	}

	@Override
	public void replaceBy(Element other) {
		if (parent == null) {
			throw new RuntimeException("Node not attached to tree.");
		}
		// Finds this node among the parent's children by reference identity rather than structural
		// equality, so an equal-looking sibling is never replaced; if no child matches, the loop
		// ends and nothing happens.
		for (int i=0; i<parent.size(); i++) {
			if (parent.get(i) == this) {
				parent.set(i, other);
				return;
			}
		}
	}





    @Override
	public void setEntryType(ImType entryType) {
		if (entryType == null) {
			throw new IllegalArgumentException();
		}
		this.entryType = entryType;
	}
	@Override
	public ImType getEntryType() {
		return this.entryType;
	}

	@Override
	public Element get(int i) {
		// There are no case labels because this node has no children, so every index, including 0,
		// falls to the exception.
		switch (i) {
		
		
		default:
			throw new IllegalArgumentException("Index out of range: " + i);
		}
		
	}
	
	@Override
	public Element set(int i, Element newElem) {
		switch (i) {
		
		
		default:
			throw new IllegalArgumentException("Index out of range: " + i);
		}
		
	}

	@Override
	public void forEachElement(Consumer<? super Element> action) {
		
	}

	@Override
	public int size() {
		return 0;
	}

	@Override
	public ImArrayType copy() {
		// The new node gets the same entryType reference and no parent, so it can be attached to
		// another tree.
		ImArrayType result = new ImArrayTypeImpl(entryType);
		
		
	
		return result;
	}
	
	@Override
	public ImArrayType copyWithRefs() {
		// With no child references to rebind, this gives the same result as copy.
		ImArrayType res = copy();
		
		
		
		
		
		return res;
	}
	
	@Override
	public void clearAttributes() {
		clearAttributesLocal();
		
	}
	
	@Override
	public void clearAttributesLocal() {
		// Resetting to 0 makes the next defaultValue call recompute; the old cached value is then
		// overwritten.
		defaultValueState = 0;
	}
	
	@Override
	public void accept(Element.Visitor v) {
		v.visit(this);
	}

	@Override
	public <T> T match(ImType.Matcher<T> matcher) {
		return matcher.case_ImArrayType(this);
	}

	@Override
	public void match(ImType.MatcherVoid matcher) {
		matcher.case_ImArrayType(this);
	}

	@Override
	public <T> T match(ImArrayLikeType.Matcher<T> matcher) {
		return matcher.case_ImArrayType(this);
	}

	@Override
	public void match(ImArrayLikeType.MatcherVoid matcher) {
		matcher.case_ImArrayType(this);
	}

	@Override
	public <T> T match(ImPrintable.Matcher<T> matcher) {
		return matcher.case_ImArrayType(this);
	}

	@Override
	public void match(ImPrintable.MatcherVoid matcher) {
		matcher.case_ImArrayType(this);
	}

	@Override
	public <T> T match(Element.Matcher<T> matcher) {
		return matcher.case_ImArrayType(this);
	}

	@Override
	public void match(Element.MatcherVoid matcher) {
		matcher.case_ImArrayType(this);
	}
	
	@Override
	public boolean structuralEquals(Element e) {
		if (e instanceof ImArrayType) {
			ImArrayType o = (ImArrayType) e;
			// The entry type is compared by reference, so two distinct but structurally equal
			// entry type objects make this false; equalsType is the value-based comparison.
			return 
entryType == o.getEntryType();
		} else {
			return false;
		}
	}
	
	// 0 = not computed, 1 = being computed, 2 = cached
	 private int defaultValueState = 0;
	private ILconst defaultValueCache;
	
	@Override
	public ILconst defaultValue() {
		// Trace: in state 0 the flag becomes 1 and DefaultValue.get runs. If that call asks this
		// node for defaultValue again, it finds state 1 and throws. The finally block resets the
		// flag to 0, so a failure leaves the value uncomputed and retryable. Only after a normal
		// return is the flag set to 2, and later calls return the cache directly.
		if (defaultValueState == 0) {
			try {
				defaultValueState  = 1;
				
				this.defaultValueCache = de.caltano.wurstscript.translation.imtojass.DefaultValue.get(this);
					
			} finally {
				defaultValueState  = 0;
			}
			defaultValueState  = 2;
		} else if (defaultValueState == 1) {
			throw new CyclicDependencyError(this, "defaultValue");
		}
		return this.defaultValueCache;
	}
	@Override
	public void print(Appendable sb, int indent) {
		de.caltano.wurstscript.translation.imtranslation.ImPrinter.print(this, sb, indent);
	}
	@Override
	public String toString() {
		return de.caltano.wurstscript.translation.imtranslation.ImPrinter.asString(this);
	}
	@Override
	public ImFunction getNearestFunc() {
		return de.caltano.wurstscript.translation.imtojass.ImAttributes.getNearestFunc(this);
	}
	@Override
	public boolean equalsType(ImType other) {
		return de.caltano.wurstscript.translation.imtojass.TypeEquality.isEqualType(this, other);
	}
	@Override
	public String translateType() {
		return de.caltano.wurstscript.translation.imtojass.ImAttributes.translateType(this);
	}
	@Override
	public de.caltano.wurstscript.ast.Element attrTrace() {
		return de.caltano.wurstscript.translation.imtojass.ImAttributes.getTrace(this);
	}
	@Override
	public ImProg attrProg() {
		return de.caltano.wurstscript.translation.imtojass.ImAttributes.getProg(this);
	}
	
}
