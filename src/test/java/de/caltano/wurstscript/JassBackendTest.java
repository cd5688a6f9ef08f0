/*
 * Tests the Jass back end in two ways: with intermediate programs built by hand into the shared
 * prog through small factory helpers, and with source files compiled through Main. A hand-built
 * program is either interpreted before and after JassLowering.lower, and the two results must
 * agree, or lowered, translated with ImToJassTranslator, printed and checked with JassValidator.
 * Source-based tests go through Main.parse, check, translate and toJass, or through Main.run with
 * a command line. They then inspect the printed script and the reported errors. JUnit's default
 * lifecycle creates a new instance for each test method, so each test starts from an empty prog.
 */
package de.caltano.wurstscript;

import static de.caltano.wurstscript.jassIm.JassIm.ImExprs;
import static de.caltano.wurstscript.jassIm.JassIm.ImIntVal;
import static de.caltano.wurstscript.jassIm.JassIm.ImStmts;
import static de.caltano.wurstscript.jassIm.JassIm.ImVarAccess;
import static de.caltano.wurstscript.jassIm.JassIm.ImVars;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.caltano.wurstscript.ast.Ast;
import de.caltano.wurstscript.ast.WurstModel;
import de.caltano.wurstscript.attributes.ErrorHandler;
import de.caltano.wurstscript.attributes.ErrorHandling;
import de.caltano.wurstscript.frotty.jassValidator.JassValidator;
import de.caltano.wurstscript.intermediatelang.interpreter.EvaluateExpr;
import de.caltano.wurstscript.intermediatelang.interpreter.ProgramState;
import de.caltano.wurstscript.jassAst.JassProg;
import de.caltano.wurstscript.jassIm.ImClass;
import de.caltano.wurstscript.jassIm.ImClassType;
import de.caltano.wurstscript.jassIm.ImExpr;
import de.caltano.wurstscript.jassIm.ImFunction;
import de.caltano.wurstscript.jassIm.ImLExpr;
import de.caltano.wurstscript.jassIm.ImMethod;
import de.caltano.wurstscript.jassIm.ImProg;
import de.caltano.wurstscript.jassIm.ImStmt;
import de.caltano.wurstscript.jassIm.ImType;
import de.caltano.wurstscript.jassIm.ImTypeArgument;
import de.caltano.wurstscript.jassIm.ImTypeVar;
import de.caltano.wurstscript.jassIm.ImVar;
import de.caltano.wurstscript.jassIm.JassIm;
import de.caltano.wurstscript.jassprinter.JassPrinter;
import de.caltano.wurstscript.translation.imtojass.ImToJassTranslator;
import de.caltano.wurstscript.translation.imtranslation.CallType;
import de.caltano.wurstscript.translation.imtranslation.FunctionFlag;
import de.caltano.wurstscript.translation.imtranslation.JassLowering;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The Jass back end: the passes that lower the intermediate program, its translation to Jass, Main.toJass. */
class JassBackendTest {

	/**
	 * The single source element given to every node that the helpers below build.
	 */
	private static final de.caltano.wurstscript.ast.Element TR = Ast.NoExpr();

	/**
	 * Jass declarations of two handle types and three natives that the source programs call. They
	 * are written to a .j file and passed to Main along with the sources.
	 */
	private static final String NATIVES = "type agent extends handle\ntype player extends agent\n"
			+ "native I2S takes integer i returns string\nnative Player takes integer number returns player\n"
			+ "native DisplayTextToPlayer takes player toPlayer, real x, real y, string message returns nothing\n";

	/**
	 * The program the helpers fill in. func adds each function to it and clazz adds each class,
	 * while tests add globals directly. The trailing map starts empty.
	 */
	private final ImProg prog = JassIm.ImProg(TR, ImVars(), JassIm.ImFunctions(), JassIm.ImMethods(), JassIm.ImClasses(),
			JassIm.ImTypeClassFuncs(), new LinkedHashMap<>());

	// ---------------------------------------------------------------- building intermediate programs

	private static ImType integer() {
		return JassIm.ImSimpleType("integer");
	}

	private static ImType string() {
		return JassIm.ImSimpleType("string");
	}

	private static ImVar var(String name, ImType t) {
		return JassIm.ImVar(TR, t, name, false);
	}

	/**
	 * Creates a function with no type variables, locals or body, adds it to prog, and returns it
	 * so the caller can fill its body. The flags list is a mutable copy.
	 */
	private ImFunction func(String name, List<ImVar> params, ImType ret, FunctionFlag... flags) {
		ImFunction f = JassIm.ImFunction(TR, name, JassIm.ImTypeVars(), ImVars(params), ret, ImVars(), ImStmts(),
				new ArrayList<>(List.of(flags)));
		prog.getFunctions().add(f);
		return f;
	}

	/**
	 * Adding the variable to f's locals is what makes interpretation and translation treat it as a
	 * local of that function.
	 */
	private static ImVar local(ImFunction f, String name, ImType t) {
		ImVar v = var(name, t);
		f.getLocals().add(v);
		return v;
	}

	/**
	 * A normal call with no type arguments. Generic calls are built directly with ImFunctionCall
	 * and typeArgs.
	 */
	private static ImExpr call(ImFunction f, ImExpr... args) {
		return JassIm.ImFunctionCall(TR, f, JassIm.ImTypeArguments(), ImExprs(args), false, CallType.NORMAL);
	}

