/*
 * Implements the while-loop node as a mutable tree element that owns exactly two children, the
 * condition at index 0 and the body at index 1, and keeps a single back-pointer to its parent.
 * Constructor and setters keep the parent links consistent, and get, set, size and forEachElement
 * let generic code walk and rewrite the children by index. Derived facts are delegated to helper
 * classes in the attributes, names and translation packages. Seven of them are memoized in paired
 * state and cache fields, and clearAttributes must be called after edits so they get computed
 * again. Two of those, the global-variable sets, are solved as fixed points so that recursive
 * dependencies converge instead of failing.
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
import java.util.function.Consumer;

import org.eclipse.jdt.annotation.Nullable;

class StmtWhileImpl implements StmtWhile { 
	
	

	/**
	 * Null means the node is detached; setParent only lets this change from null to a value or
	 * back to null.
	 */
	private Element parent;
	
	private WPos source;
	private Expr cond;
	private WStatements body;

	/**
	 * Rejects null parts and makes this node the parent of both children, so passing a child
	 * already attached elsewhere throws from its setParent.
	 */
	StmtWhileImpl(WPos source, Expr cond, WStatements body) {
		if (source == null) {
			throw new IllegalArgumentException("Element source must not be null.");
		}
		if (cond == null) {
			throw new IllegalArgumentException("Element cond must not be null.");
		}
		if (body == null) {
			throw new IllegalArgumentException("Element body must not be null.");
		}
		this.source = source;
		this.cond = cond;
		this.body = body;
		cond.setParent(this);
		body.setParent(this);
	}





	public Element getParent() {
		return parent;
	}







	/**
	 * Moving a subtree takes two steps: first set its parent to null, then attach it to the new
	 * owner. Re-attaching directly throws an Error.
	 */
	public void setParent(Element parent) {
		if (parent != null && this.parent != null) {
			throw new Error("Cannot change parent of element " + this.getClass().getSimpleName() + ", " 
					+ "as it is already used in another tree." 
					+ "Use the copy method to create a new tree or remove the tree from its old parent "
					+ "or set the parent to null before moving the tree. ");
		}
		this.parent = parent;
	}


	






	/**
	 * Finds this node among the parent's children by identity and swaps in other through
	 * parent.set. If no child slot matches, the method returns without changing anything.
	 */
	public void replaceBy(Element other) {
		if (parent == null) throw new RuntimeException("Node not attached to tree.");
		for (int i = 0; i < parent.size(); i++) {
			if (parent.get(i) == this) {
				parent.set(i, other);
				return;
			}
		}
	}



	public void setSource(WPos source) {
		if (source == null) {
			throw new IllegalArgumentException();
		}
		this.source = source;
	}

	public WPos getSource() {
		return source;
	}

	/**
	 * The old condition is detached before the new one is attached, so the old one can be reused
	 * elsewhere. Passing the current condition again also works: it is set to null and then back
	 * to this.
	 */
	public void setCond(Expr cond) {
		if (cond == null) {
			throw new IllegalArgumentException();
		}
		this.cond.setParent(null);
		cond.setParent(this);
		this.cond = cond;
	}

	public Expr getCond() {
		return cond;
	}

	public void setBody(WStatements body) {
		if (body == null) {
			throw new IllegalArgumentException();
		}
		this.body.setParent(null);
		body.setParent(this);
		this.body = body;
	}

	public WStatements getBody() {
		return body;
	}




	/**
	 * Child indices are fixed: 0 is cond and 1 is body, matching size() == 2. Any other index
	 * throws.
	 */
	public Element get(int i) {
		switch (i) {
		case 0:
			return cond;
		case 1:
			return body;
		default:
			throw new IllegalArgumentException("Index out of range: " + i);
		}
	}

	/**
	 * Goes through the setters so parent links stay right, and returns the replaced child, which
	 * is now detached. An element of the wrong type fails with a ClassCastException from the cast.
	 */
	public Element set(int i, Element newElem) {
		switch (i) {
		case 0: {
			Element oldElem = cond;
			setCond((Expr) newElem);
			return oldElem;
		}
		case 1: {
			Element oldElem = body;
			setBody((WStatements) newElem);
			return oldElem;
		}
		default:
			throw new IllegalArgumentException("Index out of range: " + i);
		}
	}

	/**
	 * Visits the children in index order, condition before body.
	 */
	public void forEachElement(Consumer<? super Element> action) {
		action.accept(cond);
		action.accept(body);
	}



	public int size() {
		return 2;
	}

 	/**
 	 * Deep-copies both children but shares the same WPos reference. The copy starts with no parent
 	 * and with empty attribute caches.
 	 */
 	public StmtWhile copy() {
		StmtWhile result = new StmtWhileImpl(source,
				cond.copy(),
				body.copy());
		
		return result;
	}

	/**
	 * Here this is just a plain copy; nothing beyond the fresh child copies is carried over.
	 */
	public StmtWhile copyWithRefs() {
		StmtWhile res = copy();
		return res;
	}

	/**
	 * Clears the whole subtree first and then this node, so later reads recompute from the edited
	 * tree.
	 */
	public void clearAttributes() {
		cond.clearAttributes();
		body.clearAttributes();
			clearAttributesLocal();
	}

	/**
	 * Setting a state back to 0 is enough to force recomputation; old cache values stay in place
	 * until they are overwritten. All seven memoized attributes of this class are reset here.
	 */
	public void clearAttributesLocal() {
		zzattr_attrNextStatements_state = 0;
		zzattr_attrPreviousStatements_state = 0;
		zzattr_attrAfterBodyStatements_state = 0;
		zzattr_attrListIndex_state = 0;
		zzattr_attrReadVariables_state = 0;
		zzattr_attrUsedGlobalVariables_state = 0;
		zzattr_attrReadGlobalVariables_state = 0;
	}



	public void accept(Element.Visitor v) {
		v.visit(this);
	}

	/**
	 * Each match overload dispatches to the case_StmtWhile branch of the given matcher interface,
	 * so callers get type-specific handling without instanceof chains.
	 */
	@Override
	public <T> T match(ControlflowStatement.Matcher<T> matcher) {
		return matcher.case_StmtWhile(this);
	}

	@Override
	public void match(ControlflowStatement.MatcherVoid matcher) {
		matcher.case_StmtWhile(this);
	}

	@Override
	public <T> T match(HasReadVariables.Matcher<T> matcher) {
		return matcher.case_StmtWhile(this);
	}

	@Override
	public void match(HasReadVariables.MatcherVoid matcher) {
		matcher.case_StmtWhile(this);
	}

	@Override
	public <T> T match(Element.Matcher<T> matcher) {
		return matcher.case_StmtWhile(this);
	}

	@Override
	public void match(Element.MatcherVoid matcher) {
		matcher.case_StmtWhile(this);
	}

	@Override
	public <T> T match(CompoundStatement.Matcher<T> matcher) {
		return matcher.case_StmtWhile(this);
	}

	@Override
	public void match(CompoundStatement.MatcherVoid matcher) {
		matcher.case_StmtWhile(this);
	}

	@Override
	public <T> T match(AstElementWithBody.Matcher<T> matcher) {
		return matcher.case_StmtWhile(this);
	}

	@Override
	public void match(AstElementWithBody.MatcherVoid matcher) {
		matcher.case_StmtWhile(this);
	}

	@Override
	public <T> T match(AstElementWithSource.Matcher<T> matcher) {
		return matcher.case_StmtWhile(this);
	}

	@Override
	public void match(AstElementWithSource.MatcherVoid matcher) {
		matcher.case_StmtWhile(this);
	}

	@Override
	public <T> T match(WStatement.Matcher<T> matcher) {
		return matcher.case_StmtWhile(this);
	}

	@Override
	public void match(WStatement.MatcherVoid matcher) {
		matcher.case_StmtWhile(this);
	}

	@Override
	public <T> T match(ExprOrStatements.Matcher<T> matcher) {
		return matcher.case_StmtWhile(this);
	}

	@Override
	public void match(ExprOrStatements.MatcherVoid matcher) {
		matcher.case_StmtWhile(this);
	}

	@Override
	public <T> T match(LoopStatement.Matcher<T> matcher) {
		return matcher.case_StmtWhile(this);
	}

	@Override
	public void match(LoopStatement.MatcherVoid matcher) {
		matcher.case_StmtWhile(this);
	}

	@Override
	public String toString() {
		return "StmtWhile(" + source + ", " + cond + ", " + body  + ")";
	}

	/**
	 * Compares only the condition and body recursively; source position and parent are ignored, so
	 * two loops from different places with the same text are equal.
	 */
	public boolean structuralEquals(Element e) {
		if (e instanceof StmtWhile) {
			StmtWhile o = (StmtWhile) e;
			return 	cond.structuralEquals(o.getCond())
			&& (body.structuralEquals(o.getBody()));
		}
		return false;
	}






	/**
	 * State encoding for the memoized attributes: 0 means not computed, 1 means computing now, and
	 * 2 means the cached value is valid.
	 */
	private int zzattr_attrNextStatements_state = 0;
	private List<WStatement> zzattr_attrNextStatements_cache;

	/**
	 * If Flow.getNext leads back into this attribute while state is 1, a CyclicDependencyError is
	 * thrown. The finally block puts the state back to 0 when the computation throws, so a later
	 * call retries instead of hitting that error or reading a half-set cache.
	 */
	@SuppressWarnings("all")
	public List<WStatement> attrNextStatements() {
		if (zzattr_attrNextStatements_state == 0) {
			try {
				zzattr_attrNextStatements_state = 1;
				zzattr_attrNextStatements_cache = Flow.getNext(this);
			} finally {
				zzattr_attrNextStatements_state = 0;
			}
			zzattr_attrNextStatements_state = 2;
		} else if (zzattr_attrNextStatements_state == 1) {
			throw new CyclicDependencyError(this, "attrNextStatements");
		}
		return zzattr_attrNextStatements_cache;
	}
	private int zzattr_attrPreviousStatements_state = 0;
	private List<WStatement> zzattr_attrPreviousStatements_cache;

	@SuppressWarnings("all")
	public List<WStatement> attrPreviousStatements() {
		if (zzattr_attrPreviousStatements_state == 0) {
			try {
				zzattr_attrPreviousStatements_state = 1;
				zzattr_attrPreviousStatements_cache = Flow.getPrevious(this);
			} finally {
				zzattr_attrPreviousStatements_state = 0;
			}
			zzattr_attrPreviousStatements_state = 2;
		} else if (zzattr_attrPreviousStatements_state == 1) {
			throw new CyclicDependencyError(this, "attrPreviousStatements");
		}
		return zzattr_attrPreviousStatements_cache;
	}
	private int zzattr_attrAfterBodyStatements_state = 0;
	private List<WStatement> zzattr_attrAfterBodyStatements_cache;

	@SuppressWarnings("all")
	public List<WStatement> attrAfterBodyStatements() {
		if (zzattr_attrAfterBodyStatements_state == 0) {
			try {
				zzattr_attrAfterBodyStatements_state = 1;
				zzattr_attrAfterBodyStatements_cache = Flow.getAfterBody(this);
			} finally {
				zzattr_attrAfterBodyStatements_state = 0;
			}
			zzattr_attrAfterBodyStatements_state = 2;
		} else if (zzattr_attrAfterBodyStatements_state == 1) {
			throw new CyclicDependencyError(this, "attrAfterBodyStatements");
		}
		return zzattr_attrAfterBodyStatements_cache;
	}
	/**
	 * Same memo pattern as the other cached attributes, holding the loop's position index as
	 * computed by Flow.getListIndex.
	 */
	private int zzattr_attrListIndex_state = 0;
	private int zzattr_attrListIndex_cache;

	@SuppressWarnings("all")
	public int attrListIndex() {
		if (zzattr_attrListIndex_state == 0) {
			try {
				zzattr_attrListIndex_state = 1;
				zzattr_attrListIndex_cache = Flow.getListIndex(this);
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
	 * Cached with the same 0/1/2 protocol; ReadVariables.calculate decides which names the loop
	 * reads.
	 */
	@SuppressWarnings("all")
	public ImmutableList<NameDef> attrReadVariables() {
		if (zzattr_attrReadVariables_state == 0) {
			try {
				zzattr_attrReadVariables_state = 1;
				zzattr_attrReadVariables_cache = ReadVariables.calculate(this);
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
	 * Attributes from here on are not memoized and recompute by delegation on every call.
	 */
	public boolean attrIsDynamicContext() {
		return IsDynamicContext.calculate(this);
	}
	public @Nullable PackageOrGlobal attrNearestPackage() {
		return AttrNearest.nearestPackage(this);
	}
	public @Nullable NamedScope attrNearestNamedScope() {
		return AttrNearest.nearestNamedScope(this);
	}
	public @Nullable WScope attrNearestScope() {
		return AttrNearest.nearestScope(this);
	}
	public String attrPathDescription() {
		return PathDescription.get(this);
	}
	public CompilationUnit attrCompilationUnit() {
		return AttrNearest.nearestCompilationUnit(this);
	}
	public @Nullable ClassDef attrNearestClassDef() {
		return AttrNearest.nearestClassDef(this);
	}
	public @Nullable ClassOrInterface attrNearestClassOrInterface() {
		return AttrNearest.nearestClassOrInterface(this);
	}
	public @Nullable ClassOrModule attrNearestClassOrModule() {
		return AttrNearest.nearestClassOrModule(this);
	}
	public @Nullable StructureDef attrNearestStructureDef() {
		return AttrNearest.nearestStructureDef(this);
	}
	public @Nullable FunctionImplementation attrNearestFuncDef() {
		return AttrNearest.nearestFuncDef(this);
	}
	public @Nullable ExprClosure attrNearestExprClosure() {
		return AttrNearest.nearestExprClosure(this);
	}
	public @Nullable ExprStatementsBlock attrNearestExprStatementsBlock() {
		return AttrNearest.nearestExprStatementsBlock(this);
	}
	public @Nullable NameDef tryGetNameDef() {
		return AttrNameDef.tryGetNameDef(this);
	}
	public WPos attrSource() {
		return AttrPos.getPos(this);
	}
	public WPos attrErrorPos() {
		return AttrPos.getErrorPos(this);
	}
	public WurstModel getModel() {
		return AttrImportedPackage.getModel(this);
	}
	public ImStmt imTranslateStmt(ImTranslator translator, ImFunction f) {
		return StmtTranslation.translate(this, translator, f);
	}
	public void addError(String msg) {
		ErrorHandling.addError(this, msg);
	}
	public void addWarning(String msg) {
		ErrorHandling.addWarning(this, msg);
	}
	public ErrorHandler getErrorHandler() {
		return ErrorHandling.getErrorHandler(this);
	}
	/**
	 * These overloads forward the showErrors flag unchanged to NameResolution, using this node as
	 * the lookup scope.
	 */
	public @Nullable TypeDef lookupType(String name, boolean showErrors) {
		return NameResolution.lookupType(this, name, showErrors);
	}
	public PackageLink lookupPackage(String name, boolean showErrors) {
		return NameResolution.lookupPackage(this, name, showErrors);
	}
	public NameLink lookupVar(String name, boolean showErrors) {
		return NameResolution.lookupVar(this, name, showErrors);
	}
	public NameLink lookupVarNoConfig(String name, boolean showErrors) {
		return NameResolution.lookupVarNoConfig(this, name, showErrors);
	}
	public NameLink lookupMemberVar(WurstType receiverType, String name, boolean showErrors) {
		return NameResolution.lookupMemberVar(this, receiverType, name, showErrors);
	}
	public ImmutableCollection<FuncLink> lookupFuncs(String name, boolean showErrors) {
		return NameResolution.lookupFuncs(this, name, showErrors);
	}
	public ImmutableCollection<FuncLink> lookupFuncsNoConfig(String name, boolean showErrors) {
		return NameResolution.lookupFuncsNoConfig(this, name, showErrors);
	}
	public ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String name, boolean showErrors) {
		return NameResolution.lookupMemberFuncs(this, receiverType, name, showErrors);
	}
	/**
	 * The one-argument overloads use the separate *Short resolution methods instead of a default
	 * flag.
	 */
	public @Nullable TypeDef lookupType(String name) {
		return NameResolution.lookupTypeShort(this, name);
	}
	public PackageLink lookupPackage(String name) {
		return NameResolution.lookupPackageShort(this, name);
	}
	public NameLink lookupVar(String name) {
		return NameResolution.lookupVarShort(this, name);
	}
	public NameLink lookupMemberVar(WurstType receiverType, String name) {
		return NameResolution.lookupMemberVarShort(this, receiverType, name);
	}
	public ImmutableCollection<FuncLink> lookupFuncs(String name) {
		return NameResolution.lookupFuncsShort(this, name);
	}
	public ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String name) {
		return NameResolution.lookupMemberFuncsShort(this, receiverType, name);
	}
	/**
	 * Computed as a circular attribute. A nested call made while state is 1 sets state to 3 and
	 * returns the current cache, which starts as the empty list. After each pass, if a cycle was
	 * seen and the result changed, the pass repeats. Example: on the first pass the nested call
	 * sees [] and r is [g], so the cache becomes [g] and the loop runs again. On the second pass
	 * the nested call returns [g] and r is [g] again, so the loop stops and the state becomes 2.
	 */
	private int zzattr_attrUsedGlobalVariables_state = 0;
	private com.google.common.collect.ImmutableList<VarDef> zzattr_attrUsedGlobalVariables_cache;

	@SuppressWarnings("all")
	public com.google.common.collect.ImmutableList<VarDef> attrUsedGlobalVariables() {
		if (zzattr_attrUsedGlobalVariables_state == 0) {
			zzattr_attrUsedGlobalVariables_state = 1;
			zzattr_attrUsedGlobalVariables_cache = Utils.emptyList();
			while (true) {
				com.google.common.collect.ImmutableList<VarDef> r = UsedGlobalVariables.getUsedGlobals(this);
				if (zzattr_attrUsedGlobalVariables_state == 3 && !zzattr_attrUsedGlobalVariables_cache.equals(r)) {
					zzattr_attrUsedGlobalVariables_cache = r;
					continue;
				}
				zzattr_attrUsedGlobalVariables_cache = r;
				break;
			}
			zzattr_attrUsedGlobalVariables_state = 2;
		} else if (zzattr_attrUsedGlobalVariables_state == 1) {
			zzattr_attrUsedGlobalVariables_state = 3;
		}
		return zzattr_attrUsedGlobalVariables_cache;
	}
	private int zzattr_attrReadGlobalVariables_state = 0;
	private com.google.common.collect.ImmutableList<VarDef> zzattr_attrReadGlobalVariables_cache;

	/**
	 * Uses the same fixed-point scheme as attrUsedGlobalVariables, but with
	 * UsedGlobalVariables.getReadGlobals and its own state and cache fields.
	 */
	@SuppressWarnings("all")
	public com.google.common.collect.ImmutableList<VarDef> attrReadGlobalVariables() {
		if (zzattr_attrReadGlobalVariables_state == 0) {
			zzattr_attrReadGlobalVariables_state = 1;
			zzattr_attrReadGlobalVariables_cache = Utils.emptyList();
			while (true) {
				com.google.common.collect.ImmutableList<VarDef> r = UsedGlobalVariables.getReadGlobals(this);
				if (zzattr_attrReadGlobalVariables_state == 3 && !zzattr_attrReadGlobalVariables_cache.equals(r)) {
					zzattr_attrReadGlobalVariables_cache = r;
					continue;
				}
				zzattr_attrReadGlobalVariables_cache = r;
				break;
			}
			zzattr_attrReadGlobalVariables_state = 2;
		} else if (zzattr_attrReadGlobalVariables_state == 1) {
			zzattr_attrReadGlobalVariables_state = 3;
		}
		return zzattr_attrReadGlobalVariables_cache;
	}
	/**
	 * Not cached; UsedPackages recomputes the set on each call.
	 */
	public ImmutableCollection<WPackage> attrUsedPackages() {
		return UsedPackages.usedPackages(this);
	}
	public String description() {
		return Description.description(this);
	}
	public String descriptionHtml() {
		return DescriptionHtml.description(this);
	}
	public boolean isSubtreeOf(Element other) {
		return SmallHelpers.isSubtreeOf(this, other);
	}
	/**
	 * Delegates to PrettyPrinter, which writes into sb, so the caller owns and supplies the
	 * buffer.
	 */
	public void prettyPrint(Spacer s, StringBuilder sb, int indent) {
		PrettyPrinter.prettyPrint(this, s, sb, indent);
	}
}
