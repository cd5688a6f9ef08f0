/*
 * Implements the root node of a syntax tree whose children are compilation units, tying together
 * the parent link, matcher and visitor dispatch, and attribute computation. Most attribute and
 * lookup methods forward to static helpers in the attributes packages, passing this node. Six of
 * them memoize their result in a cache field guarded by an int state. clearAttributes walks the
 * children first and then resets these states, so the next query recomputes. The parent link can
 * be set only once: moving the tree to another parent requires first setting the parent to null.
 */
package de.caltano.wurstscript.ast;

import com.google.common.collect.ImmutableCollection;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableMultimap;

import de.caltano.immutablecollections.ImmutableList;
import de.caltano.wurstscript.attributes.AttrImportedPackage;
import de.caltano.wurstscript.attributes.AttrNameDef;
import de.caltano.wurstscript.attributes.AttrNearest;
import de.caltano.wurstscript.attributes.AttrPos;
import de.caltano.wurstscript.attributes.CofigOverridePackages;
import de.caltano.wurstscript.attributes.Description;
import de.caltano.wurstscript.attributes.DescriptionHtml;
import de.caltano.wurstscript.attributes.ErrorHandler;
import de.caltano.wurstscript.attributes.ErrorHandling;
import de.caltano.wurstscript.attributes.IsDynamicContext;
import de.caltano.wurstscript.attributes.PathDescription;
import de.caltano.wurstscript.attributes.ReadVariables;
import de.caltano.wurstscript.attributes.SmallHelpers;
import de.caltano.wurstscript.attributes.UsedPackages;
import de.caltano.wurstscript.attributes.names.DefLink;
import de.caltano.wurstscript.attributes.names.FuncLink;
import de.caltano.wurstscript.attributes.names.NameLink;
import de.caltano.wurstscript.attributes.names.NameLinks;
import de.caltano.wurstscript.attributes.names.NameResolution;
import de.caltano.wurstscript.attributes.names.PackageLink;
import de.caltano.wurstscript.attributes.names.TypeLink;
import de.caltano.wurstscript.attributes.names.TypeNameLinks;
import de.caltano.wurstscript.attributes.prettyPrint.PrettyPrinter;
import de.caltano.wurstscript.attributes.prettyPrint.Spacer;
import de.caltano.wurstscript.parser.WPos;
import de.caltano.wurstscript.types.WurstType;

import org.eclipse.jdt.annotation.Nullable;

@SuppressWarnings({"ConstantConditions", "MismatchedQueryAndUpdateOfCollection"})
class WurstModelImpl extends WurstModel {

  // Null while the model is not attached to any tree; replaceBy refuses to run in that state.
  private Element parent;

  @Override
  public Element getParent() {
    return parent;
  }

  @Override
  public void setParent(Element parent) {
    // Only replacing an existing non-null parent with another non-null parent is rejected. Setting
    // null always succeeds, and so does setting a parent when none is held, so detach first to
    // move the tree.
    if (parent != null && this.parent != null) {
      throw new Error("Cannot change parent of element " + getClass().getSimpleName() + ", as it is already used in another tree." +
        "Use the copy method to create a new tree or remove the tree from its old parent" +
        " or set the parent to null before moving the tree. ");
    }
    this.parent = parent;
  }

  @Override
  public void replaceBy(Element other) {
    if (parent == null) {
      throw new RuntimeException("Node not attached to tree.");
    }

    // Searches the parent's children by identity (==), not equals, so an equal but distinct node
    // never matches. The loop stops at the first hit, and if this node is not found nothing
    // changes and no error is raised.
    for (int i = 0; i < parent.size(); i++) {
      if (parent.get(i) == this) {
        parent.set(i, other);
        return;
      }
    }
  }

  @Override
  protected void other_setParentToThis(CompilationUnit t) {
    t.setParent(this);
  }

  @Override
  protected void other_clearParent(CompilationUnit t) {
    t.setParent(null);
  }

  @Override
  public Element set(int i, Element newElement) {
    // The cast selects the typed set overload instead of recursing into this method. An argument
    // that is not a CompilationUnit throws ClassCastException.
    return this.set(i, (CompilationUnit)newElement);
  }

  // Each match overload does double dispatch: it calls the matcher's case_WurstModel, so the
  // caller's matcher decides the behaviour for this node type. The Element, WScope and
  // HasReadVariables variants all route to the same case.
  @Override
  public <T> T match(Element.Matcher<T> matcher) {
    return matcher.case_WurstModel(this);
  }

