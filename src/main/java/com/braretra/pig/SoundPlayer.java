/*
 * Wraps one MIDI player built from the /cards/sound.MID resource: play loops it without end, stop
 * halts it only while it is started, and close releases it. If the player could not be created it
 * stays null, and each method catches or checks for that instead of throwing.
 */
package com.braretra.pig;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

public class SoundPlayer
{
    
	DataInputStream stream ;
	Player    player;
	boolean looping = false ; 
	
	public SoundPlayer()
	{
		DataInputStream stream = new DataInputStream(this.getClass().getResourceAsStream( "/cards/sound.MID" ));
		try {
			player  =Manager.createPlayer( stream , "audio/midi");
		} catch (MediaException e) {
			System.out.println("加载声音文件失败");
			e.printStackTrace();
		} catch (IOException e) {
		}
	}
	
	public void close()
	{
		try {
			player.close();
		} catch (Exception e) {
			System.out.println("close all of player  error");
		}
	}
	
	public void play()
	{
		try {
			// A loop count of -1 repeats the clip until stop is called.
			player.setLoopCount(-1);
		    player.start();
		   } catch (Exception e) {			  }
	}
	
	public void stop()
	{
		try{
			if(player!=null)
			{
				if(player.getState()==Player.STARTED)
					player.stop();
			}
			
		}
		catch ( Exception e )
		{
			System.out.println("stop all of player  error");
		}
	}
}
