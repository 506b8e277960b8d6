package com.braretra.pig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest {

	@Test
	public void startShowsSplashThenTitleAndDealGivesThirteenSortedCardsASeat() throws Exception {
		Phone.start();
		PigGame game = Phone.midlet.game;
		assertEquals(Layout.STATE_OVER, game.getState());
		Thread.sleep(1600);
		assertEquals(Layout.TARGET_SCORE, game.getState());

		Phone.table.deal();
		PlayerHand[] seats = { game.getPlayerSeat(), game.getWestSeat(), game.getNorthSeat(), game.getEastSeat() };
		boolean[] seen = new boolean[52];
		for (int s = 0; s < 4; s++) {
			Card[] hand = seats[s].getHand();
			assertEquals(13, seats[s].handSize());
			for (int i = 0; i < 13; i++) {
				int index = hand[i].getIndex();
				assertTrue("dealt twice: " + index, !seen[index]);
				seen[index] = true;
				assertTrue(i == 0 || hand[i - 1].getIndex() < index);
				if (index == 0) {
					assertEquals(s, game.getTurn());
				}
			}
		}
		assertTrue(Phone.current() == Phone.table);
	}
}
