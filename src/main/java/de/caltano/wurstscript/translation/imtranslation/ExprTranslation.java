/*
 * Maps each source expression to an intermediate expression. translate dispatches on the node kind
 * and hands variable accesses, calls, object creation, operators, conditionals and closures to
 * helpers that recurse back into translate. Fields and methods find their receiver the same way: a
 * non-static left side, else the implicit parameter, else the receiver of the current function, or
 * the closure's stored outer receiver. Class type arguments come from the binding at the use, the
 * receiver's type, or type variables in scope, and call arguments are converted to parameter types
 * after the call's type arguments are substituted.
 */
package de.caltano.wurstscript.translation.imtranslation;

import de.caltano.wurstscript.WurstOperator;
import de.caltano.wurstscript.ast.*;
import de.caltano.wurstscript.attributes.ModifiersHelper;
import de.caltano.wurstscript.attributes.names.FuncLink;
import de.caltano.wurstscript.attributes.names.NameLink;
import de.caltano.wurstscript.jassIm.ImAnyType;
import de.caltano.wurstscript.jassIm.ImArrayLikeType;
import de.caltano.wurstscript.jassIm.ImClass;
import de.caltano.wurstscript.jassIm.ImClassType;
import de.caltano.wurstscript.jassIm.ImExpr;
import de.caltano.wurstscript.jassIm.ImExprOpt;
import de.caltano.wurstscript.jassIm.ImExprs;
import de.caltano.wurstscript.jassIm.ImFunction;
import de.caltano.wurstscript.jassIm.ImLExpr;
import de.caltano.wurstscript.jassIm.ImMethod;
import de.caltano.wurstscript.jassIm.ImStmt;
import de.caltano.wurstscript.jassIm.ImStmts;
import de.caltano.wurstscript.jassIm.ImTupleType;
import de.caltano.wurstscript.jassIm.ImType;
import de.caltano.wurstscript.jassIm.ImTypeArgument;
import de.caltano.wurstscript.jassIm.ImTypeArguments;
import de.caltano.wurstscript.jassIm.ImTypeVar;
import de.caltano.wurstscript.jassIm.ImVar;
import de.caltano.wurstscript.jassIm.ImVoid;
import de.caltano.wurstscript.jassIm.JassIm;
import de.caltano.wurstscript.translation.imtojass.ImAttrType;
import de.caltano.wurstscript.translation.imtojass.TypeEquality;
import de.caltano.wurstscript.types.*;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Translates expressions of the source tree to intermediate expressions.
 */
public final class ExprTranslation {

	private ExprTranslation() {
	}

	/** The intermediate expression for e, inside function f. */
	public static ImExpr translate(Expr e, ImTranslator t, ImFunction f) {
		// Literals carry their values over unchanged; a real stays in its string form.
		if (e instanceof ExprIntVal) {
			return JassIm.ImIntVal(((ExprIntVal) e).getValI());
		} else if (e instanceof ExprRealVal) {
			return JassIm.ImRealVal(((ExprRealVal) e).getValR());
		} else if (e instanceof ExprStringVal) {
			return JassIm.ImStringVal(((ExprStringVal) e).getValS());
		} else if (e instanceof ExprBoolVal) {
			return JassIm.ImBoolVal(((ExprBoolVal) e).getValB());
		} else if (e instanceof ExprNull) {
			// A null literal needs a type taken from its context; see nullType.
			return JassIm.ImNull(nullType((ExprNull) e, t, f));
		} else if (e instanceof ExprFuncRef) {
			return JassIm.ImFuncRef(e, t.getFuncFor(((ExprFuncRef) e).attrFuncDef()));
		} else if (e instanceof ExprThis || e instanceof ExprSuper) {
			// this and super yield the same receiver; super matters only at calls, where it
			// selects a direct, non-dispatched call.
			return thisExpr(e, t, f);
		} else if (e instanceof ExprVarAccess || e instanceof ExprVarArrayAccess || e instanceof ExprMemberVar
				|| e instanceof ExprMemberArrayVar) {
			return access(e, false, t, f);
		} else if (e instanceof ExprFunctionCall) {
			return call((FunctionCall) e, null, t, f);
		} else if (e instanceof ExprMemberMethod) {
			ExprMemberMethod mm = (ExprMemberMethod) e;
			// The cascade form is tested inside this branch before the plain member call, since it
			// would otherwise become an ordinary call whose value is the method result.
			if (e instanceof ExprMemberMethodDotDot) {
				return cascade(mm, t, f);
			}
			return call(mm, mm.getLeft(), t, f);
		} else if (e instanceof ExprNewObject) {
			return newObject((ExprNewObject) e, t, f);
		} else if (e instanceof ExprDestroy) {
			return destroy((ExprDestroy) e, t, f);
		} else if (e instanceof ExprBinary) {
			return binary((ExprBinary) e, t, f);
		} else if (e instanceof ExprUnary) {
			return unary((ExprUnary) e, t, f);
		} else if (e instanceof ExprCast) {
			ExprCast c = (ExprCast) e;
			ImExpr inner = translate(c.getExpr(), t, f);
			ImType to = t.translateType(c.attrTyp(), f);
			// A cast to the type the value already has is dropped, so no ImCast is built in that
			// case.
			if (TypeEquality.isEqualType(inner.attrTyp(), to)) {
				return inner;
			}
			return JassIm.ImCast(inner, to);
		} else if (e instanceof ExprInstanceOf) {
			ExprInstanceOf io = (ExprInstanceOf) e;
			return JassIm.ImInstanceof(translate(io.getExpr(), t, f), classType(io.getTyp().attrTyp(), t, f));
		} else if (e instanceof ExprTypeId) {
			Expr left = ((ExprTypeId) e).getLeft();
			WurstType lt = left.attrTyp();
			// typeId on a class name becomes a constant of that class; on a value it becomes a
			// run-time read from the object.
			if (lt.isStaticRef()) {
				return JassIm.ImTypeIdOfClass(classType(lt.dynamic(), t, f));
			}
			return JassIm.ImTypeIdOfObj(translate(left, t, f), classType(lt, t, f));
		} else if (e instanceof ExprIfElse) {
			return ifElse((ExprIfElse) e, t, f);
		} else if (e instanceof ExprClosure) {
			return closure((ExprClosure) e, t, f);
		} else if (e instanceof ExprStatementsBlock) {
			return statementsBlock((ExprStatementsBlock) e, t, f);
		} else if (e instanceof ExprIncomplete) {
			// Incomplete and empty expressions stop translation with the source position or error
			// text.
			throw new IllegalStateException("Cannot translate an incomplete expression: "
					+ ((ExprIncomplete) e).getErrorMessage());
		} else if (e instanceof ExprEmpty) {
			throw new IllegalStateException("Cannot translate an empty expression at " + e.attrSource());
		}
		throw new IllegalArgumentException("Cannot translate expression " + e.getClass().getSimpleName());
	}

