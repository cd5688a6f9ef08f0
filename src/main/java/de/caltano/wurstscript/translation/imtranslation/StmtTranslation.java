/*
 * Turns statements of the source tree into intermediate statements. translateStmt dispatches on
 * the statement kind and appends zero or more results to a list supplied by the caller, handing
 * expressions to ExprTranslation and creating new locals through the translator. While a for-in
 * loop's body is translated, the loop registers a closer in the translator's per-function deque,
 * so a return inside the body runs the close calls of every enclosing loop before leaving. The
 * class-body helpers fill the construct, field init and destroy functions, chaining superclass
 * constructors, module field initialisers and ondestroy blocks in a fixed order.
 */
package de.caltano.wurstscript.translation.imtranslation;

import de.caltano.wurstscript.WurstOperator;
import de.caltano.wurstscript.ast.*;
import de.caltano.wurstscript.attributes.ModifiersHelper;
import de.caltano.wurstscript.attributes.names.FuncLink;
import de.caltano.wurstscript.jassIm.ImArrayLikeType;
import de.caltano.wurstscript.jassIm.ImClass;
import de.caltano.wurstscript.jassIm.ImExpr;
import de.caltano.wurstscript.jassIm.ImExprs;
import de.caltano.wurstscript.jassIm.ImFunction;
import de.caltano.wurstscript.jassIm.ImIf;
import de.caltano.wurstscript.jassIm.ImLExpr;
import de.caltano.wurstscript.jassIm.ImSet;
import de.caltano.wurstscript.jassIm.ImStmt;
import de.caltano.wurstscript.jassIm.ImStmts;
import de.caltano.wurstscript.jassIm.ImType;
import de.caltano.wurstscript.jassIm.ImTypeArguments;
import de.caltano.wurstscript.jassIm.ImVar;
import de.caltano.wurstscript.jassIm.JassIm;
import de.caltano.wurstscript.types.WurstType;
import de.caltano.wurstscript.types.WurstTypeClass;

import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Optional;

/**
 * Translates statements of the source tree to intermediate statements.
 */
public final class StmtTranslation {

	private StmtTranslation() {
	}

	/**
	 * The intermediate statement for s, inside function f. A statement that translates to several statements
	 * gives a statement expression holding them; one that does nothing gives a null constant of type void.
	 */
	public static ImStmt translate(Element s, ImTranslator translator, ImFunction f) {
		// Several results are wrapped into one statement expression with a void value, and no
		// result gives a void null, so the caller always receives exactly one statement.
		List<ImStmt> out = new ArrayList<>();
		translateStmt((WStatement) s, translator, f, out);
		if (out.size() == 1) {
			return out.get(0);
		}
		if (out.isEmpty()) {
			return JassIm.ImNull(JassIm.ImVoid());
		}
		return JassIm.ImStatementExpr(stmts(out), JassIm.ImNull(JassIm.ImVoid()));
	}

	static ImStmts stmts(List<ImStmt> list) {
		ImStmts r = JassIm.ImStmts();
		for (ImStmt s : list) {
			r.add(s);
		}
		return r;
	}

	/** The statements of a block, in order. */
	public static List<ImStmt> translateStatements(WStatements body, ImTranslator translator, ImFunction f) {
		List<ImStmt> out = new ArrayList<>();
		for (WStatement s : body) {
			translateStmt(s, translator, f, out);
		}
		return out;
	}

	private static ImStmts block(WStatements body, ImTranslator translator, ImFunction f) {
		return stmts(translateStatements(body, translator, f));
	}

