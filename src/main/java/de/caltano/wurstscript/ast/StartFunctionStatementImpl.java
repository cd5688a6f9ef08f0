/*
 * Implements StartFunctionStatement as a leaf node with no child elements. The node holds only a
 * parent link and a source position; every attribute is delegated to a static helper. Six
 * attributes are memoized through paired state and cache fields. Each state field reads 0 when
 * nothing is computed, 1 while a value is being computed, and 2 when the cache is ready. The two
 * global-variable attributes use a further value, 3, to mark that a computation re-entered itself.
 * clearAttributesLocal sets every state back to 0, so the next read recomputes the value from the
 * current tree.
 */
package de.caltano.wurstscript.ast;

import com.google.common.collect.ImmutableCollection;

import de.caltano.immutablecollections.ImmutableList;
import de.caltano.wurstscript.attributes.AttrImportedPackage;
import de.caltano.wurstscript.attributes.AttrNameDef;
import de.caltano.wurstscript.attributes.AttrNearest;
import de.caltano.wurstscript.attributes.AttrPos;
import de.caltano.wurstscript.attributes.Description;
import de.caltano.wurstscript.attributes.DescriptionHtml;
import de.caltano.wurstscript.attributes.ErrorHandler;
import de.caltano.wurstscript.attributes.ErrorHandling;
import de.caltano.wurstscript.attributes.Flow;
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
import de.caltano.wurstscript.jassIm.ImFunction;
import de.caltano.wurstscript.jassIm.ImStmt;
import de.caltano.wurstscript.parser.WPos;
import de.caltano.wurstscript.translation.imtranslation.ImTranslator;
import de.caltano.wurstscript.translation.imtranslation.StmtTranslation;
import de.caltano.wurstscript.types.WurstType;
import de.caltano.wurstscript.utils.Utils;

import java.util.List;
import java.util.Objects;
import java.util.function.Consumer;

import org.eclipse.jdt.annotation.Nullable;

/**
 * Package-private: code outside this package works with the StartFunctionStatement interface, not
 * with this class.
 */
class StartFunctionStatementImpl implements StartFunctionStatement {

	/**
	 * Null until the node is attached to a tree through setParent; copies start detached.
	 */
	private Element parent;

	private WPos source;

	/**
	 * A node cannot exist without a position, so a null source fails at construction and not later
	 * in attrSource or error reporting.
	 */
	StartFunctionStatementImpl(WPos source) {
		if (source == null) {
			throw new IllegalArgumentException("Element source must not be null.");
		}
		this.source = source;
	}

	@Override
	public Element getParent() {
		return this.parent;
	}

	@Override
	public void setParent(Element parent) {
		// A node may belong to only one tree. Setting a parent is allowed when the current parent
		// is null, and setting null is always allowed; any other change throws. For example,
		// attaching to A and then to B throws. Attaching to A, then setParent(null), then
		// attaching to B succeeds. Even re-setting the same non-null parent throws.
		if (parent != null && this.parent != null) {
			throw new Error("Cannot change parent of element " + this.getClass().getSimpleName()
					+ ", as it is already used in another tree."
					+ "Use the copy method to create a new tree or "
					+ "remove the tree from its old parent or set the parent to null before moving the tree. ");
		}
		this.parent = parent;
	}

	@Override
	public void replaceBy(Element other) {
		// Finds this node among the parent's children by identity (==), not by structuralEquals,
		// and replaces the first match. If no child matches, the method returns without changing
		// anything.
		if (parent == null) {
			throw new RuntimeException("Node not attached to tree.");
		}
		for(int i=0; i<parent.size(); i++) {
			if (parent.get(i)==this) {
				parent.set(i, other);
				return;
			}
		}
	}

	@Override
	public void setSource(WPos source) {
		// Keeps the same non-null rule as the constructor, but throws without a message.
		if (source == null) {
			throw new IllegalArgumentException();
		}
		this.source = source;
	}

	@Override
	public WPos getSource() {
		return this.source;
	}

	public Element get(int i) {
		// The node has no children, so every index, including 0, is out of range.
		switch (i) {
		default:
			throw new IllegalArgumentException("Index out of range: " + i);
		}
	}

