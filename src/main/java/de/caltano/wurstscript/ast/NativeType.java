/*
 * Declares the contract for AST nodes that stand for a native type declared at the Jass top level:
 * a named definition with a source position, modifiers and a type expression. As a TypeDef it can
 * create a TypeLink for a given scope, and as a JassToplevelDeclaration it takes part in
 * translation through ImTranslator. The other members re-declare the scope, modifier, annotation
 * and lookup queries shared with other elements, several of them @Nullable.
 */
package de.caltano.wurstscript.ast;

import com.google.common.collect.ImmutableCollection;

import de.caltano.wurstscript.attributes.ErrorHandler;
import de.caltano.wurstscript.attributes.names.FuncLink;
import de.caltano.wurstscript.attributes.names.NameLink;
import de.caltano.wurstscript.attributes.names.PackageLink;
import de.caltano.wurstscript.attributes.names.TypeLink;
import de.caltano.wurstscript.attributes.prettyPrint.Spacer;
import de.caltano.wurstscript.parser.WPos;
import de.caltano.wurstscript.translation.imtranslation.ImTranslator;
import de.caltano.wurstscript.types.WurstType;

import org.eclipse.jdt.annotation.Nullable;

public interface NativeType extends JassToplevelDeclaration, Element, TypeDef {

    public abstract void setSource(WPos source);

    public abstract WPos getSource();

    public abstract void setModifiers(Modifiers modifiers);

    public abstract Modifiers getModifiers();

    public abstract void setNameId(Identifier nameId);

    public abstract Identifier getNameId();

    /**
     * The type expression is held as syntax in an OptTypeExpr; attrTyp below returns a WurstType
     * for the node.
     */
    public abstract void setOptTyp(OptTypeExpr optTyp);

    public abstract OptTypeExpr getOptTyp();

	@Override
	Element getParent();

	/**
	 * Both copy methods narrow the return type to NativeType, so the copy keeps its type-specific
	 * accessors without a cast.
	 */
	@Override
	NativeType copy();

	@Override
	NativeType copyWithRefs();

	@Override
	void clearAttributes();

	@Override
	void clearAttributesLocal();

	@Override
	WurstType attrTyp();

	@Override
	boolean attrIsDynamicContext();

	@Override
	@Nullable PackageOrGlobal attrNearestPackage();

	@Override
	@Nullable NamedScope attrNearestNamedScope();

	@Override
	@Nullable WScope attrNearestScope();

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

	/**
	 * Translation entry points, each taking the shared ImTranslator as its only argument.
	 */
	@Override
	void imTranslateTLD(ImTranslator translator);

	@Override
	void imTranslateEntity(ImTranslator translator);

	@Override
	void addError(String msg);

	@Override
	void addWarning(String warning);

	@Override
	ErrorHandler getErrorHandler();

	/**
	 * The TypeLink is created relative to the WScope passed in, not to this node alone.
	 */
	@Override
	TypeLink createTypeLink(WScope location);

	/**
	 * Lookups come in a form with a showErrors flag and a shorter form without it, starting at the
	 * single-argument lookupType further down.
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

	@Override
	ImmutableCollection<WPackage> attrUsedPackages();

	@Override
	String description();

	@Override
	String descriptionHtml();

	@Override
	boolean isSubtreeOf(Element elem);

	/**
	 * Appends to the caller's StringBuilder rather than returning a String, so several nodes can
	 * print into one buffer.
	 */
	@Override
	void prettyPrint(Spacer s, StringBuilder sb, int indent);

	@Override
	String getName();
}
