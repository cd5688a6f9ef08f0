/*
 * Declares the empty expression as a syntax tree node that is both an atomic expression and a
 * general element. It re-declares the inherited operations so that copy and copyWithRefs return
 * this node type. Implementations answer analysis queries such as types, constant values,
 * enclosing scopes and name lookups, translate the node into intermediate-language expressions,
 * and report errors at its position.
 */
package de.caltano.wurstscript.ast;

import com.google.common.collect.ImmutableCollection;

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

/**
 * Extending both ExprAtomic and Element lets a node of this type be passed wherever either view is
 * expected. The overrides below merge the two inherited declarations of each member into one.
 */
public interface ExprEmpty extends ExprAtomic, Element {

  @Override
  void setSource(WPos value);

  @Override
  WPos getSource();

  @Override
  Element getParent();

  /**
   * The narrowed return type lets a caller copy an empty expression and keep its specific type
   * without a cast; copyWithRefs below is narrowed the same way.
   */
  @Override
  ExprEmpty copy();

  @Override
  ExprEmpty copyWithRefs();

  @Override
  void clearAttributes();

  @Override
  void clearAttributesLocal();

  @Override
  de.caltano.immutablecollections.ImmutableList<NameDef> attrReadVariables();

  @Override
  WurstType attrTyp();

  @Override
  ILconst attrConstantValue();

  @Override
  WurstType attrTypRaw();

  @Override
  WurstType attrExpectedTypRaw();

  @Override
  WurstType attrExpectedTyp();

  @Override
  WurstType attrExpectedTypAfterOverloading();

  @Override
  boolean attrIsDynamicContext();

  /**
   * Results marked Nullable, here and in the other nearest-enclosing queries, can be absent, so
   * callers must check for null before using them.
   */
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

  /**
   * There are two translation entry points. One must produce an expression and the other an
   * optional expression, so the node can appear wherever either kind is needed.
   */
  @Override
  ImExpr imTranslateExpr(ImTranslator trans, ImFunction f);

  @Override
  ImExprOpt imTranslateExprOpt(ImTranslator trans, ImFunction f);

  @Override
  void addError(String msg);

  @Override
  void addWarning(String msg);

  @Override
  ErrorHandler getErrorHandler();

  /**
   * Each lookup comes in two forms. This one takes a showErrors flag; the shorter overloads
   * further down take only the name, plus the receiver type for member lookups.
   */
  @Override
  @Nullable TypeDef lookupType(String typeName, boolean showErrors);

  @Override
  PackageLink lookupPackage(String packageName, boolean showErrors);

  @Override
  NameLink lookupVar(String varName, boolean showErrors);

  @Override
  NameLink lookupVarNoConfig(String varName, boolean showErrors);

  @Override
  NameLink lookupMemberVar(WurstType receiverType, String varName, boolean showErrors);

  @Override
  ImmutableCollection<FuncLink> lookupFuncs(String funcName, boolean showErrors);

  @Override
  ImmutableCollection<FuncLink> lookupFuncsNoConfig(String funcName, boolean showErrors);

  @Override
  ImmutableCollection<FuncLink> lookupMemberFuncs(
      WurstType receiverType, String funcName, boolean showErrors);

  @Override
  @Nullable TypeDef lookupType(String typeName);

  @Override
  PackageLink lookupPackage(String packageName);

  @Override
  NameLink lookupVar(String varName);

  @Override
  NameLink lookupMemberVar(WurstType receiverType, String varName);

  @Override
  ImmutableCollection<FuncLink> lookupFuncs(String funcName);

  @Override
  ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String funcName);

  /**
   * Both global-variable attributes return Guava's ImmutableList, unlike attrReadVariables, which
   * returns the project's own immutable list type.
   */
  @Override
  com.google.common.collect.ImmutableList<VarDef> attrUsedGlobalVariables();

  @Override
  com.google.common.collect.ImmutableList<VarDef> attrReadGlobalVariables();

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
}
