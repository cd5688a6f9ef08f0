/*
 * Checks how checked Wurst programs become the intermediate program (ImProg) by driving Main's
 * parse, check and translate steps in that order. translate writes each source into its own file
 * in a temporary directory and fails the test if any non-warning report appears after parsing or
 * after checking. func and clazz look up translated functions and classes by name. find gathers
 * every node of one element type in tree order, and tests index into that list. Most tests compare
 * printed statements or follow the sub-method links between methods. The last test builds an
 * ImProg by hand to test Flatten in isolation.
 */
package de.caltano.wurstscript;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.caltano.wurstscript.ast.Ast;
import de.caltano.wurstscript.ast.WurstModel;
import de.caltano.wurstscript.attributes.ErrorHandler;
import de.caltano.wurstscript.attributes.ErrorHandling;
import de.caltano.wurstscript.jassIm.Element;
import de.caltano.wurstscript.jassIm.ImCast;
import de.caltano.wurstscript.jassIm.ImClass;
import de.caltano.wurstscript.jassIm.ImFunction;
import de.caltano.wurstscript.jassIm.ImFunctionCall;
import de.caltano.wurstscript.jassIm.ImIf;
import de.caltano.wurstscript.jassIm.ImMethod;
import de.caltano.wurstscript.jassIm.ImMethodCall;
import de.caltano.wurstscript.jassIm.ImOperatorCall;
import de.caltano.wurstscript.jassIm.ImProg;
import de.caltano.wurstscript.jassIm.ImSet;
import de.caltano.wurstscript.jassIm.ImSimpleType;
import de.caltano.wurstscript.jassIm.ImStatementExpr;
import de.caltano.wurstscript.jassIm.ImStmts;
import de.caltano.wurstscript.jassIm.ImVar;
import de.caltano.wurstscript.jassIm.ImVarAccess;
import de.caltano.wurstscript.jassIm.JassIm;
import de.caltano.wurstscript.translation.imtranslation.CallType;
import de.caltano.wurstscript.translation.imtranslation.Flatten;
import de.caltano.wurstscript.translation.imtranslation.ImPrinter;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Translation of checked programs into the intermediate program, as Main runs it. */
class TranslationTest {

	@TempDir
	Path dir;

	/** Parses, checks and translates the sources (one file each), failing on any reported error. */
	private ImProg translate(String... sources) throws IOException {
		// Sources are written as file0.wurst, file1.wurst and so on, in argument order, and that
		// list of paths is handed to Main.parse.
		List<String> files = new ArrayList<>();
		for (int i = 0; i < sources.length; i++) {
			Path p = dir.resolve("file" + i + ".wurst");
			Files.writeString(p, sources[i]);
			files.add(p.toString());
		}
		WurstModel model = Main.parse(files);
		// Errors are checked right after parsing, so a syntax error in a test source fails here
		// before the checker runs on a broken model.
		assertNoErrors(model);
		Main.check(model);
		assertNoErrors(model);
		return Main.translate(model);
	}

	private static void assertNoErrors(WurstModel model) {
		// Warnings are allowed. Any report that is not a warning fails the test with the report's
		// own text as the message.
		for (ErrorHandler.CompileError e : ErrorHandling.getErrorHandler(model).takeNewReports()) {
			assertTrue(e.isWarning(), e.toString());
		}
	}

	/**
	 * Returns the first function whose name matches exactly. When none matches, it throws with the
	 * whole program printed, so the failure shows which names the translation did produce.
	 */
	private static ImFunction func(ImProg prog, String name) {
		for (ImFunction f : prog.getFunctions()) {
			if (f.getName().equals(name)) {
				return f;
			}
		}
		throw new AssertionError("no function " + name + " in\n" + prog);
	}

	private static ImClass clazz(ImProg prog, String name) {
		for (ImClass c : prog.getClasses()) {
			if (c.getName().equals(name)) {
				return c;
			}
		}
		throw new AssertionError("no class " + name + " in\n" + prog);
	}

