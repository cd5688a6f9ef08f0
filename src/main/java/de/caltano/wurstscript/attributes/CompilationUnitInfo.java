package de.caltano.wurstscript.attributes;

import java.util.Objects;

/**
 * Information about a compilation unit that is kept beside the tree and is not a child node: the name
 * of its source file and the error handler that collects the reports of the whole model.
 */
public class CompilationUnitInfo {

	private final String file;
	private final ErrorHandler errorHandler;

	public CompilationUnitInfo(String file, ErrorHandler errorHandler) {
		this.file = Objects.requireNonNull(file, "file");
		this.errorHandler = Objects.requireNonNull(errorHandler, "errorHandler");
	}

	/** The name of the source file, as given on the command line. */
	public String getFile() {
		return file;
	}

	public ErrorHandler getErrorHandler() {
		return errorHandler;
	}

	/**
	 * Two infos of the same file are equal, so that CompilationUnit.structuralEquals compares two parses
	 * of one file by their trees.
	 */
	@Override
	public boolean equals(Object obj) {
		return obj instanceof CompilationUnitInfo && file.equals(((CompilationUnitInfo) obj).file);
	}

	@Override
	public int hashCode() {
		return file.hashCode();
	}
}
