/*
 * Implements ExprSuper as a leaf AST node with no children, whose only data are its parent link
 * and source position. Tree operations allow one parent per node and reject every child index,
 * while each match method routes its matcher to case_ExprSuper. Attribute methods delegate to
 * static helpers in the attributes, names, translation and pretty-print packages. Eight attributes
 * are memoized in per-attribute state and cache fields, two of them as fixpoint computations that
 * tolerate cyclic dependencies. clearAttributesLocal resets all eight so the next call recomputes.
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
import de.caltano.wurstscript.attributes.names.NameResolution;
import de.caltano.wurstscript.attributes.prettyPrint.PrettyPrinter;
import de.caltano.wurstscript.attributes.prettyPrint.Spacer;
import de.caltano.wurstscript.intermediatelang.ILconst;
import de.caltano.wurstscript.parser.WPos;
import de.caltano.wurstscript.translation.imtranslation.ExprTranslation;
import de.caltano.wurstscript.types.WurstType;
import de.caltano.wurstscript.utils.Utils;

import java.util.Objects;
import java.util.function.Consumer;

import org.eclipse.jdt.annotation.Nullable;

class ExprSuperImpl  implements ExprSuper {

	/**
	 * Set through setParent; null while the node is detached, which makes replaceBy throw.
	 */
	private Element parent;
	private WPos source;


	/**
	 * A null source is rejected at once, and setSource enforces the same rule, so getSource never
	 * returns null.
	 */
	ExprSuperImpl(
			WPos source) {
		if (source == null) {
			throw new IllegalArgumentException("Element source must not be null.");
		}
		this.source = source;
	}

	@Override
	public Element getParent() {
		return parent;
	}

	@Override
	public void setParent(@Nullable Element parent) {
		// Only a move from one non-null parent directly to another is refused; detaching with
		// null, or attaching a detached node, passes. For example, a node under A throws on
		// setParent(B), but setParent(null) followed by setParent(B) succeeds.
		if (parent != null && this.parent != null) {
			throw new Error("Cannot change parent of element "
					+ this.getClass().getSimpleName() + ", "
					+ "as it is already used in another tree."
					+ "Use the copy method to create a new tree or "
					+ "remove the tree from its old parent or "
					+ "set the parent to null before moving the tree. ");
		}
		this.parent = parent;
	}

	@Override
	public void replaceBy(Element other) {
		if (this.parent == null) {
			throw new RuntimeException("Node not attached to tree.");
		}
		// Finds this node among the parent's children by identity (==) and puts other into that
		// slot. If no slot holds this node, the method returns without changing anything.
		for (int i = 0; i < parent.size(); i++) {
			if (parent.get(i) == this) {
				parent.set(i, other);
				return;
			}
		}
	}

	@Override
	public void setSource(WPos source) {
		if (source == null) throw new IllegalArgumentException();
		this.source = source;
	}

	@Override
	public WPos getSource() {
		return source;
	}



	/**
	 * The node has no children, so every index, including 0, ends in IllegalArgumentException.
	 */
	@Override
	public Element get(int i) {
		switch (i) {
		default:
			throw new IllegalArgumentException("Index out of range: " + i);
		} 
	}


	/**
	 * As with get, there is no child slot to replace, so every call throws.
	 */
	@Override
	public Element set(int i, Element newElem) {
		switch (i) {
		default:
			throw new IllegalArgumentException("Index out of range: " + i);
		} 
	}


	

	/**
	 * Nothing to visit, since the node has no children.
	 */
	@Override
	public void forEachElement(Consumer<? super Element> action) {
	}


	/**
	 * Zero children, consistent with get and set rejecting every index.
	 */
	@Override
	public  int size() {
		return 0;
	}


	/**
	 * Builds a detached node holding the same WPos reference. No attribute caches carry over, so
	 * the copy starts with every state field at 0.
	 */
	@Override
	public ExprSuper copy() {
		ExprSuper result = new ExprSuperImpl(
			this.source);
		return result;
	}
	
	/**
	 * The node refers to no other nodes, so copying with references is the same as a plain copy.
	 */
	@Override
	public ExprSuper copyWithRefs() {
		ExprSuper res = copy();
		return res;
	}


	/**
	 * With no children to descend into, clearing the subtree is the same as clearing this node.
	 */
	@Override
	public void clearAttributes() {
		clearAttributesLocal();
	}


	/**
	 * Only the state fields are reset. Stale cache values remain but are never returned, because
	 * state 0 makes the next call recompute and overwrite them.
	 */
	@Override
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
	 * Double dispatch: the visitor's ExprSuper overload is chosen.
	 */
	@Override
	public void accept(Element.Visitor v) {
		v.visit(this);
	}

	/**
	 * There is one match pair per matcher interface the node can be viewed through. Every pair
	 * calls case_ExprSuper; the generic form returns the matcher's result and the void form
	 * discards it.
	 */
	public <T> T match(VarInitialization.Matcher<T> matcher) {
		return matcher.case_ExprSuper(this);
	}

	public void match(VarInitialization.MatcherVoid matcher) {
		matcher.case_ExprSuper(this);
	}


	public <T> T match(HasReadVariables.Matcher<T> matcher) {
		return matcher.case_ExprSuper(this);
	}

	public void match(HasReadVariables.MatcherVoid matcher) {
		matcher.case_ExprSuper(this);
	}


	public <T> T match(ExprAtomic.Matcher<T> matcher) {
		return matcher.case_ExprSuper(this);
	}

	public void match(ExprAtomic.MatcherVoid matcher) {
		matcher.case_ExprSuper(this);
	}


	public <T> T match(Element.Matcher<T> matcher) {
		return matcher.case_ExprSuper(this);
	}

	public void match(Element.MatcherVoid matcher) {
		matcher.case_ExprSuper(this);
	}


	public <T> T match(OptExpr.Matcher<T> matcher) {
		return matcher.case_ExprSuper(this);
	}

	public void match(OptExpr.MatcherVoid matcher) {
		matcher.case_ExprSuper(this);
	}


	public <T> T match(Expr.Matcher<T> matcher) {
		return matcher.case_ExprSuper(this);
	}

	public void match(Expr.MatcherVoid matcher) {
		matcher.case_ExprSuper(this);
	}


	public <T> T match(AstElementWithSource.Matcher<T> matcher) {
		return matcher.case_ExprSuper(this);
	}

	public void match(AstElementWithSource.MatcherVoid matcher) {
		matcher.case_ExprSuper(this);
	}


	public <T> T match(ExprOrStatements.Matcher<T> matcher) {
		return matcher.case_ExprSuper(this);
	}

	public void match(ExprOrStatements.MatcherVoid matcher) {
		matcher.case_ExprSuper(this);
	}




	@Override
	public String toString() {
		// Shows only the source position, as the node holds no other data.
		return "ExprSuper(" + this.source + ")";
	}
	
	@Override
	public boolean structuralEquals(@Nullable Element e) {
		// The node holds nothing but its source position, which is ignored: any two ExprSuper nodes
		// are structurally equal.
		if (e instanceof ExprSuper) {
			ExprSuper o = (ExprSuper) e;
			return true;
		}
		return false;
	}



	/**
	 * State for this cache: 0 means not computed, 1 means a computation is running, 2 means the
	 * cache holds the result.
	 */
	private int zzattr_attrReadVariables_state = 0;
	private ImmutableList<NameDef> zzattr_attrReadVariables_cache;
	@Override
	public  ImmutableList<NameDef> attrReadVariables() {
		// The finally block resets the state to 0 whether or not ReadVariables.calculate throws,
		// so a failed computation is retried on the next call. Only after a normal return does the
		// state become 2. A call that re-enters while the state is 1 is a cycle and throws
		// CyclicDependencyError naming the attribute.
		if (zzattr_attrReadVariables_state == 0) {
		try {
			zzattr_attrReadVariables_state = 1;
			zzattr_attrReadVariables_cache = ReadVariables.calculate((ExprSuper) this);
		} finally {
			zzattr_attrReadVariables_state = 0;
		} 
		zzattr_attrReadVariables_state = 2;
		} else if (zzattr_attrReadVariables_state == 1) {
			throw new CyclicDependencyError((ExprSuper) this, "attrReadVariables");
		}
		return zzattr_attrReadVariables_cache;
	}


	/**
	 * attrTyp, attrConstantValue, attrTypRaw, attrExpectedTypRaw and attrExpectedTyp follow the
	 * same 0/1/2 protocol as attrReadVariables, each with its own state and cache fields.
	 */
	private int zzattr_attrTyp_state = 0;
	private WurstType zzattr_attrTyp_cache;
	@Override
	public  WurstType attrTyp() {
		if (zzattr_attrTyp_state == 0) {
		try {
			zzattr_attrTyp_state = 1;
			// Normalized type from AttrExprType.normalizedType, cached apart from the raw result
			// of AttrExprType.calculate kept by attrTypRaw.
			zzattr_attrTyp_cache = AttrExprType.normalizedType((ExprSuper) this);
		} finally {
			zzattr_attrTyp_state = 0;
		} 
		zzattr_attrTyp_state = 2;
		} else if (zzattr_attrTyp_state == 1) {
			throw new CyclicDependencyError((ExprSuper) this, "attrTyp");
		}
		return zzattr_attrTyp_cache;
	}


	private int zzattr_attrConstantValue_state = 0;
	private ILconst zzattr_attrConstantValue_cache;
	@Override
	public  ILconst attrConstantValue() {
		if (zzattr_attrConstantValue_state == 0) {
		try {
			zzattr_attrConstantValue_state = 1;
			zzattr_attrConstantValue_cache = AttrConstantValue.calculate((ExprSuper) this);
		} finally {
			zzattr_attrConstantValue_state = 0;
		} 
		zzattr_attrConstantValue_state = 2;
		} else if (zzattr_attrConstantValue_state == 1) {
			throw new CyclicDependencyError((ExprSuper) this, "attrConstantValue");
		}
		return zzattr_attrConstantValue_cache;
	}


	private int zzattr_attrTypRaw_state = 0;
	private WurstType zzattr_attrTypRaw_cache;
	@Override
	public  WurstType attrTypRaw() {
		if (zzattr_attrTypRaw_state == 0) {
		try {
			zzattr_attrTypRaw_state = 1;
			zzattr_attrTypRaw_cache = AttrExprType.calculate((ExprSuper) this);
		} finally {
			zzattr_attrTypRaw_state = 0;
		} 
		zzattr_attrTypRaw_state = 2;
		} else if (zzattr_attrTypRaw_state == 1) {
			throw new CyclicDependencyError((ExprSuper) this, "attrTypRaw");
		}
		return zzattr_attrTypRaw_cache;
	}


	private int zzattr_attrExpectedTypRaw_state = 0;
	private WurstType zzattr_attrExpectedTypRaw_cache;
	@Override
	public  WurstType attrExpectedTypRaw() {
		if (zzattr_attrExpectedTypRaw_state == 0) {
		try {
			zzattr_attrExpectedTypRaw_state = 1;
			zzattr_attrExpectedTypRaw_cache = AttrExprExpectedType.calculate((ExprSuper) this);
		} finally {
			zzattr_attrExpectedTypRaw_state = 0;
		} 
		zzattr_attrExpectedTypRaw_state = 2;
		} else if (zzattr_attrExpectedTypRaw_state == 1) {
			throw new CyclicDependencyError((ExprSuper) this, "attrExpectedTypRaw");
		}
		return zzattr_attrExpectedTypRaw_cache;
	}


	private int zzattr_attrExpectedTyp_state = 0;
	private WurstType zzattr_attrExpectedTyp_cache;
	@Override
	public  WurstType attrExpectedTyp() {
		if (zzattr_attrExpectedTyp_state == 0) {
		try {
			zzattr_attrExpectedTyp_state = 1;
			zzattr_attrExpectedTyp_cache = AttrExprExpectedType.normalizedType((ExprSuper) this);
		} finally {
			zzattr_attrExpectedTyp_state = 0;
		} 
		zzattr_attrExpectedTyp_state = 2;
		} else if (zzattr_attrExpectedTyp_state == 1) {
			throw new CyclicDependencyError((ExprSuper) this, "attrExpectedTyp");
		}
		return zzattr_attrExpectedTyp_cache;
	}


	/**
	 * Not cached: computed anew on every call, as is every delegating method below that has no
	 * state field.
	 */
	@Override
	public  WurstType attrExpectedTypAfterOverloading() {
			return AttrExprExpectedType.afterOverloading((ExprSuper) this);
	}


	@Override
	public  boolean attrIsDynamicContext() {
			return IsDynamicContext.calculate((ExprSuper) this);
	}


	@Override
	public  @Nullable de.caltano.wurstscript.ast.PackageOrGlobal attrNearestPackage() {
			return AttrNearest.nearestPackage((ExprSuper) this);
	}


	@Override
	public  @Nullable de.caltano.wurstscript.ast.NamedScope attrNearestNamedScope() {
			return AttrNearest.nearestNamedScope((ExprSuper) this);
	}


	@Override
	public  @Nullable de.caltano.wurstscript.ast.WScope attrNearestScope() {
			return AttrNearest.nearestScope((ExprSuper) this);
	}


	@Override
	public  String attrPathDescription() {
			return PathDescription.get((ExprSuper) this);
	}


	@Override
	public  de.caltano.wurstscript.ast.CompilationUnit attrCompilationUnit() {
			return AttrNearest.nearestCompilationUnit((ExprSuper) this);
	}


	@Override
	public  @Nullable de.caltano.wurstscript.ast.ClassDef attrNearestClassDef() {
			return AttrNearest.nearestClassDef((ExprSuper) this);
	}


	@Override
	public  @Nullable de.caltano.wurstscript.ast.ClassOrInterface attrNearestClassOrInterface() {
			return AttrNearest.nearestClassOrInterface((ExprSuper) this);
	}


	@Override
	public  @Nullable de.caltano.wurstscript.ast.ClassOrModule attrNearestClassOrModule() {
			return AttrNearest.nearestClassOrModule((ExprSuper) this);
	}


	@Override
	public  @Nullable de.caltano.wurstscript.ast.StructureDef attrNearestStructureDef() {
			return AttrNearest.nearestStructureDef((ExprSuper) this);
	}


	@Override
	public  @Nullable de.caltano.wurstscript.ast.FunctionImplementation attrNearestFuncDef() {
			return AttrNearest.nearestFuncDef((ExprSuper) this);
	}


	@Override
	public  @Nullable de.caltano.wurstscript.ast.ExprClosure attrNearestExprClosure() {
			return AttrNearest.nearestExprClosure((ExprSuper) this);
	}


	@Override
	public  @Nullable de.caltano.wurstscript.ast.ExprStatementsBlock attrNearestExprStatementsBlock() {
			return AttrNearest.nearestExprStatementsBlock((ExprSuper) this);
	}


	@Override
	public  @Nullable de.caltano.wurstscript.ast.NameDef tryGetNameDef() {
			return AttrNameDef.tryGetNameDef((ExprSuper) this);
	}


	@Override
	public  WPos attrSource() {
			return AttrPos.getPos((ExprSuper) this);
	}


	@Override
	public  WPos attrErrorPos() {
			return AttrPos.getErrorPos((ExprSuper) this);
	}


	@Override
	public  de.caltano.wurstscript.ast.WurstModel getModel() {
			return AttrImportedPackage.getModel((ExprSuper) this);
	}


	@Override
	public  de.caltano.wurstscript.jassIm.ImExpr imTranslateExpr(de.caltano.wurstscript.translation.imtranslation.ImTranslator translator, de.caltano.wurstscript.jassIm.ImFunction f) {
			// This method and imTranslateExprOpt call ExprTranslation.translate with the same
			// argument types, so both return the same ImExpr value.
			return ExprTranslation.translate((ExprSuper)this, translator, f);
	}


	@Override
	public  de.caltano.wurstscript.jassIm.ImExprOpt imTranslateExprOpt(de.caltano.wurstscript.translation.imtranslation.ImTranslator translator, de.caltano.wurstscript.jassIm.ImFunction f) {
			return ExprTranslation.translate((ExprSuper)this, translator, f);
	}


	@Override
	public  void addError(String msg) {
			 ErrorHandling.addError((ExprSuper) this, msg);
	}


	@Override
	public  void addWarning(String msg) {
			 ErrorHandling.addWarning((ExprSuper) this, msg);
	}


	@Override
	public  ErrorHandler getErrorHandler() {
			return ErrorHandling.getErrorHandler((ExprSuper) this);
	}


	/**
	 * The flagged lookups forward showErrors to NameResolution unchanged.
	 */
	@Override
	public  @Nullable de.caltano.wurstscript.ast.TypeDef lookupType(String name, boolean showErrors) {
			return NameResolution.lookupType((ExprSuper) this, name, showErrors);
	}


	@Override
	public  de.caltano.wurstscript.attributes.names.PackageLink lookupPackage(String name, boolean showErrors) {
			return NameResolution.lookupPackage((ExprSuper) this, name, showErrors);
	}


	@Override
	public  de.caltano.wurstscript.attributes.names.NameLink lookupVar(String name, boolean showErrors) {
			return NameResolution.lookupVar((ExprSuper) this, name, showErrors);
	}


	@Override
	public  de.caltano.wurstscript.attributes.names.NameLink lookupVarNoConfig(String name, boolean showErrors) {
			return NameResolution.lookupVarNoConfig((ExprSuper) this, name, showErrors);
	}


	@Override
	public  de.caltano.wurstscript.attributes.names.NameLink lookupMemberVar(WurstType receiverType, String name, boolean showErrors) {
			return NameResolution.lookupMemberVar((ExprSuper) this, receiverType, name, showErrors);
	}


	@Override
	public  ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupFuncs(String name, boolean showErrors) {
			return NameResolution.lookupFuncs((ExprSuper) this, name, showErrors);
	}


	@Override
	public  ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupFuncsNoConfig(String name, boolean showErrors) {
			return NameResolution.lookupFuncsNoConfig((ExprSuper) this, name, showErrors);
	}


	@Override
	public  ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupMemberFuncs(WurstType receiverType, String name, boolean showErrors) {
			return NameResolution.lookupMemberFuncs((ExprSuper) this, receiverType, name, showErrors);
	}


	/**
	 * The one-argument lookups call the matching Short variants of NameResolution rather than
	 * passing a default flag.
	 */
	@Override
	public  @Nullable de.caltano.wurstscript.ast.TypeDef lookupType(String name) {
			return NameResolution.lookupTypeShort((ExprSuper) this, name);
	}


	@Override
	public  de.caltano.wurstscript.attributes.names.PackageLink lookupPackage(String name) {
			return NameResolution.lookupPackageShort((ExprSuper) this, name);
	}


	@Override
	public  de.caltano.wurstscript.attributes.names.NameLink lookupVar(String name) {
			return NameResolution.lookupVarShort((ExprSuper) this, name);
	}


	@Override
	public  de.caltano.wurstscript.attributes.names.NameLink lookupMemberVar(WurstType receiverType, String name) {
			return NameResolution.lookupMemberVarShort((ExprSuper) this, receiverType, name);
	}


	@Override
	public  ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupFuncs(String name) {
			return NameResolution.lookupFuncsShort((ExprSuper) this, name);
	}


	@Override
	public  ImmutableCollection<de.caltano.wurstscript.attributes.names.FuncLink> lookupMemberFuncs(WurstType receiverType, String name) {
			return NameResolution.lookupMemberFuncsShort((ExprSuper) this, receiverType, name);
	}


	/**
	 * Fixpoint state: 0 means not computed, 1 means running, 3 means running and a re-entrant call
	 * has read the partial cache, 2 means done.
	 */
	private int zzattr_attrUsedGlobalVariables_state = 0;
	private com.google.common.collect.ImmutableList<de.caltano.wurstscript.ast.VarDef> zzattr_attrUsedGlobalVariables_cache;
	@Override
	public  com.google.common.collect.ImmutableList<de.caltano.wurstscript.ast.VarDef> attrUsedGlobalVariables() {
		if (zzattr_attrUsedGlobalVariables_state == 0) {
		// Seeding the cache with an empty list gives a re-entrant call from
		// UsedGlobalVariables.getUsedGlobals a starting value to return instead of failing.
		zzattr_attrUsedGlobalVariables_state = 1;
		zzattr_attrUsedGlobalVariables_cache = Utils.emptyList();
		com.google.common.collect.ImmutableList<de.caltano.wurstscript.ast.VarDef> r;
		// Repeats the computation only if a cycle was seen (state 3) and the newest result differs
		// from the value cycle members read; that result becomes the value for the next pass.
		// Example: pass one reads the empty seed through a cycle and returns [g], so the cache
		// becomes [g] and it runs again. Pass two returns [g], which is equal, so the loop stops
		// and [g] is stored with state 2.
		while (true) {
			r = UsedGlobalVariables.getUsedGlobals((ExprSuper) this);
			// List equality is order-sensitive, so the same variables in a different order count
			// as a change and cause one more pass.
			if (zzattr_attrUsedGlobalVariables_state == 3 && !zzattr_attrUsedGlobalVariables_cache.equals(r)) {
				zzattr_attrUsedGlobalVariables_cache = r;
			} else {
				break;
			}
		}
		zzattr_attrUsedGlobalVariables_cache = r;
		zzattr_attrUsedGlobalVariables_state = 2;
		} else if (zzattr_attrUsedGlobalVariables_state == 1) {
			// A re-entrant call during the computation records that a cycle exists and returns the
			// current partial cache. While the state is 3, further re-entrant calls return the
			// cache without changing the state.
			zzattr_attrUsedGlobalVariables_state = 3;
		}
		return zzattr_attrUsedGlobalVariables_cache;
	}


	/**
	 * Same fixpoint protocol as attrUsedGlobalVariables, driven by
	 * UsedGlobalVariables.getReadGlobals.
	 */
	private int zzattr_attrReadGlobalVariables_state = 0;
	private com.google.common.collect.ImmutableList<de.caltano.wurstscript.ast.VarDef> zzattr_attrReadGlobalVariables_cache;
	@Override
	public  com.google.common.collect.ImmutableList<de.caltano.wurstscript.ast.VarDef> attrReadGlobalVariables() {
		if (zzattr_attrReadGlobalVariables_state == 0) {
		zzattr_attrReadGlobalVariables_state = 1;
		zzattr_attrReadGlobalVariables_cache = Utils.emptyList();
		com.google.common.collect.ImmutableList<de.caltano.wurstscript.ast.VarDef> r;
		while (true) {
			r = UsedGlobalVariables.getReadGlobals((ExprSuper) this);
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
	 * Computed by UsedPackages on every call; not cached.
	 */
	@Override
	public  ImmutableCollection<de.caltano.wurstscript.ast.WPackage> attrUsedPackages() {
			return UsedPackages.usedPackages((ExprSuper) this);
	}


	/**
	 * Plain and HTML descriptions come from separate helpers, Description and DescriptionHtml.
	 */
	@Override
	public  String description() {
			return Description.description((ExprSuper) this);
	}


	@Override
	public  String descriptionHtml() {
			return DescriptionHtml.description((ExprSuper) this);
	}


	/**
	 * Answered by SmallHelpers.isSubtreeOf for this node and other, on every call.
	 */
	@Override
	public  boolean isSubtreeOf(Element other) {
			return SmallHelpers.isSubtreeOf((ExprSuper) this, other);
	}


	@Override
	public  void prettyPrint(Spacer spacer, StringBuilder sb, int indent) {
			 // Printing is done entirely by PrettyPrinter, which receives this node with the given
			 // spacer, builder and indent.
			 PrettyPrinter.prettyPrint((ExprSuper) this, spacer, sb, indent);
	}


}
