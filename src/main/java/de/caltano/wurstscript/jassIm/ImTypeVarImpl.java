package de.caltano.wurstscript.jassIm;

import de.caltano.wurstscript.translation.imtojass.ImAttributes;
import de.caltano.wurstscript.translation.imtranslation.ImPrinter;

import java.util.Objects;
import java.util.function.Consumer;

/**
 * Named type variable. It is a leaf; dispatch nodes and type references point to it by identity.
 */
class ImTypeVarImpl implements ImTypeVar {
	private Element parent;
	private String name;

	/**
	 * Only checks and stores the arguments. None of them becomes a child, so nothing is
	 * re-parented.
	 */
	ImTypeVarImpl(String name) {
		if (name == null) {
			throw new IllegalArgumentException("Element name must not be null.");
		}
		this.name = name;
	}

	@Override
	public Element getParent() {
		return parent;
	}

	@Override
	public void setParent(Element parent) {
		// A node belongs to at most one tree. Setting null always succeeds; a new parent is only
		// accepted while none is set, so detach the node or attach a copy to move it.
		if (parent != null && this.parent != null) {
			throw new Error("Cannot change parent of element " + this.getClass().getSimpleName() + ", as it is already used in another tree."
				+ "Use the copy method to create a new tree or remove the tree from its old parent or set the parent to null before moving the tree. ");
		}
		this.parent = parent;
	}

	@Override
	public void replaceBy(Element other) {
		if (parent == null) {
			throw new RuntimeException("Node not attached to tree.");
		}
		// The slot is found by identity. If the parent does not hold this node, nothing changes.
		for (int i = 0; i < parent.size(); i++) {
			if (parent.get(i) == this) {
				parent.set(i, other);
				return;
			}
		}
	}

	@Override
	public void setName(String name) {
		if (name == null) {
			throw new IllegalArgumentException();
		}
		this.name = name;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public Element get(int i) {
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
	public ImTypeVar copy() {
		// There are no children, so all fields are shared with the original. The copy starts
		// without a parent.
		ImTypeVar result = new ImTypeVarImpl(name);
		return result;
	}

	@Override
	public ImTypeVar copyWithRefs() {
		// No reference of this node can point into its own subtree, so this is the same as copy.
		ImTypeVar res = copy();
		return res;
	}

	@Override
	public void clearAttributes() {
		clearAttributesLocal();
	}

	@Override
	public void clearAttributesLocal() {
	}

	@Override
	public void accept(Element.Visitor v) {
		v.visit(this);
	}

	@Override
	public <T> T match(ImPrintable.Matcher<T> matcher) {
		return matcher.case_ImTypeVar(this);
	}

	@Override
	public void match(ImPrintable.MatcherVoid matcher) {
		matcher.case_ImTypeVar(this);
	}

	@Override
	public <T> T match(Element.Matcher<T> matcher) {
		return matcher.case_ImTypeVar(this);
	}

	@Override
	public void match(Element.MatcherVoid matcher) {
		matcher.case_ImTypeVar(this);
	}

	@Override
	public boolean structuralEquals(Element e) {
		if (e instanceof ImTypeVar) {
			ImTypeVar o = (ImTypeVar) e;
			return Objects.equals(name, o.getName());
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
	public ImFunction getNearestFunc() {
		return ImAttributes.getNearestFunc(this);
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
