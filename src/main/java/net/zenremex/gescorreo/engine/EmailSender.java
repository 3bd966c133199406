/*
 * Builds and sends one HTML email through JavaMail from state the caller sets up beforehand with
 * the setters and add* methods. enviarEmail first assembles the multipart body (HTML text followed
 * by file attachments), then fills a MimeMessage from the session inherited from FachadaMail with
 * sender, reply-to, To, Cc and subject, and hands it to Transport. JavaMail and file errors are
 * wrapped in GesCorreoException. The instance holds state between calls, so reset is used to clear
 * sender, subject, body and recipient lists before reusing it.
 */
package net.zenremex.gescorreo.engine;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.activation.FileDataSource;
import javax.mail.BodyPart;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.SendFailedException;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.naming.NamingException;

import local.util.T3Util;

import net.zenremex.agenda.FachadaMail;
import net.zenremex.gescorreo.catalog.AdjuntoCorreo;
import net.zenremex.gescorreo.catalog.LogoInscrustado;
import net.zenremex.gescorreo.error.GesCorreoException;

import org.apache.log4j.Logger;

public class EmailSender extends FachadaMail{

	private final Logger logger = Logger.getLogger(EmailSender.class.getName());
	
	public static final String  ERROR_EXCEPTION_MSG = "Se ha producido un error del tipo ";
	
	/**
	 * Charset used both for the HTML body's content type and for encoding the subject.
	 */
	private static final String EMAIL_CHARSET_ENCODIND = "UTF-8";
	
	/**
	 * Joins reply-to addresses into one string that InternetAddress.parse splits again on commas.
	 */
	public static final String SEPARADOR_NOMBRES = ",";
	
	private String remitente;
	
	private String remitenteAlias;

	private List<String> destinatarios;
	
	private List<String> destinatariosCopia;
	
	private List<String> destinatariosResponderA;
	
	private String asunto;
	
	private String cuerpo;
	
	private List<AdjuntoCorreo> adjuntos;
	
	/**
	 * Keyed by logo id; each value carries the Content-ID and the relative image path used by
	 * construirLogo.
	 */
	private Map<String, LogoInscrustado> logos;
	
	private Properties properties;
	
	public EmailSender(){
		 // System.getProperties returns the JVM-wide properties object itself, so this instance
		 // shares it with the rest of the process.
		 properties = System.getProperties();
	}

	public EmailSender(Properties properties) {
		super();
		this.properties = properties;
	}
	
	public String getRemitente() {
		return remitente;
	}

	public void setRemitente(String remitente) {
		this.remitente = remitente;
	}

	public String getRemitenteAlias() {
		return remitenteAlias;
	}

	public void setRemitenteAlias(String remitenteAlias) {
		this.remitenteAlias = remitenteAlias;
	}

	public List<String> getDestinatarios() {
		return destinatarios;
	}
	
	/**
	 * Keeps the caller's list reference, so later addDestinatario calls append to that same list
	 * and reset empties it.
	 */
	public void setDestinatarios(List<String> destinatarios) {
		this.destinatarios = destinatarios;
	}
	
	/**
	 * Creates the list on first use; null is ignored and duplicates are kept, each becoming its
	 * own To recipient.
	 */
	public void addDestinatario(String destinatario) {
		if (this.destinatarios == null) this.destinatarios = new ArrayList<String>();
		if (destinatario != null) this.destinatarios.add(destinatario);
	}

	public List<String> getDestinatariosCopia() {
		return destinatariosCopia;
	}

	public void setDestinatariosCopia(List<String> destinatariosCopia) {
		this.destinatariosCopia = destinatariosCopia;
	}

	public void addDestinatarioCopia(String destinatarioCopia) {
		if (this.destinatariosCopia == null) this.destinatariosCopia = new ArrayList<String>();
		if (destinatarioCopia != null) this.destinatariosCopia.add(destinatarioCopia);
	}

	public List<String> getdestinatariosResponderA() {
		return destinatariosResponderA;
	}

	public void setdestinatariosResponderA(List<String> destinatariosResponderA) {
		this.destinatariosResponderA = destinatariosResponderA;
	}

