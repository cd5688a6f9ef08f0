package de.caltano.wurstscript.attributes;

import de.caltano.wurstscript.ast.Element;
import de.caltano.wurstscript.ast.ExprVarAccess;
import de.caltano.wurstscript.ast.NameDef;
import de.caltano.wurstscript.ast.StmtForEach;
import de.caltano.wurstscript.ast.StmtForFrom;
import de.caltano.wurstscript.ast.StmtForIn;
import de.caltano.wurstscript.ast.WParameter;
import de.caltano.wurstscript.attributes.names.FuncLink;
import de.caltano.wurstscript.types.WurstType;
import de.caltano.wurstscript.types.WurstTypeUnknown;

import java.util.Optional;

/**
 * Resolves the iteration functions and the element type of for-each loops. {@code for x in e} calls
 * {@code e.iterator()} and then, on the iterator, {@code hasNext()}, {@code next()} and, when it exists,
 * {@code close()}; {@code for x from it} uses it as the iterator directly. A vararg parameter can be iterated
 * with for-in without these functions.
 */
public final class AttrForEachStatement {

	private AttrForEachStatement() {
	}

	/** The function without parameters named name that a receiver of the given type has. */
	private static Optional<FuncLink> noArgFunc(Element location, WurstType receiver, String name) {
		if (receiver == null || receiver instanceof WurstTypeUnknown) {
			return Optional.empty();
		}
		for (FuncLink f : location.lookupMemberFuncs(receiver, name, false)) {
			if (f.getParameterTypes().isEmpty()) {
				return Optional.of(f);
			}
		}
		return Optional.empty();
	}

	/** The vararg parameter that the loop iterates, or null. */
	public static WParameter varargParameter(StmtForEach s) {
		if (s instanceof StmtForIn && s.getIn() instanceof ExprVarAccess) {
			NameDef def = ((ExprVarAccess) s.getIn()).attrNameDef();
			if (def instanceof WParameter && ModifiersHelper.isVararg(def)) {
				return (WParameter) def;
			}
		}
		return null;
	}

	public static Optional<FuncLink> calcIterator(StmtForIn s) {
		if (varargParameter(s) != null) {
			return Optional.empty();
		}
		return noArgFunc(s.getIn(), s.getIn().attrTyp(), "iterator");
	}

	/** The type of the iterator: the result of iterator() for for-in, the iterated expression for for-from. */
	private static WurstType iteratorType(StmtForEach s) {
		if (s instanceof StmtForFrom) {
			return s.getIn().attrTyp();
		}
		Optional<FuncLink> it = ((StmtForIn) s).attrIteratorFunc();
		return it.map(FuncLink::getReturnType).orElse(null);
	}

	public static WurstType calcItrType(StmtForEach s) {
		WParameter vararg = varargParameter(s);
		if (vararg != null) {
			return vararg.attrTyp();
		}
		Optional<FuncLink> next = s.attrGetNextFunc();
		if (next.isPresent()) {
			return next.get().getReturnType();
		}
		WurstType in = s.getIn().attrTyp();
		if (!(in instanceof WurstTypeUnknown)) {
			if (s instanceof StmtForIn && !((StmtForIn) s).attrIteratorFunc().isPresent()) {
				s.getIn().addError("Cannot iterate over a value of type " + in + ": it has no function iterator().");
			} else {
				s.getIn().addError("Cannot iterate with an iterator of type " + iteratorType(s)
						+ ": it needs the functions hasNext() and next().");
			}
		}
		return WurstTypeUnknown.instance();
	}

	public static Optional<FuncLink> calcHasNext(StmtForEach s) {
		return noArgFunc(s.getIn(), iteratorType(s), "hasNext");
	}

	public static Optional<FuncLink> calcGetNext(StmtForEach s) {
		return noArgFunc(s.getIn(), iteratorType(s), "next");
	}

	public static Optional<FuncLink> calcClose(StmtForEach s) {
		return noArgFunc(s.getIn(), iteratorType(s), "close");
	}
}
