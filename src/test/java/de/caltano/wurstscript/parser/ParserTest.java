/*
 * Checks SourceParser.parse, which reads a file's text into a CompilationUnit and reports problems
 * into the ErrorHandler it is given. The file name's extension decides the syntax, as the tests
 * show: .wurst gives indentation-based packages, .jurst gives libraries and structs closed by end
 * keywords, and .j gives plain Jass declarations in getJassDecls. parseOk fails the test on any
 * reported error, and syntaxErrors returns the errors instead of the tree. Positions print as
 * file:line:column, with columns counting a tab as one. A function body starts with a
 * StartFunctionStatement, so its first real statement sits at index 1.
 */
package de.caltano.wurstscript.parser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.caltano.wurstscript.ast.ClassDef;
import de.caltano.wurstscript.ast.CompilationUnit;
import de.caltano.wurstscript.ast.EndFunctionStatement;
import de.caltano.wurstscript.ast.ExprBinary;
import de.caltano.wurstscript.ast.ExprClosure;
import de.caltano.wurstscript.ast.ExprFunctionCall;
import de.caltano.wurstscript.ast.ExprIntVal;
import de.caltano.wurstscript.ast.ExprMemberMethodDot;
import de.caltano.wurstscript.ast.ExprMemberMethodDotDot;
import de.caltano.wurstscript.ast.ExprMemberVarDot;
import de.caltano.wurstscript.ast.ExprRealVal;
import de.caltano.wurstscript.ast.ExprStatementsBlock;
import de.caltano.wurstscript.ast.ExprVarAccess;
import de.caltano.wurstscript.ast.FuncDef;
import de.caltano.wurstscript.ast.JassGlobalBlock;
import de.caltano.wurstscript.ast.LocalVarDef;
import de.caltano.wurstscript.ast.NativeFunc;
import de.caltano.wurstscript.ast.NativeType;
import de.caltano.wurstscript.ast.StartFunctionStatement;
import de.caltano.wurstscript.ast.StmtIf;
import de.caltano.wurstscript.ast.StmtLoop;
import de.caltano.wurstscript.ast.StmtSet;
import de.caltano.wurstscript.ast.SwitchDefaultCaseStatements;
import de.caltano.wurstscript.ast.SwitchStmt;
import de.caltano.wurstscript.ast.WPackage;
import de.caltano.wurstscript.ast.WStatement;
import de.caltano.wurstscript.ast.WStatements;
import de.caltano.wurstscript.ast.WurstDoc;
import de.caltano.wurstscript.attributes.ErrorHandler;
import de.caltano.wurstscript.attributes.ErrorHandling;
import de.caltano.wurstscript.WurstOperator;

import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.stream.Collectors;

class ParserTest {

	/**
	 * Comparing with an empty list makes a failing parse show the reported errors in the assertion
	 * message.
	 */
	private static CompilationUnit parseOk(String file, String text) {
		ErrorHandler errors = new ErrorHandler();
		CompilationUnit cu = SourceParser.parse(file, text, errors);
		assertEquals(List.of(), errors.getErrors());
		return cu;
	}

	/**
	 * Drops the tree; only the errors collected during parsing are returned.
	 */
	private static List<ErrorHandler.CompileError> syntaxErrors(String file, String text) {
		ErrorHandler errors = new ErrorHandler();
		SourceParser.parse(file, text, errors);
		return errors.getErrors();
	}

