/*
 * Checks that Main reports a syntax error on standard error as file:line:column plus message and
 * returns exit code 1. System.err is swapped for a buffer during the run and restored in finally.
 */
package de.caltano.wurstscript;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

class MainSyntaxErrorTest {

	@Test
	void syntaxErrorIsPrintedAsFileLineColumnAndStopsWithExitCode1(@TempDir Path dir) throws Exception {
		Path file = dir.resolve("bad.wurst");
		Files.writeString(file, "package Bad\nfunction f()\n\tint x = 3 4\n");
		PrintStream oldErr = System.err;
		ByteArrayOutputStream err = new ByteArrayOutputStream();
		int exitCode;
		try {
			System.setErr(new PrintStream(err, true, "UTF-8"));
			exitCode = Main.run(Main.parseArgs(new String[] { file.toString() }));
		} finally {
			System.setErr(oldErr);
		}
		assertEquals(1, exitCode);
		assertEquals(file + ":3:12: Syntax error: unexpected '4'" + System.lineSeparator(), err.toString("UTF-8"));
	}
}
