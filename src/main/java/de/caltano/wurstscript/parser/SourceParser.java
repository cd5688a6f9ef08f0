package de.caltano.wurstscript.parser;

import de.caltano.wurstscript.antlr.WurstLexer;
import de.caltano.wurstscript.antlr.WurstParser;
import de.caltano.wurstscript.ast.Ast;
import de.caltano.wurstscript.ast.CompilationUnit;
import de.caltano.wurstscript.attributes.CompilationUnitInfo;
import de.caltano.wurstscript.attributes.ErrorHandler;
import de.caltano.wurstscript.jurst.antlr.JurstLexer;
import de.caltano.wurstscript.jurst.antlr.JurstParser;

import org.antlr.v4.runtime.BaseErrorListener;
import org.antlr.v4.runtime.CharStreams;
import org.antlr.v4.runtime.CommonTokenStream;
import org.antlr.v4.runtime.Lexer;
import org.antlr.v4.runtime.Parser;
import org.antlr.v4.runtime.RecognitionException;
import org.antlr.v4.runtime.Recognizer;
import org.antlr.v4.runtime.Token;
import org.antlr.v4.runtime.TokenStream;
import org.antlr.v4.runtime.Vocabulary;
import org.antlr.v4.runtime.misc.IntervalSet;

/**
 * Parses one source file into a compilation unit: .wurst and .j files with WurstParser, .jurst files
 * with JurstParser. Syntax errors go to the error handler; only the first one of a file is reported,
 * since the ones after it mostly follow from it.
 */
public final class SourceParser {

	private SourceParser() {
	}

	/** Parses the text of the given file; the file name's extension selects the grammar. */
	public static CompilationUnit parse(String file, String text, ErrorHandler errors) {
		if (text.startsWith("\uFEFF")) {
			// a byte order mark; a space keeps the offsets of everything after it
			text = " " + text.substring(1);
		}
		CompilationUnitInfo info = new CompilationUnitInfo(file, errors);
		FirstSyntaxError syntaxErrors = new FirstSyntaxError(file, errors);
		if (file.endsWith(".jurst")) {
			JurstLexer lexer = new JurstLexer(CharStreams.fromString(text, file));
			CommonTokenStream tokens = new CommonTokenStream(lexer);
			JurstParser parser = new JurstParser(tokens);
			listen(lexer, parser, syntaxErrors);
			JurstParser.CompilationUnitContext tree = parser.compilationUnit();
			return build(syntaxErrors, info,
					() -> new JurstTreeBuilder(file, tokens, builderErrors(syntaxErrors, errors)).build(tree, info));
		}
		if (!file.endsWith(".wurst") && !file.endsWith(".j")) {
			errors.addError(new WPos(file, 0, 0, 1, 1), "Unknown kind of source file, expected .wurst, .jurst or .j.");
			return emptyUnit(info);
		}
		WurstLexer lexer = new WurstLexer(CharStreams.fromString(text, file));
		CommonTokenStream tokens = new CommonTokenStream(lexer);
		WurstParser parser = new WurstParser(tokens);
		listen(lexer, parser, syntaxErrors);
		WurstParser.CompilationUnitContext tree = parser.compilationUnit();
		return build(syntaxErrors, info,
				() -> new WurstTreeBuilder(file, tokens, builderErrors(syntaxErrors, errors)).build(tree, info));
	}

	/**
	 * Where the tree builder reports: after a syntax error its reports would mostly follow from that
	 * error, so they are dropped.
	 */
	private static ErrorHandler builderErrors(FirstSyntaxError syntaxErrors, ErrorHandler errors) {
		return syntaxErrors.found ? new ErrorHandler() : errors;
	}

	private static void listen(Lexer lexer, Parser parser, FirstSyntaxError listener) {
		lexer.removeErrorListeners();
		lexer.addErrorListener(listener);
		parser.removeErrorListeners();
		parser.addErrorListener(listener);
	}

	/**
	 * Builds the tree. After a syntax error the parse tree may lack parts; then building is best
	 * effort, and a unit without declarations stands for the file if it fails.
	 */
	private static CompilationUnit build(FirstSyntaxError syntaxErrors, CompilationUnitInfo info,
			java.util.function.Supplier<CompilationUnit> builder) {
		if (!syntaxErrors.found) {
			return builder.get();
		}
		try {
			return builder.get();
		} catch (RuntimeException e) {
			return emptyUnit(info);
		}
	}

