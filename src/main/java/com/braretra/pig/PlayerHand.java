package com.braretra.pig;

import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Image;

/**
 * One seat: up to 13 held cards kept in getIndex order, plus the won cards used for scoring.
 */
public class PlayerHand {

	private Card[] hand = null;
	private Card[] won = null;
	private Image image = null;
	private boolean computer = false;
	private String name = null;

	public PlayerHand(String title, boolean computer) {
		hand = new Card[13];
		won = new Card[14]; // 13 spots for hearts, one for black queen
		// The default name is used only when title is null.
		name = "您";
		this.computer = false;

		if (title != null) {
			name = title;
		}
		this.computer = computer;
	}

	public PlayerHand(String title, String avatar, boolean computer) {
		hand = new Card[13];
		won = new Card[14]; // 13 spots for hearts, one for black queen
		name = "您";
		this.computer = false;

		try {
			// A failed avatar load leaves image null.
			image = Image.createImage(avatar);
		} catch (Exception e) {
			image = null;
		}

		if (title != null) {
			name = title;
		}
		this.computer = computer;
	}

	/**
	 * Inserts before the first card whose index is not lower, shifting later cards right, so held
	 * cards stay ascending with empty slots at the end. Assumes fewer than 13 cards are held.
	 */
	public void addCard(Card temp) {

		int cardPos = -1;

		for (int rightN = 0; rightN < hand.length; rightN++) {

			// highest slot is free
			if (hand[rightN] == null) {
				hand[rightN] = temp;
				break;
			}
			if (temp.getIndex() <= hand[rightN].getIndex()) {
				cardPos = rightN;
				// push all inventory right and place new card
				for (int j = hand.length - 2; j >= cardPos; j--) {

					if (hand[j] != null) {
						hand[j + 1] = hand[j];
					}
				}
				hand[cardPos] = temp;
				break;
			}
		}

	}

	/**
	 * After this the hand is unusable: getHand and getWonCards return null.
	 */
	public void release() {
		if (hand != null) {
			hand = null;
		}
		if (won != null) {
			won = null;
		}
		if (image != null) {
			image = null;
		}

		if (name != null) {
			name = null;
		}
		System.gc();
	}

	/**
	 * Needs 1 to 3 cards in the trick; for 0 or 4 the lead card is null and this throws.
	 */
	private Card pickCard(Vector currentCards, int trickCount) {

		Card leadCard = this.getLeadCard(currentCards);
		Card bestFollowCard = this.getBestFollowCard(currentCards);

		// spades led while holding the black queen
		if (leadCard.getSuit() == 2) {
			if (findBlackQueenIndex() >= 0) {

				// A spade above the queen is already out, so the queen is dropped under it.
				if (bestFollowCard.getRank() > 10) {
					int idx = findBlackQueenIndex();
					Card c = this.hand[idx];
					hand[idx] = null; // remove the card
					return c;
				} else {
					// try to follow low card of same suit
					int lowerSuitPos = this
							.findLowerSameSuitIndex(bestFollowCard);
					if (lowerSuitPos >= 0) {
						Card c = hand[lowerSuitPos];
						hand[lowerSuitPos] = null; // remove the card
						return c;
					}
					int higherSuitPos = this
							.findHigherSameSuitIndex(bestFollowCard);
					if (higherSuitPos >= 0) {
						Card c = hand[higherSuitPos];
						hand[higherSuitPos] = null; // remove the card
						return c;
					}
					int idx = findBlackQueenIndex();

					Card c = this.hand[idx];
					hand[idx] = null; // remove the card
					return c;

				}

			}

		}

		// find lower card of sam suit to play
		int lowerSuitPos = this.findLowerSameSuitIndex(bestFollowCard);
		if (lowerSuitPos >= 0) {
			Card c = hand[lowerSuitPos];
			hand[lowerSuitPos] = null; // remove the card
			return c;
		}

		// find higher card of same suit to play
		int higherSuitPos = this.findHigherSameSuitIndex(bestFollowCard);
		if (higherSuitPos >= 0) {

			Card c = hand[higherSuitPos];
			hand[higherSuitPos] = null; // remove the card
			return c;
		}

		// 不能供，则，首选出黑桃皇后 (not in the first trick, while trickCount is zero)
		int idx = findBlackQueenIndex();
		if (idx >= 0 && trickCount > 0) {
			Card c = this.hand[idx];
			hand[idx] = null; // remove the card
			return c;
		}

		// then a heart, if trickCount is positive
		for (int i = hand.length - 1; i >= 0; i--) {
			if (hand[i] != null && hand[i].getSuit() == 3) {
				if (trickCount > 0) {
					Card c = hand[i];
					hand[i] = null; // remove the card
					return c;
				}
			}
		}

		// otherwise the last card in hand; in the first trick no heart nor the black queen while
		// another card is held
		for (int i = hand.length - 1; i >= 0; i--) {
			if (hand[i] != null && (trickCount > 0
					|| (hand[i].getSuit() != 3 && hand[i].getIndex() != 36))) {
				Card c = hand[i];
				hand[i] = null; // remove the card
				return c;
			}
		}

		return takeAnyCard();

	}

