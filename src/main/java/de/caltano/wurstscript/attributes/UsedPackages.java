package de.caltano.wurstscript.attributes;

import com.google.common.collect.ImmutableCollection;
import de.caltano.wurstscript.ast.Element;
import de.caltano.wurstscript.ast.WPackage;

/**
 * Computes the packages that an element uses.
 */
public final class UsedPackages {

	public static ImmutableCollection<WPackage> usedPackages(Element e) {
		throw new UnsupportedOperationException("open");
	}
}