	/** Appends the intermediate statements for s to out. */
	static void translateStmt(WStatement s, ImTranslator t, ImFunction f, List<ImStmt> out) {
		// These markers and skip statements produce no output.
		if (s instanceof StartFunctionStatement || s instanceof EndFunctionStatement || s instanceof StmtSkip) {
			return;
		} else if (s instanceof StmtErr) {
			throw new IllegalStateException("Cannot translate an erroneous statement at " + s.attrSource());
		} else if (s instanceof LocalVarDef) {
			localVarDef((LocalVarDef) s, t, f, out);
		} else if (s instanceof StmtSet) {
			StmtSet set = (StmtSet) s;
			// The target is translated before the right side, and the value is converted to the
			// target's type.
			ImLExpr left = ExprTranslation.translateLvalue(set.getUpdatedExpr(), t, f);
			ImExpr right = ImTranslator.convert(ExprTranslation.translate(set.getRight(), t, f), left.attrTyp());
			out.add(JassIm.ImSet(s, left, right));
		} else if (s instanceof StmtReturn) {
			stmtReturn((StmtReturn) s, t, f, out);
		} else if (s instanceof StmtIf) {
			StmtIf i = (StmtIf) s;
			ImExpr cond = ExprTranslation.translate(i.getCond(), t, f);
			out.add(JassIm.ImIf(s, cond, block(i.getThenBlock(), t, f), block(i.getElseBlock(), t, f)));
		} else if (s instanceof StmtWhile) {
			StmtWhile w = (StmtWhile) s;
			ImStmts body = JassIm.ImStmts();
			// A while loop becomes an endless loop whose first statement exits when the negated
			// condition holds, so the condition is evaluated before every iteration, including the
			// first.
			body.add(JassIm.ImExitwhen(s, not(ExprTranslation.translate(w.getCond(), t, f))));
			body.addAll(translateStatements(w.getBody(), t, f));
			out.add(JassIm.ImLoop(s, body));
		} else if (s instanceof StmtLoop) {
			out.add(JassIm.ImLoop(s, block(((StmtLoop) s).getBody(), t, f)));
		} else if (s instanceof StmtExitwhen) {
			out.add(JassIm.ImExitwhen(s, ExprTranslation.translate(((StmtExitwhen) s).getCond(), t, f)));
		} else if (s instanceof StmtForRangeUp || s instanceof StmtForRangeDown) {
			forRange((StmtForRange) s, s instanceof StmtForRangeUp, t, f, out);
		} else if (s instanceof StmtForIn) {
			forIn((StmtForIn) s, t, f, out);
		} else if (s instanceof StmtForFrom) {
			forFrom((StmtForFrom) s, t, f, out);
		} else if (s instanceof SwitchStmt) {
			switchStmt((SwitchStmt) s, t, f, out);
		} else if (s instanceof WBlock) {
			// A block's statements are spliced into the enclosing list; no nested statement list
			// is made for it.
			out.addAll(translateStatements(((WBlock) s).getBody(), t, f));
		} else if (s instanceof Expr) {
			out.add(ExprTranslation.translate((Expr) s, t, f));
		} else {
			throw new IllegalArgumentException("Cannot translate statement " + s.getClass().getSimpleName());
		}
	}

	static ImExpr not(ImExpr e) {
		return JassIm.ImOperatorCall(WurstOperator.NOT, JassIm.ImExprs(e));
	}

	private static void localVarDef(LocalVarDef s, ImTranslator t, ImFunction f, List<ImStmt> out) {
		// The local is registered even when there is no initial value; in that case initialisation
		// returns an empty list.
		ImVar v = t.addLocal(f, s);
		out.addAll(initialisation(s, s.getInitialExpr(), v, t, f));
	}

	/**
	 * The sets that give v the initial value init of its definition def, translated inside f: one set for an
	 * expression, one per element for an array initialiser, none when there is no initial value.
	 */
	static List<ImSet> initialisation(Element def, VarInitialization init, ImVar v, ImTranslator t, ImFunction f) {
		List<ImSet> result = new ArrayList<>();
		if (init instanceof Expr) {
			ImExpr e = ImTranslator.convert(ExprTranslation.translate((Expr) init, t, f), v.getType());
			result.add(JassIm.ImSet(def, JassIm.ImVarAccess(v), e));
		} else if (init instanceof ArrayInitializer) {
			// Entries are converted to the element type; for {a, b, c} the result is v[0] = a,
			// v[1] = b, v[2] = c.
			ImType entry = v.getType() instanceof ImArrayLikeType ? ((ImArrayLikeType) v.getType()).getEntryType()
					: v.getType();
			int i = 0;
			for (Expr x : ((ArrayInitializer) init).getValues()) {
				ImExpr e = ImTranslator.convert(ExprTranslation.translate(x, t, f), entry);
				result.add(JassIm.ImSet(x, JassIm.ImVarArrayAccess(x, v, JassIm.ImExprs(JassIm.ImIntVal(i))), e));
				i++;
			}
		}
		return result;
	}