	/**
	 * Collects in pre-order: a matching node comes before its matching descendants, and siblings
	 * keep their order. Tests rely on this when they take get(0) or get(1) as the first or second
	 * call in the source.
	 */
	private static <T extends Element> List<T> find(Element root, Class<T> type) {
		List<T> result = new ArrayList<>();
		collect(root, type, result);
		return result;
	}

	private static <T extends Element> void collect(Element e, Class<T> type, List<T> result) {
		if (type.isInstance(e)) {
			result.add(type.cast(e));
		}
		// Children are reached through the generic size/get access, so the walk covers every child
		// element whatever the node's kind.
		for (int i = 0; i < e.size(); i++) {
			collect(e.get(i), type, result);
		}
	}

	@Test
	void printsTheStatementsOfASmallFunction() throws IOException {
		// Besides the plain translations, the while loop is expected to become a loop whose exit
		// test is the negated condition ("exitwhen not (x < 100)"), and "x += 7" to become "x = x
		// + 7".
		ImProg prog = translate("package P\n"
				+ "function add(int a, int b) returns int\n"
				+ "\treturn a + b\n"
				+ "function test() returns int\n"
				+ "\tint x = add(1, 2)\n"
				+ "\tif x > 2\n"
				+ "\t\tx = x * 2\n"
				+ "\twhile x < 100\n"
				+ "\t\tx += 7\n"
				+ "\treturn x\n");
		String text = ImPrinter.asString(func(prog, "test"));
		assertTrue(text.contains("x = add(1, 2)"), text);
		assertTrue(text.contains("if x > 2"), text);
		assertTrue(text.contains("x = x * 2"), text);
		assertTrue(text.contains("exitwhen not (x < 100)"), text);
		assertTrue(text.contains("x = x + 7"), text);
		assertTrue(text.contains("return x"), text);
		// The printer's output and the function's toString must agree, so later tests can match on
		// toString alone.
		assertEquals(text, func(prog, "test").toString());
	}

	@Test
	void mainInitialisesGlobalsThenRunsInitBlocksInImportOrder() throws IOException {
		// Package A imports B. The expected main body puts B's global first, then A's global
		// (which reads b), then B's init block, then A's, so an imported package is set up before
		// the package importing it.
		ImProg prog = translate("package A\nimport B\nint a = b + 1\ninit\n\ta = 3\n",
				"package B\npublic int b = 2\ninit\n\tb = 5\n");
		ImStmts main = func(prog, "main").getBody();
		assertEquals("b = 2", main.get(0).toString());
		assertEquals("a = b + 1", main.get(1).toString());
		assertEquals("init_B()", main.get(2).toString());
		assertEquals("init_A()", main.get(3).toString());
	}

