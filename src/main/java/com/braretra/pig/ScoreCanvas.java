/*
 * Shows the end-of-match score table and the commands that lead to the next match or exit. Duel's
 * game thread brings it up at game over; paint() then draws a title and one row per hand with its
 * name, its scoring cards and "match/total". The match figure follows the same win-all rule as
 * Score.set(), and once a player has reached 100 the title names them and Continue is swapped for
 * a new-game command, which commandAction() swaps back.
 */
package com.braretra.pig;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

/**
 * 分数显示类
 */
public class ScoreCanvas 
    extends Canvas 
    implements CommandListener {

	private Command cmdContinue = new Command("继续", Command.OK, 1);
	private Command cmdNextGame = new Command("再拱一局", Command.OK, 1);    
	private Command exitCommand = new Command("退出", Command.OK, 1);
	private Duel duel;
    
	public ScoreCanvas(Duel game) {
		duel = game;
		addCommand(cmdContinue);
		addCommand(exitCommand);
		setCommandListener(this);
	}
    
	public void show() {
		PigMiDlet.display.setCurrent(this);
	}
    
	public void paint(Graphics g) {
		g.setColor(Config.BACKGROUND[0], Config.BACKGROUND[1], Config.BACKGROUND[2]);
		g.fillRect(0, 0, getWidth(), getHeight());
        
		// Nothing but background is drawn until the match has ended, so early repaints show an
		// empty screen.
		if (duel == null)
			return;

		if (duel.getStatus() != Config.STATUS_GAMEOVER)
			return;
        
		drawTitle(g);        
        
		// A hand with exactly 26 points took everything: it shows 0 and the others 26, matching
		// what Score.set() added to the totals.
		if (duel.getPlayer1().getScore() == 26) {
			CardHand hand = duel.getPlayer1();
			drawScore(g, hand, Config.SCORE1[0], Config.SCORE1[1], 0);            

			hand = duel.getPlayer2();
			drawScore(g, hand, Config.SCORE2[0], Config.SCORE2[1], 26);            

			hand = duel.getPlayer3();
			drawScore(g, hand, Config.SCORE3[0], Config.SCORE3[1], 26);            

			hand = duel.getPlayer4();
			drawScore(g, hand, Config.SCORE4[0], Config.SCORE4[1], 26);            
			return;
		}
        
		if (duel.getPlayer2().getScore() == 26) {
			CardHand hand = duel.getPlayer1();
			drawScore(g, hand, Config.SCORE1[0], Config.SCORE1[1], 26);            

			hand = duel.getPlayer2();
			drawScore(g, hand, Config.SCORE2[0], Config.SCORE2[1], 0);            

			hand = duel.getPlayer3();
			drawScore(g, hand, Config.SCORE3[0], Config.SCORE3[1], 26);            

			hand = duel.getPlayer4();
			drawScore(g, hand, Config.SCORE4[0], Config.SCORE4[1], 26);            
			return;
		}
        
		if (duel.getPlayer3().getScore() == 26) {
			CardHand hand = duel.getPlayer1();
			drawScore(g, hand, Config.SCORE1[0], Config.SCORE1[1], 26);            

			hand = duel.getPlayer2();
			drawScore(g, hand, Config.SCORE2[0], Config.SCORE2[1], 26);            

			hand = duel.getPlayer3();
			drawScore(g, hand, Config.SCORE3[0], Config.SCORE3[1], 0);            

			hand = duel.getPlayer4();
			drawScore(g, hand, Config.SCORE4[0], Config.SCORE4[1], 26);            
			return;
		}
        
		if (duel.getPlayer4().getScore() == 26) {
			CardHand hand = duel.getPlayer1();
			drawScore(g, hand, Config.SCORE1[0], Config.SCORE1[1], 26);            

			hand = duel.getPlayer2();
			drawScore(g, hand, Config.SCORE2[0], Config.SCORE2[1], 26);            

			hand = duel.getPlayer3();
			drawScore(g, hand, Config.SCORE3[0], Config.SCORE3[1], 26);            

			hand = duel.getPlayer4();
			drawScore(g, hand, Config.SCORE4[0], Config.SCORE4[1], 0);            
			return;
		}

       
		// No win-all: each row shows the hand's own match score.
		CardHand hand = duel.getPlayer1();
		drawScore(g, hand, Config.SCORE1[0], Config.SCORE1[1]);            

		hand = duel.getPlayer2();
		drawScore(g, hand, Config.SCORE2[0], Config.SCORE2[1]);            

		hand = duel.getPlayer3();
		drawScore(g, hand, Config.SCORE3[0], Config.SCORE3[1]);            
        
		hand = duel.getPlayer4();
		drawScore(g, hand, Config.SCORE4[0], Config.SCORE4[1]);            
	}
    
	private void drawTitle(Graphics g) {		
		String title = "得分: 本居得分/总分";                    
		// A total of 100 or more ends the series; the title then names that player and the command
		// set changes.
		String winner = duel.getScore().whoOver();

		if (winner == null) {
			g.setColor(Config.FONT_COLOR);
			g.drawString(title, 40, 3, Graphics.TOP | Graphics.LEFT);
			return;
		}            
        
		g.setColor(Config.FONT_COLOR);
		title = winner + "失败，游戏结束！";
		g.drawString(title, 40, 3, Graphics.TOP | Graphics.LEFT); 
        // Runs on every paint after the series ends, so the new-game command replaces Continue.
        addCommand(cmdNextGame);
        removeCommand(cmdContinue);
        setCommandListener(this);
	}
    
	/**
	 * Draws one row: the name, then each non-null scoring card 8 px right of the last, starting 30
	 * px in, then the figures 7 px past them. Example: three cards put the text at baseX + 61.
	 */
	private void drawScore(Graphics g, CardHand hand, int baseX, int baseY, int curScore) {
        g.setColor(Config.FONT_COLOR);    
        g.drawString(hand.getName() + ":", baseX, baseY, Graphics.TOP | Graphics.LEFT);
        
        Card[] cards = hand.getScoreCards();
        int x = baseX + 30;
        int y = baseY;
        for (int i = 0; i < cards.length; i++) {
			if (cards[i] != null) {
				g.drawImage(cards[i].getImage(), x, y, Graphics.TOP | Graphics.LEFT);            
				x += 8;
			}
		}
       
		g.setColor(Config.FONT_COLOR);
        // The total comes from Score, already updated by gameover() before this canvas was shown.
        g.drawString("" + curScore + "/" + duel.getScore(hand.getName()), x + 7, y, Graphics.TOP | Graphics.LEFT);
	}
    
	/**
	 * Same row layout, but the match figure is the hand's own score.
	 */
	private void drawScore(Graphics g, CardHand hand, int baseX, int baseY) {
        g.setColor(Config.FONT_COLOR);    
        g.drawString(hand.getName() + ":", baseX, baseY, Graphics.TOP | Graphics.LEFT);
        
        Card[] cards = hand.getScoreCards();
        int x = baseX + 30;
        int y = baseY;
        for (int i = 0; i < cards.length; i++) {
			if (cards[i] != null) {
				g.drawImage(cards[i].getImage(), x, y, Graphics.TOP | Graphics.LEFT);            
				x += 8;
			}
		}
       
        g.setColor(Config.FONT_COLOR);
        g.drawString("" + hand.getScore() + "/" + duel.getScore(hand.getName()), x + 7, y, Graphics.TOP | Graphics.LEFT);
	}
    
	/**
	 * Both Continue and new game call nextMatch(); the difference in totals comes from start(),
	 * which clears them when it next runs if someone has reached 100.
	 */
	public void commandAction(Command command, Displayable displayable) {
		if (command == cmdContinue) {
			duel.nextMatch();
        } else if (command == cmdNextGame) {
            
            // Restores Continue so the next game-over screen starts with the normal commands.
            addCommand(cmdContinue);
            removeCommand(cmdNextGame);
            setCommandListener(this);
	    	duel.nextMatch();
		} else if (command == exitCommand) {
			duel.quit();
		}
	}
}
