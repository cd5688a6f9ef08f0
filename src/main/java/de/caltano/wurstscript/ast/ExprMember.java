/*
 * Declares the contract shared by member-access expressions, which are nodes built around a left
 * operand expression. It covers tree basics (source position, left operand, parent, typed copies)
 * and attribute queries for types, constant values and enclosing scopes. It also covers
 * translation into intermediate expressions, error reporting and name lookup. Code that must
 * handle every kind dispatches through the nested Matcher or MatcherVoid. Their seven cases name
 * the concrete kinds, including ExprTypeId.
 */
package de.caltano.wurstscript.ast;

import com.google.common.collect.ImmutableCollection;

import de.caltano.immutablecollections.ImmutableList;
import de.caltano.wurstscript.attributes.ErrorHandler;
import de.caltano.wurstscript.attributes.names.FuncLink;
import de.caltano.wurstscript.attributes.names.NameLink;
import de.caltano.wurstscript.attributes.names.PackageLink;
import de.caltano.wurstscript.attributes.prettyPrint.Spacer;
import de.caltano.wurstscript.intermediatelang.ILconst;
import de.caltano.wurstscript.jassIm.ImExpr;
import de.caltano.wurstscript.jassIm.ImExprOpt;
import de.caltano.wurstscript.jassIm.ImFunction;
import de.caltano.wurstscript.parser.WPos;
import de.caltano.wurstscript.translation.imtranslation.ImTranslator;
import de.caltano.wurstscript.types.WurstType;

import org.eclipse.jdt.annotation.Nullable;

