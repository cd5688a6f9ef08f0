/*
 * Evaluates intermediate expressions to constant values, and assignable expressions to addresses
 * that can be read and written later. eval and evaluateLvalue recurse into each other, and both
 * report problems through ProgramState.fault. Function calls, method calls and type-class
 * dispatches all end in callFunction, which builds a fresh LocalState from the argument values and
 * the type variable bindings. It then runs the body with RunStatement and takes the returned value
 * from a ControlSignal. Type variable bindings are chains of type arguments, nearest first;
 * bindTypeArgs and chain build them, and concreteType and evalTypeVarDispatch read them.
 */
package de.caltano.wurstscript.intermediatelang.interpreter;

import de.caltano.wurstscript.intermediatelang.ILaddress;
import de.caltano.wurstscript.intermediatelang.ILconst;
import de.caltano.wurstscript.intermediatelang.ILconstArray;
import de.caltano.wurstscript.intermediatelang.ILconstBool;
import de.caltano.wurstscript.intermediatelang.ILconstFuncRef;
import de.caltano.wurstscript.intermediatelang.ILconstInt;
import de.caltano.wurstscript.intermediatelang.ILconstNull;
import de.caltano.wurstscript.intermediatelang.ILconstObject;
import de.caltano.wurstscript.intermediatelang.ILconstReal;
import de.caltano.wurstscript.intermediatelang.ILconstString;
import de.caltano.wurstscript.intermediatelang.ILconstTuple;
import de.caltano.wurstscript.jassIm.Element;
import de.caltano.wurstscript.jassIm.ImAlloc;
import de.caltano.wurstscript.jassIm.ImArrayType;
import de.caltano.wurstscript.jassIm.ImArrayTypeMulti;
import de.caltano.wurstscript.jassIm.ImBoolVal;
import de.caltano.wurstscript.jassIm.ImCast;
import de.caltano.wurstscript.jassIm.ImClass;
import de.caltano.wurstscript.jassIm.ImClassType;
import de.caltano.wurstscript.jassIm.ImCompiletimeExpr;
import de.caltano.wurstscript.jassIm.ImDealloc;
import de.caltano.wurstscript.jassIm.ImExpr;
import de.caltano.wurstscript.jassIm.ImExprs;
import de.caltano.wurstscript.jassIm.ImFuncRef;
import de.caltano.wurstscript.jassIm.ImFunction;
import de.caltano.wurstscript.jassIm.ImFunctionCall;
import de.caltano.wurstscript.jassIm.ImGetStackTrace;
import de.caltano.wurstscript.jassIm.ImInstanceof;
import de.caltano.wurstscript.jassIm.ImIntVal;
import de.caltano.wurstscript.jassIm.ImLExpr;
import de.caltano.wurstscript.jassIm.ImMemberAccess;
import de.caltano.wurstscript.jassIm.ImMethod;
import de.caltano.wurstscript.jassIm.ImMethodCall;
import de.caltano.wurstscript.jassIm.ImMethods;
import de.caltano.wurstscript.jassIm.ImNull;
import de.caltano.wurstscript.jassIm.ImOperatorCall;
import de.caltano.wurstscript.jassIm.ImRealVal;
import de.caltano.wurstscript.jassIm.ImSimpleType;
import de.caltano.wurstscript.jassIm.ImStatementExpr;
import de.caltano.wurstscript.jassIm.ImStringVal;
import de.caltano.wurstscript.jassIm.ImTupleExpr;
import de.caltano.wurstscript.jassIm.ImTupleSelection;
import de.caltano.wurstscript.jassIm.ImType;
import de.caltano.wurstscript.jassIm.ImTypeArgument;
import de.caltano.wurstscript.jassIm.ImTypeArguments;
import de.caltano.wurstscript.jassIm.ImTypeIdOfClass;
import de.caltano.wurstscript.jassIm.ImTypeIdOfObj;
import de.caltano.wurstscript.jassIm.ImTypeVar;
import de.caltano.wurstscript.jassIm.ImTypeVarDispatch;
import de.caltano.wurstscript.jassIm.ImTypeVarRef;
import de.caltano.wurstscript.jassIm.ImTypeVars;
import de.caltano.wurstscript.jassIm.ImVar;
import de.caltano.wurstscript.jassIm.ImVarAccess;
import de.caltano.wurstscript.jassIm.ImVarArrayAccess;
import de.caltano.wurstscript.jassIm.ImVars;
import de.caltano.wurstscript.jassIm.ImVoid;
import de.caltano.wurstscript.translation.imtranslation.FunctionFlag;
import io.vavr.control.Either;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Evaluates intermediate expressions in the interpreter, with the semantics of IM_SPEC.md.
 */
