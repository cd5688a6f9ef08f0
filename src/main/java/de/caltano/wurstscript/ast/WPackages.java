/*
 * Base type of the tree node holding a list of packages. It takes list storage and iteration from
 * AsgList and, as an Element, declares every attribute, lookup and error query abstract for a
 * concrete subclass to answer. Only copying is implemented here: it builds a fresh WPackagesImpl
 * holding a copy of each package.
 */
package de.caltano.wurstscript.ast;

import de.caltano.wurstscript.attributes.names.FuncLink;
import de.caltano.wurstscript.attributes.names.NameLink;
import de.caltano.wurstscript.attributes.names.PackageLink;

import org.eclipse.jdt.annotation.Nullable;

public abstract class WPackages extends AsgList<WPackage> implements Element {

	

	/**
	 * Each package is replaced by its own copy() rather than shared with the new list, and order
	 * is kept because elements are added in iteration order. An empty list yields an empty
	 * WPackagesImpl.
	 */
	@Override
	public WPackages copy() {
		WPackages result = new WPackagesImpl();
		for (WPackage elem : this) {
			result.add(elem.copy());
		}
		return result;
	}
	
	/**
	 * Here copyWithRefs does no more than copy(): it returns the same kind of fresh list with no
	 * extra step.
	 */
	public WPackages copyWithRefs() {
		WPackages res = copy();
		return res;
	}
	

	
	
	
	/**
	 * Everything from here down is abstract. WPackagesImpl, which copy() instantiates, must
	 * therefore be concrete and supply these bodies.
	 */
	@Override
	public abstract boolean attrIsDynamicContext();


	@Nullable public abstract PackageOrGlobal attrNearestPackage();
	@Nullable public abstract NamedScope attrNearestNamedScope();
	@Nullable public abstract WScope attrNearestScope();
	
	public abstract String attrPathDescription();
	public abstract CompilationUnit attrCompilationUnit();
	@Nullable public abstract ClassDef attrNearestClassDef();
	@Nullable public abstract ClassOrInterface attrNearestClassOrInterface();
	@Nullable public abstract ClassOrModule attrNearestClassOrModule();
	@Nullable public abstract StructureDef attrNearestStructureDef();
	@Nullable public abstract FunctionImplementation attrNearestFuncDef();
	@Nullable public abstract ExprClosure attrNearestExprClosure();
	@Nullable public abstract ExprStatementsBlock attrNearestExprStatementsBlock();

	

	@Nullable public abstract NameDef tryGetNameDef();
	public abstract de.caltano.wurstscript.parser.WPos attrSource();
	public abstract de.caltano.wurstscript.parser.WPos attrErrorPos();
	public abstract WurstModel getModel();
	public abstract void addError(String msg);
	public abstract void addWarning(String msg);
	public abstract de.caltano.wurstscript.attributes.ErrorHandler getErrorHandler();
	/**
	 * The lookup overloads mirror those in WPackage: each name lookup exists once with a
	 * showErrors flag and, except for the NoConfig forms, once without it.
	 */
	@Nullable public abstract TypeDef lookupType(java.lang.String name, boolean showErrors);

	public abstract PackageLink lookupPackage(java.lang.String name, boolean showErrors);

	public abstract NameLink lookupVar(java.lang.String name, boolean showErrors);

	public abstract NameLink lookupVarNoConfig(java.lang.String name, boolean showErrors);

	public abstract NameLink lookupMemberVar(de.caltano.wurstscript.types.WurstType receiverType, java.lang.String name, boolean showErrors);

	public abstract com.google.common.collect.ImmutableCollection<FuncLink> lookupFuncs(java.lang.String name, boolean showErrors);

	public abstract com.google.common.collect.ImmutableCollection<FuncLink> lookupFuncsNoConfig(java.lang.String name, boolean showErrors);

	public abstract com.google.common.collect.ImmutableCollection<FuncLink> lookupMemberFuncs(de.caltano.wurstscript.types.WurstType receiverType, java.lang.String name, boolean showErrors);

	@Nullable public abstract TypeDef lookupType(java.lang.String name);

	public abstract PackageLink lookupPackage(java.lang.String name);

	public abstract NameLink lookupVar(java.lang.String name);

	public abstract NameLink lookupMemberVar(de.caltano.wurstscript.types.WurstType receiverType, java.lang.String name);

	public abstract com.google.common.collect.ImmutableCollection<FuncLink> lookupFuncs(java.lang.String name);

	public abstract com.google.common.collect.ImmutableCollection<FuncLink> lookupMemberFuncs(de.caltano.wurstscript.types.WurstType receiverType, java.lang.String name);


	public abstract com.google.common.collect.ImmutableCollection<WPackage> attrUsedPackages();



	public abstract String description();
	public abstract String descriptionHtml();
	public abstract boolean isSubtreeOf(Element other);

	/**
	 * Appends to the caller's StringBuilder instead of returning text; the parameters are final
	 * only in this declaration.
	 */
	@Override
	public abstract void prettyPrint(final de.caltano.wurstscript.attributes.prettyPrint.Spacer spacer, final StringBuilder sb, final int inExpr);
	

}
