/*
 * Represents a type declaration `type name extends ext` as a leaf node that holds two strings and
 * no child elements. Its child interface therefore exposes nothing: size is 0, forEachElement does
 * nothing, and get or set throws for any index. Line number and owning program are computed lazily
 * and cached, and clearAttributes resets them. Printing goes to JassPrinter without an indent
 * level.
 */
package de.caltano.wurstscript.jassAst;

import de.caltano.wurstscript.frotty.jassValidator.LineMapAttr;
import de.caltano.wurstscript.jassprinter.JassPrinter;

import java.util.Objects;
import java.util.function.Consumer;

/**
 * Type Def:
 * Represents type definitions of the following form:
 * <p>type name extends ext</p>
 */
class JassTypeDefImpl implements JassTypeDef {

	//--- Syntax: List of fields:

	private Element parent;

	//--- Syntax: Field name:
	private String name;

	//--- Syntax: Field ext:
	private String ext;


	/**
	 * Both names are required; a null in either argument rejects the whole node before any field
	 * is set.
	 */
	JassTypeDefImpl(String name, String ext) {
		if (name==null) {
			throw new IllegalArgumentException("Element name must not be null.");
		}

		if (ext==null) {
			throw new IllegalArgumentException("Element ext must not be null.");
		}



		this.name = name;

		this.ext = ext;

	}

	@Override
	public Element getParent() {
		return parent;
	}

	@Override
	public void setParent(Element parent) {
		// A parent can be set only while none is present, and null detaches, so a type definition
		// can belong to only one tree at a time.
		if (parent != null && this.parent != null) {
			throw new Error("Cannot change parent of element "
				+ this.getClass().getSimpleName() + ", "
				+ "as it is already used in another tree."
				+ "Use the copy method to create a new tree or remove the tree from its old parent"
				+ " or set the parent to null before moving the tree. "
			);
		}

		this.parent = parent;
	}

	@Override
	public void replaceBy(Element other) {
		   if (parent == null) {
			   throw new RuntimeException("Node not attached to tree.");
		   }
		   // Finds this node among the parent's children by identity and lets the parent's set put
		   // other in its place; without a match, the call returns and nothing changes.
		   for(int i=0; i<parent.size(); i++) {
			   if (parent.get(i) == this) {
				   parent.set(i, other);
				   return;
			   }
		   }
	}

	//--- Syntax: Interface of field name
	/**
	 * Setter for name
	 */
	@Override
	public void setName(String name) {
		if (name==null) {
			throw new IllegalArgumentException();
		}


		this.name = name;

	}

	/**
	 * Getter for name
	 */
	@Override
	public String getName() {
		return this.name;
	}

	//--- Syntax: Interface of field ext
	/**
	 * Setter for ext
	 */
	@Override
	public void setExt(String ext) {
		if (ext==null) {
			throw new IllegalArgumentException();
		}


		this.ext = ext;

	}

	/**
	 * Getter for ext
	 */
	@Override
	public String getExt() {
		return this.ext;
	}




	@Override
	public Element get(int i) {
		// With no children, every index, including 0, is out of range.
		switch (i) {
		default:
			throw new IllegalArgumentException("Index out of range: "+i);
		}
	}

	@Override
	public Element set(int i, Element newElem) {
		switch(i) {
		default:
			throw new IllegalArgumentException("Index out of range: "+i);
		}
	}

	/**
	 * Visits nothing, because this leaf has no children, so tree walks stop here.
	 */
	@Override
	public void forEachElement(Consumer<? super Element> action) {
	}

	@Override
	public int size() {
		return 0;
	}

	@Override
	public JassTypeDef copy() {
		// Copying the two strings is a complete deep copy for this leaf; the copy has no parent
		// and no cached attributes.
		JassTypeDef result = new JassTypeDefImpl(name, ext);
		return result;
	}

	@Override
	public JassTypeDef copyWithRefs() {
		JassTypeDef res = copy();
		return res;
	}

	@Override
	public void clearAttributes() {
		// There are no children to recurse into, so clearing the tree only means clearing this
		// node.
		clearAttributesLocal();
	}

	@Override
	public void clearAttributesLocal() {
		zzattr_getLine_state = 0;
		zzattr_getProg_state = 0;
	}

	@Override
	public void accept(Element.Visitor v) {
		v.visit(this);
	}

	@Override
	public <T> T match(Element.Matcher<T> matcher) {
		return matcher.case_JassTypeDef(this);
	}

	@Override
	public void match(Element.MatcherVoid matcher) {
		matcher.case_JassTypeDef(this);
	}

	@Override
	public String toString() {
		return "JassTypeDef(" + name + ", " + ext + ")";
	}

	@Override
	public boolean structuralEquals(Element e) {
		if (e instanceof JassTypeDef) {
			JassTypeDef o = (JassTypeDef)e;
			// Two type definitions are equal when both name and ext match by value.
			return Objects.equals(name, o.getName())
				&& Objects.equals(ext, o.getExt());
		} else {
			return false;
		}
	}


	//--- Syntax: Attribute getLine
	private int zzattr_getLine_cache;
	private int zzattr_getLine_state = 0;

	@Override
	public int getLine() {
		// State 1 marks a computation in progress and makes a re-entrant call throw
		// CyclicDependencyError. The finally block restores state 0 so that a failure is retried,
		// and state 2 is set only after a successful call.
		if (zzattr_getLine_state == 0) {
			try {
				zzattr_getLine_state = 1;
				zzattr_getLine_cache = LineMapAttr.getLine(this);
			} finally {
				zzattr_getLine_state = 0;
			}
			zzattr_getLine_state = 2;
		} else if (zzattr_getLine_state == 1) {
			throw new CyclicDependencyError(this, "getLine");
		}
		return zzattr_getLine_cache;
	}

	//--- Syntax: Attribute getProg
	private JassProg zzattr_getProg_cache;
	private int zzattr_getProg_state = 0;

	@Override
	public JassProg getProg() {
		if (zzattr_getProg_state == 0) {
			try {
				zzattr_getProg_state = 1;
				zzattr_getProg_cache = LineMapAttr.getProg(this);
			} finally {
				zzattr_getProg_state = 0;
			}
			zzattr_getProg_state = 2;
		} else if (zzattr_getProg_state == 1) {
			throw new CyclicDependencyError(this, "getProg");
		}
		return zzattr_getProg_cache;
	}

	@Override
	public void print(StringBuilder sb, boolean withSpace) {
		// Unlike statements, no indent is passed on, since this printer takes only the spacing
		// flag.
		JassPrinter.printTypeDef(this, sb, withSpace);
	}

}
