package de.caltano.wurstscript.attributes;

import com.google.common.collect.ImmutableCollection;
import com.google.common.collect.ImmutableSet;

import de.caltano.wurstscript.ast.Element;
import de.caltano.wurstscript.ast.ExprNewObject;
import de.caltano.wurstscript.ast.FuncRef;
import de.caltano.wurstscript.ast.NameDef;
import de.caltano.wurstscript.ast.NameRef;
import de.caltano.wurstscript.ast.TypeExpr;
import de.caltano.wurstscript.ast.WPackage;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Computes the packages whose definitions the names inside an element refer to.
 */
public final class UsedPackages {

	private UsedPackages() {
	}

	public static ImmutableCollection<WPackage> usedPackages(Element e) {
		Set<WPackage> result = new LinkedHashSet<>();
		collect(e, result);
		return ImmutableSet.copyOf(result);
	}

	private static void collect(Element e, Set<WPackage> result) {
		NameDef def = null;
		if (e instanceof NameRef) {
			def = ((NameRef) e).attrNameDef();
		} else if (e instanceof FuncRef) {
			def = ((FuncRef) e).attrFuncDef();
		} else if (e instanceof ExprNewObject) {
			def = ((ExprNewObject) e).attrTypeDef();
		} else if (e instanceof TypeExpr) {
			def = ((TypeExpr) e).attrTypeDef();
		}
		if (def != null && def.attrNearestPackage() instanceof WPackage) {
			result.add((WPackage) def.attrNearestPackage());
		}
		for (int i = 0; i < e.size(); i++) {
			collect(e.get(i), result);
		}
	}
}