	/** The intermediate form of an absent expression. */
	public static ImExprOpt translate(NoExpr e, ImTranslator translator, ImFunction f) {
		// Always the same absent value; the arguments are not used.
		return JassIm.ImNoExpr();
	}

	/** The intermediate assignable expression for e. */
	public static ImLExpr translateLvalue(LExpr e, ImTranslator translator, ImFunction f) {
		// lvalue true makes tuple components build on an assignable tuple, so the result can be a
		// target.
		ImExpr r = access(e, true, translator, f);
		if (!(r instanceof ImLExpr)) {
			throw new IllegalStateException("Not assignable: " + e.getClass().getSimpleName());
		}
		return (ImLExpr) r;
	}

	// ------------------------------------------------------------------ this, variables

	/** The receiver of the function being translated (through the closure object inside a closure). */
	static ImExpr thisExpr(Element trace, ImTranslator t, ImFunction f) {
		ImTranslator.ClosureContext ctx = t.getClosureContext(f);
		if (ctx != null) {
			// A closure without a stored outer receiver has nothing to give for this.
			if (ctx.outerThisField == null) {
				throw new IllegalStateException("No receiver in this closure at " + trace.attrSource());
			}
			return JassIm.ImMemberAccess(trace, JassIm.ImVarAccess(t.getThisVar(f)),
					StmtTranslation.classTypeArgs(f, ctx.closureClass), ctx.outerThisField, JassIm.ImExprs());
		}
		ImVar v = t.getThisVar(f);
		if (v == null) {
			throw new IllegalStateException("No receiver in this function at " + trace.attrSource());
		}
		return JassIm.ImVarAccess(v);
	}

	/** A local, parameter or global (a captured variable inside a closure is read from the closure object). */
	static ImLExpr varAccess(VarDef vd, Element trace, ImExprs indexes, ImTranslator t, ImFunction f) {
		ImTranslator.ClosureContext ctx = t.getClosureContext(f);
		if (ctx != null) {
			// A captured variable becomes a field of the closure object; variables that are not
			// captured fall through to their normal variable.
			ImVar field = ctx.capturedFields.get(vd);
			if (field != null) {
				return JassIm.ImMemberAccess(trace, JassIm.ImVarAccess(t.getThisVar(f)),
						StmtTranslation.classTypeArgs(f, ctx.closureClass), field, indexes);
			}
		}
		ImVar v = t.getVarFor(vd);
		// Any index turns the access into an array access; otherwise a plain variable read is
		// returned.
		if (!indexes.isEmpty()) {
			return JassIm.ImVarArrayAccess(trace, v, indexes);
		}
		return JassIm.ImVarAccess(v);
	}

	private static boolean isStaticRef(Expr e) {
		// A missing left side counts as static, as does an unknown-typed name whose definition is
		// not a variable, so that no receiver is translated from it.
		return e == null || e.attrTyp().isStaticRef() || e.attrTyp() instanceof WurstTypeUnknown && e instanceof ExprVarAccess
				&& !(((ExprVarAccess) e).attrNameDef() instanceof VarDef);
	}

