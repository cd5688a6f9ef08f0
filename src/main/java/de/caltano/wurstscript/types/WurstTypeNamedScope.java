package de.caltano.wurstscript.types;

import com.google.common.collect.ImmutableList;

import de.caltano.wurstscript.ast.AstElementWithTypeParameters;
import de.caltano.wurstscript.ast.Element;
import de.caltano.wurstscript.ast.NamedScope;
import de.caltano.wurstscript.ast.TypeParamDef;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * The type of a named scope that has members: a class, an interface, a module or an enum, with the type
 * arguments given to its type parameters. A static reference is the type of the scope's name used as a
 * value, as in {@code A.staticFunc()}.
 */
public abstract class WurstTypeNamedScope extends WurstType {

	private final List<WurstType> typeArgs;
	private final boolean staticRef;

	protected WurstTypeNamedScope(List<WurstType> typeArgs, boolean staticRef) {
		this.typeArgs = ImmutableList.copyOf(typeArgs);
		this.staticRef = staticRef;
	}

	public abstract NamedScope getDef();

	/** A copy of this type with other type arguments and static flag. */
	public abstract WurstTypeNamedScope replaceTypeArgs(List<WurstType> newTypeArgs, boolean newStaticRef);

	public List<WurstType> getTypeArgs() {
		return typeArgs;
	}

	@Override
	public boolean isStaticRef() {
		return staticRef;
	}

	@Override
	public WurstType dynamic() {
		return staticRef ? replaceTypeArgs(typeArgs, false) : this;
	}

	/** The static reference to this type. */
	public WurstTypeNamedScope staticRef() {
		return replaceTypeArgs(typeArgs, true);
	}

	/** The type parameters of the definition. */
	public List<TypeParamDef> getTypeParameters() {
		List<TypeParamDef> result = new ArrayList<>();
		if (getDef() instanceof AstElementWithTypeParameters) {
			for (TypeParamDef tp : ((AstElementWithTypeParameters) getDef()).getTypeParameters()) {
				result.add(tp);
			}
		}
		return result;
	}

	/** The binding of the definition's type parameters to this type's type arguments. */
	public VariableBinding getTypeArgBinding() {
		VariableBinding b = VariableBinding.empty();
		List<TypeParamDef> params = getTypeParameters();
		for (int i = 0; i < params.size() && i < typeArgs.size(); i++) {
			b = b.set(params.get(i), typeArgs.get(i));
		}
		return b;
	}

	@Override
	public String getName() {
		String name = getDef().getName();
		if (!typeArgs.isEmpty()) {
			name += typeArgs.stream().map(WurstType::getName).collect(Collectors.joining(", ", "<", ">"));
		}
		return staticRef ? name + " (static)" : name;
	}

	@Override
	public WurstType setTypeArgs(VariableBinding binding) {
		if (typeArgs.isEmpty() || binding.isEmpty()) {
			return this;
		}
		List<WurstType> newArgs = new ArrayList<>();
		for (WurstType t : typeArgs) {
			newArgs.add(t.setTypeArgs(binding));
		}
		return replaceTypeArgs(newArgs, staticRef);
	}

	@Override
	public WurstType normalize() {
		if (typeArgs.isEmpty()) {
			return this;
		}
		List<WurstType> newArgs = new ArrayList<>();
		for (WurstType t : typeArgs) {
			newArgs.add(t.normalize());
		}
		return replaceTypeArgs(newArgs, staticRef);
	}

	/** True when this type and other have the same definition and equal type arguments. */
	protected boolean sameTypeAs(WurstTypeNamedScope other, Element location) {
		if (getDef() != other.getDef() || staticRef != other.isStaticRef()) {
			return false;
		}
		if (typeArgs.size() != other.typeArgs.size()) {
			// a raw use without type arguments fits
			return typeArgs.isEmpty() || other.typeArgs.isEmpty();
		}
		for (int i = 0; i < typeArgs.size(); i++) {
			if (!typeArgs.get(i).equalsType(other.typeArgs.get(i), location)) {
				return false;
			}
		}
		return true;
	}

	/** Matches the type arguments of this type against those of other, which has the same definition. */
	protected VariableBinding matchTypeArgs(WurstTypeNamedScope other, Element location, VariableBinding binding) {
		if (typeArgs.size() != other.typeArgs.size()) {
			return (typeArgs.isEmpty() || other.typeArgs.isEmpty()) ? binding : null;
		}
		VariableBinding b = binding;
		for (int i = 0; i < typeArgs.size() && b != null; i++) {
			b = typeArgs.get(i).matchTypeArg(other.typeArgs.get(i), location, b);
		}
		return b;
	}

	@Override
	protected boolean isSubtypeOfIntern(WurstType other, Element location) {
		return other instanceof WurstTypeNamedScope && sameTypeAs((WurstTypeNamedScope) other, location);
	}

	@Override
	protected VariableBinding matchAgainstSupertypeIntern(WurstType other, Element location, VariableBinding binding) {
		if (other instanceof WurstTypeNamedScope && ((WurstTypeNamedScope) other).getDef() == getDef()) {
			return matchTypeArgs((WurstTypeNamedScope) other, location, binding);
		}
		return super.matchAgainstSupertypeIntern(other, location, binding);
	}

	@Override
	public boolean isNullable() {
		return !staticRef;
	}

	@Override
	public boolean isCastableToInt() {
		return !staticRef;
	}
}
