package de.caltano.wurstscript;

import de.caltano.wurstscript.ast.Ast;
import de.caltano.wurstscript.ast.ClassOrModuleOrModuleInstanciation;
import de.caltano.wurstscript.ast.Element;
import de.caltano.wurstscript.ast.ModuleDef;
import de.caltano.wurstscript.ast.ModuleInstanciation;
import de.caltano.wurstscript.ast.ModuleInstanciations;
import de.caltano.wurstscript.ast.ModuleUse;
import de.caltano.wurstscript.ast.TypeDef;
import de.caltano.wurstscript.ast.TypeExprSimple;
import de.caltano.wurstscript.ast.TypeParamDef;
import de.caltano.wurstscript.types.WurstType;
import de.caltano.wurstscript.types.WurstTypeUnknown;

import java.util.HashSet;
import java.util.Set;

/**
 * Expands the module uses of classes and modules into module instantiations: each use becomes a copy of the
 * module's members, placed in the element that uses it, with the module's type parameters replaced by the
 * type arguments of the use. Expansion happens once; later calls return the instantiations made then.
 */
public final class ModuleExpander {

	/** Modules whose instantiation is being built, to stop a module that uses itself. */
	private static final ThreadLocal<Set<ModuleDef>> expanding = ThreadLocal.withInitial(HashSet::new);

	/** Elements whose module uses are being expanded: lookups inside them see no instantiations yet. */
	private static final ThreadLocal<Set<ClassOrModuleOrModuleInstanciation>> expandingIn =
			ThreadLocal.withInitial(HashSet::new);

	private ModuleExpander() {
	}

	/** The module instantiations that the module uses of c expand to. */
	public static ModuleInstanciations expandModules(ClassOrModuleOrModuleInstanciation c) {
		ModuleInstanciations result = c.getP_moduleInstanciations();
		if (c instanceof ModuleDef || c instanceof ModuleInstanciation || result.size() > 0
				|| c.getModuleUses().isEmpty() || !expandingIn.get().add(c)) {
			// a module definition is only a template: its uses are expanded where it is instantiated,
			// together with the uses of the instantiation
			return result;
		}
		try {
			expandUses(c, result);
		} finally {
			expandingIn.get().remove(c);
		}
		return result;
	}

	private static void expandUses(ClassOrModuleOrModuleInstanciation c, ModuleInstanciations result) {
		for (ModuleUse u : c.getModuleUses()) {
			ModuleDef m = u.attrModuleDef();
			if (m == null) {
				continue;
			}
			if (!expanding.get().add(m)) {
				u.addError("Module " + m.getName() + " uses itself.");
				continue;
			}
			try {
				ModuleInstanciation mi = instantiate(m, u);
				result.add(mi);
				// expand the nested uses while m is still marked, so that a cycle is reported here
				expandUses(mi, mi.getP_moduleInstanciations());
			} finally {
				expanding.get().remove(m);
			}
		}
	}

	private static ModuleInstanciation instantiate(ModuleDef m, ModuleUse u) {
		if (u.getTypeArgs().size() != m.getTypeParameters().size()) {
			u.addError("Module " + m.getName() + " expects " + m.getTypeParameters().size()
					+ " type arguments, but " + u.getTypeArgs().size() + " were given.");
		}
		ModuleInstanciation mi = Ast.ModuleInstanciation(u.getSource(), m.getModifiers().copy(),
				Ast.Identifier(u.getSource(), m.getName()), m.getInnerClasses().copy(), m.getMethods().copy(),
				m.getVars().copy(), m.getConstructors().copy(), Ast.ModuleInstanciations(), m.getModuleUses().copy(),
				m.getOnDestroy().copy());
		replaceTypeParams(m, u, m.getInnerClasses(), mi.getInnerClasses());
		replaceTypeParams(m, u, m.getMethods(), mi.getMethods());
		replaceTypeParams(m, u, m.getVars(), mi.getVars());
		replaceTypeParams(m, u, m.getConstructors(), mi.getConstructors());
		replaceTypeParams(m, u, m.getModuleUses(), mi.getModuleUses());
		replaceTypeParams(m, u, m.getOnDestroy(), mi.getOnDestroy());
		return mi;
	}

	/**
	 * Walks an original subtree of the module and its copy side by side and replaces, in the copy, each use of
	 * a type parameter of the module by the type argument of the use.
	 */
	private static void replaceTypeParams(ModuleDef m, ModuleUse u, Element orig, Element copy) {
		if (orig instanceof TypeExprSimple && ((TypeExprSimple) orig).getTypeArgs().isEmpty()) {
			TypeExprSimple t = (TypeExprSimple) orig;
			TypeDef def = t.lookupType(t.getTypeName(), false);
			if (def instanceof TypeParamDef) {
				int i = m.getTypeParameters().indexOf(def);
				if (i >= 0) {
					WurstType arg = i < u.getTypeArgs().size() ? u.getTypeArgs().get(i).attrTyp()
							: WurstTypeUnknown.instance();
					copy.replaceBy(Ast.TypeExprResolved(t.getSource(), arg));
					return;
				}
			}
		}
		for (int i = 0; i < orig.size() && i < copy.size(); i++) {
			replaceTypeParams(m, u, orig.get(i), copy.get(i));
		}
	}
}
