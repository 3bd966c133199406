package net.zenremex.agenda;

import javax.mail.Session;

/**
 * Base of the mail senders: the JavaMail session, built from the system properties (mail.smtp.*).
 */
public class FachadaMail {

	protected Session session;

	public FachadaMail() {
		// A new session per facade, not the shared default one.
		session = Session.getInstance(System.getProperties());
	}
}