	@Test
	void wurstFileBuildsPackagesClassesAndFunctions() {
		CompilationUnit cu = parseOk("a.wurst", String.join("\n",
				"package A",
				"import B",
				"class C extends D",
				"\tint x = 1",
				"\tfunction f() returns int",
				"\t\treturn x",
				"function g()",
				"\tskip",
				""));
		// Package elements follow source order: the class first, then the top-level function.
		WPackage p = cu.getPackages().get(0);
		assertEquals("A", p.getNameId().getName());
		assertEquals("B", p.getImports().get(0).getPackagenameId().getName());
		// The indented lines belong to the class, and the unindented "function g" closes it and
		// becomes the package's second element.
		ClassDef c = (ClassDef) p.getElements().get(0);
		assertEquals("C", c.getNameId().getName());
		assertEquals("x", c.getVars().get(0).getNameId().getName());
		assertEquals("f", c.getMethods().get(0).getNameId().getName());
		assertEquals("g", ((FuncDef) p.getElements().get(1)).getNameId().getName());
	}

	@Test
	void jurstFileBuildsLibrariesAndStructs() {
		CompilationUnit cu = parseOk("a.jurst", String.join("\n",
				"library L requires M",
				"struct S",
				"\tinteger x",
				"\tmethod get takes nothing returns integer",
				"\t\treturn x",
				"\tendmethod",
				"endstruct",
				"endlibrary",
				""));
		// The library becomes a package and its "requires M" becomes an import.
		WPackage p = cu.getPackages().get(0);
		assertEquals("M", p.getImports().get(0).getPackagenameId().getName());
		ClassDef s = (ClassDef) p.getElements().get(0);
		assertEquals("get", s.getMethods().get(0).getNameId().getName());
		assertEquals("x", s.getVars().get(0).getNameId().getName());
	}

	@Test
	void jassFileBuildsTypesNativesGlobalsAndFunctions() {
		CompilationUnit cu = parseOk("common.j", String.join("\n",
				"type unit extends handle",
				"native KillUnit takes unit u returns nothing",
				"globals",
				"    integer array a",
				"endglobals",
				"function f takes nothing returns integer",
				"    local integer i = 0",
				"    loop",
				"        exitwhen i > 3",
				"        set i = i + 1",
				"    endloop",
				"    return i",
				"endfunction",
				""));
		// A .j file fills getJassDecls instead of packages: type, native, globals block and
		// function, in source order.
		assertEquals(4, cu.getJassDecls().size());
		assertInstanceOf(NativeType.class, cu.getJassDecls().get(0));
		assertEquals("KillUnit", ((NativeFunc) cu.getJassDecls().get(1)).getNameId().getName());
		assertEquals("a", ((JassGlobalBlock) cu.getJassDecls().get(2)).get(0).getNameId().getName());
		// Index 0 of the body is the start marker, so the local is at 1 and the loop at 2.
		WStatements body = ((FuncDef) cu.getJassDecls().get(3)).getBody();
		assertInstanceOf(LocalVarDef.class, body.get(1));
		assertInstanceOf(StmtLoop.class, body.get(2));
	}

	@Test
	void syntaxErrorIsReportedOnceAtItsPosition() {
		// Both body lines are malformed, yet only the first error is reported.
		List<ErrorHandler.CompileError> errors = syntaxErrors("e.wurst",
				"package E\nfunction f()\n\tint x = 3 4\n\tint y = 5 5\n");
		assertEquals(1, errors.size());
		assertEquals("e.wurst:3:12", errors.get(0).getPos().toString());
		// The error's string form is its position, a colon and the message.
		assertEquals("e.jurst:2:1: Syntax error: unexpected 'begin'",
				syntaxErrors("e.jurst", "library E\nbegin\nendlibrary\n").get(0).toString());
		// an open parenthesis at the end of the file: the error is on the last line, not after it
		assertEquals("u.wurst:3:7: Syntax error: unexpected end of file",
				syntaxErrors("u.wurst", "package U\ninit\n\tfoo(3\n").get(0).toString());
	}

