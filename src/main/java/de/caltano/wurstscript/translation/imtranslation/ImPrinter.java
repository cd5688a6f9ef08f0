/*
 * Renders intermediate program trees as indented, Jass-like text for reading. `print` wraps a
 * fresh `P` writer around any `Appendable`, and `asString` does the same with a `StringBuilder`.
 * `P.elem` picks a printer by node kind, and printing then recurses through programs, classes,
 * functions, statements, expressions and types. The indentation level is passed down as an
 * argument rather than stored. Only the printers of statement lists, blocks and declarations write
 * indentation and line breaks. Operands of operators and casts go through `sub`, which adds
 * parentheses.
 */
package de.caltano.wurstscript.translation.imtranslation;

import de.caltano.wurstscript.jassIm.*;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.List;
import java.util.Map;

/**
 * Prints intermediate trees in a readable, Jass-like text. Every node's toString uses it.
 */
public final class ImPrinter {

	private ImPrinter() {
	}

	/** Appends e to sb at the given indentation. */
	public static void print(Element e, Appendable sb, int indent) {
		try {
			// Each call builds its own writer, which holds nothing but the sink, so calls share no
			// state.
			new P(sb).elem(e, indent);
		} catch (IOException ex) {
			// `Appendable.append` declares `IOException`, which a `StringBuilder` never throws but
			// a stream-backed sink can, so it is rethrown unchecked to keep callers free of
			// checked exceptions.
			throw new UncheckedIOException(ex);
		}
	}

	/** The printed form of e. */
	public static String asString(Element e) {
		StringBuilder sb = new StringBuilder();
		print(e, sb, 0);
		return sb.toString();
	}

	private static final class P {
		private final Appendable sb;

		P(Appendable sb) {
			this.sb = sb;
		}

		private void a(String s) throws IOException {
			sb.append(s);
		}

		/** Prints one element of a list. */
		private interface Item<T> {
			void print(T x) throws IOException;
		}

		/** Prints the elements of xs with item, separated by ", ". */
		private <T> void commaList(Iterable<? extends T> xs, Item<T> item) throws IOException {
			// The separator is written before every element except the first, so an empty iterable
			// prints nothing and a single element prints no comma.
			boolean first = true;
			for (T x : xs) {
				if (!first) {
					a(", ");
				}
				first = false;
				item.print(x);
			}
		}

		private void ind(int indent) throws IOException {
			for (int i = 0; i < indent; i++) {
				// Each level is four spaces; zero or a negative level prints nothing.
				sb.append("    ");
			}
		}

		/**
		 * The branches are tried in order and the first match wins. Containers and declarations
		 * come before the general `ImExpr` and `ImStmt` branches, and `ImExpr` before `ImStmt`, so
		 * a node that is both prints as an expression. An unmatched kind prints its simple class
		 * name.
		 */
		void elem(Element e, int indent) throws IOException {
			if (e == null) {
				a("<null>");
			} else if (e instanceof ImProg) {
				prog((ImProg) e, indent);
			} else if (e instanceof ImFunction) {
				function((ImFunction) e, indent);
			} else if (e instanceof ImClass) {
				clazz((ImClass) e, indent);
			} else if (e instanceof ImMethod) {
				// `method` writes a single line's content without indentation or newline; the
				// `ImMethods` branch below adds those.
				method((ImMethod) e);
			} else if (e instanceof ImVar) {
				varDecl((ImVar) e);
			} else if (e instanceof ImType) {
				type((ImType) e);
			} else if (e instanceof ImTypeVar) {
				a(((ImTypeVar) e).getName());
			} else if (e instanceof ImTypeArgument) {
				typeArg((ImTypeArgument) e);
			} else if (e instanceof ImTypeClassFunc) {
				ImTypeClassFunc tcf = (ImTypeClassFunc) e;
				a("typeclassfunc " + tcf.getName());
				typeVars(tcf.getTypeVariables());
				params(tcf.getParameters());
				a(" returns ");
				type(tcf.getReturnType());
			} else if (e instanceof ImStmts) {
				stmts((ImStmts) e, indent);
			} else if (e instanceof ImExprs) {
				exprList((ImExprs) e, indent);
			} else if (e instanceof ImTypeArguments) {
				typeArgs((ImTypeArguments) e);
			} else if (e instanceof ImTypeVars) {
				typeVars((ImTypeVars) e);
			} else if (e instanceof ImVars) {
				commaList((ImVars) e, (ImVar v) -> varDecl(v));
			} else if (e instanceof ImFunctions) {
				// Functions and classes write their own indentation and trailing newline, so they
				// are simply printed one after another.
				for (ImFunction f : (ImFunctions) e) {
					function(f, indent);
				}
			} else if (e instanceof ImClasses) {
				for (ImClass c : (ImClasses) e) {
					clazz(c, indent);
				}
			} else if (e instanceof ImMethods) {
				for (ImMethod m : (ImMethods) e) {
					ind(indent);
					method(m);
					a("\n");
				}
			} else if (e instanceof ImTypeClassFuncs) {
				for (ImTypeClassFunc t : (ImTypeClassFuncs) e) {
					ind(indent);
					elem(t, indent);
					a("\n");
				}
			} else if (e instanceof ImExpr) {
				expr((ImExpr) e, indent);
			} else if (e instanceof ImStmt) {
				stmt((ImStmt) e, indent);
			} else if (e instanceof ImNoExpr) {
				a("<no expr>");
			} else {
				a(e.getClass().getSimpleName());
			}
		}

