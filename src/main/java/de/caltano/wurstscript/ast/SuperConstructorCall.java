/*
 * Declares the AST node for a super-constructor call, which has two variants, an absent call and a
 * present call. The node has no child setters or getters of its own and exposes only the Element
 * attribute queries and name lookups. Code tells the two variants apart by passing a Matcher or
 * MatcherVoid to match.
 */
package de.caltano.wurstscript.ast;

import org.eclipse.jdt.annotation.Nullable;

/**
 * No child accessors are declared here, so any parts of a present call belong to the
 * SomeSuperConstructorCall variant.
 */
public interface SuperConstructorCall extends Element {
      
   @Override public de.caltano.wurstscript.ast.Element getParent();
    
   /**
    * The handler must supply both the No and the Some case, so code that uses match deals with an
    * absent call explicitly.
    */
   public <T> T match(SuperConstructorCall.Matcher<T> matcher);
   public void match(SuperConstructorCall.MatcherVoid matcher);
   /**
    * Covariant returns keep copies typed as SuperConstructorCall, so a copy can be stored where
    * this type is expected without casting.
    */
   @Override public SuperConstructorCall copy();
   @Override public SuperConstructorCall copyWithRefs();

   @Override  public boolean attrIsDynamicContext() ;

   @Override  public @Nullable de.caltano.wurstscript.ast.PackageOrGlobal attrNearestPackage() ;

   @Override  public @Nullable de.caltano.wurstscript.ast.NamedScope attrNearestNamedScope() ;

   @Override  public @Nullable de.caltano.wurstscript.ast.WScope attrNearestScope() ;

   @Override  public java.lang.String attrPathDescription() ;

   @Override  public de.caltano.wurstscript.ast.CompilationUnit attrCompilationUnit() ;

   @Override  public @Nullable de.caltano.wurstscript.ast.ClassDef attrNearestClassDef() ;

   @Override  public @Nullable de.caltano.wurstscript.ast.ClassOrInterface attrNearestClassOrInterface() ;

   @Override  public @Nullable de.caltano.wurstscript.ast.ClassOrModule attrNearestClassOrModule() ;

   @Override  public @Nullable de.caltano.wurstscript.ast.StructureDef attrNearestStructureDef() ;

   @Override  public @Nullable de.caltano.wurstscript.ast.FunctionImplementation attrNearestFuncDef() ;

   @Override  public @Nullable de.caltano.wurstscript.ast.ExprClosure attrNearestExprClosure() ;

   @Override  public @Nullable de.caltano.wurstscript.ast.ExprStatementsBlock attrNearestExprStatementsBlock() ;

   @Override  public @Nullable de.caltano.wurstscript.ast.NameDef tryGetNameDef() ;

   @Override  public de.caltano.wurstscript.parser.WPos attrSource() ;

   @Override  public de.caltano.wurstscript.parser.WPos attrErrorPos() ;

   @Override  public de.caltano.wurstscript.ast.WurstModel getModel() ;

   /**
    * Errors and warnings are reported on the node itself, and getErrorHandler returns the
    * ErrorHandler that attributes use.
    */
   @Override  public void addError(java.lang.String errorText) ;

   @Override  public void addWarning(java.lang.String errorText) ;

   @Override  public de.caltano.wurstscript.attributes.ErrorHandler getErrorHandler() ;

   @Override  public @Nullable de.caltano.wurstscript.ast.TypeDef lookupType(java.lang.String name, boolean showErrors) ;

   @Override  public de.caltano.wurstscript.attributes.names.PackageLink lookupPackage(java.lang.String name, boolean showErrors) ;

   @Override  public de.caltano.wurstscript.attributes.names.NameLink lookupVar(java.lang.String name, boolean showErrors) ;

   @Override  public de.caltano.wurstscript.attributes.names.NameLink lookupVarNoConfig(java.lang.String name, boolean showErrors) ;

   @Override  public de.caltano.wurstscript.attributes.names.NameLink lookupMemberVar(de.caltano.wurstscript.types.WurstType receiverType, java.lang.String name, boolean showErrors) ;

   @Override  public com.google.common.collect.ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupFuncs(java.lang.String name, boolean showErrors) ;

   @Override  public com.google.common.collect.ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupFuncsNoConfig(java.lang.String name, boolean showErrors) ;

   /**
    * Member lookups also take the receiver WurstType and return a collection, because several
    * functions can share a name.
    */
   @Override  public com.google.common.collect.ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupMemberFuncs(de.caltano.wurstscript.types.WurstType receiverType, java.lang.String name, boolean showErrors) ;

   @Override  public @Nullable de.caltano.wurstscript.ast.TypeDef lookupType(java.lang.String name) ;

   @Override  public de.caltano.wurstscript.attributes.names.PackageLink lookupPackage(java.lang.String name) ;

   @Override  public de.caltano.wurstscript.attributes.names.NameLink lookupVar(java.lang.String name) ;

   @Override  public de.caltano.wurstscript.attributes.names.NameLink lookupMemberVar(de.caltano.wurstscript.types.WurstType receiverType, java.lang.String name) ;

   @Override  public com.google.common.collect.ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupFuncs(java.lang.String name) ;

   @Override  public com.google.common.collect.ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupMemberFuncs(de.caltano.wurstscript.types.WurstType receiverType, java.lang.String name) ;

   @Override  public com.google.common.collect.ImmutableCollection<de.caltano.wurstscript.ast.WPackage> attrUsedPackages() ;

   @Override  public java.lang.String description() ;

   @Override  public java.lang.String descriptionHtml() ;

   @Override  public boolean isSubtreeOf(de.caltano.wurstscript.ast.Element other) ;

   /**
    * Returns nothing and takes the output StringBuilder, a Spacer and a line offset.
    */
   @Override  public void prettyPrint(de.caltano.wurstscript.attributes.prettyPrint.Spacer sp, java.lang.StringBuilder sb, int lineOffset) ;
    
   /**
    * The two cases cover the absent and the present call, and match selects between them.
    */
   public static interface Matcher<T> {
  public T case_NoSuperConstructorCall(NoSuperConstructorCall noSuperConstructorCall);
  public T case_SomeSuperConstructorCall(SomeSuperConstructorCall someSuperConstructorCall);
    }
   /**
    * Void counterpart of Matcher with the same two cases.
    */
   public static interface MatcherVoid {
  public void case_NoSuperConstructorCall(NoSuperConstructorCall noSuperConstructorCall);
  public void case_SomeSuperConstructorCall(SomeSuperConstructorCall someSuperConstructorCall);
    }
}
