package de.caltano.wurstscript.attributes;

import de.caltano.wurstscript.ast.EnumDef;
import de.caltano.wurstscript.ast.EnumMember;
import de.caltano.wurstscript.ast.Expr;
import de.caltano.wurstscript.ast.NameDef;
import de.caltano.wurstscript.ast.NameRef;
import de.caltano.wurstscript.ast.NoDefaultCase;
import de.caltano.wurstscript.ast.SwitchCase;
import de.caltano.wurstscript.ast.SwitchStmt;
import de.caltano.wurstscript.types.WurstType;
import de.caltano.wurstscript.types.WurstTypeEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks whether switch statements handle all cases: a switch with a default case does, and a switch over an
 * enum does when its cases name every member.
 */
public final class SwitchStatements {

	private SwitchStatements() {
	}

	public static boolean handlesAllCases(SwitchStmt s) {
		if (!(s.getSwitchDefault() instanceof NoDefaultCase)) {
			return true;
		}
		WurstType t = s.getExpr().attrTyp();
		return t instanceof WurstTypeEnum && unhandledCases(s).isEmpty();
	}

	/** The names of the enum members that no case names (empty for a switch not over an enum). */
	public static List<String> unhandledCases(SwitchStmt s) {
		List<String> result = new ArrayList<>();
		WurstType t = s.getExpr().attrTyp();
		if (!(t instanceof WurstTypeEnum)) {
			return result;
		}
		EnumDef e = ((WurstTypeEnum) t).getDef();
		for (EnumMember m : e.getMembers()) {
			if (!isHandled(s, m)) {
				result.add(m.getName());
			}
		}
		return result;
	}

	private static boolean isHandled(SwitchStmt s, EnumMember m) {
		for (SwitchCase c : s.getCases()) {
			for (Expr x : c.getExpressions()) {
				if (x instanceof NameRef) {
					NameDef def = ((NameRef) x).attrNameDef();
					if (def == m) {
						return true;
					}
				}
			}
		}
		return false;
	}
}
