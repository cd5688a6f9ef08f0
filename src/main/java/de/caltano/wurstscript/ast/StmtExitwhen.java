/*
 * Declares a statement node that holds a source position and a condition expression, with a getter
 * and setter for each. It also declares the attribute, scope, name-lookup, translation, diagnostic
 * and printing methods that StmtErrImpl implements. copy and copyWithRefs are narrowed to return
 * this type.
 */
package de.caltano.wurstscript.ast;

import de.caltano.wurstscript.attributes.prettyPrint.Spacer;
import de.caltano.wurstscript.parser.WPos;

/**
 * Extends both Element and ControlflowStatement, so code can take a node of this type through
 * either supertype.
 */
public interface StmtExitwhen extends Element,ControlflowStatement {
	void setSource(WPos source);
	WPos getSource();
	/**
	 * Besides the source, the condition is the only field this interface lets callers replace.
	 */
	void setCond(Expr cond);
	Expr getCond();


	public Element getParent(); 
	/**
	 * The covariant return types let callers copy a node without casting.
	 */
	public StmtExitwhen copy();
	public StmtExitwhen copyWithRefs();
	/**
	 * Both clear methods are declared separately; StmtErrImpl's clearAttributes only calls
	 * clearAttributesLocal because that class has no children.
	 */
	public void clearAttributes();
	public void clearAttributesLocal();
	/**
	 * These four match the attributes that StmtErrImpl memoises with cycle detection.
	 */
	public java.util.List<WStatement> attrNextStatements();
	public java.util.List<WStatement> attrPreviousStatements();
	public int attrListIndex();
	public de.caltano.immutablecollections.ImmutableList<NameDef> attrReadVariables();

		public boolean attrIsDynamicContext();

	public @org.eclipse.jdt.annotation.Nullable PackageOrGlobal attrNearestPackage();

	public @org.eclipse.jdt.annotation.Nullable NamedScope attrNearestNamedScope();

	public @org.eclipse.jdt.annotation.Nullable WScope attrNearestScope();

	public String attrPathDescription();

	public CompilationUnit attrCompilationUnit();

	public @org.eclipse.jdt.annotation.Nullable ClassDef attrNearestClassDef();

	public @org.eclipse.jdt.annotation.Nullable ClassOrInterface attrNearestClassOrInterface();

	public @org.eclipse.jdt.annotation.Nullable ClassOrModule attrNearestClassOrModule();

	public @org.eclipse.jdt.annotation.Nullable StructureDef attrNearestStructureDef();

	public @org.eclipse.jdt.annotation.Nullable FunctionImplementation attrNearestFuncDef();

	public @org.eclipse.jdt.annotation.Nullable ExprClosure attrNearestExprClosure();

	public @org.eclipse.jdt.annotation.Nullable ExprStatementsBlock attrNearestExprStatementsBlock();

	public @org.eclipse.jdt.annotation.Nullable NameDef tryGetNameDef();

	public WPos attrSource();

	public WPos attrErrorPos();

	public de.caltano.wurstscript.ast.WurstModel getModel();

	public de.caltano.wurstscript.jassIm.ImStmt imTranslateStmt(de.caltano.wurstscript.translation.imtranslation.ImTranslator translator, de.caltano.wurstscript.jassIm.ImFunction f);

	public void addError(String msg);

	public void addWarning(String msg);

	public de.caltano.wurstscript.attributes.ErrorHandler getErrorHandler();

	/**
	 * Each lookup has a form that takes showErrors and a shorter form without it, declared further
	 * down.
	 */
	public @org.eclipse.jdt.annotation.Nullable TypeDef lookupType(String name, boolean showErrors);

	public de.caltano.wurstscript.attributes.names.PackageLink lookupPackage(String name, boolean showErrors);

	public de.caltano.wurstscript.attributes.names.NameLink lookupVar(String name, boolean showErrors);

	public de.caltano.wurstscript.attributes.names.NameLink lookupVarNoConfig(String name, boolean showErrors);

	public de.caltano.wurstscript.attributes.names.NameLink lookupMemberVar(de.caltano.wurstscript.types.WurstType receiverType, String name, boolean showErrors);

	public com.google.common.collect.ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupFuncs(String name, boolean showErrors);

	public com.google.common.collect.ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupFuncsNoConfig(String name, boolean showErrors);

	public com.google.common.collect.ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupMemberFuncs(de.caltano.wurstscript.types.WurstType receiverType, String name, boolean showErrors);

	public @org.eclipse.jdt.annotation.Nullable TypeDef lookupType(String name);

	public de.caltano.wurstscript.attributes.names.PackageLink lookupPackage(String name);

	public de.caltano.wurstscript.attributes.names.NameLink lookupVar(String name);

	public de.caltano.wurstscript.attributes.names.NameLink lookupMemberVar(de.caltano.wurstscript.types.WurstType receiverType, String name);

	public com.google.common.collect.ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupFuncs(String name);

	public com.google.common.collect.ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupMemberFuncs(de.caltano.wurstscript.types.WurstType receiverType, String name);

	/**
	 * StmtErrImpl computes these two to a fixed point when they depend on themselves.
	 */
	public com.google.common.collect.ImmutableList<VarDef> attrUsedGlobalVariables();

	public com.google.common.collect.ImmutableList<VarDef> attrReadGlobalVariables();

	public com.google.common.collect.ImmutableCollection<WPackage> attrUsedPackages();

	public String description();

	public String descriptionHtml();

	public boolean isSubtreeOf(Element other);

	/**
	 * Takes a spacer, a builder to append to and an indent level, as in StmtErrImpl.
	 */
	public void prettyPrint(Spacer s, StringBuilder sb, int indent);
}
