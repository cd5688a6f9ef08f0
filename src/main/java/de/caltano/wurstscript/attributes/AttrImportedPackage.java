package de.caltano.wurstscript.attributes;

import com.google.common.collect.ImmutableMap;

import de.caltano.wurstscript.ast.CompilationUnit;
import de.caltano.wurstscript.ast.Element;
import de.caltano.wurstscript.ast.WImport;
import de.caltano.wurstscript.ast.WPackage;
import de.caltano.wurstscript.ast.WurstModel;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Resolves imported packages and the model an element belongs to.
 */
public final class AttrImportedPackage {

	private AttrImportedPackage() {
	}

	/** The package an import names; an error when there is none. */
	public static WPackage getImportedPackage(WImport i) {
		String name = i.getPackagename();
		WurstModel model = i.getModel();
		WPackage p = model == null ? null : model.attrPackages().get(name);
		if (p == null) {
			i.addError("Package " + name + " is not defined.");
		}
		return p;
	}

	/** The model that holds the element, or null for a detached element. */
	public static WurstModel getModel(Element e) {
		for (Element x = e; x != null; x = x.getParent()) {
			if (x instanceof WurstModel) {
				return (WurstModel) x;
			}
		}
		return null;
	}

	/** The packages of the model by name; a second package of the same name is an error. */
	public static ImmutableMap<String, WPackage> getPackages(WurstModel model) {
		Map<String, WPackage> result = new LinkedHashMap<>();
		for (CompilationUnit cu : model) {
			for (WPackage p : cu.getPackages()) {
				if (result.containsKey(p.getName())) {
					p.getNameId().addError("Package " + p.getName() + " is already defined in "
							+ result.get(p.getName()).attrSource().getFile() + ".");
				} else {
					result.put(p.getName(), p);
				}
			}
		}
		return ImmutableMap.copyOf(result);
	}
}
