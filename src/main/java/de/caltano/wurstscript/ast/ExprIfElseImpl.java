/*
 * Represents a conditional expression as a tree node with three child expressions: a condition, a
 * value for the true case and a value for the false case. The children are reachable both through
 * named getters and setters and by index 0 to 2 through get, set and size, so generic tree code
 * can walk and rewrite them. Each child's parent pointer is kept in step with the fields, and a
 * node may have only one parent at a time. Eight attributes are computed on first use by static
 * helper classes and cached in paired state and cache fields; clearAttributes resets them. The
 * setters leave those caches untouched. Every other analysis, lookup, translation and printing
 * call is passed straight to a static helper on each call, with this node as the argument.
 */
package de.caltano.wurstscript.ast;

import de.caltano.wurstscript.attributes.AttrConstantValue;
import de.caltano.wurstscript.attributes.AttrExprExpectedType;
import de.caltano.wurstscript.attributes.AttrExprType;
import de.caltano.wurstscript.attributes.AttrImportedPackage;
import de.caltano.wurstscript.attributes.AttrNameDef;
import de.caltano.wurstscript.attributes.AttrNearest;
import de.caltano.wurstscript.attributes.AttrPos;
import de.caltano.wurstscript.attributes.Description;
import de.caltano.wurstscript.attributes.DescriptionHtml;
import de.caltano.wurstscript.attributes.ErrorHandling;
import de.caltano.wurstscript.attributes.IsDynamicContext;
import de.caltano.wurstscript.attributes.PathDescription;
import de.caltano.wurstscript.attributes.ReadVariables;
import de.caltano.wurstscript.attributes.SmallHelpers;
import de.caltano.wurstscript.attributes.UsedGlobalVariables;
import de.caltano.wurstscript.attributes.UsedPackages;
import de.caltano.wurstscript.attributes.names.NameResolution;
import de.caltano.wurstscript.attributes.prettyPrint.PrettyPrinter;
import de.caltano.wurstscript.attributes.prettyPrint.Spacer;
import de.caltano.wurstscript.parser.WPos;
import de.caltano.wurstscript.translation.imtranslation.ExprTranslation;

import java.util.function.Consumer;

import org.eclipse.jdt.annotation.Nullable;

/**
 * Package-private, so other code works with the node through the ExprIfElse interface.
 */
class ExprIfElseImpl implements ExprIfElse {

	/**
	 * Null while the node is detached; set only through setParent by the owning node.
	 */
	private de.caltano.wurstscript.ast.Element parent;
	private WPos source;
	private de.caltano.wurstscript.ast.Expr cond;
	private de.caltano.wurstscript.ast.Expr ifTrue;
	private de.caltano.wurstscript.ast.Expr ifFalse;

	 /**
	  * Rejects any null argument, then adopts each child by setting its parent to this node. A
	  * child that already belongs to another tree makes setParent throw an Error, so callers pass
	  * fresh nodes or copies.
	  */
	 ExprIfElseImpl(WPos source, de.caltano.wurstscript.ast.Expr cond, de.caltano.wurstscript.ast.Expr ifTrue, de.caltano.wurstscript.ast.Expr ifFalse) {
		if (source == null) {
			throw new IllegalArgumentException("Element source must not be null.");
		}
		if (cond == null) {
			throw new IllegalArgumentException("Element cond must not be null.");
		}
		if (ifTrue == null) {
			throw new IllegalArgumentException("Element ifTrue must not be null.");
		}
		if (ifFalse == null) {
			throw new IllegalArgumentException("Element ifFalse must not be null.");
		}
		this.source = source;
		this.cond = cond;
		this.ifTrue = ifTrue;
		this.ifFalse = ifFalse;
		cond.setParent(this);
		ifTrue.setParent(this);
		ifFalse.setParent(this);
	}

	@Override
	public Element getParent() {
		return parent;
	}

