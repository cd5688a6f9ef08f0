/*
 * A leaf AST node for a real-number literal that stores its source position and its literal text
 * as a string and has no child elements. It joins a tree through a single parent link, and
 * replaceBy asks that parent to swap this node out by index. Eight attributes are cached per node:
 * six use a state flag that detects re-entry as a cycle, and the two global-variable attributes
 * instead iterate to a fixed point when they re-enter. The remaining attributes delegate to helper
 * classes on every call without caching. clearAttributesLocal resets the cache flags so the next
 * access recomputes.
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

/**
 * AST Element
 */
class ExprRealValImpl implements ExprRealVal {
	/**
	 * Null while the node is detached; setParent lets it move from null to a tree or back to null,
	 * but never straight from one parent to another.
	 */
	private Element parent;
	
	/**
	 * Never null: the constructor and setSource both reject null.
	 */
	private  WPos source;
	/**
	 * The literal exactly as written, kept as text rather than parsed to a number, so "1.0" and
	 * "1.00" stay distinct values.
	 */
	private  String valR;
	
	/**
	 * Both arguments are required; a null for either throws before any field is assigned, so a
	 * half-built node is never produced.
	 */
	ExprRealValImpl(WPos source, String valR) {
		if (source == null) {
			throw new IllegalArgumentException("Element source must not be null.");
		}
		if (valR == null) {
			throw new IllegalArgumentException("Element valR must not be null.");
		}
		this.source = source;
		this.valR = valR;
	}
	 @Override
	 
	 public Element getParent() {
		 return parent;
	 }
	 
	 @Override
	 public void setParent(Element parent) {
		 // Moving a node needs two steps, setParent(null) then setParent(newParent); calling
		 // setParent(newParent) directly while attached throws an Error, which guards against one
		 // node sitting in two trees.
		 if (parent != null && this.parent != null) {
			 throw new Error("Cannot change parent of element " 
			 + getClass().getSimpleName() + ", as it is already used in another tree." 
			 + "Use the copy method to create a new tree or remove the tree from its old parent or set the parent to null before moving the tree. ");
		 }
		 this.parent = parent;
	 }
	 
	 @Override
	 public void replaceBy(Element other) {
		 // A detached node has no slot to replace, so this fails instead of doing nothing.
		 if (parent == null) {
			 throw new RuntimeException("Node not attached to tree.");
		 }
		 // Scans the parent's children and compares by identity, not equals, so a structurally
		 // equal sibling is never swapped by mistake; if no slot matches, the method returns
		 // without any change.
		 for (int i=0; i<parent.size(); i++) {
			 if (parent.get(i) == this) {
				 parent.set(i, other);
				 return;
			 }
		 }
	 }
	 
	 @Override
	 
	 public void setSource( WPos source) {
		 // Keeps the non-null rule from the constructor.
		 if (source == null) {
			 throw new IllegalArgumentException();
		 }
		 this.source = source;
	 }

	 @Override
	 
	 public  WPos getSource() {
		 return source;
	 }
	 
	 @Override
	 
	 public void setValR( String valR) {
		 // Keeps the non-null rule from the constructor.
		 if (valR == null) {
			 throw new IllegalArgumentException();
		 }
		 this.valR = valR;
	 }

	 @Override
	 
	 public  String getValR() {
		 return valR;
	 }
	 

 	@Override
	public Element get(int i) {
		// With no children, every index is out of range, including 0, so any call throws.
		switch (i) {
			default:
				throw new IllegalArgumentException("Index out of range: " + i);
		}
	}
	
	@Override
	public Element set(int i, Element newElem) {
		// As with get, no index is valid, so nothing can ever be stored here.
		switch (i) {
			default:
				throw new IllegalArgumentException("Index out of range: " + i);
		}
	}

	@Override
	public void forEachElement(Consumer<? super Element> action) {
        	}

	@Override
	public int size() {
		// Zero children; generic walks that loop from 0 to size() therefore never call get or set
		// on this node.
		return 0;
	}
	
	@Override
	public ExprRealVal copy() {
		
		 // The copy reuses the same source and valR references; it gets no parent and starts with
		 // every attribute uncomputed, so it can be attached anywhere.
		 ExprRealVal result = new ExprRealValImpl(source, valR);
		return result;
	}

	@Override
	public ExprRealVal copyWithRefs() {
		 // A leaf holds no references to other nodes that would need remapping, so this is the
		 // same as a plain copy.
		 ExprRealVal res = copy();
        return res;
	}
	
	@Override
	public void clearAttributes() {
		// With no children to recurse into, clearing the local caches clears the whole subtree.
		clearAttributesLocal();
	}
	
