/*
 * Declares the node for one compilation unit, whose walked children are the jass top-level
 * declarations and the packages, visited by DefaultVisitor in that order. A CompilationUnitInfo
 * object is attached through setCuInfo and getCuInfo, but the walk never visits it. Because it is
 * a PackageOrGlobal, its type allows it to be a result of attrNearestPackage. On top of the
 * Element attributes it adds name and type link tables and a by-type grouping.
 */
package de.caltano.wurstscript.ast;

import com.google.common.collect.ImmutableCollection;
import com.google.common.collect.ImmutableMultimap;

import de.caltano.immutablecollections.ImmutableList;
import de.caltano.wurstscript.attributes.ByTypes;
import de.caltano.wurstscript.attributes.CompilationUnitInfo;
import de.caltano.wurstscript.attributes.ErrorHandler;
import de.caltano.wurstscript.attributes.names.DefLink;
import de.caltano.wurstscript.attributes.names.FuncLink;
import de.caltano.wurstscript.attributes.names.NameLink;
import de.caltano.wurstscript.attributes.names.PackageLink;
import de.caltano.wurstscript.attributes.names.TypeLink;
import de.caltano.wurstscript.attributes.prettyPrint.Spacer;
import de.caltano.wurstscript.parser.WPos;
import de.caltano.wurstscript.types.WurstType;

import org.eclipse.jdt.annotation.Nullable;

/**
 * One source file: its jass top-level declarations and its packages. CompilationUnitImpl is the
 * implementation.
 */
public interface CompilationUnit extends Element, PackageOrGlobal {
    @Override
    Element getParent();
    /**
     * DefaultVisitor does not visit the info object, so visitors never see it; code that needs it
     * must read it directly from the unit.
     */
    void setCuInfo(CompilationUnitInfo cuInfo);
    CompilationUnitInfo getCuInfo();
    /**
     * Element lets a node record only one parent, and a node that has a parent cannot take
     * another, so pass a detached node here, such as a fresh copy().
     */
    void setJassDecls(JassToplevelDeclarations jassDecls);
    JassToplevelDeclarations getJassDecls();
    void setPackages(WPackages packages);
    WPackages getPackages();
    /**
     * Both copy forms return CompilationUnit, so a copied unit can stand in for the original
     * without a cast.
     */
    @Override
    CompilationUnit copy();
    @Override
    CompilationUnit copyWithRefs();
    @Override
    void clearAttributes();
    @Override
    void clearAttributesLocal();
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
    /**
     * attrNextScope is declared here and on ConstructorDef but not in Element or ClassSlot, so a
     * caller must hold a node of such a type to ask for it.
     */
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
     * Not an override: only compilation units offer the by-type grouping, so code holding some
     * other Element must first reach the unit, for example through attrCompilationUnit().
     */
    ByTypes attrGetByType();
    @Override
    void addError(String msg);
    @Override
    void addWarning(String msg);
    @Override
    ErrorHandler getErrorHandler();
    /**
     * Both tables are multimaps, so one name can map to several links and callers must cope with
     * more than one match. A name with no entry gives an empty collection from get.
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
