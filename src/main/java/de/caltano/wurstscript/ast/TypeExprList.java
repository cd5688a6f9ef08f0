/*
 * Represents an ordered list of type expressions, such as type-parameter constraints, built on the
 * generic AsgList. copy creates a fresh TypeExprListImpl holding a copy of each element, so the
 * new list shares no element objects with the original. The attribute, lookup, error-reporting and
 * printing queries are declared abstract here and must be supplied by a concrete subclass.
 */
package de.caltano.wurstscript.ast;

import de.caltano.wurstscript.attributes.ErrorHandler;
import de.caltano.wurstscript.attributes.names.FuncLink;
import de.caltano.wurstscript.attributes.names.NameLink;
import de.caltano.wurstscript.attributes.names.PackageLink;
import de.caltano.wurstscript.attributes.prettyPrint.Spacer;
import de.caltano.wurstscript.parser.WPos;
import de.caltano.wurstscript.types.WurstType;

import org.eclipse.jdt.annotation.Nullable;

public abstract class TypeExprList extends AsgList<TypeExpr> implements Element, TypeParamConstraints {

	

	/**
	 * copy the AST. This creates a new tree that should not contain references
	 * shared with any old tree.
	 */
	@Override
	public TypeExprList copy() {
		// The result is always a TypeExprListImpl, whatever the runtime subclass of this list. An
		// empty list yields an empty copy.
		TypeExprList result = new TypeExprListImpl();
		for (TypeExpr elem : this) {
			// Each element is copied with its own copy method, so a nested array type such as X[]
			// gets a fresh base and size subtree too.
			result.add(elem.copy());
		}
		return result;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public TypeExprList copyWithRefs() {
		// Type expressions carry no references that need re-linking, so this returns exactly what
		// copy returns.
		TypeExprList res = copy();
		
		return res;
	}
	

	/**
	 * These declarations give a list the same query surface as a single tree node, so callers can
	 * ask a list for its scope, position, errors or names without knowing its concrete class.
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
	public abstract void addError(String msg);
	public abstract void addWarning(String msg);
	public abstract ErrorHandler getErrorHandler();
	public abstract @Nullable TypeDef lookupType(String name, boolean showErrors);
	public abstract PackageLink lookupPackage(String name, boolean showErrors);
	public abstract NameLink lookupVar(String name, boolean showErrors);
	public abstract NameLink lookupVarNoConfig(String name, boolean showErrors);
	public abstract NameLink lookupMemberVar(WurstType receiverType, String name, boolean showErrors);
	public abstract com.google.common.collect.ImmutableCollection<FuncLink> lookupFuncs(String name, boolean showErrors);
	public abstract com.google.common.collect.ImmutableCollection<FuncLink> lookupFuncsNoConfig(String name, boolean showErrors);
	public abstract com.google.common.collect.ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String name, boolean showErrors);
	public abstract @Nullable TypeDef lookupType(String name);
	public abstract PackageLink lookupPackage(String name);
	public abstract NameLink lookupVar(String name);
	public abstract NameLink lookupMemberVar(WurstType receiverType, String name);
	public abstract com.google.common.collect.ImmutableCollection<FuncLink> lookupFuncs(String name);
	public abstract com.google.common.collect.ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String name);
	public abstract com.google.common.collect.ImmutableCollection<WPackage> attrUsedPackages();
	public abstract String description();
	public abstract String descriptionHtml();
	public abstract boolean isSubtreeOf(Element other);
	public abstract void prettyPrint(Spacer spacer, StringBuilder sb, int indent);
}
