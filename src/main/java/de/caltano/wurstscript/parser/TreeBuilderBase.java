package de.caltano.wurstscript.parser;

import de.caltano.wurstscript.WurstOperator;
import de.caltano.wurstscript.ast.*;
import de.caltano.wurstscript.attributes.ErrorHandler;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.Token;
import org.antlr.v4.runtime.TokenStream;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

/**
 * What the tree builders of both grammars share: source positions of tokens and rules, hotdoc
 * comments, literal values, the errors found while building, and the nodes that both grammars build
 * the same way once their parts are built. Keywords are told apart by their text, which is the same in
 * both grammars.
 */
abstract class TreeBuilderBase {

	protected final String file;
	protected final TokenStream tokens;
	protected final ErrorHandler errors;

	TreeBuilderBase(String file, TokenStream tokens, ErrorHandler errors) {
		this.file = file;
		this.tokens = tokens;
		this.errors = errors;
	}

	/** True for tokens that only mark line structure: newlines and block tokens. */
	protected abstract boolean isLayoutToken(int type);

	/** The token type of hotdoc comments. */
	protected abstract int hotdocType();

	/** The position of one token. */
	protected WPos pos(Token t) {
		return new WPos(file, t.getStartIndex(), Math.max(t.getStartIndex(), t.getStopIndex() + 1), t.getLine(),
				t.getCharPositionInLine() + 1);
	}

	/** The position of a rule, without the newlines and block tokens at its end. */
	protected WPos pos(ParserRuleContext ctx) {
		return pos(ctx.start, lastRealToken(ctx.start, ctx.stop));
	}

	/** The position of the last token of a rule that is not a newline or block token. */
	protected WPos endPos(ParserRuleContext ctx) {
		return pos(lastRealToken(ctx.start, ctx.stop));
	}

	/** The range from the start of token start to the end of token stop. */
	protected WPos pos(Token start, Token stop) {
		int right = Math.max(start.getStartIndex(), stop.getStopIndex() + 1);
		return new WPos(file, start.getStartIndex(), right, start.getLine(), start.getCharPositionInLine() + 1);
	}

	/** The range from the start of a to the end of b. */
	protected WPos span(WPos a, WPos b) {
		return new WPos(file, a.getLeftPos(), Math.max(a.getRightPos(), b.getRightPos()), a.getLine(), a.getColumn());
	}

	/** The range from the start of ctx to the end of the given position. */
	protected WPos span(ParserRuleContext ctx, WPos end) {
		return span(pos(ctx), end);
	}

	/** The last token from start to stop that is not a layout token, or start. */
	private Token lastRealToken(Token start, Token stop) {
		if (stop == null || start.getTokenIndex() < 0 || stop.getTokenIndex() < start.getTokenIndex()) {
			return start;
		}
		for (int i = stop.getTokenIndex(); i > start.getTokenIndex(); i--) {
			Token t = tokens.get(i);
			if (t.getChannel() == Token.DEFAULT_CHANNEL && t.getType() != Token.EOF && !isLayoutToken(t.getType())) {
				return t;
			}
		}
		return start;
	}

	/**
	 * The hotdoc comment that stands right before the given token, with only layout tokens and other
	 * comments between, as a WurstDoc modifier; null when there is none.
	 */
	protected Modifier docBefore(Token t) {
		for (int i = t.getTokenIndex() - 1; i >= 0; i--) {
			Token prev = tokens.get(i);
			if (prev.getType() == hotdocType()) {
				return Ast.WurstDoc(pos(prev), prev.getText());
			}
			if (prev.getChannel() == Token.DEFAULT_CHANNEL && !isLayoutToken(prev.getType())) {
				return null;
			}
		}
		return null;
	}

	/** Adds the hotdoc comment before token start, if there is one, as the first modifier. */
	protected void addDoc(List<Modifier> modifiers, Token start) {
		Modifier doc = docBefore(start);
		if (doc != null) {
			modifiers.add(0, doc);
		}
	}

	/** A syntax error found while building the tree. */
	protected void error(WPos pos, String message) {
		errors.addError(pos, message);
	}

	/** The body of a function-like definition: its statements between a start and an end marker. */
	protected WStatements functionBody(WPos start, List<WStatement> stmts, WPos end) {
		stmts.add(0, Ast.StartFunctionStatement(start));
		stmts.add(Ast.EndFunctionStatement(end));
		return Ast.WStatements(stmts);
	}

