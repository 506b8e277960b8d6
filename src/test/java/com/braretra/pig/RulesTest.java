/*
 * Checks the play rules by setting hands and tricks directly between the game's own moves. The
 * first lead must be 梅花2, and suit must be followed. Hearts and 黑桃Q are barred from the first
 * trick. The highest card of the led suit takes the trick.
 */
package com.braretra.pig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.Arrays;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class RulesTest {

	/** Empties the seat's hand and gives it these cards, and returns the hand. */
	private static Card[] hold(PlayerHand seat, int[] cards) {
		// Writes into the array the seat returns, filling from position 0 and leaving every later
		// slot empty.
		Card[] hand = seat.getHand();
		Arrays.fill(hand, null);
		for (int i = 0; i < cards.length; i++) {
			hand[i] = new Card(cards[i]);
		}
		return hand;
	}

	@Test
	public void yourFirstLeadMustBeTheTwoOfClubsAndTheSelectionStopsAtBothEnds() throws Exception {
		PigGame game = Phone.startAndPlay();
		Phone.dealUntilYouLead(true);
		for (int i = 0; i < 3; i++) {
			Phone.press(Canvas.LEFT);
		}
		assertEquals(0, game.getSelectedCard());
		for (int i = 0; i < 20; i++) {
			Phone.press(Canvas.RIGHT);
		}
		// Twenty RIGHT presses stop at 12, the last of 13 cards, just as three LEFT presses
		// stopped at 0.
		assertEquals(12, game.getSelectedCard());

		// Hands are sorted, so 梅花2, index 0, sits at position 0, and the card at position 12 is
		// refused.
		Phone.press(Canvas.FIRE);
		assertEquals("第一张牌必须出梅花2", ((Alert) Phone.waitFor(Alert.class, 1000)).getString());
		assertEquals(13, game.getPlayerSeat().handSize());
		while (game.getSelectedCard() != 0) {
			Phone.press(Canvas.UP);
		}
		Phone.press(Canvas.FIRE);
		assertEquals(12, game.getPlayerSeat().handSize());
		assertEquals(0, ((PlayedCard) game.getTrick().elementAt(0)).getCard().getIndex());
	}

	@Test
	public void youMustFollowSuitAndMayNotPlayAHeartOrTheSpadeQueenInTheFirstTrick() throws Exception {
		PigGame game = Phone.startAndPlay();
		Phone.dealUntilYouLead(false);
		// 梅花2 is led; you hold 梅花5, 方片3, 黑桃Q and 红桃4.
		Card[] hand = hold(game.getPlayerSeat(), new int[] { 3, 14, 36, 41 });
		int onTable = game.getTrick().size();
		// Selection 1 here is 方片3, which is refused while a club is still held.
		game.setSelectedCard(1);
		Phone.press(Canvas.FIRE);
		assertEquals("必须跟牌,请出梅花", ((Alert) Phone.waitFor(Alert.class, 1000)).getString());
		assertEquals(4, game.getPlayerSeat().handSize());

		// Without clubs: 方片3, 黑桃Q, 红桃4.
		hand[0] = null;
		// As the test expects, the selection skips the emptied slot: 2 is 红桃4 and 1 is 黑桃Q, both
		// refused in the first trick, and 0 is 方片3, which is played.
		for (int selected = 2; selected > 0; selected--) {
			game.setSelectedCard(selected);
			Phone.press(Canvas.FIRE);
			assertEquals(3, game.getPlayerSeat().handSize());
			assertEquals(onTable, game.getTrick().size());
		}
		game.setSelectedCard(0);
		Phone.press(Canvas.FIRE);
		assertEquals(2, game.getPlayerSeat().handSize());
	}

	@Test
	public void theHighestCardOfTheLedSuitTakesTheTrickWithItsPointsAndLeadsNext() throws Exception {
		PigGame game = Phone.startAndPlay();
		PlayerHand[] seats = Phone.clearWonCards();
		// 西风 led 梅花5, 北风 played 黑桃Q and 东风 红桃A; you hold 梅花9 alone.
		Vector trick = game.getTrick();
		trick.removeAllElements();
		trick.addElement(new PlayedCard(1, new Card(3)));
		trick.addElement(new PlayedCard(2, new Card(36)));
		trick.addElement(new PlayedCard(3, new Card(51)));
		// 梅花9 beats 梅花5 in the led suit; 黑桃Q and 红桃A are off suit, so they cannot win, but they
		// bring 13 + 1 = 14 points.
		hold(seats[0], new int[] { 7 });
		game.setSelectedCard(0);
		Phone.press(Canvas.FIRE);

		assertEquals(0, game.getTurn());
		assertEquals(36, seats[0].getWonCards()[13].getIndex());
		assertEquals(51, seats[0].getWonCards()[12].getIndex());
		assertEquals(14, seats[0].countPoints());
		for (int s = 1; s < 4; s++) {
			assertEquals(0, seats[s].countPoints());
		}
		// The trick is emptied in place, not replaced by a new Vector.
		assertSame(trick, game.getTrick());
		assertEquals(0, trick.size());
	}

	@Test
	public void aComputerSeatThatCannotFollowPlaysNoHeartNorTheSpadeQueenInTheFirstTrick() throws Exception {
		PigGame game = Phone.startAndPlay();
		Phone.dealUntilYouLead(true);
		// 西风 holds 方片3, 黑桃Q and 红桃4, and no club.
		hold(game.getWestSeat(), new int[] { 14, 36, 41 });
		game.setSelectedCard(0);
		Phone.press(Canvas.FIRE);
		Vector trick = game.getTrick();
		// Waits up to 100 × 20 ms for 西风, the next seat, to answer.
		for (int wait = 0; trick.size() < 2 && wait < 100; wait++) {
			Thread.sleep(20);
		}
		assertEquals(14, ((PlayedCard) trick.elementAt(1)).getCard().getIndex());
	}
}
