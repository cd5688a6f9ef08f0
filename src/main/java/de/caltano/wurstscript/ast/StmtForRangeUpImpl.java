/*
 * An AST node for a for-range loop statement that owns four child elements in fixed order: loop
 * variable, the `to` expression, the step expression and the body. The constructor and setters
 * keep the tree consistent: each child gets this node as its parent, and a replaced child is
 * detached first. `get`, `set` and `size` expose the children by index, which is how `replaceBy`
 * swaps a node inside its parent. Attribute methods either delegate to helper classes on every
 * call or memoize their result in per-attribute state and cache fields. `clearAttributesLocal`
 * resets those fields, and two global-variable attributes iterate to a fixed point when they
 * depend on themselves.
 */
package de.caltano.wurstscript.ast;

import com.google.common.collect.ImmutableCollection;
import com.google.common.collect.ImmutableMultimap;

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
import java.util.function.Consumer;

import org.eclipse.jdt.annotation.Nullable;

class StmtForRangeUpImpl implements StmtForRangeUp {

	/**
	 * Null until some parent calls setParent; a node with a non-null parent cannot be given a
	 * different non-null parent.
	 */
	private Element parent;

	/**
	 * Never null once constructed, because both the constructor and setSource reject null.
	 */
	private WPos source;

	/**
	 * Child index 0; the three fields below are indices 1, 2 and 3, matching get, set and
	 * forEachElement.
	 */
	private LocalVarDef loopVar;

	private Expr to;

	private Expr step;

	private WStatements body;

	/**
	 * All arguments are checked for null before any field is assigned, so a rejected call leaves
	 * no child half-attached. Each child must not already have a parent, or its setParent throws
	 * an Error; pass fresh or copied nodes.
	 */
	StmtForRangeUpImpl(WPos source, LocalVarDef loopVar, Expr to, Expr step, WStatements body) {
		super();
		if (source == null) {
			throw new IllegalArgumentException("Element source must not be null.");
		}
		if (loopVar == null) {
			throw new IllegalArgumentException("Element loopVar must not be null.");
		}
		if (to == null) {
			throw new IllegalArgumentException("Element to must not be null.");
		}
		if (step == null) {
			throw new IllegalArgumentException("Element step must not be null.");
		}
		if (body == null) {
			throw new IllegalArgumentException("Element body must not be null.");
		}

		this.source = source;
		this.loopVar = loopVar;
		this.to = to;
		this.step = step;
		this.body = body;

		loopVar.setParent(this);
		to.setParent(this);
		step.setParent(this);
		body.setParent(this);
	}

	@Override
	public Element getParent() {
		return parent;
	}

	@Override
	public void setParent(Element parent) {
		// Only a change from one non-null parent to another is refused; detaching with null is
		// always allowed. Setting the same parent again also throws, since both values are
		// non-null.
		if (parent != null && this.parent != null) {
			throw new Error("Cannot change parent of element " + getClass().getSimpleName()
					+ ", as it is already used in another tree." +
					"Use the copy method to create a new tree or remove the tree from its old parent " +
					"or set the parent to null before moving the tree. "
			);
		}
		this.parent = parent;
	}

	@Override
	public void replaceBy(Element other) {
		// The parent's child slot is found by identity, not structural equality, and parent.set
		// runs the parent's setter, which detaches this node. If no slot holds this node, the
		// method returns without changing anything.
		if (parent != null) {
			for (int i = 0; i < parent.size(); i++) {
				if (parent.get(i) == this) {
					parent.set(i, other);
					return;
				}
			}
		} else {
			throw new RuntimeException("Node not attached to tree.");
		}
	}

	@Override
	public void setSource(WPos source) {
		if (source == null) {
			// Unlike the constructor, this rejection carries no message.
			throw new IllegalArgumentException();
		}
		this.source = source;
	}

	@Override
	public WPos getSource() {
		return source;
	}

