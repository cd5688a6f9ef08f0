package de.caltano.wurstscript.ast;

import com.google.common.collect.ImmutableCollection;

import de.caltano.immutablecollections.ImmutableList;
import de.caltano.wurstscript.attributes.ErrorHandler;
import de.caltano.wurstscript.attributes.names.NameLink;
import de.caltano.wurstscript.attributes.prettyPrint.Spacer;
import de.caltano.wurstscript.intermediatelang.ILconst;
import de.caltano.wurstscript.parser.WPos;
import de.caltano.wurstscript.types.WurstType;

import org.eclipse.jdt.annotation.Nullable;

/**
 * Represents a left value expression like a variable.
 */
public interface NameRef extends de.caltano.wurstscript.ast.LExpr, de.caltano.wurstscript.ast.AstElementWithSource, de.caltano.wurstscript.ast.Element {
	 void setSource(de.caltano.wurstscript.parser.WPos source);
	 de.caltano.wurstscript.parser.WPos getSource();
	 void setVarNameId(de.caltano.wurstscript.ast.Identifier varNameId);
	 de.caltano.wurstscript.ast.Identifier getVarNameId();
	 de.caltano.wurstscript.ast.Element getParent();
	/**
	 * One case per concrete reference form: plain access and array access, plus member access with
	 * one or two dots, each with an array variant. Adding a form needs a case here and in
	 * MatcherVoid.
	 */
	public interface Matcher<T> {
		public T case_ExprMemberVarDot(ExprMemberVarDot exprMemberVarDot);
		public T case_ExprMemberVarDotDot(ExprMemberVarDotDot exprMemberVarDotDot);
		public T case_ExprVarArrayAccess(ExprVarArrayAccess exprVarArrayAccess);
		public T case_ExprVarAccess(ExprVarAccess exprVarAccess);
		public T case_ExprMemberArrayVarDot(ExprMemberArrayVarDot exprMemberArrayVarDot);
		public T case_ExprMemberArrayVarDotDot(ExprMemberArrayVarDotDot exprMemberArrayVarDotDot);
	}
	/**
	 * Same cases for side-effect visitors; keep in sync with Matcher.
	 */
	public interface MatcherVoid {
		public void case_ExprMemberVarDot(ExprMemberVarDot exprMemberVarDot);
		public void case_ExprMemberVarDotDot(ExprMemberVarDotDot exprMemberVarDotDot);
		public void case_ExprVarArrayAccess(ExprVarArrayAccess exprVarArrayAccess);
		public void case_ExprVarAccess(ExprVarAccess exprVarAccess);
		public void case_ExprMemberArrayVarDot(ExprMemberArrayVarDot exprMemberArrayVarDot);
		public void case_ExprMemberArrayVarDotDot(ExprMemberArrayVarDotDot exprMemberArrayVarDotDot);
	}
		 <T> T match(Matcher<T> matcher);
		 void match(MatcherVoid matcher);

	/**
	 * Covariant override: a copy of a NameRef is still a NameRef, so callers need no cast.
	 */
	@Override 
	 NameRef copy();

	/**
	 * Same narrowing for copyWithRefs.
	 */
	@Override 
	 NameRef copyWithRefs();

	/**
	 * Calculates all variables that are read by this element.
	 */
	
	ImmutableList<NameDef> attrReadVariables();
	
	/**
	 * attrReadVariables above returns de.caltano.immutablecollections.ImmutableList, while
	 * attrUsedGlobalVariables and attrReadGlobalVariables return Guava's ImmutableList. The two
	 * types are distinct and not interchangeable.
	 */
	WurstType attrTyp();
	
	ILconst attrConstantValue();
	
	WurstType attrTypRaw();
	
	WurstType attrExpectedTypRaw();
	
	WurstType attrExpectedTyp();
	
	/**
	 * Raw, expected, expected raw and after-overloading types are separate attributes. Code must
	 * ask for the one it needs rather than assume they agree.
	 */
	WurstType attrExpectedTypAfterOverloading();
	
