package de.caltano.wurstscript.types;

import de.caltano.wurstscript.ast.Element;

import java.util.List;
import java.util.stream.Collectors;

/**
 * The type of a closure that is not used as an interface: its parameter types and return type. Such a
 * closure is translated to a function reference, so it fits no interface (only code, without parameters).
 */
public class WurstTypeClosure extends WurstType {

	private final List<WurstType> paramTypes;
	private final WurstType returnType;

	public WurstTypeClosure(List<WurstType> paramTypes, WurstType returnType) {
		this.paramTypes = List.copyOf(paramTypes);
		this.returnType = returnType;
	}

	public List<WurstType> getParamTypes() {
		return paramTypes;
	}

	public WurstType getReturnType() {
		return returnType;
	}

	@Override
	public String getName() {
		return "(" + paramTypes.stream().map(WurstType::getName).collect(Collectors.joining(", ")) + ") -> "
				+ returnType.getName();
	}

	@Override
	protected boolean isSubtypeOfIntern(WurstType other, Element location) {
		if (other instanceof WurstTypeClosure) {
			WurstTypeClosure o = (WurstTypeClosure) other;
			return fits(o.paramTypes, o.returnType, location);
		}
		if (other instanceof WurstTypeCode) {
			return paramTypes.isEmpty();
		}
		// a value of closure type is a function reference, not an object: it fits no interface
		return false;
	}

	private boolean fits(List<WurstType> otherParams, WurstType otherReturn, Element location) {
		if (otherParams.size() != paramTypes.size()) {
			return false;
		}
		for (int i = 0; i < paramTypes.size(); i++) {
			if (!otherParams.get(i).isSubtypeOf(paramTypes.get(i), location)) {
				return false;
			}
		}
		return otherReturn instanceof WurstTypeVoid || returnType.isSubtypeOf(otherReturn, location);
	}

	@Override
	public boolean isNullable() {
		return true;
	}
}
