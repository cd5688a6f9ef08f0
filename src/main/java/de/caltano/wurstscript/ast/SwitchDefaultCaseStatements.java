/*
 * Gives a written default case a source position and one statement block. In
 * SwitchDefaultCaseStatementsImpl the constructor rejects null for both, and the block's parent is
 * set to this node. setStmts detaches the old block before attaching the new one. copy deep-copies
 * the block but reuses the position object, so a copy starts without a parent and can be placed
 * elsewhere. The three match overloads (SwitchDefaultCase, AstElementWithSource and Element)
 * always pick case_SwitchDefaultCaseStatements, and the attribute, lookup and error methods pass
 * the node on to static helpers.
 */
package de.caltano.wurstscript.ast;

import de.caltano.wurstscript.parser.WPos;

import org.eclipse.jdt.annotation.Nullable;

/**
 * The default case of a switch holds only a statement block, run when no case matches. It is the
 * SwitchDefaultCase used when a default is written; NoDefaultCase stands for its absence. It
 * extends AstElementWithSource, so its position can be set as well as read.
 */
public interface SwitchDefaultCaseStatements extends AstElementWithSource,Element,SwitchDefaultCase {
      
   /**
    * A null position throws IllegalArgumentException. The position is not a child, so get, set and
    * size ignore it.
    */
   @Override public void setSource(WPos source);
   /**
    * Returns the stored field directly, whereas attrSource below goes through AttrPos.getPos.
    */
   @Override public WPos getSource();
   /**
    * The statements are held as one WStatements node; setting replaces them all together.
    */
   public void setStmts(WStatements stmts);
   /**
    * Never null after construction, because both the constructor and setStmts reject null.
    */
   public WStatements getStmts();
   /**
    * Null until the node is attached. While it is null, replaceBy throws RuntimeException.
    */
   @Override public de.caltano.wurstscript.ast.Element getParent();
    
   /**
    * Copying a default case from one switch gives a parentless node with its own block. That node
    * can then be set into another switch without the already-used-in-another-tree Error.
    */
   @Override public SwitchDefaultCaseStatements copy();
   /**
    * The implementation simply returns copy(), so both methods give the same result for this node.
    */
   @Override public SwitchDefaultCaseStatements copyWithRefs();
   /**
    * Both clearing methods are redeclared here with SwitchDefaultCaseStatements as the receiver.
    */
   @Override public void clearAttributes();
   /**
    * Empty in the implementation, so all of clearAttributes' work goes to the statement block.
    */
   @Override public void clearAttributesLocal();

   /**
    * Computed by IsDynamicContext.calculate on each call. The node itself stores no cached value.
    */
   @Override  public boolean attrIsDynamicContext() ;

   @Override  public @Nullable de.caltano.wurstscript.ast.PackageOrGlobal attrNearestPackage() ;

   @Override  public @Nullable de.caltano.wurstscript.ast.NamedScope attrNearestNamedScope() ;

   /**
    * This is Nullable, so code calling it must handle null.
    */
   @Override  public @Nullable de.caltano.wurstscript.ast.WScope attrNearestScope() ;

   @Override  public java.lang.String attrPathDescription() ;

   /**
    * Not Nullable. It is resolved through AttrNearest.nearestCompilationUnit.
    */
   @Override  public de.caltano.wurstscript.ast.CompilationUnit attrCompilationUnit() ;

   @Override  public @Nullable de.caltano.wurstscript.ast.ClassDef attrNearestClassDef() ;

   @Override  public @Nullable de.caltano.wurstscript.ast.ClassOrInterface attrNearestClassOrInterface() ;

   @Override  public @Nullable de.caltano.wurstscript.ast.ClassOrModule attrNearestClassOrModule() ;

   @Override  public @Nullable de.caltano.wurstscript.ast.StructureDef attrNearestStructureDef() ;

   @Override  public @Nullable de.caltano.wurstscript.ast.FunctionImplementation attrNearestFuncDef() ;

   @Override  public @Nullable de.caltano.wurstscript.ast.ExprClosure attrNearestExprClosure() ;

   @Override  public @Nullable de.caltano.wurstscript.ast.ExprStatementsBlock attrNearestExprStatementsBlock() ;

