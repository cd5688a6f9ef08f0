package de.caltano.wurstscript.ast;

import com.google.common.collect.ImmutableCollection;

import de.caltano.wurstscript.attributes.ErrorHandler;
import de.caltano.wurstscript.attributes.names.FuncLink;
import de.caltano.wurstscript.attributes.names.NameLink;
import de.caltano.wurstscript.attributes.names.PackageLink;
import de.caltano.wurstscript.attributes.prettyPrint.Spacer;
import de.caltano.wurstscript.parser.WPos;

import org.eclipse.jdt.annotation.Nullable;

/**
 * Concrete ConstructorDefs list. It keeps no attribute cache: every attribute method calls its
 * helper again with this node on each call.
 */
class ConstructorDefsImpl extends ConstructorDefs {
	/** 
	 * the parent element of this element
	 */
	private Element parent;
	
	/**
	 * Null while the list is detached or is the root of its tree.
	 */
	public Element getParent() {

		return parent;
	}
	
	/**
	 * A node may have only one parent at a time. Attaching while a parent is already set throws,
	 * even when it is the same parent. Passing null always succeeds. To move a tree, clear its
	 * parent first or attach a copy.
	 */
	public void setParent(Element parent) {

		if (parent != null && this.parent != null) {
			// This is an Error, not an Exception, so a catch (Exception) block will not stop it.
			throw new Error("Cannot change parent of element " +
				this.getClass().getSimpleName() +
				", as it is already used in another tree." +
				"Use the copy method to create a new tree or remove the tree from its old parent or set the parent to null before moving the tree. " 
					);
		}
		// Only a detach (null) or a first attach reaches this line.
		this.parent = parent;
	}
	
	/**
	 * Puts other in this node's slot in its parent. Throws RuntimeException when detached. The
	 * slot is found by identity (==), so an equal but distinct sibling is never replaced. If this
	 * node is not among the parent's children, nothing changes and nothing is thrown.
	 */
	public void replaceBy(Element other) {
		if (parent == null) {
			throw new RuntimeException("Node not attached to tree.");
		} else {
			for (int i = 0; i < parent.size(); i++) {
				if (parent.get(i) == this) {
					// Only the first identical slot is replaced, and the method returns at once.
					parent.set(i, other);
					return;
				}
			}
		}
	}
	

	
	/**
	 * Attaches a child to this list. It fails through setParent if the child already belongs to
	 * another tree.
	 */
	protected void other_setParentToThis(ConstructorDef t) {
		t.setParent(this);
	}
	
	/**
	 * Detaches a child, after which it can be attached elsewhere.
	 */
	protected void other_clearParent(ConstructorDef t) {
		t.setParent(null);
		
	}
	/**
	 * Bridges the untyped Element setter to the typed list setter. A newElement that is not a
	 * ConstructorDef throws ClassCastException.
	 */
	@Override
	public Element set(int i, Element newElement) {
		return set(i, (ConstructorDef) newElement);
	}

	
    /** 
     * visitor pattern: case distinction on class of e 
     */
	public <T> T match(Matcher<T> matcher) {

        // Matcher dispatch: a ConstructorDefs always goes to case_ConstructorDefs.
        return matcher.case_ConstructorDefs(this);
    }
    
    public void match(MatcherVoid matcher) {

        matcher.case_ConstructorDefs(this);
    }


	public void accept(Visitor v) {

		v.visit(this);
	}



/**
	when caching attributes, this method should clear the chache
	Warning: this should be called manually. 
	*/
	public void clearAttributes() {

		// The whole subtree is cleared: first every child, then this node.
		for (ConstructorDef child : this) {
			child.clearAttributes();
		}
		// This node itself caches nothing, so the local clear does nothing.
		clearAttributesLocal();
	}
	