	private static ImTypeArgument arg(ImType t) {
		return JassIm.ImTypeArgument(t, new HashMap<>());
	}

	private static ImExpr op(WurstOperator op, ImExpr... args) {
		return JassIm.ImOperatorCall(op, ImExprs(args));
	}

	private static ImExpr plus(ImExpr a, ImExpr b) {
		return op(WurstOperator.PLUS, a, b);
	}

	private static ImExpr read(ImVar v) {
		return ImVarAccess(v);
	}

	private static ImStmt set(ImLExpr l, ImExpr r) {
		return JassIm.ImSet(TR, l, r);
	}

	private static ImStmt set(ImVar v, ImExpr r) {
		return set(ImVarAccess(v), r);
	}

	private static ImStmt ret(ImExpr e) {
		return JassIm.ImReturn(TR, e);
	}

	private static ImStmt when(ImExpr cond, ImStmt then) {
		return JassIm.ImIf(TR, cond, ImStmts(then), ImStmts());
	}

	/**
	 * A field access on receiver. typeArgs are the type arguments of the receiver's class; a
	 * generic class such as Box needs them, so they are given as integer there.
	 */
	private static ImLExpr field(ImExpr receiver, ImVar f, ImType... typeArgs) {
		return JassIm.ImMemberAccess(TR, receiver, typeArgs(typeArgs), f, ImExprs());
	}

	/**
	 * Wraps each type with arg, keeping the order in which the types were given.
	 */
	private static de.caltano.wurstscript.jassIm.ImTypeArguments typeArgs(ImType... types) {
		List<ImTypeArgument> args = new ArrayList<>();
		for (ImType t : types) {
			args.add(arg(t));
		}
		return JassIm.ImTypeArguments(args);
	}

	private static ImClassType type(ImClass c, ImType... typeArgs) {
		return JassIm.ImClassType(c, typeArgs(typeArgs));
	}

	/**
	 * Registers a class with the given fields and super types. Type variables and methods are
	 * added later through its getters.
	 */
	private ImClass clazz(String name, List<ImVar> fields, ImClassType... supers) {
		ImClass c = JassIm.ImClass(TR, name, JassIm.ImTypeVars(), ImVars(fields), JassIm.ImMethods(), JassIm.ImFunctions(),
				new ArrayList<>(List.of(supers)));
		prog.getClasses().add(c);
		return c;
	}

	/** A method of c implemented by a new function with the given parameters (the receiver first) and body. */
	private ImMethod method(ImClass c, String name, boolean isAbstract, List<ImVar> params, ImType ret, ImStmt... body) {
		// The implementation is named ClassName_method and added to prog as an ordinary function.
		// Its first parameter is the receiver.
		ImFunction impl = func(c.getName() + "_" + name, params, ret);
		impl.getBody().addAll(List.of(body));
		// An abstract method is given an empty body. Which methods override it is recorded by the
		// caller through getSubMethods.
		ImMethod m = JassIm.ImMethod(TR, type(c), name, impl, new ArrayList<>(), isAbstract);
		c.getMethods().add(m);
		return m;
	}

	private static ImExpr methodCall(ImMethod m, ImExpr receiver, ImType... typeArgs) {
		return JassIm.ImMethodCall(TR, m, typeArgs(typeArgs), receiver, ImExprs(), false);
	}

	/**
	 * A tuple of two integers named x and y. The source test shows a variable of such a tuple
	 * printed as two variables, v_0 and v_1.
	 */
	private static ImType pair() {
		return JassIm.ImTupleType(List.of(integer(), integer()), List.of("x", "y"));
	}

	/** Runs f in the interpreter, lowers the program, runs f again; both results as text. */
	private List<String> runBeforeAndAfterLowering(ImFunction f) {
		// Each run gets a fresh ProgramState, so objects and globals of the first run do not carry
		// into the second. The same ImFunction object is called again after lower, so lower works
		// on prog itself.
		String before = String.valueOf(EvaluateExpr.callFunction(f, new ArrayList<>(), new HashMap<>(), new ProgramState(prog), f));
		JassLowering.lower(prog);
		String after = String.valueOf(EvaluateExpr.callFunction(f, new ArrayList<>(), new HashMap<>(), new ProgramState(prog), f));
		return List.of(before, after);
	}

	/** The lowered program as a valid Jass script. */
	private String script() {
		// Lowering comes before translation. The validator must report an empty list, and when it
		// does not, the script becomes the failure message.
		JassLowering.lower(prog);
		JassProg out = new ImToJassTranslator(prog, List.of()).translate();
		String script = JassPrinter.printProg(out, true);
		assertEquals(List.of(), JassValidator.check(out), script);
		return script;
	}

	// ---------------------------------------------------------------- tests

