/*
 * Declares the contract for function definitions that have a body. It extends FunctionDefinition
 * and FunctionLike and adds type parameters, a WStatements body, attrHasEmptyBody and
 * attrReturnType. Every FunctionDefinition member is restated with the same signature, except that
 * copy, copyWithRefs and the matchers are narrowed. A FunctionImplementation therefore fits
 * anywhere a definition is expected. Its matchers name only FuncDef and ExtensionFuncDef.
 * attrNearestFuncDef, declared on calls, definitions and here, returns this type and may be null.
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

public interface FunctionImplementation extends Element,FunctionDefinition,FunctionLike {

	public abstract void setSource(WPos source);
	public abstract WPos getSource();
	public abstract void setModifiers(Modifiers modifiers);
	public abstract Modifiers getModifiers();
	public abstract void setNameId(Identifier nameId);
	public abstract Identifier getNameId();
	/**
	 * Type parameters are a child node here but not on FunctionDefinition, so they can only be
	 * reached through a FunctionImplementation reference.
	 */
	public abstract void setTypeParameters(TypeParamDefs typeParameters);
	public abstract TypeParamDefs getTypeParameters();
	public abstract void setParameters(WParameters parameters);
	public abstract WParameters getParameters();
	public abstract void setReturnTyp(OptTypeExpr returnTyp);
	public abstract OptTypeExpr getReturnTyp();
	/**
	 * setBody and getBody exist only on this interface, so code holding a FunctionDefinition has
	 * to narrow to FunctionImplementation before touching the body.
	 */
	public abstract void setBody(WStatements body);
	public abstract WStatements getBody();
	public abstract Element getParent();
	public abstract <T> T match(Matcher<T> matcher);
	public abstract void match(MatcherVoid matcher);
	/**
	 * Both copy methods narrow their return type to FunctionImplementation, so a copied function
	 * keeps its body and type-parameter accessors without a cast.
	 */
	public abstract FunctionImplementation copy();
	public abstract FunctionImplementation copyWithRefs();
	public abstract  ImmutableList<NameDef> attrReadVariables();
	/**
	 * attrReturnTyp and attrReturnType are both declared here and both return WurstType;
	 * FunctionDefinition declares only attrReturnTyp, so code written against definitions can rely
	 * on that one alone.
	 */
	public abstract  WurstType attrReturnTyp();
	public abstract  WurstType attrTyp();
	public abstract  WurstType attrReturnType();
	public abstract  boolean attrIsDynamicClassMember();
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
	 * The target ImFunction comes in as an argument and nothing is returned, so the ImFunction has
	 * to exist before its skeleton is filled in.
	 */
	public abstract  void imCreateFuncSkeleton(ImTranslator translator, ImFunction func);
	public abstract  void addError(String msg);
	public abstract  void addWarning(String msg);
	public abstract  ErrorHandler getErrorHandler();
	/**
	 * Has no counterpart on FunctionDefinition, since only this interface exposes a body to test.
	 */
	public abstract  boolean attrHasEmptyBody();
	public abstract  @Nullable FunctionDefinition attrRealFuncDef();
	public abstract  FuncLink createFuncLink(WScope scope);
	/**
	 * The name tables are Guava ImmutableMultimaps, so several links may share one name key, and
	 * updating them means building a new map rather than mutating this one.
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
	 * These two return Guava's ImmutableList, while attrReadVariables returns the imported
	 * de.caltano ImmutableList.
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
	 * Two cases only: a matcher written for this interface cannot receive TupleDef or NativeFunc,
	 * which FunctionDefinition's matcher also lists.
	 */
	public static interface Matcher<T> {
		public abstract T case_FuncDef(FuncDef e);
		public abstract T case_ExtensionFuncDef(ExtensionFuncDef e);
	}

	public static interface MatcherVoid {
		public abstract void case_FuncDef(FuncDef e);
		public abstract void case_ExtensionFuncDef(ExtensionFuncDef e);
	}
}