	OptExpr attrImplicitParameter();
	/**
	 * returns true, if this element is in a context where dynamic class types
	 * are available. I.e. functions without a context are in an object context, because 
	 * we can refer to some root object.
	 * Static methods are in an static context.
	 * Top-level functions and global scope are NOT in an object context, so
	 * dynamic classes not available.
	 */
	
	boolean attrIsDynamicContext();
	/**
	 * Returns the nearest enclosing PackageOrGlobal that this element
	 * is part of or itself. If the element is not part of such a scope,
	 * this returns null.
	 */
	
	@Nullable PackageOrGlobal attrNearestPackage();
	/**
	 * Returns the nearest enclosing NamedScope that this element
	 * is part of or itself. If the element is not part of such a scope,
	 * this returns null. (NamedScopes:  StructureDefs and CompilationUnits)
	 */
	
	@Nullable NamedScope attrNearestNamedScope();
	/**
	 * Returns the nearest enclosing Scope that this element
	 * is part of or itself. If the element is not part of such a scope,
	 * this returns null. Scopes are statement blocks with local variables.
	 */
	
	@Nullable WScope attrNearestScope();
	/**
	 * Returns a path description to this Element that is usable in error messages.
	 * So err messages can say stuff like: in funcA -> classB
	 */
	
	String attrPathDescription();
	/**
	 * Returns the compilation unit that contains this element.
	 */
	
	CompilationUnit attrCompilationUnit();
	/**
	 * Returns the nearest enclosing ClassDef that this element
	 * is part of or itself. If the element is not part of such a scope,
	 * this returns null.
	 */
	
	@Nullable ClassDef attrNearestClassDef();
	/**
	 * Returns the nearest enclosing ClassOrInterface that this element
	 * is part of or itself. If the element is not part of such a scope,
	 * this returns null.
	 */
	
	@Nullable ClassOrInterface attrNearestClassOrInterface();
	/**
	 * Returns the nearest enclosing ClassOrInterface module that this element
	 * is part of or itself. If the element is not part of such a scope,
	 * this returns null.
	 */
	
	@Nullable ClassOrModule attrNearestClassOrModule();
	/**
	 * Returns the nearest enclosing StructureDef (like a Class) that this element
	 * is part of or itself. If the element is not part of such a scope,
	 * this returns null.
	 */
	
	@Nullable StructureDef attrNearestStructureDef();
	/**
	 * Returns the nearest enclosing FuncDef that this element
	 * is part of or itself. If the element is not part of such a scope,
	 * this returns null.
	 */
	
	@Nullable FunctionImplementation attrNearestFuncDef();
	/**
	 * Returns the nearest enclosing closure that this element
	 * is part of or itself. If the element is not part of such a scope,
	 * this returns null.
	 */
	
	@Nullable ExprClosure attrNearestExprClosure();
	/**
	 * Returns the nearest enclosing statement block that this element
	 * is part of or itself. If the element is not part of such a scope,
	 * this returns null.
	 */
	
	@Nullable ExprStatementsBlock attrNearestExprStatementsBlock();
	/**
	 * Tries to get the NameDef relevant for this element
	 */
	
	@Nullable NameDef tryGetNameDef();
	
	WPos attrSource();
	
	WPos attrErrorPos();
	 WurstModel getModel();
	 /**
	  * A NameRef is a left value, so besides the plain ImExpr form it can translate to an ImLExpr
	  * usable as an assignment target. All three forms take the translator and an ImFunction.
	  */
	 de.caltano.wurstscript.jassIm.ImLExpr imTranslateExprLvalue(de.caltano.wurstscript.translation.imtranslation.ImTranslator translator, de.caltano.wurstscript.jassIm.ImFunction f);
	 de.caltano.wurstscript.jassIm.ImExpr imTranslateExpr(de.caltano.wurstscript.translation.imtranslation.ImTranslator translator, de.caltano.wurstscript.jassIm.ImFunction f);
	 de.caltano.wurstscript.jassIm.ImExprOpt imTranslateExprOpt(de.caltano.wurstscript.translation.imtranslation.ImTranslator translator, de.caltano.wurstscript.jassIm.ImFunction f);
	 void addError(String msg);
	 void addWarning(String msg);
	 ErrorHandler getErrorHandler();
	
