/*
 * Declares the single-dot method call node, left.f(args), one of the two forms that
 * ExprMemberMethod's Matcher and MatcherVoid tell apart. It restates the members of
 * ExprMemberMethod. Only copy and copyWithRefs are narrowed, to return ExprMemberMethodDot. The
 * receiver, name, type arguments and arguments, the resolution attributes, the nullness
 * annotations and the three translation forms keep their supertype signatures.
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
import de.caltano.wurstscript.jassIm.ImStmt;
import de.caltano.wurstscript.parser.WPos;
import de.caltano.wurstscript.translation.imtranslation.ImTranslator;
import de.caltano.wurstscript.types.CallSignature;
import de.caltano.wurstscript.types.FunctionSignature;
import de.caltano.wurstscript.types.WurstType;

import java.util.List;

import org.eclipse.jdt.annotation.Nullable;

/**
 * A method call with a single dot: left.f(args). ExprMemberMethodDotImpl is the implementation.
 */
public interface ExprMemberMethodDot extends Element, ExprMemberMethod {
    @Override
    Element getParent();
    @Override
    void setSource(WPos source);
    @Override
    WPos getSource();
    /**
     * These are the four children: the receiver, the function's Identifier, the TypeExprList of
     * explicit type arguments, and the Arguments. Each has a getter and setter.
     */
    @Override
    void setLeft(Expr left);
    @Override
    Expr getLeft();
    @Override
    void setFuncNameId(Identifier funcNameId);
    @Override
    Identifier getFuncNameId();
    @Override
    void setTypeArgs(TypeExprList typeArgs);
    @Override
    TypeExprList getTypeArgs();
    @Override
    void setArgs(Arguments args);
    @Override
    Arguments getArgs();
    /**
     * These copies are typed as ExprMemberMethodDot, so code that copies a single-dot call needs
     * no cast to keep that form.
     */
    @Override
    ExprMemberMethodDot copy();
    @Override
    ExprMemberMethodDot copyWithRefs();
    @Override
    void clearAttributes();
    @Override
    void clearAttributesLocal();
    /**
     * These are the statement-position attributes for when the call is used as a statement: the
     * following and preceding statements and an int list index.
     */
    @Override
    List<WStatement> attrNextStatements();
    @Override
    List<WStatement> attrPreviousStatements();
    @Override
    int attrListIndex();
    @Override
    ImmutableList<NameDef> attrReadVariables();
    @Override
    WurstType attrTyp();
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
    /**
     * The implicit parameter comes back as an OptExpr, which may hold no expression.
     */
    @Override
    OptExpr attrImplicitParameter();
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
    /**
     * Candidate signatures come as a collection, then the selected FunctionSignature and the
     * CallSignature.
     */
    @Override
    ImmutableCollection<FunctionSignature> attrPossibleFunctionSignatures();
    @Override
    FunctionSignature attrFunctionSignature();
    @Override
    CallSignature attrCallSignature();
    @Override
    WPos attrSource();
    @Override
    WPos attrErrorPos();
    @Override
    WurstModel getModel();
    /**
     * There are three translation forms. The ImExpr form is for use as a value, ImExprOpt is the
     * wider optional form, and the ImStmt form below is for use as a statement.
     */
    @Override
    ImExpr imTranslateExpr(ImTranslator translator, ImFunction f);
    @Override
    ImExprOpt imTranslateExprOpt(ImTranslator translator, ImFunction f);
    @Override
    ImStmt imTranslateStmt(ImTranslator translator, ImFunction f);
    @Override
    void addError(String msg);
    @Override
    void addWarning(String msg);
    @Override
    ErrorHandler getErrorHandler();
    /**
     * These are the candidate FuncLinks and the chosen FuncLink with its FunctionDefinition. Only
     * the candidates are a collection.
     */
    @Override
    ImmutableCollection<FuncLink> attrPossibleFuncDefs();
    @Override
    FuncLink attrFuncLink();
    @Override
    FunctionDefinition attrFuncDef();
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
     * Guava's ImmutableList is fully qualified to avoid a clash with the imported
     * de.caltano.immutablecollections.ImmutableList.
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
    @Override
    void prettyPrint(Spacer spacer, StringBuilder sb, int indent);
    /**
     * This returns the function name as a String, separate from getFuncNameId, which returns the
     * Identifier.
     */
    @Override
    String getFuncName();
}
