package de.caltano.wurstscript.ast;

import com.google.common.collect.ImmutableCollection;

import de.caltano.immutablecollections.ImmutableList;
import de.caltano.wurstscript.attributes.ErrorHandler;
import de.caltano.wurstscript.attributes.names.FuncLink;
import de.caltano.wurstscript.attributes.names.NameLink;
import de.caltano.wurstscript.attributes.names.PackageLink;
import de.caltano.wurstscript.attributes.prettyPrint.Spacer;
import de.caltano.wurstscript.intermediatelang.ILconst;
import de.caltano.wurstscript.jassIm.ImExpr;
import de.caltano.wurstscript.jassIm.ImExprOpt;
import de.caltano.wurstscript.jassIm.ImFunction;
import de.caltano.wurstscript.jassIm.ImLExpr;
import de.caltano.wurstscript.parser.WPos;
import de.caltano.wurstscript.translation.imtranslation.ImTranslator;
import de.caltano.wurstscript.types.WurstType;

import org.eclipse.jdt.annotation.Nullable;

/** <p>abstract syntax tree node for accessing an array variable with indexes</p>
*/

public interface ExprVarArrayAccess extends ExprAtomic, NameRef, Element, AstElementWithIndexes {

  /**
  * <p>Sets the value of {@link #getSource()}. </p>
  * <p>Data about the source of this node </p>
  */
  public void setSource(WPos parameter);

  /**
  * <p>{@link WPos}: Data about the source of this node</p>
  */
  public /* @ Pure @ */ WPos getSource();

  /**
  * <p>Sets the value of {@link #getVarNameId()}. </p>
  */
  public void setVarNameId(Identifier parameter);

  /**
  * <p>{@link Identifier}</p>
  */
  public /* @ Pure @ */ Identifier getVarNameId();

  /**
  * <p>Sets the value of {@link #getIndexes()}. </p>
  */
  public void setIndexes(Indexes parameter);

  /**
  * <p>{@link Indexes}</p>
  */
  public /* @ Pure @ */ Indexes getIndexes();

  /**
  * <p>{@link de.caltano.wurstscript.ast.Element}: returns the parent ast node</p>
  */
  public /* @ Pure @ */ Element getParent();

  /**
  * <p>Creates a copy of this AST node. <br/>
  * If {@link #copy()} is called from a class which is higher in the
  * class hierarchy, the returned copy will have the type of that class.
  * The type is determined dynamically at runtime.<br/>
  * {@link #copyWithRefs()} will do the same but in addition the new 
  * copy will also have the same definitions and references as the original.</p>
  */
  public /* @ NonNull @ */ ExprVarArrayAccess copy();

  /**
  * <p>Creates a copy of this AST node. <br/>
  * If <code>copyWithRefs</code> is called from a class which is higher in the
  * class hierarchy, the returned copy will have the type of that class.
  * The type is determined dynamically at runtime.<br/>
  * In addition, the returned copy will also have the same definitions 
  * and references as the original.</p>
  */
  public /* @ NonNull @ */ ExprVarArrayAccess copyWithRefs();

  /**
  * <p>Clears all cached attributes</p>
  */
  public void clearAttributes();

  /**
  * <p>Clears all locally cached attributes</p>
  */
  public void clearAttributesLocal();

  /**
  * <p>Attribute: Returns a list of all the variables which are
  *                    mentioned somewhere in this part of the tree</p>
  */
  public /* @ NonNull @ */ ImmutableList<NameDef> attrReadVariables();

  /**
  * <p>Implementation of attribute: Gets the type of this expression</p>
  */
  public /* @ NonNull @ */ WurstType attrTyp();

  /**
  * <p>Implementation of attribute: Gets the constant value of a expression</p>
  */
  public /* @ Nullable @ */ ILconst attrConstantValue();

  /**
  * <p>Implementation of attribute: Gets the type of this expression before implicit parameter resolution</p>
  */
  public /* @ NonNull @ */ WurstType attrTypRaw();

  /**
  * <p>Implementation of attribute: get the expected type for a expression before implicit parameter resolution</p>
  */
  public /* @ NonNull @ */ WurstType attrExpectedTypRaw();

  /**
  * <p>Implementation of attribute: get the expected type for a expression</p>
  */
  public /* @ NonNull @ */ WurstType attrExpectedTyp();

  /**
  * <p>Implementation of attribute: get the expected type for a expression after the overloading is resolved</p>
  */
  public /* @ NonNull @ */ WurstType attrExpectedTypAfterOverloading();

