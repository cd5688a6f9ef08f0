package de.caltano.wurstscript.translation.imtranslation;

import de.caltano.wurstscript.jassIm.Element;
import de.caltano.wurstscript.jassIm.ImFuncRef;
import de.caltano.wurstscript.jassIm.ImFunction;
import de.caltano.wurstscript.jassIm.ImFunctionCall;
import de.caltano.wurstscript.jassIm.ImMethod;
import de.caltano.wurstscript.jassIm.ImMethodCall;
import de.caltano.wurstscript.jassIm.ImTypeArgument;
import de.caltano.wurstscript.jassIm.ImTypeArguments;
import io.vavr.control.Either;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The functions that an intermediate function uses.
 */
public final class UsedFunctions {

	private UsedFunctions() {
	}

	/**
	 * The functions that the body of f calls or references: called and referenced functions, the
	 * implementations of called methods and of all methods that override them, and the implementations bound
	 * to type class functions by the type arguments of calls.
	 */
	public static Set<ImFunction> calculate(ImFunction f) {
		Set<ImFunction> result = new LinkedHashSet<>();
		f.getBody().accept(new Element.DefaultVisitor() {
			@Override
			public void visit(ImFunctionCall e) {
				super.visit(e);
				result.add(e.getFunc());
			}

			@Override
			public void visit(ImFuncRef e) {
				result.add(e.getFunc());
			}

			@Override
			public void visit(ImMethodCall e) {
				super.visit(e);
				addMethod(e.getMethod(), result, new LinkedHashSet<>());
			}

			@Override
			public void visit(ImTypeArguments e) {
				super.visit(e);
				for (ImTypeArgument ta : e) {
					for (Either<ImMethod, ImFunction> impl : ta.getTypeClassBinding().values()) {
						if (impl.isLeft()) {
							addMethod(impl.getLeft(), result, new LinkedHashSet<>());
						} else {
							result.add(impl.get());
						}
					}
				}
			}
		});
		return result;
	}

	private static void addMethod(ImMethod m, Set<ImFunction> result, Set<ImMethod> visited) {
		if (!visited.add(m)) {
			return;
		}
		if (m.getImplementation() != null && !m.getIsAbstract()) {
			result.add(m.getImplementation());
		}
		for (ImMethod sub : m.getSubMethods()) {
			addMethod(sub, result, visited);
		}
	}
}