public final class EvaluateExpr {

	/**
	 * Only static methods are used; no instance is created.
	 */
	private EvaluateExpr() {
	}

	/** The value of e; null for a call of a void function or a dealloc. */
	public static ILconst eval(Element e, ProgramState globalState, LocalState localState) {
		ProgramState gs = globalState;
		LocalState ls = localState;
		if (e instanceof ImIntVal v) {
			return new ILconstInt(v.getValI());
		} else if (e instanceof ImRealVal v) {
			// Reals are single-precision floats parsed from the literal's text; text that
			// Float.parseFloat rejects throws NumberFormatException.
			return new ILconstReal(Float.parseFloat(v.getValR()));
		} else if (e instanceof ImStringVal v) {
			// A string literal without text evaluates to the null constant, not to an empty
			// string.
			return v.getValS() == null ? ILconstNull.INSTANCE : new ILconstString(v.getValS());
		} else if (e instanceof ImBoolVal v) {
			return ILconstBool.of(v.getValB());
		} else if (e instanceof ImNull) {
			return ILconstNull.INSTANCE;
		} else if (e instanceof ImFuncRef f) {
			return new ILconstFuncRef(f.getFunc());
		} else if (e instanceof ImVarAccess va) {
			return readVar(va.getVar(), gs, ls);
		} else if (e instanceof ImVarArrayAccess || e instanceof ImMemberAccess) {
			// Reads of array cells and fields go through the same address code as writes, so
			// bounds, null and destroyed checks apply to reads as well.
			return evaluateLvalue((ImLExpr) e, gs, ls).get();
		} else if (e instanceof ImOperatorCall op) {
			return Operators.eval(op, gs, ls);
		} else if (e instanceof ImFunctionCall c) {
			// Arguments are evaluated left to right before the callee's bindings are made or its
			// body runs.
			List<ILconst> args = evalAll(c.getArguments(), gs, ls);
			ImFunction f = c.getFunc();
			// Call type arguments that name the caller's own type variables get the caller's chain
			// appended, so dispatch inside the callee can still reach a concrete type.
			return callFunction(f, args, bindTypeArgs(f.getTypeVariables(), c.getTypeArguments(), ls.getTypeArgs()), gs, c);
		} else if (e instanceof ImMethodCall mc) {
			return evalMethodCall(mc, gs, ls);
		} else if (e instanceof ImTupleExpr t) {
			return new ILconstTuple(evalAll(t.getExprs(), gs, ls));
		} else if (e instanceof ImTupleSelection ts) {
			ILconst t = eval(ts.getTupleExpr(), gs, ls);
			if (!(t instanceof ILconstTuple tuple)) {
				throw gs.fault(e, "Selecting a component of " + t + ", which is not a tuple.");
			}
			return tuple.get(ts.getTupleIndex());
		} else if (e instanceof ImStatementExpr se) {
			// The statements run in the current local state purely for their effects; the trailing
			// expression then gives the value.
			RunStatement.run(se.getStatements(), gs, ls);
			return eval(se.getExpr(), gs, ls);
		} else if (e instanceof ImCast c) {
			return cast(eval(c.getExpr(), gs, ls), c.getToType(), gs, c);
		} else if (e instanceof ImAlloc a) {
			ImClassType ct = a.getClazz();
			// The object keeps the bindings of its class's and superclasses' type variables,
			// resolved against the current call's bindings.
			return gs.allocate(ct.getClassDef(), classTypeArgs(ct, ls.getTypeArgs()));
		} else if (e instanceof ImDealloc d) {
			// toObject maps integer 0 to null, so destroying id 0 faults the same way as
			// destroying null.
			ILconstObject obj = toObject(eval(d.getObj(), gs, ls), gs, d);
			if (obj == null) {
				throw gs.fault(d, "Destroying a null object.");
			}
			if (obj.isDestroyed()) {
				throw gs.fault(d, "Destroying " + obj + ", which was already destroyed.");
			}
			// Destroying an object a second time faults on the isDestroyed check above.
			obj.destroy();
			return null;
		} else if (e instanceof ImInstanceof io) {
			ILconstObject obj = toObject(eval(io.getObj(), gs, ls), gs, io);
			// A null receiver yields false instead of a fault.
			return ILconstBool.of(obj != null && isSubclass(obj.getImClass(), io.getClazz().getClassDef()));
		} else if (e instanceof ImTypeIdOfObj t) {
			ILconstObject obj = toObject(eval(t.getObj(), gs, ls), gs, t);
			// Null yields type id 0, so no dereference happens.
			return new ILconstInt(obj == null ? 0 : obj.getImClass().attrTypeId());
		} else if (e instanceof ImTypeIdOfClass t) {
			return new ILconstInt(t.getClazz().getClassDef().attrTypeId());
		} else if (e instanceof ImTypeVarDispatch d) {
			return evalTypeVarDispatch(d, gs, ls);
		} else if (e instanceof ImGetStackTrace) {
			return new ILconstString(gs.stackTrace());
		} else if (e instanceof ImCompiletimeExpr ce) {
			// Values are cached in the program state by execution order index. A void result
			// (null) is stored but not recognised as cached, so its expression runs again on the
			// next evaluation.
			ILconst v = gs.getCompiletimeValue(ce.getExecutionOrderIndex());
			if (v == null) {
				v = eval(ce.getExpr(), gs, ls);
				gs.setCompiletimeValue(ce.getExecutionOrderIndex(), v);
			}
			// The value is also recorded on the node, next to the cache kept by index.
			ce.evaluationResult().set(v);
			return v;
		}
		throw new IllegalArgumentException("Not an expression: " + e.getClass().getSimpleName());
	}

