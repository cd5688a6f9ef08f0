package de.caltano.wurstscript.attributes;

/**
 * The elements of a compilation unit grouped by their type.
 */
public class ByTypes {
}
