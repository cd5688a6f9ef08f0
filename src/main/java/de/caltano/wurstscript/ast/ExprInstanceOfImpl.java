/*
 * Represents one instanceof check in the syntax tree, holding a type expression at child index 0
 * and a tested expression at index 1. The constructor and setters attach children by calling
 * setParent, and a node may have at most one parent at a time. Generic tree code reaches the
 * children through get, set, size and forEachElement. Semantic attributes are either computed on
 * each call or cached per node with a state field. The global-variable attributes repeat their
 * computation until the result stops changing, and clearAttributes resets every cache in the
 * subtree so the next call recomputes.
 */
package de.caltano.wurstscript.ast;

import com.google.common.collect.ImmutableCollection;

import de.caltano.immutablecollections.ImmutableList;
import de.caltano.wurstscript.attributes.ErrorHandler;
import de.caltano.wurstscript.attributes.names.FuncLink;
import de.caltano.wurstscript.attributes.names.NameLink;
import de.caltano.wurstscript.attributes.names.PackageLink;
import de.caltano.wurstscript.attributes.prettyPrint.Spacer;
import de.caltano.wurstscript.intermediatelang.ILconst;
import de.caltano.wurstscript.jassIm.ImExpr;
import de.caltano.wurstscript.jassIm.ImExprOpt;
import de.caltano.wurstscript.parser.WPos;
import de.caltano.wurstscript.translation.imtranslation.ImTranslator;
import de.caltano.wurstscript.types.WurstType;
import de.caltano.wurstscript.utils.Utils;

import java.util.function.Consumer;

import org.eclipse.jdt.annotation.Nullable;

/**
 * Check if an expression has a specific type
 */
class ExprInstanceOfImpl implements ExprInstanceOf {



    

    /**
     * Stays null until a parent attaches this node. replaceBy needs it to be set, and setParent
     * refuses to overwrite it with another non-null value.
     */
    private Element parent;
    /**
     * Source position of the expression. It is not a child node, so changing it never touches
     * parent links.
     */
    private WPos source;
    private TypeExpr typ;
    private Expr expr;

    


    /**
     * Rejects null for all three arguments before any field is written, so a failed call leaves no
     * child half attached to an unfinished node.
     */
    ExprInstanceOfImpl(WPos source, TypeExpr typ, Expr expr) {
        

        if (source == null) {
            throw new IllegalArgumentException("Element source must not be null.");
        }
        
        
        if (typ == null) {
            throw new IllegalArgumentException("Element typ must not be null.");
        }
        
        
        if (expr == null) {
            throw new IllegalArgumentException("Element expr must not be null.");
        }
        

        
        
        
        this.source = source;
        

        
        this.typ = typ;
        // Each child gets this node as its parent right after being stored, so getParent on the
        // child leads back here and replaceBy on the child can find its slot.
        typ.setParent(this);

        
        this.expr = expr;
        expr.setParent(this);

    }

    

    
    public Element getParent() {
        return parent;
    }

    @Override
    public void setParent(Element parent) {
    	// The parent may only change between null and a node. For example, moving a node from tree
    	// A to tree B must go A → null → B. Calling setParent(B) directly while A is set throws an
    	// Error. Setting null is always accepted and detaches the node.
    	if (parent != null && this.parent != null) {
    		throw new Error( 
    				"Cannot change parent of element " + this.getClass().getSimpleName() + ", as it is already used in another tree."
    				+ "Use the copy method to create a new tree or remove the tree from its old parent or set the parent to null before moving the tree. ");
    	}
        this.parent = parent;
    }

    @Override
    public void replaceBy(Element other) {
        if (parent == null) {
            throw new RuntimeException("Node not attached to tree.");
        }
        // Finds this node's slot by reference identity (==), not structural equality, so a
        // structurally equal sibling is never replaced by mistake. If the parent does not list
        // this node, the loop ends and nothing changes.
        for (int i = 0; i < parent.size(); i++) {
            if (parent.get(i) == this) {
                // The replacement goes through the parent's own set method, so the parent's setter
                // logic handles the new element's parent link.
                parent.set(i, other);
                return;
            }
        }
    }

    


