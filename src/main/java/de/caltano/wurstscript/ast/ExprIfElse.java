/*
 * Declares the contract of a conditional expression node with three child expressions: the
 * condition, the value when it holds and the value otherwise. Each child has a getter and a
 * setter, as does the source position. The other members are attribute queries for type, constant
 * value and enclosing scopes, plus name lookups, diagnostics and translation to intermediate
 * expressions. Unlike the function-call node, it declares no statement translation, no signature
 * or function-link attributes and no list-position attributes.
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
import de.caltano.wurstscript.parser.WPos;
import de.caltano.wurstscript.types.WurstType;

import org.eclipse.jdt.annotation.Nullable;

/**
 * Extends only Expr and Element, so it offers none of the argument, name or type-argument views
 * that the function-call node adds.
 */
public interface ExprIfElse extends Expr, Element {
    public void setSource(WPos source);
    public  WPos getSource();
    /**
     * All three setters accept any Expr, so the signatures leave type agreement between the
     * condition and the two branches unchecked.
     */
    public void setCond(Expr cond);
    public  Expr getCond();
    public void setIfTrue(Expr ifTrue);
    public  Expr getIfTrue();
    public void setIfFalse(Expr ifFalse);
    public  Expr getIfFalse();
    public  Element getParent();
    public  ExprIfElse copy();
    public  ExprIfElse copyWithRefs();
    public  void clearAttributes();
    public  void clearAttributesLocal();
    public  ImmutableList<NameDef> attrReadVariables();
    /**
     * attrTyp and attrTypRaw are separate queries from the expected-type queries. The expected
     * type can also be read after overloading is settled.
     */
    public  WurstType attrTyp();
    public  ILconst attrConstantValue();
    public  WurstType attrTypRaw();
    public  WurstType attrExpectedTypRaw();
    public  WurstType attrExpectedTyp();
    public  WurstType attrExpectedTypAfterOverloading();
    /**
     * Each nearest-scope query is marked Nullable, so callers must handle null.
     * attrPathDescription and attrCompilationUnit carry no such mark.
     */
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
    public  WPos attrSource();
    public  WPos attrErrorPos();
    public  WurstModel getModel();
    /**
     * Only expression-form translation is declared, both taking the translator and the enclosing
     * intermediate function f. A conditional has no imTranslateStmt here.
     */
    public  ImExpr imTranslateExpr(de.caltano.wurstscript.translation.imtranslation.ImTranslator translator, ImFunction f);
    public  ImExprOpt imTranslateExprOpt(de.caltano.wurstscript.translation.imtranslation.ImTranslator translator, ImFunction f);
    public  void addError(String msg);
    public  void addWarning(String msg);
    public  ErrorHandler getErrorHandler();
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
     * The global-variable queries use the fully qualified Guava ImmutableList, while
     * attrReadVariables uses the project's own ImmutableList imported above.
     */
    public  com.google.common.collect.ImmutableList<VarDef> attrUsedGlobalVariables();
    public  com.google.common.collect.ImmutableList<VarDef> attrReadGlobalVariables();
    public  ImmutableCollection<WPackage> attrUsedPackages();
    public  String description();
    public  String descriptionHtml();
    public  boolean isSubtreeOf(Element target);
    /**
     * prettyPrint returns nothing and writes into the supplied StringBuilder, using spacer and
     * indent to lay out the text.
     */
    public  void prettyPrint(de.caltano.wurstscript.attributes.prettyPrint.Spacer spacer, StringBuilder b, int indent);

}
