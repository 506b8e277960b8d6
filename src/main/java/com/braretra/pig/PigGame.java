package com.braretra.pig;

import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;

/**
 * 管理一个Hearts游戏的主要类。
 */
public class PigGame implements Runnable {
	
    private GameScreen canvas;
    private Vector trick = new Vector();
    private Deck deck;
    
    
    boolean paid = false;
    int trialLimit = 11;
    private PigMiDlet midlet;
    private PlayerHand[] seats = new PlayerHand[4];
    
    private int leadSuit = 0; // 本轮首张牌的花色
    
    
    
    private int trickCount = 0;    // 当trickCount达到13时本局结束,总共52张纸牌
    
    private GameCanvas scorer;
    
    private ScoreCounter scoreKeeper;
    
    private int turn = -1;
	private volatile int state = Layout.STATE_SPLASH;
	private int selectedCard = -1;
	
	private long startTime;
	long	tick	=		0;
	
	public PigGame(PigMiDlet midlet) {
        this.midlet = midlet;
        scoreKeeper = new ScoreCounter();
        canvas = new GameScreen(this);
        scorer = new GameCanvas(this);
        canvas.show();
        
        startTime = System.currentTimeMillis();  
    }
    

    /**
     * Resolves only once all four seats have played. The winner is the highest card of the first
     * card's suit. A card of another suit never wins, whatever its rank.
     */
    private void resolveTrick() {
    	
    	// 当4个玩家都出牌则解析此轮牌
        if (trick.size() < 4) {
            return;
        }
        

        
        int seat;
        Card cardOnTable;
        PlayedCard playedCard;
        boolean first = false;
        Card highCard = null;
        for (int i = 0; i < trick.size(); i++) {
            playedCard = (PlayedCard)trick.elementAt(i);
            seat = playedCard.getSeat();
            cardOnTable = playedCard.getCard();
            if (!first) {
                highCard = cardOnTable;
                first = true;
            }
            else {
                if ((cardOnTable.getSuit() == highCard.getSuit())
                    && (cardOnTable.getRank() > highCard.getRank()))
                {
                    highCard = cardOnTable;
                    // turn is reassigned only when a later card beats the current best. After four
                    // playCard calls nextSeat has wrapped back to the leader, so if the first card
                    // holds, the leader keeps the turn. For example, with the lead from seat 2 the
                    // order is 2,3,0,1 and turn is back at 2.
                    turn = seat;
                }
            }
        }

        // 判断那一杯家吃牌, 得到分数
        for (int i = 0; i < trick.size(); i++) {
        	Card tempCard = ((PlayedCard)trick.elementAt(i)).getCard();
            // Only cards of suit 3 and the suit-2 card of rank 10 go to the winner's won pile.
            // Every other card leaves no record.
            if ((tempCard.getSuit() == 3) || ((tempCard.getSuit() == 2) && (tempCard.getRank() == 10))) {
                seats[turn].addWonCard(tempCard);
            }
        }

        
        trickCount++;
        // Thirteen tricks of four cards use all 52 dealt cards.
        if (trickCount == 13) {
            endRound();
        }
    }

    /**
     * Play the currently selected card for 进行当前选择的玩家
     */
    public void playSelectedCard() {
        if (selectedCard < 0) {
            return;
        }
        // playCard returns null when the chosen card is refused. The selection is then kept so the
        // player can choose again.
        Card c = seats[0].playCard(selectedCard, trick, trickCount);
        if (c == null) {
            return;
        }
        playCard(c);
        selectedCard = -1;
    }
    
    /**
     * Called when no more cards can be played.
     */
    private void endRound() {
    	scoreKeeper.tally(this);
        state = Layout.STATE_HAND_OVER;
    }
    
    /**
     * Obtain the vector containing the cards in the current round of play.
     *
     * @return a Vector of PlayedCard objects
     */
    public Vector getTrick() {
        return trick;
    }
    
    /**
     * Get the PlayerHand representing the human player.
     *
     * @return PlayerHand for the human player
     */
    public PlayerHand getPlayerSeat() {
        return seats[0];
    }

    /**
     * Get the PlayerHand representing the 西风 player.
     *
     * @return PlayerHand for 西风 AI player
     */
    public PlayerHand getWestSeat() {
        return seats[1];
    }
    
    /**
     * Get the PlayerHand representing the 北风 player.
     *
     * @return PlayerHand for 北风 AI player
     */
    public PlayerHand getNorthSeat() {
        return seats[2];
    }
    
    /**
     * Get the PlayerHand representing the 东风 player.
     *
     * @return PlayerHand for 东风 AI player
     */
    public PlayerHand getEastSeat() {
        return seats[3];
    }

    /**
     * 得到记录分数类
     *
     * @return 分数记录类
     */
    public ScoreCounter getScoreKeeper() {
        return scoreKeeper;
    }
    
    /**
     * 得到目前指定玩家分数结果
     *
     * @param   name
     *          玩家名
     * @return  玩家的分数
     */
    public int getScoreOf(String name) {
        return scoreKeeper.getCount(name);
    }
    
