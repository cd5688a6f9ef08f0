package de.caltano.wurstscript.attributes;

import com.google.common.collect.ImmutableCollection;
import com.google.common.collect.ImmutableList;

import de.caltano.wurstscript.ast.WImport;
import de.caltano.wurstscript.ast.WPackage;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Computes the initialization dependencies of packages: a package is initialized after the packages it
 * imports, except those imported with {@code initlater}.
 */
public final class InitOrder {

	private InitOrder() {
	}

	/** The packages that p imports directly and that must be initialized before p. */
	public static ImmutableList<WPackage> initDependencies(WPackage p) {
		Set<WPackage> result = new LinkedHashSet<>();
		for (WImport i : p.getImports()) {
			WPackage q = i.attrImportedPackage();
			if (q != null && q != p && !i.getIsInitLater()) {
				result.add(q);
			}
		}
		return ImmutableList.copyOf(result);
	}

	/**
	 * All packages that must be initialized before p, each after its own dependencies. An import cycle
	 * without initlater is reported at p.
	 */
	public static ImmutableList<WPackage> initDependenciesTransitive(WPackage p) {
		List<WPackage> result = new ArrayList<>();
		Set<WPackage> visiting = new LinkedHashSet<>();
		visit(p, p, result, visiting);
		result.remove(p);
		return ImmutableList.copyOf(result);
	}

	private static void visit(WPackage start, WPackage p, List<WPackage> result, Set<WPackage> visiting) {
		if (result.contains(p)) {
			return;
		}
		if (!visiting.add(p)) {
			if (p == start) {
				List<String> names = new ArrayList<>();
				for (WPackage v : visiting) {
					names.add(v.getName());
				}
				// one report for the cycle: at its package with the first name
				if (names.stream().allMatch(n -> n.compareTo(start.getName()) >= 0)) {
					start.getNameId().addError("Cyclic init dependency between packages: " + String.join(" -> ", names)
							+ " -> " + start.getName() + ". Use initlater on one of the imports.");
				}
			}
			return;
		}
		for (WPackage q : initDependencies(p)) {
			visit(start, q, result, visiting);
		}
		visiting.remove(p);
		result.add(p);
	}

	/** All packages that p imports, directly or through other imports. */
	public static ImmutableCollection<WPackage> importedPackagesTrans(WPackage p) {
		Set<WPackage> result = new LinkedHashSet<>();
		List<WPackage> todo = new ArrayList<>();
		todo.add(p);
		while (!todo.isEmpty()) {
			WPackage q = todo.remove(todo.size() - 1);
			for (WImport i : q.getImports()) {
				WPackage r = i.attrImportedPackage();
				if (r != null && r != p && result.add(r)) {
					todo.add(r);
				}
			}
		}
		return ImmutableList.copyOf(result);
	}
}
