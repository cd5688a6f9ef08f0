/*
 * Declares the node contract for a member call with four child slots: a receiver expression
 * (left), a function-name Identifier, type arguments and arguments. Each slot has a setter and a
 * getter. The interface extends Element and ExprMemberMethod and restates their queries with
 * concrete return types, so copies come back typed as ExprMemberMethodDotDot. Beyond the shared
 * queries for types, enclosing scopes, name lookup and translation, it adds function-resolution
 * queries. Some of these return a collection and others a single signature, link or definition.
 */
package de.caltano.wurstscript.ast;

import com.google.common.collect.ImmutableCollection;

import de.caltano.immutablecollections.ImmutableList;
import de.caltano.wurstscript.attributes.names.FuncLink;
import de.caltano.wurstscript.attributes.names.NameLink;
import de.caltano.wurstscript.attributes.names.PackageLink;
import de.caltano.wurstscript.attributes.prettyPrint.Spacer;
import de.caltano.wurstscript.parser.WPos;
import de.caltano.wurstscript.types.FunctionSignature;
import de.caltano.wurstscript.types.WurstType;

import java.util.List;

import org.eclipse.jdt.annotation.Nullable;

public interface ExprMemberMethodDotDot extends Element, ExprMemberMethod
{
	/**
	 * getSource and setSource reach the stored position directly, while attrSource and
	 * attrErrorPos are separate queries that also return WPos.
	 */
	public void setSource(WPos _source);
	public WPos getSource();
	public void setLeft(Expr _left);
	public Expr getLeft();
	public void setFuncNameId(Identifier _funcNameId);
	public Identifier getFuncNameId();
	public void setTypeArgs(TypeExprList _typeArgs);
	public TypeExprList getTypeArgs();
	public void setArgs(Arguments _args);
	public Arguments getArgs();
	Element getParent();
	/**
	 * copy and copyWithRefs narrow their return type to ExprMemberMethodDotDot, so callers need no
	 * cast after copying.
	 */
	public ExprMemberMethodDotDot copy();
	public ExprMemberMethodDotDot copyWithRefs();
	public void clearAttributes();
	public void clearAttributesLocal();
	/**
	 * attrNextStatements and attrPreviousStatements return a plain java.util.List, unlike the
	 * immutable types used by the other list queries, so the declaration does not promise an
	 * unmodifiable result.
	 */
	public List<WStatement> attrNextStatements();
	public List<WStatement> attrPreviousStatements();
	public int attrListIndex();
	/**
	 * ImmutableList here is the imported de.caltano.immutablecollections type.
	 * attrUsedGlobalVariables and attrReadGlobalVariables below spell out Guava's ImmutableList in
	 * full, so changing the import changes only this return type.
	 */
	public ImmutableList<NameDef> attrReadVariables();
	/**
	 * The plain type has a raw form, and the expected type has three forms: raw, plain and after
	 * overloading, all returned as WurstType.
	 */
	public WurstType attrTyp();
	public de.caltano.wurstscript.intermediatelang.ILconst attrConstantValue();
	public WurstType attrTypRaw();
	public WurstType attrExpectedTypRaw();
	public WurstType attrExpectedTyp();
	public WurstType attrExpectedTypAfterOverloading();
	public OptExpr attrImplicitParameter();
	public boolean attrIsDynamicContext();
	public @Nullable de.caltano.wurstscript.ast.PackageOrGlobal attrNearestPackage();
	public @Nullable de.caltano.wurstscript.ast.NamedScope attrNearestNamedScope();
	public @Nullable de.caltano.wurstscript.ast.WScope attrNearestScope();
	public String attrPathDescription();
	public de.caltano.wurstscript.ast.CompilationUnit attrCompilationUnit();
	public @Nullable de.caltano.wurstscript.ast.ClassDef attrNearestClassDef();
	public @Nullable de.caltano.wurstscript.ast.ClassOrInterface attrNearestClassOrInterface();
	public @Nullable de.caltano.wurstscript.ast.ClassOrModule attrNearestClassOrModule();
	public @Nullable de.caltano.wurstscript.ast.StructureDef attrNearestStructureDef();
	public @Nullable de.caltano.wurstscript.ast.FunctionImplementation attrNearestFuncDef();
	public @Nullable de.caltano.wurstscript.ast.ExprClosure attrNearestExprClosure();
	public @Nullable de.caltano.wurstscript.ast.ExprStatementsBlock attrNearestExprStatementsBlock();
	public @Nullable de.caltano.wurstscript.ast.NameDef tryGetNameDef();
	/**
	 * attrPossibleFunctionSignatures and attrPossibleFuncDefs return Guava ImmutableCollection
	 * values, while attrFunctionSignature, attrCallSignature, attrFuncLink and attrFuncDef each
	 * return one value.
	 */
	public ImmutableCollection<FunctionSignature> attrPossibleFunctionSignatures();
	public FunctionSignature attrFunctionSignature();
	public de.caltano.wurstscript.types.CallSignature attrCallSignature();
	public WPos attrSource();
	public WPos attrErrorPos();
	public de.caltano.wurstscript.ast.WurstModel getModel();
	/**
	 * The three translation methods take the same ImTranslator and ImFunction pair and differ only
	 * in result type: ImExpr, ImExprOpt or ImStmt. Unlike the member-variable nodes, this type
	 * declares no lvalue form.
	 */
	public de.caltano.wurstscript.jassIm.ImExpr imTranslateExpr(de.caltano.wurstscript.translation.imtranslation.ImTranslator translator, de.caltano.wurstscript.jassIm.ImFunction f);
	public de.caltano.wurstscript.jassIm.ImExprOpt imTranslateExprOpt(de.caltano.wurstscript.translation.imtranslation.ImTranslator translator, de.caltano.wurstscript.jassIm.ImFunction f);
	public de.caltano.wurstscript.jassIm.ImStmt imTranslateStmt(de.caltano.wurstscript.translation.imtranslation.ImTranslator translator, de.caltano.wurstscript.jassIm.ImFunction f);
	public void addError(String errormessage);
	public void addWarning(String warnMessage);
	public de.caltano.wurstscript.attributes.ErrorHandler getErrorHandler();
	public ImmutableCollection<FuncLink> attrPossibleFuncDefs();
	public de.caltano.wurstscript.attributes.names.FuncLink attrFuncLink();
	public de.caltano.wurstscript.ast.FunctionDefinition attrFuncDef();
	public @Nullable TypeDef lookupType(String source, boolean showErrors);
	public PackageLink lookupPackage(String source, boolean showErrors);
	public NameLink lookupVar(String source, boolean showErrors);
	public NameLink lookupVarNoConfig(String source, boolean showErrors);
	/**
	 * Member lookups need a WurstType for the receiver as their first argument.
	 */
	public NameLink lookupMemberVar(WurstType receiverType, String source, boolean showErrors);
	public ImmutableCollection<FuncLink> lookupFuncs(String source, boolean showErrors);
	public ImmutableCollection<FuncLink> lookupFuncsNoConfig(String source, boolean showErrors);
	public ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String source, boolean showErrors);
	public @Nullable TypeDef lookupType(String source);
	public PackageLink lookupPackage(String source);
	public NameLink lookupVar(String source);
	public NameLink lookupMemberVar(WurstType receiverType, String source);
	public ImmutableCollection<FuncLink> lookupFuncs(String source);
	public ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String source);
	public com.google.common.collect.ImmutableList<VarDef> attrUsedGlobalVariables();
	public com.google.common.collect.ImmutableList<VarDef> attrReadGlobalVariables();
	public ImmutableCollection<WPackage> attrUsedPackages();
	String description();
	String descriptionHtml();
	boolean isSubtreeOf(Element potentialParent);
	/**
	 * prettyPrint returns nothing, so its output can only go into the StringBuilder passed in.
	 */
	void prettyPrint(Spacer s, StringBuilder sb, int _offset);
	/**
	 * getFuncName returns a String, whereas getFuncNameId returns the Identifier child.
	 */
	String getFuncName();

}
