/*
 * Collects, for one scope node, the definitions that the node itself declares, as a multimap from
 * name to link. One name can map to several links. `calculate` picks the declarations by the
 * scope's kind. Package entities, Jass top-level declarations and structure members go through
 * helpers that all add to the same builder. A structure also takes the non-private links of its
 * module instantiations, which it gets from each instantiation's own `attrNameLinks`. The
 * resulting map is immutable, and `NameResolution` reads it scope by scope.
 */
package de.caltano.wurstscript.attributes.names;

import com.google.common.collect.ImmutableMultimap;

import de.caltano.wurstscript.ast.ClassDef;
import de.caltano.wurstscript.ast.CompilationUnit;
import de.caltano.wurstscript.ast.ConstructorDef;
import de.caltano.wurstscript.ast.EnumDef;
import de.caltano.wurstscript.ast.EnumMember;
import de.caltano.wurstscript.ast.ExprClosure;
import de.caltano.wurstscript.ast.FuncDef;
import de.caltano.wurstscript.ast.FunctionDefinition;
import de.caltano.wurstscript.ast.GlobalVarDef;
import de.caltano.wurstscript.ast.InterfaceDef;
import de.caltano.wurstscript.ast.JassGlobalBlock;
import de.caltano.wurstscript.ast.JassToplevelDeclaration;
import de.caltano.wurstscript.ast.LoopStatementWithVarDef;
import de.caltano.wurstscript.ast.ModuleDef;
import de.caltano.wurstscript.ast.ModuleInstanciation;
import de.caltano.wurstscript.ast.NameDef;
import de.caltano.wurstscript.ast.ClassOrModuleInstanciation;
import de.caltano.wurstscript.ast.StructureDef;
import de.caltano.wurstscript.ast.WEntity;
import de.caltano.wurstscript.ast.WPackage;
import de.caltano.wurstscript.ast.WParameter;
import de.caltano.wurstscript.ast.WScope;
import de.caltano.wurstscript.ast.WShortParameter;
import de.caltano.wurstscript.ast.WStatement;
import de.caltano.wurstscript.ast.WStatements;
import de.caltano.wurstscript.ast.WurstModel;
import de.caltano.wurstscript.ast.LocalVarDef;
import de.caltano.wurstscript.attributes.ModifiersHelper;

import java.util.Map;

/**
 * Computes the names that a scope defines itself (imports and inherited members are added by the lookup).
 */
public final class NameLinks {

	private NameLinks() {
	}

	/**
	 * The first branch that matches the scope's runtime type decides what is added. A scope of any
	 * other kind yields an empty multimap.
	 */
	public static ImmutableMultimap<String, DefLink> calculate(WScope scope) {
		ImmutableMultimap.Builder<String, DefLink> result = ImmutableMultimap.builder();
		if (scope instanceof WurstModel) {
			// All compilation units share the one model scope, so Jass globals and functions from
			// every unit land in the same map.
			for (CompilationUnit cu : (WurstModel) scope) {
				for (JassToplevelDeclaration d : cu.getJassDecls()) {
					addJassDecl(result, d, scope);
				}
			}
		} else if (scope instanceof WPackage) {
			for (WEntity e : ((WPackage) scope).getElements()) {
				addEntity(result, e, scope);
			}
		} else if (scope instanceof StructureDef) {
			addStructureMembers(result, (StructureDef) scope);
		} else if (scope instanceof EnumDef) {
			for (EnumMember m : ((EnumDef) scope).getMembers()) {
				// Enum members get an `OtherLink`, not a `VarLink`, with the enum as their
				// defining scope.
				result.put(m.getName(), new OtherLink(m, scope));
			}
		} else if (scope instanceof FunctionDefinition) {
			for (WParameter p : ((FunctionDefinition) scope).getParameters()) {
				result.put(p.getName(), VarLink.create(p, scope));
			}
		} else if (scope instanceof ConstructorDef) {
			for (WParameter p : ((ConstructorDef) scope).getParameters()) {
				result.put(p.getName(), VarLink.create(p, scope));
			}
		} else if (scope instanceof ExprClosure) {
			for (WShortParameter p : ((ExprClosure) scope).getShortParameters()) {
				result.put(p.getName(), VarLink.create(p, scope));
			}
		} else if (scope instanceof WStatements) {
			// Only `LocalVarDef` statements declare names in a block. A local declared after a use
			// is still in this map; the lookup filters it by statement position.
			for (WStatement s : (WStatements) scope) {
				if (s instanceof LocalVarDef) {
					result.put(((LocalVarDef) s).getName(), VarLink.create((LocalVarDef) s, scope));
				}
			}
		} else if (scope instanceof LoopStatementWithVarDef) {
			LocalVarDef v = ((LoopStatementWithVarDef) scope).getLoopVar();
			result.put(v.getName(), VarLink.create(v, scope));
		}
		return result.build();
	}

