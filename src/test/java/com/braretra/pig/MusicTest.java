/*
 * Reaches the sequencer behind the game's music through reflection. It checks that 关音乐 and 开音乐
 * stop and restart it, swap places in the menu, and are kept in RecordStorage for the next
 * GameScreen.
 */
package com.braretra.pig;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import javax.microedition.media.Player;
import javax.sound.midi.Sequencer;

import org.junit.Test;

public class MusicTest {

	@Test
	public void musicSwitchStopsAndStartsThePlayerAndIsStoredForTheNextStart() throws Exception {
		Phone.start();
		// music is a static field of GameScreen, so it is read with a null target.
		Field music = GameScreen.class.getDeclaredField("music");
		music.setAccessible(true);
		Player player = ((SoundPlayer) music.get(null)).player;
		// MicroEmulator's MIDI player plays through a Java Sound sequencer, null without a sound device.
		Field sequencerField = player.getClass().getDeclaredField("sequencer");
		sequencerField.setAccessible(true);
		Sequencer sequencer = (Sequencer) sequencerField.get(player);
		assertTrue(sequencer.isRunning());

		Phone.choose(Phone.table, "关音乐");
		assertFalse(sequencer.isRunning());
		assertNull(Phone.command(Phone.table, "关音乐"));
		assertNotNull(Phone.command(Phone.table, "开音乐"));
		assertFalse(new RecordStorage().isMusicOn());

		// A GameScreen built while the stored setting is off leaves the shared player stopped; 开音乐
		// on it starts the player again and stores the setting as on.
		GameScreen next = new GameScreen(Phone.midlet.game);
		assertFalse(sequencer.isRunning());
		Phone.choose(next, "开音乐");
		assertTrue(sequencer.isRunning());
		assertTrue(new RecordStorage().isMusicOn());
	}
}
