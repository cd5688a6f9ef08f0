/*
 * Represents an object-creation expression as a tree node that owns three children: a type name
 * identifier, a type argument list and an argument list. The children are reachable by index 0 to
 * 2, and the constructor and every setter keep them non-null. Parent links enforce single
 * ownership: each setter detaches the old child before attaching its replacement, and copy builds
 * a fresh, detached subtree. Semantic attributes are either delegated to static helper classes on
 * every call or memoized in per-attribute state and cache fields, with re-entrant evaluation
 * reported as a CyclicDependencyError. The two global-variable attributes instead iterate to a
 * fixed point, and clearAttributes resets every memoized attribute in the subtree.
 */
package de.caltano.wurstscript.ast;

import com.google.common.collect.ImmutableCollection;

import de.caltano.immutablecollections.ImmutableList;
import de.caltano.wurstscript.attributes.AttrCallSignature;
import de.caltano.wurstscript.attributes.AttrConstantValue;
import de.caltano.wurstscript.attributes.AttrConstructorDef;
import de.caltano.wurstscript.attributes.AttrExprExpectedType;
import de.caltano.wurstscript.attributes.AttrExprType;
import de.caltano.wurstscript.attributes.AttrFunctionSignature;
import de.caltano.wurstscript.attributes.AttrImportedPackage;
import de.caltano.wurstscript.attributes.AttrNameDef;
import de.caltano.wurstscript.attributes.AttrNearest;
import de.caltano.wurstscript.attributes.AttrPos;
import de.caltano.wurstscript.attributes.AttrPossibleFunctionSignatures;
import de.caltano.wurstscript.attributes.AttrTypeDef;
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

class ExprNewObjectImpl implements ExprNewObject {

	/**
	 * Null while the node is detached; setParent only lets it go from null to a parent or from a
	 * parent back to null, never directly from one parent to another.
	 */
	private Element parent;
	/**
	 * Never null: both the constructor and setSource reject null, so toString and position
	 * attributes can rely on it.
	 */
	private WPos source;
	private Identifier typeNameId;
	private TypeExprList typeArgs;
	private Arguments args;

	/**
	 * All four null checks run before any field is assigned or any child is touched, so a rejected
	 * argument leaves every child unattached. Only then does each child get this node as its
	 * parent.
	 */
	ExprNewObjectImpl(WPos source, Identifier typeNameId, TypeExprList typeArgs, Arguments args) {
		if (source == null) {
			throw new IllegalArgumentException("Element source must not be null.");
		}
		if (typeNameId == null) {
			throw new IllegalArgumentException("Element typeNameId must not be null.");
		}
		if (typeArgs == null) {
			throw new IllegalArgumentException("Element typeArgs must not be null.");
		}
		if (args == null) {
			throw new IllegalArgumentException("Element args must not be null.");
		}
		this.source = source;
		this.typeNameId = typeNameId;
		this.typeArgs = typeArgs;
		this.args = args;
		typeNameId.setParent(this);
		typeArgs.setParent(this);
		args.setParent(this);
	}
	
	/* (non-Javadoc)
	 * @see de.caltano.wurstscript.ast.ExprNewObject#getParent()
	 */
	@Override
	public Element getParent() {
		return parent;
	}

	/* (non-Javadoc)
	 * @see de.caltano.wurstscript.ast.ExprNewObject#setParent(de.caltano.wurstscript.ast.Element)
	 */
	@Override
	public void setParent(Element parent) {
		// Clearing to null is always allowed, and so is setting a parent on a detached node.
		// Setting any non-null parent while one is present throws, even the same parent again.
		// Example: a node under A rejects setParent(B), but setParent(null) followed by
		// setParent(B) succeeds.
		if (parent != null && this.parent != null) {
			throw new Error("Cannot change parent of element " + getClass().getSimpleName()
					+ ", as it is already used in another tree." 
					+ "Use the copy method to create a new tree or remove the tree from its old parent or set the parent to null before moving the tree. ");
		}
		this.parent = parent;
	}
	