  @Override
  public void match(Element.MatcherVoid matcher) {
    matcher.case_WurstModel(this);
  }

  @Override
  public <T> T match(WScope.Matcher<T> matcher) {
    return matcher.case_WurstModel(this);
  }

  @Override
  public void match(WScope.MatcherVoid matcher) {
    matcher.case_WurstModel(this);
  }

  @Override
  public <T> T match(HasReadVariables.Matcher<T> matcher) {
    return matcher.case_WurstModel(this);
  }

  @Override
  public void match(HasReadVariables.MatcherVoid matcher) {
    matcher.case_WurstModel(this);
  }

  @Override
  public void accept(Element.Visitor v) {
    v.visit(this);
  }

  @Override
    public void clearAttributes() {
      // Children are cleared before this node, so after the call no cached attribute anywhere in
      // the tree survives.
      for(CompilationUnit child: this) {
          child.clearAttributes();
      }
      clearAttributesLocal();
  }

  // Only the state flags are reset; the old cache values stay in memory but are overwritten
  // because state 0 forces the next query to recompute. Uncached attributes such as
  // attrNearestPackage need no reset since they compute on every call.
  public void clearAttributesLocal() {
    zzattr_attrReadVariables_state = 0;
    zzattr_attrNextScope_state = 0;
    zzattr_attrPackages_state = 0;
    zzattr_attrConfigOverridePackages_state = 0;
    zzattr_attrNameLinks_state = 0;
    zzattr_attrTypeNameLinks_state = 0;
  }

  
  // Cache state: 0 means not computed, 1 means computation in progress, 2 means the cache holds a
  // valid result.
  private int zzattr_attrReadVariables_state = 0;
  private ImmutableList<NameDef> zzattr_attrReadVariables_cache;

  @Override
  public ImmutableList<NameDef> attrReadVariables() {
    if (zzattr_attrReadVariables_state == 0) {
      try {
        zzattr_attrReadVariables_state = 1;
        zzattr_attrReadVariables_cache =  ReadVariables.calculate(this);
      }  finally {
        // Resetting in finally means a calculation that throws leaves the attribute uncomputed. A
        // later call then retries instead of reporting a false cycle.
        zzattr_attrReadVariables_state = 0;
      }
      // Placed after the try block, so state 2 is reached only when the calculation returned
      // normally.
      zzattr_attrReadVariables_state = 2;
    } else if (zzattr_attrReadVariables_state == 1) {
      throw new CyclicDependencyError(this, "attrReadVariables");
    }
    return zzattr_attrReadVariables_cache;
  }
  // Not memoized: every call below this point, up to the next cache field, recomputes through its
  // helper.
  public boolean attrIsDynamicContext() {
    return  IsDynamicContext.calculate(this);
  }
  public @Nullable PackageOrGlobal attrNearestPackage() {
    return  AttrNearest.nearestPackage(this);
  }
  public @Nullable NamedScope attrNearestNamedScope() {
    return  AttrNearest.nearestNamedScope(this);
  }
  public @Nullable WScope attrNearestScope() {
    return  AttrNearest.nearestScope(this);
  }
  
  private int zzattr_attrNextScope_state = 0;
  // A null result is cached like any other, because the state flag, not the cache value, decides
  // whether to recompute.
  private @Nullable WScope zzattr_attrNextScope_cache;

