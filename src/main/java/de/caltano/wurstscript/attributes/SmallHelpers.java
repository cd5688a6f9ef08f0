package de.caltano.wurstscript.attributes;

import de.caltano.wurstscript.ast.AstElementWithBody;
import de.caltano.wurstscript.ast.Element;
import de.caltano.wurstscript.ast.ExprNewObject;
import de.caltano.wurstscript.ast.ExprStatementsBlock;
import de.caltano.wurstscript.ast.FuncRef;
import de.caltano.wurstscript.ast.ModuleUse;
import de.caltano.wurstscript.ast.NameDef;
import de.caltano.wurstscript.ast.NameRef;
import de.caltano.wurstscript.ast.StmtReturn;
import de.caltano.wurstscript.ast.TypeExpr;
import de.caltano.wurstscript.ast.TypeParamDef;
import de.caltano.wurstscript.ast.WImport;

/**
 * Small helper attributes of the tree.
 */
public final class SmallHelpers {

	public static String getName(NameDef def) {
		throw new UnsupportedOperationException("open");
	}

	public static String getVarName(NameRef r) {
		throw new UnsupportedOperationException("open");
	}

	public static String getFuncName(FuncRef r) {
		throw new UnsupportedOperationException("open");
	}

	public static String getTypeName(ExprNewObject e) {
		throw new UnsupportedOperationException("open");
	}

	public static String getModuleName(ModuleUse m) {
		throw new UnsupportedOperationException("open");
	}

	public static String getPackagename(WImport i) {
		throw new UnsupportedOperationException("open");
	}

	public static StmtReturn getReturnStatement(ExprStatementsBlock e) {
		throw new UnsupportedOperationException("open");
	}

	public static boolean hasEmptyBody(AstElementWithBody e) {
		throw new UnsupportedOperationException("open");
	}

	public static boolean isModuleUseTypeArg(TypeExpr t) {
		throw new UnsupportedOperationException("open");
	}

	public static boolean isStructureDefTypeParam(TypeParamDef t) {
		throw new UnsupportedOperationException("open");
	}

	public static boolean isSubtreeOf(Element e, Element other) {
		throw new UnsupportedOperationException("open");
	}
}
