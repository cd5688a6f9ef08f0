/*
 * Declares the contract for every AST node that can sit directly in a TopLevelDeclarations list,
 * which is an AsgList of this type. It narrows the generic Element operations so that copies and
 * matches stay typed as top-level declarations. Callers branch on the concrete kind through match:
 * a Matcher returns a value and a MatcherVoid works by side effect, and each has a case for all
 * six listed kinds. The attribute and lookup members repeat Element's with @Override and the same
 * nullability annotations, so a caller holding this type can query scopes, positions, errors and
 * names without casting.
 */
package de.caltano.wurstscript.ast;

import org.eclipse.jdt.annotation.Nullable;

public interface TopLevelDeclaration extends Element {

   /** returns the parent of this element */
   @Override
   public abstract Element getParent();

   /**
    * Returns what the matcher's case for this node's kind returns; T is chosen by the caller, so a
    * Matcher<String> gives a string for whichever of the six kinds this node is.
    */
   public abstract <T> T match(Matcher<T> matcher);

   /**
    * Same dispatch through MatcherVoid, for callers that need no result.
    */
   public abstract void match(MatcherVoid matcher);

   /**
    * Covariant return: a copy of a top-level declaration is again a TopLevelDeclaration, so
    * TopLevelDeclarations.copy can add it straight to the new list.
    */
   @Override
   public abstract TopLevelDeclaration copy();

   /**
    * Same narrowing for copyWithRefs; TopLevelDeclarations.copyWithRefs does not call this but
    * copies its children through copy.
    */
   @Override
   public abstract TopLevelDeclaration copyWithRefs();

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

   @Override
   public abstract void addError(String msg);

   @Override
   public abstract void addWarning(String msg);

   @Override
   public abstract de.caltano.wurstscript.attributes.ErrorHandler getErrorHandler();

   /**
    * Lookups come in pairs: this form takes a showErrors flag, and the one-argument forms further
    * down have none. In the list implementation the short forms go to separate NameResolution
    * helpers whose names end in Short.
    */
   @Override
   public abstract @Nullable de.caltano.wurstscript.ast.TypeDef lookupType(String name, boolean showErrors);

   @Override
   public abstract de.caltano.wurstscript.attributes.names.PackageLink lookupPackage(String name, boolean showErrors);

   @Override
   public abstract de.caltano.wurstscript.attributes.names.NameLink lookupVar(String name, boolean showErrors);

   /**
    * NoConfig variants exist only for variable and function lookups and only in the flagged form;
    * no short NoConfig overload is declared.
    */
   @Override
   public abstract de.caltano.wurstscript.attributes.names.NameLink lookupVarNoConfig(String name, boolean showErrors);

   @Override
   public abstract de.caltano.wurstscript.attributes.names.NameLink lookupMemberVar(de.caltano.wurstscript.types.WurstType receiverType, String name, boolean showErrors);

   /**
    * Returns an ImmutableCollection of function links instead of a single link, so several
    * candidates for one name can come back together.
    */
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

   /**
    * Interface methods are implicitly public and abstract, so leaving those modifiers off here
    * means the same as on the other members.
    */
   @Override
   void prettyPrint(de.caltano.wurstscript.attributes.prettyPrint.Spacer sb, StringBuilder sb2, int indent);

   /**
    * Six cases, one per listed kind. Adding a case here breaks compilation of every non-abstract
    * Matcher implementation until it handles the new kind.
    */
   public interface Matcher<T> {

      public T case_NativeType(NativeType nt);
      public T case_JassGlobalBlock(JassGlobalBlock jgb);
      public T case_FuncDef(FuncDef fd);
      public T case_TupleDef(TupleDef td);
      public T case_WPackage(WPackage p);
      public T case_NativeFunc(NativeFunc nf);

   }

   /**
    * Mirrors Matcher case for case with void results; keep the two lists in step.
    */
   public interface MatcherVoid {

      public void case_NativeType(NativeType nt);
      public void case_JassGlobalBlock(JassGlobalBlock jgb);
      public void case_FuncDef(FuncDef fd);
      public void case_TupleDef(TupleDef td);
      public void case_WPackage(WPackage p);
      public void case_NativeFunc(NativeFunc nf);

   }


}