	@Override
	public void clearAttributesLocal() {
	    // Setting each flag back to 0 forces a recompute on the next access; the old cached values
	    // stay in place but are overwritten before they are read again.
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
		// Each match overload picks the ExprRealVal case of the matcher for that interface, so
		// this node is handled the same way whichever supertype the caller matches on.
		return matcher.case_ExprRealVal(this);
	}
	@Override
	public void match(VarInitialization.MatcherVoid matcher) {
		matcher.case_ExprRealVal(this);
	}
	 @Override
	public <T> T match(HasReadVariables.Matcher<T> matcher) {
		return matcher.case_ExprRealVal(this);
	}
	@Override
	public void match(HasReadVariables.MatcherVoid matcher) {
		matcher.case_ExprRealVal(this);
	}
	 @Override
	public <T> T match(ExprAtomic.Matcher<T> matcher) {
		return matcher.case_ExprRealVal(this);
	}
	@Override
	public void match(ExprAtomic.MatcherVoid matcher) {
		matcher.case_ExprRealVal(this);
	}
	 @Override
	public <T> T match(Element.Matcher<T> matcher) {
		return matcher.case_ExprRealVal(this);
	}
	@Override
	public void match(Element.MatcherVoid matcher) {
		matcher.case_ExprRealVal(this);
	}
	 @Override
	public <T> T match(OptExpr.Matcher<T> matcher) {
		return matcher.case_ExprRealVal(this);
	}
	@Override
	public void match(OptExpr.MatcherVoid matcher) {
		matcher.case_ExprRealVal(this);
	}
	 @Override
	public <T> T match(Expr.Matcher<T> matcher) {
		return matcher.case_ExprRealVal(this);
	}
	@Override
	public void match(Expr.MatcherVoid matcher) {
		matcher.case_ExprRealVal(this);
	}
	 @Override
	public <T> T match(AstElementWithSource.Matcher<T> matcher) {
		return matcher.case_ExprRealVal(this);
	}
	@Override
	public void match(AstElementWithSource.MatcherVoid matcher) {
		matcher.case_ExprRealVal(this);
	}
	 @Override
	public <T> T match(ExprOrStatements.Matcher<T> matcher) {
		return matcher.case_ExprRealVal(this);
	}
	@Override
	public void match(ExprOrStatements.MatcherVoid matcher) {
		matcher.case_ExprRealVal(this);
	}
	@Override
	public String toString() {
		// Prints both fields, for example ExprRealVal(<pos>, 2.5), where <pos> is the WPos's own
		// string form.
		return "ExprRealVal(" +  source + ", " +  valR + ")";
	}
	@Override
	public boolean structuralEquals(Element e) {
		// Only the literal text is compared and source is ignored, so the same literal at two
		// positions counts as equal; any element that is not an ExprRealVal gives false.
		if (e instanceof ExprRealVal) {
			ExprRealVal o = (ExprRealVal) e;
            return Objects.equals(valR, o.getValR());
		} else {
	        return false;
		}
	}
	
	/**
	 * 0 means not computed, 1 means computation in progress, and 2 means the cached value is
	 * valid.
	 */
	private int zzattr_attrReadVariables_state = 0;

	private  ImmutableList<NameDef> zzattr_attrReadVariables_cache;

    @SuppressWarnings("all")
	@Override
	 public ImmutableList<NameDef> attrReadVariables() {
        // The first call computes and caches the value; later calls with state 2 return the cache
        // directly.
        if (zzattr_attrReadVariables_state == 0) {
			try {
				zzattr_attrReadVariables_state = 1;
	            zzattr_attrReadVariables_cache = ReadVariables.calculate(this);
			} finally {
				// The finally block resets the flag to 0 so that a computation which throws leaves
				// the attribute retryable rather than stuck at 1; the line after it runs only on
				// success and marks the cache valid.
				zzattr_attrReadVariables_state = 0;
			}
			zzattr_attrReadVariables_state = 2;
        } else if (zzattr_attrReadVariables_state == 1) {
			// Reaching here means the computation asked for its own value, directly or through
			// other nodes, so it is reported as a cycle instead of recursing forever.
			throw new CyclicDependencyError(this, "attrReadVariables");        
		}
        
		return zzattr_attrReadVariables_cache;
	}
	
	private int zzattr_attrTyp_state = 0;

	private  WurstType zzattr_attrTyp_cache;

