/*
 * Sends single-recipient HTML mail over SMTP. The constructor reads the email settings once from
 * ApplicationContext's shared parameters, so those settings must be loaded before a sender is
 * created; later changes do not reach an existing sender. sendHTML builds a new mail session from
 * the stored values on each call.
 */
package com.mitevex.common.utils.mail;

import com.mitevex.common.context.ApplicationContext;
import com.mitevex.common.vo.BufferedMap;

import java.util.Date;
import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.apache.log4j.Logger;

/**
 * 邮件发送。SMTP host, port and sender come from the email settings (email.host, email.port,
 * email.username; email.password when email.auth is true).
 */
public class TryEmailSender {

	private static Logger logger = Logger.getLogger(TryEmailSender.class);

	private String host;
	private String port;
	private String username;
	private String password;
	private boolean auth;

	public TryEmailSender() {
		BufferedMap param = ApplicationContext.getInstance().getParam();
		host = param.getString("email.host");
		port = param.getString("email.port");
		username = param.getString("email.username");
		password = param.getString("email.password");
		// Only the exact text "true" turns authentication on; a missing value or any other text
		// leaves it off.
		auth = "true".equals(param.getString("email.auth"));
	}

	/**
	 * 发送HTML邮件
	 */
	public void sendHTML(String to, String subject, String html) throws MessagingException {
		Properties props = new Properties();
		props.put("mail.smtp.host", host);
		props.put("mail.smtp.port", port);
		props.put("mail.smtp.auth", String.valueOf(auth));
		// With auth on, the session hands over the stored username and password when the server
		// asks for them; otherwise no authenticator is supplied.
		Session session = Session.getInstance(props, auth ? new Authenticator() {
			@Override
			protected PasswordAuthentication getPasswordAuthentication() {
				return new PasswordAuthentication(username, password);
			}
		} : null);
		MimeMessage message = new MimeMessage(session);
		// The login username is also used as the From address, so it must be a valid mail address.
		message.setFrom(new InternetAddress(username));
		message.setRecipient(Message.RecipientType.TO, new InternetAddress(to));
		// The subject and the HTML body are both marked UTF-8 so that Chinese text survives.
		message.setSubject(subject, "UTF-8");
		message.setSentDate(new Date());
		message.setContent(html, "text/html;charset=UTF-8");
		// Transport.send connects, sends and closes in one call, and any failure is thrown as
		// MessagingException before the log line.
		Transport.send(message);
		logger.info("邮件已发送:" + to);
	}
}
