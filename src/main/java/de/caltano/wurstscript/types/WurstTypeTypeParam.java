package de.caltano.wurstscript.types;

import de.caltano.wurstscript.ast.Element;
import de.caltano.wurstscript.ast.TypeExpr;
import de.caltano.wurstscript.ast.TypeExprList;
import de.caltano.wurstscript.ast.TypeParamDef;

import java.util.ArrayList;
import java.util.List;

/**
 * A type parameter used inside the definition that declares it. A value of it can be used where one of its
 * constraints is expected.
 */
public class WurstTypeTypeParam extends WurstType {

	private final TypeParamDef def;

	public WurstTypeTypeParam(TypeParamDef def) {
		this.def = def;
	}

	public TypeParamDef getDef() {
		return def;
	}

	/** The types given as constraints of the type parameter. */
	public List<WurstType> getConstraints() {
		List<WurstType> result = new ArrayList<>();
		if (def.getTypeParamConstraints() instanceof TypeExprList) {
			for (TypeExpr t : (TypeExprList) def.getTypeParamConstraints()) {
				result.add(t.attrTyp());
			}
		}
		return result;
	}

	@Override
	public String getName() {
		return def.getName();
	}

	@Override
	protected boolean isSubtypeOfIntern(WurstType other, Element location) {
		if (other instanceof WurstTypeTypeParam && ((WurstTypeTypeParam) other).def == def) {
			return true;
		}
		for (WurstType c : getConstraints()) {
			if (c.isSubtypeOf(other, location)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public WurstType setTypeArgs(VariableBinding binding) {
		WurstType t = binding.get(def);
		return t == null ? this : new WurstTypeBoundTypeParam(def, t);
	}

	@Override
	public boolean isNullable() {
		return true;
	}

	@Override
	public boolean isCastableToInt() {
		return true;
	}
}
