/*
 * Declares the public contract of the vararg modifier node on top of Modifier and Element:
 * position and parent access, copying, attribute clearing, ancestor queries, name lookups, error
 * reporting, descriptions and pretty printing. Methods annotated @Nullable may yield null.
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

/**
 * Extends both Modifier and Element, so an implementation answers matchers from either hierarchy.
 */
public interface ModVararg extends Modifier, Element{

	/**
	 * Implementations store the given position; the shown one rejects null.
	 */
	void setSource(WPos source);
	public WPos getSource();
	public Element getParent();
	/**
	 * Narrow the return type so callers get a ModVararg back without a cast.
	 */
	@Override public ModVararg copy();
	@Override public ModVararg copyWithRefs();
	/**
	 * clearAttributes covers the node and its subtree, while clearAttributesLocal covers the node
	 * alone; for a leaf both do the same.
	 */
	void clearAttributes();
	void clearAttributesLocal();
	public boolean attrIsDynamicContext();
	@SuppressWarnings("null")
	public @Nullable PackageOrGlobal attrNearestPackage();
	@SuppressWarnings("null")
	public @Nullable NamedScope attrNearestNamedScope();
	@SuppressWarnings("null")
	public @Nullable WScope attrNearestScope();
	public String attrPathDescription();
	public CompilationUnit attrCompilationUnit();
	@SuppressWarnings("null")
	public @Nullable ClassDef attrNearestClassDef();
	@SuppressWarnings("null")
	public @Nullable ClassOrInterface attrNearestClassOrInterface();
	@SuppressWarnings("null")
	public @Nullable ClassOrModule attrNearestClassOrModule();
	@SuppressWarnings("null")
	public @Nullable StructureDef attrNearestStructureDef();
	@SuppressWarnings("null")
	public @Nullable FunctionImplementation attrNearestFuncDef();
	@SuppressWarnings("null")
	public @Nullable ExprClosure attrNearestExprClosure();
	@SuppressWarnings("null")
	public @Nullable ExprStatementsBlock attrNearestExprStatementsBlock();
	public @Nullable NameDef tryGetNameDef();
	/**
	 * attrSource is a computed position and may be looked up differently from getSource.
	 */
	public WPos attrSource();
	public WPos attrErrorPos();
	public WurstModel getModel();
	public void addError(String msg);
	public void addWarning(String msg);
	public ErrorHandler getErrorHandler();
	/**
	 * Each lookup comes in a form taking showErrors and a shorter form without it.
	 */
	@SuppressWarnings("null")
	public @Nullable TypeDef lookupType (String name, boolean showErrors);
	public PackageLink lookupPackage(String name, boolean showErrors);
	public NameLink lookupVar(String name, boolean showErrors);
	public NameLink lookupVarNoConfig(String name, boolean showErrors);
	public NameLink lookupMemberVar(WurstType receiverType, String name, boolean showErrors);
	public ImmutableCollection<FuncLink> lookupFuncs(String name, boolean showErrors);
	public ImmutableCollection<FuncLink> lookupFuncsNoConfig(String name, boolean showErrors);
	public ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String name, boolean showErrors);
	/**
	 * Short forms with no showErrors argument.
	 */
	@SuppressWarnings("null")
	public @Nullable TypeDef lookupType (String name);
	public PackageLink lookupPackage(String name);
	public NameLink lookupVar(String name);
	public NameLink lookupMemberVar(WurstType receiverType, String name);
	public ImmutableCollection<FuncLink> lookupFuncs(String name);
	public ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String name);
	public ImmutableCollection<WPackage> attrUsedPackages();
	public String description();
	public String descriptionHtml();
	public boolean isSubtreeOf(Element other);
	/**
	 * Writes into the caller's StringBuilder, using the spacer and indent given.
	 */
	public void prettyPrint(Spacer spacer, StringBuilder sb, int indent);
}
