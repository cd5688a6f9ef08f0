package de.caltano.wurstscript.attributes;

import de.caltano.wurstscript.ast.ClassOrModuleOrModuleInstanciation;
import de.caltano.wurstscript.ast.Element;
import de.caltano.wurstscript.ast.ModuleDef;
import de.caltano.wurstscript.ast.ModuleInstanciation;
import de.caltano.wurstscript.ast.ModuleUse;

/**
 * Finds the module that a module instantiation originates from.
 */
public final class AttrModuleInstanciations {

	private AttrModuleInstanciations() {
	}

	/** The module that the use with the instantiation's name refers to, in the element that holds it. */
	public static ModuleDef getModuleOrigin(ModuleInstanciation m) {
		Element owner = m.getParent() == null ? null : m.getParent().getParent();
		if (owner instanceof ClassOrModuleOrModuleInstanciation) {
			for (ModuleUse u : ((ClassOrModuleOrModuleInstanciation) owner).getModuleUses()) {
				if (u.getModuleName().equals(m.getName())) {
					return u.attrModuleDef();
				}
			}
		}
		return null;
	}
}
