/*
 * Declares the operations of an enum member node in the syntax tree. These cover its source
 * position, modifiers and name identifier, copying, and resetting computed attributes. They also
 * cover queries derived from its place in the tree, such as its type, enclosing scopes, modifier
 * flags, annotations, documentation and name lookups. Callers must be ready for a null result from
 * any method marked Nullable.
 */
package de.caltano.wurstscript.ast;

import com.google.common.collect.ImmutableCollection;

import de.caltano.wurstscript.attributes.ErrorHandler;
import de.caltano.wurstscript.attributes.names.FuncLink;
import de.caltano.wurstscript.attributes.names.NameLink;
import de.caltano.wurstscript.attributes.names.PackageLink;
import de.caltano.wurstscript.attributes.prettyPrint.Spacer;
import de.caltano.wurstscript.parser.WPos;
import de.caltano.wurstscript.types.WurstType;

import org.eclipse.jdt.annotation.Nullable;

public interface EnumMember extends NameDef, AstElementWithSource, Element, AstElementWithNameId {

	/**
	 * In EnumMemberImpl, setSource rejects null.
	 */
	void setSource(WPos source);

	/**
	 * In EnumMemberImpl, setting modifiers or nameId rejects null, detaches the old child and
	 * attaches the new one to this node.
	 */
	void setModifiers(Modifiers modifiers);

	WPos getSource();

	Modifiers getModifiers();

	void setNameId(Identifier nameId);

	Identifier getNameId();

	Element getParent();

	/**
	 * In EnumMemberImpl, copy gives a detached node with recursively copied children, and
	 * copyWithRefs behaves the same.
	 */
	EnumMember copy();

	EnumMember copyWithRefs();

	/**
	 * clearAttributes resets cached attributes for the whole subtree, while clearAttributesLocal
	 * resets only this node's own caches.
	 */
	void clearAttributes();

	void clearAttributesLocal();

	/**
	 * In EnumMemberImpl, attrTyp is cached until cleared, and a request for it made while it is
	 * still being computed throws CyclicDependencyError.
	 */
	WurstType attrTyp();

	boolean attrIsDynamicContext();

	@Nullable
	PackageOrGlobal attrNearestPackage();

	@Nullable
	NamedScope attrNearestNamedScope();

	@Nullable
	WScope attrNearestScope();

	String attrPathDescription();

	CompilationUnit attrCompilationUnit();

	@Nullable
	ClassDef attrNearestClassDef();

	@Nullable
	ClassOrInterface attrNearestClassOrInterface();

	@Nullable
	ClassOrModule attrNearestClassOrModule();

	@Nullable
	StructureDef attrNearestStructureDef();

	@Nullable
	FunctionImplementation attrNearestFuncDef();

	@Nullable
	ExprClosure attrNearestExprClosure();

	@Nullable
	ExprStatementsBlock attrNearestExprStatementsBlock();

	@Nullable
	NameDef tryGetNameDef();

	boolean attrIsCompiletime();

	boolean attrHasAnnotation(String name);

	Annotation attrGetAnnotation(String name);

	boolean attrIsPublic();

	boolean attrIsPublicRead();

	boolean attrIsPrivate();

	boolean attrIsProtected();

	boolean attrIsStatic();

	boolean attrIsOverride();

	boolean attrIsAbstract();

	boolean attrIsConstant();

	boolean attrIsVararg();

	WPos attrSource();

	WPos attrErrorPos();

	WurstModel getModel();

	/**
	 * Cached the same way as attrTyp in EnumMemberImpl.
	 */
	NameDef attrConfigActualNameDef();

	boolean hasAnnotation(String annotation);

	Annotation getAnnotation(String annotation);

	void addError(String msg);

	void addWarning(String msg);

	ErrorHandler getErrorHandler();

	@Nullable
	TypeDef lookupType(String name, boolean showErrors);

	PackageLink lookupPackage(String name, boolean showErrors);

	NameLink lookupVar(String name, boolean showErrors);

	NameLink lookupVarNoConfig(String name, boolean showErrors);

	NameLink lookupMemberVar(WurstType receiverType, String name, boolean showErrors);

	ImmutableCollection<FuncLink> lookupFuncs(String name, boolean showErrors);

	ImmutableCollection<FuncLink> lookupFuncsNoConfig(String name, boolean showErrors);

	ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String name, boolean showErrors);

	@Nullable
	TypeDef lookupType(String name);

	PackageLink lookupPackage(String name);

	NameLink lookupVar(String name);

	NameLink lookupMemberVar(WurstType receiverType, String name);

	ImmutableCollection<FuncLink> lookupFuncs(String name);

	ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String name);

	String attrComment();

	ImmutableCollection<WPackage> attrUsedPackages();

	String description();

	String descriptionHtml();

	boolean isSubtreeOf(Element other);

	void prettyPrint(Spacer spacer, StringBuilder sb, int indent);

	String getName();


}
