/*
 * Implements a syntax-tree expression node that has no children and records only its parent and
 * its source position. Tree edits go through the parent: setParent allows only one non-null parent
 * at a time, and replaceBy swaps another element into this node's slot in the parent. Eight
 * computed attributes are cached on the node with integer state flags, and clearAttributesLocal
 * resets those flags. Every other attribute, lookup, translation and error method forwards to a
 * static helper on each call. The two global-variable attributes repeat their computation until
 * the result stops changing, so a cyclic request gets a provisional answer instead of an error.
 */
package de.caltano.wurstscript.ast;

import com.google.common.collect.ImmutableCollection;

import de.caltano.immutablecollections.ImmutableList;
import de.caltano.wurstscript.attributes.AttrConstantValue;
import de.caltano.wurstscript.attributes.AttrExprExpectedType;
import de.caltano.wurstscript.attributes.AttrExprType;
import de.caltano.wurstscript.attributes.AttrImportedPackage;
import de.caltano.wurstscript.attributes.AttrNameDef;
import de.caltano.wurstscript.attributes.AttrNearest;
import de.caltano.wurstscript.attributes.AttrPos;
import de.caltano.wurstscript.attributes.Description;
import de.caltano.wurstscript.attributes.DescriptionHtml;
import de.caltano.wurstscript.attributes.ErrorHandler;
import de.caltano.wurstscript.attributes.ErrorHandling;
import de.caltano.wurstscript.attributes.IsDynamicContext;
import de.caltano.wurstscript.attributes.PathDescription;
import de.caltano.wurstscript.attributes.ReadVariables;
import de.caltano.wurstscript.attributes.SmallHelpers;
import de.caltano.wurstscript.attributes.UsedGlobalVariables;
import de.caltano.wurstscript.attributes.UsedPackages;
import de.caltano.wurstscript.attributes.names.FuncLink;
import de.caltano.wurstscript.attributes.names.NameLink;
import de.caltano.wurstscript.attributes.names.NameResolution;
import de.caltano.wurstscript.attributes.names.PackageLink;
import de.caltano.wurstscript.attributes.prettyPrint.PrettyPrinter;
import de.caltano.wurstscript.attributes.prettyPrint.Spacer;
import de.caltano.wurstscript.intermediatelang.ILconst;
import de.caltano.wurstscript.jassIm.ImExpr;
import de.caltano.wurstscript.jassIm.ImExprOpt;
import de.caltano.wurstscript.jassIm.ImFunction;
import de.caltano.wurstscript.parser.WPos;
import de.caltano.wurstscript.translation.imtranslation.ExprTranslation;
import de.caltano.wurstscript.translation.imtranslation.ImTranslator;
import de.caltano.wurstscript.types.WurstType;
import de.caltano.wurstscript.utils.Utils;

import java.util.Objects;
import java.util.function.Consumer;

import org.eclipse.jdt.annotation.Nullable;

/**
 * Leaf node: size is 0, get and set reject every index, and forEachElement visits nothing, so
 * generic tree walks end at this node.
 */
class ExprNullImpl implements ExprNull {
	/**
	 * Null until the node is attached to a tree; copies start with no parent.
	 */
	private Element parent;
	/**
	 * Never null, because both the constructor and setSource reject null, and copy passes this
	 * same position to the new node.
	 */
	private WPos source;
	ExprNullImpl(WPos source) {
		super();
		if (source == null) {
			throw new IllegalArgumentException("Element source must not be null.");
		}
		this.source = source;
	}
	@Override
	public Element getParent() {
		return parent;
	}
	@Override
	public void setParent(Element parent) {
		// Moving straight from one parent to another would leave the node as a child in two trees,
		// so a second non-null parent throws; passing null is always accepted and detaches the
		// node.
		if (parent != null && this.parent != null) {
			throw new Error("Cannot change parent of element " + this.getClass().getSimpleName() + ", as it is already used in another tree.Use the copy method to create a new tree or remove the tree from its old parent or set the parent to null before moving the tree. ");
		}
		this.parent = parent;
	}
	@Override
	public void replaceBy(Element other) {
		if (parent == null) {
			throw new RuntimeException("Node not attached to tree.");
		}
		// Finds the slot by identity rather than structuralEquals, because structuralEquals treats
		// every ExprNull as equal and would match the first ExprNull sibling instead; if no slot
		// holds this node, the method returns without changing anything.
		for (int i=0; i<parent.size(); i++) {
			if (parent.get(i) == this) {
				parent.set(i, other);
				return;
			}
		}
	}
	@Override
	public void setSource(WPos source) {
		if (source == null) {
			throw new IllegalArgumentException();
		}
		this.source = source;
	}
	@Override
	public WPos getSource() {
		return this.source;
	}

