/*
 * Interface for expressions that name a variable and can be translated either as a value or as an
 * assignable target in the intermediate form. Callers branch over the six concrete shapes through
 * match with a Matcher or MatcherVoid. Besides the queries shared by every element, it exposes the
 * stored source position and variable identifier, the type and constant attributes of the
 * expression, and the name link and definition the variable resolves to. Translation needs the
 * translator and the intermediate function being built, and there are three forms: lvalue, plain
 * expression and optional expression.
 */
package de.caltano.wurstscript.ast;

import com.google.common.collect.ImmutableCollection;

import de.caltano.immutablecollections.ImmutableList;
import de.caltano.wurstscript.attributes.ErrorHandler;
import de.caltano.wurstscript.attributes.names.FuncLink;
import de.caltano.wurstscript.attributes.names.NameLink;
import de.caltano.wurstscript.attributes.names.PackageLink;
import de.caltano.wurstscript.jassIm.ImExpr;
import de.caltano.wurstscript.jassIm.ImExprOpt;
import de.caltano.wurstscript.jassIm.ImFunction;
import de.caltano.wurstscript.jassIm.ImLExpr;
import de.caltano.wurstscript.parser.WPos;
import de.caltano.wurstscript.translation.imtranslation.ImTranslator;

import org.eclipse.jdt.annotation.Nullable;

public interface LExpr extends Expr, Element {

    
	/**
	 * The source position is stored data set on the node; attrSource further down is a separate
	 * computed attribute.
	 */
	public void setSource(WPos pos);

	public WPos getSource();

	/**
	 * The identifier node naming the variable; it is settable so the node can be rebuilt or
	 * retargeted.
	 */
	public void setVarNameId(Identifier _varNameId);

	public Identifier getVarNameId();

	public Element getParent();
	
	public <T> T match(Matcher<T> m);

	public void match(MatcherVoid m);
	
	/**
	 * One case per variable-access shape, six in all; adding a shape means extending both matchers
	 * and every class implementing them.
	 */
	public static interface Matcher<T> {
		public T case_ExprMemberVarDot(ExprMemberVarDot term);
		public T case_ExprMemberVarDotDot(ExprMemberVarDotDot term);
		public T case_ExprVarArrayAccess(ExprVarArrayAccess term);
		public T case_ExprVarAccess(ExprVarAccess term);
		public T case_ExprMemberArrayVarDot(ExprMemberArrayVarDot term);
		public T case_ExprMemberArrayVarDotDot(ExprMemberArrayVarDotDot term);
	}
	
	public static interface MatcherVoid {
		public void case_ExprMemberVarDot(ExprMemberVarDot term);
		public void case_ExprMemberVarDotDot(ExprMemberVarDotDot term);
		public void case_ExprVarArrayAccess(ExprVarArrayAccess term);
		public void case_ExprVarAccess(ExprVarAccess term);
		public void case_ExprMemberArrayVarDot(ExprMemberArrayVarDot term);
		public void case_ExprMemberArrayVarDotDot(ExprMemberArrayVarDotDot term);
	}
	/**
	 * Covariant return so a copy can stand wherever an LExpr is required without a cast.
	 */
	@Override
	public LExpr copy();
	
	public LExpr copyWithRefs();
	

	/**
	 * Returns this project's own ImmutableList type, while the global-variable attributes below
	 * return Guava's, which is why those are written fully qualified.
	 */
	public ImmutableList<NameDef> attrReadVariables();

	public de.caltano.wurstscript.types.WurstType attrTyp();

	/**
	 * Uses the intermediate-language constant type, written fully qualified because it is not
	 * imported.
	 */
	public de.caltano.wurstscript.intermediatelang.ILconst attrConstantValue();

	public de.caltano.wurstscript.types.WurstType attrTypRaw();

	/**
	 * The expected type comes in three forms (raw, plain and after overloading), so a caller must
	 * choose the one that matches the resolution stage it needs.
	 */
	public de.caltano.wurstscript.types.WurstType attrExpectedTypRaw();

	public de.caltano.wurstscript.types.WurstType attrExpectedTyp();

	public de.caltano.wurstscript.types.WurstType attrExpectedTypAfterOverloading();

	/**
	 * Returns an OptExpr instead of a nullable value, so absence is expressed by the returned node
	 * rather than by null.
	 */
	public OptExpr attrImplicitParameter();
	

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
	 * The lvalue translation returns an ImLExpr that can be assigned to, whereas imTranslateExpr
	 * returns a plain ImExpr; all three forms need f, the intermediate function the code is added
	 * to.
	 */
	public ImLExpr imTranslateExprLvalue(ImTranslator t, ImFunction f);

	public ImExpr imTranslateExpr(ImTranslator t, ImFunction f);

	public ImExprOpt imTranslateExprOpt(ImTranslator t, ImFunction f);

	public void addError(String _msg);

	public void addWarning(String _msg);

	public ErrorHandler getErrorHandler();

	/**
	 * Resolution result for the variable this expression names; attrNameDef gives the definition
	 * side.
	 */
	public NameLink attrNameLink();

	public NameDef attrNameDef();

	public @Nullable TypeDef lookupType(String typename, boolean showErrors);

	public PackageLink lookupPackage(String packagename, boolean showErrors);

	public NameLink lookupVar(String varname, boolean showErrors);

	public NameLink lookupVarNoConfig(String varname, boolean showErrors);

	public NameLink lookupMemberVar(de.caltano.wurstscript.types.WurstType receiverType, String varname, boolean showErrors);

	public ImmutableCollection<FuncLink> lookupFuncs(String funcname, boolean showErrors);

	public ImmutableCollection<FuncLink> lookupFuncsNoConfig(String funcname, boolean showErrors);

	public ImmutableCollection<FuncLink> lookupMemberFuncs(de.caltano.wurstscript.types.WurstType receiverType, String funcname, boolean showErrors);

	public @Nullable TypeDef lookupType(String typename);

	public PackageLink lookupPackage(String packagename);

	public NameLink lookupVar(String varname);

	public NameLink lookupMemberVar(de.caltano.wurstscript.types.WurstType receiverType, String varname);

	public ImmutableCollection<FuncLink> lookupFuncs(String funcname);

	public ImmutableCollection<FuncLink> lookupMemberFuncs(de.caltano.wurstscript.types.WurstType receiverType, String funcname);

	/**
	 * Guava lists of variable definitions, kept separate from attrReadVariables, which uses the
	 * other ImmutableList type and holds NameDef entries.
	 */
	public com.google.common.collect.ImmutableList<VarDef> attrUsedGlobalVariables();

	public com.google.common.collect.ImmutableList<VarDef> attrReadGlobalVariables();

	public ImmutableCollection<WPackage> attrUsedPackages();
	

	public String description();

	public String descriptionHtml();

	public boolean isSubtreeOf(Element elem);

	/**
	 * Appends the printed form to sb and returns nothing.
	 */
	public void prettyPrint(de.caltano.wurstscript.attributes.prettyPrint.Spacer spacer, StringBuilder sb, int lineOffset);

	public String getVarName();

}
