/*
 * Abstract base for an ordered list of statements that also acts as a scope. It inherits list
 * behaviour from AsgList<WStatement>, implements deep copying itself, and leaves every attribute,
 * name-link and lookup method abstract for a concrete subclass. copy rebuilds the list as a
 * WStatementsImpl by copying each element in order, and copyWithRefs returns that same result. As
 * a WScope, it exposes name links and type links together with nearest-scope and next-scope
 * queries.
 */
package de.caltano.wurstscript.ast;

import com.google.common.collect.ImmutableMultimap;

import de.caltano.wurstscript.attributes.names.DefLink;
import de.caltano.wurstscript.attributes.names.TypeLink;
import de.caltano.wurstscript.attributes.prettyPrint.Spacer;
import de.caltano.wurstscript.parser.WPos;

import org.eclipse.jdt.annotation.Nullable;

public abstract class WStatements extends AsgList<WStatement> implements WScope, Element, ExprOrStatements {

    @Override
    public WStatements copy() {
        // The copy is always a WStatementsImpl, whatever the runtime subclass of this list.
        WStatements result = new WStatementsImpl();
        // Each element goes through its own copy() rather than being shared, so the result is a
        // separate list with the same order. An empty list yields an empty WStatementsImpl.
        for (WStatement elem : this) {
            result.add(elem.copy());
        }
        return result;
    }

    @Override
    public WStatements copyWithRefs() {
        // Returns exactly what copy() produces; nothing at this level handles references
        // separately.
        WStatements res = copy();
        return res;
    }

    /**
     * From here down, the Element and scope contract is restated as abstract, so a concrete
     * subclass must implement each of these methods.
     */
    @Override
    public abstract de.caltano.immutablecollections.ImmutableList<NameDef> attrReadVariables();
    @Override
    public abstract boolean attrIsDynamicContext();
    @Override
    public abstract @Nullable PackageOrGlobal attrNearestPackage();
    @Override
    public abstract @Nullable NamedScope attrNearestNamedScope();
    @Override
    public abstract @Nullable WScope attrNearestScope();
    /**
     * attrNextScope sits beside attrNearestScope; both are nullable, so callers must handle the
     * case where there is no scope.
     */
    @Override
    public abstract @Nullable WScope attrNextScope();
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
    public abstract de.caltano.wurstscript.attributes.ErrorHandler getErrorHandler();
    /**
     * Name links and type links are ImmutableMultimaps, so one name can map to several DefLink or
     * TypeLink entries.
     */
    @Override
    public abstract ImmutableMultimap<String, DefLink> attrNameLinks();
    @Override
    public abstract ImmutableMultimap<String, TypeLink> attrTypeNameLinks();
    /**
     * The lookups mirror those on WStatement: flagged and unflagged forms, with the NoConfig
     * variants only in the flagged form.
     */
    @Override
    public abstract @Nullable TypeDef lookupType(String typeName, boolean showErrors);
    @Override
    public abstract de.caltano.wurstscript.attributes.names.PackageLink lookupPackage(String packageName, boolean showErrors);
    @Override
    public abstract de.caltano.wurstscript.attributes.names.NameLink lookupVar(String varName, boolean showErrors);
    @Override
    public abstract de.caltano.wurstscript.attributes.names.NameLink lookupVarNoConfig(String varName, boolean showErrors);
    @Override
    public abstract de.caltano.wurstscript.attributes.names.NameLink lookupMemberVar(de.caltano.wurstscript.types.WurstType receiverType, String varName, boolean showErrors);
    @Override
    public abstract com.google.common.collect.ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupFuncs(String funcName, boolean showErrors);
    @Override
    public abstract com.google.common.collect.ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupFuncsNoConfig(String funcName, boolean showErrors);
    @Override
    public abstract com.google.common.collect.ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupMemberFuncs(de.caltano.wurstscript.types.WurstType receiverType, String funcname, boolean showErrors);
    @Override
    public abstract @Nullable TypeDef lookupType(String typeName);
    @Override
    public abstract de.caltano.wurstscript.attributes.names.PackageLink lookupPackage(String packageName);
    @Override
    public abstract de.caltano.wurstscript.attributes.names.NameLink lookupVar(String varName);
    @Override
    public abstract de.caltano.wurstscript.attributes.names.NameLink lookupMemberVar(de.caltano.wurstscript.types.WurstType receiverType, String varName);
    @Override
    public abstract com.google.common.collect.ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupFuncs(String funcName);
    @Override
    public abstract com.google.common.collect.ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupMemberFuncs(de.caltano.wurstscript.types.WurstType receiverType, String funcname);
    @Override
    public abstract com.google.common.collect.ImmutableList<VarDef> attrUsedGlobalVariables();
    @Override
    public abstract com.google.common.collect.ImmutableList<VarDef> attrReadGlobalVariables();
    @Override
    public abstract com.google.common.collect.ImmutableCollection<WPackage> attrUsedPackages();
    @Override
    public abstract String description();
    @Override
    public abstract String descriptionHtml();
    @Override
    public abstract boolean isSubtreeOf(Element target);
    /**
     * prettyPrint returns nothing and writes its text through the supplied StringBuilder.
     */
    @Override
    public abstract void prettyPrint(Spacer spacer, StringBuilder sb, int indent);

    }
