/*
 * Collects the type names that one scope declares itself and maps each name to its links; one name
 * can hold several links. A model contributes the type definitions among its compilation units'
 * Jass declarations, and a package contributes its type entities. Any scope with type parameters
 * adds them, and a class adds its inner classes. A structure that instantiates modules also takes
 * the non-private inner classes of each instantiation. It then adds the non-private classes that
 * the instantiation's own attrTypeNameLinks reports, which reach further down through nested
 * instantiations.
 */
package de.caltano.wurstscript.attributes.names;

import com.google.common.collect.ImmutableMultimap;

import de.caltano.wurstscript.ast.AstElementWithTypeParameters;
import de.caltano.wurstscript.ast.ClassDef;
import de.caltano.wurstscript.ast.ClassOrModuleInstanciation;
import de.caltano.wurstscript.ast.CompilationUnit;
import de.caltano.wurstscript.ast.JassToplevelDeclaration;
import de.caltano.wurstscript.ast.ModuleInstanciation;
import de.caltano.wurstscript.ast.StructureDef;
import de.caltano.wurstscript.ast.TypeDef;
import de.caltano.wurstscript.ast.TypeParamDef;
import de.caltano.wurstscript.ast.WEntity;
import de.caltano.wurstscript.ast.WPackage;
import de.caltano.wurstscript.ast.WScope;
import de.caltano.wurstscript.ast.WurstModel;
import de.caltano.wurstscript.attributes.ModifiersHelper;

import java.util.Map;

/**
 * Computes the type names that a scope defines itself.
 */
public final class TypeNameLinks {

	private TypeNameLinks() {
	}

	public static ImmutableMultimap<String, TypeLink> calculate(WScope scope) {
		ImmutableMultimap.Builder<String, TypeLink> result = ImmutableMultimap.builder();
		if (scope instanceof WurstModel) {
			for (CompilationUnit cu : (WurstModel) scope) {
				for (JassToplevelDeclaration d : cu.getJassDecls()) {
					if (d instanceof TypeDef) {
						TypeDef t = (TypeDef) d;
						result.put(t.getName(), t.createTypeLink(scope));
					}
				}
			}
		} else if (scope instanceof WPackage) {
			for (WEntity e : ((WPackage) scope).getElements()) {
				if (e instanceof TypeDef) {
					TypeDef t = (TypeDef) e;
					result.put(t.getName(), t.createTypeLink(scope));
				}
			}
		}
		// Type parameters are added for any scope kind, in addition to what the model or package
		// branch above contributed.
		if (scope instanceof AstElementWithTypeParameters) {
			for (TypeParamDef tp : ((AstElementWithTypeParameters) scope).getTypeParameters()) {
				result.put(tp.getName(), tp.createTypeLink(scope));
			}
		}
		if (scope instanceof ClassDef) {
			for (ClassDef inner : ((ClassDef) scope).getInnerClasses()) {
				result.put(inner.getName(), inner.createTypeLink(scope));
			}
		}
		if (scope instanceof StructureDef && scope instanceof ClassOrModuleInstanciation) {
			for (ModuleInstanciation mi : ((ClassOrModuleInstanciation) scope).getModuleInstanciations()) {
				for (ClassDef inner : mi.getInnerClasses()) {
					if (!ModifiersHelper.isPrivate(inner)) {
						// These links name the module instantiation, not the enclosing structure,
						// as the defining scope.
						result.put(inner.getName(), inner.createTypeLink(mi));
					}
				}
				// The grandparent check skips classes that sit directly in mi, because the loop
				// above already covered them. What remains are classes coming from deeper
				// instantiations, and only the non-private ones are kept.
				for (Map.Entry<String, TypeLink> e : mi.attrTypeNameLinks().entries()) {
					if (e.getValue().getDef() instanceof ClassDef
							&& e.getValue().getDef().getParent().getParent() != mi
							&& !ModifiersHelper.isPrivate(e.getValue().getDef())) {
						result.put(e.getKey(), e.getValue());
					}
				}
			}
		}
		return result.build();
	}
}
