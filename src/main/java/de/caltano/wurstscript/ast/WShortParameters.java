/*
 * Defines the list node that holds short parameters in the syntax tree, on top of the generic
 * AsgList container. Only copying is implemented here: a copy rebuilds the list as a concrete
 * WShortParametersImpl and fills it with independent copies of every element. Every other Element
 * method is redeclared abstract, so a concrete subclass has to supply attribute queries, name
 * lookups, error reporting and printing for the list node itself.
 */
package de.caltano.wurstscript.ast;

import org.eclipse.jdt.annotation.Nullable;

public abstract class WShortParameters extends AsgList<WShortParameter> implements Element {

	@Override
	public WShortParameters copy() {
		// The result is always the concrete implementation type, so a copy never shares class
		// identity with a custom subclass that called this method; an empty list yields an empty
		// WShortParametersImpl.
		WShortParameters result = new WShortParametersImpl();
		for (WShortParameter elem : this) {
			// Each element is copied rather than re-added, so the new list gets fresh nodes with
			// no parent and the originals stay attached to this tree; a parameter's copy reuses
			// its source position but copies its modifiers, type and name.
			result.add(elem.copy());
		}
		return result;
	}

	@Override
	public WShortParameters copyWithRefs() {
		// No reference fix-up happens here, so copyWithRefs and copy currently give the same deep
		// copy of the elements.
		WShortParameters res = copy();
		return res;
	}

	@Override
	public abstract boolean attrIsDynamicContext();

	@Override
	public abstract @Nullable PackageOrGlobal attrNearestPackage();

	@Override
	public abstract @Nullable NamedScope attrNearestNamedScope();

	@Override
	public abstract @Nullable WScope attrNearestScope();

	@Override
	public abstract java.lang.String attrPathDescription();

	@Override
	public abstract de.caltano.wurstscript.ast.CompilationUnit attrCompilationUnit();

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

	/**
	 * Error and warning reporting on the list node is left entirely to the subclass.
	 */
	@Override
	public abstract void addError(java.lang.String msg);

	@Override
	public abstract void addWarning(java.lang.String msg);

	@Override
	public abstract de.caltano.wurstscript.attributes.ErrorHandler getErrorHandler();

	/**
	 * Name lookups come in two sets of overloads: these take an explicit showErrors flag, and the
	 * single-argument forms further down leave it out.
	 */
	@Override
	public abstract @Nullable TypeDef lookupType(java.lang.String name, boolean showErrors);

	@Override
	public abstract de.caltano.wurstscript.attributes.names.PackageLink lookupPackage(java.lang.String name, boolean showErrors);

	@Override
	public abstract de.caltano.wurstscript.attributes.names.NameLink lookupVar(java.lang.String name, boolean showErrors);

	@Override
	public abstract de.caltano.wurstscript.attributes.names.NameLink lookupVarNoConfig(java.lang.String name, boolean showErrors);

	@Override
	public abstract de.caltano.wurstscript.attributes.names.NameLink lookupMemberVar(de.caltano.wurstscript.types.WurstType receiverType, java.lang.String name, boolean showErrors);

	@Override
	public abstract com.google.common.collect.ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupFuncs(java.lang.String name, boolean showErrors);

	@Override
	public abstract com.google.common.collect.ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupFuncsNoConfig(java.lang.String name, boolean showErrors);

	@Override
	public abstract com.google.common.collect.ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupMemberFuncs(de.caltano.wurstscript.types.WurstType receiverType, java.lang.String name, boolean showErrors);

	@Override
	public abstract @Nullable TypeDef lookupType(java.lang.String name);

	@Override
	public abstract de.caltano.wurstscript.attributes.names.PackageLink lookupPackage(java.lang.String name);

	@Override
	public abstract de.caltano.wurstscript.attributes.names.NameLink lookupVar(java.lang.String name);

	@Override
	public abstract de.caltano.wurstscript.attributes.names.NameLink lookupMemberVar(de.caltano.wurstscript.types.WurstType receiverType, java.lang.String name);

	@Override
	public abstract com.google.common.collect.ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupFuncs(java.lang.String name);

	@Override
	public abstract com.google.common.collect.ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupMemberFuncs(de.caltano.wurstscript.types.WurstType receiverType, java.lang.String name);

	@Override
	public abstract com.google.common.collect.ImmutableCollection<de.caltano.wurstscript.ast.WPackage> attrUsedPackages();

	@Override
	public abstract java.lang.String description();

	@Override
	public abstract java.lang.String descriptionHtml();

	@Override
	public abstract boolean isSubtreeOf(de.caltano.wurstscript.ast.Element base);

	@Override
	public abstract void prettyPrint(de.caltano.wurstscript.attributes.prettyPrint.Spacer spacer, StringBuilder builder, int indent);

}
