/*
 * Declares the contract for a member of a class body, which is either a global variable definition
 * or a function definition, as the two Matcher cases show. It pairs accessors for the member's
 * source position, modifiers and name identifier with attribute queries that find the enclosing
 * package, scope, class, function and closure. It also declares name lookups that resolve types,
 * packages, variables and functions from the member's position. Callers branch on the concrete
 * member kind through match, using either the value-returning Matcher or the void MatcherVoid.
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

public interface ClassMember extends AstElementWithSource, Element, ClassSlot {

  public void setSource(WPos source);

  public WPos getSource();

  public void setModifiers(Modifiers modifiers);

  public Modifiers getModifiers();

  public void setNameId(Identifier nameId);

  public Identifier getNameId();

  public Element getParent();

  /**
   * The type parameter T lets one Matcher produce any kind of result, such as a String or a
   * Boolean, for both member kinds without casts.
   */
  public <T> T match(Matcher<T> matcher);

  public void match(MatcherVoid matcher);

  /**
   * Declared with ClassMember as the return type, so callers get a copy of this type without a
   * cast.
   */
  public ClassMember copy();

  public ClassMember copyWithRefs();

  public boolean attrIsDynamicContext();

  /**
   * The attrNearest queries are marked Nullable, so each may yield null and callers must check the
   * result before using it.
   */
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

  public void addError(String string);

  public void addWarning(String string);

  public ErrorHandler getErrorHandler();

  /**
   * Each lookup comes in two overloads: this group takes suppressErrors and the group further down
   * omits it. Only lookupType is Nullable; the package, variable and function lookups return a
   * link object or a collection.
   */
  public @Nullable TypeDef lookupType(String typeName, boolean suppressErrors);

  public PackageLink lookupPackage(String name, boolean suppressErrors);

  public NameLink lookupVar(String name, boolean suppressErrors);

  public NameLink lookupVarNoConfig(String name, boolean suppressErrors);

  public NameLink lookupMemberVar(WurstType receiverType, String string, boolean suppressErrors);

   public ImmutableCollection<FuncLink> lookupFuncs(String name, boolean suppressErrors);

  public ImmutableCollection<FuncLink> lookupFuncsNoConfig(String name, boolean suppressError);

   public ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String funcName, boolean suppressErrors);

  public @Nullable TypeDef lookupType(String typeName);

  public PackageLink lookupPackage(String name);

  public NameLink lookupVar(String name);

  public NameLink lookupMemberVar(WurstType receiverType, String string);

   public ImmutableCollection<FuncLink> lookupFuncs(String name);

   public ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String funcName);

  public ImmutableCollection<WPackage> attrUsedPackages();

  /**
   * Adding a member kind means adding a case here, and every Matcher implementation must then
   * handle it, since the interface has no default methods.
   */
  public static interface Matcher<T> {

    public T case_GlobalVarDef(GlobalVarDef g);

    public T case_FuncDef(FuncDef f);
  }

  public static interface MatcherVoid {

    public void case_GlobalVarDef(GlobalVarDef g);

    public void case_FuncDef(FuncDef f);
  }

  public String description();

  public String descriptionHtml();

  public boolean isSubtreeOf(Element elem);

  public void prettyPrint(Spacer s, StringBuilder sb, int line);
}