	/**
	 * Setting a non-null parent is allowed only when the node has none, so even re-setting the
	 * same parent throws. Passing null always succeeds and detaches the node, which is what the
	 * child setters do to the child they replace.
	 */
	public void setParent(Element parent) {
		if (parent != null && this.parent != null) {
			throw new Error("Cannot change parent of element " + getClass().getSimpleName() + ", as it is already used in another tree." + 			  "Use the copy method to create a new tree or remove the tree from its old parent or set the parent to null before moving the tree. ");
		}
		this.parent = parent;
	}

	/**
	 * Finds this node among the parent's children by identity, not structuralEquals, then swaps in
	 * the other node at that index. For example, if this node is the parent's child at index 1,
	 * parent.set(1, other) runs, which also detaches this node. If no slot matches, the method
	 * returns without changing anything.
	 */
	public void replaceBy(Element other) {
		if (parent == null) {
			throw new RuntimeException("Node not attached to tree.");
		}
		for (int i=0; i<parent.size(); i++) {
			if (parent.get(i) == this) {
				parent.set(i, other);
				return;
			}
		}
	}

	/**
	 * Only the position is replaced; no child or parent link changes.
	 */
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
	 * The old condition is detached before the new one is attached. Because of that order, passing
	 * the current condition again works: it is detached, then attached again, instead of failing
	 * the one-parent check.
	 */
	public void setCond(de.caltano.wurstscript.ast.Expr cond) {
		if (cond == null) {
			throw new IllegalArgumentException();
		}
		this.cond.setParent(null);
		cond.setParent(this);
		this.cond = cond;
	}

	public de.caltano.wurstscript.ast.Expr getCond() {
		return cond;
	}

	/**
	 * Same detach-then-attach order as setCond, for the true-case child.
	 */
	public void setIfTrue(de.caltano.wurstscript.ast.Expr ifTrue) {
		if (ifTrue == null) {
			throw new IllegalArgumentException();
		}
		this.ifTrue.setParent(null);
		ifTrue.setParent(this);
		this.ifTrue = ifTrue;
	}

	public de.caltano.wurstscript.ast.Expr getIfTrue() {
		return ifTrue;
	}

	/**
	 * Same detach-then-attach order as setCond, for the false-case child.
	 */
	public void setIfFalse(de.caltano.wurstscript.ast.Expr ifFalse) {
		if (ifFalse == null) {
			throw new IllegalArgumentException();
		}
		this.ifFalse.setParent(null);
		ifFalse.setParent(this);
		this.ifFalse = ifFalse;
	}

	public de.caltano.wurstscript.ast.Expr getIfFalse() {
		return ifFalse;
	}

	/**
	 * Index order is condition, true case, false case. set, forEachElement and size use the same
	 * order, so generic traversal and replaceBy agree on positions.
	 */
	@Override
	public Element get(int i) {
		switch (i) {
		case 0:
			return getCond();
		case 1:
			return getIfTrue();
		case 2:
			return getIfFalse();
		default:
			throw new IllegalArgumentException("Index out of range: " + i);
		}
	}


	/**
	 * Returns the replaced child, which the setter has already detached, so it can be put into
	 * another tree. A new element that is not an Expr fails the cast with a ClassCastException
	 * before anything changes.
	 */
	@Override
	public Element set(int i, Element newElem) {
		switch (i) {
		case 0:
			Element oldElem = getCond();
			setCond((de.caltano.wurstscript.ast.Expr)newElem);
			return oldElem;
		case 1:
			oldElem = getIfTrue();
			setIfTrue((de.caltano.wurstscript.ast.Expr)newElem);
			return oldElem;
		case 2:
			oldElem = getIfFalse();
			setIfFalse((de.caltano.wurstscript.ast.Expr)newElem);
			return oldElem;
		default:
			throw new IllegalArgumentException("Index out of range: " + i);
		}
	}