	/**
	 * An interface, inheritance, a generic class and function, a closure, tuples, varargs, mutual recursion
	 * and modulo: test() gives the same before and after the passes, and the result is valid Jass.
	 */
	@Test
	void loweringKeepsTheResultAndGivesValidJass() {
		// Shape declares area only abstractly, and Rect and Square override it. The getSubMethods
		// links below are what let a call of shapeArea reach the override for the object's class.
		ImClass shape = clazz("Shape", List.of());
		ImVar w = var("w", integer());
		ImVar h = var("h", integer());
		ImClass rect = clazz("Rect", List.of(w, h), type(shape));
		ImClass square = clazz("Square", List.of(), type(rect));
		ImVar thisS = var("this", type(shape));
		ImMethod shapeArea = method(shape, "area", true, List.of(thisS), integer());
		ImVar thisR = var("this", type(rect));
		ImMethod rectArea = method(rect, "area", false, List.of(thisR), integer(),
				ret(op(WurstOperator.MULT, field(read(thisR), w), field(read(thisR), h))));
		ImVar thisQ = var("this", type(square));
		ImMethod squareArea = method(square, "area", false, List.of(thisQ), integer(),
				ret(plus(op(WurstOperator.MULT, field(read(thisQ), w), field(read(thisQ), w)), ImIntVal(1))));
		shapeArea.getSubMethods().add(rectArea);
		rectArea.getSubMethods().add(squareArea);
		// class Box<T> { T val; get() returns T }, function identity<T>(T x)
		ImTypeVar t = JassIm.ImTypeVar("T");
		ImVar val = var("val", JassIm.ImTypeVarRef(t));
		ImClass box = clazz("Box", List.of(val));
		box.getTypeVariables().add(t);
		ImTypeVar tGet = JassIm.ImTypeVar("T");
		ImVar thisB = var("this", type(box, JassIm.ImTypeVarRef(tGet)));
		ImMethod boxGet = method(box, "get", false, List.of(thisB), JassIm.ImTypeVarRef(tGet),
				ret(field(read(thisB), val, JassIm.ImTypeVarRef(tGet))));
		boxGet.getImplementation().getTypeVariables().add(tGet);
		ImTypeVar tId = JassIm.ImTypeVar("T");
		ImVar x = var("x", JassIm.ImTypeVarRef(tId));
		ImFunction identity = func("identity", List.of(x), JassIm.ImTypeVarRef(tId));
		identity.getTypeVariables().add(tId);
		identity.getBody().add(ret(read(x)));
		// a closure: class Adder implements IntFun { k; apply(n) = n + k }
		ImClass intFun = clazz("IntFun", List.of());
		ImVar k = var("k", integer());
		ImClass adder = clazz("Adder", List.of(k), type(intFun));
		ImMethod apply = method(intFun, "apply", true, List.of(var("this", type(intFun)), var("n", integer())), integer());
		ImVar thisA = var("this", type(adder));
		ImVar n = var("n", integer());
		apply.getSubMethods().add(method(adder, "apply", false, List.of(thisA, n), integer(), ret(plus(read(n), field(read(thisA), k)))));
		// swap(pair p) returns pair; sum(vararg integer xs); even/odd
		ImVar p = var("p", pair());
		ImFunction swap = func("swap", List.of(p), pair());
		swap.getBody().add(ret(JassIm.ImTupleExpr(ImExprs(JassIm.ImTupleSelection(read(p), 1), JassIm.ImTupleSelection(read(p), 0)))));
		ImFunction sum = func("sum", List.of(var("xs", JassIm.ImArrayType(integer()))), integer());
		ImVar s = local(sum, "s", integer());
		ImVar xi = local(sum, "x", integer());
		// The vararg loop binds xi to each argument in turn. For call(sum) with no arguments the
		// body never runs and s stays 0.
		sum.getBody().addAll(List.of(set(s, ImIntVal(0)), JassIm.ImVarargLoop(TR, ImStmts(set(s, plus(read(s), read(xi)))), xi),
				ret(read(s))));
		ImVar ne = var("n", integer());
		ImVar no = var("n", integer());
		ImFunction even = func("even", List.of(ne), JassIm.ImSimpleType("boolean"));
		ImFunction odd = func("odd", List.of(no), JassIm.ImSimpleType("boolean"));
		even.getBody().add(ret(op(WurstOperator.OR, op(WurstOperator.EQ, read(ne), ImIntVal(0)),
				call(odd, op(WurstOperator.MINUS, read(ne), ImIntVal(1))))));
		odd.getBody().add(ret(op(WurstOperator.AND, op(WurstOperator.NOTEQ, read(no), ImIntVal(0)),
				call(even, op(WurstOperator.MINUS, read(no), ImIntVal(1))))));

		// Expected value, step by step. Rect gives 3 * 4 = 12 and Square gives 5 * 5 + 1 = 26, so
		// r is 38. Box adds 10 (48) and identity adds 2 (50). The swapped (2, 1) adds 21 (71).
		// sum(1, 2, 3) + sum() adds 6 (77). A Square is a Rect, so 100 is added (177). apply gives
		// 177 + 1000 = 1177, so r becomes 1354. -7 mod 3 adds 2 (1356), and even(10) adds 10000
		// (11356).
		ImFunction test = func("test", List.of(), integer());
		ImVar a = local(test, "a", type(shape));
		ImVar q = local(test, "q", type(shape));
		ImVar r = local(test, "r", integer());
		ImVar b = local(test, "b", type(box, integer()));
		ImVar v = local(test, "v", pair());
		ImVar f = local(test, "f", type(intFun));
		test.getBody().addAll(List.of(
				set(a, JassIm.ImAlloc(TR, type(rect))),
				set(field(read(a), w), ImIntVal(3)),
				set(field(read(a), h), ImIntVal(4)),
				set(q, JassIm.ImAlloc(TR, type(square))),
				set(field(read(q), w), ImIntVal(5)),
				set(r, plus(methodCall(shapeArea, read(a)), methodCall(shapeArea, read(q)))), // 12 + 26
				set(b, JassIm.ImAlloc(TR, type(box, integer()))),
				set(field(read(b), val, integer()), ImIntVal(10)),
				set(r, plus(read(r), methodCall(boxGet, read(b), integer()))),
				set(r, plus(read(r), JassIm.ImFunctionCall(TR, identity, typeArgs(integer()), ImExprs(ImIntVal(2)), false,
						CallType.NORMAL))),
				set(v, JassIm.ImTupleExpr(ImExprs(ImIntVal(1), ImIntVal(2)))),
				set(v, call(swap, read(v))),
				set(r, plus(read(r), plus(op(WurstOperator.MULT, JassIm.ImTupleSelection(read(v), 0), ImIntVal(10)),
						JassIm.ImTupleSelection(read(v), 1)))), // + 21
				set(r, plus(read(r), plus(call(sum, ImIntVal(1), ImIntVal(2), ImIntVal(3)), call(sum)))),
				when(JassIm.ImInstanceof(read(q), type(rect)), set(r, plus(read(r), ImIntVal(100)))),
				set(f, JassIm.ImAlloc(TR, type(adder))),
				set(field(read(f), k), ImIntVal(1000)),
				set(r, plus(read(r), JassIm.ImMethodCall(TR, apply, typeArgs(), read(f), ImExprs(read(r)), false))),
				JassIm.ImDealloc(TR, type(rect), read(a)),
				set(r, plus(read(r), op(WurstOperator.MOD_INT, ImIntVal(-7), ImIntVal(3)))), // + 2
				when(call(even, ImIntVal(10)), set(r, plus(read(r), ImIntVal(10000)))),
				ret(read(r))));

		// Translates prog as it was left lowered by the call above. The asserted names show a
		// dispatch function for the abstract area, sum specialized for three arguments, and Box's
		// get specialized for integer.
		assertEquals(List.of("11356", "11356"), runBeforeAndAfterLowering(test));
		JassProg out = new ImToJassTranslator(prog, List.of()).translate();
		String script = JassPrinter.printProg(out, true);
		assertEquals(List.of(), JassValidator.check(out), script);
		assertTrue(script.contains("function dispatch_Shape_area takes integer this returns integer"), script);
		assertTrue(script.contains("function sum_3 takes integer xs_0, integer xs_1, integer xs_2 returns integer"), script);
		assertTrue(script.contains("function Box_get_integer takes integer this returns integer"), script);
	}

