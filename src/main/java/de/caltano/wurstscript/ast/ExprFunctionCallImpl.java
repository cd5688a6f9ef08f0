/*
 * Represents one function-call expression in the syntax tree, with exactly three children: the
 * called name's identifier, a type-argument list and an argument list. Children are reached by
 * index through get and set (0, 1, 2), and those indexes are what replaceBy and tree walkers rely
 * on. Each child points back to this node as its parent, and a node refuses to be attached to a
 * second parent until it has been detached. Semantic attributes such as type, resolved function
 * and signatures are delegated to helper classes and mostly cached behind per-attribute state
 * flags, which clearAttributesLocal resets so that the next call recomputes them.
 */
package de.caltano.wurstscript.ast;

import com.google.common.collect.ImmutableCollection;

import de.caltano.immutablecollections.ImmutableList;
import de.caltano.wurstscript.attributes.AttrCallSignature;
import de.caltano.wurstscript.attributes.AttrConstantValue;
import de.caltano.wurstscript.attributes.AttrExprExpectedType;
import de.caltano.wurstscript.attributes.AttrExprType;
import de.caltano.wurstscript.attributes.AttrFuncDef;
import de.caltano.wurstscript.attributes.AttrFunctionSignature;
import de.caltano.wurstscript.attributes.AttrImplicitParameter;
import de.caltano.wurstscript.attributes.AttrImportedPackage;
import de.caltano.wurstscript.attributes.AttrNameDef;
import de.caltano.wurstscript.attributes.AttrNearest;
import de.caltano.wurstscript.attributes.AttrPos;
import de.caltano.wurstscript.attributes.AttrPossibleFunctionSignatures;
import de.caltano.wurstscript.attributes.Description;
import de.caltano.wurstscript.attributes.DescriptionHtml;
import de.caltano.wurstscript.attributes.ErrorHandler;
import de.caltano.wurstscript.attributes.ErrorHandling;
import de.caltano.wurstscript.attributes.Flow;
import de.caltano.wurstscript.attributes.IsDynamicContext;
import de.caltano.wurstscript.attributes.PathDescription;
import de.caltano.wurstscript.attributes.PossibleFuncDefs;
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
import de.caltano.wurstscript.jassIm.ImStmt;
import de.caltano.wurstscript.parser.WPos;
import de.caltano.wurstscript.translation.imtranslation.ExprTranslation;
import de.caltano.wurstscript.translation.imtranslation.ImTranslator;
import de.caltano.wurstscript.translation.imtranslation.StmtTranslation;
import de.caltano.wurstscript.types.CallSignature;
import de.caltano.wurstscript.types.FunctionSignature;
import de.caltano.wurstscript.types.WurstType;
import de.caltano.wurstscript.utils.Utils;

import java.util.List;
import java.util.function.Consumer;

import org.eclipse.jdt.annotation.Nullable;

/**
 * Implements every interface this node belongs to, such as expression, statement, function
 * reference and call, so a single instance can sit in any of those positions in the tree.
 */
class ExprFunctionCallImpl implements ExprFunctionCall {

	/**
	 * Is null while the node is detached. setParent allows changing it only from null or to null,
	 * which keeps a node in at most one tree.
	 */
	private Element parent;
	/**
	 * Is never null after construction, because both the constructor and setSource reject null.
	 */
	private WPos source;


	/**
	 * Child at index 0, holding the called name. Its parent is always this node while it is stored
	 * here.
	 */
	private Identifier funcNameId;


	/**
	 * Child at index 1, holding explicit type arguments. It may be an empty list but never null.
	 */
	private TypeExprList typeArgs;


	/**
	 * Child at index 2, holding the call arguments. It is never null.
	 */
	private Arguments args;

	
	/**
	 * Rejects any null part with IllegalArgumentException before assigning anything, so a
	 * half-built node never exists. Each child is then adopted by this node, which throws Error if
	 * that child already belongs to another tree. The new node itself starts with no parent.
	 */
	ExprFunctionCallImpl(
		WPos source, Identifier funcNameId, TypeExprList typeArgs, Arguments args
	) {
		super();
		if (source == null) {
			throw new IllegalArgumentException("Element source must not be null.");
		}
		if (funcNameId == null) {
			throw new IllegalArgumentException("Element funcNameId must not be null.");
		}
		if (typeArgs == null) {
			throw new IllegalArgumentException("Element typeArgs must not be null.");
		}
		if (args == null) {
			throw new IllegalArgumentException("Element args must not be null.");
		}
		
		this.source = source;
		
		this.funcNameId = funcNameId;
				// Adopting right after storing each child keeps the rule that every stored child
				// reports this node as its parent.
				this.funcNameId.setParent(this);
		this.typeArgs = typeArgs;
				this.typeArgs.setParent(this);
		this.args = args;
				this.args.setParent(this);
		
	}

	@Override
	public Element getParent() {
		return parent;
	}

