/*
 * Declares the syntax-tree node for a tuple definition, which is both a type definition and an
 * element with parameters. Its children are a source position, modifiers, a name identifier, a
 * parameter list and a return type slot, and each has a getter and a setter. On top of these it
 * exposes computed attributes (types, enclosing scopes, visibility flags, annotations, used
 * globals and packages), scope-relative name lookups, error reporting and pretty-printing. It also
 * has hooks into the intermediate translation through ImTranslator. Because it declares both
 * createTypeLink and createFuncLink, the same node can be linked by name as a type and as a
 * function.
 */
package de.caltano.wurstscript.ast;

import de.caltano.immutablecollections.ImmutableList;
import de.caltano.wurstscript.attributes.ErrorHandler;
import de.caltano.wurstscript.attributes.prettyPrint.Spacer;
import de.caltano.wurstscript.parser.WPos;

import org.eclipse.jdt.annotation.Nullable;

/**
 * Extending TypeDef and AstElementWithParameters lets a tuple definition be passed anywhere either
 * of those is expected, including to a TypeDef.Matcher, where it reaches case_TupleDef.
 */
public interface TupleDef extends AstElementWithParameters, TypeDef, Element, NotExtensionFunction {

	public void setSource(WPos source);

	public WPos getSource();

	public void setModifiers(Modifiers modifiers);

	public Modifiers getModifiers();

	public void setNameId(Identifier nameId);

	public Identifier getNameId();

	public void setParameters(WParameters parameters);

	public WParameters getParameters();

	/**
	 * The setter takes the wider OptTypeExpr, of which TypeExpr is one subtype, so code that reads
	 * the slot back through getReturnTyp must not assume it holds a TypeExpr; attrReturnTyp gives
	 * the computed WurstType instead.
	 */
	public void setReturnTyp(OptTypeExpr returnTyp);

	public OptTypeExpr getReturnTyp();

	public abstract Element getParent();

	/**
	 * Both copy methods narrow their result to TupleDef, so a cloned tuple keeps access to
	 * getParameters and getReturnTyp without a cast.
	 */
	public abstract TupleDef copy();

	public abstract TupleDef copyWithRefs();

	/**
	 * These two clearing methods are declared here but not on TypeDef, so code holding only a
	 * TypeDef reference must narrow to TupleDef before calling either.
	 */
	public abstract void clearAttributes();

	public abstract void clearAttributesLocal();

	/**
	 * Returns the project's own ImmutableList from de.caltano.immutablecollections, not the Guava
	 * ImmutableList used by the parameter-type attributes below; the two types are unrelated, so
	 * combining their results needs an explicit conversion.
	 */
	public abstract ImmutableList<NameDef> attrReadVariables();

	public abstract de.caltano.wurstscript.types.WurstType attrReturnTyp();

	public abstract de.caltano.wurstscript.types.WurstType attrTyp();

	/**
	 * returns true if this is a dynamic class member - not a static member function - or an abstract member function
	 **/
	public abstract boolean attrIsDynamicClassMember();

	/**
	 * The parameter-type attributes are two separate methods with the same Guava list type, so a
	 * caller picking one over the other gets no help from the compiler.
	 */
	public abstract com.google.common.collect.ImmutableList<de.caltano.wurstscript.types.WurstType> attrParameterTypesIncludingReceiver();

	public abstract com.google.common.collect.ImmutableList<de.caltano.wurstscript.types.WurstType> attrParameterTypes();

	public abstract de.caltano.wurstscript.types.WurstType attrReceiverType();

	public abstract boolean attrIsDynamicContext();

	public abstract @Nullable PackageOrGlobal attrNearestPackage();

	public abstract @Nullable NamedScope attrNearestNamedScope();

	public abstract @Nullable WScope attrNearestScope();

	public abstract @Nullable WScope attrNextScope();

	public abstract String attrPathDescription();

	public abstract de.caltano.wurstscript.ast.CompilationUnit attrCompilationUnit();

	public abstract @Nullable ClassDef attrNearestClassDef();

	public abstract @Nullable ClassOrInterface attrNearestClassOrInterface();

	public abstract @Nullable ClassOrModule attrNearestClassOrModule();

	public abstract @Nullable StructureDef attrNearestStructureDef();

	public abstract @Nullable FunctionImplementation attrNearestFuncDef();

	public abstract @Nullable ExprClosure attrNearestExprClosure();

	public abstract @Nullable ExprStatementsBlock attrNearestExprStatementsBlock();

	public abstract @Nullable NameDef tryGetNameDef();

	public abstract boolean attrIsCompiletime();

