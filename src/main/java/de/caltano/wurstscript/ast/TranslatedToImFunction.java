/*
 * Declares the contract for AST nodes that take part in building an ImFunction. Besides the
 * Element operations, each such node has a settable WPos source and a method that receives an
 * ImTranslator together with the ImFunction being built. Callers branch on the concrete kind
 * through match, whose eight cases cover ordinary and extension functions, constructors, init and
 * destroy blocks, closures, tuples and natives. The attribute and lookup members repeat Element's
 * with @Override, so they are reachable through this type without a cast.
 */
package de.caltano.wurstscript.ast;

import org.eclipse.jdt.annotation.Nullable;

public interface TranslatedToImFunction extends Element {

   /**
    * A position written and read through this pair; it is separate from attrSource, which is
    * declared as an Element attribute, though both are WPos.
    */
   public abstract void setSource(de.caltano.wurstscript.parser.WPos source);
   public abstract de.caltano.wurstscript.parser.WPos getSource();

   /** returns the parent of this element */
   @Override
   public abstract Element getParent();

   /**
    * Returns the matcher's result for this node's kind; the caller picks T.
    */
   public abstract <T> T match(Matcher<T> matcher);

   public abstract void match(MatcherVoid matcher);

   /**
    * Covariant: a copy of one of these nodes is still a TranslatedToImFunction, so code holding
    * this type keeps that type after copying.
    */
   @Override
   public abstract TranslatedToImFunction copy();

   @Override
   public abstract TranslatedToImFunction copyWithRefs();

   @Override
   public abstract boolean attrIsDynamicContext();

   @Override
   public abstract @Nullable de.caltano.wurstscript.ast.PackageOrGlobal attrNearestPackage();

   @Override
   public abstract @Nullable de.caltano.wurstscript.ast.NamedScope attrNearestNamedScope();

   @Override
   public abstract @Nullable de.caltano.wurstscript.ast.WScope attrNearestScope();

   @Override
   public abstract String attrPathDescription();

   @Override
   public abstract de.caltano.wurstscript.ast.CompilationUnit attrCompilationUnit();

   @Override
   public abstract @Nullable de.caltano.wurstscript.ast.ClassDef attrNearestClassDef();

   @Override
   public abstract @Nullable de.caltano.wurstscript.ast.ClassOrInterface attrNearestClassOrInterface();

   @Override
   public abstract @Nullable de.caltano.wurstscript.ast.ClassOrModule attrNearestClassOrModule();

   @Override
   public abstract @Nullable de.caltano.wurstscript.ast.StructureDef attrNearestStructureDef();

   @Override
   public abstract @Nullable de.caltano.wurstscript.ast.FunctionImplementation attrNearestFuncDef();

   @Override
   public abstract @Nullable de.caltano.wurstscript.ast.ExprClosure attrNearestExprClosure();

   @Override
   public abstract @Nullable de.caltano.wurstscript.ast.ExprStatementsBlock attrNearestExprStatementsBlock();

   @Override
   public abstract @Nullable de.caltano.wurstscript.ast.NameDef tryGetNameDef();

   @Override
   public abstract de.caltano.wurstscript.parser.WPos attrSource();

   @Override
   public abstract de.caltano.wurstscript.parser.WPos attrErrorPos();

   @Override
   public abstract de.caltano.wurstscript.ast.WurstModel getModel();

   /**
    * Takes the translator and the target ImFunction and returns nothing, so its whole effect lies
    * in side effects.
    */
   public abstract void imCreateFuncSkeleton(de.caltano.wurstscript.translation.imtranslation.ImTranslator t, de.caltano.wurstscript.jassIm.ImFunction fun);

   @Override
   public abstract void addError(String msg);

   @Override
   public abstract void addWarning(String msg);

   @Override
   public abstract de.caltano.wurstscript.attributes.ErrorHandler getErrorHandler();

   @Override
   public abstract @Nullable de.caltano.wurstscript.ast.TypeDef lookupType(String name, boolean showErrors);

   @Override
   public abstract de.caltano.wurstscript.attributes.names.PackageLink lookupPackage(String name, boolean showErrors);

   @Override
   public abstract de.caltano.wurstscript.attributes.names.NameLink lookupVar(String name, boolean showErrors);

   @Override
   public abstract de.caltano.wurstscript.attributes.names.NameLink lookupVarNoConfig(String name, boolean showErrors);

   @Override
   public abstract de.caltano.wurstscript.attributes.names.NameLink lookupMemberVar(de.caltano.wurstscript.types.WurstType receiverType, String name, boolean showErrors);

   @Override
   public abstract com.google.common.collect.ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupFuncs(String name, boolean showErrors);

   @Override
   public abstract com.google.common.collect.ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupFuncsNoConfig(String name, boolean showErrors);

   @Override
   public abstract com.google.common.collect.ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupMemberFuncs(de.caltano.wurstscript.types.WurstType receiverType, String name, boolean showErrors);

   @Override
   public abstract @Nullable de.caltano.wurstscript.ast.TypeDef lookupType(String name);

   @Override
   public abstract de.caltano.wurstscript.attributes.names.PackageLink lookupPackage(String name);

   @Override
   public abstract de.caltano.wurstscript.attributes.names.NameLink lookupVar(String name);

   @Override
   public abstract de.caltano.wurstscript.attributes.names.NameLink lookupMemberVar(de.caltano.wurstscript.types.WurstType receiverType, String name);

   @Override
   public abstract com.google.common.collect.ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupFuncs(String name);

   @Override
   public abstract com.google.common.collect.ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupMemberFuncs(de.caltano.wurstscript.types.WurstType receiverType, String name);

   @Override
   public abstract com.google.common.collect.ImmutableCollection<WPackage> attrUsedPackages();

   @Override
   public abstract String description();

   @Override
   public abstract String descriptionHtml();

   @Override
   public abstract boolean isSubtreeOf(Element other);

   @Override
   void prettyPrint(de.caltano.wurstscript.attributes.prettyPrint.Spacer sb, StringBuilder sb2, int indent);

   /**
    * Eight cases. TupleDef, NativeFunc and FuncDef also appear in TopLevelDeclaration's Matcher,
    * but the two Matcher interfaces are distinct types, so each needs its own implementation.
    */
   public interface Matcher<T> {

      public T case_OnDestroyDef(OnDestroyDef ode);
      public T case_InitBlock(InitBlock ib);
      public T case_TupleDef(TupleDef td);
      public T case_ConstructorDef(ConstructorDef cd);
      public T case_NativeFunc(NativeFunc nf);
      public T case_FuncDef(FuncDef fd);
      public T case_ExprClosure(ExprClosure ec);
      public T case_ExtensionFuncDef(ExtensionFuncDef efd);

   }

   /**
    * Lists the same eight cases in the same order as Matcher, with void results; keep the two in
    * step.
    */
   public interface MatcherVoid {

      public void case_OnDestroyDef(OnDestroyDef ode);
      public void case_InitBlock(InitBlock ib);
      public void case_TupleDef(TupleDef td);
      public void case_ConstructorDef(ConstructorDef cd);
      public void case_NativeFunc(NativeFunc nf);
      public void case_FuncDef(FuncDef fd);
      public void case_ExprClosure(ExprClosure ec);
      public void case_ExtensionFuncDef(ExtensionFuncDef efd);

   }


}
