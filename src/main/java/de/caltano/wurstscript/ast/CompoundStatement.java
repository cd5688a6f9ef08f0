/*
 * Type for statement nodes that contain other statements. It adds a visitor-style `match` over the
 * nine kinds listed in its doc comment, plus `attrAfterBodyStatements`. Most other members are
 * inherited ones re-declared here, and `copy` and `copyWithRefs` narrow their return type to
 * `CompoundStatement`. An implementation answers `match` by calling the `case_` method for its own
 * kind, so each `Matcher` or `MatcherVoid` must supply a case for all nine. Adding a new kind
 * means adding a method to both matcher interfaces, which every existing matcher then has to
 * implement.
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
 * Elements: 
 *  - WBlock
 *  - StmtForRangeUp
 *  - StmtForFrom
 *  - StmtForRangeDown
 *  - StmtLoop
 *  - StmtIf
 *  - SwitchStmt
 *  - StmtWhile
 *  - StmtForIn
 */
public interface CompoundStatement extends Element, ControlflowStatement {
	
@Override
public void setSource(WPos source);

@Override
public WPos getSource();
	
	@Override
	public Element getParent();
	
	/**
	 * The generic form returns the chosen case's result. The void form is for matchers that only
	 * act on the node.
	 */
	public <T> T match(CompoundStatement.Matcher<T> matcher);
	public void match(CompoundStatement.MatcherVoid matcher);
	

	/**
	 * One case per statement kind in the doc comment above; the result type `T` is fixed by the
	 * caller.
	 */
	public static interface Matcher<T> {
		T case_WBlock(WBlock wBlock);
		T case_StmtForRangeUp(StmtForRangeUp stmtForRangeUp);
		T case_StmtForFrom(StmtForFrom stmtForFrom);
		T case_StmtForRangeDown(StmtForRangeDown stmtForRangeDown);
		T case_StmtLoop(StmtLoop stmtLoop);
		T case_StmtIf(StmtIf stmtIf);
		T case_SwitchStmt(SwitchStmt switchStmt);
		T case_StmtWhile(StmtWhile stmtWhile);
		T case_StmtForIn(StmtForIn stmtForIn);
	}
	
	/**
	 * Same nine cases as `Matcher`, without a result.
	 */
	public static interface MatcherVoid {
		void case_WBlock(WBlock wBlock);
		void case_StmtForRangeUp(StmtForRangeUp stmtForRangeUp);
		void case_StmtForFrom(StmtForFrom stmtForFrom);
		void case_StmtForRangeDown(StmtForRangeDown stmtForRangeDown);
		void case_StmtLoop(StmtLoop stmtLoop);
		void case_StmtIf(StmtIf stmtIf);
		void case_SwitchStmt(SwitchStmt switchStmt);
		void case_StmtWhile(StmtWhile stmtWhile);
		void case_StmtForIn(StmtForIn stmtForIn);
	}
			
	
	/**
	 * Narrowed return types let callers copy a compound statement without casting back from
	 * `Element`.
	 */
	@Override
	public CompoundStatement copy();
	@Override
	public CompoundStatement copyWithRefs();
	
	/**
	 * These attributes return plain `java.util.List` of `WStatement`, not an immutable collection
	 * type.
	 */
	@Override
	List<WStatement> attrNextStatements();
	@Override
	List<WStatement> attrPreviousStatements();
	
	List<WStatement> attrAfterBodyStatements();

	
	/**
	 * Inherited attribute giving an `int` index for this statement.
	 */
	@Override
	int attrListIndex();
	/**
	 * This is the imported de.caltano ImmutableList, not Guava's.
	 */
	@Override
	ImmutableList<NameDef> attrReadVariables();

	@Override
	boolean attrIsDynamicContext();

	@Override
	@Nullable
	PackageOrGlobal attrNearestPackage();

	@Override
	@Nullable
	NamedScope attrNearestNamedScope();

	@Override
	@Nullable
	WScope attrNearestScope();
	@Override
	String attrPathDescription();

	@Override
	CompilationUnit attrCompilationUnit();

	@Override
	@Nullable
	ClassDef attrNearestClassDef();

	@Override
	@Nullable
	ClassOrInterface attrNearestClassOrInterface();

	@Override
	@Nullable
	ClassOrModule attrNearestClassOrModule();

	@Override
	@Nullable
	StructureDef attrNearestStructureDef();

	@Override
	@Nullable
	FunctionImplementation attrNearestFuncDef();

	@Override
	@Nullable
	ExprClosure attrNearestExprClosure();

	@Override
	@Nullable
	ExprStatementsBlock attrNearestExprStatementsBlock();

	@Override
	@Nullable
	NameDef tryGetNameDef();
	@Override
	WPos attrSource();
	@Override
	WPos attrErrorPos();

	@Override
	WurstModel getModel();
	@Override
	ImStmt imTranslateStmt(ImTranslator trans, ImFunction f);
	@Override
	void addError(String msg);
	@Override
	void addWarning(String msg);
	@Override
	ErrorHandler getErrorHandler();
	/**
	 * The overloads with a `printErrors` flag sit beside same-named overloads without it further
	 * down.
	 */
	@Override
	@Nullable
	TypeDef lookupType(String typeName, boolean printErrors);

	@Override
	PackageLink lookupPackage(String packageName, boolean printErrors);

	@Override
	NameLink lookupVar(String varName, boolean printErrors);

	@Override
	NameLink lookupVarNoConfig(String varName, boolean printErrors);

	@Override
	NameLink lookupMemberVar(WurstType receiverType, String varName, boolean printErrors);

	@Override
	ImmutableCollection<FuncLink> lookupFuncs(String name, boolean printErrors);

	@Override
	ImmutableCollection<FuncLink> lookupFuncsNoConfig(String name, boolean printErrors);

	@Override
	ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String name, boolean printErrors);


	/**
	 * The flagless overloads come without a `NoConfig` counterpart for variables or functions.
	 */
	@Override
		@Nullable
	TypeDef lookupType(String typeName);

	@Override
	PackageLink lookupPackage(String packageName);

	@Override
	NameLink lookupVar(String varName);

	@Override
	NameLink lookupMemberVar(WurstType receiverType, String varName);

	@Override
	ImmutableCollection<FuncLink> lookupFuncs(String name);

	@Override
	ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String name);
	/**
	 * Fully qualified to use Guava's ImmutableList, which would otherwise clash with the imported
	 * de.caltano type of the same name.
	 */
	@Override
	com.google.common.collect.ImmutableList<VarDef> attrUsedGlobalVariables();
	/**
	 * Also fully qualified, for the same reason as `attrUsedGlobalVariables`.
	 */
	@Override
	com.google.common.collect.ImmutableList<VarDef> attrReadGlobalVariables();

	/**
	 * This one uses Guava's `ImmutableCollection` from the imports, which has no name clash.
	 */
	@Override
	ImmutableCollection<WPackage> attrUsedPackages();

	@Override
	String description();

	@Override
	String descriptionHtml();

	@Override
	boolean isSubtreeOf(Element element);

	/**
	 * Appends into the caller's `StringBuilder` at the given indent.
	 */
	@Override
	void prettyPrint(Spacer s, StringBuilder sb, int indent);	
}