	/** The address that e denotes. */
	public static ILaddress evaluateLvalue(ImLExpr e, ProgramState globalState, LocalState localState) {
		ProgramState gs = globalState;
		LocalState ls = localState;
		if (e instanceof ImVarAccess va) {
			ImVar v = va.getVar();
			// The address re-runs readVar and writeVar on every access, so it sees later writes,
			// and a local read before any write gets its initial value.
			return address(() -> readVar(v, gs, ls), value -> writeVar(v, value, gs, ls));
		} else if (e instanceof ImVarArrayAccess aa) {
			// Reading the variable creates and stores its array storage on first use; indexes are
			// evaluated only after that.
			ILconst arr = readVar(aa.getVar(), gs, ls);
			if (!(arr instanceof ILconstArray array)) {
				throw gs.fault(e, "The variable " + aa.getVar().getName() + " is not an array.");
			}
			return cell(array, evalIndexes(aa.getIndexes(), gs, ls), gs, e);
		} else if (e instanceof ImMemberAccess ma) {
			// The receiver is evaluated once, when the address is made, so later gets and sets hit
			// this same object.
			ILconstObject obj = toObject(eval(ma.getReceiver(), gs, ls), gs, ma);
			ImVar field = ma.getVar();
			if (obj == null) {
				throw gs.fault(e, "Null pointer dereference: reading field " + field.getName() + " of null.");
			}
			if (obj.isDestroyed()) {
				throw gs.fault(e, "Accessing field " + field.getName() + " of " + obj + ", which was destroyed.");
			}
			// A field starts unset and gets its initial value on first access. The object's own
			// bindings are used, so a field typed by a class type variable takes the default of
			// its binding.
			if (obj.getField(field) == null) {
				obj.setField(field, initialValue(field.getType(), obj.getTypeArgs()));
			}
			if (ma.getIndexes().isEmpty()) {
				return address(() -> obj.getField(field), value -> obj.setField(field, value));
			}
			if (!(obj.getField(field) instanceof ILconstArray array)) {
				throw gs.fault(e, "The field " + field.getName() + " is not an array.");
			}
			// Indexed fields must already hold array storage; the bounds are checked when the
			// address is made.
			return cell(array, evalIndexes(ma.getIndexes(), gs, ls), gs, e);
		} else if (e instanceof ImTupleSelection ts) {
			if (!(ts.getTupleExpr() instanceof ImLExpr tupleExpr)) {
				throw gs.fault(e, "Assigning to a component of a tuple that is not a variable.");
			}
			ILaddress tupleAddress = evaluateLvalue(tupleExpr, gs, ls);
			int i = ts.getTupleIndex();
			// Writing a component rebuilds the tuple with with(i, value) and stores that through
			// the enclosing address. Nested selections therefore write back level by level down to
			// the variable.
			return address(() -> ((ILconstTuple) tupleAddress.get()).get(i),
					value -> tupleAddress.set(((ILconstTuple) tupleAddress.get()).with(i, value)));
		} else if (e instanceof ImTupleExpr te) {
			// All component addresses are evaluated up front, left to right, so later gets and
			// sets do not re-evaluate receivers or indexes.
			List<ILaddress> parts = new ArrayList<>();
			for (ImExpr part : te.getExprs()) {
				if (!(part instanceof ImLExpr l)) {
					throw gs.fault(e, "Assigning to a tuple with a component that is not a variable.");
				}
				parts.add(evaluateLvalue(l, gs, ls));
			}
			return address(() -> {
				List<ILconst> values = new ArrayList<>();
				for (ILaddress p : parts) {
					values.add(p.get());
				}
				return new ILconstTuple(values);
			}, value -> {
				// Components are assigned by position; the value must be a tuple with at least as
				// many components as there are parts.
				ILconstTuple tuple = (ILconstTuple) value;
				for (int i = 0; i < parts.size(); i++) {
					parts.get(i).set(tuple.get(i));
				}
			});
		} else if (e instanceof ImStatementExpr se) {
			// The statements run once, when the address is computed, not on each get or set.
			RunStatement.run(se.getStatements(), gs, ls);
			if (!(se.getExpr() instanceof ImLExpr l)) {
				throw gs.fault(e, "Assigning to an expression that is not a variable.");
			}
			return evaluateLvalue(l, gs, ls);
		}
		throw new IllegalArgumentException("Not an assignable expression: " + e.getClass().getSimpleName());
	}

