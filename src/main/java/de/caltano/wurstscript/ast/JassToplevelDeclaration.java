/*
 * Defines the contract for any node that may stand at the top level of a Jass section: the node
 * kinds, dispatch over them, and the queries and hooks every such node must answer. Callers branch
 * on the concrete kind through match, which takes a Matcher to compute a value or a MatcherVoid
 * for side effects, and each matcher has one case per kind. The remaining methods cover structural
 * attributes (nearest enclosing scopes, source positions), error reporting, name lookup from this
 * node's point in the tree, translation to the intermediate form, and printing.
 */
package de.caltano.wurstscript.ast;

import com.google.common.collect.ImmutableCollection;

import de.caltano.wurstscript.attributes.ErrorHandler;
import de.caltano.wurstscript.attributes.names.FuncLink;
import de.caltano.wurstscript.attributes.names.NameLink;
import de.caltano.wurstscript.attributes.names.PackageLink;
import de.caltano.wurstscript.parser.WPos;
import de.caltano.wurstscript.translation.imtranslation.ImTranslator;

import org.eclipse.jdt.annotation.Nullable;

public interface JassToplevelDeclaration extends Element, TopLevelDeclaration {

    
	@Override
	public Element getParent();
	
	/**
	 * Returns whatever the chosen Matcher case returns, so T is set by the caller; adding a new
	 * top-level kind means adding a case to both Matcher and MatcherVoid and to every class
	 * implementing them.
	 */
	public <T> T match(Matcher<T> m);

	public void match(MatcherVoid m);
	
	/**
	 * Value-returning visitor with exactly five cases; each case receives the node already typed
	 * as its concrete kind, so no casts are needed in the handler.
	 */
	public static interface Matcher<T> {
		public T case_NativeType(NativeType term);
		public T case_JassGlobalBlock(JassGlobalBlock term);
		public T case_FuncDef(FuncDef term);
		public T case_TupleDef(TupleDef term);
		public T case_NativeFunc(NativeFunc term);
	}
	
	/**
	 * Side-effect form of Matcher with the same five cases, used when no result is needed.
	 */
	public static interface MatcherVoid {
		public void case_NativeType(NativeType term);
		public void case_JassGlobalBlock(JassGlobalBlock term);
		public void case_FuncDef(FuncDef term);
		public void case_TupleDef(TupleDef term);
		public void case_NativeFunc(NativeFunc term);
	}
	/**
	 * The covariant return type lets a copy be added straight back into a JassToplevelDeclarations
	 * list without a cast, which that list's copy method relies on.
	 */
	@Override
	public JassToplevelDeclaration copy();
	
	public JassToplevelDeclaration copyWithRefs();
	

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

	/**
	 * The single translation hook on this type; it hands the whole declaration to the translator,
	 * with no enclosing function argument as expressions take.
	 */
	public void imTranslateTLD(ImTranslator tr);

	public void addError(String _msg);

	public void addWarning(String _msg);

	public ErrorHandler getErrorHandler();

	/**
	 * Lookups come in pairs: one overload takes showErrors to choose whether a failed lookup is
	 * reported, and the other has no flag.
	 */
	public @Nullable TypeDef lookupType(String typename, boolean showErrors);

	public PackageLink lookupPackage(String packagename, boolean showErrors);

	public NameLink lookupVar(String varname, boolean showErrors);

	public NameLink lookupVarNoConfig(String varname, boolean showErrors);

	/**
	 * Member lookups also take the receiver's type, because the member is searched for on that
	 * type rather than in the enclosing scopes.
	 */
	public NameLink lookupMemberVar(de.caltano.wurstscript.types.WurstType receiverType, String varname, boolean showErrors);

	public ImmutableCollection<FuncLink> lookupFuncs(String funcname, boolean showErrors);

	public ImmutableCollection<FuncLink> lookupFuncsNoConfig(String funcname, boolean showErrors);

	public ImmutableCollection<FuncLink> lookupMemberFuncs(de.caltano.wurstscript.types.WurstType receiverType, String funcname, boolean showErrors);

	public @Nullable TypeDef lookupType(String typename);

	public PackageLink lookupPackage(String packagename);

	public NameLink lookupVar(String varname);

	public NameLink lookupMemberVar(de.caltano.wurstscript.types.WurstType receiverType, String varname);

	public ImmutableCollection<FuncLink> lookupFuncs(String funcname);

	public ImmutableCollection<FuncLink> lookupMemberFuncs(de.caltano.wurstscript.types.WurstType receiverType, String funcname);

	public ImmutableCollection<WPackage> attrUsedPackages();
	

	public String description();

	public String descriptionHtml();

	public boolean isSubtreeOf(Element elem);

	/**
	 * Writes into the supplied StringBuilder instead of returning a string, so output from many
	 * nodes can be gathered into one buffer; spacer and lineOffset control layout.
	 */
	public void prettyPrint(de.caltano.wurstscript.attributes.prettyPrint.Spacer spacer, StringBuilder sb, int lineOffset);

}
