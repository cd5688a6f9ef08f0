package de.caltano.wurstscript.attributes;

import de.caltano.wurstscript.ast.FunctionDefinition;
import de.caltano.wurstscript.ast.GlobalVarDef;
import de.caltano.wurstscript.ast.NameDef;
import de.caltano.wurstscript.ast.WEntities;
import de.caltano.wurstscript.ast.WEntity;
import de.caltano.wurstscript.ast.WPackage;
import de.caltano.wurstscript.ast.WurstModel;

/**
 * Finds the definition that a configuration package overrides a definition with: in the package
 * {@code X_config}, a constant or function with the {@code @config} annotation replaces the one of the same
 * name in {@code X}.
 */
public final class CofigActualDef {

	private CofigActualDef() {
	}

	/** The overriding definition, or def itself when nothing overrides it. */
	public static NameDef calculate(NameDef def) {
		if (!(def.getParent() instanceof WEntities) || !(def.getParent().getParent() instanceof WPackage)) {
			return def;
		}
		WPackage p = (WPackage) def.getParent().getParent();
		WurstModel model = p.getModel();
		if (model == null) {
			return def;
		}
		WPackage config = model.attrConfigOverridePackages().get(p);
		if (config == null) {
			return def;
		}
		NameDef override = findOverride(config, def);
		return override == null || !sameParameters(override, def) ? def : override;
	}

	/** Whether a configured function has the parameter types of the original; true for variables. */
	public static boolean sameParameters(NameDef override, NameDef def) {
		return !(override instanceof FunctionDefinition) || SmallHelpers.sameTypes(
				((FunctionDefinition) override).attrParameterTypes(), ((FunctionDefinition) def).attrParameterTypes(), override);
	}

	/** The definition with the config annotation in the configuration package that matches def, or null. */
	public static NameDef findOverride(WPackage config, NameDef def) {
		for (WEntity e : config.getElements()) {
			if (e instanceof NameDef && ((NameDef) e).getName().equals(def.getName())
					&& ModifiersHelper.hasAnnotation((NameDef) e, "config")
					&& ((e instanceof GlobalVarDef && def instanceof GlobalVarDef)
							|| (e instanceof FunctionDefinition && def instanceof FunctionDefinition))) {
				return (NameDef) e;
			}
		}
		return null;
	}
}
