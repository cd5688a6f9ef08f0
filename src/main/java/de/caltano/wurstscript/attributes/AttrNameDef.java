package de.caltano.wurstscript.attributes;

import de.caltano.wurstscript.ast.Element;
import de.caltano.wurstscript.ast.ExprList;
import de.caltano.wurstscript.ast.ExprMemberArrayVar;
import de.caltano.wurstscript.ast.ExprMemberVar;
import de.caltano.wurstscript.ast.ExprNewObject;
import de.caltano.wurstscript.ast.ExprVarAccess;
import de.caltano.wurstscript.ast.Expr;
import de.caltano.wurstscript.ast.FuncRef;
import de.caltano.wurstscript.ast.NameDef;
import de.caltano.wurstscript.ast.NameRef;
import de.caltano.wurstscript.ast.SwitchCase;
import de.caltano.wurstscript.ast.SwitchStmt;
import de.caltano.wurstscript.ast.TypeExpr;
import de.caltano.wurstscript.ast.WPackage;
import de.caltano.wurstscript.attributes.names.DefLink;
import de.caltano.wurstscript.attributes.names.NameLink;
import de.caltano.wurstscript.attributes.names.NameResolution;
import de.caltano.wurstscript.types.WurstType;
import de.caltano.wurstscript.types.WurstTypeEnum;
import de.caltano.wurstscript.types.WurstTypeUnknown;

/**
 * Resolves the definition that a name refers to: a variable by name in the scopes around it, or a member of
 * the type of the receiver.
 */
public final class AttrNameDef {

	private AttrNameDef() {
	}

	/** The link to the definition; null when it could not be resolved (an error was reported). */
	public static NameLink calculate(NameRef r) {
		Expr left = null;
		if (r instanceof ExprMemberVar) {
			left = ((ExprMemberVar) r).getLeft();
		} else if (r instanceof ExprMemberArrayVar) {
			left = ((ExprMemberArrayVar) r).getLeft();
		}
		if (left != null) {
			WPackage p = NameResolution.receiverPackage(left);
			if (p != null) {
				return NameResolution.lookupPackageMemberVar(r, p, r.getVarName(), true);
			}
			WurstType receiver = left.attrTyp();
			if (receiver instanceof WurstTypeUnknown) {
				return null;
			}
			return r.lookupMemberVar(receiver, r.getVarName(), true);
		}
		NameLink caseMember = enumCaseMember(r);
		if (caseMember != null) {
			return caseMember;
		}
		if (r instanceof ExprVarAccess && r.lookupVar(r.getVarName(), false) == null) {
			NameLink pkg = NameResolution.packageAsReceiver((ExprVarAccess) r);
			if (pkg != null) {
				return pkg;
			}
		}
		return r.lookupVar(r.getVarName(), true);
	}

	/**
	 * A plain name used as the value of a switch case over an enum may name a member of that enum without
	 * the enum's name: the member, or null.
	 */
	private static NameLink enumCaseMember(NameRef r) {
		if (r.getParent() instanceof ExprList && r.getParent().getParent() instanceof SwitchCase
				&& r.getParent().getParent().getParent() != null
				&& r.getParent().getParent().getParent().getParent() instanceof SwitchStmt) {
			SwitchStmt s = (SwitchStmt) r.getParent().getParent().getParent().getParent();
			WurstType t = s.getExpr().attrTyp();
			if (t instanceof WurstTypeEnum) {
				for (DefLink l : ((WurstTypeEnum) t).getDef().attrNameLinks().get(r.getVarName())) {
					if (l instanceof NameLink) {
						return (NameLink) l;
					}
				}
			}
		}
		return null;
	}

	public static NameDef calculateDef(NameRef r) {
		NameLink l = r.attrNameLink();
		return l == null ? null : l.getDef();
	}

	/** The definition that an element refers to or is, or null. */
	public static NameDef tryGetNameDef(Element e) {
		if (e instanceof NameRef) {
			return ((NameRef) e).attrNameDef();
		} else if (e instanceof FuncRef) {
			return ((FuncRef) e).attrFuncDef();
		} else if (e instanceof ExprNewObject) {
			return ((ExprNewObject) e).attrTypeDef();
		} else if (e instanceof TypeExpr) {
			return ((TypeExpr) e).attrTypeDef();
		} else if (e instanceof NameDef) {
			return (NameDef) e;
		}
		return null;
	}
}
