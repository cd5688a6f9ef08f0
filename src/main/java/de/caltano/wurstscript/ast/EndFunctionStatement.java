/*
 * Declares the contract for an end-of-function statement node in the AST. The node carries a
 * source position and a parent link and can be copied. It exposes computed attributes:
 * control-flow neighbours, read variables and used globals, nearest enclosing scopes and
 * definitions, name lookups, error reporting, translation into an intermediate statement, and
 * pretty printing. Cached attributes are invalidated through clearAttributes or
 * clearAttributesLocal, so they are recomputed on the next call.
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
import de.caltano.wurstscript.types.WurstType;

import java.util.List;

import org.eclipse.jdt.annotation.Nullable;

/**
 * Also a WStatement, so it takes part in statement flow analysis and is translated with
 * imTranslateStmt like any other statement.
 */
public interface EndFunctionStatement extends Element, WStatement {

	/**
	 * The implementation rejects null with IllegalArgumentException, so a node always has a
	 * position.
	 */
	public void setSource(WPos _source);

	public WPos getSource();

	/**
	 * Returns null while the node is not attached to a tree.
	 */
	public Element getParent();



	/**
	 * @return a deep copy of this EndFunctionStatement and all its children 
	 */
	@Override
	public EndFunctionStatement copy();

	/**
	 * @return a deep copy of this EndFunctionStatement. References are copied as if by copyWithRefs.
	 */
	@Override
	public EndFunctionStatement copyWithRefs();

	/**
	 * Must be called after the tree changes; otherwise cached attributes such as
	 * attrNextStatements keep returning values computed for the old tree.
	 */
	public void clearAttributes();

	public void clearAttributesLocal();

	/**
	 * next statement
	 */
	public List<WStatement> attrNextStatements();

	/**
	 * Counterpart of attrNextStatements; both are computed once and then cached until the
	 * attributes are cleared.
	 */
	public List<WStatement> attrPreviousStatements();

	public int attrListIndex();

	public ImmutableList<NameDef> attrReadVariables();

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

	public ImStmt imTranslateStmt(ImTranslator translator, ImFunction f);

	public void addError(String msg);

	public void addWarning(String msg);

	public ErrorHandler getErrorHandler();

	/**
	 * The overloads taking showErrors forward the flag unchanged to name resolution; the
	 * one-argument overloads below use separate short lookups instead.
	 */
	public @Nullable TypeDef lookupType(String name, boolean showErrors);

	public PackageLink lookupPackage(String name, boolean showErrors);

	public NameLink lookupVar(String name, boolean showErrors);

	/**
	 * The NoConfig variants resolve through a different name-resolution entry point than lookupVar
	 * and lookupFuncs.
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

	/**
	 * Used and read global variables are computed as a fixed point, so they still get a value when
	 * their computation reaches this node again.
	 */
	public com.google.common.collect.ImmutableList<VarDef> attrUsedGlobalVariables();

	public com.google.common.collect.ImmutableList<VarDef> attrReadGlobalVariables();

	public ImmutableCollection<WPackage> attrUsedPackages();

	public String description();

	public String descriptionHtml();

	public boolean isSubtreeOf(Element potentialParent);

	public void prettyPrint(Spacer spacer, StringBuilder sb, int level);

	

}
