/*
 * Abstract list node for a sequence of imports, built on AsgList of WImport. Its only concrete
 * code is copying. copy builds a new WImportsImpl and adds a copy of each element in iteration
 * order, and copyWithRefs returns the same thing as copy(). Every other member is redeclared
 * abstract, so the concrete subclass must supply each attribute query and lookup.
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

public abstract class WImports extends AsgList<WImport> implements Element {


    @Override
    public WImports copy() {
    	// The result is always a WImportsImpl, whichever subclass this list is. Each element is
    	// copied, not moved, so the original list keeps its children.
    	WImports result = new WImportsImpl();
        // Iteration order is preserved, so the copy lists the elements in the same order; an empty
        // list yields an empty WImportsImpl.
        for (WImport elem : this) {
            result.add(elem.copy());
        }
        return result;
    }

    @Override
    public WImports copyWithRefs() {
        // Gives the same result as copy(); no references are remapped at list level.
        WImports res = copy();
        return res;
    }

    @Override
    public abstract boolean attrIsDynamicContext();

    @Override
    public abstract @Nullable PackageOrGlobal attrNearestPackage();

    @Override
    public abstract @Nullable NamedScope attrNearestNamedScope();

    @Override
    public abstract @Nullable WScope attrNearestScope();

    @Override
    public abstract String attrPathDescription();

    @Override
    public abstract CompilationUnit attrCompilationUnit();

    @Override
    public abstract @Nullable ClassDef attrNearestClassDef();

    @Override
    public abstract @Nullable ClassOrInterface attrNearestClassOrInterface();

    @Override
    public abstract @Nullable ClassOrModule attrNearestClassOrModule();

    @Override
    public abstract @Nullable StructureDef attrNearestStructureDef();

    @Override
    public abstract @Nullable FunctionImplementation attrNearestFuncDef();

    @Override
    public abstract @Nullable ExprClosure attrNearestExprClosure();

    @Override
    public abstract @Nullable ExprStatementsBlock attrNearestExprStatementsBlock();

    @Override
    public abstract @Nullable NameDef tryGetNameDef();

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
     * As in WImport, each lookup has a showErrors form and a short form, and the subclass must
     * implement both.
     */
    @Override
    public abstract @Nullable TypeDef lookupType(String funcName, boolean showErrors);

    @Override
    public abstract PackageLink lookupPackage(String funcName, boolean showErrors);

    @Override
    public abstract NameLink lookupVar(String funcName, boolean showErrors);

    @Override
    public abstract NameLink lookupVarNoConfig(String funcName, boolean showErrors);

    @Override
    public abstract NameLink lookupMemberVar(WurstType receiver, String varName, boolean showErrors);

    @Override
    public abstract ImmutableCollection<FuncLink> lookupFuncs(String name, boolean showErrors);

    @Override
    public abstract ImmutableCollection<FuncLink> lookupFuncsNoConfig(String name, boolean showErrors);

    @Override
    public abstract ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType type, String name, boolean showErrors);

    @Override
    public abstract @Nullable TypeDef lookupType(String funcName);

    @Override
    public abstract PackageLink lookupPackage(String funcName);

    @Override
    public abstract NameLink lookupVar(String varName);

    @Override
    public abstract NameLink lookupMemberVar(WurstType receiverType, String varName);

    @Override
    public abstract ImmutableCollection<FuncLink> lookupFuncs(String name);

    @Override
    public abstract ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType type, String name);

    @Override
    public abstract ImmutableCollection<WPackage> attrUsedPackages();

    @Override
    public abstract String description();

    @Override
    public abstract String descriptionHtml();

    @Override
    public abstract boolean isSubtreeOf(Element element);

    @Override
    public abstract void prettyPrint(Spacer spacer, StringBuilder sb, int indent);
}
