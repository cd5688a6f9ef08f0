/*
 * An abstract-syntax-tree node for a for-from loop statement, holding three child nodes: a loop
 * variable definition, an expression `in`, and a statement body. The node owns its children by
 * setting their parent links and exposes them by fixed index, so generic tree code (replaceBy,
 * copy, visitors, clearAttributes) can walk and rewrite it without knowing its type. Most analysis
 * results come from external helper classes called with this node; some are recomputed on every
 * call and others are cached in per-attribute state and cache fields. clearAttributes must be
 * called after the tree changes so cached results are recomputed.
 */
package de.caltano.wurstscript.ast;

import com.google.common.collect.ImmutableCollection;
import com.google.common.collect.ImmutableMultimap;

import de.caltano.immutablecollections.ImmutableList;
import de.caltano.wurstscript.attributes.AttrForEachStatement;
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
import de.caltano.wurstscript.attributes.names.DefLink;
import de.caltano.wurstscript.attributes.names.FuncLink;
import de.caltano.wurstscript.attributes.names.NameLink;
import de.caltano.wurstscript.attributes.names.NameLinks;
import de.caltano.wurstscript.attributes.names.NameResolution;
import de.caltano.wurstscript.attributes.names.PackageLink;
import de.caltano.wurstscript.attributes.names.TypeLink;
import de.caltano.wurstscript.attributes.names.TypeNameLinks;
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
import java.util.Optional;
import java.util.function.Consumer;

import org.eclipse.jdt.annotation.Nullable;

/**
 * Children have a fixed index order: 0 is loopVar, 1 is in and 2 is body. get, set, forEachElement
 * and size all depend on this order, so it has to change in all of them at once.
 */
class StmtForFromImpl implements StmtForFrom {

	/**
	 * Null while the node is detached; setParent refuses to replace one non-null parent with
	 * another.
	 */
	private Element parent;

	/**
	 * Not a child node: it is excluded from get, set, size and structuralEquals, and copy passes
	 * the same object to the new node.
	 */
	private WPos source;
	/**
	 * Child at index 0.
	 */
	private LocalVarDef loopVar;
	/**
	 * Child at index 1.
	 */
	private Expr in;
	/**
	 * Child at index 2.
	 */
	private WStatements body;

	/**
	 * All four arguments are checked before any field or parent link is touched, so a rejected
	 * call leaves every argument unchanged. Each child is then claimed with setParent(this).
	 */
	StmtForFromImpl(WPos source, LocalVarDef loopVar, Expr in, WStatements body) {
		if (source == null) {
			throw new IllegalArgumentException("Element source must not be null.");
		}
		if (loopVar == null) {
			throw new IllegalArgumentException("Element loopVar must not be null.");
		}
		if (in == null) {
			throw new IllegalArgumentException("Element in must not be null.");
		}
		if (body == null) {
			throw new IllegalArgumentException("Element body must not be null.");
		}
		this.source = source;
		this.loopVar = loopVar;
		this.in = in;
		this.body = body;
		loopVar.setParent(this);
		in.setParent(this);
		body.setParent(this);
	}

	@Override
	public Element getParent() {
		return this.parent;
	}

	@Override
	public void setParent(Element parent) {
		// A detached node may get a parent, and any node may be set to null, but attaching an
		// already attached node fails. To move a subtree, first set its parent to null, or copy
		// it.
		if (parent != null && this.parent != null) {
			throw new Error("Cannot change parent of element " + this.getClass().getSimpleName() + ", as it is already used in another tree."
					+ "Use the copy method to create a new tree or remove the tree from its old parent or set the parent to null before moving the tree. ");
		}
		this.parent = parent;
	}

	@Override
	public void replaceBy(Element other) {
		// Searches the parent's indexed children for this exact node and swaps `other` into its
		// slot. If the node is attached but not found among the parent's children, the method
		// returns without doing anything.
		if (this.parent == null) {
			throw new RuntimeException("Node not attached to tree.");
		}
		// Uses identity (==) rather than structuralEquals, so a sibling that only looks equal is
		// never the one replaced.
		for (int i=0; i<this.parent.size(); i++) {
			if (this.parent.get(i) == this) {
				// The parent's own set decides how the old and new child are relinked; the first
				// match wins and the loop ends.
				this.parent.set(i,other);
				return;
			}
		}
		
	}