	/** Variable accesses of all forms, as values or as assignment targets. */
	private static ImExpr access(Element e, boolean lvalue, ImTranslator t, ImFunction f) {
		NameDef nd;
		Expr left = null;
		Indexes indexes = null;
		NameLink link = null;
		if (e instanceof ExprVarAccess) {
			nd = ((ExprVarAccess) e).attrNameDef();
			link = ((ExprVarAccess) e).attrNameLink();
		} else if (e instanceof ExprVarArrayAccess) {
			link = ((ExprVarArrayAccess) e).attrNameLink();
			nd = link.getDef();
			indexes = ((ExprVarArrayAccess) e).getIndexes();
		} else if (e instanceof ExprMemberVar) {
			nd = ((ExprMemberVar) e).attrNameDef();
			link = ((ExprMemberVar) e).attrNameLink();
			left = ((ExprMemberVar) e).getLeft();
		} else if (e instanceof ExprMemberArrayVar) {
			nd = ((ExprMemberArrayVar) e).attrNameDef();
			link = ((ExprMemberArrayVar) e).attrNameLink();
			left = ((ExprMemberArrayVar) e).getLeft();
			indexes = ((ExprMemberArrayVar) e).getIndexes();
		} else {
			throw new IllegalArgumentException("Not a variable access: " + e.getClass().getSimpleName());
		}
		// Index expressions are translated first, in source order, before the kind of name is
		// decided.
		ImExprs idx = JassIm.ImExprs();
		if (indexes != null) {
			for (Expr i : indexes) {
				idx.add(translate(i, t, f));
			}
		}
		// An enum member becomes its position in its enum's member list, so the third member
		// becomes 2.
		if (nd instanceof EnumMember) {
			EnumDef ed = (EnumDef) nd.getParent().getParent();
			return JassIm.ImIntVal(ed.getMembers().indexOf(nd));
		}
		// A parameter of a tuple definition is a tuple component: for a tuple (x, y), t.y becomes
		// selection 1 of t.
		if (nd instanceof WParameter && nd.getParent() != null && nd.getParent().getParent() instanceof TupleDef) {
			TupleDef td = (TupleDef) nd.getParent().getParent();
			int index = td.getParameters().indexOf(nd);
			ImExpr tuple;
			// When assigning, the tuple itself is translated as a target, so writing t.y writes
			// into t.
			if (lvalue && left instanceof LExpr) {
				tuple = translateLvalue((LExpr) left, t, f);
			} else {
				tuple = translate(left, t, f);
			}
			return JassIm.ImTupleSelection(tuple, index);
		}
		if (!(nd instanceof VarDef)) {
			throw new IllegalStateException("Not a variable: " + (nd == null ? "null" : nd.getName()));
		}
		VarDef vd = (VarDef) nd;
		if (t.isField(vd)) {
			ImExpr recv;
			WurstType recvType;
			// The receiver of a field comes from a non-static left side, else the implicit
			// parameter, else the current receiver.
			if (left != null && !isStaticRef(left)) {
				recv = translate(left, t, f);
				recvType = left.attrTyp();
			} else {
				OptExpr ip = e instanceof Expr ? implicitParameter((Expr) e) : null;
				if (ip instanceof Expr) {
					recv = translate((Expr) ip, t, f);
					recvType = ((Expr) ip).attrTyp();
				} else {
					recv = thisExpr(e, t, f);
					recvType = null;
				}
			}
			ImVar field = t.getVarFor(vd);
			// A field's grandparent is its class: the field sits in the class's field list.
			ImClass owner = (ImClass) field.getParent().getParent();
			// Without a name link the binding is empty, so type arguments come from the receiver
			// or the scope.
			ImTypeArguments targs = classTypeArgs(owner, link == null ? VariableBinding.empty() : link.getVariableBinding(),
					recvType, e, t, f);
			return JassIm.ImMemberAccess(e, recv, targs, field, idx);
		}
		return varAccess(vd, e, idx, t, f);
	}

	private static OptExpr implicitParameter(Expr e) {
		if (e instanceof ExprVarAccess) {
			return ((ExprVarAccess) e).attrImplicitParameter();
		} else if (e instanceof ExprVarArrayAccess) {
			return ((ExprVarArrayAccess) e).attrImplicitParameter();
		}
		return null;
	}