	public void addDestinatarioResponderA(String destinatarioResponderA) {
		if (this.destinatariosResponderA == null) this.destinatariosResponderA = new ArrayList<String>();
		this.destinatariosResponderA.add(destinatarioResponderA);
	}

	public String getAsunto() {
		return asunto;
	}

	public void setAsunto(String asunto) {
		this.asunto = asunto;
	}

	public String getCuerpo() {
		return cuerpo;
	}

	public void setCuerpo(String cuerpo) {
		this.cuerpo = cuerpo;
	}

	public List<AdjuntoCorreo> getAdjuntos() {
		return adjuntos;
	}

	public void setAdjuntos(List<AdjuntoCorreo> adjuntos) {
		this.adjuntos = adjuntos;
	}
	
	public void addAdjunto(AdjuntoCorreo adjunto) {
		if(adjunto != null) {
			if (this.adjuntos == null) this.adjuntos = new ArrayList<>();
			this.adjuntos.add(adjunto);
		}
	}

	public Map<String, LogoInscrustado> getLogos() {
		return logos;
	}
	
	/**
	 * The map is created even when logo is null, but only non-null logos are stored; reusing an id
	 * replaces the earlier logo.
	 */
	public void addLogo(String idLogo, LogoInscrustado logo) {
		if (this.logos == null) this.logos = new HashMap<>();
		if (logo != null) this.logos.put(idLogo, logo);
		
	}

	public void setLogos(Map<String, LogoInscrustado> logos) {
		//	Los logos contienen el id del content del multipart
		this.logos = logos;
	}

	/**
	 * Order matters: the multipart is built first so attachment errors surface before any header
	 * work. GesCorreoException from setDestinatarios (no recipients) passes through unwrapped.
	 * SendFailedException must be caught before MessagingException because it is a subclass; it
	 * gets the extra true flag, the other failures do not.
	 */
	public void enviarEmail () throws GesCorreoException {

		logger.debug("enviarEmail()::" + this);

		try {

			Multipart multipart = this.construirContenidoMultipart();

			// Uses the session field inherited from FachadaMail; Transport.send later sends
			// through this message's session.
			MimeMessage msg = new MimeMessage(this.session);

			msg = this.setMimeMessage(msg);
			msg = this.setDestinatariosResponder(msg);
			msg = this.setDestinatarios(msg);
			msg = this.setDestinatariosCopia(msg);
			msg = this.setAsunto(msg);

			msg.setContent(multipart);

			msg.setSentDate(new Date());

			msg.saveChanges();

			Transport.send(msg);

			logger.debug("enviarEmail()::enviado");

		} catch (UnsupportedEncodingException uee) {

			logger.error(uee);

			throw new GesCorreoException("Se ha producido un error de encoding del tipo "
					+ uee.getClass().getCanonicalName() + " intentando indicar el remitente del correo.", uee);

		} catch (SendFailedException sfe) {

			logger.error(sfe);

			throw new GesCorreoException(
					"Error en la dirección de entrega" + sfe.getClass().getCanonicalName() + " durante el envío del correo.", sfe, true);


		} catch (MessagingException me) {

			logger.error(me);

			throw new GesCorreoException("Se ha producido un error del tipo "
					+ me.getClass().getCanonicalName() + " durante el envío del correo.", me);

		}

	}

	/**
	 * From is set only when remitente is non-empty; the alias is added as display name only when
	 * non-empty, and building that address can throw UnsupportedEncodingException, which
	 * enviarEmail reports as a sender encoding error.
	 */
	private MimeMessage setMimeMessage(MimeMessage msg) throws MessagingException, UnsupportedEncodingException{
		if (this.remitente != null && !this.remitente.isEmpty()) {
			if (this.remitenteAlias != null && !"".equals(this.remitenteAlias)) {
				msg.setFrom(new InternetAddress(this.remitente, this.remitenteAlias));
			} else {
				msg.setFrom(new InternetAddress(this.remitente));
			}	
		}
		return msg;
	}
	
	private MimeMessage setDestinatariosResponder(MimeMessage msg) throws MessagingException{
		if (destinatariosResponderA != null && !destinatariosResponderA.isEmpty()) {

			StringBuilder buffer = null;
			for (String destinatario : destinatariosResponderA) {
				if (buffer == null) {
					buffer = new StringBuilder("");
				} else {
					buffer.append(SEPARADOR_NOMBRES);
				}
				buffer.append(destinatario);
			}
			if (buffer != null && buffer.length() > 0) {
				msg.setReplyTo(InternetAddress.parse(buffer.toString(), false));
			}
		}
		return msg;
	}

