/*
 * Represents the void type as a childless node of the intermediate tree that holds only a parent
 * link and a cached default value. Child access always fails or does nothing, copies are new
 * parentless instances, and structural equality holds against any other ImVoid. Printing, type
 * translation, type equality and trace lookups are passed to static helpers. defaultValue is
 * computed once through DefaultValue.get and kept until the attributes are cleared.
 */
package de.caltano.wurstscript.jassIm;

import de.caltano.wurstscript.intermediatelang.ILconst;
import de.caltano.wurstscript.translation.imtojass.DefaultValue;
import de.caltano.wurstscript.translation.imtojass.ImAttributes;
import de.caltano.wurstscript.translation.imtojass.TypeEquality;
import de.caltano.wurstscript.translation.imtranslation.ImPrinter;

import java.util.function.Consumer;

class ImVoidImpl implements ImVoid {
	private Element parent;

	@Override
	public Element getParent() {
		return this.parent;
	}

	@Override
	public void setParent(Element parent) {
		// Attaching is one-way: a node that already has a parent must first be detached with
		// setParent(null) before it can get a new parent, otherwise an Error is thrown.
		if (parent != null && this.parent != null) {
			throw new Error("Cannot change parent of element " + this.getClass().getSimpleName() + ", as it is already used in another tree." +
	"Use the copy method to create a new tree or remove the tree from its old parent or set the parent to null before moving the tree. ");
		}
		this.parent = parent;
	}


	@Override
	public void replaceBy(Element other) {
		if (parent == null) {
			throw new RuntimeException("Node not attached to tree.");
		}
		// Finds this node among the parent's children by identity and swaps in the replacement at
		// that index; if it is not found, nothing changes.
		for (int i = 0; i < parent.size(); i++) {
			if (parent.get(i) == this) {
				parent.set(i , other);
				return;
			}
		}
	}

	

	@Override
	public Element get(int i) {
		// The type has no children, so every index, including 0, is out of range.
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
	public ImVoid copy() {
		ImVoid result = new ImVoidImpl();
		return result;
	}
	
	@Override
	public ImVoid copyWithRefs() {
		ImVoid res = copy();
		return res;
	}

	@Override
	public void clearAttributes() {
		clearAttributesLocal();
	}
	
	@Override
	public void clearAttributesLocal() {
		// Only the state is reset, so the next defaultValue call recomputes and overwrites the old
		// cache.
		defaultValueState = 0;
	}
	
	@Override
	public void accept(Element.Visitor v) {
		v.visit(this);
	}
	
	
	@Override
	public <T> T match(ImType.Matcher<T> matcher) {
	    return matcher.case_ImVoid(this);
	}
	@Override
	public void match(ImType.MatcherVoid matcher) {
	    matcher.case_ImVoid(this);
	}
	@Override
	public <T> T match(ImPrintable.Matcher<T> matcher) {
	    return matcher.case_ImVoid(this);
	}
	@Override
	public void match(ImPrintable.MatcherVoid matcher) {
	    matcher.case_ImVoid(this);
	}
	@Override
	public <T> T match(Element.Matcher<T> matcher) {
	    return matcher.case_ImVoid(this);
	}
	@Override
	public void match(Element.MatcherVoid matcher) {
	    matcher.case_ImVoid(this);
	}
	

	@Override
	public boolean structuralEquals(Element e) {
		return e instanceof ImVoid;
	}	


	// attribute defaultValue
	private int defaultValueState = 0;
	private ILconst defaultValueCache;
	
	/** 
	 * Gets a default value of this type.
	 * @see DefaultValue.get
	 */
	@Override
	public ILconst defaultValue() {
		// State 0 means not computed, 1 means computing and 2 means cached. Arriving here while
		// the state is 1 means DefaultValue.get asked for this same attribute again, which is
		// reported as a cycle.
		if (this.defaultValueState == 0) {
			try {
				this.defaultValueState = 1;
				this.defaultValueCache = DefaultValue.get(this);
			} finally {
				// Resetting to 0 in finally means a failed computation leaves the attribute
				// uncomputed, so a later call retries instead of reporting a false cycle; only a
				// normal return reaches the store of 2.
				this.defaultValueState = 0;
			}
			defaultValueState = 2;
		} else if (this.defaultValueState == 1) {
			throw new CyclicDependencyError(this, "defaultValue");
		}
		return defaultValueCache;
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
	public ImFunction getNearestFunc() { // ImVoid
		return ImAttributes.getNearestFunc(this);
	}
	@Override
	public boolean equalsType(ImType other) { // ImVoid
		return TypeEquality.isEqualType(this, other);
	}
	@Override
	public String translateType() { // ImVoid
		return ImAttributes.translateType(this);
	}
	@Override
	public de.caltano.wurstscript.ast.Element attrTrace() { // ImVoid
		return ImAttributes.getTrace(this);
	}
	@Override
	public ImProg attrProg() { // ImVoid
		return ImAttributes.getProg(this);
	}
}
