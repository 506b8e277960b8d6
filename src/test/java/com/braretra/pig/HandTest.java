/*
 * Plays one whole hand from a fresh start, you with the first legal card each turn and the
 * computer seats on their own. It then checks the score screen against each seat's won cards, and
 * that 继续 deals again with the totals kept.
 */
package com.braretra.pig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class HandTest {

	@Test
	public void aWholeHandIsPlayedScoredAndContinued() throws Exception {
		Phone.start();
		Phone.dealAndPay();
		while (Phone.waitForTurn()) {
			Phone.playAnyCard();
		}

		GameCanvas scores = (GameCanvas) Phone.waitFor(GameCanvas.class, 3000);
		String text = Phone.textOf(scores);
		PlayerHand[] seats = Phone.seats();
		int[] totals = new int[4];
		int all = 0;
		boolean tookAll = false;
		for (int s = 0; s < 4; s++) {
			assertEquals(0, seats[s].handSize());
			all += seats[s].countPoints();
			tookAll |= seats[s].countPoints() == 26;
			totals[s] = Phone.game().getScoreOf(seats[s].getName());
		}
		assertEquals(26, all);
		for (int s = 0; s < 4; s++) {
			int points = seats[s].countPoints();
			// A seat that took all 26 points scores 0 and every other seat scores 26; otherwise
			// each seat scores its own points. Since this is the first hand, each total equals
			// that hand score.
			int hand = !tookAll ? points : points == 26 ? 0 : 26;
			assertEquals(hand, totals[s]);
			assertTrue(text, text.contains(seats[s].getName() + ":\n" + hand + "/" + totals[s] + "\n"));
		}

		Phone.choose(scores, "继续");
		assertSame(Phone.table, Phone.waitFor(GameScreen.class, 2000));
		seats = Phone.seats();
		for (int s = 0; s < 4; s++) {
			assertEquals(13, seats[s].handSize());
			assertEquals(totals[s], Phone.game().getScoreOf(seats[s].getName()));
		}
	}
}
