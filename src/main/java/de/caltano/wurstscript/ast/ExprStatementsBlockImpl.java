/*
 * An expression node that wraps a statement list, holding one source position and one child body,
 * and keeping the body's parent link pointed back at this node. Computed attributes are either
 * cached here behind integer state flags or passed each time to static helpers in the attribute,
 * name-resolution, translation and printing classes, with this node as the argument. Six cached
 * attributes throw CyclicDependencyError when they are requested again while still being computed.
 * Two global-variable attributes instead iterate until the result stops changing. clearAttributes
 * resets every flag in this subtree so that cached values are recomputed after the tree changes.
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

import java.util.function.Consumer;

import org.eclipse.jdt.annotation.Nullable;

/**
 * Package-private, so other code in this package creates it; the constructor rejects a null source
 * or body before claiming the body as its child.
 */
class ExprStatementsBlockImpl implements ExprStatementsBlock {

	/**
	 * Stays null until the node is attached; setParent allows moving from null to a parent or from
	 * a parent to null, but never from one parent straight to another.
	 */
	private Element parent;
	private WPos source;
	/**
	 * The only child, exposed as index 0 through get, set and forEachElement, which is why size
	 * returns 1.
	 */
	private WStatements body;

	/**
	 * Create a new ExprStatementsBlock.
	 */
	ExprStatementsBlockImpl(WPos source, WStatements body) {
		if (source == null) {
			throw new IllegalArgumentException("Element source must not be null.");
		}
		if (body == null) {
			throw new IllegalArgumentException("Element body must not be null.");
		}
		this.source = source;
		this.body = body;
		// Claiming the body throws an Error if it already belongs to another tree, so a body taken
		// from elsewhere must be copied or detached first.
		body.setParent(this);
	}
	public Element getParent() {
		return parent;
	}
	
	public void setParent(Element parent) {
		// For example, setParent(a) followed by setParent(b) throws, while setParent(a),
		// setParent(null), setParent(b) succeeds; passing null always succeeds.
		if (parent != null && this.parent != null) {
			throw new Error("Cannot change parent of element " 
				+ this.getClass().getSimpleName() 
				+ ", as it is already used in another tree."
				+ "Use the copy method to create a new tree or remove "
				+ "the tree from its old parent or set the parent to "
				+ "null before moving the tree. ");
		}
		this.parent = parent;
	}
	
	/**
	 * Finds this node among the parent's children by identity and lets the parent's own set swap
	 * in the replacement; if no child matches, the loop ends and nothing changes.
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
	 * The position is not a child, so replacing it touches no parent links.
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
	 * Detaching the old body before claiming the new one lets setBody(getBody()) succeed: the
	 * body's parent goes to null and then back to this node without hitting the Error in
	 * setParent.
	 */
	public void setBody(WStatements body) {
		if (body == null) {
			throw new IllegalArgumentException();
		}
		this.body.setParent(null);
		body.setParent(this);
		this.body = body;
	}

	public WStatements getBody() {
		return body;
	}

	public Element get(int i) {
		switch (i) {
			case 0: return body;
			default: throw new IllegalArgumentException("Index out of range: " + i);
		}
	}

	/**
	 * The cast runs before any change, so a non-WStatements element throws ClassCastException and
	 * leaves the tree as it was; the returned old body is already detached and can be reattached
	 * elsewhere.
	 */
	public Element set(int i, Element newElem) {
		switch (i) {
			case 0: {
				Element oldElem = body;
				setBody((WStatements) newElem);
				return oldElem;
			}
			default: throw new IllegalArgumentException("Index out of range: " + i);
		}
	}
	

	public void forEachElement(Consumer<? super Element> action) {
		action.accept(body);
	}

	public int size() {
		return 1;
	}

	/**
	 * The body is deep-copied and the WPos reference is shared; the new node has no parent and
	 * starts with all attribute flags at 0.
	 */
	public ExprStatementsBlock copy() {
		ExprStatementsBlock result = new ExprStatementsBlockImpl(source, body.copy());
		return result;
	}

	/**
	 * No field of this node refers to other tree nodes, so this is a plain copy.
	 */
	public ExprStatementsBlock copyWithRefs() {
		ExprStatementsBlock res = copy();
		 
		return res;
	}

