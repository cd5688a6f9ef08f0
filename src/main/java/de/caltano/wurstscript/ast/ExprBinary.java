/*
 * Declares the contract for binary expression nodes, which hold a left operand, an operator and a
 * right operand, each with its own setter and getter. It also declares the same attribute, lookup,
 * translation and diagnostics methods that atomic expressions have. Unlike ExprAtomic, it offers
 * no match method. Instead it adds clearAttributes, clearAttributesLocal and two function
 * attributes, attrFuncLink and attrFuncDef.
 */
package de.caltano.wurstscript.ast;

import com.google.common.collect.ImmutableCollection;

import de.caltano.immutablecollections.ImmutableList;
import de.caltano.wurstscript.WurstOperator;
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

public interface ExprBinary extends Expr, Element {
    
    void setSource(WPos source);
    
    WPos getSource();

    
    /**
     * Both operands are typed as Expr, so either side can be any expression, including another
     * ExprBinary; nested operations therefore form a tree.
     */
    void setLeft(Expr left);
    Expr getLeft();

    
    /**
     * The operator is a WurstOperator value held apart from the two operand slots.
     */
    void setOp(WurstOperator op);
    WurstOperator getOp();

    
    void setRight(Expr right);
    Expr getRight();

    
    Element getParent();

    /**
     * The covariant return type lets a copied binary node keep its operand accessors without a
     * cast; copyWithRefs is narrowed the same way.
     */
    public ExprBinary copy();
    
    public ExprBinary copyWithRefs();

    /**
     * Two clearing methods are declared, one with a Local suffix; neither returns a value.
     */
    public void clearAttributes();

    public void clearAttributesLocal();

    /**
     * Returns de.caltano.immutablecollections.ImmutableList. attrUsedGlobalVariables and
     * attrReadGlobalVariables return Guava's ImmutableList, written fully qualified to avoid the
     * clash with this import.
     */
    public ImmutableList<NameDef> attrReadVariables();

    public WurstType attrTyp();

    public ILconst attrConstantValue();

    public WurstType attrTypRaw();

    public WurstType attrExpectedTypRaw();

    public WurstType attrExpectedTyp();

    public WurstType attrExpectedTypAfterOverloading();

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

    public @Nullable FunctionImplementation attrNearestFuncDef();

    public @Nullable ExprClosure attrNearestExprClosure();

    public @Nullable ExprStatementsBlock attrNearestExprStatementsBlock();

    public @Nullable NameDef tryGetNameDef();

    public WPos attrSource();

    public WPos attrErrorPos();

    public WurstModel getModel();

    /**
     * imTranslateExpr yields an ImExpr and imTranslateExprOpt an ImExprOpt, both built against the
     * given ImTranslator and ImFunction.
     */
    public ImExpr imTranslateExpr(ImTranslator t, ImFunction f);

    public ImExprOpt imTranslateExprOpt(ImTranslator t, ImFunction f);

    public void addError(String msg);

    public void addWarning(String msg);

    public ErrorHandler getErrorHandler();

    public FuncLink attrFuncLink();

    public FunctionDefinition attrFuncDef();

    /**
     * Each lookup has an overload with a showErrors flag and one without; the NoConfig variants
     * exist only for variables and functions, and only with the flag.
     */
    public @Nullable TypeDef lookupType(String typeName, boolean showErrors);

    public PackageLink lookupPackage(String packageName, boolean showErrors);

    public NameLink lookupVar(String varName, boolean showErrors);

    public NameLink lookupVarNoConfig(String varName, boolean showErrors);

    public NameLink lookupMemberVar(WurstType receiverType, String varName, boolean showErrors);

    /**
     * Function lookups return a collection of FuncLink, so a single name can yield several
     * candidates.
     */
    public ImmutableCollection<FuncLink> lookupFuncs(String funcName, boolean showErrors);

    public ImmutableCollection<FuncLink> lookupFuncsNoConfig(String funcName, boolean showErrors);

    public ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String funcName, boolean showErrors);

    public @Nullable TypeDef lookupType(String typeName);

    public PackageLink lookupPackage(String packageName);

    public NameLink lookupVar(String varName);

    public NameLink lookupMemberVar(WurstType receiverType, String varName);

    public ImmutableCollection<FuncLink> lookupFuncs(String funcName);

    public ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String funcName);

    /**
     * Guava's ImmutableList, not the imported de.caltano.immutablecollections.ImmutableList.
     */
    public com.google.common.collect.ImmutableList<VarDef> attrUsedGlobalVariables();

    public com.google.common.collect.ImmutableList<VarDef> attrReadGlobalVariables();

    public ImmutableCollection<WPackage> attrUsedPackages();

    public String description();

    public String descriptionHtml();

    public boolean isSubtreeOf(Element parent);

    public void prettyPrint(Spacer s, StringBuilder sb, int line);
}
