package com.lordator.misu.mgr;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Vibrator;

import com.lordator.android.ui.utils.ContextUtils;

/**
 * 新消息提示: 按用户设置播放提示音(rawId)和/或振动.
 */
public class MxSoundMgr {
	private static MxSoundMgr inst = null;

	public static int rawId = 0;
	public static boolean msgNotice = true;
	public static boolean soundSetting = false;
	public static boolean shakeSetting = true;

	public static synchronized MxSoundMgr getInstance() {
		if (inst == null) {
			inst = new MxSoundMgr();
		}
		return inst;
	}

	public void doPlayMsgRing() {
		if (!msgNotice) {
			return;
		}
		Context context = ContextUtils.context;
		if (soundSetting && rawId != 0) {
			MediaPlayer player = MediaPlayer.create(context, rawId);
			if (player != null) {
				player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						mp.release();
					}
				});
				player.start();
			}
		}
		if (shakeSetting) {
			Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
			if (vibrator != null) {
				vibrator.vibrate(300);
			}
		}
	}
}
