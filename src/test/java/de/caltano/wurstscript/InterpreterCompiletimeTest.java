/*
 * Compiles small Wurst programs with Main.run and checks values that are computed while compiling,
 * in the output or in the error report. Each test writes two files into a JUnit temporary
 * directory: a MagicFunctions package that declares compiletime, and a source package. It passes
 * their paths to Main, then reads back the written script or the captured standard error.
 */
package de.caltano.wurstscript;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Compiletime evaluation as Main runs it between translation and the back ends. */
class InterpreterCompiletimeTest {

	/**
	 * A generic identity function that the sources import. The assertions expect the value of its
	 * argument in the emitted code, not a call.
	 */
	private static final String MAGIC = "package MagicFunctions\n"
			+ "public function compiletime<T>(T expr) returns T\n"
			+ "\treturn expr\n";

	/**
	 * fib(10) is 55 (0, 1, 1, 2, 3, 5, 8, 13, 21, 34, 55), so both the Jass and the Lua output
	 * must set x to 55. The Jass text must contain no "fib(" at all. The init block's x = x + 1
	 * stays a statement that runs later.
	 */
	@Test
	void aGlobalSetFromCompiletimeFibGetsItsValueInJassAndLua(@TempDir Path dir) throws Exception {
		Path magic = write(dir, "magic.wurst", MAGIC);
		Path src = write(dir, "fib.wurst", "package Test\nimport MagicFunctions\n"
				+ "function fib(int n) returns int\n\tif n < 2\n\t\treturn n\n\treturn fib(n - 1) + fib(n - 2)\n"
				+ "int x = compiletime(fib(10))\n"
				+ "init\n\tx = x + 1\n");
		Path jass = dir.resolve("out.j");
		Path lua = dir.resolve("out.lua");
		assertEquals(0, Main.run(Main.parseArgs(new String[] { "-out", jass.toString(), magic.toString(), src.toString() })));
		// -lua selects the Lua back end for the same two inputs. An exit code of 0 means Main
		// reported no error.
		assertEquals(0, Main.run(Main.parseArgs(new String[] { "-lua", "-out", lua.toString(), magic.toString(), src.toString() })));
		String jassText = Files.readString(jass);
		assertTrue(jassText.contains("set x = 55"), jassText);
		assertFalse(jassText.contains("fib("), jassText);
		assertTrue(Files.readString(lua).contains("x = 55"), Files.readString(lua));
	}

	/** A switch's default block runs when no case matches, in the Jass output and at compile time. */
	@Test
	void theDefaultOfASwitchGivesItsResultInJassAndAtCompiletime(@TempDir Path dir) throws Exception {
		Path magic = write(dir, "magic.wurst", MAGIC);
		Path src = write(dir, "sw.wurst", "package Test\nimport MagicFunctions\nenum E\n\tA\n\tB\n"
				+ "function f(E e) returns int\n\tswitch e\n\t\tcase A\n\t\t\treturn 1\n\t\tdefault\n\t\t\treturn 2\n"
				+ "function g(int i) returns int\n\tswitch i\n\t\tdefault\n\t\t\treturn 7\n"
				+ "int x = compiletime(f(E.B) * 10 + g(3))\n"
				+ "init\n\tx = x + f(E.B)\n");
		Path jass = dir.resolve("out.j");
		assertEquals(0, Main.run(Main.parseArgs(new String[] { "-out", jass.toString(), magic.toString(), src.toString() })));
		String jassText = Files.readString(jass);
		// f(E.B) matches no case and gives 2. g has only a default and gives 7. The compile time
		// value is therefore 2 * 10 + 7 = 27.
		assertTrue(jassText.contains("set x = 27"), jassText);
		// Carriage returns are stripped so that the expected if/else shape of f's switch matches
		// whatever line separator was written.
		assertTrue(jassText.replace("\r", "").contains("        return 1\n    else\n        return 2\n    endif"), jassText);
	}

	/**
	 * A field, a local and an array entry whose type is a type variable start with the default of the type
	 * it is instantiated with.
	 */
	@Test
	void anUnwrittenGenericFieldHasTheDefaultOfItsTypeArgument(@TempDir Path dir) throws Exception {
		Path magic = write(dir, "magic.wurst", MAGIC);
		Path src = write(dir, "cell.wurst", "package Test\nimport MagicFunctions\nclass Cell<T>\n\tT v\n"
				+ "\tfunction fresh() returns T\n\t\tT array[2] a\n\t\treturn a[1]\n"
				+ "function make<S>() returns Cell<S>\n\treturn new Cell<S>()\n"
				+ "function plain<U>() returns U\n\tU u\n\treturn u\n"
				+ "int x = compiletime(make<int>().v + 1)\n"
				+ "int y = compiletime(make<int>().fresh() + plain<int>() + 2)\n");
		Path jass = dir.resolve("out.j");
		assertEquals(0, Main.run(Main.parseArgs(new String[] { "-out", jass.toString(), magic.toString(), src.toString() })));
		String jassText = Files.readString(jass);
		// Every read sees a value that was never written. v is 0, so x = 0 + 1 = 1. a[1] and u are
		// 0, so y = 0 + 0 + 2 = 2.
		assertTrue(jassText.contains("set x = 1") && jassText.contains("set y = 2"), jassText);
	}

	@Test
	void aDivisionByZeroAtCompiletimeIsReportedAtTheCompiletimeExpression(@TempDir Path dir) throws Exception {
		Path magic = write(dir, "magic.wurst", MAGIC);
		Path src = write(dir, "div.wurst", "package Div\nimport MagicFunctions\n"
				+ "function half(int n) returns int\n\treturn 10 div n\n"
				+ "int y = compiletime(half(0))\n");
		// Standard error is swapped for a buffer so the single reported line can be compared
		// whole. The finally block restores it even if Main throws.
		PrintStream oldErr = System.err;
		ByteArrayOutputStream err = new ByteArrayOutputStream();
		int exitCode;
		try {
			System.setErr(new PrintStream(err, true, "UTF-8"));
			exitCode = Main.run(Main.parseArgs(new String[] { magic.toString(), src.toString() }));
		} finally {
			System.setErr(oldErr);
		}
		assertEquals(1, exitCode);
		assertEquals(src + ":5:9: Error while evaluating at compile time: Division by zero (at " + src + ":4, in half)."
				+ System.lineSeparator(), err.toString("UTF-8"));
	}

	/**
	 * Writes text to dir under name and returns the path, ready for Main's argument list.
	 */
	private static Path write(Path dir, String name, String text) throws Exception {
		Path p = dir.resolve(name);
		Files.writeString(p, text);
		return p;
	}
}
