/*
 * Declares the tree node for a module instanciation. Because it extends ClassSlot and NameDef, it
 * can sit among class members and be found by name. It holds a class-like body through paired
 * setters and getters: modifiers, a name identifier, inner classes, methods, vars, constructors,
 * nested module instanciations, module uses and an on-destroy block. The other methods are
 * attribute queries, name lookups, error reporting, translation to the intermediate form and
 * printing, all called on the node as part of a tree. No member has a default body, so an
 * implementing class supplies every behaviour.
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
import de.caltano.wurstscript.translation.imtranslation.ImTranslator;
import de.caltano.wurstscript.types.WurstType;

import org.eclipse.jdt.annotation.Nullable;

@SuppressWarnings("all")
public interface ModuleInstanciation extends ClassSlot, NameDef, ClassOrModuleInstanciation, Element, AstElementWithNameId {
	public void setSource(WPos source);

	public WPos getSource();

	public void setModifiers(Modifiers modifiers);

	public Modifiers getModifiers();

	public void setNameId(Identifier nameId);

	public Identifier getNameId();

	public void setInnerClasses(ClassDefs innerClasses);

	public ClassDefs getInnerClasses();

	public void setMethods(FuncDefs methods);

	public FuncDefs getMethods();

	public void setVars(GlobalVarDefs vars);

	public GlobalVarDefs getVars();

	public void setConstructors(ConstructorDefs constructors);

	public ConstructorDefs getConstructors();

	/**
	 * This p_ pair and getModuleInstanciations further down both return ModuleInstanciations but
	 * are declared separately, so changing one does not change the other.
	 */
	public void setP_moduleInstanciations(ModuleInstanciations p_moduleInstanciations);

	public ModuleInstanciations getP_moduleInstanciations();

	public void setModuleUses(ModuleUses moduleUses);

	public ModuleUses getModuleUses();

	public void setOnDestroy(OnDestroyDef onDestroy);

	public OnDestroyDef getOnDestroy();

	/**
	 * Returns the enclosing node typed only as Element, so a caller that needs the concrete
	 * container must check its type.
	 */
	public Element getParent();

	/**
	 * Both copy methods return ModuleInstanciation, so a caller can use the result without a cast.
	 */
	public ModuleInstanciation copy();

	public ModuleInstanciation copyWithRefs();

	/**
	 * ModuleInstanciationsImpl.clearAttributes calls this on each element before it clears its own
	 * state.
	 */
	public void clearAttributes();

	public void clearAttributesLocal();

	public ImmutableList<NameDef> attrReadVariables();

	public WurstType attrTyp();

	public boolean attrIsDynamicContext();

	/**
	 * The nearest-node queries marked Nullable may return null, so a caller must check the result
	 * before using it.
	 */
	public @Nullable PackageOrGlobal attrNearestPackage();

	public @Nullable NamedScope attrNearestNamedScope();

	public @Nullable WScope attrNearestScope();

	public @Nullable WScope attrNextScope();

	public String attrPathDescription();

	public CompilationUnit attrCompilationUnit();

	public @Nullable ClassDef attrNearestClassDef();

	public @Nullable ClassOrInterface attrNearestClassOrInterface();

	public @Nullable ClassOrModule attrNearestClassOrModule();

	public @Nullable StructureDef attrNearestStructureDef();

	public @Nullable FunctionImplementation attrNearestFuncDef();

	public @Nullable ExprClosure attrNearestExprClosure();

	public @Nullable ExprStatementsBlock attrNearestExprStatementsBlock();

	/**
	 * Nullable as well, so a caller must handle a node with no name definition.
	 */
	public @Nullable NameDef tryGetNameDef();

	public boolean attrIsCompiletime();

	public boolean attrHasAnnotation(String name);

	public Annotation attrGetAnnotation(String name);

	public boolean attrIsPublic();

	public boolean attrIsPublicRead();

	public boolean attrIsPrivate();

	public boolean attrIsProtected();

	public boolean attrIsStatic();

	public boolean attrIsOverride();

	public boolean attrIsAbstract();

	public boolean attrIsConstant();

	public boolean attrIsVararg();

	public ModuleInstanciations getModuleInstanciations();

	public ModuleDef attrModuleOrigin();

	public WPos attrSource();

	public WPos attrErrorPos();

	public WurstModel getModel();

	public NameDef attrConfigActualNameDef();

	public boolean hasAnnotation(String name);

	public Annotation getAnnotation(String name);

	public void imTranslateEntity(ImTranslator translator);

	public void addError(String msg);

	public void addWarning(String msg);

	public ErrorHandler getErrorHandler();

	public int attrLevel();

	public TypeLink createTypeLink(WScope scope);

	public ImmutableMultimap<String, DefLink> attrNameLinks();

	public ImmutableMultimap<String, TypeLink> attrTypeNameLinks();

	/**
	 * Each lookup is declared in two forms, with and without showErrors, and each form is a
	 * separate method to implement.
	 */
	public @Nullable TypeDef lookupType(String name, boolean showErrors);

	public PackageLink lookupPackage(String name, boolean showErrors);

	public NameLink lookupVar(String name, boolean showErrors);

	/**
	 * The NoConfig lookups have no one-argument form, so showErrors must always be passed.
	 */
	public NameLink lookupVarNoConfig(String name, boolean showErrors);

	public NameLink lookupMemberVar(WurstType receiverType, String name, boolean showErrors);

	public ImmutableCollection<FuncLink> lookupFuncs(String name, boolean showErrors);

	public ImmutableCollection<FuncLink> lookupFuncsNoConfig(String name, boolean showErrors);

	public ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String name, boolean showErrors);

	public @Nullable TypeDef lookupType(String name);

	public PackageLink lookupPackage(String name);

	public NameLink lookupVar(String name);

	public NameLink lookupMemberVar(WurstType receiverType, String name);

	public ImmutableCollection<FuncLink> lookupFuncs(String name);

	public ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String name);

	public String attrComment();

	public ImmutableCollection<WPackage> attrUsedPackages();

	public String description();

	public String descriptionHtml();

	public boolean isSubtreeOf(Element other);

	public void prettyPrint(Spacer spacer, StringBuilder sb, int indent);

	@Override
	public String getName();
}
