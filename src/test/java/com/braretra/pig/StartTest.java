/*
 * Covers starting up: the splash turning to the title, a full deal, independent shuffles,
 * surviving pause and resume, and the computer seats playing on their own.
 */
package com.braretra.pig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

public class StartTest {

	@Test
	public void theSplashTurnsToTheTitleAndDealGivesThirteenSortedCardsASeat() throws Exception {
		Phone.start();
		PigGame game = Phone.game();
		assertEquals(Layout.STATE_SPLASH, game.getState());
		// The splash must have given way to the title within 1.6 s.
		Thread.sleep(1600);
		assertEquals(Layout.STATE_TITLE, game.getState());

		Phone.choose(Phone.table, "发牌");
		PlayerHand[] seats = Phone.seats();
		boolean[] seen = new boolean[52];
		for (int s = 0; s < 4; s++) {
			Card[] hand = seats[s].getHand();
			assertEquals(13, seats[s].handSize());
			for (int i = 0; i < 13; i++) {
				int index = hand[i].getIndex();
				assertTrue("dealt twice: " + index, !seen[index]);
				seen[index] = true;
				// Every hand must be sorted by strictly rising index, and the seat holding index
				// 0, 梅花2, must have the turn.
				assertTrue(i == 0 || hand[i - 1].getIndex() < index);
				if (index == 0) {
					assertEquals(s, game.getTurn());
				}
			}
		}
		assertTrue(Phone.current() == Phone.table);
	}

	@Test
	public void decksShuffledInTheSameMillisecondDealInDifferentOrders() {
		for (int n = 0; n < 3; n++) {
			// Two decks made back to back, usually within one millisecond, must still shuffle
			// differently.
			Deck first = new Deck();
			Deck second = new Deck();
			int[] firstOrder = new int[52];
			int[] secondOrder = new int[52];
			for (int i = 0; i < 52; i++) {
				firstOrder[i] = first.drawCard().getIndex();
				secondOrder[i] = second.drawCard().getIndex();
			}
			assertFalse(Arrays.equals(firstOrder, secondOrder));
		}
	}

	@Test
	public void pauseAndResumeKeepTheGameAndItsTable() throws Exception {
		Phone.start();
		PigGame game = Phone.game();
		Phone.choose(Phone.table, "发牌");
		// As the emulator does when its window is minimized and restored.
		MIDletAccess access = MIDletBridge.getMIDletAccess(Phone.midlet);
		access.pauseApp();
		access.startApp();
		assertSame(game, Phone.game());
		assertSame(Phone.table, Phone.current());
	}

	@Test
	public void theComputerSeatsPlayByThemselvesInTurn() throws Exception {
		Phone.start();
		// A while on the title screen, as a player takes: long enough for the game loop to be compiled.
		Thread.sleep(3000);
		Phone.choose(Phone.table, "发牌");
		if (Phone.game().getTurn() == 0) {
			Phone.playAnyCard();
		}
		assertTrue(Phone.waitForTurn());
		PlayerHand[] seats = Phone.seats();
		// The three computer seats start with 39 cards between them, so fewer means at least one
		// of them has played.
		assertTrue(seats[1].handSize() + seats[2].handSize() + seats[3].handSize() < 39);
		Vector trick = Phone.game().getTrick();
		for (int i = 0; i < trick.size(); i++) {
			// Cards on the table come in seat order ending at 东风, seat 3: with three cards the
			// seats are 1, 2, 3, and with one card just 3.
			assertEquals(4 - trick.size() + i, ((PlayedCard) trick.elementAt(i)).getSeat());
		}
	}
}
