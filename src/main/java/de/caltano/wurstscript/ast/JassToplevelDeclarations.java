/*
 * Abstract list node that holds the top-level Jass declarations in order, building on AsgList for
 * storage and child handling. Its copy creates a JassToplevelDeclarationsImpl and fills it with
 * copies of each element, so the result is a separate tree. Every attribute, lookup, error and
 * printing method is left abstract here and is implemented by the concrete subclass.
 */
package de.caltano.wurstscript.ast;

import com.google.common.collect.ImmutableCollection;

import de.caltano.wurstscript.attributes.ErrorHandler;
import de.caltano.wurstscript.attributes.names.FuncLink;
import de.caltano.wurstscript.attributes.names.NameLink;
import de.caltano.wurstscript.attributes.names.PackageLink;
import de.caltano.wurstscript.parser.WPos;

import org.eclipse.jdt.annotation.Nullable;

/**
 * The element type fixes that only JassToplevelDeclaration nodes can be stored, and implementing
 * Element lets the list itself sit in the tree as a node with a parent.
 */
public abstract class JassToplevelDeclarations
		extends
			AsgList<JassToplevelDeclaration> implements Element {

	/**
	 * Deep copy: each element is copied rather than shared, and the copies are added in iteration
	 * order, so the result has the same length and order as this list; an empty list gives an
	 * empty copy.
	 */
	@Override
	public JassToplevelDeclarations copy() {
		// The concrete subclass is named directly because this class is abstract and cannot be
		// instantiated.
		JassToplevelDeclarations result = new JassToplevelDeclarationsImpl();
		for (JassToplevelDeclaration elem : this) {
			// Adding the copy instead of elem leaves the original element attached to this list
			// and not to the new one.
			result.add(elem.copy());
		}
		return result;
	}

	/**
	 * For this list, copyWithRefs does exactly what copy does; it adds nothing beyond the
	 * element-wise copy.
	 */
	@Override
	public JassToplevelDeclarations copyWithRefs() {
		JassToplevelDeclarations res = copy();
		return res;
	}

	

	/**
	 * Each abstract attribute below is implemented in the subclass; a new Element attribute has to
	 * be declared here as well as there.
	 */
	public abstract boolean attrIsDynamicContext();
	

	public abstract @Nullable PackageOrGlobal attrNearestPackage();

	public abstract @Nullable NamedScope attrNearestNamedScope();

	public abstract @Nullable WScope attrNearestScope();

	public abstract String attrPathDescription();

	public abstract CompilationUnit attrCompilationUnit();
	

	public abstract @Nullable ClassDef attrNearestClassDef();

	public abstract @Nullable ClassOrInterface attrNearestClassOrInterface();

	public abstract @Nullable ClassOrModule attrNearestClassOrModule();

	public abstract @Nullable StructureDef attrNearestStructureDef();

	public abstract @Nullable FunctionImplementation attrNearestFuncDef();

	public abstract @Nullable ExprClosure attrNearestExprClosure();

	public abstract @Nullable ExprStatementsBlock attrNearestExprStatementsBlock();

	public abstract @Nullable NameDef tryGetNameDef();

	public abstract WPos attrSource();

	public abstract WPos attrErrorPos();
	

	public abstract WurstModel getModel();

	public abstract void addError(String _msg);

	public abstract void addWarning(String _msg);

	public abstract ErrorHandler getErrorHandler();

	/**
	 * As in the element interface, lookups come in pairs with and without the showErrors flag, and
	 * member lookups also take the receiver type.
	 */
	public abstract @Nullable TypeDef lookupType(String typename, boolean showErrors);

	public abstract PackageLink lookupPackage(String packagename, boolean showErrors);

	public abstract NameLink lookupVar(String varname, boolean showErrors);

	public abstract NameLink lookupVarNoConfig(String varname, boolean showErrors);

	public abstract NameLink lookupMemberVar(de.caltano.wurstscript.types.WurstType receiverType, String varname, boolean showErrors);

	public abstract ImmutableCollection<FuncLink> lookupFuncs(String funcname, boolean showErrors);

	public abstract ImmutableCollection<FuncLink> lookupFuncsNoConfig(String funcname, boolean showErrors);

	public abstract ImmutableCollection<FuncLink> lookupMemberFuncs(de.caltano.wurstscript.types.WurstType receiverType, String funcname, boolean showErrors);

	public abstract @Nullable TypeDef lookupType(String typename);

	public abstract PackageLink lookupPackage(String packagename);

	public abstract NameLink lookupVar(String varname);

	public abstract NameLink lookupMemberVar(de.caltano.wurstscript.types.WurstType receiverType, String varname);

	public abstract ImmutableCollection<FuncLink> lookupFuncs(String funcname);

	public abstract ImmutableCollection<FuncLink> lookupMemberFuncs(de.caltano.wurstscript.types.WurstType receiverType, String funcname);

	public abstract ImmutableCollection<WPackage> attrUsedPackages();
	

	public abstract String description();

	public abstract String descriptionHtml();

	public abstract boolean isSubtreeOf(Element elem);

	/**
	 * Output is appended to sb; nothing is returned.
	 */
	public abstract void prettyPrint(de.caltano.wurstscript.attributes.prettyPrint.Spacer spacer, StringBuilder sb, int lineOffset);

}
