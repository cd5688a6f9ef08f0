/*
 * Tests name resolution as done by Main's check: undefined and duplicate names, scopes and
 * declaration order, and visibility and re-export across packages. It also covers config
 * overrides, module expansion, thistype, init order and descriptions. Each test writes Wurst
 * sources into the temporary directory through check, which parses them all into one model and
 * runs the check. The test then compares the errors, formatted with short file name, line, column
 * and message, or finds AST nodes with find and inspects their resolved attributes.
 */
package de.caltano.wurstscript;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.caltano.wurstscript.ast.ClassDef;
import de.caltano.wurstscript.ast.CompilationUnit;
import de.caltano.wurstscript.ast.Element;
import de.caltano.wurstscript.ast.ExprMemberMethodDot;
import de.caltano.wurstscript.ast.ExprMemberVarDot;
import de.caltano.wurstscript.ast.ExprVarAccess;
import de.caltano.wurstscript.ast.FuncDef;
import de.caltano.wurstscript.ast.NameDef;
import de.caltano.wurstscript.ast.WEntities;
import de.caltano.wurstscript.ast.WPackage;
import de.caltano.wurstscript.ast.WurstModel;
import de.caltano.wurstscript.attributes.ErrorHandler.CompileError;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Names, scopes, packages and modules, as Main's check resolves them. */
class NamesTest {

	@TempDir
	Path dir;

	WurstModel check(String... namesAndTexts) throws IOException {
		return check(dir, namesAndTexts);
	}

	/** Parses the files (name, text, name, text, ...) in dir and runs the check. */
	static WurstModel check(Path dir, String... namesAndTexts) throws IOException {
		List<String> files = new ArrayList<>();
		// Arguments alternate between file name and text, so an odd count leaves a name without
		// text and fails on the array index.
		for (int i = 0; i < namesAndTexts.length; i += 2) {
			Path p = dir.resolve(namesAndTexts[i]);
			Files.writeString(p, namesAndTexts[i + 1]);
			files.add(p.toString());
		}
		// All files are parsed into one model before the check runs, so a file can import packages
		// defined in another.
		WurstModel model = Main.parse(files);
		Main.check(model);
		return model;
	}

	/** The errors as FILE:LINE:COLUMN: message, with the file name only. */
	static List<String> errors(WurstModel model) {
		List<String> result = new ArrayList<>();
		// Only the first compilation unit's error handler is read, yet the tests expect errors of
		// other files to show up here as well.
		for (CompileError e : model.get(0).getCuInfo().getErrorHandler().getErrors()) {
			result.add(Path.of(e.getPos().getFile()).getFileName() + ":" + e.getPos().getLine() + ":"
					+ e.getPos().getColumn() + ": " + e.getMessage());
		}
		return result;
	}

	/**
	 * Depth-first search in pre-order. It returns the first element of the given kind whose text
	 * contains the string, or null when no element in the subtree matches.
	 */
	static <T> T find(Element e, Class<T> kind, String text) {
		if (kind.isInstance(e) && e.toString().contains(text)) {
			return kind.cast(e);
		}
		for (int i = 0; i < e.size(); i++) {
			T r = find(e.get(i), kind, text);
			if (r != null) {
				return r;
			}
		}
		return null;
	}

	@Test
	void unknownNamesAndMissingPackageGiveOneErrorEach() throws IOException {
		WurstModel m = check("a.wurst", "package A\nimport Missing\ninit\n\tint x = y + 1\n\tfoo(x)\n\tBar b = null\n");
		assertEquals(List.of("a.wurst:2:1: Package Missing is not defined.", "a.wurst:4:10: Variable y is not defined.",
				"a.wurst:5:2: Function foo is not defined.", "a.wurst:6:2: Type Bar is not defined."), errors(m));
	}

	@Test
	void typeNameUsedAsAValueIsAnError() throws IOException {
		// C.D.n reads a static field through the nested class and passes. Only C.D used on its own
		// as a value is an error, reported at the D in column 12.
		WurstModel m = check("v.wurst", "package V\nclass C\n\tstatic class D\n\t\tstatic int n = 1\n"
				+ "init\n\tint a = C.D.n\n\tlet b = C.D\n");
		assertEquals(List.of("v.wurst:7:12: D is a type, not a value."), errors(m));
	}

	@Test
	void variableOrTypeDefinedTwiceInTheSameScopeIsAnError() throws IOException {
		// The two t are in different branches of the if, so they do not clash. Only g, q,
		// parameter a and local x are repeats within one scope.
		WurstModel m = check("r.wurst", "package R\nint g\nint g\nclass C\n\tint q\n\tint q\nfunction f(int a, int a)\n"
				+ "init\n\tif true\n\t\tint t = 1\n\telse\n\t\tint t = 2\n\tint x = 1\n\tint x = 2\n");
		assertEquals(List.of("r.wurst:3:5: g is already defined in line 2.", "r.wurst:6:6: q is already defined in line 5.",
				"r.wurst:7:23: a is already defined in line 7.", "r.wurst:14:6: x is already defined in line 13."),
				errors(m));
	}

