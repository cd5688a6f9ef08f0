/*
 * Declares the ExprSuper expression node as an atomic leaf that carries only a source position and
 * exposes per-node services. These cover type and expected-type attributes, constant value,
 * enclosing-scope queries, name lookups, error reporting, translation to ImExpr and pretty
 * printing. ExprSuperImpl implements every method, mostly by handing the node to static helpers.
 * Several attributes keep their result cached until clearAttributes or clearAttributesLocal resets
 * it.
 */
package de.caltano.wurstscript.ast;

import com.google.common.collect.ImmutableCollection;

import de.caltano.immutablecollections.ImmutableList;
import de.caltano.wurstscript.attributes.ErrorHandler;
import de.caltano.wurstscript.attributes.prettyPrint.Spacer;
import de.caltano.wurstscript.intermediatelang.ILconst;
import de.caltano.wurstscript.parser.WPos;
import de.caltano.wurstscript.types.WurstType;

import org.eclipse.jdt.annotation.Nullable;

/**
 * Extends ExprAtomic and Element, so an ExprSuper node is accepted wherever those types are
 * expected and can be dispatched through their matchers and visitors.
 */
public interface ExprSuper extends ExprAtomic, Element {

	/**
	 * The position must not be null; the implementation rejects null with
	 * IllegalArgumentException, both here and in its constructor.
	 */
	public abstract void setSource(WPos source);

	public abstract WPos getSource();

	public abstract Element getParent();

	/**
	 * Narrows the return type so a copy stays an ExprSuper without a cast; the implementation's
	 * copy has the same source and no parent.
	 */
	@Override
	public abstract ExprSuper copy();

	@Override
	public abstract ExprSuper copyWithRefs();

	/**
	 * Resets cached attributes so they are recomputed on next access; with no children, the
	 * implementation only clears the node's own state.
	 */
	public abstract void clearAttributes();

	public abstract void clearAttributesLocal();

	public abstract ImmutableList<NameDef> attrReadVariables();

	/**
	 * Normalized type, cached separately from attrTypRaw, which holds the result before
	 * normalization.
	 */
	@Override public abstract WurstType attrTyp();

	@Override public abstract ILconst attrConstantValue();

	public abstract WurstType attrTypRaw();

	public abstract WurstType attrExpectedTypRaw();

	/**
	 * Expected type after normalization; attrExpectedTypRaw holds the unnormalized value, while
	 * attrExpectedTypAfterOverloading is computed anew on every call.
	 */
	@Override public abstract WurstType attrExpectedTyp();

	@Override public abstract WurstType attrExpectedTypAfterOverloading();

	public abstract boolean attrIsDynamicContext();

	public abstract @Nullable
	de.caltano.wurstscript.ast.PackageOrGlobal attrNearestPackage();

	public abstract @Nullable
	de.caltano.wurstscript.ast.NamedScope attrNearestNamedScope();

	public abstract @Nullable
	de.caltano.wurstscript.ast.WScope attrNearestScope();

	public abstract String attrPathDescription();

	public abstract de.caltano.wurstscript.ast.CompilationUnit attrCompilationUnit();

	public abstract @Nullable
	de.caltano.wurstscript.ast.ClassDef attrNearestClassDef();

	public abstract @Nullable
	de.caltano.wurstscript.ast.ClassOrInterface attrNearestClassOrInterface();

	public abstract @Nullable
	de.caltano.wurstscript.ast.ClassOrModule attrNearestClassOrModule();

	public abstract @Nullable
	de.caltano.wurstscript.ast.StructureDef attrNearestStructureDef();

	public abstract @Nullable
	de.caltano.wurstscript.ast.FunctionImplementation attrNearestFuncDef();

	public abstract @Nullable
	de.caltano.wurstscript.ast.ExprClosure attrNearestExprClosure();

	public abstract @Nullable
	de.caltano.wurstscript.ast.ExprStatementsBlock attrNearestExprStatementsBlock();

	public abstract @Nullable
	de.caltano.wurstscript.ast.NameDef tryGetNameDef();

	public abstract WPos attrSource();

	public abstract WPos attrErrorPos();

	public abstract de.caltano.wurstscript.ast.WurstModel getModel();

	/**
	 * In the implementation both translation methods pass the same node, translator and function
	 * to ExprTranslation.translate.
	 */
	@Override public abstract de.caltano.wurstscript.jassIm.ImExpr imTranslateExpr(de.caltano.wurstscript.translation.imtranslation.ImTranslator translator, de.caltano.wurstscript.jassIm.ImFunction f);

	@Override public abstract de.caltano.wurstscript.jassIm.ImExprOpt imTranslateExprOpt(de.caltano.wurstscript.translation.imtranslation.ImTranslator translator, de.caltano.wurstscript.jassIm.ImFunction f);

	public abstract void addError(String msg);

	public abstract void addWarning(String msg);

	public abstract ErrorHandler getErrorHandler();

	/**
	 * The showErrors flag is forwarded to name resolution; the one-argument overloads further down
	 * use separate short lookup helpers instead.
	 */
	public abstract @Nullable
	de.caltano.wurstscript.ast.TypeDef lookupType(String name, boolean showErrors);

	public abstract de.caltano.wurstscript.attributes.names.PackageLink lookupPackage(String name, boolean showErrors);

	public abstract de.caltano.wurstscript.attributes.names.NameLink lookupVar(String name, boolean showErrors);

	public abstract de.caltano.wurstscript.attributes.names.NameLink lookupVarNoConfig(String name, boolean showErrors);

	public abstract de.caltano.wurstscript.attributes.names.NameLink lookupMemberVar(WurstType receiverType, String name, boolean showErrors);

	public abstract ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupFuncs(String name, boolean showErrors);

	public abstract ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupFuncsNoConfig(String name, boolean showErrors);

	public abstract ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupMemberFuncs(WurstType receiverType, String name, boolean showErrors);

	public abstract @Nullable
	de.caltano.wurstscript.ast.TypeDef lookupType(String name);

	public abstract de.caltano.wurstscript.attributes.names.PackageLink lookupPackage(String name);

	public abstract de.caltano.wurstscript.attributes.names.NameLink lookupVar(String name);

	public abstract de.caltano.wurstscript.attributes.names.NameLink lookupMemberVar(WurstType receiverType, String name);

	public abstract ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupFuncs(String name);

	public abstract ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupMemberFuncs(WurstType receiverType, String name);

	/**
	 * Used and read globals are computed as fixpoints in the implementation, so a call made while
	 * the same computation is running returns a partial result instead of failing.
	 */
	public abstract com.google.common.collect.ImmutableList<de.caltano.wurstscript.ast.VarDef> attrUsedGlobalVariables();

	public abstract com.google.common.collect.ImmutableList<de.caltano.wurstscript.ast.VarDef> attrReadGlobalVariables();

	public abstract ImmutableCollection<de.caltano.wurstscript.ast.WPackage> attrUsedPackages();

	public abstract String description();

	public abstract String descriptionHtml();

	@Override
	public abstract boolean isSubtreeOf(Element other);

	/**
	 * The implementation hands spacer, sb and indent unchanged to PrettyPrinter.prettyPrint.
	 */
	public abstract void prettyPrint(Spacer spacer, StringBuilder sb, int indent);

}
