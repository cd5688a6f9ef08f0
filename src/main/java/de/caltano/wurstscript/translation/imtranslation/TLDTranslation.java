package de.caltano.wurstscript.translation.imtranslation;

import de.caltano.wurstscript.ast.*;
import de.caltano.wurstscript.attributes.ModifiersHelper;
import de.caltano.wurstscript.jassIm.ImFunction;
import de.caltano.wurstscript.jassIm.ImSet;
import de.caltano.wurstscript.jassIm.ImVar;
import de.caltano.wurstscript.jassIm.JassIm;

/**
 * Translates top-level declarations of the source tree: packages and their entities, Jass declarations,
 * classes with their members.
 */
public final class TLDTranslation {

	private TLDTranslation() {
	}

	/** Translates the declaration e into the program of translator. */
	public static void translate(Element e, ImTranslator translator) {
		if (e instanceof WPackage) {
			for (WEntity en : ((WPackage) e).getElements()) {
				translate(en, translator);
			}
		} else if (e instanceof JassGlobalBlock) {
			for (GlobalVarDef v : (JassGlobalBlock) e) {
				translateGlobalInit(v, translator);
			}
		} else if (e instanceof GlobalVarDef) {
			translateGlobalInit((GlobalVarDef) e, translator);
		} else if (e instanceof FuncDef || e instanceof ExtensionFuncDef) {
			translateFunction((FunctionImplementation) e, translator);
		} else if (e instanceof NativeFunc) {
			translator.getFuncFor(e);
		} else if (e instanceof InitBlock) {
			ImFunction f = translator.getFuncFor(e);
			translateBody((InitBlock) e, f, translator);
			PackageOrGlobal p = e.attrNearestPackage();
			if (p instanceof WPackage) {
				translator.addInitBlock((WPackage) p, f);
			}
		} else if (e instanceof ClassDef) {
			translateClass((ClassDef) e, translator);
		} else if (e instanceof InterfaceDef) {
			translateInterface((InterfaceDef) e, translator);
		} else if (e instanceof ModuleInstanciation) {
			translateModuleInstanciation((ModuleInstanciation) e, translator);
		} else if (e instanceof EnumDef || e instanceof TupleDef || e instanceof TypeParamDef || e instanceof ModuleDef
				|| e instanceof NativeType) {
			// no code of their own: enums are integers, tuples are tuple types, modules are translated where
			// they are used, native types are simple types
		} else {
			throw new IllegalArgumentException("Cannot translate " + e.getClass().getSimpleName());
		}
	}

	/**
	 * Creates the intermediate globals of a compilation unit in declaration order: Jass globals, package
	 * globals and the static vars of classes.
	 */
	static void declareGlobals(CompilationUnit cu, ImTranslator translator) {
		for (JassToplevelDeclaration d : cu.getJassDecls()) {
			if (d instanceof JassGlobalBlock) {
				for (GlobalVarDef v : (JassGlobalBlock) d) {
					translateGlobal(v, translator);
				}
			}
		}
		for (WPackage p : cu.getPackages()) {
			for (WEntity en : p.getElements()) {
				if (en instanceof GlobalVarDef) {
					translateGlobal((GlobalVarDef) en, translator);
				} else if (en instanceof ClassOrModuleOrModuleInstanciation && !(en instanceof ModuleDef)) {
					declareStaticVars((ClassOrModuleOrModuleInstanciation) en, translator);
				} else if (en instanceof InterfaceDef) {
					for (GlobalVarDef v : ((InterfaceDef) en).getVars()) {
						if (ModifiersHelper.isStatic(v)) {
							translateGlobal(v, translator);
						}
					}
				}
			}
		}
	}

	private static void declareStaticVars(ClassOrModuleOrModuleInstanciation c, ImTranslator translator) {
		for (GlobalVarDef v : c.getVars()) {
			if (ModifiersHelper.isStatic(v)) {
				translateGlobal(v, translator);
			}
		}
		for (ModuleInstanciation mi : c.getP_moduleInstanciations()) {
			declareStaticVars(mi, translator);
		}
		for (ClassDef inner : c.getInnerClasses()) {
			declareStaticVars(inner, translator);
		}
	}