	@Override
	public void setLoopVar(LocalVarDef loopVar) {
		if (loopVar == null) {
			throw new IllegalArgumentException();
		}
		// The old child is detached before the new one is attached, so the removed node can later
		// be inserted into another tree. The new child must have no parent, or its setParent
		// throws an Error.
		this.loopVar.setParent(null);
		loopVar.setParent(this);
		this.loopVar = loopVar;
	}

	@Override
	public LocalVarDef getLoopVar() {
		return this.loopVar;
	}

	@Override
	public void setTo(Expr to) {
		if (to == null) {
			throw new IllegalArgumentException();
		}
		// Same detach-then-attach order as setLoopVar.
		this.to.setParent(null);
		to.setParent(this);
		this.to = to;
	}

	@Override
	public Expr getTo() {
		return this.to;
	}

	@Override
	public void setStep(Expr step) {
		if (step == null) {
			throw new IllegalArgumentException();
		}
		// Same detach-then-attach order as setLoopVar.
		this.step.setParent(null);
		step.setParent(this);
		this.step = step;
	}

	@Override
	public Expr getStep() {
		return this.step;
	}

	@Override
	public void setBody(WStatements body) {
		if (body == null) {
			throw new IllegalArgumentException();
		}
		// Same detach-then-attach order as setLoopVar.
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
		// Indices 0 to 3 match size() == 4; any other index throws IllegalArgumentException rather
		// than returning null.
		switch(i) {
			case 0:
				return loopVar;
			case 1:
				return to;
			case 2:
				return step;
			case 3:
				return body;
			default:
				throw new IllegalArgumentException("Index out of range: " + i);
		}
	}

	@Override
	public Element set(int i, Element newElem) {
		// Returns the element that was replaced. A newElem of the wrong node type fails the cast
		// with ClassCastException, and null is rejected by the typed setter.
		switch(i) {
			case 0:
				Element oldElem_0 = loopVar;
				setLoopVar(
						(LocalVarDef) newElem);
				return oldElem_0;
			case 1:
				Element oldElem_1 = to;
				setTo(
						(Expr) newElem);
				return oldElem_1;
			case 2:
				Element oldElem_2 = step;
				setStep(
						(Expr) newElem);
				return oldElem_2;
			case 3:
				Element oldElem_3 = body;
				setBody(
						(WStatements) newElem);
				return oldElem_3;
			default:
				throw new IllegalArgumentException("Index out of range: " + i);
		}
	}

	@Override
	public void forEachElement(Consumer<? super Element> action) {
			// Visits children in the same order as their get indices.
			action.accept(loopVar);
			action.accept(to);
			action.accept(step);
			action.accept(body);
	}

	@Override
	public int size() {
		return 4;
	}

	@Override
	public StmtForRangeUp copy() {
		// Children are deep-copied, so the copies have no parent and the constructor can attach
		// them; the WPos reference is reused. The result is unattached and starts with no cached
		// attributes.
		StmtForRangeUp result = new StmtForRangeUpImpl(
			this.source,
			this.loopVar.copy(),
			this.to.copy(),
			this.step.copy(),
			this.body.copy());
		return result;
	}

	@Override
	public StmtForRangeUp copyWithRefs() {
		// Here copyWithRefs produces exactly what copy produces.
		StmtForRangeUp res = copy();
		return res;
	}

	@Override
	public void clearAttributes() {
		// Clears the whole subtree first, then this node's own caches.
		loopVar.clearAttributes();
		to.clearAttributes();
		step.clearAttributes();
		body.clearAttributes();
		clearAttributesLocal();
	}

	@Override
	public void clearAttributesLocal() {
		// Resetting each state to 0 forces recomputation on the next call; the stale cache values
		// remain but are overwritten then.
		zzattr_attrNextStatements_state = 0;
		zzattr_attrPreviousStatements_state = 0;
		zzattr_attrAfterBodyStatements_state = 0;
		zzattr_attrListIndex_state = 0;
		zzattr_attrReadVariables_state = 0;
		zzattr_attrNextScope_state = 0;
		zzattr_attrNameLinks_state = 0;
		zzattr_attrTypeNameLinks_state = 0;
		zzattr_attrUsedGlobalVariables_state = 0;
		zzattr_attrReadGlobalVariables_state = 0;
	}

