package de.caltano.wurstscript.attributes;

import de.caltano.wurstscript.ast.Arguments;
import de.caltano.wurstscript.ast.ClassDef;
import de.caltano.wurstscript.ast.ConstructorDef;
import de.caltano.wurstscript.ast.SomeSuperConstructorCall;
import de.caltano.wurstscript.types.WurstTypeClass;

import java.util.List;

/**
 * Finds the super constructor that a constructor calls.
 */
public final class SubClasses {

	private SubClasses() {
	}

	/**
	 * The constructor of the extended class that the super call (or, without one, the call without arguments)
	 * selects; null when the class extends nothing or the extended class declares no constructor.
	 */
	public static ConstructorDef getSuperConstructor(ConstructorDef c) {
		ClassDef classDef = c.attrNearestClassDef();
		if (classDef == null) {
			return null;
		}
		WurstTypeClass superType = ((WurstTypeClass) classDef.attrTyp()).extendedClass();
		if (superType == null) {
			return null;
		}
		Arguments args = c.getSuperConstructorCall() instanceof SomeSuperConstructorCall
				? ((SomeSuperConstructorCall) c.getSuperConstructorCall()).getSuperArgs() : null;
		List<ConstructorDef> candidates = AttrConstructorDef.constructorsOf(superType.getClassDef());
		return AttrConstructorDef.select(candidates, args, superType, c);
	}
}
