/*
 * Implements one class node of the intermediate tree. It owns four child lists (type variables,
 * fields, methods, functions), reachable by index 0 to 3, and also keeps a name, a source trace
 * and a list of superclass types that are not part of that indexed child set. Every path that
 * replaces a child detaches the old one and attaches the new one through setParent, which refuses
 * a second parent, so a subtree belongs to one tree at a time. copy duplicates the children,
 * copyWithRefs then points internal references at the duplicates, and attrSubclasses caches its
 * result until clearAttributes resets it.
 */
package de.caltano.wurstscript.jassIm;

import de.caltano.wurstscript.translation.imtojass.ImAttributes;
import de.caltano.wurstscript.translation.imtranslation.ImPrinter;
import de.caltano.wurstscript.translation.imtranslation.Subclasses;
import de.caltano.wurstscript.translation.imtranslation.TypeId;

import java.util.List;
import java.util.Objects;
import java.util.function.Consumer;

class ImClassImpl implements ImClass {
	/**
	 * Set from outside by whoever adopts this class; null means detached, which is what replaceBy
	 * checks.
	 */
	private Element parent;
	private  de.caltano.wurstscript.ast.Element trace;
	private  String name;
	private  ImTypeVars typeVariables;
	private  ImVars fields;
	private  ImMethods methods;
	private  ImFunctions functions;
	/**
	 * Held as a plain list and never given this node as parent, so it is invisible to get, set,
	 * size and forEachElement.
	 */
	private  List<ImClassType> superClasses;
	/**
	 * Every argument is rejected when null, and the four child lists are adopted here, so each
	 * must not already have a parent or setParent throws.
	 */
	ImClassImpl(de.caltano.wurstscript.ast.Element trace, String name, ImTypeVars typeVariables, ImVars fields, ImMethods methods, ImFunctions functions, List<ImClassType> superClasses) {
		if (trace == null) {
			throw new IllegalArgumentException("Element trace must not be null.");
		}
		if (name == null) {
			throw new IllegalArgumentException("Element name must not be null.");
		}
		if (typeVariables == null) {
			throw new IllegalArgumentException("Element typeVariables must not be null.");
		}
		if (fields == null) {
			throw new IllegalArgumentException("Element fields must not be null.");
		}
		if (methods == null) {
			throw new IllegalArgumentException("Element methods must not be null.");
		}
		if (functions == null) {
			throw new IllegalArgumentException("Element functions must not be null.");
		}
		if (superClasses == null) {
			throw new IllegalArgumentException("Element superClasses must not be null.");
		}
		this.trace = trace;
		this.name = name;
		this.typeVariables = typeVariables;
		this.fields = fields;
		this.methods = methods;
		this.functions = functions;
		this.superClasses = superClasses;
		typeVariables.setParent(this);
		fields.setParent(this);
		methods.setParent(this);
		functions.setParent(this);
	}



	public Element getParent() {
		return parent;
	}

	/**
	 * Moving a node needs two steps, setParent(null) then setParent(newParent); going straight
	 * from one non-null parent to another throws an Error.
	 */
	public void setParent(Element parent) {
		if (parent != null && this.parent != null) {
			throw new Error("Cannot change parent of element " + this.getClass().getSimpleName() + ", as it is already used in another tree." +
				"Use the copy method to create a new tree or remove the tree from its old parent or " +
				"set the parent to null before moving the tree. ");
		}
		this.parent = parent;
	}
	/**
	 * Scans the parent's indexed children by identity and swaps in other through the parent's set,
	 * which in turn detaches this node.
	 */
	public void replaceBy(Element other) {
		if (this.parent == null) {
			throw new RuntimeException("Node not attached to tree.");
		}
		// The first slot holding this exact object wins, so an equal but distinct node in another
		// slot is not touched.
		for (int i = 0; i < this.parent.size(); i++) {
			if (this.parent.get(i) == this) {
				this.parent.set(i,  other);
				return;
			}
		}
	}