	@Override
	public void accept(Element.Visitor v) {
		v.visit(this);
	}

	@Override
	public <T> T match(StmtForRange.Matcher<T> matcher) {
		// Every match overload, whichever interface view the caller uses, dispatches to the same
		// case_StmtForRangeUp handler.
		return matcher.case_StmtForRangeUp(this);
	}

	@Override
	public void match(StmtForRange.MatcherVoid matcher) {
		matcher.case_StmtForRangeUp(this);
	}

	@Override
	public <T> T match(ControlflowStatement.Matcher<T> matcher) {
		return matcher.case_StmtForRangeUp(this);
	}

	@Override
	public void match(ControlflowStatement.MatcherVoid matcher) {
		matcher.case_StmtForRangeUp(this);
	}

	@Override
	public <T> T match(HasReadVariables.Matcher<T> matcher) {
		return matcher.case_StmtForRangeUp(this);
	}

	@Override
	public void match(HasReadVariables.MatcherVoid matcher) {
		matcher.case_StmtForRangeUp(this);
	}

	@Override
	public <T> T match(WScope.Matcher<T> matcher) {
		return matcher.case_StmtForRangeUp(this);
	}

	@Override
	public void match(WScope.MatcherVoid matcher) {
		matcher.case_StmtForRangeUp(this);
	}

	@Override
	public <T> T match(Element.Matcher<T> matcher) {
		return matcher.case_StmtForRangeUp(this);
	}

	@Override
	public void match(Element.MatcherVoid matcher) {
		matcher.case_StmtForRangeUp(this);
	}

	@Override
	public <T> T match(CompoundStatement.Matcher<T> matcher) {
		return matcher.case_StmtForRangeUp(this);
	}

	@Override
	public void match(CompoundStatement.MatcherVoid matcher) {
		matcher.case_StmtForRangeUp(this);
	}

	@Override
	public <T> T match(AstElementWithBody.Matcher<T> matcher) {
		return matcher.case_StmtForRangeUp(this);
	}

	@Override
	public void match(AstElementWithBody.MatcherVoid matcher) {
		matcher.case_StmtForRangeUp(this);
	}

	@Override
	public <T> T match(LoopStatementWithVarDef.Matcher<T> matcher) {
		return matcher.case_StmtForRangeUp(this);
	}

	@Override
	public void match(LoopStatementWithVarDef.MatcherVoid matcher) {
		matcher.case_StmtForRangeUp(this);
	}

	@Override
	public <T> T match(AstElementWithSource.Matcher<T> matcher) {
		return matcher.case_StmtForRangeUp(this);
	}

	@Override
	public void match(AstElementWithSource.MatcherVoid matcher) {
		matcher.case_StmtForRangeUp(this);
	}

	@Override
	public <T> T match(WStatement.Matcher<T> matcher) {
		return matcher.case_StmtForRangeUp(this);
	}

	@Override
	public void match(WStatement.MatcherVoid matcher) {
		matcher.case_StmtForRangeUp(this);
	}

	@Override
	public <T> T match(ExprOrStatements.Matcher<T> matcher) {
		return matcher.case_StmtForRangeUp(this);
	}

	@Override
	public void match(ExprOrStatements.MatcherVoid matcher) {
		matcher.case_StmtForRangeUp(this);
	}

	@Override
	public <T> T match(LoopStatement.Matcher<T> matcher) {
		return matcher.case_StmtForRangeUp(this);
	}

	@Override
	public void match(LoopStatement.MatcherVoid matcher) {
		matcher.case_StmtForRangeUp(this);
	}

	@Override
	public String toString() {
		// Includes the source position, whereas structuralEquals below ignores it.
		return "StmtForRangeUp(" +
			source + ", " +
			loopVar + ", " +
			to + ", " +
			step + ", " +
			body +
		')';
	}

