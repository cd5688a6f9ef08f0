package de.caltano.wurstscript.attributes.prettyPrint;

/**
 * The layout of -prettyPrint: one tab per indentation level and one space between tokens set apart.
 */
public class DefaultSpacer implements Spacer {

	@Override
	public void addIndent(StringBuilder sb, int indent) {
		for (int i = 0; i < indent; i++) {
			sb.append('\t');
		}
	}

	@Override
	public void addSpace(StringBuilder sb) {
		sb.append(' ');
	}
}
