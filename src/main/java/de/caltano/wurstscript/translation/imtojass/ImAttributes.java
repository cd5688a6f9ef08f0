package de.caltano.wurstscript.translation.imtojass;

import de.caltano.wurstscript.jassIm.Element;
import de.caltano.wurstscript.jassIm.ElementWithTrace;
import de.caltano.wurstscript.jassIm.ImAnyType;
import de.caltano.wurstscript.jassIm.ImArrayLikeType;
import de.caltano.wurstscript.jassIm.ImClass;
import de.caltano.wurstscript.jassIm.ImClassType;
import de.caltano.wurstscript.jassIm.ImFunction;
import de.caltano.wurstscript.jassIm.ImMethod;
import de.caltano.wurstscript.jassIm.ImProg;
import de.caltano.wurstscript.jassIm.ImSimpleType;
import de.caltano.wurstscript.jassIm.ImTupleType;
import de.caltano.wurstscript.jassIm.ImType;
import de.caltano.wurstscript.jassIm.ImTypeVarRef;
import de.caltano.wurstscript.jassIm.ImVar;
import de.caltano.wurstscript.jassIm.ImVoid;
import de.caltano.wurstscript.translation.imtranslation.FunctionFlag;

/**
 * Attributes of intermediate tree nodes.
 */
public final class ImAttributes {

	private ImAttributes() {
	}

	/** The class that m belongs to: the class whose method list holds m. */
	public static ImClass attrClass(ImMethod m) {
		for (Element e = m.getParent(); e != null; e = e.getParent()) {
			if (e instanceof ImClass) {
				return (ImClass) e;
			}
		}
		if (m.getMethodClass() != null) {
			return m.getMethodClass().getClassDef();
		}
		return null;
	}

	/** The function containing e (e itself when it is a function), or null. */
	public static ImFunction getNearestFunc(Element e) {
		for (Element x = e; x != null; x = x.getParent()) {
			if (x instanceof ImFunction) {
				return (ImFunction) x;
			}
		}
		return null;
	}

	/** The program containing e, or null when e is not attached to one. */
	public static ImProg getProg(Element e) {
		for (Element x = e; x != null; x = x.getParent()) {
			if (x instanceof ImProg) {
				return (ImProg) x;
			}
		}
		return null;
	}

	/** The source element that e was translated from: the trace of e or of its nearest traced ancestor. */
	public static de.caltano.wurstscript.ast.Element getTrace(Element e) {
		for (Element x = e; x != null; x = x.getParent()) {
			if (x instanceof ElementWithTrace) {
				de.caltano.wurstscript.ast.Element t = ((ElementWithTrace) x).getTrace();
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}

	/** Whether f carries flag. */
	public static boolean hasFlag(ImFunction f, FunctionFlag flag) {
		return f.getFlags().contains(flag);
	}

	/** Whether f belongs to the game's standard Jass library. */
	public static boolean isBj(ImFunction f) {
		return hasFlag(f, FunctionFlag.IS_BJ);
	}

	/** Whether f is run at compile time. */
	public static boolean isCompiletime(ImFunction f) {
		return hasFlag(f, FunctionFlag.IS_COMPILETIME);
	}

	/** Whether f is defined outside the program. */
	public static boolean isExtern(ImFunction f) {
		return hasFlag(f, FunctionFlag.IS_EXTERN);
	}

	/** Whether v is a global variable: it sits in the globals list of the program. */
	public static boolean isGlobal(ImVar v) {
		Element p = v.getParent();
		return p != null && p.getParent() instanceof ImProg;
	}

	/** Whether f is a native. */
	public static boolean isNative(ImFunction f) {
		return hasFlag(f, FunctionFlag.IS_NATIVE);
	}

	/**
	 * The Jass name of type t: simple types by name, objects, type variables and any as integer, void as
	 * nothing, arrays by their entry type. Tuple types have no Jass name (the back end removes them first).
	 */
	public static String translateType(ImType t) {
		if (t instanceof ImSimpleType) {
			return ((ImSimpleType) t).getTypename();
		} else if (t instanceof ImClassType || t instanceof ImTypeVarRef || t instanceof ImAnyType) {
			return "integer";
		} else if (t instanceof ImVoid) {
			return "nothing";
		} else if (t instanceof ImArrayLikeType) {
			return translateType(((ImArrayLikeType) t).getEntryType());
		} else if (t instanceof ImTupleType) {
			throw new IllegalArgumentException("A tuple type has no Jass name: " + t);
		}
		throw new IllegalArgumentException("Unknown type " + t);
	}
}
