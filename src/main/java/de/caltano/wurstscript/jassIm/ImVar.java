package de.caltano.wurstscript.jassIm;

import java.util.Collection;

/**
 * A variable: global, local, parameter or field. Accesses refer to it by identity.
 */
public interface ImVar extends JassImElementWithName, ElementWithTrace, ImPrintable, Element {

	void setTrace(de.caltano.wurstscript.ast.Element trace);

	de.caltano.wurstscript.ast.Element getTrace();

	/**
	 * Only a reference: setting it changes no parent.
	 */
	void setType(ImType type);

	ImType getType();

	void setName(String name);

	String getName();

	void setIsBJ(boolean isBJ);

	boolean getIsBJ();

	Element getParent();

	/**
	 * Deep-copies the children and shares every other field. The copy has no parent.
	 */
	ImVar copy();

	ImVar copyWithRefs();

	void clearAttributes();

	void clearAttributesLocal();

	void print(Appendable sb, int indent);

	String toString();

	ImFunction getNearestFunc();

	de.caltano.wurstscript.ast.Element attrTrace();

	ImProg attrProg();

	boolean isGlobal();

	Collection<ImVarWrite> attrWrites();

	Collection<ImVarRead> attrReads();
}
