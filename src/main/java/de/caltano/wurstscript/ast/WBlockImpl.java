/*
 * Implements the abstract syntax tree node for a block statement, whose only child is a statement
 * list. The node keeps the parent link of that child and exposes it through the generic child
 * interface of get, set and size. Each matcher overload dispatches to case_WBlock. Most semantic
 * attributes are handed to static helper classes, and some results are cached per node. A state
 * int tracks each cached attribute: 0 means not computed, 1 means being computed and 2 means
 * cached. The two global-variable attributes instead repeat their computation until the result
 * stops changing, and they use state 3 to mark that a computation re-entered itself.
 * clearAttributesLocal sets the state ints back to 0, so the next read computes again.
 */
package de.caltano.wurstscript.ast;

import com.google.common.collect.ImmutableCollection;
import com.google.common.collect.ImmutableMultimap;

import de.caltano.immutablecollections.ImmutableList;
import de.caltano.wurstscript.attributes.names.DefLink;
import de.caltano.wurstscript.attributes.names.FuncLink;
import de.caltano.wurstscript.attributes.names.NameLink;
import de.caltano.wurstscript.attributes.names.NameResolution;
import de.caltano.wurstscript.attributes.names.PackageLink;
import de.caltano.wurstscript.attributes.names.TypeLink;
import de.caltano.wurstscript.attributes.prettyPrint.Spacer;
import de.caltano.wurstscript.jassIm.ImFunction;
import de.caltano.wurstscript.jassIm.ImStmt;
import de.caltano.wurstscript.parser.WPos;
import de.caltano.wurstscript.translation.imtranslation.ImTranslator;
import de.caltano.wurstscript.types.WurstType;
import de.caltano.wurstscript.utils.Utils;

import java.util.List;
import java.util.function.Consumer;

import org.eclipse.jdt.annotation.Nullable;

/**
 * The body field is never null. The constructor and setBody both reject null and attach the body
 * with this node as its parent.
 */
class WBlockImpl implements WBlock {
/**
 * Stays null while the node is detached. It changes only through setParent, which the owning node
 * calls when it attaches or detaches this block.
 */
private Element parent;
	private WPos source;
	private WStatements body;

	/**
	 * The body is attached to this node here, so a body that already has a parent cannot be handed
	 * to two blocks without being detached first.
	 */
	WBlockImpl(WPos source, WStatements body) {
		if (source == null) {
			throw new IllegalArgumentException("Element source must not be null.");
		}
		if (body == null) {
			throw new IllegalArgumentException("Element body must not be null.");
		}
		this.source = source;
		this.body = body;
		body.setParent(this);
	}

	@Override
	public Element getParent() {
		return parent;
	}

	@Override
	public void setParent(Element parent) {
		// A null parent is always accepted, which detaches the node. A non-null parent is rejected
		// once one is set, so moving a block takes two steps: set the parent to null, then attach
		// the block to the new parent.
		if (parent != null && this.parent != null) {
			throw new Error("Cannot change parent of element " + getClass().getSimpleName() + ", as it is already used "
					+ "in another tree."
					+ "Use the copy method to create a new tree or remove the tree from its old parent or set the parent to null before moving the tree. ");
		}
		this.parent = parent;
	}

	/**
	 * Looks for this node among the parent's children by reference and swaps it out through the
	 * parent's set. If no child slot holds this node, the method returns and nothing changes.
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
	 * The old body is detached first so it can later be attached to another node. The new body is
	 * attached before the field is overwritten.
	 */
	@Override
	public void setBody(WStatements body) {
		if (body == null) {
			throw new IllegalArgumentException();
		}
		this.body.setParent(null);
		body.setParent(this);
		this.body = body;
	}

	@Override
	public WStatements getBody() {
		return body;
	}

	/**
	 * Index 0 is the only valid child index, which matches size() returning 1.
	 */
	@Override
	public Element get(int i) {
		switch(i) {
			case 0: return body;
			default: throw new IllegalArgumentException("Index out of range: " + i);
		}
	}

