/*
 * Declares the interface shared by every modifier node of the syntax tree: visibility keywords,
 * static, abstract, override, constant, vararg, annotations and doc comments. Callers branch on
 * the concrete kind through match. They pass a Matcher that returns a value or a MatcherVoid that
 * only acts, and the implementing class calls the one case for its own kind. A modifier also
 * exposes tree-position queries, error reporting and name lookups. The lookups come in two forms,
 * one taking a showErrors flag and one without it.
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

public interface Modifier extends AstElementWithSource, Element {
  public void setSource(WPos source);
  public WPos getSource();
  public Element getParent();
  
  /**
   * Visitor with a result, with one method for each modifier kind, twelve in all. Adding a kind
   * therefore means adding a case here, and every implementation of this interface must then
   * supply it.
   */
  public interface Matcher<T> {
    T case_VisibilityPublic(VisibilityPublic VisibilityPublic);
    T case_VisibilityDefault(VisibilityDefault VisibilityDefault);
    T case_ModStatic(ModStatic ModStatic);
    T case_WurstDoc(WurstDoc WurstDoc);
    T case_VisibilityPrivate(VisibilityPrivate VisibilityPrivate);
    T case_ModAbstract(ModAbstract ModAbstract);
    T case_ModVararg(ModVararg ModVararg);
    T case_Annotation(Annotation Annotation);
    T case_VisibilityPublicread(VisibilityPublicread VisibilityPublicread);
    T case_VisibilityProtected(VisibilityProtected VisibilityProtected);
    T case_ModOverride(ModOverride ModOverride);
    T case_ModConstant(ModConstant ModConstant);
  }

  /**
   * Dispatches to the single case of the matcher that fits this node's kind and returns what that
   * case returns.
   */
  public <T> T match(Matcher<T> matcher);

  /**
   * Same twelve cases as Matcher, for callers that only need side effects and no result.
   */
  public interface MatcherVoid {
    void case_VisibilityPublic(VisibilityPublic VisibilityPublic);
    void case_VisibilityDefault(VisibilityDefault VisibilityDefault);
    void case_ModStatic(ModStatic ModStatic);
    void case_WurstDoc(WurstDoc WurstDoc);
    void case_VisibilityPrivate(VisibilityPrivate VisibilityPrivate);
    void case_ModAbstract(ModAbstract ModAbstract);
    void case_ModVararg(ModVararg ModVararg);
    void case_Annotation(Annotation Annotation);
    void case_VisibilityPublicread(VisibilityPublicread VisibilityPublicread);
    void case_VisibilityProtected(VisibilityProtected VisibilityProtected);
    void case_ModOverride(ModOverride ModOverride);
    void case_ModConstant(ModConstant ModConstant);
  }

  public void match(MatcherVoid matcher);

  /**
   * Both copy methods are narrowed to return Modifier, so code that copies a modifier list gets
   * the element type back without a cast.
   */
  public Modifier copy();
  public Modifier copyWithRefs();
  
  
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

  public void addError(String msg);  

  public void addWarning(String msg);  

  public ErrorHandler getErrorHandler();
  
  /**
   * The overloads from here to lookupMemberFuncs take a showErrors flag. The shorter overloads
   * further down take only the name and, for member lookups, the receiver type.
   */
  public @Nullable TypeDef lookupType(String name, boolean showErrors);

  public PackageLink lookupPackage(String name, boolean showErrors);

  public NameLink lookupVar(String name, boolean showErrors);
  
  public NameLink lookupVarNoConfig(String name, boolean showErrors);

  /**
   * Member variants add the receiver type as their first argument before the name.
   */
  public NameLink lookupMemberVar(WurstType receiverType, String name, boolean showErrors);

  public ImmutableCollection<FuncLink> lookupFuncs(String name, boolean showErrors);
  
  public ImmutableCollection<FuncLink> lookupFuncsNoConfig(String name, boolean showErrors);

  public ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String name, boolean showErrors);

  public @Nullable TypeDef lookupType(String name);

  public PackageLink lookupPackage(String name);

  public NameLink lookupVar(String name);

  public NameLink lookupMemberVar(WurstType receiverType, String name);

  public ImmutableCollection<FuncLink> lookupFuncs(String name);

  public ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String name);

  public ImmutableCollection<WPackage> attrUsedPackages();
  
  public String description();

  public String descriptionHtml();

  public boolean isSubtreeOf(Element parent);

  public void prettyPrint(Spacer spacer, StringBuilder sb, int ind);

}
