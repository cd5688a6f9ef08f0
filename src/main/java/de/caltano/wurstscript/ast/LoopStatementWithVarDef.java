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

import org.eclipse.jdt.annotation.Nullable;

/**
 * a loop statement that has an additional local var, e.g. the iterator in an
 * for-in loop
 * 
 */
public interface LoopStatementWithVarDef extends WScope, Element, LoopStatement {
	/**
	 * A loop that is also a WScope, so it carries its own name tables (attrNameLinks and
	 * attrTypeNameLinks).
	 */
	@Override
	public void setSource(WPos value);
    @Override
	public WPos getSource();
	/**
	 * The loop variable is a full LocalVarDef node, so it has every attribute of a local
	 * declaration.
	 */
	public void setLoopVar(de.caltano.wurstscript.ast.LocalVarDef value);
	public de.caltano.wurstscript.ast.LocalVarDef getLoopVar();
	@Override
	public void setBody(de.caltano.wurstscript.ast.WStatements value);
    @Override
	public de.caltano.wurstscript.ast.WStatements getBody();
	@Override
	public Element getParent();
	/**
	 * This Matcher is the nested one below, which hides LoopStatement.Matcher. The method
	 * therefore overloads rather than overrides LoopStatement.match, and implementations must
	 * provide both.
	 */
	public <T> T match(Matcher<T> matcher);
	public void match(MatcherVoid matcher);
	/**
	 * Create a new copy of this node.
	 */
	@Override
	public LoopStatementWithVarDef copy();
	/**
	 * Narrowed to return LoopStatementWithVarDef.
	 */
	@Override
	public LoopStatementWithVarDef copyWithRefs();
	/**
	 * list of following statements in this list of statements
	 */
	@Override
	public List<WStatement> attrNextStatements();
	/**
	 * list of previous statements in this list of statements
	 */
	@Override
	public List<WStatement> attrPreviousStatements();
	/**
	 * statements after the body (for a statement search)
	 */
	@Override
	public List<WStatement> attrAfterBodyStatements();
	/**
	 * index of the statement in the list of statements that this belongs to
	 */
	@Override
	public int attrListIndex();
	/**
	 * This is the de.caltano.immutablecollections ImmutableList, unlike the Guava lists returned by
	 * attrUsedGlobalVariables and attrReadGlobalVariables.
	 */
	@Override
	public ImmutableList<NameDef> attrReadVariables();
	@Override
	public boolean attrIsDynamicContext();
	@Override
	public @Nullable PackageOrGlobal attrNearestPackage();
	@Override
	public @Nullable NamedScope attrNearestNamedScope();
	@Override
	public @Nullable WScope attrNearestScope();
	@Override
	public @Nullable WScope attrNextScope();
	@Override
	public String attrPathDescription();
	@Override
	public CompilationUnit attrCompilationUnit();
	@Override
	public @Nullable ClassDef attrNearestClassDef();
	@Override
	public @Nullable ClassOrInterface attrNearestClassOrInterface();
	@Override
	public @Nullable ClassOrModule attrNearestClassOrModule();
	@Override
	public @Nullable StructureDef attrNearestStructureDef();
	@Override
	public @Nullable FunctionImplementation attrNearestFuncDef();
	@Override
	public @Nullable ExprClosure attrNearestExprClosure();
	@Override
	public @Nullable ExprStatementsBlock attrNearestExprStatementsBlock();
	@Override
	public @Nullable NameDef tryGetNameDef();
    /**
     * gets the source position of the element
     */
    @Override
	public WPos attrSource();
    /**
     * instead of the source position, this function gives the position
     * that should be used for error messages.
     */
    @Override
	public WPos attrErrorPos();
    /**
     * gets the Wurst Model that this element belongs to
     */
    @Override
	public WurstModel getModel();
    /**
     * Yields a single ImStmt within the given ImFunction.
     */
    @Override
	public ImStmt imTranslateStmt(ImTranslator tr, ImFunction f);
    /**
     * add an error
     */
    @Override
	public void addError(String errorMessage);
    @Override
	public void addWarning(String errorMessage);
    @Override
	public ErrorHandler getErrorHandler();
    /**
     * A multimap, so one name may map to several DefLinks.
     */
    @Override
	public ImmutableMultimap<String, DefLink> attrNameLinks();
    /**
     * Type names get a separate multimap of TypeLinks.
     */
    @Override
	public ImmutableMultimap<String, TypeLink> attrTypeNameLinks();
    @Override
	@Nullable
	public TypeDef lookupType(String typeName, boolean showErrors);
    @Override
	public PackageLink lookupPackage(String packageName, boolean showErrors);
    @Override
	public NameLink lookupVar(String varName, boolean showErrors);
    /**
     * The NoConfig variants exist only with the showErrors flag.
     */
    @Override
	public NameLink lookupVarNoConfig(String varName, boolean showErrors);
    @Override
	public NameLink lookupMemberVar(WurstType receiverType, String varName, boolean showErrors);
    /**
     * Returns a collection, since one name can yield several FuncLinks.
     */
    @Override
	public ImmutableCollection<FuncLink> lookupFuncs(String funcName, boolean showErrors);
    @Override
	public ImmutableCollection<FuncLink> lookupFuncsNoConfig(String funcName, boolean showErrors);
    @Override
	public ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String funcName, boolean showErrors);
    @Override
	@Nullable
	public TypeDef lookupType(String typeName);
    @Override
	public PackageLink lookupPackage(String packageName);
    @Override
	public NameLink lookupVar(String varName);
    @Override
	public NameLink lookupMemberVar(WurstType receiverType, String varName);
    @Override
	public ImmutableCollection<FuncLink> lookupFuncs(String funcName);
    @Override
	public ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String funcName);
    /**
     * returns all global variables that are used (recursively) inside this scope
     */
    @Override
	public com.google.common.collect.ImmutableList<VarDef> attrUsedGlobalVariables();
    /**
     * returns all global variables that are definitly read (recursively) inside this scope
     */
    @Override
	public com.google.common.collect.ImmutableList<VarDef> attrReadGlobalVariables();
    @Override
	public ImmutableCollection<WPackage> attrUsedPackages();
    /**
     * used for error messages and pretty printing a wurst file;
     * returns a description that should be readable for a wurst programmer
     */
    @Override
	public String description();
    @Override
	public String descriptionHtml();
    @Override
	public boolean isSubtreeOf(Element elem);
    /**
     * Writes into sb rather than returning a string.
     */
    @Override
	public void prettyPrint(Spacer spacer, StringBuilder sb, int i);
	
	/**
	 * Has only four cases. StmtLoop and StmtWhile, which are present in LoopStatement.Matcher, are
	 * not here.
	 */
	public static interface Matcher<T> {
		public T case_StmtForRangeUp(StmtForRangeUp term);
		public T case_StmtForFrom(StmtForFrom term);
		public T case_StmtForRangeDown(StmtForRangeDown term);
		public T case_StmtForIn(StmtForIn term);
    }
	
	/**
	 * Void form of the Matcher above, with the same four cases.
	 */
	public static interface MatcherVoid {
		public void case_StmtForRangeUp(StmtForRangeUp term);
		public void case_StmtForFrom(StmtForFrom term);
		public void case_StmtForRangeDown(StmtForRangeDown term);
		public void case_StmtForIn(StmtForIn term);
    }
}