	public void setTrace(de.caltano.wurstscript.ast.Element trace) {
		if (trace == null) {
			throw new IllegalArgumentException();
		}
		this.trace = trace;
	}
	public de.caltano.wurstscript.ast.Element getTrace() {
		return this.trace;
	}
	public void setName(String name) {
		if (name == null) {
			throw new IllegalArgumentException();
		}
		this.name = name;
	}
	public String getName() {
		return this.name;
	}
	/**
	 * The old list is detached before the new one is adopted; the new list must have no parent
	 * yet, or setParent throws.
	 */
	public void setTypeVariables(ImTypeVars typeVariables) {
		if (typeVariables == null) {
			throw new IllegalArgumentException();
		}
		this.typeVariables.setParent(null);
		typeVariables.setParent(this);
		this.typeVariables = typeVariables;
	}
	public ImTypeVars getTypeVariables() {
		return this.typeVariables;
	}
	public void setFields(ImVars fields) {
		if (fields == null) {
			throw new IllegalArgumentException();
		}
		this.fields.setParent(null);
		fields.setParent(this);
		this.fields = fields;
	}
	public ImVars getFields() {
		return this.fields;
	}
	public void setMethods(ImMethods methods) {
		if (methods == null) {
			throw new IllegalArgumentException();
		}
		this.methods.setParent(null);
		methods.setParent(this);
		this.methods = methods;
	}
	public ImMethods getMethods() {
		return this.methods;
	}
	public void setFunctions(ImFunctions functions) {
		if (functions == null) {
			throw new IllegalArgumentException();
		}
		this.functions.setParent(null);
		functions.setParent(this);
		this.functions = functions;
	}
	public ImFunctions getFunctions() {
		return this.functions;
	}
	/**
	 * Unlike the child setters, no parent link is changed here.
	 */
	public void setSuperClasses(List<ImClassType> superClasses) {
		if (superClasses == null) {
			throw new IllegalArgumentException();
		}
		this.superClasses = superClasses;
	}
	public List<ImClassType> getSuperClasses() {
		return this.superClasses;
	}
	/**
	 * The index layout (0 typeVariables, 1 fields, 2 methods, 3 functions) must match set,
	 * forEachElement and size.
	 */
	public Element get(int i) {
		switch (i) {
			case 0:
				return typeVariables;
			case 1:
				return fields;
			case 2:
				return methods;
			case 3:
				return functions;
		}
		throw new IllegalArgumentException("Index out of range: " + i);
	}

	/**
	 * Returns the replaced child. A newElem of the wrong list type for its slot fails on the cast
	 * with a ClassCastException before anything changes.
	 */
	public Element set(int i, Element newElem) {
		switch (i) {
			case 0: {
				Element oldElem = typeVariables;
				setTypeVariables((ImTypeVars) newElem);
				return oldElem;
			}
			case 1: {
				Element oldElem = fields;
				setFields((ImVars) newElem);
				return oldElem;
			}
			case 2: {
				Element oldElem = methods;
				setMethods((ImMethods) newElem);
				return oldElem;
			}
			case 3: {
				Element oldElem = functions;
				setFunctions((ImFunctions) newElem);
				return oldElem;
			}
		}
		throw new IllegalArgumentException("Index out of range: " + i);
	}

	public void forEachElement(Consumer<? super Element> action) {
		action.accept(typeVariables);
		action.accept(fields);
		action.accept(methods);
		action.accept(functions);
	}

	/**
	 * Counts only the four indexed children; name, trace and superClasses are not included.
	 */
	public int size() {
		return 4;
	}



	/**
	 * The child lists are copied, but trace and the superClasses list are passed as the same
	 * objects, so the copy and this class share them.
	 */
	public ImClass copy() {
		ImClass result = new ImClassImpl(
			this.trace,
			this.name,
			this.typeVariables.copy(),
			this.fields.copy(),
			this.methods.copy(),
			this.functions.copy(),
			this.superClasses);
		return result;
	}

