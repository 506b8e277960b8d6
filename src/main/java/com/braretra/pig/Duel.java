/*
 * Runs one card game of a human hand against three computer hands and keeps series totals across
 * matches. start() deals the cards, run() is the game thread that advances the status and plays
 * computer turns, and playSelectedCard() is the human's path; both go through put(), which adds a
 * card to the trick, and check(), which settles a full trick.
 */
package com.braretra.pig;

import java.util.Vector;

/**
 * 管理游戏中的主要逻辑
 */
public class Duel implements Runnable {
	private PigMiDlet midlet;
	private CardCanvas canvas;
	private ScoreCanvas scoreCanvas;
	private Score scores;
	private Deck deck;
	private CardHand[] players = new CardHand[4];
	private Vector cardsRound = new Vector();
	private int roundKey = 0;
	private int roundNum = 0;
	/**
	 * Hand due to play next; -1 until start() finds who holds card index 0.
	 */
	private int whoseTurn = -1;
	private volatile int status = Config.STATUS_LOGO;
	private int selectIndex = -1;
	private long startTime;

	public Duel(PigMiDlet pigMidlet) {    	 
		midlet = pigMidlet;
		scores = new Score();
		canvas = new CardCanvas(this);
		scoreCanvas = new ScoreCanvas(this);
		canvas.show();
		startTime = System.currentTimeMillis();
	}

	public void quit() {
		midlet.exitGame();
	}
	
	public void restart() {
		scores = new Score();
		canvas.duelStart();
		canvas.show();
	}
	
	public void nextMatch() {
		canvas.duelStart();
		canvas.show();  	
	}
	
	public void start() {
		deck = new Deck();        
		players[0] = new CardHand(null, false);
		players[1] = new CardHand("西风", true);
		players[2] = new CardHand("北风", true);
		players[3] = new CardHand("东风", true);

		roundNum = 0;
		cardsRound = new Vector();
		selectIndex = -1;
		whoseTurn = -1;

		// Totals restart only after someone has reached 100; otherwise they carry over to this
		// match.
		if (scores.whoOver() != null)
			scores.clear();
       
		try {
			int player = 0;
			// Deals 52 cards round-robin, 13 per hand.
			for (int i = 0; i < 52; i++) {
				Card card = deck.drawCard();            
				players[player].add(card);
            
				if (card.getIndex() == 0)
					whoseTurn = player;
            
				player = nextPlayer(player);
		    }
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Only start() sets the running status, which run() needs before it indexes players by
		// whoseTurn.
		status = Config.STATUS_RUN;
	}

	public CardHand getPlayer1() {
		return players[0];
	}
    
	public CardHand getPlayer2() {
		return players[1];
	}
    
	public CardHand getPlayer3() {
		return players[2];
	}
    
	public CardHand getPlayer4() {

		return players[3];
	}

	public Vector getCardsRound(){
		return cardsRound;
	}

	public void playSelectedCard() {
		if (selectIndex < 0)
			return;
       
		Card card = players[0].show(selectIndex, cardsRound, roundNum);
       
		if (card == null)
			return;
       
		put(card);
		selectIndex = -1;
	}

	public int getSelectIndex() {
		return selectIndex;
	}
    
	public void setSelectIndex(int index) {
		selectIndex = index;
	}

	/**
	 * 游戏逻辑中的线程
	 */
	public void run() {
		try {
			while (true) {
				if (status == Config.STATUS_LOGO) {
					Thread.sleep(200);
					if (System.currentTimeMillis() - startTime > 1000){
						status = Config.STATUS_NEW;
						canvas.repaint();
					}
					continue;
				}
	            
				if (status == Config.STATUS_NEW)
					continue;

				Thread.sleep(300);

				if (status == Config.STATUS_GAMEOVER) {
					scoreCanvas.show();
					continue;
				}

				if (players[whoseTurn].isComputer()) {
					Thread.sleep(Config.GAME_INTERVAL);
					Card card = players[whoseTurn].show(cardsRound, roundNum);
					put(card);
				}
			}
		} catch (Exception e) {e.printStackTrace();}
	}

	private void put(Card card) {
		if (cardsRound.size() == 0)
			roundKey = card.getSuit();
       
		// A full trick stays on screen when a computer hand leads next, and is cleared here when
		// that hand plays.
		if (cardsRound.size() == 4) {
			cardsRound.removeAllElements();
		}

		cardsRound.addElement(new CardRound(whoseTurn, card));
		canvas.repaint();
		whoseTurn = nextPlayer(whoseTurn);
		check();

		// When the human leads next, the finished trick is shown for one interval and then
		// cleared.
		if (cardsRound.size() == 4 && whoseTurn == 0) {
			try {
				Thread.sleep(Config.GAME_INTERVAL);              
			} catch (Exception e) {}
			cardsRound.removeAllElements();
			canvas.repaint();
		}
	}
    
	private void check() {
		if (cardsRound.size() < 4)
			return;

		int hasMax = 0;
		Card max = null;
        
		// whoseTurn already points at the leader, since four turns return to it; it moves only to
		// a card of the lead suit with a higher rank, e.g. hand 1 leads rank 5 and hand 3 follows
		// with rank 9, so hand 3 wins.
		for (int i = 0; i < cardsRound.size(); i++) {
			CardRound cardRound = (CardRound)cardsRound.elementAt(i);
			int player = cardRound.getPlayer();
			Card card = cardRound.getCard();
            
			if (hasMax == 0) {
				max = card;
				hasMax = 1;
			} 
			else if (card.getSuit() == max.getSuit()
				&& card.getRank() > max.getRank()) {                
				max = card;
				whoseTurn = player;
			}    
		}

		// Every suit-3 card and the suit-2 card of rank 10 in the trick go to the winner.
		for (int i = 0; i < cardsRound.size(); i++) {
			 CardRound cardRound = (CardRound)cardsRound.elementAt(i);
			 Card card = cardRound.getCard();

			 if ((card.getSuit() == 3)
				 || (card.getSuit() == 2 && card.getRank() == 10))
				players[whoseTurn].score(card);                    
		}
        
		// Thirteen tricks use all 52 cards, so the match ends.
		roundNum++;
        
		if (roundNum == 13)
			gameover();
	}

	/**
	 * Totals are added before the status flips, so the score canvas reads updated totals.
	 */
	private void gameover() {
		scores.set(this);
		status = Config.STATUS_GAMEOVER;    
	}    

	public int getScore(String name) {
		return scores.get(name);
	}

	public Score getScore() {
		return scores;
	}
    
	public int getStatus() {
		return status;
	}
    
	public int whoseTurn() {
		return whoseTurn;
	}

	private int nextPlayer(int player) {
		return player >= 3 ? 0 : player + 1;
	}
}
