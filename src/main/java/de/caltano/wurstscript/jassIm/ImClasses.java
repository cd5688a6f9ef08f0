/*
 * Holds an ordered list of intermediate-language classes and defines how such a list is copied.
 * copy deep-copies each class in order. copyWithRefs then walks the copy and re-points each
 * cross-reference whose target lies inside the original list to the matching node in the copy,
 * found by its path from the list root.
 */
package de.caltano.wurstscript.jassIm;

public abstract class ImClasses extends AsgList<ImClass>  implements Element {


	public ImClasses() {
		super();
		
	}
	
	
	
	


	public ImClasses copy() {
		// Always builds an ImClassesImpl, and each element is copied, so the result shares no
		// class nodes with this list.
		ImClasses result =   new ImClassesImpl();
		for (ImClass elem : this) {
			result.add(elem.copy());
		}
		return result;
	}
	
	public ImClasses copyWithRefs() {
		ImClasses res = copy();
		// self anchors both the ancestor check and pathTo, so paths are measured from this list's
		// root.
		Element self = this;
		res.accept(new Element.DefaultVisitor() {
			@Override
			public void visit(ImVarArrayAccess e) {
				// super.visit runs first, so nested nodes are remapped before this node's own
				// reference.
				super.visit(e);
				Element elem = e.getVar();
				// Climbs parent links from the referenced variable. Stopping at self means it is
				// declared inside this list; reaching null means it lives elsewhere, and the
				// original reference is kept.
				while (elem != self && elem != null) {
					elem = elem.getParent();
				}
				if (elem == self) {
					// The variable's path from self is replayed on the copy, whose shape matches,
					// so a variable in the third class of this list maps to the variable in the
					// third class of the copy.
					e.setVar(((ImVar) res.followPath(self.pathTo((Element)e.getVar()))));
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
					e.setLoopVar(((ImVar) res.followPath(self.pathTo((Element)e.getLoopVar()))));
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
					e.setVar(((ImVar) res.followPath(self.pathTo((Element)e.getVar()))));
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
					// Function references follow the same rule: a call into a function of another
					// class in this list is redirected to that function's copy, while a call to a
					// function outside the list still targets the original.
					e.setFunc(((ImFunction) res.followPath(self.pathTo((Element)e.getFunc()))));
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
					e.setFunc(((ImFunction) res.followPath(self.pathTo((Element)e.getFunc()))));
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
					e.setMethod(((ImMethod) res.followPath(self.pathTo((Element)e.getMethod()))));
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
					e.setImplementation(((ImFunction) res.followPath(self.pathTo((Element)e.getImplementation()))));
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
					e.setVar(((ImVar) res.followPath(self.pathTo((Element)e.getVar()))));
				}
			}
			@Override
			public void visit(ImTypeVarDispatch e) {
				super.visit(e);
				Element elem = e.getTypeVariable();
				while (elem != self && elem != null) {
					elem = elem.getParent();
				}
				if (elem == self) {
					e.setTypeVariable(((ImTypeVar) res.followPath(self.pathTo((Element)e.getTypeVariable()))));
				}
			}
		});
		return res;
	}


	public abstract String toString();
	public abstract  ImFunction getNearestFunc();
	public abstract  de.caltano.wurstscript.ast.Element attrTrace();
	public abstract  ImProg attrProg();
}