  /**
  * <p>Implementation of attribute: Gets the implicit parameter of this expression</p>
  */
  public /* @ NonNull @ */ OptExpr attrImplicitParameter();

  /**
  * <p>Implementation of attribute: Checks if this is in a dynamic context</p>
  */
  public boolean attrIsDynamicContext();

  /**
  * <p>Implementation of attribute: Gets the nearest package.</p>
  */
  public @Nullable PackageOrGlobal attrNearestPackage();

  /**
  * <p>Implementation of attribute: Gets the nearest named scope</p>
  */
  public @Nullable NamedScope attrNearestNamedScope();

  /**
  * <p>Implementation of attribute: Gets the nearest scope</p>
  */
  public @Nullable WScope attrNearestScope();

  /**
  * <p>Implementation of attribute: Get the path of this element, e.g. Bj.Unit.SetX</p>
  */
  public String attrPathDescription();

  /**
  * <p>Implementation of attribute: Gets the CompilationUnit this element is contained in</p>
  */
  public /* @ NonNull @ */ CompilationUnit attrCompilationUnit();

  /**
  * <p>Implementation of attribute: Gets the nearest class definition</p>
  */
  public @Nullable ClassDef attrNearestClassDef();

  /**
  * <p>Implementation of attribute: Gets the nearest class or interface</p>
  */
  public @Nullable ClassOrInterface attrNearestClassOrInterface();

  /**
  * <p>Implementation of attribute: Gets the nearest class or module</p>
  */
  public @Nullable ClassOrModule attrNearestClassOrModule();

  /**
  * <p>Implementation of attribute: Gets the nearest structure
  *                    (this means class, interface or module)</p>
  */
  public @Nullable StructureDef attrNearestStructureDef();

  /**
  * <p>get the function where this is in</p>
  */
  public @Nullable FunctionImplementation attrNearestFuncDef();

  /**
  * <p>Implementation of attribute: Gets the nearest expression closure (lambda)</p>
  */
  public @Nullable ExprClosure attrNearestExprClosure();

  /**
  * <p>Implementation of attribute: Gets the nearest expression statements block</p>
  */
  public @Nullable ExprStatementsBlock attrNearestExprStatementsBlock();

  /**
  * <p>Implementation of attribute: Try to get the name def to which this expression refers to</p>
  */
  public @Nullable NameDef tryGetNameDef();

  /**
  * <p>Implementation of attribute: get the source of an element</p>
  */
  public /* @ NonNull @ */ WPos attrSource();

  /**
  * <p>Implementation of attribute: get the source position of an element</p>
  */
  public /* @ NonNull @ */ WPos attrErrorPos();

  /**
  * <p>Gets the model this element belongs to</p>
  */
  public /* @ NonNull @ */ WurstModel getModel();

  /**
  * <p>Creates IM-Code for accessing the element.<br/>
  * This function is only available for expressions.<br/> 
  * When accessing a variable the result is a @ImVarAccess.<br/>
  * When accessing an array a @ImVarArrayAccess is produced.<br/>
  * When accessing a class-member @ImMemberVarAccess is used.<br/>
  * </p>
  */
  public /* @ NonNull @ */ ImLExpr imTranslateExprLvalue(ImTranslator translator, ImFunction imFunc);

  /**
  * <p>Create IM-Code for this Expression.<br/>
  * This function is only available for expressions</p>
  */
  public /* @ NonNull @ */ ImExpr imTranslateExpr(ImTranslator translator, ImFunction imFunc);

  /**
  * <p>Create optional IM-Code for this Expression.<br/>
  * This function is only available for expressions.</p>
  */
  public /* @ NonNull @ */ ImExprOpt imTranslateExprOpt(ImTranslator translator, ImFunction imFunc);

  /**
  * <p>Adds a new error to the error handler</p>
  */
  public void addError(String errtext);

  /**
  * <p>Adds a new warning to the error handler</p>
  */
  public void addWarning(String errtext);

  /**
  * <p>gets the error handler of this element</p>
  */
  public /* @ NonNull @ */ ErrorHandler getErrorHandler();

  /**
  * <p>Implementation of attribute: gets the name link of this expression</p>
  */
  public /* @ NonNull @ */ NameLink attrNameLink();

  /**
  * <p>Implementation of attribute: lookup a type by name. Normally this is
  *                    done automatically using the name resolution strategy.
  *                    This function is only needed in very rare cases.</p>
  */
  public @Nullable TypeDef lookupType(String name, boolean showErrors);