	public Element set(int i, Element newElem) {
		switch (i) {
		default:
			throw new IllegalArgumentException("Index out of range: " + i);
		}
	}

	/**
	 * No children exist, so the action is never called.
	 */
	public void forEachElement(Consumer<? super Element> action) {
	}

	public int size() {
		return 0;
	}

	@Override
	public StartFunctionStatement copy() {
		// The copy gets the same WPos object and a null parent. Its attribute states start at 0,
		// so it computes every memoized value afresh.
		StartFunctionStatement result = new StartFunctionStatementImpl(source);
		return result;
	}

	@Override
	public StartFunctionStatement copyWithRefs() {
		// There are no children or references to rewire, so this gives the same result as copy.
		StartFunctionStatement res = copy();
		return res;
	}

	@Override
	public void clearAttributes() {
		// With no children, clearing the whole subtree is the same as clearing this node.
		clearAttributesLocal();
	}

	/**
	 * clear attributes of this node (but not children)
	 */
	@Override
	public void clearAttributesLocal() {
		// Only the memoized attributes have state to reset. Old cache values stay in place but are
		// overwritten on the next computation, because a state of 0 forces recomputation.
		// Delegating attributes such as attrIsDynamicContext are never cached.
		zzattr_attrNextStatements_state = 0;
		zzattr_attrPreviousStatements_state = 0;
		zzattr_attrListIndex_state = 0;
		zzattr_attrReadVariables_state = 0;
		zzattr_attrUsedGlobalVariables_state = 0;
		zzattr_attrReadGlobalVariables_state = 0;
	}

	@Override
	public void accept(Element.Visitor v) {
		// Double dispatch: the visitor's overload for this node type is chosen at compile time.
		v.visit(this);
	}

	@Override
	public <T> T match(HasReadVariables.Matcher<T> matcher) {
		// Each match overload sends the node to case_StartFunctionStatement of the given matcher,
		// so any view of this node reaches the same case.
		return matcher.case_StartFunctionStatement(
			this
		);
	}
	@Override
	public void match(HasReadVariables.MatcherVoid matcher) {
		matcher.case_StartFunctionStatement(
			this
		);
	}

	@Override
	public <T> T match(AstElementWithSource.Matcher<T> matcher) {
		return matcher.case_StartFunctionStatement(
			this
		);
	}
	@Override
	public void match(AstElementWithSource.MatcherVoid matcher) {
		matcher.case_StartFunctionStatement(
			this
		);
	}

	@Override
	public <T> T match(Element.Matcher<T> matcher) {
		return matcher.case_StartFunctionStatement(
			this
		);
	}
	@Override
	public void match(Element.MatcherVoid matcher) {
		matcher.case_StartFunctionStatement(
			this
		);
	}

	@Override
	public <T> T match(WStatement.Matcher<T> matcher) {
		return matcher.case_StartFunctionStatement(
			this
		);
	}
	@Override
	public void match(WStatement.MatcherVoid matcher) {
		matcher.case_StartFunctionStatement(
			this
		);
	}

	@Override
	public <T> T match(ExprOrStatements.Matcher<T> matcher) {
		return matcher.case_StartFunctionStatement(
			this
		);
	}
	@Override
	public void match(ExprOrStatements.MatcherVoid matcher) {
		matcher.case_StartFunctionStatement(
			this
		);
	}

	// region toString

	@Override
	public String toString() {
		// Prints only the kind and the position, for example
		// StartFunctionStatement(<source.toString()>). There is no child list to show.
		StringBuilder r = new StringBuilder();
		r.append("StartFunctionStatement");
		r.append("(");
		r.append(source);
		r.append(")");
		return r.toString();
	}

	// endregion

	// region structural equality
	@Override
	public boolean structuralEquals(Element e) {
		// Any two nodes of this type are equal. A null argument gives false because instanceof is
		// false for null.
		if (e instanceof StartFunctionStatement) {
			StartFunctionStatement o = (StartFunctionStatement) e;
			// The source position, the parent and cached attributes take no part.
			return true
;
		}
		return false;
	}
	// endregion

	// region attributes

	// region attrNextStatements
	private int zzattr_attrNextStatements_state;
	/**
	 * Holds the result only while the state is 2.
	 */
	private java.util.List<WStatement> zzattr_attrNextStatements_cache;