		void prog(ImProg p, int indent) throws IOException {
			// Output order is globals, then type class functions, then classes, then functions.
			// Any initialising assignments of a global are appended to its declaration line, each
			// after its own "// init:" marker.
			for (ImVar g : p.getGlobals()) {
				ind(indent);
				varDecl(g);
				List<ImSet> inits = p.getGlobalInits().get(g);
				if (inits != null) {
					for (ImSet s : inits) {
						a(" // init: ");
						// The indent is passed so that a nested block inside an initialisation is
						// indented relative to the global's line.
						stmt(s, indent);
					}
				}
				a("\n");
			}
			for (ImTypeClassFunc t : p.getTypeClassFunctions()) {
				ind(indent);
				elem(t, indent);
				a("\n");
			}
			for (ImClass c : p.getClasses()) {
				clazz(c, indent);
			}
			for (ImFunction f : p.getFunctions()) {
				function(f, indent);
			}
		}

		void clazz(ImClass c, int indent) throws IOException {
			ind(indent);
			a("class " + c.getName());
			typeVars(c.getTypeVariables());
			// The extends clause appears only when there are supertypes, for example "class A<T>
			// extends B<T>, I {".
			if (!c.getSuperClasses().isEmpty()) {
				a(" extends ");
				commaList(c.getSuperClasses(), (ImClassType sc) -> type(sc));
			}
			a(" {\n");
			for (ImVar f : c.getFields()) {
				ind(indent + 1);
				varDecl(f);
				a("\n");
			}
			for (ImMethod m : c.getMethods()) {
				ind(indent + 1);
				method(m);
				a("\n");
			}
			// Functions declared in the class are printed one level deeper, each closing with its
			// own brace.
			for (ImFunction f : c.getFunctions()) {
				function(f, indent + 1);
			}
			ind(indent);
			a("}\n");
		}

		void method(ImMethod m) throws IOException {
			// A typical line is "method A.foo = A_foo overridden by B.foo". The class prefix and
			// the implementation part are each dropped when null.
			a(m.getIsAbstract() ? "abstract method " : "method ");
			if (m.getMethodClass() != null) {
				a(m.getMethodClass().getClassDef().getName() + ".");
			}
			a(m.getName());
			if (m.getImplementation() != null) {
				a(" = " + m.getImplementation().getName());
			}
			if (!m.getSubMethods().isEmpty()) {
				a(" overridden by ");
				// Sub methods are printed by qualified name only, not recursively, so a deep
				// override chain shows one level per method line.
				commaList(m.getSubMethods(), (ImMethod sm) -> a(
						(sm.getMethodClass() != null ? sm.getMethodClass().getClassDef().getName() + "." : "") + sm.getName()));
			}
		}

		void function(ImFunction f, int indent) throws IOException {
			ind(indent);
			a("function ");
			// Flags are printed through their string form, each prefixed with "@", before the
			// function name.
			for (Object flag : f.getFlags()) {
				a("@" + flag + " ");
			}
			a(f.getName());
			typeVars(f.getTypeVariables());
			params(f.getParameters());
			a(" returns ");
			type(f.getReturnType());
			// Native functions end after their signature, with no locals or body.
			if (f.hasFlag(FunctionFlag.IS_NATIVE)) {
				a("\n");
				return;
			}
			a(" {\n");
			for (ImVar l : f.getLocals()) {
				ind(indent + 1);
				a("local ");
				varDecl(l);
				a("\n");
			}
			stmts(f.getBody(), indent + 1);
			ind(indent);
			a("}\n");
		}

