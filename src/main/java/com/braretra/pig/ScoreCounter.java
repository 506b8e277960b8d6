/*
 * Keeps running totals per seat name across hands. tally adds a finished hand's points: if one
 * seat holds all 26, that seat gets 0 and each other seat gets 26; otherwise each seat gets its
 * own countPoints. findLoser then reports a name whose total reached 100, and reset clears every
 * total.
 */
package com.braretra.pig;

import java.util.Enumeration;
import java.util.Hashtable;

public class ScoreCounter
{
	/**
	 * Keyed by seat name with Integer totals, so two seats with the same name would share one
	 * total.
	 */
	private Hashtable counts;

	public ScoreCounter()
	{
		counts = new Hashtable();
	}

	public void reset()
	{
		counts.clear();
	}

	public int getCount(String name)
	{
		int count = 0;
		// For an unknown name, get returns null and the unboxing throws; the catch turns that into
		// 0.
		try {
			count = ((Integer) counts.get(name)).intValue();	
		} catch (Exception e) {
		}
		return count;
	}

	private void addCount(String name, int add)
	{
		int old = 0;
		// Uses the same fallback: a name with no entry starts from 0, so its first addCount
		// creates the entry.
		try {
			old = ((Integer) counts.get(name)).intValue();	
		} catch (Exception e) {
		}
		counts.put(name, new Integer(old + add));
	}
	
	/**
	 * True when any seat's hand holds exactly 26 points, checked in player, west, north, east
	 * order.
	 */
	private boolean hasWinner(PigGame game)
	{
		int points = game.getPlayerSeat().countPoints();
		if (points == 26) {
			return true;
		}

		points = game.getWestSeat().countPoints();
		if (points == 26) {
			return true;
		}

		points = game.getNorthSeat().countPoints();
		if (points == 26) {
			return true;
		}

		points = game.getEastSeat().countPoints();
		if (points == 26) {
			return true;
		}

		return false;
	}

	public void tally(PigGame game)
	{
		int points = 0;
		String name = "";
		// Example: hand points 0, 26, 0, 0 make west add 0 and each other seat add 26. Points 5,
		// 8, 13, 0 add those same values to each seat's total.
		if (hasWinner(game)) {
			//player
			points = game.getPlayerSeat().countPoints();
			name = game.getPlayerSeat().getName();
			if (points == 26) {
				addCount(name, 0);
				addCount(game.getWestSeat().getName(), 26);
				addCount(game.getNorthSeat().getName(), 26);
				addCount(game.getEastSeat().getName(), 26);
				return;
			}
			//west
			points = game.getWestSeat().countPoints();
			name = game.getWestSeat().getName();
			if (points == 26) {
				addCount(name, 0);
				addCount(game.getPlayerSeat().getName(), 26);
				addCount(game.getNorthSeat().getName(), 26);
				addCount(game.getEastSeat().getName(), 26);
				return;
			}
			//north
			points = game.getNorthSeat().countPoints();
			name = game.getNorthSeat().getName();
			if (points == 26) {
				addCount(name, 0);
				addCount(game.getPlayerSeat().getName(), 26);
				addCount(game.getWestSeat().getName(), 26);
				addCount(game.getEastSeat().getName(), 26);
				return;
			}
			//east
			points = game.getEastSeat().countPoints();
			name = game.getEastSeat().getName();
			if (points == 26) {
				addCount(name, 0);
				addCount(game.getPlayerSeat().getName(), 26);
				addCount(game.getWestSeat().getName(), 26);
				addCount(game.getNorthSeat().getName(), 26);
				return;
			}
		} else {
			addCount(game.getPlayerSeat().getName(), game.getPlayerSeat().countPoints());
			addCount(game.getWestSeat().getName(), 
				game.getWestSeat().countPoints());
			addCount(game.getNorthSeat().getName(), 
				game.getNorthSeat().countPoints());
			addCount(game.getEastSeat().getName(), 
				game.getEastSeat().countPoints());
		}
	}

	/**
	 * Returns the first name met with a total of 100 or more. Hashtable key order is unspecified,
	 * so when several names qualify, which one comes back is not fixed. Null means no total has
	 * reached 100.
	 */
	public String findLoser()
	{
		Enumeration names = counts.keys();
		while (names.hasMoreElements()) {
			String name = (String) names.nextElement();
			int total = 0;
			try {
				total = ((Integer) counts.get(name)).intValue();	
			} catch (Exception e) {
			}
			if (total >= 100) {
				return name;
			}
		}
		return null;
	}
}
