package de.caltano.wurstscript.ast;

import com.google.common.collect.ImmutableCollection;

import de.caltano.wurstscript.attributes.ErrorHandler;
import de.caltano.wurstscript.attributes.names.FuncLink;
import de.caltano.wurstscript.attributes.names.NameLink;
import de.caltano.wurstscript.attributes.names.PackageLink;
import de.caltano.wurstscript.attributes.names.VarLink;
import de.caltano.wurstscript.attributes.prettyPrint.Spacer;
import de.caltano.wurstscript.parser.WPos;
import de.caltano.wurstscript.translation.imtranslation.ImTranslator;
import de.caltano.wurstscript.types.WurstType;

import org.eclipse.jdt.annotation.Nullable;

/**
 * global var declaration
 * 
 */
public interface GlobalVarDef extends GlobalOrLocalVarDef, ClassMember, WEntity, AstElementWithSource, Element, AstElementWithNameId {
	/**
	 * Node for a global variable or a class field declaration. It is both a ClassMember and a
	 * GlobalOrLocalVarDef, so it can be passed wherever either type is expected.
	 */
	@Override
	public void setSource(WPos value);
    @Override
	public WPos getSource();
	@Override
	public void setModifiers(de.caltano.wurstscript.ast.Modifiers value);
    @Override
	public de.caltano.wurstscript.ast.Modifiers getModifiers();
	@Override
	public void setOptTyp(de.caltano.wurstscript.ast.OptTypeExpr value);
    @Override
	public de.caltano.wurstscript.ast.OptTypeExpr getOptTyp();
	@Override
	public void setNameId(de.caltano.wurstscript.ast.Identifier value);
    @Override
	public de.caltano.wurstscript.ast.Identifier getNameId();
	@Override
	public void setInitialExpr(de.caltano.wurstscript.ast.VarInitialization value);
    @Override
	public de.caltano.wurstscript.ast.VarInitialization getInitialExpr();
	@Override
	public Element getParent();
	/**
	 * Create a new copy of this node.
	 */
	@Override
	public GlobalVarDef copy();
	/**
	 * Like copy(), this is narrowed to return GlobalVarDef, so callers need no cast.
	 */
	@Override
	public GlobalVarDef copyWithRefs();
	@Override
	public void clearAttributes();
	@Override
	public void clearAttributesLocal();
	@Override
	public WurstType attrTyp();
	@Override
	public boolean attrIsDynamicClassMember();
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
	@Override
	public boolean attrIsCompiletime();
	/**
	 * Annotations are looked up by name as a String. Both the attr-prefixed forms and the plain
	 * hasAnnotation and getAnnotation forms are declared.
	 */
	@Override
	public boolean attrHasAnnotation(String name);
	@Override
	public de.caltano.wurstscript.ast.Annotation attrGetAnnotation(String name);
	@Override
	public boolean attrIsPublic();
	@Override
	public boolean attrIsPublicRead();
	@Override
	public boolean attrIsPrivate();
	@Override
	public boolean attrIsProtected();
	@Override
	public boolean attrIsStatic();
	@Override
	public boolean attrIsOverride();
	@Override
	public boolean attrIsAbstract();
	@Override
	public boolean attrIsConstant();
	@Override
	public boolean attrIsVararg();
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
    @Override
	public NameDef attrConfigActualNameDef();
    @Override
	public boolean hasAnnotation(String name);
    @Override
	public de.caltano.wurstscript.ast.Annotation getAnnotation(String name);
    /**
     * Translates this declaration as an entity of its package or class.
     */
    @Override
	public void imTranslateEntity(ImTranslator tr);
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
     * Builds a VarLink for this definition relative to the given scope.
     */
    @Override
	public VarLink createVarLink(WScope scope);
    @Override
	public OptTypeExpr attrOptTypeExpr();
    @Override
	@Nullable
	public TypeDef lookupType(String typeName, boolean showErrors);
    @Override
	public PackageLink lookupPackage(String packageName, boolean showErrors);
    @Override
	public NameLink lookupVar(String varName, boolean showErrors);
    /**
     * The NoConfig lookups exist only in the form that takes showErrors.
     */
    @Override
	public NameLink lookupVarNoConfig(String varName, boolean showErrors);
    @Override
	public NameLink lookupMemberVar(WurstType receiverType, String varName, boolean showErrors);
    /**
     * Function lookups return a collection, since one name can yield several FuncLinks. Variable
     * lookups return a single NameLink.
     */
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
     * a comment in form of a single string
     */
    @Override
	public String attrComment();
    @Override
	public ImmutableCollection<WPackage> attrUsedPackages();
    /**
     * used for error messages and pretty printing a wurst file;
     * returns a description that should be readable for a wurst programmer
     */
    @Override
	public String description();
    /**
     * HTML counterpart of description().
     */
    @Override
	public String descriptionHtml();
    @Override
	public boolean isSubtreeOf(Element elem);
    /**
     * Appends into sb instead of returning a string.
     */
    @Override
	public void prettyPrint(Spacer spacer, StringBuilder sb, int i);
    @Override
	public String getName();
}