	@Test
	void classesAreConstructedAndDispatchThroughSubMethods() throws IOException {
		ImProg prog = translate("package P\n"
				+ "interface Shape\n"
				+ "\tfunction area() returns int\n"
				+ "class Base implements Shape\n"
				+ "\tint id = 1\n"
				+ "\tconstruct(int id)\n"
				+ "\t\tthis.id = id\n"
				+ "\tfunction area() returns int\n"
				+ "\t\treturn 0\n"
				+ "\tfunction scale(int k) returns int\n"
				+ "\t\treturn k\n"
				+ "\tfunction scale(string k) returns int\n"
				+ "\t\treturn 0\n"
				+ "class Square extends Base\n"
				+ "\tint side = 2\n"
				+ "\tconstruct()\n"
				+ "\t\tsuper(7)\n"
				+ "\toverride function area() returns int\n"
				+ "\t\treturn side * side\n"
				+ "\toverride function scale(int k) returns int\n"
				+ "\t\treturn k * 2\n"
				+ "class Box<T>\n\tfunction scale(T k) returns int\n\t\treturn 1\n"
				+ "class IntBox extends Box<int>\n\toverride function scale(int k) returns int\n\t\treturn 2\n"
				+ "class Flag<T> extends Box<T>\n\tfunction scale(bool k) returns int\n\t\treturn 3\n"
				+ "interface Sink<T>\n\tfunction scale(Box<T> b) returns int\n"
				+ "class BoxSink implements Sink<int>\n\tfunction scale(Box<int> b) returns int\n\t\treturn 4\n"
				+ "interface Dst<T>\n\tfunction scale(T k) returns int\ninterface Src<T>\n\tfunction scale(T k) returns int\n"
				+ "class Both implements Dst<int>, Src<string>\n\tfunction scale(int k) returns int\n\t\treturn 5\n"
				+ "\tfunction scale(string k) returns int\n\t\treturn 6\n"
				+ "class Via extends Base implements Src<int>\n\tconstruct()\n\t\tsuper(1)\n"
				+ "class Two<T>\n\tfunction g(T k) returns int\n\t\treturn 1\n\tfunction g(int k) returns int\n\t\treturn 2\n"
				+ "function test() returns int\n"
				+ "\tShape s = new Square()\n"
				+ "\tint a = s.area()\n"
				+ "\tdestroy s\n"
				+ "\treturn a\n");
		// Dispatch is a chain of sub-method links. The interface method Shape.area has Base's area
		// as a sub-method, and that one has Square's area, whose implementation function is named
		// Square_area.
		ImMethod shapeArea = clazz(prog, "Shape").getMethods().get(0);
		ImMethod baseArea = shapeArea.getSubMethods().get(0);
		assertEquals("Base", baseArea.attrClass().getName());
		assertEquals("Square", baseArea.getSubMethods().get(0).attrClass().getName());
		assertEquals("Square_area", baseArea.getSubMethods().get(0).getImplementation().getName());
		// In tree order, the first method call is s.area() and the second is the one made for
		// "destroy s".
		List<ImMethodCall> calls = find(func(prog, "test"), ImMethodCall.class);
		assertEquals(shapeArea, calls.get(0).getMethod());
		assertEquals("destroy", calls.get(1).getMethod().getName());
		String construct = func(prog, "construct_Square").toString();
		// In construct_Square, the superclass constructor with its argument 7 must run before
		// Square's own fields are initialised.
		assertTrue(construct.indexOf("construct_Base(this, 7)") < construct.indexOf("initFields_Square(this)"),
				construct);
		assertTrue(func(prog, "new_Square").toString().contains("this = new Square"));
		// overloads of one name and number of parameters: Square's scale(int) overrides scale(int) only
		List<ImMethod> scales = clazz(prog, "Base").getMethods().stream().filter(m -> m.getName().equals("scale")).toList();
		assertEquals("Square", scales.get(0).getSubMethods().get(0).attrClass().getName());
		assertTrue(scales.get(1).getSubMethods().isEmpty());
		// Box<T>.scale(T) is overridden by IntBox's scale(int) once T is int. Flag's scale(bool)
		// stays a separate method, which the size 1 on the next line confirms.
		assertEquals("IntBox", clazz(prog, "Box").getMethods().get(0).getSubMethods().get(0).attrClass().getName());
		assertEquals(1, clazz(prog, "Box").getMethods().get(0).getSubMethods().size()); // Flag's scale(bool) is no override
		// BoxSink's scale(Box<int>) matches Sink<T>.scale(Box<T>) with T put in, so type arguments
		// nested inside a parameter type are matched too.
		assertEquals("BoxSink", clazz(prog, "Sink").getMethods().get(0).getSubMethods().get(0).attrClass().getName());
		// Parameter index 1 is taken because index 0 is the receiver, as the Box_get signature in
		// another test shows. Both implements Src<string>, so the sub-method found for Src.scale
		// must take a string.
		assertEquals("string", clazz(prog, "Src").getMethods().get(0).getSubMethods().get(0).getImplementation()
				.getParameters().get(1).getType().toString()); // Src<string>.scale is Both's scale(string)
		// Via declares no scale of its own. The scale(int) it inherits from Base fits Src<int>, so
		// Via gets a sub-method entry under Src.scale that is not abstract.
		assertTrue(clazz(prog, "Src").getMethods().get(0).getSubMethods().stream() // Base's scale(int) implements it in Via
				.anyMatch(m -> m.attrClass().getName().equals("Via") && !m.getIsAbstract()));
		// g(T) and g(int) of one class are two methods, not one overriding the other
		assertEquals(2, clazz(prog, "Two").getMethods().stream().filter(m -> m.getName().equals("g")).count());
	}

