/*
 * Subtyping and type-argument inference for class and interface types, done by walking the
 * supertype graph. transitiveSupertypes collects the hierarchy breadth-first from
 * directSupertypes. isSubtypeOfIntern accepts a named scope that some supertype matches with
 * sameTypeAs. matchAgainstSupertypeIntern finds the supertype with the same definition and matches
 * its type arguments.
 */
package de.caltano.wurstscript.types;

import de.caltano.wurstscript.ast.Element;

import java.util.ArrayList;
import java.util.List;

/**
 * The type of the instances of a class or an interface: it has supertypes, and its methods are dispatched
 * dynamically.
 */
public abstract class WurstTypeClassOrInterface extends WurstTypeNamedScope {

	protected WurstTypeClassOrInterface(List<WurstType> typeArgs, boolean staticRef) {
		super(typeArgs, staticRef);
	}

	/** The direct supertypes, with this type's type arguments put in. */
	public abstract List<WurstTypeClassOrInterface> directSupertypes();

	/** This type and all its supertypes, nearest first. */
	public List<WurstTypeClassOrInterface> transitiveSupertypes() {
		List<WurstTypeClassOrInterface> result = new ArrayList<>();
		result.add(this);
		// The result list is also the work queue. The cap of 1000 bounds how many types are
		// expanded.
		for (int i = 0; i < result.size() && i < 1000; i++) {
			for (WurstTypeClassOrInterface s : result.get(i).directSupertypes()) {
				boolean known = false;
				for (WurstTypeClassOrInterface r : result) {
					// Supertypes are compared by definition, so one reached by two paths is kept
					// once, in its nearest form.
					known |= r.getDef() == s.getDef();
				}
				if (!known) {
					result.add(s);
				}
			}
		}
		return result;
	}

	@Override
	protected boolean isSubtypeOfIntern(WurstType other, Element location) {
		// A static reference fits only the same named scope, not its supertypes.
		if (isStaticRef()) {
			return other instanceof WurstTypeNamedScope && sameTypeAs((WurstTypeNamedScope) other, location);
		}
		if (other instanceof WurstTypeTypeParam) {
			return false;
		}
		if (!(other instanceof WurstTypeNamedScope)) {
			return false;
		}
		for (WurstTypeClassOrInterface s : transitiveSupertypes()) {
			if (s.sameTypeAs((WurstTypeNamedScope) other, location)) {
				return true;
			}
		}
		return false;
	}

	@Override
	protected VariableBinding matchAgainstSupertypeIntern(WurstType other, Element location, VariableBinding binding) {
		if (other instanceof WurstTypeNamedScope && !isStaticRef()) {
			for (WurstTypeClassOrInterface s : transitiveSupertypes()) {
				// Only the first supertype with the wanted definition is tried; matchTypeArgs then
				// checks its type arguments. With none found, the plain subtype check with the
				// binding put in decides.
				if (s.getDef() == ((WurstTypeNamedScope) other).getDef()) {
					return s.matchTypeArgs((WurstTypeNamedScope) other, location, binding);
				}
			}
		}
		return super.matchAgainstSupertypeIntern(other, location, binding);
	}
}
