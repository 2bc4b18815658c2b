/*
 * Prints the window size and the first screen, then feeds each script line to GameDriver.step,
 * echoing the line and the resulting screen. Blank lines and lines starting with # are skipped.
 * Without -Dscript, example.play is read from the working directory.
 */
package kcc.com.mgict;

import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: launches TowerGame and plays the script named by -Dscript, printing the screen after
 * each step. Left out of the plain test run.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayScript extends GameDriver {
	@Test
	public void play() throws Exception {
		// Prints through the saved stdout, because quiet() has replaced System.out.
		PrintStream out = console;
		launch();
		out.println("window: " + activity.getResources().getDisplayMetrics().widthPixels + "x"
				+ activity.getResources().getDisplayMetrics().heightPixels + "\n" + screen());
		for (String line : Files.readAllLines(Paths.get(System.getProperty("script", "example.play")))) {
			if (line.trim().isEmpty() || line.startsWith("#"))
				continue;
			out.println("\n> " + line);
			step(line);
			out.println(screen());
		}
	}
}
