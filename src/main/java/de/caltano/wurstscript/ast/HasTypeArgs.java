/*
 * Declares what an AST node carrying an explicit type-argument list must offer. getTypeArgs and
 * setTypeArgs hold a TypeExprList, and getSource and setSource hold the node's WPos. The nested
 * matchers list six node kinds: the two member method call forms, ExprFunctionCall, ExprNewObject,
 * ModuleUse and TypeExprSimple. So the same accessors serve calls, object creation, module uses
 * and simple type expressions. The other members are the shared Element queries.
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

public interface HasTypeArgs extends Element {
	public void setSource(de.caltano.wurstscript.parser.WPos source);
	public de.caltano.wurstscript.parser.WPos getSource();
	/**
	 * Replaces the whole TypeExprList at once. This interface declares no setter for a single
	 * argument.
	 */
	public void setTypeArgs(TypeExprList typeArgs);
	/**
	 * The cases span expressions and non-expressions, so a Matcher used here must also handle
	 * ModuleUse and TypeExprSimple, not only the call forms.
	 */
	public abstract <T> T match(HasTypeArgs.Matcher<T> matcher);

	public abstract void match(HasTypeArgs.MatcherVoid matcher);

	public TypeExprList getTypeArgs();

	/**
	 * gets the parent element
	 * 
	 */
	Element getParent();

	/**
	 * copy and copyWithRefs return HasTypeArgs, so copies keep the type-argument accessors without
	 * a cast.
	 */
	HasTypeArgs copy();

	HasTypeArgs copyWithRefs();

	boolean attrIsDynamicContext();

	@Nullable PackageOrGlobal attrNearestPackage();

	@Nullable NamedScope attrNearestNamedScope();

	@Nullable WScope attrNearestScope();

	String attrPathDescription();

	CompilationUnit attrCompilationUnit();

	@Nullable ClassDef attrNearestClassDef();

	@Nullable ClassOrInterface attrNearestClassOrInterface();

	@Nullable ClassOrModule attrNearestClassOrModule();

	@Nullable StructureDef attrNearestStructureDef();

	@Nullable FunctionImplementation attrNearestFuncDef();

	@Nullable ExprClosure attrNearestExprClosure();

	@Nullable ExprStatementsBlock attrNearestExprStatementsBlock();

	@Nullable NameDef tryGetNameDef();

	WPos attrSource();

	WPos attrErrorPos();

	WurstModel getModel();

	void addError(String errorMsg);

	void addWarning(String errorMsg);

	ErrorHandler getErrorHandler();

	@Nullable TypeDef lookupType(String name, boolean showErrors);

	PackageLink lookupPackage(String name, boolean showErrors);

	NameLink lookupVar(String name, boolean showErrors);

	NameLink lookupVarNoConfig(String name, boolean showErrors);

	NameLink lookupMemberVar(WurstType receiver, String name, boolean showErrors);

	/**
	 * Function lookups return a collection, so one name can match several FuncLink entries or
	 * none.
	 */
	ImmutableCollection<FuncLink> lookupFuncs(String name, boolean showErrors);

	ImmutableCollection<FuncLink> lookupFuncsNoConfig(String name, boolean showErrors);

	ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiver, String name, boolean showErrors);

	@Nullable TypeDef lookupType(String name);

	PackageLink lookupPackage(String name);

	NameLink lookupVar(String name);

	NameLink lookupMemberVar(WurstType receiver, String name);

	ImmutableCollection<FuncLink> lookupFuncs(String name);

	ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiver, String name);

	ImmutableCollection<WPackage> attrUsedPackages();

	String description();

	String descriptionHtml();

	boolean isSubtreeOf(Element parent);

	void prettyPrint(Spacer s, StringBuilder sb, int indent);

	/**
	 * Six cases without a result. Adding one forces every implementation to add it, since nothing
	 * here is a default method.
	 */
	public static interface MatcherVoid {
		void case_ExprMemberMethodDot(ExprMemberMethodDot exprMemberMethodDot);

		void case_ExprMemberMethodDotDot(ExprMemberMethodDotDot exprMemberMethodDotDot);

		void case_ExprFunctionCall(ExprFunctionCall exprFunctionCall);

		void case_ModuleUse(ModuleUse moduleUse);

		void case_ExprNewObject(ExprNewObject exprNewObject);

		void case_TypeExprSimple(TypeExprSimple typeExprSimple);
	}

	/**
	 * Same six node kinds as MatcherVoid, each case returning the T that match passes back.
	 */
	public static interface Matcher<T> {
		T case_ExprMemberMethodDot(ExprMemberMethodDot exprMemberMethodDot);

		T case_ExprMemberMethodDotDot(ExprMemberMethodDotDot exprMemberMethodDotDot);

		T case_ExprFunctionCall(ExprFunctionCall exprFunctionCall);

		T case_ModuleUse(ModuleUse moduleUse);

		T case_ExprNewObject(ExprNewObject exprNewObject);

		T case_TypeExprSimple(TypeExprSimple typeExprSimple);
	}
}
