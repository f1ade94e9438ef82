/*
 * Starts a second JVM running MicroEmulator's headless app on the test classpath with an in-memory
 * record store. A reader thread collects the merged output while the main thread polls for the
 * MIDlet context to be destroyed. The process is then killed, and both teardown lines must appear
 * in the output.
 */
package main;

import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * The real start, in its own JVM: MicroEmulator runs the MIDlet, whose startApp finds no valid
 * checksum in config.txt and ends the MIDlet.
 */
public class StartTest {
	@Test(timeout = 60000)
	public void theLicenceCheckEndsTheMidlet() throws Exception {
		// The child process uses the same Java installation as the test run.
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		Process emulator = new ProcessBuilder(java, "-Djava.awt.headless=true", "-cp",
				System.getProperty("java.class.path"), "org.microemu.app.Headless", "--device",
				"org/microemu/device/large/device.xml", "--rms", "memory", "--appclassloader", "system",
				"main.NuoiThuMidlet").redirectErrorStream(true).start();
		// StringBuffer is used because the reader thread appends to it while the main thread
		// searches it.
		StringBuffer output = new StringBuffer();
		Thread reader = new Thread(() -> {
			try (BufferedReader in = new BufferedReader(new InputStreamReader(emulator.getInputStream()))) {
				for (String line; (line = in.readLine()) != null;) {
					output.append(line).append('\n');
				}
			} catch (Exception e) {
			}
		});
		reader.start();
		try {
			// The loop polls at most 300 times, every 100 ms, which is about 30 seconds and well
			// inside the 60-second test timeout.
			for (int i = 0; i < 300 && output.indexOf("destroyMIDletContext") < 0; i++) {
				Thread.sleep(100);
			}
		} finally {
			// The finally block always kills the emulator, so the test never leaves a running
			// process behind.
			emulator.destroyForcibly().waitFor(10, TimeUnit.SECONDS);
			reader.join(5000);
		}
		// The full output is the failure message, so a missing line shows what the emulator
		// printed instead.
		assertTrue(output.toString(), output.indexOf("Common.notifyDestroyed") >= 0);
		assertTrue(output.toString(), output.indexOf("Common.destroyMIDletContext") >= 0);
	}
}
