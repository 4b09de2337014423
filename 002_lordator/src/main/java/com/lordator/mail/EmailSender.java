package com.lordator.mail;

import com.lordator.utils.system.L;

import java.util.Date;
import java.util.Properties;

import javax.mail.Address;
import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * 通过 SMTP 发送邮件。系统属性 mail.smtp.host / mail.smtp.port 若设置, 替代账号中的主机与端口
 */
public class EmailSender {

	private final EmailUserS user;
	private final Session session;

	private EmailSender(EmailUserS user) {
		this.user = user;
		Properties props = new Properties();
		props.put("mail.smtp.host", System.getProperty("mail.smtp.host", user.smtphost));
		props.put("mail.smtp.port", System.getProperty("mail.smtp.port", String.valueOf(user.smtpport > 0 ? user.smtpport : 25)));
		final boolean auth = user.password != null && user.password.length() > 0;
		props.put("mail.smtp.auth", String.valueOf(auth));
		this.session = Session.getInstance(props, !auth ? null : new Authenticator() {
			@Override
			protected PasswordAuthentication getPasswordAuthentication() {
				return new PasswordAuthentication(EmailSender.this.user.user, EmailSender.this.user.password);
			}
		});
	}

	public static EmailSender getInstance(EmailUserS user) {
		if (user == null || user.user == null)
			throw new IllegalArgumentException("email user");
		return new EmailSender(user);
	}

	/** 发送成功返回 true; 无收件人或发送失败返回 false */
	public boolean sendEmail(AbstractEmailMessae emailMessage) {
		if (emailMessage == null || emailMessage.getRecipients().isEmpty())
			return false;
		try {
			MimeMessage message = new MimeMessage(session);
			message.setFrom(new InternetAddress(user.user));
			Address[] to = new Address[emailMessage.getRecipients().size()];
			for (int i = 0; i < to.length; i++)
				to[i] = new InternetAddress(emailMessage.getRecipients().get(i));
			message.setRecipients(Message.RecipientType.TO, to);
			message.setSubject(emailMessage.getSubject(), "UTF-8");
			message.setSentDate(new Date());
			emailMessage.fillContent(message);
			Transport.send(message);
			return true;
		} catch (Exception e) {
			L.error(e);
			return false;
		}
	}
}
