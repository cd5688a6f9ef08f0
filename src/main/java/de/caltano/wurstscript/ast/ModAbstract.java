/*
 * Declares the syntax-tree node for the abstract modifier as a Modifier element. Its only stored
 * data is a source position and a parent. It has no child slots beyond the source position. The
 * rest of its members redeclare inherited element queries with exact return types: copying,
 * attribute clearing, nearest-scope attributes, lookups, error reporting and printing. It declares
 * no imTranslateStmt, so no translation step is declared on the node itself.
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
 * abstract modifier
 * 
 */
public interface ModAbstract extends Modifier, Element {
	/**
	 * The position is the only settable value in this node.
	 */
	@Override
	public void setSource(WPos value);
    @Override
	public WPos getSource();
	@Override
	public Element getParent();
	/**
	 * copy and copyWithRefs are narrowed to return ModAbstract, so a copy keeps its modifier type
	 * without a cast.
	 */
	@Override
	public ModAbstract copy();
	@Override
	public ModAbstract copyWithRefs();
	/**
	 * Both clearing operations are declared even though the node has no child slots of its own.
	 */
	@Override
	public void clearAttributes();
	@Override
	public void clearAttributesLocal();
	@Override
	public boolean attrIsDynamicContext();
	@Override
	public @Nullable PackageOrGlobal attrNearestPackage();
	@Override
	public @Nullable NamedScope attrNearestNamedScope();
	@Override
	public @Nullable WScope attrNearestScope();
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
    /**
     * gets the source position of the element
     */
    @Override
	public WPos attrSource();
    /**
     * instead of the source position, this function gives the position
     * that should be used for error messages.
     */
    @Override
	public WPos attrErrorPos();
    /**
     * gets the Wurst Model that this element belongs to
     */
    @Override
	public WurstModel getModel();
    /**
     * add an error
     */
    @Override
	public void addError(String errorMessage);
    @Override
	public void addWarning(String errorMessage);
    @Override
	public ErrorHandler getErrorHandler();
    /**
     * The lookup set matches the one on LocalVarDef: the flagged and unflagged overloads, and
     * NoConfig variants only for the flagged variable and function lookups.
     */
    @Override
	@Nullable
	public TypeDef lookupType(String typeName, boolean showErrors);
    @Override
	public PackageLink lookupPackage(String packageName, boolean showErrors);
    @Override
	public NameLink lookupVar(String varName, boolean showErrors);
    @Override
	public NameLink lookupVarNoConfig(String varName, boolean showErrors);
    @Override
	public NameLink lookupMemberVar(WurstType receiverType, String varName, boolean showErrors);
    @Override
	public ImmutableCollection<FuncLink> lookupFuncs(String funcName, boolean showErrors);
    @Override
	public ImmutableCollection<FuncLink> lookupFuncsNoConfig(String funcName, boolean showErrors);
    @Override
	public ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String funcName, boolean showErrors);
    @Override
	@Nullable
	public TypeDef lookupType(String typeName);
    @Override
	public PackageLink lookupPackage(String packageName);
    @Override
	public NameLink lookupVar(String varName);
    @Override
	public NameLink lookupMemberVar(WurstType receiverType, String varName);
    @Override
	public ImmutableCollection<FuncLink> lookupFuncs(String funcName);
    @Override
	public ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String funcName);
    /**
     * Returns Guava's ImmutableCollection of packages, the same type the function lookups use.
     */
    @Override
	public ImmutableCollection<WPackage> attrUsedPackages();
    /**
     * used for error messages and pretty printing a wurst file;
     * returns a description that should be readable for a wurst programmer
     */
    @Override
	public String description();
    @Override
	public String descriptionHtml();
    @Override
	public boolean isSubtreeOf(Element elem);
    @Override
	public void prettyPrint(Spacer spacer, StringBuilder sb, int i);
}
