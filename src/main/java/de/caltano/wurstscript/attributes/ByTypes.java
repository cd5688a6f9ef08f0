package de.caltano.wurstscript.attributes;

import de.caltano.wurstscript.ast.Element;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The elements of a compilation unit grouped by their type.
 */
public class ByTypes {

	private final Map<Class<?>, List<Element>> byClass = new LinkedHashMap<>();

	void add(Element e) {
		for (Class<?> c = e.getClass(); c != null; c = c.getSuperclass()) {
			addFor(c, e);
		}
		for (Class<?> i : allInterfaces(e.getClass())) {
			addFor(i, e);
		}
	}

	private void addFor(Class<?> c, Element e) {
		byClass.computeIfAbsent(c, k -> new ArrayList<>()).add(e);
	}

	private static List<Class<?>> allInterfaces(Class<?> c) {
		List<Class<?>> result = new ArrayList<>();
		for (Class<?> x = c; x != null; x = x.getSuperclass()) {
			for (Class<?> i : x.getInterfaces()) {
				collect(i, result);
			}
		}
		return result;
	}

	private static void collect(Class<?> i, List<Class<?>> result) {
		if (!result.contains(i)) {
			result.add(i);
			for (Class<?> j : i.getInterfaces()) {
				collect(j, result);
			}
		}
	}

	/** The elements of the given type (an interface of the tree model, such as FuncDef.class), in tree order. */
	public <T> List<T> get(Class<T> type) {
		List<T> result = new ArrayList<>();
		for (Element e : byClass.getOrDefault(type, Collections.emptyList())) {
			result.add(type.cast(e));
		}
		return result;
	}
}
