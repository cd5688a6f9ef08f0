/*
 * Declares the contract for a type expression node: it holds a source position and offers its
 * computed type in two forms, attrTyp and attrTypRaw, plus the TypeDef it refers to, which may be
 * null. It also has enclosing-scope attributes, name lookups, error reporting and pretty-printing.
 * It extends OptTypeExpr, so any TypeExpr can be stored where an OptTypeExpr is expected, such as
 * the return type slot of a TupleDef. The nested Matcher and MatcherVoid cover four forms: array,
 * resolved, simple and this.
 */
package de.caltano.wurstscript.ast;

import de.caltano.wurstscript.attributes.ErrorHandler;
import de.caltano.wurstscript.attributes.prettyPrint.Spacer;
import de.caltano.wurstscript.parser.WPos;

import org.eclipse.jdt.annotation.Nullable;

public interface TypeExpr extends TypeRef, AstElementWithSource, Element, OptTypeExpr {

	/**
	 * Adding a fifth form of type expression needs a new case in both Matcher and MatcherVoid, and
	 * every implementer of either interface must then supply it.
	 */
	public static interface Matcher<T> {
		T case_TypeExprArray(TypeExprArray typeExprArray);
		T case_TypeExprResolved(TypeExprResolved typeExprResolved);
		T case_TypeExprSimple(TypeExprSimple typeExprSimple);
		T case_TypeExprThis(TypeExprThis typeExprThis);
	}

	public static interface MatcherVoid {
		void case_TypeExprArray(TypeExprArray typeExprArray);
		void case_TypeExprResolved(TypeExprResolved typeExprResolved);
		void case_TypeExprSimple(TypeExprSimple typeExprSimple);
		void case_TypeExprThis(TypeExprThis typeExprThis);
	}

	public void setSource(WPos source);

	public WPos getSource();

	public abstract Element getParent();


	public abstract <T> T match(Matcher<T> matcher);


	public abstract void match(MatcherVoid matcher);

	/**
	 * Narrowed to TypeExpr so a copied expression fits back into any slot typed TypeExpr, such as
	 * TypeExprArray.setBase, without a cast.
	 */
	public abstract TypeExpr copy();

	public abstract TypeExpr copyWithRefs();

	/**
	 * Two separate type attributes are declared with the same WurstType result, so a caller must
	 * choose between them explicitly.
	 */
	public abstract de.caltano.wurstscript.types.WurstType attrTyp();

	public abstract de.caltano.wurstscript.types.WurstType attrTypRaw();

	public abstract boolean attrIsDynamicContext();

	public abstract @Nullable PackageOrGlobal attrNearestPackage();

	public abstract @Nullable NamedScope attrNearestNamedScope();

	public abstract @Nullable WScope attrNearestScope();

	public abstract String attrPathDescription();

	public abstract de.caltano.wurstscript.ast.CompilationUnit attrCompilationUnit();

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

	public abstract void addError(String errorText);

	public abstract void addWarning(String warningText);

	public abstract ErrorHandler getErrorHandler();

	/**
	 * Nullable, so callers must handle a missing TypeDef before, for example, calling match on the
	 * result.
	 */
	public abstract @Nullable TypeDef attrTypeDef();

	/**
	 * As on TypeDef, each lookup has a form with a showErrors flag and a form without, and only
	 * lookupType is marked nullable.
	 */
	public abstract @Nullable TypeDef lookupType(String name, boolean showErrors);

	public abstract de.caltano.wurstscript.attributes.names.PackageLink lookupPackage(String name, boolean showErrors);

	public abstract de.caltano.wurstscript.attributes.names.NameLink lookupVar(String name, boolean showErrors);

	public abstract de.caltano.wurstscript.attributes.names.NameLink lookupVarNoConfig(String name, boolean showErrors);

	public abstract de.caltano.wurstscript.attributes.names.NameLink lookupMemberVar(de.caltano.wurstscript.types.WurstType receiverType, String name, boolean showErrors);

	public abstract com.google.common.collect.ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupFuncs(String name, boolean showErrors);

	public abstract com.google.common.collect.ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupFuncsNoConfig(String name, boolean showErrors);

	public abstract com.google.common.collect.ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupMemberFuncs(de.caltano.wurstscript.types.WurstType receiverType, String name, boolean showErrors);

	public abstract @Nullable TypeDef lookupType(String name);

	public abstract de.caltano.wurstscript.attributes.names.PackageLink lookupPackage(String name);

	public abstract de.caltano.wurstscript.attributes.names.NameLink lookupVar(String name);

	public abstract de.caltano.wurstscript.attributes.names.NameLink lookupMemberVar(de.caltano.wurstscript.types.WurstType receiverType, String name);

	public abstract com.google.common.collect.ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupFuncs(String name);

	public abstract com.google.common.collect.ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupMemberFuncs(de.caltano.wurstscript.types.WurstType receiverType, String name);

	public abstract com.google.common.collect.ImmutableCollection<WPackage> attrUsedPackages();

	public abstract String description();

	public abstract String descriptionHtml();

	public abstract boolean isModuleUseTypeArg();

	public abstract boolean isSubtreeOf(Element element);

	public abstract void prettyPrint(Spacer s, StringBuilder sb, int level);
}
