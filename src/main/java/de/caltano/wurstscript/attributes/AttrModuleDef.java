package de.caltano.wurstscript.attributes;

import de.caltano.wurstscript.ast.Element;
import de.caltano.wurstscript.ast.ModuleDef;
import de.caltano.wurstscript.ast.ModuleUse;
import de.caltano.wurstscript.ast.TypeDef;
import de.caltano.wurstscript.attributes.names.NameResolution;

/**
 * Resolves the module that a module use refers to.
 */
public final class AttrModuleDef {

	private AttrModuleDef() {
	}

	public static ModuleDef calculate(ModuleUse m) {
		// modules stand at package level: look outside the class, whose names depend on its modules
		Element outside = m.attrNearestStructureDef() != null && m.attrNearestStructureDef().getParent() != null
				? m.attrNearestStructureDef().getParent() : m;
		TypeDef t = NameResolution.lookupType(outside, m.getModuleName(), false);
		if (t instanceof ModuleDef) {
			return (ModuleDef) t;
		}
		m.getModuleNameId().addError("Module " + m.getModuleName() + " is not defined.");
		return null;
	}
}