	private static void stmtReturn(StmtReturn s, ImTranslator t, ImFunction f, List<ImStmt> out) {
		// closers holds the close actions of the for-in loops around this return, innermost first,
		// because each loop pushes onto the front.
		Deque<ImTranslator.ImExprCloser> closers = t.forInClosers(f);
		if (s.getReturnedObj() instanceof Expr) {
			ImExpr e = ImTranslator.convert(ExprTranslation.translate((Expr) s.getReturnedObj(), t, f), f.getReturnType());
			// When loops are open, the value is computed into a local before the close calls run,
			// so an expression that reads the iterator sees it still open; when no loops are open,
			// the value is returned directly.
			if (!closers.isEmpty()) {
				ImVar tmp = t.newLocal(f, s, e.attrTyp(), "returnValue");
				out.add(JassIm.ImSet(s, JassIm.ImVarAccess(tmp), e));
				for (ImTranslator.ImExprCloser c : closers) {
					c.addCloseStatements(out);
				}
				e = JassIm.ImVarAccess(tmp);
			}
			out.add(JassIm.ImReturn(s, e));
		} else {
			for (ImTranslator.ImExprCloser c : closers) {
				c.addCloseStatements(out);
			}
			out.add(JassIm.ImReturn(s, JassIm.ImNoExpr()));
		}
	}

	/** for i = from to/downto to step s: the bound and the step are evaluated once, before the loop. */
	private static void forRange(StmtForRange s, boolean up, ImTranslator t, ImFunction f, List<ImStmt> out) {
		LocalVarDef lv = s.getLoopVar();
		ImVar v = t.addLocal(f, lv);
		// The start value is set first, then the bound and the step are fixed in that order. For
		// example, for i = 1 to n step 2 gives i = 1; to = n; loop exitwhen i > to; body; i = i +
		// 2 end.
		out.add(JassIm.ImSet(lv, JassIm.ImVarAccess(v),
				ImTranslator.convert(ExprTranslation.translate((Expr) lv.getInitialExpr(), t, f), v.getType())));
		ImExpr to = once(ExprTranslation.translate(s.getTo(), t, f), s, "to", t, f, out);
		ImExpr step = once(ExprTranslation.translate(s.getStep(), t, f), s, "step", t, f, out);
		ImStmts body = JassIm.ImStmts();
		// The exit test comes before the body, so a range already past its bound, such as 5 to 3
		// counting up, runs the body zero times. Counting down uses < and subtraction instead.
		body.add(JassIm.ImExitwhen(s, JassIm.ImOperatorCall(up ? WurstOperator.GREATER : WurstOperator.LESS,
				JassIm.ImExprs(JassIm.ImVarAccess(v), to))));
		body.addAll(translateStatements(s.getBody(), t, f));
		body.add(JassIm.ImSet(s, JassIm.ImVarAccess(v), JassIm.ImOperatorCall(up ? WurstOperator.PLUS : WurstOperator.MINUS,
				JassIm.ImExprs(JassIm.ImVarAccess(v), step))));
		out.add(JassIm.ImLoop(s, body));
	}

	/** e when it is a constant, else a new local set to e (the setting appended to out). */
	private static ImExpr once(ImExpr e, Element trace, String name, ImTranslator t, ImFunction f, List<ImStmt> out) {
		// Only ImConst values are used as they are; even a plain variable access gets a copy, so a
		// body that changes that variable does not move the bound.
		if (e instanceof de.caltano.wurstscript.jassIm.ImConst) {
			return e;
		}
		ImVar tmp = t.newLocal(f, trace, e.attrTyp(), name);
		out.add(JassIm.ImSet(trace, JassIm.ImVarAccess(tmp), e));
		return JassIm.ImVarAccess(tmp);
	}

