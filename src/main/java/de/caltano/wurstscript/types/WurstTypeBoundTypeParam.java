package de.caltano.wurstscript.types;

import de.caltano.wurstscript.ast.Element;
import de.caltano.wurstscript.ast.TypeParamDef;

/**
 * A type parameter with the type it is bound to, as in the parameter type T of a method of {@code List<T>}
 * called on a {@code List<int>}. It behaves as the bound type; the translation can see that a type parameter
 * stood there.
 */
public class WurstTypeBoundTypeParam extends WurstType {

	private final TypeParamDef typeParamDef;
	private final WurstType baseType;

	public WurstTypeBoundTypeParam(TypeParamDef typeParamDef, WurstType baseType) {
		this.typeParamDef = typeParamDef;
		this.baseType = baseType instanceof WurstTypeBoundTypeParam
				? ((WurstTypeBoundTypeParam) baseType).baseType : baseType;
	}

	public WurstType getBaseType() {
		return baseType;
	}

	@Override
	public String getName() {
		return baseType.getName();
	}

	@Override
	protected boolean isSubtypeOfIntern(WurstType other, Element location) {
		return baseType.isSubtypeOf(other, location);
	}

	@Override
	public WurstType normalize() {
		return baseType.normalize();
	}

	@Override
	public WurstType setTypeArgs(VariableBinding binding) {
		return new WurstTypeBoundTypeParam(typeParamDef, baseType.setTypeArgs(binding));
	}

	@Override
	public VariableBinding matchAgainstSupertype(WurstType other, Element location, VariableBinding binding) {
		return baseType.matchAgainstSupertype(other, location, binding);
	}

	@Override
	public boolean isNullable() {
		return baseType.isNullable();
	}

	@Override
	public boolean isCastableToInt() {
		return baseType.isCastableToInt();
	}
}
