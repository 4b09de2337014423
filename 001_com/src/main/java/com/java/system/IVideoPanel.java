package com.java.system;

import java.awt.Image;

/**
 * 视频显示面板: 提供本地窗口句柄给视频引擎绘制, 并记录使用该面板的用户。
 */
public interface IVideoPanel {

	void clear();

	<T> T getFrameImage(Class<?> imageType);

	<T> T getFrameImage(Class<?> imageType, int x, int y, int width, int height);

	String getShowName();

	String getUID();

	Long getUKey();

	Image getVideoBackgroundImage();

	Image getVideoIcon();

	Image getVideoLoadImage();

	int getVideoStats();

	long getWindowPtr();

	boolean isUsed();

	void setShowName(String showName);

	void setUID(String uid);

	void setUKey(Long ukey);

	void setUsed(boolean used);

	void setVideoBackgroundImage(Image backgroundImage);

	void setVideoIcon(Image icon);

	void setVideoLoadImage(Image loadImage);

	void setVideoStats(int stats);

	void updateUI();
}
