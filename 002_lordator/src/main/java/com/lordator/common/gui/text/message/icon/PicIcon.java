package com.lordator.common.gui.text.message.icon;

import javax.swing.ImageIcon;

/**
 * 消息中的图片: content 为图片元素的内容 "文件;校验和;发送者;地址", 图片从第一段的文件读出
 */
public class PicIcon extends ImageIcon {
	private static final long serialVersionUID = 1L;

	private final String content;

	public PicIcon(String content) {
		super(content.split(";")[0]);
		this.content = content;
	}

	public String getContent() {
		return content;
	}
}
