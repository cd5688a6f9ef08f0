package de.caltano.wurstscript.translation.imtranslation;

import de.caltano.wurstscript.jassIm.ImExpr;
import de.caltano.wurstscript.jassIm.ImFunction;
import de.caltano.wurstscript.jassIm.ImMethod;
import de.caltano.wurstscript.jassIm.ImMethodCall;
import de.caltano.wurstscript.jassIm.ImTypeArgument;
import de.caltano.wurstscript.jassIm.JassIm;

import java.util.ArrayList;
import java.util.List;

/**
 * Jass pass 1: a method call whose method is overridden nowhere and not abstract always runs the same
 * implementation, so it becomes a plain call of that implementation with the receiver as first argument.
 * Generic and vararg methods that are overridden are specialized per override family by later passes.
 */
final class Devirtualizer {

	private final JassLowering l;

	Devirtualizer(JassLowering l) {
		this.l = l;
	}

	void run() {
		for (ImFunction f : l.prog.getFunctions()) {
			List<ImMethodCall> calls = JassLowering.collect(f.getBody(), ImMethodCall.class);
			// innermost calls first, so that a call in a receiver is replaced before its parent takes it
			for (int i = calls.size() - 1; i >= 0; i--) {
				ImMethodCall c = calls.get(i);
				ImMethod m = c.getMethod();
				if (m.getSubMethods().isEmpty() && !m.getIsAbstract()) {
					List<ImExpr> args = new ArrayList<>();
					args.add(JassLowering.detach(c.getReceiver()));
					args.addAll(JassLowering.takeAll(c.getArguments()));
					List<ImTypeArgument> typeArgs = new ArrayList<>(c.getTypeArguments());
					c.getTypeArguments().clear();
					c.replaceBy(JassIm.ImFunctionCall(c.getTrace(), m.getImplementation(), JassIm.ImTypeArguments(typeArgs),
							JassIm.ImExprs(args), false, CallType.NORMAL));
				}
			}
		}
	}
}