	NameLink attrNameLink();
	
	NameDef attrNameDef();
	/**
	 * Lookup a Type in this context. If no such type found, returns null.
	 */
	
	@Nullable TypeDef lookupType(String typeName, boolean showErrors);
	/**
	 * Lookup a package in this context. If no such package found, returns PackageLink with null members.
	 */
	
	de.caltano.wurstscript.attributes.names.PackageLink lookupPackage(String packageName, boolean showErrors);
	/**
	 * Lookup a variable in this context. If no such variable found or it is not accessible, returns NameLink with nameDef == null.
	 */
	
	de.caltano.wurstscript.attributes.names.NameLink lookupVar(String varName, boolean showErrors);
	
	/**
	 * The NoConfig variant exists only with the showErrors flag; there is no one-argument form.
	 */
	de.caltano.wurstscript.attributes.names.NameLink lookupVarNoConfig(String varName, boolean showErrors);
	/**
	 * Lookup a member variable of the given type. If no such variable found or it is not accessible, returns NameLink with nameDef == null.
	 */
	
	de.caltano.wurstscript.attributes.names.NameLink lookupMemberVar(WurstType receiverType, String varName, boolean showErrors);
	/**
	 * Lookup all matching functions with the given name and number of parameters in this context.
	 * If no such function found, returns empty ImmutableCollection
	 */
	
	ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupFuncs(String funcName, boolean showErrors);
	
	/**
	 * Same for functions: lookupFuncsNoConfig has no one-argument form.
	 */
	ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupFuncsNoConfig(String funcName, boolean showErrors);
	/**
	 * Lookup a member function with the given name and number of parameters for the given type.
	 * If no such method is found, returns empty ImmutableCollection
	 */
	
	ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupMemberFuncs(WurstType receiverType, String funcName, boolean showErrors);
	/**
	 * Lookup a Type in this context. If no such type found, returns null.
	 */
	
	@Nullable TypeDef lookupType(String typeName);
	/**
	 * Lookup a package in this context. If no such package found, returns PackageLink with null members.
	 */
	
	de.caltano.wurstscript.attributes.names.PackageLink lookupPackage(String packageName);
	/**
	 * Lookup a variable in this context. If no such variable found or it is not accessible, returns NameLink with nameDef == null.
	 */
	
	de.caltano.wurstscript.attributes.names.NameLink lookupVar(String varName);
	/**
	 * Lookup a member variable of the given type. If no such variable found or it is not accessible, returns NameLink with nameDef == null.
	 */
	
	de.caltano.wurstscript.attributes.names.NameLink lookupMemberVar(WurstType receiverType, String varName);
	/**
	 * Lookup all matching functions with the given name and number of parameters in this context.
	 * If no such function found, returns empty ImmutableCollection
	 */
	
	ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupFuncs(String funcName);
	/**
	 * Lookup a member function with the given name and number of parameters for the given type.
	 * If no such method is found, returns empty ImmutableCollection
	 */
	
	ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupMemberFuncs(WurstType receiverType, String funcName);
	/**
	 * Returns a list of all global variables that this element uses.
	 * This includes functions and therefore also variables used by functions called by
	 * this element.
	 */
	
	com.google.common.collect.ImmutableList<VarDef> attrUsedGlobalVariables();
	/**
	 * Returns a list of all global variables which this element reads.
	 * This includes functions and therefore also variables used by functions called by
	 * this element.
	 */
	
	com.google.common.collect.ImmutableList<VarDef> attrReadGlobalVariables();
	/**
	 * Returns all imports and packages (without the automatically imported ones)
	 */
	
	ImmutableCollection<WPackage> attrUsedPackages();
	
	String description();
	
	String descriptionHtml();
	
	boolean isSubtreeOf(Element e);
	 /**
	  * Appends to sb instead of returning text; num is the indent level.
	  */
	 void prettyPrint(Spacer sp, StringBuilder sb, int num);
	
	/**
	 * String form of the name. getVarNameId gives the Identifier node instead.
	 */
	String getVarName();
}
