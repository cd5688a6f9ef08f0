/*
 * Base class for a parameter-list node: it is an AsgList of WParameter and also an Element, so it
 * can sit in the syntax tree and be walked like any other node. Its copy builds a WParametersImpl
 * and fills it with copies of each element in order, and copyWithRefs returns that same kind of
 * copy. Every attribute, lookup, reporting and printing method of Element is declared again as
 * abstract here, so each concrete subclass must supply its own implementation.
 */
package de.caltano.wurstscript.ast;

import com.google.common.collect.ImmutableCollection;

import de.caltano.wurstscript.attributes.ErrorHandler;
import de.caltano.wurstscript.attributes.names.FuncLink;
import de.caltano.wurstscript.attributes.names.NameLink;
import de.caltano.wurstscript.attributes.names.PackageLink;
import de.caltano.wurstscript.attributes.prettyPrint.Spacer;
import de.caltano.wurstscript.parser.WPos;
import de.caltano.wurstscript.types.WurstType;

import org.eclipse.jdt.annotation.Nullable;

public abstract class WParameters extends AsgList<WParameter> implements Element {

	@Override
	public WParameters copy() {
		// Elements are copied one by one in iteration order, so the copy keeps the original order.
		// An empty list gives an empty copy.
		WParameters result = new WParametersImpl();
		for (WParameter elem : this) {
			result.add(elem.copy());
		}
		return result;
	}

	@Override
	public WParameters copyWithRefs() {
		// No references are rewired, so the result is the same as copy.
		WParameters res = copy();
		return res;
	}



	/**
	 * Redeclaring these as abstract means no inherited body applies; a concrete subclass has to
	 * implement every attribute itself.
	 */
	@Override
	public abstract boolean attrIsDynamicContext();



	@Override
	public abstract @Nullable PackageOrGlobal attrNearestPackage();



	@Override
	public abstract @Nullable NamedScope attrNearestNamedScope();



	@Override
	public abstract @Nullable WScope attrNearestScope();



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



	/**
	 * May return null, as the annotation allows.
	 */
	@Override
	public abstract @Nullable NameDef tryGetNameDef();



	@Override
	public abstract WPos attrSource();



	@Override
	public abstract WPos attrErrorPos();



	@Override
	public abstract WurstModel getModel();



	/**
	 * Errors and warnings are reported on the list node itself, which the implementing subclass
	 * must support.
	 */
	@Override
	public abstract void addError(String msg);



	@Override
	public abstract void addWarning(String msg);



	@Override
	public abstract ErrorHandler getErrorHandler();



	/**
	 * Lookups come in pairs, one form taking showErrors and a shorter form without it, and a
	 * subclass must implement both.
	 */
	@Override
	public abstract @Nullable TypeDef lookupType(String name, boolean showErrors);



	@Override
	public abstract PackageLink lookupPackage(String name, boolean showErrors);



	@Override
	public abstract NameLink lookupVar(String name, boolean showErrors);



	@Override
	public abstract NameLink lookupVarNoConfig(String name, boolean showErrors);



	@Override
	public abstract NameLink lookupMemberVar(WurstType receiverType, String name, boolean showErrors);



	@Override
	public abstract ImmutableCollection<FuncLink> lookupFuncs(String name, boolean showErrors);



	@Override
	public abstract ImmutableCollection<FuncLink> lookupFuncsNoConfig(String name, boolean showErrors);



	@Override
	public abstract ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String name, boolean showErrors);



	@Override
	public abstract @Nullable TypeDef lookupType(String name);



	@Override
	public abstract PackageLink lookupPackage(String name);



	@Override
	public abstract NameLink lookupVar(String name);



	@Override
	public abstract NameLink lookupMemberVar(WurstType receiverType, String name);



	@Override
	public abstract ImmutableCollection<FuncLink> lookupFuncs(String name);



	@Override
	public abstract ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String name);



	@Override
	public abstract ImmutableCollection<WPackage> attrUsedPackages();



	@Override
	public abstract String description();

	@Override
	public abstract String descriptionHtml();

	@Override
	public abstract boolean isSubtreeOf(Element other);



	/**
	 * Takes the output builder as a parameter, so implementations write into it instead of
	 * returning text.
	 */
	@Override
	public abstract void prettyPrint(Spacer spacer, StringBuilder sb, int indent);



}
