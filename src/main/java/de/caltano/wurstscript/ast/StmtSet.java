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

import org.eclipse.jdt.annotation.Nullable;

/**
 * Statement node whose left-hand side (child 0) is an assignable LExpr and whose right-hand side
 * (child 1) is an Expr. Because it is both an ActionStatement and an Element, it takes part in
 * flow analysis as well as in generic tree traversal.
 */
public interface StmtSet extends ActionStatement, Element {
    /**
     * Never null. StmtSetImpl rejects null with IllegalArgumentException, both here and in the
     * constructor.
     */
    @Override
    public void setSource(WPos source);

    @Override
    public WPos getSource();

    /**
     * The new expression becomes a child of this node, and the previous one is detached.
     * StmtSetImpl rejects null, and it rejects an expression that already belongs to another tree.
     */
    public void setUpdatedExpr(LExpr updatedExpr);

    public LExpr getUpdatedExpr();

    /**
     * Same ownership rules as setUpdatedExpr: null is rejected, the old child is detached and the
     * new one must not already have a parent.
     */
    public void setRight(Expr right);

    public Expr getRight();

    /**
     * Null while this node is not attached to a tree, for example right after construction or
     * after copy().
     */
    @Override
    public Element getParent();

    /**
     * Deep copy of both children. The result has no parent, so it can be inserted into a different
     * tree.
     */
    @Override
    public StmtSet copy();

    /**
     * In StmtSetImpl this is the same as copy().
     */
    @Override
    public StmtSet copyWithRefs();

    /**
     * Invalidates the cached attributes of this node and of its whole subtree. Call it after
     * changing the tree so that flow and variable results are recomputed instead of served stale.
     */
    @Override
    public void clearAttributes();

    /**
     * Invalidates only this node's own cached attributes; children keep theirs.
     */
    @Override
    public void clearAttributesLocal();

    /**
     * Calculates a list all statements that could possibly be executed
     * right after this statement.
     * 
     */
    @Override
    public java.util.List<WStatement> attrNextStatements();

    /**
     * Calculates a list all statements that could possibly be executed
     * just before this statement.
     * 
     */
    @Override
    public java.util.List<WStatement> attrPreviousStatements();

    /**
     * The index of this statement in the list.
     * 
     * 
     */
    @Override
    public int attrListIndex();

    /**
     * Caculates a list of all variables which are read within this part of the 
     * ast.
     * This visits all children of the element without entering closures or 
     * other functions.
     * 
     * 
     */
    @Override
    public ImmutableList<NameDef> attrReadVariables();

    /**
     * Returns true if the element is in a dynamic(object context/call dispatch)
     * context.
     * For example in a parameter of a dynamic call.
     * 
     * 
     * 
     *
     */
    @Override
    public boolean attrIsDynamicContext();

    /**
     * Returns the nearest enclosing package of this element.
     * Searches upwards the syntax tree using the parent links.
     * 
     *
     */
    @Override
    public @Nullable PackageOrGlobal attrNearestPackage();

    /**
     * Returns the nearest enclosing scope of this element.
     * Searches upwards the syntax tree using the parent links.
     * 
     *
     */
    @Override
    public @Nullable NamedScope attrNearestNamedScope();

    /**
     * Returns the nearest enclosing scope of this element.
     * Searches upwards the syntax tree using the parent links.
     * 
     *
     */
    @Override
    public @Nullable WScope attrNearestScope();

    /**
     * Returns a description of the reference path of this element.
     * This is mostly used for error messages.
     * 
     * 
     * 
     */
    @Override
    public String attrPathDescription();

    /**
     * Returns the nearest enclosing compilation unit of this element.
     * Searches upwards the syntax tree using the parent links.
     * 
     *
     */
    @Override
    public CompilationUnit attrCompilationUnit();

    /**
     * Returns the nearest enclosing class-definition of this element.
     * Searches upwards the syntax tree using the parent links.
     * 
     *
     */
    @Override
    public @Nullable ClassDef attrNearestClassDef();

    /**
     * Returns the nearest enclosing class or interface of this element.
     * Searches upwards the syntax tree using the parent links.
     * 
     *
     */
    @Override
    public @Nullable ClassOrInterface attrNearestClassOrInterface();

    /**
     * Returns the nearest enclosing class or module of this element.
     * Searches upwards the syntax tree using the parent links.
     * 
     *
     */
    @Override
    public @Nullable ClassOrModule attrNearestClassOrModule();

    /**
     * Returns the nearest enclosing class, module or interface of this element.
     * Searches upwards the syntax tree using the parent links.
     * 
     *
     */
    @Override
    public @Nullable StructureDef attrNearestStructureDef();

    /**
     * Returns the nearest enclosing function definition of this element.
     * Searches upwards the syntax tree using the parent links.
     * 
     *
     */
    @Override
    public @Nullable FunctionImplementation attrNearestFuncDef();

