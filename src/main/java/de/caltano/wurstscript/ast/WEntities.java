/*
 * Defines an ordered list of WEntity nodes that is itself a tree element and a scope, so name
 * lookups, error reporting and navigation attributes can be asked of the list as a whole. The only
 * concrete behavior here is copying: copy rebuilds the list as a WEntitiesImpl holding a copy of
 * each child, and copyWithRefs reuses that result. Every other member is abstract and redeclared
 * so that the element and scope contracts meet in one type. WEntitiesImpl supplies their bodies,
 * several of them cached.
 */
package de.caltano.wurstscript.ast;

import de.caltano.wurstscript.attributes.prettyPrint.Spacer;

import org.eclipse.jdt.annotation.Nullable;

/**
 * AsgList fixes the element type to WEntity, so everything stored here must be a WEntity;
 * WEntitiesImpl enforces this with a cast when a plain Element is passed to set.
 */
public abstract class WEntities extends AsgList<WEntity>  implements WScope, Element  {

	/**
	 * Deep copy: a new WEntitiesImpl is filled in the original order with elem.copy() of each
	 * child, so the two lists share no child node. An empty list yields an empty WEntitiesImpl,
	 * and the new list starts with a null parent.
	 */
	@Override
	public WEntities copy() {
		WEntities result = new WEntitiesImpl();
		
		for (WEntity elem : this) {
			result.add(elem.copy());
		}
		return result;
	}


	/**
	 * Does no separate reference handling: it returns exactly what copy produces, so any change to
	 * copy changes both methods.
	 */
	@Override
	public WEntities copyWithRefs() {
		WEntities res = copy();
		return res;
	}

	@Override
	public abstract de.caltano.immutablecollections.ImmutableList<NameDef> attrReadVariables();

	@Override
	public abstract boolean attrIsDynamicContext();

	@Override
	public abstract @Nullable PackageOrGlobal attrNearestPackage();

	@Override
	public abstract @Nullable NamedScope attrNearestNamedScope();

	@Override
	public abstract @Nullable WScope attrNearestScope();

	@Override
	public abstract @Nullable WScope attrNextScope();

	@Override
	public abstract String attrPathDescription();

	@Override
	public abstract CompilationUnit attrCompilationUnit();

	@Override
	public abstract @Nullable ClassDef attrNearestClassDef();

	@Override
	public abstract @Nullable ClassOrInterface attrNearestClassOrInterface();

	@Override
	public abstract @Nullable ClassOrModule attrNearestClassOrModule();

	@Override
	public abstract @Nullable StructureDef attrNearestStructureDef();

	@Override
	public abstract @Nullable FunctionImplementation attrNearestFuncDef();

	@Override
	public abstract @Nullable ExprClosure attrNearestExprClosure();

	@Override
	public abstract @Nullable ExprStatementsBlock attrNearestExprStatementsBlock();

	@Override
	public abstract @Nullable NameDef tryGetNameDef();

	@Override
	public abstract de.caltano.wurstscript.parser.WPos attrSource();

	@Override
	public abstract de.caltano.wurstscript.parser.WPos attrErrorPos();

	@Override
	public abstract de.caltano.wurstscript.ast.WurstModel getModel();

	@Override
	public abstract void addError(String msg);

	@Override
	public abstract void addWarning(String msg);

	@Override
	public abstract de.caltano.wurstscript.attributes.ErrorHandler getErrorHandler();

	@Override
	public abstract com.google.common.collect.ImmutableMultimap<String,de.caltano.wurstscript.attributes.names.DefLink> attrNameLinks();

	@Override
	public abstract com.google.common.collect.ImmutableMultimap<String,de.caltano.wurstscript.attributes.names.TypeLink> attrTypeNameLinks();

	/**
	 * Lookups come in two overload sets. The forms taking showErrors let the caller choose whether
	 * a failed lookup is reported; the shorter forms further down take no such flag.
	 */
	@Override
	public abstract @Nullable TypeDef lookupType(String typename, boolean showErrors);

	@Override
	public abstract de.caltano.wurstscript.attributes.names.PackageLink lookupPackage(String packagename, boolean showErrors);

	@Override
	public abstract de.caltano.wurstscript.attributes.names.NameLink lookupVar(String varname, boolean showErrors);

	/**
	 * NoConfig forms exist only for variable and function lookups, and WEntitiesImpl routes them
	 * to their own NameResolution entry points.
	 */
	@Override
	public abstract de.caltano.wurstscript.attributes.names.NameLink lookupVarNoConfig(String varname, boolean showErrors);

	@Override
	public abstract de.caltano.wurstscript.attributes.names.NameLink lookupMemberVar(de.caltano.wurstscript.types.WurstType receiverType, String varname, boolean showErrors);

	@Override
	public abstract com.google.common.collect.ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupFuncs(String funcname, boolean showErrors);

	@Override
	public abstract com.google.common.collect.ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupFuncsNoConfig(String funcname, boolean showErrors);

	@Override
	public abstract com.google.common.collect.ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupMemberFuncs(de.caltano.wurstscript.types.WurstType receiverType, String funcname, boolean showErrors);

	@Override
	public abstract @Nullable TypeDef lookupType(String typename);

	@Override
	public abstract de.caltano.wurstscript.attributes.names.PackageLink lookupPackage(String packagename);

	@Override
	public abstract de.caltano.wurstscript.attributes.names.NameLink lookupVar(String varname);

	@Override
	public abstract de.caltano.wurstscript.attributes.names.NameLink lookupMemberVar(de.caltano.wurstscript.types.WurstType receiverType, String varname);

	@Override
	public abstract com.google.common.collect.ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupFuncs(String funcname);

	@Override
	public abstract com.google.common.collect.ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupMemberFuncs(de.caltano.wurstscript.types.WurstType receiverType, String funcname);

	@Override
	public abstract com.google.common.collect.ImmutableCollection<de.caltano.wurstscript.ast.WPackage> attrUsedPackages();

	@Override
	public abstract String description();

	@Override
	public abstract String descriptionHtml();

	@Override
	public abstract boolean isSubtreeOf(Element potentialParent);

	/**
	 * Takes the output StringBuilder, an indent level and a Spacer rather than returning text; the
	 * implementation hands all three unchanged to PrettyPrinter.
	 */
	@Override
	public abstract void prettyPrint(Spacer s, StringBuilder sb, int indent);
}
