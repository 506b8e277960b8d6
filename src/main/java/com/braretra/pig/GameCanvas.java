/*
 * Draws the end-of-hand summary: a heading, then one row per seat with its won cards and a
 * hand-score/total pair. paint reads PigGame's state and seats. ScoreCounter.findLoser decides
 * both the heading and whether the canvas offers continue or replay. When one seat took all 26
 * points, the rows show that seat with 0 and the others with 26, matching what ScoreCounter.tally
 * adds; otherwise each row shows the seat's own countPoints.
 */
package com.braretra.pig;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

/**
 * Shows each seat's won cards and its hand points over its total. Continue deals again, replay
 * appears after a loss, and exit quits.
 */
public class GameCanvas extends Canvas implements CommandListener {

    /**
     * Continue and replay share type and priority; drawResult and commandAction swap them, so
     * after the constructor only one of them is on the canvas at a time.
     */
    private Command continueCommand = new Command("继续", Command.OK, 1);
    private Command replayCommand = new Command("再拱一局", Command.OK, 1);
    private PigGame game;
    private Command exitCommand = new Command("退出", Command.OK, 1);


    public GameCanvas(PigGame game) {
        this.game = game;
        addCommand(continueCommand);
        addCommand(exitCommand);
        setCommandListener(this);
    }

    /**
     * Continue only starts a new hand. Replay first puts continue back in place of replay, then
     * resets. Exit goes to PigGame.quit.
     */
    public void commandAction(Command command, Displayable displayable) {
        if (command == continueCommand) {
            game.reset();
        }else if (command == replayCommand) {
            addCommand(continueCommand);
            removeCommand(replayCommand);
            setCommandListener(this);
            game.reset();
        }else if (command == exitCommand) {
            game.quit();
        }

    }

    /**
     * Draws the name, then the won cards overlapping 8 pixels apart, then the score text 20
     * pixels after the last card.
     */
    private void drawPlayerRow(Graphics g, PlayerHand player, int startX,
	    int startY)
    {
        g.setColor(Layout.textColor);
        g.drawString(player.getName() + ":", startX, startY,
                Graphics.LEFT | Graphics.TOP);

        Card [] cards = player.getWonCards();
        // Cards start 30 pixels right of the name. Example with topRowPos {1,30} and three won
        // cards: they are drawn at x 31, 39 and 47, cardOriginX ends at 55, and the score text
        // lands at (75, 35).
        int cardOriginX = startX + 30;
        int cardOriginY = startY;
        for (int i=0; i<cards.length; i++) {
            // Empty slots in the won-cards array are skipped and do not move x, so the drawn cards
            // stay packed together.
            if (cards[i] != null) {
                g.drawImage(cards[i].getImage(), cardOriginX, cardOriginY,
                        Graphics.LEFT | Graphics.TOP);
                cardOriginX += 8;
            }
        }

	g.setColor(Layout.textColor);
        g.drawString("" + player.countPoints() + "/" +
			game.getScoreOf(player.getName()),
			cardOriginX + 20, cardOriginY + 5,
	        	Graphics.LEFT | Graphics.TOP);
    }

    /**
     * Lays out a row exactly like drawPlayerRow, but the left number is the given score instead of
     * countPoints, so paint can show the 0 or 26 that tally actually added.
     */
    private void drawPlayerRowScore(Graphics g, PlayerHand player, int startX,
		    int startY, int score)
	    {
	        g.setColor(Layout.textColor);
	        g.drawString(player.getName() + ":", startX, startY,
	                Graphics.LEFT | Graphics.TOP);

	        Card [] cards = player.getWonCards();
	        int cardOriginX = startX + 30;
	        int cardOriginY = startY;
	        for (int i=0; i<cards.length; i++) {
	            if (cards[i] != null) {
	                g.drawImage(cards[i].getImage(), cardOriginX, cardOriginY,
	                        Graphics.LEFT | Graphics.TOP);
	                cardOriginX += 8;
	            }
	        }

		g.setColor(Layout.textColor);
	        g.drawString("" + score + "/" +
				game.getScoreOf(player.getName()),
				cardOriginX + 20, cardOriginY + 5,
		        	Graphics.LEFT | Graphics.TOP);
	    }

