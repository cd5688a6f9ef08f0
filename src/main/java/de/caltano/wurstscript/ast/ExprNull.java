/*
 * Declares the contract for an expression node that extends ExprAtomic and Element and whose only
 * settable data is a source position. Beyond that position it lists attribute queries, name
 * lookups, expression translation and error reporting. Unlike the call node it declares no
 * argument, type-argument or statement-translation methods.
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

public interface ExprNull extends ExprAtomic , Element {
	public void setSource(WPos source);

	public WPos getSource();

	public Element getParent();

	/**
	 * Both copy methods narrow their return type to ExprNull, so a copied node needs no cast.
	 */
	public ExprNull copy();

	public ExprNull copyWithRefs();

	public void clearAttributes();

	public void clearAttributesLocal();

	/**
	 * This ImmutableList is the imported de.caltano.immutablecollections type, not the Guava one
	 * named in full further down.
	 */
	public ImmutableList<NameDef> attrReadVariables();

	/**
	 * The type queries, including the three expected-type variants, return WurstType without a
	 * nullable mark, whereas each attrNearest query below may return null.
	 */
	public WurstType attrTyp();

	/**
	 * The constant value is returned as an ILconst with no nullable mark.
	 */
	public ILconst attrConstantValue();

	public WurstType attrTypRaw();

	public WurstType attrExpectedTypRaw();

	public WurstType attrExpectedTyp();

	public WurstType attrExpectedTypAfterOverloading();

	public boolean attrIsDynamicContext();

	public @Nullable PackageOrGlobal attrNearestPackage();

	public @Nullable NamedScope attrNearestNamedScope();

	public @Nullable WScope attrNearestScope();

	public String attrPathDescription();

	public CompilationUnit attrCompilationUnit();

	public @Nullable ClassDef attrNearestClassDef();

	public @Nullable ClassOrInterface attrNearestClassOrInterface();

	public @Nullable ClassOrModule attrNearestClassOrModule();

	public @Nullable StructureDef attrNearestStructureDef();

	public @Nullable FunctionImplementation attrNearestFuncDef();

	public @Nullable ExprClosure attrNearestExprClosure();

	public @Nullable ExprStatementsBlock attrNearestExprStatementsBlock();

	public @Nullable NameDef tryGetNameDef();

	public WPos attrSource();

	public WPos attrErrorPos();

	public WurstModel getModel();

	/**
	 * Only expression translations are declared here, with no imTranslateStmt, and both take the
	 * translator and the enclosing ImFunction.
	 */
	public ImExpr imTranslateExpr(ImTranslator translator, ImFunction f);

	public ImExprOpt imTranslateExprOpt(ImTranslator translator, ImFunction f);

	public void addError(String errorMsg);

	public void addWarning(String errorMsg);

	public ErrorHandler getErrorHandler();

	public @Nullable TypeDef lookupType(String typeName, boolean showErrors);

	public PackageLink lookupPackage(String packageName, boolean showErrors);

	public NameLink lookupVar(String varName, boolean showErrors);

	public NameLink lookupVarNoConfig(String varName, boolean showErrors);

	public NameLink lookupMemberVar(WurstType receiverType, String memberVarName, boolean sameAsReceiver);

	public ImmutableCollection<FuncLink> lookupFuncs(String name, boolean errorOnOverload);

	public ImmutableCollection<FuncLink> lookupFuncsNoConfig(String name, boolean errorOnOverload);

	public ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType concreteType, String funcName, boolean sameAsReceiver);

	public @Nullable TypeDef lookupType(String typeName);

	public PackageLink lookupPackage(String packageName);

	public NameLink lookupVar(String varName);

	public NameLink lookupMemberVar(WurstType receiverType, String memberVarName);

	public ImmutableCollection<FuncLink> lookupFuncs(String name);

	public ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String funcName);

	/**
	 * Fully qualified to keep Guava's ImmutableList apart from the imported
	 * de.caltano.immutablecollections one.
	 */
	public com.google.common.collect.ImmutableList<de.caltano.wurstscript.ast.VarDef> attrUsedGlobalVariables();

	public com.google.common.collect.ImmutableList<de.caltano.wurstscript.ast.VarDef> attrReadGlobalVariables();

	/**
	 * The used packages come back in Guava's ImmutableCollection, the same type the function
	 * lookups return.
	 */
	public ImmutableCollection<de.caltano.wurstscript.ast.WPackage> attrUsedPackages();

	public String description();

	public String descriptionHtml();

	public boolean isSubtreeOf(Element target);

	/**
	 * Output goes into the caller's StringBuilder rather than a returned string, with extraIndent
	 * passed alongside the spacer.
	 */
	public void prettyPrint(Spacer spacer, StringBuilder sb, int extraIndent);
}