	/**
	 * Only a direct access to a parameter marked vararg counts; any other expression goes through
	 * the iterator protocol.
	 */
	private static boolean isVarargParam(Expr e) {
		if (e instanceof ExprVarAccess) {
			NameDef d = ((ExprVarAccess) e).attrNameDef();
			return d instanceof WParameter && ModifiersHelper.isVararg(d);
		}
		return false;
	}

	/** for x in e: over the vararg arguments of a vararg parameter, or with the iterator protocol. */
	private static void forIn(StmtForIn s, ImTranslator t, ImFunction f, List<ImStmt> out) {
		LocalVarDef lv = s.getLoopVar();
		ImVar v = t.addLocal(f, lv);
		if (isVarargParam(s.getIn())) {
			// The vararg loop takes v as its loop variable; no iterator variable or close call is
			// made.
			out.add(JassIm.ImVarargLoop(s, block(s.getBody(), t, f), v));
			return;
		}
		Optional<FuncLink> iteratorFunc = s.attrIteratorFunc();
		ImExpr in = ExprTranslation.translate(s.getIn(), t, f);
		ImExpr itrValue;
		WurstType itrType;
		// With an iterator function, the loop iterates over that function's result and the
		// iterator type is its return type; without one, the in value itself serves as the
		// iterator.
		if (iteratorFunc.isPresent()) {
			itrValue = ExprTranslation.callFunction(iteratorFunc.get(), s.getIn().attrTyp(), in, new ArrayList<>(), s, t, f);
			itrType = iteratorFunc.get().getReturnType();
		} else {
			itrValue = in;
			itrType = s.getIn().attrTyp();
		}
		ImVar itr = t.newLocal(f, s, t.translateType(itrType, f), "iterator");
		out.add(JassIm.ImSet(s, JassIm.ImVarAccess(itr), itrValue));
		Optional<FuncLink> close = s.attrCloseFunc();
		// The closer appends a call of the close function on the iterator, or nothing when there
		// is no close function.
		ImTranslator.ImExprCloser closer = o -> close.ifPresent(c -> o.add(
				ExprTranslation.callFunction(c, itrType, JassIm.ImVarAccess(itr), new ArrayList<>(), s, t, f)));
		Deque<ImTranslator.ImExprCloser> closers = t.forInClosers(f);
		// Pushed before the body is translated so that returns inside it close this iterator, and
		// popped in finally so the deque stays balanced if translation throws.
		closers.push(closer);
		try {
			out.add(iteratorLoop(s, v, itr, itrType, s.attrHasNextFunc(), s.attrGetNextFunc(), s.getBody(), t, f));
		} finally {
			closers.pop();
		}
		// The close call for leaving the loop normally goes after the loop.
		closer.addCloseStatements(out);
	}

	/** for x from itr: the iterator protocol without closing. */
	private static void forFrom(StmtForFrom s, ImTranslator t, ImFunction f, List<ImStmt> out) {
		LocalVarDef lv = s.getLoopVar();
		ImVar v = t.addLocal(f, lv);
		// Unlike for-in, the from-expression is the iterator itself, and no close call is ever
		// added.
		WurstType itrType = s.getIn().attrTyp();
		ImVar itr = t.newLocal(f, s, t.translateType(itrType, f), "iterator");
		out.add(JassIm.ImSet(s, JassIm.ImVarAccess(itr), ExprTranslation.translate(s.getIn(), t, f)));
		out.add(iteratorLoop(s, v, itr, itrType, s.attrHasNextFunc(), s.attrGetNextFunc(), s.getBody(), t, f));
	}

	private static ImStmt iteratorLoop(Element s, ImVar v, ImVar itr, WurstType itrType, Optional<FuncLink> hasNext,
			Optional<FuncLink> next, WStatements body, ImTranslator t, ImFunction f) {
		// Both functions are required; a missing one is an error, not a loop that does nothing.
		if (!hasNext.isPresent() || !next.isPresent()) {
			throw new IllegalStateException("The iterator of this loop lacks hasNext or next: " + s.attrSource());
		}
		ImStmts loopBody = JassIm.ImStmts();
		// Each iteration first exits when hasNext is false, then stores next, converted to the
		// loop variable's type, into v before the body runs.
		loopBody.add(JassIm.ImExitwhen(s, not(ExprTranslation.callFunction(hasNext.get(), itrType,
				JassIm.ImVarAccess(itr), new ArrayList<>(), s, t, f))));
		loopBody.add(JassIm.ImSet(s, JassIm.ImVarAccess(v), ImTranslator.convert(ExprTranslation.callFunction(next.get(),
				itrType, JassIm.ImVarAccess(itr), new ArrayList<>(), s, t, f), v.getType())));
		loopBody.addAll(translateStatements(body, t, f));
		return JassIm.ImLoop(s, loopBody);
	}

