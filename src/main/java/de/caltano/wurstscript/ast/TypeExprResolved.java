/*
 * Describes a type-expression node that carries a resolved WurstType set from outside, together
 * with a settable source position. It adds these setter and getter pairs to the Element and
 * TypeExpr contracts. Many of the remaining members redeclare those contracts, and copy and
 * copyWithRefs narrow their return type to this interface.
 */
package de.caltano.wurstscript.ast;

import com.google.common.collect.ImmutableCollection;

import de.caltano.wurstscript.attributes.names.FuncLink;
import de.caltano.wurstscript.attributes.names.NameLink;
import de.caltano.wurstscript.attributes.names.PackageLink;
import de.caltano.wurstscript.parser.WPos;
import de.caltano.wurstscript.types.WurstType;

import org.eclipse.jdt.annotation.Nullable;

public interface TypeExprResolved extends Element, TypeExpr {

	/**
	 * getSource comes from a supertype, but setSource is added here, so on this node kind the
	 * position can be written as well as read.
	 */
	public void setSource(WPos source);

	@Override
	public WPos getSource();

	/**
	 * The resolved type is a plain settable property, declared apart from attrTyp and attrTypRaw,
	 * so this interface itself does not define how the stored value and the computed attribute
	 * relate.
	 */
	public void setResolvedType(WurstType resolvedType);

	public WurstType getResolvedType();

	@Override
	public Element getParent();

	/**
	 * Both copy methods narrow their return type to TypeExprResolved, so callers keep the
	 * resolved-type accessors without casting.
	 */
	@Override
	public TypeExprResolved copy();

	@Override
	public TypeExprResolved copyWithRefs();

	/**
	 * clearAttributes covers the node and its subtree, while clearAttributesLocal covers only the
	 * node's own cached values.
	 */
	@Override
	public void clearAttributes();

	@Override
	public void clearAttributesLocal();

	@Override
	public WurstType attrTyp();

	@Override
	public WurstType attrTypRaw();

	@Override
	public boolean attrIsDynamicContext();

	@Override
	public @Nullable PackageOrGlobal attrNearestPackage();

	@Override
	public @Nullable NamedScope attrNearestNamedScope();

	@Override
	public @Nullable WScope attrNearestScope();

	@Override
	public String attrPathDescription();

	@Override
	public CompilationUnit attrCompilationUnit();

	@Override
	public @Nullable ClassDef attrNearestClassDef();

	@Override
	public @Nullable ClassOrInterface attrNearestClassOrInterface();

	@Override
	public @Nullable ClassOrModule attrNearestClassOrModule();

	@Override
	public @Nullable StructureDef attrNearestStructureDef();

	@Override
	public @Nullable FunctionImplementation attrNearestFuncDef();

	@Override
	public @Nullable ExprClosure attrNearestExprClosure();

	@Override
	public @Nullable ExprStatementsBlock attrNearestExprStatementsBlock();

	@Override
	public @Nullable NameDef tryGetNameDef();

	@Override
	public WPos attrSource();

	@Override
	public WPos attrErrorPos();

	@Override
	public WurstModel getModel();

	@Override
	public void addError(String msg);

	@Override
	public void addWarning(String msg);

	@Override
	public de.caltano.wurstscript.attributes.ErrorHandler getErrorHandler();

	@Override
	public @Nullable TypeDef attrTypeDef();

	/**
	 * Lookups come in two overload families: one takes a showErrors flag, and the shorter forms
	 * further down take only the name and optional receiver type.
	 */
	@Override
	public @Nullable TypeDef lookupType(String name, boolean showErrors);

	@Override
	public PackageLink lookupPackage(String name, boolean showErrors);

	@Override
	public NameLink lookupVar(String name, boolean showErrors);

	@Override
	public NameLink lookupVarNoConfig(String name, boolean showErrors);

	@Override
	public NameLink lookupMemberVar(WurstType receiverType, String name,
			boolean showErrors);

	@Override
	public ImmutableCollection<FuncLink> lookupFuncs(String name,
			boolean showErrors);

	@Override
	public ImmutableCollection<FuncLink> lookupFuncsNoConfig(String name,
			boolean showErrors);

	@Override
	public ImmutableCollection<FuncLink> lookupMemberFuncs(
			WurstType receiverType, String name, boolean showErrors);

	@Override
	public @Nullable TypeDef lookupType(String name);

	@Override
	public PackageLink lookupPackage(String name);

	@Override
	public NameLink lookupVar(String name);

	@Override
	public NameLink lookupMemberVar(WurstType receiverType, String name);

	@Override
	public ImmutableCollection<FuncLink> lookupFuncs(String name);

	@Override
	public ImmutableCollection<FuncLink> lookupMemberFuncs(
			WurstType receiverType, String name);

	@Override
	public ImmutableCollection<WPackage> attrUsedPackages();

	@Override
	public String description();

	@Override
	public String descriptionHtml();

	@Override
	public boolean isModuleUseTypeArg();

	@Override
	public boolean isSubtreeOf(Element other);

	@Override
	public void prettyPrint(
			de.caltano.wurstscript.attributes.prettyPrint.Spacer spacer,
			StringBuilder sb, int indent);

}
