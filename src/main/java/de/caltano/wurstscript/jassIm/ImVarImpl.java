/*
 * Models a variable of the intermediate tree as a leaf node with a source trace, a type, a name
 * and a boolean flag; the constructor and setters reject null for the first three. It links to one
 * parent through setParent, and replaceBy swaps it inside that parent. Its writes and reads are
 * computed on demand by VariableUses and cached per instance. clearAttributes resets both caches,
 * so the next query recomputes them. Printing and tree attributes delegate to ImPrinter and
 * ImAttributes.
 */
package de.caltano.wurstscript.jassIm;

import de.caltano.wurstscript.translation.imoptimizer.VariableUses;
import de.caltano.wurstscript.translation.imtojass.ImAttributes;
import de.caltano.wurstscript.translation.imtranslation.ImPrinter;

import java.util.Collection;
import java.util.Objects;
import java.util.function.Consumer;

class ImVarImpl implements ImVar {

	/**
	 * Null until the var is placed in a tree; it must be set back to null before another parent
	 * can be assigned.
	 */
	private Element parent;
	private de.caltano.wurstscript.ast.Element trace;
	private ImType type;
	private String name;
	private boolean isBJ;

	ImVarImpl(de.caltano.wurstscript.ast.Element trace, ImType type, String name, boolean isBJ) {
		super();
		if (trace == null) {
			throw new IllegalArgumentException("Element trace must not be null.");
		}
		if (type == null) {
			throw new IllegalArgumentException("Element type must not be null.");
		}
		if (name == null) {
			throw new IllegalArgumentException("Element name must not be null.");
		}
		this.trace = trace;
		this.type = type;
		this.name = name;
		this.isBJ = isBJ;
	}

	@Override
	public Element getParent() {
		return parent;
	}

	@Override
	public void setParent(Element parent) {
		// Setting null, or setting a parent on a detached var, succeeds; only replacing one
		// non-null parent with another throws, so moving a var means detaching it first.
		if (parent != null && this.parent != null) {
			throw new Error("Cannot change parent of element " + this.getClass().getSimpleName()
					+ ", as it is already used in another tree.Use the copy method to create a new tree or remove the tree from its old parent or set the parent to null before moving the tree. ");
		}
		this.parent = parent;
	}

	@Override
	public void replaceBy(Element other) {
		if (parent == null) {
			throw new RuntimeException("Node not attached to tree.");
		}
		// Finds this node by identity among the parent's children and puts other at that index; if
		// no child matches, it returns without changing anything.
		for (int i = 0; i < parent.size(); i++){
			if (parent.get(i) == this) {
				parent.set(i, other);
				return;
			}
		}
	}

	@Override
	public void setTrace(de.caltano.wurstscript.ast.Element trace) {
		if (trace == null) {throw new IllegalArgumentException();}
		this.trace = trace;
	}

	@Override
	public de.caltano.wurstscript.ast.Element getTrace() {
		return trace;
	}

	@Override
	public void setType(ImType type) {
		if (type == null) {throw new IllegalArgumentException();}
		this.type = type;
	}

	@Override
	public ImType getType() {
		return type;
	}

