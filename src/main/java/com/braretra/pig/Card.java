/*
 * Turns a card number from 0 to 51 into a rank and a suit, and loads the card's picture the first
 * time it is asked for.
 */
package com.braretra.pig;

import javax.microedition.lcdui.Image;

public class Card
{
	private Image image;
	private int suit;
	private int rank;
	private int index;
	
	public Card(int index)
	{
		this.index = index;
		// Example: index 27 gives rank 1 and suit 2, and its image path is /cards/28.png.
		this.rank = this.index % 13;
		this.suit  = this.index / 13;
	}	
	
	public int getRank()
	{
		return this.rank;
	}
	
	public Image getImage()
	{
		// A failed load leaves image null, so callers may receive null and the next call tries to
		// load it again.
		if (image == null) {
			try {
				image = Image.createImage("/cards/" + 
					String.valueOf(index + 1) + ".png");
			} catch (Exception e) {
			}
		}
		return image;
	}
	
	public int getSuit()
	{
		return this.suit;
	}

	public int getIndex()
	{
		return this.index;
	}
}
