package de.caltano.wurstscript.attributes;

import de.caltano.wurstscript.ast.ArrayInitializer;
import de.caltano.wurstscript.ast.AstElementWithFuncName;
import de.caltano.wurstscript.ast.AstElementWithNameId;
import de.caltano.wurstscript.ast.AstElementWithSource;
import de.caltano.wurstscript.ast.CompilationUnit;
import de.caltano.wurstscript.ast.Element;
import de.caltano.wurstscript.ast.ExprFuncRef;
import de.caltano.wurstscript.ast.ExtensionFuncDef;
import de.caltano.wurstscript.ast.Identifier;
import de.caltano.wurstscript.ast.NameRef;
import de.caltano.wurstscript.parser.WPos;

/**
 * Computes source positions of elements. Elements without a position of their own (lists, empty
 * optional parts, the compilation unit) span their children; when they have none, they take the
 * position of their parent.
 */
public final class AttrPos {

	private AttrPos() {
	}

	public static WPos getPos(Element e) {
		WPos own = spanOf(e);
		if (own != null) {
			return own;
		}
		if (e instanceof CompilationUnit) {
			return new WPos(((CompilationUnit) e).getCuInfo().getFile(), 0, 0, 1, 1);
		}
		if (e.getParent() != null) {
			return getPos(e.getParent());
		}
		return new WPos("", 0, 0, 1, 1);
	}

	/**
	 * The position where errors about the element are shown: the name of definitions, calls and variable
	 * accesses, else the element's position.
	 */
	public static WPos getErrorPos(Element e) {
		Identifier name = null;
		if (e instanceof AstElementWithNameId) {
			name = ((AstElementWithNameId) e).getNameId();
		} else if (e instanceof ExtensionFuncDef) {
			name = ((ExtensionFuncDef) e).getNameId();
		} else if (e instanceof AstElementWithFuncName) {
			name = ((AstElementWithFuncName) e).getFuncNameId();
		} else if (e instanceof ExprFuncRef) {
			name = ((ExprFuncRef) e).getFuncNameId();
		} else if (e instanceof NameRef) {
			name = ((NameRef) e).getVarNameId();
		}
		if (name != null && name.getSource() != null) {
			return name.getSource();
		}
		return getPos(e);
	}

	/** The element's own position, or the span of its children's positions, or null. */
	private static WPos spanOf(Element e) {
		if (e instanceof AstElementWithSource) {
			return ((AstElementWithSource) e).getSource();
		}
		if (e instanceof ArrayInitializer) {
			return ((ArrayInitializer) e).getSource();
		}
		WPos first = null;
		WPos last = null;
		for (int i = 0; i < e.size(); i++) {
			WPos p = spanOf(e.get(i));
			if (p == null) {
				continue;
			}
			if (first == null) {
				first = p;
			}
			last = p;
		}
		if (first == null) {
			return null;
		}
		if (first == last) {
			return first;
		}
		return new WPos(first.getFile(), first.getLeftPos(), Math.max(first.getRightPos(), last.getRightPos()),
				first.getLine(), first.getColumn());
	}
}
