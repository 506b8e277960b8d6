/*
 * Holds the game's shared constants as public statics: state codes, the text and background
 * colours, and pixel positions for cards, names, trick slots and the summary rows.
 */
package com.braretra.pig;

public class Layout
{
	/**
	 * State codes compared with PigGame.getState; GameCanvas draws only in STATE_HAND_OVER.
	 */
	public static int STATE_STARTED = 400;
	
	public static int STATE_HAND_OVER = 200;
	
	public static int STATE_SPLASH = 300;
	
	public static int STATE_TITLE = 100;
	
	public static int STATE_PAUSED = 888;
        
	public static int STATE_PLAYING = 0;

    /**
     * Packed 0xRRGGBB value; 0xffffff is white.
     */
    public static int textColor = 0xffffff;
        
	/**
	 * Three parts passed to Graphics.setColor(r, g, b); all three at zero give black.
	 */
	public static int bgColor [] = new int [] { 0, 0, 0 };
	
	/**
	 * Each position array is {x, y} in pixels.
	 */
	public static int playerCardsPos[] = new int [] {20, 98};

	public static int playerNamePos[] = new int [] {70, 133};
	
	public static int westCardsPos[] = new int [] {10, 30};
	
	public static int westNamePos[] = new int [] {5, 5};
	
	public static int northCardsPos[] = new int [] {50, 15};
	
	public static int northNamePos[] = new int [] {70, 1};
	
	public static int eastCardsPos[] = new int [] {150, 30};
	
	public static int eastNamePos[] = new int [] {135, 5};
	
	public static int playerTrickPos [] = new int [] {83, 70}; 
	
	public static int westTrickPos [] = new int [] {65, 55}; 
	
	public static int northTrickPos [] = new int [] {83, 40};
	
	public static int eastTrickPos [] = new int [] {100, 55};

        // for GameCanvas.java
        public static int topRowPos [] = new int [] {1, 30};
        /**
         * The summary rows are 28 pixels apart: y is 30, 58, 86 and 114.
         */
        public static int secondRowPos [] = new int [] {1, 58};
        public static int thirdRowPos [] = new int [] {1, 86};
        public static int bottomRowPos [] = new int [] {1, 114};        
}
