/*
 * Declares the interface for tree nodes that carry a Modifiers node and expose a comment string
 * through attrComment, in addition to the attributes every Element offers. Its matchers list
 * eighteen concrete kinds, ranging from parameters and local or global variables to functions,
 * constructors, types, enums, modules, classes, interfaces and packages. Code handling a
 * documented node without knowing its kind calls match with a Matcher or MatcherVoid. That call
 * selects the single case for the concrete class.
 */
package de.caltano.wurstscript.ast;

import com.google.common.collect.ImmutableCollection;

import de.caltano.wurstscript.attributes.ErrorHandler;
import de.caltano.wurstscript.attributes.names.FuncLink;
import de.caltano.wurstscript.attributes.names.NameLink;
import de.caltano.wurstscript.attributes.names.PackageLink;
import de.caltano.wurstscript.attributes.prettyPrint.Spacer;
import de.caltano.wurstscript.parser.WPos;

import org.eclipse.jdt.annotation.Nullable;

public interface Documentable extends Element {



/**
 * The stored source position. attrSource and attrErrorPos are distinct attribute queries declared
 * further down.
 */
void setSource(WPos source);

WPos getSource();

/**
 * Unlike ControlflowStatement, this interface exposes the node's Modifiers, which this pair reads
 * and replaces as a whole.
 */
void setModifiers(Modifiers modifiers);

Modifiers getModifiers();

Element getParent();

/**
 * Visitor dispatch: the node calls the one case_ method of the matcher that fits its class and
 * returns its result.
 */
public <T> T match(Matcher<T> matcher);

public void match(MatcherVoid matcher);

/**
 * Covariant copy, so the copy can be used wherever a Documentable is expected without a cast.
 */
public Documentable copy();

public Documentable copyWithRefs();

public abstract boolean attrIsDynamicContext();

public abstract @Nullable PackageOrGlobal attrNearestPackage();

public abstract @Nullable NamedScope attrNearestNamedScope();

public abstract @Nullable WScope attrNearestScope();

public abstract String attrPathDescription();

public abstract CompilationUnit attrCompilationUnit();

public abstract @Nullable ClassDef attrNearestClassDef();

public abstract @Nullable ClassOrInterface attrNearestClassOrInterface();

public abstract @Nullable ClassOrModule attrNearestClassOrModule();

public abstract @Nullable StructureDef attrNearestStructureDef();

public abstract @Nullable FunctionImplementation attrNearestFuncDef();

public abstract @Nullable ExprClosure attrNearestExprClosure();

public abstract @Nullable ExprStatementsBlock attrNearestExprStatementsBlock();

public abstract @Nullable NameDef tryGetNameDef();

public abstract WPos attrSource();

public abstract WPos attrErrorPos();

public abstract WurstModel getModel();

public abstract void addError(String msg);

public abstract void addWarning(String msg);

public abstract ErrorHandler getErrorHandler();

/**
 * Each lookup has a form taking showErrors and, except for the NoConfig variants, a short
 * one-argument form.
 */
public abstract @Nullable TypeDef lookupType(String name, boolean showErrors);

public abstract PackageLink lookupPackage(String name, boolean showErrors);

public abstract NameLink lookupVar(String name, boolean showErrors);

public abstract NameLink lookupVarNoConfig(String name, boolean showErrors);

public abstract NameLink lookupMemberVar(de.caltano.wurstscript.types.WurstType receiverType, String name, boolean showErrors);

public abstract ImmutableCollection<FuncLink> lookupFuncs(String name, boolean showErrors);

public abstract ImmutableCollection<FuncLink> lookupFuncsNoConfig(String name, boolean showErrors);

public abstract ImmutableCollection<FuncLink> lookupMemberFuncs(de.caltano.wurstscript.types.WurstType receiverType, String name, boolean showErrors);

public abstract @Nullable TypeDef lookupType(String name);

public abstract PackageLink lookupPackage(String name);

public abstract NameLink lookupVar(String name);

public abstract NameLink lookupMemberVar(de.caltano.wurstscript.types.WurstType receiverType, String name);

public abstract ImmutableCollection<FuncLink> lookupFuncs(String name);

public abstract ImmutableCollection<FuncLink> lookupMemberFuncs(de.caltano.wurstscript.types.WurstType receiverType, String name);

/**
 * Among the interfaces in this package shown here, only Documentable declares this attribute. It
 * returns the comment as a String computed by the implementing class.
 */
public abstract String attrComment();

public abstract ImmutableCollection<WPackage> attrUsedPackages();

public abstract String description();

public abstract String descriptionHtml();

public abstract boolean isSubtreeOf(Element possibleParentPart);

public abstract void prettyPrint(Spacer s, StringBuilder sb, int indent);


/**
 * Result-returning visitor with one case per documented kind, eighteen in all. Adding a kind means
 * extending both this and MatcherVoid, and every implementation must then supply the new case
 * before it compiles.
 */
public interface Matcher<T> {

T case_WParameter(WParameter wParameter);

T case_GlobalVarDef(GlobalVarDef globalVarDef);

T case_TupleDef(TupleDef tupleDef);

T case_NativeFunc(NativeFunc nativeFunc);

T case_WShortParameter(WShortParameter wShortParameter);

T case_FuncDef(FuncDef funcDef);

T case_TypeParamDef(TypeParamDef typeParamDef);

T case_EnumDef(EnumDef enumDef);

T case_NativeType(NativeType nativeType);

T case_ModuleInstanciation(ModuleInstanciation moduleInstanciation);

/**
 * ConstructorDef, the element type held by ConstructorDefs, is one of the documented kinds and
 * reaches this case.
 */
T case_ConstructorDef(ConstructorDef constructorDef);

T case_InterfaceDef(InterfaceDef interfaceDef);

T case_EnumMember(EnumMember enumMember);

T case_ModuleDef(ModuleDef moduleDef);

T case_ExtensionFuncDef(ExtensionFuncDef extensionFuncDef);

T case_ClassDef(ClassDef classDef);

T case_WPackage(WPackage wPackage);

/**
 * LocalVarDef is the last of the eighteen cases; GlobalVarDef and LocalVarDef reach different
 * cases even though both are variable definitions.
 */
T case_LocalVarDef(LocalVarDef localVarDef);

}

/**
 * Mirrors Matcher case for case and in the same order, for visits that return nothing.
 */
public interface MatcherVoid {

void case_WParameter(WParameter wParameter);

void case_GlobalVarDef(GlobalVarDef globalVarDef);

void case_TupleDef(TupleDef tupleDef);

void case_NativeFunc(NativeFunc nativeFunc);

void case_WShortParameter(WShortParameter wShortParameter);

void case_FuncDef(FuncDef funcDef);

void case_TypeParamDef(TypeParamDef typeParamDef);

void case_EnumDef(EnumDef enumDef);

void case_NativeType(NativeType nativeType);

void case_ModuleInstanciation(ModuleInstanciation moduleInstanciation);

void case_ConstructorDef(ConstructorDef constructorDef);

void case_InterfaceDef(InterfaceDef interfaceDef);

void case_EnumMember(EnumMember enumMember);

void case_ModuleDef(ModuleDef moduleDef);

void case_ExtensionFuncDef(ExtensionFuncDef extensionFuncDef);

void case_ClassDef(ClassDef classDef);

void case_WPackage(WPackage wPackage);

/**
 * Final void case; a MatcherVoid implementation must handle it like the other seventeen.
 */
void case_LocalVarDef(LocalVarDef localVarDef);

}

}
