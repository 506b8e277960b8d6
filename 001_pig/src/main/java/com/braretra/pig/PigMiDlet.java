package com.braretra.pig;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class PigMiDlet extends MIDlet {
	Duel duel;
    public static Display display;

    public PigMiDlet() {
		display = Display.getDisplay(this);
    }
    
	public void quit() {
		try {
			destroyApp(false);
			notifyDestroyed();
		} catch (Exception e) {}
	}

	protected void startApp() throws MIDletStateChangeException {
		duel = new Duel(this);
		Thread thread = new Thread(duel);
		thread.start();
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional)
		throws MIDletStateChangeException {
		display.setCurrent(null);
	}
}