	/** The holder of the result of a compile-time expression: empty until the expression is evaluated. */
	public static AtomicReference<ILconst> compiletimeEvaluationResult(ImCompiletimeExpr e) {
		// Each call returns a new, empty holder.
		return new AtomicReference<>();
	}

	/**
	 * Calls f with the given argument values (a vararg function's trailing arguments are gathered into an
	 * array for its last parameter) and type variable bindings. Returns the returned value, null for a
	 * void function. A native is run when the interpreter provides it, any other native is a fault.
	 */
	public static ILconst callFunction(ImFunction f, List<ILconst> args, Map<ImTypeVar, List<ImTypeArgument>> typeArgs,
			ProgramState gs, Element caller) {
		// Natives and externs never run a body here; they run only by name through
		// NativeFunctions.
		if (f.getFlags().contains(FunctionFlag.IS_NATIVE) || f.getFlags().contains(FunctionFlag.IS_EXTERN)) {
			if (!NativeFunctions.provides(f.getName())) {
				throw gs.fault(caller, "The native " + f.getName() + " cannot be run at compile time.");
			}
			try {
				// NativeFunctions casts and indexes arguments by position, so a wrong kind or a
				// missing argument raises these exceptions, which are turned into a fault naming
				// the call.
				return NativeFunctions.call(f.getName(), args);
			} catch (ClassCastException | IndexOutOfBoundsException ex) {
				throw gs.fault(caller, "Wrong arguments " + args + " for native " + f.getName() + ".");
			}
		}
		ImVars params = f.getParameters();
		int n = params.size();
		// A function whose last parameter has an array type takes varargs. For parameters (a,
		// rest[]) and arguments [1, 2, 3], fixed is 1, a = 1, and rest holds 2 at index 0 and 3 at
		// index 1. Other functions need exactly n arguments.
		boolean vararg = n > 0 && params.get(n - 1).getType() instanceof ImArrayType;
		int fixed = vararg ? n - 1 : n;
		if (args.size() < fixed || !vararg && args.size() != n) {
			throw gs.fault(caller, "Function " + f.getName() + " expects " + n + " arguments but got " + args.size() + ".");
		}
		// Only the parameters are set; other locals get their initial values lazily in readVar.
		LocalState callee = new LocalState(f, typeArgs);
		for (int i = 0; i < fixed; i++) {
			callee.set(params.get(i), args.get(i));
		}
		if (vararg) {
			ImArrayType at = (ImArrayType) params.get(n - 1).getType();
			// The entry type is resolved through the call's bindings, so a vararg of a type
			// variable gets the default of its concrete type.
			ILconstArray rest = new ILconstArray(concreteType(at.getEntryType(), typeArgs), List.of());
			for (int i = fixed; i < args.size(); i++) {
				rest.set(new int[] { i - fixed }, args.get(i));
			}
			callee.set(params.get(n - 1), rest);
		}
		// The finally block pops the call even when the body faults or returns through a signal,
		// which keeps the interpreted call stack balanced.
		gs.pushCall(f);
		try {
			RunStatement.run(f.getBody(), gs, callee);
		} catch (ControlSignal s) {
			if (s.isExit()) {
				throw gs.fault(f, "exitwhen outside of a loop in function " + f.getName() + ".");
			}
			return s.returnValue;
		} finally {
			gs.popCall();
		}
		// Falling off the end of the body is accepted only for void functions.
		if (!(f.getReturnType() instanceof ImVoid)) {
			throw gs.fault(f, "Function " + f.getName() + " ended without returning a value.");
		}
		return null;
	}

