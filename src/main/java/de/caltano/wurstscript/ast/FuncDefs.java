/*
 * Abstract list of FuncDef nodes that can deep-copy itself and declares the position, error,
 * name-lookup, description and printing operations an Element must offer. copy builds a fresh list
 * and fills it with a copy of each child in order, and copyWithRefs only delegates to copy. The
 * other methods carry no body at this level.
 */
package de.caltano.wurstscript.ast;

import com.google.common.collect.ImmutableCollection;

import de.caltano.wurstscript.attributes.ErrorHandler;
import de.caltano.wurstscript.attributes.names.FuncLink;
import de.caltano.wurstscript.attributes.names.NameLink;
import de.caltano.wurstscript.attributes.names.PackageLink;
import de.caltano.wurstscript.attributes.prettyPrint.Spacer;
import de.caltano.wurstscript.parser.WPos;

import org.eclipse.jdt.annotation.Nullable;

/**
 * Abstract list node holding FuncDef children that is also an Element. Every attribute
 * below is abstract here and implemented in FuncDefsImpl, which passes the list itself to a
 * static helper.
 */
public abstract class FuncDefs extends AsgList<FuncDef> implements Element {

public FuncDefs copy() {
		// The copy is always a FuncDefsImpl, whatever the runtime class of this list.
		FuncDefs result = new FuncDefsImpl();
		// Each child is copied through its own copy method, so the new list holds new FuncDef
		// nodes and not the originals; an empty list yields an empty copy.
		for (FuncDef elem : this) {
			result.add(elem.copy());
		}
		return result;
}


public FuncDefs copyWithRefs() {
	// Here copyWithRefs gives exactly what copy gives; this level adds no extra reference
	// handling.
	FuncDefs res = copy();
	return res;
}


/**
 * Reports whether this node lies in a dynamic context, as computed by the concrete list.
 */
public abstract boolean attrIsDynamicContext();

/**
 * The nearest-enclosing lookups from here on are nullable, because a node need not sit inside such
 * a construct.
 */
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

/**
 * Errors and warnings are reported against this node rather than returned to the caller.
 */
public abstract void addError(String msg);

public abstract void addWarning(String msg);

public abstract ErrorHandler getErrorHandler();

/**
 * With showErrors set, a failed lookup may also report an error; without it, the caller receives
 * only the result.
 */
public abstract @Nullable TypeDef lookupType(String name, boolean showErrors);

public abstract PackageLink lookupPackage(String name, boolean showErrors);

public abstract NameLink lookupVar(String name, boolean showErrors);

public abstract NameLink lookupVarNoConfig(String name, boolean showErrors);

public abstract NameLink lookupMemberVar(de.caltano.wurstscript.types.WurstType receiverType, String name, boolean showErrors);

/**
 * Function lookups return a collection because one name can match several functions.
 */
public abstract ImmutableCollection<FuncLink> lookupFuncs(String name, boolean showErrors);

public abstract ImmutableCollection<FuncLink> lookupFuncsNoConfig(String name, boolean showErrors);

public abstract ImmutableCollection<FuncLink> lookupMemberFuncs(de.caltano.wurstscript.types.WurstType receiverType, String name, boolean showErrors);

/**
 * The overloads without showErrors map to the separate ...Short helpers in FuncDefsImpl.
 */
public abstract @Nullable TypeDef lookupType(String name);

public abstract PackageLink lookupPackage(String name);

public abstract NameLink lookupVar(String name);

public abstract NameLink lookupMemberVar(de.caltano.wurstscript.types.WurstType receiverType, String name);

public abstract ImmutableCollection<FuncLink> lookupFuncs(String name);

public abstract ImmutableCollection<FuncLink> lookupMemberFuncs(de.caltano.wurstscript.types.WurstType receiverType, String name);

public abstract ImmutableCollection<WPackage> attrUsedPackages();

public abstract String description();

public abstract String descriptionHtml();

/**
 * Answers whether this node lies within the subtree rooted at other.
 */
public abstract boolean isSubtreeOf(Element other);

/**
 * Appends the printed form to sb at the given indent rather than returning a string.
 */
public abstract void prettyPrint(Spacer s, StringBuilder sb, int indent);
}
