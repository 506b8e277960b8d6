/*
 * Helpers that run the game headless and act as the player. Every test begins with start. Tests
 * then use choose and press to send menu commands and keys straight to a screen, and waitFor and
 * waitForTurn to poll until the game's other threads catch up. midlet and table are static and
 * replaced on each start. seats always lists you 0, 西风 1, 北风 2, 东风 3, the same numbers as getTurn
 * and PlayedCard seats.
 */
package com.braretra.pig;

import java.awt.Graphics2D;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.j2se.J2SEDisplayGraphics;
import org.microemu.device.j2se.J2SEMutableImage;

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
		// A MIDlet that is still running is ended first, so only one game runs; one that has
		// already ended is left alone.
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

	static PigGame game() {
		return midlet.game;
	}

	static PlayerHand[] seats() {
		PigGame game = game();
		return new PlayerHand[] { game.getPlayerSeat(), game.getWestSeat(), game.getNorthSeat(), game.getEastSeat() };
	}

	/** Presses the key of this game action (Canvas.LEFT, RIGHT, FIRE, ...) on the table. */
	static void press(int action) {
		// getKeyCode maps the game action to this device's key code, so no test needs fixed codes.
		table.keyPressed(table.getKeyCode(action));
	}

	/** Deals, waits for the pay screen and pays through the SMS stand-in, set to deliver. */
	static void dealAndPay() throws Exception {
		choose(table, "发牌");
		TextScreen pay = (TextScreen) waitFor(TextScreen.class, 8000);
		// Delivery is on only for this one key press and is switched off right after, so later
		// sends fail as unpaid again.
		SmsBilling.deliver(true);
		pay.keyPressed(-22);
		SmsBilling.deliver(false);
		waitFor(GameScreen.class, 2000);
	}

	/** Starts, deals, pays and waits for your turn. */
	static PigGame startAndPlay() throws Exception {
		start();
		dealAndPay();
		waitForTurn();
		return game();
	}

	/** Empties every seat's won cards, and returns the seats. */
	static PlayerHand[] clearWonCards() {
		PlayerHand[] seats = seats();
		for (int s = 0; s < 4; s++) {
			Arrays.fill(seats[s].getWonCards(), null);
		}
		return seats;
	}

	/**
	 * Waits until you may play: your turn, with no full trick left on the table. Returns false
	 * when the hand is over instead.
	 */
	static boolean waitForTurn() throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		// Polls every 50 ms, for up to 20 s in all. A trick that already holds four cards is not
		// counted as your move, so the loop keeps waiting while it is on the table.
		while (game().getState() != Layout.STATE_HAND_OVER) {
			if (game().getTurn() == 0 && game().getTrick().size() < 4) {
				return true;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("the computer seats stopped playing");
			}
			Thread.sleep(50);
		}
		return false;
	}

	/** Deals (发牌) until you lead the first trick, or until you don't, and waits for your turn. */
	static void dealUntilYouLead(boolean youLead) throws Exception {
		for (;;) {
			choose(table, "发牌");
			// The turn is read right after dealing, when it belongs to the holder of 梅花2 and
			// before any seat has played. A deal that doesn't match is simply dealt again, so this
			// loops until chance gives the wanted lead.
			boolean lead = game().getTurn() == 0;
			waitForTurn();
			if (lead == youLead) {
				return;
			}
		}
	}

	/** Plays your first card, from the left, that the rules let through. */
	static void playAnyCard() {
		PlayerHand you = game().getPlayerSeat();
		int held = you.handSize();
		// The selection starts from the leftmost held card; LEFT stops at 0.
		while (game().getSelectedCard() != 0) {
			press(Canvas.LEFT);
		}
		for (int i = 0; i < held; i++) {
			press(Canvas.FIRE);
			// A refused card stays in the hand, so a smaller hand means the card was played.
			if (you.handSize() < held) {
				return;
			}
			press(Canvas.RIGHT);
		}
		throw new AssertionError("no card of yours may be played");
	}

	/** Paints the screen and returns what it writes, a line a string. */
	static String textOf(GameCanvas screen) {
		final StringBuffer text = new StringBuffer();
		J2SEMutableImage image = new J2SEMutableImage(screen.getWidth(), screen.getHeight());
		// Only drawString calls are recorded, each as one line in painting order; everything else
		// still draws onto the off-screen image.
		screen.paint(new J2SEDisplayGraphics((Graphics2D) image.getImage().getGraphics(), image) {
			public void drawString(String s, int x, int y, int anchor) {
				text.append(s).append('\n');
			}
		});
		return text.toString();
	}

	/** The command with this label in the screen's menu, or null. */
	static Command command(Displayable screen, String label) throws Exception {
		// getCommands is not public on Displayable, so it is reached through reflection; the first
		// exact label match wins.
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
		// The listener is called directly on the test's thread, not through the emulator's event
		// queue, so the command's effects have happened by the time choose returns.
		Method listener = Displayable.class.getDeclaredMethod("getCommandListener");
		listener.setAccessible(true);
		((CommandListener) listener.invoke(screen)).commandAction(c, screen);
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