	@Test
	void closureBecomesAClassThatCopiesCapturedVariables() throws IOException {
		ImProg prog = translate("package P\n"
				+ "interface Fn\n"
				+ "\tfunction apply(int x) returns int\n"
				+ "function test() returns int\n"
				+ "\tint k = 2\n"
				+ "\tFn f = (int y) -> y + k\n"
				+ "\treturn f.apply(3)\n");
		// The closure becomes a class named Closure1 whose superclass is the interface Fn. Its one
		// field k is the captured local.
		ImClass c = clazz(prog, "Closure1");
		assertEquals("Fn", c.getSuperClasses().get(0).getClassDef().getName());
		assertEquals("k", c.getFields().get(0).getName());
		// Inside the closure's method, the parameter y stays a plain variable while the captured k
		// is read through this.
		assertEquals("return y + this.k", func(prog, "Closure1_apply").getBody().get(0).toString());
		// At the point of creation, test copies the current value of k into the closure object's
		// field.
		assertTrue(func(prog, "test").toString().contains("closure.k = k"));
		// The closure's method is registered as a sub-method of Fn.apply, so calling f.apply
		// dispatches to it.
		assertTrue(clazz(prog, "Fn").getMethods().get(0).getSubMethods().contains(c.getMethods().get(0)));
		// a tuple's component names are no captured variables
		prog = translate("package Q\ninterface Fn\n\tfunction apply(int x) returns int\ntuple pair(int a, int b)\n"
				+ "function mk(pair p) returns Fn\n\treturn (int y) -> y + p.a\n");
		// In "p.a", only the tuple variable p is captured; the component name a does not become a
		// field.
		assertEquals(List.of("p"), clazz(prog, "Closure1").getFields().stream().map(ImVar::getName).toList());
	}

	@Test
	void genericCallsCarryTheirTypeArguments() throws IOException {
		ImProg prog = translate("package P\n"
				+ "class Box<T>\n"
				+ "\tT val\n"
				+ "\tfunction get() returns T\n"
				+ "\t\treturn val\n"
				+ "function id<T>(T x) returns T\n"
				+ "\treturn x\n"
				+ "function test() returns int\n"
				+ "\tBox<int> b = new Box<int>()\n"
				+ "\treturn id(b.get())\n");
		ImFunction test = func(prog, "test");
		ImMethodCall get = find(test, ImMethodCall.class).get(0);
		// The type argument int of Box<int> appears as the intermediate type "integer", both on
		// the method call's type argument and on the call's result type.
		assertEquals("integer", ((ImSimpleType) get.getTypeArguments().get(0).getType()).getTypename());
		assertEquals("integer", ((ImSimpleType) get.attrTyp()).getTypename());
		ImFunctionCall id = (ImFunctionCall) find(test, ImFunctionCall.class).stream()
				.filter(c -> c.getFunc().getName().equals("id")).findFirst().get();
		// id is called without explicit type arguments, yet the call carries the inferred integer.
		assertEquals("integer", ((ImSimpleType) id.getTypeArguments().get(0).getType()).getTypename());
		String boxGet = func(prog, "Box_get").toString();
		// The translated method keeps its type variable and takes the receiver as its first
		// parameter, named this, typed Box<T>.
		assertTrue(boxGet.startsWith("function Box_get<T>(Box<T> this) returns T"), boxGet);
	}

