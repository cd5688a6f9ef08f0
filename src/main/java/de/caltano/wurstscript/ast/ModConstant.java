/*
 * Declares the public contract for the constant modifier node. It covers tree links, a source
 * position, copying and clearing attributes, plus semantic queries for enclosing scopes,
 * positions, error reporting and name lookup. ModConstantImpl in the same package supplies the
 * implementation.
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

/* class definition */
public interface ModConstant extends Modifier, de.caltano.wurstscript.ast.Element  {

	
	/**
	 * The implementation's constructor and setter both reject a null source position.
	 */
	public void setSource(WPos source);
	public WPos getSource();
	public Element getParent();

	/**
	 * Both copy methods narrow the return type to ModConstant, so callers need no cast.
	 */
	public ModConstant copy();
	public ModConstant copyWithRefs();
	
	public void clearAttributes();
	public void clearAttributesLocal();

	
	
	
	/**
	 * In ModConstantImpl each query below is passed to a static helper, with the node itself as
	 * the argument.
	 */
	boolean attrIsDynamicContext();
	@Nullable PackageOrGlobal attrNearestPackage();
	@Nullable NamedScope attrNearestNamedScope();
	@Nullable WScope attrNearestScope();
	String attrPathDescription();
	CompilationUnit attrCompilationUnit();
	@Nullable ClassDef attrNearestClassDef();
	@Nullable ClassOrInterface attrNearestClassOrInterface();
	@Nullable ClassOrModule attrNearestClassOrModule();
	@Nullable StructureDef attrNearestStructureDef();
	@Nullable FunctionImplementation attrNearestFuncDef();
	@Nullable ExprClosure attrNearestExprClosure();
	@Nullable ExprStatementsBlock attrNearestExprStatementsBlock();
	@Nullable NameDef tryGetNameDef();
	WPos attrSource();
	WPos attrErrorPos();
	WurstModel getModel();
	void addError(String msg);
	void addWarning(String msg);
	ErrorHandler getErrorHandler();
	/**
	 * Lookups come in two forms: one with a showErrors flag, and shorter overloads without it that
	 * the implementation routes to separate NameResolution methods.
	 */
	@Nullable TypeDef lookupType(String name, boolean showErrors);
	PackageLink lookupPackage(String name, boolean showErrors);
	NameLink lookupVar(String name, boolean showErrors);
	NameLink lookupVarNoConfig(String name, boolean showErrors);
	NameLink lookupMemberVar(WurstType receiverType, String name, boolean showErrors);
	ImmutableCollection<FuncLink> lookupFuncs(String name, boolean showErrors);
	ImmutableCollection<FuncLink> lookupFuncsNoConfig(String name, boolean showErrors);
	ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String name, boolean showErrors);
	@Nullable TypeDef lookupType(String name);
	PackageLink lookupPackage(String name);
	NameLink lookupVar(String name);
	NameLink lookupMemberVar(WurstType receiverType, String name);
	ImmutableCollection<FuncLink> lookupFuncs(String name);
	ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String name);
	ImmutableCollection<WPackage> attrUsedPackages();
	String description();
	String descriptionHtml();
	boolean isSubtreeOf(Element other);
	void prettyPrint(Spacer spacer, StringBuilder sb, int indent);
}
