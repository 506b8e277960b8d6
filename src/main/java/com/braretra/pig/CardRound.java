package com.braretra.pig;

/**
 * A played card paired with the player who played it, which CardCanvas maps to a table position.
 */
public class CardRound {
    private Card card;
    private int player;

    public CardRound(int player, Card card) {
        this.player = player;
        this.card = card;
    }

    public int getPlayer() {
        return player;
    }

    public Card getCard() {
        return card;
    }
}
