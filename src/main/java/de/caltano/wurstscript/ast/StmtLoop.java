/*
 * Represents a loop statement in the AST: a node with a source position and a single statement
 * body. Besides the accessors and copy methods, it declares the attribute queries a statement
 * supports: control-flow neighbours, the nearest enclosing constructs, and variable reads. It also
 * declares name lookups, error and warning reporting, translation into an intermediate statement,
 * and pretty printing. StmtLoopImpl supplies the tree bookkeeping and passes most queries to
 * helper classes.
 */
package de.caltano.wurstscript.ast;

import com.google.common.collect.ImmutableCollection;

import de.caltano.immutablecollections.ImmutableList;
import de.caltano.wurstscript.attributes.ErrorHandler;
import de.caltano.wurstscript.attributes.names.FuncLink;
import de.caltano.wurstscript.attributes.names.NameLink;
import de.caltano.wurstscript.attributes.names.PackageLink;
import de.caltano.wurstscript.attributes.prettyPrint.Spacer;
import de.caltano.wurstscript.jassIm.ImFunction;
import de.caltano.wurstscript.jassIm.ImStmt;
import de.caltano.wurstscript.parser.WPos;
import de.caltano.wurstscript.translation.imtranslation.ImTranslator;

import java.util.List;

import org.eclipse.jdt.annotation.Nullable;

public interface StmtLoop extends Element, LoopStatement {

	void setSource(WPos source);

	WPos getSource();

	void setBody(WStatements body);

	WStatements getBody();

	/**
	 * copy builds a detached tree that can be inserted elsewhere; in StmtLoopImpl, copyWithRefs
	 * returns the same result as copy.
	 */
	StmtLoop copy();

	StmtLoop copyWithRefs();

	void clearAttributes();

	void clearAttributesLocal();

	 Element getParent();

	/**
	 * Previous and next statements come from control-flow analysis. They are neighbours in
	 * execution order, not necessarily the siblings in the statement list.
	 */
	List<WStatement> attrPreviousStatements();

	ImStmt imTranslateStmt(ImTranslator t, ImFunction f);

	void addError(String msg);

	List<WStatement> attrNextStatements();

	 void prettyPrint(Spacer s, StringBuilder sb, int indent);

	void addWarning(String msg);

	/**
	 * Used globals cover every global variable the loop touches, while read globals cover only the
	 * ones it reads. Both may be computed while a cycle between attributes is being resolved.
	 */
	com.google.common.collect.ImmutableList<VarDef> attrUsedGlobalVariables();

	com.google.common.collect.ImmutableList<de.caltano.wurstscript.ast.VarDef> attrReadGlobalVariables();

	int attrListIndex();

	ImmutableList<NameDef> attrReadVariables();

	boolean attrIsDynamicContext();

	 @Nullable PackageOrGlobal attrNearestPackage();

	 @Nullable NamedScope attrNearestNamedScope();

	@Nullable WScope attrNearestScope();

	String attrPathDescription();

	CompilationUnit attrCompilationUnit();

	List<WStatement> attrAfterBodyStatements();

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

	ErrorHandler getErrorHandler();

	/**
	 * Each lookup with a showErrors flag passes that flag on to name resolution. The overloads
	 * without it, further down, go to the separate short resolution variants.
	 */
	@Nullable TypeDef lookupType(String name, boolean showErrors);

	PackageLink lookupPackage(String name, boolean showErrors);

	NameLink lookupVar(String name, boolean showErrors);

	NameLink lookupVarNoConfig(String name, boolean showErrors);

	NameLink lookupMemberVar(de.caltano.wurstscript.types.WurstType receiverType, String name, boolean showErrors);

	ImmutableCollection<FuncLink> lookupFuncs(String name, boolean showErrors);

	ImmutableCollection<FuncLink> lookupFuncsNoConfig(String name, boolean showErrors);

	ImmutableCollection<FuncLink> lookupMemberFuncs(de.caltano.wurstscript.types.WurstType receiverType, String name, boolean showErrors);

	@Nullable TypeDef lookupType(String name);

	PackageLink lookupPackage(String name);

	 NameLink lookupVar(String name);

	NameLink lookupMemberVar(de.caltano.wurstscript.types.WurstType receiverType, String name);

	ImmutableCollection<FuncLink> lookupFuncs(String name);

	ImmutableCollection<FuncLink> lookupMemberFuncs(de.caltano.wurstscript.types.WurstType receiverType, String name);

	ImmutableCollection<WPackage> attrUsedPackages();

	 String description();

	 String descriptionHtml();

	boolean isSubtreeOf(Element other);

}
