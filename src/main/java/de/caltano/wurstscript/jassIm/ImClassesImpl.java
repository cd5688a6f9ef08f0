/*
 * Concrete list of classes that tracks its own parent and makes itself the parent of each class it
 * holds. Attribute clearing is forwarded to every class, and the list itself caches no attributes.
 */
package de.caltano.wurstscript.jassIm;

import de.caltano.wurstscript.translation.imtojass.ImAttributes;
import de.caltano.wurstscript.translation.imtranslation.ImPrinter;

class ImClassesImpl  extends ImClasses  {

	private Element parent;

	ImClassesImpl() {
		super();
		
		
	}

	@Override
	public Element getParent() {
		return parent;
	}

	public void setParent(Element parent) {
		// Null can always be set, but a non-null parent is accepted only while none is held;
		// otherwise an Error is thrown.
		if (parent != null && this.parent != null) {
			throw new Error("Cannot change parent of element " + this.getClass().getSimpleName() + ", as it is already used in another tree."
					+ "Use the copy method to create a new tree or remove the tree from its old parent or set the parent to null before moving the tree. ");
		}
		this.parent = parent;
	}

	public void replaceBy(Element other) {
		if (parent == null) {
			throw new RuntimeException("Node not attached to tree.");
		}
		for (int i = 0; i < parent.size(); i++) {
			if (parent.get(i) == this) {
				parent.set(i, other);
				return;
			}
		}
	}

	@Override
	protected void other_setParentToThis(ImClass t) {
		// setParent throws if the class already belongs to another tree, so a class must be
		// detached or copied before it is added here.
		t.setParent(this);
	}

	@Override
	protected void other_clearParent(ImClass t) {
		t.setParent(null);
	}

	

	@Override
	public Element set(int i, Element newElement) {
		// Casts to ImClass, so any other element type fails with ClassCastException, then uses the
		// typed list set.
		return this.set(i, (ImClass) newElement);
	}

	@Override
	public <T> T match(Element.Matcher<T> matcher) {
		return matcher.case_ImClasses( this);
	}
	
	@Override
	public void match(Element.MatcherVoid matcher) {
		matcher.case_ImClasses(this);
	}
	
	@Override
	public void accept(Visitor v) {
		v.visit(this);
	}

	
	
	public void clearAttributes() {
		for (ImClass child : this) {
			child.clearAttributes();
		}
		clearAttributesLocal();
	}
		
	@Override
	public void clearAttributesLocal() {
	}
		
	
	@Override
	public String toString() {
		return ImPrinter.asString(this);
	}
	
	
	
	public  ImFunction getNearestFunc() { return ImAttributes.getNearestFunc(this); }
	public  de.caltano.wurstscript.ast.Element attrTrace() { return ImAttributes.getTrace(this); }
	public  ImProg attrProg() { return ImAttributes.getProg(this); }
}
