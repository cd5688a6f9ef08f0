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
 * Leaf expression node holding a source position and a string value valS. It has no child
 * elements, so size is 0 and every index access fails. Attribute results are cached per node in
 * the zzattr fields, and clearAttributesLocal makes them recompute.
 */
class ExprStringValImpl implements ExprStringVal {



    /**
     * Null until the node is attached to a tree. setParent refuses to overwrite a non-null parent,
     * so a node belongs to at most one tree at a time.
     */
    private Element parent;
    private WPos source;
    private String valS;

      

    /**
     * Both arguments are required and are checked the same way as in the setters. An empty valS is
     * accepted.
     */
    ExprStringValImpl(WPos source, String valS) {

        if (source == null) {
            throw new IllegalArgumentException("Element source must not be null.");
        }
        if (valS == null) {
            throw new IllegalArgumentException("Element valS must not be null.");
        }
        this.source = source;
        this.valS = valS;
    }

  
    @Override
	public Element getParent() {
        return parent;
    }




    /**
     * Set the "parent" reference. The parent reference is usually set automatically
     * when adding elements to a tree. So only use this method if you know what you
     * are doing.
     *
     * @param parent The new parent.
     */
    @Override
	public void setParent(Element parent) {
        // Moving a node means first setting its parent to null and then attaching it again.
        // Setting the same parent a second time also throws, because only nullness is checked.
        // Error is used rather than an exception, so ordinary catch blocks for Exception do not
        // swallow it.
        if (parent != null && this.parent != null) {
            throw new Error(
                    "Cannot change parent of element "
                            + getClass().getSimpleName()
                        + ", as it is already used in another tree." +
                            "Use the copy method to create a new tree " +
                            "or remove the tree from its old parent " +
                            "or set the parent to null before moving " +
                            "the tree. "
            );
        }
        // Passing null is always allowed and detaches the node.
        this.parent = parent;
    }

    @Override
    public void replaceBy(Element other) {
        // Without a parent there is no slot to replace.
        if (parent == null) {
            throw new RuntimeException("Node not attached to tree.");
        }
        // The node is found by identity, not structural equality. If the parent does not list it,
        // the method returns silently and the tree is unchanged.
        for (int i = 0; i < parent.size(); i++) {
            if (parent.get(i) == this) {
                parent.set(i, other);
                return;
            }
        }
    }

                        

