/*
 * Declares the operations on a statement node that stands for an erroneous statement. Unlike
 * StmtCall, it holds only a source position, with no arguments, no type arguments and no match
 * dispatch. It still carries the same statement attributes, name lookups, diagnostics, translation
 * and pretty-printing methods, so code that walks statements can treat it like any other. It also
 * lists two attribute-clearing methods that StmtCall does not list.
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

@SuppressWarnings("all")
public interface StmtErr extends ActionStatement, Element {

	public abstract void setSource(WPos source);

	public abstract WPos getSource();

	public abstract Element getParent();

	/**
	 * Both copy variants are typed as StmtErr, so the copy keeps the error statement's interface.
	 */
	public abstract StmtErr copy();
	
	public abstract StmtErr copyWithRefs();

	/**
	 * Two clearing entry points are declared: clearAttributes and a separate clearAttributesLocal.
	 */
	public abstract void clearAttributes();
	
	public abstract void clearAttributesLocal();

	public abstract  List<WStatement> attrNextStatements();

	public abstract  List<WStatement> attrPreviousStatements();

	public abstract  int attrListIndex();

	public abstract  ImmutableList<NameDef> attrReadVariables();

	public abstract  boolean attrIsDynamicContext();

	/**
	 * These nearest-enclosing queries are marked Nullable, so the result must be checked before
	 * use.
	 */
	public abstract @Nullable PackageOrGlobal attrNearestPackage();

	public abstract @Nullable NamedScope attrNearestNamedScope();

	public abstract @Nullable WScope attrNearestScope();

	public abstract  String attrPathDescription();

	public abstract  CompilationUnit attrCompilationUnit();

	public abstract @Nullable ClassDef attrNearestClassDef();

	public abstract @Nullable ClassOrInterface attrNearestClassOrInterface();

	public abstract @Nullable ClassOrModule attrNearestClassOrModule();

	public abstract @Nullable StructureDef attrNearestStructureDef();

	public abstract @Nullable FunctionImplementation attrNearestFuncDef();

	public abstract @Nullable ExprClosure attrNearestExprClosure();

	public abstract @Nullable ExprStatementsBlock attrNearestExprStatementsBlock();

	public abstract @Nullable NameDef tryGetNameDef();

	public abstract  WPos attrSource();

	public abstract  WPos attrErrorPos();

	public abstract  WurstModel getModel();

	/**
	 * An error statement still declares translation to an ImStmt, so translation code can call it
	 * through the same method as any other statement.
	 */
	public abstract  ImStmt imTranslateStmt(ImTranslator translator, ImFunction f);

	public abstract  void addError(String msg);

	public abstract  void addWarning(String msg);

	public abstract  ErrorHandler getErrorHandler();

	/**
	 * Lookups come in pairs with and without a showErrors flag, except the NoConfig variants,
	 * which exist only with the flag. Only lookupType is marked Nullable.
	 */
	public abstract @Nullable TypeDef lookupType(String typeName, boolean showErrors);
	
	public abstract PackageLink lookupPackage(String packageName, boolean showErrors);

	public abstract NameLink lookupVar(String name, boolean showErrors);

	public abstract NameLink lookupVarNoConfig(String name, boolean showErrors);

	public abstract NameLink lookupMemberVar(WurstType receiverType, String name, boolean showErrors);

	public abstract ImmutableCollection<FuncLink> lookupFuncs(String name, boolean showErrors);

	public abstract ImmutableCollection<FuncLink> lookupFuncsNoConfig(String funcName, boolean showErrors);

	public abstract ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String name, boolean showErrors);

	public abstract @Nullable TypeDef lookupType(String typeName);

	public abstract PackageLink lookupPackage(String packageName);

	public abstract NameLink lookupVar(String name);

	public abstract NameLink lookupMemberVar(WurstType receiverType, String name);

	public abstract ImmutableCollection<FuncLink> lookupFuncs(String name);

	public abstract ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String name);

	/**
	 * Spelled out in full because the import already binds ImmutableList to the
	 * de.caltano.immutablecollections type that attrReadVariables returns.
	 */
	public abstract com.google.common.collect.ImmutableList<VarDef> attrUsedGlobalVariables();

	/**
	 * Typed with the fully qualified Guava ImmutableList, like attrUsedGlobalVariables.
	 */
	public abstract com.google.common.collect.ImmutableList<VarDef> attrReadGlobalVariables();

	public abstract ImmutableCollection<WPackage> attrUsedPackages();

	public abstract  String description();

	public abstract  String descriptionHtml();

	public abstract  boolean isSubtreeOf(Element element);

	public abstract  void prettyPrint(Spacer s, StringBuilder sb, int indent);
	
}
