/*
 * Declares the shared contract for member-variable access nodes, which hold a receiver expression
 * (left) and a variable-name Identifier, each with a setter and a getter. Through ActionStatement,
 * HasReceiver, ExprMember and NameRef, one node can be handled as a statement, as a holder of a
 * receiver and as a name reference. It offers attrNameLink and attrNameDef for name resolution.
 * The nested Matcher and MatcherVoid each name exactly two cases, ExprMemberVarDot and
 * ExprMemberVarDotDot, so match lets callers branch on the concrete form without instanceof
 * checks.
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

public interface ExprMemberVar extends ActionStatement, HasReceiver ,ExprMember ,de.caltano.wurstscript.ast.NameRef ,Element
{
	public void setSource(WPos _source);
	public WPos getSource();
	public void setLeft(Expr _left);
	public Expr getLeft();
	public void setVarNameId(Identifier _varNameId);
	public Identifier getVarNameId();
	Element getParent();
	/**
	 * The generic match returns a T from the Matcher, while the void overload takes a MatcherVoid
	 * for visitors that only act and return nothing.
	 */
	public <T> T match(Matcher<T> matcher);
	public void match(MatcherVoid matcher);
	/**
	 * Adding a third member-variable form would need a new case method in both Matcher and
	 * MatcherVoid, and every existing implementation of them would then fail to compile until it
	 * handled the new case.
	 */
	public interface Matcher<T> {
		T case_ExprMemberVarDot(ExprMemberVarDot _this);
		T case_ExprMemberVarDotDot(ExprMemberVarDotDot _this);
	}
	public interface MatcherVoid {
		void case_ExprMemberVarDot(ExprMemberVarDot _this);
		void case_ExprMemberVarDotDot(ExprMemberVarDotDot _this);
	}
	/**
	 * copy and copyWithRefs return ExprMemberVar here, and the two subtypes narrow this to their
	 * own type. This type declares no clearAttributes or clearAttributesLocal, unlike both
	 * subtypes.
	 */
	public ExprMemberVar copy();
	public ExprMemberVar copyWithRefs();
	public List<WStatement> attrNextStatements();
	public List<WStatement> attrPreviousStatements();
	public int attrListIndex();
	/**
	 * ImmutableList is the imported de.caltano.immutablecollections type, while the global-variable
	 * attributes below name Guava's ImmutableList in full.
	 */
	public ImmutableList<NameDef> attrReadVariables();
	/**
	 * attrTyp and attrTypRaw give the node's type, and the expected type comes in raw, plain and
	 * after-overloading forms.
	 */
	public WurstType attrTyp();
	public de.caltano.wurstscript.intermediatelang.ILconst attrConstantValue();
	public WurstType attrTypRaw();
	public WurstType attrExpectedTypRaw();
	public WurstType attrExpectedTyp();
	public WurstType attrExpectedTypAfterOverloading();
	public OptExpr attrImplicitParameter();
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
	 * Only the member-variable nodes declare imTranslateExprLvalue, which returns an ImLExpr. It
	 * takes the same translator and ImFunction arguments as the ImExpr, ImExprOpt and ImStmt
	 * translations.
	 */
	public de.caltano.wurstscript.jassIm.ImLExpr imTranslateExprLvalue(de.caltano.wurstscript.translation.imtranslation.ImTranslator translator, de.caltano.wurstscript.jassIm.ImFunction f);
	public de.caltano.wurstscript.jassIm.ImExpr imTranslateExpr(de.caltano.wurstscript.translation.imtranslation.ImTranslator translator, de.caltano.wurstscript.jassIm.ImFunction f);
	public de.caltano.wurstscript.jassIm.ImExprOpt imTranslateExprOpt(de.caltano.wurstscript.translation.imtranslation.ImTranslator translator, de.caltano.wurstscript.jassIm.ImFunction f);
	public de.caltano.wurstscript.jassIm.ImStmt imTranslateStmt(de.caltano.wurstscript.translation.imtranslation.ImTranslator translator, de.caltano.wurstscript.jassIm.ImFunction f);
	public void addError(String errormessage);
	public void addWarning(String warnMessage);
	public de.caltano.wurstscript.attributes.ErrorHandler getErrorHandler();
	public de.caltano.wurstscript.attributes.names.NameLink attrNameLink();
	public de.caltano.wurstscript.ast.NameDef attrNameDef();
	/**
	 * Every lookup has a form with a showErrors flag. The NoConfig variants exist only in that
	 * form, and only lookupType may return null.
	 */
	public @Nullable TypeDef lookupType(String source, boolean showErrors);
	public PackageLink lookupPackage(String source, boolean showErrors);
	public NameLink lookupVar(String source, boolean showErrors);
	public NameLink lookupVarNoConfig(String source, boolean showErrors);
	/**
	 * Member lookups take the receiver's WurstType first.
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
	 * The global-variable attributes return Guava's ImmutableList of VarDef, and attrUsedPackages
	 * returns an ImmutableCollection of WPackage.
	 */
	public com.google.common.collect.ImmutableList<VarDef> attrUsedGlobalVariables();
	public com.google.common.collect.ImmutableList<VarDef> attrReadGlobalVariables();
	public ImmutableCollection<WPackage> attrUsedPackages();
	String description();
	String descriptionHtml();
	boolean isSubtreeOf(Element potentialParent);
	/**
	 * prettyPrint is void, so its output can only reach the caller through the StringBuilder
	 * argument.
	 */
	void prettyPrint(Spacer s, StringBuilder sb, int _offset);
	/**
	 * getVarName returns a String, while getVarNameId returns the Identifier child.
	 */
	String getVarName();

}
