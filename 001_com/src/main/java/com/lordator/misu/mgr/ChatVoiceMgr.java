package com.lordator.misu.mgr;

import android.media.MediaPlayer;

/**
 * 语音消息播放: 同时只播一条, 新的开始时通知上一个观察者停止.
 */
public class ChatVoiceMgr {
	public interface VoiceObserval {
		void doStop();

		void onFinish();
	}

	private static final ChatVoiceMgr inst = new ChatVoiceMgr();
	private MediaPlayer player = null;
	private VoiceObserval observal = null;

	public static ChatVoiceMgr getInstance() {
		return inst;
	}

	public synchronized void play(String path, final VoiceObserval obs) {
		stop();
		try {
			player = new MediaPlayer();
			observal = obs;
			player.setDataSource(path);
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					synchronized (ChatVoiceMgr.this) {
						if (mp == player) {
							release();
						}
					}
					obs.onFinish();
				}
			});
			player.prepare();
			player.start();
		} catch (Throwable e) {
			e.printStackTrace();
			release();
			obs.onFinish();
		}
	}

	/** 观察者离开(如 View 移除)时, 若正在播它的语音则停止 */
	public synchronized void removeObserval(VoiceObserval obs) {
		if (obs != null && obs == observal) {
			release();
		}
	}

	private void stop() {
		VoiceObserval old = observal;
		release();
		if (old != null) {
			old.doStop();
		}
	}

	private void release() {
		if (player != null) {
			try {
				player.stop();
			} catch (Throwable e) {
				e.printStackTrace();
			}
			player.release();
			player = null;
		}
		observal = null;
	}
}
