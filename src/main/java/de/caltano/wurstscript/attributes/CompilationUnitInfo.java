package de.caltano.wurstscript.attributes;

/**
 * Information about a compilation unit that is kept beside the tree and is not a child node.
 */
public class CompilationUnitInfo {
}
