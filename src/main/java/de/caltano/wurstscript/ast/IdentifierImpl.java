/*
 * Implements a leaf syntax-tree node that holds only a source position and a name string and has
 * no child elements. Both values are checked for null in the constructor and in every setter, and
 * the parent link can be set only while it is null. Indexed access fails for every index, and
 * copying builds a new, unattached node with the same position and name. The visitor and matcher
 * methods all dispatch to the Identifier case, and every attribute, error and name-lookup method
 * hands this node to a static helper in the attributes package.
 */
package de.caltano.wurstscript.ast;

import com.google.common.collect.ImmutableCollection;

import de.caltano.wurstscript.attributes.AttrImportedPackage;
import de.caltano.wurstscript.attributes.AttrNameDef;
import de.caltano.wurstscript.attributes.AttrNearest;
import de.caltano.wurstscript.attributes.AttrPos;
import de.caltano.wurstscript.attributes.Description;
import de.caltano.wurstscript.attributes.DescriptionHtml;
import de.caltano.wurstscript.attributes.ErrorHandler;
import de.caltano.wurstscript.attributes.ErrorHandling;
import de.caltano.wurstscript.attributes.IsDynamicContext;
import de.caltano.wurstscript.attributes.PathDescription;
import de.caltano.wurstscript.attributes.SmallHelpers;
import de.caltano.wurstscript.attributes.UsedPackages;
import de.caltano.wurstscript.attributes.names.FuncLink;
import de.caltano.wurstscript.attributes.names.NameLink;
import de.caltano.wurstscript.attributes.names.NameResolution;
import de.caltano.wurstscript.attributes.names.PackageLink;
import de.caltano.wurstscript.attributes.prettyPrint.PrettyPrinter;
import de.caltano.wurstscript.attributes.prettyPrint.Spacer;
import de.caltano.wurstscript.parser.WPos;
import de.caltano.wurstscript.types.WurstType;

import java.util.Objects;
import java.util.function.Consumer;

import org.eclipse.jdt.annotation.Nullable;

class IdentifierImpl implements Identifier  {
  /**
   * Stays null until a parent attaches this node; replaceBy needs it to be set.
   */
  private Element parent;
	private WPos source;
	private String name;

	/**
	 * Both arguments are required, so no instance ever holds a null source or name.
	 */
	IdentifierImpl(WPos source, String name) {
		if (source == null) {
			throw new IllegalArgumentException("Element source must not be null.");
		}
		if (name == null) {
			throw new IllegalArgumentException("Element name must not be null.");
		}
		this.source = source; this.name = name;
	}


  @Override
  public Element getParent() {
    return parent;
  }


  @Override
  public void setParent(Element parent) {
    // A non-null parent may only replace a null one, so moving a node takes setParent(null) first;
    // passing null is always accepted and detaches the node.
    if (parent != null && this.parent != null) {
      throw new Error(
          "Cannot change parent of element " + getClass().getSimpleName() + ", as it is" +
              " already used in another tree." +
              "Use the copy method to create a new tree or remove the tree from its old parent or " +
              "set the parent to null before moving the tree. "
      );
    }

    this.parent = parent;
  }


  @Override
  public void replaceBy(Element other) {
    // A detached node has no slot to swap, so this throws instead of doing nothing.
    if (parent == null) {
      throw new RuntimeException("Node not attached to tree.");
    }
    // Children are compared by identity, so a structurally equal sibling is never replaced; if
    // this node is not found among the parent's children, the method returns without changing
    // anything.
    for (int i = 0; i < parent.size(); i++) {
      if (parent.get(i) == this) {
        parent.set(i, other);
        return;
      }
    }

  }

	@Override
	public void setSource(WPos source) {
		if (source == null) {
			throw new IllegalArgumentException();
		}
		this.source = source;
	}

	@Override
	public WPos getSource() {
		return source;
	}


	@Override
	public void setName(String name) {
		if (name == null) {
			throw new IllegalArgumentException();
		}
		this.name = name;
	}

