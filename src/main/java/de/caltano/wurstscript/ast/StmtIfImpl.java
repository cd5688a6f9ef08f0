/*
 * Represents an if statement as a tree node with three children (condition, then block, else
 * block) plus a boolean saying whether an else branch was written. The constructor and the setters
 * keep each child's parent link pointing at this node. Tree utilities reach the children through
 * get/set/size/forEachElement by index 0 to 2. Analysis attributes are delegated to static helper
 * classes: some are recomputed on every call, others are cached in per-attribute state fields that
 * clearAttributesLocal resets so the next call recomputes them.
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

import org.eclipse.jdt.annotation.Nullable;

/**
 * Package-private implementation; the else block is always a non-null WStatements even when
 * hasElse is false, so code that walks the children sees exactly three children in every case.
 */
class StmtIfImpl implements StmtIf {

    /**
     * Owning node in the tree, or null while detached; only setParent writes it, and a non-null
     * value blocks attaching this node under a second parent.
     */
    private Element parent;
    private WPos source;
    private Expr cond;
    private WStatements thenBlock;
    private WStatements elseBlock;
    /**
     * Kept separately from elseBlock because elseBlock can never be null, so the presence of an
     * else branch cannot be read from the block itself.
     */
    private boolean hasElse;


    /**
     * Rejects null for every child, so later code may dereference cond, thenBlock and elseBlock
     * without checks; passing a child that already has a parent makes its setParent call throw an
     * Error.
     */
    StmtIfImpl(
    WPos source,
    Expr cond,
    WStatements thenBlock,
    WStatements elseBlock,
    boolean hasElse    ) {
        if (source==null) {
            throw new IllegalArgumentException("Element source must not be null.");
        }
        if (cond==null) {
            throw new IllegalArgumentException("Element cond must not be null.");
        }
        if (thenBlock==null) {
            throw new IllegalArgumentException("Element thenBlock must not be null.");
        }
        if (elseBlock==null) {
            throw new IllegalArgumentException("Element elseBlock must not be null.");
        }
        this.source = source;
        this.cond = cond;
        this.thenBlock = thenBlock;
        this.elseBlock = elseBlock;
        this.hasElse = hasElse;
        // Children are adopted only after all fields are assigned, so a failed null check leaves
        // no child pointing at a half-built node.
        cond.setParent(this);
        thenBlock.setParent(this);
        elseBlock.setParent(this);
        
    }

    @Override
    public Element getParent() {
        return parent;
    }

    @Override
    public void setParent(Element parent) {
        // Setting null always succeeds, and setting a parent succeeds only when the current one is
        // null. For example, moving a block from if A to if B requires A to release it first (as
        // setThenBlock does), otherwise the Error below is raised.
        if (parent!=null && this.parent!=null) {
            throw new Error("Cannot change parent of element " + getClass().getSimpleName()  + ", as it is already used in another tree." +
                    "Use the copy method to create a new tree or remove the tree from its old parent or set the parent to null before moving the tree. ");
        }
        this.parent = parent;
    }
    
    @Override
    public void replaceBy(Element other) {
        // Finds this node among the parent's children by identity and swaps in the other element
        // through parent.set, which also detaches this node; if no child matches, nothing changes.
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
        if (source==null) {
            throw new IllegalArgumentException();
        }
        this.source = source;
    }
    
    @Override
    public WPos getSource() {
        return source;
    }

    /**
     * Replacing the condition moves ownership: the old expression becomes parentless and can be
     * attached elsewhere, while the new one must not already belong to another tree.
     */
    @Override
    public void setCond(Expr cond) {
        if (cond==null) {
            throw new IllegalArgumentException();
        }
        // Detaching before attaching also lets the current condition be passed back in: its parent
        // becomes null and is then set to this again without tripping the check in setParent.
        this.cond.setParent(null);
        cond.setParent(this);
        this.cond = cond;
    }
    
    @Override
    public Expr getCond() {
        return cond;
    }

    @Override
    public void setThenBlock(WStatements thenBlock) {
        if (thenBlock==null) {
            throw new IllegalArgumentException();
        }
        // Same ownership hand-over as setCond: the old block is released and the new block is
        // claimed by this node.
        this.thenBlock.setParent(null);
        thenBlock.setParent(this);
        this.thenBlock = thenBlock;
    }
    
    @Override
    public WStatements getThenBlock() {
        return thenBlock;
    }

