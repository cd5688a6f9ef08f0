/*
 * Declares the statement node that StmtSkipImpl implements with no child elements, joining the
 * ActionStatement and Element contracts. It re-declares their members so that copy and
 * copyWithRefs return StmtSkip instead of a wider type. The members cover the parent link and
 * source position, cached flow and variable attributes, nearest-enclosing-scope queries, name
 * lookups, translation to an intermediate ImStmt, error reporting and pretty printing.
 * StmtSkipImpl supplies most of them by passing this node to a helper class.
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

public interface StmtSkip extends ActionStatement, Element {
	@Override
	void setSource(WPos source);
	/**
	 * On a StmtSkipImpl the source position is never null, because both its constructor and
	 * setSource reject null.
	 */
	WPos getSource();
	Element getParent();
	@Override
	StmtSkip copy();
	@Override
	StmtSkip copyWithRefs();
	@Override
	void clearAttributes();
	@Override
	void clearAttributesLocal();
	/**
	 * StmtSkipImpl computes this and attrPreviousStatements through Flow and caches them until
	 * clearAttributes or clearAttributesLocal is called.
	 */
	@Override
	List<WStatement> attrNextStatements();
	@Override
	List<WStatement> attrPreviousStatements();
	@Override
	int attrListIndex();
	@Override
	ImmutableList<NameDef> attrReadVariables();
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
	ImStmt imTranslateStmt(ImTranslator translator, ImFunction f);
	@Override
	void addError(String msg);
	@Override
	void addWarning(String msg);
	@Override
	ErrorHandler getErrorHandler();
	/**
	 * The showErrors flag is passed through to NameResolution; the one-argument overloads further
	 * down call NameResolution's separate Short methods instead.
	 */
	@Override
	@Nullable TypeDef lookupType(String typeName, boolean showErrors);
	@Override
	PackageLink lookupPackage(String typeName, boolean showErrors);
	@Override
	NameLink lookupVar(String varName, boolean showErrors);
	@Override
	NameLink lookupVarNoConfig(String varName, boolean showErrors);
	@Override
	NameLink lookupMemberVar(WurstType receiverType, String varName, boolean showErrors);
	@Override
	ImmutableCollection<FuncLink> lookupFuncs(String funcName, boolean showErrors);
	@Override
	ImmutableCollection<FuncLink> lookupFuncsNoConfig(String funcName, boolean showErrors);
	@Override
	ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String funcName, boolean showErrors);
	@Override
	@Nullable TypeDef lookupType(String typeName);
	@Override
	PackageLink lookupPackage(String typeName);
	@Override
	NameLink lookupVar(String varName);
	@Override
	NameLink lookupMemberVar(WurstType receiverType, String varName);
	@Override
	ImmutableCollection<FuncLink> lookupFuncs(String funcName);
	@Override
	ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String funcName);
	/**
	 * These two return Guava's ImmutableList, not the de.caltano ImmutableList imported above, which
	 * attrReadVariables uses.
	 */
	@Override
	com.google.common.collect.ImmutableList<VarDef> attrUsedGlobalVariables();
	@Override
	com.google.common.collect.ImmutableList<VarDef> attrReadGlobalVariables();
	@Override
	ImmutableCollection<WPackage> attrUsedPackages();
	@Override
	String description();
	@Override
	String descriptionHtml();
	@Override
	boolean isSubtreeOf(Element other);
	@Override
	void prettyPrint(Spacer s, StringBuilder sb, int indent);
}
