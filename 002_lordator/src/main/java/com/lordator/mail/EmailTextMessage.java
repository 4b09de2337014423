package com.lordator.mail;

import javax.mail.MessagingException;
import javax.mail.internet.MimeMessage;

/**
 * 文本邮件, 正文按 HTML 显示(换行写作 &lt;BR/&gt;)
 */
public class EmailTextMessage extends AbstractEmailMessae {

	private String content = "";

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	@Override
	protected void fillContent(MimeMessage message) throws MessagingException {
		message.setContent(content == null ? "" : content, "text/html;charset=UTF-8");
	}
}
