/*
 * Stand-in for the app's mail module (not in the first commit): sends a plain mail, or one with a file
 * attached, over javax.mail to the SMTP host below (the hosts file points it at this machine).
 */
package com.mail;

import java.io.File;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

public class SendMailUtil {
    public static final String SMTP_HOST = "smtp.mail.example";
    public static final int SMTP_PORT = 3025;
    public static final String FROM = "app@mail.example";

    public static void send(String subject, String content, String to) throws MessagingException {
        MimeMessage message = newMessage(subject, to);
        message.setText(content, "UTF-8");
        Transport.send(message);
    }

    public static void send(String subject, File file, String content, String to) throws MessagingException {
        MimeMessage message = newMessage(subject, to);
        Multipart multipart = new MimeMultipart();
        MimeBodyPart text = new MimeBodyPart();
        text.setText(content, "UTF-8");
        multipart.addBodyPart(text);
        if (file != null && file.isFile()) {
            MimeBodyPart attachment = new MimeBodyPart();
            try {
                attachment.attachFile(file);
            } catch (java.io.IOException e) {
                throw new MessagingException("attach " + file, e);
            }
            multipart.addBodyPart(attachment);
        }
        message.setContent(multipart);
        Transport.send(message);
    }

    private static MimeMessage newMessage(String subject, String to) throws MessagingException {
        Properties props = new Properties();
        props.put("mail.smtp.host", SMTP_HOST);
        props.put("mail.smtp.port", String.valueOf(SMTP_PORT));
        props.put("mail.smtp.connectiontimeout", "5000");
        props.put("mail.smtp.timeout", "5000");
        MimeMessage message = new MimeMessage(Session.getInstance(props));
        message.setFrom(new InternetAddress(FROM));
        message.setRecipient(Message.RecipientType.TO, new InternetAddress(to));
        message.setSubject(subject, "UTF-8");
        return message;
    }
}