	/**
	 * The type arguments for the class type variables of c at a use: from the binding of the use, else from the
	 * receiver's type arguments, else the type variables of the same name in scope.
	 */
	static ImTypeArguments classTypeArgs(ImClass c, VariableBinding binding, WurstType recvType, Element loc,
			ImTranslator t, ImFunction f) {
		ImTypeArguments args = JassIm.ImTypeArguments();
		StructureDef def = t.getClassDef(c);
		List<TypeParamDef> tps = typeParams(def);
		// The receiver type is normalized, and a bound type parameter is unwrapped to its base
		// type, before its type arguments are matched.
		WurstType rt = recvType == null ? null : recvType.normalize();
		if (rt instanceof WurstTypeBoundTypeParam) {
			rt = ((WurstTypeBoundTypeParam) rt).getBaseType();
		}
		for (int i = 0; i < c.getTypeVariables().size(); i++) {
			// Class type variables beyond the source's type parameters get no parameter and no
			// binding.
			TypeParamDef tp = i < tps.size() ? tps.get(i) : null;
			WurstType ta = tp == null ? null : binding.get(tp);
			// The receiver's arguments are used only when its type is this same class definition,
			// position by position.
			if (ta == null && rt instanceof WurstTypeNamedScope && ((WurstTypeNamedScope) rt).getDef() == def
					&& i < ((WurstTypeNamedScope) rt).getTypeArgs().size()) {
				ta = ((WurstTypeNamedScope) rt).getTypeArgs().get(i);
			}
			args.add(typeArgIn(ta, tp, loc, t, f));
		}
		return args;
	}

	/**
	 * The type argument ta for tp; when ta is unknown and tp is a type variable in scope of f, that type
	 * variable.
	 */
	private static ImTypeArgument typeArgIn(WurstType ta, TypeParamDef tp, Element loc, ImTranslator t, ImFunction f) {
		// The scope lookup comes first, so an unbound parameter of the enclosing function stays a
		// type variable reference.
		if (ta == null && tp != null) {
			ImTypeVar tv = t.scope(f).get(tp);
			if (tv != null) {
				return JassIm.ImTypeArgument(JassIm.ImTypeVarRef(tv), new LinkedHashMap<>());
			}
		}
		return t.typeArgument(ta, tp, loc, f);
	}

	static List<TypeParamDef> typeParams(StructureDef def) {
		List<TypeParamDef> result = new ArrayList<>();
		if (def instanceof AstElementWithTypeParameters) {
			result.addAll(((AstElementWithTypeParameters) def).getTypeParameters());
		}
		return result;
	}

	// ------------------------------------------------------------------ calls

	private static boolean isDynamicMethod(FunctionDefinition def, ImTranslator t) {
		// A dynamic method is a non-static function declared inside a structure; extension
		// functions and static ones are called directly.
		return def instanceof FuncDef && !ModifiersHelper.isStatic(def) && t.owningStructure(def) != null;
	}

	/** A call of a function, method, extension function, tuple or compiletime expression. */
	private static ImExpr call(FunctionCall c, Expr left, ImTranslator t, ImFunction f) {
		FuncLink link = c.attrFuncLink();
		FunctionDefinition def = link != null ? link.getDef() : c.attrFuncDef();
		// compiletime(x) with one argument and no receiver becomes a compile-time expression,
		// numbered in order by the translator.
		if (c.getFuncName().equals("compiletime") && c.getArgs().size() == 1 && left == null) {
			return JassIm.ImCompiletimeExpr(c, translate(c.getArgs().get(0), t, f), t.nextCompiletimeIndex());
		}
		if (def instanceof TupleDef) {
			TupleDef td = (TupleDef) def;
			ImExprs parts = JassIm.ImExprs();
			ImType tt = t.translateType(c.attrTyp(), f);
			int i = 0;
			for (Expr a : c.getArgs()) {
				ImExpr ia = translate(a, t, f);
				// Each tuple part is converted to the matching component type when the tuple type
				// is known; extra parts are kept unconverted.
				if (tt instanceof ImTupleType && i < ((ImTupleType) tt).getTypes().size()) {
					ia = ImTranslator.convert(ia, ((ImTupleType) tt).getTypes().get(i));
				}
				parts.add(ia);
				i++;
			}
			return JassIm.ImTupleExpr(parts);
		}
		ImExpr recv = null;
		WurstType recvType = null;
		boolean superCall = false;
		// Receivers are only needed for dynamic methods and extension functions; a static left
		// side gives no receiver.
		if (isDynamicMethod(def, t) || def instanceof ExtensionFuncDef) {
			if (left != null && !isStaticRef(left)) {
				recv = translate(left, t, f);
				recvType = left.attrTyp();
				// A super call is noted whether super is written on the left or comes in as the
				// implicit parameter.
				superCall = left instanceof ExprSuper;
			} else {
				OptExpr ip = c.attrImplicitParameter();
				if (ip instanceof Expr) {
					recv = translate((Expr) ip, t, f);
					recvType = ((Expr) ip).attrTyp();
					superCall = ip instanceof ExprSuper;
				} else {
					recv = thisExpr(c, t, f);
					recvType = null;
				}
			}
		}
		List<ImExpr> args = new ArrayList<>();
		for (Expr a : c.getArgs()) {
			args.add(translate(a, t, f));
		}
		// A call without a link gets one built from the definition and its nearest scope.
		if (link == null) {
			link = FuncLink.create(def, def.attrNearestScope());
		}
		return callFunction(link, recvType, recv, args, c, superCall, t, f);
	}