	/**
	 * switch e: the value is evaluated once, then compared with the cases in order; the default block is the
	 * else of the last case test (or follows the stored value when there are no cases).
	 */
	private static void switchStmt(SwitchStmt s, ImTranslator t, ImFunction f, List<ImStmt> out) {
		// The switch value is stored in a local, so it is evaluated once however many cases
		// compare against it.
		ImExpr e = ExprTranslation.translate(s.getExpr(), t, f);
		ImVar tmp = t.newLocal(f, s, e.attrTyp(), "switchValue");
		out.add(JassIm.ImSet(s, JassIm.ImVarAccess(tmp), e));
		ImStmts current = null;
		ImIf first = null;
		for (SwitchCase c : s.getCases()) {
			ImExpr cond = null;
			for (Expr x : c.getExpressions()) {
				// Several expressions in one case are joined with or; a case listing 1 and 2 gives
				// switchValue == 1 or switchValue == 2.
				ImExpr eq = JassIm.ImOperatorCall(WurstOperator.EQ,
						JassIm.ImExprs(JassIm.ImVarAccess(tmp), ExprTranslation.translate(x, t, f)));
				cond = cond == null ? eq : JassIm.ImOperatorCall(WurstOperator.OR, JassIm.ImExprs(cond, eq));
			}
			// A case with no expressions gets the condition false, so its block never runs.
			if (cond == null) {
				cond = JassIm.ImBoolVal(false);
			}
			ImIf i = JassIm.ImIf(c, cond, block(c.getStmts(), t, f), JassIm.ImStmts());
			if (first == null) {
				first = i;
			} else {
				// Each later case is nested into the else block of the previous one, and current
				// points at the innermost else block.
				current.add(i);
			}
			current = i.getElseBlock();
		}
		if (first != null) {
			out.add(first);
		}
		// Only SwitchDefaultCaseStatements yields default statements; any other kind of default
		// adds nothing.
		if (s.getSwitchDefault() instanceof SwitchDefaultCaseStatements) {
			List<ImStmt> d = translateStatements(((SwitchDefaultCaseStatements) s.getSwitchDefault()).getStmts(), t, f);
			if (current != null) {
				current.addAll(d);
			} else {
				out.addAll(d);
			}
		}
	}

	// ------------------------------------------------------------------ class bodies

