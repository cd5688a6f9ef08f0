/*
 * Declares a syntax-tree node for a "this" type expression. Its only child is an optional scope
 * type, and it has a source position. It also offers deep copying, attribute clearing, and the
 * same type, scope-navigation, error-reporting and name-lookup attributes as other type
 * expressions.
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

public interface TypeExprThis extends  Element, TypeExpr {

	public void setSource(WPos source) ;
	public WPos getSource() ;
	/**
	 * Implementations are expected to move the scope type between parents the way other nodes do,
	 * by detaching the old child and attaching the new one.
	 */
	public void setScopeType(OptTypeExpr scopeType) ;
	public OptTypeExpr getScopeType() ;
	public Element getParent() ;
	/**
	 * Both copy methods declare TypeExprThis as the return type, so callers keep the specific node
	 * type without a cast.
	 */
	public TypeExprThis copy();
	public TypeExprThis copyWithRefs();
	/**
	 * Clearing is split into subtree-wide and local-only forms, so cached results can be dropped
	 * after the tree changes.
	 */
	public void clearAttributes() ;
	public void clearAttributesLocal() ;
	WurstType attrTyp();
	WurstType attrTypRaw();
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
	 * May return null, as the annotation declares. Callers must handle a missing type definition.
	 */
	@Nullable TypeDef attrTypeDef();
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
	boolean  isModuleUseTypeArg();
	boolean  isSubtreeOf(Element other);
	void prettyPrint(Spacer spacer, StringBuilder sb, int indent);

	
}
