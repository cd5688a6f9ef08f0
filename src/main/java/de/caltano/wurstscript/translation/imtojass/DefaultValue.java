package de.caltano.wurstscript.translation.imtojass;

import de.caltano.wurstscript.intermediatelang.ILconst;
import de.caltano.wurstscript.intermediatelang.ILconstBool;
import de.caltano.wurstscript.intermediatelang.ILconstInt;
import de.caltano.wurstscript.intermediatelang.ILconstNull;
import de.caltano.wurstscript.intermediatelang.ILconstReal;
import de.caltano.wurstscript.intermediatelang.ILconstTuple;
import de.caltano.wurstscript.jassIm.ImAnyType;
import de.caltano.wurstscript.jassIm.ImArrayType;
import de.caltano.wurstscript.jassIm.ImArrayTypeMulti;
import de.caltano.wurstscript.jassIm.ImClassType;
import de.caltano.wurstscript.jassIm.ImSimpleType;
import de.caltano.wurstscript.jassIm.ImTupleType;
import de.caltano.wurstscript.jassIm.ImType;
import de.caltano.wurstscript.jassIm.ImTypeVarRef;
import de.caltano.wurstscript.jassIm.ImVoid;

import java.util.ArrayList;
import java.util.List;

/**
 * The default value of an intermediate type: the value a variable of that type holds before it is
 * first written. The result is cached by the type node, so it is always an immutable value: for an
 * array type it is the default value of one entry (the interpreter makes array storage itself).
 */
public final class DefaultValue {

	private DefaultValue() {
	}

	/** The default value of t. */
	public static ILconst get(ImType t) {
		return t.match(new ImType.Matcher<ILconst>() {
			@Override
			public ILconst case_ImSimpleType(ImSimpleType st) {
				switch (st.getTypename()) {
				case "integer":
					return new ILconstInt(0);
				case "real":
					return new ILconstReal(0);
				case "boolean":
					return ILconstBool.FALSE;
				default:
					// string, code and handle types
					return ILconstNull.INSTANCE;
				}
			}

			@Override
			public ILconst case_ImTupleType(ImTupleType tt) {
				List<ILconst> values = new ArrayList<>();
				for (ImType c : tt.getTypes()) {
					values.add(c.defaultValue());
				}
				return new ILconstTuple(values);
			}

			@Override
			public ILconst case_ImVoid(ImVoid v) {
				throw new IllegalArgumentException("void has no value");
			}

			@Override
			public ILconst case_ImClassType(ImClassType ct) {
				return ILconstNull.INSTANCE;
			}

			@Override
			public ILconst case_ImTypeVarRef(ImTypeVarRef tv) {
				return ILconstNull.INSTANCE;
			}

			@Override
			public ILconst case_ImAnyType(ImAnyType at) {
				return ILconstNull.INSTANCE;
			}

			@Override
			public ILconst case_ImArrayType(ImArrayType at) {
				return at.getEntryType().defaultValue();
			}

			@Override
			public ILconst case_ImArrayTypeMulti(ImArrayTypeMulti at) {
				return at.getEntryType().defaultValue();
			}
		});
	}
}
