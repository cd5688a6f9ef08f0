/*
 * Declares the contract for an AST node written as new Typename(args), combining seven parent
 * interfaces so one node serves as an expression, a call statement, a type reference and an
 * element with arguments and type arguments. It pairs setters and getters for the source position,
 * type name identifier, type arguments and arguments. It also lists attribute queries for types,
 * enclosing scopes, signatures, and the constructor and type definitions, along with name lookups,
 * translation to the intermediate form, and error reporting. Queries marked @Nullable are the ones
 * whose results callers must check before use.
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

import org.eclipse.jdt.annotation.Nullable;

/**
 * An expression of the form <code>new Typename(arg1, arg2)</code>
 */
public interface ExprNewObject extends AstElementWithTypeArgs , HasTypeArgs , Element , Expr , StmtCall , TypeRef , AstElementWithArgs {
	/**
	 * The stored position has its own setter and getter; attrSource and attrErrorPos further down
	 * are separate queries that also return WPos.
	 */
	public void setSource(WPos source);

	public WPos getSource();

	public void setTypeNameId(Identifier typeNameId);

	public Identifier getTypeNameId();

	public void setTypeArgs(TypeExprList typeArgs);

	public TypeExprList getTypeArgs();

	public void setArgs(Arguments args);

	public Arguments getArgs();

	public Element getParent();

	/**
	 * Both copy methods narrow their return type to ExprNewObject, so a copied node keeps its type
	 * without a cast.
	 */
	public ExprNewObject copy();

	public ExprNewObject copyWithRefs();

	public void clearAttributes();

	public void clearAttributesLocal();

	public java.util.List<WStatement> attrNextStatements();

	public java.util.List<WStatement> attrPreviousStatements();

	public int attrListIndex();

	public ImmutableList<NameDef> attrReadVariables();

	public WurstType attrTyp();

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

	/**
	 * tryGetNameDef may return null, so callers must handle the case where no definition is found.
	 */
	public @Nullable NameDef tryGetNameDef();

	/**
	 * The candidate signatures come back as a collection, while attrFunctionSignature yields a
	 * single FunctionSignature that carries no nullable mark.
	 */
	public ImmutableCollection<FunctionSignature> attrPossibleFunctionSignatures();

	public FunctionSignature attrFunctionSignature();

	public CallSignature attrCallSignature();

	public WPos attrSource();

	public WPos attrErrorPos();

	public WurstModel getModel();

	/**
	 * Three translation entry points take the same translator and enclosing ImFunction and yield
	 * an ImExpr, an ImExprOpt or an ImStmt, which matches this node being both an Expr and a
	 * StmtCall.
	 */
	public ImExpr imTranslateExpr(ImTranslator translator, ImFunction f);

	public ImExprOpt imTranslateExprOpt(ImTranslator translator, ImFunction f);

	public ImStmt imTranslateStmt(ImTranslator translator, ImFunction f);

	public void addError(String errorMsg);

	public void addWarning(String errorMsg);

	public ErrorHandler getErrorHandler();

	/**
	 * The constructor and type definition queries can each return null, so code resolving the
	 * created type must check both results.
	 */
	public @Nullable ConstructorDef attrConstructorDef();

	public @Nullable TypeDef attrTypeDef();

	/**
	 * Each lookup has an overload with a boolean flag (showErrors, errorOnOverload or
	 * sameAsReceiver) and a shorter one without it further down; only lookupVar and lookupFuncs
	 * add NoConfig variants.
	 */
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
	 * Fully qualified because the simple name ImmutableList is already imported from
	 * de.caltano.immutablecollections, a different type.
	 */
	public com.google.common.collect.ImmutableList<de.caltano.wurstscript.ast.VarDef> attrUsedGlobalVariables();

	public com.google.common.collect.ImmutableList<de.caltano.wurstscript.ast.VarDef> attrReadGlobalVariables();

	public ImmutableCollection<de.caltano.wurstscript.ast.WPackage> attrUsedPackages();

	public String description();

	public String descriptionHtml();

	public boolean isSubtreeOf(Element target);

	/**
	 * prettyPrint returns nothing and writes into the caller's StringBuilder, using the spacer and
	 * the given extraIndent.
	 */
	public void prettyPrint(Spacer spacer, StringBuilder sb, int extraIndent);

	/**
	 * The type name as a String is offered here alongside getTypeNameId, which returns the
	 * Identifier node itself.
	 */
	public String getTypeName();
}