	/** The command line on a source program and a .j file: a valid script that does not repeat the .j file. */
	@Test
	void sourceProgramBecomesValidScript(@TempDir Path dir) throws Exception {
		// The .j file's declarations must not reappear: no line containing native or type.
		// Rect(3).area() is 9 and swap gives (2, 9); the tuple v is printed as v_0 and v_1.
		Path natives = dir.resolve("natives.j");
		Files.writeString(natives, NATIVES);
		Path source = dir.resolve("test.wurst");
		Files.writeString(source, String.join("\n", "package Test", "tuple vec(int x, int y)", "interface Shape",
				"\tfunction area() returns int", "class Rect implements Shape", "\tint w", "\tconstruct(int w)", "\t\tthis.w = w",
				"\tfunction area() returns int", "\t\treturn w * w", "function swap(vec v) returns vec", "\treturn vec(v.y, v.x)",
				"init", "\tShape s = new Rect(3)", "\tvec v = swap(vec(s.area(), 2))",
				"\tDisplayTextToPlayer(Player(0), 0, 0, I2S(v.x + v.y))", ""));
		Path out = dir.resolve("out.j");
		assertEquals(0, Main.run(Main.parseArgs(new String[] {"-out", out.toString(), natives.toString(), source.toString()})));
		String script = Files.readString(out);
		assertFalse(script.contains("native") || script.contains("type "), script);
		assertTrue(script.contains("function main takes nothing returns nothing"), script);
		assertTrue(script.contains("integer array Rect_w"), script);
		assertTrue(script.contains("I2S(v_0 + v_1))"), script);
	}