	@Test
	void nodesCarryFileOffsetsLinesAndColumns() {
		String text = "package P\nfunction foo()\n\tlet x = 1 +  2\n";
		FuncDef f = (FuncDef) parseOk("p.wurst", text).getPackages().get(0).getElements().get(0);
		WPos name = f.getNameId().getSource();
		assertEquals("p.wurst:2:10", name.toString());
		// The left and right positions are offsets into the whole text with an exclusive right
		// end, as substring shows.
		assertEquals("foo", text.substring(name.getLeftPos(), name.getRightPos()));
		WPos sum = ((LocalVarDef) f.getBody().get(1)).getInitialExpr().attrSource();
		// The expression's span covers the operands and the operator with the double space in
		// between.
		assertEquals("1 +  2", text.substring(sum.getLeftPos(), sum.getRightPos()));
		assertEquals(3, sum.getLine());
		// the body is framed by start and end markers; the end marker sits on the last token
		assertInstanceOf(StartFunctionStatement.class, f.getBody().get(0));
		// The body is start marker, local, end marker; in "\tlet x = 1 +  2" the final 2 is column
		// 15.
		EndFunctionStatement end = (EndFunctionStatement) f.getBody().get(2);
		assertEquals("p.wurst:3:15", end.getSource().toString());
	}

	@Test
	void trailingLambdaBecomesLastArgument() {
		// The lambda after the closed argument list has an indented block as its body.
		FuncDef f = (FuncDef) parseOk("l.wurst", String.join("\n",
				"package L",
				"function f()",
				"\tdoAfter(1) (int i) ->",
				"\t\tskip",
				"\tlist",
				"\t\t..add(1)",
				"\t\t..add(2 +",
				"\t\t\t3)",
				"")).getPackages().get(0).getElements().get(0);
		// The call stands as a statement of its own at index 1, after the start marker.
		ExprFunctionCall call = (ExprFunctionCall) f.getBody().get(1);
		// The two arguments are the 1 inside the parentheses and the trailing lambda.
		assertEquals(2, call.getArgs().size());
		ExprClosure lambda = (ExprClosure) call.getArgs().get(1);
		assertEquals("i", lambda.getShortParameters().get(0).getNameId().getName());
		assertInstanceOf(ExprStatementsBlock.class, lambda.getImplementation());
		// lines starting with '..' and lines ending with an operator continue the statement
		ExprMemberMethodDotDot cascade = (ExprMemberMethodDotDot) f.getBody().get(2);
		assertInstanceOf(ExprMemberMethodDotDot.class, cascade.getLeft());
		// Start marker, call, cascade and end marker make four, so no continued line became a
		// statement of its own.
		assertEquals(4, f.getBody().size());
	}

	@Test
	void hotdocCommentsAttachToTheFollowingDeclarationOnly() {
		CompilationUnit cu = parseOk("d.wurst", String.join("\n",
				"/** package doc */",
				"package D",
				"/** function doc */",
				"@annotation",
				"function f()",
				"\t/** a stray comment */",
				"\tskip",
				"function g()",
				"\tskip",
				""));
		WPackage p = cu.getPackages().get(0);
		// The comment before "package" becomes the package's first modifier, with its raw text
		// kept.
		assertEquals("/** package doc */", ((WurstDoc) p.getModifiers().get(0)).getRawComment());
		FuncDef f = (FuncDef) p.getElements().get(0);
		assertEquals("/** function doc */", ((WurstDoc) f.getModifiers().get(0)).getRawComment());
		// The doc comment and the annotation make two modifiers of f.
		assertEquals(2, f.getModifiers().size());
		// g has no modifiers, so the comment inside f's body attached to nothing.
		assertEquals(0, ((FuncDef) p.getElements().get(1)).getModifiers().size());
	}