	/**
	 * The body of a construct function: the super constructor call, the field initialisations (through the
	 * class's field init function), then the constructor's statements.
	 */
	static void translateConstructorBody(ClassDef c, ConstructorDef k, ImTranslator t, ImFunction f) {
		ImClass ic = t.getClassFor(c);
		ImVar thisVar = t.getThisVar(f);
		// Without a constructor definition (k is null), the class itself is the trace and no
		// statements of its own are added.
		Element trace = k != null ? k : c;
		if (c.getExtendedClass() instanceof TypeExpr && ((TypeExpr) c.getExtendedClass()).attrTyp() instanceof WurstTypeClass) {
			WurstTypeClass superType = (WurstTypeClass) ((TypeExpr) c.getExtendedClass()).attrTyp();
			ClassDef sc = superType.getClassDef();
			// An explicit constructor names its super constructor; without one, the first
			// parameterless constructor of the superclass is used, which is null when there is
			// none.
			ConstructorDef superK = k != null ? k.attrSuperConstructor() : noArgConstructor(sc);
			ImFunction superConstruct = t.getConstructFunc(sc, superK);
			ImExprs args = JassIm.ImExprs(JassIm.ImVarAccess(thisVar));
			if (k != null && k.getSuperConstructorCall() instanceof SomeSuperConstructorCall) {
				// Parameter 0 of the super construct function is this, so the source arguments
				// start at 1; an argument past the end of the parameter list is added unconverted.
				int i = 1;
				for (Expr a : ((SomeSuperConstructorCall) k.getSuperConstructorCall()).getSuperArgs()) {
					ImExpr ia = ExprTranslation.translate(a, t, f);
					if (i < superConstruct.getParameters().size()) {
						ia = ImTranslator.convert(ia, superConstruct.getParameters().get(i).getType());
					}
					args.add(ia);
					i++;
				}
			}
			ImTypeArguments targs = JassIm.ImTypeArguments();
			// One type argument per type variable of the super construct function; positions
			// beyond the written super type arguments or the superclass's type parameters pass
			// null to typeArgument.
			for (int i = 0; i < superConstruct.getTypeVariables().size(); i++) {
				WurstType ta = i < superType.getTypeArgs().size() ? superType.getTypeArgs().get(i) : null;
				targs.add(t.typeArgument(ta, i < sc.getTypeParameters().size() ? sc.getTypeParameters().get(i) : null, c, f));
			}
			f.getBody().add(JassIm.ImFunctionCall(trace, superConstruct, targs, args, false, CallType.NORMAL));
		}
		ImFunction fieldInit = t.getFieldInitFunc(c);
		// A null field init function means there is nothing to call.
		if (fieldInit != null) {
			f.getBody().add(JassIm.ImFunctionCall(trace, fieldInit, classTypeArgs(f, ic),
					JassIm.ImExprs(JassIm.ImVarAccess(thisVar)), false, CallType.NORMAL));
		}
		if (k != null) {
			f.getBody().addAll(translateStatements(k.getBody(), t, f));
		}
	}

	private static ConstructorDef noArgConstructor(ClassDef c) {
		for (ConstructorDef k : c.getConstructors()) {
			if (k.getParameters().isEmpty()) {
				return k;
			}
		}
		return null;
	}

	/** The first type variables of f (its copies of the class type variables) as type arguments. */
	static ImTypeArguments classTypeArgs(ImFunction f, ImClass c) {
		// Assumes that f's type variables begin with copies of the class's ones; for a class with
		// two type variables, the arguments refer to f's first two type variables, whatever else f
		// declares.
		ImTypeArguments args = JassIm.ImTypeArguments();
		for (int i = 0; i < c.getTypeVariables().size(); i++) {
			args.add(JassIm.ImTypeArgument(JassIm.ImTypeVarRef(f.getTypeVariables().get(i)), new java.util.LinkedHashMap<>()));
		}
		return args;
	}

	/**
	 * The body of the field init function of class c: the initial values of the instance fields of the class,
	 * then for each module instantiation its fields, its nested instantiations and its constructors.
	 */
	static void translateFieldInits(ClassDef c, ImTranslator t, ImFunction f) {
		List<ImStmt> out = new ArrayList<>();
		fieldInits(c, t, f, out);
		for (ModuleInstanciation mi : c.getP_moduleInstanciations()) {
			moduleInits(mi, t, f, out);
		}
		f.getBody().addAll(out);
	}

	/**
	 * Depth first: an instantiation's own fields, then its nested instantiations, and its
	 * constructor bodies last, after all the nested ones.
	 */
	private static void moduleInits(ModuleInstanciation mi, ImTranslator t, ImFunction f, List<ImStmt> out) {
		fieldInits(mi, t, f, out);
		for (ModuleInstanciation inner : mi.getP_moduleInstanciations()) {
			moduleInits(inner, t, f, out);
		}
		for (ConstructorDef k : mi.getConstructors()) {
			out.addAll(translateStatements(k.getBody(), t, f));
		}
	}