  /**
  * <p>Implementation of attribute: lookup a package by name. Normally this is
  *                    done automatically using the name resolution strategy.
  *                    This function is only needed in very rare cases.</p>
  */
  public PackageLink lookupPackage(String name, boolean showErrors);

  /**
  * <p>Implementation of attribute: lookup a variable by name. Normally this is
  *                    done automatically using the name resolution strategy.
  *                    This function is only needed in very rare cases.</p>
  */
  public NameLink lookupVar(String name, boolean showErrors);

  /**
  * <p>Implementation of attribute</p>
  */
  public NameLink lookupVarNoConfig(String varName, boolean showErrors);

  /**
  * <p>Implementation of attribute: lookup a member variable by name. Normally this is
  *                    done automatically using the name resolution strategy.
  *                    This function is only needed in very rare cases.</p>
  */
  public NameLink lookupMemberVar(WurstType receiverType, String varName, boolean showErrors);

  /**
  * <p>Implementation of attribute: lookup funcs by name. Normally this is
  *                    done automatically using the name resolution strategy.
  *                    This function is only needed in very rare cases.</p>
  */
  public ImmutableCollection<FuncLink> lookupFuncs(String name, boolean showErrors);

  /**
  * <p>Implementation of attribute</p>
  */
  public ImmutableCollection<FuncLink> lookupFuncsNoConfig(String name, boolean showErrors);

  /**
  * <p>Implementation of attribute: lookup member funcs by name. Normally this is
  *                    done automatically using the name resolution strategy.
  *                    This function is only needed in very rare cases.</p>
  */
  public ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String funcName, boolean showErrors);

  /**
  * <p>Implementation of attribute: lookup a type by name. Normally this is
  *                    done automatically using the name resolution strategy.
  *                    This function is only needed in very rare cases.</p>
  */
  public @Nullable TypeDef lookupType(String name);

  /**
  * <p>Implementation of attribute: lookup a package by name. Normally this is
  *                    done automatically using the name resolution strategy.
  *                    This function is only needed in very rare cases.</p>
  */
  public PackageLink lookupPackage(String name);

  /**
  * <p>Implementation of attribute</p>
  */
  public NameLink lookupVar(String varName);

  /**
  * <p>Implementation of attribute: lookup a member variable by name. Normally this is
  *                    done automatically using the name resolution strategy.
  *                    This function is only needed in very rare cases.</p>
  */
  public NameLink lookupMemberVar(WurstType receiverType, String varName);

  /**
  * <p>Implementation of attribute: lookup funcs by name. Normally this is
  *                    done automatically using the name resolution strategy.
  *                    This function is only needed in very rare cases.</p>
  */
  public ImmutableCollection<FuncLink> lookupFuncs(String name);

  /**
  * <p>Implementation of attribute: lookup member funcs by name. Normally this is
  *                    done automatically using the name resolution strategy.
  *                    This function is only needed in very rare cases.</p>
  */
  public ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String funcName);

  /**
  * <p>Implementation of attribute: Returns a list of all global variables which are used
  *                    in this scope.</p>
  */
  public /* @ NonNull @ */ com.google.common.collect.ImmutableList<VarDef> attrUsedGlobalVariables();

  /**
  * <p>Implementation of attribute: Returns a list of all global variables which are read
  *                    in this scope.</p>
  */
  public /* @ NonNull @ */ com.google.common.collect.ImmutableList<VarDef> attrReadGlobalVariables();

  /**
  * <p>Implementation of attribute: Returns a list of all packages used from this scope.</p>
  */
  public /* @ NonNull @ */ ImmutableCollection<WPackage> attrUsedPackages();

  /**
  * <p>Builds a description for the current element, so that it can be displayed to the user</p>
  */
  public /* @ NonNull @ */ String description();

  /**
  * <p>Builds a html formatted description for the current element, so that it can be displayed to the user</p>
  */
  public String descriptionHtml();

  /**
  * <p>checks if this element is a child of the element <code>p</code></p>
  */
  public boolean isSubtreeOf(Element p);

  /**
  * <p>Pretty print of this element<br> 
  * Builds a string representation of this AST node in wurst code representation.<br>
  * The result is appended to the {@link StringBuilder} <code>b</code> and <code>spacer</code> defines how much spaces should be added <br/>to each line</p>
  */
  public void prettyPrint(Spacer spacer, StringBuilder b, int indent);

  /**
  * <p>Getter for the name of the variable</p>
  */
  public String getVarName();

}
