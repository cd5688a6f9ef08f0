/*
 * Declares the contract shared by every kind of function declaration in the AST; its matchers name
 * FuncDef, ExtensionFuncDef, TupleDef and NativeFunc. A definition is at once a named declaration,
 * a scope with its own name tables, a carrier of modifiers and something translated into an
 * ImFunction. Typing attributes expose return, receiver and parameter types as WurstType values.
 * createFuncLink produces the FuncLink type that FunctionCall.attrFuncLink returns. No body
 * accessor is declared here; FunctionImplementation adds it.
 */
package de.caltano.wurstscript.ast;

import com.google.common.collect.ImmutableCollection;
import com.google.common.collect.ImmutableMultimap;

import de.caltano.immutablecollections.ImmutableList;
import de.caltano.wurstscript.attributes.ErrorHandler;
import de.caltano.wurstscript.attributes.names.DefLink;
import de.caltano.wurstscript.attributes.names.FuncLink;
import de.caltano.wurstscript.attributes.names.NameLink;
import de.caltano.wurstscript.attributes.names.PackageLink;
import de.caltano.wurstscript.attributes.names.TypeLink;
import de.caltano.wurstscript.attributes.prettyPrint.Spacer;
import de.caltano.wurstscript.jassIm.ImFunction;
import de.caltano.wurstscript.parser.WPos;
import de.caltano.wurstscript.translation.imtranslation.ImTranslator;
import de.caltano.wurstscript.types.WurstType;

import org.eclipse.jdt.annotation.Nullable;

/**
 * Because it extends both NameDef and WScope, a definition is a named entry in its surrounding
 * scope and also a scope itself, hence getNameId alongside attrNameLinks and the lookup methods.
 */
public interface FunctionDefinition extends AstElementWithParameters,TranslatedToImFunction,HasModifier,WScope,Element,NameDef,AstElementWithSource,HasFunctionSignature {

