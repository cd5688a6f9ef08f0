/*
 * Builds the plain-text description of an element. A definition, or an element that refers to one,
 * gives its signature, its hotdoc comment and where it is defined, each on its own line. Otherwise
 * a constructor gives its signature, an expression gives its type, and any other element gives its
 * class name. DescriptionHtml reuses signature, referencedDef and definedIn to build its HTML
 * form.
 */
package de.caltano.wurstscript.attributes;

import de.caltano.wurstscript.ast.AstElementWithTypeParameters;
import de.caltano.wurstscript.ast.ClassDef;
import de.caltano.wurstscript.ast.ConstructorDef;
import de.caltano.wurstscript.ast.Documentable;
import de.caltano.wurstscript.ast.Element;
import de.caltano.wurstscript.ast.EnumDef;
import de.caltano.wurstscript.ast.EnumMember;
import de.caltano.wurstscript.ast.Expr;
import de.caltano.wurstscript.ast.ExprNewObject;
import de.caltano.wurstscript.ast.ExtensionFuncDef;
import de.caltano.wurstscript.ast.FuncRef;
import de.caltano.wurstscript.ast.FunctionDefinition;
import de.caltano.wurstscript.ast.GlobalVarDef;
import de.caltano.wurstscript.ast.InterfaceDef;
import de.caltano.wurstscript.ast.ModuleDef;
import de.caltano.wurstscript.ast.NameDef;
import de.caltano.wurstscript.ast.NameRef;
import de.caltano.wurstscript.ast.NativeFunc;
import de.caltano.wurstscript.ast.NativeType;
import de.caltano.wurstscript.ast.PackageOrGlobal;
import de.caltano.wurstscript.ast.TupleDef;
import de.caltano.wurstscript.ast.TypeDef;
import de.caltano.wurstscript.ast.TypeExpr;
import de.caltano.wurstscript.ast.TypeParamDef;
import de.caltano.wurstscript.ast.VarDef;
import de.caltano.wurstscript.ast.WPackage;
import de.caltano.wurstscript.ast.WParameter;
import de.caltano.wurstscript.types.WurstType;
import de.caltano.wurstscript.types.WurstTypeVoid;

/**
 * Describes elements in plain text, as an editor shows them: the signature of the definition (that an element
 * is or refers to), the hotdoc comment, and where it is defined.
 */
public final class Description {

	private Description() {
	}

	public static String description(Element e) {
		// A definition is described as itself, even when it could also refer to another
		// definition.
		NameDef def = e instanceof NameDef ? (NameDef) e : referencedDef(e);
		if (def != null) {
			StringBuilder sb = new StringBuilder(signature(def));
			// Only Documentable definitions can carry a hotdoc comment; for the others the empty
			// string skips the comment line.
			String comment = def instanceof Documentable ? def.attrComment() : "";
			if (!comment.isEmpty()) {
				sb.append("\n").append(comment);
			}
			String where = definedIn(def);
			if (!where.isEmpty()) {
				sb.append("\n").append(where);
			}
			return sb.toString();
		}
		// Reached only when no definition was found, so constructors are not described through a
		// definition.
		if (e instanceof ConstructorDef) {
			return constructorSignature((ConstructorDef) e);
		}
		if (e instanceof Expr) {
			return "expression of type " + ((Expr) e).attrTyp();
		}
		// Every "Impl" in the simple class name is removed, so an element of class StmtIfImpl
		// gives "StmtIf".
		return e.getClass().getSimpleName().replace("Impl", "");
	}

	/** The definition that an element refers to, or null; errors of the lookup are not reported twice. */
	static NameDef referencedDef(Element e) {
		if (e instanceof NameRef || e instanceof FuncRef || e instanceof ExprNewObject || e instanceof TypeExpr) {
			return AttrNameDef.tryGetNameDef(e);
		}
		return null;
	}

	/** Where the definition is: "defined in package P" or "defined in class C of package P". */
	static String definedIn(NameDef def) {
		PackageOrGlobal p = def.attrNearestPackage();
		// A package does not say that it is defined in itself, and a definition outside any
		// package gets no location line.
		if (!(p instanceof WPackage) || def == p) {
			return "";
		}
		// The search starts at the parent, and the check below also drops c when it is def itself,
		// so a class is never "defined in class" of itself; a parentless definition has no class.
		ClassDef c = def.getParent() == null ? null : def.getParent().attrNearestClassDef();
		// Example: a function in class C of package P gives "defined in class C of package P"; a
		// package-level function gives "defined in package P".
		String inClass = c != null && c != def ? "class " + c.getName() + " of " : "";
		return "defined in " + inClass + "package " + ((WPackage) p).getName();
	}

