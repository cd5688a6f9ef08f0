package de.caltano.wurstscript.types;

import com.google.common.collect.ImmutableList;

import de.caltano.wurstscript.ast.Element;
import de.caltano.wurstscript.ast.TypeParamDef;
import de.caltano.wurstscript.attributes.names.FuncLink;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The parameter and return types of a callable function, after type arguments are bound.
 */
public class FunctionSignature {

	private final FuncLink link;
	private final Element definition;
	private final WurstType receiverType;
	private final String name;
	private final List<WurstType> paramTypes;
	private final List<String> paramNames;
	private final WurstType returnType;
	private final boolean vararg;
	private final VariableBinding mapping;

	public FunctionSignature(FuncLink link, Element definition, WurstType receiverType, String name,
			List<WurstType> paramTypes, List<String> paramNames, WurstType returnType, boolean vararg,
			VariableBinding mapping) {
		this.link = link;
		this.definition = definition;
		this.receiverType = receiverType;
		this.name = name;
		this.paramTypes = ImmutableList.copyOf(paramTypes);
		this.paramNames = ImmutableList.copyOf(paramNames);
		this.returnType = returnType;
		this.vararg = vararg;
		this.mapping = mapping;
	}

	/** The signature of a linked function; its open type parameters become variables for inference. */
	public static FunctionSignature fromLink(FuncLink f) {
		VariableBinding mapping = f.getVariableBinding().withVariables(f.getFreeTypeParams());
		return new FunctionSignature(f, f.getDef(), f.getReceiverType(), f.getName(), f.getParameterTypes(),
				f.getParameterNames(), f.getReturnType(), f.isVararg(), mapping);
	}

	/** The signature of something callable without a definition, such as a closure type. */
	public static FunctionSignature of(String name, List<WurstType> paramTypes, WurstType returnType) {
		List<String> names = new ArrayList<>();
		for (int i = 0; i < paramTypes.size(); i++) {
			names.add("p" + i);
		}
		return new FunctionSignature(null, null, null, name, paramTypes, names, returnType, false,
				VariableBinding.empty());
	}

	/** The signature of a call that could not be resolved. */
	public static FunctionSignature unknown() {
		return new FunctionSignature(null, null, null, "unknown", Collections.emptyList(), Collections.emptyList(),
				WurstTypeUnknown.instance(), true, VariableBinding.empty());
	}

	/** The linked function, or null (for constructors and closure types). */
	public FuncLink getLink() {
		return link;
	}

	/** The definition called: a function definition or a constructor, or null. */
	public Element getDefinition() {
		return definition;
	}

	public WurstType getReceiverType() {
		return receiverType;
	}

	public String getName() {
		return name;
	}

	public List<WurstType> getParamTypes() {
		return paramTypes;
	}

	public WurstType getReturnType() {
		return returnType;
	}

	public boolean isVararg() {
		return vararg;
	}

	public VariableBinding getMapping() {
		return mapping;
	}

	/** The type parameters still open after matching. */
	public List<TypeParamDef> getUnboundTypeParams() {
		List<TypeParamDef> result = new ArrayList<>();
		for (TypeParamDef tp : mapping.getVariables()) {
			if (mapping.get(tp) == null) {
				result.add(tp);
			}
		}
		return result;
	}

	public int getMinNumParams() {
		return vararg ? paramTypes.size() - 1 : paramTypes.size();
	}

	public int getMaxNumParams() {
		return vararg ? Integer.MAX_VALUE : paramTypes.size();
	}

	/** The type expected for argument i, the vararg type for the extra arguments. */
	public WurstType getParamType(int i) {
		if (i < paramTypes.size() - 1 || (!vararg && i < paramTypes.size())) {
			return paramTypes.get(i);
		}
		if (vararg && !paramTypes.isEmpty()) {
			WurstType t = paramTypes.get(paramTypes.size() - 1);
			return t instanceof WurstTypeArray ? ((WurstTypeArray) t).getBaseType() : t;
		}
		return WurstTypeUnknown.instance();
	}

	/** The signature with the types of the binding put in. */
	public FunctionSignature setTypeArgs(VariableBinding b) {
		if (b.isEmpty() && b.getVariables().isEmpty()) {
			return this;
		}
		VariableBinding m = mapping.union(b);
		List<WurstType> params = new ArrayList<>();
		for (WurstType t : paramTypes) {
			params.add(t.setTypeArgs(m));
		}
		return new FunctionSignature(link == null ? null : link.withTypeArgBinding(b), definition,
				receiverType == null ? null : receiverType.setTypeArgs(m), name, params, paramNames,
				returnType.setTypeArgs(m), vararg, m);
	}

	/**
	 * Matches the argument types against the parameter types, inferring open type parameters; null when the
	 * number or a type of the arguments does not fit.
	 */
	public FunctionSignature matchAgainstArgs(List<WurstType> argTypes, Element location) {
		if (argTypes.size() < getMinNumParams() || argTypes.size() > getMaxNumParams()) {
			return null;
		}
		VariableBinding m = mapping;
		for (int i = 0; i < argTypes.size(); i++) {
			WurstType param = getParamType(i);
			WurstType arg = argTypes.get(i);
			if (arg instanceof WurstTypeClosure) {
				// closures are typed by the parameter they are given to; they are checked after overloading
				continue;
			}
			m = arg.matchAgainstSupertype(param, location, m);
			if (m == null) {
				return null;
			}
		}
		return setTypeArgs(m);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		if (receiverType != null) {
			sb.append(receiverType.dynamic().getName()).append(".");
		}
		sb.append(name).append("(");
		for (int i = 0; i < paramTypes.size(); i++) {
			if (i > 0) {
				sb.append(", ");
			}
			if (vararg && i == paramTypes.size() - 1) {
				sb.append("vararg ");
			}
			sb.append(paramTypes.get(i).getName());
			if (i < paramNames.size()) {
				sb.append(" ").append(paramNames.get(i));
			}
		}
		sb.append(")");
		if (!(returnType instanceof WurstTypeVoid)) {
			sb.append(" returns ").append(returnType.getName());
		}
		return sb.toString();
	}
}
