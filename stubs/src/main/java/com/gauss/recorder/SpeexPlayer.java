package com.gauss.recorder;

import android.media.MediaPlayer;

import java.io.IOException;

/**
 * Stand-in for com.gauss.recorder.SpeexPlayer (the JNI Speex player of the Speex Android demo, not on
 * Maven Central). Plays the file that SpeexRecorder wrote (WAV) with MediaPlayer.
 */
public class SpeexPlayer {

	public interface OnCompletionListener {
		void onComplete(SpeexPlayer player);
	}

	private MediaPlayer mediaPlayer;
	private OnCompletionListener listener;

	public static SpeexPlayer getInstance() {
		return new SpeexPlayer();
	}

	public void setOnCompletionListener(OnCompletionListener listener) {
		this.listener = listener;
	}

	public synchronized void startPlay(String path) throws IOException {
		stopPlay();
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setDataSource(path);
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				stopPlay();
				if (listener != null) {
					listener.onComplete(SpeexPlayer.this);
				}
			}
		});
		mediaPlayer.prepare();
		mediaPlayer.start();
	}

	public synchronized boolean isPlaying() {
		return mediaPlayer != null && mediaPlayer.isPlaying();
	}

	public synchronized void stopPlay() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}
}
