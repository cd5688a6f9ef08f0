package de.caltano.wurstscript.attributes.names;

import com.google.common.collect.ImmutableCollection;
import de.caltano.wurstscript.ast.Element;
import de.caltano.wurstscript.ast.TypeDef;
import de.caltano.wurstscript.types.WurstType;

/**
 * Resolves names of variables, functions, types and packages from an element.
 */
public final class NameResolution {

	public static TypeDef lookupType(Element e, String name, boolean showErrors) {
		throw new UnsupportedOperationException("open");
	}

	public static PackageLink lookupPackage(Element e, String name, boolean showErrors) {
		throw new UnsupportedOperationException("open");
	}

	public static NameLink lookupVar(Element e, String name, boolean showErrors) {
		throw new UnsupportedOperationException("open");
	}

	public static NameLink lookupVarNoConfig(Element e, String name, boolean showErrors) {
		throw new UnsupportedOperationException("open");
	}

	public static NameLink lookupMemberVar(Element e, WurstType receiverType, String name, boolean showErrors) {
		throw new UnsupportedOperationException("open");
	}

	public static ImmutableCollection<FuncLink> lookupFuncs(Element e, String name, boolean showErrors) {
		throw new UnsupportedOperationException("open");
	}

	public static ImmutableCollection<FuncLink> lookupFuncsNoConfig(Element e, String name, boolean showErrors) {
		throw new UnsupportedOperationException("open");
	}

	public static ImmutableCollection<FuncLink> lookupMemberFuncs(Element e, WurstType receiverType, String name, boolean showErrors) {
		throw new UnsupportedOperationException("open");
	}

	public static TypeDef lookupTypeShort(Element e, String name) {
		throw new UnsupportedOperationException("open");
	}

	public static PackageLink lookupPackageShort(Element e, String name) {
		throw new UnsupportedOperationException("open");
	}

	public static NameLink lookupVarShort(Element e, String name) {
		throw new UnsupportedOperationException("open");
	}

	public static NameLink lookupMemberVarShort(Element e, WurstType receiverType, String name) {
		throw new UnsupportedOperationException("open");
	}

	public static ImmutableCollection<FuncLink> lookupFuncsShort(Element e, String name) {
		throw new UnsupportedOperationException("open");
	}

	public static ImmutableCollection<FuncLink> lookupMemberFuncsShort(Element e, WurstType receiverType, String name) {
		throw new UnsupportedOperationException("open");
	}
}
