package de.caltano.wurstscript.jassprinter;

import de.caltano.wurstscript.jassAst.Element;
import java.util.Map;

/**
 * What a whole-program print carries along: the comments to write before elements and, when asked, the
 * map that receives the 1-based line on which each declaration and statement starts.
 */
final class PrintContext {

	/** Prints no comments and records no lines. */
	static final PrintContext NONE = new PrintContext(null, null);

	private final Map<Element, String> comments;
	private final Map<Element, Integer> lines;
	private int countedUpTo = 0;
	private int line = 1;

	PrintContext(Map<Element, String> comments, Map<Element, Integer> lines) {
		this.comments = comments;
		this.lines = lines;
	}

	/** Writes e's comment lines, if any, and records the line on which e starts. */
	void before(Element e, StringBuilder sb, int indent, boolean withSpace) {
		String comment = comments == null ? null : comments.get(e);
		if (comment != null) {
			for (String l : comment.split("\n", -1)) {
				indent(sb, indent, withSpace);
				sb.append("// ").append(l).append('\n');
			}
		}
		if (lines != null) {
			for (; countedUpTo < sb.length(); countedUpTo++) {
				if (sb.charAt(countedUpTo) == '\n') {
					line++;
				}
			}
			lines.put(e, line);
		}
	}

	boolean hasComment(Element e) {
		return comments != null && comments.containsKey(e);
	}

	/** Four spaces per level with withSpace, none without. */
	static void indent(StringBuilder sb, int indent, boolean withSpace) {
		if (withSpace) {
			for (int i = 0; i < indent; i++) {
				sb.append("    ");
			}
		}
	}
}
