package de.caltano.wurstscript.attributes.names;

import com.google.common.collect.ImmutableMultimap;

import de.caltano.wurstscript.ast.WImport;
import de.caltano.wurstscript.ast.WPackage;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Computes the names and type names that a package exports: its own definitions and, through
 * {@code import public}, those of the packages it re-exports. Whether a name is visible to the importer is
 * decided by the lookup.
 */
public final class Exports {

	private Exports() {
	}

	/** The package itself and the packages it re-exports, transitively. */
	public static List<WPackage> exportingPackages(WPackage p) {
		Set<WPackage> result = new LinkedHashSet<>();
		List<WPackage> todo = new ArrayList<>();
		todo.add(p);
		while (!todo.isEmpty()) {
			WPackage q = todo.remove(todo.size() - 1);
			if (!result.add(q)) {
				continue;
			}
			for (WImport imp : q.getImports()) {
				if (imp.getIsPublic()) {
					WPackage r = imp.attrImportedPackage();
					if (r != null) {
						todo.add(r);
					}
				}
			}
		}
		return new ArrayList<>(result);
	}

	public static ImmutableMultimap<String, DefLink> exportedNameLinks(WPackage p) {
		ImmutableMultimap.Builder<String, DefLink> result = ImmutableMultimap.builder();
		for (WPackage q : exportingPackages(p)) {
			result.putAll(q.attrNameLinks());
		}
		return result.build();
	}

	public static ImmutableMultimap<String, TypeLink> exportedTypeNameLinks(WPackage p) {
		ImmutableMultimap.Builder<String, TypeLink> result = ImmutableMultimap.builder();
		for (WPackage q : exportingPackages(p)) {
			result.putAll(q.attrTypeNameLinks());
		}
		return result.build();
	}
}