	@Override
	public boolean structuralEquals(Element e) {
		// Compares only the four children pairwise, short-circuiting on the first mismatch; source
		// and parent play no part, so copies are structurally equal to their original.
		if (e instanceof StmtForRangeUp) {
			StmtForRangeUp o = (StmtForRangeUp) e;
			return this.loopVar.structuralEquals(o.getLoopVar())
				&& this.to.structuralEquals(o.getTo())
				&& this.step.structuralEquals(o.getStep())
				&& this.body.structuralEquals(o.getBody());
		}
		return false;
	}

	/**
	 * State 0 means not computed, 1 means a computation is in progress, and 2 means the cache
	 * holds the final value.
	 */
	private int zzattr_attrNextStatements_state = 0;
	private List<WStatement> zzattr_attrNextStatements_cache;

	@Override

	public List<WStatement> attrNextStatements() {
		// If a call arrives while the state is 1, the attribute depends on itself and a
		// CyclicDependencyError is thrown. If Flow.getNext throws, finally restores state 0, so a
		// later call retries instead of falsely reporting a cycle.
		switch(zzattr_attrNextStatements_state) {
			case 0:
				try {
					zzattr_attrNextStatements_state = 1;
					zzattr_attrNextStatements_cache = Flow.getNext(this);
				} finally {
					zzattr_attrNextStatements_state = 0;
				}
				// Marking the value as final only after finally has run means a failed computation
				// is never cached.
				zzattr_attrNextStatements_state = 2;
				break;
			case 1:
				throw new CyclicDependencyError(this, "attrNextStatements");
			case 2:
				break;
		}
		return zzattr_attrNextStatements_cache;
	}

	private int zzattr_attrPreviousStatements_state = 0;
	private List<WStatement> zzattr_attrPreviousStatements_cache;

	@Override

	public List<WStatement> attrPreviousStatements() {
		// Memoized with the same 0/1/2 scheme, delegating to Flow.getPrevious.
		switch(zzattr_attrPreviousStatements_state) {
			case 0:
				try {
					zzattr_attrPreviousStatements_state = 1;
					zzattr_attrPreviousStatements_cache = Flow.getPrevious(this);
				} finally {
					zzattr_attrPreviousStatements_state = 0;
				}
				zzattr_attrPreviousStatements_state = 2;
				break;
			case 1:
				throw new CyclicDependencyError(this, "attrPreviousStatements");
			case 2:
				break;
		}
		return zzattr_attrPreviousStatements_cache;
	}

	private int zzattr_attrAfterBodyStatements_state = 0;
	private List<WStatement> zzattr_attrAfterBodyStatements_cache;

	@Override

	public List<WStatement> attrAfterBodyStatements() {
		// Memoized with the same 0/1/2 scheme, delegating to Flow.getAfterBody.
		switch(zzattr_attrAfterBodyStatements_state) {
			case 0:
				try {
					zzattr_attrAfterBodyStatements_state = 1;
					zzattr_attrAfterBodyStatements_cache = Flow.getAfterBody(this);
				} finally {
					zzattr_attrAfterBodyStatements_state = 0;
				}
				zzattr_attrAfterBodyStatements_state = 2;
				break;
			case 1:
				throw new CyclicDependencyError(this, "attrAfterBodyStatements");
			case 2:
				break;
		}
		return zzattr_attrAfterBodyStatements_cache;
	}

	private int zzattr_attrListIndex_state = 0;
	private int zzattr_attrListIndex_cache;

	@Override

	public int attrListIndex() {
		// Memoized with the same 0/1/2 scheme. The cache is a primitive int, so before the first
		// computation it reads 0 and must not be used without going through this switch.
		switch(zzattr_attrListIndex_state) {
			case 0:
				try {
					zzattr_attrListIndex_state = 1;
					zzattr_attrListIndex_cache = Flow.getListIndex(this);
				} finally {
					zzattr_attrListIndex_state = 0;
				}
				zzattr_attrListIndex_state = 2;
				break;
			case 1:
				throw new CyclicDependencyError(this, "attrListIndex");
			case 2:
				break;
		}
		return zzattr_attrListIndex_cache;
	}

	private int zzattr_attrReadVariables_state = 0;
	private ImmutableList<NameDef> zzattr_attrReadVariables_cache;

	@Override

