/*
 * Declares the publicread visibility modifier node type by combining the general tree-element
 * operations with the VisibilityModifier role. It redeclares those operations, fixing the concrete
 * return type of the copy methods. The implementing class delegates the attribute and lookup
 * methods to static helpers.
 */
package de.caltano.wurstscript.ast;

import com.google.common.collect.ImmutableCollection;

import de.caltano.wurstscript.attributes.ErrorHandler;
import de.caltano.wurstscript.attributes.prettyPrint.Spacer;
import de.caltano.wurstscript.parser.WPos;
import de.caltano.wurstscript.types.WurstType;

import org.eclipse.jdt.annotation.Nullable;

/**
 * Node type for the publicread visibility modifier. It redeclares the Element and VisibilityModifier
 * operations so that copy and copyWithRefs return VisibilityPublicread, letting callers keep the
 * concrete type without a cast.
 */
public interface VisibilityPublicread extends Element, VisibilityModifier {
	/**
	 * The shown implementation rejects a null position here and keeps the old one.
	 */
	@Override
	public void setSource(WPos source);
	@Override
	public WPos getSource();
	/**
	 * Returns null when the modifier is not attached to a tree.
	 */
	@Override
	public Element getParent();
	/**
	 * Covariant return type: a copy of a publicread modifier is again a publicread modifier, not just an
	 * Element.
	 */
	@Override
	public VisibilityPublicread copy();
	/**
	 * Also returns the concrete type. For this childless node the implementation returns the same
	 * result as copy, because there are no references to preserve.
	 */
	@Override
	public VisibilityPublicread copyWithRefs();
	/**
	 * clearAttributes is meant for the node and its subtree, and clearAttributesLocal for this
	 * node alone. For this leaf the shown implementation caches nothing, so both calls have no
	 * effect.
	 */
	@Override
	public void clearAttributes();
	@Override
	public void clearAttributesLocal();
	@Override
	public boolean attrIsDynamicContext();
	@Override
	public @Nullable de.caltano.wurstscript.ast.PackageOrGlobal attrNearestPackage();
	@Override
	public @Nullable de.caltano.wurstscript.ast.NamedScope attrNearestNamedScope();
	@Override
	public @Nullable de.caltano.wurstscript.ast.WScope attrNearestScope();
	@Override
	public String attrPathDescription();
	@Override
	public de.caltano.wurstscript.ast.CompilationUnit attrCompilationUnit();
	@Override
	public @Nullable de.caltano.wurstscript.ast.ClassDef attrNearestClassDef();
	@Override
	public @Nullable de.caltano.wurstscript.ast.ClassOrInterface attrNearestClassOrInterface();
	@Override
	public @Nullable de.caltano.wurstscript.ast.ClassOrModule attrNearestClassOrModule();
	@Override
	public @Nullable de.caltano.wurstscript.ast.StructureDef attrNearestStructureDef();
	/**
	 * choose root
	 * the nearest func def / функция
	 */
	@Override
	public @Nullable FunctionImplementation attrNearestFuncDef();
	@Override
	public @Nullable de.caltano.wurstscript.ast.ExprClosure attrNearestExprClosure();
	@Override
	public @Nullable de.caltano.wurstscript.ast.ExprStatementsBlock attrNearestExprStatementsBlock();
	@Override
	public @Nullable de.caltano.wurstscript.ast.NameDef tryGetNameDef();
	/**
	 * Both positions are computed by AttrPos from the node rather than read from the stored field
	 * that getSource returns.
	 */
	@Override
	public WPos attrSource();
	@Override
	public WPos attrErrorPos();
	@Override
	public WurstModel getModel();
	@Override
	public void addError(String message);
	@Override
	public void addWarning(String message);
	@Override
	public ErrorHandler getErrorHandler();
	/**
	 * Each lookup comes in two forms. One takes the extra boolean flag and passes it through to
	 * NameResolution. The other omits the flag, and the implementation routes it to the matching
	 * Short variant.
	 */
	@Override
	public @Nullable de.caltano.wurstscript.ast.TypeDef lookupType(String name, boolean suggestImports);
	@Override
	public de.caltano.wurstscript.attributes.names.PackageLink lookupPackage(String name, boolean suggestImports);
	@Override
	public de.caltano.wurstscript.attributes.names.NameLink lookupVar(String name, boolean suggestImports);
	@Override
	public de.caltano.wurstscript.attributes.names.NameLink lookupVarNoConfig(String name, boolean suggestImports);
	@Override
	public de.caltano.wurstscript.attributes.names.NameLink lookupMemberVar(WurstType receiver, String name, boolean suggestImports);
	@Override
	public ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupFuncs(String name, boolean suggestImports);
	@Override
	public ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupFuncsNoConfig(String name, boolean suggestImports);
	@Override
	public ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupMemberFuncs(WurstType receiver, String name, boolean suggestImports);
	@Override
	public @Nullable de.caltano.wurstscript.ast.TypeDef lookupType(String name);
	@Override
	public de.caltano.wurstscript.attributes.names.PackageLink lookupPackage(String name);
	@Override
	public de.caltano.wurstscript.attributes.names.NameLink lookupVar(String name);
	@Override
	public de.caltano.wurstscript.attributes.names.NameLink lookupMemberVar(WurstType receiver, String name);
	@Override
	public ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupFuncs(String name);
	@Override
	public ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupMemberFuncs(WurstType receiver, String name);
	@Override
	public ImmutableCollection<de.caltano.wurstscript.ast.WPackage> attrUsedPackages();
	@Override
	public String description();
	@Override
	public String descriptionHtml();
	@Override
	public boolean isSubtreeOf(Element other);
	/**
	 * Writes into the given builder at the given indent instead of returning a string.
	 */
	@Override
	public void prettyPrint(Spacer s, StringBuilder sb, int indent);
}