    @Override
    public void setSource(WPos source) {
        // Unlike the constructor, this throws an IllegalArgumentException with no message.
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
    public void setTyp(TypeExpr typ) {
        if (typ == null) {
            throw new IllegalArgumentException();
        }
        // The old child is detached first so it can be attached to another tree later. The new
        // child is attached before the field changes, so a rejected child leaves the field holding
        // the old one.
        this.typ.setParent(null);
        typ.setParent(this);
        this.typ = typ;
    }
    
    @Override
    public TypeExpr getTyp() {
        return typ;
    }
    

    
    @Override
    public void setExpr(Expr expr) {
        if (expr == null) {
            throw new IllegalArgumentException();
        }
        // Same order as setTyp: release the old tested expression, claim the new one, then store
        // it.
        this.expr.setParent(null);
        expr.setParent(this);
        this.expr = expr;
    }
    
    @Override
    public Expr getExpr() {
        return expr;
    }
    

    /* subnodes */

    
    @Override
    public Element get(int i) {
        // The index order (0 = typ, 1 = expr) must match size() and forEachElement, because
        // generic walkers and replaceBy rely on all three agreeing.
        switch (i) {
        
        case 0:
            return typ;
        
        case 1:
            return expr;
        
        default:
            throw new IllegalArgumentException("Index out of range: " + i);
        }
    }
    
    @Override
    public Element set(int i, Element newElem) {
        switch (i) {
        
        // Returns the child that was replaced. The cast throws a ClassCastException if the new
        // element is not a TypeExpr, before setTyp runs, so the tree is left unchanged.
        case 0: {
            Element oldElem = this.typ;
            setTyp((TypeExpr) newElem);
            return oldElem;
        }
        
        case 1: {
            Element oldElem = this.expr;
            // Goes through setExpr, so null is rejected and the parent links are updated just as
            // with a direct setter call.
            setExpr((Expr) newElem);
            return oldElem;
        }
        
        default:
            throw new IllegalArgumentException("Index out of range: " + i);
        }
    }
    


    @Override
    public void forEachElement(Consumer<? super Element> action) {
        // Visits the children in the same order as the indices used by get and set.
        action.accept(typ);
        action.accept(expr);

    }

    @Override
    public int size() {
        // Fixed at 2 because both children are mandatory and never null.
        return 2;
    }



    @Override
    public ExprInstanceOf copy() {
        // Deep-copies both children, so the copy owns fresh nodes whose parent is still null and
        // can be attached here. The position object is passed by reference rather than copied, and
        // the new node itself starts without a parent.
        ExprInstanceOf result = new ExprInstanceOfImpl(source, typ.copy(), expr.copy());
        
        return result;
    }

    @Override
    public ExprInstanceOf copyWithRefs() {
        // This node holds no references to other nodes beyond its own children, so a plain deep
        // copy is enough here.
        ExprInstanceOf res = copy();
        
        return res;
    }



    

    @Override
    public void clearAttributes() {
        // Children are cleared before this node's own caches, so after the call nothing in the
        // subtree returns a stale cached value.
        typ.clearAttributes();
        expr.clearAttributes();
        clearAttributesLocal();
    }

    @Override
    public void clearAttributesLocal() {
        
        // Only the state flags are reset. The old cached values remain in their fields but are
        // overwritten on the next call, because state 0 forces recomputation.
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
        // Double dispatch: the visitor picks its overload for this node type.
        v.visit(this);
    }
    

    
    @Override
    public <T> T match(de.caltano.wurstscript.ast.VarInitialization.Matcher<T> matcher) {
        // Every match overload below, for each interface this node implements, sends the call to
        // case_ExprInstanceOf, so a matcher sees this node the same way whichever interface it was
        // reached through.
        return matcher.case_ExprInstanceOf(this);
    }

    @Override
    public void match(de.caltano.wurstscript.ast.VarInitialization.MatcherVoid matcher) {
        matcher.case_ExprInstanceOf(this);
    }

    
    @Override
    public <T> T match(de.caltano.wurstscript.ast.HasReadVariables.Matcher<T> matcher) {
        return matcher.case_ExprInstanceOf(this);
    }

    @Override
    public void match(de.caltano.wurstscript.ast.HasReadVariables.MatcherVoid matcher) {
        matcher.case_ExprInstanceOf(this);
    }

    
    @Override
    public <T> T match(de.caltano.wurstscript.ast.Element.Matcher<T> matcher) {
        return matcher.case_ExprInstanceOf(this);
    }

    @Override
    public void match(de.caltano.wurstscript.ast.Element.MatcherVoid matcher) {
        matcher.case_ExprInstanceOf(this);
    }

    
    @Override
    public <T> T match(de.caltano.wurstscript.ast.OptExpr.Matcher<T> matcher) {
        return matcher.case_ExprInstanceOf(this);
    }

    @Override
    public void match(de.caltano.wurstscript.ast.OptExpr.MatcherVoid matcher) {
        matcher.case_ExprInstanceOf(this);
    }

    
    @Override
    public <T> T match(de.caltano.wurstscript.ast.Expr.Matcher<T> matcher) {
        return matcher.case_ExprInstanceOf(this);
    }

    @Override
    public void match(de.caltano.wurstscript.ast.Expr.MatcherVoid matcher) {
        matcher.case_ExprInstanceOf(this);
    }

    
    @Override
    public <T> T match(de.caltano.wurstscript.ast.AstElementWithSource.Matcher<T> matcher) {
        return matcher.case_ExprInstanceOf(this);
    }

    @Override
    public void match(de.caltano.wurstscript.ast.AstElementWithSource.MatcherVoid matcher) {
        matcher.case_ExprInstanceOf(this);
    }

    
    @Override
    public <T> T match(de.caltano.wurstscript.ast.ExprOrStatements.Matcher<T> matcher) {
        return matcher.case_ExprInstanceOf(this);
    }

    @Override
    public void match(de.caltano.wurstscript.ast.ExprOrStatements.MatcherVoid matcher) {
        matcher.case_ExprInstanceOf(this);
    }


    @Override
    public String toString() {
        // Includes the source position, which structuralEquals ignores, so two structurally equal
        // nodes can print differently.
        return "ExprInstanceOf(" + source + ", " + typ + ", " + expr + ")";
    }


    


    @Override
    public boolean structuralEquals(Element e) {
        // Compares only the two children recursively, ignoring source position and parent. Two
        // copies of the same check from different lines are therefore equal. Any element that is
        // not an ExprInstanceOf gives false.
        if (e instanceof ExprInstanceOf) {
            ExprInstanceOf o = (ExprInstanceOf) e;
            return typ.structuralEquals(o.getTyp()) && expr.structuralEquals(o.getExpr());
        }
        return false;
    }
    /* attributes */
    
    private int zzattr_attrReadVariables_state = 0;
    private ImmutableList<NameDef> zzattr_attrReadVariables_cache;
    
    public ImmutableList<NameDef> attrReadVariables() {
        // Cache states: 0 means not computed, 1 means computing now, 2 means done. A call made
        // again while the state is 1 means the calculation depends on itself, and it is reported
        // as a CyclicDependencyError rather than recursing forever.
        if (zzattr_attrReadVariables_state == 0) {
            try {
                zzattr_attrReadVariables_state = 1;
                zzattr_attrReadVariables_cache = de.caltano.wurstscript.attributes.ReadVariables.calculate(this) ;
            } finally {
                // The finally block resets the state to 0 whether the calculation succeeds or
                // throws. After a failure the next call retries instead of seeing a spurious
                // cycle.
                zzattr_attrReadVariables_state = 0;
            }
            // Reached only if the calculation did not throw. It runs after the finally block, so
            // the state ends at 2 and later calls return the cache directly.
            zzattr_attrReadVariables_state = 2;
            
        } else if (zzattr_attrReadVariables_state == 1) { // cycle
            throw new CyclicDependencyError(this, "attrReadVariables");
        }
        return zzattr_attrReadVariables_cache;
    }
    
    private int zzattr_attrTyp_state = 0;
    private WurstType zzattr_attrTyp_cache;
    
    public WurstType attrTyp() {
        if (zzattr_attrTyp_state == 0) {
            try {
                zzattr_attrTyp_state = 1;
                // Cached separately from attrTypRaw. This value comes from normalizedType, while
                // the raw value comes from calculate, and each follows the same 0/1/2 state
                // scheme.
                zzattr_attrTyp_cache = de.caltano.wurstscript.attributes.AttrExprType.normalizedType(this) ;
            } finally {
                zzattr_attrTyp_state = 0;
            }
            zzattr_attrTyp_state = 2;
            
        } else if (zzattr_attrTyp_state == 1) { // cycle
            throw new CyclicDependencyError(this, "attrTyp");
        }
        return zzattr_attrTyp_cache;
    }
    
    private int zzattr_attrConstantValue_state = 0;
    private ILconst zzattr_attrConstantValue_cache;
    
    public ILconst attrConstantValue() {
        if (zzattr_attrConstantValue_state == 0) {
            try {
                zzattr_attrConstantValue_state = 1;
                // The constant value is computed once and cached until clearAttributes or
                // clearAttributesLocal resets the state.
                zzattr_attrConstantValue_cache = de.caltano.wurstscript.attributes.AttrConstantValue.calculate(this) ;
            } finally {
                zzattr_attrConstantValue_state = 0;
            }
            zzattr_attrConstantValue_state = 2;
            
        } else if (zzattr_attrConstantValue_state == 1) { // cycle
            throw new CyclicDependencyError(this, "attrConstantValue");
        }
        return zzattr_attrConstantValue_cache;
    }
    
    private int zzattr_attrTypRaw_state = 0;
    private WurstType zzattr_attrTypRaw_cache;
    
    public WurstType attrTypRaw() {
        if (zzattr_attrTypRaw_state == 0) {
            try {
                zzattr_attrTypRaw_state = 1;
                zzattr_attrTypRaw_cache = de.caltano.wurstscript.attributes.AttrExprType.calculate(this) ;
            } finally {
                zzattr_attrTypRaw_state = 0;
            }
            zzattr_attrTypRaw_state = 2;
            
        } else if (zzattr_attrTypRaw_state == 1) { // cycle
            throw new CyclicDependencyError(this, "attrTypRaw");
        }
        return zzattr_attrTypRaw_cache;
    }
    
    private int zzattr_attrExpectedTypRaw_state = 0;
    private WurstType zzattr_attrExpectedTypRaw_cache;
    
    public WurstType attrExpectedTypRaw() {
        if (zzattr_attrExpectedTypRaw_state == 0) {
            try {
                zzattr_attrExpectedTypRaw_state = 1;
                // The raw expected type, meaning the type the surrounding context asks of this
                // expression, cached apart from its normalized form in attrExpectedTyp.
                zzattr_attrExpectedTypRaw_cache = de.caltano.wurstscript.attributes.AttrExprExpectedType.calculate(this) ;
            } finally {
                zzattr_attrExpectedTypRaw_state = 0;
            }
            zzattr_attrExpectedTypRaw_state = 2;
            
        } else if (zzattr_attrExpectedTypRaw_state == 1) { // cycle
            throw new CyclicDependencyError(this, "attrExpectedTypRaw");
        }
        return zzattr_attrExpectedTypRaw_cache;
    }
    
    private int zzattr_attrExpectedTyp_state = 0;
    private WurstType zzattr_attrExpectedTyp_cache;
    
    public WurstType attrExpectedTyp() {
        if (zzattr_attrExpectedTyp_state == 0) {
            try {
                zzattr_attrExpectedTyp_state = 1;
                zzattr_attrExpectedTyp_cache = de.caltano.wurstscript.attributes.AttrExprExpectedType.normalizedType(this) ;
            } finally {
                zzattr_attrExpectedTyp_state = 0;
            }
            zzattr_attrExpectedTyp_state = 2;
            
        } else if (zzattr_attrExpectedTyp_state == 1) { // cycle
            throw new CyclicDependencyError(this, "attrExpectedTyp");
        }
        return zzattr_attrExpectedTyp_cache;
    }
    
    
    public WurstType attrExpectedTypAfterOverloading() {
        // Not cached: it is recomputed on every call and so is not affected by
        // clearAttributesLocal.
        return de.caltano.wurstscript.attributes.AttrExprExpectedType.afterOverloading(this) ;
    }
    
    public boolean attrIsDynamicContext() {
        // From here on, most attributes are forwarded on each call without caching. Those marked
        // @Nullable may return null, so callers must handle null.
        return de.caltano.wurstscript.attributes.IsDynamicContext.calculate(this) ;
    }
    
    public @Nullable PackageOrGlobal attrNearestPackage() {
        return de.caltano.wurstscript.attributes.AttrNearest.nearestPackage(this) ;
    }
    
    public @Nullable NamedScope attrNearestNamedScope() {
        return de.caltano.wurstscript.attributes.AttrNearest.nearestNamedScope(this) ;
    }
    
    public @Nullable WScope attrNearestScope() {
        return de.caltano.wurstscript.attributes.AttrNearest.nearestScope(this) ;
    }
    
    public String attrPathDescription() {
        return de.caltano.wurstscript.attributes.PathDescription.get(this) ;
    }
    
    public CompilationUnit attrCompilationUnit() {
        return de.caltano.wurstscript.attributes.AttrNearest.nearestCompilationUnit(this) ;
    }
    
    public @Nullable ClassDef attrNearestClassDef() {
        return de.caltano.wurstscript.attributes.AttrNearest.nearestClassDef(this) ;
    }
    
    public @Nullable ClassOrInterface attrNearestClassOrInterface() {
        return de.caltano.wurstscript.attributes.AttrNearest.nearestClassOrInterface(this) ;
    }
    
    public @Nullable ClassOrModule attrNearestClassOrModule() {
        return de.caltano.wurstscript.attributes.AttrNearest.nearestClassOrModule(this) ;
    }
    
    public @Nullable StructureDef attrNearestStructureDef() {
        return de.caltano.wurstscript.attributes.AttrNearest.nearestStructureDef(this) ;
    }
    
    public @Nullable FunctionImplementation attrNearestFuncDef() {
        return de.caltano.wurstscript.attributes.AttrNearest.nearestFuncDef(this) ;
    }
    
    public @Nullable ExprClosure attrNearestExprClosure() {
        return de.caltano.wurstscript.attributes.AttrNearest.nearestExprClosure(this) ;
    }
    
    public @Nullable ExprStatementsBlock attrNearestExprStatementsBlock() {
        return de.caltano.wurstscript.attributes.AttrNearest.nearestExprStatementsBlock(this) ;
    }
    
    public @Nullable NameDef tryGetNameDef() {
        return de.caltano.wurstscript.attributes.AttrNameDef.tryGetNameDef(this) ;
    }
    
    public WPos attrSource() {
        return de.caltano.wurstscript.attributes.AttrPos.getPos(this) ;
    }
    
    public WPos attrErrorPos() {
        return de.caltano.wurstscript.attributes.AttrPos.getErrorPos(this) ;
    }
    
    public WurstModel getModel() {
        return de.caltano.wurstscript.attributes.AttrImportedPackage.getModel(this) ;
    }
    
    public ImExpr imTranslateExpr(ImTranslator translator, de.caltano.wurstscript.jassIm.ImFunction f) {
        // Both translation entry points pass this node, the translator and the current function to
        // the same translate call. The result is returned as an ImExpr in one method and as an
        // ImExprOpt in the other.
        return de.caltano.wurstscript.translation.imtranslation.ExprTranslation.translate(this,translator,f) ;
    }
    
    public ImExprOpt imTranslateExprOpt(ImTranslator translator, de.caltano.wurstscript.jassIm.ImFunction f) {
        return de.caltano.wurstscript.translation.imtranslation.ExprTranslation.translate(this,translator,f) ;
    }
    
    public void addError(String msg) {
        de.caltano.wurstscript.attributes.ErrorHandling.addError(this,msg) ;
    }
    
    public void addWarning(String msg) {
        de.caltano.wurstscript.attributes.ErrorHandling.addWarning(this,msg) ;
    }
    
    public ErrorHandler getErrorHandler() {
        return de.caltano.wurstscript.attributes.ErrorHandling.getErrorHandler(this) ;
    }
    
    public @Nullable TypeDef lookupType(String name,boolean showErrors) {
        // The showErrors flag is passed through unchanged to name resolution. The overloads
        // without the flag, further down, call the separate Short variants instead.
        return de.caltano.wurstscript.attributes.names.NameResolution.lookupType(this,name,showErrors) ;
    }
    
    public PackageLink lookupPackage(String name,boolean showErrors) {
        return de.caltano.wurstscript.attributes.names.NameResolution.lookupPackage(this,name,showErrors) ;
    }
    
    public NameLink lookupVar(String name,boolean showErrors) {
        return de.caltano.wurstscript.attributes.names.NameResolution.lookupVar(this,name,showErrors) ;
    }
    
    public NameLink lookupVarNoConfig(String name,boolean showErrors) {
        return de.caltano.wurstscript.attributes.names.NameResolution.lookupVarNoConfig(this,name,showErrors) ;
    }
    
    public NameLink lookupMemberVar(WurstType receiverType,String name,boolean showErrors) {
        return de.caltano.wurstscript.attributes.names.NameResolution.lookupMemberVar(this,receiverType,name,showErrors) ;
    }
    
    public ImmutableCollection<FuncLink> lookupFuncs(String name,boolean showErrors) {
        return de.caltano.wurstscript.attributes.names.NameResolution.lookupFuncs(this,name,showErrors) ;
    }
    
    public ImmutableCollection<FuncLink> lookupFuncsNoConfig(String name,boolean showErrors) {
        return de.caltano.wurstscript.attributes.names.NameResolution.lookupFuncsNoConfig(this,name,showErrors) ;
    }
    
    public ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType,String name,boolean showErrors) {
        return de.caltano.wurstscript.attributes.names.NameResolution.lookupMemberFuncs(this,receiverType,name,showErrors) ;
    }
    
