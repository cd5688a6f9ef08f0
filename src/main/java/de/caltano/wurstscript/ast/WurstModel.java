/*
 * Forms the root of the syntax tree as a list of compilation units that also acts as a scope and
 * an element. The concrete copy logic lives here: copy builds a fresh WurstModelImpl and adds a
 * copy of each unit in iteration order, and copyWithRefs reuses it. Every other member is
 * abstract, so a concrete subclass must supply the attribute queries, lookups, error reporting and
 * printing. Most of these redeclare inherited methods, while attrPackages and
 * attrConfigOverridePackages are added here.
 */
package de.caltano.wurstscript.ast;

import com.google.common.collect.ImmutableCollection;
import com.google.common.collect.ImmutableMap;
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

public abstract class WurstModel extends AsgList<CompilationUnit> implements WScope, Element {
	/**
	 * Each unit is copied with its own copy method before being added, so the new model holds new
	 * unit objects rather than the originals. An empty model yields an empty copy.
	 */
	public WurstModel copy() {
		WurstModel result = new WurstModelImpl();
		for (CompilationUnit elem : this) {
			result.add(elem.copy());
		}
		return result;
	}
	
	@Override
	public WurstModel copyWithRefs() {
		// copyWithRefs gives the same result as copy at this level.
		WurstModel res = copy();
		return res;
	}
	
	/**
	 * Redeclaring the inherited queries as abstract leaves them unimplemented in this class and
	 * forces the concrete model type to define each one.
	 */
	@Override
	public abstract ImmutableList<NameDef> attrReadVariables();
	
	@Override
	public abstract boolean attrIsDynamicContext();
	
	@Override
	public abstract @Nullable PackageOrGlobal attrNearestPackage();
	
	@Override
	public abstract @Nullable NamedScope attrNearestNamedScope();
	
	@Override
	public abstract @Nullable WScope attrNearestScope();
	
	@Override
	public abstract @Nullable WScope attrNextScope();
	
	@Override
	public abstract String attrPathDescription();
	
	@Override
	public abstract CompilationUnit attrCompilationUnit();
	
	@Override
	public abstract @Nullable ClassDef attrNearestClassDef();
	
	@Override
	public abstract @Nullable ClassOrInterface attrNearestClassOrInterface();
	
	@Override
	public abstract @Nullable ClassOrModule attrNearestClassOrModule();
	
	@Override
	public abstract @Nullable StructureDef attrNearestStructureDef();
	
	@Override
	public abstract @Nullable FunctionImplementation attrNearestFuncDef();
	
	@Override
	public abstract @Nullable ExprClosure attrNearestExprClosure();
	
	@Override
	public abstract @Nullable ExprStatementsBlock attrNearestExprStatementsBlock();
	
	@Override
	public abstract @Nullable NameDef tryGetNameDef();
	
	@Override
	public abstract WPos attrSource();
	
	@Override
	public abstract WPos attrErrorPos();
	
	/**
	 * Declared only on the model, not on the interfaces it implements, so callers need a
	 * WurstModel reference to reach it.
	 */
	public abstract ImmutableMap<String, WPackage> attrPackages();
	
	@Override
	public abstract WurstModel getModel();
	
	/**
	 * Also model-only, like attrPackages; it maps one WPackage to another.
	 */
	public abstract ImmutableMap<WPackage, WPackage> attrConfigOverridePackages();
	
	@Override
	public abstract void addError(String msg);
	
	@Override
	public abstract void addWarning(String msg);
	
	@Override
	public abstract ErrorHandler getErrorHandler();
	
	/**
	 * attrNameLinks and attrTypeNameLinks return multimaps, so a single name can map to several
	 * links at once.
	 */
	@Override
	public abstract ImmutableMultimap<String, DefLink> attrNameLinks();
	
	@Override
	public abstract ImmutableMultimap<String, TypeLink> attrTypeNameLinks();
	
	/**
	 * Each lookup comes in two forms, one that takes a showErrors flag and a shorter one without
	 * it, and both are left to the subclass.
	 */
	@Override
	public abstract @Nullable TypeDef lookupType(String name, boolean showErrors);
	
	@Override
	public abstract PackageLink lookupPackage(String name, boolean showErrors);
	
	@Override
	public abstract NameLink lookupVar(String name, boolean showErrors);
	
	@Override
	public abstract NameLink lookupVarNoConfig(String name, boolean showErrors);
	
	@Override
	public abstract NameLink lookupMemberVar(WurstType receiverType, String name, boolean showErrors);
	
	@Override
	public abstract ImmutableCollection<FuncLink> lookupFuncs(String name, boolean showErrors);
	
	@Override
	public abstract ImmutableCollection<FuncLink> lookupFuncsNoConfig(String name, boolean showErrors);
	
	@Override
	public abstract ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String name, boolean showErrors);
	
	@Override
	public abstract @Nullable TypeDef lookupType(String name);
	
	@Override
	public abstract PackageLink lookupPackage(String name);
	
	@Override
	public abstract NameLink lookupVar(String name);
	
	@Override
	public abstract NameLink lookupMemberVar(WurstType receiverType, String name);
	
	@Override
	public abstract ImmutableCollection<FuncLink> lookupFuncs(String name);
	
	@Override
	public abstract ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String name);
	
	@Override
	public abstract ImmutableCollection<WPackage> attrUsedPackages();
	
	@Override
	public abstract String description();
	
	@Override
	public abstract String descriptionHtml();
	
	@Override
	public abstract boolean isSubtreeOf(Element other);
	
	@Override
	public abstract void prettyPrint(Spacer spacer, StringBuilder sb, int indent);

}
