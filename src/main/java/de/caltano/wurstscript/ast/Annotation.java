/*
 * Declares the annotation node, which counts as both a `Modifier` and an `Element`. It carries a
 * required source position, annotation type and message, and its setters replace these in place.
 * The other methods mirror the attributes, error reporting and name lookups shared by all
 * elements.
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

/**
 * Annotation node (for example "@compiletime" or "@config(...)") that counts both as a modifier and
 * as a tree element. Besides the shared attributes, it holds a source position, the annotation
 * type and the annotation message.
 */
public interface Annotation
		extends
			Modifier,
			Element {
	/**
	 * The implementation rejects null here with `IllegalArgumentException`, as it also does for
	 * the type and message setters.
	 */
	public void setSource(WPos source);
	public WPos getSource();
	/**
	 * Type and message are the only fields that structural equality compares in the
	 * implementation, so changing either one changes which annotations count as equal.
	 */
	public void setAnnotationType(String annotationType);
	public String getAnnotationType();
	public void setAnnotationMessage(String annotationMessage);
	public String getAnnotationMessage();
	public Element getParent();
	public Annotation copy();
	public Annotation copyWithRefs();
	public void clearAttributes();
	public void clearAttributesLocal();
	public boolean attrIsDynamicContext();
	public @Nullable PackageOrGlobal attrNearestPackage();
	public @Nullable NamedScope attrNearestNamedScope();
	public @Nullable WScope attrNearestScope();
	public String attrPathDescription();
	public CompilationUnit attrCompilationUnit();
	public @Nullable ClassDef attrNearestClassDef();
	public @Nullable ClassOrInterface attrNearestClassOrInterface();
	public @Nullable ClassOrModule attrNearestClassOrModule();
	public @Nullable StructureDef attrNearestStructureDef();
	public @Nullable FunctionImplementation attrNearestFuncDef();
	public @Nullable ExprClosure attrNearestExprClosure();
	public @Nullable ExprStatementsBlock attrNearestExprStatementsBlock();
	public @Nullable NameDef tryGetNameDef();
	public WPos attrSource();
	public WPos attrErrorPos();
	public WurstModel getModel();
	/**
	 * The message is tied to this node and goes to the model's error handler; any error there
	 * makes `Main` return exit code 1.
	 */
	public void addError(String msg);
	public void addWarning(String msg);
	public ErrorHandler getErrorHandler();
	/**
	 * Each lookup has two forms: this one, where the caller chooses showErrors, and a shorter
	 * overload further down that takes no flag.
	 */
	public @Nullable TypeDef lookupType(String name, boolean showErrors);
	public PackageLink lookupPackage(String name, boolean showErrors);
	public NameLink lookupVar(String name, boolean showErrors);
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
	public ImmutableCollection<WPackage> attrUsedPackages();
	public String description();
	public String descriptionHtml();
	public boolean isSubtreeOf(Element other);
	/**
	 * Appends the annotation's text to `sb` at the given indent; `Main` uses the same call on
	 * compilation units when rewriting `.wurst` files.
	 */
	public void prettyPrint(Spacer spacer, StringBuilder sb, int indent);

}