	/**
	 * clear the attributes of this single node
	 */
	public void clearAttributesLocal() {

	}
/**
attribute isDynamicContext 
@attribute
@implements ConstructorDefs.attrIsDynamicContext
@methodName attrIsDynamicContext
@returnType public boolean
@parameterNames
@implementationMethod de.caltano.wurstscript.attributes.IsDynamicContext.calculate
*/
public boolean attrIsDynamicContext(
	) {
	// From here on, each attribute delegates to the helper named in its @implementationMethod tag,
	// with this node as the first argument.
	return de.caltano.wurstscript.attributes.IsDynamicContext.calculate(this);
}
/**
attribute nearestPackage 
@attribute
@implements ConstructorDefs.attrNearestPackage
@methodName attrNearestPackage
@returnType PackageOrGlobal
@parameterNames
@implementationMethod de.caltano.wurstscript.attributes.AttrNearest.nearestPackage
*/
public @Nullable PackageOrGlobal attrNearestPackage(
	) {
	return de.caltano.wurstscript.attributes.AttrNearest.nearestPackage(this);
}
/**
attribute nearestNamedScope 
@attribute
@implements ConstructorDefs.attrNearestNamedScope
@methodName attrNearestNamedScope
@returnType NamedScope
@parameterNames
@implementationMethod de.caltano.wurstscript.attributes.AttrNearest.nearestNamedScope
*/
public @Nullable NamedScope attrNearestNamedScope(
	) {
	return de.caltano.wurstscript.attributes.AttrNearest.nearestNamedScope(this);
}
/**
attribute nearestScope 
@attribute
@implements ConstructorDefs.attrNearestScope
@methodName attrNearestScope
@returnType WScope
@parameterNames
@implementationMethod de.caltano.wurstscript.attributes.AttrNearest.nearestScope
*/
public @Nullable WScope attrNearestScope(
	) {
	return de.caltano.wurstscript.attributes.AttrNearest.nearestScope(this);
}
/**
attribute pathDescription 
@attribute
@implements ConstructorDefs.attrPathDescription
@methodName attrPathDescription
@returnType String
@parameterNames
@implementationMethod de.caltano.wurstscript.attributes.PathDescription.get
*/
public String attrPathDescription(
	) {
	return de.caltano.wurstscript.attributes.PathDescription.get(this);
}
/**
attribute nearestCompilationUnit 
@attribute
@implements ConstructorDefs.attrCompilationUnit
@methodName attrCompilationUnit
@returnType CompilationUnit
@parameterNames
@implementationMethod de.caltano.wurstscript.attributes.AttrNearest.nearestCompilationUnit
*/
public CompilationUnit attrCompilationUnit(
	) {
	return de.caltano.wurstscript.attributes.AttrNearest.nearestCompilationUnit(this);
}
/**
attribute nearestClassDef 
@attribute
@implements ConstructorDefs.attrNearestClassDef
@methodName attrNearestClassDef
@returnType ClassDef
@parameterNames
@implementationMethod de.caltano.wurstscript.attributes.AttrNearest.nearestClassDef
*/
public @Nullable ClassDef attrNearestClassDef(
	) {
	return de.caltano.wurstscript.attributes.AttrNearest.nearestClassDef(this);
}
/**
attribute nearestClassOrInterface 
@attribute
@implements ConstructorDefs.attrNearestClassOrInterface
@methodName attrNearestClassOrInterface
@returnType ClassOrInterface
@parameterNames
@implementationMethod de.caltano.wurstscript.attributes.AttrNearest.nearestClassOrInterface
*/
public @Nullable ClassOrInterface attrNearestClassOrInterface(
	) {
	return de.caltano.wurstscript.attributes.AttrNearest.nearestClassOrInterface(this);
}
/**
attribute nearestClassOrModule 
@attribute
@implements ConstructorDefs.attrNearestClassOrModule
@methodName attrNearestClassOrModule
@returnType ClassOrModule
@parameterNames
@implementationMethod de.caltano.wurstscript.attributes.AttrNearest.nearestClassOrModule
*/
public @Nullable ClassOrModule attrNearestClassOrModule(
	) {
	return de.caltano.wurstscript.attributes.AttrNearest.nearestClassOrModule(this);
}
/**
attribute nearestStructureDef 
@attribute
@implements ConstructorDefs.attrNearestStructureDef
@methodName attrNearestStructureDef
@returnType StructureDef
@parameterNames
@implementationMethod de.caltano.wurstscript.attributes.AttrNearest.nearestStructureDef
*/
public @Nullable StructureDef attrNearestStructureDef(
	) {
	return de.caltano.wurstscript.attributes.AttrNearest.nearestStructureDef(this);
}
/**
attribute nearestFuncDef 
@attribute
@implements ConstructorDefs.attrNearestFuncDef
@methodName attrNearestFuncDef
@returnType FunctionImplementation
@parameterNames
@implementationMethod de.caltano.wurstscript.attributes.AttrNearest.nearestFuncDef
*/
public @Nullable FunctionImplementation attrNearestFuncDef(
	) {
	return de.caltano.wurstscript.attributes.AttrNearest.nearestFuncDef(this);
}
/**
attribute nearestExprClosure 
@attribute
@implements ConstructorDefs.attrNearestExprClosure
@methodName attrNearestExprClosure
@returnType ExprClosure
@parameterNames
@implementationMethod de.caltano.wurstscript.attributes.AttrNearest.nearestExprClosure
*/
public @Nullable ExprClosure attrNearestExprClosure(
	) {
	return de.caltano.wurstscript.attributes.AttrNearest.nearestExprClosure(this);
}
/**
attribute nearestExprStatementsBlock 
@attribute
@implements ConstructorDefs.attrNearestExprStatementsBlock
@methodName attrNearestExprStatementsBlock
@returnType ExprStatementsBlock
@parameterNames
@implementationMethod de.caltano.wurstscript.attributes.AttrNearest.nearestExprStatementsBlock
*/
public @Nullable ExprStatementsBlock attrNearestExprStatementsBlock(
	) {
	return de.caltano.wurstscript.attributes.AttrNearest.nearestExprStatementsBlock(this);
}
/**
attribute nameDef 
@attribute
@implements ConstructorDefs.tryGetNameDef
@methodName tryGetNameDef
@returnType NameDef
@parameterNames
@implementationMethod de.caltano.wurstscript.attributes.AttrNameDef.tryGetNameDef
*/
public @Nullable NameDef tryGetNameDef(
	) {
	return de.caltano.wurstscript.attributes.AttrNameDef.tryGetNameDef(this);
}
/**
attribute attrPos 
@attribute
@implements ConstructorDefs.attrSource
@methodName attrSource
@returnType WPos
@parameterNames
@implementationMethod de.caltano.wurstscript.attributes.AttrPos.getPos
*/
public WPos attrSource(
	) {
	// attrSource is the node's position. attrErrorPos comes from a separate helper,
	// AttrPos.getErrorPos, so it can differ from attrSource.
	return de.caltano.wurstscript.attributes.AttrPos.getPos(this);
}
/**
attribute attrErrorPos 
@attribute
@implements ConstructorDefs.attrErrorPos
@methodName attrErrorPos
@returnType WPos
@parameterNames
@implementationMethod de.caltano.wurstscript.attributes.AttrPos.getErrorPos
*/
public WPos attrErrorPos(
	) {
	return de.caltano.wurstscript.attributes.AttrPos.getErrorPos(this);
}
/**
attribute model 
@attribute

@methodName getModel
@returnType WurstModel
@parameterNames
@implementationMethod de.caltano.wurstscript.attributes.AttrImportedPackage.getModel
*/
public WurstModel getModel(
	) {
	return de.caltano.wurstscript.attributes.AttrImportedPackage.getModel(this);
}
/**
calls method addError[String] with given parameters on attribute errorHandler 
@attribute
@implements ConstructorDefs.addError
@methodName addError
@returnType void
@parameterNames msg
@implementationMethod de.caltano.wurstscript.attributes.ErrorHandling.addError
*/
public void addError(
		String msg
	) {
	// The error is recorded through ErrorHandling with this node as its location.
	de.caltano.wurstscript.attributes.ErrorHandling.addError(this, msg);
}
/**
calls method addWarning[String] with given parameters on attribute errorHandler 
@attribute
@implements ConstructorDefs.addWarning
@methodName addWarning
@returnType void
@parameterNames msg
@implementationMethod de.caltano.wurstscript.attributes.ErrorHandling.addWarning
*/
public void addWarning(
		String msg
	) {
	de.caltano.wurstscript.attributes.ErrorHandling.addWarning(this, msg);
}
/**
attribute errorHandler 
@attribute

@methodName getErrorHandler
@returnType ErrorHandler
@parameterNames
@implementationMethod de.caltano.wurstscript.attributes.ErrorHandling.getErrorHandler
*/
public ErrorHandler getErrorHandler(
	) {
	return de.caltano.wurstscript.attributes.ErrorHandling.getErrorHandler(this);
}
/**
attribute lookupType 
@attribute
@implements ConstructorDefs.lookupType
@methodName lookupType
@returnType TypeDef
@parameterNames name showErrors
@implementationMethod de.caltano.wurstscript.attributes.names.NameResolution.lookupType
*/
public @Nullable TypeDef lookupType(
		String name, 
		boolean showErrors
	) {
	return de.caltano.wurstscript.attributes.names.NameResolution.lookupType(this, name, showErrors);
}
/**
attribute lookupPackage 
@attribute
@implements ConstructorDefs.lookupPackage
@methodName lookupPackage
@returnType PackageLink
@parameterNames name showErrors
@implementationMethod de.caltano.wurstscript.attributes.names.NameResolution.lookupPackage
*/
public PackageLink lookupPackage(
		String name, 
		boolean showErrors
	) {
	return de.caltano.wurstscript.attributes.names.NameResolution.lookupPackage(this, name, showErrors);
}
/**
attribute lookupVar 
@attribute
@implements ConstructorDefs.lookupVar
@methodName lookupVar
@returnType NameLink
@parameterNames name showErrors
@implementationMethod de.caltano.wurstscript.attributes.names.NameResolution.lookupVar
*/
public NameLink lookupVar(
		String name, 
		boolean showErrors
	) {
	return de.caltano.wurstscript.attributes.names.NameResolution.lookupVar(this, name, showErrors);
}
/**
attribute lookupVarNoConfig 
@attribute
@implements ConstructorDefs.lookupVarNoConfig
@methodName lookupVarNoConfig
@returnType NameLink
@parameterNames name showErrors
@implementationMethod de.caltano.wurstscript.attributes.names.NameResolution.lookupVarNoConfig
*/
public NameLink lookupVarNoConfig(
		String name, 
		boolean showErrors
	) {
	return de.caltano.wurstscript.attributes.names.NameResolution.lookupVarNoConfig(this, name, showErrors);
}
/**
attribute lookupMemberVar 
@attribute
@implements ConstructorDefs.lookupMemberVar
@methodName lookupMemberVar
@returnType NameLink
@parameterNames receiverType name showErrors
@implementationMethod de.caltano.wurstscript.attributes.names.NameResolution.lookupMemberVar
*/
public NameLink lookupMemberVar(
		de.caltano.wurstscript.types.WurstType receiverType, 
		String name, 
		boolean showErrors
	) {
	return de.caltano.wurstscript.attributes.names.NameResolution.lookupMemberVar(this, receiverType, name, showErrors);
}
/**
attribute lookupFuncs 
@attribute
@implements ConstructorDefs.lookupFuncs
@methodName lookupFuncs
@returnType ImmutableCollection<FuncLink>
@parameterNames name showErrors
@implementationMethod de.caltano.wurstscript.attributes.names.NameResolution.lookupFuncs
*/
public ImmutableCollection<FuncLink> lookupFuncs(
		String name, 
		boolean showErrors
	) {
	return de.caltano.wurstscript.attributes.names.NameResolution.lookupFuncs(this, name, showErrors);
}
/**
attribute lookupFuncsNoConfig 
@attribute
@implements ConstructorDefs.lookupFuncsNoConfig
@methodName lookupFuncsNoConfig
@returnType ImmutableCollection<FuncLink>
@parameterNames name showErrors
@implementationMethod de.caltano.wurstscript.attributes.names.NameResolution.lookupFuncsNoConfig
*/
public ImmutableCollection<FuncLink> lookupFuncsNoConfig(
		String name, 
		boolean showErrors
	) {
	return de.caltano.wurstscript.attributes.names.NameResolution.lookupFuncsNoConfig(this, name, showErrors);
}
/**
attribute lookupMemberFuncs 
@attribute
@implements ConstructorDefs.lookupMemberFuncs
@methodName lookupMemberFuncs
@returnType ImmutableCollection<FuncLink>
@parameterNames receiverType name showErrors
@implementationMethod de.caltano.wurstscript.attributes.names.NameResolution.lookupMemberFuncs
*/
public ImmutableCollection<FuncLink> lookupMemberFuncs(
		de.caltano.wurstscript.types.WurstType receiverType, 
		String name, 
		boolean showErrors
	) {
	return de.caltano.wurstscript.attributes.names.NameResolution.lookupMemberFuncs(this, receiverType, name, showErrors);
}
/**
attribute lookupTypeShort 
@attribute
@implements ConstructorDefs.lookupType
@methodName lookupType
@returnType TypeDef
@parameterNames name
@implementationMethod de.caltano.wurstscript.attributes.names.NameResolution.lookupTypeShort
*/
public @Nullable TypeDef lookupType(
		String name
	) {
	// The short lookups take no showErrors flag and call the ...Short helpers, not the long forms.
	return de.caltano.wurstscript.attributes.names.NameResolution.lookupTypeShort(this, name);
}
/**
attribute lookupPackageShort 
@attribute
@implements ConstructorDefs.lookupPackage
@methodName lookupPackage
@returnType PackageLink
@parameterNames name
@implementationMethod de.caltano.wurstscript.attributes.names.NameResolution.lookupPackageShort
*/
public PackageLink lookupPackage(
		String name
	) {
	return de.caltano.wurstscript.attributes.names.NameResolution.lookupPackageShort(this, name);
}
/**
attribute lookupVarShort 
@attribute
@implements ConstructorDefs.lookupVar
@methodName lookupVar
@returnType NameLink
@parameterNames name
@implementationMethod de.caltano.wurstscript.attributes.names.NameResolution.lookupVarShort
*/
public NameLink lookupVar(
		String name
	) {
	return de.caltano.wurstscript.attributes.names.NameResolution.lookupVarShort(this, name);
}
/**
attribute lookupMemberVarShort 
@attribute
@implements ConstructorDefs.lookupMemberVar
@methodName lookupMemberVar
@returnType NameLink
@parameterNames receiverType name
@implementationMethod de.caltano.wurstscript.attributes.names.NameResolution.lookupMemberVarShort
*/
public NameLink lookupMemberVar(
		de.caltano.wurstscript.types.WurstType receiverType, 
		String name
	) {
	return de.caltano.wurstscript.attributes.names.NameResolution.lookupMemberVarShort(this, receiverType, name);
}
/**
attribute lookupFuncsShort 
@attribute
@implements ConstructorDefs.lookupFuncs
@methodName lookupFuncs
@returnType ImmutableCollection<FuncLink>
@parameterNames name
@implementationMethod de.caltano.wurstscript.attributes.names.NameResolution.lookupFuncsShort
*/
public ImmutableCollection<FuncLink> lookupFuncs(
		String name
	) {
	return de.caltano.wurstscript.attributes.names.NameResolution.lookupFuncsShort(this, name);
}
/**
attribute lookupMemberFuncsShort 
@attribute
@implements ConstructorDefs.lookupMemberFuncs
@methodName lookupMemberFuncs
@returnType ImmutableCollection<FuncLink>
@parameterNames receiverType name
@implementationMethod de.caltano.wurstscript.attributes.names.NameResolution.lookupMemberFuncsShort
*/
public ImmutableCollection<FuncLink> lookupMemberFuncs(
		de.caltano.wurstscript.types.WurstType receiverType, 
		String name
	) {
	return de.caltano.wurstscript.attributes.names.NameResolution.lookupMemberFuncsShort(this, receiverType, name);
}
/**
attribute usedPackages 
@attribute
@implements ConstructorDefs.attrUsedPackages
@methodName attrUsedPackages
@returnType ImmutableCollection<WPackage>
@parameterNames
@implementationMethod de.caltano.wurstscript.attributes.UsedPackages.usedPackages
*/
public ImmutableCollection<WPackage> attrUsedPackages(
	) {
	return de.caltano.wurstscript.attributes.UsedPackages.usedPackages(this);
}
/**
attribute description 
@attribute
@implements ConstructorDefs.description
@methodName description
@returnType String
@parameterNames
@implementationMethod de.caltano.wurstscript.attributes.Description.description
*/
public String description(
	) {
	return de.caltano.wurstscript.attributes.Description.description(this);
}
/**
attribute descriptionHtml 
@attribute
@implements ConstructorDefs.descriptionHtml
@methodName descriptionHtml
@returnType String
@parameterNames
@implementationMethod de.caltano.wurstscript.attributes.DescriptionHtml.description
*/
public String descriptionHtml(
	) {
	return de.caltano.wurstscript.attributes.DescriptionHtml.description(this);
}
/**
@attribute
@implements ConstructorDefs.isSubtreeOf
@returnType boolean
@methodName isSubtreeOf
@parameterTypes Element
@parameterNames possibleParentPart
@implementationMethod de.caltano.wurstscript.attributes.SmallHelpers.isSubtreeOf
*/
public boolean isSubtreeOf(
		Element possibleParentPart
	) {
	return de.caltano.wurstscript.attributes.SmallHelpers.isSubtreeOf(this, possibleParentPart);
}
/**
@attribute
@implements ConstructorDefs.prettyPrint
@returnType void
@methodName prettyPrint
@parameterTypes Spacer, StringBuilder, int
@parameterNames s sb indent
@implementationMethod de.caltano.wurstscript.attributes.prettyPrint.PrettyPrinter.prettyPrint
*/
public void prettyPrint(
		Spacer s, StringBuilder sb, int indent
	) {
	de.caltano.wurstscript.attributes.prettyPrint.PrettyPrinter.prettyPrint(this, s, sb, indent);
}




	/**
	 * Output looks like ConstructorDefs(a, b, ...), cut short once the text passes 1000
	 * characters.
	 */
	@Override
	public String toString() {
		StringBuilder result = new StringBuilder("ConstructorDefs(");
		// Only the first element gets no ", " before it.
		boolean first = true;
		for (ConstructorDef i : this) {
			if (!first) result.append(", ");
			// The length check happens after the separator and before each element is appended. So
			// a cut-off result ends in ", ...)", and one long element can push the total well past
			// 1000. For example, at 990 characters a 500-character element is still appended
			// whole.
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
