package de.caltano.wurstscript.attributes.names;

/**
 * Link from a variable name to its definition.
 */
public abstract class NameLink extends DefLink {
}
