package de.caltano.wurstscript.jassAst;

/**
 * Thrown when an attribute of a node is requested again while it is still being computed for that
 * same node, that is, when the attribute depends on itself.
 */
public class CyclicDependencyError extends Error {
	private static final long serialVersionUID = 1L;

	/**
	 * The message names the attribute and the node's type; the node itself is not printed, since
	 * its toString can be large or can fail on a half-built tree.
	 */
	public CyclicDependencyError(Element element, String attributeName) {
		super("Cyclic dependency when evaluating attribute " + attributeName + " of "
				+ element.getClass().getSimpleName());
	}
}
