/*
 * Checks typing and the checker's error reports. Sources are written through NamesTest.check,
 * using this test's temporary directory, and errors are read through NamesTest.errors. Most tests
 * compare the whole error list, so both the count and the order of messages are fixed. Each full
 * message has the form "file:line:column: text". Some tests strip the location by cutting at the
 * first ": ". findAll gathers AST nodes of one kind in tree order, for tests that inspect the
 * types found on particular expressions.
 */
package de.caltano.wurstscript;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.caltano.wurstscript.ast.Element;
import de.caltano.wurstscript.ast.Expr;
import de.caltano.wurstscript.ast.ExprClosure;
import de.caltano.wurstscript.ast.ExprFunctionCall;
import de.caltano.wurstscript.ast.GlobalOrLocalVarDef;
import de.caltano.wurstscript.ast.StmtForIn;
import de.caltano.wurstscript.ast.WurstModel;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Types of expressions and the checks of Main's check. */
class TypesTest {

	@TempDir
	Path dir;

	/**
	 * The arguments alternate file name and file text, as in check("t.wurst", text).
	 */
	WurstModel check(String... namesAndTexts) throws IOException {
		return NamesTest.check(dir, namesAndTexts);
	}

	static List<String> errors(WurstModel model) {
		return NamesTest.errors(model);
	}

	/**
	 * Walks in pre-order and appends to the list passed in, returning that same list. Callers pass
	 * a new ArrayList and use the result directly.
	 */
	static <T> List<T> findAll(Element e, Class<T> kind, List<T> result) {
		if (kind.isInstance(e)) {
			result.add(kind.cast(e));
		}
		for (int i = 0; i < e.size(); i++) {
			findAll(e.get(i), kind, result);
		}
		return result;
	}

	@Test
	void typeFaultsGiveOneErrorEach() throws IOException {
		WurstModel m = check("t.wurst", "package T\nenum Color\n\tRED\n\tGREEN\n"
				+ "function f(int a) returns int\n\tif a > 0\n\t\treturn 1\n"
				+ "function g(Color c)\n\tswitch c\n\t\tcase RED\n\t\t\tskip\n"
				+ "init\n\tint x = \"s\"\n\tx = f(1, 2)\n\twhile x\n\t\tskip\n\tbreak\n\tint c = 2.5 castTo int\n"
				+ "class X extends Y\nclass Y extends X\nclass Z extends Z\n");
		assertEquals(List.of("t.wurst:5:10: Function f can end without returning a value of type int.",
				"t.wurst:9:2: The switch over enum Color does not handle the case GREEN.",
				"t.wurst:13:10: Cannot assign a value of type string to the variable x of type int.",
				"t.wurst:14:6: Wrong number of arguments for f: expected 1 but got 2.",
				"t.wurst:15:8: The condition must be of type bool, but is of type int.",
				"t.wurst:17:2: break and exitwhen can only be used inside a loop.",
				"t.wurst:18:10: Cannot cast a value of type real to int.",
				"t.wurst:19:17: Class X extends itself through its superclasses.",
				"t.wurst:21:17: Class Z extends itself through its superclasses."), errors(m));
	}

	/**
	 * Shared by the next two tests. The second one inserts a function before "init" with replace,
	 * and appends statements that land at the end of the init block.
	 */
	static final String PROGRAM = "package P\n"
			+ "public interface Shape\n\tfunction area() returns int\n"
			+ "public class Sq implements Shape\n\tint s\n\tconstruct(int s)\n\t\tthis.s = s\n"
			+ "\tfunction area() returns int\n\t\treturn s * s\n"
			+ "public interface Fn<T>\n\tfunction apply(T x) returns T\n"
			+ "public tuple vec(real x, real y)\n"
			+ "public function vec.len2() returns real\n\treturn this.x * this.x + this.y * this.y\n"
			+ "public class Cell<T>\n\tT val\n\tCell<T> next = null\n\tconstruct(T val)\n\t\tthis.val = val\n"
			+ "public class Bag<T>\n\tCell<T> first = null\n"
			+ "\tfunction add(T x)\n\t\tlet c = new Cell<T>(x)\n\t\tc.next = first\n\t\tfirst = c\n"
			+ "\tfunction iterator() returns It<T>\n\t\treturn new It<T>(first)\n"
			+ "\tfunction apply(Fn<T> f) returns T\n\t\treturn f.apply(first.val)\n"
			+ "public class It<T>\n\tCell<T> cur\n\tconstruct(Cell<T> c)\n\t\tcur = c\n"
			+ "\tfunction hasNext() returns bool\n\t\treturn cur != null\n"
			+ "\tfunction next() returns T\n\t\tlet v = cur.val\n\t\tcur = cur.next\n\t\treturn v\n"
			+ "public function bigger<T: Shape>(T a, T b) returns T\n\tif a.area() > b.area()\n\t\treturn a\n\treturn b\n"
			+ "function pick(int i) returns string\n\treturn \"int\"\n"
			+ "function pick(real r) returns string\n\treturn \"real\"\n"
			+ "init\n\tlet bag = new Bag<Shape>()\n\tbag.add(new Sq(2))\n\tint sum = 0\n"
			+ "\tfor s in bag\n\t\tsum += s.area()\n"
			+ "\tlet big = bigger(new Sq(1), new Sq(3))\n"
			+ "\tlet ints = new Bag<int>()\n\tint r = ints.apply(x -> x * 2)\n"
			+ "\treal l = vec(3.0, 4.0).len2()\n\tstring p = pick(1) + pick(1.5)\n";

