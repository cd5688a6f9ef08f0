package de.caltano.wurstscript.jassIm;

import de.caltano.wurstscript.translation.imtojass.ImAttributes;
import de.caltano.wurstscript.translation.imtranslation.ImPrinter;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Consumer;

/**
 * The whole intermediate program. Its five declaration lists are the children; globalInits maps each
 * global variable to the assignments that initialize it and is held as a plain value.
 */
class ImProgImpl implements ImProg {
	private Element parent;
	private de.caltano.wurstscript.ast.Element trace;
	private ImVars globals;
	private ImFunctions functions;
	private ImMethods methods;
	private ImClasses classes;
	private ImTypeClassFuncs typeClassFunctions;
	private Map<ImVar, List<ImSet>> globalInits;

	/**
	 * Every null check runs before any child is attached, so a rejected call attaches nothing.
	 * The children must not already belong to another tree, or setParent throws.
	 */
	ImProgImpl(de.caltano.wurstscript.ast.Element trace, ImVars globals, ImFunctions functions, ImMethods methods, ImClasses classes, ImTypeClassFuncs typeClassFunctions, Map<ImVar, List<ImSet>> globalInits) {
		if (trace == null) {
			throw new IllegalArgumentException("Element trace must not be null.");
		}
		if (globals == null) {
			throw new IllegalArgumentException("Element globals must not be null.");
		}
		if (functions == null) {
			throw new IllegalArgumentException("Element functions must not be null.");
		}
		if (methods == null) {
			throw new IllegalArgumentException("Element methods must not be null.");
		}
		if (classes == null) {
			throw new IllegalArgumentException("Element classes must not be null.");
		}
		if (typeClassFunctions == null) {
			throw new IllegalArgumentException("Element typeClassFunctions must not be null.");
		}
		if (globalInits == null) {
			throw new IllegalArgumentException("Element globalInits must not be null.");
		}
		this.trace = trace;
		this.globals = globals;
		this.functions = functions;
		this.methods = methods;
		this.classes = classes;
		this.typeClassFunctions = typeClassFunctions;
		this.globalInits = globalInits;
		globals.setParent(this);
		functions.setParent(this);
		methods.setParent(this);
		classes.setParent(this);
		typeClassFunctions.setParent(this);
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
	public void setTrace(de.caltano.wurstscript.ast.Element trace) {
		if (trace == null) {
			throw new IllegalArgumentException();
		}
		this.trace = trace;
	}

	@Override
	public de.caltano.wurstscript.ast.Element getTrace() {
		return trace;
	}

	@Override
	public void setGlobals(ImVars globals) {
		if (globals == null) {
			throw new IllegalArgumentException();
		}
		// The old child is detached before the new one is attached, so passing the current
		// child again works. The new child must not have a parent yet.
		this.globals.setParent(null);
		globals.setParent(this);
		this.globals = globals;
	}

	@Override
	public ImVars getGlobals() {
		return globals;
	}

	@Override
	public void setFunctions(ImFunctions functions) {
		if (functions == null) {
			throw new IllegalArgumentException();
		}
		// The old child is detached before the new one is attached, so passing the current
		// child again works. The new child must not have a parent yet.
		this.functions.setParent(null);
		functions.setParent(this);
		this.functions = functions;
	}

	@Override
	public ImFunctions getFunctions() {
		return functions;
	}

	@Override
	public void setMethods(ImMethods methods) {
		if (methods == null) {
			throw new IllegalArgumentException();
		}
		// The old child is detached before the new one is attached, so passing the current
		// child again works. The new child must not have a parent yet.
		this.methods.setParent(null);
		methods.setParent(this);
		this.methods = methods;
	}

	@Override
	public ImMethods getMethods() {
		return methods;
	}

	@Override
	public void setClasses(ImClasses classes) {
		if (classes == null) {
			throw new IllegalArgumentException();
		}
		// The old child is detached before the new one is attached, so passing the current
		// child again works. The new child must not have a parent yet.
		this.classes.setParent(null);
		classes.setParent(this);
		this.classes = classes;
	}

	@Override
	public ImClasses getClasses() {
		return classes;
	}

	@Override
	public void setTypeClassFunctions(ImTypeClassFuncs typeClassFunctions) {
		if (typeClassFunctions == null) {
			throw new IllegalArgumentException();
		}
		// The old child is detached before the new one is attached, so passing the current
		// child again works. The new child must not have a parent yet.
		this.typeClassFunctions.setParent(null);
		typeClassFunctions.setParent(this);
		this.typeClassFunctions = typeClassFunctions;
	}

	@Override
	public ImTypeClassFuncs getTypeClassFunctions() {
		return typeClassFunctions;
	}

	@Override
	public void setGlobalInits(Map<ImVar, List<ImSet>> globalInits) {
		if (globalInits == null) {
			throw new IllegalArgumentException();
		}
		this.globalInits = globalInits;
	}

	@Override
	public Map<ImVar, List<ImSet>> getGlobalInits() {
		return globalInits;
	}

	@Override
	public Element get(int i) {
		switch (i) {
			case 0:
				return globals;
			case 1:
				return functions;
			case 2:
				return methods;
			case 3:
				return classes;
			case 4:
				return typeClassFunctions;
			default:
				throw new IllegalArgumentException("Index out of range: " + i);
		}
	}

	@Override
	public Element set(int i, Element newElem) {
		switch (i) {
			case 0: {
				Element oldElem = globals;
				setGlobals((ImVars) newElem);
				return oldElem;
			}
			case 1: {
				Element oldElem = functions;
				setFunctions((ImFunctions) newElem);
				return oldElem;
			}
			case 2: {
				Element oldElem = methods;
				setMethods((ImMethods) newElem);
				return oldElem;
			}
			case 3: {
				Element oldElem = classes;
				setClasses((ImClasses) newElem);
				return oldElem;
			}
			case 4: {
				Element oldElem = typeClassFunctions;
				setTypeClassFunctions((ImTypeClassFuncs) newElem);
				return oldElem;
			}
			default:
				throw new IllegalArgumentException("Index out of range: " + i);
		}
	}

	@Override
	public void forEachElement(Consumer<? super Element> action) {
		action.accept(globals);
		action.accept(functions);
		action.accept(methods);
		action.accept(classes);
		action.accept(typeClassFunctions);
	}

	@Override
	public int size() {
		return 5;
	}

	@Override
	public ImProg copy() {
		// Children are deep-copied; every other field is shared with the original. The copy
		// starts without a parent.
		ImProg result = new ImProgImpl(trace, globals.copy(), functions.copy(), methods.copy(), classes.copy(), typeClassFunctions.copy(), globalInits);
		return result;
	}

	@Override
	public ImProg copyWithRefs() {
		// References whose target lies inside this program are redirected to the node at the
		// same child path in the copy. References to anything outside stay as they are.
		ImProg res = copy();
		Element self = this;
		res.accept(new Element.DefaultVisitor() {
			@Override
			public void visit(ImVarArrayAccess e) {
				super.visit(e);
				Element elem = e.getVar();
				while (elem != self && elem != null) {
					elem = elem.getParent();
				}
				if (elem == self) {
					e.setVar((ImVar) res.followPath(self.pathTo(e.getVar())));
				}
			}
			@Override
			public void visit(ImVarargLoop e) {
				super.visit(e);
				Element elem = e.getLoopVar();
				while (elem != self && elem != null) {
					elem = elem.getParent();
				}
				if (elem == self) {
					e.setLoopVar((ImVar) res.followPath(self.pathTo(e.getLoopVar())));
				}
			}
			@Override
			public void visit(ImMemberAccess e) {
				super.visit(e);
				Element elem = e.getVar();
				while (elem != self && elem != null) {
					elem = elem.getParent();
				}
				if (elem == self) {
					e.setVar((ImVar) res.followPath(self.pathTo(e.getVar())));
				}
			}
			@Override
			public void visit(ImFuncRef e) {
				super.visit(e);
				Element elem = e.getFunc();
				while (elem != self && elem != null) {
					elem = elem.getParent();
				}
				if (elem == self) {
					e.setFunc((ImFunction) res.followPath(self.pathTo(e.getFunc())));
				}
			}
			@Override
			public void visit(ImFunctionCall e) {
				super.visit(e);
				Element elem = e.getFunc();
				while (elem != self && elem != null) {
					elem = elem.getParent();
				}
				if (elem == self) {
					e.setFunc((ImFunction) res.followPath(self.pathTo(e.getFunc())));
				}
			}
			@Override
			public void visit(ImMethodCall e) {
				super.visit(e);
				Element elem = e.getMethod();
				while (elem != self && elem != null) {
					elem = elem.getParent();
				}
				if (elem == self) {
					e.setMethod((ImMethod) res.followPath(self.pathTo(e.getMethod())));
				}
			}
			@Override
			public void visit(ImMethod e) {
				super.visit(e);
				Element elem = e.getImplementation();
				while (elem != self && elem != null) {
					elem = elem.getParent();
				}
				if (elem == self) {
					e.setImplementation((ImFunction) res.followPath(self.pathTo(e.getImplementation())));
				}
			}
			@Override
			public void visit(ImVarAccess e) {
				super.visit(e);
				Element elem = e.getVar();
				while (elem != self && elem != null) {
					elem = elem.getParent();
				}
				if (elem == self) {
					e.setVar((ImVar) res.followPath(self.pathTo(e.getVar())));
				}
			}
			@Override
			public void visit(ImTypeVarDispatch e) {
				super.visit(e);
				Element elem = e.getTypeClassFunc();
				while (elem != self && elem != null) {
					elem = elem.getParent();
				}
				if (elem == self) {
					e.setTypeClassFunc((ImTypeClassFunc) res.followPath(self.pathTo(e.getTypeClassFunc())));
				}
				elem = e.getTypeVariable();
				while (elem != self && elem != null) {
					elem = elem.getParent();
				}
				if (elem == self) {
					e.setTypeVariable((ImTypeVar) res.followPath(self.pathTo(e.getTypeVariable())));
				}
			}
		});
		return res;
	}

	@Override
	public void clearAttributes() {
		globals.clearAttributes();
		functions.clearAttributes();
		methods.clearAttributes();
		classes.clearAttributes();
		typeClassFunctions.clearAttributes();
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
	public <T> T match(ElementWithTrace.Matcher<T> matcher) {
		return matcher.case_ImProg(this);
	}

	@Override
	public void match(ElementWithTrace.MatcherVoid matcher) {
		matcher.case_ImProg(this);
	}

	@Override
	public <T> T match(ImPrintable.Matcher<T> matcher) {
		return matcher.case_ImProg(this);
	}

	@Override
	public void match(ImPrintable.MatcherVoid matcher) {
		matcher.case_ImProg(this);
	}

	@Override
	public <T> T match(Element.Matcher<T> matcher) {
		return matcher.case_ImProg(this);
	}

	@Override
	public void match(Element.MatcherVoid matcher) {
		matcher.case_ImProg(this);
	}

	@Override
	public boolean structuralEquals(Element e) {
		if (e instanceof ImProg) {
			ImProg o = (ImProg) e;
			// The trace is ignored. References are compared by identity, children structurally.
			return globals.structuralEquals(o.getGlobals())
				&& functions.structuralEquals(o.getFunctions())
				&& methods.structuralEquals(o.getMethods())
				&& classes.structuralEquals(o.getClasses())
				&& typeClassFunctions.structuralEquals(o.getTypeClassFunctions())
				&& Objects.equals(globalInits, o.getGlobalInits());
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
