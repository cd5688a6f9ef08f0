/*
 * Models an array type with an entry type and a list of integer sizes as a leaf node of the
 * intermediate-language tree. It has no child elements: get and set always throw, and size is
 * zero. Its parent link is guarded by setParent, which refuses a second non-null parent, and
 * replaceBy puts another element in its parent's slot by identity. defaultValue is cached with a
 * three-state flag that clearAttributesLocal resets. Other attributes and printing are passed to
 * static helpers.
 */
package de.caltano.wurstscript.jassIm;

import de.caltano.wurstscript.intermediatelang.ILconst;

import java.util.List;
import java.util.Objects;
import java.util.function.Consumer;

class ImArrayTypeMultiImpl implements ImArrayTypeMulti {

	private Element parent;
	private ImType entryType;
	/**
	 * Stored by reference: neither the constructor nor setArraySize copies the list, so a caller
	 * that later mutates its list changes this node's sizes too.
	 */
	private List<Integer> arraySize;

	
	/**
	 * Both arguments must be non-null; the setters keep the same rule, so the getters never return
	 * null.
	 */
	ImArrayTypeMultiImpl(ImType entryType, List<Integer> arraySize) {
		if (entryType == null) {
			throw new IllegalArgumentException("Element entryType must not be null.");
		}
		if (arraySize == null) {
			throw new IllegalArgumentException("Element arraySize must not be null.");
		}
		this.entryType = entryType;
		this.arraySize = arraySize;
	}
	
	@Override
	public Element getParent() {
		return parent;
	}

	@Override
	public void setParent(Element parent) {
		// A null parent is always accepted, which lets a node be detached and then attached
		// elsewhere; replacing one non-null parent with another throws.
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
		// Matches children by ==, so only this exact instance is replaced; if the parent does not
		// list it, the method returns without a change.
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
	public void setArraySize(List<Integer> arraySize) {
		if (arraySize == null) {
			throw new IllegalArgumentException();
		}
		this.arraySize = arraySize;
	}
	@Override
	public List<Integer> getArraySize() {
		return this.arraySize;
	}

	@Override
	public Element get(int i) {
		// With no children every index is out of range, so even 0 throws.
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
	public ImArrayTypeMulti copy() {
		// The copy shares both the entryType and the arraySize list with the original, so mutating
		// the list through either node affects both.
		ImArrayTypeMulti result = new ImArrayTypeMultiImpl(entryType, arraySize);
		
		
	
		return result;
	}
	
	@Override
	public ImArrayTypeMulti copyWithRefs() {
		// There are no references to rebind, so this returns a plain copy.
		ImArrayTypeMulti res = copy();
		
		
		
		
		
		return res;
	}
	
	@Override
	public void clearAttributes() {
		clearAttributesLocal();
		
	}
	
	@Override
	public void clearAttributesLocal() {
		// Only the defaultValue flag is reset, forcing recomputation on the next call.
		defaultValueState = 0;
	}
	
	@Override
	public void accept(Element.Visitor v) {
		v.visit(this);
	}

	@Override
	public <T> T match(ImType.Matcher<T> matcher) {
		return matcher.case_ImArrayTypeMulti(this);
	}

	@Override
	public void match(ImType.MatcherVoid matcher) {
		matcher.case_ImArrayTypeMulti(this);
	}

	@Override
	public <T> T match(ImArrayLikeType.Matcher<T> matcher) {
		return matcher.case_ImArrayTypeMulti(this);
	}

	@Override
	public void match(ImArrayLikeType.MatcherVoid matcher) {
		matcher.case_ImArrayTypeMulti(this);
	}

	@Override
	public <T> T match(ImPrintable.Matcher<T> matcher) {
		return matcher.case_ImArrayTypeMulti(this);
	}

	@Override
	public void match(ImPrintable.MatcherVoid matcher) {
		matcher.case_ImArrayTypeMulti(this);
	}

	@Override
	public <T> T match(Element.Matcher<T> matcher) {
		return matcher.case_ImArrayTypeMulti(this);
	}

	@Override
	public void match(Element.MatcherVoid matcher) {
		matcher.case_ImArrayTypeMulti(this);
	}
	
	@Override
	public boolean structuralEquals(Element e) {
		if (e instanceof ImArrayTypeMulti) {
			ImArrayTypeMulti o = (ImArrayTypeMulti) e;
			// Entry types must be the same object, while sizes use list equality: [3, 4] equals a
			// separate [3, 4] list, but [3, 4] does not equal [4, 3].
			return 
entryType == o.getEntryType()
&&
Objects.equals(arraySize, o.getArraySize());
		} else {
			return false;
		}
	}
	
	// 0 = not computed, 1 = being computed, 2 = cached
	 private int defaultValueState = 0;
	private ILconst defaultValueCache;
	
	@Override
	public ILconst defaultValue() {
		// State 1 marks a computation in progress; if DefaultValue.get reaches this node again,
		// the request throws CyclicDependencyError. The finally block clears the flag, so an
		// exception leaves state 0 and a later call retries; only a normal return sets state 2.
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
