/*
 * Declares the contract for AST nodes that stand for a native function: a named declaration with a
 * source position, modifiers, parameters and a return type expression. Typing attributes derive
 * the return, parameter and receiver types as WurstType values. The translation hooks pass the
 * node to an ImTranslator, and imCreateFuncSkeleton fills an ImFunction supplied by the caller.
 * createFuncLink wraps the node in a FuncLink for name resolution, while the remaining members
 * re-declare the shared scope, modifier, annotation and lookup queries.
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

public interface NativeFunc extends AstElementWithParameters, Element, WEntity, NotExtensionFunction, AstElementWithNameId {

    public abstract void setSource(WPos source);

    public abstract WPos getSource();

    public abstract void setModifiers(Modifiers modifiers);

    public abstract Modifiers getModifiers();

    public abstract void setNameId(Identifier nameId);

    public abstract Identifier getNameId();

    public abstract void setParameters(WParameters parameters);

    public abstract WParameters getParameters();

    /**
     * The declared return type is held as syntax in an OptTypeExpr; attrReturnTyp below returns it
     * as a WurstType.
     */
    public abstract void setReturnTyp(OptTypeExpr returnTyp);

    public abstract OptTypeExpr getReturnTyp();

	@Override
	Element getParent();

	/**
	 * copy and copyWithRefs narrow the return type to NativeFunc, so copies keep access to
	 * parameters and return type without a cast.
	 */
	@Override
	NativeFunc copy();

	@Override
	NativeFunc copyWithRefs();

	@Override
	void clearAttributes();

	@Override
	void clearAttributesLocal();

	@Override
	ImmutableList<NameDef> attrReadVariables();

	@Override
	WurstType attrReturnTyp();

	@Override
	WurstType attrTyp();

	@Override
	boolean attrIsDynamicClassMember();

	/**
	 * Guava's ImmutableList is written out in full here. The simple name is already taken by the
	 * de.caltano.immutablecollections import that attrReadVariables uses, and the two types are not
	 * interchangeable.
	 */
	@Override
	com.google.common.collect.ImmutableList<WurstType> attrParameterTypesIncludingReceiver();

	/**
	 * Counterpart of attrParameterTypesIncludingReceiver above; the receiver's own type comes from
	 * attrReceiverType.
	 */
	@Override
	com.google.common.collect.ImmutableList<WurstType> attrParameterTypes();

	@Override
	WurstType attrReceiverType();

	@Override
	boolean attrIsDynamicContext();

	@Override
	@Nullable PackageOrGlobal attrNearestPackage();

	@Override
	@Nullable NamedScope attrNearestNamedScope();

	@Override
	@Nullable WScope attrNearestScope();

	@Override
	@Nullable WScope attrNextScope();

	@Override
	String attrPathDescription();

	@Override
	CompilationUnit attrCompilationUnit();

	@Override
	@Nullable ClassDef attrNearestClassDef();

	@Override
	@Nullable ClassOrInterface attrNearestClassOrInterface();

	@Override
	@Nullable ClassOrModule attrNearestClassOrModule();

	@Override
	@Nullable StructureDef attrNearestStructureDef();

	@Override
	@Nullable FunctionImplementation attrNearestFuncDef();

	@Override
	@Nullable ExprClosure attrNearestExprClosure();

	@Override
	@Nullable ExprStatementsBlock attrNearestExprStatementsBlock();

	@Override
	@Nullable NameDef tryGetNameDef();

	@Override
	boolean attrIsCompiletime();

	@Override
	boolean attrHasAnnotation(String name);

	@Override
	Annotation attrGetAnnotation(String name);

	@Override
	boolean attrIsPublic();

	@Override
	boolean attrIsPublicRead();

	@Override
	boolean attrIsPrivate();

	@Override
	boolean attrIsProtected();

	@Override
	boolean attrIsStatic();

	@Override
	boolean attrIsOverride();

	@Override
	boolean attrIsAbstract();

	@Override
	boolean attrIsConstant();

	@Override
	boolean attrIsVararg();

	@Override
	WPos attrSource();

	@Override
	WPos attrErrorPos();

	@Override
	WurstModel getModel();

	@Override
	NameDef attrConfigActualNameDef();

	@Override
	boolean hasAnnotation(String name);

	@Override
	Annotation getAnnotation(String name);

	@Override
	void imTranslateTLD(ImTranslator translator);

	@Override
	void imTranslateEntity(ImTranslator translator);

	/**
	 * Receives the ImFunction from the caller rather than creating one, so the translator must
	 * have it allocated before this call.
	 */
	@Override
	void imCreateFuncSkeleton(ImTranslator translator, ImFunction im);

	@Override
	void addError(String msg);

	@Override
	void addWarning(String warning);

	@Override
	ErrorHandler getErrorHandler();

	@Override
	@Nullable FunctionDefinition attrRealFuncDef();

	/**
	 * The FuncLink is created relative to the WScope passed in, not to this node alone.
	 */
	@Override
	FuncLink createFuncLink(WScope location);

	/**
	 * Multimap: one name may map to several DefLinks, so callers must not assume one entry per
	 * key.
	 */
	@Override
	ImmutableMultimap<String, DefLink> attrNameLinks();

	@Override
	ImmutableMultimap<String, TypeLink> attrTypeNameLinks();

	/**
	 * Each lookup comes in a form with a showErrors flag and a shorter form without it, declared
	 * further down.
	 */
	@Override
	@Nullable TypeDef lookupType(String name, boolean showErrors);

	@Override
	PackageLink lookupPackage(String name, boolean showErrors);

	@Override
	NameLink lookupVar(String name, boolean showErrors);

	@Override
	NameLink lookupVarNoConfig(String name, boolean showErrors);

	@Override
	NameLink lookupMemberVar(WurstType receiver, String name, boolean allowStaticRef);

	@Override
	ImmutableCollection<FuncLink> lookupFuncs(String name, boolean showErrors);

	@Override
	ImmutableCollection<FuncLink> lookupFuncsNoConfig(String name, boolean showErrors);

	@Override
	ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiver, String name, boolean allowStatic);

	@Override
	@Nullable TypeDef lookupType(String name);

	@Override
	PackageLink lookupPackage(String name);

	@Override
	NameLink lookupVar(String name);

	@Override
	NameLink lookupMemberVar(WurstType receiver, String name);

	@Override
	ImmutableCollection<FuncLink> lookupFuncs(String name);

	@Override
	ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiver, String name);

	@Override
	String attrComment();

	/**
	 * Both global-variable queries return VarDef lists, narrower than the NameDef list that
	 * attrReadVariables returns.
	 */
	@Override
	com.google.common.collect.ImmutableList<VarDef> attrUsedGlobalVariables();

	@Override
	com.google.common.collect.ImmutableList<VarDef> attrReadGlobalVariables();

	@Override
	ImmutableCollection<WPackage> attrUsedPackages();

	@Override
	String description();

	@Override
	String descriptionHtml();

	@Override
	boolean isSubtreeOf(Element elem);

	/**
	 * Output is appended to the supplied StringBuilder at the given indent instead of being
	 * returned.
	 */
	@Override
	void prettyPrint(Spacer s, StringBuilder sb, int indent);

	@Override
	String getName();
}