	/**
	 * The body of the function-like definition def: empty when it has no block (stmts is null, as for
	 * abstract and interface functions), else its statements between a start and an end marker.
	 */
	protected WStatements functionBody(ParserRuleContext def, List<WStatement> stmts) {
		if (stmts == null) {
			return Ast.WStatements();
		}
		return functionBody(pos(def.start), stmts, endPos(def));
	}

	/** The node that build makes of each parse tree in ctxs, in order, in a new list. */
	protected static <C, N> List<N> map(List<C> ctxs, Function<? super C, ? extends N> build) {
		List<N> result = new ArrayList<>(ctxs.size());
		for (C c : ctxs) {
			result.add(build.apply(c));
		}
		return result;
	}

	// ---------------------------------------------------------------------------------------------
	// Declarations
	// ---------------------------------------------------------------------------------------------

	/** The modifiers of a declaration that starts with token start: its hotdoc comment, then mods. */
	protected Modifiers modifiers(Token start, List<Modifier> mods) {
		List<Modifier> result = new ArrayList<>(mods);
		addDoc(result, start);
		return Ast.Modifiers(result);
	}

	/** The modifiers of a Jass declaration starting with token start: its hotdoc comment and 'constant'. */
	protected Modifiers jassModifiers(Token start, Token constant) {
		return modifiers(start, constant == null ? List.of() : List.of(Ast.ModConstant(pos(constant))));
	}

	/** Reports the type parameters params of a native function, which it cannot have. */
	protected void nativeWithoutTypeParams(ParserRuleContext typeParams, List<?> params) {
		if (!params.isEmpty()) {
			error(pos(typeParams), "Native functions cannot have type parameters.");
		}
	}

	/** The modifier that a keyword such as 'public' or 'static' stands for. */
	protected Modifier keywordModifier(Token keyword) {
		WPos p = pos(keyword);
		switch (keyword.getText()) {
		case "public":
			return Ast.VisibilityPublic(p);
		case "private":
			return Ast.VisibilityPrivate(p);
		case "protected":
			return Ast.VisibilityProtected(p);
		case "publicread":
			return Ast.VisibilityPublicread(p);
		case "static":
			return Ast.ModStatic(p);
		case "override":
			return Ast.ModOverride(p);
		case "abstract":
			return Ast.ModAbstract(p);
		default:
			return Ast.ModConstant(p);
		}
	}

	/**
	 * A Jass function definition def: its locals and statements in body, framed by the start and end
	 * markers; Jass functions have no type parameters.
	 */
	protected FuncDef jassFuncDef(ParserRuleContext def, Token constant, Identifier name, WParameters params,
			OptTypeExpr returnType, List<WStatement> body) {
		return Ast.FuncDef(pos(def), jassModifiers(def.start, constant), name, Ast.TypeParamDefs(), params, returnType,
				functionBody(pos(def.start), body, endPos(def)));
	}

	/** The members of a class, interface or module body, sorted by kind. */
	protected static final class Slots {
		final List<ClassDef> innerClasses = new ArrayList<>();
		final List<FuncDef> methods = new ArrayList<>();
		final List<GlobalVarDef> vars = new ArrayList<>();
		final List<ConstructorDef> constructors = new ArrayList<>();
		final List<ModuleUse> moduleUses = new ArrayList<>();
		OnDestroyDef onDestroy;
		/** Where an implicit, empty ondestroy block is placed. */
		final WPos ownerPos;

		Slots(WPos ownerPos) {
			this.ownerPos = ownerPos;
		}

		OnDestroyDef onDestroy() {
			return onDestroy != null ? onDestroy : Ast.OnDestroyDef(ownerPos, Ast.WStatements());
		}
	}

	/** Adds the ondestroy block def with the given body to s, or reports that s already has one. */
	protected void addOnDestroy(Slots s, ParserRuleContext def, Supplier<WStatements> body) {
		if (s.onDestroy != null) {
			error(pos(def), "Only one ondestroy block is allowed.");
		} else {
			s.onDestroy = Ast.OnDestroyDef(pos(def), body.get());
		}
	}

	protected ClassDef classDef(ParserRuleContext def, Modifiers mods, Identifier name, TypeParamDefs typeParams,
			OptTypeExpr extended, TypeExprList implemented, Slots s) {
		return Ast.ClassDef(pos(def), mods, name, typeParams, extended, implemented, Ast.ClassDefs(s.innerClasses),
				Ast.FuncDefs(s.methods), Ast.GlobalVarDefs(s.vars), Ast.ConstructorDefs(s.constructors),
				Ast.ModuleInstanciations(), Ast.ModuleUses(s.moduleUses), s.onDestroy());
	}

