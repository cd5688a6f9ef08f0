/*
 * Represents an expression that could not be completed; it stores only a source position and an
 * error message and has no child elements. Parent linking, replacement inside the parent and
 * copying are done here. Nearly every attribute, lookup and translation query forwards to a static
 * helper, passing this node. Eight attributes are memoized in state/cache field pairs, which
 * clearAttributesLocal resets to zero. Six of them throw CyclicDependencyError when re-entered
 * during their own evaluation, while the two global-variable attributes instead iterate to a fixed
 * point. Each match overload dispatches to case_ExprIncomplete for the interface it belongs to.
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

class ExprIncompleteImpl implements ExprIncomplete {

	/**
	 * Null until the node is attached; setParent refuses to move an attached node straight to
	 * another parent.
	 */
	private Element parent;
	private WPos source;
	private String errorMessage;

	/**
	 * creates a new ExprIncompleteImpl
	 */
	ExprIncompleteImpl(WPos source, String errorMessage) {
		// Both arguments are checked before anything is assigned, so a constructed node never
		// holds a null source or message; the setters keep the same rule.
		if (source == null) {
			throw new IllegalArgumentException("Element source must not be null.");
		}
		if (errorMessage == null) {
			throw new IllegalArgumentException("Element errorMessage must not be null.");
		}
		this.source = source;
		this.errorMessage = errorMessage;
	}

	@Override
	public Element getParent() {
		return parent;
	}

	@Override
	public void setParent(Element parent) {
		// Only a change from a non-null parent to a non-null parent is rejected, even when it is
		// the same parent again. Passing null always detaches, and a detached node accepts any
		// parent, so moving a node means setting null first and then the new parent.
		if (parent != null && this.parent != null) {
			throw new Error("Cannot change parent of element " + getClass().getSimpleName()
					+ ", as it is already used in another tree."
					+ "Use the copy method to create a new tree or "
					+ "remove the tree from its old parent or "
					+ "set the parent to null before moving the tree. "
					);
		}
		this.parent = parent;
	}
	
	@Override
	public void replaceBy(Element other) {
		// A detached node has no slot to replace, so this fails before scanning.
		if (parent == null) {
			throw new RuntimeException("Node not attached to tree.");
		}
		// Children are matched by identity, not structural equality, and only the first matching
		// slot is replaced. If no slot holds this node, the loop ends without changing anything.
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
	public void setErrorMessage(String errorMessage) {
		if (errorMessage == null) {
			throw new IllegalArgumentException();
		}
		this.errorMessage = errorMessage;
	}
	
	@Override
	public String getErrorMessage() {
		return errorMessage;
	}

	// other methods
	
	@Override
	public Element get(int i) {
		// The switch has no cases because the node has no children, so every index, 0 included,
		// reaches the exception.
		switch (i) {
		}

		throw new IllegalArgumentException("Index out of range: " + i);
	}
	
	@Override
	public Element set(int i, Element newElem) {
		// Same as get: there is no child slot, so every index throws and newElem is never stored.
		switch (i) {
		}

		throw new IllegalArgumentException("Index out of range: " + i);
	}


	/**
	 * With no children there is nothing to visit, so the action is never called.
	 */
	@Override
	public void forEachElement(Consumer<? super Element> action) {
	}
	
	@Override
	public int size() {
		// Zero children keeps the loops in replaceBy and other tree walkers from calling get or
		// set on this node.
		return 0;
	}


    @Override public ExprIncomplete copy() {
        // The copy receives the same source and message references, starts with a null parent and
        // has all attribute states at zero, so it can be attached elsewhere and computes its
        // attributes afresh.
        ExprIncomplete result = new ExprIncompleteImpl(source, errorMessage);
        return result;
    }

    @Override public ExprIncomplete copyWithRefs() {
        // The node refers to no other tree elements, so there are no references to carry over and
        // this equals copy.
        ExprIncomplete res = copy();
        return res;
    }

	@Override
	public  void clearAttributes() {
        // A leaf has no subtree, so clearing the whole tree reduces to clearing this node.
        clearAttributesLocal();
	}

    @Override
	public  void clearAttributesLocal() {
        // Only the state flags are reset. Old cache values stay until the next call sees state 0,
        // recomputes them and overwrites the cache.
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
        return matcher.case_ExprIncomplete(this);
    }
    @Override
	public void match(VarInitialization.MatcherVoid matcher) {
        matcher.case_ExprIncomplete(this);
    }
    @Override
	public <T> T match(HasReadVariables.Matcher<T> matcher) {
        return matcher.case_ExprIncomplete(this);
    }
    @Override
	public void match(HasReadVariables.MatcherVoid matcher) {
        matcher.case_ExprIncomplete(this);
    }
    @Override
	public <T> T match(Element.Matcher<T> matcher) {
        return matcher.case_ExprIncomplete(this);
    }
    @Override
	public void match(Element.MatcherVoid matcher) {
        matcher.case_ExprIncomplete(this);
    }
    @Override
	public <T> T match(OptExpr.Matcher<T> matcher) {
        return matcher.case_ExprIncomplete(this);
    }
    @Override
	public void match(OptExpr.MatcherVoid matcher) {
        matcher.case_ExprIncomplete(this);
    }
    @Override
	public <T> T match(Expr.Matcher<T> matcher) {
        return matcher.case_ExprIncomplete(this);
    }
    @Override
	public void match(Expr.MatcherVoid matcher) {
        matcher.case_ExprIncomplete(this);
    }
    @Override
	public <T> T match(AstElementWithSource.Matcher<T> matcher) {
        return matcher.case_ExprIncomplete(this);
    }
    @Override
	public void match(AstElementWithSource.MatcherVoid matcher) {
        matcher.case_ExprIncomplete(this);
    }
    @Override
	public <T> T match(ExprOrStatements.Matcher<T> matcher) {
        return matcher.case_ExprIncomplete(this);
    }
    @Override
	public void match(ExprOrStatements.MatcherVoid matcher) {
        matcher.case_ExprIncomplete(this);
    }
    
	@Override
	public String toString() {
		// A node at position P with message "m" prints as ExprIncomplete(P, m), using the WPos
		// string form for P.
		return "ExprIncomplete" + "(" + source + ", " + errorMessage + ")";
	}

    @Override
	public boolean structuralEquals(Element e) {
        // Only the message is compared and the source position is ignored, so two incomplete
        // expressions at different places with the same message are equal. Any other element type
        // gives false.
        if (e instanceof ExprIncomplete) {
        	ExprIncomplete o = (ExprIncomplete) e;
        	return Objects.equals(errorMessage, o.getErrorMessage());
        }
        return false;
    }



	/**
	 * State 0 means not computed, 1 means computation in progress and 2 means cached.
	 */
	private int zzattr_attrReadVariables_state = 0;
	private ImmutableList<NameDef> zzattr_attrReadVariables_cache;

	@Override
	public ImmutableList<NameDef> attrReadVariables() {
		if (zzattr_attrReadVariables_state == 0) {
			// State 1 is set before calculating, so a re-entrant call on this node takes the state
			// 1 branch and throws instead of recursing forever. If calculate throws, the finally
			// block returns the state to 0, leaving the attribute uncomputed so a later call can
			// try again.
			try {
				zzattr_attrReadVariables_state = 1;
				zzattr_attrReadVariables_cache = ReadVariables.calculate(this);
			} finally {
				zzattr_attrReadVariables_state = 0;
			}
            // Reached only after calculate returns normally, because the finally block has just
            // reset the state to 0.
            zzattr_attrReadVariables_state = 2;
        } else if (zzattr_attrReadVariables_state == 1) {
			throw new CyclicDependencyError(this, "attrReadVariables");
		}
		// With state 2 the stored value is returned even if it is null; the state, not the cache,
		// marks the attribute as computed.
		return zzattr_attrReadVariables_cache;
	}


	private int zzattr_attrTyp_state = 0;
	private WurstType zzattr_attrTyp_cache;

	@Override
	public WurstType attrTyp() {
		if (zzattr_attrTyp_state == 0) {
			try {
				zzattr_attrTyp_state = 1;
				// attrTyp stores the normalized type, while attrTypRaw stores the plain calculated
				// type in its own cache, so the two can differ and are cleared separately.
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
				// The raw expected type comes from calculate; attrExpectedTyp below stores
				// normalizedType from the same helper in a separate cache.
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


	/**
	 * Not memoized: every call recomputes, and clearAttributesLocal does not affect it.
	 */
	@Override
	public WurstType attrExpectedTypAfterOverloading() {
		return AttrExprExpectedType.afterOverloading(this);
	}


	@Override
	public boolean attrIsDynamicContext() {
		return IsDynamicContext.calculate(this);
	}


	/**
	 * The nearest-ancestor queries all forward to AttrNearest without caching. Those marked
	 * Nullable can return null when no enclosing element of that kind exists.
	 */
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
		// attrSource and attrErrorPos go through AttrPos rather than returning the stored source
		// field directly.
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
		return ExprTranslation.translate(this, translator, f);
	}


	@Override
	public ImExprOpt imTranslateExprOpt(ImTranslator translator, ImFunction f) {
		// The arguments and overload are the same as in imTranslateExpr, so the optional form
		// yields the same translated ImExpr.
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
		// The variants taking showErrors pass the flag on to NameResolution; the one-argument
		// overloads further down call the separate Short helpers.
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
	 * Adds state 3 to the usual encoding, meaning the attribute was requested again while it was
	 * being computed.
	 */
	private int zzattr_attrUsedGlobalVariables_state = 0;
	private com.google.common.collect.ImmutableList<VarDef> zzattr_attrUsedGlobalVariables_cache;

	@Override
	public com.google.common.collect.ImmutableList<VarDef> attrUsedGlobalVariables() {
		if (zzattr_attrUsedGlobalVariables_state == 0) {
			// The cache is seeded with an empty list before the first computation. A re-entrant
			// call during getUsedGlobals therefore gets this partial value back instead of
			// throwing.
			zzattr_attrUsedGlobalVariables_state = 1;
			zzattr_attrUsedGlobalVariables_cache = Utils.emptyList();
			com.google.common.collect.ImmutableList<VarDef> r;
			while (true) {
				r = UsedGlobalVariables.getUsedGlobals(this);
				// If nothing re-entered, the state is still 1 and the first result is final.
				if (zzattr_attrUsedGlobalVariables_state != 3) {
					break;
				}
				// After a re-entry the computation repeats, each time exposing the latest result,
				// until two consecutive results are equal. For example, if the passes return [a],
				// then [a, b], then [a, b], the loop stops on the third pass. The state stays 3
				// throughout, so each later pass checks for convergence.
				if (zzattr_attrUsedGlobalVariables_cache.equals(r)) {
					break;
				}
				zzattr_attrUsedGlobalVariables_cache = r;
			}
			// Stores the converged or single-pass result and marks it cached; later calls return
			// it without recomputation.
			zzattr_attrUsedGlobalVariables_cache = r;
			zzattr_attrUsedGlobalVariables_state = 2;
		} else if (zzattr_attrUsedGlobalVariables_state == 1) {
			// Flags the running outer call to keep iterating and returns the current partial
			// cache, which starts as the empty list.
			zzattr_attrUsedGlobalVariables_state = 3;
		}
		return zzattr_attrUsedGlobalVariables_cache;
	}


	/**
	 * Uses the same fixed-point scheme as attrUsedGlobalVariables, with getReadGlobals as the step
	 * function and its own state and cache.
	 */
	private int zzattr_attrReadGlobalVariables_state = 0;
	private com.google.common.collect.ImmutableList<VarDef> zzattr_attrReadGlobalVariables_cache;

	@Override
	public com.google.common.collect.ImmutableList<VarDef> attrReadGlobalVariables() {
		if (zzattr_attrReadGlobalVariables_state == 0) {
			zzattr_attrReadGlobalVariables_state = 1;
			zzattr_attrReadGlobalVariables_cache = Utils.emptyList();
			com.google.common.collect.ImmutableList<VarDef> r;
			while (true) {
				// Each pass recomputes the read globals. A re-entrant request sees the previous
				// pass's list and sets state 3, which forces another pass.
				r = UsedGlobalVariables.getReadGlobals(this);
				if (zzattr_attrReadGlobalVariables_state != 3) {
					break;
				}
				if (zzattr_attrReadGlobalVariables_cache.equals(r)) {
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
	public ImmutableCollection<WPackage> attrUsedPackages() {
		// Not memoized, so every call computes the used packages again.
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
		// Forwarded to SmallHelpers with this node as the candidate subtree.
		return SmallHelpers.isSubtreeOf(this, other);
	}


	@Override
	public void prettyPrint(Spacer spacer, StringBuilder sb, int indent) {
		// Output is appended to the caller's StringBuilder at the given indent, and spacing is
		// chosen by the Spacer.
		PrettyPrinter.prettyPrint(this, spacer, sb, indent);
	}

}