	@Override
	public java.util.List<WStatement> attrNextStatements() {
		// The state is set to 1 during Flow.getNext, so a call that re-enters during that time
		// throws CyclicDependencyError. The finally block sets the state to 0 first, so if the
		// computation throws, the next call simply tries again. On success, the state moves on to
		// 2. Trace: first call, 0 → 1 → 0 → 2, and the result is cached. Second call, the state is
		// 2, so the cache is returned without calling Flow.
		if (this.zzattr_attrNextStatements_state == 0) {
			try {
				this.zzattr_attrNextStatements_state = 1;
				zzattr_attrNextStatements_cache = Flow.getNext(this);
			} finally {
				this.zzattr_attrNextStatements_state = 0;
			}
			this.zzattr_attrNextStatements_state = 2;
		} else if (this.zzattr_attrNextStatements_state == 1) {
			throw new CyclicDependencyError(
				this,
				"attrNextStatements"
			);
		}
		return zzattr_attrNextStatements_cache;
	}
	// endregion attrNextStatements

	// region attrPreviousStatements
	private int zzattr_attrPreviousStatements_state;
	private java.util.List<WStatement> zzattr_attrPreviousStatements_cache;

	@Override
	public java.util.List<WStatement> attrPreviousStatements() {
		// Same memoization and cycle check as attrNextStatements, computed by Flow.getPrevious.
		if (this.zzattr_attrPreviousStatements_state == 0) {
			try {
				this.zzattr_attrPreviousStatements_state = 1;
				zzattr_attrPreviousStatements_cache = Flow.getPrevious(this);
			} finally {
				this.zzattr_attrPreviousStatements_state = 0;
			}
			this.zzattr_attrPreviousStatements_state = 2;
		} else if (this.zzattr_attrPreviousStatements_state == 1) {
			throw new CyclicDependencyError(
				this,
				"attrPreviousStatements"
			);
		}
		return zzattr_attrPreviousStatements_cache;
	}
	// endregion attrPreviousStatements

	// region attrListIndex
	private int zzattr_attrListIndex_state;
	/**
	 * Reads 0 until it is computed; that 0 is only meaningful once the state is 2.
	 */
	private int zzattr_attrListIndex_cache;

	@Override
	public int attrListIndex() {
		// Same memoization and cycle check as attrNextStatements, computed by Flow.getListIndex.
		if (this.zzattr_attrListIndex_state == 0) {
			try {
				this.zzattr_attrListIndex_state = 1;
				zzattr_attrListIndex_cache = Flow.getListIndex(this);
			} finally {
				this.zzattr_attrListIndex_state = 0;
			}
			this.zzattr_attrListIndex_state = 2;
		} else if (this.zzattr_attrListIndex_state == 1) {
			throw new CyclicDependencyError(
				this,
				"attrListIndex"
			);
		}
		return zzattr_attrListIndex_cache;
	}
	// endregion attrListIndex

	// region attrReadVariables
	private int zzattr_attrReadVariables_state;
	private ImmutableList<NameDef> zzattr_attrReadVariables_cache;

	@Override
	public ImmutableList<NameDef> attrReadVariables() {
		// Same memoization and cycle check as attrNextStatements, computed by
		// ReadVariables.calculate.
		if (this.zzattr_attrReadVariables_state == 0) {
			try {
				this.zzattr_attrReadVariables_state = 1;
				zzattr_attrReadVariables_cache = ReadVariables.calculate(this);
			} finally {
				this.zzattr_attrReadVariables_state = 0;
			}
			this.zzattr_attrReadVariables_state = 2;
		} else if (this.zzattr_attrReadVariables_state == 1) {
			throw new CyclicDependencyError(
				this,
				"attrReadVariables"
			);
		}
		return zzattr_attrReadVariables_cache;
	}
	// endregion attrReadVariables

	// region attrIsDynamicContext
	@Override
	public boolean attrIsDynamicContext() {
		// Not cached, so each call recomputes it from the current tree.
		return IsDynamicContext.calculate(this);
	}
	// endregion attrIsDynamicContext