	@Test
	void modulesAndFunctionsWithTheSameParametersDefinedTwiceAreErrors() throws IOException {
		// Overloads that differ in parameter type (int versus real) or receiver type (int.e versus
		// real.e) are allowed. g(int y) repeats g(int x) despite the other parameter name, just as
		// m(int z) repeats m(int x).
		WurstModel m = check("d.wurst", "package D\nmodule M\n\tfunction f()\nmodule M\n\tfunction h()\nfunction g(int x)\n"
				+ "function g(real x)\nfunction g(int y)\nfunction int.e()\nfunction real.e()\nclass C\n\tfunction m(int x)\n"
				+ "\tfunction m(int z)\nclass E\n\tuse M\ninit\n\tnew E().h()\n");
		assertEquals(List.of("d.wurst:4:8: M is already defined in line 2.", "d.wurst:8:10: g is already defined in line 6.",
				"d.wurst:13:11: m is already defined in line 12."), errors(m));
	}

	@Test
	void namesAreVisibleFromTheirDeclarationOnAndNotAmbiguous() throws IOException {
		// In package C, s and t depend on each other and the error is reported at t. x is read
		// before its declaration. v and K come from both imported packages. P's constructor is
		// private.
		WurstModel m = check("a.wurst", "package A\npublic int v = 1\npublic class K\npublic class P\n\tprivate construct()\n",
				"b.wurst", "package B\npublic int v = 2\npublic class K\n",
				"c.wurst", "package C\nimport A\nimport B\nint gv = 0\nlet s = t\nlet t = s\ninit\n\tint y = x + gv\n"
						+ "\tint x = v\n\tint gv = 1\n\tK k = null\n\tlet p = new P()\n");
		assertEquals(List.of("c.wurst:6:5: Cannot infer the type of t, as it depends on itself; give its type.",
				"c.wurst:8:10: Variable x is not defined.", "c.wurst:9:10: Variable v is ambiguous; it is defined in packages "
				+ "A and B.", "c.wurst:11:2: Type K is ambiguous; it is defined in packages A and B.",
				"c.wurst:12:10: Constructor of P is private in package A and cannot be used here."), errors(m));
		// the local gv is declared after the read: the read is of the global
		assertTrue(find(m, ExprVarAccess.class, "gv").attrNameDef().getParent() instanceof WEntities);
	}

	@Test
	void visibilityAcrossPackagesAndPublicReexport() throws IOException {
		// C's public import of B lets D call open without importing B. The private secret fails in
		// C, and hidden, which has no modifier, fails in D.
		WurstModel m = check("b.wurst", "package B\nprivate function secret() returns int\n\treturn 1\n"
				+ "function hidden() returns int\n\treturn 2\npublic function open() returns int\n\treturn secret()\n",
				"c.wurst", "package C\nimport public B\ninit\n\tint x = open() + secret()\n",
				"d.wurst", "package D\nimport C\ninit\n\tint y = open() + hidden()\n");
		assertEquals(List.of("c.wurst:4:19: Function secret is private in package B and cannot be used here.",
				"d.wurst:4:19: Function hidden is not public in package B and cannot be used here."), errors(m));
	}

	@Test
	void packageNameAsReceiverResolvesToTheImportedPackagesMembers() throws IOException {
		// Q used as a receiver looks members up in package Q itself, with the same visibility rule
		// as a plain call.
		WurstModel m = check("q.wurst", "package Q\npublic int x = 1\npublic function f() returns int\n\treturn x\n"
				+ "function hidden() returns int\n\treturn 2\n",
				"r.wurst", "package R\nimport Q\ninit\n\tQ.x = Q.f() + Q.y + Q.hidden()\n");
		assertEquals(List.of("r.wurst:4:18: Variable y is not defined in package Q.",
				"r.wurst:4:24: Function hidden is not public in package Q and cannot be used here."), errors(m));
		// The resolved x and f must be definitions whose nearest package is Q.
		NameDef x = find(m, ExprMemberVarDot.class, "x").attrNameDef();
		FuncDef f = (FuncDef) find(m, ExprMemberMethodDot.class, "f").attrFuncDef();
		assertEquals(List.of("x:Q", "f:Q"), List.of(x.getName() + ":" + ((WPackage) x.attrNearestPackage()).getName(),
				f.getName() + ":" + ((WPackage) f.attrNearestPackage()).getName()));
	}

