package com.braretra.pig;

import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import stubs.SmsBilling;

/**
 * Starts PigMiDlet in MicroEmulator, headless, with in-memory record stores and the SMS
 * stand-in, as the README's start command does on a screen. Each test class runs in its own JVM.
 */
final class Phone {

	static PigMiDlet midlet;
	/** The game's own table, the GameScreen that PigGame repaints. */
	static GameScreen table;

	/** Ends the MIDlet that runs, if one does, and starts a new one with new record stores. */
	static PigMiDlet start() throws Exception {
		if (midlet != null && !ended()) {
			midlet.exitGame();
		}
		Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system",
				"--impl", "stubs.SmsBilling", "com.braretra.pig.PigMiDlet" });
		midlet = (PigMiDlet) MIDletBridge.getCurrentMIDlet();
		table = (GameScreen) waitFor(GameScreen.class, 5000);
		return midlet;
	}

	static boolean ended() {
		return MIDletBridge.getCurrentMIDlet() != midlet;
	}

	/** Deals, waits for the pay screen and pays through the SMS stand-in, set to deliver. */
	static void dealAndPay() throws Exception {
		table.deal();
		TextScreen pay = (TextScreen) waitFor(TextScreen.class, 8000);
		SmsBilling.deliver(true);
		pay.keyPressed(-22);
		SmsBilling.deliver(false);
		waitFor(GameScreen.class, 2000);
	}

	/** The command with this label in the screen's menu, or null. */
	static Command command(Displayable screen, String label) throws Exception {
		Method getCommands = Displayable.class.getDeclaredMethod("getCommands");
		getCommands.setAccessible(true);
		Vector commands = (Vector) getCommands.invoke(screen);
		for (int i = 0; i < commands.size(); i++) {
			Command c = (Command) commands.elementAt(i);
			if (c.getLabel().equals(label)) {
				return c;
			}
		}
		return null;
	}

	/** Chooses the command with this label from the screen's menu, as a player would. */
	static void choose(Displayable screen, String label) throws Exception {
		Command c = command(screen, label);
		if (c == null) {
			throw new AssertionError(label + " is not in the menu");
		}
		((CommandListener) screen).commandAction(c, screen);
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
