/*
 * Declares the contract for AST nodes that call a function. Such a node serves both as an
 * expression and as a statement call. The resolution attributes come in pairs of candidates and
 * one result: attrPossibleFuncDefs with attrFuncLink, and attrPossibleFunctionSignatures with
 * attrFunctionSignature. The typing attributes and the three imTranslate methods build on those
 * results. Its matchers name exactly three call kinds: ExprMemberMethodDot, ExprMemberMethodDotDot
 * and ExprFunctionCall.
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
import de.caltano.wurstscript.jassIm.ImStmt;
import de.caltano.wurstscript.parser.WPos;
import de.caltano.wurstscript.translation.imtranslation.ImTranslator;
import de.caltano.wurstscript.types.CallSignature;
import de.caltano.wurstscript.types.FunctionSignature;
import de.caltano.wurstscript.types.WurstType;

import java.util.List;

import org.eclipse.jdt.annotation.Nullable;

/**
 * Extending both Expr and StmtCall is why a call offers expression attributes such as attrTyp and
 * attrExpectedTyp next to statement queries such as attrNextStatements and attrListIndex.
 */
public interface FunctionCall extends Expr, StmtCall, AstElementWithTypeArgs,FuncRef,HasTypeArgs,Element {

	public abstract void setSource(WPos source);
	public abstract WPos getSource();
	public abstract void setFuncNameId(Identifier funcNameId);
	public abstract Identifier getFuncNameId();
	/**
	 * The explicit type arguments at the call site, a TypeExprList child beside the name
	 * identifier and the Arguments.
	 */
	public abstract void setTypeArgs(TypeExprList typeArgs);
	public abstract TypeExprList getTypeArgs();
	public abstract void setArgs(Arguments args);
	public abstract Arguments getArgs();
	public abstract Element getParent();
	/**
	 * Each Matcher or MatcherVoid implementor must define all three call cases, so adding a call
	 * kind means adding a case method to both nested interfaces and to every implementor.
	 */
	public abstract <T> T match(Matcher<T> matcher);
	public abstract void match(MatcherVoid matcher);
	/**
	 * Both copy methods narrow the return type to FunctionCall, so a copy can be used as a call
	 * without a cast.
	 */
	public abstract FunctionCall copy();
	public abstract FunctionCall copyWithRefs();
	public abstract  List<WStatement> attrNextStatements();
	public abstract  List<WStatement> attrPreviousStatements();
	public abstract  int attrListIndex();
	/**
	 * attrReadVariables returns the imported de.caltano ImmutableList, while
	 * attrUsedGlobalVariables and attrReadGlobalVariables below spell out Guava's ImmutableList in
	 * full; the two types are not interchangeable.
	 */
	public abstract  ImmutableList<NameDef> attrReadVariables();
	public abstract  WurstType attrTyp();
	public abstract  ILconst attrConstantValue();
	public abstract  WurstType attrTypRaw();
	public abstract  WurstType attrExpectedTypRaw();
	public abstract  WurstType attrExpectedTyp();
	public abstract  WurstType attrExpectedTypAfterOverloading();
	public abstract  OptExpr attrImplicitParameter();
	public abstract  boolean attrIsDynamicContext();
	public abstract  @Nullable PackageOrGlobal attrNearestPackage();
	public abstract  @Nullable NamedScope attrNearestNamedScope();
	public abstract  @Nullable WScope attrNearestScope();
	public abstract  String attrPathDescription();
	public abstract  CompilationUnit attrCompilationUnit();
	public abstract  @Nullable ClassDef attrNearestClassDef();
	public abstract  @Nullable ClassOrInterface attrNearestClassOrInterface();
	public abstract  @Nullable ClassOrModule attrNearestClassOrModule();
	public abstract  @Nullable StructureDef attrNearestStructureDef();
	public abstract  @Nullable FunctionImplementation attrNearestFuncDef();
	public abstract  @Nullable ExprClosure attrNearestExprClosure();
	public abstract  @Nullable ExprStatementsBlock attrNearestExprStatementsBlock();
	public abstract  @Nullable NameDef tryGetNameDef();
	/**
	 * Signatures come as a collection of possible FunctionSignature values plus a single chosen
	 * one; attrCallSignature returns a separate CallSignature type.
	 */
	public abstract  ImmutableCollection<FunctionSignature> attrPossibleFunctionSignatures();
	public abstract  FunctionSignature attrFunctionSignature();
	public abstract  CallSignature attrCallSignature();
	public abstract  WPos attrSource();
	public abstract  WPos attrErrorPos();
	public abstract  WurstModel getModel();
	/**
	 * One translation entry point per role: an ImExpr, an ImExprOpt, or an ImStmt when the call
	 * stands as a statement; each takes the ImTranslator and an ImFunction f.
	 */
	public abstract  ImExpr imTranslateExpr(ImTranslator translator, ImFunction f);
	public abstract  ImExprOpt imTranslateExprOpt(ImTranslator translator, ImFunction f);
	public abstract  ImStmt imTranslateStmt(ImTranslator translator, ImFunction f);
	public abstract  void addError(String msg);
	public abstract  void addWarning(String msg);
	public abstract  ErrorHandler getErrorHandler();
	/**
	 * The FuncLink here is the same type that FunctionDefinition.createFuncLink builds, and
	 * attrFuncDef returns the FunctionDefinition side directly.
	 */
	public abstract  ImmutableCollection<FuncLink> attrPossibleFuncDefs();
	public abstract  FuncLink attrFuncLink();
	public abstract  FunctionDefinition attrFuncDef();
	public abstract  @Nullable TypeDef lookupType(String typeName, boolean showErrors);
	public abstract  PackageLink lookupPackage(String packageName, boolean showErrors);
	public abstract  NameLink lookupVar(String name, boolean showErrors);
	public abstract  NameLink lookupVarNoConfig(String name, boolean showErrors);
	public abstract  NameLink lookupMemberVar(WurstType objType, String name, boolean showErrors);
	public abstract  ImmutableCollection<FuncLink> lookupFuncs(String name, boolean showErrors);
	public abstract  ImmutableCollection<FuncLink> lookupFuncsNoConfig(String name, boolean showErrors);
	public abstract  ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType objType, String name, boolean showErrors);
	public abstract  @Nullable TypeDef lookupType(String typeName);
	public abstract  PackageLink lookupPackage(String packageName);
	public abstract  NameLink lookupVar(String name);
	public abstract  NameLink lookupMemberVar(WurstType objType, String name);
	public abstract  ImmutableCollection<FuncLink> lookupFuncs(String name);
	public abstract  ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType objType, String name);
	public abstract  com.google.common.collect.ImmutableList<VarDef> attrUsedGlobalVariables();
	public abstract  com.google.common.collect.ImmutableList<VarDef> attrReadGlobalVariables();
	public abstract  ImmutableCollection<WPackage> attrUsedPackages();
	public abstract  String description();
	public abstract  String descriptionHtml();
	public abstract boolean isSubtreeOf(Element potentialParent);
	public abstract void prettyPrint(Spacer spacer, StringBuilder sb, int indent);
	public abstract String getFuncName();
	/**
	 * The generic T lets a match compute a value; MatcherVoid below serves traversals run only for
	 * their effects.
	 */
	public static interface Matcher<T> {
		public abstract T case_ExprMemberMethodDot(ExprMemberMethodDot e);
		public abstract T case_ExprMemberMethodDotDot(ExprMemberMethodDotDot e);
		public abstract T case_ExprFunctionCall(ExprFunctionCall e);
	}

	public static interface MatcherVoid {
		public abstract void case_ExprMemberMethodDot(ExprMemberMethodDot e);
		public abstract void case_ExprMemberMethodDotDot(ExprMemberMethodDotDot e);
		public abstract void case_ExprFunctionCall(ExprFunctionCall e);
	}
}