	/**
	 * Visits the children in index order, and only the direct children, not deeper nodes.
	 */
	@Override
	public void forEachElement(Consumer<? super Element> action) {
		action.accept(cond);
		action.accept(ifTrue);
		action.accept(ifFalse);
	}

	/**
	 * Fixed at three because all three children are required and never null.
	 */
	@Override
	public int size() {
		return 3;
	}

	/**
	 * Copies the children deeply but reuses the same WPos object. The copy starts with no parent
	 * and with all attribute states at zero, so nothing cached is carried over.
	 */
	@Override
	public ExprIfElse copy() {
		ExprIfElse result = new ExprIfElseImpl(source, cond.copy(), ifTrue.copy(), ifFalse.copy());
		return result;
	}


	/**
	 * Has the same result as copy here, since the node holds nothing besides its three children
	 * and its position.
	 */
	@Override
	public ExprIfElse copyWithRefs() {
		ExprIfElse res = copy();
		return res;
	}


	/**
	 * Clears the children first, then this node, so the whole subtree recomputes its cached
	 * attributes on next use.
	 */
	public void clearAttributes() {
		this.cond.clearAttributes();
		this.ifTrue.clearAttributes();
		this.ifFalse.clearAttributes();
		this.clearAttributesLocal();
	}

	/**
	 * Setting a state to zero makes the next call recompute. The old cache value stays in place
	 * until that call overwrites it. Attributes with no state field are recomputed on every call
	 * anyway.
	 */
	public void clearAttributesLocal() {
		zzattr_attrReadVariables_state = 0;
		zzattr_attrTyp_state = 0;
		zzattr_attrConstantValue_state = 0;
		zzattr_attrTypRaw_state = 0;
		zzattr_attrExpectedTypRaw_state = 0;
		zzattr_attrExpectedTyp_state = 0;
		zzattr_attrUsedGlobalVariables_state = 0;
		zzattr_attrReadGlobalVariables_state = 0;
	}

	

	
	/**
	 * Double dispatch: the visitor's overload for this node type is chosen at compile time.
	 */
	public void accept(Element.Visitor v) {
		v.visit(this);
	}

	/**
	 * Each match overload routes to the matcher's case_ExprIfElse. There is one pair per interface
	 * this node implements, so a switch over any of those sums reaches this case.
	 */
	@Override
	public <T> T match(VarInitialization.Matcher<T> matcher) {
		return matcher.case_ExprIfElse(this);
	}

	@Override
	public void match(VarInitialization.MatcherVoid matcher) {
		matcher.case_ExprIfElse(this);
	}

	@Override
	public <T> T match(HasReadVariables.Matcher<T> matcher) {
		return matcher.case_ExprIfElse(this);
	}

	@Override
	public void match(HasReadVariables.MatcherVoid matcher) {
		matcher.case_ExprIfElse(this);
	}

	@Override
	public <T> T match(Element.Matcher<T> matcher) {
		return matcher.case_ExprIfElse(this);
	}

	@Override
	public void match(Element.MatcherVoid matcher) {
		matcher.case_ExprIfElse(this);
	}

	@Override
	public <T> T match(OptExpr.Matcher<T> matcher) {
		return matcher.case_ExprIfElse(this);
	}

	@Override
	public void match(OptExpr.MatcherVoid matcher) {
		matcher.case_ExprIfElse(this);
	}

	@Override
	public <T> T match(Expr.Matcher<T> matcher) {
		return matcher.case_ExprIfElse(this);
	}

	@Override
	public void match(Expr.MatcherVoid matcher) {
		matcher.case_ExprIfElse(this);
	}

	@Override
	public <T> T match(AstElementWithSource.Matcher<T> matcher) {
		return matcher.case_ExprIfElse(this);
	}

	@Override
	public void match(AstElementWithSource.MatcherVoid matcher) {
		matcher.case_ExprIfElse(this);
	}

