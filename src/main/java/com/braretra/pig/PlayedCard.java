/*
 * Immutable pair of a card and the seat index that played it.
 */
package com.braretra.pig;

/**
 * 已经出的牌 
 *
 */
public class PlayedCard {

	private int seat;
	private Card card;
	
	public PlayedCard(int pos, Card c){
		seat = pos;
		card = c;
	}
	
	public Card getCard() {
		return card;
	}
	public int getSeat() {
		return seat;
	}
	
}