	@Test
	void programWithClassesGenericsClosuresTuplesAndIteratorPassesTheCheck() throws IOException {
		WurstModel m = check("p.wurst", PROGRAM);
		assertEquals(List.of(), errors(m));
		// The loop variable over Bag<Shape> is typed Shape: the bag's iterator is It<Shape>, and
		// next returns T.
		StmtForIn loop = findAll(m, StmtForIn.class, new ArrayList<>()).get(0);
		assertEquals("Shape", loop.getLoopVar().attrTyp().getName());
		List<String> callTypes = new ArrayList<>();
		// Only plain function calls are collected, not method calls or new, which is why four
		// entries are expected. bigger's T is inferred as Sq from its two arguments. Each pick
		// call resolves to the overload matching its literal's type.
		for (ExprFunctionCall c : findAll(m, ExprFunctionCall.class, new ArrayList<>())) {
			callTypes.add(c.getFuncName() + ":" + c.attrTyp() + ":" + c.attrFunctionSignature().getParamTypes());
		}
		assertEquals(List.of("bigger:Sq:[Sq, Sq]", "vec:vec:[real, real]", "pick:string:[int]",
				"pick:string:[real]"), callTypes);
		ExprClosure closure = findAll(m, ExprClosure.class, new ArrayList<>()).get(0);
		// The closure "x -> x * 2" has no parameter types. It gets Fn<int> from apply(Fn<T>) on a
		// Bag<int>.
		assertEquals("Fn<int>", closure.attrTyp().getName());
		// a default body in a sub-interface implements the super-interface's function: one is left to implement
		m = check("q.wurst", "package Q\ninterface A\n\tfunction foo() returns int\ninterface B extends A\n"
				+ "\tfunction foo() returns int\n\t\treturn 10\n\tfunction bar(int x) returns int\ninit\n\tB b = (int x) -> x + 1\n");
		assertEquals(List.of(), errors(m));
	}

	@Test
	void constraintsClosureArityAndVoidValuesAreReportedOnce() throws IOException {
		// Three appended faults, one message each: bigger(1, 2) fails Shape, a two-parameter
		// closure for apply, and the value of the void function v.
		WurstModel m = check("c.wurst", PROGRAM.replace("init\n", "function v()\n\tskip\ninit\n")
				+ "\tint bad = bigger(1, 2)\n\tint w = ints.apply((int a, int b) -> a)\n\tint n = v()\n");
		List<String> errs = errors(m);
		assertEquals(List.of("Type argument int does not satisfy the constraint Shape of type parameter T: there is no "
				+ "function area for int.",
				"The closure has 2 parameters, but the function apply of Fn<int> that it implements has 1.",
				"A call to a function without return type has no value and cannot be used here."),
				errs.stream().map(s -> s.substring(s.indexOf(": ") + 2)).toList());
		// a closure without an interface to implement is an error (it has no Jass form) and no Fn object; and
		// the type arguments of new are checked against the constraints
		m = check("d.wurst", PROGRAM + "\tlet cl = (int a) -> a\n\tint u = ints.apply(cl)\n"
				+ "public class Big<T: Shape>\ninit\n\tlet bg = new Big<int>()\n\tlet bh = new Big<int, int>()\n");
		assertEquals(List.of("The closure has no interface to implement: use it where an interface type is expected.",
				"Wrong type for argument 1 of apply: expected Fn<int> but found (int) -> int.",
				"Type argument int does not satisfy the constraint Shape of type parameter T: there is no function area "
				+ "for int.", "Class Big expects 1 type arguments, but 2 were given."),
				errors(m).stream().map(s -> s.substring(s.indexOf(": ") + 2)).toList());
	}

