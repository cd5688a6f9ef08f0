/*
 * Defines an ordered list node of ModuleInstanciation elements, built on AsgList and usable
 * wherever an Element is expected. copy builds a fresh ModuleInstanciationsImpl and fills it with
 * each element's copy in order, and copyWithRefs returns that same copy. The other members restate
 * Element methods as abstract and leave their bodies to the concrete subclass.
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

@SuppressWarnings("all")
public abstract class ModuleInstanciations extends AsgList<ModuleInstanciation> implements Element  {
	public @Override ModuleInstanciations copy() {
		// Always builds a ModuleInstanciationsImpl, whatever the runtime subclass of this list is,
		// so the copy never has a different list type.
		ModuleInstanciations result = new ModuleInstanciationsImpl();
		// Elements are visited in iteration order, so the copy has the same length and order. An
		// empty list gives an empty copy.
		for (ModuleInstanciation elem : this) {
			// Each element's own copy method supplies the new child, so how deep the copy goes
			// depends on that method.
			result.add(elem.copy());
		}
		return result;
	}

	public @Override ModuleInstanciations copyWithRefs() {
		// Gives the same result as copy. It does not call the elements' copyWithRefs, only their
		// copy.
		ModuleInstanciations res = copy();
		return res;
	}

	/**
	 * From here on, Element methods are redeclared abstract, so a concrete subclass must implement
	 * each one; this class gives them no body.
	 */
	public @Override abstract boolean attrIsDynamicContext();

	public @Override abstract @Nullable PackageOrGlobal attrNearestPackage();

	public @Override abstract @Nullable NamedScope attrNearestNamedScope();

	public @Override abstract @Nullable WScope attrNearestScope();

	public @Override abstract String attrPathDescription();

	public @Override abstract CompilationUnit attrCompilationUnit();

	public @Override abstract @Nullable ClassDef attrNearestClassDef();

	public @Override abstract @Nullable ClassOrInterface attrNearestClassOrInterface();

	public @Override abstract @Nullable ClassOrModule attrNearestClassOrModule();

	public @Override abstract @Nullable StructureDef attrNearestStructureDef();

	public @Override abstract @Nullable FunctionImplementation attrNearestFuncDef();

	public @Override abstract @Nullable ExprClosure attrNearestExprClosure();

	public @Override abstract @Nullable ExprStatementsBlock attrNearestExprStatementsBlock();

	public @Override abstract @Nullable NameDef tryGetNameDef();

	public @Override abstract WPos attrSource();

	public @Override abstract WPos attrErrorPos();

	public @Override abstract WurstModel getModel();

	public @Override abstract void addError(String msg);

	public @Override abstract void addWarning(String msg);

	public @Override abstract ErrorHandler getErrorHandler();

	/**
	 * Lookups come in pairs, with and without showErrors, and both forms stay abstract here.
	 */
	public @Override abstract @Nullable TypeDef lookupType(String name, boolean showErrors);

	public @Override abstract PackageLink lookupPackage(String name, boolean showErrors);

	public @Override abstract NameLink lookupVar(String name, boolean showErrors);

	public @Override abstract NameLink lookupVarNoConfig(String name, boolean showErrors);

	public @Override abstract NameLink lookupMemberVar(WurstType receiverType, String name, boolean showErrors);

	public @Override abstract ImmutableCollection<FuncLink> lookupFuncs(String name, boolean showErrors);

	public @Override abstract ImmutableCollection<FuncLink> lookupFuncsNoConfig(String name, boolean showErrors);

	public @Override abstract ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String name, boolean showErrors);

	public @Override abstract @Nullable TypeDef lookupType(String name);

	public @Override abstract PackageLink lookupPackage(String name);

	public @Override abstract NameLink lookupVar(String name);

	public @Override abstract NameLink lookupMemberVar(WurstType receiverType, String name);

	public @Override abstract ImmutableCollection<FuncLink> lookupFuncs(String name);

	public @Override abstract ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String name);

	public @Override abstract ImmutableCollection<WPackage> attrUsedPackages();

	public @Override abstract String description();

	public @Override abstract String descriptionHtml();

	public @Override abstract boolean isSubtreeOf(Element other);

	public @Override abstract void prettyPrint(Spacer spacer, StringBuilder sb, int indent);
}