	@Override
	public String getName() {
		return name;
	}


  /**
   * The node has no children, so every index, including 0, throws.
   */
  @Override
  public Element get(int i) {
    switch (i) {

      default:
        throw new IllegalArgumentException("Index out of range: " + i);
    }
  }

  @Override
  public Element set(int i, Element newElem) {
    // No child slots exist, so every index is rejected just as in get.
    switch (i) {

      default:
        throw new IllegalArgumentException("Index out of range: " + i);
    }
  }

  /**
   * The node has no children, so the action is never called.
   */
  @Override
  public void forEachElement(Consumer<? super Element> action) {

  }


  @Override
  public int size() {
    // Zero matches get and set, which reject every index.
    return 0;
  }

	@Override
	public Identifier copy() {
		// The parent is not carried over, so the copy can be attached elsewhere without tripping
		// the setParent guard; the copy holds the same WPos instance.
		Identifier result = new IdentifierImpl(source, name);
		return result;
	}

	@Override
	public Identifier copyWithRefs() {
		// This node has no references to other nodes, so copying with references is the same as a
		// plain copy.
		Identifier res = copy();
		return res;
	}




  @Override
  public void clearAttributes() {
    // With no children, clearing the subtree is the same as clearing this node alone.
    clearAttributesLocal();
  }

  @Override
  public void clearAttributesLocal() {
  }



  @Override
  public void accept(Element.Visitor v) {
    v.visit(this);
  }

  @Override
  public <T> T match(AstElementWithSource.Matcher<T> matcher) {
    // Every match overload calls case_Identifier, whichever matcher interface is passed.
    return matcher.case_Identifier(this);
  }

  @Override
  public void match(AstElementWithSource.MatcherVoid matcher) {
    matcher.case_Identifier(this);
  }


  @Override
  public <T> T match(Element.Matcher<T> matcher) {
    return matcher.case_Identifier(this);
  }

  @Override
  public void match(Element.MatcherVoid matcher) {
    matcher.case_Identifier(this);
  }

	@Override
	public String toString() {
		// Prints both parts, so a node named foo appears as Identifier(<position>, foo).
		return "Identifier(" + source + ", " + name + ")";
	}

	@Override
	public boolean structuralEquals(Element e) {
		// Only the names are compared and source positions are ignored: foo at one position equals
		// foo at another. Any Identifier implementation can match, not only this class.
		if (e instanceof Identifier) {
			Identifier o = (Identifier) e;
			return Objects.equals(name, o.getName());
		} else {
			return false;
		}
		
	}


  @Override
  public boolean attrIsDynamicContext() {
    // Nothing is stored here; each call passes this node to the helper.
    return IsDynamicContext.calculate(this);
  }


  @Override
  public @Nullable PackageOrGlobal attrNearestPackage() {
    return AttrNearest.nearestPackage(this);
  }

  @Override
  public @Nullable NamedScope attrNearestNamedScope() {
    return AttrNearest.nearestNamedScope(this);
  }

  @Override
  public @Nullable WScope attrNearestScope() {
    return AttrNearest.nearestScope(this);
  }


  @Override
  public String attrPathDescription() {
    return PathDescription.get(this);
  }

  @Override
  public CompilationUnit attrCompilationUnit() {
    return AttrNearest.nearestCompilationUnit(this);  
  }

  @Override
  public @Nullable ClassDef attrNearestClassDef() {
    return AttrNearest.nearestClassDef(this);  
  }

  @Override
  public @Nullable ClassOrInterface attrNearestClassOrInterface() {
    return AttrNearest.nearestClassOrInterface(this);  
  }

  @Override
  public @Nullable ClassOrModule attrNearestClassOrModule() {
    return AttrNearest.nearestClassOrModule(this);  
  }

  @Override
  public @Nullable StructureDef attrNearestStructureDef() {
    return AttrNearest.nearestStructureDef(this);  
  }

  @Override
  public @Nullable FunctionImplementation attrNearestFuncDef() {
    return AttrNearest.nearestFuncDef(this);  
  }

