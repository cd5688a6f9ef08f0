/*
 * Groups the expression nodes that carry an argument list and explicit type arguments: method
 * calls after a single or double dot, plain function calls, and object creation. Callers read or
 * replace those two children through the shared accessors and use the two matcher interfaces to
 * branch on the concrete node type. The remaining members expose position, parent, enclosing-scope
 * queries, diagnostics, name lookup and printing.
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

public interface AstElementWithArgs extends Element {
	/**
	 * Value-returning dispatch with one case per node type in this group. Every case must be
	 * implemented, so adding a node kind here stops each existing matcher from compiling until it
	 * handles the new case.
	 */
	public static interface Matcher<T> {
		public T case_ExprMemberMethodDot(ExprMemberMethodDot term);
		public T case_ExprMemberMethodDotDot(ExprMemberMethodDotDot term);
		public T case_ExprFunctionCall(ExprFunctionCall term);
		public T case_ExprNewObject(ExprNewObject term);
	}

	/**
	 * These are the same four cases for handlers that only act, and the void match overload uses
	 * them.
	 */
	public static interface MatcherVoid {
		public void case_ExprMemberMethodDot(ExprMemberMethodDot term);
		public void case_ExprMemberMethodDotDot(ExprMemberMethodDotDot term);
		public void case_ExprFunctionCall(ExprFunctionCall term);
		public void case_ExprNewObject(ExprNewObject term);
	}

	public void setSource(WPos source);
	public WPos getSource();
	/**
	 * Type arguments and arguments are separate children with their own setters, so code that
	 * rewrites a call must replace each one it changes.
	 */
	public void setTypeArgs(TypeExprList typeArgs);
	public TypeExprList getTypeArgs();
	public void setArgs(Arguments args);
	public Arguments getArgs();
	public Element getParent();
	public <T> T match(Matcher<T> matcher);
	public void match(MatcherVoid matcher);
	/**
	 * Both copy variants are declared to return this interface, so the copy keeps its argument
	 * accessors without a cast.
	 */
	public AstElementWithArgs copy();
	public AstElementWithArgs copyWithRefs();
	public boolean attrIsDynamicContext();
	/**
	 * The Nullable queries from here on may return null, so each result needs a check before use.
	 */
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
	public void addError(String message);
	public void addWarning(String message);
	public ErrorHandler getErrorHandler();
	/**
	 * Each lookup has a form that takes a showErrors flag. Further down is a shorter overload that
	 * takes only the name.
	 */
	public @Nullable TypeDef lookupType(String name, boolean showErrors);
	public PackageLink lookupPackage(String name, boolean showErrors);
	public NameLink lookupVar(String name, boolean showErrors);
	public NameLink lookupVarNoConfig(String name, boolean showErrors);
	public NameLink lookupMemberVar(WurstType receiverType, String name, boolean showErrors);
	/**
	 * Guava ImmutableCollection results throw UnsupportedOperationException on modification, so
	 * callers must copy them before adding or removing links.
	 */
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
	public void prettyPrint(Spacer s, StringBuilder source, int spacesNeeded);
}