	/**
	 * Hands the work to setBody, so the old body comes back detached. A new element that is not a
	 * WStatements fails the cast with ClassCastException.
	 */
	@Override
	public Element set(int i, Element newElem) {
		switch(i) {
			case 0: {
				Element oldElem = body;
				setBody((WStatements) newElem);
				return oldElem;
			}
			default: throw new IllegalArgumentException("Index out of range: " + i);
		}
	}

	/**
	 * Visits only the single child and does not recurse, so callers that want the whole subtree
	 * must recurse themselves.
	 */
	@Override
	public void forEachElement(Consumer<? super Element> action) {
		action.accept(body);
	}

	@Override
	public int size() {
		return 1;
	}
/**
 * Deep-copies the body and shares the same WPos object. The copy has no parent and starts with
 * every attribute state at 0, so no cached results are carried over.
 */
@Override
	public WBlock copy() {
		WBlock result = new WBlockImpl(source, body.copy());
	
		return result;
	}
	/**
	 * For this node the result is identical to copy().
	 */
	@Override
	public  WBlock copyWithRefs() {
		WBlock res = copy();
		
		return res;
	}

	/**
	 * Clears the child subtree first and then this node's own caches, so everything below becomes
	 * stale together.
	 */
	@Override
	public void clearAttributes() {
		body.clearAttributes();
		clearAttributesLocal();
	}