	/**
	 * The body is cleared first, then this node's own flags.
	 */
	public void clearAttributes() {
		body.clearAttributes();
		clearAttributesLocal();

	}
	/**
	 * Only the state flags are reset; the old cached values stay in place until the next call
	 * overwrites them. Attributes without a flag are recomputed on every call anyway.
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
	 * Double dispatch: the visitor picks its overload for this concrete type.
	 */
	public void accept(Element.Visitor v) {
		v.visit(this);
	}
	/**
	 * Every matcher overload below, one pair per interface this node implements, routes to
	 * case_ExprStatementsBlock, with a returning and a void variant of each.
	 */
	public <T> T match(VarInitialization.Matcher<T> matcher) {
		return matcher.case_ExprStatementsBlock(this);
	}
	public void match(VarInitialization.MatcherVoid matcher) {
		matcher.case_ExprStatementsBlock(this);
	}
	public <T> T match(HasReadVariables.Matcher<T> matcher) {
		return matcher.case_ExprStatementsBlock(this);
	}
	public void match(HasReadVariables.MatcherVoid matcher) {
		matcher.case_ExprStatementsBlock(this);
	}
	public <T> T match(Element.Matcher<T> matcher) {
		return matcher.case_ExprStatementsBlock(this);
	}
	public void match(Element.MatcherVoid matcher) {
		matcher.case_ExprStatementsBlock(this);
	}
	public <T> T match(OptExpr.Matcher<T> matcher) {
		return matcher.case_ExprStatementsBlock(this);
	}
	public void match(OptExpr.MatcherVoid matcher) {
		matcher.case_ExprStatementsBlock(this);
	}
	public <T> T match(Expr.Matcher<T> matcher) {
		return matcher.case_ExprStatementsBlock(this);
	}
	public void match(Expr.MatcherVoid matcher) {
		matcher.case_ExprStatementsBlock(this);
	}
	public <T> T match(AstElementWithBody.Matcher<T> matcher) {
		return matcher.case_ExprStatementsBlock(this);
	}
	public void match(AstElementWithBody.MatcherVoid matcher) {
		matcher.case_ExprStatementsBlock(this);
	}
	public <T> T match(AstElementWithSource.Matcher<T> matcher) {
		return matcher.case_ExprStatementsBlock(this);
	}
	public void match(AstElementWithSource.MatcherVoid matcher) {
		matcher.case_ExprStatementsBlock(this);
	}
	public <T> T match(ExprOrStatements.Matcher<T> matcher) {
		return matcher.case_ExprStatementsBlock(this);
	}
	public void match(ExprOrStatements.MatcherVoid matcher) {
		matcher.case_ExprStatementsBlock(this);
	}
	

	public String toString() {
		return "ExprStatementsBlock(" + source + ", " + body + ")";
	}

	/**
	 * Only the bodies are compared, so two blocks at different positions or under different
	 * parents are equal if their bodies are.
	 */
	public boolean structuralEquals(Element e) {
		if (!(e instanceof ExprStatementsBlock)) {
			return false;
		}
		ExprStatementsBlock o = (ExprStatementsBlock) e;
		return (body.structuralEquals(o.getBody()));
	}

	

	/**
	 * 0 means not computed, 1 means being computed, and 2 means the cache is valid.
	 */
	private int zzattr_attrReadVariables_state = 0;
	private ImmutableList<NameDef> zzattr_attrReadVariables_cache;
    public ImmutableList<NameDef> attrReadVariables() {
		switch (zzattr_attrReadVariables_state) {
		case 0:
			// The finally block resets the flag to 0 if ReadVariables.calculate throws, so a later
			// call retries instead of reporting a false cycle; the flag becomes 2 only after a
			// normal return.
			try {
				zzattr_attrReadVariables_state = 1;
				zzattr_attrReadVariables_cache = ReadVariables.calculate(this);
			} finally {
				zzattr_attrReadVariables_state = 0;
			}
			zzattr_attrReadVariables_state = 2;
			return zzattr_attrReadVariables_cache;
		// A request that arrives while the flag is 1 has re-entered this attribute through its own
		// calculation.
		case 1:
		throw new CyclicDependencyError(this, "attrReadVariables");
		default:
			return zzattr_attrReadVariables_cache;
	    }
	}
	
	/**
	 * Cached separately from attrTypRaw: this one stores AttrExprType.normalizedType, the other
	 * stores AttrExprType.calculate.
	 */
	private int zzattr_attrTyp_state = 0;
	private WurstType zzattr_attrTyp_cache;
    public WurstType attrTyp() {
		switch (zzattr_attrTyp_state) {
		case 0:
			try {
				zzattr_attrTyp_state = 1;
				zzattr_attrTyp_cache = AttrExprType.normalizedType(this);
			} finally {
				zzattr_attrTyp_state = 0;
			}
			zzattr_attrTyp_state = 2;
			return zzattr_attrTyp_cache;
		case 1:
		throw new CyclicDependencyError(this, "attrTyp");
		default:
			return zzattr_attrTyp_cache;
	    }
	}
	