	@Override
	public <T> T match(ExprOrStatements.Matcher<T> matcher) {
		return matcher.case_ExprIfElse(this);
	}

	@Override
	public void match(ExprOrStatements.MatcherVoid matcher) {
		matcher.case_ExprIfElse(this);
	}

	/**
	 * Builds the text recursively through each child's toString, so its size grows with the whole
	 * subtree.
	 */
	@Override
	public String toString() {
		return "ExprIfElse(" + getSource() + ", " + getCond() + ", " + getIfTrue() + ", " + getIfFalse() + ")";
	}

	/**
	 * Compares the three children recursively and ignores position and parent. Anything that is
	 * not an ExprIfElse, null included, gives false.
	 */
	public boolean structuralEquals(Element e) {
		if (e instanceof ExprIfElse) {
			ExprIfElse o = (ExprIfElse) e;
			return this.getCond().structuralEquals(o.getCond())
				&& this.getIfTrue().structuralEquals(o.getIfTrue())
				&& this.getIfFalse().structuralEquals(o.getIfFalse());
		}
		return false;
	}

	/**
	 * State 0 means not computed, 1 means being computed and 2 means cached. The same encoding is
	 * used by every attribute that has a state field.
	 */
	private int zzattr_attrReadVariables_state;
	private de.caltano.immutablecollections.ImmutableList<NameDef> zzattr_attrReadVariables_cache;
	@Override
	public de.caltano.immutablecollections.ImmutableList<NameDef> attrReadVariables() {
		// In state 2 the cached value is returned without recomputing.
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
	     * Cached normalized type from AttrExprType.normalizedType; the unnormalized result is
	     * cached separately by attrTypRaw.
	     */
	    private int zzattr_attrTyp_state;
	    private de.caltano.wurstscript.types.WurstType zzattr_attrTyp_cache;
	    @Override
	    public de.caltano.wurstscript.types.WurstType attrTyp() {
	        if (zzattr_attrTyp_state == 0) {
	            try {
	                zzattr_attrTyp_state = 1;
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

	    /**
	     * Cached compile-time constant value, with the same cycle check as attrReadVariables.
	     */
	    private int zzattr_attrConstantValue_state;
	    private de.caltano.wurstscript.intermediatelang.ILconst zzattr_attrConstantValue_cache;
	    @Override
	    public de.caltano.wurstscript.intermediatelang.ILconst attrConstantValue() {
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

	    /**
	     * Cached raw type from AttrExprType.calculate, kept apart from the normalized attrTyp
	     * cache.
	     */
	    private int zzattr_attrTypRaw_state;
	    private de.caltano.wurstscript.types.WurstType zzattr_attrTypRaw_cache;
	    @Override
	    public de.caltano.wurstscript.types.WurstType attrTypRaw() {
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

	    /**
	     * Cached raw expected type, which depends on the surrounding context rather than on the
	     * children.
	     */
	    private int zzattr_attrExpectedTypRaw_state;
	    private de.caltano.wurstscript.types.WurstType zzattr_attrExpectedTypRaw_cache;
	    @Override
	    public de.caltano.wurstscript.types.WurstType attrExpectedTypRaw() {
	        if (zzattr_attrExpectedTypRaw_state == 0) {
	            try {
	                zzattr_attrExpectedTypRaw_state = 1;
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

	    /**
	     * Cached normalized expected type; like attrTyp, it is a separate cache from the raw
	     * variant.
	     */
	    private int zzattr_attrExpectedTyp_state;
	    private de.caltano.wurstscript.types.WurstType zzattr_attrExpectedTyp_cache;
	    @Override
	    public de.caltano.wurstscript.types.WurstType attrExpectedTyp() {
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
	     * Not cached, so it is computed anew on every call, unlike attrExpectedTyp.
	     */
	    @Override
	    public de.caltano.wurstscript.types.WurstType attrExpectedTypAfterOverloading() {
	        return AttrExprExpectedType.afterOverloading(this);
	    }

	    /**
	     * From here on, the attributes without state fields delegate on each call. Their results
	     * can therefore follow tree changes without clearAttributes.
	     */
	    @Override
	    public boolean attrIsDynamicContext() {
	        return IsDynamicContext.calculate(this);
	    }

	    @Override
	    public @Nullable de.caltano.wurstscript.ast.PackageOrGlobal attrNearestPackage() {
	        return AttrNearest.nearestPackage(this);
	    }

	    @Override
	    public @Nullable de.caltano.wurstscript.ast.NamedScope attrNearestNamedScope() {
	        return AttrNearest.nearestNamedScope(this);
	    }

	    @Override
	    public @Nullable de.caltano.wurstscript.ast.WScope attrNearestScope() {
	        return AttrNearest.nearestScope(this);
	    }

	    @Override
	    public java.lang.String attrPathDescription() {
	        return PathDescription.get(this);
	    }

	    @Override
	    public de.caltano.wurstscript.ast.CompilationUnit attrCompilationUnit() {
	        return AttrNearest.nearestCompilationUnit(this);
	    }

	    @Override
	    public @Nullable de.caltano.wurstscript.ast.ClassDef attrNearestClassDef() {
	        return AttrNearest.nearestClassDef(this);
	    }

	    @Override
	    public @Nullable de.caltano.wurstscript.ast.ClassOrInterface attrNearestClassOrInterface() {
	        return AttrNearest.nearestClassOrInterface(this);
	    }

	    @Override
	    public @Nullable de.caltano.wurstscript.ast.ClassOrModule attrNearestClassOrModule() {
	        return AttrNearest.nearestClassOrModule(this);
	    }

	    @Override
	    public @Nullable de.caltano.wurstscript.ast.StructureDef attrNearestStructureDef() {
	        return AttrNearest.nearestStructureDef(this);
	    }

	    @Override
	    public @Nullable de.caltano.wurstscript.ast.FunctionImplementation attrNearestFuncDef() {
	        return AttrNearest.nearestFuncDef(this);
	    }

	    @Override
	    public @Nullable de.caltano.wurstscript.ast.ExprClosure attrNearestExprClosure() {
	        return AttrNearest.nearestExprClosure(this);
	    }

	    @Override
	    public @Nullable de.caltano.wurstscript.ast.ExprStatementsBlock attrNearestExprStatementsBlock() {
	        return AttrNearest.nearestExprStatementsBlock(this);
	    }

	    @Override
	    public @Nullable de.caltano.wurstscript.ast.NameDef tryGetNameDef() {
	        return AttrNameDef.tryGetNameDef(this);
	    }

	    @Override
	    public de.caltano.wurstscript.parser.WPos attrSource() {
	        return AttrPos.getPos(this);
	    }

	    @Override
	    public de.caltano.wurstscript.parser.WPos attrErrorPos() {
	        return AttrPos.getErrorPos(this);
	    }

	    @Override
	    public de.caltano.wurstscript.ast.WurstModel getModel() {
	        return AttrImportedPackage.getModel(this);
	    }

	    /**
	     * Both translate methods call the same ExprTranslation.translate, so an
	     * optional-expression slot gets the same result as a plain expression slot.
	     */
	    @Override
	    public de.caltano.wurstscript.jassIm.ImExpr imTranslateExpr(de.caltano.wurstscript.translation.imtranslation.ImTranslator translator, de.caltano.wurstscript.jassIm.ImFunction f) {
	        return ExprTranslation.translate(this, translator, f);
	    }

	    @Override
	    public de.caltano.wurstscript.jassIm.ImExprOpt imTranslateExprOpt(de.caltano.wurstscript.translation.imtranslation.ImTranslator translator, de.caltano.wurstscript.jassIm.ImFunction f) {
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
	    public de.caltano.wurstscript.attributes.ErrorHandler getErrorHandler() {
	        return ErrorHandling.getErrorHandler(this);
	    }

	    /**
	     * The lookups that take a flag pass it to NameResolution, which decides whether a failed
	     * lookup is reported. The overloads without the flag go to the matching Short variants.
	     */
	    @Override
	    public @Nullable de.caltano.wurstscript.ast.TypeDef lookupType(java.lang.String name, boolean showErrors) {
	        return NameResolution.lookupType(this, name, showErrors);
	    }

	    @Override
	    public de.caltano.wurstscript.attributes.names.PackageLink lookupPackage(java.lang.String name, boolean showErrors) {
	        return NameResolution.lookupPackage(this, name, showErrors);
	    }

	    @Override
	    public de.caltano.wurstscript.attributes.names.NameLink lookupVar(java.lang.String name, boolean showErrors) {
	        return NameResolution.lookupVar(this, name, showErrors);
	    }

	    @Override
	    public de.caltano.wurstscript.attributes.names.NameLink lookupVarNoConfig(java.lang.String name, boolean showErrors) {
	        return NameResolution.lookupVarNoConfig(this, name, showErrors);
	    }

	    @Override
	    public de.caltano.wurstscript.attributes.names.NameLink lookupMemberVar(de.caltano.wurstscript.types.WurstType receiverType, java.lang.String name, boolean showErrors) {
	        return NameResolution.lookupMemberVar(this, receiverType, name, showErrors);
	    }

	    @Override
	    public com.google.common.collect.ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupFuncs(java.lang.String name, boolean showErrors) {
	        return NameResolution.lookupFuncs(this, name, showErrors);
	    }

	    @Override
	    public com.google.common.collect.ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupFuncsNoConfig(java.lang.String name, boolean showErrors) {
	        return NameResolution.lookupFuncsNoConfig(this, name, showErrors);
	    }

	    @Override
	    public com.google.common.collect.ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupMemberFuncs(de.caltano.wurstscript.types.WurstType receiverType, java.lang.String name, boolean showErrors) {
	        return NameResolution.lookupMemberFuncs(this, receiverType, name, showErrors);
	    }

	    @Override
	    public @Nullable de.caltano.wurstscript.ast.TypeDef lookupType(java.lang.String name) {
	        return NameResolution.lookupTypeShort(this, name);
	    }

	    @Override
	    public de.caltano.wurstscript.attributes.names.PackageLink lookupPackage(java.lang.String name) {
	        return NameResolution.lookupPackageShort(this, name);
	    }

	    @Override
	    public de.caltano.wurstscript.attributes.names.NameLink lookupVar(java.lang.String name) {
	        return NameResolution.lookupVarShort(this, name);
	    }

	    @Override
	    public de.caltano.wurstscript.attributes.names.NameLink lookupMemberVar(de.caltano.wurstscript.types.WurstType receiverType, java.lang.String name) {
	        return NameResolution.lookupMemberVarShort(this, receiverType, name);
	    }

	    @Override
	    public com.google.common.collect.ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupFuncs(java.lang.String name) {
	        return NameResolution.lookupFuncsShort(this, name);
	    }

	    @Override
	    public com.google.common.collect.ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupMemberFuncs(de.caltano.wurstscript.types.WurstType receiverType, java.lang.String name) {
	        return NameResolution.lookupMemberFuncsShort(this, receiverType, name);
	    }

	    /**
	     * Solves a recursive attribute by iterating to a fixed point instead of throwing. State 3
	     * marks that the calculation called back into this attribute; that call gets the current
	     * cache instead of an error. Trace: the state is 1 and the cache is empty; getUsedGlobals
	     * reaches this attribute again, which sets state 3 and returns empty; the pass returns
	     * [g], which differs from empty, so the cache becomes [g] and the loop repeats. On the
	     * next pass the nested call returns [g], the result equals the cache, and the loop stops
	     * at state 2.
	     */
	    private int zzattr_attrUsedGlobalVariables_state;
	    private com.google.common.collect.ImmutableList<VarDef> zzattr_attrUsedGlobalVariables_cache;
	    @Override
	    public com.google.common.collect.ImmutableList<VarDef> attrUsedGlobalVariables() {
	        if (zzattr_attrUsedGlobalVariables_state == 0) {
	            zzattr_attrUsedGlobalVariables_state = 1;
	            zzattr_attrUsedGlobalVariables_cache = de.caltano.wurstscript.utils.Utils.emptyList();
	            while (true) {
	                com.google.common.collect.ImmutableList<VarDef> r = UsedGlobalVariables.getUsedGlobals(this);
	                // When no nested call happened, the state is still 1 and the first result is
	                // accepted without a second pass.
	                if (zzattr_attrUsedGlobalVariables_state == 3 && !zzattr_attrUsedGlobalVariables_cache.equals(r)) {
	                    zzattr_attrUsedGlobalVariables_cache = r;
	                } else {
	                    zzattr_attrUsedGlobalVariables_cache = r;
	                    break;
	                }
	            }
	            zzattr_attrUsedGlobalVariables_state = 2;
	        } else if (zzattr_attrUsedGlobalVariables_state == 1) {
	            zzattr_attrUsedGlobalVariables_state = 3;
	        }
	        return zzattr_attrUsedGlobalVariables_cache;
	    }

	    /**
	     * Same fixed-point scheme as attrUsedGlobalVariables, using
	     * UsedGlobalVariables.getReadGlobals.
	     */
	    private int zzattr_attrReadGlobalVariables_state;
	    private com.google.common.collect.ImmutableList<VarDef> zzattr_attrReadGlobalVariables_cache;
	    @Override
	    public com.google.common.collect.ImmutableList<VarDef> attrReadGlobalVariables() {
	        if (zzattr_attrReadGlobalVariables_state == 0) {
	            zzattr_attrReadGlobalVariables_state = 1;
	            zzattr_attrReadGlobalVariables_cache = de.caltano.wurstscript.utils.Utils.emptyList();
	            while (true) {
	                com.google.common.collect.ImmutableList<VarDef> r = UsedGlobalVariables.getReadGlobals(this);
	                if (zzattr_attrReadGlobalVariables_state == 3 && !zzattr_attrReadGlobalVariables_cache.equals(r)) {
	                    zzattr_attrReadGlobalVariables_cache = r;
	                } else {
	                    zzattr_attrReadGlobalVariables_cache = r;
	                    break;
	                }
	            }
	            zzattr_attrReadGlobalVariables_state = 2;
	        } else if (zzattr_attrReadGlobalVariables_state == 1) {
	            zzattr_attrReadGlobalVariables_state = 3;
	        }
	        return zzattr_attrReadGlobalVariables_cache;
	    }

	    /**
	     * Not cached; each call asks UsedPackages again.
	     */
	    @Override
	    public com.google.common.collect.ImmutableCollection<de.caltano.wurstscript.ast.WPackage> attrUsedPackages() {
	        return UsedPackages.usedPackages(this);
	    }

	    @Override
	    public java.lang.String description() {
	        return Description.description(this);
	    }

	    @Override
	    public java.lang.String descriptionHtml() {
	        return DescriptionHtml.description(this);
	    }

	    /**
	     * Handled by SmallHelpers; this node adds no logic of its own.
	     */
	    @Override
	    public boolean isSubtreeOf(de.caltano.wurstscript.ast.Element other) {
	        return SmallHelpers.isSubtreeOf(this, other);
	    }

	    

	/**
	 * Appends this node's text to the shared StringBuilder at the given indent, with layout
	 * handled by PrettyPrinter and the spacer.
	 */
	public void prettyPrint(Spacer spacer, StringBuilder sb, int indent) {
		PrettyPrinter.prettyPrint(this, spacer, sb, indent);
	}
}
