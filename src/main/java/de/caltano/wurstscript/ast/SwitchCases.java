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
 * List node that holds the cases of one switch in source order. Linking each element to its parent
 * is done through the hooks the concrete subclass overrides.
 */
public abstract class SwitchCases extends AsgList<SwitchCase> implements Element {
    @Override
    public SwitchCases copy() {
        SwitchCases result = new SwitchCasesImpl();
        for (SwitchCase elem : this) {
            result.add(elem.copy());
        }
        return result;
    }

    /**
     * This is same as copy() except for nodes that have an associated nameDef
     */
    @Override
    public SwitchCases copyWithRefs() {
        // Cases hold no name reference of their own, so this is the same as copy.
        SwitchCases res = copy();
        return res;
    }

    /**
     * The Element contract is declared again as abstract here, so every concrete subclass has to
     * implement each attribute, lookup and error method itself.
     */
    @Override
    public abstract boolean attrIsDynamicContext();

    /**
     * calculates the nearest Package upwards
     */
    @Override
    public abstract @Nullable
    PackageOrGlobal attrNearestPackage();

    /**
     * calculates the nearest NamedScope upwards
     */
    @Override
    public abstract @Nullable
    NamedScope attrNearestNamedScope();

    /**
     * calculates the nearest WScope upwards
     */
    @Override
    public abstract @Nullable
    WScope attrNearestScope();

    /**
     * get a textual description of the path where this element is located
     */
    @Override
    public abstract String attrPathDescription();

    /**
     * traverses the ancestors upwards until a CompilationUnit is reached
     */
    @Override
    public abstract de.caltano.wurstscript.ast.CompilationUnit attrCompilationUnit();

    @Override
    public abstract @Nullable
    ClassDef attrNearestClassDef();

    @Override
    public abstract @Nullable
    ClassOrInterface attrNearestClassOrInterface();

    @Override
    public abstract @Nullable
    ClassOrModule attrNearestClassOrModule();

    @Override
    public abstract @Nullable
    StructureDef attrNearestStructureDef();

    @Override
    public abstract @Nullable
    FunctionImplementation attrNearestFuncDef();

    @Override
    public abstract @Nullable
    ExprClosure attrNearestExprClosure();

    /**
     * traverses the ancestors upwards until a ExprStatementsBlock is found
     */
    @Override
    public abstract @Nullable
    ExprStatementsBlock attrNearestExprStatementsBlock();

    /**
     * tries to get a NameDef attached to this element
     */
    @Override
    public abstract @Nullable
    NameDef tryGetNameDef();


    /**
     * Position of the list as a whole, computed by the subclass rather than stored in a field.
     */
    @Override
    public abstract WPos attrSource();

    @Override
    public abstract WPos attrErrorPos();


    @Override
    public abstract WurstModel getModel();

    @Override
    public abstract void addError(String msg);

    @Override
    public abstract void addWarning(String msg);

    @Override
    public abstract ErrorHandler getErrorHandler();

    /**
     * Lookups with an explicit showErrors flag. The short forms below leave that choice to the
     * implementation.
     */
    @Override
    public abstract @Nullable
    TypeDef lookupType(String name, boolean showErrors);

    @Override
    public abstract PackageLink lookupPackage(String name, boolean showErrors);

    @Override
    public abstract NameLink lookupVar(String name, boolean showErrors);

    @Override
    public abstract NameLink lookupVarNoConfig(String name, boolean showErrors);

    @Override
    public abstract NameLink lookupMemberVar(
            WurstType receiverType, String name, boolean showErrors);

    @Override
    public abstract ImmutableCollection<FuncLink> lookupFuncs(
            String name, boolean showErrors);

    @Override
    public abstract ImmutableCollection<FuncLink> lookupFuncsNoConfig(
            String name, boolean showErrors);

    @Override
    public abstract ImmutableCollection<FuncLink> lookupMemberFuncs(
            WurstType receiverType, String name, boolean showErrors);

    @Override
    public abstract @Nullable
    TypeDef lookupType(String name);

    @Override
    public abstract PackageLink lookupPackage(String name);

    @Override
    public abstract NameLink lookupVar(String name);

    @Override
    public abstract NameLink lookupMemberVar(WurstType receiverType, String name);

    @Override
    public abstract ImmutableCollection<FuncLink> lookupFuncs(String name);

    @Override
    public abstract ImmutableCollection<FuncLink> lookupMemberFuncs(
            WurstType receiverType, String name);

    @Override
    public abstract ImmutableCollection<WPackage> attrUsedPackages();

    /**
     * Returns only a one line description without details. If possible, the
     * name of the element should be used and not a complete text replacement of
     * the element. Avoid using the directly the toString method of the element,
     * as it might contain infinite recursions.
     */
    @Override
    public abstract String description();

    @Override
    public abstract String descriptionHtml();

    @Override
    public abstract boolean isSubtreeOf(Element other);

    @Override
    public abstract void prettyPrint(Spacer spacer, StringBuilder sb, int indent);
}
