package de.caltano.wurstscript.attributes.names;

/**
 * Link from a name to the definition it denotes, as stored in the name maps of scopes.
 */
public abstract class DefLink {
}