	/**
	 * A generic class whose constrained type parameter gets int (bound by extension functions): the class
	 * types of fields and variables carry the binding, so one copy of the class serves them and the allocation.
	 * A binding only matters to classes and functions that may dispatch through it.
	 */
	@Test
	void genericClassWithExtensionFunctionBindingBecomesValidScript(@TempDir Path dir) throws Exception {
		// run() computes three parts: Box<int>(4).get() = 16, Holder's Box(3).get() = 9, and
		// wrap(c) = 0 * 0 = 0. So res is 25, and it is evaluated at compile time through
		// compiletime.
		Path magic = dir.resolve("magic.wurst");
		Files.writeString(magic, "package MagicFunctions\npublic function compiletime<T>(T expr) returns T\n\treturn expr\n");
		Path source = dir.resolve("box.wurst");
		Files.writeString(source, String.join("\n", "package Test", "import MagicFunctions", "interface Shape",
				"\tfunction area() returns int", "public function int.area() returns int", "\treturn this * this",
				"class Box<T: Shape>", "\tT v", "\tconstruct(T v)", "\t\tthis.v = v", "\tfunction get() returns int",
				"\t\treturn v.area()", "class Holder", "\tBox<int> hb = new Box(3)", "class Cell<U>", "\tU u",
				"function wrap<T: Shape>(Cell<T> c) returns int", "\treturn c.u.area()",
				"int gone = 0", "class A<X>", "\tX p", "\tondestroy", "\t\tgone++", "class B<Y> extends A<Y>", "class S extends B<string>",
				"function run() returns int", "\tdestroy new S()",
				"\tlet b = new Box<int>(4)", "\tlet c = new Cell<int>()", "\tc.u = 0",
				"\treturn b.get() + new Holder().hb.get() + wrap(c)",
				"constant int res = compiletime(run())", "init", "\tint x = run() + res", ""));
		Path out = dir.resolve("out.j");
		assertEquals(0, Main.run(Main.parseArgs(new String[] {"-out", out.toString(), magic.toString(), source.toString()})));
		String script = Files.readString(out);
		// split with limit -1 yields one more piece than there are occurrences, hence the minus
		// one. The test requires exactly one alloc function for Box<integer>, shared by Holder's
		// field and by run.
		assertEquals(1, script.split("function alloc_Box_integer ", -1).length - 1, script);
		assertTrue(script.contains("return int_area(Box_integer_v[this])"), script);
		// the binding that wrap passes on does not matter to the unconstrained Cell: one copy of Cell<int>
		assertEquals(1, script.split("integer array Cell_integer_u", -1).length - 1, script);
		assertTrue(script.contains("set res = 25"), script);
	}

	/** A class nesting itself in a field type needs endless specializations: an error at the class, exit 1. */
	@Test
	void selfNestingGenericClassIsReported(@TempDir Path dir) throws Exception {
		Path natives = dir.resolve("natives.j");
		Files.writeString(natives, NATIVES);
		Path source = dir.resolve("nest.wurst");
		Files.writeString(source, String.join("\n", "package Test", "class A<T>", "\tA<A<T>> next", "\tT v", "init",
				"\tlet a = new A<int>()", "\ta.v = 3", ""));
		ByteArrayOutputStream err = new ByteArrayOutputStream();
		PrintStream oldErr = System.err;
		int rc;
		try {
			System.setErr(new PrintStream(err));
			rc = Main.run(Main.parseArgs(new String[] {"-out", dir.resolve("out.j").toString(), natives.toString(),
					source.toString()}));
		} finally {
			System.setErr(oldErr);
		}
		assertEquals(1, rc, err.toString());
		assertTrue(err.toString().contains("nest.wurst:2:7: class A is specialized with ever larger type arguments (A<A<...>>)"),
				err.toString());
	}

	/** A fault the validator finds is reported as an error of the model. */
	@Test
	void validatorFaultIsReported(@TempDir Path dir) throws Exception {
		// Only the natives are parsed into the model. prog is built by hand with a call to I2S
		// that passes a string instead of an integer.
		Path natives = dir.resolve("natives.j");
		Files.writeString(natives, NATIVES);
		WurstModel model = Main.parse(List.of(natives.toString()));
		ImFunction i2s = func("I2S", List.of(var("i", integer())), string(), FunctionFlag.IS_NATIVE);
		ImFunction main = func("main", List.of(), JassIm.ImVoid());
		main.getBody().add(call(i2s, JassIm.ImStringVal("no integer")));
		// toJass returns normally and records the validator's complaint as exactly one error of
		// the model. reportErrors then prints it into a discarded stream and returns true.
		Main.toJass(model, prog);
		ErrorHandler errors = ErrorHandling.getErrorHandler(model);
		assertEquals(1, errors.getErrors().size());
		assertTrue(errors.getErrors().get(0).getMessage().startsWith("invalid Jass script:"), errors.getErrors().toString());
		PrintStream oldErr = System.err;
		try {
			System.setErr(new PrintStream(new ByteArrayOutputStream()));
			assertTrue(Main.reportErrors(model));
		} finally {
			System.setErr(oldErr);
		}
	}

