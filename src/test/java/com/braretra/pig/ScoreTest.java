/*
 * Scores hand-set won cards by calling tally directly and reads the score screen through
 * Phone.textOf, where each seat shows its name, then hand points/total.
 */
package com.braretra.pig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ScoreTest {

	private static void take(PlayerHand seat, int[] cards) {
		for (int i = 0; i < cards.length; i++) {
			seat.addWonCard(new Card(cards[i]));
		}
	}

	@Test
	public void aHeartCountsOneTheSpadeQueenThirteenAndTakingAllGivesTheOthers26() throws Exception {
		PigGame game = Phone.startAndPlay();
		PlayerHand[] seats = Phone.clearWonCards();
		take(seats[0], new int[] { 36, 39, 40 });
		take(seats[1], new int[] { 41 });
		// 您: 黑桃Q 13 + two hearts = 15; 西风: one heart = 1; 北风: none.
		game.getScoreKeeper().tally(game);
		assertEquals(15, game.getScoreOf("您"));
		assertEquals(1, game.getScoreOf("西风"));
		assertEquals(0, game.getScoreOf("北风"));

		Phone.clearWonCards();
		// 北风 takes all 26, so it scores 0 and each other seat scores 26, added to the first tally:
		// 41, 27, 0, 26.
		take(seats[2], new int[] { 36, 39, 40, 41, 42, 43, 44, 45, 46, 47, 48, 49, 50, 51 });
		game.getScoreKeeper().tally(game);
		game.setState(Layout.STATE_HAND_OVER);
		GameCanvas scores = (GameCanvas) Phone.waitFor(GameCanvas.class, 2000);
		String text = Phone.textOf(scores);
		assertTrue(text, text.contains("您:\n26/41\n"));
		assertTrue(text, text.contains("西风:\n26/27\n"));
		assertTrue(text, text.contains("北风:\n0/0\n"));
		assertTrue(text, text.contains("东风:\n26/26\n"));

		Phone.choose(scores, "退出");
		assertTrue(Phone.ended());
	}

	@Test
	public void aTotalOfHundredEndsTheGameAndReplayDealsWithTheTotalsCleared() throws Exception {
		PigGame game = Phone.startAndPlay();
		take(Phone.clearWonCards()[1], new int[] { 36 });
		// At 13 points a tally, eight tallies reach 104, past the 100 that ends the game.
		while (game.getScoreOf("西风") < 100) {
			game.getScoreKeeper().tally(game);
		}
		game.setState(Layout.STATE_HAND_OVER);
		GameCanvas scores = (GameCanvas) Phone.waitFor(GameCanvas.class, 2000);
		assertTrue(Phone.textOf(scores).startsWith("西风失败，游戏结束！\n"));
		// Once the game is over, 继续 is gone and 再拱一局 starts a new game.
		assertNull(Phone.command(scores, "继续"));

		Phone.choose(scores, "再拱一局");
		assertSame(Phone.table, Phone.waitFor(GameScreen.class, 2000));
		assertEquals(0, game.getScoreOf("西风"));
		assertEquals(13, game.getWestSeat().handSize());
	}
}
