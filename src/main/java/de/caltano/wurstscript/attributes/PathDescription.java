package de.caltano.wurstscript.attributes;

import de.caltano.wurstscript.ast.CompilationUnit;
import de.caltano.wurstscript.ast.Element;
import de.caltano.wurstscript.ast.NameDef;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Describes the path of an element in the tree by the names of the definitions around it, e.g.
 * {@code Bj.Unit.SetX}.
 */
public final class PathDescription {

	private PathDescription() {
	}

	public static String get(Element e) {
		List<String> names = new ArrayList<>();
		for (Element x = e; x != null; x = x.getParent()) {
			if (x instanceof NameDef && !((NameDef) x).getName().isEmpty()) {
				names.add(((NameDef) x).getName());
			} else if (x instanceof CompilationUnit) {
				names.add(((CompilationUnit) x).getCuInfo().getFile());
			}
		}
		Collections.reverse(names);
		return String.join(".", names);
	}
}
