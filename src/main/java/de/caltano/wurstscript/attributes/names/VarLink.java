/*
 * Links a variable definition to its defining scope together with a binding for type variables.
 * The binding is applied both to the variable's type and to its receiver type. create starts with
 * an empty binding, and withTypeArgBinding returns a new link holding the union of the bindings,
 * so a link never changes after construction. A variable counts as a member that needs an object
 * when its scope is a structure and the definition is not static.
 */
package de.caltano.wurstscript.attributes.names;

import de.caltano.wurstscript.ast.GlobalOrLocalVarDef;
import de.caltano.wurstscript.ast.NoTypeExpr;
import de.caltano.wurstscript.ast.OptTypeExpr;
import de.caltano.wurstscript.ast.StructureDef;
import de.caltano.wurstscript.ast.VarDef;
import de.caltano.wurstscript.ast.WParameter;
import de.caltano.wurstscript.ast.WScope;
import de.caltano.wurstscript.ast.WShortParameter;
import de.caltano.wurstscript.attributes.ModifiersHelper;
import de.caltano.wurstscript.types.VariableBinding;
import de.caltano.wurstscript.types.WurstType;

/**
 * Link to a variable definition.
 */
public class VarLink extends NameLink {

	private final VarDef def;
	private final VariableBinding binding;

	private VarLink(VarDef def, WScope definedIn, VariableBinding binding) {
		super(definedIn);
		this.def = def;
		this.binding = binding;
	}

	public static VarLink create(VarDef def, WScope definedIn) {
		return new VarLink(def, definedIn, VariableBinding.empty());
	}

	/** The type expression that a variable declares, or NoTypeExpr. */
	public static OptTypeExpr getTypeExpr(VarDef def) {
		if (def instanceof GlobalOrLocalVarDef) {
			return ((GlobalOrLocalVarDef) def).getOptTyp();
		} else if (def instanceof WParameter) {
			return ((WParameter) def).getTyp();
		} else if (def instanceof WShortParameter) {
			return ((WShortParameter) def).getTypOpt();
		}
		// Any other VarDef kind is rejected, so a new kind of variable definition needs its own
		// branch here.
		throw new IllegalArgumentException("unknown variable definition " + def);
	}

	@Override
	public VarDef getDef() {
		return def;
	}

	/** True for a field of a class (or module) that needs an object. */
	public boolean isDynamicClassMember() {
		return getDefinedIn() instanceof StructureDef && !ModifiersHelper.isStatic(def);
	}

	@Override
	public WurstType getReceiverType() {
		if (getDefinedIn() instanceof StructureDef) {
			// structureType may yield null, and the receiver type is then null as well. The result
			// is also null for any variable defined outside a structure.
			WurstType t = FuncLink.structureType((StructureDef) getDefinedIn());
			return t == null ? null : t.setTypeArgs(binding);
		}
		return null;
	}

	@Override
	public VariableBinding getVariableBinding() {
		return binding;
	}

	@Override
	public WurstType getTyp() {
		return def.attrTyp().setTypeArgs(binding);
	}

	@Override
	public VarLink withTypeArgBinding(VariableBinding b) {
		if (b.isEmpty()) {
			// An empty binding adds nothing, so the same link is returned instead of a copy.
			return this;
		}
		return new VarLink(def, getDefinedIn(), binding.union(b));
	}
}
