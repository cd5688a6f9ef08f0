/*
 * Declares the interface for a class slot whose content is a statement body: unlike
 * NotExtensionFunction it exposes no name, parameters, modifiers or return type syntax, only a
 * source position and a WStatements body. Turning it into intermediate code goes through
 * imCreateFuncSkeleton, with no top-level translation hook. It shares the scope, lookup, error and
 * printing attributes of other elements, and adds attrHasEmptyBody and attrReturnType as computed
 * values on the node.
 */
package de.caltano.wurstscript.ast;

import com.google.common.collect.ImmutableCollection;
import com.google.common.collect.ImmutableMultimap;

import de.caltano.immutablecollections.ImmutableList;
import de.caltano.wurstscript.attributes.names.DefLink;
import de.caltano.wurstscript.attributes.names.FuncLink;
import de.caltano.wurstscript.attributes.names.NameLink;
import de.caltano.wurstscript.attributes.names.PackageLink;
import de.caltano.wurstscript.attributes.names.TypeLink;
import de.caltano.wurstscript.attributes.prettyPrint.Spacer;
import de.caltano.wurstscript.jassIm.ImFunction;
import de.caltano.wurstscript.translation.imtranslation.ImTranslator;
import de.caltano.wurstscript.types.WurstType;

import org.eclipse.jdt.annotation.Nullable;

/**
 * Unlike NotExtensionFunction, no Matcher is nested here.
 */
public interface OnDestroyDef extends AstElementWithBody, ClassSlot, TranslatedToImFunction, Element, de.caltano.wurstscript.ast.FunctionLike {

    @Override
    public void setSource(de.caltano.wurstscript.parser.WPos source);
    @Override
    public de.caltano.wurstscript.parser.WPos getSource();
    /**
     * The only setters declared here are for the source position and the statement body.
     */
    @Override
    public void setBody(WStatements body);
    @Override
    public WStatements getBody();
    @Override
    public Element getParent();

    /**
     * Narrows the inherited return type to OnDestroyDef, and copyWithRefs likewise, so copies need
     * no cast.
     */
    @Override
    public OnDestroyDef copy();
    @Override
    public OnDestroyDef copyWithRefs();
    @Override
    public void clearAttributes();
    @Override
    public void clearAttributesLocal();
    @Override
    public ImmutableList<NameDef> attrReadVariables();
    /**
     * Spelled attrReturnType here but attrReturnTyp on NotExtensionFunction; both return a
     * WurstType, so generic code must call the right name for each interface.
     */
    @Override
    public WurstType attrReturnType();
    @Override
    public boolean attrIsDynamicContext();
    @Override
    public @Nullable PackageOrGlobal attrNearestPackage();
    @Override
    public @Nullable NamedScope attrNearestNamedScope();
    @Override
    public @Nullable WScope attrNearestScope();
    @Override
    public @Nullable WScope attrNextScope();
    @Override
    public String attrPathDescription();
    @Override
    public CompilationUnit attrCompilationUnit();
    @Override
    public @Nullable ClassDef attrNearestClassDef();
    @Override
    public @Nullable ClassOrInterface attrNearestClassOrInterface();
    @Override
    public @Nullable ClassOrModule attrNearestClassOrModule();
    @Override
    public @Nullable StructureDef attrNearestStructureDef();
    @Override
    public @Nullable FunctionImplementation attrNearestFuncDef();
    @Override
    public @Nullable ExprClosure attrNearestExprClosure();
    @Override
    public @Nullable ExprStatementsBlock attrNearestExprStatementsBlock();
    @Override
    public @Nullable NameDef tryGetNameDef();
    @Override
    public de.caltano.wurstscript.parser.WPos attrSource();
    @Override
    public de.caltano.wurstscript.parser.WPos attrErrorPos();
    @Override
    public WurstModel getModel();
    /**
     * The only translation hook declared here; it receives the target ImFunction from its caller,
     * and there is no imTranslateTLD as on NotExtensionFunction.
     */
    @Override
    public void imCreateFuncSkeleton(ImTranslator t, ImFunction impl);
    @Override
    public void addError(String errortext);
    @Override
    public void addWarning(String wrntext);
    @Override
    public de.caltano.wurstscript.attributes.ErrorHandler getErrorHandler();
    /**
     * Answers as a boolean whether the body is empty, so callers need not inspect getBody
     * themselves.
     */
    @Override
    public boolean attrHasEmptyBody();
    @Override
    public ImmutableMultimap<String, DefLink> attrNameLinks();
    @Override
    public ImmutableMultimap<String, TypeLink> attrTypeNameLinks();
    /**
     * Lookups come in an overload with a showErrors flag and a shorter one without; function
     * lookups return collections, variable lookups a single NameLink.
     */
    @Override
    public @Nullable TypeDef lookupType(String typeName, boolean showErrors);
    @Override
    public PackageLink lookupPackage(String packageName, boolean showErrors);
    @Override
    public NameLink lookupVar(String varName, boolean showErrors);
    @Override
    public NameLink lookupVarNoConfig(String varName, boolean showErrors);
    @Override
    public NameLink lookupMemberVar(WurstType receiverType, String memberName, boolean showErrors);
    @Override
    public ImmutableCollection<FuncLink> lookupFuncs(String funcName, boolean showErrors);
    @Override
    public ImmutableCollection<FuncLink> lookupFuncsNoConfig(String funcName, boolean showErrors);
    @Override
    public ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String methodName, boolean showErrors);
    @Override
    public @Nullable TypeDef lookupType(String typeName);
    @Override
    public PackageLink lookupPackage(String packageName);
    @Override
    public NameLink lookupVar(String varName);
    @Override
    public NameLink lookupMemberVar(WurstType receiverType, String memberName);
    @Override
    public ImmutableCollection<FuncLink> lookupFuncs(String funcName);
    @Override
    public ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String methodName);
    @Override
    public ImmutableCollection<WPackage> attrUsedPackages();
    @Override
    public String description();
    @Override
    public String descriptionHtml();
    @Override
    public boolean isSubtreeOf(Element elem);
    /**
     * Returns nothing and takes the caller's StringBuilder, so the printed text has to be appended
     * to that buffer.
     */
    @Override
    public void prettyPrint(Spacer sp, StringBuilder sb, int lineOffset);

}
