package de.caltano.wurstscript.attributes;

import de.caltano.wurstscript.ast.Documentable;
import de.caltano.wurstscript.ast.HasModifier;
import de.caltano.wurstscript.ast.Modifier;
import de.caltano.wurstscript.ast.WurstDoc;

/**
 * Extracts the documentation (hotdoc) comment of a definition, without the comment markers.
 */
public final class AttrWurstDoc {

	private AttrWurstDoc() {
	}

	/** The text of the hotdoc comment before the definition, or "" when it has none. */
	public static String getComment(Documentable d) {
		if (!(d instanceof HasModifier)) {
			return "";
		}
		for (Modifier m : ((HasModifier) d).getModifiers()) {
			if (m instanceof WurstDoc) {
				return clean(((WurstDoc) m).getRawComment());
			}
		}
		return "";
	}

	/** Removes the comment markers and the leading stars of the lines. */
	static String clean(String raw) {
		String s = raw.trim();
		if (s.startsWith("/**")) {
			s = s.substring(3);
		}
		if (s.endsWith("*/")) {
			s = s.substring(0, s.length() - 2);
		}
		StringBuilder sb = new StringBuilder();
		for (String line : s.split("\r?\n")) {
			String l = line.trim();
			if (l.startsWith("*")) {
				l = l.substring(1).trim();
			}
			if (sb.length() > 0) {
				sb.append("\n");
			}
			sb.append(l);
		}
		return sb.toString().trim();
	}
}
