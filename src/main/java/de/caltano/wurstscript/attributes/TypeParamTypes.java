package de.caltano.wurstscript.attributes;

import com.google.common.collect.ImmutableList;

import de.caltano.wurstscript.ast.Element;
import de.caltano.wurstscript.ast.ExtensionFuncDef;
import de.caltano.wurstscript.ast.FuncDef;
import de.caltano.wurstscript.ast.FunctionDefinition;
import de.caltano.wurstscript.ast.TypeParamDef;
import de.caltano.wurstscript.ast.TypeParamDefs;
import de.caltano.wurstscript.attributes.names.FuncLink;
import de.caltano.wurstscript.types.VariableBinding;
import de.caltano.wurstscript.types.WurstType;
import de.caltano.wurstscript.types.WurstTypeBoundTypeParam;
import de.caltano.wurstscript.types.WurstTypeInterface;
import de.caltano.wurstscript.types.WurstTypeTypeParam;
import de.caltano.wurstscript.types.WurstTypeVoid;

/**
 * Computes the types of type parameters, and the functions through which a type that is not a class
 * satisfies an interface constraint of a type parameter.
 */
public final class TypeParamTypes {

	private TypeParamTypes() {
	}

	public static ImmutableList<WurstType> calculte(TypeParamDefs defs) {
		ImmutableList.Builder<WurstType> result = ImmutableList.builder();
		for (TypeParamDef tp : defs) {
			result.add(new WurstTypeTypeParam(tp));
		}
		return result.build();
	}

	/**
	 * The function that implements the interface method m (of the constraint) for values of a type that is not
	 * a class, as seen at location: an extension function of the type with m's name, whose parameters take
	 * m's parameters (seen with the constraint's type arguments) and whose result fits m's; null when there is
	 * none. One whose extended type is not a type variable is preferred. Generic code constrained by the
	 * interface calls it where it calls m.
	 */
	public static FunctionDefinition typeClassImplementation(Element location, WurstType type, FuncDef m,
			WurstTypeInterface constraint) {
		WurstType t = type.normalize();
		if (t instanceof WurstTypeBoundTypeParam) {
			t = ((WurstTypeBoundTypeParam) t).getBaseType();
		}
		VariableBinding b = constraint.getTypeArgBinding();
		FunctionDefinition generic = null;
		for (FuncLink l : location.lookupMemberFuncs(t, m.getName(), false)) {
			if (l.getDef() instanceof ExtensionFuncDef && fits(l, m, b, location)) {
				// one that extends the type itself is more specific than one that extends a type variable
				if (!(((ExtensionFuncDef) l.getDef()).getExtendedType().attrTyp() instanceof WurstTypeTypeParam)) {
					return l.getDef();
				}
				if (generic == null) {
					generic = l.getDef();
				}
			}
		}
		return generic;
	}

	private static boolean fits(FuncLink impl, FuncDef m, VariableBinding b, Element location) {
		if (impl.getParameterTypes().size() != m.getParameters().size()) {
			return false;
		}
		for (int i = 0; i < impl.getParameterTypes().size(); i++) {
			WurstType expected = m.getParameters().get(i).attrTyp().setTypeArgs(b);
			if (!expected.isSubtypeOf(impl.getParameterTypes().get(i), location)) {
				return false;
			}
		}
		WurstType result = m.attrReturnTyp().setTypeArgs(b);
		return result instanceof WurstTypeVoid || impl.getReturnType().isSubtypeOf(result, location);
	}
}
