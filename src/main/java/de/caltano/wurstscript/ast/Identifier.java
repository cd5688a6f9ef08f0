/*
 * Declares an AST identifier node: a String name, read and set through getName and setName, plus a
 * WPos source position. Every other member carries @Override, so it restates a method that
 * AstElementWithSource or Element already declares. Among these, copy and copyWithRefs are
 * narrowed to return Identifier. Unlike the other node interfaces, Identifier declares no match
 * method and no matcher interfaces.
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

public interface Identifier extends AstElementWithSource, Element {
	@Override
	public void setSource(de.caltano.wurstscript.parser.WPos source);
	@Override
	public de.caltano.wurstscript.parser.WPos getSource();
	public void setName(String name);
	public String getName();

	/**
	 * gets the parent element
	 * 
	 */
	@Override
	Element getParent();

	@Override
	Identifier copy();

	@Override
	Identifier copyWithRefs();

	/**
	 * Both clearing methods are restated from a supertype. Neither appears in the other three
	 * interfaces, although those may still inherit them.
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
	void addError(String errorMsg);

	@Override
	void addWarning(String errorMsg);

	@Override
	ErrorHandler getErrorHandler();

	/**
	 * Each lookup here overrides a supertype declaration, in both the flagged and the unflagged
	 * forms.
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
	NameLink lookupMemberVar(WurstType receiver, String name, boolean showErrors);

	@Override
	ImmutableCollection<FuncLink> lookupFuncs(String name, boolean showErrors);

	@Override
	ImmutableCollection<FuncLink> lookupFuncsNoConfig(String name, boolean showErrors);

	@Override
	ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiver, String name, boolean showErrors);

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
	ImmutableCollection<WPackage> attrUsedPackages();

	@Override
	String description();

	@Override
	String descriptionHtml();

	@Override
	boolean isSubtreeOf(Element parent);

	/**
	 * Returns nothing, so the printed form ends up in the supplied StringBuilder.
	 */
	@Override
	void prettyPrint(Spacer s, StringBuilder sb, int indent);

}
