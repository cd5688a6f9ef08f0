/*
 * Defines an abstract AST node that is an ordered list of Expr children and is also an Element.
 * copy builds a concrete IndexesImpl and fills it with copies of each element in order. Every
 * attribute, lookup and printing query is declared abstract here for a subclass to supply. In
 * IndexesImpl each one delegates to a static helper.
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

public abstract class Indexes extends AsgList<de.caltano.wurstscript.ast.Expr> implements de.caltano.wurstscript.ast.Element {
	/**
	 * Walks the elements in iteration order and appends each element's copy() to a new
	 * IndexesImpl, so the order of index expressions is kept. An empty list gives an empty copy,
	 * and the new list starts with no parent.
	 */
	public Indexes copy() {
		Indexes result = new IndexesImpl();
		for (de.caltano.wurstscript.ast.Expr elem : this) {
			result.add(elem.copy());
		}
		return result;
	}

	@Override
	public Indexes copyWithRefs() {
		Indexes res = copy();
		return res;
	}

	/**
	 * These abstract declarations give the list node the same attribute and lookup methods as
	 * other Element types, so callers can query an Indexes node without knowing its concrete
	 * class.
	 */
	public abstract boolean attrIsDynamicContext();


	public abstract @Nullable PackageOrGlobal attrNearestPackage();


	public abstract @Nullable NamedScope attrNearestNamedScope();


	public abstract @Nullable WScope attrNearestScope();


	public abstract String attrPathDescription();


	public abstract CompilationUnit attrCompilationUnit();


	public abstract @Nullable ClassDef attrNearestClassDef();


	public abstract @Nullable ClassOrInterface attrNearestClassOrInterface();


	public abstract @Nullable ClassOrModule attrNearestClassOrModule();


	public abstract @Nullable StructureDef attrNearestStructureDef();


	public abstract @Nullable FunctionImplementation attrNearestFuncDef();


	public abstract @Nullable ExprClosure attrNearestExprClosure();


	public abstract @Nullable ExprStatementsBlock attrNearestExprStatementsBlock();


	public abstract @Nullable NameDef tryGetNameDef();


	public abstract WPos attrSource();


	public abstract WPos attrErrorPos();


	public abstract WurstModel getModel();


	public abstract void addError(String msg);


	public abstract void addWarning(String msg);


	public abstract ErrorHandler getErrorHandler();


	/**
	 * There are two lookup families: overloads taking a showErrors flag, and shorter overloads
	 * without it further down.
	 */
	public abstract @Nullable TypeDef lookupType(String name, boolean showErrors);


	public abstract PackageLink lookupPackage(String name, boolean showErrors);


	public abstract NameLink lookupVar(String name, boolean showErrors);


	public abstract NameLink lookupVarNoConfig(String name, boolean showErrors);


	public abstract NameLink lookupMemberVar(WurstType receiverType, String name, boolean showErrors);


	public abstract ImmutableCollection<FuncLink> lookupFuncs(String name, boolean showErrors);


	public abstract ImmutableCollection<FuncLink> lookupFuncsNoConfig(String name, boolean showErrors);


	public abstract ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String name, boolean showErrors);


	public abstract @Nullable TypeDef lookupType(String name);


	public abstract PackageLink lookupPackage(String name);


	public abstract NameLink lookupVar(String name);


	public abstract NameLink lookupMemberVar(WurstType receiverType, String name);


	public abstract ImmutableCollection<FuncLink> lookupFuncs(String name);


	public abstract ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String name);


	/**
	 * Returns a Guava ImmutableCollection, so callers get a read-only view of the packages.
	 */
	public abstract ImmutableCollection<WPackage> attrUsedPackages();


	public abstract String description();


	public abstract String descriptionHtml();


	public abstract boolean isSubtreeOf(Element other);


	public abstract void prettyPrint(Spacer spacer, StringBuilder sb, int indent);


}
