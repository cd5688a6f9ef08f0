package de.caltano.wurstscript.jassIm;

import de.caltano.wurstscript.translation.imtojass.ImAttributes;
import de.caltano.wurstscript.translation.imtranslation.ImPrinter;
import io.vavr.control.Either;

import java.util.Map;
import java.util.Objects;
import java.util.function.Consumer;

/**
 * Type argument with the binding of each type class function. The type is a reference and the
 * binding map a plain value, so the node has no children.
 */
class ImTypeArgumentImpl implements ImTypeArgument {
	private Element parent;
	private ImType type;
	private Map<ImTypeClassFunc, Either<ImMethod, ImFunction>> typeClassBinding;

	/**
	 * Only checks and stores the arguments. None of them becomes a child, so nothing is
	 * re-parented.
	 */
	ImTypeArgumentImpl(ImType type, Map<ImTypeClassFunc, Either<ImMethod, ImFunction>> typeClassBinding) {
		if (type == null) {
			throw new IllegalArgumentException("Element type must not be null.");
		}
		if (typeClassBinding == null) {
			throw new IllegalArgumentException("Element typeClassBinding must not be null.");
		}
		this.type = type;
		this.typeClassBinding = typeClassBinding;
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
	public void setType(ImType type) {
		if (type == null) {
			throw new IllegalArgumentException();
		}
		this.type = type;
	}

	@Override
	public ImType getType() {
		return type;
	}

	@Override
	public void setTypeClassBinding(Map<ImTypeClassFunc, Either<ImMethod, ImFunction>> typeClassBinding) {
		if (typeClassBinding == null) {
			throw new IllegalArgumentException();
		}
		this.typeClassBinding = typeClassBinding;
	}

	@Override
	public Map<ImTypeClassFunc, Either<ImMethod, ImFunction>> getTypeClassBinding() {
		return typeClassBinding;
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
	public ImTypeArgument copy() {
		// There are no children, so all fields are shared with the original. The copy starts
		// without a parent.
		ImTypeArgument result = new ImTypeArgumentImpl(type, typeClassBinding);
		return result;
	}

	@Override
	public ImTypeArgument copyWithRefs() {
		// No reference of this node can point into its own subtree, so this is the same as copy.
		ImTypeArgument res = copy();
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
	public <T> T match(Element.Matcher<T> matcher) {
		return matcher.case_ImTypeArgument(this);
	}

	@Override
	public void match(Element.MatcherVoid matcher) {
		matcher.case_ImTypeArgument(this);
	}

	@Override
	public boolean structuralEquals(Element e) {
		if (e instanceof ImTypeArgument) {
			ImTypeArgument o = (ImTypeArgument) e;
			return type == o.getType()
				&& Objects.equals(typeClassBinding, o.getTypeClassBinding());
		}
		return false;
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
