/*
 * Declares the common interface for variable definitions in the syntax tree. Its Matcher shows
 * four kinds: parameters, short parameters, and global and local variable definitions. Each
 * carries a source position, a Modifiers child and an Identifier name, and as a NameDef it takes
 * part in name resolution through createVarLink. The attributes cover the variable's type,
 * modifier flags, annotations, enclosing scopes and lookups starting from this node.
 */
package de.caltano.wurstscript.ast;

import de.caltano.wurstscript.attributes.ErrorHandler;
import de.caltano.wurstscript.attributes.names.FuncLink;
import de.caltano.wurstscript.attributes.names.NameLink;
import de.caltano.wurstscript.attributes.names.PackageLink;
import de.caltano.wurstscript.attributes.names.VarLink;
import de.caltano.wurstscript.parser.WPos;
import de.caltano.wurstscript.types.WurstType;

import org.eclipse.jdt.annotation.Nullable;

public interface VarDef extends AstElementWithSource , Element, NameDef  {

    public void setSource(WPos source);
	public WPos getSource();

	/**
	 * Modifiers and the name are held as child nodes with setters, unlike the plain String
	 * returned by getName.
	 */
	public void setModifiers(Modifiers modifiers);
	public Modifiers getModifiers();

	public void setNameId(Identifier nameId);
	public Identifier getNameId();

	
	// parent stuff:
	
	public Element getParent();

	/**
	 * Dispatches to one of the four cases below. A new variable kind needs a case in both matcher
	 * interfaces.
	 */
	public <T> T match(Matcher<T> matcher);
	public void match(MatcherVoid matcher);
	public interface Matcher<T> {
		 T case_WParameter(WParameter astCasted);
		 T case_GlobalVarDef(GlobalVarDef astCasted);
		 T case_LocalVarDef(LocalVarDef astCasted);
		 T case_WShortParameter(WShortParameter astCasted);
	}
	abstract public interface MatcherVoid {
		 void case_WParameter(WParameter astCasted);
		 void case_GlobalVarDef(GlobalVarDef astCasted);
		 void case_LocalVarDef(LocalVarDef astCasted);
		 void case_WShortParameter(WShortParameter astCasted);
	}
	
	/**
	 * Copies are typed only as VarDef, so callers learn the concrete kind through match.
	 */
	public VarDef copy();
    public VarDef copyWithRefs();	
    
	/**
	 * Gives the variable's WurstType. Compare attrOptTypeExpr, which returns an OptTypeExpr node
	 * instead.
	 */
	public WurstType attrTyp();

	
	public boolean attrIsDynamicClassMember();

	
	public boolean attrIsDynamicContext();

	
	@Nullable public PackageOrGlobal attrNearestPackage();

	
	@Nullable public NamedScope attrNearestNamedScope();

	
	@Nullable public WScope attrNearestScope();

	
	public String attrPathDescription();

	
	public CompilationUnit attrCompilationUnit();

	
	@Nullable public ClassDef attrNearestClassDef();

	
	@Nullable public ClassOrInterface attrNearestClassOrInterface();

	
	@Nullable public ClassOrModule attrNearestClassOrModule();

	
	@Nullable public StructureDef attrNearestStructureDef();

	
	@Nullable public FunctionImplementation attrNearestFuncDef();

	
	@Nullable public ExprClosure attrNearestExprClosure();

	
	@Nullable public ExprStatementsBlock attrNearestExprStatementsBlock();

	
	@Nullable public NameDef tryGetNameDef();

	
	public boolean attrIsCompiletime();

	
	/**
	 * Annotation queries exist twice: as attrHasAnnotation and attrGetAnnotation here, and as
	 * hasAnnotation and getAnnotation further down. Each takes the annotation name.
	 */
	public boolean attrHasAnnotation(java.lang.String pName);

	
	public Annotation attrGetAnnotation(java.lang.String pName);

	
	/**
	 * Each modifier question is its own boolean attribute rather than part of one combined value.
	 */
	public boolean attrIsPublic();

	
	public boolean attrIsPublicRead();

	
	public boolean attrIsPrivate();

	
	public boolean attrIsProtected();

	
	public boolean attrIsStatic();

	
	public boolean attrIsOverride();

	
	public boolean attrIsAbstract();

	
	public boolean attrIsConstant();

	
	public boolean attrIsVararg();

	
	public WPos attrSource();

	
	public WPos attrErrorPos();

	
	public WurstModel getModel();

	
	public NameDef attrConfigActualNameDef();

	
	public boolean hasAnnotation(java.lang.String pName);

	
	public Annotation getAnnotation(java.lang.String pName);



	public void addError(String msg);

	public void addWarning(String msg);

	public ErrorHandler getErrorHandler();


	
	/**
	 * Builds a VarLink for this definition, tied to the scope passed in.
	 */
	public VarLink createVarLink(de.caltano.wurstscript.ast.WScope pScope);

	
	public OptTypeExpr attrOptTypeExpr();

	
	@Nullable public TypeDef lookupType(java.lang.String pName, boolean pShowErrors);

	
	public PackageLink lookupPackage(java.lang.String pName, boolean pShowErrors);

	
	public NameLink lookupVar(java.lang.String pName, boolean pShowErrors);

	
	public NameLink lookupVarNoConfig(java.lang.String pName, boolean pShowErrors);

	
	public NameLink lookupMemberVar(de.caltano.wurstscript.types.WurstType pReceiver, java.lang.String pName, boolean pShowErrors);

	
	public com.google.common.collect.ImmutableCollection<FuncLink> lookupFuncs(java.lang.String pName, boolean pShowErrors);

	
	public com.google.common.collect.ImmutableCollection<FuncLink> lookupFuncsNoConfig(java.lang.String pName, boolean pShowErrors);

	
	public com.google.common.collect.ImmutableCollection<FuncLink> lookupMemberFuncs(de.caltano.wurstscript.types.WurstType pReceiver, java.lang.String pName, boolean pShowErrors);

	
	@Nullable public TypeDef lookupType(java.lang.String pName);

	
	public PackageLink lookupPackage(java.lang.String pName);

	
	public NameLink lookupVar(java.lang.String pName);

	
	public NameLink lookupMemberVar(de.caltano.wurstscript.types.WurstType pReceiver, java.lang.String pName);

	
	public com.google.common.collect.ImmutableCollection<FuncLink> lookupFuncs(java.lang.String pName);

	
	public com.google.common.collect.ImmutableCollection<FuncLink> lookupMemberFuncs(de.caltano.wurstscript.types.WurstType pReceiver, java.lang.String pName);

	
	public java.lang.String attrComment();

	
	public com.google.common.collect.ImmutableCollection<WPackage> attrUsedPackages();

	
	public java.lang.String description();

	
	public java.lang.String descriptionHtml();

	
	public boolean isSubtreeOf(de.caltano.wurstscript.ast.Element pSub);

	
	public void prettyPrint(de.caltano.wurstscript.attributes.prettyPrint.Spacer pSpacer, java.lang.StringBuilder pSb, int pSpaceBefore);

	
	/**
	 * Plain String name, as distinct from the Identifier node returned by getNameId.
	 */
	public String getName();

}