    @SuppressWarnings("all")
	@Override
	 public WurstType attrTyp() {
        if (zzattr_attrTyp_state == 0) {
			try {
				zzattr_attrTyp_state = 1;
	            // Caches the normalized form from normalizedType, while attrTypRaw below caches
	            // AttrExprType.calculate separately; the two have independent flags, and clearing
	            // resets both.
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

	private  ILconst zzattr_attrConstantValue_cache;

    @SuppressWarnings("all")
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

	private  WurstType zzattr_attrTypRaw_cache;

    @SuppressWarnings("all")
	@Override
	 public WurstType attrTypRaw() {
        if (zzattr_attrTypRaw_state == 0) {
			try {
				zzattr_attrTypRaw_state = 1;
	            // Uses the same state protocol as attrTyp, but stores the unnormalized result.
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

	private  WurstType zzattr_attrExpectedTypRaw_cache;

    @SuppressWarnings("all")
	@Override
	 public WurstType attrExpectedTypRaw() {
        if (zzattr_attrExpectedTypRaw_state == 0) {
			try {
				zzattr_attrExpectedTypRaw_state = 1;
	            // The raw expected type; attrExpectedTyp below caches the normalized variant under
	            // its own flag.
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

	private  WurstType zzattr_attrExpectedTyp_cache;

    @SuppressWarnings("all")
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
	
	@Override
	  public WurstType attrExpectedTypAfterOverloading() {
        // Not cached, so each call recomputes through the helper; the same holds for every
        // delegating attribute down to the lookups.
        return AttrExprExpectedType.afterOverloading(this);
	}
	
	@Override
	  public boolean attrIsDynamicContext() {
        return IsDynamicContext.calculate(this);
	}
	
	@Override
	@Nullable public PackageOrGlobal attrNearestPackage() {
        return AttrNearest.nearestPackage(this);
	}
	
	@Override
	@Nullable public NamedScope attrNearestNamedScope() {
        return AttrNearest.nearestNamedScope(this);
	}
	
	@Override
	@Nullable public WScope attrNearestScope() {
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
	@Nullable public ClassDef attrNearestClassDef() {
        return AttrNearest.nearestClassDef(this);
	}
	
	@Override
	@Nullable public ClassOrInterface attrNearestClassOrInterface() {
        return AttrNearest.nearestClassOrInterface(this);
	}
	
	@Override
	@Nullable public ClassOrModule attrNearestClassOrModule() {
        return AttrNearest.nearestClassOrModule(this);
	}
	
	@Override
	@Nullable public StructureDef attrNearestStructureDef() {
        return AttrNearest.nearestStructureDef(this);
	}
	
	@Override
	@Nullable public FunctionImplementation attrNearestFuncDef() {
        return AttrNearest.nearestFuncDef(this);
	}
	
	@Override
	@Nullable public ExprClosure attrNearestExprClosure() {
        return AttrNearest.nearestExprClosure(this);
	}
	
	@Override
	@Nullable public ExprStatementsBlock attrNearestExprStatementsBlock() {
        return AttrNearest.nearestExprStatementsBlock(this);
	}
	
	@Override
	  @Nullable public NameDef tryGetNameDef() {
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
	  public ImExpr imTranslateExpr( ImTranslator translator,   ImFunction f) {
        return ExprTranslation.translate(this, translator, f);
	}
	
	@Override
	  public ImExprOpt imTranslateExprOpt( ImTranslator translator,   ImFunction f) {
        return ExprTranslation.translate(this, translator, f);
	}
	
	@Override
	 public void addError( String msg) {
        ErrorHandling.addError(this, msg);
	}
	
	@Override
	 public void addWarning( String msg) {
        ErrorHandling.addWarning(this, msg);
	}
	
	@Override
	 public ErrorHandler getErrorHandler() {
        return ErrorHandling.getErrorHandler(this);
	}
	
	@Override
	@Nullable public TypeDef lookupType( String name,   boolean showErrors) {
        return NameResolution.lookupType(this, name, showErrors);
	}
	
	@Override
	 public PackageLink lookupPackage( String name,   boolean showErrors) {
        return NameResolution.lookupPackage(this, name, showErrors);
	}
	
	@Override
	 public NameLink lookupVar( String name,   boolean showErrors) {
        return NameResolution.lookupVar(this, name, showErrors);
	}
	
	@Override
	 public NameLink lookupVarNoConfig( String name,   boolean showErrors) {
        return NameResolution.lookupVarNoConfig(this, name, showErrors);
	}
	
	@Override
	 public NameLink lookupMemberVar( WurstType receiverType,   String name,   boolean showErrors) {
        return NameResolution.lookupMemberVar(this, receiverType, name, showErrors);
	}
	
	@Override
	  public ImmutableCollection<FuncLink> lookupFuncs( String name,   boolean showErrors) {
        return NameResolution.lookupFuncs(this, name, showErrors);
	}
	
	@Override
	  public ImmutableCollection<FuncLink> lookupFuncsNoConfig( String name,   boolean showErrors) {
        return NameResolution.lookupFuncsNoConfig(this, name, showErrors);
	}
	
	@Override
	  public ImmutableCollection<FuncLink> lookupMemberFuncs( WurstType receiverType,   String name,   boolean showErrors) {
        return NameResolution.lookupMemberFuncs(this, receiverType, name, showErrors);
	}
	
	@Override
	@Nullable public TypeDef lookupType( String name) {
        return NameResolution.lookupTypeShort(this, name);
	}
	
	@Override
	 public PackageLink lookupPackage( String name) {
        return NameResolution.lookupPackageShort(this, name);
	}
	
	@Override
	 public NameLink lookupVar( String name) {
        return NameResolution.lookupVarShort(this, name);
	}
	
	@Override
	 public NameLink lookupMemberVar( WurstType receiverType,   String name) {
        return NameResolution.lookupMemberVarShort(this, receiverType, name);
	}
	
	@Override
	  public ImmutableCollection<FuncLink> lookupFuncs( String name) {
        return NameResolution.lookupFuncsShort(this, name);
	}
	
	@Override
	  public ImmutableCollection<FuncLink> lookupMemberFuncs( WurstType receiverType,   String name) {
        return NameResolution.lookupMemberFuncsShort(this, receiverType, name);
	}
	
	private int zzattr_attrUsedGlobalVariables_state = 0;

	/**
	 * Flag values here are 0 for not computed, 1 for in progress, 2 for done, and 3 for in
	 * progress with a re-entrant call seen.
	 */
	private  com.google.common.collect.ImmutableList<VarDef> zzattr_attrUsedGlobalVariables_cache;

    @SuppressWarnings("all")
	@Override
	 public com.google.common.collect.ImmutableList<VarDef> attrUsedGlobalVariables() {
        if (zzattr_attrUsedGlobalVariables_state == 0) {
			// Seeding the cache with an empty list gives any re-entrant call a value to return
			// while the real result is still being computed.
			zzattr_attrUsedGlobalVariables_state = 1;        
            zzattr_attrUsedGlobalVariables_cache = Utils.<VarDef>emptyList();
			com.google.common.collect.ImmutableList<VarDef> r;
			// Recomputes until the result stops changing after a cycle was seen. Example: the
			// first pass sees the empty seed and yields [g]; the state is 3 and [g] differs from
			// the seed, so the cache becomes [g] and the loop repeats; a second pass that yields
			// [g] again ends the loop.
			while (true) {
				r = UsedGlobalVariables.getUsedGlobals(this);
				// Without any re-entrant call the state is still 1, so a single pass is accepted
				// as final.
				if (zzattr_attrUsedGlobalVariables_state == 3 && !zzattr_attrUsedGlobalVariables_cache.equals(r)) {
					zzattr_attrUsedGlobalVariables_cache = r; 
				} else {
					break;
				}
			}
            // Stores the last result and marks it valid, so later calls skip the loop.
            zzattr_attrUsedGlobalVariables_cache = r;
			zzattr_attrUsedGlobalVariables_state = 2;        
		} else if (zzattr_attrUsedGlobalVariables_state == 1) {
			// A re-entrant call returns the current partial cache instead of throwing, and flags
			// the outer call to iterate again.
			zzattr_attrUsedGlobalVariables_state = 3;        	
		}
        
		return zzattr_attrUsedGlobalVariables_cache;
	}
	
	private int zzattr_attrReadGlobalVariables_state = 0;

	private  com.google.common.collect.ImmutableList<VarDef> zzattr_attrReadGlobalVariables_cache;

    @SuppressWarnings("all")
	@Override
	 public com.google.common.collect.ImmutableList<VarDef> attrReadGlobalVariables() {
        // Uses the same fixed-point protocol as attrUsedGlobalVariables, seeding with an empty
        // list, but collects read globals through getReadGlobals.
        if (zzattr_attrReadGlobalVariables_state == 0) {
			zzattr_attrReadGlobalVariables_state = 1;        
            zzattr_attrReadGlobalVariables_cache = Utils.<VarDef>emptyList();
			com.google.common.collect.ImmutableList<VarDef> r;
			while (true) {
				r = UsedGlobalVariables.getReadGlobals(this);
				if (zzattr_attrReadGlobalVariables_state == 3 && !zzattr_attrReadGlobalVariables_cache.equals(r)) {
					zzattr_attrReadGlobalVariables_cache = r; 
				} else {
					break;
				}
			}
            zzattr_attrReadGlobalVariables_cache = r;
			zzattr_attrReadGlobalVariables_state = 2;        
		} else if (zzattr_attrReadGlobalVariables_state == 1) {
			// Marks the cycle so the outer call keeps iterating, and returns the partial list held
			// so far.
			zzattr_attrReadGlobalVariables_state = 3;        	
		}
        
		return zzattr_attrReadGlobalVariables_cache;
	}
	
	@Override
	  public ImmutableCollection<WPackage> attrUsedPackages() {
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
        return SmallHelpers.isSubtreeOf(this, other);
	}
	
	@Override
	 public void prettyPrint(Spacer spacer, StringBuilder sb, int indent) {
        PrettyPrinter.prettyPrint(this, spacer, sb, indent);
	}
	
}
