/*
 * Declares the member-access node that names a variable on a left operand and carries indexes. It
 * joins the receiver, member, name-reference and indexed-element contracts. Its own parts are the
 * left expression, the variable's Identifier and the Indexes, each with a getter and a setter.
 * Besides the ordinary expression translations, it offers imTranslateExprLvalue, which yields an
 * ImLExpr so the node can also be translated as an lvalue. Name resolution results come through
 * attrNameLink and attrNameDef, and the nested Matcher narrows dispatch to the Dot and DotDot
 * kinds.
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
import de.caltano.wurstscript.jassIm.ImLExpr;
import de.caltano.wurstscript.parser.WPos;
import de.caltano.wurstscript.translation.imtranslation.ImTranslator;
import de.caltano.wurstscript.types.WurstType;

import org.eclipse.jdt.annotation.Nullable;

public interface ExprMemberArrayVar extends
		HasReceiver,
		ExprMember, 
		NameRef, 
		Element, 
		AstElementWithIndexes {
	/**
	 * Source position, left operand, variable identifier and indexes are the parts set through
	 * this interface. The other methods are queries on the node.
	 */
	public void setSource(WPos source);
	public WPos getSource();
	public void setLeft(Expr left);
	public Expr getLeft();
	/**
	 * The variable is held as an Identifier node. getVarName at the end of this interface returns
	 * a String instead.
	 */
	public void setVarNameId(Identifier varNameId);
	public Identifier getVarNameId();
	/**
	 * Indexes is a single child, so this setter replaces all indexes at once. Because
	 * AstElementWithIndexes is a supertype, code written for any indexed element can reach them.
	 */
	public void setIndexes(Indexes indexes);
	public Indexes getIndexes();
	public Element getParent();
	/**
	 * Here Matcher means the nested two-case interface, which hides ExprMember.Matcher inside this
	 * type. This overload therefore sits beside the inherited seven-case match rather than
	 * replacing it.
	 */
	public <T> T match(Matcher<T> matcher);
	public void match(MatcherVoid matcher);
	/**
	 * Both copy forms narrow the return type again, this time to ExprMemberArrayVar.
	 */
	@Override public ExprMemberArrayVar copy();
	@Override public ExprMemberArrayVar copyWithRefs();

	/**
	 * Covers only the two array-variable kinds. Both also appear among ExprMember's seven cases,
	 * so the same node can be handled through either matcher.
	 */
	public static interface Matcher<T> {
		public T case_ExprMemberArrayVarDot(ExprMemberArrayVarDot exprMemberArrayVarDot);
		public T case_ExprMemberArrayVarDotDot(ExprMemberArrayVarDotDot exprMemberArrayVarDotDot);
	}

	/**
	 * Side-effect version of the same two cases.
	 */
	public static interface MatcherVoid {
		public void case_ExprMemberArrayVarDot(ExprMemberArrayVarDot exprMemberArrayVarDot);
		public void case_ExprMemberArrayVarDotDot(ExprMemberArrayVarDotDot exprMemberArrayVarDotDot);
	}
	/**
	 * As in ExprMember, this list is the de.caltano ImmutableList, while the global-variable lists
	 * use Guava's.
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
	// attribute implicitParameter!:OptExpr, inherited
	public OptExpr attrImplicitParameter();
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
	public ImLExpr imTranslateExprLvalue(ImTranslator translator, ImFunction f);
	/**
	 * Translation comes in three forms: imTranslateExprLvalue gives an ImLExpr, this method gives
	 * an ImExpr, and the Opt form gives an ImExprOpt.
	 */
	public ImExpr imTranslateExpr(ImTranslator translator, ImFunction f);
	public ImExprOpt imTranslateExprOpt(ImTranslator translator, ImFunction f);
	/**
	 * Errors and warnings are reported against this node.
	 */
	public void addError(String msg);
	public void addWarning(String msg);
	public ErrorHandler getErrorHandler();
	// attribute nameLink!:NameLink
	public NameLink attrNameLink();
	// attribute nameDef!:NameDef
	public NameDef attrNameDef();
	/**
	 * The flag is called showErrors for type and package lookups and forceSuccess for the rest.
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
	 * The short overloads take no flag and have no NoConfig variants.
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
	 * Appends to the caller's StringBuilder rather than returning a String.
	 */
	public void prettyPrint(Spacer s, StringBuilder sb, int line);
	/**
	 * Returns the variable name as a String, while getVarNameId returns the Identifier node.
	 */
	public String getVarName();
}