	/** t, or when t is a type variable bound in typeArgs, the first concrete type of its chain. */
	private static ImType concreteType(ImType t, Map<ImTypeVar, List<ImTypeArgument>> typeArgs) {
		// The chain is scanned nearest first, skipping entries that are type variables. For
		// example, a chain [U, integer] yields integer. With no chain, or only variables, t comes
		// back unchanged.
		List<ImTypeArgument> chain = t instanceof ImTypeVarRef r ? typeArgs.get(r.getTypeVariable()) : null;
		if (chain != null) {
			for (ImTypeArgument ta : chain) {
				if (!(ta.getType() instanceof ImTypeVarRef)) {
					return ta.getType();
				}
			}
		}
		return t;
	}

	/**
	 * The value a variable of type t has before it is written: new storage for arrays, else the default value.
	 * A type variable (itself or as array entry type) takes the default of its binding in typeArgs.
	 */
	static ILconst initialValue(ImType t, Map<ImTypeVar, List<ImTypeArgument>> typeArgs) {
		if (t instanceof ImArrayType at) {
			// An empty size list is used for a plain array, while a multi-array gets its declared
			// sizes.
			return new ILconstArray(concreteType(at.getEntryType(), typeArgs), List.of());
		} else if (t instanceof ImArrayTypeMulti at) {
			return new ILconstArray(concreteType(at.getEntryType(), typeArgs), at.getArraySize());
		}
		return concreteType(t, typeArgs).defaultValue();
	}

	static ILconst readVar(ImVar v, ProgramState gs, LocalState ls) {
		// Globals are kept in the program state and never lazily initialised here.
		if (ProgramState.isGlobal(v)) {
			return gs.getGlobal(v);
		}
		ILconst value = ls.get(v);
		if (value == null) {
			// The initial value is stored back, so array storage created on first read is the same
			// storage later writes go into.
			value = initialValue(v.getType(), ls.getTypeArgs());
			ls.set(v, value);
		}
		return value;
	}

	static void writeVar(ImVar v, ILconst value, ProgramState gs, LocalState ls) {
		if (ProgramState.isGlobal(v)) {
			gs.setGlobal(v, value);
		} else {
			ls.set(v, value);
		}
	}

	static List<ILconst> evalAll(ImExprs exprs, ProgramState gs, LocalState ls) {
		List<ILconst> values = new ArrayList<>();
		for (ImExpr x : exprs) {
			// Left to right; a void call contributes a null element.
			values.add(eval(x, gs, ls));
		}
		return values;
	}