  @Override
  public @Nullable WScope attrNextScope() {
    if (zzattr_attrNextScope_state == 0) {
      try {
        zzattr_attrNextScope_state = 1;
        zzattr_attrNextScope_cache =  AttrNearest.nextScope(this);
      }  finally {
        zzattr_attrNextScope_state = 0;
      }
      zzattr_attrNextScope_state = 2;
    } else if (zzattr_attrNextScope_state == 1) {
      throw new CyclicDependencyError(this, "attrNextScope");
    }
    return zzattr_attrNextScope_cache;
  }
  public String attrPathDescription() {
    return  PathDescription.get(this);
  }
  public CompilationUnit attrCompilationUnit() {
    return  AttrNearest.nearestCompilationUnit(this);
  }
  public @Nullable ClassDef attrNearestClassDef() {
    return  AttrNearest.nearestClassDef(this);
  }
  public @Nullable ClassOrInterface attrNearestClassOrInterface() {
    return  AttrNearest.nearestClassOrInterface(this);
  }
  public @Nullable ClassOrModule attrNearestClassOrModule() {
    return  AttrNearest.nearestClassOrModule(this);
  }
  public @Nullable StructureDef attrNearestStructureDef() {
    return  AttrNearest.nearestStructureDef(this);
  }
  public @Nullable FunctionImplementation attrNearestFuncDef() {
    return  AttrNearest.nearestFuncDef(this);
  }
  public @Nullable ExprClosure attrNearestExprClosure() {
    return  AttrNearest.nearestExprClosure(this);
  }
  public @Nullable ExprStatementsBlock attrNearestExprStatementsBlock() {
    return  AttrNearest.nearestExprStatementsBlock(this);
  }
  public @Nullable NameDef tryGetNameDef() {
    return  AttrNameDef.tryGetNameDef(this);
  }
  public WPos attrSource() {
    return  AttrPos.getPos(this);
  }
  public WPos attrErrorPos() {
    return  AttrPos.getErrorPos(this);
  }
  
  private int zzattr_attrPackages_state = 0;
  // Package map keyed by String, computed once per attribute clear with the same cycle check as
  // attrReadVariables.
  private ImmutableMap<String,WPackage> zzattr_attrPackages_cache;

  @Override
  public ImmutableMap<String,WPackage> attrPackages() {
    if (zzattr_attrPackages_state == 0) {
      try {
        zzattr_attrPackages_state = 1;
        zzattr_attrPackages_cache =  AttrImportedPackage.getPackages(this);
      }  finally {
        zzattr_attrPackages_state = 0;
      }
      zzattr_attrPackages_state = 2;
    } else if (zzattr_attrPackages_state == 1) {
      throw new CyclicDependencyError(this, "attrPackages");
    }
    return zzattr_attrPackages_cache;
  }
  public WurstModel getModel() {
    return  AttrImportedPackage.getModel(this);
  }
  
  private int zzattr_attrConfigOverridePackages_state = 0;
  // Maps a WPackage to another WPackage as computed by CofigOverridePackages; cached with the same
  // state protocol.
  private ImmutableMap<WPackage,WPackage> zzattr_attrConfigOverridePackages_cache;

  @Override
  public ImmutableMap<WPackage,WPackage> attrConfigOverridePackages() {
    if (zzattr_attrConfigOverridePackages_state == 0) {
      try {
        zzattr_attrConfigOverridePackages_state = 1;
        zzattr_attrConfigOverridePackages_cache =  CofigOverridePackages.calculate(this);
      }  finally {
        zzattr_attrConfigOverridePackages_state = 0;
      }
      zzattr_attrConfigOverridePackages_state = 2;
    } else if (zzattr_attrConfigOverridePackages_state == 1) {
      throw new CyclicDependencyError(this, "attrConfigOverridePackages");
    }
    return zzattr_attrConfigOverridePackages_cache;
  }
  // Error and warning reporting forward to ErrorHandling with this node as the subject.
  public void addError(String msg) {
     ErrorHandling.addError(this, msg);
  }
  public void addWarning(String msg) {
     ErrorHandling.addWarning(this, msg);
  }
  public ErrorHandler getErrorHandler() {
    return  ErrorHandling.getErrorHandler(this);
  }
  
  private int zzattr_attrNameLinks_state = 0;
  // A multimap, so one name can map to several DefLink entries; cached with the same state
  // protocol.
  private ImmutableMultimap<String,DefLink> zzattr_attrNameLinks_cache;

  @Override
  public ImmutableMultimap<String,DefLink> attrNameLinks() {
    if (zzattr_attrNameLinks_state == 0) {
      try {
        zzattr_attrNameLinks_state = 1;
        zzattr_attrNameLinks_cache =  NameLinks.calculate(this);
      }  finally {
        zzattr_attrNameLinks_state = 0;
      }
      zzattr_attrNameLinks_state = 2;
    } else if (zzattr_attrNameLinks_state == 1) {
      throw new CyclicDependencyError(this, "attrNameLinks");
    }
    return zzattr_attrNameLinks_cache;
  }
  
  private int zzattr_attrTypeNameLinks_state = 0;
  // Type-name counterpart of attrNameLinks, again allowing several TypeLink entries per name and
  // cached the same way.
  private ImmutableMultimap<String,TypeLink> zzattr_attrTypeNameLinks_cache;

