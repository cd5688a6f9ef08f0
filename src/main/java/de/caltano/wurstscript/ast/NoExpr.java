/*
 * Declares the interface of a leaf syntax-tree node that can stand wherever an OptExpr is
 * expected. It restates inherited Element and OptExpr members with @Override, and in copy and
 * copyWithRefs narrows the return type to NoExpr; the other members keep their inherited
 * signatures. Callers work through this interface, while NoExprImpl supplies the behaviour, mostly
 * by handing the node to static helpers.
 */
package de.caltano.wurstscript.ast;

import de.caltano.wurstscript.attributes.ErrorHandler;
import de.caltano.wurstscript.attributes.names.FuncLink;
import de.caltano.wurstscript.attributes.names.NameLink;
import de.caltano.wurstscript.attributes.names.PackageLink;
import de.caltano.wurstscript.attributes.prettyPrint.Spacer;
import de.caltano.wurstscript.parser.WPos;

import org.eclipse.jdt.annotation.Nullable;

public interface NoExpr extends OptExpr, Element {

	@Override
	Element getParent();

	/**
	 * Narrowed return type: a copy of a NoExpr is typed as NoExpr, so callers need no cast to put
	 * it back into a NoExpr or OptExpr slot.
	 */
	@Override
	NoExpr copy();

	/**
	 * Also narrowed to NoExpr, matching copy.
	 */
	@Override
	NoExpr copyWithRefs();

	@Override
	void clearAttributes();

	@Override
	void clearAttributesLocal();

	@Override
	public boolean attrIsDynamicContext();

	@Override
	@Nullable public PackageOrGlobal attrNearestPackage();

	@Override
	@Nullable public NamedScope attrNearestNamedScope();

	@Override
	@Nullable public WScope attrNearestScope();

	@Override
	public String attrPathDescription();

	@Override
	public CompilationUnit attrCompilationUnit();

	@Override
	@Nullable public ClassDef attrNearestClassDef();

	@Override
	@Nullable public ClassOrInterface attrNearestClassOrInterface();

	@Override
	@Nullable public ClassOrModule attrNearestClassOrModule();

	@Override
	@Nullable public StructureDef attrNearestStructureDef();

	@Override
	@Nullable public de.caltano.wurstscript.ast.FunctionImplementation attrNearestFuncDef();

	@Override
	@Nullable public de.caltano.wurstscript.ast.ExprClosure attrNearestExprClosure();

	@Override
	@Nullable public ExprStatementsBlock attrNearestExprStatementsBlock();

	@Override
	@Nullable public NameDef tryGetNameDef();

	@Override
	public WPos attrSource();

	@Override
	public WPos attrErrorPos();

	@Override
	public WurstModel getModel();

	/**
	 * Translation entry point for an optional expression: it takes the translator and the
	 * ImFunction being built and returns an ImExprOpt.
	 */
	@Override
	public de.caltano.wurstscript.jassIm.ImExprOpt imTranslateExprOpt(de.caltano.wurstscript.translation.imtranslation.ImTranslator translator, de.caltano.wurstscript.jassIm.ImFunction f);

	@Override
	public void addError(String msg);

	@Override
	public void addWarning(String msg);

	@Override
	public ErrorHandler getErrorHandler();

	/**
	 * Each lookup kind appears twice: here with a showErrors flag, and further down in a flagless
	 * form.
	 */
	@Override
	@Nullable public TypeDef lookupType(String name, boolean showErrors);

	@Override
	public PackageLink lookupPackage(String name, boolean showErrors);

	@Override
	public NameLink lookupVar(String name, boolean showErrors);

	@Override
	public NameLink lookupVarNoConfig(String name, boolean showErrors);

	@Override
	public NameLink lookupMemberVar(de.caltano.wurstscript.types.WurstType receiverType, String name, boolean showErrors);

	@Override
	public com.google.common.collect.ImmutableCollection<FuncLink> lookupFuncs(String name, boolean showErrors);

	@Override
	public com.google.common.collect.ImmutableCollection<FuncLink> lookupFuncsNoConfig(String name, boolean showErrors);

	@Override
	public com.google.common.collect.ImmutableCollection<FuncLink> lookupMemberFuncs(de.caltano.wurstscript.types.WurstType receiverType, String name, boolean showErrors);

	@Override
	@Nullable public TypeDef lookupType(String name);

	@Override
	public PackageLink lookupPackage(String name);

	@Override
	public NameLink lookupVar(String name);

	@Override
	public NameLink lookupMemberVar(de.caltano.wurstscript.types.WurstType receiverType, String name);

	@Override
	public com.google.common.collect.ImmutableCollection<FuncLink> lookupFuncs(String name);

	@Override
	public com.google.common.collect.ImmutableCollection<FuncLink> lookupMemberFuncs(de.caltano.wurstscript.types.WurstType receiverType, String name);

	@Override
	public com.google.common.collect.ImmutableCollection<de.caltano.wurstscript.ast.WPackage> attrUsedPackages();

	@Override
	public String description();

	@Override
	public String descriptionHtml();

	@Override
	public boolean isSubtreeOf(Element other);

	@Override
	public void prettyPrint(Spacer spacer, StringBuilder sb, int indent);
}
