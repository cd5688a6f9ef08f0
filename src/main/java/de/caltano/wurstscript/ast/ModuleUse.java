/*
 * Declares the tree node for a module use inside a class body. It is a ClassSlot that carries a
 * module name identifier, a list of type arguments and a source position, each with a setter and
 * getter. getModuleName returns the name as a String alongside the Identifier node. attrModuleDef
 * is nullable, so callers must handle a use that yields no ModuleDef. The other methods are the
 * common node queries for scopes, lookups, error reporting, descriptions and printing.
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

@SuppressWarnings("all")
public interface ModuleUse extends ClassSlot, AstElementWithTypeArgs, HasTypeArgs, Element {
	public void setSource(WPos source);

	public WPos getSource();

	public void setModuleNameId(Identifier moduleNameId);

	public Identifier getModuleNameId();

	public void setTypeArgs(TypeExprList typeArgs);

	public TypeExprList getTypeArgs();

	/**
	 * Returns the enclosing node typed only as Element, so a caller must check its type before
	 * using it as a concrete container.
	 */
	public Element getParent();

	/**
	 * Both copy methods return ModuleUse, so a caller can use the result without a cast.
	 */
	public ModuleUse copy();

	public ModuleUse copyWithRefs();

	public void clearAttributes();

	public void clearAttributesLocal();

	public boolean attrIsDynamicContext();

	public @Nullable PackageOrGlobal attrNearestPackage();

	public @Nullable NamedScope attrNearestNamedScope();

	public @Nullable WScope attrNearestScope();

	public String attrPathDescription();

	public CompilationUnit attrCompilationUnit();

	public @Nullable ClassDef attrNearestClassDef();

	public @Nullable ClassOrInterface attrNearestClassOrInterface();

	public @Nullable ClassOrModule attrNearestClassOrModule();

	public @Nullable StructureDef attrNearestStructureDef();

	public @Nullable FunctionImplementation attrNearestFuncDef();

	public @Nullable ExprClosure attrNearestExprClosure();

	public @Nullable ExprStatementsBlock attrNearestExprStatementsBlock();

	public @Nullable NameDef tryGetNameDef();

	public WPos attrSource();

	public WPos attrErrorPos();

	public WurstModel getModel();

	public void addError(String msg);

	public void addWarning(String msg);

	public ErrorHandler getErrorHandler();

	/**
	 * May return null, so a caller must check it before using the result.
	 */
	public @Nullable ModuleDef attrModuleDef();

	/**
	 * Lookups are declared in two forms, with and without showErrors, and an implementation
	 * supplies each one separately.
	 */
	public @Nullable TypeDef lookupType(String name, boolean showErrors);

	public PackageLink lookupPackage(String name, boolean showErrors);

	public NameLink lookupVar(String name, boolean showErrors);

	/**
	 * Has no one-argument form, so showErrors must always be passed.
	 */
	public NameLink lookupVarNoConfig(String name, boolean showErrors);

	public NameLink lookupMemberVar(WurstType receiverType, String name, boolean showErrors);

	public ImmutableCollection<FuncLink> lookupFuncs(String name, boolean showErrors);

	public ImmutableCollection<FuncLink> lookupFuncsNoConfig(String name, boolean showErrors);

	public ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String name, boolean showErrors);

	public @Nullable TypeDef lookupType(String name);

	public PackageLink lookupPackage(String name);

	public NameLink lookupVar(String name);

	public NameLink lookupMemberVar(WurstType receiverType, String name);

	public ImmutableCollection<FuncLink> lookupFuncs(String name);

	public ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String name);

	public ImmutableCollection<WPackage> attrUsedPackages();

	public String description();

	public String descriptionHtml();

	public boolean isSubtreeOf(Element other);

	public void prettyPrint(Spacer spacer, StringBuilder sb, int indent);

	/**
	 * Returns a String, while getModuleNameId returns the Identifier node. Both are abstract, so
	 * an implementation must keep them consistent.
	 */
	public String getModuleName();
}
