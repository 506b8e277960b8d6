/*
 * Draws the four-seat card table and turns key presses and soft-key commands into calls on a
 * shared Duel. paint chooses a screen from duel.getStatus(): the logo, the title, only the
 * background, or, while running, each seat's cards, name and score plus the cards of the current
 * trick. Key presses act only while duel.whoseTurn() returns 0, and move a selection index over
 * player 1's held cards. That index counts only non-null cards, skipping the gaps the hand array
 * keeps. The canvas caches the logo and card-back images and drops the logo once the new-game
 * screen is shown.
 */
package com.braretra.pig;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class CardCanvas extends Canvas implements CommandListener {

    /**
     * All five commands are compared by reference in commandAction, so each must stay the single
     * instance created here.
     */
    private Command dealCommand = new Command("发牌", Command.SCREEN, 1);
    private Command restartCommand = new Command("重新开局", Command.SCREEN, 1);
    private Command helpCommand = new Command("玩法帮助", Command.HELP, 1);
    private Command aboutCommand = new Command("关于", Command.HELP, 1);
    private Command exitCommand = new Command("退出", Command.EXIT, 1);
    /**
     * When duel is null, paint shows only the background and keys are ignored.
     */
    private Duel duel;
    /**
     * cardback and logo are loaded from resources on first use and stay null if loading fails.
     */
    private Image cardback;
    private Image logo;

    public CardCanvas(Duel d) {
        addCommand(dealCommand);
        addCommand(restartCommand);
        addCommand(helpCommand);
        addCommand(aboutCommand);
        addCommand(exitCommand);
        setCommandListener(this);
        duel = d;
    }

    public void show() {
        // Relies on the static PigMiDlet.display having been set before the canvas is shown.
        PigMiDlet.display.setCurrent(this);
    }

    public void paint(Graphics g) {

        // The background is filled first so every branch, including the early returns, leaves a
        // cleared screen.
        g.setColor(Config.BACKGROUND[0], Config.BACKGROUND[1],
            Config.BACKGROUND[2]);
        g.fillRect(0, 0, getWidth(), getHeight());

        if (duel == null) {
            return;
        }

        if (duel.getStatus() == Config.STATUS_LOGO) {
            drawStart(g);
        } // 如果游戏是新开始
        else if (duel.getStatus() == Config.STATUS_NEW) {
            // Entering the new-game screen releases the logo; if the status goes back to
            // STATUS_LOGO, getLogo loads it again.
            destroyLogo();
            drawPig(g);
        }

        // 如果游戏是可显示的
        else if (duel.getStatus() != Config.STATUS_RUN) {
            return;
        } else {
            drawP1(g, duel);
            drawP2(g, duel);
            drawP3(g, duel);
            drawP4(g, duel);

            drawCardsRound(g); // 画出本轮打出的牌
        }
    }

    public void duelNewStart() {
        // The repaint lets the status set by restart() be drawn at once.
        duel.restart();
        repaint();
    }

    public void duelStart() {
        // Bound to the deal command; the repaint shows whatever status start() leaves.
        duel.start();
        repaint();
    }

    /**
     * A negative selection means nothing is selected yet, so the first press in either direction
     * moves it to 0 rather than stepping from -1.
     */
    protected void keyPressed(int keyCode) {
        if (duel == null) {
            return;
        }
        if (duel.whoseTurn() != 0) {
            return;
        }

        switch (getGameAction(keyCode)) {
            case LEFT:
            case UP:
                // At the first card, LEFT or UP returns without changing the selection or
                // repainting.
                if (duel.getSelectIndex() == 0) {
                    return;
                }
                if (duel.getSelectIndex() < 0) {
                    duel.setSelectIndex(0);
                }
                else {
                    duel.setSelectIndex(duel.getSelectIndex() - 1);
                }
                repaint();
                break;
            case DOWN:
            case RIGHT:
                // The selection stops at left()-1. Example: with 5 cards held it cannot pass 4.
                // With no cards left, left()-1 is -1, so an unset selection of -1 also stops here.
                if (duel.getSelectIndex() == duel.getPlayer1().left() - 1) {
                    return;
                }
                if (duel.getSelectIndex() < 0) {
                    duel.setSelectIndex(0);
                }
                else {
                    duel.setSelectIndex(duel.getSelectIndex() + 1);
                }
                repaint();
                break;
            case FIRE:
                // FIRE hands the selection to duel.playSelectedCard(); no repaint is requested here.
                duel.playSelectedCard();
                break;
            default:
                break;
        }
    }

    // 1号手的牌的分数
    private void drawP1(Graphics g, Duel d) {
        int x = Config.P1_CARD[0];
        int y = Config.P1_CARD[1];
        try {
            Card[] cs = d.getPlayer1().getCards();
            int n = 0;
            for (int i = 0; i < cs.length; i++) {
                if (cs[i] == null) {
                    continue;
                }
                if (n == d.getSelectIndex()) {
                    y = y - 8;
                }
                g.drawImage(cs[i].getImage(), x, y, Graphics.LEFT
                    | Graphics.TOP);
                // y is reset after each card so only the selected card is lifted.
                y = Config.P1_CARD[1];
                // 叠加
                x += 10;
                n++;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        // Cards and label are in separate try blocks, so a failure while drawing cards still lets
        // the name and score be drawn.
        try {
            g.setColor(Config.FONT_COLOR);
            // The label is the name, a colon, and the score that duel.getScore looks up by that
            // name.
            g.drawString("" + d.getPlayer1().getName() + ":"
                + duel.getScore(d.getPlayer1().getName()), Config.P1_NAME[0],
                Config.P1_NAME[1], Graphics.LEFT | Graphics.TOP);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 2号手
    private void drawP2(Graphics g, Duel d) {
        // One card back per held card in a column stepping down 3 pixels; from P2_CARD {10, 30},
        // 13 cards end at y 66.
        int x = Config.P2_CARD[0];
        int y = Config.P2_CARD[1];
        try {
            Card[] cs = d.getPlayer2().getCards();
            for (int i = 0; i < cs.length; i++) {
                if (cs[i] == null) {
                    continue;
                }
                g.drawImage(getCardBack(), x, y, Graphics.LEFT
                    | Graphics.TOP);
                y += 3;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        try {
            g.setColor(Config.FONT_COLOR);
            g.drawString("" + d.getPlayer2().getName() + ":"
                + duel.getScore(d.getPlayer2().getName()),
                Config.P2_NAME[0], Config.P2_NAME[1], Graphics.LEFT
                    | Graphics.TOP);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 3号手
    private void drawP3(Graphics g, Duel d) {
        // The top seat shows card backs in a row stepping right 5 pixels from P3_CARD.
        int x = Config.P3_CARD[0];
        int y = Config.P3_CARD[1];
        try {
            Card[] cs = d.getPlayer3().getCards();
            for (int i = 0; i < cs.length; i++) {
                if (cs[i] == null) {
                    continue;
                }
                g.drawImage(getCardBack(), x, y, Graphics.LEFT
                    | Graphics.TOP);
                x += 5;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        try {
            g.setColor(Config.FONT_COLOR);
            g.drawString("" + d.getPlayer3().getName() + ":"
                + duel.getScore(d.getPlayer3().getName()), Config.P3_NAME[0],
                Config.P3_NAME[1], Graphics.LEFT | Graphics.TOP);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 4号手
    private void drawP4(Graphics g, Duel d) {
        // The right seat uses the same 3-pixel column as the left seat, starting at P4_CARD.
        int x = Config.P4_CARD[0];
        int y = Config.P4_CARD[1];
        try {
            Card[] cs = d.getPlayer4().getCards();
            for (int i = 0; i < cs.length; i++) {
                if (cs[i] == null) {
                    continue;
                }
                g.drawImage(getCardBack(), x, y, Graphics.LEFT
                    | Graphics.TOP);
                y += 3;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        try {
            g.setColor(Config.FONT_COLOR);
            g.drawString("" + d.getPlayer4().getName() + ":"
                + duel.getScore(d.getPlayer4().getName()), Config.P4_NAME[0],
                Config.P4_NAME[1], Graphics.LEFT | Graphics.TOP);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 画出牌上的牌 duel level
    private void drawCardsRound(Graphics g) {

        // Each CardRound in duel.getCardsRound() is drawn at its seat's trick spot; the list is
        // only read here, so it is drawn again on every repaint until the duel changes it.
        Vector cards = duel.getCardsRound();
        for (int i = 0; i < cards.size(); i++) {
            CardRound cr = (CardRound) cards.elementAt(i);
            int player = cr.getPlayer();
            Card c = cr.getCard();

            // Player 0 to 3 selects SHOW1 to SHOW4; any other value is not drawn.
            switch (player) {
                case 0:
                    g.drawImage(c.getImage(), Config.SHOW1[0], Config.SHOW1[1],
                        Graphics.LEFT | Graphics.TOP);
                    break;
                case 1:
                    g.drawImage(c.getImage(), Config.SHOW2[0], Config.SHOW2[1],
                        Graphics.LEFT | Graphics.TOP);
                    break;
                case 2:
                    g.drawImage(c.getImage(), Config.SHOW3[0], Config.SHOW3[1],
                        Graphics.LEFT | Graphics.TOP);
                    break;
                case 3:
                    g.drawImage(c.getImage(), Config.SHOW4[0], Config.SHOW4[1],
                        Graphics.LEFT | Graphics.TOP);
                    break;
            }
        }
    }

    /**
     * Returns the cached logo, loading /logo.png on the first call; a failed load leaves null, so
     * the next call tries again.
     */
    private Image getLogo() {
        if (logo != null) {
            return logo;
        }
        try {
            logo = Image.createImage("/logo.png");
        }
        catch (Exception e) {
            logo = null;
        }
        return logo;
    }

    /**
     * Same lazy loading for /cards/0.png, the one back image shared by the three hidden hands.
     */
    private Image getCardBack() {
        if (cardback != null) {
            return cardback;
        }
        try {
            cardback = Image.createImage("/cards/0.png");
        }
        catch (Exception e) {
            cardback = null;
        }
        return cardback;
    }

    private void drawStart(Graphics g) {
        g.setColor(Config.BACKGROUND[0], Config.BACKGROUND[1],
            Config.BACKGROUND[2]);
        g.fillRect(0, 0, getWidth(), getHeight());

        Image logo = getLogo();
        // The VCENTER | HCENTER anchor puts the image's centre at the middle of the canvas.
        g.drawImage(logo, getWidth() / 2, getHeight() / 2, Graphics.VCENTER
            | Graphics.HCENTER);
    }

    private void drawPig(Graphics g) {
        g.setColor(Config.BACKGROUND[0], Config.BACKGROUND[1],
            Config.BACKGROUND[2]);
        g.fillRect(0, 0, getWidth(), getHeight());

        // 显示游戏标题
        g.setColor(0xff0000);
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
            Font.SIZE_LARGE));

        // The title is drawn in red, bold large system font, at a fixed point 60, 60.
        g.drawString("红心大战", 60, 60, Graphics.LEFT | Graphics.TOP);
    }

    /**
     * Drops the logo reference and asks for garbage collection; paint calls it on every repaint
     * while the status is STATUS_NEW.
     */
    private void destroyLogo() {
        logo = null;
        System.gc();
    }

    /**
     * Help and about replace the canvas with their own screens through PigMiDlet.display, and exit
     * hands shutdown to duel.quit(); any other command is only logged.
     */
    public void commandAction(Command c, Displayable displayable) {
        if (c == dealCommand) {
            duelStart();
        }
        else if (c == restartCommand) {
            duelNewStart();
        }
        else if (c == helpCommand) {
            Help.showHelp(PigMiDlet.display);
        }
        else if (c == aboutCommand) {
            About.showAbout(PigMiDlet.display);
        }
        else if (c == exitCommand) {
            duel.quit();
        }
        else {
            System.out.println("Unknown command issued " + c);
        }
    }

}
