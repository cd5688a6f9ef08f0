package de.caltano.wurstscript.attributes;

import de.caltano.wurstscript.ast.AstElementWithBody;
import de.caltano.wurstscript.ast.AstElementWithNameId;
import de.caltano.wurstscript.ast.Element;
import de.caltano.wurstscript.ast.EndFunctionStatement;
import de.caltano.wurstscript.ast.ExprFuncRef;
import de.caltano.wurstscript.ast.ExprNewObject;
import de.caltano.wurstscript.ast.ExprStatementsBlock;
import de.caltano.wurstscript.ast.ExtensionFuncDef;
import de.caltano.wurstscript.ast.FuncRef;
import de.caltano.wurstscript.ast.FunctionCall;
import de.caltano.wurstscript.ast.Identifier;
import de.caltano.wurstscript.ast.ModuleUse;
import de.caltano.wurstscript.ast.NameDef;
import de.caltano.wurstscript.ast.NameRef;
import de.caltano.wurstscript.ast.StartFunctionStatement;
import de.caltano.wurstscript.ast.StmtReturn;
import de.caltano.wurstscript.ast.StructureDef;
import de.caltano.wurstscript.ast.TypeExpr;
import de.caltano.wurstscript.ast.TypeParamDef;
import de.caltano.wurstscript.ast.WImport;
import de.caltano.wurstscript.ast.WStatement;
import de.caltano.wurstscript.ast.WStatements;
import de.caltano.wurstscript.types.WurstType;

import java.util.List;

/**
 * Small helper attributes of the tree.
 */
public final class SmallHelpers {

	private SmallHelpers() {
	}

	private static String name(Identifier id) {
		return id == null ? "" : id.getName();
	}

	public static String getName(NameDef def) {
		if (def instanceof ExtensionFuncDef) {
			return name(((ExtensionFuncDef) def).getNameId());
		}
		return name(((AstElementWithNameId) def).getNameId());
	}

	public static String getVarName(NameRef r) {
		return name(r.getVarNameId());
	}

	public static String getFuncName(FuncRef r) {
		if (r instanceof ExprFuncRef) {
			return name(((ExprFuncRef) r).getFuncNameId());
		}
		return name(((FunctionCall) r).getFuncNameId());
	}

	public static String getTypeName(ExprNewObject e) {
		return name(e.getTypeNameId());
	}

	public static String getModuleName(ModuleUse m) {
		return name(m.getModuleNameId());
	}

	public static String getPackagename(WImport i) {
		return name(i.getPackagenameId());
	}

	/** The return statement that ends the block, or null. */
	public static StmtReturn getReturnStatement(ExprStatementsBlock e) {
		WStatements body = e.getBody();
		if (body.size() > 0) {
			WStatement last = body.get(body.size() - 1);
			if (last instanceof StmtReturn) {
				return (StmtReturn) last;
			}
		}
		return null;
	}

	/** True when the body holds no statement (abstract functions, natives, interface methods). */
	public static boolean hasEmptyBody(AstElementWithBody e) {
		for (WStatement s : e.getBody()) {
			if (!(s instanceof StartFunctionStatement) && !(s instanceof EndFunctionStatement)) {
				return false;
			}
		}
		return true;
	}

	/** True for a type argument of a module use. */
	public static boolean isModuleUseTypeArg(TypeExpr t) {
		return t.getParent() != null && t.getParent().getParent() instanceof ModuleUse;
	}

	/** True for a type parameter of a class, interface or module. */
	public static boolean isStructureDefTypeParam(TypeParamDef t) {
		return t.getParent() != null && t.getParent().getParent() instanceof StructureDef;
	}

	/** True when e is other or lies inside other. */
	/** Whether the types are the same, one by one; type parameters of functions match by name. */
	public static boolean sameTypes(List<WurstType> a, List<WurstType> b, Element location) {
		boolean same = a.size() == b.size();
		for (int i = 0; same && i < a.size(); i++) {
			WurstType x = a.get(i).normalize();
			same = x.equalsType(b.get(i), location) || x.toString().equals(b.get(i).toString());
		}
		return same;
	}

	public static boolean isSubtreeOf(Element e, Element other) {
		while (e != null) {
			if (e == other) {
				return true;
			}
			e = e.getParent();
		}
		return false;
	}
}