	// region attrNearestPackage
	@Override
	public @Nullable PackageOrGlobal attrNearestPackage() {
		// Every attrNearest* method delegates to AttrNearest on each call and keeps no cache. It
		// may return null where the declaration allows it.
		return AttrNearest.nearestPackage(this);
	}
	// endregion attrNearestPackage

	// region attrNearestNamedScope
	@Override
	public @Nullable NamedScope attrNearestNamedScope() {
		return AttrNearest.nearestNamedScope(this);
	}
	// endregion attrNearestNamedScope

	// region attrNearestScope
	@Override
	public @Nullable WScope attrNearestScope() {
		return AttrNearest.nearestScope(this);
	}
	// endregion attrNearestScope

	// region attrPathDescription
	@Override
	public String attrPathDescription() {
		return PathDescription.get(this);
	}
	// endregion attrPathDescription

	// region attrCompilationUnit
	@Override
	public CompilationUnit attrCompilationUnit() {
		return AttrNearest.nearestCompilationUnit(this);
	}
	// endregion attrCompilationUnit

	// region attrNearestClassDef
	@Override
	public @Nullable ClassDef attrNearestClassDef() {
		return AttrNearest.nearestClassDef(this);
	}
	// endregion attrNearestClassDef

	// region attrNearestClassOrInterface
	@Override
	public @Nullable ClassOrInterface attrNearestClassOrInterface() {
		return AttrNearest.nearestClassOrInterface(this);
	}
	// endregion attrNearestClassOrInterface

	// region attrNearestClassOrModule
	@Override
	public @Nullable ClassOrModule attrNearestClassOrModule() {
		return AttrNearest.nearestClassOrModule(this);
	}
	// endregion attrNearestClassOrModule

	// region attrNearestStructureDef
	@Override
	public @Nullable StructureDef attrNearestStructureDef() {
		return AttrNearest.nearestStructureDef(this);
	}
	// endregion attrNearestStructureDef

	// region attrNearestFuncDef
	@Override
	public @Nullable FunctionImplementation attrNearestFuncDef() {
		return AttrNearest.nearestFuncDef(this);
	}
	// endregion attrNearestFuncDef

	// region attrNearestExprClosure
	@Override
	public @Nullable ExprClosure attrNearestExprClosure() {
		return AttrNearest.nearestExprClosure(this);
	}
	// endregion attrNearestExprClosure

	// region attrNearestExprStatementsBlock
	@Override
	public @Nullable ExprStatementsBlock attrNearestExprStatementsBlock() {
		return AttrNearest.nearestExprStatementsBlock(this);
	}
	// endregion attrNearestExprStatementsBlock

	// region attrNameDef
	@Override
	public @Nullable NameDef tryGetNameDef() {
		return AttrNameDef.tryGetNameDef(this);
	}
	// endregion attrNameDef

	// region attrSource
	@Override
	public WPos attrSource() {
		// attrSource asks AttrPos and does not read the source field directly, so the returned
		// position can differ from getSource.
		return AttrPos.getPos(this);
	}
	// endregion attrSource

	// region attrErrorPos
	@Override
	public WPos attrErrorPos() {
		// Gives the position used for reporting errors on this node, which AttrPos may choose
		// differently from attrSource.
		return AttrPos.getErrorPos(this);
	}
	// endregion attrErrorPos

	// region attrImportedPackage
	@Override
	public WurstModel getModel() {
		return AttrImportedPackage.getModel(this);
	}
	// endregion attrImportedPackage

	// region attrImTranslateStmt
	@Override
	public ImStmt imTranslateStmt(ImTranslator t, ImFunction f) {
		// Translation is handled by StmtTranslation. This node only passes along itself, the
		// translator and the target function.
		return StmtTranslation.translate(this, t, f);
	}
	// endregion attrImTranslateStmt

	// region attrErrorHandler
	@Override
	public void addError(String errorText) {
		// The three diagnostic methods route through ErrorHandling with this node as the location.
		ErrorHandling.addError(this, errorText);
	}

	@Override
	public void addWarning(String warningText) {
		ErrorHandling.addWarning(this, warningText);
	}

	@Override
	public ErrorHandler getErrorHandler() {
		return ErrorHandling.getErrorHandler(this);
	}
	// endregion attrErrorHandler

