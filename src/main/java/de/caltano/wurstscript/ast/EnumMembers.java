/*
 * Defines the list node of the syntax tree that holds EnumMember children, together with its
 * concrete subclass. copy rebuilds the list member by member into a fresh EnumMembersImpl, so the
 * result starts with no parent and can be attached to another tree. The attribute, lookup,
 * error-reporting and printing methods are only declared here. EnumMembersImpl implements each of
 * them by passing itself to a static helper in the attributes packages.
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
 * List of EnumMember nodes that is itself an Element, so it can be a child in the tree and answer
 * scope and name queries for its position. Subclasses supply parent handling and all the abstract
 * methods below.
 */
public abstract class EnumMembers extends AsgList<EnumMember> implements Element {

    /**
     * Deep-copies as far as EnumMember.copy does: each member is copied in iteration order and
     * appended, so for a list holding members A and B the result holds copy(A) and copy(B) in that
     * order.
     */
    @Override
    public EnumMembers copy() {
        // A new instance has a null parent, so the copy can be attached somewhere else without
        // hitting the already-attached check in setParent.
        EnumMembers result = new EnumMembersImpl();
        for (EnumMember elem : this) {
            result.add(elem.copy());
        }
        return result;
    }


    /**
     * returns a copy of this node which keeps all semantic information.
     */
    @Override
    public EnumMembers copyWithRefs() {
        EnumMembers res = copy();
        // TODO copy refs
        return res;
    }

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
     * Name lookups come in pairs: these take a showErrors flag, and the one-argument overloads
     * further down take none. lookupVarNoConfig and lookupFuncsNoConfig exist only in the flagged
     * form.
     */
    public abstract @Nullable TypeDef lookupType(String name, boolean showErrors);
    public abstract PackageLink lookupPackage(String name, boolean showErrors);
    public abstract NameLink lookupVar(String name, boolean showErrors);
    public abstract NameLink lookupVarNoConfig(String name, boolean showErrors);
    public abstract NameLink lookupMemberVar(WurstType receiverType, String name, boolean showErrors);
    public abstract ImmutableCollection<FuncLink> lookupFuncs(String name, boolean showErrors);
    public abstract ImmutableCollection<FuncLink> lookupFuncsNoConfig(String name, boolean showErrors);
    public abstract ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String name, boolean showErrors);
    public abstract @Nullable TypeDef lookupType(String name);
    public abstract PackageLink lookupPackage(String name);
    public abstract NameLink lookupVar(String name);
    public abstract NameLink lookupMemberVar(WurstType receiverType, String name);
    public abstract ImmutableCollection<FuncLink> lookupFuncs(String name);
    public abstract ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String name);
    public abstract ImmutableCollection<WPackage> attrUsedPackages();
    public abstract String description();
    public abstract String descriptionHtml();
    public abstract boolean isSubtreeOf(Element p);
    public abstract void prettyPrint(Spacer s, StringBuilder sb, int line);
}
