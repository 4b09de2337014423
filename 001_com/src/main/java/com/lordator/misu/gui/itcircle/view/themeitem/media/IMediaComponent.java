/*
 * Contract that lets theme media views show a Theme's images or video and receive disappear,
 * resume and pause events.
 */
package com.lordator.misu.gui.itcircle.view.themeitem.media;

import com.lordator.msc.common.msc.vos.mx.Theme;

public interface IMediaComponent {
	/*
	 *
	 * 用于加载图片的方法
	 */
	public void doShowImages(Theme theme);
	
	/*
	 *
	 * 用于播放视频的方法
	 */
	public void doPlayVideo(Theme theme);
	
	public void onDisappear();

	public void onResume();
	public void onPause();
}