public interface ExprMember extends
		Expr,
		Element {
	public void setSource(WPos source);
	public WPos getSource();
	public void setLeft(Expr left);
	public Expr getLeft();
	public Element getParent();
	/**
	 * Inside this interface the nested Matcher hides Element's Matcher of the same name. This
	 * overload therefore takes the seven-case member matcher and selects the case for the node's
	 * concrete kind.
	 */
	public <T> T match(Matcher<T> matcher);
	public void match(MatcherVoid matcher);
	/**
	 * Covariant overrides: copying any member access yields an ExprMember, so callers need no cast
	 * back from Expr or Element. copyWithRefs narrows the same way.
	 */
	@Override
	public ExprMember copy();
	@Override
	public ExprMember copyWithRefs();

	/**
	 * Exhaustive dispatch over the seven member-access kinds, each case producing a T. Adding a
	 * case here forces every implementer to handle it.
	 */
	public static interface Matcher<T> {
		public T case_ExprMemberMethodDot(ExprMemberMethodDot exprMemberMethodDot);
		public T case_ExprMemberMethodDotDot(ExprMemberMethodDotDot exprMemberMethodDotDot);
		public T case_ExprMemberVarDot(ExprMemberVarDot exprMemberVarDot);
		public T case_ExprMemberVarDotDot(ExprMemberVarDotDot exprMemberVarDotDot);
		public T case_ExprMemberArrayVarDot(ExprMemberArrayVarDot exprMemberArrayVarDot);
		public T case_ExprTypeId(ExprTypeId exprTypeId);
		public T case_ExprMemberArrayVarDotDot(ExprMemberArrayVarDotDot exprMemberArrayVarDotDot);
	}

	/**
	 * The same seven cases for callers that act by side effect and need no result.
	 */
	public static interface MatcherVoid {
		public void case_ExprMemberMethodDot(ExprMemberMethodDot exprMemberMethodDot);
		public void case_ExprMemberMethodDotDot(ExprMemberMethodDotDot exprMemberMethodDotDot);
		public void case_ExprMemberVarDot(ExprMemberVarDot exprMemberVarDot);
		public void case_ExprMemberVarDotDot(ExprMemberVarDotDot exprMemberVarDotDot);
		public void case_ExprMemberArrayVarDot(ExprMemberArrayVarDot exprMemberArrayVarDot);
		public void case_ExprTypeId(ExprTypeId exprTypeId);
		public void case_ExprMemberArrayVarDotDot(ExprMemberArrayVarDotDot exprMemberArrayVarDotDot);
	}
	/**
	 * Note the two list types. This attribute uses de.caltano.immutablecollections.ImmutableList,
	 * while the global-variable attributes further down use Guava's ImmutableList, written fully
	 * qualified because the names clash.
	 */
	public ImmutableList<NameDef> attrReadVariables();
	// attribute typ!:WurstType
	public WurstType attrTyp();
	// attribute constantValue!:ILconst
	public ILconst attrConstantValue();
	// attribute typRaw!:WurstType
	public WurstType attrTypRaw();
	// attribute expectedTypRaw!:WurstType, inherited
	public WurstType attrExpectedTypRaw();
	// attribute expectedTyp!:WurstType, inherited
	public WurstType attrExpectedTyp();
	// attribute expectedTypAfterOverloading!:WurstType, inherited
	public WurstType attrExpectedTypAfterOverloading();
	// attribute isDynamicContext!:bool
	public boolean attrIsDynamicContext();
	// attribute nearestPackage!:PackageOrGlobal?
	public  @Nullable PackageOrGlobal attrNearestPackage();
	// attribute nearestNamedScope!:NamedScope?
	public  @Nullable NamedScope attrNearestNamedScope();
	// attribute nearestScope!:WScope?
	public  @Nullable WScope attrNearestScope();
	// attribute pathDescription!:string
	public String attrPathDescription();
	// attribute compilationUnit!:CompilationUnit
	public CompilationUnit attrCompilationUnit();
	// attribute nearestClassDef!:ClassDef?
	public  @Nullable ClassDef attrNearestClassDef();
	// attribute nearestClassOrInterface!:ClassOrInterface?
	public  @Nullable ClassOrInterface attrNearestClassOrInterface();
	// attribute nearestClassOrModule!:ClassOrModule?
	public  @Nullable ClassOrModule attrNearestClassOrModule();
	// attribute nearestStructureDef!:StructureDef?
	public  @Nullable StructureDef attrNearestStructureDef();
	// attribute nearestFuncDef!:FunctionImplementation?
	public  @Nullable FunctionImplementation attrNearestFuncDef();
	// attribute nearestExprClosure!:ExprClosure?
	public  @Nullable ExprClosure attrNearestExprClosure();
	// attribute nearestExprStatementsBlock!:ExprStatementsBlock?
	public  @Nullable ExprStatementsBlock attrNearestExprStatementsBlock();
	// attribute tryGetNameDef!:NameDef?
	public  @Nullable NameDef tryGetNameDef();
	// attribute source!:WPos
	public WPos attrSource();
	// attribute errorPos!:WPos
	public WPos attrErrorPos();
	// attribute model!:WurstModel
	public WurstModel getModel();
	// intermediate translation
	public ImExpr imTranslateExpr(ImTranslator translator, ImFunction f);
	/**
	 * Beside imTranslateExpr, which returns an ImExpr, this variant returns the ImExprOpt form.
	 */
	public ImExprOpt imTranslateExprOpt(ImTranslator translator, ImFunction f);
	public void addError(String msg);
	public void addWarning(String msg);
	public ErrorHandler getErrorHandler();
	/**
	 * The boolean parameter is named showErrors for type and package lookups but forceSuccess for
	 * the others. The implementation in ExprListImpl passes it on as showErrors in both cases.
	 */
	public  @Nullable TypeDef lookupType(String typeName, boolean showErrors);
	public PackageLink lookupPackage(String typeName, boolean showErrors);
	public NameLink lookupVar(String name, boolean forceSuccess);
	public NameLink lookupVarNoConfig(String name, boolean forceSuccess);
	public NameLink lookupMemberVar(WurstType receiverType, String name, boolean forceSuccess);
	public ImmutableCollection<FuncLink> lookupFuncs(String name, boolean forceSuccess);
	public ImmutableCollection<FuncLink> lookupFuncsNoConfig(String name, boolean forceSuccess);
	public ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String name, boolean forceSuccess);
	/**
	 * The short overloads take no flag, and they have no counterpart for the NoConfig lookups of
	 * variables and functions.
	 */
	public  @Nullable TypeDef lookupType(String typeName);
	public PackageLink lookupPackage(String typeName);
	public NameLink lookupVar(String name);
	public NameLink lookupMemberVar(WurstType receiverType, String name);
	public ImmutableCollection<FuncLink> lookupFuncs(String name);
	public ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String name);
	// attribute usedGlobalVariables!:VarDef[], inherited
	public com.google.common.collect.ImmutableList<VarDef> attrUsedGlobalVariables();
	// attribute readGlobalVariables!:VarDef[], inherited
	public com.google.common.collect.ImmutableList<VarDef> attrReadGlobalVariables();
	// collection attribute usedPackages!:Collection<WPackage>
	public ImmutableCollection<WPackage> attrUsedPackages();
	public String description();
	public String descriptionHtml();
	public boolean isSubtreeOf(Element other);
	/**
	 * Appends the printed form to the caller's StringBuilder rather than returning a String.
	 */
	public void prettyPrint(Spacer s, StringBuilder sb, int line);
}
