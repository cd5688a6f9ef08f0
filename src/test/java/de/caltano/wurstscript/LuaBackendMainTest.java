/*
 * Compiles small Wurst programs with the -lua option through Main, runs the resulting script in a
 * lua5.3 process and compares what it prints with the expected text. Each test passes its source
 * lines to runLua. runLua writes a natives file and the source into the temporary directory and
 * requires the compile to exit with 0. It then puts Lua definitions of the three natives ahead of
 * the compiled script, pipes the script to the interpreter and returns the merged output.
 */
package de.caltano.wurstscript;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The command line with -lua: the script of a source program runs under lua5.3 and prints its results. */
class LuaBackendMainTest {

	@TempDir
	Path dir;

	/** Compiles the program with -lua (natives writeln, I2S and R2S from a .j file) and runs it under lua5.3. */
	private String runLua(String... lines) throws Exception {
		// The test is skipped rather than failed when the interpreter is not executable at this
		// exact path.
		assumeTrue(new File("/usr/bin/lua5.3").canExecute(), "lua5.3 is not installed");
		Path natives = dir.resolve("natives.j");
		Files.writeString(natives, "native writeln takes string s returns nothing\n"
				+ "native I2S takes integer i returns string\nnative R2S takes real r returns string\n");
		Path source = dir.resolve("test.wurst");
		Files.writeString(source, String.join("\n", lines) + "\n");
		Path out = dir.resolve("out.lua");
		// Both input files are passed as arguments, and -out names the script file that is read
		// back below.
		Main.Options options = Main.parseArgs(new String[] {"-lua", "-out", out.toString(), natives.toString(), source.toString()});
		assertEquals(0, Main.run(options));

		// The native bodies are Lua source placed ahead of the compiled script, so calls to
		// writeln, I2S and R2S resolve when it runs. R2S formats with three decimals, so 10^20
		// prints as 100000000000000000000.000.
		String script = "function writeln(s) print(s) end\nfunction I2S(i) return tostring(i) end\n"
				+ "function R2S(r) return string.format(\"%.3f\", r) end\n" + Files.readString(out);
		// The argument - makes lua read the program from standard input. Stderr is merged into
		// stdout, so a Lua error appears in the returned output and in the failure message of the
		// exit-code assertion.
		Process p = new ProcessBuilder("lua5.3", "-").redirectErrorStream(true).start();
		// Closing the stream ends the input; without it the interpreter would keep waiting for
		// more of the program.
		try (var in = p.getOutputStream()) {
			in.write(script.getBytes(StandardCharsets.UTF_8));
		}
		// All output is read before waitFor, so the process cannot stall on a full pipe while the
		// test waits for it.
		String output = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		assertEquals(0, p.waitFor(), output);
		return output;
	}

	@Test
	void luaScriptOfAProgramWithClassesClosuresAndTuplesPrintsItsResults() throws Exception {
		// Expected lines, traced: twice applies x*10+5 to 1 twice, giving 15 and then 155. p.a
		// becomes 3*7=21. 7 div 2 is 3, -7 mod 3 is 2, and 2147483647+1 wraps to -2147483648. A
		// null string joined with "!" prints only "!".
		String output = runLua(
				"package Test",
				"",
				"tuple pair(int a, string b)",
				"",
				"interface IntFun",
				"	function apply(int x) returns int",
				"",
				"class Animal",
				"	int legs",
				"	int until = 0 // a Lua keyword as field name",
				"	construct(int legs)",
				"		this.legs = legs",
				"",
				"	function sound() returns string",
				"		return \"...\"",
				"",
				"	function describe() returns string",
				"		return sound() + \" with \" + I2S(legs) + \" legs\"",
				"",
				"class Dog extends Animal",
				"	construct()",
				"		super(4)",
				"",
				"	override function sound() returns string",
				"		return \"woof\"",
				"",
				"function twice(IntFun f, int x) returns int",
				"	return f.apply(f.apply(x))",
				"",
				"init",
				"	Animal a = new Animal(2)",
				"	Animal d = new Dog()",
				"	writeln(a.describe())",
				"	writeln(d.describe())",
				"	int k = 5",
				"	writeln(I2S(twice((int x) -> x * 10 + k, 1)))",
				"	var p = pair(3, \"x\")",
				"	p.a = p.a * 7",
				"	writeln(p.b + I2S(p.a))",
				"	int big = 2147483647",
				"	int seven = 7",
				"	writeln(I2S(seven div 2) + \" \" + I2S(-seven mod 3) + \" \" + I2S(big + 1))",
				"	string s = null",
				"	writeln(s + \"!\")");
		assertEquals("... with 2 legs\nwoof with 4 legs\n155\nx21\n3 2 -2147483648\n!\n", output);
	}

