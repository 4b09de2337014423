package com.lordator.common.gui.text.message.icon;

import com.lordator.common.gui.old.gif.creade.GifDecoder.GifFrame;

import java.awt.Component;
import java.awt.Graphics;
import java.util.List;

import javax.swing.Icon;

/**
 * 由GIF帧组成的动画图标: 按帧延时取当前帧, 并请组件在下一帧时重画
 */
public class GifIcon implements Icon {

	/** 延时为0或过短的帧按此毫秒显示 */
	private static final int MIN_DELAY = 20;
	private static final int DEFAULT_DELAY = 100;

	private final List<GifFrame> frames;
	private int totalDelay = 0;

	public GifIcon(List<GifFrame> frames) {
		this.frames = frames;
		for (GifFrame frame : frames) {
			totalDelay += delayOf(frame);
		}
	}

	private static int delayOf(GifFrame frame) {
		return frame.delay < MIN_DELAY ? DEFAULT_DELAY : frame.delay;
	}

	@Override
	public void paintIcon(Component c, Graphics g, int x, int y) {
		if (frames.isEmpty()) {
			return;
		}
		long time = System.currentTimeMillis() % Math.max(totalDelay, 1);
		for (GifFrame frame : frames) {
			int delay = delayOf(frame);
			if (time < delay) {
				g.drawImage(frame.image, x, y, c);
				if (c != null && frames.size() > 1) {
					c.repaint(delay - time, x, y, getIconWidth(), getIconHeight());
				}
				return;
			}
			time -= delay;
		}
	}

	@Override
	public int getIconWidth() {
		return frames.isEmpty() ? 0 : frames.get(0).image.getWidth();
	}

	@Override
	public int getIconHeight() {
		return frames.isEmpty() ? 0 : frames.get(0).image.getHeight();
	}
}