	@Override
	public Element get(int i) {
		// The switch has no cases because there are no children, so every index, including 0,
		// throws.
		switch (i) {
		default: throw new IllegalArgumentException("Index out of range: " + i);
		}
	}
	@Override
	public Element set(int i, Element newElem) {
		switch (i) {
		default: throw new IllegalArgumentException("Index out of range: " + i);
		}
	}
	@Override
	public void forEachElement(Consumer<? super Element> action) {
	}
	@Override
	public int size() {
		return 0;
	}
	@Override
	public ExprNull copy() {
		// The copy keeps the source position but gets no parent, so it can be attached to a
		// different tree without tripping setParent's check.
		ExprNull result = new ExprNullImpl(source);
		return result;
	}
	@Override
	public ExprNull copyWithRefs() {
		// There are no child references to rewire, so this returns exactly what copy returns.
		ExprNull res = this.copy();
		return res;
	}

	@Override
	public void clearAttributes() {
		// With no children there is nothing to recurse into, so clearing the whole subtree means
		// clearing only this node's caches.
		this.clearAttributesLocal();
	}
	
	@Override
	public void clearAttributesLocal() {
		// A state of 0 makes the next call recompute; the old cache values stay in their fields
		// but are overwritten before they are read again. Attributes without a state field here
		// are never cached and need no reset.
		zzattr_attrReadVariables_state = 0;
		zzattr_attrTyp_state = 0;
		zzattr_attrConstantValue_state = 0;
		zzattr_attrTypRaw_state = 0;
		zzattr_attrExpectedTypRaw_state = 0;
		zzattr_attrExpectedTyp_state = 0;
		zzattr_attrUsedGlobalVariables_state = 0;
		zzattr_attrReadGlobalVariables_state = 0;
	}
	@Override
	public void accept(Element.Visitor v) {
		v.visit(this);
	}
	
