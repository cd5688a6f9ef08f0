package de.caltano.wurstscript.types;

import de.caltano.wurstscript.ast.Element;
import de.caltano.wurstscript.ast.TypeParamDef;

/**
 * The type of a source-language expression or declaration.
 */
public abstract class WurstType {

	/** The name of the type as the user writes it, with its type arguments. */
	public abstract String getName();

	@Override
	public String toString() {
		return getName();
	}

	/**
	 * True when a value of this type can be used where other is expected. The unknown type fits both ways,
	 * so that one error does not cause others.
	 */
	public final boolean isSubtypeOf(WurstType other, Element location) {
		WurstType self = this.normalize();
		WurstType o = other.normalize();
		if (self instanceof WurstTypeUnknown || o instanceof WurstTypeUnknown) {
			return true;
		}
		return self.isSubtypeOfIntern(o, location);
	}

	/** Subtyping against a normalized type that is not unknown. */
	protected abstract boolean isSubtypeOfIntern(WurstType other, Element location);

	/** True when both types are subtypes of each other. */
	public boolean equalsType(WurstType other, Element location) {
		return isSubtypeOf(other, location) && other.isSubtypeOf(this, location);
	}

	/** The type with bound type parameters replaced by the types they are bound to. */
	public WurstType normalize() {
		return this;
	}

	/** The type with the type parameters of the binding replaced by their bound types. */
	public WurstType setTypeArgs(VariableBinding binding) {
		return this;
	}

	/**
	 * Matches this type against a supertype that may contain type variables of the binding, and returns the
	 * binding extended by what the match decided, or null when this type does not fit.
	 */
	public VariableBinding matchAgainstSupertype(WurstType other, Element location, VariableBinding binding) {
		if (other instanceof WurstTypeBoundTypeParam) {
			other = ((WurstTypeBoundTypeParam) other).getBaseType();
		}
		if (other instanceof WurstTypeTypeParam) {
			TypeParamDef def = ((WurstTypeTypeParam) other).getDef();
			if (binding.isVariable(def)) {
				if (this instanceof WurstTypeNull || this instanceof WurstTypeUnknown) {
					return binding;
				}
				WurstType current = binding.get(def);
				WurstType self = this.dynamic();
				if (current == null) {
					return binding.set(def, self);
				}
				if (self.isSubtypeOf(current, location)) {
					return binding;
				}
				if (current.isSubtypeOf(self, location)) {
					return binding.set(def, self);
				}
				return null;
			}
		}
		return matchAgainstSupertypeIntern(other, location, binding);
	}

	/** Matches against a supertype that is not a type variable of the binding. */
	protected VariableBinding matchAgainstSupertypeIntern(WurstType other, Element location, VariableBinding binding) {
		return isSubtypeOf(other.setTypeArgs(binding), location) ? binding : null;
	}

	/** Matches a type argument: both must denote the same type. */
	public VariableBinding matchTypeArg(WurstType other, Element location, VariableBinding binding) {
		VariableBinding b = matchAgainstSupertype(other, location, binding);
		if (b == null) {
			return null;
		}
		WurstType o = other.setTypeArgs(b);
		return equalsType(o, location) ? b : null;
	}

	/** True for a type name used as a value, as in {@code A.staticFunc()}. */
	public boolean isStaticRef() {
		return false;
	}

	/** The type of the values of this type, for a static reference: the type itself otherwise. */
	public WurstType dynamic() {
		return this;
	}

	/** True when null is a value of this type. */
	public boolean isNullable() {
		return false;
	}

	/** True when values of this type can be cast to int and back. */
	public boolean isCastableToInt() {
		return false;
	}

	public boolean isVoid() {
		return false;
	}
}
