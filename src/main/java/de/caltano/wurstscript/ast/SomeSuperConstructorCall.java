/*
 * Declares the AST node for an explicit call to a superclass constructor. The node records two
 * source positions, one for the whole call and one for its keyword, and holds the argument list as
 * its single child. Through its parent interfaces it also exposes the usual node attributes, name
 * lookups, error reporting and printing. The setters here are the way to change the node after
 * construction, and copy and copyWithRefs return this same type.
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
 * Implements three parent interfaces, so an instance can be dispatched through the Matcher of
 * AstElementWithSource, of Element or of SuperConstructorCall.
 */
public interface SomeSuperConstructorCall extends AstElementWithSource, Element, SuperConstructorCall {

	// getters and setters


	/**
	 * sets the WPos object
	 * @param source
	 */
	@Override
	public void setSource(WPos source);
	/**
	 * @return  WPos
	 */
	@Override
	public WPos getSource();


	/**
	 * Position of the keyword alone, kept apart from getSource so the keyword can be pointed at on
	 * its own.
	 */
	public void setKeywordSource(WPos keywordSource);
	public WPos getKeywordSource();

	/**
	 * The argument list is a child node, so setting it also changes its parent link, unlike the
	 * two position setters.
	 */
	public void setSuperArgs(Arguments superArgs);
	public Arguments getSuperArgs();

	/**
	 * @return the parent
	 */
	@Override
	public Element getParent();


	/**
	 * creates a copy of this element
	 */
	@Override
	public abstract SomeSuperConstructorCall copy();

	/**
	 * creates a copy of this element keeping the attributes
	 */
	@Override
	public abstract SomeSuperConstructorCall copyWithRefs();

	/**
	 * clearAttributes also clears the child arguments, while clearAttributesLocal touches only
	 * this node.
	 */
	@Override
	void clearAttributes();
	@Override
	void clearAttributesLocal();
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
	WPos attrSource();
	@Override
	WPos attrErrorPos();
	@Override
	WurstModel getModel();
	@Override
	void addError(String msg);
	@Override
	void addWarning(String msg);
	@Override
	ErrorHandler getErrorHandler();
	@Override
	@Nullable TypeDef lookupType(String name, boolean showErrors);
	@Override
	PackageLink lookupPackage(String name, boolean showErrors);
	@Override
	NameLink lookupVar(String name, boolean showErrors);
	@Override
	NameLink lookupVarNoConfig(String name, boolean showErrors);
	@Override
	NameLink lookupMemberVar(WurstType receiverType, String name, boolean showErrors);
	@Override
	ImmutableCollection<FuncLink> lookupFuncs(String name, boolean showErrors);
	@Override
	ImmutableCollection<FuncLink> lookupFuncsNoConfig(String name, boolean showErrors);
	@Override
	ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String name, boolean showErrors);
	@Override
	@Nullable TypeDef lookupType(String name);
	@Override
	PackageLink lookupPackage(String name);
	@Override
	NameLink lookupVar(String name);
	@Override
	NameLink lookupMemberVar(WurstType receiverType, String name);
	@Override
	ImmutableCollection<FuncLink> lookupFuncs(String name);
	@Override
	ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String name);
	@Override
	ImmutableCollection<WPackage> attrUsedPackages();
	@Override
	String description();
	@Override
	String descriptionHtml();
	@Override
	boolean isSubtreeOf(Element other);
	@Override
	void prettyPrint(Spacer spacer, StringBuilder sb, int indent);

}
