/*
 * An abstract, list-shaped AST node whose children are TopLevelDeclarations: AsgList supplies
 * iteration and add, and Element the node contract. Copying is written once here for all
 * subclasses and always produces a TopLevelDeclarationsImpl filled with fresh copies of the
 * children. Every attribute, lookup and printing member is left abstract, so the concrete subclass
 * must route each one somewhere.
 */
package de.caltano.wurstscript.ast;

import org.eclipse.jdt.annotation.Nullable;

public abstract class TopLevelDeclarations extends AsgList<TopLevelDeclaration> implements Element
{

    /**
     * Deep copy: each child's own copy is added to a new, parentless TopLevelDeclarationsImpl, so
     * the result holds only fresh nodes and the original list is not changed. The result is a
     * TopLevelDeclarationsImpl even if this object is another subclass. An empty list yields an
     * empty new list.
     */
    @Override
	public TopLevelDeclarations copy() {
		TopLevelDeclarations result = new TopLevelDeclarationsImpl();
		for (TopLevelDeclaration elem : this) {
			// The copy is added, not elem, so the original children stay in their current tree.
			result.add(elem.copy());
		}
		return result;
    }


    /**
     * Just delegates to copy, so children are copied with copy rather than copyWithRefs. Any
     * reference handling in the result is whatever each child's copy does.
     */
    @Override
	public TopLevelDeclarations copyWithRefs() {
        TopLevelDeclarations res = copy();
        return res;
    }

    /**
     * These members repeat the Element contract as abstract methods, so the concrete subclass must
     * implement each one. TopLevelDeclarationsImpl does so by passing this to a static helper.
     */
    public abstract boolean attrIsDynamicContext();
    public abstract @Nullable de.caltano.wurstscript.ast.PackageOrGlobal attrNearestPackage();
    public abstract @Nullable de.caltano.wurstscript.ast.NamedScope attrNearestNamedScope();
    public abstract @Nullable de.caltano.wurstscript.ast.WScope attrNearestScope();
    public abstract String attrPathDescription();
    public abstract de.caltano.wurstscript.ast.CompilationUnit attrCompilationUnit();
    public abstract @Nullable de.caltano.wurstscript.ast.ClassDef attrNearestClassDef();
    public abstract @Nullable de.caltano.wurstscript.ast.ClassOrInterface attrNearestClassOrInterface();
    public abstract @Nullable de.caltano.wurstscript.ast.ClassOrModule attrNearestClassOrModule();
    public abstract @Nullable de.caltano.wurstscript.ast.StructureDef attrNearestStructureDef();
    public abstract @Nullable de.caltano.wurstscript.ast.FunctionImplementation attrNearestFuncDef();
    public abstract @Nullable de.caltano.wurstscript.ast.ExprClosure attrNearestExprClosure();
    public abstract @Nullable de.caltano.wurstscript.ast.ExprStatementsBlock attrNearestExprStatementsBlock();
    public abstract @Nullable de.caltano.wurstscript.ast.NameDef tryGetNameDef();
    public abstract de.caltano.wurstscript.parser.WPos attrSource();
    public abstract de.caltano.wurstscript.parser.WPos attrErrorPos();
    public abstract de.caltano.wurstscript.ast.WurstModel getModel();
    public abstract void addError(String msg);
    public abstract void addWarning(String msg);
    public abstract de.caltano.wurstscript.attributes.ErrorHandler getErrorHandler();
    public abstract @Nullable de.caltano.wurstscript.ast.TypeDef lookupType(String name, boolean showErrors);
    public abstract de.caltano.wurstscript.attributes.names.PackageLink lookupPackage(String name, boolean showErrors);
    public abstract de.caltano.wurstscript.attributes.names.NameLink lookupVar(String name, boolean showErrors);
    public abstract de.caltano.wurstscript.attributes.names.NameLink lookupVarNoConfig(String name, boolean showErrors);
    public abstract de.caltano.wurstscript.attributes.names.NameLink lookupMemberVar(de.caltano.wurstscript.types.WurstType receiverType, String name, boolean showErrors);
    public abstract com.google.common.collect.ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupFuncs(String name, boolean showErrors);
    public abstract com.google.common.collect.ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupFuncsNoConfig(String name, boolean showErrors);
    public abstract com.google.common.collect.ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupMemberFuncs(de.caltano.wurstscript.types.WurstType receiverType, String name, boolean showErrors);

    /**
     * The short lookup overloads must be implemented alongside the flagged ones above; they take
     * no showErrors argument.
     */
    public abstract @Nullable de.caltano.wurstscript.ast.TypeDef lookupType(String name);
    public abstract de.caltano.wurstscript.attributes.names.PackageLink lookupPackage(String name);
    public abstract de.caltano.wurstscript.attributes.names.NameLink lookupVar(String name);
    public abstract de.caltano.wurstscript.attributes.names.NameLink lookupMemberVar(de.caltano.wurstscript.types.WurstType receiverType, String name);
    public abstract com.google.common.collect.ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupFuncs(String name);
    public abstract com.google.common.collect.ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupMemberFuncs(de.caltano.wurstscript.types.WurstType receiverType, String name);
    public abstract com.google.common.collect.ImmutableCollection<WPackage> attrUsedPackages();
    public abstract String description();
    public abstract String descriptionHtml();
    public abstract boolean isSubtreeOf(Element other);

    /**
     * Printing is abstract too; it receives both a Spacer and a StringBuilder plus the indent.
     */
    public abstract void prettyPrint(de.caltano.wurstscript.attributes.prettyPrint.Spacer sb, StringBuilder sb2, int indent);


}