   @Override  public @Nullable de.caltano.wurstscript.ast.NameDef tryGetNameDef() ;

   /**
    * Goes through AttrPos.getPos rather than reading the stored source field, so it may differ
    * from getSource.
    */
   @Override  public de.caltano.wurstscript.parser.WPos attrSource() ;

   /**
    * Resolved by AttrPos.getErrorPos, separate from attrSource.
    */
   @Override  public de.caltano.wurstscript.parser.WPos attrErrorPos() ;

   @Override  public de.caltano.wurstscript.ast.WurstModel getModel() ;

   /**
    * Passes this node and the text to ErrorHandling.addError. The warning form does the same
    * through ErrorHandling.addWarning.
    */
   @Override  public void addError(java.lang.String errorText) ;

   @Override  public void addWarning(java.lang.String errorText) ;

   @Override  public de.caltano.wurstscript.attributes.ErrorHandler getErrorHandler() ;

   /**
    * The result is Nullable; check it before use.
    */
   @Override  public @Nullable de.caltano.wurstscript.ast.TypeDef lookupType(java.lang.String name, boolean showErrors) ;

   @Override  public de.caltano.wurstscript.attributes.names.PackageLink lookupPackage(java.lang.String name, boolean showErrors) ;

   @Override  public de.caltano.wurstscript.attributes.names.NameLink lookupVar(java.lang.String name, boolean showErrors) ;

   /**
    * There is no short form of this NoConfig variant, so the showErrors flag must always be given.
    */
   @Override  public de.caltano.wurstscript.attributes.names.NameLink lookupVarNoConfig(java.lang.String name, boolean showErrors) ;

   @Override  public de.caltano.wurstscript.attributes.names.NameLink lookupMemberVar(de.caltano.wurstscript.types.WurstType receiverType, java.lang.String name, boolean showErrors) ;

   /**
    * This returns a collection because several functions can share one name. Callers must handle
    * more than one link.
    */
   @Override  public com.google.common.collect.ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupFuncs(java.lang.String name, boolean showErrors) ;

   @Override  public com.google.common.collect.ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupFuncsNoConfig(java.lang.String name, boolean showErrors) ;

   @Override  public com.google.common.collect.ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupMemberFuncs(de.caltano.wurstscript.types.WurstType receiverType, java.lang.String name, boolean showErrors) ;

   /**
    * Short forms call the matching Short helpers in NameResolution, such as lookupTypeShort,
    * without a showErrors argument.
    */
   @Override  public @Nullable de.caltano.wurstscript.ast.TypeDef lookupType(java.lang.String name) ;

   @Override  public de.caltano.wurstscript.attributes.names.PackageLink lookupPackage(java.lang.String name) ;

   @Override  public de.caltano.wurstscript.attributes.names.NameLink lookupVar(java.lang.String name) ;

   @Override  public de.caltano.wurstscript.attributes.names.NameLink lookupMemberVar(de.caltano.wurstscript.types.WurstType receiverType, java.lang.String name) ;

   @Override  public com.google.common.collect.ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupFuncs(java.lang.String name) ;

   @Override  public com.google.common.collect.ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupMemberFuncs(de.caltano.wurstscript.types.WurstType receiverType, java.lang.String name) ;

   /**
    * Resolved by UsedPackages.usedPackages for this node.
    */
   @Override  public com.google.common.collect.ImmutableCollection<de.caltano.wurstscript.ast.WPackage> attrUsedPackages() ;

   @Override  public java.lang.String description() ;

   @Override  public java.lang.String descriptionHtml() ;

   /**
    * Decided by SmallHelpers.isSubtreeOf(this, other).
    */
   @Override  public boolean isSubtreeOf(de.caltano.wurstscript.ast.Element other) ;

   /**
    * The parameters are named sp and lineOffset here, but the implementation takes them as spacer
    * and indent and passes them in that order to PrettyPrinter.prettyPrint.
    */
   @Override  public void prettyPrint(de.caltano.wurstscript.attributes.prettyPrint.Spacer sp, java.lang.StringBuilder sb, int lineOffset) ;
}
