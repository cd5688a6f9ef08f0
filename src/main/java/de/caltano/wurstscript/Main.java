package de.caltano.wurstscript;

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
		throw new UnsupportedOperationException("open");
	}
}
