package de.caltano.wurstscript.attributes;

import de.caltano.wurstscript.ast.ConstructorDef;
import de.caltano.wurstscript.ast.Element;
import de.caltano.wurstscript.ast.ExtensionFuncDef;
import de.caltano.wurstscript.ast.FuncDef;
import de.caltano.wurstscript.ast.GlobalVarDef;
import de.caltano.wurstscript.ast.HasModifier;
import de.caltano.wurstscript.ast.InitBlock;
import de.caltano.wurstscript.ast.OnDestroyDef;
import de.caltano.wurstscript.ast.PackageOrGlobal;
import de.caltano.wurstscript.ast.StructureDef;

/**
 * Tells whether an element is in a dynamic context, where {@code this} denotes an object: inside a
 * non-static method, constructor, ondestroy block, field initializer or extension function.
 */
public final class IsDynamicContext {

	private IsDynamicContext() {
	}

	public static boolean calculate(Element e) {
		for (Element x = e; x != null; x = x.getParent()) {
			if (x instanceof ExtensionFuncDef || x instanceof ConstructorDef || x instanceof OnDestroyDef) {
				return true;
			}
			if (x instanceof FuncDef || x instanceof GlobalVarDef) {
				if (x.getParent() != null && x.getParent().getParent() instanceof StructureDef) {
					return !ModifiersHelper.isStatic((HasModifier) x);
				}
				return false;
			}
			if (x instanceof InitBlock || x instanceof StructureDef || x instanceof PackageOrGlobal) {
				return false;
			}
		}
		return false;
	}
}
