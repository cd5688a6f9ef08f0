/*
 * Fills an ImFunction's signature, and for tuples also its body, from one source declaration, with
 * create choosing the steps by the declaration's kind. Methods, constructors and destructors get a
 * receiver named this as their first parameter, typed as the owning class with that class's type
 * variables copied into the function; extension functions and closures build their own this
 * parameter. Declared parameters follow through addParams, then the return type and flags. The
 * IS_BJ flag depends on isInJassFile, which walks up the element's parents.
 */
package de.caltano.wurstscript.translation.imtranslation;

import de.caltano.wurstscript.ast.*;
import de.caltano.wurstscript.attributes.ModifiersHelper;
import de.caltano.wurstscript.jassIm.ImClass;
import de.caltano.wurstscript.jassIm.ImExprs;
import de.caltano.wurstscript.jassIm.ImFunction;
import de.caltano.wurstscript.jassIm.ImType;
import de.caltano.wurstscript.jassIm.ImTypeVar;
import de.caltano.wurstscript.jassIm.ImVar;
import de.caltano.wurstscript.jassIm.JassIm;
import de.caltano.wurstscript.types.WurstType;
import de.caltano.wurstscript.types.WurstTypeArray;

import java.util.List;

/**
 * Creates the intermediate function skeletons of source functions: type variables, parameters (the receiver
 * first, named this), return type and flags. Bodies are translated separately.
 */
public final class FuncSkeleton {

	private FuncSkeleton() {
	}

	/** Fills f with the parameters and signature of e. */
	public static void create(Element e, ImTranslator translator, ImFunction f) {
		if (e instanceof FuncDef) {
			FuncDef fd = (FuncDef) e;
			StructureDef s = translator.owningStructure(fd);
			// Static functions and functions outside any structure get no receiver, so their first
			// parameter is their first declared one.
			if (s != null && !ModifiersHelper.isStatic(fd)) {
				addReceiver(fd, translator.getClassFor(s), translator, f);
			}
			// Type variables are added before the parameters and return type are translated,
			// because those translations run against f and may refer to its type variables.
			translator.addTypeVars(f, fd.getTypeParameters());
			addParams(fd.getParameters(), translator, f);
			f.setReturnType(translator.translateType(fd.attrReturnTyp(), f));
			if (isInJassFile(fd)) {
				f.getFlags().add(FunctionFlag.IS_BJ);
			}
			if (ModifiersHelper.isCompiletime(fd)) {
				f.getFlags().add(FunctionFlag.IS_COMPILETIME);
			}
		} else if (e instanceof ExtensionFuncDef) {
			ExtensionFuncDef ef = (ExtensionFuncDef) e;
			translator.addTypeVars(f, ef.getTypeParameters());
			// The receiver's type is the extended type itself; no class type variables are
			// involved here, only the function's own.
			ImVar thisVar = JassIm.ImVar(ef, translator.translateType(ef.getExtendedType().attrTyp(), f), "this", false);
			f.getParameters().add(thisVar);
			translator.setThisVar(f, thisVar);
			addParams(ef.getParameters(), translator, f);
			f.setReturnType(translator.translateType(ef.attrReturnTyp(), f));
			if (ModifiersHelper.isCompiletime(ef)) {
				f.getFlags().add(FunctionFlag.IS_COMPILETIME);
			}
		} else if (e instanceof NativeFunc) {
			NativeFunc nf = (NativeFunc) e;
			addParams(nf.getParameters(), translator, f);
			f.setReturnType(translator.translateType(nf.attrReturnTyp(), f));
			f.getFlags().add(FunctionFlag.IS_NATIVE);
			if (isInJassFile(nf)) {
				f.getFlags().add(FunctionFlag.IS_BJ);
			}
		} else if (e instanceof TupleDef) {
			TupleDef td = (TupleDef) e;
			addParams(td.getParameters(), translator, f);
			f.setReturnType(translator.translateType(td.attrTyp(), f));
			ImExprs parts = JassIm.ImExprs();
			// The parameters were just added in declaration order, so a tuple declared with (x, y)
			// gets a body that returns the tuple of x and y.
			for (ImVar p : f.getParameters()) {
				parts.add(JassIm.ImVarAccess(p));
			}
			f.getBody().add(JassIm.ImReturn(td, JassIm.ImTupleExpr(parts)));
		} else if (e instanceof ConstructorDef) {
			ConstructorDef k = (ConstructorDef) e;
			// Constructors take a receiver without a static check, so this always comes before the
			// declared parameters.
			addReceiver(k, translator.getClassFor(translator.owningStructure(k)), translator, f);
			addParams(k.getParameters(), translator, f);
			f.setReturnType(JassIm.ImVoid());
		} else if (e instanceof OnDestroyDef) {
			addReceiver(e, translator.getClassFor(translator.owningStructure(e)), translator, f);
			f.setReturnType(JassIm.ImVoid());
		} else if (e instanceof InitBlock) {
			f.setReturnType(JassIm.ImVoid());
		} else if (e instanceof ExprClosure) {
			ExprClosure c = (ExprClosure) e;
			ImTranslator.ClosureContext ctx = translator.getClosureContext(f);
			// Without a closure context the function gets no this parameter, only the short
			// parameters.
			if (ctx != null) {
				List<ImTypeVar> tvs = translator.addClassTypeVars(f, ctx.closureClass);
				ImVar thisVar = JassIm.ImVar(c, translator.classTypeIn(ctx.closureClass, tvs), "this", false);
				f.getParameters().add(thisVar);
				translator.setThisVar(f, thisVar);
			}
			for (WShortParameter p : c.getShortParameters()) {
				translator.addParam(f, p, translator.translateType(p.attrTyp(), f));
			}
			// The return type comes from the abstract method the closure implements when one is
			// known; otherwise it is the type of the implementation expression.
			WurstType rt = c.attrClosureAbstractMethod() != null ? c.attrClosureAbstractMethod().getReturnType()
					: c.getImplementation().attrTyp();
			f.setReturnType(translator.translateType(rt, f));
		} else {
			throw new IllegalArgumentException("No function skeleton for " + e.getClass().getSimpleName());
		}
	}

	/** Adds the receiver parameter this, of the class type of c with f's copies of its type variables. */
	private static void addReceiver(Element trace, ImClass c, ImTranslator translator, ImFunction f) {
		List<ImTypeVar> tvs = translator.addClassTypeVars(f, c);
		ImVar thisVar = JassIm.ImVar(trace, translator.classTypeIn(c, tvs), "this", false);
		f.getParameters().add(thisVar);
		translator.setThisVar(f, thisVar);
	}

	private static void addParams(WParameters params, ImTranslator translator, ImFunction f) {
		for (WParameter p : params) {
			ImType t = translator.translateType(p.attrTyp(), f);
			// A vararg parameter of element type T becomes an array of T; a type that is already
			// an array is left as it is, so it is not wrapped twice.
			if (ModifiersHelper.isVararg(p) && !(p.attrTyp() instanceof WurstTypeArray)) {
				t = JassIm.ImArrayType(t);
			}
			translator.addParam(f, p, t);
		}
	}

	/** Whether e is declared at the top of a .j file. */
	static boolean isInJassFile(Element e) {
		Element p = e.getParent();
		// Any package met on the way up means false, so only declarations at the top of a file
		// count; running out of parents without a compilation unit also gives false.
		while (p != null && !(p instanceof CompilationUnit)) {
			if (p instanceof WPackage) {
				return false;
			}
			p = p.getParent();
		}
		return p != null && ((CompilationUnit) p).getCuInfo().getFile().endsWith(".j");
	}
}