	@Test
	void cascadeAssignmentAndExtensionFunctionCallAreCheckedAgainstTheirReceiver() throws IOException {
		WurstModel m = check("k.wurst", "package K\nclass C\n\tstring s\nfunction int.ext() returns int\n\treturn this\n"
				+ "init\n\tlet c = new C\n\tc..s = \"a\"\n\tc..s = 1\n\tint e = ext()\n");
		assertEquals(List.of("k.wurst:9:9: Cannot assign a value of type int to a variable of type string.",
				"k.wurst:10:10: Function ext is an extension function of int and needs a receiver."), errors(m));
	}

	@Test
	void fBoundedConstraintIsCheckedWithTheTypeArgumentsPutIn() throws IOException {
		String src = "package F\ninterface Ord<T>\n\tfunction less(T other) returns bool\n"
				+ "class Num implements Ord<Num>\n\tfunction less(Num other) returns bool\n\t\treturn true\n"
				+ "class Other\nfunction maxOf<T: Ord<T>>(T a, T b) returns T\n\tif a.less(b)\n\t\treturn b\n\treturn a\n"
				+ "class Sorted<T: Ord<T>>\n\tT best\ninit\n\tNum n = maxOf(new Num, new Num)\n\tlet s = new Sorted<Num>\n";
		assertEquals(List.of(), errors(check("f.wurst", src)));
		WurstModel m = check("g.wurst", src + "\tmaxOf(new Other, new Other)\n\tlet o = new Sorted<Other>\n");
		assertEquals(List.of("g.wurst:17:2: Type argument Other does not satisfy the constraint Ord<Other> of type "
				+ "parameter T.", "g.wurst:18:10: Type argument Other does not satisfy the constraint Ord<Other> of type "
				+ "parameter T."), errors(m));
	}

	@Test
	void overrideMustBeMarkedAndMustOverrideAFunctionOfASupertype() throws IOException {
		WurstModel m = check("o.wurst", "package O\nclass Box<T>\n\tfunction put(T t)\n\t\tskip\n"
				+ "\tfunction f(int x)\n\t\tskip\n\tfunction h(int x)\n\t\tskip\n"
				+ "class IntBox extends Box<int>\n\toverride function put(int t)\n\t\tskip\n"
				+ "\tfunction f(int x)\n\t\tskip\n\tfunction h(string s)\n\t\tskip\n\toverride function k()\n\t\tskip\n");
		assertEquals(List.of("o.wurst:12:11: Function f overrides a function of class Box and must be marked override.",
				"o.wurst:16:20: Function k is marked override but overrides nothing."), errors(m));
	}

	@Test
	void overridesImplementationsAndSuperConstructorsMustFit() throws IOException {
		WurstModel m = check("a.wurst", "package A\npublic function greet(int x) returns string\n\treturn \"a\"\n",
				"c.wurst", "package A_config\n@config public function greet() returns string\n\treturn \"b\"\n",
				"o.wurst", "package O\nimport A\nclass P\n\tconstruct(int x)\n\t\tskip\n\tfunction g() returns int\n\t\treturn 1\n"
				+ "class S extends P\nclass T extends P\n\tconstruct()\n\t\tskip\n"
				+ "\toverride function g() returns string\n\t\treturn \"s\"\n"
				+ "interface I extends J\n\tfunction f(int x) returns int\ninterface J extends I\ninterface K extends P, int\n"
				+ "class C implements I\n\tfunction f(string x) returns int\n\t\treturn 1\n"
				+ "module M\n\tabstract function value() returns int\nclass Bad\n\tuse M\n"
				+ "init\n\tstring s = greet(1)\n");
		assertEquals(List.of("c.wurst:2:25: The configured greet must have the parameters (int) of the original.",
				"o.wurst:8:7: The constructor of P needs arguments: give them with super(...) in a constructor.",
				"o.wurst:12:20: Function g returns string, but the function of P that it overrides returns int.",
				"o.wurst:10:2: The constructor of P needs arguments: give them with super(...) in a constructor.",
				"o.wurst:14:21: Interface I extends itself through its superinterfaces.",
				"o.wurst:17:21: An interface can only extend interfaces, but P is not an interface.",
				"o.wurst:17:24: An interface can only extend interfaces, but int is not an interface.",
				"o.wurst:18:7: Class C must implement function f of I.",
				"o.wurst:23:7: Class Bad must implement function value of M."), errors(m));
	}