	/** Creates the intermediate global of a global variable definition (package, Jass or static). */
	static ImVar translateGlobal(GlobalVarDef v, ImTranslator translator) {
		if (translator.hasVarFor(v)) {
			return translator.getVarFor(v);
		}
		boolean jass = FuncSkeleton.isInJassFile(v);
		StructureDef s = translator.owningStructure(v);
		String name = s == null ? v.getName() : s.getName() + "_" + v.getName();
		ImVar iv = JassIm.ImVar(v, translator.translateType(v.attrTyp(), new java.util.HashMap<>(), v), name, jass);
		translator.putVar(v, iv);
		PackageOrGlobal p = v.attrNearestPackage();
		translator.addGlobal(iv, p instanceof WPackage ? (WPackage) p : null);
		return iv;
	}

	/** Records the initialisation of a global, translated in the context of main. */
	private static void translateGlobalInit(GlobalVarDef v, ImTranslator translator) {
		ImVar iv = translateGlobal(v, translator);
		for (ImSet s : StmtTranslation.initialisation(v, v.getInitialExpr(), iv, translator, translator.getMainFunc())) {
			translator.addGlobalInit(iv, s);
		}
	}

	/** Translates the body of a function or extension function. */
	static void translateFunction(FunctionImplementation fd, ImTranslator translator) {
		ImFunction f = translator.getFuncFor(fd);
		translateBody(fd, f, translator);
	}

	/** Translates the statements of a function-like definition into f, once. */
	static void translateBody(AstElementWithBody def, ImFunction f, ImTranslator translator) {
		if (!translator.markBodyTranslated(def)) {
			return;
		}
		f.getBody().addAll(StmtTranslation.translateStatements(def.getBody(), translator, f));
	}

	private static void translateClass(ClassDef c, ImTranslator translator) {
		translateMembers(c, translator);
		if (c.getConstructors().isEmpty()) {
			translator.getNewFunc(c, null);
			translateConstructor(c, null, translator);
		} else {
			for (ConstructorDef k : c.getConstructors()) {
				translator.getNewFunc(c, k);
				translateConstructor(c, k, translator);
			}
		}
		translator.translateDestroyBody(c);
		for (ClassDef inner : c.getInnerClasses()) {
			translateClass(inner, translator);
		}
	}

	/** The methods, static var initialisations and module instantiations of a class or module instantiation. */
	private static void translateMembers(ClassOrModuleInstanciation c, ImTranslator translator) {
		for (FuncDef m : c.getMethods()) {
			translateFunction(m, translator);
		}
		for (GlobalVarDef v : c.getVars()) {
			if (ModifiersHelper.isStatic(v)) {
				translateGlobalInit(v, translator);
			}
		}
		for (ModuleInstanciation mi : c.getP_moduleInstanciations()) {
			translateModuleInstanciation(mi, translator);
		}
	}

	/** The methods, static var initialisations and inner classes of a module instantiation. */
	private static void translateModuleInstanciation(ModuleInstanciation mi, ImTranslator translator) {
		translateMembers(mi, translator);
		for (ClassDef inner : mi.getInnerClasses()) {
			translateClass(inner, translator);
		}
	}

	private static void translateInterface(InterfaceDef i, ImTranslator translator) {
		translator.methodTable(translator.getClassFor(i));
		for (FuncDef m : i.getMethods()) {
			translateFunction(m, translator);
		}
		for (GlobalVarDef v : i.getVars()) {
			if (ModifiersHelper.isStatic(v)) {
				translateGlobalInit(v, translator);
			}
		}
	}

	/** The body of the construct function of constructor k (null: the implicit constructor) of class c. */
	private static void translateConstructor(ClassDef c, ConstructorDef k, ImTranslator translator) {
		ImFunction f = translator.getConstructFunc(c, k);
		if (!translator.markBodyTranslated(k != null ? k : c)) {
			return;
		}
		StmtTranslation.translateConstructorBody(c, k, translator, f);
	}
}