	@Test
	void compoundAssignmentsAndElseIfChainsAreSpelledOut() {
		FuncDef f = (FuncDef) parseOk("s.wurst", String.join("\n",
				"package S",
				"function f(int x)",
				"\tx += 2",
				"\tx--",
				"\tif x > 1",
				"\t\tskip",
				"\telse if x < 0",
				"\t\tskip",
				"")).getPackages().get(0).getElements().get(0);
		// "x += 2" becomes a set whose right side is a PLUS expression; "x--" below becomes MINUS.
		ExprBinary plus = (ExprBinary) ((StmtSet) f.getBody().get(1)).getRight();
		assertEquals(WurstOperator.PLUS, plus.getOp());
		ExprBinary minus = (ExprBinary) ((StmtSet) f.getBody().get(2)).getRight();
		assertEquals(WurstOperator.MINUS, minus.getOp());
		// "else if" is nested: the outer if has an else block whose first statement is the inner
		// if.
		StmtIf outer = (StmtIf) f.getBody().get(3);
		assertTrue(outer.getHasElse());
		StmtIf inner = (StmtIf) outer.getElseBlock().get(0);
		// The inner if has neither an else flag nor else statements.
		assertTrue(!inner.getHasElse() && inner.getElseBlock().isEmpty());
	}

	@Test
	void switchDefaultCaseKeepsItsBlock() {
		FuncDef f = (FuncDef) parseOk("w.wurst", String.join("\n",
				"package W",
				"function f(int x)",
				"\tswitch x",
				"\t\tcase 1",
				"\t\t\tskip",
				"\t\tdefault",
				"\t\t\tx = 2",
				"\t\t\tskip",
				"")).getPackages().get(0).getElements().get(0);
		SwitchStmt s = (SwitchStmt) f.getBody().get(1);
		// The default is not counted among the cases.
		assertEquals(1, s.getCases().size());
		// Both indented lines under default, the assignment and skip, stay in its block.
		assertEquals(2, ((SwitchDefaultCaseStatements) s.getSwitchDefault()).getStmts().size());
		// The .jurst form closes the switch with endswitch and still yields a default case.
		FuncDef j = (FuncDef) parseOk("w.jurst", String.join("\n",
				"library W",
				"function f takes integer x returns nothing",
				"\tswitch x",
				"\tcase 1",
				"\t\tskip",
				"\tdefault",
				"\t\tskip",
				"\tendswitch",
				"endfunction",
				"endlibrary",
				"")).getPackages().get(0).getElements().get(0);
		SwitchStmt js = (SwitchStmt) j.getBody().get(1);
		assertInstanceOf(SwitchDefaultCaseStatements.class, js.getSwitchDefault());
	}

	@Test
	void errorsAgainstNodesAreKeptOnceAtTheNodesErrorPosition() {
		ErrorHandler errors = new ErrorHandler();
		// Parses without checking errors, since the test adds its own reports afterwards.
		CompilationUnit cu = SourceParser.parse("n.wurst", "package N\nfunction foo()\n\tfoo()\n", errors);
		FuncDef f = (FuncDef) cu.getPackages().get(0).getElements().get(0);
		// The same message on the same node is added twice, yet it appears once below, at f's name
		// position 2:10.
		ErrorHandling.addError(f, "bad");
		ErrorHandling.addError(f, "bad");
		// The warning goes to the call statement at body index 1.
		ErrorHandling.addWarning(f.getBody().get(1), "odd");
		// a list without a position of its own spans its children: the call's empty arguments take the call's
		ExprFunctionCall call = (ExprFunctionCall) f.getBody().get(1);
		// In "\tfoo()" the call starts at column 2, and the empty argument list takes that
		// position.
		assertEquals("n.wurst:3:2", call.getArgs().attrSource().toString());
		// Reports come out in the order added, with "warning:" marking the warning.
		assertEquals(List.of("n.wurst:2:10: bad", "n.wurst:3:2: warning: odd"),
				errors.takeNewReports().stream().map(Object::toString).toList());
		// takeNewReports drains what it returned, so a second call yields nothing.
		assertEquals(List.of(), errors.takeNewReports());
	}