	@Override
	public void setSource(WPos source) {
		// source is never null, matching the constructor's check.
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
	public void setLoopVar(LocalVarDef loopVar) {
		if (loopVar == null) {
			throw new IllegalArgumentException();
		}
		// The old child is released first so it can be inserted into another tree later. The field
		// is updated only after the new child has accepted this node as its parent.
		this.loopVar.setParent(null);
		loopVar.setParent(this);
		this.loopVar = loopVar;
	}

	@Override
	public LocalVarDef getLoopVar() {
		return this.loopVar;
	}

	@Override
	public void setIn(Expr in) {
		if (in == null) {
			throw new IllegalArgumentException();
		}
		// Same release-then-claim order as setLoopVar.
		this.in.setParent(null);
		in.setParent(this);
		this.in = in;
	}

	@Override
	public Expr getIn() {
		return this.in;
	}

	@Override
	public void setBody(WStatements body) {
		if (body == null) {
			throw new IllegalArgumentException();
		}
		// Same release-then-claim order as setLoopVar.
		this.body.setParent(null);
		body.setParent(this);
		this.body = body;
	}

	@Override
	public WStatements getBody() {
		return this.body;
	}

	@Override
	public Element get(int i) {
		// Valid indices are 0 to 2, matching size(). Any other index, for example 3 or -1, throws
		// IllegalArgumentException.
		switch (i) {
			case 0:
				return this.loopVar;
			case 1:
				return this.in;
			case 2:
				return this.body;
		}
		throw new IllegalArgumentException("Index out of range: " + i);
	}

	@Override
	public Element set(int i, Element newElem) {
		// Returns the child that was replaced, which the typed setter has already detached. The
		// cast enforces the slot's type: set(1, x) where x is not an Expr throws
		// ClassCastException before anything changes.
		switch (i) {
			case 0:
				Element loopVar__ = this.loopVar;
				setLoopVar((LocalVarDef) newElem);
				return loopVar__;
			case 1:
				Element in__ = this.in;
				setIn((Expr) newElem);
				return in__;
			case 2:
				Element body__ = this.body;
				setBody((WStatements) newElem);
				return body__;
		}
		throw new IllegalArgumentException("Index out of range: " + i);
	}
	
	@Override
	public void forEachElement(Consumer<? super Element> action) {
		// Visits the children in index order (loopVar, in, body), the same order get uses.
		action.accept(this.loopVar);
		action.accept(this.in);
		action.accept(this.body);
	}
	
	@Override
	public int size() {
		// Fixed at 3, the number of indices get and set accept.
		return 3;
	}

	@Override
	public StmtForFrom copy() {
		// Deep-copies the three children and reuses the same source position. The copy starts with
		// no parent and with all attribute states at 0. Because the child copies are new and
		// detached, the constructor can claim them.
		StmtForFrom result = new StmtForFromImpl(
			this.source,
			this.loopVar.copy(),
			this.in.copy(),
			this.body.copy());
		return result;
	}

	@Override
	public StmtForFrom copyWithRefs() {
		// Here copyWithRefs does nothing more than copy.
		StmtForFrom res = copy();
		return res;
	}

	@Override
	public void clearAttributes() {
		// Clears the subtree depth-first: the children are cleared before this node's own caches.
		this.loopVar.clearAttributes();
		this.in.clearAttributes();
		this.body.clearAttributes();
		clearAttributesLocal();
	}

	@Override
	public void clearAttributesLocal() {
		// Only the state flags are reset to 0. The old cache values stay in their fields until the
		// next access recomputes and overwrites them.
		zzattr_attrNextStatements_state = 0;
		zzattr_attrPreviousStatements_state = 0;
		zzattr_attrAfterBodyStatements_state = 0;
		zzattr_attrListIndex_state = 0;
		zzattr_attrReadVariables_state = 0;
		zzattr_attrNextScope_state = 0;
		zzattr_attrItrType_state = 0;
		zzattr_attrHasNextFunc_state = 0;
		zzattr_attrGetNextFunc_state = 0;
		zzattr_attrCloseFunc_state = 0;
		zzattr_attrNameLinks_state = 0;
		zzattr_attrTypeNameLinks_state = 0;
		zzattr_attrUsedGlobalVariables_state = 0;
		zzattr_attrReadGlobalVariables_state = 0;
	}

	@Override
	public void accept(Element.Visitor v) {
		// Double dispatch: the visitor picks its overload from the static type of this node.
		v.visit(this);
	}

	/**
	 * Each match overload forwards to case_StmtForFrom of the given matcher, so any of the
	 * interface views this node implements can be matched to the same case.
	 */
	@Override
	public <T> T match(ControlflowStatement.Matcher<T> matcher) {
		return matcher.case_StmtForFrom(this);
	}

	@Override
	public void match(ControlflowStatement.MatcherVoid matcher) {
		matcher.case_StmtForFrom(this);
	}

	@Override
	public <T> T match(StmtForEach.Matcher<T> matcher) {
		return matcher.case_StmtForFrom(this);
	}

	@Override
	public void match(StmtForEach.MatcherVoid matcher) {
		matcher.case_StmtForFrom(this);
	}

	@Override
	public <T> T match(HasReadVariables.Matcher<T> matcher) {
		return matcher.case_StmtForFrom(this);
	}

	@Override
	public void match(HasReadVariables.MatcherVoid matcher) {
		matcher.case_StmtForFrom(this);
	}

	@Override
	public <T> T match(WScope.Matcher<T> matcher) {
		return matcher.case_StmtForFrom(this);
	}

	@Override
	public void match(WScope.MatcherVoid matcher) {
		matcher.case_StmtForFrom(this);
	}

	@Override
	public <T> T match(Element.Matcher<T> matcher) {
		return matcher.case_StmtForFrom(this);
	}

	@Override
	public void match(Element.MatcherVoid matcher) {
		matcher.case_StmtForFrom(this);
	}

	@Override
	public <T> T match(CompoundStatement.Matcher<T> matcher) {
		return matcher.case_StmtForFrom(this);
	}

	@Override
	public void match(CompoundStatement.MatcherVoid matcher) {
		matcher.case_StmtForFrom(this);
	}

	@Override
	public <T> T match(AstElementWithBody.Matcher<T> matcher) {
		return matcher.case_StmtForFrom(this);
	}

	@Override
	public void match(AstElementWithBody.MatcherVoid matcher) {
		matcher.case_StmtForFrom(this);
	}

	@Override
	public <T> T match(LoopStatementWithVarDef.Matcher<T> matcher) {
		return matcher.case_StmtForFrom(this);
	}

	@Override
	public void match(LoopStatementWithVarDef.MatcherVoid matcher) {
		matcher.case_StmtForFrom(this);
	}

	@Override
	public <T> T match(AstElementWithSource.Matcher<T> matcher) {
		return matcher.case_StmtForFrom(this);
	}

	@Override
	public void match(AstElementWithSource.MatcherVoid matcher) {
		matcher.case_StmtForFrom(this);
	}

	@Override
	public <T> T match(WStatement.Matcher<T> matcher) {
		return matcher.case_StmtForFrom(this);
	}

	@Override
	public void match(WStatement.MatcherVoid matcher) {
		matcher.case_StmtForFrom(this);
	}

	@Override
	public <T> T match(ExprOrStatements.Matcher<T> matcher) {
		return matcher.case_StmtForFrom(this);
	}

	@Override
	public void match(ExprOrStatements.MatcherVoid matcher) {
		matcher.case_StmtForFrom(this);
	}

	@Override
	public <T> T match(LoopStatement.Matcher<T> matcher) {
		return matcher.case_StmtForFrom(this);
	}

	@Override
	public void match(LoopStatement.MatcherVoid matcher) {
		matcher.case_StmtForFrom(this);
	}

	@Override
	public String toString() {
		// Includes the source and the children's own toString output, recursively.
		return "StmtForFrom" + "(" + this.source + ", " + this.loopVar + ", " + this.in + ", " + this.body + ")";
	}

	@Override
	public boolean structuralEquals(Element e) {
		// Compares only the three children, recursively; source position and parent are ignored.
		// Any element that is not a StmtForFrom gives false.
		if (e instanceof StmtForFrom) {
			StmtForFrom o = (StmtForFrom) e;
			return this.loopVar.structuralEquals(o.getLoopVar())
				&& this.in.structuralEquals(o.getIn())
				&& this.body.structuralEquals(o.getBody());
		}
		return false;
	}

	/**
	 * State encoding used by this attribute and the cached ones below: 0 means not computed, 1
	 * means being computed, 2 means cached.
	 */
	private int zzattr_attrNextStatements_state = 0;
	private List<WStatement> zzattr_attrNextStatements_cache;

	@Override
	public List<WStatement> attrNextStatements() {
		// Trace of a first call: the state goes from 0 to 1, Flow.getNext runs, the finally block
		// sets it back to 0, then it becomes 2. Later calls skip Flow and return the cache. If the
		// helper throws, the finally block leaves the state at 0 and the next call tries again.
		if (zzattr_attrNextStatements_state == 0) {
			try {
				zzattr_attrNextStatements_state = 1;
				this.zzattr_attrNextStatements_cache = Flow.getNext(this); 
			} finally {
				zzattr_attrNextStatements_state = 0;
			}
			zzattr_attrNextStatements_state = 2;
		} else if (zzattr_attrNextStatements_state == 1) {
			// The attribute was requested again while its own computation was still running, which
			// is a cycle.
			throw new CyclicDependencyError(this, "attrNextStatements");
		}
		return this.zzattr_attrNextStatements_cache;
	}

	/**
	 * Same 0/1/2 caching as attrNextStatements, using Flow.getPrevious.
	 */
	private int zzattr_attrPreviousStatements_state = 0;
	private List<WStatement> zzattr_attrPreviousStatements_cache;

	@Override
	public List<WStatement> attrPreviousStatements() {
		if (zzattr_attrPreviousStatements_state == 0) {
			try {
				zzattr_attrPreviousStatements_state = 1;
				this.zzattr_attrPreviousStatements_cache = Flow.getPrevious(this); 
			} finally {
				zzattr_attrPreviousStatements_state = 0;
			}
			zzattr_attrPreviousStatements_state = 2;
		} else if (zzattr_attrPreviousStatements_state == 1) {
			throw new CyclicDependencyError(this, "attrPreviousStatements");
		}
		return this.zzattr_attrPreviousStatements_cache;
	}

	/**
	 * Same caching pattern, using Flow.getAfterBody.
	 */
	private int zzattr_attrAfterBodyStatements_state = 0;
	private List<WStatement> zzattr_attrAfterBodyStatements_cache;

	@Override
	public List<WStatement> attrAfterBodyStatements() {
		if (zzattr_attrAfterBodyStatements_state == 0) {
			try {
				zzattr_attrAfterBodyStatements_state = 1;
				this.zzattr_attrAfterBodyStatements_cache = Flow.getAfterBody(this); 
			} finally {
				zzattr_attrAfterBodyStatements_state = 0;
			}
			zzattr_attrAfterBodyStatements_state = 2;
		} else if (zzattr_attrAfterBodyStatements_state == 1) {
			throw new CyclicDependencyError(this, "attrAfterBodyStatements");
		}
		return this.zzattr_attrAfterBodyStatements_cache;
	}

	private int zzattr_attrListIndex_state = 0;
	/**
	 * A primitive int that holds its default 0 until computed, so it is meaningful only when the
	 * state is 2.
	 */
	private int zzattr_attrListIndex_cache;

	@Override
	public int attrListIndex() {
		if (zzattr_attrListIndex_state == 0) {
			try {
				zzattr_attrListIndex_state = 1;
				this.zzattr_attrListIndex_cache = Flow.getListIndex(this); 
			} finally {
				zzattr_attrListIndex_state = 0;
			}
			zzattr_attrListIndex_state = 2;
		} else if (zzattr_attrListIndex_state == 1) {
			throw new CyclicDependencyError(this, "attrListIndex");
		}
		return this.zzattr_attrListIndex_cache;
	}

	/**
	 * Same caching pattern, using ReadVariables.calculate.
	 */
	private int zzattr_attrReadVariables_state = 0;
	private ImmutableList<NameDef> zzattr_attrReadVariables_cache;

	@Override
	public ImmutableList<NameDef> attrReadVariables() {
		if (zzattr_attrReadVariables_state == 0) {
			try {
				zzattr_attrReadVariables_state = 1;
				this.zzattr_attrReadVariables_cache = ReadVariables.calculate(this); 
			} finally {
				zzattr_attrReadVariables_state = 0;
			}
			zzattr_attrReadVariables_state = 2;
		} else if (zzattr_attrReadVariables_state == 1) {
			throw new CyclicDependencyError(this, "attrReadVariables");
		}
		return this.zzattr_attrReadVariables_cache;
	}

	/**
	 * Not cached: IsDynamicContext.calculate runs on every call.
	 */
	@Override
	public boolean attrIsDynamicContext() {
		return IsDynamicContext.calculate(this);
	}

	/**
	 * The nearest-* attributes are not cached; each call asks AttrNearest again from the current
	 * tree position.
	 */
	@Override
	public @Nullable PackageOrGlobal  attrNearestPackage() {
		return AttrNearest.nearestPackage(this);
	}

	@Override
	public @Nullable NamedScope  attrNearestNamedScope() {
		return AttrNearest.nearestNamedScope(this);
	}

	@Override
	public @Nullable WScope  attrNearestScope() {
		return AttrNearest.nearestScope(this);
	}

	/**
	 * Unlike attrNearestScope, this result is cached, so clearAttributes is needed after the node
	 * is moved.
	 */
	private int zzattr_attrNextScope_state = 0;
	private @Nullable WScope zzattr_attrNextScope_cache;

	@Override
	public @Nullable WScope  attrNextScope() {
		if (zzattr_attrNextScope_state == 0) {
			try {
				zzattr_attrNextScope_state = 1;
				this.zzattr_attrNextScope_cache = AttrNearest.nextScope(this); 
			} finally {
				zzattr_attrNextScope_state = 0;
			}
			zzattr_attrNextScope_state = 2;
		} else if (zzattr_attrNextScope_state == 1) {
			throw new CyclicDependencyError(this, "attrNextScope");
		}
		return this.zzattr_attrNextScope_cache;
	}

	@Override
	public String attrPathDescription() {
		return PathDescription.get(this);
	}

	@Override
	public CompilationUnit  attrCompilationUnit() {
		return AttrNearest.nearestCompilationUnit(this);
	}

	@Override
	public @Nullable ClassDef  attrNearestClassDef() {
		return AttrNearest.nearestClassDef(this);
	}

	@Override
	public @Nullable ClassOrInterface  attrNearestClassOrInterface() {
		return AttrNearest.nearestClassOrInterface(this);
	}

	@Override
	public @Nullable ClassOrModule  attrNearestClassOrModule() {
		return AttrNearest.nearestClassOrModule(this);
	}

	@Override
	public @Nullable StructureDef  attrNearestStructureDef() {
		return AttrNearest.nearestStructureDef(this);
	}

	@Override
	public @Nullable FunctionImplementation  attrNearestFuncDef() {
		return AttrNearest.nearestFuncDef(this);
	}

	@Override
	public @Nullable ExprClosure  attrNearestExprClosure() {
		return AttrNearest.nearestExprClosure(this);
	}

	@Override
	public @Nullable ExprStatementsBlock  attrNearestExprStatementsBlock() {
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

	/**
	 * The four loop attributes (iterator type, hasNext, getNext and close functions) are cached
	 * separately, each computed by AttrForEachStatement from this node.
	 */
	private int zzattr_attrItrType_state = 0;
	private WurstType zzattr_attrItrType_cache;

	@Override
	public WurstType attrItrType() {
		if (zzattr_attrItrType_state == 0) {
			try {
				zzattr_attrItrType_state = 1;
				this.zzattr_attrItrType_cache = AttrForEachStatement.calcItrType(this); 
			} finally {
				zzattr_attrItrType_state = 0;
			}
			zzattr_attrItrType_state = 2;
		} else if (zzattr_attrItrType_state == 1) {
			throw new CyclicDependencyError(this, "attrItrType");
		}
		return this.zzattr_attrItrType_cache;
	}

	private int zzattr_attrHasNextFunc_state = 0;
	/**
	 * A computed empty Optional is cached like any other result and is not looked up again until
	 * clearAttributes runs.
	 */
	private Optional<FuncLink> zzattr_attrHasNextFunc_cache;

	@Override
	public Optional<FuncLink> attrHasNextFunc() {
		if (zzattr_attrHasNextFunc_state == 0) {
			try {
				zzattr_attrHasNextFunc_state = 1;
				this.zzattr_attrHasNextFunc_cache = AttrForEachStatement.calcHasNext(this); 
			} finally {
				zzattr_attrHasNextFunc_state = 0;
			}
			zzattr_attrHasNextFunc_state = 2;
		} else if (zzattr_attrHasNextFunc_state == 1) {
			throw new CyclicDependencyError(this, "attrHasNextFunc");
		}
		return this.zzattr_attrHasNextFunc_cache;
	}

	private int zzattr_attrGetNextFunc_state = 0;
	private Optional<FuncLink> zzattr_attrGetNextFunc_cache;

	@Override
	public Optional<FuncLink> attrGetNextFunc() {
		if (zzattr_attrGetNextFunc_state == 0) {
			try {
				zzattr_attrGetNextFunc_state = 1;
				this.zzattr_attrGetNextFunc_cache = AttrForEachStatement.calcGetNext(this); 
			} finally {
				zzattr_attrGetNextFunc_state = 0;
			}
			zzattr_attrGetNextFunc_state = 2;
		} else if (zzattr_attrGetNextFunc_state == 1) {
			throw new CyclicDependencyError(this, "attrGetNextFunc");
		}
		return this.zzattr_attrGetNextFunc_cache;
	}

	private int zzattr_attrCloseFunc_state = 0;
	private Optional<FuncLink> zzattr_attrCloseFunc_cache;

	@Override
	public Optional<FuncLink> attrCloseFunc() {
		if (zzattr_attrCloseFunc_state == 0) {
			try {
				zzattr_attrCloseFunc_state = 1;
				this.zzattr_attrCloseFunc_cache = AttrForEachStatement.calcClose(this); 
			} finally {
				zzattr_attrCloseFunc_state = 0;
			}
			zzattr_attrCloseFunc_state = 2;
		} else if (zzattr_attrCloseFunc_state == 1) {
			throw new CyclicDependencyError(this, "attrCloseFunc");
		}
		return this.zzattr_attrCloseFunc_cache;
	}

	@Override
	public ImStmt imTranslateStmt(ImTranslator translator, ImFunction f) {
		// Translation is handed to StmtTranslation together with the translator and the target
		// function f.
		return StmtTranslation.translate(this, translator, f);
	}

	@Override
	public void addError(String msg) {
		// The error is reported through ErrorHandling with this node as its location.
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

	private int zzattr_attrNameLinks_state = 0;
	/**
	 * Keyed by name; a multimap allows several DefLinks under the same name.
	 */
	private ImmutableMultimap<String, DefLink> zzattr_attrNameLinks_cache;

	@Override
	public ImmutableMultimap<String, DefLink> attrNameLinks() {
		if (zzattr_attrNameLinks_state == 0) {
			try {
				zzattr_attrNameLinks_state = 1;
				this.zzattr_attrNameLinks_cache = NameLinks.calculate(this); 
			} finally {
				zzattr_attrNameLinks_state = 0;
			}
			zzattr_attrNameLinks_state = 2;
		} else if (zzattr_attrNameLinks_state == 1) {
			throw new CyclicDependencyError(this, "attrNameLinks");
		}
		return this.zzattr_attrNameLinks_cache;
	}

	private int zzattr_attrTypeNameLinks_state = 0;
	private ImmutableMultimap<String, TypeLink> zzattr_attrTypeNameLinks_cache;

	@Override
	public ImmutableMultimap<String, TypeLink> attrTypeNameLinks() {
		if (zzattr_attrTypeNameLinks_state == 0) {
			try {
				zzattr_attrTypeNameLinks_state = 1;
				this.zzattr_attrTypeNameLinks_cache = TypeNameLinks.calculate(this); 
			} finally {
				zzattr_attrTypeNameLinks_state = 0;
			}
			zzattr_attrTypeNameLinks_state = 2;
		} else if (zzattr_attrTypeNameLinks_state == 1) {
			throw new CyclicDependencyError(this, "attrTypeNameLinks");
		}
		return this.zzattr_attrTypeNameLinks_cache;
	}

	/**
	 * The lookups that take showErrors pass it through to NameResolution. The shorter overloads
	 * below go to separate *Short methods instead.
	 */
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

	/**
	 * Two-argument short form, delegating to lookupTypeShort.
	 */
	@Override
	public @Nullable TypeDef lookupType(String name) {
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
	 * Fixpoint state: 0 means not computed, 1 means computing, 2 means done, 3 means the attribute
	 * was requested again during its own computation.
	 */
	private int zzattr_attrUsedGlobalVariables_state = 0;
	private com.google.common.collect.ImmutableList<VarDef> zzattr_attrUsedGlobalVariables_cache;

	@Override
	public com.google.common.collect.ImmutableList<VarDef> attrUsedGlobalVariables() {
		// Trace: the first call sets state 1 and seeds the cache with an empty list. If
		// getUsedGlobals reaches this attribute again, that inner call sets state 3 and returns
		// the current cache instead of throwing. Pass 1: the inner call sees [] and the outer call
		// gets [g]; they differ, so the cache becomes [g]. Pass 2: the inner call sees [g] and the
		// outer call gets [g]; they are equal, so the loop stops.
		if (zzattr_attrUsedGlobalVariables_state == 0) {
			zzattr_attrUsedGlobalVariables_state = 1;
			this.zzattr_attrUsedGlobalVariables_cache = Utils.emptyList(); 
			com.google.common.collect.ImmutableList<VarDef> r; 
			do {
				r = UsedGlobalVariables.getUsedGlobals(this);
				// The loop repeats only if a re-entry happened and the result changed. Without a
				// re-entry (state still 1), the first result is final.
				if (zzattr_attrUsedGlobalVariables_state == 3 && !zzattr_attrUsedGlobalVariables_cache.equals(r)) {
					zzattr_attrUsedGlobalVariables_cache = r;
				} else {
					break;
				}
			} while (true);
			// Stores the last result and marks the attribute done. A failing helper leaves the
			// state at 1 or 3, so later calls return the current cache.
			zzattr_attrUsedGlobalVariables_cache = r;
			zzattr_attrUsedGlobalVariables_state = 2;
		} else if (zzattr_attrUsedGlobalVariables_state == 1) {
			// A nested request only flags the re-entry and returns the value from the previous
			// pass.
			zzattr_attrUsedGlobalVariables_state = 3;
		}
		return zzattr_attrUsedGlobalVariables_cache;
	}

	private int zzattr_attrReadGlobalVariables_state = 0;
	private com.google.common.collect.ImmutableList<VarDef> zzattr_attrReadGlobalVariables_cache;

	@Override
	public com.google.common.collect.ImmutableList<VarDef> attrReadGlobalVariables() {
		// Same fixpoint scheme as attrUsedGlobalVariables, using getReadGlobals.
		if (zzattr_attrReadGlobalVariables_state == 0) {
			zzattr_attrReadGlobalVariables_state = 1;
			this.zzattr_attrReadGlobalVariables_cache = Utils.emptyList(); 
			com.google.common.collect.ImmutableList<VarDef> r; 
			do {
				r = UsedGlobalVariables.getReadGlobals(this);
				if (zzattr_attrReadGlobalVariables_state == 3 && !zzattr_attrReadGlobalVariables_cache.equals(r)) {
					zzattr_attrReadGlobalVariables_cache = r;
				} else {
					break;
				}
			} while (true);
			zzattr_attrReadGlobalVariables_cache = r;
			zzattr_attrReadGlobalVariables_state = 2;
		} else if (zzattr_attrReadGlobalVariables_state == 1) {
			zzattr_attrReadGlobalVariables_state = 3;
		}
		return zzattr_attrReadGlobalVariables_cache;
	}

	@Override
	public ImmutableCollection<WPackage> attrUsedPackages() {
		// Not cached; UsedPackages runs on every call.
		return UsedPackages.usedPackages(this);
	}

	@Override
	public String description() {
		// Plain-text description; descriptionHtml below is the HTML form.
		return Description.description(this);
	}

	@Override
	public String descriptionHtml() {
		return DescriptionHtml.description(this);
	}

	@Override
	public boolean isSubtreeOf(Element other) {
		// Delegated to SmallHelpers with this node as the candidate subtree.
		return SmallHelpers.isSubtreeOf(this, other);
	}

	@Override
	public void prettyPrint(Spacer spacer, StringBuilder sb, int indent) {
		// Appends this node's source form to sb at the given indent level, using spacer for
		// spacing.
		PrettyPrinter.prettyPrint(this, spacer, sb, indent);
	}

}
