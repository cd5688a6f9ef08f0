package de.caltano.wurstscript.attributes;

import de.caltano.wurstscript.parser.WPos;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

/**
 * Collects the errors and warnings that are reported against elements. The same message at the same
 * position is kept only once.
 */
public class ErrorHandler {

	/** One reported error or warning. */
	public static final class CompileError {
		private final WPos pos;
		private final String message;
		private final boolean warning;

		public CompileError(WPos pos, String message, boolean warning) {
			this.pos = Objects.requireNonNull(pos, "pos");
			this.message = Objects.requireNonNull(message, "message");
			this.warning = warning;
		}

		public WPos getPos() {
			return pos;
		}

		public String getMessage() {
			return message;
		}

		public boolean isWarning() {
			return warning;
		}

		@Override
		public boolean equals(Object obj) {
			if (!(obj instanceof CompileError)) {
				return false;
			}
			CompileError o = (CompileError) obj;
			return warning == o.warning && pos.equals(o.pos) && message.equals(o.message);
		}

		@Override
		public int hashCode() {
			return Objects.hash(pos, message, warning);
		}

		/** Formats as {@code file:line:column: message}, warnings with "warning: " before the message. */
		@Override
		public String toString() {
			return pos + ": " + (warning ? "warning: " : "") + message;
		}
	}

	private final List<CompileError> reports = new ArrayList<>();
	private final Set<CompileError> known = new HashSet<>();
	/** Number of reports already handed out by {@link #takeNewReports()}. */
	private int taken = 0;

	public void addError(WPos pos, String message) {
		add(new CompileError(pos, message, false));
	}

	public void addWarning(WPos pos, String message) {
		add(new CompileError(pos, message, true));
	}

	private void add(CompileError e) {
		if (known.add(e)) {
			reports.add(e);
		}
	}

	/** All errors so far, in the order they were reported. */
	public List<CompileError> getErrors() {
		List<CompileError> result = new ArrayList<>();
		for (CompileError e : reports) {
			if (!e.isWarning()) {
				result.add(e);
			}
		}
		return result;
	}

	/** All warnings so far, in the order they were reported. */
	public List<CompileError> getWarnings() {
		List<CompileError> result = new ArrayList<>();
		for (CompileError e : reports) {
			if (e.isWarning()) {
				result.add(e);
			}
		}
		return result;
	}

	public boolean hasErrors() {
		for (CompileError e : reports) {
			if (!e.isWarning()) {
				return true;
			}
		}
		return false;
	}

	/** The errors and warnings reported since the previous call, in the order they were reported. */
	public List<CompileError> takeNewReports() {
		List<CompileError> result = new ArrayList<>(reports.subList(taken, reports.size()));
		taken = reports.size();
		return Collections.unmodifiableList(result);
	}
}