	// region attrLookupType
	@Override
	public @Nullable TypeDef lookupType(String typename, boolean showErrors) {
		// The flagged lookups pass showErrors on to NameResolution unchanged; each short overload
		// further down calls the matching *Short method.
		return NameResolution.lookupType(this, typename, showErrors);
	}
	// endregion attrLookupType

	// region attrLookupPackage
	@Override
	public PackageLink lookupPackage(String packagename, boolean showErrors) {
		return NameResolution.lookupPackage(this, packagename, showErrors);
	}
	// endregion attrLookupPackage

	// region 	attrLookupVar
	@Override
	public NameLink lookupVar(String varName, boolean showErrors) {
		return NameResolution.lookupVar(this, varName, showErrors);
	}
	// endregion 	attrLookupVar

	// region 	attrLookupVarNoConfig
	@Override
	public NameLink lookupVarNoConfig(String varName, boolean showErrors) {
		// Uses NameResolution's NoConfig variant, which is separate from lookupVar.
		return NameResolution.lookupVarNoConfig(this, varName, showErrors);
	}
	// endregion 	attrLookupVarNoConfig

	// region 	attrLookupMemberVar
	@Override
	public NameLink lookupMemberVar(WurstType receiverType, String varName, boolean showErrors) {
		return NameResolution.lookupMemberVar(this, receiverType, varName, showErrors);
	}
	// endregion 	attrLookupMemberVar

	// region 	attrLookupFuncs
	@Override
	public ImmutableCollection<FuncLink> lookupFuncs(String funcName, boolean showErrors) {
		return NameResolution.lookupFuncs(this, funcName, showErrors);
	}
	// endregion 	attrLookupFuncs

	// region 	attrLookupFuncsNoConfig
	@Override
	public ImmutableCollection<FuncLink> lookupFuncsNoConfig(String funcName, boolean showErrors) {
		return NameResolution.lookupFuncsNoConfig(this, funcName, showErrors);
	}
	// endregion 	attrLookupFuncsNoConfig