	/**
	 * Leads spades, not hearts. value is low spades minus high ones. Example: spade ranks 3, 7, 12
	 * give value 1 and lead the 7. Holding the queen returns null at once.
	 */
	private Card pickLowSpade() {
		int value = 0;
		int idx = -1;
		// lead a low spade when low spades outnumber the high ones
		for (int i = 0; i < hand.length; i++) {
			if (hand[i] != null && hand[i].getSuit() == 2) {
				// 如果已经有黑桃皇后，不要故意出，优先出其它牌
				if (hand[i] != null && hand[i].getSuit() == 2
						&& hand[i].getRank() == 10) {
					return null;
				}
				if (hand[i].getRank() > 10) {
					value--;
				} else {
					value++;
					idx = i;
				}
			}

		}

		if (value >= 0 && idx >= 0) {
			Card c = this.hand[idx];
			hand[idx] = null; // 移除牌
			return c;
		}
		return null;
	}

	public Card[] getHand() {
		return hand;
	}

	public Image getImage() {
		return image;
	}

	private Card takeAnyCard() {
		int handValue = -1;

		// Any rank above -1 qualifies, so this returns the first held card in slot order.
		for (int i = 0; i < hand.length; i++) {
			if (hand[i] != null && hand[i].getRank() > handValue) {
				Card c = hand[i];
				hand[i] = null; // 移除牌
				return c;
			}
		}

		return null;
	}

	public String getName() {

		return name;
	}

	private Card getLeadCard(Vector currentCards) {
		// An empty or complete trick has no lead card.
		if (currentCards.size() < 4 && currentCards.size() > 0) {
			PlayedCard p = (PlayedCard) currentCards.elementAt(0);
			return p.getCard();

		}
		return null;
	}

	private Card getBestFollowCard(Vector currentCards) {
		Card leadCard = getLeadCard(currentCards);
		int pos = 0;
		for (int i = 0; i < currentCards.size(); i++) {
			PlayedCard p = (PlayedCard) currentCards.elementAt(i);
			Card c = p.getCard();
			if (c.getSuit() == leadCard.getSuit()) {
				// Compares each card with the running best, so the result is the highest card that
				// follows suit, or else the lead card itself.
				if (c.getRank() > ((PlayedCard) currentCards.elementAt(pos)).getCard().getRank()) {
					pos = i;
				}
			}
		}
		if (currentCards.size() < 4 && currentCards.size() > 0) {
			PlayedCard p = (PlayedCard) currentCards.elementAt(pos);
			return p.getCard();

		}
		return null;

	}

	public int countPoints() {
		int points = 0;

		// Slots 0..12 score 1 each and slot 13 scores 13. Example: three hearts plus the queen
		// give 16; at most 26.
		for (int k = 0; k < won.length; k++) {
			if (won[k] != null) {
				if (k >= 13) {
					points += 13;
				} else {
					points += 1;
				}
			}
		}
		return points;
	}

	public Card[] getWonCards() {
		return won;
	}

	/** Find a higher of same suit */
	private int findHigherSameSuitIndex(Card previous) {
		for (int i = 0; i < hand.length; i++) {
			if (hand[i] != null) {
				if (hand[i].getSuit() == previous.getSuit()) {
					if (hand[i].getRank() > previous.getRank()) {
						return i;

					}
				}
			}
		}
		return -1;

	}

