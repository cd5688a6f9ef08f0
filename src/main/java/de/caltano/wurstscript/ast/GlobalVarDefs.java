/*
 * Declares the list node for global variable definitions. It deep-copies itself through each
 * element's own copy method and leaves every scope, lookup, error and printing query abstract for
 * a concrete subclass to answer. Because copy always builds a GlobalVarDefsImpl, that class is the
 * runtime type of any copy, whatever subclass the original is.
 */
package de.caltano.wurstscript.ast;

import com.google.common.collect.ImmutableCollection;

import de.caltano.wurstscript.attributes.ErrorHandler;
import de.caltano.wurstscript.attributes.names.FuncLink;
import de.caltano.wurstscript.attributes.names.NameLink;
import de.caltano.wurstscript.attributes.names.PackageLink;
import de.caltano.wurstscript.attributes.prettyPrint.Spacer;
import de.caltano.wurstscript.parser.WPos;
import de.caltano.wurstscript.types.WurstType;

import org.eclipse.jdt.annotation.Nullable;

/**
 * Ordered list of global variable definitions, such as the fields of a class or module. The list is
 * itself an Element, so it has a parent and answers the same scope and lookup queries as any other
 * node.
 */
public abstract class GlobalVarDefs extends AsgList<GlobalVarDef> implements Element {
  /**
   * Builds a new GlobalVarDefsImpl and appends a copy of each element in iteration order, so the
   * result shares no element node with the original. An empty list gives an empty copy. Nothing
   * here gives the result a parent, so it can be attached to a new tree.
   */
  public GlobalVarDefs copy() {
    GlobalVarDefs result = new GlobalVarDefsImpl();
    for (GlobalVarDef elem : this) {
      result.add(elem.copy());
    }
    return result;
  } 
  
  /**
   * Delegates to copy(), so this returns the same deep copy and does nothing further to it.
   */
  public GlobalVarDefs copyWithRefs() {
    GlobalVarDefs res = copy();
    
    return res;
  } 
  
  /**
   * From here on, every attribute query is abstract, and the concrete subclass answers it for the
   * list as an Element in its own right.
   */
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
   * Lookups come in two forms: one takes a showErrors flag and one does not, and the subclass
   * implements each separately.
   */
  public abstract @Nullable TypeDef lookupType(String name, boolean showErrors);

  public abstract PackageLink lookupPackage(String name, boolean showErrors);

  public abstract NameLink lookupVar(String name, boolean showErrors);
  
  public abstract NameLink lookupVarNoConfig(String name, boolean showErrors);

  public abstract NameLink lookupMemberVar(WurstType receiverType, String name, boolean showErrors);

  public abstract ImmutableCollection<FuncLink> lookupFuncs(String name, boolean showErrors);
  
  public abstract ImmutableCollection<FuncLink> lookupFuncsNoConfig(String name, boolean showErrors);

  public abstract ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String name, boolean showErrors);

  public abstract @Nullable TypeDef lookupType(String name);

  public abstract PackageLink lookupPackage(String name);

  public abstract NameLink lookupVar(String name);

  public abstract NameLink lookupMemberVar(WurstType receiverType, String name);

  public abstract ImmutableCollection<FuncLink> lookupFuncs(String name);

  public abstract ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String name);

  public abstract ImmutableCollection<WPackage> attrUsedPackages();
  
  public abstract String description();

  public abstract String descriptionHtml();

  public abstract boolean isSubtreeOf(Element parent);

  public abstract void prettyPrint(Spacer spacer, StringBuilder sb, int ind);

}