	@Test
	void configPackageOverridesConstantButNoConfigLookupSeesOriginal() throws IOException {
		// The @config constant in S_config replaces S's MAX for the reference in U, whose constant
		// value becomes 42. lookupVarNoConfig still finds the definition in S.
		WurstModel m = check("s.wurst", "package S\npublic constant int MAX = 5\n",
				"sc.wurst", "package S_config\n@config public constant int MAX = 42\n",
				"u.wurst", "package U\nimport S\ninit\n\tint m = MAX\n");
		assertEquals(List.of(), errors(m));
		ExprVarAccess ref = find(m, ExprVarAccess.class, "MAX");
		assertEquals("S_config", ((WPackage) ref.attrNameDef().attrNearestPackage()).getName());
		assertEquals("S", ((WPackage) ref.lookupVarNoConfig("MAX", false).getDef().attrNearestPackage()).getName());
		assertEquals("42", ref.attrConstantValue().toString());
	}

	@Test
	void moduleIsExpandedIntoClassWithTypeArgumentAndThistype() throws IOException {
		// Using Box<int> in A copies content and self into A, with T as int and thistype as A, so
		// the variable a has type A.
		WurstModel m = check("m.wurst", "package M\nmodule Box<T>\n\tT content\n\tfunction self() returns thistype\n"
				+ "\t\treturn this\nclass A\n\tuse Box<int>\ninit\n\tA a = new A()\n\tint c = a.content\n\tA b = a.self()\n");
		assertEquals(List.of(), errors(m));
		assertEquals("A", find(m, ExprVarAccess.class, "a").attrTyp().getName());
		// Modules A and B use each other, and the error is reported at the use A inside module B.
		m = check("n.wurst", "package N\nmodule A\n\tuse B\nmodule B\n\tuse A\nclass C\n\tuse A\n");
		assertEquals(List.of("n.wurst:5:2: Module A uses itself."), errors(m));
	}

	@Test
	void thistypeAsValueNamesTheClassInsideClassAndModuleUse() throws IOException {
		WurstModel m = check("t.wurst", "package T\nmodule Counter\n\tstatic int n = 0\n\tstatic function inc()\n"
				+ "\t\tthistype.n++\nclass C\n\tuse Counter\nclass D\n\tstatic int x = 0\n\tstatic function bump()\n"
				+ "\t\tthistype.x++\ninit\n\tC.inc()\n\tD.bump()\n");
		assertEquals(List.of(), errors(m));
		List<String> receivers = new ArrayList<>();
		// For each member access, the receiver's type is paired with the class that owns the
		// resolved field. A field found outside any class counts as the module's.
		for (ExprMemberVarDot e : TypesTest.findAll(m, ExprMemberVarDot.class, new ArrayList<>())) {
			ClassDef owner = e.attrNameDef().attrNearestClassDef();
			receivers.add(e.getLeft().attrTyp() + " -> " + (owner == null ? "module" : owner.getName()));
		}
		// the module definition, its copy in C, and D; each x++ reads and writes thistype.x
		assertEquals(List.of("Counter (static) -> module", "Counter (static) -> module", "C (static) -> C",
				"C (static) -> C", "D (static) -> D", "D (static) -> D"), receivers);
	}

	@Test
	void initOrderFollowsImportsExceptInitlater() throws IOException {
		// Three packages share one file: P1 imports P2 directly and P3 with initlater, and P2
		// imports P3.
		WurstModel m = check("o.wurst", "package P1\nimport P2\nimport initlater P3\n"
				+ "package P2\nimport P3\npackage P3\n");
		WPackage p1 = m.attrPackages().get("P1");
		// P3 still comes in through P2's import and is listed first in the transitive list. The
		// direct list leaves out the initlater import.
		assertEquals(List.of("P3", "P2"), p1.attrInitDependenciesTransitive().stream().map(WPackage::getName).toList());
		assertEquals(List.of("P2"), p1.attrInitDependencies().stream().map(WPackage::getName).toList());
		// an import cycle is reported once, not at each of its packages
		assertEquals(List.of("c.wurst:3:9: Cyclic init dependency between packages: A -> B -> A. Use initlater on one of "
				+ "the imports."), errors(check("c.wurst", "package B\nimport A\npackage A\nimport B\n")));
	}

	@Test
	void descriptionShowsSignatureAndHotdoc() throws IOException {
		// The description puts signature, hotdoc text and owning package on separate lines. The
		// HTML form wraps the signature in pre and the text in a paragraph.
		WurstModel m = check("g.wurst", "package G\n/** Squares a number. */\npublic function sq(int x) returns int\n"
				+ "\treturn x * x\n");
		CompilationUnit cu = m.get(0);
		// This is the first FuncDef in the unit, here sq.
		FuncDef f = find(cu, FuncDef.class, "");
		assertEquals("function sq(int x) returns int\nSquares a number.\ndefined in package G", f.description());
		assertTrue(f.descriptionHtml().startsWith("<pre>function sq(int x) returns int</pre><p>Squares a number.</p>"));
	}
}
