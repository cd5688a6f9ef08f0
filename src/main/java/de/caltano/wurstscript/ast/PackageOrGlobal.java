/*
 * Declares the node kind for the outermost named scope around an element. It is either a package
 * or a whole compilation unit, which plays the role of the global scope. Because it extends WScope
 * as well as Element, it adds scope queries to the usual node attributes: the variables it reads,
 * the next enclosing scope, and its name and type-name tables. Other node kinds use it as the
 * result of attrNearestPackage. Callers tell the two forms apart with match and a Matcher or
 * MatcherVoid, and copy and copyWithRefs keep the PackageOrGlobal type.
 */
package de.caltano.wurstscript.ast;

import com.google.common.collect.ImmutableCollection;
import com.google.common.collect.ImmutableMultimap;

import de.caltano.immutablecollections.ImmutableList;
import de.caltano.wurstscript.attributes.ErrorHandler;
import de.caltano.wurstscript.attributes.names.DefLink;
import de.caltano.wurstscript.attributes.names.FuncLink;
import de.caltano.wurstscript.attributes.names.NameLink;
import de.caltano.wurstscript.attributes.names.PackageLink;
import de.caltano.wurstscript.attributes.names.TypeLink;
import de.caltano.wurstscript.attributes.prettyPrint.Spacer;
import de.caltano.wurstscript.parser.WPos;
import de.caltano.wurstscript.types.WurstType;

import org.eclipse.jdt.annotation.Nullable;

public interface PackageOrGlobal extends WScope, Element {

	/**
	 * @return the parent
	 */
	@Override
	Element getParent();

	<T> T match(Matcher<T> matcher);
	/**
	 * Side-effect-only counterpart of the generic match; a package calls case_WPackage and a
	 * compilation unit calls case_CompilationUnit.
	 */
	void match(MatcherVoid matcher);

	/**
	 * Comes from WScope together with attrNextScope, attrNameLinks and attrTypeNameLinks; these
	 * are the scope-specific queries that plain Element nodes such as OptTypeExpr do not declare.
	 */
	@Override
	ImmutableList<NameDef> attrReadVariables();
	@Override
	boolean attrIsDynamicContext();
	/**
	 * Declared nullable here as it is on Element.
	 */
	@Override
	@Nullable PackageOrGlobal attrNearestPackage();
	@Override
	@Nullable NamedScope attrNearestNamedScope();
	@Override
	@Nullable WScope attrNearestScope();
	/**
	 * Declared nullable, so code walking outward from one scope to the next must handle a missing
	 * next scope.
	 */
	@Override
	@Nullable WScope attrNextScope();
	@Override
	String attrPathDescription();
	@Override
	CompilationUnit attrCompilationUnit();
	@Override
	@Nullable ClassDef attrNearestClassDef();
	@Override
	@Nullable ClassOrInterface attrNearestClassOrInterface();
	@Override
	@Nullable ClassOrModule attrNearestClassOrModule();
	@Override
	@Nullable StructureDef attrNearestStructureDef();
	@Override
	@Nullable FunctionImplementation attrNearestFuncDef();
	@Override
	@Nullable ExprClosure attrNearestExprClosure();
	@Override
	@Nullable ExprStatementsBlock attrNearestExprStatementsBlock();
	@Override
	@Nullable NameDef tryGetNameDef();
	@Override
	WPos attrSource();
	@Override
	WPos attrErrorPos();
	@Override
	WurstModel getModel();
	@Override
	void addError(String msg);
	@Override
	void addWarning(String msg);
	@Override
	ErrorHandler getErrorHandler();
	/**
	 * A multimap lets one name map to several DefLink entries at once, so a lookup by name in this
	 * table can yield more than one definition.
	 */
	@Override
	ImmutableMultimap<String, DefLink> attrNameLinks();
	/**
	 * Separate from attrNameLinks, so type names and other names are kept in two distinct tables.
	 */
	@Override
	ImmutableMultimap<String, TypeLink> attrTypeNameLinks();
	@Override
	@Nullable TypeDef lookupType(String name, boolean showErrors);
	@Override
	PackageLink lookupPackage(String name, boolean showErrors);
	@Override
	NameLink lookupVar(String name, boolean showErrors);
	@Override
	NameLink lookupVarNoConfig(String name, boolean showErrors);
	@Override
	NameLink lookupMemberVar(WurstType receiverType, String name, boolean showErrors);
	@Override
	ImmutableCollection<FuncLink> lookupFuncs(String name, boolean showErrors);
	@Override
	ImmutableCollection<FuncLink> lookupFuncsNoConfig(String name, boolean showErrors);
	@Override
	ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String name, boolean showErrors);
	@Override
	@Nullable TypeDef lookupType(String name);
	@Override
	PackageLink lookupPackage(String name);
	@Override
	NameLink lookupVar(String name);
	@Override
	NameLink lookupMemberVar(WurstType receiverType, String name);
	@Override
	ImmutableCollection<FuncLink> lookupFuncs(String name);
	@Override
	ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String name);
	@Override
	ImmutableCollection<WPackage> attrUsedPackages();
	@Override
	String description();
	@Override
	String descriptionHtml();
	@Override
	boolean isSubtreeOf(Element other);
	@Override
	void prettyPrint(Spacer spacer, StringBuilder sb, int indent);

	/**
	 * Holds exactly two cases, one per form of this scope kind; a new form would need a case here
	 * and in MatcherVoid.
	 */
	public interface Matcher<T> {

		T case_WPackage(WPackage p);
		T case_CompilationUnit(CompilationUnit p);
	}

	public interface MatcherVoid {

		void case_WPackage(WPackage p);
		void case_CompilationUnit(CompilationUnit p);
	}

	/**
	 * creates a copy of this element
	 */
	@Override
	public abstract PackageOrGlobal copy();

	/**
	 * creates a copy of this element keeping the attributes
	 */
	@Override
	public abstract PackageOrGlobal copyWithRefs();

}
