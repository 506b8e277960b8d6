/*
 * Full-screen prompt that offers a paid text message; paint draws a title bar, a scrollable block
 * of wrapped text and two soft-key labels. layoutText splits the text into lines once per distinct
 * text, drawText shows the page starting at scrollOffset, and UP and DOWN move that offset. The
 * right soft key sends through SmsSender and, on success, stores a pay record and returns to the
 * canvas given at construction. The left soft key ends the MIDlet.
 */
package com.braretra.pig;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

public class TextScreen extends Canvas {

	private PigMiDlet midlet;
	
	private Canvas previous;

	/**
	 * mapKey returns these values for the soft keys, and keyPressed matches them alongside Canvas
	 * game actions.
	 */
	final int RIGHT_SOFT_KEY = 11212;

	final int LEFT_SOFT_KEY = 32453;
	/**
	 * lines holds the laid-out text, linesPerPage how many whole lines fit the clip, and
	 * scrollOffset the first line drawn.
	 */
	int lineCount, linesPerPage;
	String[] lines;
	boolean dirty;
	String lastText = "";

	int clipHeight, clipWidth;

	int scrollOffset;

	public TextScreen(PigMiDlet midlet,Canvas preCanvas) {
		super();
		this.midlet = midlet;
		this.previous =preCanvas;
		this.setFullScreenMode(true);
		// The screen makes itself current right away, so creating one is enough to show it.
		Display.getDisplay(this.midlet).setCurrent(this);
		
	}

	/**
	 * lines is built during the first paint, so the scroll methods expect paint to have run.
	 */
	public boolean canScrollDown() {
		if (scrollOffset + linesPerPage < lines.length)

			return true;
		else
			return false;

	}

	public boolean canScrollUp() {

		if (scrollOffset > 0)

			return true;

		else
			return false;

	}

	public void scrollDown() {

		if (scrollOffset + linesPerPage < lines.length)

			scrollOffset++;

	}

	public void drawText(Graphics g, String text, int x, int y, int clipW,
			int clipH) {

		layoutText(g, text, x, y, clipW, clipH);

		g.setClip(x, y, clipW, clipH);

		int currentY = y;

		// One line past linesPerPage is drawn, so a partly visible last line appears, cut off by
		// the clip.
		for (int i = scrollOffset; i < lines.length
				&& i < scrollOffset + linesPerPage + 1; i++) {

			g.drawString(lines[i], x, currentY, Graphics.LEFT | Graphics.TOP);
			currentY = currentY + g.getFont().getHeight() + 2;

		}

		// Resets the clip to a fixed 220 by 220 area, not the canvas size.
		g.setClip(0, 0, 220, 220);

	}

	/**
	 * Called only when the text changes, so the scroll position survives ordinary repaints.
	 */
	public void markDirty() {

		dirty = true;

		scrollOffset = 0;

		lineCount = 0;

	}

	public void layoutText(Graphics g, String text, int lMargin, int topMargin,

			int clipW, int clipH) {
		String _text;
		if (text == null) {
			_text = " ";
		} else {
			// The added space gives the loop a final index whose substring stops just before it,
			// so every real character lands in a line. Example: "a^b" becomes "a^b "; index 1 ends
			// line "a", and the last index, 3, yields "b".
			_text = text + " ";
		}
		// If the text matches the last one, the lines are already built, so layout is skipped and
		// the scroll offset is kept.
		if (lastText.compareTo(_text) == 0)
			return;

		lastText = _text;

		markDirty();

		clipWidth = clipW;

		clipHeight = clipH;

		String[] linesLocal = new String[100];

		int local_begin = 0;

		int local_end = 0;

		int localLineCount = 0;

		String aLine;

		// Example: clipH 200 with an 18-pixel font gives 200 / 20 = 10 whole lines.
		linesPerPage = clipH / (g.getFont().getHeight() + 2);

		// linesLocal has 100 slots. The loop stops once more than 98 lines exist, which leaves
		// room for the last-line branch, since it can add two.
		for (int index = 0; index < _text.length()

		// there is a limit of 100 lines
				&& localLineCount <= 98; index++) {

			if (_text.charAt(index) == '^') {

				local_end = index;

				aLine = _text.substring(local_begin, local_end);

				local_begin = local_end + 1;
				
				linesLocal[localLineCount++] = aLine;

			} else {
				
				if (index == _text.length() - 1) { // last line

					local_end = index;

					aLine = _text.substring(local_begin, local_end);
					if (g.getFont().stringWidth(aLine) >= clipW) {

						aLine = _text.substring(local_begin, local_end - 1);

						linesLocal[localLineCount++] = aLine;

						aLine = _text.substring(local_end - 1, local_end);

						linesLocal[localLineCount++] = aLine;

					} else
						linesLocal[localLineCount++] = aLine;

					break;

				}

				local_end = index;

				aLine = _text.substring(local_begin, local_end);

				// When the text from local_begin up to just before index reaches clipW, the line
				// ends one character earlier and that character starts the next line.
				if (g.getFont().stringWidth(aLine) >= clipW) {

					aLine = _text.substring(local_begin, local_end - 1);

					local_begin = local_end - 1;

					linesLocal[localLineCount++] = aLine;

				}

			}

		}
		
		
		// The old array is dropped, and a new one sized exactly to the line count is copied from
		// linesLocal.
		if (lines != null) {
	         for (int i = 0; i < lines.length; i++) {
	             lines[i] = null;
	         }
	         lines = null;
	         System.gc();
	     }

	     if (lines == null)
	     {
		
			lines = new String[localLineCount];
		
	
		
				for (int i = 0; i < lines.length; i++)
		
				{
		
					lines[i] = linesLocal[i];					
		
				}
		
	     }

		lineCount = localLineCount;

		if (linesLocal != null) {
	         for (int i = 0; i < linesLocal.length; i++) {
	             linesLocal[i] = null;
	         }
	         linesLocal = null;
	         System.gc();
	     }

	}

