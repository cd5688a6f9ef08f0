package de.caltano.wurstscript.attributes;

import de.caltano.wurstscript.ast.ClassOrModuleOrModuleInstanciation;
import de.caltano.wurstscript.ast.Element;
import de.caltano.wurstscript.ast.FuncDef;
import de.caltano.wurstscript.ast.FunctionDefinition;
import de.caltano.wurstscript.ast.ModuleInstanciation;

/**
 * Finds the function that a definition actually stands for: a function of a module instantiation that the
 * class using the module overrides stands for the overriding function.
 */
public final class OverriddenFunctions {

	private OverriddenFunctions() {
	}

	public static FunctionDefinition getRealFuncDef(FunctionDefinition f) {
		if (!(f instanceof FuncDef) || !(f.getParent() != null && f.getParent().getParent() instanceof ModuleInstanciation)) {
			return f;
		}
		FunctionDefinition result = f;
		Element owner = f.getParent().getParent().getParent();
		while (owner != null && owner.getParent() instanceof ClassOrModuleOrModuleInstanciation) {
			ClassOrModuleOrModuleInstanciation c = (ClassOrModuleOrModuleInstanciation) owner.getParent();
			for (FuncDef g : c.getMethods()) {
				if (g != f && g.getName().equals(f.getName()) && ModifiersHelper.isOverride(g)
						&& g.getParameters().size() == f.getParameters().size()) {
					result = g;
				}
			}
			if (!(c instanceof ModuleInstanciation)) {
				break;
			}
			owner = c.getParent();
		}
		return result;
	}
}
