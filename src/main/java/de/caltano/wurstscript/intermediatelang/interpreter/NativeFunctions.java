/*
 * Maps native names to lambdas in a table filled once by the static initializer.
 * EvaluateExpr.callFunction asks provides first and then calls call. The helpers i, r, s and b
 * read positional arguments by casting, so a wrong kind throws ClassCastException and a missing
 * one throws IndexOutOfBoundsException. Reals are floats, so double results from Math are
 * narrowed.
 */
package de.caltano.wurstscript.intermediatelang.interpreter;

import de.caltano.wurstscript.intermediatelang.ILconst;
import de.caltano.wurstscript.intermediatelang.ILconstBool;
import de.caltano.wurstscript.intermediatelang.ILconstInt;
import de.caltano.wurstscript.intermediatelang.ILconstNull;
import de.caltano.wurstscript.intermediatelang.ILconstReal;
import de.caltano.wurstscript.intermediatelang.ILconstString;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The natives of the game's API that the interpreter can carry out at compile time (pure math and
 * string functions), by name. Strings are measured and cut in characters.
 */
final class NativeFunctions {

	/**
	 * Because of ^ with find, the match is only at the start: optional blanks, an optional sign,
	 * then digits.
	 */
	private static final Pattern LEADING_INT = Pattern.compile("^\\s*[+-]?\\d+");
	/**
	 * Accepts forms such as 12, 12., 12.5 and .5, with no exponent.
	 */
	private static final Pattern LEADING_REAL = Pattern.compile("^\\s*[+-]?(\\d+\\.?\\d*|\\.\\d+)");

	private static final Map<String, Function<List<ILconst>, ILconst>> NATIVES = new HashMap<>();

	static {
		NATIVES.put("I2S", a -> new ILconstString(Integer.toString(i(a, 0))));
		NATIVES.put("I2R", a -> new ILconstReal(i(a, 0)));
		// Java's cast truncates toward zero, maps NaN to 0 and clamps out-of-range values to the
		// int limits.
		NATIVES.put("R2I", a -> new ILconstInt((int) r(a, 0)));
		// Three decimals with Locale.ROOT, so the separator is always a dot; for example, 1.5
		// gives 1.500.
		NATIVES.put("R2S", a -> new ILconstString(String.format(Locale.ROOT, "%.3f", r(a, 0))));
		// The width is used only when arg 1 is positive, and the precision is arg 2 clamped to at
		// least 0. For example, (3.14159, 8, 2) formats with %8.2f and gives "    3.14".
		NATIVES.put("R2SW", a -> new ILconstString(
				String.format(Locale.ROOT, "%" + (i(a, 1) > 0 ? i(a, 1) : "") + "." + Math.max(0, i(a, 2)) + "f", r(a, 0))));
		NATIVES.put("S2I", a -> new ILconstInt(parseLeadingInt(s(a, 0))));
		NATIVES.put("S2R", a -> new ILconstReal(parseLeadingReal(s(a, 0))));
		NATIVES.put("StringLength", a -> new ILconstInt(s(a, 0).length()));
		NATIVES.put("SubString", a -> {
			String str = s(a, 0);
			// Both bounds are clamped, so this never throws. For example, ("hello", 3, 10) gives
			// "lo" and ("hello", 4, 2) gives "".
			int start = Math.max(0, Math.min(i(a, 1), str.length()));
			int end = Math.max(start, Math.min(i(a, 2), str.length()));
			return new ILconstString(str.substring(start, end));
		});
		// Upper case when arg 1 is true, otherwise lower case.
		NATIVES.put("StringCase", a -> new ILconstString(b(a, 1) ? s(a, 0).toUpperCase(Locale.ROOT) : s(a, 0).toLowerCase(Locale.ROOT)));
		NATIVES.put("SquareRoot", a -> new ILconstReal((float) Math.sqrt(r(a, 0))));
		NATIVES.put("Pow", a -> new ILconstReal((float) Math.pow(r(a, 0), r(a, 1))));
		NATIVES.put("Sin", a -> new ILconstReal((float) Math.sin(r(a, 0))));
		NATIVES.put("Cos", a -> new ILconstReal((float) Math.cos(r(a, 0))));
		NATIVES.put("Tan", a -> new ILconstReal((float) Math.tan(r(a, 0))));
		NATIVES.put("Asin", a -> new ILconstReal((float) Math.asin(r(a, 0))));
		NATIVES.put("Acos", a -> new ILconstReal((float) Math.acos(r(a, 0))));
		NATIVES.put("Atan", a -> new ILconstReal((float) Math.atan(r(a, 0))));
		NATIVES.put("Atan2", a -> new ILconstReal((float) Math.atan2(r(a, 0), r(a, 1))));
		NATIVES.put("Deg2Rad", a -> new ILconstReal((float) Math.toRadians(r(a, 0))));
		NATIVES.put("Rad2Deg", a -> new ILconstReal((float) Math.toDegrees(r(a, 0))));
	}

	private NativeFunctions() {
	}

	static boolean provides(String name) {
		return NATIVES.containsKey(name);
	}

	/** Calls the native name, which must be provided. */
	static ILconst call(String name, List<ILconst> args) {
		return NATIVES.get(name).apply(args);
	}

	private static int i(List<ILconst> a, int k) {
		return ((ILconstInt) a.get(k)).val();
	}

	/**
	 * Integers are accepted where a real is expected and are widened.
	 */
	private static float r(List<ILconst> a, int k) {
		ILconst v = a.get(k);
		return v instanceof ILconstInt n ? n.val() : ((ILconstReal) v).val();
	}

	/** A string argument; the null string counts as "". */
	private static String s(List<ILconst> a, int k) {
		ILconst v = a.get(k);
		return v instanceof ILconstNull ? "" : ((ILconstString) v).val();
	}

	private static boolean b(List<ILconst> a, int k) {
		return ((ILconstBool) a.get(k)).val();
	}

	/** The integer at the start of s (after blanks), 0 when there is none; wraps like a 32-bit integer. */
	static int parseLeadingInt(String s) {
		Matcher m = LEADING_INT.matcher(s);
		if (!m.find()) {
			return 0;
		}
		// intValue keeps the low 32 bits; for example, "4294967297" gives 1.
		return new java.math.BigInteger(m.group().trim().replace("+", "")).intValue();
	}

	/** The real at the start of s (after blanks), 0 when there is none. */
	static float parseLeadingReal(String s) {
		Matcher m = LEADING_REAL.matcher(s);
		if (!m.find()) {
			return 0;
		}
		// For example, " 3.5abc" gives 3.5, and "abc" gives 0 through the no-match branch above.
		return Float.parseFloat(m.group().trim());
	}
}
