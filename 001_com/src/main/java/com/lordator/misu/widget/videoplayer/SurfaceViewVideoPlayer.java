package com.lordator.misu.widget.videoplayer;

import android.media.MediaPlayer;
import android.view.SurfaceView;

/**
 * 在 SurfaceView 上播放（界面需在 surfaceCreated 之后再 setDisplay）。
 */
public class SurfaceViewVideoPlayer extends VideoPlayer<SurfaceView> {

	@Override
	protected void bindDisplay(MediaPlayer player, SurfaceView display) {
		player.setDisplay(display.getHolder());
	}
}