	/**
	 * After a plain copy, references inside the copy that still point at elements of this class
	 * are redirected to the matching elements of the copy. For example, if a call in a copied
	 * function targets a function of this class, pathTo finds that function's position here and
	 * followPath returns the function at the same position in res. References to anything outside
	 * this class keep their target.
	 */
	public ImClass copyWithRefs() {
		ImClass res = copy();
		ImClass self = this;
		res.accept(new de.caltano.wurstscript.jassIm.Element.DefaultVisitor() {
			@Override
			public void visit(ImVarArrayAccess e) {
				super.visit(e);
				Element elem;
				// Climbs the parent chain from the referenced element; the loop stops at this
				// class or at the root, so elem ends as self only if the target lies inside this
				// class.
				for (elem = e.getVar(); elem != self && elem != null; elem = elem.getParent()) {}
				// Copying preserves structure, so the path from this class to the target also
				// leads to the counterpart target in res.
				if (elem == self) {
					e.setVar((ImVar) res.followPath(self.pathTo(e.getVar())));
				}
			}
			@Override
			public void visit(ImVarargLoop e) {
				super.visit(e);
				Element elem;
				for (elem = e.getLoopVar(); elem != self && elem != null; elem = elem.getParent()) {}
				if (elem == self) {
					e.setLoopVar((ImVar) res.followPath(self.pathTo(e.getLoopVar())));
				}
			}
			@Override
			public void visit(ImMemberAccess e) {
				super.visit(e);
				Element elem;
				for (elem = e.getVar(); elem != self && elem != null; elem = elem.getParent()) {}
				if (elem == self) {
					e.setVar((ImVar) res.followPath(self.pathTo(e.getVar())));
				}
			}
			@Override
			public void visit(ImFuncRef e) {
				super.visit(e);
				Element elem;
				for (elem = e.getFunc(); elem != self && elem != null; elem = elem.getParent()) {}
				if (elem == self) {
					e.setFunc((ImFunction) res.followPath(self.pathTo(e.getFunc())));
				}
			}
			@Override
			public void visit(ImFunctionCall e) {
				super.visit(e);
				Element elem;
				for (elem = e.getFunc(); elem != self && elem != null; elem = elem.getParent()) {}
				if (elem == self) {
					e.setFunc((ImFunction) res.followPath(self.pathTo(e.getFunc())));
				}
			}
			@Override
			public void visit(ImMethodCall e) {
				super.visit(e);
				Element elem;
				for (elem = e.getMethod(); elem != self && elem != null; elem = elem.getParent()) {}
				if (elem == self) {
					e.setMethod((ImMethod) res.followPath(self.pathTo(e.getMethod())));
				}
			}
			@Override
			public void visit(ImMethod e) {
				super.visit(e);
				Element elem;
				for (elem = e.getImplementation(); elem != self && elem != null; elem = elem.getParent()) {}
				if (elem == self) {
					e.setImplementation((ImFunction) res.followPath(self.pathTo(e.getImplementation())));
				}
			}
			@Override
			public void visit(ImVarAccess e) {
				super.visit(e);
				Element elem;
				for (elem = e.getVar(); elem != self && elem != null; elem = elem.getParent()) {}
				if (elem == self) {
					e.setVar((ImVar) res.followPath(self.pathTo(e.getVar())));
				}
			}
			@Override
			public void visit(ImTypeVarDispatch e) {
				super.visit(e);
				Element elem;
				for (elem = e.getTypeVariable(); elem != self && elem != null; elem = elem.getParent()) {}
				if (elem == self) {
					e.setTypeVariable((ImTypeVar) res.followPath(self.pathTo(e.getTypeVariable())));
				}
			}
		});
		return res;
	}

