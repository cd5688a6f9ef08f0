/*
 * A leaf syntax-tree node for a boolean literal expression. It holds a source position, the
 * literal value and a parent link, and it has no children. Tree edits, copying, visitor and
 * matcher dispatch, and printing all work on that leaf shape. Analysis attributes are delegated to
 * helper classes in the attributes and translation packages. Some of them are cached here behind
 * per-attribute state counters, which clearAttributesLocal resets, and the others are recomputed
 * on every call.
 */
package de.caltano.wurstscript.ast;

import com.google.common.collect.ImmutableCollection;

import de.caltano.immutablecollections.ImmutableList;
import de.caltano.wurstscript.attributes.prettyPrint.Spacer;
import de.caltano.wurstscript.parser.WPos;

import java.util.Objects;
import java.util.function.Consumer;

import org.eclipse.jdt.annotation.Nullable;

/**
 * Every child-related method treats this node as childless: size is 0, get and set throw for any
 * index, and forEachElement does nothing. Code that walks children through these methods simply
 * stops at this node.
 */
class ExprBoolValImpl implements ExprBoolVal {
    /**
     * Stays null until the node is attached; setParent lets a node have only one non-null parent
     * at a time.
     */
    private Element parent;
    /**
     * Never null: both the constructor and setSource reject null, so toString and attribute code
     * can read it without checking.
     */
    private WPos source;
    private boolean valB;

    /**
     * A new node starts detached (parent null) and with every attribute state at 0, so each cached
     * attribute is computed on its first request.
     */
    ExprBoolValImpl(WPos source, boolean valB) {
        if (source == null) {
            throw new IllegalArgumentException("Element source must not be null.");
        }
        this.source = source;
        this.valB = valB;
    }

    @Override
    public @Nullable Element getParent() {
    
        return parent;
    }

    @Override
    public void setParent(@Nullable Element parent) {
        // check that old parent is null:
        if (parent != null && this.parent != null) {
            // Thrown only when both the current and the new parent are non-null. To move a node,
            // first set its parent to null, then set the new one.
            throw new Error("Cannot change parent of element " + this.getClass().getSimpleName() + ", as it is already used in another tree." +
                        "Use the copy method to create a new tree or remove the tree from its old parent or set the parent to null before moving the tree. ");
        }
        // A null argument always passes the guard above, so detaching is allowed at any time, even
        // when the node is already detached.
        this.parent = parent;
    }

    @Override
    public void replaceBy(Element other) {
        // Replacement goes through the parent's child slots, so a detached node has no slot to
        // replace and the method fails at once.
        if (parent == null) {
            throw new RuntimeException("Node not attached to tree.");
        }
        // Children are matched by identity (==), not by structuralEquals. A sibling that is an
        // equal literal, such as a second `true`, is never taken for this node. If no slot holds
        // this node, the loop ends without changing anything.
        for (int i = 0; i < parent.size(); i++) {
            if (parent.get(i) == this) {
                parent.set(i, other);
                // Stops at the first matching slot, so at most one child of the parent is
                // replaced.
                break;
            }
        }
    }