	/** The signature of a definition as written in source. */
	public static String signature(NameDef def) {
		// The branches are checked in order, so the general TypeDef branch comes last and the more
		// specific kinds above it win.
		if (def instanceof FunctionDefinition) {
			return functionSignature((FunctionDefinition) def);
		} else if (def instanceof VarDef) {
			// Example: a constant global int x gives "constant int x", and a vararg parameter s of
			// type string gives "vararg string s".
			String prefix = def instanceof GlobalVarDef && ModifiersHelper.isConstant(def) ? "constant " : "";
			String vararg = def instanceof WParameter && ModifiersHelper.isVararg(def) ? "vararg " : "";
			return prefix + vararg + def.attrTyp() + " " + def.getName();
		} else if (def instanceof EnumMember) {
			// The enum's name comes from the member's type, so member A of enum E gives "enum
			// member A of E".
			return "enum member " + def.getName() + " of " + def.attrTyp();
		} else if (def instanceof ClassDef) {
			return "class " + def.attrTyp();
		} else if (def instanceof InterfaceDef) {
			return "interface " + def.attrTyp();
		} else if (def instanceof ModuleDef) {
			return "module " + def.getName();
		} else if (def instanceof EnumDef) {
			return "enum " + def.getName();
		} else if (def instanceof NativeType) {
			return "type " + def.getName();
		} else if (def instanceof TypeParamDef) {
			return "type parameter " + def.getName();
		} else if (def instanceof WPackage) {
			return "package " + def.getName();
		} else if (def instanceof TypeDef) {
			return "type " + def.getName();
		}
		// Any other kind of definition is shown by its bare name.
		return def.getName();
	}

	private static String functionSignature(FunctionDefinition f) {
		StringBuilder sb = new StringBuilder();
		// Tuple is checked before native, so only one keyword is written.
		if (f instanceof TupleDef) {
			sb.append("tuple ");
		} else if (f instanceof NativeFunc) {
			sb.append("native ");
		} else {
			sb.append("function ");
		}
		if (f instanceof ExtensionFuncDef) {
			// Extension functions show the receiver type before the name, as in "function
			// int.abs".
			sb.append(((ExtensionFuncDef) f).getExtendedType().attrTyp()).append(".");
		}
		sb.append(f.getName());
		// A function with no type parameters gets no angle brackets at all.
		if (f instanceof AstElementWithTypeParameters
				&& !((AstElementWithTypeParameters) f).getTypeParameters().isEmpty()) {
			sb.append("<");
			boolean first = true;
			for (TypeParamDef tp : ((AstElementWithTypeParameters) f).getTypeParameters()) {
				sb.append(first ? "" : ", ").append(tp.getName());
				first = false;
			}
			sb.append(">");
		}
		sb.append(parameters(f.getParameters()));
		WurstType r = f.attrReturnTyp();
		// Example: "function foo<T>(int a, vararg string s) returns bool"; void functions and
		// tuples end after the parameter list.
		if (!(r instanceof WurstTypeVoid) && !(f instanceof TupleDef)) {
			sb.append(" returns ").append(r);
		}
		return sb.toString();
	}

	private static String parameters(Iterable<WParameter> params) {
		StringBuilder sb = new StringBuilder("(");
		boolean first = true;
		for (WParameter p : params) {
			// A vararg parameter gets the "vararg " prefix before its type, so "(int a, vararg
			// string s)" keeps the order of declaration.
			sb.append(first ? "" : ", ").append(ModifiersHelper.isVararg(p) ? "vararg " : "").append(p.attrTyp())
					.append(" ").append(p.getName());
			first = false;
		}
		return sb.append(")").toString();
	}

	private static String constructorSignature(ConstructorDef c) {
		ClassDef classDef = c.attrNearestClassDef();
		// Example: "construct(int x) of class C"; the class part is left out when no enclosing
		// class is found.
		return "construct" + parameters(c.getParameters()) + (classDef == null ? "" : " of class " + classDef.getName());
	}
}