	/** a..m(args): calls m on a and yields a. */
	private static ImExpr cascade(ExprMemberMethod mm, ImTranslator t, ImFunction f) {
		// The receiver is evaluated once into a temporary. a..m(1) becomes: tmp = a; m on tmp with
		// 1; value tmp.
		ImExpr recv = translate(mm.getLeft(), t, f);
		ImVar tmp = t.newLocal(f, mm, recv.attrTyp(), "cascade");
		ImStmts stmts = JassIm.ImStmts();
		stmts.add(JassIm.ImSet(mm, JassIm.ImVarAccess(tmp), recv));
		List<ImExpr> args = new ArrayList<>();
		for (Expr a : mm.getArgs()) {
			args.add(translate(a, t, f));
		}
		stmts.add(callFunction(mm.attrFuncLink(), mm.getLeft().attrTyp(), JassIm.ImVarAccess(tmp), args, mm, false, t, f));
		return JassIm.ImStatementExpr(stmts, JassIm.ImVarAccess(tmp));
	}

	/** A call of the function of link on the receiver (may be null for functions without one). */
	static ImExpr callFunction(FuncLink link, WurstType recvType, ImExpr recv, List<ImExpr> args, Element trace,
			ImTranslator t, ImFunction f) {
		return callFunction(link, recvType, recv, args, trace, false, t, f);
	}

	private static ImExpr callFunction(FuncLink link, WurstType recvType, ImExpr recv, List<ImExpr> args, Element trace,
			boolean superCall, ImTranslator t, ImFunction f) {
		FunctionDefinition def = link.getDef();
		if (isDynamicMethod(def, t)) {
			FuncDef fd = (FuncDef) def;
			ImMethod m = t.getMethodFor(fd);
			ImFunction impl = m.getImplementation();
			ImClass owner = m.getMethodClass().getClassDef();
			ImTypeArguments targs = classTypeArgs(owner, link.getVariableBinding(), recvType, trace, t, f);
			// The class type arguments come first and the method's own follow, the order in which
			// convertArgs binds them to the implementation's type variables.
			targs.addAll(ownTypeArgs(link, trace, t, f));
			// Conversion starts at parameter 1, because the implementation's parameter 0 is the
			// receiver.
			ImExprs iargs = convertArgs(args, impl, 1, targs);
			if (recv == null) {
				recv = thisExpr(trace, t, f);
			}
			WurstType rt = recvType == null ? null : recvType.normalize();
			// A super call runs the implementation directly, with the receiver prepended to the
			// converted arguments, so no override is chosen at run time.
			if (superCall) {
				ImExprs all = JassIm.ImExprs(recv);
				// Each converted argument is detached from the list it was built in before being
				// added to the new one.
				for (ImExpr a : new ArrayList<>(iargs)) {
					a.setParent(null);
					all.add(a);
				}
				return JassIm.ImFunctionCall(trace, impl, targs, all, false, CallType.NORMAL);
			}
			// A receiver typed by a type parameter, calling an interface method, is dispatched
			// through that type variable when it is in scope; otherwise it becomes an ordinary
			// method call.
			if (rt instanceof WurstTypeTypeParam && t.owningStructure(fd) instanceof InterfaceDef) {
				ImTypeVar tv = t.scope(f).get(((WurstTypeTypeParam) rt).getDef());
				if (tv != null) {
					ImExprs all = JassIm.ImExprs(recv);
					for (ImExpr a : new ArrayList<>(iargs)) {
						a.setParent(null);
						all.add(a);
					}
					return JassIm.ImTypeVarDispatch(trace, t.getTypeClassFunc(fd), all, tv);
				}
			}
			return JassIm.ImMethodCall(trace, m, targs, recv, iargs, false);
		}
		ImFunction func = t.getFuncFor(def);
		ImTypeArguments targs = JassIm.ImTypeArguments();
		targs.addAll(ownTypeArgs(link, trace, t, f));
		// An extension function takes its receiver as a real first parameter, so conversion starts
		// at 0 and covers it too.
		if (def instanceof ExtensionFuncDef) {
			List<ImExpr> all = new ArrayList<>();
			all.add(recv != null ? recv : thisExpr(trace, t, f));
			all.addAll(args);
			return JassIm.ImFunctionCall(trace, func, targs, convertArgs(all, func, 0, targs), false, CallType.NORMAL);
		}
		return JassIm.ImFunctionCall(trace, func, targs, convertArgs(args, func, 0, targs), false, CallType.NORMAL);
	}

	/** The type arguments for the function's own type parameters, from the link's binding. */
	private static List<ImTypeArgument> ownTypeArgs(FuncLink link, Element trace, ImTranslator t, ImFunction f) {
		List<ImTypeArgument> result = new ArrayList<>();
		for (TypeParamDef tp : link.getTypeParams()) {
			result.add(typeArgIn(link.getVariableBinding().get(tp), tp, trace, t, f));
		}
		return result;
	}

