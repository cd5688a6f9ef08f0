package de.caltano.wurstscript.attributes.prettyPrint;

/**
 * Decides the spacing that the pretty printer inserts.
 */
public interface Spacer {
}