	/**
	 * Only the state ints are reset. The cache fields keep their old values, but no getter reads
	 * them again until it has recomputed them. Attributes without a state field are recomputed on
	 * every call and so are not listed here.
	 */
	@Override
	public void clearAttributesLocal() {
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

	
	/**
	 * Each interface that WBlock implements has a value-returning and a void matcher overload, and
	 * every one of them calls case_WBlock.
	 */
	@Override
	public <T> T match(ControlflowStatement.Matcher<T> matcher) {
		return matcher.case_WBlock(this);
	}
    
	@Override
	public void match(ControlflowStatement.MatcherVoid matcher) {
		matcher.case_WBlock(this);
	}

	
	@Override
	public <T> T match(HasReadVariables.Matcher<T> matcher) {
		return matcher.case_WBlock(this);
	}
    
	@Override
	public void match(HasReadVariables.MatcherVoid matcher) {
		matcher.case_WBlock(this);
	}

	
	@Override
	public <T> T match(de.caltano.wurstscript.ast.WScope.Matcher<T> matcher) {
		return matcher.case_WBlock(this);
	}
    
	@Override
	public void match(de.caltano.wurstscript.ast.WScope.MatcherVoid matcher) {
		matcher.case_WBlock(this);
	}

	
	@Override
	public <T> T match(Element.Matcher<T> matcher) {
		return matcher.case_WBlock(this);
	}
    
	@Override
	public void match(Element.MatcherVoid matcher) {
		matcher.case_WBlock(this);
	}

	
	@Override
	public <T> T match(CompoundStatement.Matcher<T> matcher) {
		return matcher.case_WBlock(this);
	}
    
	@Override
	public void match(CompoundStatement.MatcherVoid matcher) {
		matcher.case_WBlock(this);
	}

	
	@Override
	public <T> T match(AstElementWithBody.Matcher<T> matcher) {
		return matcher.case_WBlock(this);
	}
    
	@Override
	public void match(AstElementWithBody.MatcherVoid matcher) {
		matcher.case_WBlock(this);
	}

	
	@Override
	public <T> T match(AstElementWithSource.Matcher<T> matcher) {
		return matcher.case_WBlock(this);
	}
    
	@Override
	public void match(AstElementWithSource.MatcherVoid matcher) {
		matcher.case_WBlock(this);
	}

	
	@Override
	public <T> T match(WStatement.Matcher<T> matcher) {
		return matcher.case_WBlock(this);
	}
    
	@Override
	public void match(WStatement.MatcherVoid matcher) {
		matcher.case_WBlock(this);
	}

	
	@Override
	public <T> T match(ExprOrStatements.Matcher<T> matcher) {
		return matcher.case_WBlock(this);
	}
    
	@Override
	public void match(ExprOrStatements.MatcherVoid matcher) {
		matcher.case_WBlock(this);
	}


	@Override
	public String toString() {
		return "WBlock(" + source + ", " + body + ")";
	}


	/**
	 * The source position is ignored and only the bodies are compared. Two blocks at different
	 * positions with structurally equal statements are therefore equal.
	 */
	@Override
	public boolean structuralEquals(Element e) {
		if (e instanceof WBlock) {
			WBlock o = (WBlock) e;
			return body.structuralEquals(o.getBody());
		}
		return false;
	}
/**
 * Holds 0 before computation, 1 while Flow.getNext is running and 2 once the cache holds a result.
 */
private int zzattr_attrNextStatements_state = 0;
		private List<WStatement> zzattr_attrNextStatements_cache;
		
		@Override
		public List<WStatement> attrNextStatements() {
			if (zzattr_attrNextStatements_state == 0) {
				// If the calculation throws, the finally block puts the state back to 0, so a
				// later call tries again instead of falsely reporting a cycle.
				try {
					zzattr_attrNextStatements_state = 1;
					zzattr_attrNextStatements_cache = de.caltano.wurstscript.attributes.Flow.getNext(this);
				} finally {
					zzattr_attrNextStatements_state = 0;
				}
				// This line is reached only when the calculation finished without throwing,
				// because the finally block has already reset the state to 0 and this line marks
				// the cache as valid.
				zzattr_attrNextStatements_state = 2;
			} else if (zzattr_attrNextStatements_state == 1) {
				throw new CyclicDependencyError(this, "attrNextStatements");
			}
			return zzattr_attrNextStatements_cache;
		}
				/**
				 * Uses the same three-state memoization as attrNextStatements, but on the previous
				 * statements found by Flow.getPrevious.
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
				 * Uses the same memoization scheme on the statements that Flow.getAfterBody finds
				 * after this block's body.
				 */
				private int zzattr_attrAfterBodyStatements_state = 0;
		private List<WStatement> zzattr_attrAfterBodyStatements_cache;
		
		@Override
		public List<WStatement> attrAfterBodyStatements() {
			if (zzattr_attrAfterBodyStatements_state == 0) {
				try {
					zzattr_attrAfterBodyStatements_state = 1;
					zzattr_attrAfterBodyStatements_cache = de.caltano.wurstscript.attributes.Flow.getAfterBody(this);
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
				 * An int attribute also needs its state flag, because the cache value 0 alone
				 * cannot tell "not computed" apart from an index of 0.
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
				/**
				 * Uses the same cycle-checked caching for the variables that this block reads.
				 */
				private int zzattr_attrReadVariables_state = 0;
		private ImmutableList<NameDef> zzattr_attrReadVariables_cache;
		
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
		 * This helper and the next ones are not cached, so they run again on every call and stay
		 * correct after the tree changes.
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
				/**
				 * The cached scope may legitimately be null. State 2 tells a computed null apart
				 * from a value that has not been computed yet.
				 */
				private int zzattr_attrNextScope_state = 0;
		private @Nullable WScope zzattr_attrNextScope_cache;
		
		@Override
		public @Nullable WScope attrNextScope() {
			if (zzattr_attrNextScope_state == 0) {
				try {
					zzattr_attrNextScope_state = 1;
					zzattr_attrNextScope_cache = de.caltano.wurstscript.attributes.AttrNearest.nextScope(this);
				} finally {
					zzattr_attrNextScope_state = 0;
				}
				zzattr_attrNextScope_state = 2;
			} else if (zzattr_attrNextScope_state == 1) {
				throw new CyclicDependencyError(this, "attrNextScope");
			}
			return zzattr_attrNextScope_cache;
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
		/**
		 * Translation is handed over with the translator and the enclosing ImFunction, and the
		 * returned ImStmt belongs to that function's output.
		 */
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
		public de.caltano.wurstscript.attributes.ErrorHandler getErrorHandler() {
			return de.caltano.wurstscript.attributes.ErrorHandling.getErrorHandler(this);
		}
			/**
			 * Caches the multimap from names to the definitions that NameLinks.calculate reports
			 * for this node, using the same cycle-checked scheme.
			 */
			private int zzattr_attrNameLinks_state = 0;
			private ImmutableMultimap<String, DefLink> zzattr_attrNameLinks_cache;

			@Override
			public ImmutableMultimap<String, DefLink> attrNameLinks() {
				if (zzattr_attrNameLinks_state == 0) {
					try {
						zzattr_attrNameLinks_state = 1;
						zzattr_attrNameLinks_cache = de.caltano.wurstscript.attributes.names.NameLinks.calculate(this);
					} finally {
						zzattr_attrNameLinks_state = 0;
					}
					zzattr_attrNameLinks_state = 2;
				} else if (zzattr_attrNameLinks_state == 1) {
					throw new CyclicDependencyError(this, "attrNameLinks");
				}
				return zzattr_attrNameLinks_cache;
			}
		    	/**
		    	 * Works like the name links but for type names, with its own separate state and
		    	 * cache.
		    	 */
		    	private int zzattr_attrTypeNameLinks_state = 0;
		    	private ImmutableMultimap<String, TypeLink> zzattr_attrTypeNameLinks_cache;
		    	
		    	@Override
		    	public ImmutableMultimap<String, TypeLink> attrTypeNameLinks() {
		    		if (zzattr_attrTypeNameLinks_state == 0) {
		    			try {
		    				zzattr_attrTypeNameLinks_state = 1;
		    				zzattr_attrTypeNameLinks_cache = de.caltano.wurstscript.attributes.names.TypeNameLinks.calculate(this);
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
 * The lookups that take showErrors pass the flag on to NameResolution, and that class decides
 * whether a failed lookup is reported.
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
		 * The overloads without a flag call the matching Short variants in NameResolution rather
		 * than supplying a default flag.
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
				 * Computed as a fixed point so that recursive dependencies can settle instead of
				 * throwing CyclicDependencyError.
				 */
				private int zzattr_attrUsedGlobalVariables_state = 0;
		private com.google.common.collect.ImmutableList<VarDef> zzattr_attrUsedGlobalVariables_cache;
		
		@Override
		public com.google.common.collect.ImmutableList<VarDef> attrUsedGlobalVariables() {
			if (zzattr_attrUsedGlobalVariables_state == 0) {
				// The cache is seeded with an empty list, so a re-entrant call made while this
				// first pass runs gets an empty list instead of failing.
				zzattr_attrUsedGlobalVariables_state = 1;
				zzattr_attrUsedGlobalVariables_cache = Utils.emptyList();
				com.google.common.collect.ImmutableList<VarDef> r;
				while (true) {
					r = de.caltano.wurstscript.attributes.UsedGlobalVariables.getUsedGlobals(this);
					// State 3 means a nested call read this attribute while it was incomplete, so
					// the result may be too small. The loop stops when no re-entry happened, or
					// when a pass returns the same list that nested calls last saw. For example, a
					// first pass gives [a] while a nested call saw [], so the cache becomes [a]
					// and the loop runs again. A second pass gives [a] again, and the loop ends.
					if (zzattr_attrUsedGlobalVariables_state != 3 || zzattr_attrUsedGlobalVariables_cache.equals(r)) {
						break;
					}
					zzattr_attrUsedGlobalVariables_cache = r;
				}
				zzattr_attrUsedGlobalVariables_cache = r;
				zzattr_attrUsedGlobalVariables_state = 2;
			} else if (zzattr_attrUsedGlobalVariables_state == 1) {
				zzattr_attrUsedGlobalVariables_state = 3;
			}
			return zzattr_attrUsedGlobalVariables_cache;
		}
		
		/**
		 * Uses the same fixed-point scheme as attrUsedGlobalVariables, but for the global
		 * variables that are only read.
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
					r = de.caltano.wurstscript.attributes.UsedGlobalVariables.getReadGlobals(this);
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
/**
 * The remaining helpers are not cached and hand the work to their attribute classes on each call.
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
		@Override
		public void prettyPrint(Spacer spacer, StringBuilder sb, int indent) {
			de.caltano.wurstscript.attributes.prettyPrint.PrettyPrinter.prettyPrint(this, spacer, sb, indent);
		}
	

}
