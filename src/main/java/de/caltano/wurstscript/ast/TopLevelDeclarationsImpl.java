/*
 * The concrete list node for top-level declarations. It tracks a single parent, sets each child's
 * parent to itself or back to null through the two other_ hooks, and dispatches matchers and
 * visitors to its own list case. Every attribute and lookup is produced on demand by handing this
 * to a static helper in the attributes or names packages, and no result is stored on the node.
 * Tree edits go through setParent and replaceBy, which keep this node under at most one parent at
 * a time.
 */
package de.caltano.wurstscript.ast;

import org.eclipse.jdt.annotation.Nullable;

class TopLevelDeclarationsImpl extends TopLevelDeclarations
{

   /**
    * The owning element, or null while detached; setParent refuses to overwrite a non-null value
    * with another non-null one.
    */
   private Element parent;

   @Override
   public Element getParent() {
      return parent;
   }

   /**
    * Setting a non-null parent while one is already set throws an Error, not an exception, even
    * when it is the same parent. Example: setParent(a) then setParent(b) throws, while
    * setParent(a), setParent(null), setParent(b) succeeds. Passing null always succeeds and
    * detaches the node, so moving a list means clearing its parent first or working on a copy.
    */
   @Override
   public void setParent(Element parent) {
      if (parent != null && this.parent != null) {
         throw new Error("Cannot change parent of element " + getClass().getSimpleName() + ", as it is already used in another tree."
               + "Use the copy method to create a new tree or remove the tree from its old parent or set the parent to null before moving the tree. ");
      }
      this.parent = parent;
   }

   /**
    * Swaps this node for other inside its parent; a detached node throws a RuntimeException. The
    * parent's children are compared by identity rather than equals, so only this exact instance is
    * replaced. If the parent has no child that is this node, the loop ends and nothing changes.
    */
   @Override
   public void replaceBy(Element other) {
      if (parent == null) {
         throw new RuntimeException("Node not attached to tree.");
      }
      for (int i = 0; i < parent.size(); i++) {
         if (parent.get(i) == this) {
            // Returns straight after the first match, so a later duplicate reference in the same
            // parent is left alone.
            parent.set(i, other);
            return;
         }
      }
   }

   /**
    * Points the given child's parent at this list; other_clearParent below resets it to null.
    */
   @Override
   protected void other_setParentToThis(TopLevelDeclaration t) {
      t.setParent(this);
   }

   @Override
   protected void other_clearParent(TopLevelDeclaration t) {
      t.setParent(null);
   }

    /**
     * Generic Element overload: it casts and forwards to the typed set, so an element that is not
     * a TopLevelDeclaration throws ClassCastException. This is the overload a call like
     * parent.set(i, other) in replaceBy reaches when this list is the parent.
     */
    @Override
    public Element set(int i, Element newElement) {
        return set(i, (TopLevelDeclaration) newElement);
    }


    /**
     * Dispatches to the case for the list itself, not to any child's case; callers that want the
     * children must iterate them.
     */
    @Override
   public <T> T match(Matcher<T> matcher) {
        return matcher.case_TopLevelDeclarations(this);
    }

   @Override
   public void match(MatcherVoid matcher) {
        matcher.case_TopLevelDeclarations(this);
    }

    @Override
   public void accept(Visitor v) {
        v.visit(this);
    }

    /**
     * Works depth first: every child clears its whole subtree before this node's local step runs.
     */
    @Override
   public void clearAttributes() {
       for (TopLevelDeclaration child : this) {
           child.clearAttributes();
       }
       clearAttributesLocal();
   }

