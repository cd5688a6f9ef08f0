/*
 * Defines the abstract list node that holds all module uses of one class definition; it builds on
 * AsgList, so its elements are ModuleUse nodes. Copying creates a ModuleUsesImpl and fills it
 * element by element. The abstract attribute, lookup, error and printing methods declared here
 * leave their work to the concrete subclass.
 */
package de.caltano.wurstscript.ast;

import de.caltano.wurstscript.attributes.prettyPrint.Spacer;
import de.caltano.wurstscript.parser.WPos;

import org.eclipse.jdt.annotation.Nullable;

/**
 *
 * List of module uses in some class definition.
 *
 * For example:
 *
 * <pre>
 * {@code
 * class Foo
 *      uses ModuleA
 *      uses ModuleB}
 * </pre>
 * would have the two ModuleUse elements 'uses ModuleA' and 'uses ModuleB'
 * in the ModuleUses list.
 */
public abstract class ModuleUses extends AsgList<de.caltano.wurstscript.ast.ModuleUse> implements Element {

    /**
     * Builds a deep copy: each element is copied with its own copy method and appended in
     * iteration order, so the result has the same length and order, and an empty list yields an
     * empty copy. The new list is always a ModuleUsesImpl, whatever this object's concrete class
     * is.
     */
    @Override
    public ModuleUses copy() {
        ModuleUses result = new ModuleUsesImpl();
        for (de.caltano.wurstscript.ast.ModuleUse elem : this) {
            result.add(elem.copy());
        }
        return result;
    }

    /** Copies the whole subtree of the element. **/
    /** @copy this does not copy the associated references/attributes. **/
    public ModuleUses copyWithRefs() {
        // Same result as copy; no attribute values are carried over.
        ModuleUses res = copy();
        return res;
    }

    /**
     * The methods below mirror the attribute interface of a single node, so a list can be queried
     * like any other element; each one must be implemented by the concrete subclass.
     */
    public abstract boolean attrIsDynamicContext();

    public abstract @Nullable PackageOrGlobal attrNearestPackage();

    public abstract @Nullable NamedScope attrNearestNamedScope();

    public abstract @Nullable WScope attrNearestScope();

    public abstract String attrPathDescription();

    public abstract CompilationUnit attrCompilationUnit();

    public abstract @Nullable ClassDef attrNearestClassDef();

    public abstract @Nullable ClassOrInterface attrNearestClassOrInterface();

    public abstract @Nullable ClassOrModule attrNearestClassOrModule();

    public abstract @Nullable StructureDef attrNearestStructureDef();

    public abstract @Nullable FunctionImplementation attrNearestFuncDef();

    public abstract @Nullable ExprClosure attrNearestExprClosure();

    public abstract @Nullable ExprStatementsBlock attrNearestExprStatementsBlock();

    public abstract @Nullable NameDef tryGetNameDef();

    public abstract WPos attrSource();

    public abstract WPos attrErrorPos();

    public abstract de.caltano.wurstscript.ast.WurstModel getModel();

    public abstract void addError(String msg);

    public abstract void addWarning(String msg);

    public abstract de.caltano.wurstscript.attributes.ErrorHandler getErrorHandler();

    /**
     * The lookup overloads that take a showErrors flag and those that do not are declared
     * separately, so a subclass must implement both sets.
     */
    public abstract @Nullable TypeDef lookupType(String name, boolean showErrors);

    public abstract de.caltano.wurstscript.attributes.names.PackageLink lookupPackage(String name, boolean showErrors);

    public abstract de.caltano.wurstscript.attributes.names.NameLink lookupVar(String name, boolean showErrors);

    public abstract de.caltano.wurstscript.attributes.names.NameLink lookupVarNoConfig(String name, boolean showErrors);

    public abstract de.caltano.wurstscript.attributes.names.NameLink lookupMemberVar(de.caltano.wurstscript.types.WurstType receiverType, String name, boolean showErrors);

    public abstract com.google.common.collect.ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupFuncs(String name, boolean showErrors);

    public abstract com.google.common.collect.ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupFuncsNoConfig(String name, boolean showErrors);

    public abstract com.google.common.collect.ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupMemberFuncs(de.caltano.wurstscript.types.WurstType receiverType, String name, boolean showErrors);

    /**
     * These shorter overloads take no showErrors flag; the single module use node routes its own
     * versions to the Short variants of name resolution.
     */
    public abstract @Nullable TypeDef lookupType(String name);

    public abstract de.caltano.wurstscript.attributes.names.PackageLink lookupPackage(String name);

    public abstract de.caltano.wurstscript.attributes.names.NameLink lookupVar(String name);

    public abstract de.caltano.wurstscript.attributes.names.NameLink lookupMemberVar(de.caltano.wurstscript.types.WurstType receiverType, String name);

    public abstract com.google.common.collect.ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupFuncs(String name);

    public abstract com.google.common.collect.ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupMemberFuncs(de.caltano.wurstscript.types.WurstType receiverType, String name);

    public abstract com.google.common.collect.ImmutableCollection<de.caltano.wurstscript.ast.WPackage> attrUsedPackages();

    @Override
    public abstract String description();

    public abstract String descriptionHtml();

    public abstract boolean isSubtreeOf(de.caltano.wurstscript.ast.Element other);

    @Override
    public abstract void prettyPrint(Spacer s, StringBuilder sb, int indent);

}
