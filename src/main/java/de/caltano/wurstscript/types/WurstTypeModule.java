package de.caltano.wurstscript.types;

import de.caltano.wurstscript.ast.ModuleDef;

import java.util.List;

/**
 * The type of {@code thistype} inside a module definition: it stands for the class that uses the module.
 */
public class WurstTypeModule extends WurstTypeNamedScope {

	private final ModuleDef moduleDef;

	public WurstTypeModule(ModuleDef moduleDef, List<WurstType> typeArgs, boolean staticRef) {
		super(typeArgs, staticRef);
		this.moduleDef = moduleDef;
	}

	@Override
	public ModuleDef getDef() {
		return moduleDef;
	}

	@Override
	public WurstTypeNamedScope replaceTypeArgs(List<WurstType> newTypeArgs, boolean newStaticRef) {
		return new WurstTypeModule(moduleDef, newTypeArgs, newStaticRef);
	}
}
