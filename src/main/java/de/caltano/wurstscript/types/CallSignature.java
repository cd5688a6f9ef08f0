package de.caltano.wurstscript.types;

import de.caltano.wurstscript.ast.Expr;

import java.util.List;

/**
 * The receiver and argument expressions at a call site.
 */
public class CallSignature {

	private final Expr receiver;
	private final List<Expr> arguments;

	public CallSignature(Expr receiver, List<Expr> arguments) {
		this.receiver = receiver;
		this.arguments = List.copyOf(arguments);
	}

	/** The receiver expression (given or implicit), or null. */
	public Expr getReceiver() {
		return receiver;
	}

	public List<Expr> getArguments() {
		return arguments;
	}
}