	@Test
	void intWidensToRealAndIntegerDivisionStaysInteger() throws IOException {
		ImProg prog = translate("package P\n"
				+ "function test(int i) returns real\n"
				+ "\treal r = i\n"
				+ "\tint q = i div 2\n"
				+ "\treturn r + q\n");
		ImFunction test = func(prog, "test");
		// Body index 0 is "real r = i". Its right side must be an explicit cast whose type is
		// real, not the bare int variable.
		ImSet setR = (ImSet) test.getBody().get(0);
		assertInstanceOf(ImCast.class, setR.getRight());
		assertEquals("real", ((ImSimpleType) setR.getRight().attrTyp()).getTypename());
		ImOperatorCall div = (ImOperatorCall) ((ImSet) test.getBody().get(1)).getRight();
		// "i div 2" becomes the integer-division operator, so q is not computed through real
		// division.
		assertEquals(WurstOperator.DIV_INT, div.getOp());
	}

	@Test
	void forInClosesTheIteratorAlsoBeforeAReturn() throws IOException {
		ImProg prog = translate("package P\n"
				+ "class Itr\n"
				+ "\tint i = 0\n"
				+ "\tfunction hasNext() returns bool\n"
				+ "\t\treturn i < 3\n"
				+ "\tfunction next() returns int\n"
				+ "\t\ti++\n"
				+ "\t\treturn i\n"
				+ "\tfunction close()\n"
				+ "\t\tdestroy this\n"
				+ "class Coll\n"
				+ "\tfunction iterator() returns Itr\n"
				+ "\t\treturn new Itr()\n"
				+ "function test(Coll c) returns int\n"
				+ "\tfor x in c\n"
				+ "\t\tif x == 2\n"
				+ "\t\t\treturn x\n"
				+ "\treturn 0\n");
		String text = func(prog, "test").toString();
		// The return inside the loop becomes an assignment to returnValue followed later by
		// "return returnValue".
		int ret = text.indexOf("return returnValue");
		assertTrue(ret > 0, text);
		// Searching backwards from the return finds the last iterator.close() before it. That
		// close must come after "returnValue = x", so the value is stored first and the iterator
		// is closed on the early exit.
		assertTrue(text.lastIndexOf("iterator.close()", ret) > text.indexOf("returnValue = x"), text);
		// Searching forward from the return finds another iterator.close(), the one used when the
		// loop ends normally.
		assertTrue(text.indexOf("iterator.close()", ret) > 0, text);
	}

	@Test
	void moduleInstanceJoinsTheClassThatUsesIt() throws IOException {
		ImProg prog = translate("package P\n"
				+ "module M\n"
				+ "\tstatic int live = 0\n"
				+ "\tint mid = 4\n"
				+ "\tconstruct()\n"
				+ "\t\tlive++\n"
				+ "\tondestroy\n"
				+ "\t\tlive--\n"
				+ "\tfunction getMid() returns int\n"
				+ "\t\treturn mid + core()\n"
				+ "\tabstract function core() returns int\n"
				+ "class C\n"
				+ "\tuse M\n"
				+ "\tint own = 1\n"
				+ "\tfunction core() returns int\n"
				+ "\t\treturn own\n"
				+ "\tondestroy\n"
				+ "\t\town = 0\n"
				+ "function test() returns int\n"
				+ "\tC c = new C()\n"
				+ "\tint m = c.getMid()\n"
				+ "\tdestroy c\n"
				+ "\treturn m\n");
		ImClass c = clazz(prog, "C");
		// The class's own field comes first and the module's field after it, so using a module
		// appends its instance fields to the class.
		assertEquals("[own, mid]", c.getFields().stream().map(ImVar::getName).toList().toString());
		// The module's static variable becomes a global named after the using class, and it is the
		// first global of the program.
		assertEquals("C_live", prog.getGlobals().get(0).getName());
		// initFields_C runs the class's field initialisers, then the module's, then the body of
		// the module's constructor (live++), in that order.
		ImStmts init = func(prog, "initFields_C").getBody();
		assertEquals("this.own = 1", init.get(0).toString());
		assertEquals("this.mid = 4", init.get(1).toString());
		assertEquals("C_live = C_live + 1", init.get(2).toString());
		ImStmts destroy = func(prog, "destroy_C").getBody();
		// The destroy function's body is pinned at three statements, and the body is printed as
		// the message if the count differs.
		assertEquals(3, destroy.size(), destroy.toString());
		assertTrue(find(func(prog, "test"), ImMethodCall.class).get(0).getMethod().getImplementation().getName()
				.equals("C_getMid"));
		// the class's core implements the module's abstract core: one method, called from the module's function
		assertEquals(1, c.getMethods().stream().filter(m -> m.getName().equals("core")).count());
		// c.getMid() resolves to C_getMid. The core() call inside it resolves to a non-abstract
		// method, because C's core and the module's abstract core become one method.
		assertFalse(find(func(prog, "C_getMid"), ImMethodCall.class).get(0).getMethod().getIsAbstract());
	}

