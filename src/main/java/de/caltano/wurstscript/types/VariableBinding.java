/*
 * Immutable binding from type parameter definitions to types, plus the set of type parameters that
 * inference may still bind. Every update returns a new instance and leaves the receiver unchanged.
 * FunctionSignature.fromLink marks open parameters as variables with withVariables.
 * matchAgainstSupertype binds them with set, and setTypeArgs merges bindings with union before
 * putting the bound types in.
 */
package de.caltano.wurstscript.types;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

import de.caltano.wurstscript.ast.TypeParamDef;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Type parameters bound to types, and the type parameters that are still open for inference (the variables).
 */
public final class VariableBinding {

	private static final VariableBinding EMPTY = new VariableBinding(ImmutableMap.of(), ImmutableSet.of());

	private final ImmutableMap<TypeParamDef, WurstType> map;
	private final ImmutableSet<TypeParamDef> variables;

	private VariableBinding(ImmutableMap<TypeParamDef, WurstType> map, ImmutableSet<TypeParamDef> variables) {
		this.map = map;
		this.variables = variables;
	}

	public static VariableBinding empty() {
		return EMPTY;
	}

	/** A binding that may bind the given type parameters by inference. */
	public VariableBinding withVariables(List<TypeParamDef> vars) {
		// An empty list returns this unchanged. Otherwise the set is rebuilt, so a parameter that
		// is already a variable appears only once.
		if (vars.isEmpty()) {
			return this;
		}
		return new VariableBinding(map, ImmutableSet.<TypeParamDef>builder().addAll(variables).addAll(vars).build());
	}

	public boolean isVariable(TypeParamDef def) {
		return variables.contains(def);
	}

	public ImmutableSet<TypeParamDef> getVariables() {
		return variables;
	}

	/**
	 * Returns null for an unbound def; FunctionSignature.getUnboundTypeParams relies on this to
	 * find open parameters.
	 */
	public WurstType get(TypeParamDef def) {
		return map.get(def);
	}

	/**
	 * Only bound entries count: a binding that has variables but no entries is empty, which is why
	 * FunctionSignature.setTypeArgs also checks getVariables.
	 */
	public boolean isEmpty() {
		return map.isEmpty();
	}

	/** This binding with def bound to t. */
	public VariableBinding set(TypeParamDef def, WurstType t) {
		// The LinkedHashMap copy lets put replace an existing entry for def in its old position.
		// This is needed when matchAgainstSupertype widens T from a subtype to its supertype.
		Map<TypeParamDef, WurstType> m = new LinkedHashMap<>(map);
		m.put(def, t);
		return new VariableBinding(ImmutableMap.copyOf(m), variables);
	}

	/** Both bindings; the entries of other win. */
	public VariableBinding union(VariableBinding other) {
		// Returns this when other has neither entries nor variables.
		if (other.map.isEmpty() && other.variables.isEmpty()) {
			return this;
		}
		Map<TypeParamDef, WurstType> m = new LinkedHashMap<>(map);
		// putAll lets entries of other override, so T -> int here and T -> real in other give T ->
		// real.
		m.putAll(other.map);
		return new VariableBinding(ImmutableMap.copyOf(m),
				ImmutableSet.<TypeParamDef>builder().addAll(variables).addAll(other.variables).build());
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder("[");
		for (Map.Entry<TypeParamDef, WurstType> e : map.entrySet()) {
			// A length over 1 means an entry follows the opening bracket, so a separator is
			// needed.
			if (sb.length() > 1) {
				sb.append(", ");
			}
			sb.append(e.getKey().getName()).append(" -> ").append(e.getValue());
		}
		return sb.append("]").toString();
	}
}
