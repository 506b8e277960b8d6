/*
 * Draws the card table on a canvas and turns menu commands and key presses into calls on the
 * PigGame controller. paint picks what to draw from game.getState(): the splash logo, the title
 * logo, or, while playing, the background, the four seats' hands and scores, and then the current
 * trick on top. Commands either call the controller, open the help and about alerts, or switch the
 * music; the music choice is saved through RecordStorage. Key input moves a selection index
 * through the player's hand, and FIRE plays the selected card. The SoundPlayer is static, so every
 * GameScreen instance shares one player.
 */
package com.braretra.pig;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameScreen extends Canvas implements CommandListener {

	private Command restartCommand;
	private Command dealCommand = new Command("发牌", Command.SCREEN, 1);
	private Command exitCommand;
	private Command helpCommand;
	private Command aboutCommand;
	private Command musicOnCommand;
	private Command musicOffCommand;
	private Command moreGamesCommand;
	/**
	 * Overwritten in the constructor by the stored setting, so this default only holds until
	 * construction ends.
	 */
	private boolean musicOn = true; // 默认音乐会打开

	// 游戏控制器
	private PigGame game;
	// 游戏中使用的背景图片
	Image background;
	private Image logo;
	// 游戏中旨在保存设置的存储器
	private RecordStorage settings;
	private Image cardBack;
	// 音乐播放
	private static SoundPlayer music;

	public GameScreen(PigGame game) {
		restartCommand = new Command("重新开局", Command.SCREEN, 1);
		
		helpCommand = new Command("玩法帮助", Command.HELP, 1);
		aboutCommand = new Command("关于", Command.HELP, 1);
		
		exitCommand = new Command("退出", Command.EXIT, 1);
		musicOnCommand = new Command("开音乐", Command.OK, 1);
		musicOffCommand = new Command("关音乐", Command.OK, 1);
		moreGamesCommand = new Command("更多下载", Command.OK, 1);

		addCommand(dealCommand);
		addCommand(restartCommand);
		addCommand(helpCommand);
		addCommand(aboutCommand);
		addCommand(exitCommand);
		addCommand(moreGamesCommand);
		
		settings = new RecordStorage();
		musicOn = settings.isMusicOn();

		// Only one of the two music commands is added, and it matches the stored state, so the
		// menu offers only the action that reverses it.
		if (musicOn) {
			addCommand(musicOffCommand);
			startMusic();
		} else {
			addCommand(musicOnCommand);
		}

		setCommandListener(this);

		this.game = game;
	}

	/**
	 * Each branch compares by reference against the Command objects built in the constructor.
	 */
	public void commandAction(Command c, Displayable d) {
		if (c == dealCommand) {
			deal();
		} else if (c == restartCommand) {
			restart();
		} else if (c == helpCommand) {
			HelpScreen.showHelp(PigMiDlet.display);
		} else if (c == aboutCommand){
			AboutScreen.showAbout(PigMiDlet.display);
		} else if (c == exitCommand) {
			game.quit();
		} else if (c == musicOnCommand){
			// Flips the flag, saves it, starts playback, then swaps in the off command; the
			// music-off branch below mirrors this in reverse.
			musicOn = !musicOn;
			settings.setMusicOn(musicOn);
			startMusic();
			this.removeCommand(musicOnCommand);
			this.addCommand(musicOffCommand);
		} else if (c == musicOffCommand){
			musicOn = !musicOn;
			settings.setMusicOn(musicOn);
			stopMusic();
			this.removeCommand(musicOffCommand);
			this.addCommand(musicOnCommand);
		} else if (c == moreGamesCommand){
			// 更多下载
			game.openWebsite();
		} else {
			System.out.println("Unknown command issued " + c);
		}
	}


	/**
	 * Drops the old logo reference and asks for garbage collection before loading, so the old
	 * image can be reclaimed first; on an IOException the logo stays null.
	 */
	private void loadTitleLogo() {
		logo = null;
		System.gc();
		try {
			logo = Image.createImage("/cards/logo.png");
		} catch (IOException ioe) {
		}
	}

	private void drawBackground(Graphics g) {
		// The background is loaded once on first use; clearBackground sets it to null so the next
		// paint reloads it.
		if (background == null) {
			loadBackground();
		}
		g.drawImage(background, 0, 0, Graphics.TOP | Graphics.LEFT);
	}

	private void drawPlayedCards(Graphics g) {
		Vector played = game.getTrick();
		// Each seat's card is drawn at one fixed spot, so a later trick entry from the same seat
		// covers the earlier one. Seat values outside 0..3 draw nothing.
		for (int i = 0; i < played.size(); i++) {
			PlayedCard p = (PlayedCard) played.elementAt(i);
			int seat = p.getSeat();
			Card card = p.getCard();
			switch (seat) {
			case 0:
				g.drawImage(card.getImage(),
						Layout.playerTrickPos[0],
						Layout.playerTrickPos[1], Graphics.TOP
								| Graphics.LEFT);
				break;
			case 1:
				g.drawImage(card.getImage(),
						Layout.westTrickPos[0],
						Layout.westTrickPos[1], Graphics.TOP
								| Graphics.LEFT);
				break;
			case 2:
				g.drawImage(card.getImage(),
						Layout.northTrickPos[0],
						Layout.northTrickPos[1], Graphics.TOP
								| Graphics.LEFT);
				break;
			case 3:
				g.drawImage(card.getImage(), Layout.eastTrickPos[0],
						Layout.eastTrickPos[1], Graphics.TOP
								| Graphics.LEFT);
				break;
			}
		}
	}

	private void drawLogo(Graphics g) {
		if (logo == null)
			loadTitleLogo();
		g.drawImage(logo, 0, 0, Graphics.TOP | Graphics.LEFT);
	}

	/** 绘制最下侧用户的牌和分数 * */
	private void drawBottomPlayer(Graphics g, PigGame game) {
		// Held cards are laid left to right 10 px apart, and the selected one is raised 8 px.
		int x = Layout.playerCardsPos[0];
		int y = Layout.playerCardsPos[1];

		try {
			Card[] hand = game.getPlayerSeat().getHand();

			// draw the players hand
			int overlap = 10;
			// count counts only non-null slots, so getSelectedCard() is a position among held
			// cards and not an array index. For slots [A, null, B], a selection of 1 raises B.
			int count = 0;

			for (int i = 0; i < hand.length; i++) {
				if (hand[i] != null) {
					int yPos = y;
					if (count == game.getSelectedCard()) {
						yPos -= 8;
					}
					g.drawImage(hand[i].getImage(), x, yPos, Graphics.TOP
							| Graphics.LEFT);
					x += overlap;
					count++;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// draw the score indicator
		try {
			g.setColor(Layout.textColor);
			// Shows "name:score", with the score looked up by the seat's name.
			g.drawString("" + game.getPlayerSeat().getName() + ":"
					+ game.getScoreOf(game.getPlayerSeat().getName()),
					Layout.playerNamePos[0],
					Layout.playerNamePos[1], Graphics.TOP
							| Graphics.LEFT);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/** 绘制左侧用户的牌和得分 * */
	private void drawLeftPlayer(Graphics g, PigGame game) {
		// The west seat's hand is drawn face down, as one card back per held card, each 3 px lower
		// than the last; 13 cards span 36 px.
		int x = Layout.westCardsPos[0];
		int y = Layout.westCardsPos[1];

		// draw cards in hand
		try {
			Card[] hand = game.getWestSeat().getHand();
			for (int i = 0; i < hand.length; i++) {
				if (hand[i] != null) {
					g.drawImage(loadCardBack(), x, y, Graphics.TOP
							| Graphics.LEFT);
					y += 3;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// draw the score indicator
		try {
			g.setColor(Layout.textColor);
			g.drawString("" + game.getWestSeat().getName() + ":"
					+ game.getScoreOf(game.getWestSeat().getName()),
					Layout.westNamePos[0],
					Layout.westNamePos[1], Graphics.TOP
							| Graphics.LEFT);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/** 绘制最上侧用户的牌和得分 * */
	private void drawTopPlayer(Graphics g, PigGame game) {
		int x = Layout.northCardsPos[0];
		int y = Layout.northCardsPos[1];

		try {
			Card[] hand = game.getNorthSeat().getHand();
			// North's card backs step 5 px to the right per held card.
			int xOffset = 5;
			for (int i = 0; i < hand.length; i++) {
				if (hand[i] != null) {
					g.drawImage(loadCardBack(), x, y, Graphics.TOP
							| Graphics.LEFT);
					x += xOffset;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// draw the score indicator
		try {
			g.setColor(Layout.textColor);
			g.drawString("" + game.getNorthSeat().getName() + ":"
					+ game.getScoreOf(game.getNorthSeat().getName()),
					Layout.northNamePos[0],
					Layout.northNamePos[1], Graphics.TOP
							| Graphics.LEFT);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/** 绘制右侧用户的牌和得分 */
	private void drawRightPlayer(Graphics g, PigGame game) {
		int x = Layout.eastCardsPos[0];
		int y = Layout.eastCardsPos[1];
		// East's card backs step 3 px down per held card, like the west seat.
		int yOffset = 3;

		try {

			Card[] hand = game.getEastSeat().getHand();

			// draw the cards in the players hand

			for (int i = 0; i < hand.length; i++) {
				if (hand[i] != null) {
					g.drawImage(loadCardBack(), x, y, Graphics.TOP
							| Graphics.LEFT);
					y += yOffset;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// draw the score indicator
		try {

			g.setColor(Layout.textColor);
			g.drawString("" + game.getEastSeat().getName() + ":"
					+ game.getScoreOf(game.getEastSeat().getName()),
					Layout.eastNamePos[0],
					Layout.eastNamePos[1], Graphics.TOP
							| Graphics.LEFT);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void drawTitleScreen(Graphics g) {

		// Clears the whole canvas to the layout's background colour before the logo is drawn at
		// the top-left corner.
		g.setColor(Layout.bgColor[0], Layout.bgColor[1], Layout.bgColor[2]);
		g.fillRect(0, 0, getWidth(), getHeight());

		g.setColor(0xff0000);
		g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
				Font.SIZE_LARGE));
		drawLogo(g);
	}

	private void drawSplashScreen(Graphics g) {
		// The splash screen uses a white fill with the logo centred; when no logo image could be
		// loaded, a text line is drawn instead.
		g.setColor(0xffffff);
		g.fillRect(0, 0, getWidth(), getHeight());
		// Shares the logo field with loadTitleLogo, so whichever image loaded first is reused here.
		getSplashLogo();
		if (logo == null) {
			g.setColor(0);
			g.drawString("Logo为空", 20, 20, Graphics.TOP | Graphics.LEFT);
		} else {
			g.drawImage(logo, getWidth() / 2, getHeight() / 2, Graphics.VCENTER
					| Graphics.HCENTER);
		}
	}

	/**
	 * Both restart and deal ask for a repaint right after the controller call, so the table shows
	 * the new hands.
	 */
	public void restart() {
		game.restartGame();
		repaint();

	}

	public void deal() {
		game.deal();
		repaint();
	}

	/**
	 * The card back is cached after the first successful load. If loading fails, null is returned
	 * and the next call tries again.
	 */
	private Image loadCardBack() {
		if (cardBack != null) {
			return cardBack;
		}

		try {
			cardBack = Image.createImage("/cards/0.png");
		} catch (Exception e) {
			cardBack = null;
		}
		return cardBack;
	}

	/**
	 * The image is loaded from the root path, not from /cards, and only when no logo is held yet.
	 */
	private Image getSplashLogo() {
		if (logo != null) {
			return logo;
		}

		try {
			logo = Image.createImage("/logo.png");
		} catch (Exception ex) {
			logo = null;
		}
		return logo;
	}

	protected void keyPressed(int keyCode) {
		
		// Keys do nothing until a controller is attached and getTurn() is 0; seat 0 is the seat
		// whose trick card drawPlayedCards puts at the player's position.
		if (game == null)
			return;
		if (game.getTurn() != 0)
			return;

		switch (this.getGameAction(keyCode)) {
		case LEFT:
		case UP:
			int selected = game.getSelectedCard();

			if (selected == 0)
				return;

			// A negative index (no selection) becomes 0, and any other index moves one left; for
			// example, 3 becomes 2. At 0 the method returns early without a repaint.
			selected = selected < 0 ? 0 : --selected;
			game.setSelectedCard(selected);
			repaint();
			break;
		case DOWN:
		case RIGHT:
			int selectedR = game.getSelectedCard();
			int size = game.getPlayerSeat().handSize();
			// Stops at the last held card, handSize() - 1, so for 13 cards the highest index is
			// 12. A negative index again becomes 0.
			if (selectedR == size - 1)
				return;
			selectedR = selectedR < 0 ? 0 : ++selectedR;
			game.setSelectedCard(selectedR);
			repaint();

			break;

		case FIRE:
			// No repaint is requested here, unlike the other keys.
			game.playSelectedCard();
			break;

		}

	}

	private void loadBackground() {
		try {
			this.background = Image.createImage("/cards/bg.png");
		} catch (IOException ioe) {
		}
	}

	/**
	 * Filling with the background colour first means every state, including an early return,
	 * starts from a cleared canvas.
	 */
	public void paint(Graphics g) {
		g.setColor(Layout.bgColor[0],
				Layout.bgColor[1],
				Layout.bgColor[2]);
		g.fillRect(0, 0, getWidth(), getHeight());
		
		if (game == null)
			return;
		if (game.getState() == Layout.STATE_SPLASH) {
			drawSplashScreen(g);
			return;
		}

		if (game.getState() == Layout.STATE_TITLE) {

			// loadTitleLogo reloads the image on every paint in this state.
			loadTitleLogo();
			drawTitleScreen(g);
			return;
		}

		// The table is only drawn in the STATE_PLAYING state; any other state leaves just the fill.
		if (game.getState() != Layout.STATE_PLAYING)
			return;

		// The trick is drawn after the hands, so played cards cover any hand images they overlap.
		drawBackground(g);
		drawBottomPlayer(g, game);
		drawLeftPlayer(g, game);
		drawTopPlayer(g, game);
		drawRightPlayer(g, game);
		drawPlayedCards(g);
	}


	/**
	 * Creates the shared player on first use; later calls reuse it, even across GameScreen
	 * instances.
	 */
	private void startMusic() {
		if (music == null) {
			music = new SoundPlayer();
		}

		music.play();
	}

	private void clearBackground() {
		background = null;
	}

	/**
	 * Makes this canvas the current screen on the MIDlet's shared Display.
	 */
	public void show() {
		PigMiDlet.display.setCurrent(this);
	}
	
	private void stopMusic(){
		if (music != null){
			music.stop();
		}
	}
}
