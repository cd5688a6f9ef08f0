/*
 * Implements the end-of-function statement as a leaf AST node. It has no children, so get and set
 * reject every index, size is 0, and copying only carries over the source position. Most
 * attributes delegate on every call straight to helper classes in the attributes and translation
 * packages. Flow attributes and read variables are computed once and cached behind a state flag
 * that detects re-entrant computation, while used and read globals are solved by iterating to a
 * fixed point. clearAttributesLocal resets those flags so the next call recomputes.
 */
package de.caltano.wurstscript.ast;

import com.google.common.collect.ImmutableCollection;

import de.caltano.immutablecollections.ImmutableList;
import de.caltano.wurstscript.attributes.ErrorHandler;
import de.caltano.wurstscript.attributes.names.FuncLink;
import de.caltano.wurstscript.attributes.names.NameLink;
import de.caltano.wurstscript.attributes.names.PackageLink;
import de.caltano.wurstscript.jassIm.ImFunction;
import de.caltano.wurstscript.jassIm.ImStmt;
import de.caltano.wurstscript.parser.WPos;
import de.caltano.wurstscript.translation.imtranslation.ImTranslator;
import de.caltano.wurstscript.types.WurstType;
import de.caltano.wurstscript.utils.Utils;

import java.util.List;
import java.util.Objects;
import java.util.function.Consumer;

import org.eclipse.jdt.annotation.Nullable;

/**
 * Package-private, so instances are created only from within this package.
 */
class EndFunctionStatementImpl implements EndFunctionStatement {

	/**
	 * parent of the element, gets automatically set when added to AST
	 */
	private Element parent;

	/**
	 * Never null: both the constructor and setSource reject null.
	 */
	private WPos source;

	/**
	 * Throws IllegalArgumentException on a null source; the parent stays null until setParent
	 * attaches the node.
	 */
	EndFunctionStatementImpl(WPos source) {
		if (source == null) {
			throw new IllegalArgumentException("Element source must not be null.");
		}
		this.source = source;
	}

	@Override
	public Element getParent() {
		return parent;
	}

	/**
	 * Attaching is allowed only while detached: a non-null parent over an existing one throws an
	 * Error, while null always succeeds. Moving a node therefore means setting the parent to null
	 * first and then attaching it, or copying it.
	 */
	@Override
	public void setParent(Element parent) {
		if (parent != null && this.parent != null) {
			throw new Error("Cannot change parent of element " + this.getClass().getSimpleName()
					+ ", as it is already used in another tree." + "Use the copy method to create a new tree or "
					+ "remove the tree from its old parent or set the parent to null before moving the tree. ");
		}
		this.parent = parent;
	}
	
