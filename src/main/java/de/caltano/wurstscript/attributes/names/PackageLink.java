/*
 * Wraps a package definition together with the scope it was found in, for package lookups. A
 * package name is not a value, so getTyp reports the unknown type instead of a real one.
 */
package de.caltano.wurstscript.attributes.names;

import de.caltano.wurstscript.ast.WPackage;
import de.caltano.wurstscript.ast.WScope;
import de.caltano.wurstscript.types.WurstType;
import de.caltano.wurstscript.types.WurstTypeUnknown;

/**
 * Link to a package definition, as returned by package lookups.
 */
public class PackageLink extends DefLink {

	private final WPackage def;

	public PackageLink(WPackage def, WScope definedIn) {
		super(definedIn);
		this.def = def;
	}

	@Override
	public WPackage getDef() {
		return def;
	}

	@Override
	public WurstType getTyp() {
		return WurstTypeUnknown.instance();
	}
}
