/*
 * Declares the common interface of syntax-tree nodes that refer to a type. Its Matcher interfaces
 * name five concrete kinds: array, resolved, simple and this type expressions, plus ExprNewObject.
 * Beyond the attribute, error and name-lookup methods that every element shares, it adds
 * attrTypeDef for the definition that a reference points to.
 */
package de.caltano.wurstscript.ast;

import de.caltano.wurstscript.attributes.ErrorHandler;
import de.caltano.wurstscript.attributes.names.FuncLink;
import de.caltano.wurstscript.attributes.names.NameLink;
import de.caltano.wurstscript.attributes.names.PackageLink;
import de.caltano.wurstscript.parser.WPos;

import org.eclipse.jdt.annotation.Nullable;

public interface TypeRef extends Element  {

	public void setSource(WPos source);
	public WPos getSource();
	
	
	// parent stuff:
	
	public Element getParent();

	/**
	 * match hands the node to the case for its concrete kind. The generic form returns that case's
	 * result, while the void form runs it only for side effects.
	 */
	public <T> T match(Matcher<T> matcher);
	public void match(MatcherVoid matcher);
	/**
	 * Adding a new TypeRef kind means adding a case to both Matcher and MatcherVoid, which forces
	 * every implementation of them to be updated.
	 */
	public interface Matcher<T> {
		 T case_TypeExprArray(TypeExprArray astCasted);
		 T case_TypeExprResolved(TypeExprResolved astCasted);
		 T case_TypeExprSimple(TypeExprSimple astCasted);
		 T case_TypeExprThis(TypeExprThis astCasted);
		 T case_ExprNewObject(ExprNewObject astCasted);
	}
	abstract public interface MatcherVoid {
		 void case_TypeExprArray(TypeExprArray astCasted);
		 void case_TypeExprResolved(TypeExprResolved astCasted);
		 void case_TypeExprSimple(TypeExprSimple astCasted);
		 void case_TypeExprThis(TypeExprThis astCasted);
		 void case_ExprNewObject(ExprNewObject astCasted);
	}
	
	/**
	 * Both copy methods are declared to return TypeRef, so callers need no cast.
	 */
	public TypeRef copy();
    public TypeRef copyWithRefs();	
    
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

	
	public WPos attrSource();

	
	public WPos attrErrorPos();

	
	public WurstModel getModel();



	public void addError(String msg);

	public void addWarning(String msg);

	public ErrorHandler getErrorHandler();


	
	/**
	 * May return null, as annotated, so callers must check before using the definition.
	 */
	@Nullable public TypeDef attrTypeDef();

	
	/**
	 * Name lookups come in two families. These take pShowErrors; the later ones without it are
	 * separate declarations, not defaulted versions of these.
	 */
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

	
	public com.google.common.collect.ImmutableCollection<WPackage> attrUsedPackages();

	
	public java.lang.String description();

	
	public java.lang.String descriptionHtml();

	
	public boolean isSubtreeOf(de.caltano.wurstscript.ast.Element pSub);

	
	public void prettyPrint(de.caltano.wurstscript.attributes.prettyPrint.Spacer pSpacer, java.lang.StringBuilder pSb, int pSpaceBefore);

}