	/**
	 * The arguments, converted to the types of the parameters of func from parameter index skip on, with the
	 * type variables of func bound to the type arguments of the call.
	 */
	static ImExprs convertArgs(List<ImExpr> args, ImFunction func, int skip, ImTypeArguments targs) {
		// Binds the function's type variables to the call's type arguments, so generic parameter
		// types are substituted before conversion.
		Map<ImTypeVar, ImType> binding = ImAttrType.binding(func.getTypeVariables(), targs);
		ImExprs result = JassIm.ImExprs();
		int n = func.getParameters().size();
		for (int i = 0; i < args.size(); i++) {
			int pi = i + skip;
			ImType pt = null;
			// The last parameter, if array-like, takes every remaining argument and converts it to
			// its entry type. With (int a, int[] r) and four arguments, the first becomes int and
			// the other three become the entry type. Arguments beyond a last parameter that is not
			// array-like stay unconverted.
			if (pi < n - 1 || (pi == n - 1 && !(func.getParameters().get(n - 1).getType() instanceof ImArrayLikeType))) {
				pt = func.getParameters().get(pi).getType();
			} else if (n > 0 && func.getParameters().get(n - 1).getType() instanceof ImArrayLikeType) {
				pt = ((ImArrayLikeType) func.getParameters().get(n - 1).getType()).getEntryType();
			}
			ImExpr a = args.get(i);
			result.add(pt == null ? a : ImTranslator.convert(a, ImAttrType.substitute(pt, binding)));
		}
		return result;
	}

	private static ImExpr newObject(ExprNewObject e, ImTranslator t, ImFunction f) {
		WurstType typ = e.attrTyp();
		if (!(typ instanceof WurstTypeClass)) {
			throw new IllegalStateException("new of a non-class type " + typ + " at " + e.attrSource());
		}
		WurstTypeClass ct = (WurstTypeClass) typ;
		ClassDef c = ct.getClassDef();
		// A class without constructors passes a null constructor to getNewFunc.
		ConstructorDef k = c.getConstructors().isEmpty() ? null : e.attrConstructorDef();
		ImFunction nf = t.getNewFunc(c, k);
		ImTypeArguments targs = JassIm.ImTypeArguments();
		List<TypeParamDef> tps = typeParams(c);
		for (int i = 0; i < tps.size(); i++) {
			// Missing type arguments are passed as null for the translator to resolve.
			WurstType ta = i < ct.getTypeArgs().size() ? ct.getTypeArgs().get(i) : null;
			targs.add(t.typeArgument(ta, tps.get(i), e, f));
		}
		List<ImExpr> args = new ArrayList<>();
		for (Expr a : e.getArgs()) {
			args.add(translate(a, t, f));
		}
		return JassIm.ImFunctionCall(e, nf, targs, convertArgs(args, nf, 0, targs), false, CallType.NORMAL);
	}

	private static ImExpr destroy(ExprDestroy e, ImTranslator t, ImFunction f) {
		Expr obj = e.getDestroyedObj();
		// The object's type is normalized and a bound type parameter unwrapped, so destroy acts on
		// the underlying class.
		WurstType typ = obj.attrTyp().normalize();
		if (typ instanceof WurstTypeBoundTypeParam) {
			typ = ((WurstTypeBoundTypeParam) typ).getBaseType();
		}
		ImClassType ct = classType(typ, t, f);
		ImMethod m = t.getDestroyMethod(ct.getClassDef());
		ImTypeArguments targs = JassIm.ImTypeArguments();
		// Each type argument is rebuilt with the same type and binding, so the new call owns its
		// own argument objects.
		for (de.caltano.wurstscript.jassIm.ImTypeArgument ta : ct.getTypeArguments()) {
			targs.add(JassIm.ImTypeArgument(ta.getType(), ta.getTypeClassBinding()));
		}
		return JassIm.ImMethodCall(e, m, targs, translate(obj, t, f), JassIm.ImExprs(), false);
	}

	// ------------------------------------------------------------------ operators and other expressions

	private static ImExpr binary(ExprBinary e, ImTranslator t, ImFunction f) {
		FunctionDefinition opFunc = e.attrFuncDef();
		// An overloaded operator becomes a call. A method or extension takes the left side as
		// receiver and the right as its only argument; any other function takes both as arguments.
		if (opFunc != null) {
			FuncLink link = e.attrFuncLink();
			ImExpr left = translate(e.getLeft(), t, f);
			ImExpr right = translate(e.getRight(), t, f);
			List<ImExpr> args = new ArrayList<>();
			if (isDynamicMethod(opFunc, t) || opFunc instanceof ExtensionFuncDef) {
				args.add(right);
				return callFunction(link, e.getLeft().attrTyp(), left, args, e, t, f);
			}
			args.add(left);
			args.add(right);
			return callFunction(link, null, null, args, e, t, f);
		}
		// A built-in operator is chosen from the source operator and the result type.
		WurstOperator op = ImTranslator.intOperator(e.getOp(), e.attrTyp());
		return JassIm.ImOperatorCall(op, JassIm.ImExprs(translate(e.getLeft(), t, f), translate(e.getRight(), t, f)));
	}