		void params(ImVars ps) throws IOException {
			a("(");
			commaList(ps, (ImVar v) -> varDecl(v));
			a(")");
		}

		void typeVars(ImTypeVars tvs) throws IOException {
			// An empty list prints nothing rather than "<>"; `typeArgs` does the same.
			if (tvs.isEmpty()) {
				return;
			}
			a("<");
			commaList(tvs, (ImTypeVar tv) -> a(tv.getName()));
			a(">");
		}

		void typeArgs(ImTypeArguments tas) throws IOException {
			if (tas.isEmpty()) {
				return;
			}
			a("<");
			commaList(tas, (ImTypeArgument ta) -> typeArg(ta));
			a(">");
		}

		void typeArg(ImTypeArgument ta) throws IOException {
			type(ta.getType());
			// When a binding is present, it follows the type in square brackets as "key =>
			// implementation". A vavr `Either` is unwrapped from whichever side holds the value. A
			// method is printed as "method name" and a function by its name; any other value
			// prints only the key and arrow.
			Map<ImTypeClassFunc, ?> binding = ta.getTypeClassBinding();
			if (binding != null && !binding.isEmpty()) {
				a(" [");
				commaList(binding.entrySet(), (Map.Entry<ImTypeClassFunc, ?> en) -> {
					a(en.getKey().getName() + " => ");
					Object impl = en.getValue();
					if (impl instanceof io.vavr.control.Either) {
						io.vavr.control.Either<?, ?> ei = (io.vavr.control.Either<?, ?>) impl;
						Object x = ei.isLeft() ? ei.getLeft() : ei.get();
						if (x instanceof ImMethod) {
							a("method " + ((ImMethod) x).getName());
						} else if (x instanceof ImFunction) {
							a(((ImFunction) x).getName());
						}
					}
				});
				a("]");
			}
		}

		void varDecl(ImVar v) throws IOException {
			type(v.getType());
			a(" " + v.getName());
		}

		void type(ImType t) throws IOException {
			// A missing type prints "<no type>" instead of failing.
			if (t == null) {
				a("<no type>");
			} else if (t instanceof ImSimpleType) {
				a(((ImSimpleType) t).getTypename());
			} else if (t instanceof ImVoid) {
				a("void");
			} else if (t instanceof ImAnyType) {
				a("any");
			} else if (t instanceof ImClassType) {
				ImClassType ct = (ImClassType) t;
				a(ct.getClassDef().getName());
				typeArgs(ct.getTypeArguments());
			} else if (t instanceof ImTypeVarRef) {
				a(((ImTypeVarRef) t).getTypeVariable().getName());
			} else if (t instanceof ImTupleType) {
				ImTupleType tt = (ImTupleType) t;
				a("<");
				// Each component type is followed by its name when a name exists at that position.
				// For example, types integer and real with names x and y give "<integer x, real
				// y>".
				for (int i = 0; i < tt.getTypes().size(); i++) {
					if (i > 0) {
						a(", ");
					}
					type(tt.getTypes().get(i));
					if (i < tt.getNames().size()) {
						a(" " + tt.getNames().get(i));
					}
				}
				a(">");
			} else if (t instanceof ImArrayTypeMulti) {
				ImArrayTypeMulti at = (ImArrayTypeMulti) t;
				type(at.getEntryType());
				// Each size becomes a bracket suffix, so an integer entry type with sizes 3 and 4
				// prints "integer[3][4]". A null size prints as "[null]" through string
				// concatenation.
				for (Integer s : at.getArraySize()) {
					a("[" + s + "]");
				}
			} else if (t instanceof ImArrayType) {
				type(((ImArrayType) t).getEntryType());
				a(" array");
			} else {
				a(t.getClass().getSimpleName());
			}
		}

		void stmts(ImStmts ss, int indent) throws IOException {
			// `stmt` writes no leading indentation or newline, so each statement gets both here.
			for (ImStmt s : ss) {
				ind(indent);
				stmt(s, indent);
				a("\n");
			}
		}

		/**
		 * The brace opens on the current line and the contents go one level deeper. The closing
		 * brace gets no newline, so the caller can continue the line, as with " else ".
		 */
		void block(ImStmts ss, int indent) throws IOException {
			a("{\n");
			stmts(ss, indent + 1);
			ind(indent);
			a("}");
		}

