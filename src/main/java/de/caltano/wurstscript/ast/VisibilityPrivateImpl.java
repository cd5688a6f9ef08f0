/*
 * Concrete private-modifier node. It stores only a parent link and a source position, and it is a
 * leaf: size() is 0 and get/set reject every index. The parent may be set once and must be reset
 * to null before the node is moved, while replaceBy swaps this node for another inside its
 * parent's child list. All eight match overloads call case_VisibilityPrivate, and every attribute,
 * lookup and error method forwards this node to a static helper in the attributes packages, so the
 * class stores no results of its own.
 */
package de.caltano.wurstscript.ast;

import com.google.common.collect.ImmutableCollection;

import de.caltano.wurstscript.attributes.names.FuncLink;
import de.caltano.wurstscript.attributes.names.NameLink;
import de.caltano.wurstscript.attributes.names.PackageLink;
import de.caltano.wurstscript.attributes.prettyPrint.Spacer;
import de.caltano.wurstscript.parser.WPos;
import de.caltano.wurstscript.types.WurstType;

import java.util.Objects;
import java.util.function.Consumer;

import org.eclipse.jdt.annotation.Nullable;

 /**
  * The class and its constructor are package-private, so nodes are built inside the ast package
  * rather than by outside callers.
  */
 class VisibilityPrivateImpl implements VisibilityPrivate {

    /**
     * Null until setParent attaches the node, and null again after setParent(null).
     */
    private Element parent;

    /**
     * Never null: both the constructor and setSource reject null.
     */
    private WPos source;

VisibilityPrivateImpl(WPos source) {
if (source == null) {
    throw new IllegalArgumentException("Element source must not be null.");
}
this.source = source;
}

public Element getParent() {
    return parent;
}

/**
 * Null is always accepted, but a non-null parent is accepted only when none is set. A node already
 * under A throws on setParent(B), while setParent(null) followed by setParent(B) succeeds. The
 * throw is java.lang.Error, which a catch of Exception does not stop.
 */
public void setParent(Element parent) {
    if (parent != null && this.parent != null) {
        throw new Error("Cannot change parent of element " + getClass().getSimpleName() + ", as it is already used in another tree."
            + "Use the copy method to create a new tree or remove the tree from its old parent or set the parent to null before moving the tree. ");
    }
    this.parent = parent;
}

@Override
public void replaceBy(Element other) {
    // Only an attached node can be replaced; a detached one throws RuntimeException.
    if (parent == null) {
        throw new RuntimeException("Node not attached to tree.");
    }
    // Searches the parent's children by identity, not structuralEquals, because every private
    // modifier is structurally equal to every other. If no child is this node, the loop ends and
    // nothing changes.
    for (int i=0; i<parent.size(); i++) {
        if (parent.get(i) == this) {
            parent.set(i, other);
            return;
        }
    }
}

public void setSource(WPos source) {
    if (source == null) {
        throw new IllegalArgumentException();    
    }
    this.source = source;
}

public WPos getSource() {
    return source;
}

@Override
public Element get(int i) {
// With only a default branch every index fails, matching size() of 0; for example, get(0) throws
// IllegalArgumentException with the message "Index out of range: 0".
switch (i) {
    default:
        throw new IllegalArgumentException("Index out of range: " + i);
}
}

@Override
public Element set(int i, Element newElem) {
// set likewise has no valid index, so this node can never take a child.
switch (i) {
    default:
        throw new IllegalArgumentException("Index out of range: " + i);
}
}

/**
 * Empty because there are no children to visit.
 */
@Override
public void forEachElement(Consumer<? super Element> action) {
}

@Override
public int size() {
    return 0;
}

/**
 * The copy shares the same WPos object and starts with a null parent, so it can be attached
 * elsewhere without tripping the setParent check.
 */
public VisibilityPrivate copy() {
    VisibilityPrivate result = new VisibilityPrivateImpl(source);
    return result;
}

/**
 * Nothing is rebound after copying, so the result is the same as copy().
 */
public VisibilityPrivate copyWithRefs() {
    VisibilityPrivate res = copy();

    return res;
}

@Override
public void clearAttributes() {
    clearAttributesLocal();
}

/**
 * Empty: this class holds no attribute values to reset.
 */
public void clearAttributesLocal() {
   
   
}

/**
 * Double dispatch: the visitor's visit overload for this type is chosen at compile time from the
 * static type of this.
 */
public void accept(Element.Visitor v) {
    v.visit(this);
}

/**
 * The same case method is reached whichever of the four matcher families is used, so a matcher
 * written against Modifier, AstElementWithSource, Element or VisibilityModifier sees this node as
 * private.
 */
public <T> T match(Modifier.Matcher<T> matcher) {
    return matcher.case_VisibilityPrivate(this);
}

public void match(Modifier.MatcherVoid matcher) {
    matcher.case_VisibilityPrivate(this);
}

public <T> T match(AstElementWithSource.Matcher<T> matcher) {
    return matcher.case_VisibilityPrivate(this);
}

public void match(AstElementWithSource.MatcherVoid matcher) {
    matcher.case_VisibilityPrivate(this);
}

public <T> T match(Element.Matcher<T> matcher) {
    return matcher.case_VisibilityPrivate(this);
}

public void match(Element.MatcherVoid matcher) {
    matcher.case_VisibilityPrivate(this);
}

public <T> T match(VisibilityModifier.Matcher<T> matcher) {
    return matcher.case_VisibilityPrivate(this);
}

public void match(VisibilityModifier.MatcherVoid matcher) {
    matcher.case_VisibilityPrivate(this);
}


/**
 * Includes the source position; the parent is left out.
 */
@Override
public String toString() {
    return "VisibilityPrivate(" + source + ")";
}


/**
 * Source positions and the parent are ignored: any two private modifiers are equal. A null or
 * non-private argument gives false through the instanceof test.
 */
public boolean structuralEquals(Element e) {
    if (e instanceof VisibilityPrivate) {
        VisibilityPrivate o = (VisibilityPrivate) e;

        return true
        ;
    } else {
        return false;
    }
}


    /**
     * Computed by the helper on each call; nothing is stored in this object.
     */
    @Override
    public boolean attrIsDynamicContext() {
        return de.caltano.wurstscript.attributes.IsDynamicContext.calculate(this);
        
    }

    @Override
    public @Nullable PackageOrGlobal attrNearestPackage() {
        return de.caltano.wurstscript.attributes.AttrNearest.nearestPackage(this);
        
    }

    @Override
    public @Nullable NamedScope attrNearestNamedScope() {
        return de.caltano.wurstscript.attributes.AttrNearest.nearestNamedScope(this);
        
    }

    @Override
    public @Nullable WScope attrNearestScope() {
        return de.caltano.wurstscript.attributes.AttrNearest.nearestScope(this);
        
    }

    @Override
    public String attrPathDescription() {
        return de.caltano.wurstscript.attributes.PathDescription.get(this);
        
    }

    @Override
    public CompilationUnit attrCompilationUnit() {
        // Unlike the nearest* queries around it, attrCompilationUnit is not marked @Nullable.
        return de.caltano.wurstscript.attributes.AttrNearest.nearestCompilationUnit(this);
        
    }

    @Override
    public @Nullable ClassDef attrNearestClassDef() {
        return de.caltano.wurstscript.attributes.AttrNearest.nearestClassDef(this);
        
    }

    @Override
    public @Nullable ClassOrInterface attrNearestClassOrInterface() {
        return de.caltano.wurstscript.attributes.AttrNearest.nearestClassOrInterface(this);
        
    }

    @Override
    public @Nullable ClassOrModule attrNearestClassOrModule() {
        return de.caltano.wurstscript.attributes.AttrNearest.nearestClassOrModule(this);
        
    }

    @Override
    public @Nullable StructureDef attrNearestStructureDef() {
        return de.caltano.wurstscript.attributes.AttrNearest.nearestStructureDef(this);
        
    }

    @Override
    public @Nullable FunctionImplementation attrNearestFuncDef() {
        return de.caltano.wurstscript.attributes.AttrNearest.nearestFuncDef(this);
        
    }

    @Override
    public @Nullable ExprClosure attrNearestExprClosure() {
        return de.caltano.wurstscript.attributes.AttrNearest.nearestExprClosure(this);
        
    }

    @Override
    public @Nullable ExprStatementsBlock attrNearestExprStatementsBlock() {
        return de.caltano.wurstscript.attributes.AttrNearest.nearestExprStatementsBlock(this);
        
    }

    @Override
    public @Nullable NameDef tryGetNameDef() {
        return de.caltano.wurstscript.attributes.AttrNameDef.tryGetNameDef(this);
        
    }

    /**
     * attrSource goes through AttrPos.getPos instead of returning the source field directly;
     * attrErrorPos uses AttrPos.getErrorPos.
     */
    @Override
    public WPos attrSource() {
        return de.caltano.wurstscript.attributes.AttrPos.getPos(this);
        
    }

    @Override
    public WPos attrErrorPos() {
        return de.caltano.wurstscript.attributes.AttrPos.getErrorPos(this);
        
    }

    @Override
    public WurstModel getModel() {
        return de.caltano.wurstscript.attributes.AttrImportedPackage.getModel(this);
        
    }

    /**
     * Errors and warnings are reported through ErrorHandling with this node as the element they
     * concern.
     */
    @Override
    public void addError(String errormsg) {
        de.caltano.wurstscript.attributes.ErrorHandling.addError(this, errormsg);
        
    }

    @Override
    public void addWarning(String errormsg) {
        de.caltano.wurstscript.attributes.ErrorHandling.addWarning(this, errormsg);
        
    }

    @Override
    public de.caltano.wurstscript.attributes.ErrorHandler getErrorHandler() {
        return de.caltano.wurstscript.attributes.ErrorHandling.getErrorHandler(this);
        
    }

    /**
     * Flagged lookups pass showErrors through unchanged. The short overloads below call separate
     * *Short helpers instead of fixing a flag value here.
     */
    @Override
    public @Nullable TypeDef lookupType(String typeName, boolean showErrors) {
        return de.caltano.wurstscript.attributes.names.NameResolution.lookupType(this, typeName, showErrors);
        
    }

    @Override
    public PackageLink lookupPackage(String packageName, boolean showErrors) {
        return de.caltano.wurstscript.attributes.names.NameResolution.lookupPackage(this, packageName, showErrors);
        
    }

    @Override
    public NameLink lookupVar(String objectName, boolean showErrors) {
        return de.caltano.wurstscript.attributes.names.NameResolution.lookupVar(this, objectName, showErrors);
        
    }

    @Override
    public NameLink lookupVarNoConfig(String objectName, boolean showErrors) {
        return de.caltano.wurstscript.attributes.names.NameResolution.lookupVarNoConfig(this, objectName, showErrors);
        
    }

    @Override
    public NameLink lookupMemberVar(WurstType type, String name, boolean showErrors) {
        return de.caltano.wurstscript.attributes.names.NameResolution.lookupMemberVar(this, type, name, showErrors);
        
    }

    @Override
    public ImmutableCollection<FuncLink> lookupFuncs(String name, boolean showErrors) {
        return de.caltano.wurstscript.attributes.names.NameResolution.lookupFuncs(this, name, showErrors);
        
    }

    @Override
    public ImmutableCollection<FuncLink> lookupFuncsNoConfig(String name, boolean showErrors) {
        return de.caltano.wurstscript.attributes.names.NameResolution.lookupFuncsNoConfig(this, name, showErrors);
        
    }

    @Override
    public ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType type, String name, boolean showErrors) {
        return de.caltano.wurstscript.attributes.names.NameResolution.lookupMemberFuncs(this, type, name, showErrors);
        
    }

    @Override
    public @Nullable TypeDef lookupType(String typeName) {
        return de.caltano.wurstscript.attributes.names.NameResolution.lookupTypeShort(this, typeName);
        
    }

    @Override
    public PackageLink lookupPackage(String packageName) {
        return de.caltano.wurstscript.attributes.names.NameResolution.lookupPackageShort(this, packageName);
        
    }

    @Override
    public NameLink lookupVar(String objectName) {
        return de.caltano.wurstscript.attributes.names.NameResolution.lookupVarShort(this, objectName);
        
    }

    @Override
    public NameLink lookupMemberVar(WurstType type, String name) {
        return de.caltano.wurstscript.attributes.names.NameResolution.lookupMemberVarShort(this, type, name);
        
    }

    @Override
    public ImmutableCollection<FuncLink> lookupFuncs(String name) {
        return de.caltano.wurstscript.attributes.names.NameResolution.lookupFuncsShort(this, name);
        
    }

    @Override
    public ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType type, String name) {
        return de.caltano.wurstscript.attributes.names.NameResolution.lookupMemberFuncsShort(this, type, name);
        
    }

    @Override
    public ImmutableCollection<WPackage> attrUsedPackages() {
        return de.caltano.wurstscript.attributes.UsedPackages.usedPackages(this);
        
    }

    /**
     * Plain and HTML descriptions come from two different helper classes that both expose
     * description(this).
     */
    @Override
    public String description() {
        return de.caltano.wurstscript.attributes.Description.description(this);
        
    }

    @Override
    public String descriptionHtml() {
        return de.caltano.wurstscript.attributes.DescriptionHtml.description(this);
        
    }


    /**
     * SmallHelpers decides subtree membership; this method does not walk the parent link itself.
     */
    @Override
    public boolean isSubtreeOf(Element otherElement) {
        return de.caltano.wurstscript.attributes.SmallHelpers.isSubtreeOf(this, otherElement);
        
    }


    /**
     * Output is appended to the caller's StringBuilder; this method returns nothing.
     */
    @Override
    public void prettyPrint(Spacer s, StringBuilder sb, int indent) {
          de.caltano.wurstscript.attributes.prettyPrint.PrettyPrinter.prettyPrint(this, s, sb, indent);
        
    }


}
