package de.caltano.wurstscript.attributes;

import de.caltano.wurstscript.ast.Ast;
import de.caltano.wurstscript.ast.Expr;
import de.caltano.wurstscript.ast.ExprFunctionCall;
import de.caltano.wurstscript.ast.ExprMember;
import de.caltano.wurstscript.ast.ExprThis;
import de.caltano.wurstscript.ast.ExtensionFuncDef;
import de.caltano.wurstscript.ast.NameRef;
import de.caltano.wurstscript.ast.OptExpr;
import de.caltano.wurstscript.attributes.names.FuncLink;
import de.caltano.wurstscript.attributes.names.NameLink;
import de.caltano.wurstscript.attributes.names.NameResolution;
import de.caltano.wurstscript.attributes.names.VarLink;

/**
 * Computes the implicit receiver of an expression: the receiver written left of the dot (none for a static
 * reference), or for a name without receiver that denotes a dynamic member, an implicit {@code this}. An
 * implicit this is a new node whose parent is the expression (it is not one of its children), so that it
 * sees the same surroundings.
 */
public final class AttrImplicitParameter {

	private AttrImplicitParameter() {
	}

	public static OptExpr getImplicitParameter(Expr e) {
		if (e instanceof ExprMember) {
			Expr left = ((ExprMember) e).getLeft();
			return left.attrTyp().isStaticRef() || NameResolution.receiverPackage(left) != null ? Ast.NoExpr() : left;
		}
		boolean needsThis = false;
		if (e instanceof ExprFunctionCall) {
			FuncLink f = ((ExprFunctionCall) e).attrFuncLink();
			needsThis = f != null && (f.isDynamicClassMember() || f.getDef() instanceof ExtensionFuncDef);
		} else if (e instanceof NameRef) {
			NameLink l = ((NameRef) e).attrNameLink();
			needsThis = l instanceof VarLink && ((VarLink) l).isDynamicClassMember();
		}
		if (needsThis && e.attrIsDynamicContext()) {
			ExprThis t = Ast.ExprThis(e.getSource());
			t.setParent(e);
			return t;
		}
		return Ast.NoExpr();
	}
}
