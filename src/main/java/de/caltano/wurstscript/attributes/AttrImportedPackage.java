package de.caltano.wurstscript.attributes;

import com.google.common.collect.ImmutableMap;
import de.caltano.wurstscript.ast.Element;
import de.caltano.wurstscript.ast.WImport;
import de.caltano.wurstscript.ast.WPackage;
import de.caltano.wurstscript.ast.WurstModel;

/**
 * Resolves imported packages and the model an element belongs to.
 */
public final class AttrImportedPackage {

	public static WPackage getImportedPackage(WImport i) {
		throw new UnsupportedOperationException("open");
	}

	public static WurstModel getModel(Element e) {
		throw new UnsupportedOperationException("open");
	}

	public static ImmutableMap<String, WPackage> getPackages(WurstModel model) {
		throw new UnsupportedOperationException("open");
	}
}