    /**
     * Returns the nearest enclosing expression closure of this element.
     * Searches upwards the syntax tree using the parent links.
     * 
     *
     */
    @Override
    public @Nullable ExprClosure attrNearestExprClosure();

    /**
     * Returns the nearest enclosing statements block expression of this element.
     * Searches upwards the syntax tree using the parent links.
     * 
     *
     */
    @Override
    public @Nullable ExprStatementsBlock attrNearestExprStatementsBlock();

    /**
     * The namedef of this element, or null.
     * 
     * 
     * 
     */
    @Override
    public @Nullable NameDef tryGetNameDef();

    /**
     * Returns the source position of this AST node.
     * The returned position is usually the earliest position of the parsed file
     * that corresponds to this AST node.
     * 
     * 
     */
    @Override
    public WPos attrSource();

    /**
     * Returns the source position of this AST node while preferring
     * Wurst source positions instead of Java source positions.
     * 
     * 
     */
    @Override
    public WPos attrErrorPos();

    /**
     * Returns the WurstModel for this element.
     * 
     * 
     */
    @Override
    public WurstModel getModel();

    /**
     * Translates this statement to an IM statement.
     * 
     */
    @Override
    public ImStmt imTranslateStmt(ImTranslator translator, ImFunction f);

    /**
     * Report an error at this element's position.
     * 
     */
    @Override
    public void addError(String msg);

    /**
     * Report a warning at this element's position.
     * 
     */
    @Override
    public void addWarning(String msg);

    /**
     * Returns the error-handler for reporting errors on this element.
     * 
     */
    @Override
    public ErrorHandler getErrorHandler();

    /**
     * Lookup a type from its name.
     * 
     */
    @Override
    public @Nullable TypeDef lookupType(String typeName, boolean showErrors);

    /**
     * Lookup a package from its name.
     * 
     */
    @Override
    public PackageLink lookupPackage(String typeName, boolean showErrors);

    /**
     * Lookup a variable from its name.
     * 
     */
    @Override
    public NameLink lookupVar(String varName, boolean showErrors);

    /**
     * Lookup a variable from its name but ignore MemberVar configs
     * 
     * 
     */
    @Override
    public NameLink lookupVarNoConfig(String varName, boolean showErrors);

    /**
     * Lookup a member variable from its name.
     * 
     */
    @Override
    public NameLink lookupMemberVar(WurstType receiverType, String varName, boolean showErrors);

    /**
     * Lookup functions from their name.
     * 
     */
    @Override
    public ImmutableCollection<FuncLink> lookupFuncs(String funcName, boolean showErrors);

    /**
     * Lookup functions from their name but ignore MemberVar configs
     * 
     * 
     */
    @Override
    public ImmutableCollection<FuncLink> lookupFuncsNoConfig(String funcName, boolean showErrors);

    /**
     * Lookup member functions from their name.
     * 
     */
    @Override
    public ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String funcName, boolean showErrors);

    /**
     * Lookup a type from its name.
     * 
     */
    @Override
    public @Nullable TypeDef lookupType(String typeName);

    /**
     * Lookup a package from its name.
     * 
     */
    @Override
    public PackageLink lookupPackage(String typeName);

    /**
     * Lookup a variable from its name.
     * 
     */
    @Override
    public NameLink lookupVar(String varName);

    /**
     * Lookup a member variable from its name.
     * 
     */
    @Override
    public NameLink lookupMemberVar(WurstType receiverType, String varName);

    /**
     * Lookup functions from their name.
     * 
     */
    @Override
    public ImmutableCollection<FuncLink> lookupFuncs(String funcName);

    /**
     * Lookup member functions from their name.
     * 
     */
    @Override
    public ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String funcName);

    /**
     * Computed as a fixpoint that starts from an empty list. A cyclic dependency on itself
     * therefore yields an approximation instead of an error.
     */
    @Override
    public  com.google.common.collect.ImmutableList<VarDef> attrUsedGlobalVariables();

    /**
     * Same fixpoint computation as attrUsedGlobalVariables, restricted to globals that are read.
     */
    @Override
    public  com.google.common.collect.ImmutableList<VarDef> attrReadGlobalVariables();

    /**
     * Recomputed on every call, not cached.
     */
    @Override
    public ImmutableCollection<WPackage> attrUsedPackages();

    /**
     * Gets a short description of this element which can be used in error- and hover-messages.
     * 
     */
    @Override
    public String description();

    /**
     * Gets a HTML-formatted description of this element which can be used in error- and hover-messages.
     * 
     */
    @Override
    public String descriptionHtml();

    /**
     * Determines whether this node is a subtree of the given parent node.
     * 
     */
    @Override
    public boolean isSubtreeOf(Element parent);

    /**
     * Appends the source form of this statement to sb at the given indent level.
     */
    @Override
    public void prettyPrint(Spacer s, StringBuilder sb, int indent);
}