  @Override
  public ImmutableMultimap<String,TypeLink> attrTypeNameLinks() {
    if (zzattr_attrTypeNameLinks_state == 0) {
      try {
        zzattr_attrTypeNameLinks_state = 1;
        zzattr_attrTypeNameLinks_cache =  TypeNameLinks.calculate(this);
      }  finally {
        zzattr_attrTypeNameLinks_state = 0;
      }
      zzattr_attrTypeNameLinks_state = 2;
    } else if (zzattr_attrTypeNameLinks_state == 1) {
      throw new CyclicDependencyError(this, "attrTypeNameLinks");
    }
    return zzattr_attrTypeNameLinks_cache;
  }
  // The showErrors flag is passed through unchanged to NameResolution.
  public  @Nullable TypeDef lookupType(String name, boolean showErrors) {
    return  NameResolution.lookupType(this, name, showErrors);
  }
  public  PackageLink lookupPackage(String name, boolean showErrors) {
    return  NameResolution.lookupPackage(this, name, showErrors);
  }
  public  NameLink lookupVar(String name, boolean showErrors) {
    return  NameResolution.lookupVar(this, name, showErrors);
  }
  // The NoConfig variants call separate NameResolution entry points from lookupVar and
  // lookupFuncs.
  public  NameLink lookupVarNoConfig(String name, boolean showErrors) {
    return  NameResolution.lookupVarNoConfig(this, name, showErrors);
  }
  public  NameLink lookupMemberVar(WurstType receiverType, String name, boolean showErrors) {
    return  NameResolution.lookupMemberVar(this, receiverType, name, showErrors);
  }
  public  ImmutableCollection<FuncLink> lookupFuncs(String name, boolean showErrors) {
    return  NameResolution.lookupFuncs(this, name, showErrors);
  }
  public  ImmutableCollection<FuncLink> lookupFuncsNoConfig(String name, boolean showErrors) {
    return  NameResolution.lookupFuncsNoConfig(this, name, showErrors);
  }
  public  ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String name, boolean showErrors) {
    return  NameResolution.lookupMemberFuncs(this, receiverType, name, showErrors);
  }
  // The overloads without showErrors call the matching *Short methods in NameResolution rather
  // than the flagged versions.
  public  @Nullable TypeDef lookupType(String name) {
    return  NameResolution.lookupTypeShort(this, name);
  }
  public  PackageLink lookupPackage(String name) {
    return  NameResolution.lookupPackageShort(this, name);
  }
  public  NameLink lookupVar(String name) {
    return  NameResolution.lookupVarShort(this, name);
  }
  public  NameLink lookupMemberVar(WurstType receiverType, String name) {
    return  NameResolution.lookupMemberVarShort(this, receiverType, name);
  }
  public  ImmutableCollection<FuncLink> lookupFuncs(String name) {
    return  NameResolution.lookupFuncsShort(this, name);
  }
  public  ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String name) {
    return  NameResolution.lookupMemberFuncsShort(this, receiverType, name);
  }
  public ImmutableCollection<WPackage> attrUsedPackages() {
    return  UsedPackages.usedPackages(this);
  }
  public String description() {
    return  Description.description(this);
  }
  public String descriptionHtml() {
    return  DescriptionHtml.description(this);
  }
  // Delegates the subtree test to SmallHelpers with this node and other.
  public boolean isSubtreeOf(Element other) {
    return  SmallHelpers.isSubtreeOf(this, other);
  }

  @Override
  public void prettyPrint(Spacer spacer, StringBuilder sb, int indent) {
    PrettyPrinter.prettyPrint(this, spacer, sb, indent);
  }

  @Override
  public String toString() {
    // Example: an empty model yields "WurstModel()". With children, each entry after the first is
    // preceded by ", ".
    StringBuilder result = new StringBuilder();
    result.append("WurstModel");
    result.append("(");
    
     boolean first = true;
     for (CompilationUnit i : this) {
       if (!first) {
         result.append(", ");
       }
       // The length check runs before a child is appended, after its separator, so the output can
       // pass 1000 characters. Example: at 990 characters a 50-character child is still appended,
       // giving 1040. On the next pass ", " and then "..." are added before the loop stops.
       if (result.length() > 1000) { // limit output size
         result.append("...");
         break;
       }
       result.append(i);
         first = false;
     }
    result.append(")");
    return result.toString();
  }

}
