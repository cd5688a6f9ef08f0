/*
 * Declares what an AST node with a receiver expression on its left must offer. getLeft and setLeft
 * hold that Expr, and getSource and setSource hold the node's WPos. The nested matchers list six
 * node kinds: the Dot and DotDot forms of member variable, member array variable and member method
 * access. match passes the node to one of these matchers, either for a T result or for side
 * effects only. The remaining members are the shared Element queries.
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

public interface HasReceiver extends Element {
	public void setSource(de.caltano.wurstscript.parser.WPos source);
	public de.caltano.wurstscript.parser.WPos getSource();
	/**
	 * The receiver is typed Expr, so any expression, not only a plain name, can stand on the left.
	 * Replacing it here swaps the whole subexpression.
	 */
	public void setLeft(Expr left);
	/**
	 * Generic dispatch over the six member-access forms. It returns whatever the selected case of
	 * the matcher returns.
	 */
	public abstract <T> T match(HasReceiver.Matcher<T> matcher);

	public abstract void match(HasReceiver.MatcherVoid matcher);

	public Expr getLeft();

	/**
	 * gets the parent element
	 * 
	 */
	Element getParent();

	/**
	 * copy and copyWithRefs return HasReceiver, so a copy keeps getLeft and setLeft without a
	 * cast.
	 */
	HasReceiver copy();

	HasReceiver copyWithRefs();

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

	/**
	 * Member lookups take the receiver as a WurstType, not as the Expr from getLeft. The caller
	 * must supply that type itself.
	 */
	NameLink lookupMemberVar(WurstType receiver, String name, boolean showErrors);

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
	 * Six cases without a result. A new case here must be added to every implementing class before
	 * that class compiles again.
	 */
	public static interface MatcherVoid {
		void case_ExprMemberVarDot(ExprMemberVarDot exprMemberVarDot);

		void case_ExprMemberMethodDot(ExprMemberMethodDot exprMemberMethodDot);

		void case_ExprMemberMethodDotDot(ExprMemberMethodDotDot exprMemberMethodDotDot);

		void case_ExprMemberVarDotDot(ExprMemberVarDotDot exprMemberVarDotDot);

		void case_ExprMemberArrayVarDot(ExprMemberArrayVarDot exprMemberArrayVarDot);

		void case_ExprMemberArrayVarDotDot(ExprMemberArrayVarDotDot exprMemberArrayVarDotDot);
	}

	/**
	 * Same six forms as MatcherVoid, each returning T to the generic match.
	 */
	public static interface Matcher<T> {
		T case_ExprMemberVarDot(ExprMemberVarDot exprMemberVarDot);

		T case_ExprMemberMethodDot(ExprMemberMethodDot exprMemberMethodDot);

		T case_ExprMemberMethodDotDot(ExprMemberMethodDotDot exprMemberMethodDotDot);

		T case_ExprMemberVarDotDot(ExprMemberVarDotDot exprMemberVarDotDot);

		T case_ExprMemberArrayVarDot(ExprMemberArrayVarDot exprMemberArrayVarDot);

		T case_ExprMemberArrayVarDotDot(ExprMemberArrayVarDotDot exprMemberArrayVarDotDot);
	}
}
