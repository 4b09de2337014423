package com.lordator.misu.widget.videoplayer;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.Surface;
import android.view.TextureView;

/**
 * 在 TextureView 上播放（SurfaceTexture 可用之后再 setDisplay）。
 */
public class TextureViewVideoPlayer extends VideoPlayer<TextureView> {

	@Override
	protected void bindDisplay(MediaPlayer player, TextureView display) {
		SurfaceTexture texture = display.getSurfaceTexture();
		if (texture != null) {
			player.setSurface(new Surface(texture));
		}
	}
}