	public abstract void setSource(WPos source);
	public abstract WPos getSource();
	public abstract void setModifiers(Modifiers modifiers);
	public abstract Modifiers getModifiers();
	public abstract void setNameId(Identifier nameId);
	public abstract Identifier getNameId();
	public abstract void setParameters(WParameters parameters);
	public abstract WParameters getParameters();
	public abstract void setReturnTyp(OptTypeExpr returnTyp);
	public abstract OptTypeExpr getReturnTyp();
	public abstract Element getParent();
	public abstract <T> T match(Matcher<T> matcher);
	public abstract void match(MatcherVoid matcher);
	public abstract FunctionDefinition copy();
	public abstract FunctionDefinition copyWithRefs();
	public abstract  ImmutableList<NameDef> attrReadVariables();
	/**
	 * attrReturnTyp is the resolved WurstType, distinct from getReturnTyp, which returns the
	 * OptTypeExpr syntax node.
	 */
	public abstract  WurstType attrReturnTyp();
	public abstract  WurstType attrTyp();
	public abstract  boolean attrIsDynamicClassMember();
	/**
	 * Both parameter-type lists are Guava ImmutableList<WurstType>, not the imported de.caltano
	 * ImmutableList that attrReadVariables returns, so changes must keep the fully qualified name.
	 */
	public abstract  com.google.common.collect.ImmutableList<WurstType> attrParameterTypesIncludingReceiver();
	public abstract  com.google.common.collect.ImmutableList<WurstType> attrParameterTypes();
	public abstract  WurstType attrReceiverType();
	public abstract  boolean attrIsDynamicContext();
	public abstract  @Nullable PackageOrGlobal attrNearestPackage();
	public abstract  @Nullable NamedScope attrNearestNamedScope();
	public abstract  @Nullable WScope attrNearestScope();
	public abstract  @Nullable WScope attrNextScope();
	public abstract  String attrPathDescription();
	public abstract  CompilationUnit attrCompilationUnit();
	public abstract  @Nullable ClassDef attrNearestClassDef();
	public abstract  @Nullable ClassOrInterface attrNearestClassOrInterface();
	public abstract  @Nullable ClassOrModule attrNearestClassOrModule();
	public abstract  @Nullable StructureDef attrNearestStructureDef();
	public abstract  @Nullable FunctionImplementation attrNearestFuncDef();
	public abstract  @Nullable ExprClosure attrNearestExprClosure();
	public abstract  @Nullable ExprStatementsBlock attrNearestExprStatementsBlock();
	public abstract  @Nullable NameDef tryGetNameDef();
	public abstract  boolean attrIsCompiletime();
	/**
	 * Annotations are looked up by a String type name, and two pairs do so with the same parameter
	 * and return types: attrHasAnnotation and attrGetAnnotation here, and hasAnnotation and
	 * getAnnotation further down.
	 */
	public abstract  boolean attrHasAnnotation(String annotationType);
	public abstract  Annotation attrGetAnnotation(String annotationType);
	public abstract  boolean attrIsPublic();
	public abstract  boolean attrIsPublicRead();
	public abstract  boolean attrIsPrivate();
	public abstract  boolean attrIsProtected();
	public abstract  boolean attrIsStatic();
	public abstract  boolean attrIsOverride();
	public abstract  boolean attrIsAbstract();
	public abstract  boolean attrIsConstant();
	public abstract  boolean attrIsVararg();
	public abstract  WPos attrSource();
	public abstract  WPos attrErrorPos();
	public abstract  WurstModel getModel();
	public abstract  NameDef attrConfigActualNameDef();
	public abstract  boolean hasAnnotation(String annotationType);
	public abstract  Annotation getAnnotation(String annotationType);
	/**
	 * Returns void and works on the ImFunction passed in, so that ImFunction must already exist
	 * when the translator calls this.
	 */
	public abstract  void imCreateFuncSkeleton(ImTranslator translator, ImFunction func);
	public abstract  void addError(String msg);
	public abstract  void addWarning(String msg);
	public abstract  ErrorHandler getErrorHandler();
	public abstract  @Nullable FunctionDefinition attrRealFuncDef();
	/**
	 * Builds a FuncLink for the given WScope, the same link type that FunctionCall.attrFuncLink
	 * and attrPossibleFuncDefs return.
	 */
	public abstract  FuncLink createFuncLink(WScope scope);
	/**
	 * Both name tables are immutable multimaps keyed by name, so one name can map to several
	 * DefLinks or TypeLinks at once.
	 */
	public abstract  ImmutableMultimap<String, DefLink> attrNameLinks();
	public abstract  ImmutableMultimap<String, TypeLink> attrTypeNameLinks();
	public abstract  @Nullable TypeDef lookupType(String typeName, boolean showErrors);
	public abstract  PackageLink lookupPackage(String packageName, boolean showErrors);
	public abstract  NameLink lookupVar(String name, boolean showErrors);
	public abstract  NameLink lookupVarNoConfig(String name, boolean showErrors);
	public abstract  NameLink lookupMemberVar(WurstType objType, String name, boolean showErrors);
	public abstract  ImmutableCollection<FuncLink> lookupFuncs(String name, boolean showErrors);
	public abstract  ImmutableCollection<FuncLink> lookupFuncsNoConfig(String name, boolean showErrors);
	public abstract  ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType objType, String name, boolean showErrors);
	public abstract  @Nullable TypeDef lookupType(String typeName);
	public abstract  PackageLink lookupPackage(String packageName);
	public abstract  NameLink lookupVar(String name);
	public abstract  NameLink lookupMemberVar(WurstType objType, String name);
	public abstract  ImmutableCollection<FuncLink> lookupFuncs(String name);
	public abstract  ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType objType, String name);
	public abstract  String attrComment();
	/**
	 * Unlike attrReadVariables, these return Guava's ImmutableList, spelled out in full to avoid
	 * clashing with the imported one.
	 */
	public abstract  com.google.common.collect.ImmutableList<VarDef> attrUsedGlobalVariables();
	public abstract  com.google.common.collect.ImmutableList<VarDef> attrReadGlobalVariables();
	public abstract  ImmutableCollection<WPackage> attrUsedPackages();
	public abstract  String description();
	public abstract  String descriptionHtml();
	public abstract boolean isSubtreeOf(Element potentialParent);
	public abstract void prettyPrint(Spacer spacer, StringBuilder sb, int indent);
	public abstract String getName();
	/**
	 * Four cases, one per definition kind; FunctionImplementation's matchers repeat only FuncDef
	 * and ExtensionFuncDef, so TupleDef and NativeFunc are never reached through that narrower
	 * interface.
	 */
	public static interface Matcher<T> {
		public abstract T case_FuncDef(FuncDef e);
		public abstract T case_ExtensionFuncDef(ExtensionFuncDef e);
		public abstract T case_TupleDef(TupleDef e);
		public abstract T case_NativeFunc(NativeFunc e);
	}

	public static interface MatcherVoid {
		public abstract void case_FuncDef(FuncDef e);
		public abstract void case_ExtensionFuncDef(ExtensionFuncDef e);
		public abstract void case_TupleDef(TupleDef e);
		public abstract void case_NativeFunc(NativeFunc e);
	}
}
