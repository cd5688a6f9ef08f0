/*
 * Finds enclosing AST elements of a requested kind by walking parent links upward. Every public
 * finder delegates to one generic walk that tests the element itself first, so asking a ClassDef
 * for its nearest ClassDef returns that same node. A null result means no element on the path
 * matched, and the walk ends at the element whose parent is null. nextScope starts one step
 * higher, which lets lookups move outward scope by scope.
 */
package de.caltano.wurstscript.attributes;

import de.caltano.wurstscript.ast.ClassDef;
import de.caltano.wurstscript.ast.ClassOrInterface;
import de.caltano.wurstscript.ast.ClassOrModule;
import de.caltano.wurstscript.ast.CompilationUnit;
import de.caltano.wurstscript.ast.Element;
import de.caltano.wurstscript.ast.ExprClosure;
import de.caltano.wurstscript.ast.ExprStatementsBlock;
import de.caltano.wurstscript.ast.FunctionImplementation;
import de.caltano.wurstscript.ast.NamedScope;
import de.caltano.wurstscript.ast.PackageOrGlobal;
import de.caltano.wurstscript.ast.StructureDef;
import de.caltano.wurstscript.ast.WScope;

/**
 * Finds the nearest enclosing elements of given kinds. Each search starts at the element itself.
 */
public final class AttrNearest {

	private AttrNearest() {
	}

	/**
	 * Class.isInstance also accepts subtypes, so a search for an interface kind such as WScope
	 * stops at the first element implementing it.
	 */
	private static <T> T nearest(Element e, Class<T> kind) {
		while (e != null) {
			if (kind.isInstance(e)) {
				return kind.cast(e);
			}
			e = e.getParent();
		}
		return null;
	}

	public static PackageOrGlobal nearestPackage(Element e) {
		return nearest(e, PackageOrGlobal.class);
	}

	public static NamedScope nearestNamedScope(Element e) {
		return nearest(e, NamedScope.class);
	}

	public static WScope nearestScope(Element e) {
		return nearest(e, WScope.class);
	}

	/** The scope around a scope, or null for the model. */
	public static WScope nextScope(WScope scope) {
		// Starting from the parent is required: nearestScope(scope) would return the scope itself,
		// and a caller moving outward would never leave it.
		Element p = scope.getParent();
		return p == null ? null : nearestScope(p);
	}

	public static CompilationUnit nearestCompilationUnit(Element e) {
		return nearest(e, CompilationUnit.class);
	}

	public static ClassDef nearestClassDef(Element e) {
		return nearest(e, ClassDef.class);
	}

	public static ClassOrInterface nearestClassOrInterface(Element e) {
		return nearest(e, ClassOrInterface.class);
	}

	public static ClassOrModule nearestClassOrModule(Element e) {
		return nearest(e, ClassOrModule.class);
	}

	public static StructureDef nearestStructureDef(Element e) {
		return nearest(e, StructureDef.class);
	}

	public static FunctionImplementation nearestFuncDef(Element e) {
		return nearest(e, FunctionImplementation.class);
	}

	public static ExprClosure nearestExprClosure(Element e) {
		return nearest(e, ExprClosure.class);
	}

	public static ExprStatementsBlock nearestExprStatementsBlock(Element e) {
		return nearest(e, ExprStatementsBlock.class);
	}
}