	/**
	 * Jass declarations that are neither global blocks nor functions add nothing here.
	 */
	private static void addJassDecl(ImmutableMultimap.Builder<String, DefLink> result, JassToplevelDeclaration d,
			WScope scope) {
		if (d instanceof JassGlobalBlock) {
			for (GlobalVarDef v : (JassGlobalBlock) d) {
				result.put(v.getName(), VarLink.create(v, scope));
			}
		} else if (d instanceof FunctionDefinition) {
			FunctionDefinition f = (FunctionDefinition) d;
			result.put(f.getName(), f.createFuncLink(scope));
		}
	}

	/**
	 * Classes, interfaces, enums and modules are entered as `OtherLink`s so their names can be
	 * used as values, such as the receiver of static members. Any other entity kind adds nothing.
	 */
	private static void addEntity(ImmutableMultimap.Builder<String, DefLink> result, WEntity e, WScope scope) {
		if (e instanceof FunctionDefinition) {
			FunctionDefinition f = (FunctionDefinition) e;
			result.put(f.getName(), f.createFuncLink(scope));
		} else if (e instanceof GlobalVarDef) {
			GlobalVarDef v = (GlobalVarDef) e;
			result.put(v.getName(), v.createVarLink(scope));
		} else if (e instanceof ClassDef || e instanceof InterfaceDef || e instanceof EnumDef
				|| e instanceof ModuleDef) {
			NameDef def = (NameDef) e;
			result.put(def.getName(), new OtherLink(def, scope));
		}
	}

	/**
	 * Methods and fields are linked with the structure as their defining scope.
	 * `NameResolution.isVisible` relies on that scope to apply the private and protected rules.
	 */
	private static void addStructureMembers(ImmutableMultimap.Builder<String, DefLink> result, StructureDef s) {
		for (FuncDef f : s.getMethods()) {
			result.put(f.getName(), f.createFuncLink(s));
		}
		for (GlobalVarDef v : s.getVars()) {
			result.put(v.getName(), v.createVarLink(s));
		}
		if (s instanceof ClassDef || s instanceof InterfaceDef || s instanceof ModuleDef) {
			// thistype as a value, as in thistype.x: the receiver of static members, like the type's name
			result.put("thistype", new OtherLink(s, s));
		}
		// Inner classes are named in the enclosing class's scope, with that class as their
		// defining scope.
		if (s instanceof ClassDef) {
			for (ClassDef inner : ((ClassDef) s).getInnerClasses()) {
				result.put(inner.getName(), new OtherLink(inner, s));
			}
		}
		// Private module members are left out, so they stay reachable only through the
		// instantiation's own scope. The other links keep the defining scope they got inside the
		// instantiation.
		if (s instanceof ClassDef || s instanceof ModuleInstanciation) {
			for (ModuleInstanciation mi : ((ClassOrModuleInstanciation) s)
					.getModuleInstanciations()) {
				for (Map.Entry<String, DefLink> e : mi.attrNameLinks().entries()) {
					if (!ModifiersHelper.isPrivate(e.getValue().getDef())) {
						result.put(e.getKey(), e.getValue());
					}
				}
			}
		}
	}
}