	/** v as an integer: an int, an object's id, 0 for null. */
	static int toInt(ILconst v, ProgramState gs, Element where) {
		// Objects count as their id, so object values work as integers and array indexes.
		if (v instanceof ILconstInt i) {
			return i.val();
		} else if (v instanceof ILconstObject o) {
			return o.getId();
		} else if (v instanceof ILconstNull) {
			return 0;
		}
		throw gs.fault(where, "Expected an integer but got " + v + ".");
	}

	static boolean toBool(ILconst v, ProgramState gs, Element where) {
		// Only booleans are accepted; integers are not treated as truth values.
		if (v instanceof ILconstBool b) {
			return b.val();
		}
		throw gs.fault(where, "Expected a boolean but got " + v + ".");
	}

	/** v as an object: an object, the object with an integer's id, null for null or 0. */
	static ILconstObject toObject(ILconst v, ProgramState gs, Element where) {
		if (v instanceof ILconstObject o) {
			return o;
		} else if (v instanceof ILconstNull) {
			return null;
		} else if (v instanceof ILconstInt i) {
			if (i.val() == 0) {
				return null;
			}
			// Ids are looked up in the program state; a nonzero id with no object faults.
			ILconstObject o = gs.getObject(i.val());
			if (o == null) {
				throw gs.fault(where, "There is no object with id " + i.val() + ".");
			}
			return o;
		}
		throw gs.fault(where, "Expected an object but got " + v + ".");
	}

	private static ILaddress address(java.util.function.Supplier<ILconst> get, java.util.function.Consumer<ILconst> set) {
		// Adapts a getter and a setter to an ILaddress; nothing is evaluated until get or set is
		// called.
		return new ILaddress() {
			@Override
			public ILconst get() {
				return get.get();
			}

			@Override
			public void set(ILconst value) {
				set.accept(value);
			}
		};
	}

	private static ILaddress cell(ILconstArray array, int[] indexes, ProgramState gs, Element where) {
		try {
			// The cell is read once so that an out-of-range index faults here, on the accessing
			// element, rather than at a later get or set.
			array.get(indexes);
		} catch (IndexOutOfBoundsException ex) {
			throw gs.fault(where, "Array index out of bounds: " + ex.getMessage() + ".");
		}
		return address(() -> array.get(indexes), value -> array.set(indexes, value));
	}

	private static int[] evalIndexes(ImExprs indexes, ProgramState gs, LocalState ls) {
		int[] result = new int[indexes.size()];
		for (int i = 0; i < result.length; i++) {
			ImExpr x = indexes.get(i);
			// Each index is reported on its own expression if it is not integer-like; null counts
			// as 0 and objects as their id.
			result[i] = toInt(eval(x, gs, ls), gs, x);
		}
		return result;
	}

	/** v seen as type to: objects and integers (ids) turn into each other, an integer widens to real. */
	private static ILconst cast(ILconst v, ImType to, ProgramState gs, Element where) {
		if (to instanceof ImSimpleType st) {
			// Only these conversions change the value. For example, null cast to integer gives 0,
			// and integer 0 cast to a class type gives the null constant. Every other cast returns
			// v unchanged.
			if (st.getTypename().equals("integer") && (v instanceof ILconstObject || v instanceof ILconstNull)) {
				return new ILconstInt(toInt(v, gs, where));
			}
			if (st.getTypename().equals("real") && v instanceof ILconstInt i) {
				return new ILconstReal(i.val());
			}
		} else if (to instanceof ImClassType && v instanceof ILconstInt) {
			ILconstObject o = toObject(v, gs, where);
			return o == null ? ILconstNull.INSTANCE : o;
		}
		return v;
	}

	/** Whether c is d or a (transitive) subclass of d. */
	static boolean isSubclass(ImClass c, ImClass d) {
		return superDistance(c, d) >= 0;
	}

	/** The number of superclass steps from c up to d, -1 when d is not c nor one of its superclasses. */
	private static int superDistance(ImClass c, ImClass d) {
		// Depth-first over all direct superclasses, keeping the smallest step count. If C extends
		// B, B extends A, and C also lists A directly, the distance from C to A is 1.
		if (c == d) {
			return 0;
		}
		int best = -1;
		for (ImClassType sc : c.getSuperClasses()) {
			int dist = superDistance(sc.getClassDef(), d);
			if (dist >= 0 && (best < 0 || dist + 1 < best)) {
				best = dist + 1;
			}
		}
		return best;
	}

