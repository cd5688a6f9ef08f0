/*
 * Declares the type expression node for an array type: it has a base type expression and an array
 * size held as an OptExpr, each with a getter and a setter alongside the source position. It
 * redeclares all of TypeExpr's attributes, lookups, error reporting and pretty-printing. It also
 * adds clearAttributes and clearAttributesLocal, which TypeExpr itself does not declare. Its copy
 * methods return TypeExprArray, so a cloned array type keeps access to getBase and getArraySize.
 */
package de.caltano.wurstscript.ast;

import de.caltano.wurstscript.attributes.ErrorHandler;
import de.caltano.wurstscript.attributes.prettyPrint.Spacer;
import de.caltano.wurstscript.parser.WPos;

import org.eclipse.jdt.annotation.Nullable;

public interface TypeExprArray extends Element, TypeExpr {

	public void setSource(WPos source);

	public WPos getSource();

	/**
	 * The base is itself a TypeExpr, so another TypeExprArray can sit here and array types can
	 * nest; the signature puts no limit on the depth.
	 */
	public void setBase(TypeExpr base);

	public TypeExpr getBase();

	/**
	 * The size is an OptExpr, a type separate from the TypeExpr base, so the element type and the
	 * size are each set through their own setter.
	 */
	public void setArraySize(OptExpr arraySize);

	public OptExpr getArraySize();

	public abstract Element getParent();

	public abstract TypeExprArray copy();

	public abstract TypeExprArray copyWithRefs();

	/**
	 * Callable on this interface but not on TypeExpr, so code holding a plain TypeExpr must narrow
	 * to TypeExprArray before clearing attributes.
	 */
	public abstract void clearAttributes();

	public abstract void clearAttributesLocal();

	public abstract de.caltano.wurstscript.types.WurstType attrTyp();

	public abstract de.caltano.wurstscript.types.WurstType attrTypRaw();

	public abstract boolean attrIsDynamicContext();

	public abstract @Nullable PackageOrGlobal attrNearestPackage();

	public abstract @Nullable NamedScope attrNearestNamedScope();

	public abstract @Nullable WScope attrNearestScope();

	public abstract String attrPathDescription();

	public abstract de.caltano.wurstscript.ast.CompilationUnit attrCompilationUnit();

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

	public abstract void addError(String errorText);

	public abstract void addWarning(String warningText);

	public abstract ErrorHandler getErrorHandler();

	/**
	 * Nullable: an array type expression may resolve to no TypeDef, so callers must check before
	 * using the result.
	 */
	public abstract @Nullable TypeDef attrTypeDef();

	public abstract @Nullable TypeDef lookupType(String name, boolean showErrors);

	public abstract de.caltano.wurstscript.attributes.names.PackageLink lookupPackage(String name, boolean showErrors);

	public abstract de.caltano.wurstscript.attributes.names.NameLink lookupVar(String name, boolean showErrors);

	public abstract de.caltano.wurstscript.attributes.names.NameLink lookupVarNoConfig(String name, boolean showErrors);

	public abstract de.caltano.wurstscript.attributes.names.NameLink lookupMemberVar(de.caltano.wurstscript.types.WurstType receiverType, String name, boolean showErrors);

	public abstract com.google.common.collect.ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupFuncs(String name, boolean showErrors);

	public abstract com.google.common.collect.ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupFuncsNoConfig(String name, boolean showErrors);

	public abstract com.google.common.collect.ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupMemberFuncs(de.caltano.wurstscript.types.WurstType receiverType, String name, boolean showErrors);

	/**
	 * The single-argument lookups have no NoConfig counterpart; those exist only in the showErrors
	 * form above.
	 */
	public abstract @Nullable TypeDef lookupType(String name);

	public abstract de.caltano.wurstscript.attributes.names.PackageLink lookupPackage(String name);

	public abstract de.caltano.wurstscript.attributes.names.NameLink lookupVar(String name);

	public abstract de.caltano.wurstscript.attributes.names.NameLink lookupMemberVar(de.caltano.wurstscript.types.WurstType receiverType, String name);

	public abstract com.google.common.collect.ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupFuncs(String name);

	public abstract com.google.common.collect.ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupMemberFuncs(de.caltano.wurstscript.types.WurstType receiverType, String name);

	public abstract com.google.common.collect.ImmutableCollection<WPackage> attrUsedPackages();

	public abstract String description();

	public abstract String descriptionHtml();

	public abstract boolean isModuleUseTypeArg();

	public abstract boolean isSubtreeOf(Element element);

	/**
	 * Nothing is returned, so the printed text goes into the supplied StringBuilder at the given
	 * indentation level.
	 */
	public abstract void prettyPrint(Spacer s, StringBuilder sb, int level);
}
