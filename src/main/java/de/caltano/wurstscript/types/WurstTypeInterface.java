/*
 * Instance type of an InterfaceDef with its type arguments. Its direct supertypes are the
 * interfaces in its extends list with this type's type-argument binding put in, which
 * WurstTypeClassOrInterface walks for subtyping and inference.
 */
package de.caltano.wurstscript.types;

import de.caltano.wurstscript.ast.InterfaceDef;
import de.caltano.wurstscript.ast.TypeExpr;

import java.util.ArrayList;
import java.util.List;

/**
 * The type of the instances of an interface.
 */
public class WurstTypeInterface extends WurstTypeClassOrInterface {

	private final InterfaceDef interfaceDef;

	public WurstTypeInterface(InterfaceDef interfaceDef, List<WurstType> typeArgs, boolean staticRef) {
		super(typeArgs, staticRef);
		this.interfaceDef = interfaceDef;
	}

	@Override
	public InterfaceDef getDef() {
		return interfaceDef;
	}

	@Override
	public WurstTypeNamedScope replaceTypeArgs(List<WurstType> newTypeArgs, boolean newStaticRef) {
		return new WurstTypeInterface(interfaceDef, newTypeArgs, newStaticRef);
	}

	@Override
	public List<WurstTypeClassOrInterface> directSupertypes() {
		List<WurstTypeClassOrInterface> result = new ArrayList<>();
		for (TypeExpr te : interfaceDef.getExtendsList()) {
			WurstType t = te.attrTyp();
			// Non-interface entries are skipped, and an interface that extends itself is dropped
			// so the hierarchy walk does not revisit it.
			if (t instanceof WurstTypeInterface && ((WurstTypeInterface) t).getDef() != interfaceDef) {
				result.add((WurstTypeClassOrInterface) t.setTypeArgs(getTypeArgBinding()));
			}
		}
		return result;
	}
}