	/**
	 * C<T> with subclasses D<U> extends C<U> and E extends C<int>: C<int> and C<string> get their own
	 * classes, D's two specializations fresh dispatch ids, and type ids stay those of the source classes.
	 */
	@Test
	void genericClassesAreSpecializedPerTypeArgument() {
		// Expected value, step by step. a is a D<int> whose get doubles x, giving 10. b is an E,
		// whose get gives 7, so r is 17. The type id of s then gives 19. a is a D<int>, adding
		// 1000 (1019), but b is not, so nothing is added. s.get() doubles "hi", so the result is
		// "hihi" + "1019".
		ImTypeVar t = JassIm.ImTypeVar("T");
		ImVar x = var("x", JassIm.ImTypeVarRef(t));
		ImClass c = clazz("C", List.of(x));
		c.getTypeVariables().add(t);
		ImTypeVar u = JassIm.ImTypeVar("U");
		ImClass d = clazz("D", List.of(), type(c, JassIm.ImTypeVarRef(u)));
		d.getTypeVariables().add(u);
		ImClass e = clazz("E", List.of(), type(c, integer()));
		ImTypeVar tc = JassIm.ImTypeVar("T");
		ImVar thisC = var("this", type(c, JassIm.ImTypeVarRef(tc)));
		ImMethod get = method(c, "get", false, List.of(thisC), JassIm.ImTypeVarRef(tc), ret(field(read(thisC), x, JassIm.ImTypeVarRef(tc))));
		get.getImplementation().getTypeVariables().add(tc);
		ImTypeVar ud = JassIm.ImTypeVar("U");
		ImVar thisD = var("this", type(d, JassIm.ImTypeVarRef(ud)));
		ImMethod getD = method(d, "get", false, List.of(thisD), JassIm.ImTypeVarRef(ud),
				ret(plus(field(read(thisD), x, JassIm.ImTypeVarRef(ud)), field(read(thisD), x, JassIm.ImTypeVarRef(ud)))));
		getD.getImplementation().getTypeVariables().add(ud);
		get.getSubMethods().add(getD);
		get.getSubMethods().add(method(e, "get", false, List.of(var("this", type(e))), integer(), ret(ImIntVal(7))));
		ImFunction i2s = func("I2S", List.of(var("i", integer())), string(), FunctionFlag.IS_NATIVE);
		ImFunction test = func("test", List.of(), string());
		ImVar a = local(test, "a", type(c, integer()));
		ImVar b = local(test, "b", type(c, integer()));
		ImVar s = local(test, "s", type(c, string()));
		ImVar r = local(test, "r", integer());
		test.getBody().addAll(List.of(
				set(a, JassIm.ImAlloc(TR, type(d, integer()))),
				set(field(read(a), x, integer()), ImIntVal(5)),
				set(b, JassIm.ImAlloc(TR, type(e))),
				set(s, JassIm.ImAlloc(TR, type(d, string()))),
				set(field(read(s), x, string()), JassIm.ImStringVal("hi")),
				set(r, plus(methodCall(get, read(a), integer()), methodCall(get, read(b), integer()))), // 10 + 7
				set(r, plus(read(r), JassIm.ImTypeIdOfObj(read(s), type(c, string())))), // + 2, the type id of D
				when(JassIm.ImInstanceof(read(a), type(d, integer())), set(r, plus(read(r), ImIntVal(1000)))),
				when(JassIm.ImInstanceof(read(b), type(d, integer())), set(r, plus(read(r), ImIntVal(5000)))),
				ret(plus(methodCall(get, read(s), string()), call(i2s, read(r))))));
		assertEquals(List.of("\"hihi1019\"", "\"hihi1019\""), runBeforeAndAfterLowering(test));
	}

	/** Tuple components are evaluated once each and in order, also when selected from or compared. */
	@Test
	void tupleComponentsKeepTheirOrderOfEffects() {
		// cnt counts the calls of next. The index call next() runs before mk, so arr[1] holds ((2,
		// 3), 1.5) and cnt is 3. r = 2 + 10 * 3 = 32, then 900 is added through the component
		// written via the field. The second mk makes (4, 5), which is equal, adding 1000. cnt ends
		// at 6, so the result is 701932 + 6 * 10000 = 761932.
		ImVar cnt = var("cnt", integer());
		prog.getGlobals().add(cnt);
		ImFunction next = func("next", List.of(), integer());
		next.getBody().addAll(List.of(set(cnt, plus(read(cnt), ImIntVal(1))), ret(read(cnt))));
		// A tuple nested in a tuple. Its first component is itself a pair, and both levels are
		// selected from below.
		ImType nested = JassIm.ImTupleType(List.of(pair(), JassIm.ImSimpleType("real")), List.of("p", "r"));
		ImFunction mk = func("mk", List.of(), nested);
		mk.getBody().add(ret(JassIm.ImTupleExpr(ImExprs(JassIm.ImTupleExpr(ImExprs(call(next), call(next))), JassIm.ImRealVal("1.5")))));
		ImVar arr = var("arr", JassIm.ImArrayType(nested));
		prog.getGlobals().add(arr);
		ImVar pa = var("pa", JassIm.ImArrayType(pair()));
		prog.getGlobals().add(pa);
		ImVar fp = var("fp", pair());
		ImClass holder = clazz("Holder", List.of(fp));
		ImFunction test = func("test", List.of(), integer());
		ImVar r = local(test, "r", integer());
		ImVar o = local(test, "o", nested);
		ImVar hv = local(test, "h", type(holder));
		test.getBody().addAll(List.of(
				set(JassIm.ImVarArrayAccess(TR, arr, ImExprs(call(next))), call(mk)), // arr[1] = ((2, 3), 1.5)
				set(o, JassIm.ImVarArrayAccess(TR, arr, ImExprs(ImIntVal(1)))),
				set(r, plus(JassIm.ImTupleSelection(JassIm.ImTupleSelection(read(o), 0), 0),
						op(WurstOperator.MULT, ImIntVal(10), JassIm.ImTupleSelection(JassIm.ImTupleSelection(read(o), 0), 1)))), // 32
				set(hv, JassIm.ImAlloc(TR, type(holder))),
				set(field(read(hv), fp), JassIm.ImTupleSelection(read(o), 0)),
				set(JassIm.ImTupleSelection(field(read(hv), fp), 1), ImIntVal(9)),
				set(r, plus(read(r), op(WurstOperator.MULT, ImIntVal(100), JassIm.ImTupleSelection(field(read(hv), fp), 1)))), // + 900
				when(op(WurstOperator.EQ, JassIm.ImTupleSelection(call(mk), 0), JassIm.ImTupleExpr(ImExprs(ImIntVal(4), ImIntVal(5)))),
						set(r, plus(read(r), ImIntVal(1000)))),
				// the unselected call still runs: cnt becomes 6
				set(r, plus(read(r), JassIm.ImTupleSelection(JassIm.ImTupleExpr(ImExprs(call(next), ImIntVal(0))), 1))),
				// pa[pa[0].x] = (5, 7) writes both components at the index read before the first: + 700000
				set(JassIm.ImVarArrayAccess(TR, pa, ImExprs(ImIntVal(0))), JassIm.ImTupleExpr(ImExprs(ImIntVal(0), ImIntVal(0)))),
				set(JassIm.ImVarArrayAccess(TR, pa, ImExprs(JassIm.ImTupleSelection(JassIm.ImVarArrayAccess(TR, pa,
						ImExprs(ImIntVal(0))), 0))), JassIm.ImTupleExpr(ImExprs(ImIntVal(5), ImIntVal(7)))),
				set(r, plus(read(r), op(WurstOperator.MULT, ImIntVal(100000),
						JassIm.ImTupleSelection(JassIm.ImVarArrayAccess(TR, pa, ImExprs(ImIntVal(0))), 1)))),
				ret(plus(read(r), op(WurstOperator.MULT, ImIntVal(10000), read(cnt))))));
		assertEquals(List.of("761932", "761932"), runBeforeAndAfterLowering(test));
	}

