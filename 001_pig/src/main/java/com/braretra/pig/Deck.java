package com.braretra.pig;

import java.util.Random;
import java.util.Vector;

public class Deck {
    private Card[] cards = null;
    private Vector v = null;

    /**
     * Card i is built from index 0 to 51, and v holds the indexes not yet dealt.
     */
    public Deck() {
        cards = new Card[52];
        v = new Vector();
        for (int i = 0; i < 52; i++) {
            cards[i] = new Card(i);
            v.addElement(new Integer(i));
        }
    }

    public Card[] getCards() {
        return cards;
    }

    /**
     * Draws without replacement, so each of the 52 cards comes out once, and after that null.
     */
    public Card getCard() {
        if (v.size() == 0) {
            return null;
        }
        try {
            Random r = new Random(System.currentTimeMillis());
            int i = Math.abs(r.nextInt()) % v.size();
            int index = ((Integer) v.elementAt(i)).intValue();
            v.removeElementAt(i);
            return cards[index];
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Ignores what has been dealt. index must be 0 to 51.
     */
    public Card getCard(int index) {
        return cards[index];
    }

    public void destroy() {
        if (cards != null) {
            cards = null;
        }
        if (v != null) {
            v = null;
        }
        System.gc();
    }
}
