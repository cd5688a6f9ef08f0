/*
 * Declares the ExprMemberVarDot form of member-variable access, one of the two cases in
 * ExprMemberVar's Matcher. Its members match ExprMemberVarDotDot's one for one; only the copy
 * return types differ. It adds clearAttributes and clearAttributesLocal, which ExprMemberVar
 * lacks, and narrows copy results to this type.
 */
package de.caltano.wurstscript.ast;

import com.google.common.collect.ImmutableCollection;

import de.caltano.immutablecollections.ImmutableList;
import de.caltano.wurstscript.attributes.names.FuncLink;
import de.caltano.wurstscript.attributes.names.NameLink;
import de.caltano.wurstscript.attributes.names.PackageLink;
import de.caltano.wurstscript.attributes.prettyPrint.Spacer;
import de.caltano.wurstscript.parser.WPos;
import de.caltano.wurstscript.types.WurstType;

import java.util.List;

import org.eclipse.jdt.annotation.Nullable;

public interface ExprMemberVarDot extends ExprMemberVar, Element
{
	/**
	 * The child slots are the same as in the parent: a WPos source, a left Expr and a var-name
	 * Identifier.
	 */
	public void setSource(WPos _source);
	public WPos getSource();
	public void setLeft(Expr _left);
	public Expr getLeft();
	public void setVarNameId(Identifier _varNameId);
	public Identifier getVarNameId();
	Element getParent();
	/**
	 * copy and copyWithRefs return ExprMemberVarDot, so a copy keeps its form without a cast.
	 */
	public ExprMemberVarDot copy();
	public ExprMemberVarDot copyWithRefs();
	/**
	 * clearAttributes and clearAttributesLocal are declared here but not on ExprMemberVar, so code
	 * holding only the parent type cannot call them without a cast.
	 */
	public void clearAttributes();
	public void clearAttributesLocal();
	/**
	 * The neighbouring-statement queries return a plain java.util.List, while attrListIndex gives
	 * an int position.
	 */
	public List<WStatement> attrNextStatements();
	public List<WStatement> attrPreviousStatements();
	public int attrListIndex();
	/**
	 * ImmutableList is the imported de.caltano.immutablecollections type. The global-variable
	 * attributes below use Guava's ImmutableList, spelled out in full.
	 */
	public ImmutableList<NameDef> attrReadVariables();
	public WurstType attrTyp();
	public de.caltano.wurstscript.intermediatelang.ILconst attrConstantValue();
	public WurstType attrTypRaw();
	public WurstType attrExpectedTypRaw();
	public WurstType attrExpectedTyp();
	public WurstType attrExpectedTypAfterOverloading();
	public OptExpr attrImplicitParameter();
	/**
	 * attrIsDynamicContext returns a primitive boolean, so it never yields null.
	 */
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
	public WPos attrSource();
	public WPos attrErrorPos();
	public de.caltano.wurstscript.ast.WurstModel getModel();
	/**
	 * Four translation entry points share the ImTranslator and ImFunction arguments. The lvalue
	 * form returns ImLExpr, and the others return ImExpr, ImExprOpt and ImStmt.
	 */
	public de.caltano.wurstscript.jassIm.ImLExpr imTranslateExprLvalue(de.caltano.wurstscript.translation.imtranslation.ImTranslator translator, de.caltano.wurstscript.jassIm.ImFunction f);
	public de.caltano.wurstscript.jassIm.ImExpr imTranslateExpr(de.caltano.wurstscript.translation.imtranslation.ImTranslator translator, de.caltano.wurstscript.jassIm.ImFunction f);
	public de.caltano.wurstscript.jassIm.ImExprOpt imTranslateExprOpt(de.caltano.wurstscript.translation.imtranslation.ImTranslator translator, de.caltano.wurstscript.jassIm.ImFunction f);
	public de.caltano.wurstscript.jassIm.ImStmt imTranslateStmt(de.caltano.wurstscript.translation.imtranslation.ImTranslator translator, de.caltano.wurstscript.jassIm.ImFunction f);
	public void addError(String errormessage);
	public void addWarning(String warnMessage);
	public de.caltano.wurstscript.attributes.ErrorHandler getErrorHandler();
	/**
	 * attrNameLink and attrNameDef have no nullability mark, unlike tryGetNameDef.
	 */
	public de.caltano.wurstscript.attributes.names.NameLink attrNameLink();
	public de.caltano.wurstscript.ast.NameDef attrNameDef();
	public @Nullable TypeDef lookupType(String source, boolean showErrors);
	public PackageLink lookupPackage(String source, boolean showErrors);
	public NameLink lookupVar(String source, boolean showErrors);
	public NameLink lookupVarNoConfig(String source, boolean showErrors);
	/**
	 * Member lookups need the receiver's WurstType as their first argument.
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
	/**
	 * Global-variable results are Guava ImmutableList values of VarDef.
	 */
	public com.google.common.collect.ImmutableList<VarDef> attrUsedGlobalVariables();
	public com.google.common.collect.ImmutableList<VarDef> attrReadGlobalVariables();
	public ImmutableCollection<WPackage> attrUsedPackages();
	String description();
	String descriptionHtml();
	boolean isSubtreeOf(Element potentialParent);
	/**
	 * prettyPrint writes through the StringBuilder argument, as it returns nothing.
	 */
	void prettyPrint(Spacer s, StringBuilder sb, int _offset);
	/**
	 * getVarName gives a String, and getVarNameId gives the Identifier child.
	 */
	String getVarName();

}
