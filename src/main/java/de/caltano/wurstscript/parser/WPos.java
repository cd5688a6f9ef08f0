package de.caltano.wurstscript.parser;

import java.util.Objects;

/**
 * An immutable source position: the file, the start and end offsets of a range in it, and the line
 * and column of the start. Tree nodes share WPos objects freely, since they never change.
 */
public final class WPos {

	private final String file;
	private final int leftPos;
	private final int rightPos;
	private final int line;
	private final int column;

	/**
	 * @param file     the name of the source file
	 * @param leftPos  offset of the first character of the range
	 * @param rightPos offset just after the last character of the range
	 * @param line     line of leftPos, starting at 1
	 * @param column   column of leftPos, starting at 1
	 */
	public WPos(String file, int leftPos, int rightPos, int line, int column) {
		this.file = Objects.requireNonNull(file, "file");
		this.leftPos = leftPos;
		this.rightPos = rightPos;
		this.line = line;
		this.column = column;
	}

	public String getFile() {
		return file;
	}

	public int getLeftPos() {
		return leftPos;
	}

	public int getRightPos() {
		return rightPos;
	}

	public int getLine() {
		return line;
	}

	public int getColumn() {
		return column;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof WPos)) {
			return false;
		}
		WPos o = (WPos) obj;
		return leftPos == o.leftPos && rightPos == o.rightPos && line == o.line && column == o.column
				&& file.equals(o.file);
	}

	@Override
	public int hashCode() {
		return Objects.hash(file, leftPos, rightPos, line, column);
	}

	/** Formats as {@code file:line:column}. */
	@Override
	public String toString() {
		return file + ":" + line + ":" + column;
	}
}
