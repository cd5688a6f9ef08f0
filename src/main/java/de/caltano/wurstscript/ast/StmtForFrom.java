/*
 * Declares the AST node type for a for-from loop statement, joining the Element contract with
 * StmtForEach so it can be handled wherever a StmtForEach is expected. The loop is made of a
 * source position, a loop variable, the in expression and a body, each with a setter and getter
 * pair. Around these sit attributes for the iterator type and its hasNext, next and close
 * functions, control-flow neighbours, scope queries, name lookups, and translation into an
 * intermediate statement. Every member carries @Override, so nothing here is new beyond narrowing
 * return types such as copy() to StmtForFrom.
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

/**
 * A for-from loop, which takes elements from an iterator until it is empty. StmtForFromImpl is
 * the implementation.
 */
public interface StmtForFrom extends Element, StmtForEach {
    @Override
    Element getParent();
    @Override
    void setSource(WPos source);
    @Override
    WPos getSource();
    /**
     * The loop variable is a LocalVarDef, so it is typed as a local definition rather than any
     * NameDef; the in expression and body follow as plain Expr and WStatements.
     */
    @Override
    void setLoopVar(LocalVarDef loopVar);
    @Override
    LocalVarDef getLoopVar();
    @Override
    void setIn(Expr in);
    @Override
    Expr getIn();
    @Override
    void setBody(WStatements body);
    @Override
    WStatements getBody();
    /**
     * copy and copyWithRefs return StmtForFrom, so a duplicated loop keeps its type without a
     * cast.
     */
    @Override
    StmtForFrom copy();
    @Override
    StmtForFrom copyWithRefs();
    @Override
    void clearAttributes();
    @Override
    void clearAttributesLocal();
    /**
     * The three control-flow neighbour queries return plain java.util.List values, unlike the
     * immutable collections used elsewhere here. Nothing in these types promises the lists are
     * unmodifiable.
     */
    @Override
    List<WStatement> attrNextStatements();
    @Override
    List<WStatement> attrPreviousStatements();
    @Override
    List<WStatement> attrAfterBodyStatements();
    @Override
    int attrListIndex();
    /**
     * Uses the ImmutableList imported from de.caltano.immutablecollections.
     * attrUsedGlobalVariables and attrReadGlobalVariables further down must spell out Guava's
     * ImmutableList in full, because that import already takes the short name.
     */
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
    @Nullable WScope attrNextScope();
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
    /**
     * attrItrType returns a WurstType directly. The hasNext, next and close functions come back as
     * Optional FuncLink values, so a missing function is an empty Optional rather than null.
     */
    @Override
    WurstType attrItrType();
    @Override
    Optional<FuncLink> attrHasNextFunc();
    @Override
    Optional<FuncLink> attrGetNextFunc();
    @Override
    Optional<FuncLink> attrCloseFunc();
    /**
     * Needs both the ImTranslator and the ImFunction being built, and returns one ImStmt for the
     * whole loop.
     */
    @Override
    ImStmt imTranslateStmt(ImTranslator translator, ImFunction f);
    @Override
    void addError(String msg);
    @Override
    void addWarning(String msg);
    @Override
    ErrorHandler getErrorHandler();
    /**
     * Both attributes are Guava multimaps keyed by name, so one name can map to several DefLink or
     * TypeLink entries.
     */
    @Override
    ImmutableMultimap<String, DefLink> attrNameLinks();
    @Override
    ImmutableMultimap<String, TypeLink> attrTypeNameLinks();
    @Override
    @Nullable TypeDef lookupType(String name, boolean showErrors);
    @Override
    PackageLink lookupPackage(String name, boolean showErrors);
    @Override
    NameLink lookupVar(String name, boolean showErrors);
    @Override
    NameLink lookupVarNoConfig(String name, boolean showErrors);
    @Override
    NameLink lookupMemberVar(WurstType receiverType, String name, boolean showErrors);
    @Override
    ImmutableCollection<FuncLink> lookupFuncs(String name, boolean showErrors);
    @Override
    ImmutableCollection<FuncLink> lookupFuncsNoConfig(String name, boolean showErrors);
    @Override
    ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String name, boolean showErrors);
    @Override
    @Nullable TypeDef lookupType(String name);
    @Override
    PackageLink lookupPackage(String name);
    @Override
    NameLink lookupVar(String name);
    @Override
    NameLink lookupMemberVar(WurstType receiverType, String name);
    @Override
    ImmutableCollection<FuncLink> lookupFuncs(String name);
    @Override
    ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String name);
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
    void prettyPrint(Spacer spacer, StringBuilder sb, int indent);
}