	@Override
	public void setParent(Element parent) {
		// A move needs two steps. For example, setParent(a) followed by setParent(b) throws, but
		// setParent(a), setParent(null), setParent(b) succeeds. Passing null is always allowed and
		// detaches the node.
		if (parent != null && this.parent != null) {
			throw new Error("Cannot change parent of element " + getClass().getSimpleName() 
				+ ", as it is already used in another tree."
				+ "Use the copy method to create a new tree or remove the tree from its "
				+ "old parent or set the parent to null before moving the tree. ");
		}
		this.parent = parent;
	}

	@Override
	public void replaceBy(Element other) {
		// A detached node has no slot to replace, so the call fails at once instead of doing
		// nothing.
		if (parent == null) {
			throw new RuntimeException("Node not attached to tree.");
		}
		// Finds this node's slot by identity rather than structural equality, so an equal-looking
		// sibling is never replaced by mistake. If no slot holds this node, the loop ends and
		// nothing changes. The replacement goes through parent.set, so the parent's own type
		// checks and parent-link updates apply.
		for (int i = 0; i < parent.size(); i++) {
			if (parent.get(i) == this) {
				parent.set(i, other);
				return;
			}
		}
	}

	
	@Override
	public void setSource(WPos source) {
		// Keeps the rule that a node always has a source position, which error reporting relies
		// on.
		if (source == null) {
			throw new IllegalArgumentException();
		}
		this.source = source;
	}

	@Override
	public WPos getSource() {
		return this.source;
	}

	
	/**
	 * The old child is detached first so it can later be attached elsewhere. The new child must
	 * currently be detached, otherwise its setParent throws Error.
	 */
	public void setFuncNameId(Identifier funcNameId)  {
		if (funcNameId == null) {
			throw new IllegalArgumentException();
		}
		this.funcNameId.setParent(null);
		funcNameId.setParent(this);
		this.funcNameId = funcNameId;
	}

	public Identifier getFuncNameId() {
		return this.funcNameId;
	}

	
	/**
	 * Follows the same swap order as setFuncNameId: the old list is detached before the new one is
	 * adopted and stored.
	 */
	public void setTypeArgs(TypeExprList typeArgs)  {
		if (typeArgs == null) {
			throw new IllegalArgumentException();
		}
		this.typeArgs.setParent(null);
		typeArgs.setParent(this);
		this.typeArgs = typeArgs;
	}

	public TypeExprList getTypeArgs() {
		return this.typeArgs;
	}

	
	/**
	 * Follows the same swap order as the other setters. The new argument list must not already
	 * belong to another tree.
	 */
	public void setArgs(Arguments args)  {
		if (args == null) {
			throw new IllegalArgumentException();
		}
		this.args.setParent(null);
		args.setParent(this);
		this.args = args;
	}

	public Arguments getArgs() {
		return this.args;
	}

	
	@Override
	public Element get(int i) {
		switch (i) {
			case 0:
				return funcNameId;
			case 1:
				return typeArgs;
			case 2:
				return args;
		}
		throw new IllegalArgumentException("Index out of range: " + i);
	}

	@Override
	public Element set(int i, Element newElem) {
		switch (i) {
			case 0: {
				Element oldElem = funcNameId;
				setFuncNameId((Identifier) newElem);
				return oldElem;
			}
			case 1: {
				Element oldElem = typeArgs;
				setTypeArgs((TypeExprList) newElem);
				return oldElem;
			}
			case 2: {
				Element oldElem = args;
				setArgs((Arguments) newElem);
				return oldElem;
			}
		}
		throw new IllegalArgumentException("Index out of range: " + i);
	}

	@Override
	public void forEachElement(Consumer<? super Element> action) {
		action.accept(funcNameId);
		action.accept(typeArgs);
		action.accept(args);
	}

	@Override
	public int size() {
		return 3;
	}

	@Override
	public ExprFunctionCall copy() {
		ExprFunctionCall result = new ExprFunctionCallImpl(
			source, funcNameId.copy(), typeArgs.copy(), args.copy()
		);
		
		return result;
	}

	@Override
	public ExprFunctionCall copyWithRefs() {
		ExprFunctionCall res = copy();
		
		return res;
	}

	@Override
	public void clearAttributes() {
		this.funcNameId.clearAttributes();
		this.typeArgs.clearAttributes();
		this.args.clearAttributes();
		clearAttributesLocal();
	}

	@Override
	public void clearAttributesLocal() {
				zzattr_attrNextStatements_state = 0;
				zzattr_attrPreviousStatements_state = 0;
				zzattr_attrListIndex_state = 0;
				zzattr_attrReadVariables_state = 0;
				zzattr_attrTyp_state = 0;
				zzattr_attrConstantValue_state = 0;
				zzattr_attrTypRaw_state = 0;
				zzattr_attrExpectedTypRaw_state = 0;
				zzattr_attrExpectedTyp_state = 0;
				zzattr_attrImplicitParameter_state = 0;
				zzattr_attrPossibleFunctionSignatures_state = 0;
				zzattr_attrFunctionSignature_state = 0;
				zzattr_attrCallSignature_state = 0;
				zzattr_attrPossibleFuncDefs_state = 0;
				zzattr_attrFuncLink_state = 0;
				zzattr_attrUsedGlobalVariables_state = 0;
				zzattr_attrReadGlobalVariables_state = 0;
			}

