/*
 * Checks RecordStorage's settings and high-score list on fresh in-memory record stores.
 */
package com.braretra.pig;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RecordStorageTest {

	@Test
	public void settingsKeepTheirLastValueAndTheHighScoresTheFiveBest() throws Exception {
		Phone.start();
		RecordStorage.setIntSetting("level", 2);
		RecordStorage.setBoolSetting("sound", true);
		RecordStorage.setIntSetting("level", 7);
		assertEquals(7, RecordStorage.getIntSetting("level"));
		assertTrue(RecordStorage.getBoolSetting("sound"));
		assertEquals("", RecordStorage.getSetting("name"));

		RecordStorage scores = new RecordStorage();
		int[] played = { 30, 50, 10, 40, 20, 60, 5 };
		for (int i = 0; i < played.length; i++) {
			scores.insertHighScore(played[i]);
		}
		// Of 30, 50, 10, 40, 20, 60 and 5, only the five best stay, highest first, so 10 and 5
		// drop out; a new RecordStorage reads the same list back.
		assertArrayEquals(new int[] { 60, 50, 40, 30, 20 }, new RecordStorage().highScores);
	}
}
