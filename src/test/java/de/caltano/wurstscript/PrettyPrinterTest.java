/*
 * Checks the pretty printer in two ways: by running Main with -prettyPrint on a file in a per-test
 * temporary directory, and by printing a parsed CompilationUnit into a string. roundTrip is the
 * core check. It parses the text, prints it, parses the printed text again and compares the two
 * trees structurally. It then prints once more and requires the same text. The layout test pins
 * exact output: tabs for indentation and single spaces around operators. The precedence test pins
 * which parentheses survive printing.
 */
package de.caltano.wurstscript;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.caltano.wurstscript.ast.CompilationUnit;
import de.caltano.wurstscript.attributes.ErrorHandler;
import de.caltano.wurstscript.attributes.prettyPrint.DefaultSpacer;
import de.caltano.wurstscript.parser.SourceParser;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;

/** -prettyPrint: the printed layout, the round trip through the parser and the precedence parentheses. */
class PrettyPrinterTest {

	/**
	 * JUnit injects a fresh temporary directory into this field for each test, so files written by
	 * one test are not seen by another.
	 */
	@TempDir
	Path dir;

	private int prettyPrintFile(Path file) {
		// Goes through the same argument parsing and run path as the command line, so the returned
		// exit code is the one a user would get: the tests expect 0 for a well-formed file and 1
		// for a file with a syntax error.
		return Main.run(Main.parseArgs(new String[] { "-prettyPrint", file.toString() }));
	}

	private static CompilationUnit parse(String text) {
		ErrorHandler errors = new ErrorHandler();
		CompilationUnit cu = SourceParser.parse("test.wurst", text, errors);
		// Comparing the error list's text with "[]" makes a failing parse show every message in
		// the assertion output, not just a count.
		assertEquals("[]", errors.getErrors().toString());
		return cu;
	}

	private static String print(CompilationUnit cu) {
		StringBuilder sb = new StringBuilder();
		// Printing starts at indentation level 0 with the default spacer, and the expected strings
		// in these tests depend on that spacer's choice of tabs and spaces.
		cu.prettyPrint(new DefaultSpacer(), sb, 0);
		return sb.toString();
	}

	/** Prints the text, checks that it parses back to an equal tree, and returns the printed text. */
	private static String roundTrip(String text) {
		CompilationUnit original = parse(text);
		String printed = print(original);
		CompilationUnit reparsed = parse(printed);
		// The trees are compared, not the texts, so the printed text is passed as the failure
		// message to show what was printed when the trees differ.
		assertTrue(original.structuralEquals(reparsed), printed);
		// A second print of the reparsed tree must give identical text, so printing is stable:
		// feeding the printer's output back in changes nothing.
		assertEquals(printed, print(reparsed));
		return printed;
	}

	@Test
	void prettyPrintRewritesTheFileInTheLayout() throws Exception {
		Path file = dir.resolve("hello.wurst");
		Files.writeString(file, "package   Hello\n"
				+ "function foo(int x)   returns int\n"
				+ "        if x>0\n"
				+ "                  return x*2\n"
				+ "        else\n"
				+ "           return -x\n"
				+ "init\n"
				+ "  foo( 3 )\n");
		assertEquals(0, prettyPrintFile(file));
		// Each messy part of the input maps to one rule of the layout: repeated spaces collapse to
		// one, a blank line is put after the package line and before init, indentation becomes one
		// tab per level, binary operators get a space on each side, and "foo( 3 )" loses its inner
		// spaces.
		assertEquals("package Hello\n"
				+ "\n"
				+ "function foo(int x) returns int\n"
				+ "\tif x > 0\n"
				+ "\t\treturn x * 2\n"
				+ "\telse\n"
				+ "\t\treturn -x\n"
				+ "\n"
				+ "init\n"
				+ "\tfoo(3)\n", Files.readString(file));
	}

	@Test
	void aFileWithASyntaxErrorIsLeftUnchanged() throws Exception {
		Path file = dir.resolve("broken.wurst");
		String text = "package Broken\ninit\n  foo(3\n";
		Files.writeString(file, text);
		// "foo(3" lacks its closing parenthesis, so the run reports failure with 1 and the file
		// must still hold exactly the text written.
		assertEquals(1, prettyPrintFile(file));
		assertEquals(text, Files.readString(file));
	}