	@Override
	public <T> T match(VarInitialization.Matcher<T> matcher) {
		// Every match overload, whichever matcher interface it takes, calls case_ExprNull with
		// this node.
		return matcher.case_ExprNull(this);
	}
	@Override
	public void match(VarInitialization.MatcherVoid matcher) {
		matcher.case_ExprNull(this);
	}
	@Override
	public <T> T match(HasReadVariables.Matcher<T> matcher) {
		return matcher.case_ExprNull(this);
	}
	@Override
	public void match(HasReadVariables.MatcherVoid matcher) {
		matcher.case_ExprNull(this);
	}
	@Override
	public <T> T match(ExprAtomic.Matcher<T> matcher) {
		return matcher.case_ExprNull(this);
	}
	@Override
	public void match(ExprAtomic.MatcherVoid matcher) {
		matcher.case_ExprNull(this);
	}
	@Override
	public <T> T match(Element.Matcher<T> matcher) {
		return matcher.case_ExprNull(this);
	}
	@Override
	public void match(Element.MatcherVoid matcher) {
		matcher.case_ExprNull(this);
	}
	@Override
	public <T> T match(OptExpr.Matcher<T> matcher) {
		return matcher.case_ExprNull(this);
	}
	@Override
	public void match(OptExpr.MatcherVoid matcher) {
		matcher.case_ExprNull(this);
	}
	@Override
	public <T> T match(Expr.Matcher<T> matcher) {
		return matcher.case_ExprNull(this);
	}
	@Override
	public void match(Expr.MatcherVoid matcher) {
		matcher.case_ExprNull(this);
	}
	@Override
	public <T> T match(AstElementWithSource.Matcher<T> matcher) {
		return matcher.case_ExprNull(this);
	}
	@Override
	public void match(AstElementWithSource.MatcherVoid matcher) {
		matcher.case_ExprNull(this);
	}
	@Override
	public <T> T match(ExprOrStatements.Matcher<T> matcher) {
		return matcher.case_ExprNull(this);
	}
	@Override
	public void match(ExprOrStatements.MatcherVoid matcher) {
		matcher.case_ExprNull(this);
	}
	@Override
	public String toString() {
		// The source position is part of the text, so two nodes that structuralEquals calls equal
		// can still print differently.
		return "ExprNull" + "(" + this.source + ")";
	}
	@Override
	public boolean structuralEquals(Element e) {
		if (e instanceof ExprNull) {
			ExprNull o = (ExprNull) e;
			// Source positions are ignored, so two ExprNull nodes at different positions are equal.
			return true;
		}
		return false;
	}
	/**
	 * Attribute state: 0 means not yet computed, 1 means a computation is running, 2 means the
	 * cache holds the result.
	 */
	private int zzattr_attrReadVariables_state = 0;
	private ImmutableList<NameDef> zzattr_attrReadVariables_cache;
	@Override
	public ImmutableList<NameDef> attrReadVariables() {
		if (zzattr_attrReadVariables_state == 0) {
			// The finally block sets the state back to 0 on every exit. On success the line after
			// the try then sets it to 2, but if calculate throws, the state stays 0, so a later
			// call retries instead of reporting a false cycle.
			try {
				zzattr_attrReadVariables_state = 1;
				zzattr_attrReadVariables_cache = ReadVariables.calculate(this);
			} finally {
				zzattr_attrReadVariables_state = 0;
			}
			zzattr_attrReadVariables_state = 2;
		} else if (zzattr_attrReadVariables_state == 1) {
			// State 1 here means the calculation asked for this same attribute on this node before
			// it finished; throwing stops what would otherwise be endless recursion.
			throw new CyclicDependencyError(this, "attrReadVariables");
		}
		return zzattr_attrReadVariables_cache;
	}
	private int zzattr_attrTyp_state = 0;
	private WurstType zzattr_attrTyp_cache;
	@Override
	public WurstType attrTyp() {
		if (zzattr_attrTyp_state == 0) {
			try {
				zzattr_attrTyp_state = 1;
				// Same caching scheme as attrReadVariables, but storing the normalized type;
				// attrTypRaw caches AttrExprType.calculate separately, so the two can hold
				// different values.
				zzattr_attrTyp_cache = AttrExprType.normalizedType(this);
			} finally {
				zzattr_attrTyp_state = 0;
			}
			zzattr_attrTyp_state = 2;
		} else if (zzattr_attrTyp_state == 1) {
			throw new CyclicDependencyError(this, "attrTyp");
		}
		return zzattr_attrTyp_cache;
	}
	private int zzattr_attrConstantValue_state = 0;
	private ILconst zzattr_attrConstantValue_cache;
	@Override
	public ILconst attrConstantValue() {
		if (zzattr_attrConstantValue_state == 0) {
			try {
				zzattr_attrConstantValue_state = 1;
				// Cached with the same 0/1/2 scheme, so a constant value depending on itself
				// raises CyclicDependencyError.
				zzattr_attrConstantValue_cache = AttrConstantValue.calculate(this);
			} finally {
				zzattr_attrConstantValue_state = 0;
			}
			zzattr_attrConstantValue_state = 2;
		} else if (zzattr_attrConstantValue_state == 1) {
			throw new CyclicDependencyError(this, "attrConstantValue");
		}
		return zzattr_attrConstantValue_cache;
	}
	private int zzattr_attrTypRaw_state = 0;
	private WurstType zzattr_attrTypRaw_cache;
	@Override
	public WurstType attrTypRaw() {
		if (zzattr_attrTypRaw_state == 0) {
			try {
				zzattr_attrTypRaw_state = 1;
				zzattr_attrTypRaw_cache = AttrExprType.calculate(this);
			} finally {
				zzattr_attrTypRaw_state = 0;
			}
			zzattr_attrTypRaw_state = 2;
		} else if (zzattr_attrTypRaw_state == 1) {
			throw new CyclicDependencyError(this, "attrTypRaw");
		}
		return zzattr_attrTypRaw_cache;
	}
	private int zzattr_attrExpectedTypRaw_state = 0;
	private WurstType zzattr_attrExpectedTypRaw_cache;
	@Override
	public WurstType attrExpectedTypRaw() {
		if (zzattr_attrExpectedTypRaw_state == 0) {
			try {
				zzattr_attrExpectedTypRaw_state = 1;
				// The raw and normalized expected types are cached independently, so clearing the
				// attributes must reset both states, as clearAttributesLocal does.
				zzattr_attrExpectedTypRaw_cache = AttrExprExpectedType.calculate(this);
			} finally {
				zzattr_attrExpectedTypRaw_state = 0;
			}
			zzattr_attrExpectedTypRaw_state = 2;
		} else if (zzattr_attrExpectedTypRaw_state == 1) {
			throw new CyclicDependencyError(this, "attrExpectedTypRaw");
		}
		return zzattr_attrExpectedTypRaw_cache;
	}
	private int zzattr_attrExpectedTyp_state = 0;
	private WurstType zzattr_attrExpectedTyp_cache;
	@Override
	public WurstType attrExpectedTyp() {
		if (zzattr_attrExpectedTyp_state == 0) {
			try {
				zzattr_attrExpectedTyp_state = 1;
				zzattr_attrExpectedTyp_cache = AttrExprExpectedType.normalizedType(this);
			} finally {
				zzattr_attrExpectedTyp_state = 0;
			}
			zzattr_attrExpectedTyp_state = 2;
		} else if (zzattr_attrExpectedTyp_state == 1) {
			throw new CyclicDependencyError(this, "attrExpectedTyp");
		}
		return zzattr_attrExpectedTyp_cache;
	}
	@Override
	public WurstType attrExpectedTypAfterOverloading() {
		// From here on, attributes are not cached: each call recomputes through the helper, so
		// results follow later tree edits without a clearAttributes call.
		return AttrExprExpectedType.afterOverloading(this);
	}
	@Override
	public boolean attrIsDynamicContext() {
		return IsDynamicContext.calculate(this);
	}
	@Override
	public @Nullable PackageOrGlobal attrNearestPackage() {
		return AttrNearest.nearestPackage(this);
	}
	@Override
	public @Nullable NamedScope attrNearestNamedScope() {
		return AttrNearest.nearestNamedScope(this);
	}
	@Override
	public @Nullable WScope attrNearestScope() {
		return AttrNearest.nearestScope(this);
	}
	@Override
	public String attrPathDescription() {
		return PathDescription.get(this);
	}
	@Override
	public CompilationUnit attrCompilationUnit() {
		return AttrNearest.nearestCompilationUnit(this);
	}
	@Override
	public @Nullable ClassDef attrNearestClassDef() {
		return AttrNearest.nearestClassDef(this);
	}
	@Override
	public @Nullable ClassOrInterface attrNearestClassOrInterface() {
		return AttrNearest.nearestClassOrInterface(this);
	}
	@Override
	public @Nullable ClassOrModule attrNearestClassOrModule() {
		return AttrNearest.nearestClassOrModule(this);
	}
	@Override
	public @Nullable StructureDef attrNearestStructureDef() {
		return AttrNearest.nearestStructureDef(this);
	}
	@Override
	public @Nullable FunctionImplementation attrNearestFuncDef() {
		return AttrNearest.nearestFuncDef(this);
	}
	@Override
	public @Nullable ExprClosure attrNearestExprClosure() {
		return AttrNearest.nearestExprClosure(this);
	}
	@Override
	public @Nullable ExprStatementsBlock attrNearestExprStatementsBlock() {
		return AttrNearest.nearestExprStatementsBlock(this);
	}
	@Override
	public @Nullable NameDef tryGetNameDef() {
		return AttrNameDef.tryGetNameDef(this);
	}
	@Override
	public WPos attrSource() {
		return AttrPos.getPos(this);
	}
	@Override
	public WPos attrErrorPos() {
		return AttrPos.getErrorPos(this);
	}
	@Override
	public WurstModel getModel() {
		return AttrImportedPackage.getModel(this);
	}
	@Override
	public ImExpr imTranslateExpr(ImTranslator translator, ImFunction f) {
		// Both translation methods call ExprTranslation.translate with the same arguments; they
		// differ only in their declared return type.
		return ExprTranslation.translate(this, translator, f);
	}
	@Override
	public ImExprOpt imTranslateExprOpt(ImTranslator translator, ImFunction f) {
		return ExprTranslation.translate(this, translator, f);
	}
	@Override
	public void addError(String msg) {
		ErrorHandling.addError(this, msg);
	}
	@Override
	public void addWarning(String msg) {
		ErrorHandling.addWarning(this, msg);
	}
	@Override
	public ErrorHandler getErrorHandler() {
		return ErrorHandling.getErrorHandler(this);
	}
	@Override
	public @Nullable TypeDef lookupType(String name, boolean showErrors) {
		return NameResolution.lookupType(this, name, showErrors);
	}
	@Override
	public PackageLink lookupPackage(String name, boolean showErrors) {
		return NameResolution.lookupPackage(this, name, showErrors);
	}
	@Override
	public NameLink lookupVar(String name, boolean showErrors) {
		return NameResolution.lookupVar(this, name, showErrors);
	}
	@Override
	public NameLink lookupVarNoConfig(String name, boolean showErrors) {
		return NameResolution.lookupVarNoConfig(this, name, showErrors);
	}
	@Override
	public NameLink lookupMemberVar(WurstType receiverType, String name, boolean showErrors) {
		return NameResolution.lookupMemberVar(this, receiverType, name, showErrors);
	}
	@Override
	public ImmutableCollection<FuncLink> lookupFuncs(String name, boolean showErrors) {
		return NameResolution.lookupFuncs(this, name, showErrors);
	}
	@Override
	public ImmutableCollection<FuncLink> lookupFuncsNoConfig(String name, boolean showErrors) {
		return NameResolution.lookupFuncsNoConfig(this, name, showErrors);
	}
	@Override
	public ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String name, boolean showErrors) {
		return NameResolution.lookupMemberFuncs(this, receiverType, name, showErrors);
	}
	@Override
	public @Nullable TypeDef lookupType(String name) {
		// The one-argument lookups call the Short variants in NameResolution instead of passing a
		// showErrors flag.
		return NameResolution.lookupTypeShort(this, name);
	}
	@Override
	public PackageLink lookupPackage(String name) {
		return NameResolution.lookupPackageShort(this, name);
	}
	@Override
	public NameLink lookupVar(String name) {
		return NameResolution.lookupVarShort(this, name);
	}
	@Override
	public NameLink lookupMemberVar(WurstType receiverType, String name) {
		return NameResolution.lookupMemberVarShort(this, receiverType, name);
	}
	@Override
	public ImmutableCollection<FuncLink> lookupFuncs(String name) {
		return NameResolution.lookupFuncsShort(this, name);
	}
	@Override
	public ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String name) {
		return NameResolution.lookupMemberFuncsShort(this, receiverType, name);
	}
	/**
	 * State 0 means not computed, 1 means computing, 2 means cached, and 3 means a nested request
	 * for this attribute arrived during the computation.
	 */
	private int zzattr_attrUsedGlobalVariables_state = 0;
	private com.google.common.collect.ImmutableList<VarDef> zzattr_attrUsedGlobalVariables_cache;
	@Override
	public com.google.common.collect.ImmutableList<VarDef> attrUsedGlobalVariables() {
		if (zzattr_attrUsedGlobalVariables_state == 0) {
			// The cache is preset to an empty list so that a nested request during the first pass
			// has a provisional answer to return.
			zzattr_attrUsedGlobalVariables_state = 1;
			zzattr_attrUsedGlobalVariables_cache = Utils.emptyList();
			while (true) {
				// Example: if getUsedGlobals reaches this attribute again, the nested call sets
				// state 3 and gets the empty list, and the pass returns [g]. Since [] differs from
				// [g], the loop runs again, nested calls now get [g], and when the result is [g]
				// again, the loop stops.
				com.google.common.collect.ImmutableList<VarDef> r = UsedGlobalVariables.getUsedGlobals(this);
				// If no nested request happened during this pass, the first result does not rest
				// on any provisional value and is final.
				if (zzattr_attrUsedGlobalVariables_state != 3) {
					zzattr_attrUsedGlobalVariables_cache = r;
					break;
				} else {
					// Compares with equals, so a new list with the same elements counts as
					// converged and ends the loop.
					if (zzattr_attrUsedGlobalVariables_cache.equals(r)) {
						zzattr_attrUsedGlobalVariables_cache = r;
						break;
					} else {
						zzattr_attrUsedGlobalVariables_cache = r;
					}
				}
			}
			zzattr_attrUsedGlobalVariables_state = 2;
		} else if (zzattr_attrUsedGlobalVariables_state == 1) {
			// A nested request only marks the cycle and returns the current provisional cache;
			// later nested calls find state 3 and return the cache unchanged.
			zzattr_attrUsedGlobalVariables_state = 3;
		}
		return zzattr_attrUsedGlobalVariables_cache;
	}
	private int zzattr_attrReadGlobalVariables_state = 0;
	private com.google.common.collect.ImmutableList<VarDef> zzattr_attrReadGlobalVariables_cache;
	@Override
	public com.google.common.collect.ImmutableList<VarDef> attrReadGlobalVariables() {
		// Same fixed-point scheme as attrUsedGlobalVariables but built on getReadGlobals; the two
		// attributes keep separate states and caches, so neither sees the other's provisional
		// values.
		if (zzattr_attrReadGlobalVariables_state == 0) {
			zzattr_attrReadGlobalVariables_state = 1;
			zzattr_attrReadGlobalVariables_cache = Utils.emptyList();
			while (true) {
				com.google.common.collect.ImmutableList<VarDef> r = UsedGlobalVariables.getReadGlobals(this);
				if (zzattr_attrReadGlobalVariables_state != 3) {
					zzattr_attrReadGlobalVariables_cache = r;
					break;
				} else {
					if (zzattr_attrReadGlobalVariables_cache.equals(r)) {
						zzattr_attrReadGlobalVariables_cache = r;
						break;
					} else {
						zzattr_attrReadGlobalVariables_cache = r;
					}
				}
			}
			zzattr_attrReadGlobalVariables_state = 2;
		} else if (zzattr_attrReadGlobalVariables_state == 1) {
			zzattr_attrReadGlobalVariables_state = 3;
		}
		return zzattr_attrReadGlobalVariables_cache;
	}
	@Override
	public ImmutableCollection<WPackage> attrUsedPackages() {
		return UsedPackages.usedPackages(this);
	}
	@Override
	public String description() {
		return Description.description(this);
	}
	@Override
	public String descriptionHtml() {
		return DescriptionHtml.description(this);
	}
	@Override
	public boolean isSubtreeOf(Element other) {
		// Forwards to SmallHelpers on each call; nothing is cached because the result depends on
		// the other element too.
		return SmallHelpers.isSubtreeOf(this, other);
	}
	@Override
	public void prettyPrint(Spacer spacer, StringBuilder sb, int indent) {
		// Appends to the caller's StringBuilder rather than returning text, and uses the given
		// spacer and indent.
		PrettyPrinter.prettyPrint(this, spacer, sb, indent);
	}
	
}
