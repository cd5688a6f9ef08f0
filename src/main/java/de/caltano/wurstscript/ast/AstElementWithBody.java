/*
 * Groups the nodes that own a statement body: the counting, for-in and for-from loops, plain and
 * while loops, function, extension function, constructor and on-destroy definitions, init blocks,
 * plain blocks and statement-block expressions. Code that walks or rewrites bodies reaches all of
 * them through the one body accessor pair. It uses a matcher only when it must tell the node kinds
 * apart. The remaining members are the same element services the other groups declare.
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

public interface AstElementWithBody extends Element {
	/**
	 * Value-returning dispatch with thirteen cases, one per listed node type. An implementation
	 * must cover all of them, so adding a body-owning node kind means every matcher must be
	 * extended before it compiles.
	 */
	public static interface Matcher<T> {
		public T case_StmtForRangeUp(StmtForRangeUp term);
		public T case_InitBlock(InitBlock term);
		public T case_StmtForRangeDown(StmtForRangeDown term);
		public T case_StmtLoop(StmtLoop term);
		/**
		 * FuncDef is also a case in AstElementWithNameId. A function definition can therefore be
		 * handled through either group's matcher, depending on whether the caller needs its name
		 * or its body.
		 */
		public T case_FuncDef(FuncDef term);
		public T case_StmtForIn(StmtForIn term);
		public T case_OnDestroyDef(OnDestroyDef term);
		public T case_WBlock(WBlock term);
		public T case_StmtForFrom(StmtForFrom term);
		public T case_ConstructorDef(ConstructorDef term);
		/**
		 * ExprStatementsBlock is an expression, yet it is listed here with statements and
		 * definitions because it also owns a body. It is also the type that
		 * attrNearestExprStatementsBlock returns below.
		 */
		public T case_ExprStatementsBlock(ExprStatementsBlock term);
		public T case_ExtensionFuncDef(ExtensionFuncDef term);
		public T case_StmtWhile(StmtWhile term);
	}

	/**
	 * Void counterpart with the same thirteen cases, for handlers that only act.
	 */
	public static interface MatcherVoid {
		public void case_StmtForRangeUp(StmtForRangeUp term);
		public void case_InitBlock(InitBlock term);
		public void case_StmtForRangeDown(StmtForRangeDown term);
		public void case_StmtLoop(StmtLoop term);
		public void case_FuncDef(FuncDef term);
		public void case_StmtForIn(StmtForIn term);
		public void case_OnDestroyDef(OnDestroyDef term);
		public void case_WBlock(WBlock term);
		public void case_StmtForFrom(StmtForFrom term);
		public void case_ConstructorDef(ConstructorDef term);
		public void case_ExprStatementsBlock(ExprStatementsBlock term);
		public void case_ExtensionFuncDef(ExtensionFuncDef term);
		public void case_StmtWhile(StmtWhile term);
	}

	public void setSource(WPos source);
	public WPos getSource();
	/**
	 * The setter takes a complete WStatements child, so replacing a body swaps the whole statement
	 * list in one call rather than editing individual statements.
	 */
	public void setBody(WStatements body);
	public WStatements getBody();
	public Element getParent();
	public <T> T match(Matcher<T> matcher);
	public void match(MatcherVoid matcher);
	public AstElementWithBody copy();
	public AstElementWithBody copyWithRefs();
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
	/**
	 * attrNearestFuncDef is declared to return FunctionImplementation, a type broader than
	 * FuncDef, and it is Nullable, so callers must both check for null and narrow the result.
	 */
	public @Nullable FunctionImplementation attrNearestFuncDef();
	public @Nullable ExprClosure attrNearestExprClosure();
	public @Nullable ExprStatementsBlock attrNearestExprStatementsBlock();
	public @Nullable NameDef tryGetNameDef();
	public WPos attrSource();
	public WPos attrErrorPos();
	public WurstModel getModel();
	public void addError(String message);
	public void addWarning(String message);
	public ErrorHandler getErrorHandler();
	public @Nullable TypeDef lookupType(String name, boolean showErrors);
	public PackageLink lookupPackage(String name, boolean showErrors);
	public NameLink lookupVar(String name, boolean showErrors);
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
	public ImmutableCollection<WPackage> attrUsedPackages();
	public String description();
	public String descriptionHtml();
	public boolean isSubtreeOf(Element other);
	public void prettyPrint(Spacer s, StringBuilder source, int spacesNeeded);
}