	protected ModuleDef moduleDef(ParserRuleContext def, Modifiers mods, Identifier name, TypeParamDefs typeParams,
			Slots s) {
		return Ast.ModuleDef(pos(def), mods, name, typeParams, Ast.ClassDefs(s.innerClasses), Ast.FuncDefs(s.methods),
				Ast.GlobalVarDefs(s.vars), Ast.ConstructorDefs(s.constructors), Ast.ModuleInstanciations(),
				Ast.ModuleUses(s.moduleUses), s.onDestroy());
	}

	/** An interface; classes inside it are reported and left out. */
	protected InterfaceDef interfaceDef(ParserRuleContext def, Modifiers mods, Identifier name,
			TypeParamDefs typeParams, TypeExprList extended, Slots s) {
		for (ClassDef c : s.innerClasses) {
			error(c.getNameId().getSource(), "Interfaces cannot contain classes.");
		}
		return Ast.InterfaceDef(pos(def), mods, name, typeParams, extended, Ast.FuncDefs(s.methods),
				Ast.GlobalVarDefs(s.vars), Ast.ConstructorDefs(s.constructors), Ast.ModuleInstanciations(),
				Ast.ModuleUses(s.moduleUses), s.onDestroy());
	}

	// ---------------------------------------------------------------------------------------------
	// Statements
	// ---------------------------------------------------------------------------------------------

	/**
	 * An assignment with operator op ('=', '+=', '-=', '*=', '/=', '++' or '--'); the compound forms are
	 * spelled out as left = left op right, where right is 1 for '++' and '--' (and null is passed).
	 */
	protected StmtSet assignment(WPos source, LExpr left, Token op, Expr right) {
		switch (op.getText()) {
		case "++":
			right = Ast.ExprBinary(source, left.copy(), WurstOperator.PLUS, Ast.ExprIntVal(pos(op), "1"));
			break;
		case "--":
			right = Ast.ExprBinary(source, left.copy(), WurstOperator.MINUS, Ast.ExprIntVal(pos(op), "1"));
			break;
		case "+=":
			right = Ast.ExprBinary(source, left.copy(), WurstOperator.PLUS, right);
			break;
		case "-=":
			right = Ast.ExprBinary(source, left.copy(), WurstOperator.MINUS, right);
			break;
		case "*=":
			right = Ast.ExprBinary(source, left.copy(), WurstOperator.MULT, right);
			break;
		case "/=":
			right = Ast.ExprBinary(source, left.copy(), WurstOperator.DIV_REAL, right);
			break;
		default:
			break;
		}
		return Ast.StmtSet(source, left, right);
	}

	/** An if statement with the else block elseBlock, or without an else when elseBlock is null. */
	protected StmtIf ifStatement(WPos source, Expr cond, WStatements thenBlock, WStatements elseBlock) {
		return Ast.StmtIf(source, cond, thenBlock, elseBlock != null ? elseBlock : Ast.WStatements(), elseBlock != null);
	}

	/** 'break' leaves the innermost loop, like exitwhen true. */
	protected WStatement breakStatement(WPos source) {
		return Ast.StmtExitwhen(source, Ast.ExprBoolVal(source, true));
	}

	/** A for loop from the initial value of loopVar 'to' or 'downto' to; step is null when it is 1. */
	protected WStatement forRangeLoop(WPos source, LocalVarDef loopVar, Token direction, Expr step, Expr to,
			WStatements body) {
		if (step == null) {
			step = Ast.ExprIntVal(pos(direction), "1");
		}
		if (direction.getText().equals("to")) {
			return Ast.StmtForRangeUp(source, loopVar, to, step, body);
		}
		return Ast.StmtForRangeDown(source, loopVar, to, step, body);
	}

	/** A for loop over the elements 'in' iterated or 'from' iterated. */
	protected WStatement forIteratorLoop(WPos source, LocalVarDef loopVar, Token style, Expr iterated,
			WStatements body) {
		if (style.getText().equals("in")) {
			return Ast.StmtForIn(source, loopVar, iterated, body);
		}
		return Ast.StmtForFrom(source, loopVar, iterated, body);
	}

	// ---------------------------------------------------------------------------------------------
	// Expressions
	// ---------------------------------------------------------------------------------------------

	/** A variable, or an element of an array variable when index is not null. */
	protected LExpr varAccess(WPos source, Identifier name, Expr index) {
		if (index != null) {
			return Ast.ExprVarArrayAccess(source, name, Ast.Indexes(index));
		}
		return Ast.ExprVarAccess(source, name);
	}