    /**
     * Get the index of the card currently selected by the user.
     *
     * @return index of selected card
     */
    public int getSelectedCard() {
        return selectedCard;
    }

    private int nextSeat(int seat) {
        // Seats go round 0,1,2,3 and 3 wraps to 0.
        return ((seat >= 3) ? 0 : seat + 1);
    }

    private void playCard(Card c) {
        // The lead suit is taken only from the first card on an empty table.
        if (trick.size() == 0) {
            leadSuit = c.getSuit();
        }
        if (trick.size() == 4) {
            trick.removeAllElements();
        }
        trick.addElement(new PlayedCard(turn, c));
        canvas.repaint();
        
        turn = nextSeat(turn);
        resolveTrick();
        if (trick.size() == 4 && turn == 0) {
            try {
                Thread.sleep(Config.GAME_INTERVAL);
            } catch (Exception ex) { }
            trick.removeAllElements();
            canvas.repaint();
        }
        
    }

    
    public void openWebsite() {
        try {
            midlet.platformRequest("http://wap.portal.example"); // 连接到官方网站
        }
        catch (ConnectionNotFoundException cnfe) {

        }
    }           
    
    public void reset() {
        canvas.deal();
        canvas.show();
    }

    public void quit() {
        midlet.exitGame();
    }

    public void restartGame() {
        // Unlike reset, this drops the accumulated scores.
        scoreKeeper = new ScoreCounter();
        canvas.deal();
        canvas.show();
    }
    
    public void run() {
		try {
			for(;;){
				++tick;
				// The pay record is checked only after more than trialLimit passes of this loop.
				// readPayRecord gives -1 when nothing is stored, so only a positive count sets
				// paid. While unpaid, every pass builds a new TextScreen.
				if(tick>trialLimit){
					if(!paid){
						RecordStorage srs = new RecordStorage();
						int payedTimes = srs.readPayRecord();
						if(payedTimes>0)paid = true;
						if(!paid){
							new TextScreen(midlet,canvas);
						}
					}
				}
				while(state==Layout.STATE_PAUSED){
					++tick;
					Thread.sleep(200);
				}
				while(state==Layout.STATE_SPLASH){
					Thread.sleep(200);
					++tick;
					// The game stays in STATE_SPLASH for at least one second after construction,
					// then moves to STATE_TITLE.
					if(System.currentTimeMillis()-startTime>1000){
						state = Layout.STATE_TITLE;
						this.canvas.repaint();
						break;
					}
				}
				
				
				// 等待状态被外部改变
				while(state==Layout.STATE_TITLE){
					
				}
				Thread.sleep(300);
				++tick;
				
				
				// STATE_HAND_OVER is set by endRound, so this branch shows the score screen instead
				// of playing a card. Only seats whose isComputer() is true pick a card here; any
				// other seat advances through playSelectedCard.
				if(state==Layout.STATE_HAND_OVER){
					scorer.show();
				}else if(seats[turn].isComputer()){
					Thread.sleep(Config.GAME_INTERVAL);
					Card c = seats[turn].chooseCard(trick, trickCount);
					playCard(c);
				}
				
			}
		} catch (Exception e) {
			// Any exception, an interrupted sleep included, leaves the for loop, and run returns.
			e.printStackTrace();
		}
	}
    
    
    public void setPaid(boolean paid) {
        this.paid = paid;
    }
    
    /**
     * Set the index of the card currently selected by the human player.
     *
     * @param   idx
     *          index to a card in the player's hand
     */
    public void setSelectedCard(int idx) {
        selectedCard = idx;
    }
    
    public void setState(int state) {
    	this.state = state;
    }
    
    public int getState() {
    	return this.state;
    }
    public void deal() {
        deck = new Deck();
        seats[0] = new PlayerHand(null,false);
        
        seats[1] = new PlayerHand("西风",true);
        seats[2] = new PlayerHand("北风",true);
        seats[3] = new PlayerHand("东风",true);
        
        trickCount = 0;
        trick = new Vector();
        selectedCard = -1;
        turn = -1;
 	
        // Once a total has reached 100 the game is over, so the totals are cleared before the new deal.
        if (scoreKeeper.findLoser() != null) {
            scoreKeeper.reset();
        }
      
        try {
            int seat = 0;
            Card c;
            // Cards go round-robin from seat 0, 13 to each seat. The seat that gets the card with
            // index 0 leads.
            for (int i = 0; i < 52; i++) {
                // 发牌
                c = deck.drawCard();
                seats[seat].addCard(c);
                if (c.getIndex() == 0) {
                    turn = seat;
                }
                seat = nextSeat(seat);
            }
        }
        catch (Exception e) { e.printStackTrace(); }
        state = Layout.STATE_PLAYING; // 游戏开始轮到出牌
    }
    
 
    
    
	public int getTurn() {
		return turn;
	}
    
}