		void stmt(ImStmt s, int indent) throws IOException {
			if (s instanceof ImIf) {
				ImIf i = (ImIf) s;
				a("if ");
				expr(i.getCondition(), indent);
				a(" ");
				block(i.getThenBlock(), indent);
				// The else part is left out when its block is empty.
				if (!i.getElseBlock().isEmpty()) {
					a(" else ");
					block(i.getElseBlock(), indent);
				}
			} else if (s instanceof ImLoop) {
				a("loop ");
				block(((ImLoop) s).getBody(), indent);
			} else if (s instanceof ImExitwhen) {
				a("exitwhen ");
				expr(((ImExitwhen) s).getCondition(), indent);
			} else if (s instanceof ImReturn) {
				a("return");
				ImExprOpt r = ((ImReturn) s).getReturnValue();
				// Only an `ImExpr` return value is printed; any other optional value gives a bare
				// "return".
				if (r instanceof ImExpr) {
					a(" ");
					expr((ImExpr) r, indent);
				}
			} else if (s instanceof ImSet) {
				ImSet set = (ImSet) s;
				expr(set.getLeft(), indent);
				a(" = ");
				expr(set.getRight(), indent);
			} else if (s instanceof ImVarargLoop) {
				ImVarargLoop vl = (ImVarargLoop) s;
				a("for vararg ");
				varDecl(vl.getLoopVar());
				a(" ");
				block(vl.getBody(), indent);
			} else if (s instanceof ImExpr) {
				expr((ImExpr) s, indent);
			} else {
				a(s.getClass().getSimpleName());
			}
		}

		void exprList(ImExprs es, int indent) throws IOException {
			commaList(es, (ImExpr e) -> expr(e, indent));
		}

		void args(ImExprs es, int indent) throws IOException {
			a("(");
			exprList(es, indent);
			a(")");
		}

		void indexes(ImExprs es, int indent) throws IOException {
			// Each index gets its own brackets, so two indexes print as "a[i][j]".
			for (ImExpr i : es) {
				a("[");
				expr(i, indent);
				a("]");
			}
		}

