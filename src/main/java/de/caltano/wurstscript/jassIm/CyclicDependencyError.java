package de.caltano.wurstscript.jassIm;

/**
 * Thrown when computing a cached attribute of a node needs the value of that same attribute of
 * that same node.
 */
public class CyclicDependencyError extends Error {

	private static final long serialVersionUID = 1L;

	public CyclicDependencyError(Element element, String attributeName) {
		super("Cyclic dependency when computing attribute " + attributeName + " of "
				+ element.getClass().getSimpleName());
	}
}