	@Test
	void integerFollowedByDotAndNameIsAMemberCallElseAReal() {
		FuncDef f = (FuncDef) parseOk("n.wurst", String.join("\n",
				"package N",
				"function f()",
				"\tlet a = 5.abs()",
				"\tlet b = 5..abs()",
				"\tlet c = 5. + 5.0 + .5",
				"")).getPackages().get(0).getElements().get(0);
		// "5.abs()" is a method call on the integer 5, not a real followed by a name.
		ExprMemberMethodDot call = (ExprMemberMethodDot) ((LocalVarDef) f.getBody().get(1)).getInitialExpr();
		assertEquals("5", ((ExprIntVal) call.getLeft()).getValIraw());
		// With two dots the integer becomes the receiver of a cascade.
		ExprMemberMethodDotDot cascade = (ExprMemberMethodDotDot) ((LocalVarDef) f.getBody().get(2)).getInitialExpr();
		assertInstanceOf(ExprIntVal.class, cascade.getLeft());
		// "5. + 5.0 + .5" groups to the left, so the sum's right side is .5 and its left side is
		// (5. + 5.0).
		ExprBinary sum = (ExprBinary) ((LocalVarDef) f.getBody().get(3)).getInitialExpr();
		assertEquals(".5", ((ExprRealVal) sum.getRight()).getValR());
		assertEquals("5.0", ((ExprRealVal) ((ExprBinary) sum.getLeft()).getRight()).getValR());
		// A digit followed by a dot and no name is a real, kept as "5.".
		assertEquals("5.", ((ExprRealVal) ((ExprBinary) sum.getLeft()).getLeft()).getValR());
		FuncDef j = (FuncDef) parseOk("n.jurst", String.join("\n",
				"library N",
				"function f takes nothing returns nothing",
				"\tlocal int a = 5.abs() + 5.",
				"endfunction",
				"endlibrary",
				"")).getPackages().get(0).getElements().get(0);
		// The .jurst syntax applies the same rule: a member call on the left, the real 5. on the
		// right.
		ExprBinary js = (ExprBinary) ((LocalVarDef) j.getBody().get(1)).getInitialExpr();
		assertInstanceOf(ExprMemberMethodDot.class, js.getLeft());
		assertInstanceOf(ExprRealVal.class, js.getRight());
	}

	@Test
	void everyAssignableLeftSideTakesEveryAssignmentOperator() {
		// Five left sides times seven operators give 35 assignment lines.
		String[] lefts = { "thistype.x", "this.x", "a[i]", "obj.arr[2]", "x" };
		String[] ops = { " = 1", "++", "--", " += 1", " -= 1", " *= 2", " /= 2" };
		StringBuilder body = new StringBuilder();
		for (String left : lefts) {
			for (String op : ops) {
				body.append("\t").append(left).append(op).append("\n");
			}
		}
		FuncDef f = (FuncDef) parseOk("s.wurst", "package S\nfunction f()\n" + body).getPackages().get(0)
				.getElements().get(0);
		// The filter drops the start and end markers, leaving only the sets.
		List<WStatement> stmts = f.getBody().stream().filter(s -> s instanceof StmtSet).collect(Collectors.toList());
		assertEquals(lefts.length * ops.length, stmts.size());
		// thistype is the receiver of static members, as a type name would be
		StmtSet inc = (StmtSet) stmts.get(1);
		ExprMemberVarDot left = (ExprMemberVarDot) inc.getUpdatedExpr();
		assertEquals("thistype", ((ExprVarAccess) left.getLeft()).getVarName());
		// "++" is spelled out as a set with a PLUS expression.
		assertEquals(WurstOperator.PLUS, ((ExprBinary) inc.getRight()).getOp());
		FuncDef j = (FuncDef) parseOk("s.jurst", String.join("\n",
				"library S",
				"function f takes nothing returns nothing",
				"\tthistype.x++",
				"\tset thistype.x += 1",
				"endfunction",
				"endlibrary",
				"")).getPackages().get(0).getElements().get(0);
		// Start marker, the two assignments and end marker: both forms parse as single statements.
		assertEquals(4, j.getBody().size());
	}
}