	@Test
	void typeClassDispatchAndDefaultsInGenericFunctionsAndClasses() throws Exception {
		// Traced: Square(3) gives 9+9=18. A fresh Cell<int> field and array slot read as 0, so the
		// line is 1 and 2. For 4, int.area gives 400+400=800. BigBox<int> holding 5 shows "box of
		// int 1000" and then area2 gives 500. The totals are 4+100=104 and 500+1=501.
		String output = runLua(
				"package Test",
				"",
				"interface Shape",
				"	function area() returns int",
				"	function name() returns string",
				"",
				"class Square implements Shape",
				"	int s",
				"	construct(int s)",
				"		this.s = s",
				"	function area() returns int",
				"		return s * s",
				"	function name() returns string",
				"		return \"square\"",
				"",
				"function int.area() returns int",
				"	return this * 100",
				"",
				"function int.name() returns string",
				"	return \"int\"",
				"",
				"function describe<T: Shape>(T x) returns string",
				"	return x.name() + \" \" + I2S(x.area() + area2(x))",
				"",
				"function area2<S: Shape>(S y) returns int",
				"	return y.area()",
				"",
				"class Box<T: Shape>",
				"	T item",
				"	function put(T item) returns Box<T>",
				"		this.item = item",
				"		return this",
				"	function show() returns string",
				"		return \"box of \" + describe(item)",
				"	function total<U: Shape>(U other) returns int",
				"		return item.area() + area2(other)",
				"",
				"class BigBox<V: Shape> extends Box<V>",
				"	override function show() returns string",
				"		return \"big \" + super.show() + \" \" + I2S(area2(item))",
				"",
				"class Cell<C>",
				"	C v",
				"	function fresh() returns C",
				"		C array[2] a",
				"		return a[1]",
				"",
				"init",
				"	writeln(describe(new Square(3)))",
				"	Cell<int> n = new Cell<int>()",
				"	writeln(I2S(n.v + 1) + \" \" + I2S(n.fresh() + 2))",
				"	writeln(describe(4))",
				"	Box<Square> b = new Box<Square>().put(new Square(2))",
				"	Box<int> c = new BigBox<int>().put(5)",
				"	writeln(b.show())",
				"	writeln(c.show())",
				"	writeln(I2S(b.total(1)) + \" \" + I2S(c.total(new Square(1))))");
		assertEquals("square 18\n1 2\nint 800\nbox of square 8\nbig box of int 1000 500\n104 501\n", output);
	}

	/** An int widened to real (initial value, argument, return) is a Lua float: x^4 does not wrap. */
	@Test
	void anIntWidenedToRealIsAFloat() throws Exception {
		String output = runLua(
				"package Test",
				"int n = 100000",
				"real g = n",
				"function id(real r) returns real",
				"	return r",
				"function back(int k) returns real",
				"	return k",
				"init",
				"	real x = n",
				"	writeln(R2S(x * x * x * x) + \" \" + R2S(g * g * g * g))",
				"	writeln(R2S(id(n) * id(n) * id(n) * id(n)) + \" \" + R2S(back(n) * back(n) * back(n) * back(n)))");
		// 100000^4 is 10^20, beyond the 64-bit integer range, so it prints this way only when the
		// arithmetic is done in floats. Every partial product is exact as a double.
		String e = "100000000000000000000.000";
		assertEquals(e + " " + e + "\n" + e + " " + e + "\n", output);
	}
}
