/*
 * Declares the tree node for a static modifier, joining the Modifier and Element contracts, with
 * the same set of members as the override modifier node. It offers position and parent access,
 * copying that keeps the static type, attribute queries for the nearest enclosing package, scope,
 * class or function, and error reporting. It also declares name lookups in flagged, NoConfig and
 * one-argument forms.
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

public interface ModStatic extends Modifier, Element  {

	/**
	 * Sets the node's source position, which getSource below returns.
	 */
	public abstract void setSource(WPos source);

	public abstract WPos getSource();

	/**
	 * Returns the element this node is attached under in the tree.
	 */
	public abstract Element getParent();

	/**
	 * Narrowed to ModStatic so a copy keeps the static-modifier type without a cast.
	 */
	@Override
	public abstract ModStatic copy();

	/**
	 * Also narrowed to ModStatic, like copy.
	 */
	@Override
	public abstract ModStatic copyWithRefs();

	/**
	 * Declared separately from clearAttributesLocal, so an implementation can clear more than this
	 * node's own attributes.
	 */
	@Override
	public abstract void clearAttributes();

	@Override
	public abstract void clearAttributesLocal();

	@Override
	public abstract boolean attrIsDynamicContext();

	/**
	 * The nullable annotation on the nearest-node queries means callers must check for a null
	 * result.
	 */
	@Override
	public abstract @Nullable PackageOrGlobal attrNearestPackage();

	@Override
	public abstract @Nullable NamedScope attrNearestNamedScope();

	@Override
	public abstract @Nullable WScope attrNearestScope();

	@Override
	public abstract String attrPathDescription();

	@Override
	public abstract CompilationUnit attrCompilationUnit();

	@Override
	public abstract @Nullable ClassDef attrNearestClassDef();

	@Override
	public abstract @Nullable ClassOrInterface attrNearestClassOrInterface();

	@Override
	public abstract @Nullable ClassOrModule attrNearestClassOrModule();

	@Override
	public abstract @Nullable StructureDef attrNearestStructureDef();

	@Override
	public abstract @Nullable FunctionImplementation attrNearestFuncDef();

	@Override
	public abstract @Nullable ExprClosure attrNearestExprClosure();

	@Override
	public abstract @Nullable ExprStatementsBlock attrNearestExprStatementsBlock();

	@Override
	public abstract @Nullable NameDef tryGetNameDef();

	@Override
	public abstract WPos attrSource();

	@Override
	public abstract WPos attrErrorPos();

	@Override
	public abstract WurstModel getModel();

	@Override
	public abstract void addError(String msg);

	@Override
	public abstract void addWarning(String msg);

	@Override
	public abstract ErrorHandler getErrorHandler();

	@Override
	public abstract @Nullable TypeDef lookupType(String name, boolean showErrors);

	@Override
	public abstract PackageLink lookupPackage(String name, boolean showErrors);

	/**
	 * Flagged lookup; the boolean is the second parameter, after the name.
	 */
	@Override
	public abstract NameLink lookupVar(String name, boolean typeAllowed);

	@Override
	public abstract NameLink lookupVarNoConfig(String name, boolean typeAllowed);

	@Override
	public abstract NameLink lookupMemberVar(WurstType leftType, String functionName, boolean typeAllowed);

	@Override
	public abstract ImmutableCollection<FuncLink> lookupFuncs(String name, boolean showErrors);

	@Override
	public abstract ImmutableCollection<FuncLink> lookupFuncsNoConfig(String name, boolean showErrors);

	@Override
	public abstract ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType leftType, String functionName, boolean b);

	/**
	 * The one-argument overloads take no boolean flag, so callers choose between these and the
	 * flagged forms above.
	 */
	@Override
	public abstract @Nullable TypeDef lookupType(String name);

	@Override
	public abstract PackageLink lookupPackage(String name);

	@Override
	public abstract NameLink lookupVar(String name);

	@Override
	public abstract NameLink lookupMemberVar(WurstType leftType, String functionName);

	@Override
	public abstract ImmutableCollection<FuncLink> lookupFuncs(String name);

	@Override
	public abstract ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType leftType, String functionName);

	@Override
	public abstract ImmutableCollection<WPackage> attrUsedPackages();

	@Override
	public abstract String description();

	@Override
	public abstract String descriptionHtml();

	/**
	 * Takes the other element as the candidate ancestor to test this node against.
	 */
	@Override
	public abstract boolean isSubtreeOf(Element other);

	/**
	 * Writes into the given StringBuilder instead of returning a string, using the spacer and
	 * indent level passed in.
	 */
	@Override
	public abstract void prettyPrint(Spacer s, StringBuilder sb, int indent);

}