	@Test
	void typeArgumentIsInferredFromTheResultOfAClosure() throws IOException {
		// A is fixed as int by the 5. B comes from each closure's result: string from str(x) +
		// "!", and int from x * 2. The third closure takes string where int is expected, so it
		// cannot decide B. bad's type still reads string, from its own declaration.
		WurstModel m = check("m.wurst", "package M\ninterface Mapper<A, B>\n\tfunction map(A a) returns B\n"
				+ "function str(int i) returns string\n\treturn \"\"\n"
				+ "function mapOne<A, B>(A a, Mapper<A, B> f) returns B\n\treturn f.map(a)\n"
				+ "init\n\tlet s = mapOne(5, (int x) -> str(x) + \"!\")\n\tlet i = mapOne(5, x -> x * 2)\n"
				+ "\tstring bad = mapOne(5, (string x) -> x)\n");
		List<String> types = new ArrayList<>();
		for (GlobalOrLocalVarDef v : findAll(m, GlobalOrLocalVarDef.class, new ArrayList<>())) {
			types.add(v.getName() + ":" + v.attrTyp());
		}
		assertEquals(List.of("s:string", "i:int", "bad:string"), types);
		// a closure that does not fit the inferred parameter types decides nothing
		assertTrue(errors(m).toString().contains("11:15: Cannot infer the type argument B of mapOne"), errors(m).toString());
	}

	@Test
	void typeWithExtensionFunctionsForEveryInterfaceFunctionSatisfiesTheConstraint() throws IOException {
		// int has extension functions for both area and grow, so it satisfies Shape. The
		// translated Jass calls them as int_area and int_grow with the value as the first
		// argument. real has only area, so big(3.0) is reported naming grow.
		String src = "package E\ninterface Shape\n\tfunction area() returns int\n\tfunction grow(int k) returns int\n"
				+ "function int.area() returns int\n\treturn this * this\nfunction int.grow(int k) returns int\n"
				+ "\treturn this + k\nfunction real.area() returns int\n\treturn 1\n"
				+ "function big<T: Shape>(T a) returns int\n\treturn a.area() + a.grow(1)\n"
				+ "init\n\tint i = big(3)\n";
		WurstModel m = check("e.wurst", src);
		assertEquals(List.of(), errors(m));
		String jass = Main.toJass(m, Main.translate(m));
		assertTrue(jass.contains("return int_area(a) + int_grow(a, 1)"), jass);
		m = check("e2.wurst", src.replace("big(3)", "big(3.0)"));
		assertEquals(List.of("e2.wurst:14:10: Type argument real does not satisfy the constraint Shape of type parameter "
				+ "T: there is no function grow for real."), errors(m));
	}

	/** An extension function of the type argument itself beats a generic one, in checking and translation. */
	@Test
	void theMostSpecificExtensionFunctionSatisfiesTheConstraint() throws Exception {
		// The MagicFunctions package supplies compiletime. twice(1) uses int.show twice, giving
		// "ii". twice("a") falls back to the generic T.show, giving "??". The output must hold the
		// folded string "ii??".
		Path magic = Files.writeString(dir.resolve("magic.wurst"),
				"package MagicFunctions\npublic function compiletime<T>(T expr) returns T\n\treturn expr\n");
		Path src = Files.writeString(dir.resolve("w.wurst"), "package W\nimport MagicFunctions\n"
				+ "interface Show\n\tfunction show() returns string\n"
				+ "function T.show<T>() returns string\n\treturn \"?\"\n"
				+ "function int.show() returns string\n\treturn \"i\"\n"
				+ "function twice<T: Show>(T x) returns string\n\treturn x.show() + x.show()\n"
				+ "string s = compiletime(twice(1) + twice(\"a\"))\n");
		Path jass = dir.resolve("w.j");
		assertEquals(0, Main.run(Main.parseArgs(new String[] { "-out", jass.toString(), magic.toString(), src.toString() })));
		assertTrue(Files.readString(jass).contains("set s = \"ii??\""), Files.readString(jass));
	}

