package de.caltano.wurstscript.attributes;

import de.caltano.wurstscript.ast.CompilationUnit;
import de.caltano.wurstscript.ast.Element;
import de.caltano.wurstscript.ast.WurstModel;

/**
 * Reports errors and warnings against elements. Every compilation unit of a model shares the model's
 * error handler, which its CompilationUnitInfo holds.
 */
public final class ErrorHandling {

	private ErrorHandling() {
	}

	public static void addError(Element e, String msg) {
		getErrorHandler(e).addError(e.attrErrorPos(), msg);
	}

	public static void addWarning(Element e, String msg) {
		getErrorHandler(e).addWarning(e.attrErrorPos(), msg);
	}

	/** The error handler of the compilation unit or model that the element belongs to. */
	public static ErrorHandler getErrorHandler(Element e) {
		for (Element x = e; x != null; x = x.getParent()) {
			if (x instanceof CompilationUnit) {
				return ((CompilationUnit) x).getCuInfo().getErrorHandler();
			}
			if (x instanceof WurstModel && !((WurstModel) x).isEmpty()) {
				return ((WurstModel) x).get(0).getCuInfo().getErrorHandler();
			}
		}
		throw new IllegalStateException(
				"Cannot report against " + e.getClass().getSimpleName() + ": it is not part of a compilation unit.");
	}
}