    @Override
    public void setElseBlock(WStatements elseBlock) {
        if (elseBlock==null) {
            throw new IllegalArgumentException();
        }
        // Same ownership hand-over as setCond; this runs whether or not hasElse is true.
        this.elseBlock.setParent(null);
        elseBlock.setParent(this);
        this.elseBlock = elseBlock;
    }
    
    @Override
    public WStatements getElseBlock() {
        return elseBlock;
    }

    /**
     * Plain flag with no child bookkeeping; changing it leaves elseBlock untouched.
     */
    @Override
    public void setHasElse(boolean hasElse) {
        this.hasElse = hasElse;
    }
    
    @Override
    public boolean getHasElse() {
        return hasElse;
    }

    /**
     * Child indices are fixed: 0 is the condition, 1 the then block and 2 the else block, matching
     * size() and the order of forEachElement.
     */
    @Override
    public Element get(int i) {
        switch(i) {
        case 0:
            return cond;
        case 1:
            return thenBlock;
        case 2:
            return elseBlock;
        default:
            throw new IllegalArgumentException("Index out of range: " + i);
        }
    }

    @Override
    public Element set(int i, Element newElem) {
        switch(i) {
        case 0: {
            Element oldElem = cond;
            setCond((Expr) newElem);
            return oldElem;
			}
        case 1: {
            Element oldElem = thenBlock;
            setThenBlock((WStatements) newElem);
            return oldElem;
			}
        case 2: {
            Element oldElem = elseBlock;
            setElseBlock((WStatements) newElem);
            return oldElem;
			}
        default:
            throw new IllegalArgumentException("Index out of range: " + i);
        }
    }

    /**
     * Visits children in index order (condition, then, else), including the else block when
     * hasElse is false.
     */
    @Override
    public void forEachElement(java.util.function.Consumer<? super Element> action) {
        
        action.accept(cond);
        
        action.accept(thenBlock);
        
        action.accept(elseBlock);
        
    }

    @Override
    public int size() {
        return 3;
    }

    /**
     * Deep-copies all three children, so the new node owns fresh subtrees and starts without a
     * parent; the source position object is shared rather than copied.
     */
    @Override
    public StmtIf copy() {
        StmtIf result = new StmtIfImpl(source, cond.copy(), thenBlock.copy(), elseBlock.copy(), hasElse);
        return result;
    }

    /**
     * Nothing in this node refers to other nodes outside its children, so a plain copy is enough
     * here.
     */
    @Override
    public StmtIf copyWithRefs() {
        StmtIf res = copy();
        
        return res;
    }

    /**
     * Clears cached attributes bottom-up through the whole subtree, then resets this node's own
     * caches.
     */
    @Override
    public void clearAttributes() {
        cond.clearAttributes();
        thenBlock.clearAttributes();
        elseBlock.clearAttributes();
        clearAttributesLocal();
    }


    @Override
    public void clearAttributesLocal() {
        zzattr_attrNextStatements_state = 0;
        zzattr_attrPreviousStatements_state = 0;
        zzattr_attrAfterBodyStatements_state = 0;
        zzattr_attrListIndex_state = 0;
        zzattr_attrReadVariables_state = 0;
        zzattr_attrUsedGlobalVariables_state = 0;
        zzattr_attrReadGlobalVariables_state = 0;
    }

    @Override
    public void accept(Element.Visitor v) {
        v.visit(this);
    }
    
    /**
     * Each match overload is double dispatch: whichever matcher interface the caller holds, this
     * node always selects the StmtIf case.
     */
    @Override
    public <T> T match(ControlflowStatement.Matcher<T> matcher) {
        return matcher.case_StmtIf(this);
    }

    @Override
    public void match(ControlflowStatement.MatcherVoid matcher) {
        matcher.case_StmtIf(this);
    }
    @Override
    public <T> T match(HasReadVariables.Matcher<T> matcher) {
        return matcher.case_StmtIf(this);
    }

    @Override
    public void match(HasReadVariables.MatcherVoid matcher) {
        matcher.case_StmtIf(this);
    }
    @Override
    public <T> T match(Element.Matcher<T> matcher) {
        return matcher.case_StmtIf(this);
    }

    @Override
    public void match(Element.MatcherVoid matcher) {
        matcher.case_StmtIf(this);
    }
    @Override
    public <T> T match(CompoundStatement.Matcher<T> matcher) {
        return matcher.case_StmtIf(this);
    }

