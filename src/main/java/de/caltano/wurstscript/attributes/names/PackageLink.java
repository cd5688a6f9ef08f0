package de.caltano.wurstscript.attributes.names;

/**
 * Link to a package definition, as returned by package lookups.
 */
public class PackageLink extends DefLink {
}