	/**
	 * Compiles source (with the natives) to Jass and runs its function test in the interpreter before and
	 * after the lowering; returns both results and the script, after checking that no error was reported.
	 */
	private static List<String> sourceBeforeAndAfterLowering(Path dir, String... lines) throws Exception {
		// Writes the natives and the source into dir, then runs the pipeline step by step so the
		// translated program p can be interpreted before toJass. The second interpretation runs
		// the same test function after toJass has worked on p.
		Path natives = dir.resolve("natives.j");
		Files.writeString(natives, NATIVES);
		Path source = dir.resolve("test.wurst");
		Files.writeString(source, String.join("\n", lines) + "\n");
		WurstModel model = Main.parse(List.of(natives.toString(), source.toString()));
		Main.check(model);
		ImProg p = Main.translate(model);
		// orElseThrow fails the test if no function named test was translated.
		ImFunction test = p.getFunctions().stream().filter(f -> f.getName().equals("test")).findFirst().orElseThrow();
		String before = String.valueOf(EvaluateExpr.callFunction(test, new ArrayList<>(), new HashMap<>(), new ProgramState(p), test));
		String script = Main.toJass(model, p);
		assertEquals(List.of(), ErrorHandling.getErrorHandler(model).getErrors(), script);
		String after = String.valueOf(EvaluateExpr.callFunction(test, new ArrayList<>(), new HashMap<>(), new ProgramState(p), test));
		return List.of(before, after, script);
	}

	/**
	 * Generic methods overridden in subclasses (also in a generic interface and class): each override family
	 * is specialized per own type arguments, so the calls still dispatch.
	 */
	@Test
	void overriddenGenericMethodsAreSpecializedPerFamily(@TempDir Path dir) throws Exception {
		// a.pick(1, 2) = 1 and b.pick(10, 20) = 20, which print as 21. The string picks give a and
		// d. c, d and e each return their second argument: e, f and 3.
		List<String> r = sourceBeforeAndAfterLowering(dir, "package Test", "class A", "\tfunction pick<T>(T x, T y) returns T",
				"\t\treturn x", "class B extends A", "\toverride function pick<T>(T x, T y) returns T", "\t\treturn y",
				"interface Picker<T>", "\tfunction pick<S>(T x, S y) returns S", "class P<T> implements Picker<T>",
				"\tfunction pick<S>(T x, S y) returns S", "\t\treturn y", "class Q implements Picker<int>",
				"\tfunction pick<S>(int x, S y) returns S", "\t\treturn y", "function test() returns string",
				"\tA a = new A()", "\tA b = new B()", "\tPicker<int> c = new P<int>()", "\tPicker<int> d = new Q()",
				"\tPicker<string> e = new P<string>()",
				"\treturn I2S(a.pick(1, 2) + b.pick(10, 20)) + a.pick(\"a\", \"b\") + b.pick(\"c\", \"d\")"
						+ " + c.pick(1, \"e\") + d.pick(2, \"f\") + I2S(e.pick(\"x\", 3))",
				"init", "\tstring s = test()");
		assertEquals(List.of("\"21adef3\"", "\"21adef3\""), r.subList(0, 2));
		// A's pick used with strings gets its own dispatch function, with string parameters and a
		// string result.
		assertTrue(r.get(2).contains("function dispatch_A_pick_string takes integer this, string x, string y returns string"),
				r.get(2));
	}