	@Override
	public void accept(Element.Visitor v) {
		// Uses double dispatch: the visitor picks its ExprFunctionCall-specific overload.
		v.visit(this);
	}

	@Override
	public <T> T match(ActionStatement.Matcher<T> matcher) {
		return matcher.case_ExprFunctionCall(this);
	}

	@Override
	public void match(ActionStatement.MatcherVoid matcher) {
		matcher.case_ExprFunctionCall(this);
	}

	@Override
	public <T> T match(VarInitialization.Matcher<T> matcher) {
		return matcher.case_ExprFunctionCall(this);
	}

	@Override
	public void match(VarInitialization.MatcherVoid matcher) {
		matcher.case_ExprFunctionCall(this);
	}

	@Override
	public <T> T match(AstElementWithFuncName.Matcher<T> matcher) {
		return matcher.case_ExprFunctionCall(this);
	}

	@Override
	public void match(AstElementWithFuncName.MatcherVoid matcher) {
		matcher.case_ExprFunctionCall(this);
	}

	@Override
	public <T> T match(HasReadVariables.Matcher<T> matcher) {
		return matcher.case_ExprFunctionCall(this);
	}

	@Override
	public void match(HasReadVariables.MatcherVoid matcher) {
		matcher.case_ExprFunctionCall(this);
	}

	@Override
	public <T> T match(HasTypeArgs.Matcher<T> matcher) {
		return matcher.case_ExprFunctionCall(this);
	}

	@Override
	public void match(HasTypeArgs.MatcherVoid matcher) {
		matcher.case_ExprFunctionCall(this);
	}

	@Override
	public <T> T match(OptExpr.Matcher<T> matcher) {
		return matcher.case_ExprFunctionCall(this);
	}

	@Override
	public void match(OptExpr.MatcherVoid matcher) {
		matcher.case_ExprFunctionCall(this);
	}

	@Override
	public <T> T match(Expr.Matcher<T> matcher) {
		return matcher.case_ExprFunctionCall(this);
	}

	@Override
	public void match(Expr.MatcherVoid matcher) {
		matcher.case_ExprFunctionCall(this);
	}

	@Override
	public <T> T match(AstElementWithSource.Matcher<T> matcher) {
		return matcher.case_ExprFunctionCall(this);
	}

	@Override
	public void match(AstElementWithSource.MatcherVoid matcher) {
		matcher.case_ExprFunctionCall(this);
	}

	@Override
	public <T> T match(WStatement.Matcher<T> matcher) {
		return matcher.case_ExprFunctionCall(this);
	}

	@Override
	public void match(WStatement.MatcherVoid matcher) {
		matcher.case_ExprFunctionCall(this);
	}

	@Override
	public <T> T match(AstElementWithTypeArgs.Matcher<T> matcher) {
		return matcher.case_ExprFunctionCall(this);
	}

	@Override
	public void match(AstElementWithTypeArgs.MatcherVoid matcher) {
		matcher.case_ExprFunctionCall(this);
	}

	@Override
	public <T> T match(FuncRef.Matcher<T> matcher) {
		return matcher.case_ExprFunctionCall(this);
	}

	@Override
	public void match(FuncRef.MatcherVoid matcher) {
		matcher.case_ExprFunctionCall(this);
	}

	@Override
	public <T> T match(Element.Matcher<T> matcher) {
		return matcher.case_ExprFunctionCall(this);
	}

	@Override
	public void match(Element.MatcherVoid matcher) {
		matcher.case_ExprFunctionCall(this);
	}

	@Override
	public <T> T match(StmtCall.Matcher<T> matcher) {
		return matcher.case_ExprFunctionCall(this);
	}

	@Override
	public void match(StmtCall.MatcherVoid matcher) {
		matcher.case_ExprFunctionCall(this);
	}

	@Override
	public <T> T match(AstElementWithArgs.Matcher<T> matcher) {
		return matcher.case_ExprFunctionCall(this);
	}

	@Override
	public void match(AstElementWithArgs.MatcherVoid matcher) {
		matcher.case_ExprFunctionCall(this);
	}

	@Override
	public <T> T match(ExprOrStatements.Matcher<T> matcher) {
		return matcher.case_ExprFunctionCall(this);
	}

	@Override
	public void match(ExprOrStatements.MatcherVoid matcher) {
		matcher.case_ExprFunctionCall(this);
	}

	@Override
	public <T> T match(FunctionCall.Matcher<T> matcher) {
		return matcher.case_ExprFunctionCall(this);
	}

	@Override
	public void match(FunctionCall.MatcherVoid matcher) {
		matcher.case_ExprFunctionCall(this);
	}


	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(); 

		sb.append("ExprFunctionCall");
		sb.append("(");
		
		sb.append(source);
		
		sb.append(", ");
		sb.append(funcNameId);
		
		sb.append(", ");
		sb.append(typeArgs);
		
		sb.append(", ");
		sb.append(args);

