/*
 * Declares the contract for for-each loop statements that bind a local loop variable, take an
 * expression to iterate over and run a body, with StmtForIn and StmtForFrom as the two variants
 * told apart through the Matcher interfaces. Besides the tree accessors it lists the queries every
 * element answers, such as flow neighbours, scopes, name lookup, used globals, errors and
 * translation. It also adds loop-specific ones for the iterator type and the hasNext, next and
 * close functions.
 */
package de.caltano.wurstscript.ast;

import com.google.common.collect.ImmutableCollection;
import com.google.common.collect.ImmutableMultimap;

import de.caltano.immutablecollections.ImmutableList;
import de.caltano.wurstscript.attributes.ErrorHandler;
import de.caltano.wurstscript.attributes.names.DefLink;
import de.caltano.wurstscript.attributes.names.FuncLink;
import de.caltano.wurstscript.attributes.names.NameLink;
import de.caltano.wurstscript.attributes.names.PackageLink;
import de.caltano.wurstscript.attributes.names.TypeLink;
import de.caltano.wurstscript.attributes.prettyPrint.Spacer;
import de.caltano.wurstscript.jassIm.ImFunction;
import de.caltano.wurstscript.jassIm.ImStmt;
import de.caltano.wurstscript.parser.WPos;
import de.caltano.wurstscript.translation.imtranslation.ImTranslator;
import de.caltano.wurstscript.types.WurstType;

import java.util.List;
import java.util.Optional;

import org.eclipse.jdt.annotation.Nullable;

public interface StmtForEach extends LoopStatementWithVarDef, Element {

	
	void setSource(WPos source);
	@Override
	WPos getSource();

	@Override
	void setLoopVar(LocalVarDef loopVar);
	@Override
	LocalVarDef getLoopVar();

	
	/**
	 * The expression the loop walks over, a child kept apart from the loop variable and the body.
	 */
	void setIn(Expr in);
	Expr getIn();

	
	@Override
	void setBody(WStatements body);
	@Override
	WStatements getBody();

	@Override
	Element getParent();

	/**
	 * matcher pattern for subclasses of StmtForEach
	 */
	public static interface Matcher<T> {
		/**
		 * Implementations take exactly one case, chosen by the concrete variant; adding a variant
		 * means extending both matcher interfaces and every implementation of them.
		 */
		T case_StmtForIn(StmtForIn stmtforinObj);
		T case_StmtForFrom(StmtForFrom stmtforfromObj);
	}

	/**
	 * void matcher pattern for subclasses of StmtForEach
	 */
	public static interface MatcherVoid {
		void case_StmtForIn(StmtForIn stmtforinObj);
		void case_StmtForFrom(StmtForFrom stmtforfromObj);
	}

	/**
	 * Dispatches to the case for the concrete subtype and returns that case's result.
	 */
	public <T> T match(Matcher<T> m);
	public void match(MatcherVoid m);

	@Override
	StmtForEach copy();
	@Override
	StmtForEach copyWithRefs();

	
	List<WStatement> attrNextStatements();
	
	List<WStatement> attrPreviousStatements();

	/**
	 * A third flow list beside next and previous, tied to the end of the loop body.
	 */
	List<WStatement> attrAfterBodyStatements();

	
	int attrListIndex();

	ImmutableList<NameDef> attrReadVariables();

	boolean attrIsDynamicContext();

	public @Nullable PackageOrGlobal attrNearestPackage();

	public @Nullable NamedScope attrNearestNamedScope();

	public @Nullable WScope attrNearestScope();
	public @Nullable WScope attrNextScope();

	String attrPathDescription();

	public CompilationUnit attrCompilationUnit();

	public @Nullable ClassDef attrNearestClassDef();

	public @Nullable ClassOrInterface attrNearestClassOrInterface();

	public @Nullable ClassOrModule attrNearestClassOrModule();

	public @Nullable StructureDef attrNearestStructureDef();

	public @Nullable FunctionImplementation attrNearestFuncDef();

	public @Nullable ExprClosure attrNearestExprClosure();

	public @Nullable ExprStatementsBlock attrNearestExprStatementsBlock();


	/**
	 * @returns the nameDef for this reference.
	 *  */
	public @Nullable NameDef tryGetNameDef();
	public WPos attrSource();
	public WPos attrErrorPos();

	public WurstModel getModel();

	public WurstType attrItrType();

    /**
     * Each returns an Optional, so callers must handle a loop where no such function is linked.
     */
    Optional<FuncLink> attrHasNextFunc();
    Optional<FuncLink> attrGetNextFunc();
    Optional<FuncLink> attrCloseFunc();

	public ImStmt imTranslateStmt(ImTranslator translator, ImFunction f);

	public void addError(String errorText);
public void addWarning(String msg);
	ErrorHandler getErrorHandler();

	/**
	 * Bindings visible at this loop, keyed by name; a multimap because one name may map to several
	 * definitions.
	 */
	ImmutableMultimap<String, DefLink> attrNameLinks();
	ImmutableMultimap<String, TypeLink> attrTypeNameLinks();

	/**
	 * These overloads take a showErrors flag; the single-argument overloads below take none.
	 */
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
	/**
	 * These return Guava immutable lists, unlike attrReadVariables, which uses the
	 * de.caltano.immutablecollections ImmutableList.
	 */
	com.google.common.collect.ImmutableList<VarDef> attrUsedGlobalVariables();
	com.google.common.collect.ImmutableList<VarDef> attrReadGlobalVariables();

	public ImmutableCollection<WPackage> attrUsedPackages();


	String description();
	String descriptionHtml();
	boolean isSubtreeOf(Element other);

	/**
	 * Appends the loop's text to sb at the given indent, with spacing decided by the Spacer.
	 */
	void prettyPrint(Spacer s, StringBuilder sb, int indent);

}