	public abstract boolean attrHasAnnotation(String name);

	public abstract Annotation attrGetAnnotation(String name);

	public abstract boolean attrIsPublic();

	public abstract boolean attrIsPublicRead();

	public abstract boolean attrIsPrivate();

	public abstract boolean attrIsProtected();

	public abstract boolean attrIsStatic();

	public abstract boolean attrIsOverride();

	public abstract boolean attrIsAbstract();

	public abstract boolean attrIsConstant();

	public abstract boolean attrIsVararg();

	public abstract WPos attrSource();

	public abstract WPos attrErrorPos();

	public abstract WurstModel getModel();

	public abstract NameDef attrConfigActualNameDef();

	public abstract boolean hasAnnotation(String name);

	public abstract Annotation getAnnotation(String name);

	/**
	 * All three translation entry points take the shared ImTranslator; imCreateFuncSkeleton also
	 * receives an ImFunction, so the caller creates that function object and passes it in rather
	 * than getting it back.
	 */
	public abstract void imTranslateTLD(de.caltano.wurstscript.translation.imtranslation.ImTranslator translator);

	public abstract void imTranslateEntity(de.caltano.wurstscript.translation.imtranslation.ImTranslator translator);

	public abstract void imCreateFuncSkeleton(de.caltano.wurstscript.translation.imtranslation.ImTranslator translator, de.caltano.wurstscript.jassIm.ImFunction f);

	public abstract void addError(String errorText);

	public abstract void addWarning(String warningText);

	public abstract ErrorHandler getErrorHandler();

	/**
	 * Nullable, so a tuple definition is allowed to have no FunctionDefinition here, and callers
	 * must handle that case.
	 */
	public abstract @Nullable FunctionDefinition attrRealFuncDef();

	public abstract de.caltano.wurstscript.attributes.names.TypeLink createTypeLink(WScope scope);

	public abstract de.caltano.wurstscript.attributes.names.FuncLink createFuncLink(WScope scope);

	public abstract com.google.common.collect.ImmutableMultimap<String, de.caltano.wurstscript.attributes.names.DefLink> attrNameLinks();

	public abstract com.google.common.collect.ImmutableMultimap<String, de.caltano.wurstscript.attributes.names.TypeLink> attrTypeNameLinks();

	/**
	 * Each lookup has two overloads, with and without a showErrors flag; the NoConfig variants
	 * exist only in the flag form, and lookupType is the only lookup whose result is annotated
	 * nullable.
	 */
	public abstract @Nullable TypeDef lookupType(String name, boolean showErrors);

	public abstract de.caltano.wurstscript.attributes.names.PackageLink lookupPackage(String name, boolean showErrors);

	public abstract de.caltano.wurstscript.attributes.names.NameLink lookupVar(String name, boolean showErrors);

	public abstract de.caltano.wurstscript.attributes.names.NameLink lookupVarNoConfig(String name, boolean showErrors);

	public abstract de.caltano.wurstscript.attributes.names.NameLink lookupMemberVar(de.caltano.wurstscript.types.WurstType receiverType, String name, boolean showErrors);

	public abstract com.google.common.collect.ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupFuncs(String name, boolean showErrors);

	public abstract com.google.common.collect.ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupFuncsNoConfig(String name, boolean showErrors);

	public abstract com.google.common.collect.ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupMemberFuncs(de.caltano.wurstscript.types.WurstType receiverType, String name, boolean showErrors);

	public abstract @Nullable TypeDef lookupType(String name);

	public abstract de.caltano.wurstscript.attributes.names.PackageLink lookupPackage(String name);

	public abstract de.caltano.wurstscript.attributes.names.NameLink lookupVar(String name);

	public abstract de.caltano.wurstscript.attributes.names.NameLink lookupMemberVar(de.caltano.wurstscript.types.WurstType receiverType, String name);

	public abstract com.google.common.collect.ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupFuncs(String name);

	public abstract com.google.common.collect.ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupMemberFuncs(de.caltano.wurstscript.types.WurstType receiverType, String name);

	public abstract String attrComment();

	public abstract com.google.common.collect.ImmutableList<de.caltano.wurstscript.ast.VarDef> attrUsedGlobalVariables();

	public abstract com.google.common.collect.ImmutableList<de.caltano.wurstscript.ast.VarDef> attrReadGlobalVariables();

	public abstract com.google.common.collect.ImmutableCollection<WPackage> attrUsedPackages();

	public abstract String description();

	public abstract String descriptionHtml();

	public abstract boolean isSubtreeOf(Element def);

	public abstract void prettyPrint(Spacer s, StringBuilder sb, int level);

	public abstract String getName();
}
