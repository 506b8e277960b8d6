/*
 * Holds the 52 cards and deals them at random without repeats. drawCard picks a position in
 * freeIndices and removes it, so each card comes out at most once per Deck. Once every index is
 * used, drawCard returns null.
 */
package com.braretra.pig;

import java.util.Random;
import java.util.Vector;

public class Deck
{
	private Card [] cards;
	private Vector freeIndices;
	private Random random = new Random();
	
	public Deck()
	{
		cards = new Card[52];
		freeIndices = new Vector();
		for (int i=0; i<52; i++) {
			cards[i] = new Card(i);
			freeIndices.addElement(new Integer(i));
		}
	}	

	public void release()
	{
		if (cards != null) cards = null;
		if (freeIndices != null) freeIndices = null;
		System.gc();
	}

	public Card getCard(int index)
	{
		return cards[index];
	}

	public Card drawCard()
	{
		if (freeIndices.size() == 0) {
			return null;
		}
		
		try {
			// With 52 indices left the pick lies in 0..51. Removing it shifts the later entries
			// down, so the next pick uses the smaller size.
			int index = Math.abs(random.nextInt()) % freeIndices.size();
			int i = ((Integer) freeIndices.elementAt(index)).intValue();
			freeIndices.removeElementAt(index);
			return cards[i];
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public Card [] getCards()
	{
		return cards;
	}
}
