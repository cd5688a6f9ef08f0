/*
 * Declares the AST node for a real-number literal, whose value is held as text through getValR and
 * setValR alongside a settable source position. As an ExprAtomic it answers expression attributes
 * such as its type, expected type and constant value. It is translated to the intermediate
 * language with imTranslateExpr or imTranslateExprOpt, given an ImTranslator and the ImFunction
 * being built. Attribute state is reset through clearAttributes or clearAttributesLocal.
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

public  interface ExprRealVal extends ExprAtomic, Element {

	public void setSource(WPos source);

	public WPos getSource();

	/**
	 * The value is typed as String, not a numeric type; callers that need a number must parse the
	 * text themselves.
	 */
	public void setValR(String valR);

	public String getValR();

	public Element getParent();

	/**
	 * Narrows the return type to ExprRealVal, so copying a literal needs no cast.
	 */
	public ExprRealVal copy();

	public ExprRealVal copyWithRefs();

	public void clearAttributes();

	public void clearAttributesLocal();

	/**
	 * This ImmutableList is de.caltano.immutablecollections.ImmutableList from the import, not
	 * Guava's; do not mix the two when passing results on.
	 */
	public ImmutableList<NameDef> attrReadVariables();

	public WurstType attrTyp();

	public ILconst attrConstantValue();

	/**
	 * Raw and non-raw variants of the type and of the expected type are declared separately, and
	 * attrExpectedTypAfterOverloading adds a third expected-type view, so callers must pick the
	 * one they mean.
	 */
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
	 * Both translation methods need the translator and the ImFunction being built; one returns an
	 * ImExpr and the other an ImExprOpt.
	 */
	public ImExpr imTranslateExpr(ImTranslator t, ImFunction f);

	public ImExprOpt imTranslateExprOpt(ImTranslator t, ImFunction f);

	public void addError(String errorMessage);

	public void addWarning(String warningMessage);

	public ErrorHandler getErrorHandler();

	/**
	 * These lookup overloads repeat those of ExprOrStatements with the same signatures and
	 * nullability marks.
	 */
	public @Nullable TypeDef lookupType(String name, boolean showErrors);

	public PackageLink lookupPackage(String name, boolean showErrors);

	public NameLink lookupVar(String name, boolean showErrors);

	public NameLink lookupVarNoConfig(String name, boolean showErrors);

	public NameLink lookupMemberVar(WurstType receiverType, String name, boolean showErrors);

	public ImmutableCollection<FuncLink> lookupFuncs(String name, boolean showErrors);

	public ImmutableCollection<FuncLink> lookupFuncsNoConfig(String name, boolean showErrors);

	public ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String name, boolean showErrors);

	public @Nullable TypeDef lookupType(String name);

	public PackageLink lookupPackage(String name);

	public NameLink lookupVar(String name);

	public NameLink lookupMemberVar(WurstType receiverType, String name);

	public ImmutableCollection<FuncLink> lookupFuncs(String name);

	public ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String name);

	/**
	 * Fully qualified because the simple name ImmutableList already refers to the
	 * de.caltano.immutablecollections type imported above.
	 */
	public com.google.common.collect.ImmutableList<VarDef> attrUsedGlobalVariables();

	public com.google.common.collect.ImmutableList<VarDef> attrReadGlobalVariables();

	/**
	 * ImmutableCollection is Guava's, imported directly, so it needs no qualification.
	 */
	public ImmutableCollection<WPackage> attrUsedPackages();

	public String description();

	public String descriptionHtml();

	public boolean isSubtreeOf(Element elem);

	/**
	 * Same contract as in ExprOrStatements: output is appended to the caller's StringBuilder at
	 * the given indent.
	 */
	public void prettyPrint(Spacer s, StringBuilder sb, int indent);

}