	@Test
	void everyConstructPrintsBackToAnEqualTreeAndPrintingAgainChangesNothing() {
		// The text mixes Jass-style globals and functions before the package with Wurst constructs
		// after it; the printed text is not compared to a fixed string, only checked by the round
		// trip.
		roundTrip("type myhandle extends handle\n"
				+ "globals\n"
				+ "  integer   jglob = 5\n"
				+ "      constant real JPI=3.14\n"
				+ "  integer array jarr\n"
				+ "endglobals\n"
				+ "constant native JNative takes integer a,real b returns nothing\n"
				+ "function jassFunc takes integer x , real y returns integer\n"
				+ "local integer i=0\n"
				+ " set jarr[i] = x*2\n"
				+ " call JNative(i, y)\n"
				+ " if i>2 then\n"
				+ "   set i = 3\n"
				+ " elseif i < 0 then\n"
				+ "  return 0\n"
				+ " else\n"
				+ "   set i = 1\n"
				+ " endif\n"
				+ " loop\n"
				+ "   exitwhen i>10\n"
				+ "   set i=i+1\n"
				+ " endloop\n"
				+ " return i\n"
				+ "endfunction\n"
				+ "/** package doc */\n"
				+ "package   Test\n"
				+ "import public   initlater Third\n"
				+ "type   unit extends handle\n"
				+ "public native   Foo(int x) returns int\n"
				+ "@annot\n"
				+ "@extern(\"some \\\"msg\\\"\")   function annotated()\n"
				+ "  skip\n"
				+ "constant int CONST_X = 7\n"
				+ "let   lv = \"hello\\nworld\"\n"
				+ "var untyped = 3.5\n"
				+ "public   int array[3] arr = [1, 2, 3]\n"
				+ "int array[2][4] twoDim\n"
				+ "tuple vec(real x,  real y)\n"
				+ "enum Color\n"
				+ "  RED ,GREEN\n"
				+ "  /** blue doc */\n"
				+ "  BLUE\n"
				+ "init\n"
				+ "    var f = (int a, b) -> a + b\n"
				+ "    let h = () -> begin\n"
				+ "                 return 5\n"
				+ "               end\n"
				+ "    begin\n"
				+ "      skip\n"
				+ "    end\n"
				+ "    doLater(3) (int t) ->\n"
				+ "         print(t)\n"
				+ "    int x = 3\n"
				+ "    x+=2\n"
				+ "    x --\n"
				+ "    if x > 3\n"
				+ "        skip\n"
				+ "    else if x != 3\n"
				+ "            x = -x\n"
				+ "    else\n"
				+ "     x = 1\n"
				+ "    while x < 10\n"
				+ "       if x == 5\n"
				+ "          break\n"
				+ "    for i = 0 to 10 step 2\n"
				+ "      skip\n"
				+ "    for int j = 10 downto 0\n"
				+ "      skip\n"
				+ "    for e in list\n"
				+ "      print(e)\n"
				+ "    for e2 from iter\n"
				+ "      print(e2)\n"
				+ "    switch x\n"
				+ "      case 1 | 2\n"
				+ "        skip\n"
				+ "      default\n"
				+ "        x = 0\n"
				+ "    let o = new A<int>(3)\n"
				+ "    destroy o\n"
				+ "    o.foo<int>(1)..bar(2)\n"
				+ "    o.field.other[3] = o..field\n"
				+ "    let t = o.typeId + (o castTo int)\n"
				+ "    let s2 = o instanceof A\n"
				+ "    let fr = function A.bar\n"
				+ "    let lng = 1 +\n"
				+ "        'hfoo' + $FF + 0x1A + x mod 3 + x div 2\n"
				+ "    let r = 1.5 / .5 % 2.\n"
				+ "    let n = null == this or super == null\n"
				+ "function returnsThing<T: Comparable and Hashable, S>(T x, vararg int rest) returns T\n"
				+ "  return x\n"
				+ "function List<T>.first<T>() returns T\n"
				+ "    return this.get(0)\n"
				+ "/** class doc */\n"
				+ "public abstract class A<T> extends B<T> implements I, J<T>\n"
				+ "  use MyModule<int>\n"
				+ "  static  int count = 0\n"
				+ "  protected real speed\n"
				+ "  private   thistype next\n"
				+ "  publicread int ro = 1\n"
				+ "  construct(int a)\n"
				+ "        super(a)\n"
				+ "  ondestroy\n"
				+ "     count--\n"
				+ "  abstract function absFun(int x) returns int\n"
				+ "  override function foo()\n"
				+ "     super.foo()\n"
				+ "  class Inner\n"
				+ "    int z\n"
				+ "interface J<T> extends I\n"
				+ "  function y(T t)\n"
				+ "module MyModule<Q>\n"
				+ "  int modVar\n");
	}

	@Test
	void parenthesesStandWhereThePrecedenceNeedsThem() {
		// Each input line tests one rule. Doubled parentheses collapse to one pair. The right
		// operand of a left-associative minus keeps its parentheses. A negated sum keeps them,
		// while a parenthesised negation loses them. A condition in the first operand of ?: keeps
		// them, while one in the last operand does not. Comparison chains lose theirs entirely.
		String printed = roundTrip("package P\n"
				+ "init\n"
				+ "  x = ((a + b)) * (c - (d - e))\n"
				+ "  y = -(a + b) - (-a)\n"
				+ "  z = not (a and b) or (not a) and (b or c)\n"
				+ "  w = (a ? b : c) ? d : (e ? f : g)\n"
				+ "  v = (o castTo A).f + (1).g + (x -> x).h\n"
				+ "  u = (a == b) == (c < d)\n");
		// The structural check inside roundTrip shows that the dropped parentheses did not change
		// the tree. For example, "(a == b) == (c < d)" printed as "a == b == c < d" reparses to
		// the same grouping. A closure whose parameter had no parentheses gets them, as in "((x)
		// -> x).h".
		assertTrue(printed.endsWith("init\n"
				+ "\tx = (a + b) * (c - (d - e))\n"
				+ "\ty = -(a + b) - -a\n"
				+ "\tz = not (a and b) or not a and (b or c)\n"
				+ "\tw = (a ? b : c) ? d : e ? f : g\n"
				+ "\tv = (o castTo A).f + (1).g + ((x) -> x).h\n"
				+ "\tu = a == b == c < d\n"), printed);
	}
}
