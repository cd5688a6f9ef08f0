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
 * Finds the nearest enclosing elements of given kinds.
 */
public final class AttrNearest {

	public static PackageOrGlobal nearestPackage(Element e) {
		throw new UnsupportedOperationException("open");
	}

	public static NamedScope nearestNamedScope(Element e) {
		throw new UnsupportedOperationException("open");
	}

	public static WScope nearestScope(Element e) {
		throw new UnsupportedOperationException("open");
	}

	public static WScope nextScope(WScope scope) {
		throw new UnsupportedOperationException("open");
	}

	public static CompilationUnit nearestCompilationUnit(Element e) {
		throw new UnsupportedOperationException("open");
	}

	public static ClassDef nearestClassDef(Element e) {
		throw new UnsupportedOperationException("open");
	}

	public static ClassOrInterface nearestClassOrInterface(Element e) {
		throw new UnsupportedOperationException("open");
	}

	public static ClassOrModule nearestClassOrModule(Element e) {
		throw new UnsupportedOperationException("open");
	}

	public static StructureDef nearestStructureDef(Element e) {
		throw new UnsupportedOperationException("open");
	}

	public static FunctionImplementation nearestFuncDef(Element e) {
		throw new UnsupportedOperationException("open");
	}

	public static ExprClosure nearestExprClosure(Element e) {
		throw new UnsupportedOperationException("open");
	}

	public static ExprStatementsBlock nearestExprStatementsBlock(Element e) {
		throw new UnsupportedOperationException("open");
	}
}
