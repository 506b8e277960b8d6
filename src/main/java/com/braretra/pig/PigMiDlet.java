package com.braretra.pig;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class PigMiDlet extends MIDlet
{
	public static Display display;
	PigGame game;

	public PigMiDlet()
	{
		// Kept static so screens such as GameCanvas.show can switch the display without holding
		// the MIDlet.
		display = Display.getDisplay(this);
	}

	protected void destroyApp(boolean unconditional)
		throws MIDletStateChangeException
	{
		display.setCurrent(null);
	}

	protected void pauseApp()
	{
	}

	public void exitGame()
	{
		try {
			destroyApp(false);
			notifyDestroyed();
		} catch (Exception e) {
		}	
	}

	protected void startApp() throws MIDletStateChangeException
	{
		// The first start builds the game and runs it on its own thread, so startApp returns without
		// waiting on it. A start after pauseApp keeps that game.
		if (game == null) {
			game = new PigGame(this);
			new Thread(game).start();
		}
	}
}
