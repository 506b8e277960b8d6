/*
 * Keeps each player's running total across matches in a Hashtable keyed by hand name. Duel calls
 * set() once per finished match to add the match scores, whoOver() tells it and the score canvas
 * whether someone has reached 100, and clear() starts a new series. A name not yet stored reads as
 * 0 because the failed Integer lookup is caught.
 */
package com.braretra.pig;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * 管理分数类
 */
public class Score {
	private Hashtable scores = new Hashtable();

	/**
	 * If any hand took exactly 26 points, that hand adds 0 and each other hand adds 26; for
	 * example, hand 3 with 26 gives hand 3 nothing and hands 1, 2 and 4 each 26. Otherwise every
	 * hand adds its own match score.
	 */
	public void set(Duel duel) {
		boolean winAll = isWinall(duel);

		int score = 0;
		String name = "";

		if (winAll) {
			score = duel.getPlayer1().getScore();
			name = duel.getPlayer1().getName();
			if (score == 26) {
				insert(name, 0);
				insert(duel.getPlayer2().getName(), 26);
				insert(duel.getPlayer3().getName(), 26);
				insert(duel.getPlayer4().getName(), 26);
				return;
			}

			score = duel.getPlayer2().getScore();
			name = duel.getPlayer2().getName();
			if (score == 26) {
				insert(name, 0);
				insert(duel.getPlayer1().getName(), 26);
				insert(duel.getPlayer3().getName(), 26);
				insert(duel.getPlayer4().getName(), 26);
				return;
			} 

			score = duel.getPlayer3().getScore();
			name = duel.getPlayer3().getName();
			if (score == 26) {
				insert(name, 0);
				insert(duel.getPlayer1().getName(), 26);
				insert(duel.getPlayer2().getName(), 26);
				insert(duel.getPlayer4().getName(), 26);
				return;
			} 

			score = duel.getPlayer4().getScore();
			name = duel.getPlayer4().getName();
			if (score == 26) {
				insert(name, 0);
				insert(duel.getPlayer1().getName(), 26);
				insert(duel.getPlayer2().getName(), 26);
				insert(duel.getPlayer3().getName(), 26);
				return;
			}

		} else {

			name = duel.getPlayer1().getName();
			score = duel.getPlayer1().getScore();
			insert(name, score);
			name = duel.getPlayer2().getName();
			score = duel.getPlayer2().getScore();
			insert(name, score);
			name = duel.getPlayer3().getName();
			score = duel.getPlayer3().getScore();
			insert(name, score);
			name = duel.getPlayer4().getName();
			score = duel.getPlayer4().getScore();
			insert(name, score);
		}
	}

	public String whoOver() {
		// Hashtable key order is not defined, so with two names at 100 or more either may be
		// returned.
		Enumeration en = scores.keys();
		while (en.hasMoreElements()) {
			String name = (String)en.nextElement();
			int total = 0;

            try {
				total = ((Integer)scores.get(name)).intValue();
			} catch (Exception e) {}
			if (total >= 100)
				return name;
		}
		return null;
	}

    public int get(String name) {
		int total = 0;
        try {
			total = ((Integer)scores.get(name)).intValue();
		} catch (Exception e) {}
		return total;
	}

	public void clear() {
		scores.clear();
	}

    /**
     * Adds points to the stored total, starting from 0 for a new name.
     */
    private void insert(String name, int points) {
		int total = 0;
		try {
			total = ((Integer)scores.get(name)).intValue();
		} catch (Exception e) {}
		scores.put(name, new Integer (total + points));
	}

	private boolean isWinall(Duel duel) {
		int score = duel.getPlayer1().getScore();
		if (score == 26)
			return true;

        score = duel.getPlayer2().getScore();
		if (score == 26)
			return true;       

		score = duel.getPlayer3().getScore();
		if (score == 26)
			return true;       

		score = duel.getPlayer4().getScore();
		return score == 26;
	}
}