	public void scrollUp() {

		if (scrollOffset > 0)

			scrollOffset--;

	}

	/**
	 * setColor(250) is packed RGB 0x0000FA, giving a blue bar along the bottom. The labels sit at
	 * the left and right edges, and an empty label is skipped.
	 */
	public void drawSoftKeys(Graphics g, String softKey1, String softKey2) {

		g.setColor(250);

		g.fillRect(0, getHeight() - g.getFont().getHeight() - 5, getWidth(), g
				.getFont().getHeight()
				+ 5);

		g.setColor(00, 00, 00);

		if (softKey1.length() > 0)

			g.drawString(softKey1, 1, getHeight() - g.getFont().getHeight()
					- 2, Graphics.LEFT | Graphics.TOP);

		if (softKey2.length() > 0)

			g.drawString(softKey2, getWidth()
					- g.getFont().stringWidth(softKey2) - 1, getHeight()
					- g.getFont().getHeight() - 2, Graphics.LEFT
					| Graphics.TOP);

	}

	private void drawPrompt(Graphics g) {

		g.setColor(0xffffff);

		g.fillRect(0, 0, getWidth(), getHeight());

		g.setColor(250);

		g.fillRect(0, 0, getWidth(), g.getFont().getHeight() + 5);

		g.setColor(00, 00, 00);
		
		g.drawString("系统提示", 80, 5, Graphics.LEFT
				| Graphics.TOP);

		// Each '^' ends a line, so the trailing run of them adds blank lines after the text.
		drawText(g, "        您可以按 \"发送\" 软键发送短信(收费一元)后，进入下一关,也可以按右软键回到主菜单，从头开始游戏." + "^" +
		                "欢迎加入示例工作室玩家群：12345678。^^^^^^^^",
				10, 25, 150, 200);

		// Widens the clip again, so the soft-key bar, placed from getHeight, is not cut off by the
		// 220 by 220 clip that drawText leaves.
		g.setClip(0, 0, 1000, 1000);

		drawSoftKeys(g, "退出", "发送");

	}

	public void keyPressed(int keyCode) {

		switch (mapKey(keyCode)) {

		// Only RESULT_SENT stores the record and goes back to the previous canvas; a cancelled or
		// failed send leaves this prompt showing.
		case RIGHT_SOFT_KEY:
			
			SmsSender sender = new SmsSender();
			int result = sender.send();
		    if (result == SmsSender.RESULT_SENT)
		    {
		    	new RecordStorage().writePayRecord(1);
				Display.getDisplay(midlet).setCurrent(this.previous);
		    }

			break;

		// UP and DOWN come from getGameAction in mapKey; a repaint follows even when the offset
		// did not move.
		case Canvas.UP:
		    if (canScrollUp())

				scrollUp();
		    repaint();

			break;

		case Canvas.DOWN:
			if (canScrollDown())

				scrollDown();
			
			repaint();

			break;

		case LEFT_SOFT_KEY:
			midlet.notifyDestroyed();
		    break;

		default:

			break;

		}

	}

	public int mapKey(int keyCode) {

		// The negative and positive forms of each code count as the same soft key.
		if (keyCode == -22 || keyCode == 22) {
			
			return RIGHT_SOFT_KEY;

		} else if (keyCode == -21 || keyCode == 21 ) {

			return LEFT_SOFT_KEY;

		}
		// all other buttons use the mapping done in Canvas
		return getGameAction(keyCode);

	}

	protected void paint(Graphics g) {

		drawPrompt(g);
	}

}
