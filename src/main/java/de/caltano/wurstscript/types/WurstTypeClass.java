/*
 * Instance type of a ClassDef with its type arguments. Its direct supertypes come from the extends
 * clause and the implements list, with this type's type-argument binding put in, so a generic
 * supertype sees concrete arguments. WurstTypeClassOrInterface walks these for subtyping and
 * inference.
 */
package de.caltano.wurstscript.types;

import de.caltano.wurstscript.ast.ClassDef;
import de.caltano.wurstscript.ast.TypeExpr;

import java.util.ArrayList;
import java.util.List;

/**
 * The type of the instances of a class.
 */
public class WurstTypeClass extends WurstTypeClassOrInterface {

	private final ClassDef classDef;

	public WurstTypeClass(ClassDef classDef, List<WurstType> typeArgs, boolean staticRef) {
		super(typeArgs, staticRef);
		this.classDef = classDef;
	}

	@Override
	public ClassDef getDef() {
		return classDef;
	}

	public ClassDef getClassDef() {
		return classDef;
	}

	@Override
	public WurstTypeNamedScope replaceTypeArgs(List<WurstType> newTypeArgs, boolean newStaticRef) {
		return new WurstTypeClass(classDef, newTypeArgs, newStaticRef);
	}

	/** The type of the extended class, with this type's type arguments put in, or null. */
	public WurstTypeClass extendedClass() {
		if (classDef.getExtendedClass() instanceof TypeExpr) {
			WurstType t = ((TypeExpr) classDef.getExtendedClass()).attrTyp();
			// A class that names itself as its parent is dropped, so the supertype walk does not
			// revisit it. A non-class extends type yields null.
			if (t instanceof WurstTypeClass && ((WurstTypeClass) t).getDef() != classDef) {
				return (WurstTypeClass) t.setTypeArgs(getTypeArgBinding());
			}
		}
		return null;
	}

	@Override
	public List<WurstTypeClassOrInterface> directSupertypes() {
		List<WurstTypeClassOrInterface> result = new ArrayList<>();
		WurstTypeClass ext = extendedClass();
		if (ext != null) {
			result.add(ext);
		}
		for (TypeExpr te : classDef.getImplementsList()) {
			WurstType t = te.attrTyp();
			// Only interface types from the implements list become supertypes; other types are
			// skipped.
			if (t instanceof WurstTypeInterface) {
				result.add((WurstTypeClassOrInterface) t.setTypeArgs(getTypeArgBinding()));
			}
		}
		return result;
	}
}