	public ImmutableList<NameDef> attrReadVariables() {
		// Memoized with the same 0/1/2 scheme, delegating to ReadVariables.calculate.
		switch(zzattr_attrReadVariables_state) {
			case 0:
				try {
					zzattr_attrReadVariables_state = 1;
					zzattr_attrReadVariables_cache = ReadVariables.calculate(this);
				} finally {
					zzattr_attrReadVariables_state = 0;
				}
				zzattr_attrReadVariables_state = 2;
				break;
			case 1:
				throw new CyclicDependencyError(this, "attrReadVariables");
			case 2:
				break;
		}
		return zzattr_attrReadVariables_cache;
	}

	/**
	 * Not cached: each call recomputes through IsDynamicContext, so clearing attributes does not
	 * affect it.
	 */
	@Override

	public boolean attrIsDynamicContext() {
		return IsDynamicContext.calculate(this);
	}

	@Override

	public @Nullable PackageOrGlobal attrNearestPackage() {
		// This and the following nearest-lookups are recomputed on every call by walking through
		// AttrNearest.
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

	private int zzattr_attrNextScope_state = 0;
	private @Nullable WScope zzattr_attrNextScope_cache;

	@Override

	public @Nullable WScope attrNextScope() {
		// Unlike the nearest-lookups above, the next scope is memoized with the 0/1/2 scheme and
		// may legitimately cache null.
		switch(zzattr_attrNextScope_state) {
			case 0:
				try {
					zzattr_attrNextScope_state = 1;
					zzattr_attrNextScope_cache = AttrNearest.nextScope(this);
				} finally {
					zzattr_attrNextScope_state = 0;
				}
				zzattr_attrNextScope_state = 2;
				break;
			case 1:
				throw new CyclicDependencyError(this, "attrNextScope");
			case 2:
				break;
		}
		return zzattr_attrNextScope_cache;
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

	public ImStmt imTranslateStmt(ImTranslator translator, ImFunction f) {
		// Translation is delegated to StmtTranslation with the translator and the enclosing
		// ImFunction that receives the generated code.
		return StmtTranslation.translate(this, translator, f);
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

	private int zzattr_attrNameLinks_state = 0;
	private ImmutableMultimap<String, DefLink> zzattr_attrNameLinks_cache;

	@Override

	public ImmutableMultimap<String, DefLink> attrNameLinks() {
		// Memoized with the 0/1/2 scheme, so clearAttributes must be run after any tree edit that
		// changes visible names.
		switch(zzattr_attrNameLinks_state) {
			case 0:
				try {
					zzattr_attrNameLinks_state = 1;
					zzattr_attrNameLinks_cache = NameLinks.calculate(this);
				} finally {
					zzattr_attrNameLinks_state = 0;
				}
				zzattr_attrNameLinks_state = 2;
				break;
			case 1:
				throw new CyclicDependencyError(this, "attrNameLinks");
			case 2:
				break;
		}
		return zzattr_attrNameLinks_cache;
	}

	private int zzattr_attrTypeNameLinks_state = 0;
	private ImmutableMultimap<String, TypeLink> zzattr_attrTypeNameLinks_cache;

	@Override

	public ImmutableMultimap<String, TypeLink> attrTypeNameLinks() {
		// Memoized with the same 0/1/2 scheme, delegating to TypeNameLinks.calculate.
		switch(zzattr_attrTypeNameLinks_state) {
			case 0:
				try {
					zzattr_attrTypeNameLinks_state = 1;
					zzattr_attrTypeNameLinks_cache = TypeNameLinks.calculate(this);
				} finally {
					zzattr_attrTypeNameLinks_state = 0;
				}
				zzattr_attrTypeNameLinks_state = 2;
				break;
			case 1:
				throw new CyclicDependencyError(this, "attrTypeNameLinks");
			case 2:
				break;
		}
		return zzattr_attrTypeNameLinks_cache;
	}

	@Override

	public @Nullable TypeDef lookupType(String name, boolean showErrors) {
		// The lookup methods are not cached; each resolves through NameResolution, and the
		// overloads without showErrors use its short variants.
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
	 * State 0 means fresh, 1 means evaluating, 2 means final, and 3 means a self-dependency was
	 * hit during evaluation.
	 */
	private int zzattr_attrUsedGlobalVariables_state = 0;
	private com.google.common.collect.ImmutableList<VarDef> zzattr_attrUsedGlobalVariables_cache;

	@Override

	public com.google.common.collect.ImmutableList<VarDef> attrUsedGlobalVariables() {

		switch(zzattr_attrUsedGlobalVariables_state) {
			case 0: {
				// The empty list is the provisional value that any self-dependent call receives
				// while the first evaluation runs.
				zzattr_attrUsedGlobalVariables_state = 1;
				// init
				zzattr_attrUsedGlobalVariables_cache = Utils.emptyList();
				// first evaluation:
				com.google.common.collect.ImmutableList<VarDef> r;
				// A nested call seen in state 1 switches the state to 3 and returns the
				// provisional cache instead of throwing. The loop then re-evaluates until the
				// result stops changing. Example: the first pass returns [a] while the cache is
				// empty; the state is 3 and the two differ, so the cache becomes [a]. The second
				// pass returns [a] again, which equals the cache, so the loop stops.
				while (true) {
					r = UsedGlobalVariables.getUsedGlobals(this);
					// evaluate again if state changed
					if (zzattr_attrUsedGlobalVariables_state != 3 || zzattr_attrUsedGlobalVariables_cache.equals(r)) {
						break;
					}
					zzattr_attrUsedGlobalVariables_cache = r;
				}
				// Stores the fixed-point result and marks it final, so later calls take the
				// default branch.
				zzattr_attrUsedGlobalVariables_cache = r;
				zzattr_attrUsedGlobalVariables_state = 2;
				break;
			}
			case 1: {
				// in circle
				zzattr_attrUsedGlobalVariables_state = 3;
				break;
			}
			// Covers state 2, the final value, and state 3, a nested call after the cycle was
			// found; both return the cache as it stands.
			default: {
			}
		}
		return zzattr_attrUsedGlobalVariables_cache;
	}
	private int zzattr_attrReadGlobalVariables_state = 0;
	private com.google.common.collect.ImmutableList<VarDef> zzattr_attrReadGlobalVariables_cache;

	@Override

	public com.google.common.collect.ImmutableList<VarDef> attrReadGlobalVariables() {

		// Same fixed-point scheme as attrUsedGlobalVariables, starting from an empty list but
		// using UsedGlobalVariables.getReadGlobals.
		switch(zzattr_attrReadGlobalVariables_state) {
			case 0: {
				zzattr_attrReadGlobalVariables_state = 1;
				// init
				zzattr_attrReadGlobalVariables_cache = Utils.emptyList();
				// first evaluation:
				com.google.common.collect.ImmutableList<VarDef> r;
				while (true) {
					r = UsedGlobalVariables.getReadGlobals(this);
					// evaluate again if state changed
					if (zzattr_attrReadGlobalVariables_state != 3 || zzattr_attrReadGlobalVariables_cache.equals(r)) {
						break;
					}
					zzattr_attrReadGlobalVariables_cache = r;
				}
				zzattr_attrReadGlobalVariables_cache = r;
				zzattr_attrReadGlobalVariables_state = 2;
				break;
			}
			case 1: {
				// in circle
				zzattr_attrReadGlobalVariables_state = 3;
				break;
			}
			default: {
			}
		}
		return zzattr_attrReadGlobalVariables_cache;
	}

	@Override

	public ImmutableCollection<WPackage> attrUsedPackages() {
		// Recomputed on every call and has no state field, so clearAttributesLocal does not touch
		// it.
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
		// Delegates the ancestry check to SmallHelpers with this node as the candidate subtree.
		return SmallHelpers.isSubtreeOf(this, other);
	}

	@Override

	public void prettyPrint(Spacer spacer, StringBuilder sb, int indent) {
		// Output is appended to the given StringBuilder at the given indent, with spacing supplied
		// by the Spacer.
		PrettyPrinter.prettyPrint(this, spacer, sb, indent);
	}

}