    @Override
    public void match(CompoundStatement.MatcherVoid matcher) {
        matcher.case_StmtIf(this);
    }
    @Override
    public <T> T match(AstElementWithSource.Matcher<T> matcher) {
        return matcher.case_StmtIf(this);
    }

    @Override
    public void match(AstElementWithSource.MatcherVoid matcher) {
        matcher.case_StmtIf(this);
    }
    @Override
    public <T> T match(WStatement.Matcher<T> matcher) {
        return matcher.case_StmtIf(this);
    }

    @Override
    public void match(WStatement.MatcherVoid matcher) {
        matcher.case_StmtIf(this);
    }
    @Override
    public <T> T match(ExprOrStatements.Matcher<T> matcher) {
        return matcher.case_StmtIf(this);
    }

    @Override
    public void match(ExprOrStatements.MatcherVoid matcher) {
        matcher.case_StmtIf(this);
    }

    @Override
    public String toString() {
        return "StmtIf(" + source + ", " + 
        		cond + ", " + 
        		thenBlock + ", " + 
        		elseBlock + ", " + 
        		hasElse + ")";
    }

    /**
     * Compares only the three children and the else flag; source position and parent are ignored,
     * so two ifs parsed from different locations but with the same content compare equal.
     */
    @Override
    public boolean structuralEquals(Element e) {
        if (e instanceof StmtIf) {
            StmtIf o = (StmtIf) e;
            return cond.structuralEquals(o.getCond())
                && thenBlock.structuralEquals(o.getThenBlock())
                && elseBlock.structuralEquals(o.getElseBlock())
                && Objects.equals(this.hasElse, o.getHasElse())
                ;
        }
        return false;
    }
    
    
    /**
     * Cache state shared by the memoized attributes below: 0 means not computed, 1 means
     * computation in progress, 2 means the cached value is valid.
     */
    private int zzattr_attrNextStatements_state = 0;
    private List<WStatement> zzattr_attrNextStatements_cache;
    
    /**
     * Memoized control-flow successors; the first call computes them through Flow and later calls
     * return the cached list until clearAttributesLocal runs.
     */
    @Override
    public List<WStatement> attrNextStatements() {
       if (zzattr_attrNextStatements_state == 0) {
       	try {
            // Marking state 1 before computing lets a re-entrant call from inside Flow.getNext
            // detect the cycle and throw CyclicDependencyError instead of recursing forever.
            zzattr_attrNextStatements_state = 1;
            zzattr_attrNextStatements_cache = Flow.getNext(this);
        } finally {
            // Resetting to 0 in finally means an exception during computation leaves the attribute
            // uncomputed and retryable; state 2 is reached only after a normal return.
            zzattr_attrNextStatements_state = 0;
        }
          zzattr_attrNextStatements_state = 2;
       } else if (zzattr_attrNextStatements_state == 1) {
          // cycle detected
          throw new CyclicDependencyError(this,"attrNextStatements");
       }
       return zzattr_attrNextStatements_cache;
       
    }
    
    private int zzattr_attrPreviousStatements_state = 0;
    private List<WStatement> zzattr_attrPreviousStatements_cache;
    
