package de.caltano.wurstscript.intermediatelang.interpreter;

import de.caltano.wurstscript.intermediatelang.ILconst;
import de.caltano.wurstscript.intermediatelang.ILconstObject;
import de.caltano.wurstscript.jassIm.Element;
import de.caltano.wurstscript.jassIm.ImClass;
import de.caltano.wurstscript.jassIm.ImFunction;
import de.caltano.wurstscript.jassIm.ImProg;
import de.caltano.wurstscript.jassIm.ImSet;
import de.caltano.wurstscript.jassIm.ImTypeArgument;
import de.caltano.wurstscript.jassIm.ImTypeVar;
import de.caltano.wurstscript.jassIm.ImVar;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The global state of an interpreted program: the values of its globals, its objects, the interpreted
 * call stack and the values of the compiletime expressions evaluated so far (by execution index).
 * A global is initialised when it is first read: its sets from ImProg.getGlobalInits() are run then,
 * unless the global was written before.
 */
public class ProgramState {

	private final ImProg prog;
	private final Map<ImVar, ILconst> globals = new HashMap<>();
	private final Set<ImVar> initStarted = new HashSet<>();
	private final Map<Integer, ILconstObject> objects = new HashMap<>();
	private int nextObjectId = 1;
	private final Deque<ImFunction> callStack = new ArrayDeque<>();
	private final Map<Integer, ILconst> compiletimeValues = new HashMap<>();

	public ProgramState(ImProg prog) {
		this.prog = prog;
	}

	public ImProg getProg() {
		return prog;
	}

	/** Whether v is a global of the program (declared in ImProg.getGlobals()). */
	public static boolean isGlobal(ImVar v) {
		return v.getParent() != null && v.getParent().getParent() instanceof ImProg;
	}

	/** The value of global v, running its initialisation first if it was neither read nor written before. */
	public ILconst getGlobal(ImVar v) {
		if (!globals.containsKey(v) && initStarted.add(v)) {
			List<ImSet> inits = prog.getGlobalInits().get(v);
			if (inits != null) {
				for (ImSet s : inits) {
					RunStatement.run(s, this, new LocalState());
				}
			}
		}
		ILconst value = globals.get(v);
		if (value == null) {
			value = EvaluateExpr.initialValue(v.getType(), Map.of());
			globals.put(v, value);
		}
		return value;
	}

	public void setGlobal(ImVar v, ILconst value) {
		globals.put(v, value);
	}

	/** A new object of class c with a fresh id. */
	public ILconstObject allocate(ImClass c, Map<ImTypeVar, List<ImTypeArgument>> typeArgs) {
		ILconstObject obj = new ILconstObject(c, nextObjectId++, typeArgs);
		objects.put(obj.getId(), obj);
		return obj;
	}

	/** The object with the given id, null when there is none. */
	public ILconstObject getObject(int id) {
		return objects.get(id);
	}

	public void pushCall(ImFunction f) {
		callStack.push(f);
	}

	public void popCall() {
		callStack.pop();
	}

	/** The names of the functions being interpreted, innermost first. */
	public List<String> getStackNames() {
		List<String> names = new ArrayList<>();
		for (ImFunction f : callStack) {
			names.add(f.getName());
		}
		return names;
	}

	/** The call stack as text: one line per active function, innermost first. */
	public String stackTrace() {
		StringBuilder sb = new StringBuilder();
		for (String name : getStackNames()) {
			sb.append("\n    at ").append(name);
		}
		return sb.toString();
	}

	/** A fault at node where with the current call stack. */
	public InterpreterException fault(Element where, String msg) {
		return new InterpreterException(where, getStackNames(), msg);
	}

	/** The value of the compiletime expression(s) with this execution index, null when not yet evaluated. */
	public ILconst getCompiletimeValue(int executionOrderIndex) {
		return compiletimeValues.get(executionOrderIndex);
	}

	public void setCompiletimeValue(int executionOrderIndex, ILconst value) {
		compiletimeValues.put(executionOrderIndex, value);
	}
}
