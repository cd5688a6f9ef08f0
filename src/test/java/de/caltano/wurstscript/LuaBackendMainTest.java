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

	@Test
	void luaScriptOfAProgramWithClassesClosuresAndTuplesPrintsItsResults() throws Exception {
		assumeTrue(new File("/usr/bin/lua5.3").canExecute(), "lua5.3 is not installed");
		Path natives = dir.resolve("natives.j");
		Files.writeString(natives, "native writeln takes string s returns nothing\n"
				+ "native I2S takes integer i returns string\n");
		Path source = dir.resolve("test.wurst");
		Files.writeString(source, String.join("\n",
				"package Test",
				"",
				"tuple pair(int a, string b)",
				"",
				"interface IntFun",
				"	function apply(int x) returns int",
				"",
				"class Animal",
				"	int legs",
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
				"	writeln(s + \"!\")",
				""));
		Path out = dir.resolve("out.lua");
		Main.Options options = Main.parseArgs(new String[] {"-lua", "-out", out.toString(), natives.toString(), source.toString()});
		assertEquals(0, Main.run(options));

		String script = "function writeln(s) print(s) end\nfunction I2S(i) return tostring(i) end\n" + Files.readString(out);
		Process p = new ProcessBuilder("lua5.3", "-").redirectErrorStream(true).start();
		try (var in = p.getOutputStream()) {
			in.write(script.getBytes(StandardCharsets.UTF_8));
		}
		String output = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		assertEquals(0, p.waitFor(), output);
		assertEquals("... with 2 legs\nwoof with 4 legs\n155\nx21\n3 2 -2147483648\n!\n", output);
	}
}