	@Test
	void superCallArgumentsAreCheckedAgainstTheSuperclassTypeArguments() throws IOException {
		WurstModel m = check("s.wurst", "package S\ninterface Shape\n\tfunction area() returns int\n"
				+ "class Rect implements Shape\n\tfunction area() returns int\n\t\treturn 1\n"
				+ "class Box<T: Shape>\n\tT t\n\tconstruct(T t)\n\t\tthis.t = t\n"
				+ "class BigBox<V: Shape> extends Box<V>\n\tconstruct(V v)\n\t\tsuper(v)\n"
				+ "class RBox extends Box<Rect>\n\tconstruct()\n\t\tsuper(new Rect())\n"
				+ "class Base\n\tconstruct(int i)\nclass Bad extends Base\n\tconstruct()\n\t\tsuper(\"s\")\n"
				// a closure given to the super constructor is typed by the constructor's parameter
				+ "interface Op\n\tfunction g(int x) returns int\nclass OpBase\n\tconstruct(Op o)\n"
				+ "class OpSub extends OpBase\n\tconstruct(int k)\n\t\tsuper((int x) -> x + k)\n");
		assertEquals(List.of("s.wurst:21:9: Wrong type for argument 1 of the super constructor: expected int but found "
				+ "string."), errors(m));
	}

	@Test
	void constantValuesAreFolded() throws IOException {
		// A = 2 * 3 + 1 = 7. B = 'a' + 0x10 = 97 + 16 = 113. The initialiser of x folds to 7 - 113
		// = -106.
		WurstModel m = check("k.wurst", "package K\nconstant int A = 2 * 3 + 1\nconstant int B = 'a' + 0x10\n"
				+ "init\n\tint x = A - B\n");
		assertEquals(List.of(), errors(m));
		List<String> values = new ArrayList<>();
		for (Expr e : findAll(m, Expr.class, new ArrayList<>())) {
			// Only the initialiser expressions of variable definitions are kept, in tree order: A,
			// B, then x.
			if (e.getParent() instanceof GlobalOrLocalVarDef) {
				values.add(String.valueOf(e.attrConstantValue()));
			}
		}
		assertEquals(List.of("7", "113", "-106"), values);
	}

	@Test
	void closureBlocksAndFunctionsWithoutBodyMustReturnAValue() throws IOException {
		// m has no body but is not abstract, and f has no body. Both are reported as able to end
		// without a value, while the abstract a is not reported. The closure g returns only when x
		// > 0, but h returns on every path.
		WurstModel m = check("r.wurst", "package R\ninterface Fn\n\tfunction apply(int x) returns int\n"
				+ "abstract class C\n\tfunction m() returns int\n\tabstract function a() returns int\n"
				+ "function f() returns int\ninit\n\tFn g = (int x) -> begin\n\t\tif x > 0\n\t\t\treturn 1\n\tend\n"
				+ "\tFn h = (int x) -> begin\n\t\treturn x\n\tend\n");
		assertEquals(List.of("r.wurst:5:11: Function m can end without returning a value of type int.",
				"r.wurst:7:10: Function f can end without returning a value of type int.",
				"r.wurst:9:9: The closure can end without returning a value of type int."), errors(m));
	}

	@Test
	void explicitTypeArgumentsInstanceofAndUninferableTypeArgumentsGiveOneErrorEach() throws IOException {
		WurstModel m = check("g.wurst", "package G\ninterface Named\n\tfunction name() returns string\nclass Rock\n"
				+ "function describe<T: Named>(T t) returns string\n\treturn t.name()\n"
				+ "function first<T>(T a, T b) returns T\n\treturn a\ninit\n\tstring s = describe<Rock>(null)\n"
				+ "\tbool b = s instanceof Rock\n\tlet g = first(1, \"a\")\n\tbool c = new Rock instanceof Rock\n");
		// describe<Rock> checks the explicit Rock against Named. "s instanceof Rock" is rejected
		// because s is a string, but "new Rock instanceof Rock" on the last line is accepted.
		// first(1, "a") gets two different types for T and cannot infer it.
		assertEquals(List.of("g.wurst:10:13: Type argument Rock does not satisfy the constraint Named of type parameter T.",
				"g.wurst:11:11: Cannot test whether a value of type string is an instance of Rock; only objects can be "
				+ "tested.", "g.wurst:12:10: Cannot infer the type argument T of first; give it explicitly."), errors(m));
	}
}
