/*
 * Keeps one seat's cards and the cards it has taken, and both checks and chooses plays. Dealing
 * goes through add, which keeps the slots sorted by getIndex. Plays go through one of two show
 * methods: the one taking an index plays a chosen position after checking it against the trick and
 * raising warning alerts, and the other chooses a card through getLowSpade and follow. Both empty
 * the played card's slot and leave a null gap. Cards taken in tricks go to score and are totalled
 * by getScore.
 */
package com.braretra.pig;

import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Image;

/**
 * One player's hand of up to 13 slots kept in ascending getIndex order, with null gaps where cards
 * were played. It also holds the cards this hand has taken in tricks.
 */
public class CardHand {
    /**
     * Played cards become null instead of shifting the rest, so getCards exposes the gaps.
     */
    private Card[] cards = null;
    /**
     * One slot for each rank 0 to 12, plus slot 13 for the suit-2 rank-10 card; see score.
     */
    private Card[] scores = null;
    private String player = null;
    private Image header = null;
    private boolean isComputer = false;

    /**
     * A null pname keeps the default name; header is a resource path, and if it cannot be loaded
     * the header stays null.
     */
    public CardHand(String pname, String header, boolean computer) {
        cards = new Card[13];
        scores = new Card[14];
        player = "您";
        isComputer = false;
        try {
            this.header = Image.createImage(header);
        }
        catch (Exception e) {
            this.header = null;
        }
        if (pname != null) {
            player = pname;
        }
        isComputer = computer;
    }

    public CardHand(String pname, boolean computer) {
        cards = new Card[13];
        scores = new Card[14];
        player = "您";
        isComputer = false;

        if (pname != null) {
            player = pname;
        }
        isComputer = computer;
    }

    public Image getHeader() {
        return header;
    }

    public String getName() {
        return player;
    }

    public boolean isComputer() {
        return isComputer;
    }

    /**
     * The hand must be filled from slot 0 with no gaps. Example: slots hold indices 3 and 7;
     * adding 5 passes 3, stops at 7, shifts 7 to slot 2 and puts 5 in slot 1, giving 3, 5, 7.
     */
    public void add(Card c) {
        for (int i = 0; i < cards.length; i++) {
            if (cards[i] == null) {
                cards[i] = c;
                return;
            }
            else if (c.getIndex() <= cards[i].getIndex()) {
                for (int j = cards.length - 2; j >= i; j--) {
                    if (cards[j] == null) {
                        continue;
                    }
                    cards[j + 1] = cards[j];
                }
                cards[i] = c;
                return;
            }
        }
    }

