/*
 * WStatementsImpl is a tree node that holds an ordered list of WStatement children and links each
 * child back to itself as its parent. Most attribute methods hand the work to a static helper in
 * the attributes package. Five results are kept in per-node caches, and each cache has its own int
 * state field. attrReadVariables, attrNextScope, attrNameLinks and attrTypeNameLinks fail on a
 * re-entrant call. attrUsedGlobalVariables and attrReadGlobalVariables instead iterate to a fixed
 * point. clearAttributes resets the caches for the whole subtree, so that results are computed
 * again after the tree changes.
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
import de.caltano.wurstscript.parser.WPos;
import de.caltano.wurstscript.types.WurstType;
import de.caltano.wurstscript.utils.Utils;

import org.eclipse.jdt.annotation.Nullable;

class WStatementsImpl extends WStatements {

	private Element parent;

	@Override
	public Element getParent() {
		return parent;

	}

	/**
	 * A node can have only one parent at a time. Moving it to a new parent needs setParent(null)
	 * first; otherwise this throws an Error. Passing null is always allowed, even when no parent
	 * is set.
	 */
	@Override
	public void setParent(Element parent) {
		if (parent != null && this.parent != null) {
			throw new Error("Cannot change parent of element " + this.getClass().getSimpleName()
					+ ", as it is already used in another tree."
					+ "Use the copy method to create a new tree or remove the tree from its old parent or set the parent to null before moving the tree. ");
		}
		this.parent = parent;
	}

	/**
	 * Looks for this node among the parent's children by identity and puts other in the first
	 * matching slot. If no slot matches, nothing happens. A detached node throws instead.
	 */
	@Override
	public void replaceBy(Element other) {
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
	/**
	 * Attaches a statement to this list by making the list its parent, so it fails if the
	 * statement already has another parent.
	 */
	@Override
	protected void other_setParentToThis(WStatement t) {
		t.setParent(this);
	}
	
	@Override
	protected void other_clearParent(WStatement t) {
		t.setParent(null);
	}
	
	

	/**
	 * Narrows the element to WStatement with a cast, so any other element type throws
	 * ClassCastException before the list is changed.
	 */
	@Override
	public Element set(int i, Element newElement) {
		return set(i, (WStatement) newElement);
	}




	/**
	 * Every matcher overload dispatches to case_WStatements, so each view of this node lands on
	 * the same case.
	 */
	public <T> T match(HasReadVariables.Matcher<T> matcher) {
		return matcher.case_WStatements(this);
	}

	public void match(HasReadVariables.MatcherVoid matcher) {
		matcher.case_WStatements(this);
	}


	public <T> T match(WScope.Matcher<T> matcher) {
		return matcher.case_WStatements(this);
	}

	public void match(WScope.MatcherVoid matcher) {
		matcher.case_WStatements(this);
	}


	public <T> T match(Element.Matcher<T> matcher) {
		return matcher.case_WStatements(this);
	}

	public void match(Element.MatcherVoid matcher) {
		matcher.case_WStatements(this);
	}

	public <T> T match(ExprOrStatements.Matcher<T> matcher) {
		return matcher.case_WStatements(this);
	}

	public void match(ExprOrStatements.MatcherVoid matcher) {
		matcher.case_WStatements(this);
	}


	public void accept(Element.Visitor v) {
		v.visit(this);
	}

	/**
	 * Clears the children first and then this node, so every cache in the subtree starts again
	 * from state 0.
	 */
	@Override
	public void clearAttributes() {
		for (WStatement child : this) {
			child.clearAttributes();
		}
		clearAttributesLocal();
	}

	/**
	 * Only the state fields are reset, so stale cache values stay in memory until the next call
	 * overwrites them.
	 */
	@Override
	public void clearAttributesLocal() {

		zzattr_attrReadVariables_state = 0;
		zzattr_attrNextScope_state = 0;

		zzattr_attrNameLinks_state = 0;
		zzattr_attrTypeNameLinks_state = 0;

		zzattr_attrUsedGlobalVariables_state = 0;
		zzattr_attrReadGlobalVariables_state = 0;
	}





	//start of cached attr attrReadVariables
	private int zzattr_attrReadVariables_state;
	private ImmutableList<NameDef> zzattr_attrReadVariables_cache;

	/**
	 * The state values are 0 for not computed, 1 for computing and 2 for cached. A call that
	 * re-enters while the state is 1 means the attribute depends on itself, so it throws
	 * CyclicDependencyError.
	 */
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
	 * The uncached attributes below call their helper again on every use.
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

	//start of cached attr attrNextScope
	private int zzattr_attrNextScope_state;
	private @Nullable WScope zzattr_attrNextScope_cache;

	/**
	 * Uses the same 0/1/2 cache protocol as attrReadVariables.
	 */
	public @Nullable WScope attrNextScope() {
		if (zzattr_attrNextScope_state == 0) {
			try {
				zzattr_attrNextScope_state = 1;
				zzattr_attrNextScope_cache = AttrNearest.nextScope(this);
			} finally {
				zzattr_attrNextScope_state = 0;
			}
			zzattr_attrNextScope_state = 2;
		} else if (zzattr_attrNextScope_state == 1) {
			throw new CyclicDependencyError(this, "attrNextScope");
		}
		return zzattr_attrNextScope_cache;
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

	public void addError(String msg) {
		ErrorHandling.addError(this, msg);
	}

	public void addWarning(String msg) {
		ErrorHandling.addWarning(this, msg);
	}

	public ErrorHandler getErrorHandler() {
		return ErrorHandling.getErrorHandler(this);
	}


	//start of cached attr attrNameLinks
	private int zzattr_attrNameLinks_state;
	private ImmutableMultimap<String, DefLink> zzattr_attrNameLinks_cache;

	/**
	 * Uses the same cycle-checked cache protocol, keyed by name, so one name can map to several
	 * DefLinks.
	 */
	public ImmutableMultimap<String,DefLink> attrNameLinks() {
		if (zzattr_attrNameLinks_state == 0) {
			try {
				zzattr_attrNameLinks_state = 1;
				zzattr_attrNameLinks_cache = NameLinks.calculate(this);
			} finally {
				zzattr_attrNameLinks_state = 0;
			}
			zzattr_attrNameLinks_state = 2;
		} else if (zzattr_attrNameLinks_state == 1) {
			throw new CyclicDependencyError(this, "attrNameLinks");
		}
		return zzattr_attrNameLinks_cache;
	}


	//start of cached attr attrTypeNameLinks
	private int zzattr_attrTypeNameLinks_state;
	private ImmutableMultimap<String, TypeLink> zzattr_attrTypeNameLinks_cache;

	public ImmutableMultimap<String,TypeLink> attrTypeNameLinks() {
		if (zzattr_attrTypeNameLinks_state == 0) {
			try {
				zzattr_attrTypeNameLinks_state = 1;
				zzattr_attrTypeNameLinks_cache = TypeNameLinks.calculate(this);
			} finally {
				zzattr_attrTypeNameLinks_state = 0;
			}
			zzattr_attrTypeNameLinks_state = 2;
		} else if (zzattr_attrTypeNameLinks_state == 1) {
			throw new CyclicDependencyError(this, "attrTypeNameLinks");
		}
		return zzattr_attrTypeNameLinks_cache;
	}






	/**
	 * The overloads with a showErrors argument go to the full NameResolution lookups. The
	 * overloads without it go to the matching *Short variants.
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


	//start of cached attr attrUsedGlobalVariables
	private int zzattr_attrUsedGlobalVariables_state;
	private com.google.common.collect.ImmutableList<VarDef> zzattr_attrUsedGlobalVariables_cache;

	/**
	 * Resolves a cyclic dependency by fixed-point iteration instead of throwing. A re-entrant call
	 * while the state is 1 sets it to 3 and gets the current cache, which starts as the empty
	 * list. For a recursive function that reads global g, the first pass sees an empty inner
	 * result and returns [g]. Because the state is 3 and [g] is not equal to the empty list, the
	 * cache becomes [g] and the pass runs again. The inner call now returns [g], the result is
	 * unchanged, and the loop stops with the state at 2.
	 */
	public com.google.common.collect.ImmutableList<VarDef> attrUsedGlobalVariables() {
		if (zzattr_attrUsedGlobalVariables_state == 0) {
			zzattr_attrUsedGlobalVariables_state = 1;
			zzattr_attrUsedGlobalVariables_cache = Utils.emptyList();
			com.google.common.collect.ImmutableList<VarDef> r;
			while (true) {
				r = UsedGlobalVariables.getUsedGlobals(this);
				// In state 3 a re-entrant call skips both branches and just returns the cache,
				// which lets later passes see the most recent result.
				if (zzattr_attrUsedGlobalVariables_state == 3) {
					if (!zzattr_attrUsedGlobalVariables_cache.equals(r)) {
						zzattr_attrUsedGlobalVariables_cache = r;
						continue;
					}
				}
				break;
			}
			zzattr_attrUsedGlobalVariables_cache = r;
			zzattr_attrUsedGlobalVariables_state = 2;
		} else if (zzattr_attrUsedGlobalVariables_state == 1) {
			zzattr_attrUsedGlobalVariables_state = 3;
		}
		return zzattr_attrUsedGlobalVariables_cache;
	}

	//start of cached attr attrReadGlobalVariables
	private int zzattr_attrReadGlobalVariables_state;
	private com.google.common.collect.ImmutableList<VarDef> zzattr_attrReadGlobalVariables_cache;

	/**
	 * Uses the same fixed-point protocol as attrUsedGlobalVariables, but is based on the read
	 * globals only.
	 */
	public com.google.common.collect.ImmutableList<VarDef> attrReadGlobalVariables() {
		if (zzattr_attrReadGlobalVariables_state == 0) {
			zzattr_attrReadGlobalVariables_state = 1;
			zzattr_attrReadGlobalVariables_cache = Utils.emptyList();
			com.google.common.collect.ImmutableList<VarDef> r;
			while (true) {
				r = UsedGlobalVariables.getReadGlobals(this);
				if (zzattr_attrReadGlobalVariables_state == 3) {
					if (!zzattr_attrReadGlobalVariables_cache.equals(r)) {
						zzattr_attrReadGlobalVariables_cache = r;
						continue;
					}
				}
				break;
			}
			zzattr_attrReadGlobalVariables_cache = r;
			zzattr_attrReadGlobalVariables_state = 2;
		} else if (zzattr_attrReadGlobalVariables_state == 1) {
			zzattr_attrReadGlobalVariables_state = 3;
		}
		return zzattr_attrReadGlobalVariables_cache;
	}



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

	public void prettyPrint(Spacer spacer, StringBuilder sb, int indent) {
		PrettyPrinter.prettyPrint(this, spacer, sb, indent);
	}




	/**
	 * Checks the length before appending each child, so the text can run past 1000 characters by
	 * one child's string. Once truncated it ends with ", ...)".
	 */
	public String toString() {
		StringBuilder result = new StringBuilder("WStatements(");
		boolean first = true;
		for (WStatement i : this) {
			if (!first) {
				result.append(", ");
			}
			if (result.length() > 1000) {
				result.append("...");
				break;
			}
			result.append(i);
			first = false;
		}
		result.append(")");
		return result.toString();
	}


}