	@Test
	void enumsTuplesAndCompiletimeExpressionsKeepTheirTraces() throws IOException {
		ImProg prog = translate("package P\n"
				+ "enum Color\n"
				+ "\tRED\n"
				+ "\tGREEN\n"
				+ "tuple vec(int x, int y)\n"
				+ "function compiletime<T>(T t) returns T\n"
				+ "\treturn t\n"
				+ "function test() returns int\n"
				+ "\tColor c = Color.GREEN\n"
				+ "\tvec v = vec(1, 2)\n"
				+ "\tv.y = 5\n"
				+ "\treturn compiletime(3) + v.y\n");
		ImStmts body = func(prog, "test").getBody();
		// GREEN becomes the integer 1. The tuple constructor call is printed as "<1, 2>", and
		// assigning to v.y becomes an assignment to v#1, component 1 of v.
		assertEquals("c = 1", body.get(0).toString());
		assertEquals("v = <1, 2>", body.get(1).toString());
		assertEquals("v#1 = 5", body.get(2).toString());
		assertEquals("return compiletime#0(3) + v#1", body.get(3).toString());
		assertInstanceOf(de.caltano.wurstscript.ast.StmtSet.class, body.get(2).attrTrace());
		assertEquals(11, body.get(2).attrTrace().attrSource().getLine());
	}

	@Test
	void constrainedTypeParametersDispatchThroughTypeClassFunctions() throws IOException {
		ImProg prog = translate("package P\n"
				+ "interface ToInt\n"
				+ "\tfunction toInt() returns int\n"
				+ "class A implements ToInt\n"
				+ "\tfunction toInt() returns int\n"
				+ "\t\treturn 3\n"
				+ "function conv<T: ToInt>(T x) returns int\n"
				+ "\treturn x.toInt()\n"
				+ "function test() returns int\n"
				+ "\treturn conv(new A())\n");
		// Inside conv, x.toInt() is not a method call. It becomes a call through a type-class
		// function of T, with x as its argument.
		assertEquals("return T.ToInt_toInt(x)", func(prog, "conv").getBody().get(0).toString());
		ImFunctionCall call = (ImFunctionCall) find(func(prog, "test"), ImFunctionCall.class).stream()
				.filter(c -> c.getFunc().getName().equals("conv")).findFirst().get();
		// The call to conv carries, for its type argument, a binding from the program's first
		// type-class function to a pair whose left side is ToInt's toInt method.
		var binding = call.getTypeArguments().get(0).getTypeClassBinding();
		assertEquals(prog.getTypeClassFunctions().get(0), binding.keySet().iterator().next());
		assertEquals(clazz(prog, "ToInt").getMethods().get(0), binding.values().iterator().next().getLeft());
	}

