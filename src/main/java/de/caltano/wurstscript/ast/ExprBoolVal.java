/*
 * Defines the AST node contract for a boolean literal, which stores one mutable boolean read by
 * getValB and written by setValB, plus a source position. Every other member carries @Override, so
 * the interface restates operations inherited from Element and ExprAtomic and narrows their return
 * types and nullability. Those operations cover attribute queries, name lookups, translation to
 * the intermediate language and pretty printing, all without bodies at this level.
 */
package de.caltano.wurstscript.ast;

import com.google.common.collect.ImmutableCollection;

import de.caltano.immutablecollections.ImmutableList;
import de.caltano.wurstscript.attributes.ErrorHandler;
import de.caltano.wurstscript.attributes.names.FuncLink;
import de.caltano.wurstscript.attributes.names.NameLink;
import de.caltano.wurstscript.attributes.names.PackageLink;
import de.caltano.wurstscript.attributes.prettyPrint.Spacer;
import de.caltano.wurstscript.intermediatelang.ILconst;
import de.caltano.wurstscript.jassIm.ImExpr;
import de.caltano.wurstscript.jassIm.ImExprOpt;
import de.caltano.wurstscript.jassIm.ImFunction;
import de.caltano.wurstscript.parser.WPos;
import de.caltano.wurstscript.translation.imtranslation.ImTranslator;
import de.caltano.wurstscript.types.WurstType;

import org.eclipse.jdt.annotation.Nullable;

/**
 * A boolean literal. ExprBoolValImpl is the implementation.
 */
public interface ExprBoolVal extends Element, ExprAtomic {
    @Override
    @Nullable Element getParent();
    @Override
    void setSource(WPos source);
    @Override
    WPos getSource();
    void setValB(boolean valB);
    boolean getValB();
    /**
     * copy and copyWithRefs both narrow the return type to ExprBoolVal, so a caller gets the
     * literal node back without a cast.
     */
    @Override
    ExprBoolVal copy();
    @Override
    ExprBoolVal copyWithRefs();
    @Override
    void clearAttributes();
    @Override
    void clearAttributesLocal();
    @Override
    ImmutableList<NameDef> attrReadVariables();
    @Override
    WurstType attrTyp();
    /**
     * The constant value comes back as an ILconst, the intermediate-language constant type, not as
     * a Java boolean.
     */
    @Override
    ILconst attrConstantValue();
    @Override
    WurstType attrTypRaw();
    @Override
    WurstType attrExpectedTypRaw();
    @Override
    WurstType attrExpectedTyp();
    @Override
    WurstType attrExpectedTypAfterOverloading();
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
    /**
     * Both translation methods take the translator and an ImFunction; one yields a full ImExpr,
     * the other an ImExprOpt.
     */
    @Override
    ImExpr imTranslateExpr(ImTranslator translator, ImFunction f);
    @Override
    ImExprOpt imTranslateExprOpt(ImTranslator translator, ImFunction f);
    @Override
    void addError(String msg);
    @Override
    void addWarning(String msg);
    @Override
    ErrorHandler getErrorHandler();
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
    /**
     * Guava's ImmutableList is written out in full here because the simple name ImmutableList is
     * already imported from de.caltano.immutablecollections for attrReadVariables.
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
    /**
     * Output is appended to the caller's StringBuilder instead of being returned, with the Spacer
     * and indent supplied by the caller.
     */
    @Override
    void prettyPrint(Spacer spacer, StringBuilder sb, int indent);
}
