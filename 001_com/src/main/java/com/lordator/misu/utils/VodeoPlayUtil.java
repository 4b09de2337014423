/*
 * Plays a local video file into a SurfaceView. The constructor wires the surface callback and
 * player listeners, play() resets and synchronously prepares the player, and onPrepared starts
 * playback. If the surface is destroyed mid-play, the position is saved and the player stopped;
 * when the surface is recreated, playback restarts and seeks back. Reaching the end finishes the
 * current activity.
 */
package com.lordator.misu.utils;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.lordator.android.ui.mgr.UIMgr;

import java.io.File;

public class VodeoPlayUtil implements MediaPlayer.OnPreparedListener {
	public MediaPlayer mediaPlayer;
	private SurfaceView surfaceView;
	private String path;
	private int prosition = 0;

	public VodeoPlayUtil(SurfaceView surfaceView, String videoPath) {
		if (mediaPlayer == null) {
			this.surfaceView = surfaceView;
			this.path = videoPath;
			surfaceView.getHolder().setFixedSize(176, 144); // 设置分辨率
			surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS); // 设置显示器类型，setType必须设置
			surfaceView.getHolder().addCallback(new SurceCallBack()); // 设置显示器回调
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setOnPreparedListener(this);
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				
				@Override
				public void onCompletion(MediaPlayer mp) {
					UIMgr.getInstance().getCurrentActivity().finish();
				}
			});
		}
	}

	public void play() {

		try {
			File file = new File(path);
			mediaPlayer.reset();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setDataSource(file.getAbsolutePath());
			mediaPlayer.prepare();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private final class SurceCallBack implements SurfaceHolder.Callback {

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			mediaPlayer.setDisplay(surfaceView.getHolder());
			// 恢复销毁前的播放位置
			if (prosition > 0 && path != null) {
				play();
				// Example: if the surface was destroyed at 12000 ms, play() prepares again on
				// recreation, the seek goes to 12000, and the saved position is cleared so a later
				// recreation does not seek again.
				mediaPlayer.seekTo(prosition);
				prosition = 0;
			}
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			// The position is saved only while playing, so a paused or finished video is not
			// resumed when the surface is recreated.
			if (mediaPlayer.isPlaying()) {
				prosition = mediaPlayer.getCurrentPosition();
				mediaPlayer.stop();
			}
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		mp.start();

	}

}
