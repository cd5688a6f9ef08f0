/*
 * Declares the contract for an expression node that pairs a type expression with an inner
 * expression, along with a source position, and re-declares the node operations inherited from
 * Expr and Element. Callers set or read the two children through paired setters and getters, query
 * results through the attr methods, translate the node through the imTranslate methods and report
 * problems through addError and addWarning. No behaviour is defined here; implementing classes
 * supply all of it.
 */
package de.caltano.wurstscript.ast;

import com.google.common.collect.ImmutableCollection;

import de.caltano.immutablecollections.ImmutableList;
import de.caltano.wurstscript.attributes.names.FuncLink;
import de.caltano.wurstscript.attributes.names.NameLink;
import de.caltano.wurstscript.attributes.names.PackageLink;
import de.caltano.wurstscript.attributes.prettyPrint.Spacer;
import de.caltano.wurstscript.parser.WPos;
import de.caltano.wurstscript.types.WurstType;

import org.eclipse.jdt.annotation.Nullable;

public interface ExprCast extends Expr, Element {
    @Override
    void setSource(WPos source);
    @Override
    WPos getSource();

    /**
     * The type is held as its own TypeExpr child, separate from the Expr child declared next.
     */
    void setTyp(TypeExpr typ);
    TypeExpr getTyp();

    void setExpr(Expr expr);
    Expr getExpr();

    @Override
    Element getParent();
    
    @Override
    ExprCast copy();
    @Override
    ExprCast copyWithRefs();

    @Override
    void clearAttributes();

    @Override
    void clearAttributesLocal();

    @Override
    ImmutableList<NameDef> attrReadVariables();

    @Override
    de.caltano.wurstscript.types.WurstType attrTyp();

    @Override
    de.caltano.wurstscript.intermediatelang.ILconst attrConstantValue();

    @Override
    de.caltano.wurstscript.types.WurstType attrTypRaw();

    @Override
    de.caltano.wurstscript.types.WurstType attrExpectedTypRaw();

    @Override
    de.caltano.wurstscript.types.WurstType attrExpectedTyp();

    @Override
    de.caltano.wurstscript.types.WurstType attrExpectedTypAfterOverloading();

    @Override
    boolean attrIsDynamicContext();

    /**
     * These nearest-scope queries, down to attrNearestExprStatementsBlock, are marked Nullable, so
     * every caller must check the result for null before use.
     */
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
    de.caltano.wurstscript.ast.WurstModel getModel();

    /**
     * Both translations take a translator and an ImFunction; the Opt variant returns ImExprOpt
     * instead of ImExpr.
     */
    @Override
    de.caltano.wurstscript.jassIm.ImExpr imTranslateExpr(de.caltano.wurstscript.translation.imtranslation.ImTranslator translator, de.caltano.wurstscript.jassIm.ImFunction f);

    @Override
    de.caltano.wurstscript.jassIm.ImExprOpt imTranslateExprOpt(de.caltano.wurstscript.translation.imtranslation.ImTranslator translator, de.caltano.wurstscript.jassIm.ImFunction f);

    @Override
    void addError(String msg);

    @Override
    void addWarning(String msg);

    @Override
    de.caltano.wurstscript.attributes.ErrorHandler getErrorHandler();

    /**
     * Each lookup comes in a form with a showErrors flag and a shorter form without it, while the
     * NoConfig variants exist only with the flag; lookupType is the only lookup whose result is
     * marked Nullable.
     */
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
    ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String funcName, boolean showErrors);

    @Override
    @Nullable TypeDef lookupType(String typeName);

    @Override
    PackageLink lookupPackage(String packageName);

    @Override
    NameLink lookupVar(String varName);

    @Override
    NameLink lookupMemberVar(WurstType receiverType, String varName);

    @Override
    ImmutableCollection<FuncLink> lookupFuncs(String funcName);

    @Override
    ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String funcName);

    /**
     * These two return Guava's ImmutableList, whereas attrReadVariables returns the project's own
     * ImmutableList type, so the results are not interchangeable without conversion.
     */
    @Override
    com.google.common.collect.ImmutableList<de.caltano.wurstscript.ast.VarDef> attrUsedGlobalVariables();

    @Override
    com.google.common.collect.ImmutableList<de.caltano.wurstscript.ast.VarDef> attrReadGlobalVariables();

    @Override
    ImmutableCollection<de.caltano.wurstscript.ast.WPackage> attrUsedPackages();

    @Override
    String description();

    @Override
    String descriptionHtml();

    @Override
    boolean isSubtreeOf(Element parent);

    /**
     * Returns nothing, so any output goes into the supplied StringBuilder, using the given Spacer
     * and indent level.
     */
    @Override
    void prettyPrint(Spacer s, StringBuilder sb, int indent);

}
