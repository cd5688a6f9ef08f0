package de.caltano.wurstscript.attributes;

import com.google.common.collect.ImmutableCollection;
import com.google.common.collect.ImmutableSet;

import de.caltano.wurstscript.ast.Element;
import de.caltano.wurstscript.ast.NameDef;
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
		// the definition a reference refers to (a definition itself refers to nothing)
		NameDef def = AttrNameDef.tryGetNameDef(e);
		if (def != null && def != e && def.attrNearestPackage() instanceof WPackage) {
			result.add((WPackage) def.attrNearestPackage());
		}
		for (int i = 0; i < e.size(); i++) {
			collect(e.get(i), result);
		}
	}
}
