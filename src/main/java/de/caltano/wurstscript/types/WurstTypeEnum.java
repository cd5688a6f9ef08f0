/*
 * Type of the members of an EnumDef, with no type arguments, so replaceTypeArgs ignores the given
 * list and keeps only the static-reference flag.
 */
package de.caltano.wurstscript.types;

import de.caltano.wurstscript.ast.EnumDef;

import java.util.Collections;
import java.util.List;

/**
 * The type of the members of an enum.
 */
public class WurstTypeEnum extends WurstTypeNamedScope {

	private final EnumDef enumDef;

	public WurstTypeEnum(EnumDef enumDef, boolean staticRef) {
		super(Collections.emptyList(), staticRef);
		this.enumDef = enumDef;
	}

	@Override
	public EnumDef getDef() {
		return enumDef;
	}

	@Override
	public WurstTypeNamedScope replaceTypeArgs(List<WurstType> newTypeArgs, boolean newStaticRef) {
		return new WurstTypeEnum(enumDef, newStaticRef);
	}

	/**
	 * Enum values never admit null, unlike code, closure and handle types.
	 */
	@Override
	public boolean isNullable() {
		return false;
	}
}