	/** The class whose method list holds m. */
	private static ImClass classOf(ImMethod m) {
		// A method inside a class's method list belongs to that class; otherwise its declared
		// method class is used.
		if (m.getParent() instanceof ImMethods ms && ms.getParent() instanceof ImClass c) {
			return c;
		}
		return m.getMethodClass().getClassDef();
	}

	private static ILconst evalMethodCall(ImMethodCall mc, ProgramState gs, LocalState ls) {
		// The receiver is evaluated before the arguments, and the null or destroyed checks in
		// dispatch come after both.
		ILconstObject obj = toObject(eval(mc.getReceiver(), gs, ls), gs, mc);
		List<ILconst> args = evalAll(mc.getArguments(), gs, ls);
		ImMethod impl = dispatch(mc.getMethod(), obj, gs, mc);
		// The receiver becomes the first argument of the implementation, already converted from an
		// id to an object.
		args.add(0, obj);
		return callFunction(impl.getImplementation(), args,
				methodTypeArgs(mc.getMethod(), impl, obj, mc.getTypeArguments(), ls.getTypeArgs()), gs, mc);
	}

	/**
	 * The bindings of the type variables of impl's implementation, which lists the type variables of its
	 * class first (bound from the receiver object's class type arguments), then its own (bound from the
	 * call's type arguments that follow those of the called method's class).
	 */
	private static Map<ImTypeVar, List<ImTypeArgument>> methodTypeArgs(ImMethod called, ImMethod impl, ILconstObject obj,
			List<ImTypeArgument> callArgs, Map<ImTypeVar, List<ImTypeArgument>> outer) {
		// The first d type variables of the implementation come from its class, and s is how many
		// call type arguments belong to the called method's class. For class C<T> with method m<U>
		// and call type arguments [integer, string], d = s = 1, so U's counterpart is bound to
		// string.
		ImTypeVars fvars = impl.getImplementation().getTypeVariables();
		ImTypeVars classVars = classOf(impl).getTypeVariables();
		int d = Math.min(classVars.size(), fvars.size());
		int s = classOf(called).getTypeVariables().size();
		Map<ImTypeVar, List<ImTypeArgument>> result = new HashMap<>();
		for (int i = 0; i < d; i++) {
			List<ImTypeArgument> chain = obj.getTypeArgs().get(classVars.get(i));
			if (chain != null) {
				result.put(fvars.get(i), chain);
			}
		}
		// Binding stops when either list runs out; variables left over stay unbound.
		for (int j = 0; d + j < fvars.size() && s + j < callArgs.size(); j++) {
			result.put(fvars.get(d + j), chain(callArgs.get(s + j), outer));
		}
		return result;
	}

	/**
	 * The implementation of m to run for obj: among m and its transitive sub methods the one whose class is
	 * obj's class or its nearest superclass.
	 */
	private static ImMethod dispatch(ImMethod m, ILconstObject obj, ProgramState gs, Element where) {
		if (obj == null) {
			throw gs.fault(where, "Null pointer dereference: calling method " + m.getName() + " on null.");
		}
		if (obj.isDestroyed()) {
			throw gs.fault(where, "Calling method " + m.getName() + " on " + obj + ", which was destroyed.");
		}
		ImMethod best = null;
		int bestDist = -1;
		// Worklist over m and all sub methods at any depth. Each candidate is scored by the
		// distance from the object's class up to the candidate's class, and the smallest score
		// wins.
		List<ImMethod> todo = new ArrayList<>(List.of(m));
		while (!todo.isEmpty()) {
			ImMethod cand = todo.remove(todo.size() - 1);
			int dist = superDistance(obj.getImClass(), classOf(cand));
			// The strict comparison keeps the first candidate found when two are at the same
			// distance.
			if (dist >= 0 && (best == null || dist < bestDist)) {
				best = cand;
				bestDist = dist;
			}
			// Sub methods are explored even when this candidate's class is not a superclass, since
			// deeper overrides can still match.
			todo.addAll(cand.getSubMethods());
		}
		if (best == null) {
			throw gs.fault(where, "No implementation of method " + m.getName() + " for " + obj + ".");
		}
		// An abstract best match faults instead of falling back to a farther implementation.
		if (best.getIsAbstract()) {
			throw gs.fault(where, "Called abstract method " + best.getName() + " on " + obj + ".");
		}
		return best;
	}

