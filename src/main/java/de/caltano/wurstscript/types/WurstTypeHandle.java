package de.caltano.wurstscript.types;

import de.caltano.wurstscript.ast.Element;
import de.caltano.wurstscript.ast.NativeType;
import de.caltano.wurstscript.ast.TypeExpr;

/**
 * A handle type of the game's API, declared in a .j file as {@code type unit extends widget}; the root type
 * {@code handle} has no declaration.
 */
public final class WurstTypeHandle extends WurstType {

	private static final WurstTypeHandle HANDLE = new WurstTypeHandle(null);

	private final NativeType def;

	public WurstTypeHandle(NativeType def) {
		this.def = def;
	}

	/** The root handle type. */
	public static WurstTypeHandle handle() {
		return HANDLE;
	}

	/** The declaration, or null for the root type handle. */
	public NativeType getDef() {
		return def;
	}

	@Override
	public String getName() {
		return def == null ? "handle" : def.getName();
	}

	/** The type this one extends, or null for handle itself. */
	public WurstType getSupertype() {
		if (def == null) {
			return null;
		}
		if (def.getOptTyp() instanceof TypeExpr) {
			WurstType t = ((TypeExpr) def.getOptTyp()).attrTyp();
			if (t instanceof WurstTypeHandle && ((WurstTypeHandle) t).def != def) {
				return t;
			}
		}
		return HANDLE;
	}

	@Override
	protected boolean isSubtypeOfIntern(WurstType other, Element location) {
		if (!(other instanceof WurstTypeHandle)) {
			return false;
		}
		NativeType target = ((WurstTypeHandle) other).def;
		WurstType t = this;
		for (int i = 0; i < 100 && t instanceof WurstTypeHandle; i++) {
			WurstTypeHandle h = (WurstTypeHandle) t;
			if (h.def == target || (target != null && h.def != null && h.def.getName().equals(target.getName()))) {
				return true;
			}
			t = h.getSupertype();
		}
		return false;
	}

	@Override
	public boolean isNullable() {
		return true;
	}
}