	/**
	 * Finds this node in its parent by identity and puts other at that index. If the parent does
	 * not list this node among its children, nothing changes and no error is raised. Throws
	 * RuntimeException when the node is detached.
	 */
	@Override
	public void replaceBy(Element other) {
		if (parent == null) {
			throw new RuntimeException("Node not attached to tree.");
		}
		for (int i = 0; i < parent.size(); i++) {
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
		return source;
	}

	/**
	 * The node has no children, so every index, including 0, is out of range.
	 */
	@Override
	public Element get(int i) {
		switch (i) {
		default: throw new IllegalArgumentException("Index out of range: " + i);
		}
	}

	@Override
	public Element set(int i, Element newElem) {
		switch (i) {
		default: {
			throw new IllegalArgumentException("Index out of range: " + i);
		}
		}
	}
	
	/**
	 * Does nothing because there are no child elements to visit.
	 */
	@Override
	public void forEachElement(Consumer<? super Element> action) {
		
	}

	@Override
	public int size() {
		return 0;
	}

	/**
	 * The copy is a fresh, detached node that shares the same WPos instance as this one; no
	 * attribute caches are carried over.
	 */
	@Override
	public EndFunctionStatement copy() {
		EndFunctionStatement result = new EndFunctionStatementImpl(this.source);
		return result;
	}

	/**
	 * With no children and no references to other nodes, this yields the same result as copy.
	 */
	@Override
	public EndFunctionStatement copyWithRefs() {
		EndFunctionStatement res = copy();
		return res;
	}

	/**
	 * With no children, clearing the whole subtree is the same as clearing this node.
	 */
	@Override
	public void clearAttributes() {
		// clear attributes of own and children
		clearAttributesLocal();
	}
	
	/**
	 * Only the state flags are reset. The old values stay in the cache fields but are ignored,
	 * because state 0 forces the next access to recompute and overwrite them. Attributes without a
	 * state flag are never cached and need no reset.
	 */
	@Override
	public void clearAttributesLocal() {
		zzattr_attrNextStatements_state = 0;

		zzattr_attrPreviousStatements_state = 0;

		zzattr_attrListIndex_state = 0;

		zzattr_attrReadVariables_state = 0;

		zzattr_attrUsedGlobalVariables_state = 0;

		zzattr_attrReadGlobalVariables_state = 0;

	}

	/**
	 * Double dispatch: the visitor picks its overload for this concrete type.
	 */
	@Override
	public void accept(Element.Visitor v) {
		v.visit(this);
	}

	/**
	 * Each match overload calls the EndFunctionStatement case of the given matcher, whichever
	 * supertype's matcher interface it belongs to.
	 */
	@Override
	public <T> T match(HasReadVariables.Matcher<T> matcher) {
		return matcher.case_EndFunctionStatement(this);
	}

	@Override
	public void match(HasReadVariables.MatcherVoid matcher) {
		matcher.case_EndFunctionStatement(this);
	}

	@Override
	public <T> T match(AstElementWithSource.Matcher<T> matcher) {
		return matcher.case_EndFunctionStatement(this);
	}

	@Override
	public void match(AstElementWithSource.MatcherVoid matcher) {
		matcher.case_EndFunctionStatement(this);
	}

	@Override
	public <T> T match(Element.Matcher<T> matcher) {
		return matcher.case_EndFunctionStatement(this);
	}

	@Override
	public void match(Element.MatcherVoid matcher) {
		matcher.case_EndFunctionStatement(this);
	}

	@Override
	public <T> T match(WStatement.Matcher<T> matcher) {
		return matcher.case_EndFunctionStatement(this);
	}

	@Override
	public void match(WStatement.MatcherVoid matcher) {
		matcher.case_EndFunctionStatement(this);
	}

	@Override
	public <T> T match(ExprOrStatements.Matcher<T> matcher) {
		return matcher.case_EndFunctionStatement(this);
	}

	@Override
	public void match(ExprOrStatements.MatcherVoid matcher) {
		matcher.case_EndFunctionStatement(this);
	}

	@Override
	public String toString() {
		return "EndFunctionStatement(" + source + ")";
	}

	/**
	 * Ignores source position, parent and cached attributes, so any two such nodes are equal.
	 */
	@Override
	public boolean structuralEquals(Element e) {
		if (e instanceof EndFunctionStatement) {
			EndFunctionStatement o = (EndFunctionStatement) e;
			return true;

		}
		return false;
	}

	/**
	 * State 0 means not computed, 1 means computation in progress, and 2 means the cache holds a
	 * valid result.
	 */
	private int zzattr_attrNextStatements_state = 0;
	private List<WStatement> zzattr_attrNextStatements_cache;

	/**
	 * On the first call the state is set to 1 before Flow.getNext runs. If that computation asks
	 * this node for the same attribute again, the call sees 1 and throws CyclicDependencyError
	 * instead of recursing forever. The finally block puts the state back to 0, so if the
	 * computation throws, the exception skips the assignment of 2 and the next call retries. Only
	 * a normal return reaches state 2, after which the cached list is returned directly.
	 */
	@Override
	public List<WStatement> attrNextStatements() {
		if (zzattr_attrNextStatements_state == 0) {
			try {
				zzattr_attrNextStatements_state = 1;
				zzattr_attrNextStatements_cache = de.caltano.wurstscript.attributes.Flow.getNext(this);
			} finally {
				zzattr_attrNextStatements_state = 0;
			}
			zzattr_attrNextStatements_state = 2;
		} else if (zzattr_attrNextStatements_state == 1) {
			throw new CyclicDependencyError(this, "attrNextStatements");
		}
		return zzattr_attrNextStatements_cache;
	}

	/**
	 * Same caching protocol as attrNextStatements, computed by Flow.getPrevious.
	 */
	private int zzattr_attrPreviousStatements_state = 0;
	private List<WStatement> zzattr_attrPreviousStatements_cache;

	@Override
	public List<WStatement> attrPreviousStatements() {
		if (zzattr_attrPreviousStatements_state == 0) {
			try {
				zzattr_attrPreviousStatements_state = 1;
				zzattr_attrPreviousStatements_cache = de.caltano.wurstscript.attributes.Flow.getPrevious(this);
			} finally {
				zzattr_attrPreviousStatements_state = 0;
			}
			zzattr_attrPreviousStatements_state = 2;
		} else if (zzattr_attrPreviousStatements_state == 1) {
			throw new CyclicDependencyError(this, "attrPreviousStatements");
		}
		return zzattr_attrPreviousStatements_cache;
	}

	/**
	 * The int cache defaults to 0, but it is returned only once state 2 is reached, so that
	 * default is never exposed.
	 */
	private int zzattr_attrListIndex_state = 0;
	private int zzattr_attrListIndex_cache;

	@Override
	public int attrListIndex() {
		if (zzattr_attrListIndex_state == 0) {
			try {
				zzattr_attrListIndex_state = 1;
				zzattr_attrListIndex_cache = de.caltano.wurstscript.attributes.Flow.getListIndex(this);
			} finally {
				zzattr_attrListIndex_state = 0;
			}
			zzattr_attrListIndex_state = 2;
		} else if (zzattr_attrListIndex_state == 1) {
			throw new CyclicDependencyError(this, "attrListIndex");
		}
		return zzattr_attrListIndex_cache;
	}

	private int zzattr_attrReadVariables_state = 0;
	private ImmutableList<NameDef> zzattr_attrReadVariables_cache;

	/**
	 * Same caching protocol as attrNextStatements, computed by ReadVariables.calculate.
	 */
	@Override
	public ImmutableList<NameDef> attrReadVariables() {
		if (zzattr_attrReadVariables_state == 0) {
			try {
				zzattr_attrReadVariables_state = 1;
				zzattr_attrReadVariables_cache = de.caltano.wurstscript.attributes.ReadVariables.calculate(this);
			} finally {
				zzattr_attrReadVariables_state = 0;
			}
			zzattr_attrReadVariables_state = 2;
		} else if (zzattr_attrReadVariables_state == 1) {
			throw new CyclicDependencyError(this, "attrReadVariables");
		}
		return zzattr_attrReadVariables_cache;
	}

	/**
	 * Not cached: each call recomputes through IsDynamicContext, so the result follows tree
	 * changes without any clearing of attributes.
	 */
	@Override
	public boolean attrIsDynamicContext() {
		return de.caltano.wurstscript.attributes.IsDynamicContext.calculate(this);
	}

	@Override
	public @Nullable PackageOrGlobal attrNearestPackage() {
		return de.caltano.wurstscript.attributes.AttrNearest.nearestPackage(this);
	}

	@Override
	public @Nullable NamedScope attrNearestNamedScope() {
		return de.caltano.wurstscript.attributes.AttrNearest.nearestNamedScope(this);
	}

	@Override
	public @Nullable WScope attrNearestScope() {
		return de.caltano.wurstscript.attributes.AttrNearest.nearestScope(this);
	}

	@Override
	public String attrPathDescription() {
		return de.caltano.wurstscript.attributes.PathDescription.get(this);
	}

	@Override
	public CompilationUnit attrCompilationUnit() {
		return de.caltano.wurstscript.attributes.AttrNearest.nearestCompilationUnit(this);
	}

	@Override
	public @Nullable ClassDef attrNearestClassDef() {
		return de.caltano.wurstscript.attributes.AttrNearest.nearestClassDef(this);
	}

	@Override
	public @Nullable ClassOrInterface attrNearestClassOrInterface() {
		return de.caltano.wurstscript.attributes.AttrNearest.nearestClassOrInterface(this);
	}

	@Override
	public @Nullable ClassOrModule attrNearestClassOrModule() {
		return de.caltano.wurstscript.attributes.AttrNearest.nearestClassOrModule(this);
	}

	@Override
	public @Nullable StructureDef attrNearestStructureDef() {
		return de.caltano.wurstscript.attributes.AttrNearest.nearestStructureDef(this);
	}

	@Override
	public @Nullable FunctionImplementation attrNearestFuncDef() {
		return de.caltano.wurstscript.attributes.AttrNearest.nearestFuncDef(this);
	}

	@Override
	public @Nullable ExprClosure attrNearestExprClosure() {
		return de.caltano.wurstscript.attributes.AttrNearest.nearestExprClosure(this);
	}

	@Override
	public @Nullable ExprStatementsBlock attrNearestExprStatementsBlock() {
		return de.caltano.wurstscript.attributes.AttrNearest.nearestExprStatementsBlock(this);
	}

	@Override
	public @Nullable NameDef tryGetNameDef() {
		return de.caltano.wurstscript.attributes.AttrNameDef.tryGetNameDef(this);
	}

	@Override
	public WPos attrSource() {
		return de.caltano.wurstscript.attributes.AttrPos.getPos(this);
	}

	@Override
	public WPos attrErrorPos() {
		return de.caltano.wurstscript.attributes.AttrPos.getErrorPos(this);
	}

	@Override
	public WurstModel getModel() {
		return de.caltano.wurstscript.attributes.AttrImportedPackage.getModel(this);
	}

	@Override
	public ImStmt imTranslateStmt(ImTranslator translator, ImFunction f) {
		return de.caltano.wurstscript.translation.imtranslation.StmtTranslation.translate(this, translator, f);
	}

	@Override
	public void addError(String msg) {
		de.caltano.wurstscript.attributes.ErrorHandling.addError(this, msg);
	}

	@Override
	public void addWarning(String msg) {
		de.caltano.wurstscript.attributes.ErrorHandling.addWarning(this, msg);
	}

	@Override
	public ErrorHandler getErrorHandler() {
		return de.caltano.wurstscript.attributes.ErrorHandling.getErrorHandler(this);
	}

	/**
	 * Overloads taking showErrors go to the full NameResolution methods with the flag passed
	 * through; the shorter overloads further down call the matching Short methods.
	 */
	@Override
	public @Nullable TypeDef lookupType(String name, boolean showErrors) {
		return de.caltano.wurstscript.attributes.names.NameResolution.lookupType(this, name, showErrors);
	}

	@Override
	public PackageLink lookupPackage(String name, boolean showErrors) {
		return de.caltano.wurstscript.attributes.names.NameResolution.lookupPackage(this, name, showErrors);
	}

	@Override
	public NameLink lookupVar(String name, boolean showErrors) {
		return de.caltano.wurstscript.attributes.names.NameResolution.lookupVar(this, name, showErrors);
	}

	@Override
	public NameLink lookupVarNoConfig(String name, boolean showErrors) {
		return de.caltano.wurstscript.attributes.names.NameResolution.lookupVarNoConfig(this, name, showErrors);
	}

	@Override
	public NameLink lookupMemberVar(WurstType receiverType, String name, boolean showErrors) {
		return de.caltano.wurstscript.attributes.names.NameResolution.lookupMemberVar(this, receiverType, name, showErrors);
	}

	@Override
	public ImmutableCollection<FuncLink> lookupFuncs(String name, boolean showErrors) {
		return de.caltano.wurstscript.attributes.names.NameResolution.lookupFuncs(this, name, showErrors);
	}

	@Override
	public ImmutableCollection<FuncLink> lookupFuncsNoConfig(String name, boolean showErrors) {
		return de.caltano.wurstscript.attributes.names.NameResolution.lookupFuncsNoConfig(this, name, showErrors);
	}

	@Override
	public ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String name, boolean showErrors) {
		return de.caltano.wurstscript.attributes.names.NameResolution.lookupMemberFuncs(this, receiverType, name, showErrors);
	}

