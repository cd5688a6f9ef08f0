package de.caltano.wurstscript.attributes;

import de.caltano.wurstscript.ast.FuncDef;
import de.caltano.wurstscript.ast.GlobalVarDef;
import de.caltano.wurstscript.ast.NameDef;
import de.caltano.wurstscript.ast.StructureDef;

/**
 * Tells whether a definition is a dynamic class member: a non-static method or field of a class, interface
 * or module.
 */
public final class AttrIsClassMember {

	private AttrIsClassMember() {
	}

	public static boolean calculate(NameDef def) {
		return (def instanceof FuncDef || def instanceof GlobalVarDef) && def.getParent() != null
				&& def.getParent().getParent() instanceof StructureDef && !ModifiersHelper.isStatic(def);
	}
}