	private static ImExpr unary(ExprUnary e, ImTranslator t, ImFunction f) {
		if (e.getOpU() == WurstOperator.UNARY_MINUS) {
			// A negated literal is folded: -5 becomes the constant -5.
			if (e.getRight() instanceof ExprIntVal) {
				return JassIm.ImIntVal(-((ExprIntVal) e.getRight()).getValI());
			}
			if (e.getRight() instanceof ExprRealVal) {
				// Real literals toggle their leading minus sign as text: 2.0 becomes -2.0 and -1.5
				// becomes 1.5.
				String v = ((ExprRealVal) e.getRight()).getValR();
				return JassIm.ImRealVal(v.startsWith("-") ? v.substring(1) : "-" + v);
			}
		}
		return JassIm.ImOperatorCall(e.getOpU(), JassIm.ImExprs(translate(e.getRight(), t, f)));
	}

	private static ImExpr ifElse(ExprIfElse e, ImTranslator t, ImFunction f) {
		ImType rt = t.translateType(e.attrTyp(), f);
		ImExpr a = translate(e.getIfTrue(), t, f);
		ImExpr b = translate(e.getIfFalse(), t, f);
		// When the result type is any or void, the then value's type is used, so the temporary has
		// a concrete type.
		if (rt instanceof ImAnyType || rt instanceof ImVoid) {
			rt = a.attrTyp();
		}
		ImVar tmp = t.newLocal(f, e, rt, "cond");
		ImStmts then = JassIm.ImStmts(JassIm.ImSet(e, JassIm.ImVarAccess(tmp), ImTranslator.convert(a, rt)));
		ImStmts els = JassIm.ImStmts(JassIm.ImSet(e, JassIm.ImVarAccess(tmp), ImTranslator.convert(b, rt)));
		ImStmts stmts = JassIm.ImStmts(JassIm.ImIf(e, translate(e.getCond(), t, f), then, els));
		return JassIm.ImStatementExpr(stmts, JassIm.ImVarAccess(tmp));
	}

	/** A statements block used as an expression: its statements, with the value of its final return. */
	private static ImExpr statementsBlock(ExprStatementsBlock e, ImTranslator t, ImFunction f) {
		StmtReturn ret = e.getReturnStmt();
		List<ImStmt> out = new ArrayList<>();
		for (WStatement s : e.getBody()) {
			// The return is skipped in the loop; its value becomes the block's value.
			if (s == ret) {
				continue;
			}
			StmtTranslation.translateStmt(s, t, f, out);
		}
		// With no return, or a return without a value, the value is a void null.
		ImExpr value = JassIm.ImNull(JassIm.ImVoid());
		if (ret != null && ret.getReturnedObj() instanceof Expr) {
			value = translate((Expr) ret.getReturnedObj(), t, f);
		}
		return JassIm.ImStatementExpr(StmtTranslation.stmts(out), value);
	}

	/** The type of a null literal: the type expected there, or the type of the other operand of a comparison. */
	private static ImType nullType(ExprNull e, ImTranslator t, ImFunction f) {
		ImType it = t.translateType(e.attrExpectedTyp(), f);
		// A null without a useful expected type in a comparison takes the type of the other
		// operand, so x == null gets x's type.
		if ((it instanceof ImAnyType || it instanceof ImVoid) && e.getParent() instanceof ExprBinary) {
			ExprBinary b = (ExprBinary) e.getParent();
			Expr other = b.getLeft() == e ? b.getRight() : b.getLeft();
			it = t.translateType(other.attrTyp(), f);
		}
		// A type still void becomes the any type.
		if (it instanceof ImVoid) {
			return JassIm.ImAnyType();
		}
		return it;
	}

	/** The class type of a class or interface type. */
	static ImClassType classType(WurstType typ, ImTranslator t, ImFunction f) {
		ImType it = t.translateType(typ, f);
		if (it instanceof ImClassType) {
			return (ImClassType) it;
		}
		throw new IllegalStateException("Not a class type: " + typ);
	}

	// ------------------------------------------------------------------ closures

