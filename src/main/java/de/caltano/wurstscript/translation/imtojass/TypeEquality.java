/*
 * Decides whether two intermediate types are structurally equal by matching them kind by kind.
 * Identical references are equal at once, and null is unequal to anything except itself. Class
 * definitions and type variables are compared by reference, simple types by name, and tuples,
 * class type arguments and array entry types recursively, element by element.
 */
package de.caltano.wurstscript.translation.imtojass;

import de.caltano.wurstscript.jassIm.ImAnyType;
import de.caltano.wurstscript.jassIm.ImArrayType;
import de.caltano.wurstscript.jassIm.ImArrayTypeMulti;
import de.caltano.wurstscript.jassIm.ImClassType;
import de.caltano.wurstscript.jassIm.ImSimpleType;
import de.caltano.wurstscript.jassIm.ImTupleType;
import de.caltano.wurstscript.jassIm.ImType;
import de.caltano.wurstscript.jassIm.ImTypeArguments;
import de.caltano.wurstscript.jassIm.ImTypeVarRef;
import de.caltano.wurstscript.jassIm.ImVoid;

import java.util.List;

/**
 * Equality of intermediate types.
 */
public final class TypeEquality {

	private TypeEquality() {
	}

	/**
	 * Whether a and b are the same type: same kind, same simple type name, same class with equal type
	 * arguments, same type variable, equal tuple components, equal array entry types and sizes.
	 */
	public static boolean isEqualType(ImType a, ImType b) {
		// Also covers both arguments being null, which count as equal.
		if (a == b) {
			return true;
		}
		if (a == null || b == null) {
			return false;
		}
		if (a instanceof ImSimpleType) {
			// Simple types match by the string of their type name, so two separately built integer
			// types are equal.
			return b instanceof ImSimpleType && ((ImSimpleType) a).getTypename().equals(((ImSimpleType) b).getTypename());
		} else if (a instanceof ImVoid) {
			return b instanceof ImVoid;
		} else if (a instanceof ImAnyType) {
			return b instanceof ImAnyType;
		} else if (a instanceof ImClassType) {
			if (!(b instanceof ImClassType)) {
				return false;
			}
			ImClassType ca = (ImClassType) a;
			ImClassType cb = (ImClassType) b;
			// Two distinct class definitions are never equal, even if they have the same name.
			if (ca.getClassDef() != cb.getClassDef()) {
				return false;
			}
			ImTypeArguments ta = ca.getTypeArguments();
			ImTypeArguments tb = cb.getTypeArguments();
			// Different argument counts short-circuit before the pairwise loop, so get(i) never
			// runs past the shorter list.
			if (ta.size() != tb.size()) {
				return false;
			}
			for (int i = 0; i < ta.size(); i++) {
				// Only the argument types are compared; any type-class binding attached to an
				// argument is ignored.
				if (!isEqualType(ta.get(i).getType(), tb.get(i).getType())) {
					return false;
				}
			}
			return true;
		} else if (a instanceof ImTypeVarRef) {
			return b instanceof ImTypeVarRef && ((ImTypeVarRef) a).getTypeVariable() == ((ImTypeVarRef) b).getTypeVariable();
		} else if (a instanceof ImTupleType) {
			if (!(b instanceof ImTupleType)) {
				return false;
			}
			List<ImType> la = ((ImTupleType) a).getTypes();
			List<ImType> lb = ((ImTupleType) b).getTypes();
			if (la.size() != lb.size()) {
				return false;
			}
			for (int i = 0; i < la.size(); i++) {
				if (!isEqualType(la.get(i), lb.get(i))) {
					return false;
				}
			}
			return true;
		} else if (a instanceof ImArrayTypeMulti) {
			// Sizes are compared as lists, so [3, 4] equals [3, 4] but not [4, 3], and the entry
			// types must also match.
			return b instanceof ImArrayTypeMulti
					&& isEqualType(((ImArrayTypeMulti) a).getEntryType(), ((ImArrayTypeMulti) b).getEntryType())
					&& ((ImArrayTypeMulti) a).getArraySize().equals(((ImArrayTypeMulti) b).getArraySize());
		} else if (a instanceof ImArrayType) {
			// The plain array case rejects a multi-dimensional b, so a plain array and a sized
			// multi-dimensional array are never equal, whichever one is passed first.
			return b instanceof ImArrayType && !(b instanceof ImArrayTypeMulti)
					&& isEqualType(((ImArrayType) a).getEntryType(), ((ImArrayType) b).getEntryType());
		}
		// Any other kind of type is equal only when it is the very same object, which was already
		// handled at the top.
		return false;
	}
}
