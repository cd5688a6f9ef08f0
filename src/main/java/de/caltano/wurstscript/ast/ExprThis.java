/*
 * Declares the contract of a leaf expression node that has no child elements. It extends
 * ExprAtomic and Element and restates their methods. copy and copyWithRefs are narrowed to return
 * ExprThis, so callers get the exact node type back without a cast. The members fall into groups:
 * tree and source access, attributes such as types, expected types, constant value, read and used
 * globals and nearest enclosing scopes, translation to the intermediate language, error reporting,
 * and name lookup from this node's position. ExprThisImpl supplies every body, mostly by passing
 * this node to a static helper.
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

public interface ExprThis extends ExprAtomic, Element {

	/**
	 * The implementation rejects a null position with IllegalArgumentException, so a node always
	 * keeps a non-null source once constructed.
	 */
	@Override
	public  void setSource(de.caltano.wurstscript.parser.WPos source);
	@Override
	public  WPos getSource();
	@Override
	public  Element getParent();
	/**
	 * Returns a fresh node with the same source and no parent, so the copy can be attached to a
	 * different tree.
	 */
	@Override
	public  ExprThis copy();
	@Override
	public  ExprThis copyWithRefs();
	/**
	 * The node has no children, so clearing attributes only resets the caches held by this node.
	 */
	@Override
	public  void clearAttributes();
	@Override
	public  void clearAttributesLocal();
	/**
	 * Cached after the first successful call; a re-entrant call made while the value is still
	 * being computed throws CyclicDependencyError.
	 */
	@Override
	public  ImmutableList<NameDef> attrReadVariables();
	/**
	 * attrTyp is the normalized form of the result that attrTypRaw computes; each of the two is
	 * cached separately.
	 */
	@Override
	public  WurstType attrTyp();
	@Override
	public  ILconst attrConstantValue();
	@Override
	public  WurstType attrTypRaw();
	@Override
	public  WurstType attrExpectedTypRaw();
	@Override
	public  WurstType attrExpectedTyp();
	/**
	 * Unlike attrExpectedTyp, this attribute has no cache and is recomputed on every call.
	 */
	@Override
	public  WurstType attrExpectedTypAfterOverloading();
	@Override
	public  boolean attrIsDynamicContext();
	@Override
	public  @Nullable PackageOrGlobal attrNearestPackage();
	@Override
	public  @Nullable NamedScope attrNearestNamedScope();
	@Override
	public  @Nullable WScope attrNearestScope();
	@Override
	public  String attrPathDescription();
	@Override
	public  CompilationUnit attrCompilationUnit();
	@Override
	public  @Nullable ClassDef attrNearestClassDef();
	@Override
	public  @Nullable ClassOrInterface attrNearestClassOrInterface();
	@Override
	public  @Nullable ClassOrModule attrNearestClassOrModule();
	@Override
	public  @Nullable StructureDef attrNearestStructureDef();
	@Override
	public  @Nullable FunctionImplementation attrNearestFuncDef();
	@Override
	public  @Nullable ExprClosure attrNearestExprClosure();
	@Override
	public  @Nullable ExprStatementsBlock attrNearestExprStatementsBlock();
	@Override
	public  @Nullable NameDef tryGetNameDef();
	@Override
	public  WPos attrSource();
	@Override
	public  WPos attrErrorPos();
	@Override
	public  WurstModel getModel();
	/**
	 * Both translate methods hand the node, the translator and the enclosing intermediate function
	 * to the same expression translation.
	 */
	@Override
	public  de.caltano.wurstscript.jassIm.ImExpr imTranslateExpr(ImTranslator t, de.caltano.wurstscript.jassIm.ImFunction f);
	@Override
	public  ImExprOpt imTranslateExprOpt(ImTranslator t, de.caltano.wurstscript.jassIm.ImFunction f);
	@Override
	public  void addError(String msg);
	@Override
	public  void addWarning(String msg);
	@Override
	public  de.caltano.wurstscript.attributes.ErrorHandler getErrorHandler();
	/**
	 * Overloads that take showErrors go to the full name resolution lookups; the one-argument
	 * forms further down go to the short variants.
	 */
	@Override
	public  @Nullable de.caltano.wurstscript.ast.TypeDef lookupType(String name, boolean showErrors);
	@Override
	public  de.caltano.wurstscript.attributes.names.PackageLink lookupPackage(String name, boolean showErrors);
	@Override
	public  de.caltano.wurstscript.attributes.names.NameLink lookupVar(String name, boolean showErrors);
	@Override
	public  de.caltano.wurstscript.attributes.names.NameLink lookupVarNoConfig(String name, boolean showErrors);
	@Override
	public  de.caltano.wurstscript.attributes.names.NameLink lookupMemberVar(WurstType receiverType, String name, boolean showErrors);
	@Override
	public  ImmutableCollection<FuncLink> lookupFuncs(String name, boolean showErrors);
	@Override
	public  ImmutableCollection<FuncLink> lookupFuncsNoConfig(String name, boolean showErrors);
	@Override
	public  ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String name, boolean showErrors);
	@Override
	public  @Nullable de.caltano.wurstscript.ast.TypeDef lookupType(String name);
	@Override
	public  de.caltano.wurstscript.attributes.names.PackageLink lookupPackage(String name);
	@Override
	public  de.caltano.wurstscript.attributes.names.NameLink lookupVar(String name);
	@Override
	public  de.caltano.wurstscript.attributes.names.NameLink lookupMemberVar(WurstType receiverType, String name);
	@Override
	public  ImmutableCollection<FuncLink> lookupFuncs(String name);
	@Override
	public  ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String name);
	/**
	 * Used and read globals are computed to a fixed point, so a cyclic request returns the partial
	 * list instead of failing.
	 */
	@Override
	public  com.google.common.collect.ImmutableList<VarDef> attrUsedGlobalVariables();
	@Override
	public  com.google.common.collect.ImmutableList<VarDef> attrReadGlobalVariables();
	@Override
	public  ImmutableCollection<WPackage> attrUsedPackages();
	@Override
	public  String description();
	@Override
	public  String descriptionHtml();
	@Override
	public  boolean isSubtreeOf(Element other);
	@Override
	public  void prettyPrint(Spacer spacer, StringBuilder sb, int indent);
}
