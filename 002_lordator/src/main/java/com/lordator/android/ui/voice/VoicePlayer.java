/*
 * Plays one audio file at a time through the shared SpeexPlayer instance. Play, stop and state
 * checks are synchronized on this object, and the completion callback goes through doStop to clear
 * the player.
 */
package com.lordator.android.ui.voice;

import com.gauss.recorder.SpeexPlayer;

import java.io.File;

public class VoicePlayer implements SpeexPlayer.OnCompletionListener{

	public String path;
	
	public SpeexPlayer player;
	
	public synchronized boolean doPlay(File file){
		return doPlay(file.getAbsolutePath());
	}
	
	public synchronized boolean doPlay(String path) {
		boolean result = false;
		try {
			if (path != null) {
                // Halts the clip already playing before the new one starts.
                if (player != null)
                    player.stopPlay();
                player = SpeexPlayer.getInstance();
                player.startPlay(path);
                result = true;
			}
		} catch (Exception e) {
            e.printStackTrace();
		}
		return result;
	}

	public synchronized boolean isStoped(){
		return player == null || !player.isPlaying();
	}
	
	public synchronized void doStop(){
		if (player!=null) {
            player.stopPlay();
            player = null;
        }
	}

	@Override
	public void onComplete(SpeexPlayer player) {
		doStop();
	}
	
}
