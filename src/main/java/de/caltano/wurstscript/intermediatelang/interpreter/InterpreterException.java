package de.caltano.wurstscript.intermediatelang.interpreter;

import de.caltano.wurstscript.jassIm.Element;
import de.caltano.wurstscript.jassIm.ElementWithTrace;

import java.util.List;

/**
 * A fault while interpreting the intermediate program (division by zero, a native the interpreter does
 * not provide, a null dereference, ...). Holds the source element nearest to the faulting node and the
 * interpreted call stack at the fault, innermost function first.
 */
public class InterpreterException extends RuntimeException {

	private final de.caltano.wurstscript.ast.Element trace;
	private final List<String> stack;

	public InterpreterException(Element where, List<String> stack, String msg) {
		super(msg);
		this.trace = traceOf(where);
		this.stack = stack;
	}

	/** The source element of the faulting node, or null when none is known. */
	public de.caltano.wurstscript.ast.Element getTrace() {
		return trace;
	}

	/** The names of the interpreted functions active at the fault, innermost first. */
	public List<String> getStack() {
		return stack;
	}

	/** The trace of e or of its nearest ancestor that has one. */
	static de.caltano.wurstscript.ast.Element traceOf(Element e) {
		for (Element x = e; x != null; x = x.getParent()) {
			if (x instanceof ElementWithTrace t && t.getTrace() != null) {
				return t.getTrace();
			}
		}
		return null;
	}
}