		void expr(ImExpr e, int indent) throws IOException {
			if (e instanceof ImIntVal) {
				a(String.valueOf(((ImIntVal) e).getValI()));
			} else if (e instanceof ImRealVal) {
				// A real literal is printed exactly as its stored text.
				a(((ImRealVal) e).getValR());
			} else if (e instanceof ImStringVal) {
				String s = ((ImStringVal) e).getValS();
				// Backslashes are escaped first, so the backslashes added for quotes and newlines
				// are not doubled again. For example, a"b prints as "a\"b". A null value prints as
				// a bare null.
				a(s == null ? "null" : "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + "\"");
			} else if (e instanceof ImBoolVal) {
				a(String.valueOf(((ImBoolVal) e).getValB()));
			} else if (e instanceof ImNull) {
				a("null");
			} else if (e instanceof ImFuncRef) {
				a("function " + ((ImFuncRef) e).getFunc().getName());
			} else if (e instanceof ImVarAccess) {
				a(((ImVarAccess) e).getVar().getName());
			} else if (e instanceof ImVarArrayAccess) {
				ImVarArrayAccess va = (ImVarArrayAccess) e;
				a(va.getVar().getName());
				indexes(va.getIndexes(), indent);
			} else if (e instanceof ImMemberAccess) {
				ImMemberAccess ma = (ImMemberAccess) e;
				sub(ma.getReceiver(), indent);
				a(".");
				a(ma.getVar().getName());
				typeArgs(ma.getTypeArguments());
				indexes(ma.getIndexes(), indent);
			} else if (e instanceof ImMethodCall) {
				ImMethodCall mc = (ImMethodCall) e;
				sub(mc.getReceiver(), indent);
				a(".");
				a(mc.getMethod().getName());
				typeArgs(mc.getTypeArguments());
				args(mc.getArguments(), indent);
			} else if (e instanceof ImFunctionCall) {
				ImFunctionCall fc = (ImFunctionCall) e;
				a(fc.getFunc().getName());
				typeArgs(fc.getTypeArguments());
				args(fc.getArguments(), indent);
			} else if (e instanceof ImOperatorCall) {
				ImOperatorCall oc = (ImOperatorCall) e;
				ImExprs args = oc.getArguments();
				// The layout follows the argument count: one argument prints prefix ("-x"), two
				// print infix with spaces ("a + b"), and any other count prints like a call
				// ("op(a, b, c)").
				if (args.size() == 1) {
					a(opString(oc.getOp()));
					// "not" is a word and needs a space before its operand, while symbolic
					// prefixes such as "-" attach directly.
					if (oc.getOp() == de.caltano.wurstscript.WurstOperator.NOT) {
						a(" ");
					}
					sub(args.get(0), indent);
				} else if (args.size() == 2) {
					sub(args.get(0), indent);
					a(" " + opString(oc.getOp()) + " ");
					sub(args.get(1), indent);
				} else {
					a(opString(oc.getOp()));
					args(args, indent);
				}
			} else if (e instanceof ImCast) {
				ImCast c = (ImCast) e;
				sub(c.getExpr(), indent);
				a(" castTo ");
				type(c.getToType());
			} else if (e instanceof ImTupleExpr) {
				a("<");
				exprList(((ImTupleExpr) e).getExprs(), indent);
				a(">");
			} else if (e instanceof ImTupleSelection) {
				ImTupleSelection ts = (ImTupleSelection) e;
				sub(ts.getTupleExpr(), indent);
				a("#" + ts.getTupleIndex());
			} else if (e instanceof ImStatementExpr) {
				// The statements go on their own lines one level deeper, the result expression
				// follows after ">>> " at that same depth, and the closing brace returns to the
				// current level.
				ImStatementExpr se = (ImStatementExpr) e;
				a("{\n");
				stmts(se.getStatements(), indent + 1);
				ind(indent + 1);
				a(">>> ");
				expr(se.getExpr(), indent + 1);
				a("\n");
				ind(indent);
				a("}");
			} else if (e instanceof ImAlloc) {
				a("new ");
				type(((ImAlloc) e).getClazz());
			} else if (e instanceof ImDealloc) {
				ImDealloc d = (ImDealloc) e;
				a("dealloc ");
				type(d.getClazz());
				a(" ");
				sub(d.getObj(), indent);
			} else if (e instanceof ImInstanceof) {
				ImInstanceof io = (ImInstanceof) e;
				sub(io.getObj(), indent);
				a(" instanceof ");
				type(io.getClazz());
			} else if (e instanceof ImTypeIdOfObj) {
				ImTypeIdOfObj t = (ImTypeIdOfObj) e;
				sub(t.getObj(), indent);
				a(".typeId");
			} else if (e instanceof ImTypeIdOfClass) {
				type(((ImTypeIdOfClass) e).getClazz());
				a(".typeId");
			} else if (e instanceof ImGetStackTrace) {
				a("#getStackTrace()");
			} else if (e instanceof ImCompiletimeExpr) {
				ImCompiletimeExpr ce = (ImCompiletimeExpr) e;
				// The execution order index is shown in the text, for example
				// "compiletime#0(expr)".
				a("compiletime#" + ce.getExecutionOrderIndex() + "(");
				expr(ce.getExpr(), indent);
				a(")");
			} else if (e instanceof ImTypeVarDispatch) {
				ImTypeVarDispatch d = (ImTypeVarDispatch) e;
				a(d.getTypeVariable().getName() + "." + d.getTypeClassFunc().getName());
				args(d.getArguments(), indent);
			} else {
				a(e.getClass().getSimpleName());
			}
		}

		/** An operand: parenthesized when it is an operator call or cast. */
		private void sub(ImExpr e, int indent) throws IOException {
			// Parentheses depend only on the operand's kind, not on operator precedence. Both "(a
			// * b) + c" and "(a + b) * c" get them, as does an instanceof test, while variables,
			// literals and calls stay bare.
			boolean par = e instanceof ImOperatorCall || e instanceof ImCast || e instanceof ImInstanceof;
			if (par) {
				a("(");
			}
			expr(e, indent);
			if (par) {
				a(")");
			}
		}
	}

	/**
	 * Maps operators to Jass-like spellings: integer division and modulo become "div" and "mod".
	 * MINUS and UNARY_MINUS both print "-", and their arity tells them apart in the output.
	 * Unlisted operators print their enum name.
	 */
	private static String opString(de.caltano.wurstscript.WurstOperator op) {
		switch (op) {
		case OR:
			return "or";
		case AND:
			return "and";
		case EQ:
			return "==";
		case NOTEQ:
			return "!=";
		case LESS_EQ:
			return "<=";
		case LESS:
			return "<";
		case GREATER_EQ:
			return ">=";
		case GREATER:
			return ">";
		case PLUS:
			return "+";
		case MINUS:
			return "-";
		case MULT:
			return "*";
		case DIV_REAL:
			return "/";
		case DIV_INT:
			return "div";
		case MOD_REAL:
			return "%";
		case MOD_INT:
			return "mod";
		case NOT:
			return "not";
		case UNARY_MINUS:
			return "-";
		default:
			return op.name();
		}
	}
}