    @Override
	public  void setSource(WPos source) {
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
	public  void setValS(String valS) {
        if (valS == null) {
            throw new IllegalArgumentException();
        }
        this.valS = valS;
    }

    @Override
	public String getValS() {
        return valS;
    }
                                        
 
    @Override
	public Element get(int i) {
        // No case labels: every index, including 0, is out of range for this childless node.
        switch (i) {
            default: throw new IllegalArgumentException("Index out of range: " + i);
        }
    }

    @Override
	public Element set(int i, Element newElem) {
        switch (i) {
            default: throw new IllegalArgumentException("Index out of range: " + i);
        }
    }

 @Override
 public void forEachElement(Consumer<? super Element> action) {
 }

 @Override
	public int size() {
        return 0;
    }

    @Override
	public ExprStringVal copy() {
        // The copy shares the same WPos object and valS string. It starts with no parent and with
        // all attribute states at 0, so nothing cached is carried over.
        ExprStringVal result = new ExprStringValImpl(source, valS);
        return result;
    }

    @Override
    public ExprStringVal copyWithRefs() {
        // With no child references to rewire, this is the same as copy.
        ExprStringVal res = copy();
        return res;
    }

 @Override
 public void clearAttributes() {
   // With no children, clearing the whole subtree is the same as clearing this node.
   clearAttributesLocal();
 }

 @Override
 public void clearAttributesLocal() {


  // Only the state flags are reset. Stale cache values stay in their fields, but they are never
  // returned, because state 0 forces a recomputation on the next access.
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
    public void accept(Element.Visitor v){
        v.visit(this);
    }

    /**
     * Every matcher interface this node belongs to dispatches to the same case_ExprStringVal.
     */
    @Override
    public <T> T match(VarInitialization.Matcher<T> matcher) {
        return matcher.case_ExprStringVal(this);
    }

    @Override
    public void match(VarInitialization.MatcherVoid matcher) {
        matcher.case_ExprStringVal(this);
    }

    @Override
    public <T> T match(HasReadVariables.Matcher<T> matcher) {
        return matcher.case_ExprStringVal(this);
    }

    @Override
    public void match(HasReadVariables.MatcherVoid matcher) {
        matcher.case_ExprStringVal(this);
    }

    @Override
    public <T> T match(ExprAtomic.Matcher<T> matcher) {
        return matcher.case_ExprStringVal(this);
    }

    @Override
    public void match(ExprAtomic.MatcherVoid matcher) {
        matcher.case_ExprStringVal(this);
    }

    @Override
    public <T> T match(Element.Matcher<T> matcher) {
        return matcher.case_ExprStringVal(this);
    }

    @Override
    public void match(Element.MatcherVoid matcher) {
        matcher.case_ExprStringVal(this);
    }

    @Override
    public <T> T match(OptExpr.Matcher<T> matcher) {
        return matcher.case_ExprStringVal(this);
    }

    @Override
    public void match(OptExpr.MatcherVoid matcher) {
        matcher.case_ExprStringVal(this);
    }

    @Override
    public <T> T match(Expr.Matcher<T> matcher) {
        return matcher.case_ExprStringVal(this);
    }

    @Override
    public void match(Expr.MatcherVoid matcher) {
        matcher.case_ExprStringVal(this);
    }

    @Override
    public <T> T match(AstElementWithSource.Matcher<T> matcher) {
        return matcher.case_ExprStringVal(this);
    }

    @Override
    public void match(AstElementWithSource.MatcherVoid matcher) {
        matcher.case_ExprStringVal(this);
    }

    @Override
    public <T> T match(ExprOrStatements.Matcher<T> matcher) {
        return matcher.case_ExprStringVal(this);
    }

    @Override
    public void match(ExprOrStatements.MatcherVoid matcher) {
        matcher.case_ExprStringVal(this);
    }
    
    
    @Override
    public String toString() {
        // valS is printed raw, without quotes or escaping, so a value containing ", " or ")" makes
        // the output ambiguous.
        return 
                "ExprStringVal(" +
                source + ", " +
                valS +
                ')';
    }

    @Override
    public boolean structuralEquals(Element e) {
        if (e instanceof ExprStringVal) {
            ExprStringVal o = (ExprStringVal) e;
            // Only the value is compared. Two nodes with the same valS at different source
            // positions are structurally equal.
            return Objects.equals(valS, o.getValS());
        }
        return false;
    }

    private int zzattr_attrReadVariables_state;
    private ImmutableList<NameDef> zzattr_attrReadVariables_cache;

    /**
     * List of variables read (quite detailed) in this term.
     */
    @Override
    public ImmutableList<NameDef> attrReadVariables() {
        // State 0 means not computed, 1 means computing now, and 2 means cached. The finally block
        // puts the state back to 0 before line 330 runs. As a result, a calculation that throws
        // leaves the attribute uncomputed, and the next call retries it.
        if (zzattr_attrReadVariables_state == 0) {
            try {
                zzattr_attrReadVariables_state = 1;
                zzattr_attrReadVariables_cache = ReadVariables.calculate(this);
            } finally { zzattr_attrReadVariables_state = 0; }
            zzattr_attrReadVariables_state = 2;
        } else if (zzattr_attrReadVariables_state == 1) {
            // Reaching state 1 means the calculation asked for its own result through some chain
            // of attributes.
            throw new CyclicDependencyError(this, "attrReadVariables");
        }
        return zzattr_attrReadVariables_cache;
    }

    private int zzattr_attrTyp_state;
    private WurstType zzattr_attrTyp_cache;

    /**
     * The normalized version of {@link ExprStringValImpl#attrTypRaw()}.
     */
    @Override
    public WurstType attrTyp() {
        // Uses the same state scheme as attrReadVariables, with its own cache separate from
        // attrTypRaw.
        if (zzattr_attrTyp_state == 0) {
            try {
                zzattr_attrTyp_state = 1;
                zzattr_attrTyp_cache = AttrExprType.normalizedType(this);
            } finally { zzattr_attrTyp_state = 0; }
            zzattr_attrTyp_state = 2;
        } else if (zzattr_attrTyp_state == 1) {
            throw new CyclicDependencyError(this, "attrTyp");
        }
        return zzattr_attrTyp_cache;
    }

    private int zzattr_attrConstantValue_state;
    private ILconst zzattr_attrConstantValue_cache;

    /**
     * Tries to interpret this expression as a constant value and stores the value, if it is one.
     * For example {@code 3+4} will get a value of {@code 7}.
     */
    @Override
    public ILconst attrConstantValue() {
        if (zzattr_attrConstantValue_state == 0) {
            try {
                zzattr_attrConstantValue_state = 1;
                // Uses the same state scheme. The cached value is whatever
                // AttrConstantValue.calculate returns, and it is reused until
                // clearAttributesLocal.
                zzattr_attrConstantValue_cache = AttrConstantValue.calculate(this);
            } finally { zzattr_attrConstantValue_state = 0; }
            zzattr_attrConstantValue_state = 2;
        } else if (zzattr_attrConstantValue_state == 1) {
            throw new CyclicDependencyError(this, "attrConstantValue");
        }
        return zzattr_attrConstantValue_cache;
    }

    private int zzattr_attrTypRaw_state;
    private WurstType zzattr_attrTypRaw_cache;

    /**
     * The {@link WurstType} of this expression.
     * <br/> This type might be a {@link WurstTypeError} or a  
     * {@link WurstTypeUnknown} type if the type could not be calculated for 
     * some reasons. For the normalized version of the type you should use {@link ExprStringValImpl#attrTyp()}.
     */
    @Override
    public WurstType attrTypRaw() {
        if (zzattr_attrTypRaw_state == 0) {
            try {
                zzattr_attrTypRaw_state = 1;
                // Uses the same state scheme. attrTyp is cached separately, so clearing one state
                // without the other would let the two disagree.
                zzattr_attrTypRaw_cache = AttrExprType.calculate(this);
            } finally { zzattr_attrTypRaw_state = 0; }
            zzattr_attrTypRaw_state = 2;
        } else if (zzattr_attrTypRaw_state == 1) {
            throw new CyclicDependencyError(this, "attrTypRaw");
        }
        return zzattr_attrTypRaw_cache;
    }

    private int zzattr_attrExpectedTypRaw_state;
    private WurstType zzattr_attrExpectedTypRaw_cache;

    /**
     * The expected {@link WurstType} of this expression.
     * <br/> For the normalized version of the expected type you should use {@link ExprStringValImpl#attrExpectedTyp()}.
     */
    @Override
    public WurstType attrExpectedTypRaw() {
        if (zzattr_attrExpectedTypRaw_state == 0) {
            try {
                zzattr_attrExpectedTypRaw_state = 1;
                // Uses the same state scheme. attrExpectedTyp keeps its own separate cache.
                zzattr_attrExpectedTypRaw_cache = AttrExprExpectedType.calculate(this);
            } finally { zzattr_attrExpectedTypRaw_state = 0; }
            zzattr_attrExpectedTypRaw_state = 2;
        } else if (zzattr_attrExpectedTypRaw_state == 1) {
            throw new CyclicDependencyError(this, "attrExpectedTypRaw");
        }
        return zzattr_attrExpectedTypRaw_cache;
    }

    private int zzattr_attrExpectedTyp_state;
    private WurstType zzattr_attrExpectedTyp_cache;

    /**
     * Returns the normalized version of {@link ExprStringValImpl#attrExpectedTypRaw()}
     */
    @Override
    public WurstType attrExpectedTyp() {
        if (zzattr_attrExpectedTyp_state == 0) {
            try {
                zzattr_attrExpectedTyp_state = 1;
                zzattr_attrExpectedTyp_cache = AttrExprExpectedType.normalizedType(this);
            } finally { zzattr_attrExpectedTyp_state = 0; }
            zzattr_attrExpectedTyp_state = 2;
        } else if (zzattr_attrExpectedTyp_state == 1) {
            throw new CyclicDependencyError(this, "attrExpectedTyp");
        }
        return zzattr_attrExpectedTyp_cache;
    }

    /**
     * Returns the expected type after function overloading is resolved.
     *
     * @return expected {@link WurstType} after overloading
     */
    @Override
    public WurstType attrExpectedTypAfterOverloading() {
        // Not cached: this and the lookups below recompute on every call.
        return AttrExprExpectedType.afterOverloading(this);
    }

     /**
     * True if inside a dynamic class, or a function with a dynamic receiver type
     */
    @Override
    public boolean attrIsDynamicContext() {
        return IsDynamicContext.calculate(this);
    }

     /**
     * Returns the package containing the element or null if it cannot be found.
     */
    @Override
    public @Nullable PackageOrGlobal attrNearestPackage() {
        return AttrNearest.nearestPackage(this);
    }
          /**
     * Returns the nearest named scope.
     */
    @Override
    public @Nullable NamedScope attrNearestNamedScope() {
        return AttrNearest.nearestNamedScope(this);
    }
          /**
     * Returns the nearest scope.
     */
    @Override
    public @Nullable WScope attrNearestScope() {
        return AttrNearest.nearestScope(this);
    }
          /**
     * Returns a description of the element, describing the path from the nearest global.
     */
    @Override
    public String attrPathDescription() {
        return PathDescription.get(this);
    }
          /**
     * Returns the nearest compilation unit.
     */
    @Override
    public CompilationUnit attrCompilationUnit() {
        return AttrNearest.nearestCompilationUnit(this);
    }
          /**
     * Returns the class containing the current element or null, if not contained in a class.
     */
    @Override
    public @Nullable ClassDef attrNearestClassDef() {
        return AttrNearest.nearestClassDef(this);
    }
          /**
     * Returns the class or interface containing the current element or null, if not contained in a class or interface.
     */
    @Override
    public @Nullable ClassOrInterface attrNearestClassOrInterface() {
        return AttrNearest.nearestClassOrInterface(this);
    }
          /**
     * Returns the class or module containing the current element or null, if not contained in a class or module.
     */
    @Override
    public @Nullable ClassOrModule attrNearestClassOrModule() {
        return AttrNearest.nearestClassOrModule(this);
    }
          /**
     * Returns the struct/interface/etc. containing the current element or null, if not contained in a struct.
     */
    @Override
    public @Nullable StructureDef attrNearestStructureDef() {
        return AttrNearest.nearestStructureDef(this);
    }
          /**
     * Returns the function containing the current element or null, if not contained in a function.
     */
    @Override
    public @Nullable FunctionImplementation attrNearestFuncDef() {
        return AttrNearest.nearestFuncDef(this);
    }
          /**
     * Returns the closure containing the current element or null, if not contained in a closure.
     */
    @Override
    public @Nullable ExprClosure attrNearestExprClosure() {
        return AttrNearest.nearestExprClosure(this);
    }
          /**
     * Returns the nearest enclosing expr-statement block.
     */
    @Override
    public @Nullable ExprStatementsBlock attrNearestExprStatementsBlock() {
        return AttrNearest.nearestExprStatementsBlock(this);
    }
          /**
     * Return the definition corresponding to the NameRef. This works only after name-resolution.
     */
    @Override
    public @Nullable NameDef tryGetNameDef() {
        return AttrNameDef.tryGetNameDef(this);
    }
         /**
     * Returns the source position of the element.
     */
    @Override
    public WPos attrSource() {
        return AttrPos.getPos(this);
    }
          /**
     * Returns the source position of the element, but returns a shorter version, since
     * we do not want the error to encompass the whole element.
     */
    @Override
    public WPos attrErrorPos() {
        return AttrPos.getErrorPos(this);
    }
         /**
     * Returns the model near to the current element.
     */
    @Override
    public WurstModel getModel() {
        return AttrImportedPackage.getModel(this);
    }
             /**
     * Translate expression to intermediate language. Only for executable code.<br/>
     */
    @Override
    public ImExpr imTranslateExpr(ImTranslator translator, ImFunction f) {
        return ExprTranslation.translate(this, translator, f);
    }
            /**
     * Translate optional expression  to intermediate language. Only for executable code.<br/>
     */
    @Override
    public ImExprOpt imTranslateExprOpt(ImTranslator translator, ImFunction f) {
        // Uses the same translation as imTranslateExpr, so the optional form is always present for
        // this node.
        return ExprTranslation.translate(this, translator, f);
    }
          /**
     * Adds an error to this element.
     */
    @Override
    public void addError(String msg) {
        ErrorHandling.addError(this, msg);
    }
          /**
     * Adds a warning to this element.
     */
    @Override
    public void addWarning(String msg) {
        ErrorHandling.addWarning(this, msg);
    }
          /**
     * Returns the error handler attached to the current element.
     */
    @Override
    public ErrorHandler getErrorHandler() {
        return ErrorHandling.getErrorHandler(this);
    }
             /**
     * Lookup a type by name in the current context.
     */
    @Override
    public @Nullable TypeDef lookupType(String name, boolean showErrors) {
        return NameResolution.lookupType(this, name, showErrors);
    }
         /**
     * Lookup a package by name in the current context.
     */
    @Override
    public PackageLink lookupPackage(String name, boolean showErrors) {
        return NameResolution.lookupPackage(this, name, showErrors);
    }
       /**
     * Lookup a local variable/global variable/function by name in the current context.
     */
    @Override
    public NameLink lookupVar(String name, boolean showErrors) {
        return NameResolution.lookupVar(this, name, showErrors);
    }
         /**
     * Lookup a variable by name in the current context.
     */
    @Override
    public NameLink lookupVarNoConfig(String name, boolean showErrors) {
        return NameResolution.lookupVarNoConfig(this, name, showErrors);
    }
   /**
     * Lookup a member by name in the current context.
     */
    @Override
    public NameLink lookupMemberVar(WurstType receiverType, String name, boolean showErrors) {
        return NameResolution.lookupMemberVar(this, receiverType, name, showErrors);
    }
         /**
     * Lookup all functions with the given name.
     */
    @Override
    public ImmutableCollection<FuncLink> lookupFuncs(String name, boolean showErrors) {
        return NameResolution.lookupFuncs(this, name, showErrors);
    }
         /**
     * Lookup all functions with the given name.
     */
    @Override
    public ImmutableCollection<FuncLink> lookupFuncsNoConfig(String name, boolean showErrors) {
        return NameResolution.lookupFuncsNoConfig(this, name, showErrors);
    }
         /**
     * Lookup a member function with the given name and the given receiver type.
     */
    @Override
    public ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String name, boolean showErrors) {
        return NameResolution.lookupMemberFuncs(this, receiverType, name, showErrors);
    }
          /**
     * Lookup a type by name in the current context.
     */
    @Override
    public @Nullable TypeDef lookupType(String name) {
        return NameResolution.lookupTypeShort(this, name);
    }
         /**
     * Lookup a package by name in the current context.
     */
    @Override
    public PackageLink lookupPackage(String name) {
        return NameResolution.lookupPackageShort(this, name);
    }
       /**
     * Lookup a local variable/global variable/function by name in the current context.
     */
    @Override
    public NameLink lookupVar(String name) {
        return NameResolution.lookupVarShort(this, name);
    }
         /**
     * Lookup a member by name in the current context.
     */
    @Override
    public NameLink lookupMemberVar(WurstType receiverType, String name) {
        return NameResolution.lookupMemberVarShort(this, receiverType, name);
    }
         /**
     * Lookup all functions with the given name.
     */
    @Override
    public ImmutableCollection<FuncLink> lookupFuncs(String name) {
        return NameResolution.lookupFuncsShort(this, name);
    }
         /**
     * Lookup a member function with the given name and the given receiver type.
     */
    @Override
    public ImmutableCollection<FuncLink> lookupMemberFuncs(WurstType receiverType, String name) {
        return NameResolution.lookupMemberFuncsShort(this, receiverType, name);
    }
    private int zzattr_attrUsedGlobalVariables_state;
    private com.google.common.collect.ImmutableList<VarDef> zzattr_attrUsedGlobalVariables_cache;

    /**
     * List of all global variables that are used in this term and its transitive children.
     */
    @Override
    public com.google.common.collect.ImmutableList<VarDef> attrUsedGlobalVariables() {
        // This attribute is computed as a fixpoint instead of failing on cycles. State 0 means not
        // computed, 1 means computing, 3 means a cyclic call happened during computation, and 2
        // means final.
        if (zzattr_attrUsedGlobalVariables_state == 0) {
            zzattr_attrUsedGlobalVariables_state = 1;
            // This is the provisional value that a cyclic call sees while the first computation is
            // still running.
            zzattr_attrUsedGlobalVariables_cache = Utils.emptyList();
            com.google.common.collect.ImmutableList<VarDef> r;
            while (true) {
                r = UsedGlobalVariables.getUsedGlobals(this);
                // If no call re-entered during this round, the first result does not depend on the
                // provisional value and is final.
                if (zzattr_attrUsedGlobalVariables_state != 3) break;
                // After a cycle, the loop repeats until one round returns a value equal to the one
                // used in that round. For example, it moves from empty to [x], then to [x] again,
                // and stops.
                if (zzattr_attrUsedGlobalVariables_cache.equals(r)) break;
                zzattr_attrUsedGlobalVariables_cache = r;
            }
            zzattr_attrUsedGlobalVariables_cache = r;
            zzattr_attrUsedGlobalVariables_state = 2;
        } else if (zzattr_attrUsedGlobalVariables_state == 1) {
            // A re-entrant call marks the cycle and returns the current provisional cache instead
            // of throwing. In state 3, further re-entrant calls fall through and also return the
            // cache.
            zzattr_attrUsedGlobalVariables_state = 3;
        }
        return zzattr_attrUsedGlobalVariables_cache;
    }
    private int zzattr_attrReadGlobalVariables_state;
    private com.google.common.collect.ImmutableList<VarDef> zzattr_attrReadGlobalVariables_cache;

    /**
     * List of global variables that are read in this term and its transitive children.
     */
    @Override
    public com.google.common.collect.ImmutableList<VarDef> attrReadGlobalVariables() {
        // Uses the same fixpoint scheme as attrUsedGlobalVariables, but based on getReadGlobals.
        if (zzattr_attrReadGlobalVariables_state == 0) {
            zzattr_attrReadGlobalVariables_state = 1;
            zzattr_attrReadGlobalVariables_cache = Utils.emptyList();
            com.google.common.collect.ImmutableList<VarDef> r;
            while (true) {
                r = UsedGlobalVariables.getReadGlobals(this);
                // Only a cyclic call seen during this round forces another round.
                if (zzattr_attrReadGlobalVariables_state != 3) break;
                if (zzattr_attrReadGlobalVariables_cache.equals(r)) break;
                zzattr_attrReadGlobalVariables_cache = r;
            }
            zzattr_attrReadGlobalVariables_cache = r;
            zzattr_attrReadGlobalVariables_state = 2;
        } else if (zzattr_attrReadGlobalVariables_state == 1) {
            // A cyclic access returns the provisional list and makes the outer loop iterate until
            // the result stabilises.
            zzattr_attrReadGlobalVariables_state = 3;
        }
        return zzattr_attrReadGlobalVariables_cache;
    }
     /**
     * List of packages that are used inside a program element.
     */
    @Override
    public ImmutableCollection<WPackage> attrUsedPackages() {
        return UsedPackages.usedPackages(this);
    }
          /**
     * Returns a human readable description of this element.
     */
    @Override
    public String description() {
        return Description.description(this);
    }
          /**
     * Returns a human readable description of this element in html.
     */
    @Override
    public String descriptionHtml() {
        return DescriptionHtml.description(this);
    }
         /*
     * Returns {@code true} if this node is a subnode (child, child's child,...) of other.
     */
    @Override
    public boolean isSubtreeOf(Element other) {
        return SmallHelpers.isSubtreeOf(this, other);
    }
          /**
     * Pretty prints this element.
     */
    @Override
    public void prettyPrint(Spacer spacer, StringBuilder sb, int indent) {
        PrettyPrinter.prettyPrint(this, spacer, sb, indent);
    }
}