    public @Nullable TypeDef lookupType(String name) {
        return de.caltano.wurstscript.attributes.names.NameResolution.lookupTypeShort(this,name) ;
    }
    
    public PackageLink lookupPackage(String name) {
        return de.caltano.wurstscript.attributes.names.NameResolution.lookupPackageShort(this,name) ;
    }
    
    public NameLink lookupVar(String name) {
        return de.caltano.wurstscript.attributes.names.NameResolution.lookupVarShort(this,name) ;
    }
    
    public NameLink lookupMemberVar(WurstType receiverType,String name) {
        return de.caltano.wurstscript.attributes.names.NameResolution.lookupMemberVarShort(this,receiverType,name) ;
    }
    
    public ImmutableCollection<FuncLink> lookupFuncs(String name) {
        return de.caltano.wurstscript.attributes.names.NameResolution.lookupFuncsShort(this,name) ;
    }
    
    public ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType,String name) {
        return de.caltano.wurstscript.attributes.names.NameResolution.lookupMemberFuncsShort(this,receiverType,name) ;
    }
    
    private int zzattr_attrUsedGlobalVariables_state = 0;
    private com.google.common.collect.ImmutableList<VarDef> zzattr_attrUsedGlobalVariables_cache;
    
    public com.google.common.collect.ImmutableList<VarDef> attrUsedGlobalVariables() {
        // Cache states: 0 means not computed, 1 means computing, 2 means done, and 3 means
        // computing and a cycle was seen. A cycle does not throw here: a re-entrant call moves the
        // state to 3 and returns the current partial result, which starts out as the empty list.
        if (zzattr_attrUsedGlobalVariables_state == 0) {
            zzattr_attrUsedGlobalVariables_state = 1;
            zzattr_attrUsedGlobalVariables_cache = Utils.emptyList();
            com.google.common.collect.ImmutableList<VarDef> r;
            while (true) {
                r = de.caltano.wurstscript.attributes.UsedGlobalVariables.getUsedGlobals(this) ;
                // With no cycle, one pass is final. After a cycle, passes repeat until the result
                // equals the cache used during that pass. Example: pass 1 uses [] and gets [a],
                // pass 2 uses [a] and gets [a, b], and pass 3 uses [a, b] and gets [a, b], so it
                // stops.
                if (zzattr_attrUsedGlobalVariables_state != 3 || zzattr_attrUsedGlobalVariables_cache.equals(r)) {
                    break;
                }
                // The state stays 3 after a cycle, so from this point only equality ends the loop.
                // Each pass lets re-entrant calls see the latest result.
                zzattr_attrUsedGlobalVariables_cache = r;
            }
            // Stores the last result and marks the cache done, so it is not recomputed until
            // clearAttributesLocal resets the state.
            zzattr_attrUsedGlobalVariables_cache = r;
            zzattr_attrUsedGlobalVariables_state = 2;
        } else if (zzattr_attrUsedGlobalVariables_state == 1) { // cycle
            zzattr_attrUsedGlobalVariables_state = 3;
        }
        return zzattr_attrUsedGlobalVariables_cache;
    }
    
    private int zzattr_attrReadGlobalVariables_state = 0;
    private com.google.common.collect.ImmutableList<VarDef> zzattr_attrReadGlobalVariables_cache;
    
    public com.google.common.collect.ImmutableList<VarDef> attrReadGlobalVariables() {
        // Same fixed-point scheme as attrUsedGlobalVariables, but limited to globals that are
        // read. It has its own state and cache, so the two attributes converge independently.
        if (zzattr_attrReadGlobalVariables_state == 0) {
            zzattr_attrReadGlobalVariables_state = 1;
            zzattr_attrReadGlobalVariables_cache = Utils.emptyList();
            com.google.common.collect.ImmutableList<VarDef> r;
            while (true) {
                r = de.caltano.wurstscript.attributes.UsedGlobalVariables.getReadGlobals(this) ;
                // The loop stops when no cycle occurred (the state is still 1) or when a repeat
                // pass gives a result equal to the cached one.
                if (zzattr_attrReadGlobalVariables_state != 3 || zzattr_attrReadGlobalVariables_cache.equals(r)) {
                    break;
                }
                zzattr_attrReadGlobalVariables_cache = r;
            }
            zzattr_attrReadGlobalVariables_cache = r;
            zzattr_attrReadGlobalVariables_state = 2;
        } else if (zzattr_attrReadGlobalVariables_state == 1) { // cycle
            // Marks the cycle and hands back the current partial result, so the outer call knows
            // it must repeat its pass.
            zzattr_attrReadGlobalVariables_state = 3;
        }
        return zzattr_attrReadGlobalVariables_cache;
    }
    
    public ImmutableCollection<WPackage> attrUsedPackages() {
        // Not cached. The used packages are gathered again on each call.
        return de.caltano.wurstscript.attributes.UsedPackages.usedPackages(this) ;
    }
    
    public String description() {
        return de.caltano.wurstscript.attributes.Description.description(this) ;
    }
    
    public String descriptionHtml() {
        return de.caltano.wurstscript.attributes.DescriptionHtml.description(this) ;
    }
    
    public boolean isSubtreeOf(Element other) {
        // Delegated on each call with this node and the candidate ancestor.
        return de.caltano.wurstscript.attributes.SmallHelpers.isSubtreeOf(this,other) ;
    }
    
    public void prettyPrint(Spacer spacer, StringBuilder sb, int indent) {
        // Writes this node's text into the given builder at the given indent level, using the
        // spacer passed in.
        de.caltano.wurstscript.attributes.prettyPrint.PrettyPrinter.prettyPrint(this,spacer,sb,indent) ;
    }

}