	/** A type class binding to a generic extension function calls its specialization for the type argument. */
	@Test
	void genericTypeClassImplementationIsSpecialized(@TempDir Path dir) throws Exception {
		// show is a generic extension function on any type, so it binds Show for both int and
		// string. Each call of twice gives ??!. Holder's size returns 2 instead of the interface
		// default 0.
		List<String> r = sourceBeforeAndAfterLowering(dir, "package Test", "interface Show", "\tfunction show() returns string",
				"public function T.show<T>() returns string", "\treturn \"?\"", "function twice<T: Show>(T x) returns string",
				"\treturn x.show() + x.show() + \"!\"", "interface Sized<Q>", "\tfunction size() returns int", "\t\treturn 0",
				"class Holder implements Sized<int>", "\tfunction size() returns int", "\t\treturn 2",
				"function sizeOf<S: Sized<int>>(S x) returns int", "\treturn x.size()", "function test() returns string",
				"\treturn twice(4) + twice(\"s\") + I2S(sizeOf(new Holder()))", "init", "\tstring s = test()");
		// the override of a default method in a generic interface is dispatched, not the default
		assertEquals(List.of("\"??!??!2\"", "\"??!??!2\""), r.subList(0, 2));
		// The string copy of twice calls show's specialization for string, named T_show_string,
		// twice.
		assertTrue(r.get(2).contains("return T_show_string(x) + T_show_string(x) + \"!\""), r.get(2));
	}

	/** An overridden vararg method gets one override family per argument count, dispatched like the original. */
	@Test
	void overriddenVarargMethodIsSpecializedPerArgumentCount(@TempDir Path dir) throws Exception {
		// a.sum(1, 2, 3) = 6 and b.sum(1, 2, 3) = 100 + 2 + 4 + 6 = 112. b.sum() = 100 and
		// a.sum(5) = 5, for a total of 223. The asserted dispatch function is the family for zero
		// arguments, used by b.sum().
		List<String> r = sourceBeforeAndAfterLowering(dir, "package Test", "class A", "\tfunction sum(vararg int xs) returns int",
				"\t\tint s = 0", "\t\tfor x in xs", "\t\t\ts += x", "\t\treturn s", "class B extends A",
				"\toverride function sum(vararg int xs) returns int", "\t\tint s = 100", "\t\tfor x in xs", "\t\t\ts += x * 2",
				"\t\treturn s", "function test() returns string", "\tA a = new A()", "\tA b = new B()",
				"\treturn I2S(a.sum(1, 2, 3) + b.sum(1, 2, 3) + b.sum() + a.sum(5))", "init", "\tstring s = test()");
		assertEquals(List.of("\"223\"", "\"223\""), r.subList(0, 2));
		assertTrue(r.get(2).contains("function dispatch_A_sum_0 takes integer this returns integer"), r.get(2));
	}

	/** Names become valid, unique Jass identifiers; only the main function is called main. */
	@Test
	void namesAreValidAndUnique() {
		// loop is a Jass keyword, so the global becomes loop_2 and the parameter becomes loop_3.
		// The second f becomes f_2, the space in "a b" becomes an underscore, and the main that
		// takes a parameter becomes main_2 so the parameterless one keeps the name main.
		ImVar loop = var("loop", integer());
		prog.getGlobals().add(loop);
		ImFunction f1 = func("f", List.of(var("loop", integer())), integer());
		f1.getBody().add(ret(read(f1.getParameters().get(0))));
		ImFunction f2 = func("f", List.of(), integer());
		ImVar f2Local = local(f2, "a b", integer());
		f2.getBody().addAll(List.of(set(f2Local, call(f1, read(loop))), ret(read(f2Local))));
		ImFunction notMain = func("main", List.of(var("x", integer())), JassIm.ImVoid());
		notMain.getBody().add(call(f2));
		ImFunction main = func("main", List.of(), JassIm.ImVoid());
		main.getBody().add(call(notMain, ImIntVal(1)));
		assertEquals(String.join("\n", "globals", "    integer loop_2 = 0", "endglobals", "",
				"function f takes integer loop_3 returns integer", "    return loop_3", "endfunction", "",
				"function f_2 takes nothing returns integer", "    local integer a_b", "    set a_b = f(loop_2)", "    return a_b",
				"endfunction", "", "function main_2 takes integer x returns nothing", "    call f_2()", "endfunction", "",
				"function main takes nothing returns nothing", "    call main_2(1)", "endfunction", ""), script());
	}

	/** A global (no array) that main does not set starts with its type's default, as Jass globals start undefined. */
	@Test
	void globalsWithoutValueStartWithTheirDefault() {
		// Which globals get initializers. g is read as an index before any write, and s is never
		// written, so both get their defaults (0 and null). h is written before any read and gets
		// none, and the array gets none. late is written only after the call of f, which may read
		// it, so it gets 0.
		ImVar g = var("g", integer());
		ImVar s = var("s", string());
		ImVar h = var("h", integer());
		ImVar arr = var("arr", JassIm.ImArrayType(integer()));
		ImVar late = var("late", integer());
		prog.getGlobals().addAll(List.of(g, s, h, arr, late));
		ImFunction f = func("f", List.of(), JassIm.ImVoid());
		ImFunction main = func("main", List.of(), JassIm.ImVoid());
		// late is set after a call, which may read it
		main.getBody().addAll(List.of(set(h, ImIntVal(1)), set(JassIm.ImVarArrayAccess(TR, arr, ImExprs(read(g))), read(h)),
				(ImStmt) call(f), set(late, ImIntVal(2))));
		assertEquals(String.join("\n", "globals", "    integer g = 0", "    string s = null", "    integer h",
				"    integer array arr", "    integer late = 0", "endglobals", "", "function f takes nothing returns nothing",
				"endfunction", "", "function main takes nothing returns nothing", "    set h = 1", "    set arr[g] = h",
				"    call f()", "    set late = 2", "endfunction", ""), script());
	}
}