	private int zzattr_attrConstantValue_state = 0;
	private ILconst zzattr_attrConstantValue_cache;
    public ILconst attrConstantValue() {
		switch (zzattr_attrConstantValue_state) {
		case 0:
			try {
				zzattr_attrConstantValue_state = 1;
				zzattr_attrConstantValue_cache = AttrConstantValue.calculate(this);
			} finally {
				zzattr_attrConstantValue_state = 0;
			}
			zzattr_attrConstantValue_state = 2;
			return zzattr_attrConstantValue_cache;
		case 1:
		throw new CyclicDependencyError(this, "attrConstantValue");
		default:
			return zzattr_attrConstantValue_cache;
	    }
	}
	
	private int zzattr_attrTypRaw_state = 0;
	private WurstType zzattr_attrTypRaw_cache;
    public WurstType attrTypRaw() {
		switch (zzattr_attrTypRaw_state) {
		case 0:
			try {
				zzattr_attrTypRaw_state = 1;
				zzattr_attrTypRaw_cache = AttrExprType.calculate(this);
			} finally {
				zzattr_attrTypRaw_state = 0;
			}
			zzattr_attrTypRaw_state = 2;
			return zzattr_attrTypRaw_cache;
		case 1:
		throw new CyclicDependencyError(this, "attrTypRaw");
		default:
			return zzattr_attrTypRaw_cache;
	    }
	}
	
	/**
	 * Raw and normalized expected types follow the same pattern as the two type attributes above,
	 * each with its own flag.
	 */
	private int zzattr_attrExpectedTypRaw_state = 0;
	private WurstType zzattr_attrExpectedTypRaw_cache;
    public WurstType attrExpectedTypRaw() {
		switch (zzattr_attrExpectedTypRaw_state) {
		case 0:
			try {
				zzattr_attrExpectedTypRaw_state = 1;
				zzattr_attrExpectedTypRaw_cache = AttrExprExpectedType.calculate(this);
			} finally {
				zzattr_attrExpectedTypRaw_state = 0;
			}
			zzattr_attrExpectedTypRaw_state = 2;
			return zzattr_attrExpectedTypRaw_cache;
		case 1:
		throw new CyclicDependencyError(this, "attrExpectedTypRaw");
		default:
			return zzattr_attrExpectedTypRaw_cache;
	    }
	}
	
	private int zzattr_attrExpectedTyp_state = 0;
	private WurstType zzattr_attrExpectedTyp_cache;
    public WurstType attrExpectedTyp() {
		switch (zzattr_attrExpectedTyp_state) {
		case 0:
			try {
				zzattr_attrExpectedTyp_state = 1;
				zzattr_attrExpectedTyp_cache = AttrExprExpectedType.normalizedType(this);
			} finally {
				zzattr_attrExpectedTyp_state = 0;
			}
			zzattr_attrExpectedTyp_state = 2;
			return zzattr_attrExpectedTyp_cache;
		case 1:
		throw new CyclicDependencyError(this, "attrExpectedTyp");
		default:
			return zzattr_attrExpectedTyp_cache;
	    }
	}
	
