/*
 * Declares the contract of the default visibility modifier node, the modifier form that carries no
 * children. Its one implementation in view, VisibilityDefaultImpl, keeps only a source position
 * and a parent. It joins the generic Element contract with the VisibilityModifier role, so it can
 * be matched as either. The attribute and lookup methods are redeclared so they can be called on
 * the modifier itself.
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

/**
 * Extending both Element and VisibilityModifier lets the node sit in a modifier list while keeping
 * the tree services every element has.
 */
public interface VisibilityDefault extends Element, VisibilityModifier {
    /** sets the source position of this element */
    @Override
    public abstract void setSource(WPos source);
    /** @return the source position of this element */
    @Override
    public abstract WPos getSource();
    /** @return the parent of this element or null if this is the root element. */
    @Override
    public abstract Element getParent();

    /**
     * Narrowed return type, so a copied modifier keeps its specific type.
     */
    public abstract VisibilityDefault copy();
    /**
     * In VisibilityDefaultImpl this returns the same result as copy, because the node holds no
     * references.
     */
    public abstract VisibilityDefault copyWithRefs();
    /** removes all cached attributes */
    @Override
    public abstract void clearAttributes();
    /** removes all cached attributes of this element, but not of its children */
    @Override
    public abstract void clearAttributesLocal();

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

    public abstract WurstModel getModel();

    public abstract void addError(String msg);

    public abstract void addWarning(String msg);

    public abstract ErrorHandler getErrorHandler();

    /**
     * Lookup with explicit error control; the matching overload without the flag appears further
     * down.
     */
    public abstract @Nullable TypeDef lookupType(String name, boolean showErrors);

    public abstract PackageLink lookupPackage(String name, boolean showErrors);

    public abstract NameLink lookupVar(String name, boolean showErrors);

    /**
     * Companion of lookupVar with the same parameters, resolved through a separate NameResolution
     * entry point.
     */
    public abstract NameLink lookupVarNoConfig(String name, boolean showErrors);

    public abstract NameLink lookupMemberVar(WurstType receiverType, String name, boolean showErrors);

    public abstract ImmutableCollection<FuncLink> lookupFuncs(String name, boolean showErrors);

    public abstract ImmutableCollection<FuncLink> lookupFuncsNoConfig(String name, boolean showErrors);

    public abstract ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String name, boolean showErrors);

    /**
     * Short lookup forms, resolved by the Short-suffixed helpers in the implementation.
     */
    public abstract @Nullable TypeDef lookupType(String name);

    public abstract PackageLink lookupPackage(String name);

    public abstract NameLink lookupVar(String name);

    public abstract NameLink lookupMemberVar(WurstType receiverType, String name);

    public abstract ImmutableCollection<FuncLink> lookupFuncs(String name);

    public abstract ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String name);

    public abstract ImmutableCollection<WPackage> attrUsedPackages();

    public abstract String description();

    public abstract String descriptionHtml();

    public abstract boolean isSubtreeOf(Element other);

    /**
     * Writes the printed form into sb at the given indent.
     */
    public abstract void prettyPrint(Spacer s, StringBuilder sb, int indent);
}