  @Override
  public @Nullable ExprClosure attrNearestExprClosure() {
    return AttrNearest.nearestExprClosure(this);  
  }

  @Override
  public @Nullable ExprStatementsBlock attrNearestExprStatementsBlock() {
    return AttrNearest.nearestExprStatementsBlock(this);  
  }


  @Override
  public @Nullable NameDef tryGetNameDef() {
    return AttrNameDef.tryGetNameDef(this);
  }

  @Override
  public WPos attrSource() {
    // Unlike getSource, which returns the stored field, this asks AttrPos for the position.
    return AttrPos.getPos(this);
  }

  @Override
  public WPos attrErrorPos() {
    return AttrPos.getErrorPos(this);
  }




  @Override
  public WurstModel getModel() {
    return AttrImportedPackage.getModel(this);
  }

  @Override
  public void addError(String msg) {
    // The message is recorded through ErrorHandling with this node as its location.
    ErrorHandling.addError(this, msg);
  }

  @Override
  public void addWarning(String msg) {
    ErrorHandling.addWarning(this, msg);
  }

  @Override
  public ErrorHandler getErrorHandler() {
    return ErrorHandling.getErrorHandler(this);
  }

  @Override
  public @Nullable TypeDef lookupType(String name, boolean showErrors) {
    // These overloads take a showErrors flag and pass it on to NameResolution unchanged.
    return NameResolution.lookupType(this, name, showErrors);
  }

  @Override
  public PackageLink lookupPackage(String name, boolean showErrors) {
    return NameResolution.lookupPackage(this, name, showErrors);
  }

  @Override
  public NameLink lookupVar(String name, boolean showErrors) {
    return NameResolution.lookupVar(this, name, showErrors);
  }

  @Override
  public NameLink lookupVarNoConfig(String name, boolean showErrors) {
    return NameResolution.lookupVarNoConfig(this, name, showErrors);
  }

  @Override
  public NameLink lookupMemberVar(WurstType receiverType, String name, boolean showErrors) {
    return NameResolution.lookupMemberVar(this, receiverType, name, showErrors);
  }

  @Override
  public ImmutableCollection<FuncLink> lookupFuncs(String name, boolean showErrors) {
    return NameResolution.lookupFuncs(this, name, showErrors);
  }

  @Override
  public ImmutableCollection<FuncLink> lookupFuncsNoConfig(String name, boolean showErrors) {
    return NameResolution.lookupFuncsNoConfig(this, name, showErrors);
  }

  @Override
  public ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String name, boolean showErrors) {
    return NameResolution.lookupMemberFuncs(this, receiverType, name, showErrors);
  }

  @Override
  public @Nullable TypeDef lookupType(String name) {
    // The overloads without a flag call NameResolution's Short variants; there are no short forms
    // of the NoConfig lookups.
    return NameResolution.lookupTypeShort(this, name);
  }

  @Override
  public PackageLink lookupPackage(String name) {
    return NameResolution.lookupPackageShort(this, name);
  }

  @Override
  public NameLink lookupVar(String name) {
    return NameResolution.lookupVarShort(this, name);
  }


  @Override
  public NameLink lookupMemberVar(WurstType receiverType, String name) {
    return NameResolution.lookupMemberVarShort(this, receiverType, name);
  }

  @Override
  public ImmutableCollection<FuncLink> lookupFuncs(String name) {
    return NameResolution.lookupFuncsShort(this, name);
  }


  @Override
  public ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String name) {
    return NameResolution.lookupMemberFuncsShort(this, receiverType, name);
  }

  @Override
  public ImmutableCollection<WPackage> attrUsedPackages() {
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
    return SmallHelpers.isSubtreeOf(this, other);
  }


  @Override
  public void prettyPrint(Spacer spacer, StringBuilder sb, int indent) {
    // Output goes into the caller's StringBuilder rather than being returned.
    PrettyPrinter.prettyPrint(this, spacer, sb, indent);
  }

}
