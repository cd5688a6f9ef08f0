package de.caltano.wurstscript.attributes;

import de.caltano.wurstscript.ast.ExprIntVal;

/**
 * Reads the value of integer literals: decimal, hexadecimal ({@code 0x1F}, {@code $1F}) and character codes
 * ({@code 'a'}, {@code 'hfoo'}, whose characters are the bytes of the number). Values wrap around like Jass
 * integers.
 */
public final class IntVal {

	private IntVal() {
	}

	public static int getValI(ExprIntVal e) {
		String raw = e.getValIraw();
		try {
			return parse(raw);
		} catch (NumberFormatException ex) {
			e.addError("Invalid integer literal " + raw + ".");
			return 0;
		}
	}

	static int parse(String raw) {
		if (raw.startsWith("'")) {
			String chars = unescape(raw.substring(1, raw.length() - 1));
			if (chars.length() != 1 && chars.length() != 4) {
				throw new NumberFormatException(raw);
			}
			int v = 0;
			for (char c : chars.toCharArray()) {
				v = (v << 8) | (c & 0xFF);
			}
			return v;
		}
		long v;
		if (raw.startsWith("0x") || raw.startsWith("0X")) {
			v = Long.parseLong(raw.substring(2), 16);
		} else if (raw.startsWith("$")) {
			v = Long.parseLong(raw.substring(1), 16);
		} else {
			v = Long.parseLong(raw);
		}
		if (v > 0xFFFFFFFFL) {
			throw new NumberFormatException(raw);
		}
		return (int) v;
	}

	private static String unescape(String s) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '\\' && i + 1 < s.length()) {
				char n = s.charAt(++i);
				switch (n) {
				case 'n':
					sb.append('\n');
					break;
				case 't':
					sb.append('\t');
					break;
				case 'r':
					sb.append('\r');
					break;
				case '0':
					sb.append('\0');
					break;
				default:
					sb.append(n);
				}
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
