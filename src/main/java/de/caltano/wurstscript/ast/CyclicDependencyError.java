package de.caltano.wurstscript.ast;

/**
 * Thrown by a cached attribute that is asked for its own value while it is still being computed,
 * so a cycle between attributes surfaces as an error instead of endless recursion.
 */
public class CyclicDependencyError extends Error {

	private static final long serialVersionUID = 1L;

	/**
	 * The message names the attribute and the node type; the node's text is not included, because
	 * printing a large subtree would bury the message.
	 */
	public CyclicDependencyError(Element element, String attributeName) {
		super("Cyclic dependency while computing attribute " + attributeName + " of "
				+ (element == null ? "null" : element.getClass().getSimpleName()) + ".");
	}

}
