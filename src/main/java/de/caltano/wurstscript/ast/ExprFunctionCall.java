/*
 * Declares the contract of a function-call expression node in the syntax tree. It has getters and
 * setters for its source position, callee name identifier, explicit type arguments and argument
 * list. It also declares attribute queries, name lookups, diagnostics and translation methods. The
 * interface holds no state: callers read children through the getters, ask for derived facts
 * through the attr methods, and turn the node into intermediate code through the imTranslate
 * methods.
 */
package de.caltano.wurstscript.ast;

import com.google.common.collect.ImmutableCollection;

import de.caltano.immutablecollections.ImmutableList;
import de.caltano.wurstscript.attributes.ErrorHandler;
import de.caltano.wurstscript.attributes.names.FuncLink;
import de.caltano.wurstscript.attributes.names.NameLink;
import de.caltano.wurstscript.attributes.names.PackageLink;
import de.caltano.wurstscript.intermediatelang.ILconst;
import de.caltano.wurstscript.jassIm.ImExpr;
import de.caltano.wurstscript.jassIm.ImExprOpt;
import de.caltano.wurstscript.jassIm.ImFunction;
import de.caltano.wurstscript.jassIm.ImStmt;
import de.caltano.wurstscript.parser.WPos;
import de.caltano.wurstscript.types.CallSignature;
import de.caltano.wurstscript.types.FunctionSignature;
import de.caltano.wurstscript.types.WurstType;

import java.util.List;

import org.eclipse.jdt.annotation.Nullable;

/**
 * Joins the expression, function-name, argument and type-argument views, so code written against
 * any one of them can accept this node.
 */
public interface ExprFunctionCall extends Expr, AstElementWithFuncName, AstElementWithArgs, AstElementWithTypeArgs, Element, FunctionCall {
    public void setSource(WPos source);
    public  WPos getSource();
    public void setFuncNameId(Identifier funcNameId);
    public  Identifier getFuncNameId();
    public void setTypeArgs(TypeExprList typeArgs);
    public  TypeExprList getTypeArgs();
    public void setArgs(Arguments args);
    public  Arguments getArgs();
    public  Element getParent();
    /**
     * Both copy methods return ExprFunctionCall rather than a wider type, so callers keep the
     * call-specific members without a cast.
     */
    public  ExprFunctionCall copy();
    public  ExprFunctionCall copyWithRefs();
    public  void clearAttributes();
    public  void clearAttributesLocal();
    /**
     * Only this node, not the conditional node, declares the neighbouring-statement and list-index
     * queries.
     */
    public  List<WStatement> attrNextStatements();
    public  List<WStatement> attrPreviousStatements();
    public  int attrListIndex();
    public  ImmutableList<NameDef> attrReadVariables();
    public  WurstType attrTyp();
    public  ILconst attrConstantValue();
    public  WurstType attrTypRaw();
    public  WurstType attrExpectedTypRaw();
    public  WurstType attrExpectedTyp();
    public  WurstType attrExpectedTypAfterOverloading();
    public  OptExpr attrImplicitParameter();
    public  boolean attrIsDynamicContext();
    public @Nullable PackageOrGlobal attrNearestPackage();
    public @Nullable NamedScope attrNearestNamedScope();
    public @Nullable WScope attrNearestScope();
    public  String attrPathDescription();
    public  CompilationUnit attrCompilationUnit();
    public @Nullable ClassDef attrNearestClassDef();
    public @Nullable ClassOrInterface attrNearestClassOrInterface();
    public @Nullable ClassOrModule attrNearestClassOrModule();
    public @Nullable StructureDef attrNearestStructureDef();
    public @Nullable FunctionImplementation attrNearestFuncDef();
    public @Nullable ExprClosure attrNearestExprClosure();
    public @Nullable ExprStatementsBlock attrNearestExprStatementsBlock();
    public @Nullable NameDef tryGetNameDef();
    /**
     * Candidate and chosen signatures are separate queries. The first returns a collection of
     * FunctionSignature, the second a single one, and attrCallSignature gives the call-site side
     * as a CallSignature.
     */
    public  ImmutableCollection<FunctionSignature> attrPossibleFunctionSignatures();
    public  FunctionSignature attrFunctionSignature();
    public  CallSignature attrCallSignature();
    public  WPos attrSource();
    public  WPos attrErrorPos();
    public  WurstModel getModel();
    /**
     * Three translation forms are declared: as a value, as an optional expression and as a
     * statement. Each takes the translator and the enclosing intermediate function f.
     */
    public  ImExpr imTranslateExpr(de.caltano.wurstscript.translation.imtranslation.ImTranslator translator, ImFunction f);
    public  ImExprOpt imTranslateExprOpt(de.caltano.wurstscript.translation.imtranslation.ImTranslator translator, ImFunction f);
    public  ImStmt imTranslateStmt(de.caltano.wurstscript.translation.imtranslation.ImTranslator translator, ImFunction f);
    public  void addError(String msg);
    public  void addWarning(String msg);
    public  ErrorHandler getErrorHandler();
    /**
     * attrPossibleFuncDefs returns a Guava ImmutableCollection of candidate links, which callers
     * cannot modify. attrFuncLink and attrFuncDef each return one result.
     */
    public  ImmutableCollection<FuncLink> attrPossibleFuncDefs();
    public  FuncLink attrFuncLink();
    public  FunctionDefinition attrFuncDef();
    /**
     * Each lookup has a form with a showErrors flag and a shorter form without it. NoConfig
     * variants exist only for variables and plain functions. Member lookups also take the receiver
     * type to search in.
     */
    public @Nullable TypeDef lookupType(String name, boolean showErrors);
    public  PackageLink lookupPackage(String name, boolean showErrors);
    public  NameLink lookupVar(String name, boolean showErrors);
    public  NameLink lookupVarNoConfig(String name, boolean showErrors);
    public  NameLink lookupMemberVar(WurstType receiverType, String name, boolean showErrors);
    public  ImmutableCollection<FuncLink> lookupFuncs(String name, boolean showErrors);
    public  ImmutableCollection<FuncLink> lookupFuncsNoConfig(String name, boolean showErrors);
    public  ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String name, boolean showErrors);
    public @Nullable TypeDef lookupType(String name);
    public  PackageLink lookupPackage(String name);
    public  NameLink lookupVar(String name);
    public  NameLink lookupMemberVar(WurstType receiverType, String name);
    public  ImmutableCollection<FuncLink> lookupFuncs(String name);
    public  ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String name);
    /**
     * Guava's ImmutableList is written out in full here, because the simple name ImmutableList is
     * imported from the project's own collections package.
     */
    public  com.google.common.collect.ImmutableList<VarDef> attrUsedGlobalVariables();
    public  com.google.common.collect.ImmutableList<VarDef> attrReadGlobalVariables();
    public  ImmutableCollection<WPackage> attrUsedPackages();
    public  String description();
    public  String descriptionHtml();
    public  boolean isSubtreeOf(Element target);
    public  void prettyPrint(de.caltano.wurstscript.attributes.prettyPrint.Spacer spacer, StringBuilder b, int indent);
    /**
     * getFuncName gives the callee name as a String, while getFuncNameId gives the Identifier node
     * it comes from.
     */
    public  String getFuncName();

}