	@Override
	public @Nullable TypeDef lookupType(String name) {
		return de.caltano.wurstscript.attributes.names.NameResolution.lookupTypeShort(this, name);
	}

	@Override
	public PackageLink lookupPackage(String name) {
		return de.caltano.wurstscript.attributes.names.NameResolution.lookupPackageShort(this, name);
	}

	@Override
	public NameLink lookupVar(String name) {
		return de.caltano.wurstscript.attributes.names.NameResolution.lookupVarShort(this, name);
	}

	@Override
	public NameLink lookupMemberVar(WurstType receiverType, String name) {
		return de.caltano.wurstscript.attributes.names.NameResolution.lookupMemberVarShort(this, receiverType, name);
	}

	@Override
	public ImmutableCollection<FuncLink> lookupFuncs(String name) {
		return de.caltano.wurstscript.attributes.names.NameResolution.lookupFuncsShort(this, name);
	}

	@Override
	public ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String name) {
		return de.caltano.wurstscript.attributes.names.NameResolution.lookupMemberFuncsShort(this, receiverType, name);
	}

	/**
	 * Adds state 3 to the protocol, marking that the computation re-entered this attribute while
	 * it was still in progress.
	 */
	private int zzattr_attrUsedGlobalVariables_state = 0;
	private com.google.common.collect.ImmutableList<VarDef> zzattr_attrUsedGlobalVariables_cache;

	/**
	 * Resolves a cyclic dependency by fixed-point iteration instead of failing. The first call
	 * seeds the cache with an empty list and sets state 1; a re-entrant call returns the current
	 * cache and sets state 3. If no re-entry happened, the first result is final; otherwise the
	 * loop recomputes until a result equals the previous cache. Example: pass one re-enters, sees
	 * the empty seed and yields [g]. That differs from the empty cache, so the cache becomes [g].
	 * Pass two yields [g] again, matches, and the loop stops with state 2.
	 */
	@Override
	public com.google.common.collect.ImmutableList<VarDef> attrUsedGlobalVariables() {
		if (zzattr_attrUsedGlobalVariables_state == 0) {
			zzattr_attrUsedGlobalVariables_state = 1;
			zzattr_attrUsedGlobalVariables_cache = Utils.emptyList();
			com.google.common.collect.ImmutableList<VarDef> r;
			do {
				r = de.caltano.wurstscript.attributes.UsedGlobalVariables.getUsedGlobals(this);
				// State 3 persists across passes, so after any re-entry the loop only stops on an
				// unchanged result.
				if (zzattr_attrUsedGlobalVariables_state != 3
						|| zzattr_attrUsedGlobalVariables_cache.equals(r)) {
					break;
				}
				zzattr_attrUsedGlobalVariables_cache = r;
			} while (true);
			zzattr_attrUsedGlobalVariables_cache = r;
			zzattr_attrUsedGlobalVariables_state = 2;
		} else if (zzattr_attrUsedGlobalVariables_state == 1) {
			// Hands the partial cache to the re-entrant caller instead of throwing, and flags that
			// another pass may be needed.
			zzattr_attrUsedGlobalVariables_state = 3;
		}
		return zzattr_attrUsedGlobalVariables_cache;
	}

	private int zzattr_attrReadGlobalVariables_state = 0;
	private com.google.common.collect.ImmutableList<VarDef> zzattr_attrReadGlobalVariables_cache;

	/**
	 * Same fixed-point scheme as attrUsedGlobalVariables, computed by
	 * UsedGlobalVariables.getReadGlobals.
	 */
	@Override
	public com.google.common.collect.ImmutableList<VarDef> attrReadGlobalVariables() {
		if (zzattr_attrReadGlobalVariables_state == 0) {
			zzattr_attrReadGlobalVariables_state = 1;
			zzattr_attrReadGlobalVariables_cache = Utils.emptyList();
			com.google.common.collect.ImmutableList<VarDef> r;
			do {
				r = de.caltano.wurstscript.attributes.UsedGlobalVariables.getReadGlobals(this);
				if (zzattr_attrReadGlobalVariables_state != 3
						|| zzattr_attrReadGlobalVariables_cache.equals(r)) {
					break;
				}
				zzattr_attrReadGlobalVariables_cache = r;
			} while (true);
			zzattr_attrReadGlobalVariables_cache = r;
			zzattr_attrReadGlobalVariables_state = 2;
		} else if (zzattr_attrReadGlobalVariables_state == 1) {
			zzattr_attrReadGlobalVariables_state = 3;
		}
		return zzattr_attrReadGlobalVariables_cache;
	}

	/**
	 * Like the other delegating attributes here, this is recomputed on every call.
	 */
	@Override
	public ImmutableCollection<WPackage> attrUsedPackages() {
		return de.caltano.wurstscript.attributes.UsedPackages.usedPackages(this);
	}

	@Override
	public String description() {
		return de.caltano.wurstscript.attributes.Description.description(this);
	}

	@Override
	public String descriptionHtml() {
		return de.caltano.wurstscript.attributes.DescriptionHtml.description(this);
	}

	@Override
	public boolean isSubtreeOf(Element other) {
		return de.caltano.wurstscript.attributes.SmallHelpers.isSubtreeOf(this, other);
	}

	/**
	 * PrettyPrinter does the printing and appends to sb, with spacer and level passed through
	 * unchanged.
	 */
	@Override
	public void prettyPrint(de.caltano.wurstscript.attributes.prettyPrint.Spacer spacer, StringBuilder sb, int level) {
		de.caltano.wurstscript.attributes.prettyPrint.PrettyPrinter.prettyPrint(this, spacer, sb, level);
	}

	

}
