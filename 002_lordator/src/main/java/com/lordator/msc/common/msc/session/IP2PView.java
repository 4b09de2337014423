/*
 * Views that accept background and foreground colours and reapply their own font.
 */
package com.lordator.msc.common.msc.session;

import java.awt.Color;

public interface IP2PView {
	
	/**
	 * 设置颜色
	 */
	public void setColor(Color bkColor,Color foreColor);

	/**
	 * 重新设置自己的字体
	 */
	public void setOwnFont();
}