	private static ILconst evalTypeVarDispatch(ImTypeVarDispatch d, ProgramState gs, LocalState ls) {
		ImTypeVar tv = d.getTypeVariable();
		// The chain is scanned nearest first; the first type argument that binds the type-class
		// function decides.
		List<ImTypeArgument> chain = ls.getTypeArgs().get(tv);
		Either<ImMethod, ImFunction> impl = null;
		if (chain != null) {
			for (ImTypeArgument ta : chain) {
				impl = ta.getTypeClassBinding().get(d.getTypeClassFunc());
				if (impl != null) {
					break;
				}
			}
		}
		if (impl == null) {
			throw gs.fault(d, "No implementation of " + d.getTypeClassFunc().getName() + " is bound to type variable "
					+ tv.getName() + ".");
		}
		// Arguments are evaluated only after a binding is found, so a missing binding faults
		// before any argument side effects.
		List<ILconst> args = evalAll(d.getArguments(), gs, ls);
		if (impl.isRight()) {
			// A plain function implementation is called with no type variable bindings.
			return callFunction(impl.get(), args, new HashMap<>(), gs, d);
		}
		if (args.isEmpty()) {
			throw gs.fault(d, "Type class method " + impl.getLeft().getName() + " called without receiver.");
		}
		// For a method implementation, the first argument is the receiver. It is converted to an
		// object, dispatched, and stored back, so an id becomes the object itself.
		ILconstObject obj = toObject(args.get(0), gs, d);
		ImMethod m = dispatch(impl.getLeft(), obj, gs, d);
		args.set(0, obj);
		// No call type arguments are passed, so only the class's variables are bound, from the
		// receiver object.
		return callFunction(m.getImplementation(), args, methodTypeArgs(impl.getLeft(), m, obj, List.of(), ls.getTypeArgs()), gs, d);
	}

	/**
	 * Binds type variables to type arguments by position. A type argument that is itself a type variable of
	 * the caller gets the caller's chain for it appended, so a dispatch finds the binding made further out.
	 */
	static Map<ImTypeVar, List<ImTypeArgument>> bindTypeArgs(ImTypeVars vars, ImTypeArguments args,
			Map<ImTypeVar, List<ImTypeArgument>> outer) {
		Map<ImTypeVar, List<ImTypeArgument>> result = new HashMap<>();
		// Extra variables or extra arguments are ignored; unmatched variables stay unbound.
		for (int i = 0; i < Math.min(vars.size(), args.size()); i++) {
			result.put(vars.get(i), chain(args.get(i), outer));
		}
		return result;
	}

	/** a followed by the caller's chain when a is a type variable of the caller. */
	private static List<ImTypeArgument> chain(ImTypeArgument a, Map<ImTypeVar, List<ImTypeArgument>> outer) {
		// For example, with outer {T → [integer]} and a = T, the chain is [T, integer].
		List<ImTypeArgument> chain = new ArrayList<>();
		chain.add(a);
		if (a.getType() instanceof ImTypeVarRef r && outer.containsKey(r.getTypeVariable())) {
			chain.addAll(outer.get(r.getTypeVariable()));
		}
		return chain;
	}

	/** The bindings of the type variables of ct's class and of its superclasses, as instantiated by ct. */
	private static Map<ImTypeVar, List<ImTypeArgument>> classTypeArgs(ImClassType ct, Map<ImTypeVar, List<ImTypeArgument>> outer) {
		ImClass c = ct.getClassDef();
		// The class's own variables are bound first. Each superclass is then resolved with these
		// bindings as outer, so a superclass argument written in terms of the class's variables
		// reaches their chains.
		Map<ImTypeVar, List<ImTypeArgument>> result = bindTypeArgs(c.getTypeVariables(), ct.getTypeArguments(), outer);
		for (ImClassType sc : c.getSuperClasses()) {
			// putIfAbsent keeps bindings that are already present when a type variable is reached
			// through more than one superclass.
			classTypeArgs(sc, result).forEach(result::putIfAbsent);
		}
		return result;
	}
}
