/*
 * A VarInitialization node that is also an Element, carrying a source position and an ExprList of
 * values through paired setters and getters. Its other methods repeat the Element contract: parent
 * access, copying, attribute clearing, nearest-enclosing queries, name lookup, error reporting and
 * printing. copy and copyWithRefs are narrowed to return ArrayInitializer.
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

@SuppressWarnings("javadoc")
public interface ArrayInitializer extends VarInitialization, Element {

    public void setSource(WPos source);

    public WPos getSource();

    public void setValues(ExprList values);

    /**
     * Written with the full package name, but it is the same ExprList type that setValues accepts.
     */
    public de.caltano.wurstscript.ast.ExprList getValues();

    public Element getParent();

    /**
     * Both copies are typed as ArrayInitializer, so callers can use the result as an initializer
     * without a cast.
     */
    public ArrayInitializer copy();

    public ArrayInitializer copyWithRefs();

    public void clearAttributes();

    public void clearAttributesLocal();

    public boolean attrIsDynamicContext();

    public @Nullable PackageOrGlobal attrNearestPackage();

    public @Nullable NamedScope attrNearestNamedScope();

    public @Nullable WScope attrNearestScope();

    public String attrPathDescription();

    public CompilationUnit attrCompilationUnit();

    public @Nullable ClassDef attrNearestClassDef();

    public @Nullable ClassOrInterface attrNearestClassOrInterface();

    public @Nullable ClassOrModule attrNearestClassOrModule();

    public @Nullable StructureDef attrNearestStructureDef();

    public @Nullable FunctionImplementation attrNearestFuncDef();

    public @Nullable ExprClosure attrNearestExprClosure();

    public @Nullable ExprStatementsBlock attrNearestExprStatementsBlock();

    public @Nullable NameDef tryGetNameDef();

    public WPos attrSource();

    public WPos attrErrorPos();

    public WurstModel getModel();

    public void addError(String msg);

    public void addWarning(String msg);

    public ErrorHandler getErrorHandler();

    /**
     * Each lookup has a form taking showErrors and, further down, a shorter form without the flag.
     * lookupVarNoConfig and lookupFuncsNoConfig exist only in the flagged form.
     */
    public @Nullable TypeDef lookupType(String name, boolean showErrors);

    public PackageLink lookupPackage(String name, boolean showErrors);

    public NameLink lookupVar(String name, boolean showErrors);

    public NameLink lookupVarNoConfig(String name, boolean showErrors);

    public NameLink lookupMemberVar(WurstType receiverType, String name, boolean showErrors);

    public ImmutableCollection<FuncLink> lookupFuncs(String name, boolean showErrors);

    public ImmutableCollection<FuncLink> lookupFuncsNoConfig(String name, boolean showErrors);

    public ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String name, boolean showErrors);

    public @Nullable TypeDef lookupType(String name);

    public PackageLink lookupPackage(String name);

    public NameLink lookupVar(String name);

    public NameLink lookupMemberVar(WurstType receiverType, String name);

    public ImmutableCollection<FuncLink> lookupFuncs(String name);

    public ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String name);

    public ImmutableCollection<WPackage> attrUsedPackages();

    public String description();

    public String descriptionHtml();

    public boolean isSubtreeOf(Element other);

    public void prettyPrint(Spacer spacer_, StringBuilder sb, int indent);
}
