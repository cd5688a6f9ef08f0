package de.caltano.wurstscript.parser;

import de.caltano.wurstscript.ast.Ast;
import de.caltano.wurstscript.ast.Modifier;
import de.caltano.wurstscript.ast.WStatement;
import de.caltano.wurstscript.ast.WStatements;
import de.caltano.wurstscript.attributes.ErrorHandler;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.Token;
import org.antlr.v4.runtime.TokenStream;

import java.util.List;

/**
 * What the tree builders of both grammars share: source positions of tokens and rules, hotdoc
 * comments, literal values and the errors found while building.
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
