package de.caltano.wurstscript.attributes.names;

import com.google.common.collect.ImmutableList;

import de.caltano.wurstscript.ast.AstElementWithTypeParameters;
import de.caltano.wurstscript.ast.ClassDef;
import de.caltano.wurstscript.ast.ExtensionFuncDef;
import de.caltano.wurstscript.ast.FunctionDefinition;
import de.caltano.wurstscript.ast.ModuleDef;
import de.caltano.wurstscript.ast.ModuleInstanciation;
import de.caltano.wurstscript.ast.StructureDef;
import de.caltano.wurstscript.ast.TypeParamDef;
import de.caltano.wurstscript.ast.WParameter;
import de.caltano.wurstscript.ast.WScope;
import de.caltano.wurstscript.attributes.ModifiersHelper;
import de.caltano.wurstscript.types.VariableBinding;
import de.caltano.wurstscript.types.WurstType;
import de.caltano.wurstscript.types.WurstTypeNamedScope;

import java.util.ArrayList;
import java.util.List;

/**
 * Link to a function definition, with the type arguments that a receiver or explicit type arguments gave to
 * type parameters.
 */
public class FuncLink extends DefLink {

	private final FunctionDefinition def;
	private final VariableBinding binding;

	private FuncLink(FunctionDefinition def, WScope definedIn, VariableBinding binding) {
		super(definedIn);
		this.def = def;
		this.binding = binding;
	}

	public static FuncLink create(FunctionDefinition func, WScope definedIn) {
		return new FuncLink(func, definedIn, VariableBinding.empty());
	}

	/** The type of the objects of a structure, as seen from inside it: a module instantiation is its class. */
	public static WurstType structureType(StructureDef s) {
		if (s instanceof ModuleInstanciation) {
			ClassDef c = s.attrNearestClassDef();
			return c == null ? null : c.attrTyp();
		}
		if (s instanceof ModuleDef) {
			return ((ModuleDef) s).attrTyp();
		}
		return s.attrTyp();
	}

	@Override
	public FunctionDefinition getDef() {
		return def;
	}

	@Override
	public VariableBinding getVariableBinding() {
		return binding;
	}

	/** True for a method that needs an object (not static, in a class, interface or module). */
	public boolean isDynamicClassMember() {
		return getDefinedIn() instanceof StructureDef && !ModifiersHelper.isStatic(def);
	}

	public boolean isStatic() {
		return ModifiersHelper.isStatic(def);
	}

	/**
	 * The receiver type: the extended type of an extension function, the type of the structure for a method
	 * (a static reference for a static method), or null for a plain function.
	 */
	@Override
	public WurstType getReceiverType() {
		WurstType t = null;
		if (def instanceof ExtensionFuncDef) {
			t = ((ExtensionFuncDef) def).getExtendedType().attrTyp();
		} else if (getDefinedIn() instanceof StructureDef) {
			t = structureType((StructureDef) getDefinedIn());
			if (t instanceof WurstTypeNamedScope && isStatic()) {
				t = ((WurstTypeNamedScope) t).staticRef();
			}
		}
		return t == null ? null : t.setTypeArgs(binding);
	}

	/** The type parameters of the function itself. */
	public List<TypeParamDef> getTypeParams() {
		List<TypeParamDef> result = new ArrayList<>();
		if (def instanceof AstElementWithTypeParameters) {
			for (TypeParamDef tp : ((AstElementWithTypeParameters) def).getTypeParameters()) {
				result.add(tp);
			}
		}
		return result;
	}

	/** The type parameters of the function that the binding leaves open. */
	public List<TypeParamDef> getFreeTypeParams() {
		List<TypeParamDef> result = new ArrayList<>();
		for (TypeParamDef tp : getTypeParams()) {
			if (binding.get(tp) == null) {
				result.add(tp);
			}
		}
		return result;
	}

	/** The type parameters that a receiver binds: those of the structure or of the extension function. */
	public List<TypeParamDef> getReceiverTypeParams() {
		if (def instanceof ExtensionFuncDef) {
			return getTypeParams();
		}
		List<TypeParamDef> result = new ArrayList<>();
		if (getDefinedIn() instanceof StructureDef) {
			WurstType t = structureType((StructureDef) getDefinedIn());
			if (t instanceof WurstTypeNamedScope) {
				result.addAll(((WurstTypeNamedScope) t).getTypeParameters());
			}
		}
		return result;
	}

	public List<WurstType> getParameterTypes() {
		List<WurstType> result = new ArrayList<>();
		for (WurstType t : def.attrParameterTypes()) {
			result.add(t.setTypeArgs(binding));
		}
		return ImmutableList.copyOf(result);
	}

	public List<String> getParameterNames() {
		List<String> result = new ArrayList<>();
		for (WParameter p : def.getParameters()) {
			result.add(p.getName());
		}
		return result;
	}

	public WurstType getReturnType() {
		return def.attrReturnTyp().setTypeArgs(binding);
	}

	@Override
	public WurstType getTyp() {
		return getReturnType();
	}

	public boolean isVararg() {
		int n = def.getParameters().size();
		return n > 0 && ModifiersHelper.isVararg(def.getParameters().get(n - 1));
	}

	/** The same link with more type parameters bound. */
	public FuncLink withTypeArgBinding(VariableBinding b) {
		if (b.isEmpty()) {
			return this;
		}
		return new FuncLink(def, getDefinedIn(), binding.union(b));
	}

	/** The same link pointing to another definition, as a configuration override does. */
	public FuncLink withDef(FunctionDefinition newDef) {
		return new FuncLink(newDef, newDef.attrNearestPackage(), binding);
	}
}
