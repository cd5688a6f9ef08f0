/*
 * Represents a reference to an intermediate-language class together with its type arguments. The
 * class definition is held as a plain reference and is not a child, so get, set, size and
 * forEachElement expose only the type arguments at index 0. Parent links are kept by setParent,
 * which refuses to attach a node that already has a parent. The default value is computed lazily
 * through DefaultValue and cached until clearAttributesLocal resets it.
 */
package de.caltano.wurstscript.jassIm;

import de.caltano.wurstscript.intermediatelang.ILconst;
import de.caltano.wurstscript.translation.imtojass.DefaultValue;
import de.caltano.wurstscript.translation.imtojass.ImAttributes;
import de.caltano.wurstscript.translation.imtojass.TypeEquality;
import de.caltano.wurstscript.translation.imtranslation.ImPrinter;

import java.util.function.Consumer;

class ImClassTypeImpl  implements ImClassType  {

	private Element parent;
	private ImClass classDef;
	private ImTypeArguments typeArguments;
	/**
	 * Both arguments are required, but only typeArguments becomes a child, so it must not already
	 * have a parent.
	 */
	ImClassTypeImpl(ImClass classDef, ImTypeArguments typeArguments) {
		super();
		if (classDef == null) {
			throw new IllegalArgumentException("Element classDef must not be null.");
		}
		if (typeArguments == null) {
			throw new IllegalArgumentException("Element typeArguments must not be null.");
		}
		
		
		this.classDef = classDef;
		this.typeArguments = typeArguments;

		typeArguments.setParent(this);
	}

	@Override
	public Element getParent() {
		return parent;
	}

	public void setParent(Element parent) {
		// Null can always be set, but a non-null parent is only accepted while none is held, so
		// attaching twice, even to the same parent, throws Error.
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

	public void setClassDef(ImClass classDef) {
		if (classDef == null) {
			throw new IllegalArgumentException();
		}
		this.classDef = classDef;

	}

	public ImClass getClassDef() {
		return classDef;
	}

	public void setTypeArguments(ImTypeArguments typeArguments) {
		if (typeArguments == null) {
			throw new IllegalArgumentException();
		}
		// The old arguments are detached before the new ones are attached, so the old node can be
		// reused elsewhere; the new node must have no parent.
		this.typeArguments.setParent(null);
		typeArguments.setParent(this);
		this.typeArguments = typeArguments;
	}

	public ImTypeArguments getTypeArguments() {
		return typeArguments;
	}

	public Element get(int i) {
		switch (i) {
			case 0: return typeArguments;
			default: throw new IllegalArgumentException("Index out of range: "+i);
		}
	}
	
	public Element set(int i, Element newElem) {
		switch (i) {
			case 0: {
				Element oldElem = typeArguments;
				// A value that is not ImTypeArguments fails the cast before anything changes, and
				// the returned old node is already detached.
				setTypeArguments((ImTypeArguments) newElem);
				return oldElem;
			}
			default: throw new IllegalArgumentException("Index out of range: "+i);
		}
	}

	public void forEachElement(Consumer<? super Element> action) {
		action.accept(typeArguments);
	}

	public int size() {
		return 1;
	}


	public ImClassType copy() {
		// Type arguments are deep-copied while classDef is shared, so the copy still names the
		// same class definition.
		ImClassType result =   new ImClassTypeImpl(classDef, typeArguments.copy());
		return result;
	}
	
	public ImClassType copyWithRefs() {
		ImClassType res = copy();
		
		return res;
	}

	public void clearAttributes() {
		typeArguments.clearAttributes();
		clearAttributesLocal();
	}
	
	@Override
	public void clearAttributesLocal() {
		zzattr_defaultValue_state = 0;
	}

	public void accept(Visitor v) {
		v.visit(this);
	}
	
	public <T> T match(ImType.Matcher<T> matcher) {
		return matcher.case_ImClassType(this);
	}
	
	public void match(ImType.MatcherVoid matcher) {
		matcher.case_ImClassType(this);
	}
	
	public <T> T match(ImPrintable.Matcher<T> matcher) {
		return matcher.case_ImClassType(this);
	}
	
	public void match(ImPrintable.MatcherVoid matcher) {
		matcher.case_ImClassType(this);
	}
	
	public <T> T match(Element.Matcher<T> matcher) {
		return matcher.case_ImClassType(this);
	}
	
	public void match(Element.MatcherVoid matcher) {
		matcher.case_ImClassType(this);
	}
	
	public boolean structuralEquals(Element e) {
		if (e instanceof ImClassType) {
			ImClassType o = (ImClassType) e;
			// Class definitions must be the identical object, type arguments are compared
			// structurally, and the parent is ignored.
			return classDef == o.getClassDef()
					&& typeArguments.structuralEquals(o.getTypeArguments());
		} else {
			return false;
		}
	}

	/**
	 * 0 means not computed, 1 means being computed, 2 means cached.
	 */
	private int zzattr_defaultValue_state;
	private ILconst zzattr_defaultValue_cache;
	
	public ILconst defaultValue() {
		// On the first call the state goes from 0 to 1 and DefaultValue.get runs; finally drops it
		// back to 0, and success sets 2, so later calls return the cache. A throw leaves 0 so the
		// next call retries, and a re-entrant call during computation sees 1 and throws
		// CyclicDependencyError.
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

	public void print(Appendable sb, int indent) {
		ImPrinter.print(this, sb, indent);
	}

	public String toString() {
		return ImPrinter.asString(this);
	}

	public  ImFunction getNearestFunc() { return ImAttributes.getNearestFunc(this); }
	public  boolean equalsType(ImType other) { return TypeEquality.isEqualType(this, other); }
	public  String translateType() { return ImAttributes.translateType(this); }
	public  de.caltano.wurstscript.ast.Element attrTrace() { return ImAttributes.getTrace(this); }
	public  ImProg attrProg() { return ImAttributes.getProg(this); }
}