	@Override
	public void setName(String name) {
		if (name == null) {throw new IllegalArgumentException();}
		this.name = name;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void setIsBJ(boolean isBJ) {
		this.isBJ = isBJ;
	}

	@Override
	public boolean getIsBJ() {
		return isBJ;
	}

	/**
	 * A var has no children, so every index is out of range.
	 */
	@Override
	public Element get(int i) {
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
	public ImVar copy() {
		// The copy gets the same trace, type and name references and the same flag, but no parent
		// and fresh attribute caches, so it can be attached to a different tree.
		ImVar result = new ImVarImpl(trace, type, name, isBJ);
		return result;
	}

	@Override
	public ImVar copyWithRefs() {
	
		ImVar res = copy();
		return res;
	}

	@Override
	public void clearAttributes() {
		clearAttributesLocal();
	}

	@Override
	public void clearAttributesLocal() {
		// Zero in both states makes the next attrWrites or attrReads call recompute through
		// VariableUses instead of returning the old cache.
		attrWritesState = 0;
		attrReadsState = 0;
	}

	@Override
	public void accept(Element.Visitor v) {
		v.visit(this);
	}

	@Override
	public <T> T match(de.caltano.wurstscript.jassIm.JassImElementWithName.Matcher<T> matcher) {
		return matcher.case_ImVar(this);
	}

	@Override
	public void match(de.caltano.wurstscript.jassIm.JassImElementWithName.MatcherVoid matcher) {
		matcher.case_ImVar(this);
	}

	@Override
	public <T> T match(de.caltano.wurstscript.jassIm.ElementWithTrace.Matcher<T> matcher) {
		return matcher.case_ImVar(this);
	}

	@Override
	public void match(de.caltano.wurstscript.jassIm.ElementWithTrace.MatcherVoid matcher) {
		matcher.case_ImVar(this);
	}

	@Override
	public <T> T match(de.caltano.wurstscript.jassIm.ImPrintable.Matcher<T> matcher) {
		return matcher.case_ImVar(this);
	}

	@Override
	public void match(de.caltano.wurstscript.jassIm.ImPrintable.MatcherVoid matcher) {
		matcher.case_ImVar(this);
	}

	@Override
	public <T> T match(de.caltano.wurstscript.jassIm.Element.Matcher<T> matcher) {
		return matcher.case_ImVar(this);
	}

	@Override
	public void match(de.caltano.wurstscript.jassIm.Element.MatcherVoid matcher) {
		matcher.case_ImVar(this);
	}



	@Override
	public boolean structuralEquals(Element e) {
		if (e instanceof ImVar) {
			ImVar o = (ImVar) e;
			// Type is compared by reference, so equal but distinct type objects make two vars
			// differ; trace and parent are ignored.
			return type == o.getType()
					&& Objects.equals(name, o.getName())
					&& Objects.equals(isBJ, o.getIsBJ())
					;
		}

		return false;
	}

	@Override
	public void print(Appendable sb, int indent) {
		ImPrinter.print(this,sb, indent);
	}

	@Override
	public String toString() {
		return ImPrinter.asString(this);
	}

	// attribute functions:
	@Override
	public ImFunction getNearestFunc() {
		return ImAttributes.getNearestFunc(this);
	}

	@Override
	public boolean isGlobal() {
		return ImAttributes.isGlobal(this);
	 }

	@Override
	public de.caltano.wurstscript.ast.Element attrTrace() {
		return ImAttributes.getTrace(this);
	}

	@Override
	public ImProg attrProg() {
		return ImAttributes.getProg(this);
	}


	/**
	 * 0 means not computed, 1 computing, 2 cached.
	 */
	private int attrWritesState = 0;
	private Collection<ImVarWrite> attrWritesCache;

	@Override
	public Collection<ImVarWrite> attrWrites() {
		if (attrWritesState == 0) {
			// State 1 during the lookup lets a re-entrant call on this var detect a cycle. The
			// finally resets it to 0, so an exception leaves the attribute uncomputed for a later
			// retry, and only normal completion reaches state 2.
			try {
				attrWritesState = 1;
				attrWritesCache = VariableUses.getVarWrites(this);
			} finally {attrWritesState = 0;}
			attrWritesState = 2;
		} else if (attrWritesState == 1) {
			// Reached only when attrWrites is called again on this var while
			// VariableUses.getVarWrites is still running for it.
			throw new CyclicDependencyError(this, "attrWrites");
		}
		//noinspection unchecked
		return attrWritesCache;
	}

	private int attrReadsState = 0;
	private Collection<ImVarRead> attrReadsCache;

	@Override
	public Collection<ImVarRead> attrReads() {
		// Same scheme as attrWrites: a first call goes 0, 1, 0, then 2, and every later call sees
		// 2 and returns the cached collection.
		if (attrReadsState == 0) {
			try {
				attrReadsState = 1;
				attrReadsCache = VariableUses.getVarReads(this);
			} finally {attrReadsState = 0;}
			attrReadsState = 2;
		} else if (attrReadsState == 1) {
			throw new CyclicDependencyError(this, "attrReads");
		}
		//noinspection unchecked
		return attrReadsCache;
	}
}