		sb.append(")");
		return sb.toString();
	}
	
	@Override
	public boolean structuralEquals(Element e) {
		if (e instanceof ExprFunctionCall) {
			ExprFunctionCall o = (ExprFunctionCall) e;
			return funcNameId.structuralEquals(o.getFuncNameId())
				&& typeArgs.structuralEquals(o.getTypeArgs())
				&& args.structuralEquals(o.getArgs());
		}
		return false;
	}



	
			/**
			 * Cache state for each cached attribute: 0 means not computed, 1 means computing right
			 * now, and 2 means the cached value is valid. The same three-state scheme repeats for
			 * every cached attribute below.
			 */
			private int zzattr_attrNextStatements_state = 0;
			private List<WStatement> zzattr_attrNextStatements_cache;
			@Override
			@SuppressWarnings("all")
			public List<WStatement> attrNextStatements() {
				if (zzattr_attrNextStatements_state == 0) {
					// The finally block resets the state to 0 even when the helper throws, so a
					// failed computation is retried on the next call instead of being cached. On
					// success, state 2 is set only after finally has run.
					try {
						zzattr_attrNextStatements_state = 1;
						zzattr_attrNextStatements_cache = Flow.getNext(this)
;
					} finally {
						zzattr_attrNextStatements_state = 0;
					}
					zzattr_attrNextStatements_state = 2;
				} else if (zzattr_attrNextStatements_state == 1) {
					// Reaching state 1 again means the calculation asked for its own result, so
					// the dependency cycle is reported instead of recursing forever.
					throw new CyclicDependencyError(this, "attrNextStatements");
				}
				return zzattr_attrNextStatements_cache;
			}
		
			private int zzattr_attrPreviousStatements_state = 0;
			private List<WStatement> zzattr_attrPreviousStatements_cache;
			@Override
			@SuppressWarnings("all")
			public List<WStatement> attrPreviousStatements() {
				if (zzattr_attrPreviousStatements_state == 0) {
					try {
						zzattr_attrPreviousStatements_state = 1;
						zzattr_attrPreviousStatements_cache = Flow.getPrevious(this)
;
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
			 * Is cached as a primitive int, so before the first computation the field holds 0.
			 * That value is never returned, because state 0 forces a computation first.
			 */
			private int zzattr_attrListIndex_state = 0;
			private int zzattr_attrListIndex_cache;
			@Override
			@SuppressWarnings("all")
			public int attrListIndex() {
				if (zzattr_attrListIndex_state == 0) {
					try {
						zzattr_attrListIndex_state = 1;
						zzattr_attrListIndex_cache = Flow.getListIndex(this)
;
					} finally {
						zzattr_attrListIndex_state = 0;
					}
					zzattr_attrListIndex_state = 2;
				} else if (zzattr_attrListIndex_state == 1) {
					throw new CyclicDependencyError(this, "attrListIndex");
				}
				return zzattr_attrListIndex_cache;
			}
		
			/**
			 * Holds the variables that Wurst's ReadVariables helper reports as read by this call,
			 * cached with the same three-state scheme.
			 */
			private int zzattr_attrReadVariables_state = 0;
			private ImmutableList<NameDef> zzattr_attrReadVariables_cache;
			@Override
			@SuppressWarnings("all")
			public ImmutableList<NameDef> attrReadVariables() {
				if (zzattr_attrReadVariables_state == 0) {
					try {
						zzattr_attrReadVariables_state = 1;
						zzattr_attrReadVariables_cache = ReadVariables.calculate(this)
;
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
			 * Holds the normalized type. It is cached separately from attrTypRaw, which holds the
			 * type before AttrExprType normalizes it.
			 */
			private int zzattr_attrTyp_state = 0;
			private WurstType zzattr_attrTyp_cache;
			@Override
			@SuppressWarnings("all")
			public WurstType attrTyp() {
				if (zzattr_attrTyp_state == 0) {
					try {
						zzattr_attrTyp_state = 1;
						zzattr_attrTyp_cache = AttrExprType.normalizedType(this)
;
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
			 * Holds the result of AttrConstantValue.calculate for this node. It is cached once and
			 * recomputed only after clearAttributesLocal.
			 */
			private int zzattr_attrConstantValue_state = 0;
			private ILconst zzattr_attrConstantValue_cache;
			@Override
			@SuppressWarnings("all")
			public ILconst attrConstantValue() {
				if (zzattr_attrConstantValue_state == 0) {
					try {
						zzattr_attrConstantValue_state = 1;
						zzattr_attrConstantValue_cache = AttrConstantValue.calculate(this)
;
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
			@SuppressWarnings("all")
			public WurstType attrTypRaw() {
				if (zzattr_attrTypRaw_state == 0) {
					try {
						zzattr_attrTypRaw_state = 1;
						zzattr_attrTypRaw_cache = AttrExprType.calculate(this)
;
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
			 * Holds the expected type as AttrExprExpectedType first calculates it. attrExpectedTyp
			 * below caches the normalized form independently.
			 */
			private int zzattr_attrExpectedTypRaw_state = 0;
			private WurstType zzattr_attrExpectedTypRaw_cache;
			@Override
			@SuppressWarnings("all")
			public WurstType attrExpectedTypRaw() {
				if (zzattr_attrExpectedTypRaw_state == 0) {
					try {
						zzattr_attrExpectedTypRaw_state = 1;
						zzattr_attrExpectedTypRaw_cache = AttrExprExpectedType.calculate(this)
;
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
			@SuppressWarnings("all")
			public WurstType attrExpectedTyp() {
				if (zzattr_attrExpectedTyp_state == 0) {
					try {
						zzattr_attrExpectedTyp_state = 1;
						zzattr_attrExpectedTyp_cache = AttrExprExpectedType.normalizedType(this)
;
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
			 * Has no cache and no cycle check, so every call recomputes the type through
			 * AttrExprExpectedType.afterOverloading.
			 */
			@Override
			@SuppressWarnings("all")
			public WurstType attrExpectedTypAfterOverloading() {
				return AttrExprExpectedType.afterOverloading(this)
;
			}
		
			/**
			 * Holds the implicit receiver expression, if the helper finds one, cached once per
			 * clear cycle.
			 */
			private int zzattr_attrImplicitParameter_state = 0;
			private OptExpr zzattr_attrImplicitParameter_cache;
			@Override
			@SuppressWarnings("all")
			public OptExpr attrImplicitParameter() {
				if (zzattr_attrImplicitParameter_state == 0) {
					try {
						zzattr_attrImplicitParameter_state = 1;
						zzattr_attrImplicitParameter_cache = AttrImplicitParameter.getImplicitParameter(this)
;
					} finally {
						zzattr_attrImplicitParameter_state = 0;
					}
					zzattr_attrImplicitParameter_state = 2;
				} else if (zzattr_attrImplicitParameter_state == 1) {
					throw new CyclicDependencyError(this, "attrImplicitParameter");
				}
				return zzattr_attrImplicitParameter_cache;
			}
		
			/**
			 * Like the lookups that follow, this attribute is uncached and recomputed on every
			 * call. A result can therefore change as soon as the tree changes, without any
			 * clearAttributes call.
			 */
			@Override
			@SuppressWarnings("all")
			public boolean attrIsDynamicContext() {
				return IsDynamicContext.calculate(this)
;
			}
		
			@Override
			@SuppressWarnings("all")
			public @Nullable PackageOrGlobal attrNearestPackage() {
				return AttrNearest.nearestPackage(this)
;
			}
		
			@Override
			@SuppressWarnings("all")
			public @Nullable NamedScope attrNearestNamedScope() {
				return AttrNearest.nearestNamedScope(this)
;
			}
		
			@Override
			@SuppressWarnings("all")
			public @Nullable WScope attrNearestScope() {
				return AttrNearest.nearestScope(this)
;
			}
		
			@Override
			@SuppressWarnings("all")
			public String attrPathDescription() {
				return PathDescription.get(this)
;
			}
		
			@Override
			@SuppressWarnings("all")
			public CompilationUnit attrCompilationUnit() {
				return AttrNearest.nearestCompilationUnit(this)
;
			}
		
			@Override
			@SuppressWarnings("all")
			public @Nullable ClassDef attrNearestClassDef() {
				return AttrNearest.nearestClassDef(this)
;
			}
		
			@Override
			@SuppressWarnings("all")
			public @Nullable ClassOrInterface attrNearestClassOrInterface() {
				return AttrNearest.nearestClassOrInterface(this)
;
			}
		
			@Override
			@SuppressWarnings("all")
			public @Nullable ClassOrModule attrNearestClassOrModule() {
				return AttrNearest.nearestClassOrModule(this)
;
			}
		
			@Override
			@SuppressWarnings("all")
			public @Nullable StructureDef attrNearestStructureDef() {
				return AttrNearest.nearestStructureDef(this)
;
			}
		
			@Override
			@SuppressWarnings("all")
			public @Nullable FunctionImplementation attrNearestFuncDef() {
				return AttrNearest.nearestFuncDef(this)
;
			}
		
			@Override
			@SuppressWarnings("all")
			public @Nullable ExprClosure attrNearestExprClosure() {
				return AttrNearest.nearestExprClosure(this)
;
			}
		
			@Override
			@SuppressWarnings("all")
			public @Nullable ExprStatementsBlock attrNearestExprStatementsBlock() {
				return AttrNearest.nearestExprStatementsBlock(this)
;
			}
		
			/**
			 * May return null, as its return type allows. It is delegated to
			 * AttrNameDef.tryGetNameDef on each call.
			 */
			@Override
			@SuppressWarnings("all")
			public @Nullable NameDef tryGetNameDef() {
				return AttrNameDef.tryGetNameDef(this)
;
			}
		
			/**
			 * Holds the candidate signatures for this call, from which attrFunctionSignature and
			 * attrCallSignature are computed by their own helpers.
			 */
			private int zzattr_attrPossibleFunctionSignatures_state = 0;
			private ImmutableCollection<FunctionSignature> zzattr_attrPossibleFunctionSignatures_cache;
			@Override
			@SuppressWarnings("all")
			public ImmutableCollection<FunctionSignature> attrPossibleFunctionSignatures() {
				if (zzattr_attrPossibleFunctionSignatures_state == 0) {
					try {
						zzattr_attrPossibleFunctionSignatures_state = 1;
						zzattr_attrPossibleFunctionSignatures_cache = AttrPossibleFunctionSignatures.calculate(this)
;
					} finally {
						zzattr_attrPossibleFunctionSignatures_state = 0;
					}
					zzattr_attrPossibleFunctionSignatures_state = 2;
				} else if (zzattr_attrPossibleFunctionSignatures_state == 1) {
					throw new CyclicDependencyError(this, "attrPossibleFunctionSignatures");
				}
				return zzattr_attrPossibleFunctionSignatures_cache;
			}
		
			/**
			 * Holds the single signature chosen by AttrFunctionSignature. It is cached with cycle
			 * detection because signature choice can depend on other typed expressions.
			 */
			private int zzattr_attrFunctionSignature_state = 0;
			private FunctionSignature zzattr_attrFunctionSignature_cache;
			@Override
			@SuppressWarnings("all")
			public FunctionSignature attrFunctionSignature() {
				if (zzattr_attrFunctionSignature_state == 0) {
					try {
						zzattr_attrFunctionSignature_state = 1;
						zzattr_attrFunctionSignature_cache = AttrFunctionSignature.calculate(this)
;
					} finally {
						zzattr_attrFunctionSignature_state = 0;
					}
					zzattr_attrFunctionSignature_state = 2;
				} else if (zzattr_attrFunctionSignature_state == 1) {
					throw new CyclicDependencyError(this, "attrFunctionSignature");
				}
				return zzattr_attrFunctionSignature_cache;
			}
		
			/**
			 * Holds the signature that AttrCallSignature.calculate builds for this call node,
			 * cached independently of the function signature.
			 */
			private int zzattr_attrCallSignature_state = 0;
			private CallSignature zzattr_attrCallSignature_cache;
			@Override
			@SuppressWarnings("all")
			public CallSignature attrCallSignature() {
				if (zzattr_attrCallSignature_state == 0) {
					try {
						zzattr_attrCallSignature_state = 1;
						zzattr_attrCallSignature_cache = AttrCallSignature.calculate(this)
;
					} finally {
						zzattr_attrCallSignature_state = 0;
					}
					zzattr_attrCallSignature_state = 2;
				} else if (zzattr_attrCallSignature_state == 1) {
					throw new CyclicDependencyError(this, "attrCallSignature");
				}
				return zzattr_attrCallSignature_cache;
			}
		
			/**
			 * attrSource and attrErrorPos are both computed through AttrPos on each call, rather
			 * than returning the stored source field directly.
			 */
			@Override
			@SuppressWarnings("all")
			public WPos attrSource() {
				return AttrPos.getPos(this)
;
			}
		
			@Override
			@SuppressWarnings("all")
			public WPos attrErrorPos() {
				return AttrPos.getErrorPos(this)
;
			}
		
			/**
			 * Walks up from this node through AttrImportedPackage to reach the model it belongs
			 * to. It is uncached.
			 */
			@Override
			@SuppressWarnings("all")
			public WurstModel getModel() {
				return AttrImportedPackage.getModel(this)
;
			}
		
			@Override
			@SuppressWarnings("all")
			public ImExpr imTranslateExpr(ImTranslator translator, ImFunction f) {
				// Translates this node as an expression inside the given intermediate function. It
				// is not cached, so each call produces a new translation.
				return ExprTranslation.translate(this, translator, f)
;
			}
		
			@Override
			@SuppressWarnings("all")
			public ImExprOpt imTranslateExprOpt(ImTranslator translator, ImFunction f) {
				// Calls the same ExprTranslation.translate overload as imTranslateExpr and returns
				// its result under the optional-expression type.
				return ExprTranslation.translate(this, translator, f)
;
			}
		
			@Override
			@SuppressWarnings("all")
			public ImStmt imTranslateStmt(ImTranslator translator, ImFunction f) {
				// Translates the call in statement position through StmtTranslation instead of
				// ExprTranslation.
				return StmtTranslation.translate(this, translator, f)
;
			}
		
			@Override
			@SuppressWarnings("all")
			public void addError(String msg) {
				// Reports errors and warnings through ErrorHandling, which receives this node so
				// the message can be tied to its position.
				ErrorHandling.addError(this, msg)
;
			}
		
			@Override
			@SuppressWarnings("all")
			public void addWarning(String msg) {
				ErrorHandling.addWarning(this, msg)
;
			}
		
			@Override
			@SuppressWarnings("all")
			public ErrorHandler getErrorHandler() {
				return ErrorHandling.getErrorHandler(this)
;
			}
		
			/**
			 * Holds every function definition the name could refer to before overload selection,
			 * cached with cycle detection.
			 */
			private int zzattr_attrPossibleFuncDefs_state = 0;
			private ImmutableCollection<FuncLink> zzattr_attrPossibleFuncDefs_cache;
			@Override
			@SuppressWarnings("all")
			public ImmutableCollection<FuncLink> attrPossibleFuncDefs() {
				if (zzattr_attrPossibleFuncDefs_state == 0) {
					try {
						zzattr_attrPossibleFuncDefs_state = 1;
						zzattr_attrPossibleFuncDefs_cache = PossibleFuncDefs.calculate(this)
;
					} finally {
						zzattr_attrPossibleFuncDefs_state = 0;
					}
					zzattr_attrPossibleFuncDefs_state = 2;
				} else if (zzattr_attrPossibleFuncDefs_state == 1) {
					throw new CyclicDependencyError(this, "attrPossibleFuncDefs");
				}
				return zzattr_attrPossibleFuncDefs_cache;
			}
		
			/**
			 * Holds the resolved function link from AttrFuncDef.calculate. Unlike attrFuncDef
			 * below, it is cached.
			 */
			private int zzattr_attrFuncLink_state = 0;
			private FuncLink zzattr_attrFuncLink_cache;
			@Override
			@SuppressWarnings("all")
			public FuncLink attrFuncLink() {
				if (zzattr_attrFuncLink_state == 0) {
					try {
						zzattr_attrFuncLink_state = 1;
						zzattr_attrFuncLink_cache = AttrFuncDef.calculate(this)
;
					} finally {
						zzattr_attrFuncLink_state = 0;
					}
					zzattr_attrFuncLink_state = 2;
				} else if (zzattr_attrFuncLink_state == 1) {
					throw new CyclicDependencyError(this, "attrFuncLink");
				}
				return zzattr_attrFuncLink_cache;
			}
		
			/**
			 * Is uncached and uses a different AttrFuncDef entry point, calculateDef, on every
			 * call.
			 */
			@Override
			@SuppressWarnings("all")
			public FunctionDefinition attrFuncDef() {
				return AttrFuncDef.calculateDef(this)
;
			}
		
			/**
			 * The lookups that take showErrors pass that flag on to NameResolution together with
			 * this node as the starting scope.
			 */
			@Override
			@SuppressWarnings("all")
			public @Nullable TypeDef lookupType(String name, boolean showErrors) {
				return NameResolution.lookupType(this, name, showErrors)
;
			}
		
			@Override
			@SuppressWarnings("all")
			public PackageLink lookupPackage(String name, boolean showErrors) {
				return NameResolution.lookupPackage(this, name, showErrors)
;
			}
		
			@Override
			@SuppressWarnings("all")
			public NameLink lookupVar(String name, boolean showErrors) {
				return NameResolution.lookupVar(this, name, showErrors)
;
			}
		
			@Override
			@SuppressWarnings("all")
			public NameLink lookupVarNoConfig(String name, boolean showErrors) {
				return NameResolution.lookupVarNoConfig(this, name, showErrors)
;
			}
		
			@Override
			@SuppressWarnings("all")
			public NameLink lookupMemberVar(WurstType receiverType, String name, boolean showErrors) {
				return NameResolution.lookupMemberVar(this, receiverType, name, showErrors)
;
			}
		
			@Override
			@SuppressWarnings("all")
			public ImmutableCollection<FuncLink> lookupFuncs(String name, boolean showErrors) {
				return NameResolution.lookupFuncs(this, name, showErrors)
;
			}
		
			@Override
			@SuppressWarnings("all")
			public ImmutableCollection<FuncLink> lookupFuncsNoConfig(String name, boolean showErrors) {
				return NameResolution.lookupFuncsNoConfig(this, name, showErrors)
;
			}
		
			@Override
			@SuppressWarnings("all")
			public ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String name, boolean showErrors) {
				return NameResolution.lookupMemberFuncs(this, receiverType, name, showErrors)
;
			}
		
			/**
			 * These shorter overloads, without showErrors, go to the separate Short variants in
			 * NameResolution instead of passing a default flag.
			 */
			@Override
			@SuppressWarnings("all")
			public @Nullable TypeDef lookupType(String name) {
				return NameResolution.lookupTypeShort(this, name)
;
			}
		
			@Override
			@SuppressWarnings("all")
			public PackageLink lookupPackage(String name) {
				return NameResolution.lookupPackageShort(this, name)
;
			}
		
			@Override
			@SuppressWarnings("all")
			public NameLink lookupVar(String name) {
				return NameResolution.lookupVarShort(this, name)
;
			}
		
			@Override
			@SuppressWarnings("all")
			public NameLink lookupMemberVar(WurstType receiverType, String name) {
				return NameResolution.lookupMemberVarShort(this, receiverType, name)
;
			}
		
			@Override
			@SuppressWarnings("all")
			public ImmutableCollection<FuncLink> lookupFuncs(String name) {
				return NameResolution.lookupFuncsShort(this, name)
;
			}
		
			@Override
			@SuppressWarnings("all")
			public ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String name) {
				return NameResolution.lookupMemberFuncsShort(this, receiverType, name)
;
			}
		
								/**
								 * Uses a fixpoint scheme instead of a cycle error, because the
								 * used globals of a call can depend on themselves. State 1 means
								 * computing, and state 3 means a re-entrant call was seen during
								 * that computation.
								 */
								private int zzattr_attrUsedGlobalVariables_state = 0;
								private com.google.common.collect.ImmutableList<VarDef> zzattr_attrUsedGlobalVariables_cache;
								@Override
								@SuppressWarnings("all")
								public com.google.common.collect.ImmutableList<VarDef> attrUsedGlobalVariables() {
									if (zzattr_attrUsedGlobalVariables_state == 0) {
										// Seeding the cache with an empty list gives any
										// re-entrant call a starting value to return, instead of
										// failing.
										zzattr_attrUsedGlobalVariables_state = 1;
										zzattr_attrUsedGlobalVariables_cache = Utils.emptyList();
										com.google.common.collect.ImmutableList<VarDef> r;
										// Repeats until two results agree. For example: pass 1
										// gets [g1] while a nested call returned [] and set state
										// 3, so [g1] is stored and the loop runs again. Pass 2
										// gets [g1] while the nested call returned [g1], so the
										// loop stops. If no nested call happened, the state stays
										// 1 and one pass is enough.
										while (true) {
											r = UsedGlobalVariables.getUsedGlobals(this)
;
											if (zzattr_attrUsedGlobalVariables_state == 3 && !zzattr_attrUsedGlobalVariables_cache.equals(r)) {
												zzattr_attrUsedGlobalVariables_cache = r;
											} else {
												break;
											}
										}
										zzattr_attrUsedGlobalVariables_cache = r;
										zzattr_attrUsedGlobalVariables_state = 2;
									} else if (zzattr_attrUsedGlobalVariables_state == 1) {
										// A nested call during computation only marks recursion
										// and returns the current partial cache. During later
										// passes the state is already 3, so nested calls fall
										// through both branches and just return the cache.
										zzattr_attrUsedGlobalVariables_state = 3;
									}
										return zzattr_attrUsedGlobalVariables_cache;
								}
							
								/**
								 * Follows the same fixpoint scheme as attrUsedGlobalVariables, but
								 * seeds its loop from UsedGlobalVariables.getReadGlobals, and it
								 * keeps its own state and cache.
								 */
								private int zzattr_attrReadGlobalVariables_state = 0;
								private com.google.common.collect.ImmutableList<VarDef> zzattr_attrReadGlobalVariables_cache;
								@Override
								@SuppressWarnings("all")
								public com.google.common.collect.ImmutableList<VarDef> attrReadGlobalVariables() {
									if (zzattr_attrReadGlobalVariables_state == 0) {
										zzattr_attrReadGlobalVariables_state = 1;
										zzattr_attrReadGlobalVariables_cache = Utils.emptyList();
										com.google.common.collect.ImmutableList<VarDef> r;
										while (true) {
											// Each pass recomputes from scratch. Any nested
											// request for this attribute sees the previous pass's
											// result, which is why the loop keeps going until the
											// list stops changing.
											r = UsedGlobalVariables.getReadGlobals(this)
;
											if (zzattr_attrReadGlobalVariables_state == 3 && !zzattr_attrReadGlobalVariables_cache.equals(r)) {
												zzattr_attrReadGlobalVariables_cache = r;
											} else {
												break;
											}
										}
										zzattr_attrReadGlobalVariables_cache = r;
										zzattr_attrReadGlobalVariables_state = 2;
									} else if (zzattr_attrReadGlobalVariables_state == 1) {
										zzattr_attrReadGlobalVariables_state = 3;
									}
										return zzattr_attrReadGlobalVariables_cache;
								}
							
			/**
			 * Like the description and pretty-print methods below, this is uncached and delegates
			 * straight to a helper on every call.
			 */
			@Override
			@SuppressWarnings("all")
			public ImmutableCollection<WPackage> attrUsedPackages() {
				return UsedPackages.usedPackages(this)
;
			}
		
			@Override
			@SuppressWarnings("all")
			public String description() {
				return Description.description(this)
;
			}
		
			@Override
			@SuppressWarnings("all")
			public String descriptionHtml() {
				return DescriptionHtml.description(this)
;
			}
		
			@Override
			@SuppressWarnings("all")
			public boolean isSubtreeOf(Element other) {
				// Whether this node lies within the other element's subtree is decided by
				// SmallHelpers.isSubtreeOf.
				return SmallHelpers.isSubtreeOf(this, other)
;
			}
		
			@Override
			@SuppressWarnings("all")
			public void prettyPrint(Spacer spacer, StringBuilder sb, int indent) {
				// Appends this call's source form to the given builder at the given indent level,
				// with spacing controlled by the Spacer.
				PrettyPrinter.prettyPrint(this, spacer, sb, indent)
;
			}
		
			@Override
			@SuppressWarnings("all")
			public String getFuncName() {
				// Derives the called name from this node through SmallHelpers, not from a field of
				// its own.
				return SmallHelpers.getFuncName(this)
;
			}
		

}
