/*
 * Declares the contract of a return-statement node: its source position, one returned expression,
 * tree copying, clearing of cached results, and read-only queries about control flow, enclosing
 * scopes, name lookup, diagnostics and translation. The package-private StmtReturnImpl supplies
 * the behaviour, mostly by passing the node to static helper classes.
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

public interface StmtReturn extends Element, ControlflowStatement {
    void setSource(WPos source);

    WPos getSource();

    /**
     * A value must always be given: StmtReturnImpl rejects null with IllegalArgumentException,
     * detaches the previous child and only then adopts the new one.
     */
    void setReturnedObj(OptExpr returnedObj);

    OptExpr getReturnedObj();

    Element getParent();

    /**
     * StmtReturnImpl returns a parentless node holding a copy of the returned expression made with
     * that expression's own copy(), while sharing the original WPos object.
     */
    StmtReturn copy();

    StmtReturn copyWithRefs();

    /**
     * Clears cached results for this node and its returned expression, while clearAttributesLocal
     * clears only this node; call one after editing the tree so old results are recomputed.
     */
    void clearAttributes();

    void clearAttributesLocal();

    /**
     * StmtReturnImpl computes each flow query once and caches it until attributes are cleared; a
     * query that needs its own result while computing throws CyclicDependencyError.
     */
    List<WStatement> attrNextStatements();

    List<WStatement> attrPreviousStatements();

    int attrListIndex();

    ImmutableList<NameDef> attrReadVariables();

    boolean attrIsDynamicContext();

    @Nullable
    PackageOrGlobal attrNearestPackage();

    @Nullable
    NamedScope attrNearestNamedScope();

    @Nullable
    WScope attrNearestScope();

    String attrPathDescription();

    CompilationUnit attrCompilationUnit();

    @Nullable
    ClassDef attrNearestClassDef();

    @Nullable
    ClassOrInterface attrNearestClassOrInterface();

    @Nullable
    ClassOrModule attrNearestClassOrModule();

    @Nullable
    StructureDef attrNearestStructureDef();

    @Nullable
    FunctionImplementation attrNearestFuncDef();

    @Nullable
    ExprClosure attrNearestExprClosure();

    @Nullable
    ExprStatementsBlock attrNearestExprStatementsBlock();

    @Nullable
    NameDef tryGetNameDef();

    WPos attrSource();

    WPos attrErrorPos();

    WurstModel getModel();

    ImStmt imTranslateStmt(ImTranslator translator, ImFunction f);

    void addError(String msg);

    void addWarning(String msg);

    ErrorHandler getErrorHandler();

    /**
     * The two-argument lookups let the caller choose whether failures are reported; the
     * one-argument overloads below go to separate short variants in NameResolution.
     */
    @Nullable
    TypeDef lookupType(String name, boolean showErrors);

    PackageLink lookupPackage(String name, boolean showErrors);

    NameLink lookupVar(String name, boolean showErrors);

    NameLink lookupVarNoConfig(String name, boolean showErrors);

    NameLink lookupMemberVar(WurstType receiverType, String name, boolean showErrors);

    ImmutableCollection<FuncLink> lookupFuncs(String name, boolean showErrors);

    ImmutableCollection<FuncLink> lookupFuncsNoConfig(String name, boolean showErrors);

    ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String name, boolean showErrors);

    @Nullable
    TypeDef lookupType(String name);

    PackageLink lookupPackage(String name);

    NameLink lookupVar(String name);

    NameLink lookupMemberVar(WurstType receiverType, String name);

    ImmutableCollection<FuncLink> lookupFuncs(String name);

    ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String name);

    /**
     * StmtReturnImpl computes both global-variable lists by repeating until the result stops
     * changing, so a cycle back into the same query gives a provisional list instead of an error.
     */
    com.google.common.collect.ImmutableList<VarDef> attrUsedGlobalVariables();

    com.google.common.collect.ImmutableList<VarDef> attrReadGlobalVariables();

    ImmutableCollection<WPackage> attrUsedPackages();

    String description();

    String descriptionHtml();

    boolean isSubtreeOf(Element other);

    void prettyPrint(Spacer spacer, StringBuilder sb, int indent);
}
