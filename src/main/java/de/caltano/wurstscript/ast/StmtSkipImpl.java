/*
 * Implements a syntax-tree node with no child elements that records only a parent link and a
 * non-null source position. The tree operations get, set, size and forEachElement reflect the
 * empty child list, and accept and every match overload call the case_StmtSkip handler of the
 * visitor or matcher passed in. Attributes are delegated to helper classes such as Flow,
 * ReadVariables, AttrNearest and NameResolution. Six of them cache their result in paired state
 * and cache fields that clearAttributesLocal resets, and the two global-variable attributes repeat
 * their computation until it is stable when they are requested again mid-computation. All other
 * attributes are recomputed on each call.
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

class StmtSkipImpl implements StmtSkip {

	/**
	 * Null until the node is attached; setParent refuses to overwrite a non-null parent with
	 * another non-null parent.
	 */
	private de.caltano.wurstscript.ast.Element parent;

	/**
	 * Never null: the constructor and setSource both throw IllegalArgumentException on null.
	 */
	private WPos source;

	StmtSkipImpl(WPos source) {
		if (source == null) {
			throw new IllegalArgumentException("Element source must not be null.");
		}
		this.source = source;
	}

	@Override
	public de.caltano.wurstscript.ast.Element getParent() {
		return parent;
	}

	@Override
	public void setParent(de.caltano.wurstscript.ast.Element parent) {
		// Setting null is always allowed, so moving a node means calling setParent(null) first and
		// then setParent(newParent); going straight from parent A to parent B throws an Error.
		if (parent != null && this.parent != null) {
			throw new Error("Cannot change parent of element "
					+ this.getClass().getSimpleName()
					+ ", as it is already used in another tree."
					+ "Use the copy method to create a new tree"
					+ " or remove the tree from its old parent"
					+ " or set the parent to null before moving the tree. ");
		}
		this.parent = parent;
	}

	@Override
	public void replaceBy(de.caltano.wurstscript.ast.Element other) {
		// Looks for this node among the parent's children by identity and swaps in other at the
		// first matching index; if no child matches, the loop ends without changing anything.
		if (parent == null) {
			throw new RuntimeException("Node not attached to tree.");
		}
		for (int i = 0; i < parent.size(); i++) {
			if (parent.get(i) == this) {
				parent.set(i, other);
				break;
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

	@Override
	public Element get(int i) {
		// The node has no children, so every index, including 0, reaches the default branch and
		// throws.
		switch (i) {
					default:
						throw new IllegalArgumentException("Index out of range: " + i );
			}
	}

	@Override
	public Element set(int i, Element newElem) {
		// Same as get: with no child slots, every index throws before newElem is used.
		switch (i) {
					default:
						throw new IllegalArgumentException("Index out of range: " + i );
			}
	}

	/**
	 * Empty body because there are no children to visit.
	 */
	@Override public void forEachElement(Consumer<? super Element> action) {
	}

	@Override
	public int size() {
		return 0;
	}

	@Override
	public StmtSkip copy() {
		// The copy shares the same WPos reference and starts with a null parent and all attribute
		// states at 0, so it can be attached to any tree.
		StmtSkip result = new StmtSkipImpl(source);
		return result;
	}

	@Override
	public StmtSkip copyWithRefs() {
		// Nothing in this node refers to other nodes, so there are no references to redirect and
		// the plain copy is returned.
		StmtSkip res = copy();
		return res;
	}

	@Override
	public void clearAttributes() {
		// With no children there is nothing to recurse into, so clearing the whole subtree reduces
		// to clearing this node.
		clearAttributesLocal();
	}

	// reset all attributes
	@Override
	public void clearAttributesLocal() {
		// Setting each state to 0 makes the next call recompute the attribute; the cache fields
		// keep their old values until that call overwrites them.
		zzattr_attrNextStatements_state = 0;
		zzattr_attrPreviousStatements_state = 0;
		zzattr_attrListIndex_state = 0;
		zzattr_attrReadVariables_state = 0;
		zzattr_attrUsedGlobalVariables_state = 0;
		zzattr_attrReadGlobalVariables_state = 0;
	}

	@Override
	public void accept(de.caltano.wurstscript.ast.Element.Visitor v) {
		v.visit(this);
	}

	@Override
	public<T> T match(ActionStatement.Matcher<T> matcher) {
		// Each match overload sends this node to case_StmtSkip of the given matcher, so callers
		// can switch on node kind without instanceof checks.
		return matcher.case_StmtSkip(this);
	}

	@Override
	public void match(ActionStatement.MatcherVoid matcher) {
		matcher.case_StmtSkip(this);
	}

	@Override
	public<T> T match(HasReadVariables.Matcher<T> matcher) {
		return matcher.case_StmtSkip(this);
	}

	@Override
	public void match(HasReadVariables.MatcherVoid matcher) {
		matcher.case_StmtSkip(this);
	}

	@Override
	public<T> T match(AstElementWithSource.Matcher<T> matcher) {
		return matcher.case_StmtSkip(this);
	}

	@Override
	public void match(AstElementWithSource.MatcherVoid matcher) {
		matcher.case_StmtSkip(this);
	}

	@Override
	public<T> T match(de.caltano.wurstscript.ast.Element.Matcher<T> matcher) {
		return matcher.case_StmtSkip(this);
	}

	@Override
	public void match(de.caltano.wurstscript.ast.Element.MatcherVoid matcher) {
		matcher.case_StmtSkip(this);
	}

	@Override
	public<T> T match(WStatement.Matcher<T> matcher) {
		return matcher.case_StmtSkip(this);
	}

	@Override
	public void match(WStatement.MatcherVoid matcher) {
		matcher.case_StmtSkip(this);
	}

	@Override
	public<T> T match(ExprOrStatements.Matcher<T> matcher) {
		return matcher.case_StmtSkip(this);
	}

	@Override
	public void match(ExprOrStatements.MatcherVoid matcher) {
		matcher.case_StmtSkip(this);
	}

	@Override
	public String toString() {
		// Shows only the source position, because the node has no other fields.
		return "StmtSkip(" + source + ")";
	}

	@Override
	public boolean structuralEquals(de.caltano.wurstscript.ast.Element e) {
		// Source positions and parents are ignored, so any two skip statements are equal.
		if (e instanceof StmtSkip) {
			StmtSkip o =  (StmtSkip) e;
return true;
		} else {
			return false;
		}
	}

	/**
	 * State codes: 0 means not computed, 1 means being computed, 2 means cached.
	 */
	private int zzattr_attrNextStatements_state = 0;
	private List<WStatement> zzattr_attrNextStatements_cache;

	@Override
	public List<WStatement> attrNextStatements() {
		// Example: on the first call the state goes 0 to 1 while Flow.getNext runs; a re-entrant
		// call in that window sees 1 and throws CyclicDependencyError. On success the finally
		// block resets the state to 0, the next line sets it to 2, and later calls return the
		// cache directly.
		if (zzattr_attrNextStatements_state == 0) {
			try {
				zzattr_attrNextStatements_state = 1;
				zzattr_attrNextStatements_cache = Flow.getNext(this);
			} finally {
				// Runs on success and on failure; if Flow.getNext throws, the state stays 0, so a
				// later call retries the computation instead of reporting a false cycle.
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

	@Override
	public List<WStatement> attrPreviousStatements() {
		// Same 0/1/2 caching scheme as attrNextStatements, backed by Flow.getPrevious.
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

	private int zzattr_attrListIndex_state = 0;
	private int zzattr_attrListIndex_cache;

	@Override
	public int attrListIndex() {
		// Same caching scheme; the cache is an int, so 0 in the cache is only meaningful once the
		// state is 2.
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

	@Override
	public ImmutableList<NameDef> attrReadVariables() {
		// Same caching scheme, backed by ReadVariables.calculate.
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

	@Override
	public  boolean attrIsDynamicContext( ) {
		// Not cached: IsDynamicContext runs on every call, and clearAttributesLocal has nothing to
		// reset for it.
		return IsDynamicContext.calculate(this);
	}

	@Override
	public  @Nullable PackageOrGlobal attrNearestPackage( ) {
		// The nearest-enclosing queries below are not cached either; each call hands this node to
		// AttrNearest.
		return AttrNearest.nearestPackage(this);
	}

	@Override
	public  @Nullable NamedScope attrNearestNamedScope( ) {
		return AttrNearest.nearestNamedScope(this);
	}

	@Override
	public  @Nullable WScope attrNearestScope( ) {
		return AttrNearest.nearestScope(this);
	}

	@Override
	public  String attrPathDescription( ) {
		return PathDescription.get(this);
	}

	@Override
	public  CompilationUnit attrCompilationUnit( ) {
		return AttrNearest.nearestCompilationUnit(this);
	}

	@Override
	public  @Nullable ClassDef attrNearestClassDef( ) {
		return AttrNearest.nearestClassDef(this);
	}

	@Override
	public  @Nullable ClassOrInterface attrNearestClassOrInterface( ) {
		return AttrNearest.nearestClassOrInterface(this);
	}

	@Override
	public  @Nullable ClassOrModule attrNearestClassOrModule( ) {
		return AttrNearest.nearestClassOrModule(this);
	}

	@Override
	public  @Nullable StructureDef attrNearestStructureDef( ) {
		return AttrNearest.nearestStructureDef(this);
	}

	@Override
	public  @Nullable FunctionImplementation attrNearestFuncDef( ) {
		return AttrNearest.nearestFuncDef(this);
	}

	@Override
	public  @Nullable ExprClosure attrNearestExprClosure( ) {
		return AttrNearest.nearestExprClosure(this);
	}

	@Override
	public  @Nullable ExprStatementsBlock attrNearestExprStatementsBlock( ) {
		return AttrNearest.nearestExprStatementsBlock(this);
	}

	@Override
	public  @Nullable NameDef tryGetNameDef( ) {
		return AttrNameDef.tryGetNameDef(this);
	}

	@Override
	public  WPos attrSource( ) {
		return AttrPos.getPos(this);
	}

	@Override
	public  WPos attrErrorPos( ) {
		return AttrPos.getErrorPos(this);
	}

	@Override
	public  WurstModel getModel( ) {
		return AttrImportedPackage.getModel(this);
	}

	@Override
	public  ImStmt imTranslateStmt(ImTranslator translator, ImFunction f) {
		return StmtTranslation.translate(this, translator, f);
	}

	@Override
	public  void addError(String msg) {
		ErrorHandling.addError(this, msg);
	}

	@Override
	public  void addWarning(String msg) {
		ErrorHandling.addWarning(this, msg);
	}

	@Override
	public  ErrorHandler getErrorHandler( ) {
		return ErrorHandling.getErrorHandler(this);
	}

	@Override
	public  @Nullable TypeDef lookupType(String typeName, boolean showErrors) {
		return NameResolution.lookupType(this, typeName, showErrors);
	}

	@Override
	public  PackageLink lookupPackage(String typeName, boolean showErrors) {
		return NameResolution.lookupPackage(this, typeName, showErrors);
	}

	@Override
	public  NameLink lookupVar(String varName, boolean showErrors) {
		return NameResolution.lookupVar(this, varName, showErrors);
	}

	@Override
	public  NameLink lookupVarNoConfig(String varName, boolean showErrors) {
		return NameResolution.lookupVarNoConfig(this, varName, showErrors);
	}

	@Override
	public  NameLink lookupMemberVar(WurstType receiverType, String varName, boolean showErrors) {
		return NameResolution.lookupMemberVar(this, receiverType, varName, showErrors);
	}

	@Override
	public  ImmutableCollection<FuncLink> lookupFuncs(String funcName, boolean showErrors) {
		return NameResolution.lookupFuncs(this, funcName, showErrors);
	}

	@Override
	public  ImmutableCollection<FuncLink> lookupFuncsNoConfig(String funcName, boolean showErrors) {
		return NameResolution.lookupFuncsNoConfig(this, funcName, showErrors);
	}

	@Override
	public  ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String funcName, boolean showErrors) {
		return NameResolution.lookupMemberFuncs(this, receiverType, funcName, showErrors);
	}

	@Override
	public  @Nullable TypeDef lookupType(String typeName) {
		// The one-argument lookups call NameResolution's separate Short methods instead of passing
		// a default showErrors value to the two-argument forms.
		return NameResolution.lookupTypeShort(this, typeName);
	}

	@Override
	public  PackageLink lookupPackage(String typeName) {
		return NameResolution.lookupPackageShort(this, typeName);
	}

	@Override
	public  NameLink lookupVar(String varName) {
		return NameResolution.lookupVarShort(this, varName);
	}

	@Override
	public  NameLink lookupMemberVar(WurstType receiverType, String varName) {
		return NameResolution.lookupMemberVarShort(this, receiverType, varName);
	}

	@Override
	public  ImmutableCollection<FuncLink> lookupFuncs(String funcName) {
		return NameResolution.lookupFuncsShort(this, funcName);
	}

	@Override
	public  ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String funcName) {
		return NameResolution.lookupMemberFuncsShort(this, receiverType, funcName);
	}

	/**
	 * State codes: 0 not computed, 1 computing, 2 cached, 3 computing and requested again during
	 * the computation.
	 */
	private int zzattr_attrUsedGlobalVariables_state = 0;
	private com.google.common.collect.ImmutableList<VarDef> zzattr_attrUsedGlobalVariables_cache;

	@Override
	public com.google.common.collect.ImmutableList<VarDef> attrUsedGlobalVariables() {
		if (zzattr_attrUsedGlobalVariables_state == 0) {
			// The cache is filled with an empty list before computing, so a re-entrant call has a
			// starting value to return instead of throwing.
			zzattr_attrUsedGlobalVariables_state = 1;
			zzattr_attrUsedGlobalVariables_cache = Utils.<VarDef>emptyList();
			com.google.common.collect.ImmutableList<VarDef> r;
			while (true) {
				r = UsedGlobalVariables.getUsedGlobals(this);
				// The loop stops when no re-entrant call happened (state is still 1) or when a
				// pass returns the same list as the previous one. Example: the first pass yields
				// [a] while a nested call saw [], so the state is 3 and [] differs from [a]; the
				// cache becomes [a], the second pass yields [a] again, and the loop stops.
				if (zzattr_attrUsedGlobalVariables_state != 3 || zzattr_attrUsedGlobalVariables_cache.equals(r)) {
					break;
				}
				zzattr_attrUsedGlobalVariables_cache = r;
			}
			zzattr_attrUsedGlobalVariables_cache = r;
			zzattr_attrUsedGlobalVariables_state = 2;
		} else if (zzattr_attrUsedGlobalVariables_state == 1) {
			// A nested request marks the cycle and returns the current, possibly partial, cache;
			// the outer loop then runs further passes until the result is stable.
			zzattr_attrUsedGlobalVariables_state = 3;
		}
		return zzattr_attrUsedGlobalVariables_cache;
	}

	private int zzattr_attrReadGlobalVariables_state = 0;
	private com.google.common.collect.ImmutableList<VarDef> zzattr_attrReadGlobalVariables_cache;

	@Override
	public com.google.common.collect.ImmutableList<VarDef> attrReadGlobalVariables() {
		// Same repeat-until-stable scheme as attrUsedGlobalVariables, backed by
		// UsedGlobalVariables.getReadGlobals and starting from an empty list.
		if (zzattr_attrReadGlobalVariables_state == 0) {
			zzattr_attrReadGlobalVariables_state = 1;
			zzattr_attrReadGlobalVariables_cache = Utils.<VarDef>emptyList();
			com.google.common.collect.ImmutableList<VarDef> r;
			while (true)  {
				r = UsedGlobalVariables.getReadGlobals(this);
				if (zzattr_attrReadGlobalVariables_state != 3 || zzattr_attrReadGlobalVariables_cache.equals(r)) {
					break;
				}
				zzattr_attrReadGlobalVariables_cache = r;
			}
			zzattr_attrReadGlobalVariables_cache = r;
			zzattr_attrReadGlobalVariables_state = 2;
		} else if (zzattr_attrReadGlobalVariables_state == 1) {
			zzattr_attrReadGlobalVariables_state = 3;
		}
		return zzattr_attrReadGlobalVariables_cache;
	}

	@Override
	public  ImmutableCollection<WPackage> attrUsedPackages( ) {
		// Not cached; UsedPackages computes the set again on each call.
		return UsedPackages.usedPackages(this);
	}

	@Override
	public  String description( ) {
		return Description.description(this);
	}

	@Override
	public  String descriptionHtml( ) {
		return DescriptionHtml.description(this);
	}

	@Override
	public  boolean isSubtreeOf(Element other) {
		return SmallHelpers.isSubtreeOf(this, other);
	}

	@Override
	public  void prettyPrint(Spacer s, StringBuilder sb, int indent) {
		// Delegates to PrettyPrinter, which receives the Spacer, the shared StringBuilder and the
		// current indent depth.
		PrettyPrinter.prettyPrint(this, s, sb, indent);
	}
}
