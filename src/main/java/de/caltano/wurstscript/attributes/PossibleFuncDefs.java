/*
 * Collects the candidate functions for a reference. A function reference with a scope name takes
 * the functions of that type, and one without looks its name up. A call statement takes the links
 * of its possible signatures.
 */
package de.caltano.wurstscript.attributes;

import com.google.common.collect.ImmutableCollection;
import com.google.common.collect.ImmutableList;

import de.caltano.wurstscript.ast.ExprFuncRef;
import de.caltano.wurstscript.ast.FuncRef;
import de.caltano.wurstscript.ast.StmtCall;
import de.caltano.wurstscript.attributes.names.FuncLink;
import de.caltano.wurstscript.types.FunctionSignature;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the functions that a function reference may refer to, before overloading is resolved.
 */
public final class PossibleFuncDefs {

	private PossibleFuncDefs() {
	}

	public static ImmutableCollection<FuncLink> calculate(FuncRef r) {
		if (r instanceof ExprFuncRef) {
			ExprFuncRef ref = (ExprFuncRef) r;
			if (ref.getScopeName() != null && !ref.getScopeName().isEmpty()) {
				return ImmutableList.copyOf(AttrFuncDef.funcsInType(ref));
			}
			return ref.lookupFuncs(ref.getFuncName(), true);
		}
		List<FuncLink> result = new ArrayList<>();
		for (FunctionSignature s : ((StmtCall) r).attrPossibleFunctionSignatures()) {
			// Signatures without a link are skipped, so the result can hold fewer entries than
			// there are signatures.
			if (s.getLink() != null) {
				result.add(s.getLink());
			}
		}
		return ImmutableList.copyOf(result);
	}
}
