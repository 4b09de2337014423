package com.lordator.misu.widget.videoplayer;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.View;

/**
 * MediaPlayer 的封装：T 为显示视频的控件；release 之后再用会新建 MediaPlayer。
 */
public abstract class VideoPlayer<T extends View> implements MediaPlayer.OnPreparedListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnBufferingUpdateListener {

	private static final String TAG = "VideoPlayer";

	private MediaPlayer player;
	private CallBack<VideoPlayer<T>> callback;
	private T display;
	private boolean bSound = true;
	private boolean hasSource;

	/** 把视频画面接到控件上 */
	protected abstract void bindDisplay(MediaPlayer player, T display);

	private MediaPlayer getPlayer() {
		if (player == null) {
			player = new MediaPlayer();
			player.setAudioStreamType(AudioManager.STREAM_MUSIC);
			player.setOnPreparedListener(this);
			player.setOnCompletionListener(this);
			player.setOnErrorListener(this);
			player.setOnBufferingUpdateListener(this);
			hasSource = false;
			if (display != null) {
				bindDisplay(player, display);
			}
		}
		return player;
	}

	public void setCallback(CallBack<VideoPlayer<T>> callback) {
		this.callback = callback;
	}

	public void setbSound(boolean bSound) {
		this.bSound = bSound;
		if (player != null) {
			float v = bSound ? 1f : 0f;
			player.setVolume(v, v);
		}
	}

	public void setDataSource(String path) {
		try {
			MediaPlayer p = getPlayer();
			if (hasSource) {
				p.reset();
			}
			p.setDataSource(path);
			hasSource = true;
		} catch (Exception e) {
			error("setDataSource " + path + ": " + e);
		}
	}

	public void setDisplay(T display) {
		this.display = display;
		bindDisplay(getPlayer(), display);
	}

	public T getDisplay() {
		return display;
	}

	/** 同步准备，完成后回调 onPrepared */
	public void prepare() {
		if (!hasSource) {
			return;
		}
		try {
			getPlayer().prepare();
		} catch (Exception e) {
			error("prepare: " + e);
			return;
		}
		onPrepared(player);
	}

	public void prepareAsync() {
		if (!hasSource) {
			return;
		}
		try {
			getPlayer().prepareAsync();
		} catch (IllegalStateException e) {
			error("prepareAsync: " + e);
		}
	}

	public void start() {
		if (player != null && hasSource) {
			setbSound(bSound);
			player.start();
		}
	}

	public void stop() {
		if (player != null && hasSource) {
			try {
				player.stop();
			} catch (IllegalStateException e) {
				Log.w(TAG, "stop: " + e);
			}
			if (callback != null) {
				callback.onPaused(this);
			}
		}
	}

	public void reset() {
		if (player != null) {
			player.reset();
			hasSource = false;
		}
	}

	public void release() {
		if (player != null) {
			player.release();
			player = null;
			hasSource = false;
		}
	}

	public int getVideoWidth() {
		return player == null ? 0 : player.getVideoWidth();
	}

	public int getVideoHeight() {
		return player == null ? 0 : player.getVideoHeight();
	}

	public boolean isPlaying() {
		return player != null && player.isPlaying();
	}

	private void error(String msg) {
		Log.w(TAG, msg);
		if (callback != null) {
			callback.onError(this, msg);
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		if (callback != null) {
			callback.onPrepared(this);
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		if (callback != null) {
			callback.onComplete(this);
		}
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		error("what=" + what + " extra=" + extra);
		return true;
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		if (callback != null) {
			callback.onBufferedUpdate(this, percent);
		}
	}
}