    /**
     * Memoized predecessors from Flow.getPrevious, with the same 0/1/2 state protocol as
     * attrNextStatements.
     */
    @Override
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
          // cycle detected
          throw new CyclicDependencyError(this,"attrPreviousStatements");
       }
       return zzattr_attrPreviousStatements_cache;
       
    }
    
    private int zzattr_attrAfterBodyStatements_state = 0;
    private List<WStatement> zzattr_attrAfterBodyStatements_cache;
    
    /**
     * Memoized statements reached after the body, from Flow.getAfterBody, with the same state
     * protocol and cycle check.
     */
    @Override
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
          // cycle detected
          throw new CyclicDependencyError(this,"attrAfterBodyStatements");
       }
       return zzattr_attrAfterBodyStatements_cache;
       
    }
    
    private int zzattr_attrListIndex_state = 0;
    private int zzattr_attrListIndex_cache;
    
    /**
     * Memoized position of this statement among its siblings as computed by Flow.getListIndex; the
     * int cache relies on the state field, not on a null check, to mark validity.
     */
    @Override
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
          // cycle detected
          throw new CyclicDependencyError(this,"attrListIndex");
       }
       return zzattr_attrListIndex_cache;
       
    }
    
    private int zzattr_attrReadVariables_state = 0;
    private ImmutableList<NameDef> zzattr_attrReadVariables_cache;
    
    /**
     * Memoized variables read by this statement, from ReadVariables.calculate; cycles throw as
     * with the flow attributes.
     */
    @Override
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
          // cycle detected
          throw new CyclicDependencyError(this,"attrReadVariables");
       }
       return zzattr_attrReadVariables_cache;
       
    }
    
    
    /**
     * This and the following attributes are not cached: each call delegates again to the helper,
     * so results follow any tree changes without needing clearAttributes.
     */
    @Override
    public boolean attrIsDynamicContext() {
        return IsDynamicContext.calculate(this);
    }
    
    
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
     * Translation into the intermediate form is delegated to StmtTranslation, with the target
     * function passed through.
     */
    @Override
    public ImStmt imTranslateStmt(ImTranslator translator, ImFunction f) {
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
    
    
    /**
     * The lookups come in two families: versions with a showErrors flag forward to NameResolution
     * directly, and the shorter overloads further down forward to the corresponding Short
     * variants.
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
     * Fixed-point cache state: 0 not computed, 1 computing, 2 done, and 3 meaning a cyclic
     * re-entrant call happened during computation.
     */
    private int zzattr_attrUsedGlobalVariables_state = 0;
    private com.google.common.collect.ImmutableList<VarDef> zzattr_attrUsedGlobalVariables_cache;
    
    /**
     * Resolves cyclic dependencies by iteration instead of throwing. A re-entrant call while
     * computing sees state 1, switches it to 3 and returns the current approximation (initially
     * empty) instead of recursing.
     */
    @Override
    public com.google.common.collect.ImmutableList<VarDef> attrUsedGlobalVariables() {
       if (zzattr_attrUsedGlobalVariables_state == 0) {
          zzattr_attrUsedGlobalVariables_state = 1;
          // Seeding with an empty list gives re-entrant calls a starting approximation to return.
          zzattr_attrUsedGlobalVariables_cache = Utils.emptyList();
          com.google.common.collect.ImmutableList<VarDef> r;
          // Repeats only when a cycle was seen and the result changed. For example, the first pass
          // yields [g] while the cache is empty, so the cache becomes [g] and the pass repeats;
          // the second pass yields [g] again and the loop stops. Without a cycle the state stays 1
          // and a single pass runs.
          while (true) {
             r = UsedGlobalVariables.getUsedGlobals(this);
             if (zzattr_attrUsedGlobalVariables_state == 3 && !zzattr_attrUsedGlobalVariables_cache.equals(r)) {
                 zzattr_attrUsedGlobalVariables_cache = r;
                 continue;
             }
             break;
          }
          // Stores the final stable result and marks it valid, so later calls skip computation
          // until the attributes are cleared.
          zzattr_attrUsedGlobalVariables_cache = r;
          zzattr_attrUsedGlobalVariables_state = 2;
       } else if (zzattr_attrUsedGlobalVariables_state == 1) {
          zzattr_attrUsedGlobalVariables_state = 3;
       }
       return zzattr_attrUsedGlobalVariables_cache;
       
    }
    
    private int zzattr_attrReadGlobalVariables_state = 0;
    private com.google.common.collect.ImmutableList<VarDef> zzattr_attrReadGlobalVariables_cache;
    
    /**
     * Same fixed-point scheme as attrUsedGlobalVariables, applied to the globals that are only
     * read, from UsedGlobalVariables.getReadGlobals.
     */
    @Override
    public com.google.common.collect.ImmutableList<VarDef> attrReadGlobalVariables() {
       if (zzattr_attrReadGlobalVariables_state == 0) {
          zzattr_attrReadGlobalVariables_state = 1;
          zzattr_attrReadGlobalVariables_cache = Utils.emptyList();
          com.google.common.collect.ImmutableList<VarDef> r;
          while (true) {
             r = UsedGlobalVariables.getReadGlobals(this);
             // Loops until two consecutive passes agree whenever a cycle has fed an approximation
             // back into the computation.
             if (zzattr_attrReadGlobalVariables_state == 3 && !zzattr_attrReadGlobalVariables_cache.equals(r)) {
                 zzattr_attrReadGlobalVariables_cache = r;
                 continue;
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
    
    
    /**
     * Not cached; the set of used packages is recomputed on each call.
     */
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
    
    
    /**
     * Appends this statement's source form to sb at the given indent level via PrettyPrinter;
     * nothing is returned.
     */
    @Override
    public void prettyPrint(Spacer spacer, StringBuilder sb, int indent) {
        PrettyPrinter.prettyPrint(this, spacer, sb, indent);
    }
    
}
