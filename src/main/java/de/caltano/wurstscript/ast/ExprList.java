/*
 * Represents an ordered list of expressions as a tree element. It builds on AsgList for storage
 * and iteration. copy produces a deep copy as a concrete ExprListImpl by copying each contained
 * expression. Attribute queries, lookups, error reporting and printing are declared abstract here,
 * so every concrete list type must supply them.
 */
package de.caltano.wurstscript.ast;

import com.google.common.collect.ImmutableCollection;

import de.caltano.wurstscript.attributes.names.FuncLink;
import de.caltano.wurstscript.attributes.names.NameLink;
import de.caltano.wurstscript.attributes.prettyPrint.Spacer;

import org.eclipse.jdt.annotation.Nullable;

public abstract class ExprList extends AsgList<Expr> implements Element {
  
  
  /**
   * Copies each element in iteration order, so the result holds fresh, detached expressions in the
   * same order rather than sharing nodes with this list. An empty list yields an empty
   * ExprListImpl.
   */
  @Override
  public ExprList copy() {
    ExprList result = new ExprListImpl();
    for (Expr elem : this) {
      result.add(elem.copy());
    }
    return result;
  }
  
  /**
   * Delegates to copy, so each element is copied with its own copy method, not with copyWithRefs.
   */
  public ExprList copyWithRefs() {
    ExprList res = copy();
    return res;
  }
  
  /**
   * Abstract contract: from here on, each query, lookup and output method is implemented by the
   * concrete list class.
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
  
  public abstract de.caltano.wurstscript.parser.WPos attrSource();
  
  public abstract de.caltano.wurstscript.parser.WPos attrErrorPos();
  
  public abstract WurstModel getModel();
  
  public abstract void addError(String msg);
  
  public abstract void addWarning(String msg);
  
  public abstract de.caltano.wurstscript.attributes.ErrorHandler getErrorHandler();
  
  public abstract @Nullable TypeDef lookupType(String name, boolean showErrors);
  
  public abstract de.caltano.wurstscript.attributes.names.PackageLink lookupPackage(String name, boolean showErrors);
  
  public abstract NameLink lookupVar(String name, boolean showErrors);
  
  public abstract NameLink lookupVarNoConfig(String name, boolean showErrors);
  
  public abstract NameLink lookupMemberVar(de.caltano.wurstscript.types.WurstType receiverType, String name, boolean showErrors);
  
  public abstract ImmutableCollection<FuncLink> lookupFuncs(String name, boolean showErrors);
  
  public abstract ImmutableCollection<FuncLink> lookupFuncsNoConfig(String name, boolean showErrors);
  
  public abstract ImmutableCollection<FuncLink> lookupMemberFuncs(de.caltano.wurstscript.types.WurstType receiverType, String name, boolean showErrors);
  
  public abstract @Nullable TypeDef lookupType(String name);
  
  public abstract de.caltano.wurstscript.attributes.names.PackageLink lookupPackage(String name);
  
  public abstract NameLink lookupVar(String name);
  
  public abstract NameLink lookupMemberVar(de.caltano.wurstscript.types.WurstType receiverType, String name);
  
  public abstract ImmutableCollection<FuncLink> lookupFuncs(String name);
  
  public abstract ImmutableCollection<FuncLink> lookupMemberFuncs(de.caltano.wurstscript.types.WurstType receiverType, String name);
  
  public abstract ImmutableCollection<WPackage> attrUsedPackages();
  
  public abstract String description();
  
  public abstract String descriptionHtml();
  
  public abstract boolean isSubtreeOf(Element other);
  
  public abstract void prettyPrint(Spacer spacer, StringBuilder sb, int indent);
  
}