	private static CompilationUnit emptyUnit(CompilationUnitInfo info) {
		return Ast.CompilationUnit(info, Ast.JassToplevelDeclarations(), Ast.WPackages());
	}

	/** Reports the first syntax error of a file to the error handler. */
	private static final class FirstSyntaxError extends BaseErrorListener {
		/** Expected-token sets larger than this are left out of the message. */
		private static final int MAX_EXPECTED = 6;

		private final String file;
		private final ErrorHandler errors;
		boolean found = false;

		FirstSyntaxError(String file, ErrorHandler errors) {
			this.file = file;
			this.errors = errors;
		}

		@Override
		public void syntaxError(Recognizer<?, ?> recognizer, Object offendingSymbol, int line, int charPositionInLine,
				String msg, RecognitionException e) {
			if (found) {
				return;
			}
			found = true;
			int left = 0;
			int right = 0;
			String message = msg;
			if (offendingSymbol instanceof Token) {
				Token t = (Token) offendingSymbol;
				left = Math.max(0, t.getStartIndex());
				right = Math.max(left, t.getStopIndex() + 1);
				message = "unexpected " + describe(t, recognizer.getVocabulary());
				IntervalSet expected = e != null ? e.getExpectedTokens()
						: recognizer instanceof Parser ? ((Parser) recognizer).getExpectedTokens() : null;
				if (expected != null && !expected.isNil() && expected.size() <= MAX_EXPECTED) {
					message += ", expected " + describe(expected, recognizer.getVocabulary());
				}
				if (t.getStopIndex() < t.getStartIndex() && t.getStartIndex() >= t.getInputStream().size()
						&& recognizer.getInputStream() instanceof TokenStream) {
					// a token the lexer adds at the end of the file: the error is right after the last real token
					TokenStream tokens = (TokenStream) recognizer.getInputStream();
					int i = t.getTokenIndex() - 1;
					while (i > 0 && (tokens.get(i).getChannel() != Token.DEFAULT_CHANNEL
							|| tokens.get(i).getStopIndex() < tokens.get(i).getStartIndex())) {
						i--;
					}
					Token last = tokens.get(Math.max(0, i));
					message = message.replaceFirst("unexpected [^,]*", "unexpected end of file");
					left = right = last.getStopIndex() + 1;
					line = last.getLine();
					charPositionInLine = last.getCharPositionInLine() + last.getText().length();
				}
			}
			errors.addError(new WPos(file, left, right, line, charPositionInLine + 1), "Syntax error: " + message);
		}

		private static String describe(Token t, Vocabulary vocabulary) {
			if (t.getType() == Token.EOF) {
				return "end of file";
			}
			String name = vocabulary.getSymbolicName(t.getType());
			if (name != null) {
				switch (name) {
				case "NL":
					return "end of line";
				case "STARTBLOCK":
					return "indentation";
				case "ENDBLOCK":
					return "end of indented block";
				default:
					break;
				}
			}
			return "'" + t.getText() + "'";
		}

		private static String describe(IntervalSet set, Vocabulary vocabulary) {
			StringBuilder b = new StringBuilder();
			java.util.List<Integer> types = set.toList();
			for (int i = 0; i < types.size(); i++) {
				if (i > 0) {
					b.append(i == types.size() - 1 ? " or " : ", ");
				}
				int type = types.get(i);
				String name = vocabulary.getSymbolicName(type);
				if (type == Token.EOF) {
					b.append("end of file");
				} else if ("NL".equals(name)) {
					b.append("end of line");
				} else if ("STARTBLOCK".equals(name)) {
					b.append("indentation");
				} else if ("ENDBLOCK".equals(name)) {
					b.append("end of indented block");
				} else if (vocabulary.getLiteralName(type) != null) {
					b.append(vocabulary.getLiteralName(type));
				} else if ("ID".equals(name)) {
					b.append("a name");
				} else {
					b.append(name);
				}
			}
			return b.toString();
		}
	}
}
