/*
 * Builds immutable lists of a function's parameter types, and the same list with the receiver type
 * placed in front. The receiver is the extended type of an extension function or the structure
 * type of a non-static member.
 */
package de.caltano.wurstscript.attributes;

import com.google.common.collect.ImmutableList;

import de.caltano.wurstscript.ast.ExtensionFuncDef;
import de.caltano.wurstscript.ast.FunctionDefinition;
import de.caltano.wurstscript.ast.StructureDef;
import de.caltano.wurstscript.ast.WParameter;
import de.caltano.wurstscript.attributes.names.FuncLink;
import de.caltano.wurstscript.types.WurstType;

/**
 * Computes the parameter and receiver types of functions.
 */
public final class AttrParameterTypes {

	private AttrParameterTypes() {
	}

	public static ImmutableList<WurstType> parameterTypes(FunctionDefinition f) {
		ImmutableList.Builder<WurstType> result = ImmutableList.builder();
		// Types are added in declaration order; a function with no parameters gives an empty list.
		for (WParameter p : f.getParameters()) {
			result.add(p.attrTyp());
		}
		return result.build();
	}

	public static ImmutableList<WurstType> parameterTypesIncludingReceiver(FunctionDefinition f) {
		ImmutableList.Builder<WurstType> result = ImmutableList.builder();
		WurstType receiver = f.attrReceiverType();
		// A function without a receiver adds no leading entry: f(int) gives [int], while an
		// extension function on unit taking int gives [unit, int].
		if (receiver != null) {
			result.add(receiver);
		}
		return result.addAll(f.attrParameterTypes()).build();
	}

	/** The type of the receiver: the extended type, or the type of the class of a dynamic method; else null. */
	public static WurstType receiverType(FunctionDefinition f) {
		if (f instanceof ExtensionFuncDef) {
			return ((ExtensionFuncDef) f).getExtendedType().attrTyp();
		}
		// Static functions, and functions whose grandparent is not a structure, fall through to
		// null and have no receiver.
		if (f.getParent() != null && f.getParent().getParent() instanceof StructureDef
				&& !ModifiersHelper.isStatic(f)) {
			return FuncLink.structureType((StructureDef) f.getParent().getParent());
		}
		return null;
	}
}
