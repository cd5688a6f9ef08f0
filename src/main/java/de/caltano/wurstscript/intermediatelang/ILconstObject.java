package de.caltano.wurstscript.intermediatelang;

import de.caltano.wurstscript.jassIm.ImClass;
import de.caltano.wurstscript.jassIm.ImTypeArgument;
import de.caltano.wurstscript.jassIm.ImTypeVar;
import de.caltano.wurstscript.jassIm.ImVar;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An object of a class: its dynamic class, its id (the integer it is seen as), its fields and the type
 * arguments its class's type variables were instantiated with. Equal only to itself.
 */
public final class ILconstObject implements ILconst {

	private final ImClass imClass;
	private final int id;
	private final Map<ImTypeVar, List<ImTypeArgument>> typeArgs;
	private final Map<ImVar, ILconst> fields = new HashMap<>();
	private boolean destroyed;

	public ILconstObject(ImClass imClass, int id, Map<ImTypeVar, List<ImTypeArgument>> typeArgs) {
		this.imClass = imClass;
		this.id = id;
		this.typeArgs = typeArgs;
	}

	public ImClass getImClass() {
		return imClass;
	}

	public int getId() {
		return id;
	}

	/** For each type variable of the class and its superclasses, the type arguments bound to it, nearest first. */
	public Map<ImTypeVar, List<ImTypeArgument>> getTypeArgs() {
		return typeArgs;
	}

	/** The field's value, or null when it was never written. */
	public ILconst getField(ImVar field) {
		return fields.get(field);
	}

	public void setField(ImVar field, ILconst value) {
		fields.put(field, value);
	}

	public boolean isDestroyed() {
		return destroyed;
	}

	public void destroy() {
		destroyed = true;
	}

	@Override
	public boolean isEqualTo(ILconst other) {
		return other == this || other instanceof ILconstInt i && i.val() == id;
	}

	@Override
	public String toString() {
		return imClass.getName() + "#" + id;
	}
}
