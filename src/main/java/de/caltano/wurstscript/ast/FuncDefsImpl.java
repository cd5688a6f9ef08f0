/*
 * Concrete FuncDefs list node that tracks one parent, keeps child parent links in step through the
 * list hooks, and answers each attribute and lookup by passing itself to a static helper.
 * Attaching goes through setParent, which refuses to move an already attached list, and replaceBy
 * swaps this node for another in its parent's slot. clearAttributes walks the children before its
 * own empty local step. toString builds a length-bounded summary of the children.
 */
package de.caltano.wurstscript.ast;

import com.google.common.collect.ImmutableCollection;

import de.caltano.wurstscript.attributes.AttrImportedPackage;
import de.caltano.wurstscript.attributes.AttrNameDef;
import de.caltano.wurstscript.attributes.AttrNearest;
import de.caltano.wurstscript.attributes.AttrPos;
import de.caltano.wurstscript.attributes.Description;
import de.caltano.wurstscript.attributes.DescriptionHtml;
import de.caltano.wurstscript.attributes.ErrorHandling;
import de.caltano.wurstscript.attributes.IsDynamicContext;
import de.caltano.wurstscript.attributes.PathDescription;
import de.caltano.wurstscript.attributes.SmallHelpers;
import de.caltano.wurstscript.attributes.UsedPackages;
import de.caltano.wurstscript.attributes.names.NameResolution;
import de.caltano.wurstscript.attributes.prettyPrint.PrettyPrinter;
import de.caltano.wurstscript.attributes.prettyPrint.Spacer;

import org.eclipse.jdt.annotation.Nullable;

/**
 * implementation of AstElement.
 */
class FuncDefsImpl extends FuncDefs {
    // membervars

private Element parent;

/**
 * Null until a parent attaches this list, and null again after it is detached.
 */
public Element getParent() {
    return parent;
}

public void setParent(Element parent) {
    // Only the null check guards the change, so attaching to any parent, even the same one again,
    // throws while a parent is set; setting null always succeeds, so a move must detach first.
    if (parent != null && this.parent != null) {
        throw new Error("Cannot change parent of element " + getClass().getSimpleName() + ", as it is already used in another tree." +
            "Use the copy method to create a new tree " +
            "or remove the tree from its old parent " +
            "or set the parent to null before moving the tree. "
        );
    }
    this.parent = parent;
}

/**
 * The parent's children are searched by identity (==), so a structurally equal sibling is never
 * swapped; if this node is not among them, nothing changes and no error is raised.
 */
public void replaceBy(Element other) {
    // A detached node has no slot in any parent to replace, so the call fails at once.
    if (parent == null) {
        throw new RuntimeException("Node not attached to tree.");
    }
    for (int i = 0; i < parent.size(); i++) {
        if (parent.get(i) == this) {
            parent.set(i, other);
            // Only the first slot holding this node is replaced.
            return;
        }
    }
}

@Override
protected void other_setParentToThis(FuncDef child) {
    // Hook that makes this list the parent of a FuncDef child.
    child.setParent(this);
}

/**
 * Hook run for a child that this list gives up, resetting the child's parent link to null.
 */
@Override
protected void other_clearParent(FuncDef child) {
    child.setParent(null);
}



public Element set(int index, Element newElement) {
    // The cast throws ClassCastException unless newElement is a FuncDef, because this list
    // holds only FuncDef children.
    return set(index, (FuncDef) newElement);
}

    /**
     * override the matches method for using the visitor pattern.
     */
    public <T> T match(Element.Matcher<T> matcher) {
        // Dispatches to the FuncDefs case of the matcher.
        return matcher.case_FuncDefs(this);
    }

    /**
     * override the matches method for using the visitor pattern.
     */
    public void match(Element.MatcherVoid matcher) {
        matcher.case_FuncDefs(this);
    }

    /**
     * Double dispatch: calls the visitor's visit overload for this node.
     */
    public void accept(Element.Visitor v) {
        v.visit(this);
    }


