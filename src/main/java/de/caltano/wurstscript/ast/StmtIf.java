/*
 * A conditional statement node, declared as an interface that joins Element and CompoundStatement.
 * It holds a source position, a condition expression, a then block, an else block and a separate
 * hasElse flag, each with its own getter and setter. The other methods match those of the other
 * statement nodes: copying, attribute clearing, statement-order and scope queries, name lookup,
 * diagnostics, translation to an ImStmt and pretty-printing.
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

public interface StmtIf extends Element, CompoundStatement {
	public abstract void setSource(WPos source);

	public abstract WPos getSource();

	public abstract void setCond(Expr cond);

	public abstract Expr getCond();

	/**
	 * Both branches are WStatements, the same type StmtForRangeUp uses for its loop body.
	 */
	public abstract void setThenBlock(WStatements thenBlock);

	public abstract WStatements getThenBlock();

	public abstract void setElseBlock(WStatements elseBlock);

	public abstract WStatements getElseBlock();

	/**
	 * The hasElse flag has its own setter beside setElseBlock, so nothing in this interface ties
	 * the flag to the contents of the else block.
	 */
	public abstract void setHasElse(boolean hasElse);

	public abstract boolean getHasElse();

	public abstract Element getParent();

	/**
	 * The copies are typed as StmtIf, so no cast back from Element is needed.
	 */
	public abstract StmtIf copy();

	public abstract StmtIf copyWithRefs();

	public abstract void clearAttributes();

	public abstract void clearAttributesLocal();

	public abstract List<WStatement> attrNextStatements();

	public abstract List<WStatement> attrPreviousStatements();

	public abstract List<WStatement> attrAfterBodyStatements();

	public abstract int attrListIndex();

	/**
	 * This ImmutableList is the de.caltano.immutablecollections type. The global-variable queries
	 * further down use Guava's type, spelled with its full name.
	 */
	public abstract ImmutableList<NameDef> attrReadVariables();

	public abstract boolean attrIsDynamicContext();

	public abstract @Nullable PackageOrGlobal attrNearestPackage();

	public abstract @Nullable NamedScope attrNearestNamedScope();

	public abstract @Nullable WScope attrNearestScope();

	/**
	 * Unlike StmtForRangeUp, this interface declares no attrNextScope, attrNameLinks or
	 * attrTypeNameLinks.
	 */
	public abstract String attrPathDescription();

	public abstract CompilationUnit attrCompilationUnit();

	public abstract @Nullable ClassDef attrNearestClassDef();

	public abstract @Nullable ClassOrInterface attrNearestClassOrInterface();

	public abstract @Nullable ClassOrModule attrNearestClassOrModule();

	public abstract @Nullable StructureDef attrNearestStructureDef();

	public abstract @Nullable FunctionImplementation attrNearestFuncDef();

	public abstract @Nullable ExprClosure attrNearestExprClosure();

	public abstract @Nullable ExprStatementsBlock attrNearestExprStatementsBlock();

	public abstract @Nullable NameDef tryGetNameDef();

	public abstract WPos attrSource();

	public abstract WPos attrErrorPos();

	public abstract WurstModel getModel();

	/**
	 * The ImFunction is passed in alongside the translator, and the result is one ImStmt, whatever
	 * the number of branches.
	 */
	public abstract ImStmt imTranslateStmt(ImTranslator t, ImFunction f);

	public abstract void addError(String errorText);

	public abstract void addWarning(String warnText);

	public abstract ErrorHandler getErrorHandler();

	public abstract @Nullable TypeDef lookupType(String typeName, boolean showErrors);

	public abstract PackageLink lookupPackage(String packageName, boolean showErrors);

	public abstract NameLink lookupVar(String varName, boolean showErrors);

	public abstract NameLink lookupVarNoConfig(String varName, boolean showErrors);

	public abstract NameLink lookupMemberVar(WurstType receiverType, String varName, boolean showErrors);

	public abstract ImmutableCollection<FuncLink> lookupFuncs(String funcName, boolean showErrors);

	public abstract ImmutableCollection<FuncLink> lookupFuncsNoConfig(String funcName, boolean showErrors);

	/**
	 * Member lookups take the receiver's WurstType in addition to the name, so the same name can
	 * resolve differently per receiver type.
	 */
	public abstract ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String funcName,
			boolean showErrors);

	public abstract @Nullable TypeDef lookupType(String typeName);

	public abstract PackageLink lookupPackage(String packageName);

	public abstract NameLink lookupVar(String varName);

	public abstract NameLink lookupMemberVar(WurstType receiverType, String varName);

	public abstract ImmutableCollection<FuncLink> lookupFuncs(String funcName);

	public abstract ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String funcName);

	/**
	 * Guava's ImmutableList is named in full here to avoid clashing with the imported
	 * de.caltano.immutablecollections type.
	 */
	public abstract com.google.common.collect.ImmutableList<VarDef> attrUsedGlobalVariables();

	public abstract com.google.common.collect.ImmutableList<VarDef> attrReadGlobalVariables();

	public abstract ImmutableCollection<WPackage> attrUsedPackages();

	public abstract String description();

	public abstract String descriptionHtml();

	/**
	 * Takes any Element as the candidate ancestor, not only statements.
	 */
	public abstract boolean isSubtreeOf(Element o);

	/**
	 * The precedence argument is supplied by the caller, and the text is appended to the shared
	 * StringBuilder.
	 */
	public abstract void prettyPrint(Spacer s, StringBuilder sb, int precedence);
}