	@Test
	void flattenKeepsTheOrderOfEffects() {
		// The program is built by hand, with no parse or check. g returns integer, h returns
		// boolean, and f owns the locals x and b. Flatten then works on f alone.
		ImProg prog = JassIm.ImProg(Ast.NoExpr(), JassIm.ImVars(), JassIm.ImFunctions(), JassIm.ImMethods(),
				JassIm.ImClasses(), JassIm.ImTypeClassFuncs(), new java.util.LinkedHashMap<>());
		ImSimpleType intT = JassIm.ImSimpleType("integer");
		ImSimpleType boolT = JassIm.ImSimpleType("boolean");
		ImFunction g = JassIm.ImFunction(Ast.NoExpr(), "g", JassIm.ImTypeVars(), JassIm.ImVars(), intT, JassIm.ImVars(),
				JassIm.ImStmts(), new ArrayList<>());
		ImFunction h = JassIm.ImFunction(Ast.NoExpr(), "h", JassIm.ImTypeVars(), JassIm.ImVars(), boolT, JassIm.ImVars(),
				JassIm.ImStmts(), new ArrayList<>());
		ImVar x = JassIm.ImVar(Ast.NoExpr(), intT, "x", false);
		ImVar b = JassIm.ImVar(Ast.NoExpr(), boolT, "b", false);
		ImFunction f = JassIm.ImFunction(Ast.NoExpr(), "f", JassIm.ImTypeVars(), JassIm.ImVars(), JassIm.ImVoid(),
				JassIm.ImVars(x, b), JassIm.ImStmts(), new ArrayList<>());
		prog.getFunctions().addAll(List.of(g, h, f));
		// x = g() + {x = 5; x}: g runs before the assignment inside the statement expression
		ImStatementExpr se = JassIm.ImStatementExpr(JassIm.ImStmts(JassIm.ImSet(Ast.NoExpr(), JassIm.ImVarAccess(x),
				JassIm.ImIntVal(5))), JassIm.ImVarAccess(x));
		f.getBody().add(JassIm.ImSet(Ast.NoExpr(), JassIm.ImVarAccess(x), JassIm.ImOperatorCall(WurstOperator.PLUS,
				JassIm.ImExprs(JassIm.ImFunctionCall(Ast.NoExpr(), g, JassIm.ImTypeArguments(), JassIm.ImExprs(), false,
						CallType.NORMAL), se))));
		// b = b and {h(); b}: h runs only when b is true
		ImStatementExpr se2 = JassIm.ImStatementExpr(JassIm.ImStmts(JassIm.ImFunctionCall(Ast.NoExpr(), h,
				JassIm.ImTypeArguments(), JassIm.ImExprs(), false, CallType.NORMAL)), JassIm.ImVarAccess(b));
		f.getBody().add(JassIm.ImSet(Ast.NoExpr(), JassIm.ImVarAccess(b), JassIm.ImOperatorCall(WurstOperator.AND,
				JassIm.ImExprs(JassIm.ImVarAccess(b), se2))));
		Flatten.flattenFunc(f);
		// After flattening, no statement expression is left anywhere in f.
		assertTrue(find(f, ImStatementExpr.class).isEmpty(), f.toString());
		ImStmts body = f.getBody();
		// g's call is moved into a temporary before "x = 5" runs. This keeps the source order of
		// effects: g is evaluated before the assignment inside the statement expression changes x.
		assertEquals("temp = g()", body.get(0).toString());
		// The moved call's parent is the new assignment, so the node was reattached where it now
		// stands.
		assertSame(body.get(0), ((ImSet) body.get(0)).getRight().getParent());
		assertEquals("x = 5", body.get(1).toString());
		assertEquals("x = temp + x", body.get(2).toString());
		// The short-circuit of "and" becomes an if statement on a temporary. h is called only
		// inside its then block.
		ImIf guard = (ImIf) body.get(4);
		assertEquals("temp", ((ImVarAccess) guard.getCondition()).getVar().getName());
		assertEquals("h()", guard.getThenBlock().get(0).toString());
		// The statement before the guard holds no function call, so h is reached only through the
		// guard.
		assertFalse(find(body.get(3), ImFunctionCall.class).size() > 0);
	}
}
