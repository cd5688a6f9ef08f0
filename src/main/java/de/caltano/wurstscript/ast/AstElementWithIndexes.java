/*
 * Groups the expressions that read a named array variable with index expressions: a direct array
 * access, and member array accesses after a single or double dot. Each exposes the variable's name
 * as an Identifier and its indexes as an Indexes child. Code that resolves the variable or checks
 * the index list can therefore handle all three alike, and uses the matchers when it needs the
 * concrete form.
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

public interface AstElementWithIndexes extends Element {
	/**
	 * Three-case value-returning dispatch. An implementation must cover all three cases, so adding
	 * another indexed node kind here breaks every existing matcher until it is extended.
	 */
	public static interface Matcher<T> {
		public T case_ExprVarArrayAccess(ExprVarArrayAccess term);
		public T case_ExprMemberArrayVarDot(ExprMemberArrayVarDot term);
		public T case_ExprMemberArrayVarDotDot(ExprMemberArrayVarDotDot term);
	}

	public static interface MatcherVoid {
		public void case_ExprVarArrayAccess(ExprVarArrayAccess term);
		public void case_ExprMemberArrayVarDot(ExprMemberArrayVarDot term);
		public void case_ExprMemberArrayVarDotDot(ExprMemberArrayVarDotDot term);
	}

	public void setSource(WPos source);
	public WPos getSource();
	/**
	 * The variable name and the index list are independent children with separate setters, so
	 * changing one leaves the other in place.
	 */
	public void setVarNameId(Identifier varNameId);
	public Identifier getVarNameId();
	public void setIndexes(Indexes indexes);
	public Indexes getIndexes();
	public Element getParent();
	public <T> T match(Matcher<T> matcher);
	public void match(MatcherVoid matcher);
	/**
	 * Both copy variants return this interface, so the copy keeps its name and index accessors
	 * without a cast.
	 */
	public AstElementWithIndexes copy();
	public AstElementWithIndexes copyWithRefs();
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
	public void addError(String message);
	public void addWarning(String message);
	public ErrorHandler getErrorHandler();
	public @Nullable TypeDef lookupType(String name, boolean showErrors);
	public PackageLink lookupPackage(String name, boolean showErrors);
	/**
	 * lookupVar takes the bare name and a showErrors flag. The member form further down also takes
	 * the receiver's WurstType.
	 */
	public NameLink lookupVar(String name, boolean showErrors);
	public NameLink lookupVarNoConfig(String name, boolean showErrors);
	public NameLink lookupMemberVar(WurstType receiverType, String name, boolean showErrors);
	public ImmutableCollection<FuncLink> lookupFuncs(String name, boolean showErrors);
	public ImmutableCollection<FuncLink> lookupFuncsNoConfig(String name, boolean showErrors);
	public ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String name, boolean showErrors);
	public @Nullable TypeDef lookupType(String name);
	public PackageLink lookupPackage(String name);
	/**
	 * These single-argument overloads have no showErrors parameter, so whether errors are reported
	 * is decided by the implementation.
	 */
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
