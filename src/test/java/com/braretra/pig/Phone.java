package com.braretra.pig;

import javax.microedition.lcdui.Displayable;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts PigMiDlet in MicroEmulator, headless, with in-memory record stores and the SMS
 * stand-in, as the README's start command does on a screen. Each test class runs in its own JVM.
 */
final class Phone {

	static PigMiDlet midlet;
	/** The game's own table, the GameScreen that PigGame repaints. */
	static GameScreen table;

	static PigMiDlet start() throws Exception {
		Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system",
				"com.braretra.pig.PigMiDlet" });
		midlet = (PigMiDlet) MIDletBridge.getCurrentMIDlet();
		table = (GameScreen) waitFor(GameScreen.class, 5000);
		return midlet;
	}

	static Displayable current() {
		return PigMiDlet.display.getCurrent();
	}

	/** Waits until the current screen is of the given type, and returns it. */
	static Displayable waitFor(Class type, long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (!type.isInstance(current())) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("no " + type.getSimpleName() + " on screen, but " + current());
			}
			Thread.sleep(50);
		}
		return current();
	}
}