    /**
     * While no total has reached 100 the heading explains the columns. Once findLoser names
     * someone, the heading names that player and the canvas swaps continue for replay. Each
     * repaint repeats the swap; in LCDUI, adding a command already present or removing one that is
     * absent has no effect.
     */
    private void drawResult(Graphics g) {
        String text = "得分: 本局得分/总分";
        String loser = game.getScoreKeeper().findLoser();
        if (loser == null) {
		g.setColor(Layout.textColor);
            g.drawString(text, 40, 3, Graphics.LEFT | Graphics.TOP);
        } else {
		g.setColor(Layout.textColor);
            g.drawString(loser + "失败，游戏结束！", 40, 3,
                    Graphics.LEFT | Graphics.TOP);
            addCommand(replayCommand);
            removeCommand(continueCommand);
            setCommandListener(this);
        }
    }

    public void paint(Graphics g) {
        
        // bgColor holds separate red, green and blue parts. The whole canvas is cleared before the
        // early returns, so every other state shows a plain background.
        g.setColor(Layout.bgColor[0], Layout.bgColor[1], Layout.bgColor[2]);
        g.fillRect(0,  0, getWidth(), getHeight());
        
        if (game == null) {
            return;
        }

        // Only the background is drawn unless the game is in STATE_HAND_OVER.
        if (game.getState() != Layout.STATE_HAND_OVER) {
            return;
        }
        
        drawResult(g);
        // The four 26-point checks run in player, west, north, east order and the first match
        // wins, the same order tally uses, so the drawn numbers agree with what was added.
        if(game.getPlayerSeat().countPoints() == 26) {
                drawPlayerRowScore(g, game.getPlayerSeat(), Layout.topRowPos[0],
                				    Layout.topRowPos[1], 0);
                drawPlayerRowScore(g, game.getWestSeat(), Layout.secondRowPos[0],
                			Layout.secondRowPos[1], 26);
                drawPlayerRowScore(g, game.getNorthSeat(), Layout.thirdRowPos[0],
                	        	Layout.thirdRowPos[1], 26);
                drawPlayerRowScore(g, game.getEastSeat(), Layout.bottomRowPos[0],
                        	        Layout.bottomRowPos[1], 26);
        } else if (game.getWestSeat().countPoints() == 26) {
                drawPlayerRowScore(g, game.getPlayerSeat(), Layout.topRowPos[0],
                				    Layout.topRowPos[1], 26);
                drawPlayerRowScore(g, game.getWestSeat(), Layout.secondRowPos[0],
                			Layout.secondRowPos[1], 0);
                drawPlayerRowScore(g, game.getNorthSeat(), Layout.thirdRowPos[0],
                	        	Layout.thirdRowPos[1], 26);
                drawPlayerRowScore(g, game.getEastSeat(), Layout.bottomRowPos[0],
                        	     Layout.bottomRowPos[1], 26);
        } else if (game.getNorthSeat().countPoints() == 26) {
                drawPlayerRowScore(g, game.getPlayerSeat(), Layout.topRowPos[0],
				    Layout.topRowPos[1], 26);
                drawPlayerRowScore(g, game.getWestSeat(), Layout.secondRowPos[0],
				    Layout.secondRowPos[1], 26);
                drawPlayerRowScore(g, game.getNorthSeat(), Layout.thirdRowPos[0],
        				Layout.thirdRowPos[1], 0);
                drawPlayerRowScore(g, game.getEastSeat(), Layout.bottomRowPos[0],
        				Layout.bottomRowPos[1], 26);
        } else if (game.getEastSeat().countPoints() == 26) {
                drawPlayerRowScore(g, game.getPlayerSeat(), Layout.topRowPos[0],
            				Layout.topRowPos[1], 26);
                drawPlayerRowScore(g, game.getWestSeat(), Layout.secondRowPos[0],
            				Layout.secondRowPos[1], 26);
                drawPlayerRowScore(g, game.getNorthSeat(), Layout.thirdRowPos[0],
            				Layout.thirdRowPos[1], 26);
                drawPlayerRowScore(g, game.getEastSeat(), Layout.bottomRowPos[0],
            				Layout.bottomRowPos[1], 0);
        } else {
                // No seat holds 26 points, so each row reports its own countPoints.
                drawPlayerRow(g, game.getPlayerSeat(), Layout.topRowPos[0],
            				Layout.topRowPos[1]);
                drawPlayerRow(g, game.getWestSeat(), Layout.secondRowPos[0],
            				Layout.secondRowPos[1]);
                drawPlayerRow(g, game.getNorthSeat(), Layout.thirdRowPos[0],
            				Layout.thirdRowPos[1]);
                drawPlayerRow(g, game.getEastSeat(), Layout.bottomRowPos[0],
            				Layout.bottomRowPos[1]);
        }
    }

    /**
     * Uses the display that PigMiDlet stores in a static field, so the MIDlet must already be
     * constructed.
     */
    public void show() {
        PigMiDlet.display.setCurrent(this);
    }
}