    @Override
    public void setSource(WPos source) {
        // Rejecting null here keeps the same non-null rule for source that the constructor
        // enforces.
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
    public void setValB(boolean valB) {
    
        // Changing the value does not reset attribute states. For example, a cached
        // attrConstantValue computed for `true` is still returned after setValB(false), until
        // clearAttributes resets the states.
        this.valB = valB;
    }

    @Override
    public boolean getValB() {
    
        return valB;
    }

    @Override
    public Element get(int i) {
        // The switch has only a default branch because the literal has no child slots, so index 0
        // and every other index throw.
        switch (i) {

            default:
                throw new IllegalArgumentException("Index out of range: " + i);
        }
    }

    @Override
    public Element set(int i, Element newElem) {
        // Same as get: there is no slot to assign, so every index throws and newElem is never
        // stored.
        switch (i) {

            default:
                throw new IllegalArgumentException("Index out of range: " + i);
        }
    }

    /**
     * The body is empty because there are no children to pass to the action.
     */
    @Override
    public void forEachElement(Consumer<? super Element> action) {

    }

    @Override
    public int size() {
        // Zero agrees with get and set, which reject every index, so loops from 0 to size() over
        // this node's children run no iterations.
        return 0;
    }

    @Override
    public ExprBoolVal copy() {
        // The copy gets the same WPos object and the same value, but a null parent and fresh
        // attribute states. It can therefore be attached to another tree without hitting
        // setParent's error.
        ExprBoolVal result = new ExprBoolValImpl(source, valB);
    

        return result;
    }


    @Override
    public ExprBoolVal copyWithRefs() {
        // With no children there are no references inside the subtree to redirect, so this returns
        // the same result as copy.
        ExprBoolVal res = copy();
    
        return res;
    }

    @Override
    public void clearAttributes() {
        // Clearing the subtree is the same as clearing this node, since it has no children to
        // recurse into.
        clearAttributesLocal();
    }

    @Override
    public void clearAttributesLocal() {
        // Only the state counters are reset; the old cached values stay in their fields until the
        // next request recomputes and overwrites them. Attributes without a state field are not
        // cached, so they need no reset.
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
        // Double dispatch: the visitor's overload for ExprBoolVal is chosen at compile time,
        // because `this` has this class's static type.
        v.visit(this);
    }

    @Override
    public <T> T match(VarInitialization.Matcher<T> matcher) {
        // Each match overload below does the same thing for a different interface this node
        // belongs to. It calls that matcher's ExprBoolVal case and returns its result.
        return matcher.case_ExprBoolVal(this);
    }

    @Override
    public void match(VarInitialization.MatcherVoid matcher) {
        matcher.case_ExprBoolVal(this);
    }

    @Override
    public <T> T match(HasReadVariables.Matcher<T> matcher) {
        return matcher.case_ExprBoolVal(this);
    }

    @Override
    public void match(HasReadVariables.MatcherVoid matcher) {
        matcher.case_ExprBoolVal(this);
    }

    @Override
    public <T> T match(ExprAtomic.Matcher<T> matcher) {
        return matcher.case_ExprBoolVal(this);
    }

    @Override
    public void match(ExprAtomic.MatcherVoid matcher) {
        matcher.case_ExprBoolVal(this);
    }

    @Override
    public <T> T match(Element.Matcher<T> matcher) {
        return matcher.case_ExprBoolVal(this);
    }

    @Override
    public void match(Element.MatcherVoid matcher) {
        matcher.case_ExprBoolVal(this);
    }

    @Override
    public <T> T match(OptExpr.Matcher<T> matcher) {
        return matcher.case_ExprBoolVal(this);
    }

    @Override
    public void match(OptExpr.MatcherVoid matcher) {
        matcher.case_ExprBoolVal(this);
    }

    @Override
    public <T> T match(Expr.Matcher<T> matcher) {
        return matcher.case_ExprBoolVal(this);
    }

    @Override
    public void match(Expr.MatcherVoid matcher) {
        matcher.case_ExprBoolVal(this);
    }

    @Override
    public <T> T match(AstElementWithSource.Matcher<T> matcher) {
        return matcher.case_ExprBoolVal(this);
    }

    @Override
    public void match(AstElementWithSource.MatcherVoid matcher) {
        matcher.case_ExprBoolVal(this);
    }

    @Override
    public <T> T match(ExprOrStatements.Matcher<T> matcher) {
        return matcher.case_ExprBoolVal(this);
    }

    @Override
    public void match(ExprOrStatements.MatcherVoid matcher) {
        matcher.case_ExprBoolVal(this);
    }

    @Override
    public String toString() {
        // Prints the position and the value, for example "ExprBoolVal(" + source + ", true)".
        // Parent and attributes are left out.
        return "ExprBoolVal(" + source + ", " + valB + ")";
    }

    @Override
    public boolean structuralEquals(Element e) {
        if (e instanceof ExprBoolVal) {
            ExprBoolVal o = (ExprBoolVal) e;
            // Only the value is compared; source and parent are ignored. Two `false` literals at
            // different positions are therefore structurally equal. Objects.equals boxes both
            // booleans and compares them.
            return Objects.equals(valB, o.getValB());
        }
        return false;
    }

    /**
     * State codes for the cached attributes with try/finally guards: 0 means not computed or
     * reset, 1 means computation in progress, and 2 means the cache holds a finished result.
     */
    private int zzattr_attrReadVariables_state = 0;
    private ImmutableList<NameDef> zzattr_attrReadVariables_cache;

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
            // Reached only by re-entry during this attribute's own computation, for example when
            // ReadVariables.calculate on this node ends up asking for attrReadVariables of this
            // same node.
            throw new CyclicDependencyError(this, "attrReadVariables");

            
        }
        return zzattr_attrReadVariables_cache;
    }

    private int zzattr_attrTyp_state = 0;
    private de.caltano.wurstscript.types.WurstType zzattr_attrTyp_cache;

    /**
     * Cached with the same 0/1/2 scheme as attrReadVariables; it calls
     * AttrExprType.normalizedType, while attrTypRaw calls AttrExprType.calculate.
     */
    public de.caltano.wurstscript.types.WurstType attrTyp() {
        if (zzattr_attrTyp_state == 0) {
            try {
                zzattr_attrTyp_state = 1;
                zzattr_attrTyp_cache = de.caltano.wurstscript.attributes.AttrExprType.normalizedType(this);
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
    private de.caltano.wurstscript.intermediatelang.ILconst zzattr_attrConstantValue_cache;

    /**
     * Cached with the same guard scheme; a value cached here is not recomputed after setValB until
     * the states are cleared.
     */
    public de.caltano.wurstscript.intermediatelang.ILconst attrConstantValue() {
        if (zzattr_attrConstantValue_state == 0) {
            try {
                zzattr_attrConstantValue_state = 1;
                zzattr_attrConstantValue_cache = de.caltano.wurstscript.attributes.AttrConstantValue.calculate(this);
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
    private de.caltano.wurstscript.types.WurstType zzattr_attrTypRaw_cache;

    public de.caltano.wurstscript.types.WurstType attrTypRaw() {
        if (zzattr_attrTypRaw_state == 0) {
            try {
                zzattr_attrTypRaw_state = 1;
                zzattr_attrTypRaw_cache = de.caltano.wurstscript.attributes.AttrExprType.calculate(this);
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
    private de.caltano.wurstscript.types.WurstType zzattr_attrExpectedTypRaw_cache;

    /**
     * Same cache and cycle guard, using AttrExprExpectedType.calculate. attrExpectedTyp uses
     * normalizedType from the same class and has its own separate cache.
     */
    public de.caltano.wurstscript.types.WurstType attrExpectedTypRaw() {
        if (zzattr_attrExpectedTypRaw_state == 0) {
            try {
                zzattr_attrExpectedTypRaw_state = 1;
                zzattr_attrExpectedTypRaw_cache = de.caltano.wurstscript.attributes.AttrExprExpectedType.calculate(this);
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
    private de.caltano.wurstscript.types.WurstType zzattr_attrExpectedTyp_cache;

    public de.caltano.wurstscript.types.WurstType attrExpectedTyp() {
        if (zzattr_attrExpectedTyp_state == 0) {
            try {
                zzattr_attrExpectedTyp_state = 1;
                zzattr_attrExpectedTyp_cache = de.caltano.wurstscript.attributes.AttrExprExpectedType.normalizedType(this);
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
     * Not cached: there is no state field, so AttrExprExpectedType.afterOverloading runs on every
     * call.
     */
    public de.caltano.wurstscript.types.WurstType attrExpectedTypAfterOverloading() {
        return de.caltano.wurstscript.attributes.AttrExprExpectedType.afterOverloading(this);
    }

    public boolean attrIsDynamicContext() {
        return de.caltano.wurstscript.attributes.IsDynamicContext.calculate(this);
    }

    public @Nullable de.caltano.wurstscript.ast.PackageOrGlobal attrNearestPackage() {
        return de.caltano.wurstscript.attributes.AttrNearest.nearestPackage(this);
    }

    public @Nullable de.caltano.wurstscript.ast.NamedScope attrNearestNamedScope() {
        return de.caltano.wurstscript.attributes.AttrNearest.nearestNamedScope(this);
    }

    public @Nullable WScope attrNearestScope() {
        return de.caltano.wurstscript.attributes.AttrNearest.nearestScope(this);
    }

    public String attrPathDescription() {
        return de.caltano.wurstscript.attributes.PathDescription.get(this);
    }

    public CompilationUnit attrCompilationUnit() {
        return de.caltano.wurstscript.attributes.AttrNearest.nearestCompilationUnit(this);
    }

    public @Nullable ClassDef attrNearestClassDef() {
        return de.caltano.wurstscript.attributes.AttrNearest.nearestClassDef(this);
    }

    public @Nullable ClassOrInterface attrNearestClassOrInterface() {
        return de.caltano.wurstscript.attributes.AttrNearest.nearestClassOrInterface(this);
    }

    public @Nullable ClassOrModule attrNearestClassOrModule() {
        return de.caltano.wurstscript.attributes.AttrNearest.nearestClassOrModule(this);
    }

    public @Nullable StructureDef attrNearestStructureDef() {
        return de.caltano.wurstscript.attributes.AttrNearest.nearestStructureDef(this);
    }

    public @Nullable FunctionImplementation attrNearestFuncDef() {
        return de.caltano.wurstscript.attributes.AttrNearest.nearestFuncDef(this);
    }

    public @Nullable ExprClosure attrNearestExprClosure() {
        return de.caltano.wurstscript.attributes.AttrNearest.nearestExprClosure(this);
    }

    public @Nullable ExprStatementsBlock attrNearestExprStatementsBlock() {
        return de.caltano.wurstscript.attributes.AttrNearest.nearestExprStatementsBlock(this);
    }

    public @Nullable NameDef tryGetNameDef() {
        return de.caltano.wurstscript.attributes.AttrNameDef.tryGetNameDef(this);
    }

    /**
     * attrSource is computed by AttrPos.getPos and is a separate value from the stored source
     * field returned by getSource.
     */
    public WPos attrSource() {
        return de.caltano.wurstscript.attributes.AttrPos.getPos(this);
    }

    public WPos attrErrorPos() {
        return de.caltano.wurstscript.attributes.AttrPos.getErrorPos(this);
    }

    public de.caltano.wurstscript.ast.WurstModel getModel() {
        return de.caltano.wurstscript.attributes.AttrImportedPackage.getModel(this);
    }

    /**
     * Both translation methods pass this node to ExprTranslation.translate, which is chosen by
     * this class's static type; they differ only in their declared return type.
     */
    public de.caltano.wurstscript.jassIm.ImExpr imTranslateExpr(de.caltano.wurstscript.translation.imtranslation.ImTranslator translator, de.caltano.wurstscript.jassIm.ImFunction f) {
        return de.caltano.wurstscript.translation.imtranslation.ExprTranslation.translate(this, translator, f);
    }

    public de.caltano.wurstscript.jassIm.ImExprOpt imTranslateExprOpt(de.caltano.wurstscript.translation.imtranslation.ImTranslator translator, de.caltano.wurstscript.jassIm.ImFunction f) {
        return de.caltano.wurstscript.translation.imtranslation.ExprTranslation.translate(this, translator, f);
    }

    /**
     * Errors and warnings are recorded through ErrorHandling with this node as the location.
     */
    public void addError(String msg) {
        de.caltano.wurstscript.attributes.ErrorHandling.addError(this, msg);
    }

    public void addWarning(String msg) {
        de.caltano.wurstscript.attributes.ErrorHandling.addWarning(this, msg);
    }

    public de.caltano.wurstscript.attributes.ErrorHandler getErrorHandler() {
        return de.caltano.wurstscript.attributes.ErrorHandling.getErrorHandler(this);
    }

    /**
     * These overloads pass the showErrors flag on unchanged. The overloads without the flag,
     * starting at the one-argument lookupType, call the *Short variants of NameResolution instead.
     */
    public @Nullable TypeDef lookupType(String name, boolean showErrors) {
        return de.caltano.wurstscript.attributes.names.NameResolution.lookupType(this, name, showErrors);
    }

    public de.caltano.wurstscript.attributes.names.PackageLink lookupPackage(String name, boolean showErrors) {
        return de.caltano.wurstscript.attributes.names.NameResolution.lookupPackage(this, name, showErrors);
    }

    public de.caltano.wurstscript.attributes.names.NameLink lookupVar(String name, boolean showErrors) {
        return de.caltano.wurstscript.attributes.names.NameResolution.lookupVar(this, name, showErrors);
    }

    public de.caltano.wurstscript.attributes.names.NameLink lookupVarNoConfig(String name, boolean showErrors) {
        return de.caltano.wurstscript.attributes.names.NameResolution.lookupVarNoConfig(this, name, showErrors);
    }

    public de.caltano.wurstscript.attributes.names.NameLink lookupMemberVar(de.caltano.wurstscript.types.WurstType receiverType, String name, boolean showErrors) {
        return de.caltano.wurstscript.attributes.names.NameResolution.lookupMemberVar(this, receiverType, name, showErrors);
    }

    public ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupFuncs(String name, boolean showErrors) {
        return de.caltano.wurstscript.attributes.names.NameResolution.lookupFuncs(this, name, showErrors);
    }

    public ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupFuncsNoConfig(String name, boolean showErrors) {
        return de.caltano.wurstscript.attributes.names.NameResolution.lookupFuncsNoConfig(this, name, showErrors);
    }

    public ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupMemberFuncs(de.caltano.wurstscript.types.WurstType receiverType, String name, boolean showErrors) {
        return de.caltano.wurstscript.attributes.names.NameResolution.lookupMemberFuncs(this, receiverType, name, showErrors);
    }

    public @Nullable TypeDef lookupType(String name) {
        return de.caltano.wurstscript.attributes.names.NameResolution.lookupTypeShort(this, name);
    }

    public de.caltano.wurstscript.attributes.names.PackageLink lookupPackage(String name) {
        return de.caltano.wurstscript.attributes.names.NameResolution.lookupPackageShort(this, name);
    }

    public de.caltano.wurstscript.attributes.names.NameLink lookupVar(String name) {
        return de.caltano.wurstscript.attributes.names.NameResolution.lookupVarShort(this, name);
    }

    public de.caltano.wurstscript.attributes.names.NameLink lookupMemberVar(de.caltano.wurstscript.types.WurstType receiverType, String name) {
        return de.caltano.wurstscript.attributes.names.NameResolution.lookupMemberVarShort(this, receiverType, name);
    }

    public ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupFuncs(String name) {
        return de.caltano.wurstscript.attributes.names.NameResolution.lookupFuncsShort(this, name);
    }

    public ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupMemberFuncs(de.caltano.wurstscript.types.WurstType receiverType, String name) {
        return de.caltano.wurstscript.attributes.names.NameResolution.lookupMemberFuncsShort(this, receiverType, name);
    }

    /**
     * A fixpoint-cached attribute. Its state codes are 0 (not computed), 1 (computing), 2 (done)
     * and 3 (computing, and a recursive request has already read the current approximation).
     */
    private int zzattr_attrUsedGlobalVariables_state = 0;
    private com.google.common.collect.ImmutableList<VarDef> zzattr_attrUsedGlobalVariables_cache;

    public com.google.common.collect.ImmutableList<VarDef> attrUsedGlobalVariables() {
        if (zzattr_attrUsedGlobalVariables_state == 0) {
            // Before the first pass, the state becomes 1 and the cache is seeded with an empty
            // list, so a recursive request during the computation gets a defined starting value
            // instead of an exception.
            zzattr_attrUsedGlobalVariables_state = 1;
            zzattr_attrUsedGlobalVariables_cache = de.caltano.wurstscript.utils.Utils.emptyList();
            while(true) {
                com.google.common.collect.ImmutableList<VarDef> r = de.caltano.wurstscript.attributes.UsedGlobalVariables.getUsedGlobals(this);
                if (zzattr_attrUsedGlobalVariables_state == 3 
                        && !zzattr_attrUsedGlobalVariables_cache.equals(r)) {
                    zzattr_attrUsedGlobalVariables_cache = r;
                } else {
                    // Reached when no re-entry happened (state still 1) or when the result matches
                    // the cache. Both cases mean the value is stable.
                    zzattr_attrUsedGlobalVariables_cache = r;
                    break;
                }
            }
            zzattr_attrUsedGlobalVariables_state = 2;
        } else if (zzattr_attrUsedGlobalVariables_state == 1) {
            // A recursive request during the computation sets the state to 3 and returns the
            // current approximation. Further re-entries while the state is 3 match neither branch
            // and also just return the cache.
            zzattr_attrUsedGlobalVariables_state = 3;
        }
        return zzattr_attrUsedGlobalVariables_cache;
    }

    private int zzattr_attrReadGlobalVariables_state = 0;
    private com.google.common.collect.ImmutableList<VarDef> zzattr_attrReadGlobalVariables_cache;

    /**
     * Same fixpoint scheme as attrUsedGlobalVariables, with its own state and cache, computed
     * through UsedGlobalVariables.getReadGlobals.
     */
    public com.google.common.collect.ImmutableList<VarDef> attrReadGlobalVariables() {
        if (zzattr_attrReadGlobalVariables_state == 0) {
            zzattr_attrReadGlobalVariables_state = 1;
            zzattr_attrReadGlobalVariables_cache = de.caltano.wurstscript.utils.Utils.emptyList();
            while(true) {
                com.google.common.collect.ImmutableList<VarDef> r = de.caltano.wurstscript.attributes.UsedGlobalVariables.getReadGlobals(this);
                if (zzattr_attrReadGlobalVariables_state == 3 
                        && !zzattr_attrReadGlobalVariables_cache.equals(r)) {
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
     * Not cached: UsedPackages.usedPackages runs on every call.
     */
    public ImmutableCollection<WPackage> attrUsedPackages() {
        return de.caltano.wurstscript.attributes.UsedPackages.usedPackages(this);
    }

    /**
     * The plain-text and HTML descriptions come from two separate helper classes, Description and
     * DescriptionHtml.
     */
    public String description() {
        return de.caltano.wurstscript.attributes.Description.description(this);
    }

    public String descriptionHtml() {
        return de.caltano.wurstscript.attributes.DescriptionHtml.description(this);
    }

    /**
     * Delegates to SmallHelpers.isSubtreeOf with this node as the first argument and `other` as
     * the second.
     */
    public boolean isSubtreeOf(Element other) {
        return de.caltano.wurstscript.attributes.SmallHelpers.isSubtreeOf(this, other);
    }

    @Override
    public void prettyPrint(Spacer spacer, StringBuilder sb, int indent) {
        // Output is appended to the caller's StringBuilder; the spacer and indent are passed
        // through to PrettyPrinter unchanged.
        de.caltano.wurstscript.attributes.prettyPrint.PrettyPrinter.prettyPrint(this, spacer, sb, indent);
    }
}