   /**
    * Empty because none of this node's attribute methods store a value here; each one recomputes
    * through its helper.
    */
   @Override
   public void clearAttributesLocal() {
   }

/**
 * From here on every attribute is a direct call to a static helper with this node, made again on
 * every call.
 */
public boolean attrIsDynamicContext() {
   return de.caltano.wurstscript.attributes.IsDynamicContext.calculate(this);
}

public @Nullable de.caltano.wurstscript.ast.PackageOrGlobal attrNearestPackage() {
   return de.caltano.wurstscript.attributes.AttrNearest.nearestPackage(this);
}

public @Nullable de.caltano.wurstscript.ast.NamedScope attrNearestNamedScope() {
   return de.caltano.wurstscript.attributes.AttrNearest.nearestNamedScope(this);
}

public @Nullable de.caltano.wurstscript.ast.WScope attrNearestScope() {
   return de.caltano.wurstscript.attributes.AttrNearest.nearestScope(this);
}

public String attrPathDescription() {
   return de.caltano.wurstscript.attributes.PathDescription.get(this);
}

public de.caltano.wurstscript.ast.CompilationUnit attrCompilationUnit() {
   return de.caltano.wurstscript.attributes.AttrNearest.nearestCompilationUnit(this);
}

public @Nullable de.caltano.wurstscript.ast.ClassDef attrNearestClassDef() {
   return de.caltano.wurstscript.attributes.AttrNearest.nearestClassDef(this);
}

public @Nullable de.caltano.wurstscript.ast.ClassOrInterface attrNearestClassOrInterface() {
   return de.caltano.wurstscript.attributes.AttrNearest.nearestClassOrInterface(this);
}

public @Nullable de.caltano.wurstscript.ast.ClassOrModule attrNearestClassOrModule() {
   return de.caltano.wurstscript.attributes.AttrNearest.nearestClassOrModule(this);
}

public @Nullable de.caltano.wurstscript.ast.StructureDef attrNearestStructureDef() {
   return de.caltano.wurstscript.attributes.AttrNearest.nearestStructureDef(this);
}

public @Nullable de.caltano.wurstscript.ast.FunctionImplementation attrNearestFuncDef() {
   return de.caltano.wurstscript.attributes.AttrNearest.nearestFuncDef(this);
}

public @Nullable de.caltano.wurstscript.ast.ExprClosure attrNearestExprClosure() {
   return de.caltano.wurstscript.attributes.AttrNearest.nearestExprClosure(this);
}

public @Nullable de.caltano.wurstscript.ast.ExprStatementsBlock attrNearestExprStatementsBlock() {
   return de.caltano.wurstscript.attributes.AttrNearest.nearestExprStatementsBlock(this);
}

public @Nullable de.caltano.wurstscript.ast.NameDef tryGetNameDef() {
   return de.caltano.wurstscript.attributes.AttrNameDef.tryGetNameDef(this);
}

public de.caltano.wurstscript.parser.WPos attrSource() {
   return de.caltano.wurstscript.attributes.AttrPos.getPos(this);
}

public de.caltano.wurstscript.parser.WPos attrErrorPos() {
   return de.caltano.wurstscript.attributes.AttrPos.getErrorPos(this);
}

public de.caltano.wurstscript.ast.WurstModel getModel() {
   return de.caltano.wurstscript.attributes.AttrImportedPackage.getModel(this);
}

public void addError(String msg) {
   de.caltano.wurstscript.attributes.ErrorHandling.addError(this, msg);
}

public void addWarning(String msg) {
   de.caltano.wurstscript.attributes.ErrorHandling.addWarning(this, msg);
}

public de.caltano.wurstscript.attributes.ErrorHandler getErrorHandler() {
   return de.caltano.wurstscript.attributes.ErrorHandling.getErrorHandler(this);
}

/**
 * Flagged lookups pass showErrors through unchanged to NameResolution.
 */
public @Nullable de.caltano.wurstscript.ast.TypeDef lookupType(String name, boolean showErrors) {
   return de.caltano.wurstscript.attributes.names.NameResolution.lookupType(this, name, showErrors);
}

public de.caltano.wurstscript.attributes.names.PackageLink lookupPackage(String name, boolean showErrors) {
   return de.caltano.wurstscript.attributes.names.NameResolution.lookupPackage(this, name, showErrors);
}

public de.caltano.wurstscript.attributes.names.NameLink lookupVar(String name, boolean showErrors) {
   return de.caltano.wurstscript.attributes.names.NameResolution.lookupVar(this, name, showErrors);
}

public de.caltano.wurstscript.attributes.names.NameLink lookupVarNoConfig(String name, boolean showErrors) {
   return de.caltano.wurstscript.attributes.names.NameResolution.lookupVarNoConfig(this, name, showErrors);
}

public de.caltano.wurstscript.attributes.names.NameLink lookupMemberVar(de.caltano.wurstscript.types.WurstType receiverType, String name, boolean showErrors) {
   return de.caltano.wurstscript.attributes.names.NameResolution.lookupMemberVar(this, receiverType, name, showErrors);
}

public com.google.common.collect.ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupFuncs(String name, boolean showErrors) {
   return de.caltano.wurstscript.attributes.names.NameResolution.lookupFuncs(this, name, showErrors);
}

public com.google.common.collect.ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupFuncsNoConfig(String name, boolean showErrors) {
   return de.caltano.wurstscript.attributes.names.NameResolution.lookupFuncsNoConfig(this, name, showErrors);
}

public com.google.common.collect.ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupMemberFuncs(de.caltano.wurstscript.types.WurstType receiverType, String name, boolean showErrors) {
   return de.caltano.wurstscript.attributes.names.NameResolution.lookupMemberFuncs(this, receiverType, name, showErrors);
}

/**
 * The short forms call distinct helpers with names ending in Short rather than the flagged method
 * with a fixed flag, so their handling of errors is settled in NameResolution, not here.
 */
public @Nullable de.caltano.wurstscript.ast.TypeDef lookupType(String name) {
   return de.caltano.wurstscript.attributes.names.NameResolution.lookupTypeShort(this, name);
}

public de.caltano.wurstscript.attributes.names.PackageLink lookupPackage(String name) {
   return de.caltano.wurstscript.attributes.names.NameResolution.lookupPackageShort(this, name);
}

public de.caltano.wurstscript.attributes.names.NameLink lookupVar(String name) {
   return de.caltano.wurstscript.attributes.names.NameResolution.lookupVarShort(this, name);
}

public de.caltano.wurstscript.attributes.names.NameLink lookupMemberVar(de.caltano.wurstscript.types.WurstType receiverType, String name) {
   return de.caltano.wurstscript.attributes.names.NameResolution.lookupMemberVarShort(this, receiverType, name);
}

public com.google.common.collect.ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupFuncs(String name) {
   return de.caltano.wurstscript.attributes.names.NameResolution.lookupFuncsShort(this, name);
}

public com.google.common.collect.ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupMemberFuncs(de.caltano.wurstscript.types.WurstType receiverType, String name) {
   return de.caltano.wurstscript.attributes.names.NameResolution.lookupMemberFuncsShort(this, receiverType, name);
}

public com.google.common.collect.ImmutableCollection<WPackage> attrUsedPackages() {
   return de.caltano.wurstscript.attributes.UsedPackages.usedPackages(this);
}

public String description() {
   return de.caltano.wurstscript.attributes.Description.description(this);
}

public String descriptionHtml() {
   return de.caltano.wurstscript.attributes.DescriptionHtml.description(this);
}

public boolean isSubtreeOf(Element other) {
   return de.caltano.wurstscript.attributes.SmallHelpers.isSubtreeOf(this, other);
}

public void prettyPrint(de.caltano.wurstscript.attributes.prettyPrint.Spacer sb, StringBuilder sb2, int indent) {
   de.caltano.wurstscript.attributes.prettyPrint.PrettyPrinter.prettyPrint(this, sb, sb2, indent);
}

	/**
	 * Builds "TopLevelDeclarations(" followed by the children's toString values, separated by ",
	 * ", and a closing ")". For children a and b it gives "TopLevelDeclarations(a, b)", and for
	 * none it gives "TopLevelDeclarations()".
	 */
	public String toString() {
		StringBuilder result = new StringBuilder("TopLevelDeclarations(");
		boolean first = true;
		for (TopLevelDeclaration i : this) {
			if (!first) {
				result.append(", ");
			}
			// The check runs after the separator and before the next child, so one long child can
			// push the text past 1000 characters, and a cut result ends in ", ...)". Example: if
			// the first child brings the length to 1001, the second pass appends ", ", then "...",
			// and stops.
			if (result.length() > 1000) {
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