	private int findBlackQueenIndex() {
		for (int i = 0; i < hand.length; i++) {
			if (hand[i] != null) {
				if ((hand[i].getSuit() == 2)
						&& (hand[i].getRank() == 10)) {
					return i;
				}
			}
		}
		return -1;
	}

	/** Find a lower card of same suit than previous */
	private int findLowerSameSuitIndex(Card previous) {

		for (int i = hand.length - 1; i >= 0; i--) {
			if (hand[i] != null) {
				if (hand[i].getSuit() == previous.getSuit()) {
					if (hand[i].getRank() < previous.getRank()) {
						return i;

					}
				}
			}
		}
		return -1;
	}

	private boolean hasSuit(int suit) {
		for (int i = 0; i < hand.length; i++) {
			if (hand[i] != null && hand[i].getSuit() == suit) {
				return true;
			}
		}

		return false;
	}

	public boolean isComputer() {
		return computer;
	}

	public int handSize() {
		int size = 0;
		for (int i = 0; i < hand.length; i++) {
			if (hand[i] != null) {
				size++;
			}
		}
		return size;
	}

	public void addWonCard(Card c) {
		// Other cards use their rank as the slot, so the rank must be 0..12; a second card of the
		// same rank replaces the first and is counted once.
		if (c.getSuit() == 2 && c.getRank() == 10) {
			won[13] = c;
		} else {
			won[c.getRank()] = c;
		}

	}

	public Card chooseCard(Vector v, int trickCount) {
		boolean leading = false;
		// An empty or full trick means this seat leads.
		if (v.size() == 4 || v.size() == 0) {
			leading = true;
		}

		if (leading) {
			// trickCount is zero: lead the first card in hand
			if (trickCount == 0) {
				return takeAnyCard();
			}
			// otherwise try a low spade
			Card c = pickLowSpade();
			if (c != null) {
				return c;
			}
			// fall back to the first card in hand
			return takeAnyCard();
		}

		return pickCard(v, trickCount);
	}

	/**
	 * i counts held cards only, matching the selection index drawn by GameScreen. Returns null
	 * without removing anything when i is out of range or a rule fails.
	 */
	public Card playCard(int i, Vector currentCards, int trickCount) {
		boolean leading = false;
		if (currentCards.size() == 4 || currentCards.size() == 0) {
			leading = true;
		}

		int leadingSuit = -1;
		if (currentCards.size() < 4 && currentCards.size() > 0) {
			PlayedCard p = (PlayedCard) currentCards.elementAt(0);

			leadingSuit = p.getCard().getSuit();
		}

		try {

			Card c = null;
			int iPos = 0;
			int tempPos = -1;
			for (int j = 0; j < hand.length; j++) {
				// iPos is compared before it is incremented, so the i-th held card counts from 0.
				if (hand[j] != null && iPos == i) {
					c = hand[j];
					tempPos = j;
				}
				if (hand[j] != null) {
					iPos++;
				}
			}
			// 第一轮首张牌必须是梅花2
			if (trickCount == 0 && c != null && leading
					&& c.getIndex() != 0) {
				Alert alert = new Alert("警告");
				alert.setString("第一张牌必须出梅花2");
				alert.setType(AlertType.WARNING);
				alert.setTimeout(Alert.FOREVER);
				PigMiDlet.display.setCurrent(alert);
				return null;
			}

			// 有同花色的牌时必须跟牌
			if (!leading && c != null && hasSuit(leadingSuit)
					&& c.getSuit() != leadingSuit) {

				Alert alert = new Alert("警告");
				switch (leadingSuit) {
				case 0:
					alert.setString("必须跟牌,请出梅花");
					break;
				case 1:
					alert.setString("必须跟牌,请出方片");
					break;
				case 2:
					alert.setString("必须跟牌,请出黑桃");
					break;
				case 3:
					alert.setString("必须跟牌,请出红桃");
					break;
				}

				alert.setType(AlertType.WARNING);
				alert.setTimeout(Alert.FOREVER);
				PigMiDlet.display.setCurrent(alert);
				return null;

			}

			// 第一轮不能出红桃或黑桃皇后
			if (trickCount == 0 && c != null
					&& (c.getSuit() == 3 || c.getIndex() == 36)) {

				return null;
			}

			if (c != null) {
				hand[tempPos] = null;
			}

			return c;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;

	}

}
