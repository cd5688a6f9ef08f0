package de.caltano.wurstscript;

import de.caltano.wurstscript.ast.Ast;
import de.caltano.wurstscript.ast.CompilationUnit;
import de.caltano.wurstscript.ast.WurstModel;
import de.caltano.wurstscript.attributes.ErrorHandler;
import de.caltano.wurstscript.attributes.ErrorHandling;
import de.caltano.wurstscript.attributes.prettyPrint.DefaultSpacer;
import de.caltano.wurstscript.frotty.jassValidator.JassValidator;
import de.caltano.wurstscript.intermediatelang.interpreter.CompiletimeEvaluation;
import de.caltano.wurstscript.jassAst.JassProg;
import de.caltano.wurstscript.jassIm.ImProg;
import de.caltano.wurstscript.jassprinter.JassPrinter;
import de.caltano.wurstscript.parser.SourceParser;
import de.caltano.wurstscript.parser.WPos;
import de.caltano.wurstscript.translation.imtojass.ImToJassTranslator;
import de.caltano.wurstscript.translation.imtranslation.ImTranslator;
import de.caltano.wurstscript.translation.imtranslation.JassLowering;
import de.caltano.wurstscript.translation.lua.translation.LuaTranslator;
import de.caltano.wurstscript.validation.WurstValidator;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/**
 * The compiler's command line: {@code Main [-out FILE] [-lua] [-prettyPrint] FILE...}, where each FILE is
 * a {@code .wurst}, {@code .jurst} or {@code .j} source.
 */
public class Main {

	static final String USAGE = "usage: Main [-out FILE] [-lua] [-prettyPrint] FILE...\n"
			+ "  FILE          a .wurst, .jurst or .j source file\n"
			+ "  -out FILE     write the generated script to FILE instead of standard output\n"
			+ "  -lua          generate Lua instead of Jass\n"
			+ "  -prettyPrint  rewrite each .wurst file in the pretty printer's layout";

	/** The parsed command line. */
	static class Options {
		String out;
		boolean lua;
		boolean prettyPrint;
		final List<String> files = new ArrayList<>();
	}

	public static void main(String[] args) {
		Options options = parseArgs(args);
		if (options == null) {
			System.err.println(USAGE);
			System.exit(1);
			return;
		}
		System.exit(run(options));
	}

	/** Returns null when the arguments are not a valid command line. */
	static Options parseArgs(String[] args) {
		Options options = new Options();
		for (int i = 0; i < args.length; i++) {
			switch (args[i]) {
			case "-out":
				if (i + 1 >= args.length) {
					return null;
				}
				options.out = args[++i];
				break;
			case "-lua":
				options.lua = true;
				break;
			case "-prettyPrint":
				options.prettyPrint = true;
				break;
			default:
				if (args[i].startsWith("-")) {
					return null;
				}
				options.files.add(args[i]);
			}
		}
		return options.files.isEmpty() ? null : options;
	}

	/** Runs the compiler on the given options and returns the process exit code. */
	static int run(Options options) {
		WurstModel model = parse(options.files);
		if (reportErrors(model)) {
			return 1;
		}
		if (options.prettyPrint) {
			prettyPrint(model);
			return 0;
		}
		check(model);
		if (reportErrors(model)) {
			return 1;
		}
		ImProg prog = translate(model);
		runCompiletime(model, prog);
		if (reportErrors(model)) {
			return 1;
		}
		String script = options.lua ? toLua(model, prog) : toJass(model, prog);
		if (reportErrors(model)) {
			return 1;
		}
		if (options.out == null) {
			System.out.print(script);
		} else {
			try {
				Files.writeString(Path.of(options.out), script);
			} catch (IOException e) {
				System.err.println(options.out + ": " + e.getMessage());
				return 1;
			}
		}
		return 0;
	}

	/** Parses every file into one model; syntax errors go to the model's error handler. */
	public static WurstModel parse(List<String> files) {
		ErrorHandler errors = new ErrorHandler();
		List<CompilationUnit> units = new ArrayList<>();
		for (String file : files) {
			String text;
			try {
				text = Files.readString(Path.of(file));
			} catch (IOException | RuntimeException e) {
				errors.addError(new WPos(file, 0, 0, 1, 1), "Cannot read the file: " + e.getMessage());
				text = "";
			}
			units.add(SourceParser.parse(file, text, errors));
		}
		return Ast.WurstModel(units);
	}

	/**
	 * Prints the errors and warnings collected since the last call as FILE:LINE:COLUMN: message on standard
	 * error; true when there is an error among them.
	 */
	static boolean reportErrors(WurstModel model) {
		boolean foundError = false;
		for (ErrorHandler.CompileError e : ErrorHandling.getErrorHandler(model).takeNewReports()) {
			System.err.println(e);
			foundError |= !e.isWarning();
		}
		return foundError;
	}

	/** Rewrites each .wurst file of the model in the pretty printer's layout. */
	static void prettyPrint(WurstModel model) {
		for (CompilationUnit cu : model) {
			String file = cu.getCuInfo().getFile();
			if (!file.endsWith(".wurst")) {
				continue;
			}
			StringBuilder sb = new StringBuilder();
			cu.prettyPrint(new DefaultSpacer(), sb, 0);
			try {
				Path path = Path.of(file);
				if (!sb.toString().equals(Files.readString(path))) {
					Files.writeString(path, sb);
				}
			} catch (IOException e) {
				throw new UncheckedIOException(file + ": cannot rewrite the file", e);
			}
		}
	}

	/** Resolves names, expands modules and checks types of the whole model, reporting each fault. */
	static void check(WurstModel model) {
		new WurstValidator(model).validate();
	}

	/** Translates a checked model into the intermediate program. */
	static ImProg translate(WurstModel model) {
		return new ImTranslator(model).translateProg();
	}

	/** Runs the compiletime functions and replaces each compiletime expression by its value. */
	static void runCompiletime(WurstModel model, ImProg prog) {
		CompiletimeEvaluation.run(prog);
	}

	/** The Jass script of the intermediate program. */
	static String toJass(WurstModel model, ImProg prog) {
		ErrorHandler errors = ErrorHandling.getErrorHandler(model);
		WPos scriptPos = new WPos(model.isEmpty() ? "" : model.get(0).getCuInfo().getFile(), 0, 0, 1, 1);
		JassProg out;
		try {
			JassLowering.lower(prog);
			out = new ImToJassTranslator(prog,
					ImToJassTranslator.typeDefsOf(model)).translate();
		} catch (JassLowering.LoweringException e) {
			try {
				ErrorHandling.addError(e.getTrace(), e.getMessage());
			} catch (RuntimeException notInModel) {
				errors.addError(scriptPos, e.getMessage());
			}
			return "";
		}
		for (String fault : JassValidator.check(out)) {
			errors.addError(scriptPos, "invalid Jass script: " + fault);
		}
		return JassPrinter.printProg(out, true);
	}

	/** The Lua script of the intermediate program. */
	static String toLua(WurstModel model, ImProg prog) {
		StringBuilder sb = new StringBuilder();
		new LuaTranslator(prog).translate().print(sb, 0);
		return sb.toString();
	}
}
