package main;

import javax.microedition.midlet.MIDlet;

import org.junit.BeforeClass;
import org.microemu.app.Headless;

public abstract class GameTest {
	public static class Host extends MIDlet {
		public static boolean started;
		protected void startApp() { started = true; }
		protected void pauseApp() {}
		protected void destroyApp(boolean b) {}
	}

	@BeforeClass
	public static void emulator() {
		if (!Host.started) {
			Headless.main(new String[] { "--device", "org/microemu/device/large/device.xml", "--rms", "memory",
					"--appclassloader", "system", Host.class.getName() });
		}
	}
}