	/**
	 * Clears the four children first, then this node's own cached attribute.
	 */
	public void clearAttributes() {
		typeVariables.clearAttributes();
		fields.clearAttributes();
		methods.clearAttributes();
		functions.clearAttributes();
		clearAttributesLocal();
	}
	/**
	 * Resetting the state to 0 makes the next attrSubclasses call recompute instead of returning
	 * the old cache.
	 */
	public void clearAttributesLocal() {
		this.zzattr_attrSubclasses_state = 0;
	}






	public void accept(Element.Visitor v) {
		v.visit(this);
	}
	public <T> T match(JassImElementWithName.Matcher<T> matcher) {
		return matcher.case_ImClass(this);
	}

	public void match(JassImElementWithName.MatcherVoid matcher) {
		matcher.case_ImClass(this);
	}

	public <T> T match(ElementWithTrace.Matcher<T> matcher) {
		return matcher.case_ImClass(this);
	}

	public void match(ElementWithTrace.MatcherVoid matcher) {
		matcher.case_ImClass(this);
	}

	public <T> T match(ImPrintable.Matcher<T> matcher) {
		return matcher.case_ImClass(this);
	}

	public void match(ImPrintable.MatcherVoid matcher) {
		matcher.case_ImClass(this);
	}

	public <T> T match(Element.Matcher<T> matcher) {
		return matcher.case_ImClass(this);
	}

	public void match(Element.MatcherVoid matcher) {
		matcher.case_ImClass(this);
	}

	/**
	 * Trace and parent are ignored; children are compared structurally, while name and the
	 * superClasses list use Objects.equals.
	 */
	public boolean structuralEquals(Element e) {
		if (e instanceof ImClass) {
			ImClass o = (ImClass) e;
			return Objects.equals(this.name, o.getName())
				&& this.typeVariables.structuralEquals(o.getTypeVariables())
				&& this.fields.structuralEquals(o.getFields())
				&& this.methods.structuralEquals(o.getMethods())
				&& this.functions.structuralEquals(o.getFunctions())
				&& Objects.equals(this.superClasses, o.getSuperClasses());
		}
		return false;
	}

	public void print(java.lang.Appendable sb, int indent) {
		ImPrinter.print(this,  sb, indent);
	}

	public String toString() {
		return ImPrinter.asString(this);
	}

	public  ImFunction getNearestFunc() {
		return ImAttributes.getNearestFunc(this);
	}
	public  de.caltano.wurstscript.ast.Element attrTrace() {
		return ImAttributes.getTrace(this);
	}
	public  ImProg attrProg() {
		return ImAttributes.getProg(this);
	}
	public  int attrTypeId() {
		return TypeId.get(this);
	}
	public  boolean isSubclassOf(ImClass other) {
		return TypeId.isSubclass(this, other);
	}
	/**
	 * 0 means not computed, 1 means computation running, 2 means cached.
	 */
	private int zzattr_attrSubclasses_state;
	private List<ImClass> zzattr_attrSubclasses_cache;
	/**
	 * Computes Subclasses.get(this) once and then returns the stored list until
	 * clearAttributesLocal resets the state.
	 */
	public  List<ImClass> attrSubclasses() {
		if (zzattr_attrSubclasses_state == 0) {
			try {
				// Marks the computation as running, so that a re-entrant call for this same class
				// during Subclasses.get reaches the state-1 branch.
				zzattr_attrSubclasses_state = 1;
				zzattr_attrSubclasses_cache = Subclasses.get(this);
			} finally {
				// Runs on both success and exception, so a failed computation leaves the state at
				// 0 and a later call tries again.
				zzattr_attrSubclasses_state = 0;
			}
			// Reached only when Subclasses.get returned normally; this overwrites the 0 set by
			// finally and marks the cache valid.
			zzattr_attrSubclasses_state = 2;
		} else if (zzattr_attrSubclasses_state == 1) {
			// A request for this attribute while it is still being computed would never finish, so
			// it is reported as a cycle.
			throw new CyclicDependencyError(this, "attrSubclasses");
		}
		return zzattr_attrSubclasses_cache;
	}
}