    /**
     * Uncached: AttrExprExpectedType.afterOverloading runs again on every call, and
     * clearAttributesLocal has no flag for it.
     */
    public WurstType attrExpectedTypAfterOverloading() {
		return AttrExprExpectedType.afterOverloading(this);
		
	}
    public boolean attrIsDynamicContext() {
		return IsDynamicContext.calculate(this);
		
	}
    /**
     * These nearest-ancestor lookups may return null, as annotated, and are recomputed on each
     * call.
     */
    public @Nullable PackageOrGlobal attrNearestPackage() {
		return AttrNearest.nearestPackage(this);
		
	}
    public @Nullable NamedScope attrNearestNamedScope() {
		return AttrNearest.nearestNamedScope(this);
		
	}
    public @Nullable WScope attrNearestScope() {
		return AttrNearest.nearestScope(this);
		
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
    /**
     * May return null, as annotated; computed by AttrNameDef on each call.
     */
    public @Nullable NameDef tryGetNameDef() {
		return AttrNameDef.tryGetNameDef(this);
		
	}
    public StmtReturn getReturnStmt() {
		return SmallHelpers.getReturnStatement(this);
		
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
    
	/**
	 * Both translation entry points call the same ExprTranslation.translate, and its ImExpr result
	 * also serves as the ImExprOpt.
	 */
	public ImExpr imTranslateExpr(ImTranslator t, ImFunction f) {
		return ExprTranslation.translate(this, t, f);
	}
	
	public ImExprOpt imTranslateExprOpt(ImTranslator t, ImFunction f) {
		return ExprTranslation.translate(this, t, f);
	}
	
    /**
     * Errors and warnings are reported through ErrorHandling with this node as their location.
     */
    public void addError(String message) {
		ErrorHandling.addError(this, message);
		
	}
    public void addWarning(String message) {
		ErrorHandling.addWarning(this, message);
		
	}
    public ErrorHandler getErrorHandler() {
		return ErrorHandling.getErrorHandler(this);
		
	}
    /**
     * The overloads with showErrors pass the flag through; the two-argument forms call the
     * separate Short variants in NameResolution.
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
    
	/**
	 * Here 3 is a fourth state, meaning the attribute was requested again while it was being
	 * computed.
	 */
	private int zzattr_attrUsedGlobalVariables_state = 0;
	private com.google.common.collect.ImmutableList<VarDef> zzattr_attrUsedGlobalVariables_cache;
    public com.google.common.collect.ImmutableList<VarDef> attrUsedGlobalVariables() {
		switch (zzattr_attrUsedGlobalVariables_state) {
		case 0:
		 {
			// The cache starts as an empty list, so a re-entrant call made during the first pass
			// receives an empty list as a provisional answer.
			zzattr_attrUsedGlobalVariables_state = 1;
			zzattr_attrUsedGlobalVariables_cache = Utils.emptyList();
			com.google.common.collect.ImmutableList<VarDef> r;
			// The loop runs again only when re-entry happened and the new result differs from what
			// was handed out. For example, if pass one sees a re-entrant call that gets [] and
			// then yields [g], the cache becomes [g]; pass two's re-entrant call hits default and
			// gets [g], the result equals the cache, and the loop stops. With no re-entry the flag
			// stays 1 and one pass suffices.
			do {
				r = UsedGlobalVariables.getUsedGlobals(this);
				if (zzattr_attrUsedGlobalVariables_state == 3 && !zzattr_attrUsedGlobalVariables_cache.equals(r)) {
					zzattr_attrUsedGlobalVariables_cache = r;
				} else break;
			} while (true);
			zzattr_attrUsedGlobalVariables_cache = r;
			zzattr_attrUsedGlobalVariables_state = 2;
			return zzattr_attrUsedGlobalVariables_cache;
		}
		// Marking 3 tells the running loop that its provisional value was used. Later re-entrant
		// calls fall into default and read the current cache.
		case 1:
			zzattr_attrUsedGlobalVariables_state = 3;
	        return zzattr_attrUsedGlobalVariables_cache;
	    default:
			return zzattr_attrUsedGlobalVariables_cache;
		}
	}
	
	private int zzattr_attrReadGlobalVariables_state = 0;
	private com.google.common.collect.ImmutableList<VarDef> zzattr_attrReadGlobalVariables_cache;
    /**
     * Same fixed-point scheme as attrUsedGlobalVariables, driven by
     * UsedGlobalVariables.getReadGlobals and its own flag and cache.
     */
    public com.google.common.collect.ImmutableList<VarDef> attrReadGlobalVariables() {
		switch (zzattr_attrReadGlobalVariables_state) {
		case 0:
		 {
			zzattr_attrReadGlobalVariables_state = 1;
			zzattr_attrReadGlobalVariables_cache = Utils.emptyList();
			com.google.common.collect.ImmutableList<VarDef> r;
			do {
				r = UsedGlobalVariables.getReadGlobals(this);
				if (zzattr_attrReadGlobalVariables_state == 3 && !zzattr_attrReadGlobalVariables_cache.equals(r)) {
					zzattr_attrReadGlobalVariables_cache = r;
				} else break;
			} while (true);
			zzattr_attrReadGlobalVariables_cache = r;
			zzattr_attrReadGlobalVariables_state = 2;
			return zzattr_attrReadGlobalVariables_cache;
		}
		case 1:
			zzattr_attrReadGlobalVariables_state = 3;
	        return zzattr_attrReadGlobalVariables_cache;
	    default:
			return zzattr_attrReadGlobalVariables_cache;
		}
	}
	
    /**
     * Uncached, like the remaining methods: each call delegates again to its helper class.
     */
    public ImmutableCollection<WPackage> attrUsedPackages() {
		return UsedPackages.usedPackages(this);
		
	}
    public String description() {
		return Description.description(this);
		
	}
    public String descriptionHtml() {
		return DescriptionHtml.description(this);
		
	}
    /**
     * Delegates to SmallHelpers with this node and the candidate ancestor tree.
     */
    public boolean isSubtreeOf(Element tree) {
		return SmallHelpers.isSubtreeOf(this, tree);
		
	}
    /**
     * Writes this node's source text into the given builder at the given indent through
     * PrettyPrinter, with spacing decided by the Spacer.
     */
    public void prettyPrint(Spacer sb, StringBuilder builder, int indent) {
		PrettyPrinter.prettyPrint(this, sb, builder, indent);
		
	}
    
}
