package de.caltano.wurstscript.attributes.names;

import de.caltano.wurstscript.ast.EnumDef;
import de.caltano.wurstscript.ast.EnumMember;
import de.caltano.wurstscript.ast.NameDef;
import de.caltano.wurstscript.ast.TypeDef;
import de.caltano.wurstscript.ast.WScope;
import de.caltano.wurstscript.types.VariableBinding;
import de.caltano.wurstscript.types.WurstType;
import de.caltano.wurstscript.types.WurstTypeEnum;
import de.caltano.wurstscript.types.WurstTypeNamedScope;
import de.caltano.wurstscript.types.WurstTypeUnknown;

/**
 * Link from a variable name to a definition that is not a variable: an enum member, or a type whose name is
 * used as a value (the receiver of static members).
 */
public class OtherLink extends NameLink {

	private final NameDef def;

	public OtherLink(NameDef def, WScope definedIn) {
		super(definedIn);
		this.def = def;
	}

	@Override
	public NameDef getDef() {
		return def;
	}

	@Override
	public WurstType getTyp() {
		if (def instanceof EnumMember) {
			EnumDef e = (EnumDef) def.getParent().getParent();
			return new WurstTypeEnum(e, false);
		}
		if (def instanceof TypeDef) {
			WurstType t = def.attrTyp();
			if (t instanceof WurstTypeNamedScope) {
				return ((WurstTypeNamedScope) t).staticRef();
			}
			return t;
		}
		return WurstTypeUnknown.instance();
	}

	@Override
	public NameLink withTypeArgBinding(VariableBinding binding) {
		return this;
	}
}
