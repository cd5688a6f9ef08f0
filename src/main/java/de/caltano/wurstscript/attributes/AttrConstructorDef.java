package de.caltano.wurstscript.attributes;

import de.caltano.wurstscript.ast.Arguments;
import de.caltano.wurstscript.ast.ClassDef;
import de.caltano.wurstscript.ast.ConstructorDef;
import de.caltano.wurstscript.ast.Element;
import de.caltano.wurstscript.ast.Expr;
import de.caltano.wurstscript.ast.ExprClosure;
import de.caltano.wurstscript.ast.ExprNewObject;
import de.caltano.wurstscript.ast.WParameter;
import de.caltano.wurstscript.types.FunctionSignature;
import de.caltano.wurstscript.types.VariableBinding;
import de.caltano.wurstscript.types.WurstType;
import de.caltano.wurstscript.types.WurstTypeClass;
import de.caltano.wurstscript.types.WurstTypeClosure;
import de.caltano.wurstscript.types.WurstTypeUnknown;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the constructor that a new-expression calls, and builds the signatures of constructors.
 */
public final class AttrConstructorDef {

	private AttrConstructorDef() {
	}

	/** The constructor selected by the arguments, or null when the class declares none. */
	public static ConstructorDef calculate(ExprNewObject e) {
		Element def = e.attrFunctionSignature().getDefinition();
		return def instanceof ConstructorDef ? (ConstructorDef) def : null;
	}

	/** The constructors that a class declares. */
	public static List<ConstructorDef> constructorsOf(ClassDef c) {
		return new ArrayList<>(c.getConstructors());
	}

	/**
	 * The signature of a constructor (or of the implicit constructor when c is null) of a class type: the
	 * type parameters of the class that the type leaves open are variables for inference.
	 */
	public static FunctionSignature constructorSignature(ConstructorDef c, WurstTypeClass type) {
		ClassDef classDef = type.getClassDef();
		VariableBinding binding = type.getTypeArgs().isEmpty()
				? VariableBinding.empty().withVariables(new ArrayList<>(classDef.getTypeParameters()))
				: type.getTypeArgBinding();
		List<WurstType> params = new ArrayList<>();
		List<String> names = new ArrayList<>();
		boolean vararg = false;
		if (c != null) {
			for (WParameter p : c.getParameters()) {
				params.add(p.attrTyp());
				names.add(p.getName());
				vararg = ModifiersHelper.isVararg(p);
			}
		}
		FunctionSignature sig = new FunctionSignature(null, c, null, "construct", params, names, classDef.attrTyp(),
				vararg, VariableBinding.empty());
		return sig.setTypeArgs(binding);
	}

	/** The constructor that arguments select among candidates, or null when there are none. */
	public static ConstructorDef select(List<ConstructorDef> candidates, Arguments args, WurstTypeClass type,
			Element location) {
		if (candidates.isEmpty()) {
			return null;
		}
		List<WurstType> argTypes = new ArrayList<>();
		if (args != null) {
			for (Expr a : args) {
				// a closure's type depends on the constructor chosen (as for calls, see AttrFunctionSignature)
				argTypes.add(a instanceof ExprClosure ? new WurstTypeClosure(List.of(), WurstTypeUnknown.instance())
						: a.attrTyp());
			}
		}
		for (ConstructorDef c : candidates) {
			if (constructorSignature(c, type).matchAgainstArgs(argTypes, location) != null) {
				return c;
			}
		}
		for (ConstructorDef c : candidates) {
			if (c.getParameters().size() == argTypes.size()) {
				return c;
			}
		}
		return candidates.get(0);
	}
}