    public Card show(int index, Vector v, int round) {
        int key = 0;
        boolean isFirst = false;
        // An empty list or one holding four cards means this play starts a new trick.
        if (v.size() == 4 || v.size() == 0) {
            isFirst = true;
        }

        if (v.size() < 4 && v.size() > 0) {
            key = ((CardRound) v.elementAt(0)).getCard().getSuit();
        }

        try {

            Card c = null;
            int n = 0;
            int rec = -1;
            // index counts only non-null slots, the same way CardCanvas numbers its selection; an
            // index past the last held card leaves c null, so null is returned.
            for (int i = 0; i < cards.length; i++) {
                if (cards[i] != null) {
                    if (n == index) {
                        c = cards[i];
                        rec = i;
                    }
                    n++;
                }
            }

            // On a lead in round 0, any card other than getIndex 0 is refused with a warning
            // alert, and the hand is left unchanged.
            if ((round == 0) && c != null && isFirst
                && (c.getIndex() != 0)) {

                Alert alert = new Alert("警告");
                alert.setString("第一张牌必须出梅花2");
                alert.setType(AlertType.WARNING);
                alert.setTimeout(Alert.FOREVER);
                PigMiDlet.display.setCurrent(alert);
                return null;
            }

            if (c != null && !isFirst) {
                // When following, a card off the led suit is refused only if the hand still holds
                // that suit; the alert names the led suit, one message per key 0 to 3.
                if (haveSuit(key) && c.getSuit() != key) {
                    Alert alert = new Alert("警告");
                    switch (key) {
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
            }

            // In round 0, a suit-3 card or the index-36 card is refused without any alert and
            // stays in the hand.
            if (round == 0 && c != null) {
                if (c.getSuit() == 3 || c.getIndex() == 36) {
                    return null;
                }
            }
            if (c != null) {
                cards[rec] = null;
            }
            return c;
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * True if any held card has suit key.
     */
    private boolean haveSuit(int key) {
        for (int i = 0; i < cards.length; i++) {
            if (cards[i] != null) {
                if (cards[i].getSuit() == key) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Play by the computer. Leading in round 0 takes the first card, which is the lowest by value.
     * Later leads try getLowSpade and then the lowest card.
     */
    public Card show(Vector v, int round) {
        boolean isFirst = false;
        if (v.size() == 4 || v.size() == 0) {
            isFirst = true;
        }
        if (isFirst) {
            if (round == 0) {
                return getMinCards();
            }
            Card c = getLowSpade();
            if (c != null) {
                return c;
            }
            return getMinCards();
        }
        else {
            return follow(v, round);
        }
    }

    /**
     * Returns and removes the first non-null slot whose rank is above -1; with the hand sorted by
     * getIndex, that is the lowest-index card held. Returns null when the hand is empty.
     */
    private Card getMinCards() {
        int min = -1;
        for (int i = 0; i < cards.length; i++) {
            if (cards[i] != null) {

                if (cards[i].getRank() > min) {
                    Card c = cards[i];
                    cards[i] = null;
                    return c;
                }
            }
        }
        return null;
    }

    /**
     * Counts held suit-2 cards, +1 for rank 10 or below and -1 above 10, and remembers the last
     * low one scanned. Example: ranks 3, 5, 12 give 1 + 1 - 1 = 1, so the rank-5 card is played;
     * ranks 4, 11, 13 give -1 and null.
     */
    private Card getLowSpade() {
        int val = 0;
        int cardIndex = -1;
        for (int i = 0; i < cards.length; i++) {
            if (cards[i] != null) {
                if (cards[i].getSuit() == 2) {

                    // Holding the suit-2 rank-10 card returns null as soon as the scan reaches it,
                    // so no spade is led.
                    if (cards[i] != null
                        && cards[i].getSuit() == 2
                        && cards[i].getRank() == 10) {
                        return null;
                    }

                    if (cards[i].getRank() > 10) {
                        val--;
                    }
                    else {
                        val++;
                        cardIndex = i;
                    }
                }
            }
        }
        if (val >= 0 && cardIndex >= 0) {
            Card c = cards[cardIndex];
            cards[cardIndex] = null;
            return c;
        }
        else {
            return null;
        }
    }

    /**
     * min is the led card and max is the highest card of the led suit so far. It plays the highest
     * card below max, else the lowest card above it, else, after round 0, the suit-2 index-10 card
     * and then a suit-3 card, and finally any card from the top slot (in round 0 neither of those
     * while another card is held).
     */
    private Card follow(Vector v, int round) {
        // Called only while following, so the trick holds 1 to 3 cards and neither value is null.
        Card min = getRoundKey(v);
        Card max = getRoundMax(v);

        if (min.getSuit() == 2 && hasPig() >= 0) {
            // A higher suit-2 card already beats rank 10, so the rank-10 card is given away here.
            if (max.getRank() > 10) {
                int n = hasPig();
                Card c = cards[n];
                cards[n] = null;
                return c;
            }
            else {
                // Otherwise it plays a card under max, then one over max, and gives up the rank-10
                // card only as a last resort.
                int n = hasSmall(max);
                if (n >= 0) {
                    Card c = cards[n];
                    cards[n] = null;
                    return c;
                }
                n = hasBig(max);
                if (n >= 0) {
                    Card c = cards[n];
                    cards[n] = null;
                    return c;
                }
                else {
                    n = hasPig();
                    Card c = cards[n];
                    cards[n] = null;
                    return c;
                }
            }
        }
        else {
            int n = hasSmall(max);
            if (n >= 0) {
                Card c = cards[n];
                cards[n] = null;
                return c;
            }
            else {
                n = hasBig(max);
                if (n >= 0) {
                    Card c = cards[n];
                    cards[n] = null;
                    return c;
                }
                else {
                    n = hasPig();
                    // Once no card of the led suit is held, the rank-10 spade goes first, but only
                    // after round 0.
                    if (n >= 0 && round > 0) {
                        Card c = cards[n];
                        cards[n] = null;
                        return c;
                    }
                    else {
                        for (int i = cards.length - 1; i >= 0; i--) {
                            if (cards[i] != null
                                && cards[i].getSuit() == 3
                                && round > 0) {
                                Card c = cards[i];
                                cards[i] = null;
                                return c;
                            }
                        }
                        // In round 0, suit-3 and index-36 cards are skipped here as well;
                        // getMinCards below is reached only if every held card is one of them.
                        for (int i = cards.length - 1; i >= 0; i--) {
                            if (cards[i] != null && (round > 0
                                || (cards[i].getSuit() != 3 && cards[i].getIndex() != 36))) {
                                Card c = cards[i];
                                cards[i] = null;
                                return c;
                            }
                        }
                    }
                }
            }
        }
        return getMinCards();
    }

    /**
     * Returns the led card while the trick has 1 to 3 cards, otherwise null.
     */
    private Card getRoundKey(Vector v) {
        if (v.size() < 4 && v.size() > 0) {
            return ((CardRound) v.elementAt(0)).getCard();
        }
        else {
            return null;
        }
    }

    /**
     * Tracks the position of the highest rank in the led suit, starting from the led card.
     * Example: led suit 2 rank 5, then suit 1 rank 12, then suit 2 rank 9 returns the rank-9 card,
     * since the off-suit card is skipped.
     */
    private Card getRoundMax(Vector v) {
        Card f = getRoundKey(v);
        int rtn = 0;
        for (int i = 0; i < v.size(); i++) {
            Card c = ((CardRound) v.elementAt(i)).getCard();
            Card m = ((CardRound) v.elementAt(rtn)).getCard();
            if ((c.getSuit() == f.getSuit())
                && (c.getRank() > m.getRank())) {
                rtn = i;
            }
        }
        if (v.size() < 4 && v.size() > 0) {
            return ((CardRound) v.elementAt(rtn)).getCard();
        }
        else {
            return null;
        }
    }

    /**
     * Returns the slot of the suit-2 rank-10 card, or -1 when it is not held.
     */
    private int hasPig() {
        for (int i = 0; i < cards.length; i++) {
            if (cards[i] != null) {
                if (cards[i].getSuit() == 2 && cards[i].getRank() == 10) {
                    return i;
                }
            }
        }
        return -1;
    }

    private int hasSmall(Card c) {
        // Scanning from the top slot down returns the highest slot in c's suit with a lower rank.
        for (int i = cards.length - 1; i >= 0; i--) {
            if (cards[i] != null) {
                if (cards[i].getSuit() == c.getSuit()) {
                    if (cards[i].getRank() < c.getRank()) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    private int hasBig(Card c) {
        // Scanning from slot 0 up returns the lowest slot in c's suit with a higher rank.
        for (int i = 0; i < cards.length; i++) {
            if (cards[i] != null) {
                if (cards[i].getSuit() == c.getSuit()) {
                    if (cards[i].getRank() > c.getRank()) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    public int left() {
        int n = 0;
        for (int i = 0; i < cards.length; i++) {
            if (cards[i] != null) {
                n++;
            }
        }
        return n;
    }

    /**
     * Each rank has a single slot, so a later card of the same rank replaces the earlier one.
     */
    public void score(Card c) {
        if (c.getSuit() == 2 && c.getRank() == 10) {
            scores[13] = c;
        }
        else {
            scores[c.getRank()] = c;
        }
    }

    /**
     * Slots 0 to 12 score 1 each and slot 13 scores 13. Example: three rank slots plus the rank-10
     * spade give 3 + 13 = 16.
     */
    public int getScore() {
        int rtn = 0;
        for (int i = 0; i < scores.length; i++) {
            if (scores[i] != null) {
                if (i >= 13) {
                    rtn += 13;
                }
                else {
                    rtn += 1;
                }
            }
        }
        return rtn;
    }

    /**
     * Returns the live array, so callers see the null gaps and later changes.
     */
    public Card[] getCards() {
        return cards;
    }

    public Card[] getScoreCards() {
        return scores;
    }

    /**
     * After this, any call that reads cards or scores throws NullPointerException.
     */
    public void destroy() {
        if (cards != null) {
            cards = null;
        }
        if (scores != null) {
            scores = null;
        }
        if (header != null) {
            header = null;
        }
        if (player != null) {
            player = null;
        }
        System.gc();
    }
}