	/**
	 * A null or empty list is rejected here, so a message is never sent without To recipients.
	 * Each entry is parsed separately, and an invalid address throws AddressException, which
	 * enviarEmail wraps as a MessagingException.
	 */
	private MimeMessage setDestinatarios(MimeMessage msg) throws MessagingException, GesCorreoException{
		if (destinatarios == null || destinatarios.isEmpty()) {
			throw new GesCorreoException("No se han indicado destinatarios del correo.");
		}
		for (String destinatario : destinatarios) {
			msg.addRecipient(Message.RecipientType.TO, new InternetAddress(destinatario));
		}
		return msg;
	}
	
	private MimeMessage setDestinatariosCopia(MimeMessage msg) throws MessagingException{
		if (destinatariosCopia != null && !destinatariosCopia.isEmpty()) {
			for (String destinatarioCopia : destinatariosCopia) {
				msg.addRecipient(Message.RecipientType.CC, new InternetAddress(destinatarioCopia));
			}
		}
		return msg;
	}
	
	/**
	 * A null or empty subject leaves the Subject header unset; otherwise it is encoded with UTF-8
	 * when it holds non-ASCII text.
	 */
	private MimeMessage setAsunto(MimeMessage msg) throws MessagingException {
		if (asunto != null && !asunto.isEmpty()) {
			msg.setSubject(asunto, EMAIL_CHARSET_ENCODIND);
		}
		return msg;
	}
	
	/**
	 * The HTML body is always the first part, even when cuerpo is null, in which case an empty
	 * part is sent. Attachments follow in list order. Null entries and those without name or cache
	 * path add no part. Logos are not added here.
	 */
	private Multipart construirContenidoMultipart() throws GesCorreoException {

		Multipart multipart = null;

		try {

			MimeMultipart multipart1 = new MimeMultipart();

			String textoCuerpo = cuerpo;
			if (textoCuerpo == null) textoCuerpo = "";
			
			MimeBodyPart messageMimeBodyPart = new MimeBodyPart();
			messageMimeBodyPart.setContent(textoCuerpo, "text/html; charset=" + EMAIL_CHARSET_ENCODIND);
			multipart1.addBodyPart(messageMimeBodyPart);


			if (this.adjuntos != null) {

				BodyPart ficheroAdjuntoMimeBodyPart = null;

				for (AdjuntoCorreo adjunto : this.adjuntos) {
					if (adjunto != null) {
						ficheroAdjuntoMimeBodyPart = this.construirFicheroAdjunto(adjunto);
						//	Los adjuntos sin nombre o sin ruta no generan parte
						if (ficheroAdjuntoMimeBodyPart != null) {
							multipart1.addBodyPart(ficheroAdjuntoMimeBodyPart);
						}
					}
				}
			}

			multipart = multipart1;

		} catch (MessagingException me) {

			throw new GesCorreoException(
					"Se ha producido un error del tipo " + me.getClass().getCanonicalName() + "  al generar el contenido multipart del correo.", me);
		}

		return multipart;

	}
	
	/**
	 * Returns null when the map, key, logo, Content-ID or path is missing or empty. Otherwise the
	 * image path is resolved by T3Util under the "modulos" base. The Content-ID is wrapped in
	 * angle brackets, e.g. id "logo1" gives "<logo1>", so the HTML body can point at it as
	 * "cid:logo1".
	 */
	private BodyPart construirLogo(String logoKey) throws GesCorreoException{
		
		String fullPath = null;
		BodyPart logoSOCMimeBodyPart = null;
		
		try {
			
			if (logos != null && logoKey != null && logos.containsKey(logoKey)) {
				
				LogoInscrustado logo = logos.get(logoKey);
				
				if (logo != null) {
					
					String logoMultipartContentId = logo.getMultipartContentId();
					String logoPath = logo.getLogoPath();
					
					if (logoMultipartContentId != null && !logoMultipartContentId.isEmpty() && 
							logoPath != null && !logoPath.isEmpty()) {
						fullPath = T3Util.getPathAbsoluto("modulos", logoPath);
						
						// FileDataSource does not read the file here; a missing file shows up only
						// when the part's content is read during sending.
						DataSource dataSource = new FileDataSource(fullPath);        
				        logoSOCMimeBodyPart = new MimeBodyPart();
				        logoSOCMimeBodyPart.setDataHandler(new DataHandler(dataSource));
				        logoSOCMimeBodyPart.setHeader("Content-ID", "<" + logoMultipartContentId + ">");
					}
				}
			}
			
		} catch (IOException | NamingException | MessagingException e) {
			throw new GesCorreoException("Se ha producido un error del tipo " 
					+ e.getClass().getCanonicalName() + " al cargar el logo con key \"" + logoKey + "\".", e);
		}

		return logoSOCMimeBodyPart;
	}
	
