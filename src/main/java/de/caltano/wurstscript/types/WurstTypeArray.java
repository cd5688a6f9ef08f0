package de.caltano.wurstscript.types;

import de.caltano.wurstscript.ast.Element;

import java.util.List;

/**
 * The type of an array variable: its element type and the sizes of its dimensions (0 when a dimension has
 * no given size).
 */
public class WurstTypeArray extends WurstType {

	private final WurstType baseType;
	private final List<Integer> sizes;

	public WurstTypeArray(WurstType baseType, List<Integer> sizes) {
		this.baseType = baseType;
		this.sizes = List.copyOf(sizes);
	}

	public WurstType getBaseType() {
		return baseType;
	}

	public List<Integer> getSizes() {
		return sizes;
	}

	public int getDimensions() {
		return Math.max(1, sizes.size());
	}

	@Override
	public String getName() {
		return baseType.getName() + " array";
	}

	@Override
	protected boolean isSubtypeOfIntern(WurstType other, Element location) {
		return other instanceof WurstTypeArray && ((WurstTypeArray) other).baseType.equalsType(baseType, location);
	}

	@Override
	public WurstType setTypeArgs(VariableBinding binding) {
		return new WurstTypeArray(baseType.setTypeArgs(binding), sizes);
	}

	@Override
	public WurstType normalize() {
		return new WurstTypeArray(baseType.normalize(), sizes);
	}
}