	private static void fieldInits(ClassOrModuleOrModuleInstanciation c, ImTranslator t, ImFunction f, List<ImStmt> out) {
		// Static variables are skipped; every other field is set through a member access on this,
		// carrying f's class type arguments.
		ImVar thisVar = t.getThisVar(f);
		// The class comes from the type of this, which must be a class type or the cast fails.
		ImClass ic = (ImClass) thisVarClass(thisVar);
		for (GlobalVarDef v : c.getVars()) {
			if (ModifiersHelper.isStatic(v)) {
				continue;
			}
			ImVar field = t.getVarFor(v);
			VarInitialization init = v.getInitialExpr();
			if (init instanceof Expr) {
				ImExpr e = ImTranslator.convert(ExprTranslation.translate((Expr) init, t, f), field.getType());
				out.add(JassIm.ImSet(v, JassIm.ImMemberAccess(v, JassIm.ImVarAccess(thisVar), classTypeArgs(f, ic), field,
						JassIm.ImExprs()), e));
			} else if (init instanceof ArrayInitializer) {
				// As with locals, array initialiser entries go to indexes 0, 1, 2, ... of the
				// field.
				int i = 0;
				for (Expr x : ((ArrayInitializer) init).getValues()) {
					ImType entry = field.getType() instanceof ImArrayLikeType
							? ((ImArrayLikeType) field.getType()).getEntryType() : field.getType();
					ImExpr e = ImTranslator.convert(ExprTranslation.translate(x, t, f), entry);
					out.add(JassIm.ImSet(x, JassIm.ImMemberAccess(x, JassIm.ImVarAccess(thisVar), classTypeArgs(f, ic), field,
							JassIm.ImExprs(JassIm.ImIntVal(i))), e));
					i++;
				}
			}
		}
	}

	private static Object thisVarClass(ImVar thisVar) {
		return ((de.caltano.wurstscript.jassIm.ImClassType) thisVar.getType()).getClassDef();
	}

	/**
	 * The part of the destroy function of class c before deallocation: the ondestroy blocks of the class and
	 * its module instantiations, then those of the superclasses.
	 */
	static void translateDestroyBody(ClassDef c, ImTranslator t, ImFunction f) {
		// Walks from c up through its superclasses. At each level, the ondestroy blocks of that
		// class and of its module instantiations are translated into their own functions and
		// called with this, so a subclass's blocks run before its superclass's.
		ImVar thisVar = t.getThisVar(f);
		ImClass ic = t.getClassFor(c);
		ImTypeArguments targs = classTypeArgs(f, ic);
		ClassDef current = c;
		WurstTypeClass currentType = c.attrTyp() instanceof WurstTypeClass ? (WurstTypeClass) c.attrTyp() : null;
		while (current != null) {
			List<OnDestroyDef> blocks = new ArrayList<>();
			collectOnDestroys(current, blocks);
			for (OnDestroyDef od : blocks) {
				ImFunction odf = t.getFuncFor(od);
				TLDTranslation.translateBody(od, odf, t);
				// Each call gets a copy of targs, leaving targs itself free for the next block.
				f.getBody().add(JassIm.ImFunctionCall(od, odf, targs.copy(), JassIm.ImExprs(JassIm.ImVarAccess(thisVar)),
						false, CallType.NORMAL));
			}
			// The walk stops at a class that has no extended class or whose type is not a class
			// type.
			if (currentType != null && currentType.extendedClass() != null) {
				WurstTypeClass st = currentType.extendedClass();
				ClassDef sc = st.getClassDef();
				ImTypeArguments superArgs = JassIm.ImTypeArguments();
				for (int i = 0; i < sc.getTypeParameters().size(); i++) {
					WurstType ta = i < st.getTypeArgs().size() ? st.getTypeArgs().get(i) : null;
					superArgs.add(t.typeArgument(ta, sc.getTypeParameters().get(i), current, f));
				}
				// the super type's arguments are written in terms of c's type parameters (those f has)
				targs = superArgs;
				current = sc;
				currentType = st;
			} else {
				current = null;
			}
		}
	}

	private static void collectOnDestroys(ClassOrModuleOrModuleInstanciation c, List<OnDestroyDef> out) {
		OnDestroyDef od = c.getOnDestroy();
		// A block is taken only if it exists and neither has an empty statement list nor counts as
		// empty by attrHasEmptyBody; the class's own block comes before those of its
		// instantiations, which are searched recursively.
		if (od != null && !od.getBody().isEmpty() && !od.attrHasEmptyBody()) {
			out.add(od);
		}
		for (ModuleInstanciation mi : c.getP_moduleInstanciations()) {
			collectOnDestroys(mi, out);
		}
	}
}