	/**
	 * A closure: lowered to a new class that implements the interface of the closure's abstract method, with a
	 * field per captured variable (copied when the closure is created) and the outer receiver. A closure used
	 * as code becomes a function reference.
	 */
	private static ImExpr closure(ExprClosure e, ImTranslator t, ImFunction f) {
		FuncLink am = e.attrClosureAbstractMethod();
		WurstType expected = e.attrExpectedTyp();
		// A closure with no abstract method, or one expected as code, is compiled into a plain
		// function and referenced, with no class.
		if (am == null || expected instanceof WurstTypeCode) {
			ImFunction g = t.getFuncFor(e);
			closureBody(e, t, g);
			return JassIm.ImFuncRef(e, g);
		}
		int n = t.nextClosureNumber();
		// Each closure class gets the next number, so the names stay distinct within one
		// translator.
		ImClass cls = t.newClass(e, "Closure" + n);
		// the closure class has a copy of each type variable of f, in order
		Map<ImTypeVar, ImType> fToClass = new HashMap<>();
		for (ImTypeVar ftv : f.getTypeVariables()) {
			ImTypeVar ctv = JassIm.ImTypeVar(ftv.getName());
			cls.getTypeVariables().add(ctv);
			fToClass.put(ftv, JassIm.ImTypeVarRef(ctv));
		}
		Map<TypeParamDef, ImTypeVar> classScope = t.scope(cls);
		// Source type parameters are mapped to the class copies by their position among f's type
		// variables; entries not found there are skipped.
		for (Map.Entry<TypeParamDef, ImTypeVar> en : t.scope(f).entrySet()) {
			int i = f.getTypeVariables().indexOf(en.getValue());
			if (i >= 0) {
				classScope.put(en.getKey(), cls.getTypeVariables().get(i));
			}
		}
		// The interface is the expected type when that is an interface, else the abstract method's
		// receiver type.
		WurstType ifaceType = expected instanceof WurstTypeInterface ? expected : am.getReceiverType();
		ImType superType = t.translateType(ifaceType, classScope, e);
		if (superType instanceof ImClassType) {
			cls.getSuperClasses().add((ImClassType) superType);
		}
		ImTranslator.ClosureContext ctx = new ImTranslator.ClosureContext(cls);
		// Each captured variable gets one field, in a stable order, even if it is captured at
		// several places.
		Set<VarDef> captured = new LinkedHashSet<>(e.attrCapturedVariables().values());
		for (VarDef vd : captured) {
			ImVar field = JassIm.ImVar(vd, t.translateType(vd.attrTyp(), classScope, e), vd.getName(), false);
			cls.getFields().add(field);
			ctx.capturedFields.put(vd, field);
		}
		// The outer receiver is stored only when f has one and f is not a closure that lacks an
		// outer receiver; a nested closure reads it through its own stored field.
		ImExpr outerThis = null;
		if (t.getThisVar(f) != null
				&& (t.getClosureContext(f) == null || t.getClosureContext(f).outerThisField != null)) {
			outerThis = thisExpr(e, t, f);
			// The field's type is rewritten from f's type variables to the class's copies.
			ImType thisType = ImAttrType.substitute(outerThis.attrTyp(), fToClass);
			ctx.outerThisField = JassIm.ImVar(e, thisType, "outerThis", false);
			cls.getFields().add(ctx.outerThisField);
		}
		ImFunction g = t.createClosureFunc(e, ctx);
		closureBody(e, t, g);
		FunctionDefinition amDef = am.getDef();
		// The method takes the abstract method's name and runs the closure function g.
		ImMethod im = JassIm.ImMethod(e, t.selfType(cls), amDef.getNameId().getName(), g, new ArrayList<>(), false);
		// Registers the method in the class's method table under the abstract method's key,
		// together with the class's destroy function.
		t.closureMethodTable(cls, t.methodKey(amDef), im, t.getDestroyFunc(cls));
		// creation: allocate, then copy the captured values into the fields
		ImClassType clsType = JassIm.ImClassType(cls, ImTranslator.refs(f.getTypeVariables()));
		ImVar tmp = t.newLocal(f, e, clsType, "closure");
		ImStmts stmts = JassIm.ImStmts();
		stmts.add(JassIm.ImSet(e, JassIm.ImVarAccess(tmp), JassIm.ImAlloc(e, clsType)));
		for (Map.Entry<VarDef, ImVar> en : ctx.capturedFields.entrySet()) {
			// Values are read in f, so a closure nested in another reads the captured variable
			// from the outer closure object.
			stmts.add(JassIm.ImSet(e, JassIm.ImMemberAccess(e, JassIm.ImVarAccess(tmp), ImTranslator.refs(f.getTypeVariables()),
					en.getValue(), JassIm.ImExprs()), varAccess(en.getKey(), e, JassIm.ImExprs(), t, f)));
		}
		if (outerThis != null) {
			stmts.add(JassIm.ImSet(e, JassIm.ImMemberAccess(e, JassIm.ImVarAccess(tmp), ImTranslator.refs(f.getTypeVariables()),
					ctx.outerThisField, JassIm.ImExprs()), outerThis));
		}
		return JassIm.ImStatementExpr(stmts, JassIm.ImVarAccess(tmp));
	}

	/** The body of a closure's function: the block's statements, or the value of the expression returned. */
	private static void closureBody(ExprClosure e, ImTranslator t, ImFunction g) {
		Expr impl = e.getImplementation();
		if (impl instanceof ExprStatementsBlock) {
			// A statement-block body is translated as the function's statements as they stand.
			g.getBody().addAll(StmtTranslation.translateStatements(((ExprStatementsBlock) impl).getBody(), t, g));
			return;
		}
		ImExpr value = translate(impl, t, g);
		// A void closure keeps the expression as a statement; otherwise its value is converted to
		// the return type and returned.
		if (g.getReturnType() instanceof ImVoid) {
			g.getBody().add(value);
		} else {
			g.getBody().add(JassIm.ImReturn(e, ImTranslator.convert(value, g.getReturnType())));
		}
	}
}
