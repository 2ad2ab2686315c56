package com.lorsano.email;

import jakarta.mail.Message;
import jakarta.mail.MessagingException;
import jakarta.mail.Session;
import jakarta.mail.Transport;
import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeMessage;

import java.util.Date;

import org.apache.log4j.Logger;

/**
 * Sends e-mail through the SMTP server that the mail.smtp.* system properties name
 * (mail.smtp.host and mail.smtp.port; localhost and port 25 when they are not set).
 */
public class MailMan {
	static Logger log = Logger.getLogger(MailMan.class.getName());

	/** Sends the text as a plain message; a failure is logged. */
	public void send(String recipient, String body) {
		try {
			MimeMessage message = new MimeMessage(Session.getInstance(System.getProperties()));
			message.setFrom();
			message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(recipient));
			message.setSentDate(new Date());
			message.setText(body);
			Transport.send(message);
		} catch (MessagingException e) {
			log.error(e.getMessage(), e);
		}
	}
}
