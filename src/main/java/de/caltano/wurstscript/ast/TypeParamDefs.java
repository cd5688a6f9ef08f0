/*
 * Defines the tree node for an ordered list of type parameter definitions, built on AsgList. copy
 * makes a TypeParamDefsImpl and adds a copy of each element in iteration order, so the new list
 * holds its own element objects. The remaining members are abstract attribute, lookup and error
 * methods that each concrete subclass must provide, letting callers query a list node the same way
 * as other tree nodes.
 */
package de.caltano.wurstscript.ast;

import com.google.common.collect.ImmutableCollection;
import com.google.common.collect.ImmutableList;

import de.caltano.wurstscript.attributes.ErrorHandler;
import de.caltano.wurstscript.attributes.names.FuncLink;
import de.caltano.wurstscript.attributes.names.NameLink;
import de.caltano.wurstscript.attributes.names.PackageLink;
import de.caltano.wurstscript.attributes.prettyPrint.Spacer;
import de.caltano.wurstscript.parser.WPos;
import de.caltano.wurstscript.types.WurstType;

import org.eclipse.jdt.annotation.Nullable;

public abstract class TypeParamDefs extends AsgList<TypeParamDef> implements Element {

	@Override
	public TypeParamDefs copy() {
		// The copy is always a TypeParamDefsImpl, whatever the runtime class of this list. For an
		// empty list the loop does not run and the result is an empty list.
		TypeParamDefs result = new TypeParamDefsImpl();
		for (TypeParamDef elem : this) {
			// Each element is copied, not shared, so the copy's elements can be attached to the
			// new list while the originals stay with this one.
			result.add(elem.copy());
		}
		return result;
	}

	@Override
	public TypeParamDefs copyWithRefs() {
		// Same result as copy(); no references beyond the copied elements are kept.
		TypeParamDefs res = copy();
		return res;
	}

	
	/**
	 * These abstract methods have the same signatures as the attribute and lookup methods of the
	 * element nodes, so code holding an Element can ask a list node the same questions.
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
	
	/**
	 * The lookups come in two groups: those with a showErrors flag and shorter overloads without
	 * it. A subclass must implement both.
	 */
	public abstract @Nullable TypeDef lookupType(String name, boolean showErrors);
	
	public abstract PackageLink lookupPackage(String name, boolean showErrors);
	
	public abstract NameLink lookupVar(String name, boolean showErrors);
	
	public abstract NameLink lookupVarNoConfig(String name, boolean showErrors);
	
	public abstract NameLink lookupMemberVar(WurstType receiverType, String name, boolean showErrors);
	
	public abstract ImmutableCollection<FuncLink> lookupFuncs(String name, boolean showErrors);
	
	public abstract ImmutableCollection<FuncLink> lookupFuncsNoConfig(String name, boolean showErrors);
	
	public abstract ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String name, boolean showErrors);
	
	public abstract @Nullable TypeDef lookupType(String name);
	
	public abstract PackageLink lookupPackage(String name);
	
	public abstract NameLink lookupVar(String name);
	
	public abstract NameLink lookupMemberVar(WurstType receiverType, String name);
	
	public abstract ImmutableCollection<FuncLink> lookupFuncs(String name);
	
	public abstract ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String name);
	
	/**
	 * This attribute appears only on the list type, not on the single type parameter node, and is
	 * declared to return an ImmutableList of WurstType.
	 */
	public abstract ImmutableList<WurstType> attrTypes();
	
	public abstract ImmutableCollection<WPackage> attrUsedPackages();
	
	public abstract String description();
	
	public abstract String descriptionHtml();
	
	public abstract boolean isSubtreeOf(Element other);
	
	public abstract void prettyPrint(Spacer spacer, StringBuilder sb, int indent);

}
