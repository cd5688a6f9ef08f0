package de.caltano.wurstscript.jassIm;

import de.caltano.wurstscript.intermediatelang.ILconst;
import de.caltano.wurstscript.translation.imtojass.DefaultValue;
import de.caltano.wurstscript.translation.imtojass.ImAttributes;
import de.caltano.wurstscript.translation.imtojass.TypeEquality;
import de.caltano.wurstscript.translation.imtranslation.ImPrinter;

import java.util.List;
import java.util.Objects;
import java.util.function.Consumer;

/**
 * Tuple type with one entry type and one name per component. Both lists are held as plain values,
 * so the node has no children.
 */
class ImTupleTypeImpl implements ImTupleType {
	private Element parent;
	private List<ImType> types;
	private List<String> names;

	/**
	 * Only checks and stores the arguments. None of them becomes a child, so nothing is
	 * re-parented.
	 */
	ImTupleTypeImpl(List<ImType> types, List<String> names) {
		if (types == null) {
			throw new IllegalArgumentException("Element types must not be null.");
		}
		if (names == null) {
			throw new IllegalArgumentException("Element names must not be null.");
		}
		this.types = types;
		this.names = names;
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
	public void setTypes(List<ImType> types) {
		if (types == null) {
			throw new IllegalArgumentException();
		}
		this.types = types;
	}

	@Override
	public List<ImType> getTypes() {
		return types;
	}

	@Override
	public void setNames(List<String> names) {
		if (names == null) {
			throw new IllegalArgumentException();
		}
		this.names = names;
	}

	@Override
	public List<String> getNames() {
		return names;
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
	public ImTupleType copy() {
		// There are no children, so all fields are shared with the original. The copy starts
		// without a parent.
		ImTupleType result = new ImTupleTypeImpl(types, names);
		return result;
	}

	@Override
	public ImTupleType copyWithRefs() {
		// No reference of this node can point into its own subtree, so this is the same as copy.
		ImTupleType res = copy();
		return res;
	}

	@Override
	public void clearAttributes() {
		clearAttributesLocal();
	}

	@Override
	public void clearAttributesLocal() {
		// The next defaultValue call computes the value again.
		zzattr_defaultValue_state = 0;
	}

	@Override
	public void accept(Element.Visitor v) {
		v.visit(this);
	}

	@Override
	public <T> T match(ImType.Matcher<T> matcher) {
		return matcher.case_ImTupleType(this);
	}

	@Override
	public void match(ImType.MatcherVoid matcher) {
		matcher.case_ImTupleType(this);
	}

	@Override
	public <T> T match(ImPrintable.Matcher<T> matcher) {
		return matcher.case_ImTupleType(this);
	}

	@Override
	public void match(ImPrintable.MatcherVoid matcher) {
		matcher.case_ImTupleType(this);
	}

	@Override
	public <T> T match(Element.Matcher<T> matcher) {
		return matcher.case_ImTupleType(this);
	}

	@Override
	public void match(Element.MatcherVoid matcher) {
		matcher.case_ImTupleType(this);
	}

	@Override
	public boolean structuralEquals(Element e) {
		if (e instanceof ImTupleType) {
			ImTupleType o = (ImTupleType) e;
			return Objects.equals(types, o.getTypes())
				&& Objects.equals(names, o.getNames());
		}
		return false;
	}

	// 0 = not computed, 1 = being computed, 2 = cached
	private int zzattr_defaultValue_state;
	private ILconst zzattr_defaultValue_cache;

	@Override
	public ILconst defaultValue() {
		// A re-entrant call while computing sees state 1 and throws. After an exception the
		// finally block leaves the state at 0, so a later call tries again.
		if (zzattr_defaultValue_state == 0) {
			try {
				zzattr_defaultValue_state = 1;
				zzattr_defaultValue_cache = DefaultValue.get(this);
			} finally {
				zzattr_defaultValue_state = 0;
			}
			zzattr_defaultValue_state = 2;
		} else if (zzattr_defaultValue_state == 1) {
			throw new CyclicDependencyError(this, "defaultValue");
		}
		return zzattr_defaultValue_cache;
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
	public boolean equalsType(ImType other) {
		return TypeEquality.isEqualType(this, other);
	}

	@Override
	public String translateType() {
		return ImAttributes.translateType(this);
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