	// region 	attrLookupMemberFuncs
	@Override
	public ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String funcName, boolean showErrors) {
		return NameResolution.lookupMemberFuncs(this, receiverType, funcName, showErrors);
	}
	// endregion 	attrLookupMemberFuncs

	// region attrLookupType
	@Override
	public @Nullable TypeDef lookupType(String typename) {
		// The short lookups have no showErrors flag and call NameResolution's *Short methods.
		return NameResolution.lookupTypeShort(this, typename);
	}
	// endregion attrLookupType

	// region attrLookupPackage
	@Override
	public PackageLink lookupPackage(String packagename) {
		return NameResolution.lookupPackageShort(this, packagename);
	}
	// endregion attrLookupPackage

	// region 	attrLookupVar
	@Override
	public NameLink lookupVar(String varName) {
		return NameResolution.lookupVarShort(this, varName);
	}
	// endregion 	attrLookupVar

	// region 	attrLookupMemberVar
	@Override
	public NameLink lookupMemberVar(WurstType receiverType, String varName) {
		return NameResolution.lookupMemberVarShort(this, receiverType, varName);
	}
	// endregion 	attrLookupMemberVar

	// region 	attrLookupFuncs
	@Override
	public ImmutableCollection<FuncLink> lookupFuncs(String funcName) {
		return NameResolution.lookupFuncsShort(this, funcName);
	}
	// endregion 	attrLookupFuncs

	// region 	attrLookupMemberFuncs
	@Override
	public ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String funcName) {
		return NameResolution.lookupMemberFuncsShort(this, receiverType, funcName);
	}
	// endregion 	attrLookupMemberFuncs

	// region attrUsedGlobalVariables
	private int zzattr_attrUsedGlobalVariables_state;
	private com.google.common.collect.ImmutableList<VarDef> zzattr_attrUsedGlobalVariables_cache;

	@Override
	public com.google.common.collect.ImmutableList<VarDef> attrUsedGlobalVariables() {
		// Finds a fixed point so that recursion through this attribute can terminate. The cache
		// starts as an empty list and the state as 1. A nested call made while the state is 1 sets
		// it to 3 and returns the current cache. After each computation, a new result is stored
		// and computed again only if a nested call happened (state 3) and the result changed.
		// Trace: pass 1, the nested call sees [] and sets the state to 3, and r=[g]; [g] differs
		// from [], so the cache becomes [g] and the loop repeats. Pass 2, the nested call sees [g]
		// and r=[g], which is equal, so the loop stops and the state becomes 2.
		if (this.zzattr_attrUsedGlobalVariables_state == 0) {
			this.zzattr_attrUsedGlobalVariables_state = 1;
			zzattr_attrUsedGlobalVariables_cache = Utils.emptyList();
			while (true) {
				com.google.common.collect.ImmutableList<VarDef> r = UsedGlobalVariables.getUsedGlobals(this);
				// The state is never set back from 3 inside the loop. Once a nested call has
				// happened, every later pass compares its result with the cache until two results
				// in a row are equal.
				if (zzattr_attrUsedGlobalVariables_state == 3 && !zzattr_attrUsedGlobalVariables_cache.equals(r)) {
					zzattr_attrUsedGlobalVariables_cache = r;
				} else {
					zzattr_attrUsedGlobalVariables_cache = r;
					break;
				}
			}
			this.zzattr_attrUsedGlobalVariables_state = 2;
		} else if (this.zzattr_attrUsedGlobalVariables_state == 1) {
			this.zzattr_attrUsedGlobalVariables_state = 3;
		}
		return zzattr_attrUsedGlobalVariables_cache;
	}
	// endregion attrUsedGlobalVariables

	// region attrReadGlobalVariables
	private int zzattr_attrReadGlobalVariables_state;
	private com.google.common.collect.ImmutableList<VarDef> zzattr_attrReadGlobalVariables_cache;

	@Override
	public com.google.common.collect.ImmutableList<VarDef> attrReadGlobalVariables() {
		// Same fixed-point scheme as attrUsedGlobalVariables, computed by
		// UsedGlobalVariables.getReadGlobals.
		if (this.zzattr_attrReadGlobalVariables_state == 0) {
			this.zzattr_attrReadGlobalVariables_state = 1;
			zzattr_attrReadGlobalVariables_cache = Utils.emptyList();
			while (true) {
				com.google.common.collect.ImmutableList<VarDef> r = UsedGlobalVariables.getReadGlobals(this);
				if (zzattr_attrReadGlobalVariables_state == 3 && !zzattr_attrReadGlobalVariables_cache.equals(r)) {
					zzattr_attrReadGlobalVariables_cache = r;
				} else {
					zzattr_attrReadGlobalVariables_cache = r;
					break;
				}
			}
			this.zzattr_attrReadGlobalVariables_state = 2;
		} else if (this.zzattr_attrReadGlobalVariables_state == 1) {
			this.zzattr_attrReadGlobalVariables_state = 3;
		}
		return zzattr_attrReadGlobalVariables_cache;
	}
	// endregion attrReadGlobalVariables

	// region attrUsedPackages
	@Override
	public ImmutableCollection<WPackage> attrUsedPackages() {
		// Delegates to UsedPackages on each call; the result is not cached.
		return UsedPackages.usedPackages(this);
	}
	// endregion attrUsedPackages

	// region attrDescription
	@Override
	public String description() {
		// description and descriptionHtml each call their own helper, so the two forms are built
		// separately.
		return Description.description(this);
	}
	// endregion attrDescription

	// region attrDescriptionHtml
	@Override
	public String descriptionHtml() {
		return DescriptionHtml.description(this);
	}
	// endregion attrDescriptionHtml

	// region attrIsSubtreeOf
	@Override
	public boolean isSubtreeOf(Element other) {
		// SmallHelpers decides whether this node lies inside the subtree rooted at other.
		return SmallHelpers.isSubtreeOf(this, other);
	}
	// endregion attrIsSubtreeOf

	// region attrPrettyPrint
	@Override
	public void prettyPrint(Spacer s, StringBuilder sb, int indent) {
		// Appends to the caller's sb and returns nothing; indent and s decide the layout.
		PrettyPrinter.prettyPrint(this, s, sb, indent);
	}
	// endregion attrPrettyPrint

	// endregion attributes

}
