/*
 * Represents a block of JASS global variable declarations as a list node whose children are
 * GlobalVarDef elements and which is also a top-level JASS declaration. Copying is implemented
 * once here for the whole block. Every attribute, lookup, translation, error and printing
 * operation is left abstract and supplied by JassGlobalBlockImpl, the concrete class that copy
 * instantiates.
 */
package de.caltano.wurstscript.ast;

import com.google.common.collect.ImmutableCollection;

import de.caltano.wurstscript.attributes.ErrorHandler;
import de.caltano.wurstscript.attributes.names.FuncLink;
import de.caltano.wurstscript.attributes.names.NameLink;
import de.caltano.wurstscript.attributes.names.PackageLink;
import de.caltano.wurstscript.attributes.prettyPrint.Spacer;
import de.caltano.wurstscript.parser.WPos;
import de.caltano.wurstscript.translation.imtranslation.ImTranslator;
import de.caltano.wurstscript.types.WurstType;

import org.eclipse.jdt.annotation.Nullable;

/**
 * Inherits list storage and child management from AsgList, so iterating the block yields its
 * GlobalVarDef children in list order.
 */
public abstract class JassGlobalBlock extends AsgList<GlobalVarDef> implements JassToplevelDeclaration, Element {

    @Override
    public JassGlobalBlock copy() {
        // Always builds a JassGlobalBlockImpl, whatever the runtime class of this block is.
        JassGlobalBlock result = new JassGlobalBlockImpl();
        // Each child is copied on its own, so the new block gets fresh children instead of sharing
        // nodes with this tree; an empty block copies to an empty block.
        for (GlobalVarDef elem : this) {
            result.add(elem.copy());
        }

        return result;
    }

    @Override
    public JassGlobalBlock copyWithRefs() {
        // No extra reference handling happens at this level: the result is exactly the plain copy.
        JassGlobalBlock res = copy();
        return res;
    }

    /**
     * The abstract redeclarations below fix the signatures JassGlobalBlockImpl must implement, and
     * let code that holds a JassGlobalBlock call them directly.
     */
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

    /**
     * Translation entry point for top-level declarations, named imTranslateTLD here rather than
     * imTranslateEntity as on InterfaceDef.
     */
    @Override
    public abstract void imTranslateTLD(ImTranslator translator);

    @Override
    public abstract void addError(String message);

    @Override
    public abstract void addWarning(String message);

    @Override
    public abstract ErrorHandler getErrorHandler();

    /**
     * Flagged lookup forms; the matching unflagged overloads are declared separately below.
     */
    @Override
    public abstract @Nullable TypeDef lookupType(String typename, boolean showErrors);

    @Override
    public abstract PackageLink lookupPackage(String typename, boolean showErrors);

    @Override
    public abstract NameLink lookupVar(String varname, boolean showErrors);

    @Override
    public abstract NameLink lookupVarNoConfig(String varname, boolean showErrors);

    @Override
    public abstract NameLink lookupMemberVar(WurstType receiverType, String varname, boolean showErrors);

    @Override
    public abstract ImmutableCollection<FuncLink> lookupFuncs(String funcName, boolean showErrors);

    @Override
    public abstract ImmutableCollection<FuncLink> lookupFuncsNoConfig(String funcName, boolean showErrors);

    @Override
    public abstract ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String methodName, boolean showErrors);

    /**
     * Unflagged overloads, implemented independently of the flagged ones above rather than by
     * passing a default flag.
     */
    @Override
    public abstract @Nullable TypeDef lookupType(String typename);

    @Override
    public abstract PackageLink lookupPackage(String typename);

    @Override
    public abstract NameLink lookupVar(String varname);

    @Override
    public abstract NameLink lookupMemberVar(WurstType receiverType, String varname);

    @Override
    public abstract ImmutableCollection<FuncLink> lookupFuncs(String funcName);

    @Override
    public abstract ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String methodName);

    @Override
    public abstract ImmutableCollection<WPackage> attrUsedPackages();

    @Override
    public abstract String description();

    @Override
    public abstract String descriptionHtml();

    @Override
    public abstract boolean isSubtreeOf(Element other);

    /**
     * Writes this block's source form into sb, with s and l passed along.
     */
    @Override
    public abstract void prettyPrint(Spacer s, StringBuilder sb, int l);

}
