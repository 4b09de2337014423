package com.lordator.mail;

import java.util.ArrayList;
import java.util.List;

import javax.mail.MessagingException;
import javax.mail.internet.MimeMessage;

/**
 * 邮件内容: 主题、收件人, 正文由子类填入
 */
public abstract class AbstractEmailMessae {

	private String subject = "";
	private final List<String> recipients = new ArrayList<String>();

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void addRecipients(String address) {
		if (address != null && address.trim().length() > 0 && !recipients.contains(address.trim()))
			recipients.add(address.trim());
	}

	public List<String> getRecipients() {
		return recipients;
	}

	/** 把正文写入 message */
	protected abstract void fillContent(MimeMessage message) throws MessagingException;
}
