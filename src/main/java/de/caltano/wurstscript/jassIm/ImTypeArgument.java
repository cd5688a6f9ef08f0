package de.caltano.wurstscript.jassIm;

import io.vavr.control.Either;

import java.util.Map;

/**
 * A type argument together with the binding of each type class function, either to a method
 * (left) or to a function (right).
 */
public interface ImTypeArgument extends Element {

	/**
	 * Only a reference: setting it changes no parent.
	 */
	void setType(ImType type);

	ImType getType();

	void setTypeClassBinding(Map<ImTypeClassFunc, Either<ImMethod, ImFunction>> typeClassBinding);

	Map<ImTypeClassFunc, Either<ImMethod, ImFunction>> getTypeClassBinding();

	Element getParent();

	/**
	 * Deep-copies the children and shares every other field. The copy has no parent.
	 */
	ImTypeArgument copy();

	ImTypeArgument copyWithRefs();

	void clearAttributes();

	void clearAttributesLocal();

	String toString();

	ImFunction getNearestFunc();

	de.caltano.wurstscript.ast.Element attrTrace();

	ImProg attrProg();
}