    /**
     * clear all cached attributes
     */
    public void clearAttributes() {
        // Children are cleared before this node, so one call on a root resets cached attributes
        // across the whole subtree below it.
        for (FuncDef child : this) {
            child.clearAttributes();
        }
        clearAttributesLocal();
    }

    /**
     * This node keeps no cached attributes of its own, so its local clearing has nothing to do.
     */
    @Override
    public void clearAttributesLocal() {
    }













    // attributes
@Override
public boolean attrIsDynamicContext() {
// No attribute below is cached in this class; each call forwards to the helper again with this
// node.
return IsDynamicContext.calculate(this);
}
@Override
public @Nullable de.caltano.wurstscript.ast.PackageOrGlobal attrNearestPackage() {
return AttrNearest.nearestPackage(this);
}
@Override
public @Nullable de.caltano.wurstscript.ast.NamedScope attrNearestNamedScope() {
return AttrNearest.nearestNamedScope(this);
}
@Override
public @Nullable de.caltano.wurstscript.ast.WScope attrNearestScope() {
return AttrNearest.nearestScope(this);
}
@Override
public String attrPathDescription() {
return PathDescription.get(this);
}
@Override
public de.caltano.wurstscript.ast.CompilationUnit attrCompilationUnit() {
// Delegates to the same nearest-X helper family, but unlike its neighbours the result is declared
// non-null.
return AttrNearest.nearestCompilationUnit(this);
}
@Override
public @Nullable de.caltano.wurstscript.ast.ClassDef attrNearestClassDef() {
return AttrNearest.nearestClassDef(this);
}
@Override
public @Nullable de.caltano.wurstscript.ast.ClassOrInterface attrNearestClassOrInterface() {
return AttrNearest.nearestClassOrInterface(this);
}
@Override
public @Nullable de.caltano.wurstscript.ast.ClassOrModule attrNearestClassOrModule() {
return AttrNearest.nearestClassOrModule(this);
}
@Override
public @Nullable de.caltano.wurstscript.ast.StructureDef attrNearestStructureDef() {
return AttrNearest.nearestStructureDef(this);
}
@Override
public @Nullable de.caltano.wurstscript.ast.FunctionImplementation attrNearestFuncDef() {
return AttrNearest.nearestFuncDef(this);
}
@Override
public @Nullable de.caltano.wurstscript.ast.ExprClosure attrNearestExprClosure() {
return AttrNearest.nearestExprClosure(this);
}
@Override
public @Nullable de.caltano.wurstscript.ast.ExprStatementsBlock attrNearestExprStatementsBlock() {
return AttrNearest.nearestExprStatementsBlock(this);
}
@Override
public @Nullable de.caltano.wurstscript.ast.NameDef tryGetNameDef() {
return AttrNameDef.tryGetNameDef(this);
}
@Override
public de.caltano.wurstscript.parser.WPos attrSource() {
return AttrPos.getPos(this);
}
@Override
public de.caltano.wurstscript.parser.WPos attrErrorPos() {
return AttrPos.getErrorPos(this);
}
@Override
public de.caltano.wurstscript.ast.WurstModel getModel() {
return AttrImportedPackage.getModel(this);
}
@Override
public void addError(String msg) {
// ErrorHandling receives this node, so the message is tied to this node's place in the tree.
ErrorHandling.addError(this, msg);
}
@Override
public void addWarning(String msg) {
ErrorHandling.addWarning(this, msg);
}
@Override
public de.caltano.wurstscript.attributes.ErrorHandler getErrorHandler() {
return ErrorHandling.getErrorHandler(this);
}
@Override
public @Nullable de.caltano.wurstscript.ast.TypeDef lookupType(String name, boolean showErrors) {
// The showErrors flag is passed through unchanged, so each helper alone decides what to report.
return NameResolution.lookupType(this, name, showErrors);
}
@Override
public de.caltano.wurstscript.attributes.names.PackageLink lookupPackage(String name, boolean showErrors) {
return NameResolution.lookupPackage(this, name, showErrors);
}
@Override
public de.caltano.wurstscript.attributes.names.NameLink lookupVar(String name, boolean showErrors) {
return NameResolution.lookupVar(this, name, showErrors);
}
@Override
public de.caltano.wurstscript.attributes.names.NameLink lookupVarNoConfig(String name, boolean showErrors) {
// The NoConfig variants go to their own NameResolution helpers rather than calling the plain
// lookups with an extra argument.
return NameResolution.lookupVarNoConfig(this, name, showErrors);
}
@Override
public de.caltano.wurstscript.attributes.names.NameLink lookupMemberVar(de.caltano.wurstscript.types.WurstType receiverType, String name, boolean showErrors) {
return NameResolution.lookupMemberVar(this, receiverType, name, showErrors);
}
@Override
public ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupFuncs(String name, boolean showErrors) {
return NameResolution.lookupFuncs(this, name, showErrors);
}
@Override
public ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupFuncsNoConfig(String name, boolean showErrors) {
return NameResolution.lookupFuncsNoConfig(this, name, showErrors);
}
@Override
public ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupMemberFuncs(de.caltano.wurstscript.types.WurstType receiverType, String name, boolean showErrors) {
return NameResolution.lookupMemberFuncs(this, receiverType, name, showErrors);
}
// short versions of lookupX-methods:
@Override
public @Nullable de.caltano.wurstscript.ast.TypeDef lookupType(String name) {
// Each overload without showErrors calls a separate ...Short helper, not the flagged helper with a
// fixed value.
return NameResolution.lookupTypeShort(this, name);
}
@Override
public de.caltano.wurstscript.attributes.names.PackageLink lookupPackage(String name) {
return NameResolution.lookupPackageShort(this, name);
}
@Override
public de.caltano.wurstscript.attributes.names.NameLink lookupVar(String name) {
return NameResolution.lookupVarShort(this, name);
}
@Override
public de.caltano.wurstscript.attributes.names.NameLink lookupMemberVar(de.caltano.wurstscript.types.WurstType receiverType, String name) {
return NameResolution.lookupMemberVarShort(this, receiverType, name);
}
@Override
public ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupFuncs(String name) {
return NameResolution.lookupFuncsShort(this, name);
}
@Override
public ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupMemberFuncs(de.caltano.wurstscript.types.WurstType receiverType, String name) {
return NameResolution.lookupMemberFuncsShort(this, receiverType, name);
}
@Override
public ImmutableCollection<de.caltano.wurstscript.ast.WPackage> attrUsedPackages() {
// Returns the packages this node uses, as computed by UsedPackages.
return UsedPackages.usedPackages(this);
}
@Override
public String description() {
return Description.description(this);
}
@Override
public String descriptionHtml() {
return DescriptionHtml.description(this);
}
@Override
public boolean isSubtreeOf(Element other) {
// SmallHelpers decides whether this node lies inside the subtree of other.
return SmallHelpers.isSubtreeOf(this, other);
}


    public void prettyPrint(Spacer s, StringBuilder sb, int indent) {
       // Appends to the caller's builder at the given indent and returns nothing.
       PrettyPrinter.prettyPrint(this, s, sb, indent);
    }

    public String toString() {
        // The prefix is written before the loop.
        StringBuilder result = new StringBuilder("FuncDefs(");
        boolean first = true;
        for (FuncDef i : this) {
            if (!first) {
                result.append(", ");
            }
            // The limit is checked after the separator and before the next element, so the output
            // can pass 1000 characters by a whole element. For example, at length 990 a
            // 200-character element is still appended, giving 1190. The next iteration then
            // appends ", ..." and the loop stops. An empty list gives "FuncDefs()".
            if (result.length() > 1000) {
                result.append("...");
                break;
            }
            // StringBuilder.append(Object) renders each child through its own toString.
            result.append(i);
            // Cleared after the first append, so a separator comes before every later element but
            // not the first.
            first = false;
        }
        // The closing parenthesis is added even after truncation, so two children a and b print as
        // FuncDefs(a, b).
        result.append(")");
        return result.toString();
    }
}
