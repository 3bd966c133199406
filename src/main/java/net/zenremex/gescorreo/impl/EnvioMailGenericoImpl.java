/*
 * Sends one templated email: enviar fills a new EmailSender from the MailCatalog given to the
 * constructor and from the IMailEnviable message, then calls enviarEmail. Sender address, alias
 * and reply-to come from the catalog when they are non-empty, otherwise from JVM system
 * properties, otherwise from built-in constants. The subject and the HTML body are built by
 * GesCorreoHelper from the catalog texts and the message's params. A null catalog makes enviar
 * throw GesCorreoException instead of sending.
 */
package net.zenremex.gescorreo.impl;

import java.util.Map;

import net.zenremex.gescorreo.catalog.LogoInscrustado;
import net.zenremex.gescorreo.catalog.MailCatalog;
import net.zenremex.gescorreo.engine.EmailSender;
import net.zenremex.gescorreo.error.GesCorreoException;
import net.zenremex.gescorreo.helper.GesCorreoHelper;
import net.zenremex.gescorreo.interfaces.IEnvioMail;
import net.zenremex.gescorreo.interfaces.IMailEnviable;

import org.apache.log4j.Logger;

public class EnvioMailGenericoImpl implements IEnvioMail
{
	/**
	 * Named after the runtime class, so a subclass logs under its own name.
	 */
	private final Logger logger = Logger.getLogger(this.getClass().getName());

	/**
	 * Read once when the class loads, so setting the property later has no effect here.
	 */
	private static final String REMITENTE_SISTEMA 			= System.getProperty("sicas.mail.from");
	private static final String REMITENTE_DEFECTO 			= "remitente@correo.example";
	private static final String REMITENTE_ALIAS_DEFECTO 	= "SICAS";
	
	private static final String DESTINATARIO_RESPUESTA_SISTEMA 	= System.getProperty("sicas.mail.redir.to");
	private static final String DESTINATARIO_RESPUESTA_DEFECTO 	= "no_reply@correo.example";
		
	private MailCatalog mailCatalog;
	
	public EnvioMailGenericoImpl(MailCatalog mailCatalog)
	{
		super();
		this.mailCatalog = mailCatalog;
	}
	
	@Override
	public void enviar(IMailEnviable mailEnviable) throws GesCorreoException
	{
		logger.debug("enviar::"+mailEnviable);
		if (mailCatalog != null)
		{
			EmailSender email 	= new EmailSender();
				   	   // reset is called before any setter, so whatever it clears cannot undo the
				   	   // values set below.
				   	   email.reset();
				   	   email.setRemitente(getRemitente());
				   	   email.setRemitenteAlias(getRemitenteAlias());
				   	   email.setDestinatarios(mailEnviable.getDestinatarios());
				   	   email.setDestinatariosCopia(mailEnviable.getDestinatariosCopia());
				   	   email.addDestinatarioResponderA(getDestinatariosResponderA());
				   	   email.setAsunto(getAsunto(mailEnviable));
			 		   // getCuerpo calls getLogos, so when the message has no logos the defaults
			 		   // are built here, before setLogos below asks for them again.
			 		   email.setCuerpo(getCuerpo(mailEnviable));
 		 		 	   email.setAdjuntos(GesCorreoHelper.normalizarAdjuntos(mailEnviable.getAdjuntos()));
			 		   email.setLogos(getLogos(mailEnviable));
			 		   email.enviarEmail();
		}
		else throw new GesCorreoException("ERROR GENERAL DATOS");
	}

	@Override
	public boolean isEmpty()
	{
		// True when there is no catalog or the catalog reports itself empty.
		return (mailCatalog == null || mailCatalog.isEmpty()); 
	}

	private String getRemitente()
	{
		String remitente = mailCatalog.getRemitente();
		if (remitente == null || remitente.isEmpty())
		{
			remitente = REMITENTE_SISTEMA != null ? REMITENTE_SISTEMA : REMITENTE_DEFECTO;
		}
		return remitente;
	}

	private String getRemitenteAlias()
	{
		String remitenteAlias = mailCatalog.getRemitenteAlias();
		if (remitenteAlias == null || remitenteAlias.isEmpty())
		{
 			// The fallback depends only on whether sicas.mail.from is set, not on what
 			// getRemitente chose: if it is set, the alias is empty; if it is unset, the alias is
 			// SICAS.
 			remitenteAlias = REMITENTE_SISTEMA != null ? "" : REMITENTE_ALIAS_DEFECTO;
		}
		return remitenteAlias;
	}
	
	private String getDestinatariosResponderA()
	{
		String destinatarioResponderA = mailCatalog.getResponderA();
		if (destinatarioResponderA == null || destinatarioResponderA.isEmpty())
		{
			destinatarioResponderA = DESTINATARIO_RESPUESTA_SISTEMA != null ? DESTINATARIO_RESPUESTA_SISTEMA : DESTINATARIO_RESPUESTA_DEFECTO;
		}
		return destinatarioResponderA;
	}
	
	private Map<String,LogoInscrustado> getLogos(IMailEnviable mailEnviable) throws GesCorreoException
	{
		Map<String,LogoInscrustado> logos = mailEnviable.getLogos();
		// Only null triggers the defaults; an empty map is kept and used as it is.
		if (logos == null)
		{
			logos = GesCorreoHelper.normalizarLogos(GesCorreoHelper.setDefaultLogos());
			// Written back through setLogos before returning, because enviar reaches this method
			// twice: once through getCuerpo and once directly.
			mailEnviable.setLogos(logos);
		}
		return logos;
	}
	
	private String getCuerpo(IMailEnviable mailEnviable) throws GesCorreoException
	{
		return GesCorreoHelper.construirHTML(mailCatalog,getLogos(mailEnviable),mailEnviable.getParams());
	}
	
	private String getAsunto(IMailEnviable mailEnviable)
	{
		StringBuilder sbAsunto = new StringBuilder(mailCatalog.getAsunto());
		// The return value of replaceVars, if any, is ignored, so only changes it makes inside
		// sbAsunto reach the subject.
		GesCorreoHelper.replaceVars(sbAsunto,mailEnviable.getParams());
		return sbAsunto.toString();
	}
}
