package de.caltano.wurstscript.types;

import de.caltano.wurstscript.ast.Element;
import de.caltano.wurstscript.attributes.AttrClosureAbstractMethod;

import java.util.List;
import java.util.stream.Collectors;

/**
 * The type of a closure that is not used as an interface: its parameter types and return type. A closure
 * fits an interface with one abstract method whose signature fits.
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
		if (other instanceof WurstTypeInterface) {
			FunctionSignature sam = AttrClosureAbstractMethod.abstractMethodSignature((WurstTypeInterface) other, location);
			return sam != null && fits(sam.getParamTypes(), sam.getReturnType(), location);
		}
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