	/* (non-Javadoc)
	 * @see de.caltano.wurstscript.ast.ExprNewObject#replaceBy(de.caltano.wurstscript.ast.Element)
	 */
	@Override
	public void replaceBy(Element other) {
		// The node must be attached. The parent's children are scanned by identity (==), not
		// structural equality, and the swap goes through the parent's own set, so that parent's
		// type checks and parent bookkeeping apply. If this node is not found among the parent's
		// children, nothing changes and no error is raised.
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

	
	/* (non-Javadoc)
	 * @see de.caltano.wurstscript.ast.ExprNewObject#setSource(de.caltano.wurstscript.parser.WPos)
	 */
	@Override
	public void setSource(WPos source) {
		// Only the position changes; WPos is not a child element, so no parent links are involved.
		if (source == null) {
			throw new IllegalArgumentException();
		}
		this.source = source;
	}

	/* (non-Javadoc)
	 * @see de.caltano.wurstscript.ast.ExprNewObject#getSource()
	 */
	@Override
	public WPos getSource() {
		return this.source;
	}
	
	/* (non-Javadoc)
	 * @see de.caltano.wurstscript.ast.ExprNewObject#setTypeNameId(de.caltano.wurstscript.ast.Identifier)
	 */
	@Override
	public void setTypeNameId(Identifier typeNameId) {
		if (typeNameId == null) {
			throw new IllegalArgumentException();
		}
		// The old child is released first so it can be attached elsewhere later. The new child is
		// attached before the field is switched, so get(0) and the parent links agree once the
		// call returns.
		this.typeNameId.setParent(null);
		typeNameId.setParent(this);
		this.typeNameId = typeNameId;
	}


	/* (non-Javadoc)
	 * @see de.caltano.wurstscript.ast.ExprNewObject#getTypeNameId()
	 */
	@Override
	public Identifier getTypeNameId() {
		return this.typeNameId;
	}

	/* (non-Javadoc)
	 * @see de.caltano.wurstscript.ast.ExprNewObject#setTypeArgs(de.caltano.wurstscript.ast.TypeExprList)
	 */
	@Override
	public void setTypeArgs(TypeExprList typeArgs) {
		if (typeArgs == null) {
			throw new IllegalArgumentException();
		}
		// Same detach-then-attach order as setTypeNameId, applied to slot 1.
		this.typeArgs.setParent(null);
		typeArgs.setParent(this);
		this.typeArgs = typeArgs;
	}


	/* (non-Javadoc)
	 * @see de.caltano.wurstscript.ast.ExprNewObject#getTypeArgs()
	 */
	@Override
	public TypeExprList getTypeArgs() {
		return this.typeArgs;
	}

	/* (non-Javadoc)
	 * @see de.caltano.wurstscript.ast.ExprNewObject#setArgs(de.caltano.wurstscript.ast.Arguments)
	 */
	@Override
	public void setArgs(Arguments args) {
		if (args == null) {
			throw new IllegalArgumentException();
		}
		// Same detach-then-attach order as setTypeNameId, applied to slot 2.
		this.args.setParent(null);
		args.setParent(this);
		this.args = args;
	}


	/* (non-Javadoc)
	 * @see de.caltano.wurstscript.ast.ExprNewObject#getArgs()
	 */
	@Override
	public Arguments getArgs() {
		return this.args;
	}

	/* (non-Javadoc)
	 * @see de.caltano.wurstscript.ast.ExprNewObject#get(int)
	 */
	@Override
	public Element get(int i) {
		// The index order is fixed (0 type name, 1 type arguments, 2 arguments) and must match
		// set, forEachElement and size, because generic traversals and replaceBy walk children
		// through these indices.
		switch (i) {
		case 0:
			return typeNameId;
		case 1:
			return typeArgs;
		case 2:
			return args;
		default:
			throw new IllegalArgumentException("Index out of range: " + i);
		}
	}
	
	/* (non-Javadoc)
	 * @see de.caltano.wurstscript.ast.ExprNewObject#set(int, de.caltano.wurstscript.ast.Element)
	 */
	@Override
	public Element set(int i, Element newElem) {
		// newElem is cast to the slot's type before anything changes, so a mismatched element
		// throws ClassCastException and leaves the node untouched; for example, set(2,
		// someIdentifier) fails this way. On success the returned old child has already been
		// detached by the setter.
		switch (i) {
		case 0: {
			Element oldElem = typeNameId;
			setTypeNameId((Identifier) newElem);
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
		default:
			throw new IllegalArgumentException("Index out of range: " + i);
		}
	}
	
	/* (non-Javadoc)
	 * @see de.caltano.wurstscript.ast.ExprNewObject#forEachElement(java.util.function.Consumer)
	 */
	@Override
	public void forEachElement(Consumer<? super Element> action) {
		// Visits children in the same order as their get indices, so index-based and visitor-based
		// traversals see the same sequence.
		action.accept(typeNameId);
		action.accept(typeArgs);
		action.accept(args);
	}

	/* (non-Javadoc)
	 * @see de.caltano.wurstscript.ast.ExprNewObject#size()
	 */
	@Override
	public int size() {
		// Fixed at three, matching the valid indices of get and set.
		return 3;
	}


	/* (non-Javadoc)
	 * @see de.caltano.wurstscript.ast.ExprNewObject#copy()
	 */
	@Override
	public ExprNewObject copy() {
		// Children are deep-copied, but the same WPos object is reused as the source. The new node
		// starts with no parent and with every attribute in the not-computed state, so it can be
		// attached anywhere.
		ExprNewObject result = new ExprNewObjectImpl(source, typeNameId.copy(), typeArgs.copy(), args.copy());
		return result;
	}

	/* (non-Javadoc)
	 * @see de.caltano.wurstscript.ast.ExprNewObject#copyWithRefs()
	 */
	@Override
	public ExprNewObject copyWithRefs() {
		// Delegates to copy, so the result is identical to what copy returns.
		ExprNewObject res = copy();
		return res;
	}


	/* (non-Javadoc)
	 * @see de.caltano.wurstscript.ast.ExprNewObject#clearAttributes()
	 */
	@Override
	public void clearAttributes() {
		
		// Recurses into all three children before resetting this node, so clearing a node
		// invalidates cached attributes in its whole subtree.
		typeNameId.clearAttributes();
		typeArgs.clearAttributes();
		args.clearAttributes();
		
		clearAttributesLocal();
	}
	
	@Override
	public void clearAttributesLocal() {
					
		// Resetting each state to 0 is enough: the next access recomputes and overwrites the stale
		// cache value. Exactly the sixteen memoized attributes declared below are reset here; the
		// delegating attributes hold no cache.
		zzattr_attrNextStatements_state = 0;
		zzattr_attrPreviousStatements_state = 0;
		zzattr_attrListIndex_state = 0;
		zzattr_attrReadVariables_state = 0;
		zzattr_attrTyp_state = 0;
		zzattr_attrConstantValue_state = 0;
		zzattr_attrTypRaw_state = 0;
		zzattr_attrExpectedTypRaw_state = 0;
		zzattr_attrExpectedTyp_state = 0;
		zzattr_attrPossibleFunctionSignatures_state = 0;
		zzattr_attrFunctionSignature_state = 0;
		zzattr_attrCallSignature_state = 0;
		zzattr_attrConstructorDef_state = 0;
		zzattr_attrTypeDef_state = 0;
		zzattr_attrUsedGlobalVariables_state = 0;
		zzattr_attrReadGlobalVariables_state = 0;
	}
	
	
	
	/* (non-Javadoc)
	 * @see de.caltano.wurstscript.ast.ExprNewObject#accept(de.caltano.wurstscript.ast.Element.Visitor)
	 */
	@Override
	public void accept(Element.Visitor v) {
		// Double dispatch: the visitor picks its ExprNewObject overload from this node's static
		// type.
		v.visit(this);
	}
	
	/**
	 * The node belongs to many sum types, such as statements, expressions, type references and
	 * elements with arguments. Each match overload routes the corresponding matcher to its
	 * ExprNewObject case, so every interface's pattern matching reaches the same handler.
	 */
	@Override
	public <T> T match(ActionStatement.Matcher<T> matcher) {
		return matcher.case_ExprNewObject(this);
	}

	@Override
	public void match(ActionStatement.MatcherVoid matcher) {
		matcher.case_ExprNewObject(this);
	}
	
	@Override
	public <T> T match(VarInitialization.Matcher<T> matcher) {
		return matcher.case_ExprNewObject(this);
	}

	@Override
	public void match(VarInitialization.MatcherVoid matcher) {
		matcher.case_ExprNewObject(this);
	}
	
	@Override
	public <T> T match(HasReadVariables.Matcher<T> matcher) {
		return matcher.case_ExprNewObject(this);
	}

	@Override
	public void match(HasReadVariables.MatcherVoid matcher) {
		matcher.case_ExprNewObject(this);
	}
	
	@Override
	public <T> T match(HasTypeArgs.Matcher<T> matcher) {
		return matcher.case_ExprNewObject(this);
	}

	@Override
	public void match(HasTypeArgs.MatcherVoid matcher) {
		matcher.case_ExprNewObject(this);
	}

	@Override
	public <T> T match(OptExpr.Matcher<T> matcher) {
		return matcher.case_ExprNewObject(this);
	}

	@Override
	public void match(OptExpr.MatcherVoid matcher) {
		matcher.case_ExprNewObject(this);
	}
	@Override
	public <T> T match(Expr.Matcher<T> matcher) {
		return matcher.case_ExprNewObject(this);
	}

	@Override
	public void match(Expr.MatcherVoid matcher) {
		matcher.case_ExprNewObject(this);
	}
	@Override
	public <T> T match(AstElementWithSource.Matcher<T> matcher) {
		return matcher.case_ExprNewObject(this);
	}

	@Override
	public void match(AstElementWithSource.MatcherVoid matcher) {
		matcher.case_ExprNewObject(this);
	}
	@Override
	public <T> T match(WStatement.Matcher<T> matcher) {
		return matcher.case_ExprNewObject(this);
	}

	@Override
	public void match(WStatement.MatcherVoid matcher) {
		matcher.case_ExprNewObject(this);
	}
	@Override
	public <T> T match(AstElementWithTypeArgs.Matcher<T> matcher) {
		return matcher.case_ExprNewObject(this);
	}

	@Override
	public void match(AstElementWithTypeArgs.MatcherVoid matcher) {
		matcher.case_ExprNewObject(this);
	}
	@Override
	public <T> T match(Element.Matcher<T> matcher) {
		return matcher.case_ExprNewObject(this);
	}

	@Override
	public void match(Element.MatcherVoid matcher) {
		matcher.case_ExprNewObject(this);
	}
	@Override
	public <T> T match(StmtCall.Matcher<T> matcher) {
		return matcher.case_ExprNewObject(this);
	}

	@Override
	public void match(StmtCall.MatcherVoid matcher) {
		matcher.case_ExprNewObject(this);
	}
	@Override
	public <T> T match(TypeRef.Matcher<T> matcher) {
		return matcher.case_ExprNewObject(this);
	}

	@Override
	public void match(TypeRef.MatcherVoid matcher) {
		matcher.case_ExprNewObject(this);
	}
	@Override
	public <T> T match(AstElementWithArgs.Matcher<T> matcher) {
		return matcher.case_ExprNewObject(this);
	}

	@Override
	public void match(AstElementWithArgs.MatcherVoid matcher) {
		matcher.case_ExprNewObject(this);
	}
	@Override
	public <T> T match(ExprOrStatements.Matcher<T> matcher) {
		return matcher.case_ExprNewObject(this);
	}

	@Override
	public void match(ExprOrStatements.MatcherVoid matcher) {
		matcher.case_ExprNewObject(this);
	}	
	
	
	/* (non-Javadoc)
	 * @see de.caltano.wurstscript.ast.ExprNewObject#toString()
	 */
	@Override
	public String toString() {
	

		// Prints the source position and children recursively but not the parent, which keeps the
		// output finite and independent of where the node is attached.
		return "ExprNewObject(" + source + ", " + typeNameId + ", " + typeArgs + ", " + args + ")";
	
	}	
	
	
	
	
	/* (non-Javadoc)
	 * @see de.caltano.wurstscript.ast.ExprNewObject#structuralEquals(de.caltano.wurstscript.ast.Element)
	 */
	@Override
	public boolean structuralEquals(Element e) {
		// Compares only the three children, so the same expression written at two different
		// positions, or under different parents, counts as equal. The other side may be any
		// ExprNewObject implementation, accessed through its getters.
		if (e instanceof ExprNewObject) {
			ExprNewObject o = (ExprNewObject) e;
			return
			 typeNameId.structuralEquals(o.getTypeNameId())
			&& typeArgs.structuralEquals(o.getTypeArgs())
			&& args.structuralEquals(o.getArgs())
			;
		}
		return false;
	}	
	
	
	
	
	
	/**
	 * The state encodes 0 not computed, 1 computing and 2 cached; completion is tracked by the
	 * state rather than the cache, so a null or zero result is cached too.
	 */
	private int zzattr_attrNextStatements_state = 0;
	private List<WStatement> zzattr_attrNextStatements_cache;


	@Override
	public List<WStatement> attrNextStatements() {
		// If computing this attribute re-enters it on the same node, the nested call sees state 1
		// and throws CyclicDependencyError. The finally block resets the state to 0, so a helper
		// exception leaves the attribute uncached and retryable. Only a normal return reaches the
		// assignment of 2 after the finally block. For example, the first call goes 0, 1, compute,
		// 0, 2, and later calls return the cache directly.
		if (zzattr_attrNextStatements_state == 0) {
			try {
				zzattr_attrNextStatements_state = 1; // in progress
				zzattr_attrNextStatements_cache = Flow.getNext(this);
			}
			finally {
				zzattr_attrNextStatements_state = 0; // back to default
			}
	 		zzattr_attrNextStatements_state = 2; // finished
		} else if (zzattr_attrNextStatements_state == 1) {
			// cyclic dependencies
			throw new CyclicDependencyError(this, "attrNextStatements");
		}
		return zzattr_attrNextStatements_cache;
	}

	private int zzattr_attrPreviousStatements_state = 0;
	private List<WStatement> zzattr_attrPreviousStatements_cache;


	@Override
	public List<WStatement> attrPreviousStatements() {
		// Same memoization and cycle check as attrNextStatements, computing predecessors through
		// Flow.getPrevious.
		if (zzattr_attrPreviousStatements_state == 0) {
			try {
				zzattr_attrPreviousStatements_state = 1; // in progress
				zzattr_attrPreviousStatements_cache = Flow.getPrevious(this);
			}
			finally {
				zzattr_attrPreviousStatements_state = 0; // back to default
			}
	 		zzattr_attrPreviousStatements_state = 2; // finished
		} else if (zzattr_attrPreviousStatements_state == 1) {
			// cyclic dependencies
			throw new CyclicDependencyError(this, "attrPreviousStatements");
		}
		return zzattr_attrPreviousStatements_cache;
	}

	private int zzattr_attrListIndex_state = 0;
	/**
	 * An int cache, so its default 0 is indistinguishable from a computed 0; the state field is
	 * what tells them apart.
	 */
	private int zzattr_attrListIndex_cache;


	@Override
	public int attrListIndex() {
		if (zzattr_attrListIndex_state == 0) {
			try {
				zzattr_attrListIndex_state = 1; // in progress
				zzattr_attrListIndex_cache = Flow.getListIndex(this);
			}
			finally {
				zzattr_attrListIndex_state = 0; // back to default
			}
	 		zzattr_attrListIndex_state = 2; // finished
		} else if (zzattr_attrListIndex_state == 1) {
			// cyclic dependencies
			throw new CyclicDependencyError(this, "attrListIndex");
		}
		return zzattr_attrListIndex_cache;
	}

	private int zzattr_attrReadVariables_state = 0;
	private ImmutableList<NameDef> zzattr_attrReadVariables_cache;


	@Override
	public ImmutableList<NameDef> attrReadVariables() {
		if (zzattr_attrReadVariables_state == 0) {
			try {
				zzattr_attrReadVariables_state = 1; // in progress
				// Same memoization scheme; the read variables come from ReadVariables.calculate.
				zzattr_attrReadVariables_cache = ReadVariables.calculate(this);
			}
			finally {
				zzattr_attrReadVariables_state = 0; // back to default
			}
	 		zzattr_attrReadVariables_state = 2; // finished
		} else if (zzattr_attrReadVariables_state == 1) {
			// cyclic dependencies
			throw new CyclicDependencyError(this, "attrReadVariables");
		}
		return zzattr_attrReadVariables_cache;
	}

	private int zzattr_attrTyp_state = 0;
	private WurstType zzattr_attrTyp_cache;


	@Override
	public WurstType attrTyp() {
		if (zzattr_attrTyp_state == 0) {
			try {
				zzattr_attrTyp_state = 1; // in progress
				// The normalized type is memoized separately from attrTypRaw below, so clearing
				// one state while keeping the other would let them disagree; clearAttributesLocal
				// resets both together.
				zzattr_attrTyp_cache = AttrExprType.normalizedType(this);
			}
			finally {
				zzattr_attrTyp_state = 0; // back to default
			}
	 		zzattr_attrTyp_state = 2; // finished
		} else if (zzattr_attrTyp_state == 1) {
			// cyclic dependencies
			throw new CyclicDependencyError(this, "attrTyp");
		}
		return zzattr_attrTyp_cache;
	}

	private int zzattr_attrConstantValue_state = 0;
	private ILconst zzattr_attrConstantValue_cache;


	@Override
	public ILconst attrConstantValue() {
		if (zzattr_attrConstantValue_state == 0) {
			try {
				zzattr_attrConstantValue_state = 1; // in progress
				// A null constant value, if returned, is cached like any other result because the
				// state marks completion.
				zzattr_attrConstantValue_cache = AttrConstantValue.calculate(this);
			}
			finally {
				zzattr_attrConstantValue_state = 0; // back to default
			}
	 		zzattr_attrConstantValue_state = 2; // finished
		} else if (zzattr_attrConstantValue_state == 1) {
			// cyclic dependencies
			throw new CyclicDependencyError(this, "attrConstantValue");
		}
		return zzattr_attrConstantValue_cache;
	}

	private int zzattr_attrTypRaw_state = 0;
	private WurstType zzattr_attrTypRaw_cache;


	@Override
	public WurstType attrTypRaw() {
		if (zzattr_attrTypRaw_state == 0) {
			try {
				zzattr_attrTypRaw_state = 1; // in progress
				// The raw type comes from AttrExprType.calculate, while attrTyp uses
				// normalizedType; each has its own cycle detection.
				zzattr_attrTypRaw_cache = AttrExprType.calculate(this);
			}
			finally {
				zzattr_attrTypRaw_state = 0; // back to default
			}
	 		zzattr_attrTypRaw_state = 2; // finished
		} else if (zzattr_attrTypRaw_state == 1) {
			// cyclic dependencies
			throw new CyclicDependencyError(this, "attrTypRaw");
		}
		return zzattr_attrTypRaw_cache;
	}

	private int zzattr_attrExpectedTypRaw_state = 0;
	private WurstType zzattr_attrExpectedTypRaw_cache;


	@Override
	public WurstType attrExpectedTypRaw() {
		if (zzattr_attrExpectedTypRaw_state == 0) {
			try {
				zzattr_attrExpectedTypRaw_state = 1; // in progress
				// The raw and normalized expected types follow the same pairing as attrTypRaw and
				// attrTyp.
				zzattr_attrExpectedTypRaw_cache = AttrExprExpectedType.calculate(this);
			}
			finally {
				zzattr_attrExpectedTypRaw_state = 0; // back to default
			}
	 		zzattr_attrExpectedTypRaw_state = 2; // finished
		} else if (zzattr_attrExpectedTypRaw_state == 1) {
			// cyclic dependencies
			throw new CyclicDependencyError(this, "attrExpectedTypRaw");
		}
		return zzattr_attrExpectedTypRaw_cache;
	}

	private int zzattr_attrExpectedTyp_state = 0;
	private WurstType zzattr_attrExpectedTyp_cache;


	@Override
	public WurstType attrExpectedTyp() {
		if (zzattr_attrExpectedTyp_state == 0) {
			try {
				zzattr_attrExpectedTyp_state = 1; // in progress
				zzattr_attrExpectedTyp_cache = AttrExprExpectedType.normalizedType(this);
			}
			finally {
				zzattr_attrExpectedTyp_state = 0; // back to default
			}
	 		zzattr_attrExpectedTyp_state = 2; // finished
		} else if (zzattr_attrExpectedTyp_state == 1) {
			// cyclic dependencies
			throw new CyclicDependencyError(this, "attrExpectedTyp");
		}
		return zzattr_attrExpectedTyp_cache;
	}

	/**
	 * Not memoized: this and the scope and description attributes below are recomputed by their
	 * helpers on every call, so clearAttributes has nothing to reset for them.
	 */
	@Override
	public WurstType attrExpectedTypAfterOverloading() {
		return AttrExprExpectedType.afterOverloading(this);
	}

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

	private int zzattr_attrPossibleFunctionSignatures_state = 0;
	private ImmutableCollection<FunctionSignature> zzattr_attrPossibleFunctionSignatures_cache;


	@Override
	public ImmutableCollection<FunctionSignature> attrPossibleFunctionSignatures() {
		if (zzattr_attrPossibleFunctionSignatures_state == 0) {
			try {
				zzattr_attrPossibleFunctionSignatures_state = 1; // in progress
				// Memoizes the candidate signatures. attrFunctionSignature is a separate attribute
				// with its own cache, so a cycle between them is reported with the attribute name
				// that re-entered.
				zzattr_attrPossibleFunctionSignatures_cache = AttrPossibleFunctionSignatures.calculate(this);
			}
			finally {
				zzattr_attrPossibleFunctionSignatures_state = 0; // back to default
			}
	 		zzattr_attrPossibleFunctionSignatures_state = 2; // finished
		} else if (zzattr_attrPossibleFunctionSignatures_state == 1) {
			// cyclic dependencies
			throw new CyclicDependencyError(this, "attrPossibleFunctionSignatures");
		}
		return zzattr_attrPossibleFunctionSignatures_cache;
	}

	private int zzattr_attrFunctionSignature_state = 0;
	private FunctionSignature zzattr_attrFunctionSignature_cache;


	@Override
	public FunctionSignature attrFunctionSignature() {
		if (zzattr_attrFunctionSignature_state == 0) {
			try {
				zzattr_attrFunctionSignature_state = 1; // in progress
				// Same memoization scheme, computing the chosen signature through
				// AttrFunctionSignature.calculate.
				zzattr_attrFunctionSignature_cache = AttrFunctionSignature.calculate(this);
			}
			finally {
				zzattr_attrFunctionSignature_state = 0; // back to default
			}
	 		zzattr_attrFunctionSignature_state = 2; // finished
		} else if (zzattr_attrFunctionSignature_state == 1) {
			// cyclic dependencies
			throw new CyclicDependencyError(this, "attrFunctionSignature");
		}
		return zzattr_attrFunctionSignature_cache;
	}

	private int zzattr_attrCallSignature_state = 0;
	private CallSignature zzattr_attrCallSignature_cache;


	@Override
	public CallSignature attrCallSignature() {
		if (zzattr_attrCallSignature_state == 0) {
			try {
				zzattr_attrCallSignature_state = 1; // in progress
				// Same memoization scheme, computing the call signature through
				// AttrCallSignature.calculate.
				zzattr_attrCallSignature_cache = AttrCallSignature.calculate(this);
			}
			finally {
				zzattr_attrCallSignature_state = 0; // back to default
			}
	 		zzattr_attrCallSignature_state = 2; // finished
		} else if (zzattr_attrCallSignature_state == 1) {
			// cyclic dependencies
			throw new CyclicDependencyError(this, "attrCallSignature");
		}
		return zzattr_attrCallSignature_cache;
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
	public ImExpr imTranslateExpr(ImTranslator translator, ImFunction f) {
		// Both expression translations call the same ExprTranslation.translate overload with the
		// same arguments, so the optional form returns the same kind of result as the plain one.
		return ExprTranslation.translate(this, translator, f);
	}

	@Override
	public ImExprOpt imTranslateExprOpt(ImTranslator translator, ImFunction f) {
		return ExprTranslation.translate(this, translator, f);
	}

	@Override
	public ImStmt imTranslateStmt(ImTranslator translator, ImFunction f) {
		// The node can also be translated as a statement, in which case StmtTranslation handles it
		// instead of ExprTranslation.
		return StmtTranslation.translate(this, translator, f);
	}

	@Override
	public void addError(String msg) {
		// Errors and warnings are recorded through ErrorHandling with this node as their location.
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

	private int zzattr_attrConstructorDef_state = 0;
	/**
	 * Nullable and memoized: a null result, for example when no constructor is found, is cached
	 * just like a found constructor.
	 */
	private @Nullable ConstructorDef zzattr_attrConstructorDef_cache;


	@Override
	public @Nullable ConstructorDef attrConstructorDef() {
		if (zzattr_attrConstructorDef_state == 0) {
			try {
				zzattr_attrConstructorDef_state = 1; // in progress
				zzattr_attrConstructorDef_cache = AttrConstructorDef.calculate(this);
			}
			finally {
				zzattr_attrConstructorDef_state = 0; // back to default
			}
	 		zzattr_attrConstructorDef_state = 2; // finished
		} else if (zzattr_attrConstructorDef_state == 1) {
			// cyclic dependencies
			throw new CyclicDependencyError(this, "attrConstructorDef");
		}
		return zzattr_attrConstructorDef_cache;
	}

	private int zzattr_attrTypeDef_state = 0;
	private @Nullable TypeDef zzattr_attrTypeDef_cache;


	@Override
	public @Nullable TypeDef attrTypeDef() {
		if (zzattr_attrTypeDef_state == 0) {
			try {
				zzattr_attrTypeDef_state = 1; // in progress
				// Same memoization scheme as attrConstructorDef, with a nullable cached TypeDef.
				zzattr_attrTypeDef_cache = AttrTypeDef.calculate(this);
			}
			finally {
				zzattr_attrTypeDef_state = 0; // back to default
			}
	 		zzattr_attrTypeDef_state = 2; // finished
		} else if (zzattr_attrTypeDef_state == 1) {
			// cyclic dependencies
			throw new CyclicDependencyError(this, "attrTypeDef");
		}
		return zzattr_attrTypeDef_cache;
	}

	@Override
	public @Nullable TypeDef lookupType(String name, boolean showErrors) {
		// The lookups take an explicit showErrors flag and delegate to NameResolution with this
		// node as the scope. The shorter one- and two-argument overloads map to the matching Short
		// helpers, and the NoConfig variants have no short form.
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
	public  PackageLink lookupPackage(String name) {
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

	private int zzattr_attrUsedGlobalVariables_state = 0;
	/**
	 * Uses four states: 0 not computed, 1 first pass running, 2 cached, 3 a re-entrant call was
	 * seen and the computation is iterating.
	 */
	private com.google.common.collect.ImmutableList<VarDef> zzattr_attrUsedGlobalVariables_cache;

	@Override
	public com.google.common.collect.ImmutableList<VarDef> attrUsedGlobalVariables() {
		// Unlike the other attributes, re-entry is not an error. The cache is seeded with an empty
		// list, and a nested call made while state is 1 switches it to 3 and returns the current
		// cache instead of throwing.
		if (zzattr_attrUsedGlobalVariables_state == 0) {
			// default -> in progress
			zzattr_attrUsedGlobalVariables_state = 1; // in progress
			zzattr_attrUsedGlobalVariables_cache = Utils.emptyList();
			com.google.common.collect.ImmutableList<VarDef> r;
			do {
				// After each pass, state 3 means some nested call consumed a cached value that may
				// now be outdated. The result is compared with the cache, and the pass repeats
				// until two consecutive results are equal. Example: pass one's nested call sees []
				// and yields [g1]; pass two's nested call sees [g1] and yields [g1] again, so the
				// loop stops. Without re-entry, a single pass suffices.
				r = UsedGlobalVariables.getUsedGlobals(this);
				if (zzattr_attrUsedGlobalVariables_state == 3) {
					if (zzattr_attrUsedGlobalVariables_cache.equals(r)) {
						break;
					}
					zzattr_attrUsedGlobalVariables_cache = r;
				} else {
					// finished after one iteration
					break;
				}
			} while (true);
	 		// Stores the final result; the state stays 2 until clearAttributesLocal resets it to
	 		// 0.
	 		zzattr_attrUsedGlobalVariables_cache = r;
			zzattr_attrUsedGlobalVariables_state = 2; // finished
		} else if (zzattr_attrUsedGlobalVariables_state == 1) {
			// in progress -> iterate
			zzattr_attrUsedGlobalVariables_state = 3; // iterating
		}
		return zzattr_attrUsedGlobalVariables_cache;
	}

	private int zzattr_attrReadGlobalVariables_state = 0;
	private com.google.common.collect.ImmutableList<VarDef> zzattr_attrReadGlobalVariables_cache;

	@Override
	public com.google.common.collect.ImmutableList<VarDef> attrReadGlobalVariables() {
		if (zzattr_attrReadGlobalVariables_state == 0) {
			// default -> in progress
			zzattr_attrReadGlobalVariables_state = 1; // in progress
			zzattr_attrReadGlobalVariables_cache = Utils.emptyList();
			com.google.common.collect.ImmutableList<VarDef> r;
			do {
				// Same fixed-point scheme as attrUsedGlobalVariables, applied to
				// UsedGlobalVariables.getReadGlobals with its own state and cache.
				r = UsedGlobalVariables.getReadGlobals(this);
				if (zzattr_attrReadGlobalVariables_state == 3) {
					if (zzattr_attrReadGlobalVariables_cache.equals(r)) {
						break;
					}
					zzattr_attrReadGlobalVariables_cache = r;
				} else {
					// finished after one iteration
					break;
				}
			} while (true);
	 		zzattr_attrReadGlobalVariables_cache = r;
			zzattr_attrReadGlobalVariables_state = 2; // finished
		} else if (zzattr_attrReadGlobalVariables_state == 1) {
			// in progress -> iterate
			zzattr_attrReadGlobalVariables_state = 3; // iterating
		}
		return zzattr_attrReadGlobalVariables_cache;
	}

	@Override
	public ImmutableCollection<WPackage> attrUsedPackages() {
		// Like the remaining members, this delegates to a helper on every call and caches nothing
		// on this node.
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

	@Override
	public String getTypeName() {
		return SmallHelpers.getTypeName(this);
	}
	


	
}
