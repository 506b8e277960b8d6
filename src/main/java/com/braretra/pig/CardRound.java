package com.braretra.pig;

/**
 * A played card paired with the round index that CardCanvas maps to a table position.
 */
public class CardRound {
    private Card card;
    private int roundindex;

    public CardRound(int roundIndex, Card card) {
        roundindex = roundIndex;
        this.card = card;
    }

    public int getRoundIndex() {
        return roundindex;
    }

    public Card getCard() {
        return card;
    }
}