	/** left.name or left..name, an element of that array when index is not null. */
	protected LExpr memberVar(WPos source, Expr left, Token dots, Identifier name, Expr index) {
		boolean dotDot = dots.getText().equals("..");
		if (index != null) {
			Indexes ix = Ast.Indexes(index);
			return dotDot ? Ast.ExprMemberArrayVarDotDot(source, left, name, ix)
					: Ast.ExprMemberArrayVarDot(source, left, name, ix);
		}
		return dotDot ? Ast.ExprMemberVarDotDot(source, left, name) : Ast.ExprMemberVarDot(source, left, name);
	}

	/** The call receiver.name(args) or receiver..name(args). */
	protected ExprMemberMethod memberMethod(WPos source, Expr receiver, Token dots, Identifier name,
			TypeExprList typeArgs, Arguments args) {
		if (dots.getText().equals("..")) {
			return Ast.ExprMemberMethodDotDot(source, receiver, name, typeArgs, args);
		}
		return Ast.ExprMemberMethodDot(source, receiver, name, typeArgs, args);
	}

	/** The unary operation 'not' right or '-' right. */
	protected Expr unary(WPos source, Token op, Expr right) {
		return Ast.ExprUnary(source, op.getText().equals("not") ? WurstOperator.NOT : WurstOperator.UNARY_MINUS, right);
	}

	protected static WurstOperator binaryOp(Token op) {
		switch (op.getText()) {
		case "*":
			return WurstOperator.MULT;
		case "/":
			return WurstOperator.DIV_REAL;
		case "%":
			return WurstOperator.MOD_REAL;
		case "mod":
			return WurstOperator.MOD_INT;
		case "div":
			return WurstOperator.DIV_INT;
		case "+":
			return WurstOperator.PLUS;
		case "-":
			return WurstOperator.MINUS;
		case "<=":
			return WurstOperator.LESS_EQ;
		case "<":
			return WurstOperator.LESS;
		case ">":
			return WurstOperator.GREATER;
		case ">=":
			return WurstOperator.GREATER_EQ;
		case "==":
			return WurstOperator.EQ;
		case "!=":
			return WurstOperator.NOTEQ;
		case "and":
			return WurstOperator.AND;
		case "or":
			return WurstOperator.OR;
		default:
			throw new IllegalArgumentException("not a binary operator: " + op.getText());
		}
	}

	/**
	 * A literal or keyword atom: an int, real or string literal, told apart by the token types that
	 * the builder's grammar gives them, or one of null, true, false, this, thistype and super.
	 */
	protected Expr atom(WPos source, Token atom, int intType, int realType, int stringType) {
		int type = atom.getType();
		if (type == intType) {
			return Ast.ExprIntVal(source, atom.getText());
		} else if (type == realType) {
			return Ast.ExprRealVal(source, atom.getText());
		} else if (type == stringType) {
			return Ast.ExprStringVal(source, stringValue(atom.getText()));
		}
		switch (atom.getText()) {
		case "null":
			return Ast.ExprNull(source);
		case "true":
			return Ast.ExprBoolVal(source, true);
		case "false":
			return Ast.ExprBoolVal(source, false);
		case "this":
			return Ast.ExprThis(source);
		case "thistype":
			// the enclosing type as the receiver of static members, like a type name
			return Ast.ExprVarAccess(source, Ast.Identifier(source, "thistype"));
		default:
			return Ast.ExprSuper(source);
		}
	}

	/**
	 * The annotation named by token name: its message is the value of its only argument when that is
	 * the string literal onlyString, else the source text of its arguments args (null when none).
	 */
	protected Annotation annotation(WPos source, Token name, ParserRuleContext args, Token onlyString) {
		String message = "";
		if (onlyString != null) {
			message = stringValue(onlyString.getText());
		} else if (args != null) {
			message = tokens.getText(args.start, args.stop);
		}
		return Ast.Annotation(source, name.getText(), message);
	}

	/** The value of a string literal: the text between the quotes with its escape sequences resolved. */
	protected static String stringValue(String literal) {
		String s = literal.substring(1, literal.length() - 1);
		if (s.indexOf('\\') < 0) {
			return s;
		}
		StringBuilder b = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c != '\\' || i + 1 >= s.length()) {
				b.append(c);
				continue;
			}
			char n = s.charAt(++i);
			switch (n) {
			case 'n':
				b.append('\n');
				break;
			case 'r':
				b.append('\r');
				break;
			case 't':
				b.append('\t');
				break;
			case 'b':
				b.append('\b');
				break;
			case 'f':
				b.append('\f');
				break;
			default:
				// \" \\ \' and unknown escapes stand for the character itself
				b.append(n);
			}
		}
		return b.toString();
	}
}