	/**
	 * Requires a non-empty file name and cache path; otherwise it returns null and the caller
	 * skips the attachment. The cache path is resolved by T3Util under the "usuarios" base, and
	 * the file name is what recipients see, e.g. cache path "tmp/123.bin" named "factura.pdf".
	 */
	private BodyPart construirFicheroAdjunto(AdjuntoCorreo adjunto) throws GesCorreoException {

		String fullPath = null;
		BodyPart adjuntoMimeBodyPart = null;
		
		try {

			if (adjunto != null) {
				String ficheroAdjuntoId = adjunto.getFilename();
				if (ficheroAdjuntoId != null) {

					String filename = adjunto.getFilename();
					String cacheFilePath = adjunto.getCacheFilePath();

					if (filename != null && !filename.isEmpty() && cacheFilePath != null && !cacheFilePath.isEmpty()) {
						fullPath = T3Util.getPathAbsoluto("usuarios", cacheFilePath);

						DataSource dataSource = new FileDataSource(fullPath);        
						adjuntoMimeBodyPart = new MimeBodyPart();
						adjuntoMimeBodyPart.setDataHandler(new DataHandler(dataSource));
						adjuntoMimeBodyPart.setFileName(filename);
					}
				}
			}

		} catch (IOException | NamingException | MessagingException e) {
			throw new GesCorreoException(
					"Se ha producido un error del tipo " + e.getClass().getCanonicalName() + " al cargar el fichero adjunto " + adjunto.toString() + ".", e);
		}

		return adjuntoMimeBodyPart;

	}

	/**
	 * Clears sender, alias, subject, body and the three recipient lists; attachments and logos are
	 * left untouched and carry over to the next send. Lists given through the setters are emptied
	 * via clear() before the field is nulled, so the caller's own list objects end up empty too.
	 */
	public void reset(){
		this.asunto = null;
		this.remitente = null;
		this.remitenteAlias = null;
		
		if (this.destinatarios != null) {
			this.destinatarios.clear();
			this.destinatarios = null;
		}
		if (this.destinatariosCopia != null) {
			this.destinatariosCopia.clear();
			this.destinatariosCopia = null;
		}
		if (this.destinatariosResponderA != null) {
			this.destinatariosResponderA.clear();
			this.destinatariosResponderA = null;
		}
		
		this.cuerpo = null;	
	}

	@Override
	public String toString() {
		// Null fields print as the word null; strings and attachments are quoted. The full body
		// and properties are included, and enviarEmail logs this text at debug level.
		return String.format(
				"EmailSender [remitente=%s, remitenteAlias=%s, destinatarios=%s, destinatariosCopia=%s, destinatariosResponderA=%s, asunto=%s, cuerpo=%s, adjuntos=%s, logos=%s, properties=%s]",
				remitente == null ? "null" : "'" + remitente + "'", remitenteAlias == null ? "null" : "'" + remitenteAlias + "'",
				destinatarios == null ? "null" : destinatarios, destinatariosCopia == null ? "null" : destinatariosCopia,
				destinatariosResponderA == null ? "null" : destinatariosResponderA, asunto == null ? "null" : "'" + asunto + "'",
				cuerpo == null ? "null" : "'" + cuerpo + "'", adjuntos == null ? "null" : "'" + adjuntos + "'", logos == null ? "null" : logos,
				properties == null ? "null" : properties);
	}

	
}
