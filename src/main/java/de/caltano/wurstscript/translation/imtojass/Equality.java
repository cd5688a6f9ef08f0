package de.caltano.wurstscript.translation.imtojass;

import de.caltano.wurstscript.jassIm.ImBoolVal;
import de.caltano.wurstscript.jassIm.ImConst;
import de.caltano.wurstscript.jassIm.ImFuncRef;
import de.caltano.wurstscript.jassIm.ImIntVal;
import de.caltano.wurstscript.jassIm.ImNull;
import de.caltano.wurstscript.jassIm.ImRealVal;
import de.caltano.wurstscript.jassIm.ImStringVal;

import java.util.Objects;

/**
 * Value equality of intermediate constants: two constants of the same kind with the same value
 * (reals compared by their numeric value, function references by the function, any two nulls equal).
 * Constants of different kinds are never equal.
 */
public final class Equality {

	private Equality() {
	}

	/** Whether a and b denote the same value. */
	public static boolean equalValue(ImConst a, ImConst b) {
		return a.match(new ImConst.Matcher<Boolean>() {
			@Override
			public Boolean case_ImBoolVal(ImBoolVal v) {
				return b instanceof ImBoolVal o && v.getValB() == o.getValB();
			}

			@Override
			public Boolean case_ImRealVal(ImRealVal v) {
				return b instanceof ImRealVal o && Float.parseFloat(v.getValR()) == Float.parseFloat(o.getValR());
			}

			@Override
			public Boolean case_ImNull(ImNull v) {
				return b instanceof ImNull;
			}

			@Override
			public Boolean case_ImFuncRef(ImFuncRef v) {
				return b instanceof ImFuncRef o && v.getFunc() == o.getFunc();
			}

			@Override
			public Boolean case_ImStringVal(ImStringVal v) {
				return b instanceof ImStringVal o && Objects.equals(v.getValS(), o.getValS());
			}

			@Override
			public Boolean case_ImIntVal(ImIntVal v) {
				return b instanceof ImIntVal o && v.getValI() == o.getValI();
			}
		});
	}
}
