package de.caltano.wurstscript.attributes;

import de.caltano.wurstscript.ast.ClassDef;
import de.caltano.wurstscript.ast.ConstructorDef;
import de.caltano.wurstscript.ast.InitBlock;
import de.caltano.wurstscript.ast.InterfaceDef;
import de.caltano.wurstscript.ast.NameDef;
import de.caltano.wurstscript.ast.OnDestroyDef;
import de.caltano.wurstscript.types.WurstType;
import de.caltano.wurstscript.types.WurstTypeClass;
import de.caltano.wurstscript.types.WurstTypeInterface;

/**
 * Computes the type of a definition, and the return type of constructors, init blocks and ondestroy blocks.
 */
public final class AttrVarDefType {

	public static WurstType calculate(NameDef def) {
		throw new UnsupportedOperationException("open");
	}

	public static WurstTypeClass calculate(ClassDef c) {
		throw new UnsupportedOperationException("open");
	}

	public static WurstTypeInterface calculate(InterfaceDef i) {
		throw new UnsupportedOperationException("open");
	}

	public static WurstType calculate(ConstructorDef c) {
		throw new UnsupportedOperationException("open");
	}

	public static WurstType calculate(InitBlock i) {
		throw new UnsupportedOperationException("open");
	}

	public static WurstType calculate(OnDestroyDef o) {
		throw new UnsupportedOperationException("open");
	}
}
