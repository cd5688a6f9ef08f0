/*
 * Declares the AST node kind for a type annotation that may be absent. It has five concrete forms:
 * no type, an array type, a resolved type, a simple type and the this-type. Code branches on the
 * form by calling match with a Matcher, which returns a value, or a MatcherVoid, which returns
 * nothing. Each node answers by calling the one case method for its own form. The interface also
 * restates the attribute queries, name lookups, error reporting and pretty printing every Element
 * offers, and narrows the return type of both copy methods to OptTypeExpr.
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

/**
 *
 * An optional type annotation
 */
public interface OptTypeExpr extends Element {

	/**
	 * @return the parent
	 */
	@Override
	Element getParent();

	<T> T match(Matcher<T> matcher);
	/**
	 * Same dispatch as the generic match, for callers that only need side effects; which case runs
	 * depends only on the concrete form of the node.
	 */
	void match(MatcherVoid matcher);



	WurstType attrTyp();
	WurstType attrTypRaw();

	/**
	 * The overrides from here to prettyPrint restate inherited Element members on this type so
	 * they can be called through an OptTypeExpr reference; they add no members of their own.
	 */
	@Override
	boolean attrIsDynamicContext();
	@Override
	@Nullable PackageOrGlobal attrNearestPackage();
	@Override
	@Nullable NamedScope attrNearestNamedScope();
	@Override
	@Nullable WScope attrNearestScope();
	@Override
	String attrPathDescription();
	@Override
	CompilationUnit attrCompilationUnit();
	@Override
	@Nullable ClassDef attrNearestClassDef();
	@Override
	@Nullable ClassOrInterface attrNearestClassOrInterface();
	@Override
	@Nullable ClassOrModule attrNearestClassOrModule();
	@Override
	@Nullable StructureDef attrNearestStructureDef();
	@Override
	@Nullable FunctionImplementation attrNearestFuncDef();
	@Override
	@Nullable ExprClosure attrNearestExprClosure();
	@Override
	@Nullable ExprStatementsBlock attrNearestExprStatementsBlock();
	@Override
	@Nullable NameDef tryGetNameDef();
	@Override
	WPos attrSource();
	@Override
	WPos attrErrorPos();
	@Override
	WurstModel getModel();
	@Override
	void addError(String msg);
	@Override
	void addWarning(String msg);
	@Override
	ErrorHandler getErrorHandler();
	@Override
	@Nullable TypeDef lookupType(String name, boolean showErrors);
	@Override
	PackageLink lookupPackage(String name, boolean showErrors);
	@Override
	NameLink lookupVar(String name, boolean showErrors);
	@Override
	NameLink lookupVarNoConfig(String name, boolean showErrors);
	@Override
	NameLink lookupMemberVar(WurstType receiverType, String name, boolean showErrors);
	@Override
	ImmutableCollection<FuncLink> lookupFuncs(String name, boolean showErrors);
	@Override
	ImmutableCollection<FuncLink> lookupFuncsNoConfig(String name, boolean showErrors);
	@Override
	ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String name, boolean showErrors);
	@Override
	@Nullable TypeDef lookupType(String name);
	@Override
	PackageLink lookupPackage(String name);
	@Override
	NameLink lookupVar(String name);
	@Override
	NameLink lookupMemberVar(WurstType receiverType, String name);
	@Override
	ImmutableCollection<FuncLink> lookupFuncs(String name);
	@Override
	ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String name);
	@Override
	ImmutableCollection<WPackage> attrUsedPackages();
	@Override
	String description();
	@Override
	String descriptionHtml();
	@Override
	boolean isSubtreeOf(Element other);
	@Override
	void prettyPrint(Spacer spacer, StringBuilder sb, int indent);

	/**
	 * Holds one abstract method per form, so adding a sixth form means adding a case here, and
	 * every existing Matcher implementation then stops compiling until it handles the new form.
	 */
	public interface Matcher<T> {

		T case_NoTypeExpr(NoTypeExpr p);
		T case_TypeExprArray(TypeExprArray p);
		T case_TypeExprResolved(TypeExprResolved p);
		T case_TypeExprSimple(TypeExprSimple p);
		T case_TypeExprThis(TypeExprThis p);
	}

	/**
	 * Mirrors Matcher case for case, so the two interfaces must be extended together when a form
	 * is added.
	 */
	public interface MatcherVoid {

		void case_NoTypeExpr(NoTypeExpr p);
		void case_TypeExprArray(TypeExprArray p);
		void case_TypeExprResolved(TypeExprResolved p);
		void case_TypeExprSimple(TypeExprSimple p);
		void case_TypeExprThis(TypeExprThis p);
	}

	/**
	 * creates a copy of this element
	 */
	@Override
	public abstract OptTypeExpr copy();

	/**
	 * creates a copy of this element keeping the attributes
	 */
	@Override
	public abstract OptTypeExpr copyWithRefs();

}
