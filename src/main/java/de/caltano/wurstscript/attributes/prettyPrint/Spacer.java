package de.caltano.wurstscript.attributes.prettyPrint;

/**
 * Decides the spacing that the pretty printer inserts.
 */
public interface Spacer {

	/** Appends the whitespace that starts a line at the given indentation level. */
	void addIndent(StringBuilder sb, int indent);

	/** Appends the whitespace between two tokens that are set apart, such as around a binary operator. */
	void addSpace(StringBuilder sb);
}
