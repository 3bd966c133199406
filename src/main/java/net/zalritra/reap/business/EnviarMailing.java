/*
 * Sends a mailing to a list of employers and records the ones it could not reach. realitzaAccio
 * fills in per-language senders if none were injected, fetches the employer list, and obtains a
 * transaction if needed. It then decodes the attachments to disk. For each employer it uses a
 * separate transaction to create an activity record, find the main contact's email and send the
 * message. Employers that could not be mailed are saved as failed-send records. The attachment
 * files are deleted at the end whatever happened, and the sender map, transaction and attachment
 * list are instance state reused across calls.
 */
package net.zalritra.reap.business;

import com.sshtools.util.Base64;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.naming.NamingException;
import javax.transaction.HeuristicMixedException;
import javax.transaction.HeuristicRollbackException;
import javax.transaction.NotSupportedException;
import javax.transaction.RollbackException;
import javax.transaction.SystemException;
import javax.transaction.UserTransaction;

import local.util.FactoriaConexiones;
import local.util.T3Util;

import net.interfaces.IBusinessLogic;
import net.zenremex.clases.DatosException;
import net.zenremex.clases.fecha.Fecha;
import net.zenremex.gescorreo.catalog.AdjuntoCorreo;
import net.zenremex.gescorreo.catalog.DatosMail;
import net.zenremex.gescorreo.error.GesCorreoException;
import net.zenremex.gescorreo.factories.EnvioMailFactory;
import net.zenremex.gescorreo.interfaces.IEnvioMail;
import net.zalritra.empleador.dao.EplDAOImpl;
import net.zalritra.empleador.interfaces.IeplDAO;
import net.zalritra.empleador.model.InfoEplVO;
import net.zalritra.empleador.model.pojo.Actuacio;
import net.zalritra.empleador.model.pojo.Contacte;
import net.zalritra.empleador.model.pojo.Empleador;
import net.zalritra.reap.interfaces.IReapDAO;
import net.zalritra.reap.model.InfoReapNewsVO;
import net.zalritra.reap.model.pojo.EnviamentMailErroni;
import net.calnovan.StringUtils;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;

public class EnviarMailing implements IBusinessLogic<InfoReapNewsVO> {

	/**
	 * PATH_ATTACH is the last segment of the per-entity, per-user attachment folder built by
	 * getAttachPath.
	 */
	private static Logger 					logger 		= Logger.getLogger(EnviarMailing.class .getName());
	private final static String				PATH_ATTACH = "adjuntos";

	private final IeplDAO					eplDAO;
	private final IReapDAO					reapDAO;
	/**
	 * Maps a communication language code to its sender; "90" doubles as the fallback in getEnvio.
	 */
	private Map<String, IEnvioMail> 		envioMail;
	/**
	 * May be null at construction; condicionError then looks one up and keeps it for later calls.
	 */
	private UserTransaction			userTransaction;
	/**
	 * Rebuilt by guardarAdjuntos on every call and passed unchanged into each DatosMail sent in
	 * that call.
	 */
	private List<AdjuntoCorreo>				adjuntos;
				

	public EnviarMailing(final UserTransaction userTransaction, final IeplDAO eplDAO, final IReapDAO reapDAO,  final Map<String, IEnvioMail> envioMail) {
		this.eplDAO 		= eplDAO;
		this.envioMail      = envioMail;
		this.userTransaction= userTransaction;
		this.reapDAO		= reapDAO;
	}


	@Override
	public InfoReapNewsVO realitzaAccio(final InfoReapNewsVO param) {
		logger.debug("realitzaAccio::" + param);
		// Only when no map was injected; the map created here stays in the field, so later calls
		// skip the factory. A factory failure aborts before any employer is touched.
		if (envioMail == null) {
			envioMail = new HashMap<String, IEnvioMail>();
			try {
				envioMail.put("90", 
						      EnvioMailFactory.getEnvioMailReap("90", param.getIsu()));
				envioMail.put("14", 
						      EnvioMailFactory.getEnvioMailReap("14", param.getIsu()));
			}catch (DatosException de) {
				logger.debug("Error crítico no se ha podido cargar la información para el envío::" + de);
				param.addError("ERROR GENERAL DATOS");
				return param;
			}
		}
		//consultar listado empresas	
		param.setLlistaEmpreses(EplDAOImpl.getInstance().consultarLlistaEmpresesElastic(param));
		// Must run before the loop, because besides rejecting a null or empty list it is what
		// makes sure userTransaction is set.
		if (condicionError(param)) {
			logger.debug("realitzaAccio::Error parámetros entrada, falta algún parámetro");			
			param.addError("ERROR GENERAL DATOS");
			return param;
		}
		
		try {
			// Files are written before any send, and the finally block deletes them even when this
			// step throws partway.
			guardarAdjuntos(param);			
			List<Empleador> emplOk = new ArrayList<Empleador>();
			List<Empleador> emplKo = new ArrayList<Empleador>();

			boolean continua = true;
			//recorrer empresas, por cada una: crear actuación, obtener email principal, enviar mail
			if(param.getLlistaEmpreses().getLista().size() > 0) {
				// The loop stops at the first employer whose crearEnviarMail returns false,
				// because &= keeps continua false. For example, with three employers where the
				// second hits a transaction error, the third is never visited. The first
				// employer's commit is not undone.
				for (Iterator<Empleador> it = param.getLlistaEmpreses().getLista().iterator(); 
						it.hasNext() && continua;) {		
						continua &= crearEnviarMail(it, param, emplOk, emplKo);	
				}
				// Failed-send records are only written when every employer was processed; a
				// critical stop leaves only the general error.
				if (continua) {
					finalizarProceso(emplKo, param);				
				} else {
					logger.debug("Error crítico no se ha podido iniciar el envío");
					param.addError("ERROR GENERAL DATOS");
				}
			}
		} catch (IOException | NamingException e) {
			logger.debug("Error crítico no se ha podido iniciar el envío->" + e);
			param.addError("ERROR GENERAL DATOS");
		} finally {
			borrarAdjuntos(param);
		}
		return param;
	}

	private boolean condicionError(InfoReapNewsVO param) {
		// Returns true for a null or empty employer list, and also when a transaction could not be
		// looked up.
		boolean error = param.getLlistaEmpreses() == null || param.getLlistaEmpreses().getLista().isEmpty();
		// With no injected transaction one is looked up and kept in the field.
		if (userTransaction == null) {
			try {
				userTransaction = FactoriaConexiones.getUserTransaction();
			} catch (NamingException e) {
				logger.error("Error al obtener la transacción");
				error = true;
			}
		}
		return error;
	}
	

	/**
	 * Returns null when the contact lookup throws, when no main contact exists, or when the
	 * contact has no email. It stores the contact on the employer because crearEnviarMail later
	 * reads its language and enviarNotificacionError reads its address.
	 */
	private String obtenerEmail(InfoReapNewsVO param, Empleador empleador) {
		try {
			InfoEplVO info = new InfoEplVO(param.getIsu(), param.getIip()); 	
			info.setEmpleador(empleador);
			Contacte ctePpal = eplDAO.consultarContactoPrincipal(info);
			if (ctePpal.isEmpty()) {
				logger.error("Contacto principal no encontrado");
				return null;
			}
			empleador.setContactePrincipal(ctePpal);		
			return getMailContacte(ctePpal);
		} catch (DatosException e) {
			return null;
		}		
	}


	/**
	 * Returns the first non-empty address in the order email1, email2, email3; for example, an
	 * empty email1 and a filled email2 gives email2.
	 */
	private String getMailContacte(Contacte contacte) {
		if (!StringUtils.isEmpty(contacte.getEmail1())) {
			return contacte.getEmail1();
		}
		if (!StringUtils.isEmpty(contacte.getEmail2())) {
			return contacte.getEmail2();
		}
		if (!StringUtils.isEmpty(contacte.getEmail3())) {
			return contacte.getEmail3();
		}			
		return null;
	}


	/**
	 * Advances the caller's iterator itself. Only a successful send is committed; in every other
	 * case the finally block rolls back, which also undoes the activity created for that employer.
	 * It returns false only for transaction errors or a mail error not flagged as a send failure.
	 */
	private boolean crearEnviarMail(Iterator<Empleador> it, InfoReapNewsVO param, List<Empleador> emplOk, List<Empleador> emplKo) {		
		Empleador empleador = it.next();		
		boolean retorno = true;		
		try {
			userTransaction.begin();
			Actuacio actuacio = enviarActuacion(empleador, param);			
			String email = obtenerEmail(param, empleador);
			// A non-null email implies obtenerEmail stored the main contact, which the language
			// lookup below relies on.
			if (actuacio != null && email != null) {
				List<String> destinatarios = new ArrayList<String>();
				destinatarios.add(email);
				Map<String, String> params = new HashMap<>();								
				// The subject, the body and the managing entity's commercial name are passed as
				// template fields.
				params.put("CAM_EMA_ASUNT", param.getMailCatalog().getAsunto());
				params.put("CAM_EMA_CUER", param.getMailCatalog().getCuerpo());
				params.put("CAM_NOM_OT", 
						(String)param.getIsu().getDatosEntidadGestoraUsuario().get("CAM_SEG_ETG_NOM_COM"));				
				String idiComu = empleador.getContactePrincipal().getCodIdiomaComunicio();				
				getEnvio(idiComu, param).enviar(new DatosMail(destinatarios, params, adjuntos));	
				userTransaction.commit();
				emplOk.add(empleador);
			} else {
				emplKo.add(empleador);
			}	
		} catch (GesCorreoException e) {			
			// A send failure only marks this employer as KO and lets the loop continue; any other
			// mail error stops the whole run.
			if(e.isSendFailed()) {
				emplKo.add(empleador);
			} else {
				retorno = false;
				param.addError("ERROR GENERAL DATOS");
			}
			logger.error(e);
		} catch (SecurityException | IllegalStateException | RollbackException | HeuristicMixedException
				| HeuristicRollbackException | SystemException | NotSupportedException de) {
			logger.error(de);			
			retorno = false;
		}finally {
			// Anything still active here was not committed, so the activity insert and the send
			// attempt for this employer are rolled back together.
			if (FactoriaConexiones.transaccionActiva(userTransaction)) {				
				try {					
					userTransaction.rollback();
				} catch (IllegalStateException | SecurityException | SystemException e) {
					logger.error(e);					
				}
			}
		}
		return retorno;
	}

	
	/**
	 * Languages found in the map use the cached sender. Other languages get a new sender from the
	 * factory, which is not cached. If the factory fails, the "90" sender is used instead. If no
	 * sender results, a GesCorreoException is thrown.
	 */
	private IEnvioMail getEnvio(String idiComu, InfoReapNewsVO param) throws GesCorreoException {
		IEnvioMail envio = null; 
		if (!envioMail.containsKey(idiComu)) {
			try {				
				envio = EnvioMailFactory.getEnvioMailReap(idiComu, param.getIsu());				
			} catch (DatosException de) {
				envio = envioMail.get("90");
			}
		} else {
			envio = envioMail.get(idiComu);
		}
		if (envio == null) {
			throw new GesCorreoException("IDIOMA DE COMUNICACIO NO DISPONIBLE", 
					new DatosException("ERROR GENERAL DATOS"), true); 
		}
		return envio;
	}


	/**
	 * Each KO employer gets its own failed-send record, written in its own transaction.
	 */
	private void finalizarProceso(List<Empleador> ko, InfoReapNewsVO param) {
		if (ko == null || ko.isEmpty())
			return;
		for (Empleador empleador : ko) {
			enviarNotificacionError(empleador, param);
		}
	}

	/**
	 * Builds an activity with code "02", dated now and attributed to the current user, and copies
	 * the objective and observations when the request carries them. A separate InfoEplVO collects
	 * the DAO errors, so they are not added to param; any DAO error or exception gives null.
	 */
	private Actuacio enviarActuacion(Empleador empleador, InfoReapNewsVO param) {
		Actuacio actuacio = null;
		try {			
			actuacio = new Actuacio();
			actuacio.setIdEpl(empleador.getIdEpl());
			actuacio.setFechaActuacion(new Fecha());
			actuacio.setIdProspector(new Long(param.getIsu().getIdUsuario()));			
			actuacio.setCodActuacion("02"); 
			if (param.getActuacionMail() != null && !param.getActuacionMail().isEmpty()) {
				actuacio.setObjetivo(param.getActuacionMail().getObjetivo());				
				actuacio.setObservaciones(param.getActuacionMail().getObservaciones());
			}
			InfoEplVO paramAux = new InfoEplVO(param.getIsu(), param.getIip());
			paramAux.setActuacion(actuacio);
			actuacio = eplDAO.crearActuacion(paramAux);
			if (paramAux.getErrores().isEmpty()) {
				return actuacio;
			} 			
			logger.error("Error crear actuació::Empleador->" + empleador.getIdEpl());
			return null;								
		} catch (DatosException de) {	
			logger.error("Error en el envio actuación::" + empleador + " " + de);
			actuacio = null;
			return actuacio;			
		}
	} 
		

	/**
	 * A failure to store the record is only logged, so the remaining KO employers are still
	 * processed. The address is null when the employer never got a main contact.
	 */
	private void enviarNotificacionError(Empleador empleador, InfoReapNewsVO param) {
		try {	
			EnviamentMailErroni enviamentMailErroni = new EnviamentMailErroni();
			enviamentMailErroni.setIdEpl(empleador.getIdEpl());
			enviamentMailErroni.setFecEnvi(new Fecha());
			enviamentMailErroni.setMailEnvi(empleador.getContactePrincipal() != null 
					? getMailContacte(empleador.getContactePrincipal()) : null);		
			InfoReapNewsVO info = new InfoReapNewsVO(param.getIsu(), null);
			info.setEnviamentMailErroni(enviamentMailErroni);			
			userTransaction.begin();
			reapDAO.crearMailErrorni(info);
			userTransaction.commit();						
		} catch (DatosException | NotSupportedException | SystemException | SecurityException
				| IllegalStateException | RollbackException | HeuristicMixedException | HeuristicRollbackException de) {			
			logger.error("Error creació registre enviament mailing erroni::" + empleador);			
		}  finally {
			if (FactoriaConexiones.transaccionActiva(userTransaction)) {
				try {
					userTransaction.rollback();
				} catch (IllegalStateException | SecurityException | SystemException e) {
					logger.error(e);					
				}			
			}
		}	
	}


	/**
	 * Each attachment map holds base64 content under "data" and the file name under "name". Files
	 * go under the "usuarios" root plus entity/user/adjuntos, while the attachment keeps only the
	 * relative cache path.
	 */
	private void guardarAdjuntos(InfoReapNewsVO param) throws IOException, NamingException {
		this.adjuntos = new ArrayList<>();
		if (param.getMailCatalog().getAdjuntos() != null &&	!param.getMailCatalog().getAdjuntos().isEmpty()) {
			for (Map<String, Object> adjunto : param.getMailCatalog().getAdjuntos()) {
				String buffer = (String) adjunto.get("data");
				String fileName = (String) adjunto.get("name");	
				String filePath = getAttachPath(param); 
				String absolutePath = T3Util.getPathAbsoluto("usuarios", filePath); 
				//guardar fichero en el sistema de ficheros
				File fileDst = resolverAdjunto(absolutePath, fileName);				
				FileUtils.writeByteArrayToFile(fileDst, Base64.decode(buffer));								
				AdjuntoCorreo adj = new AdjuntoCorreo();
				adj.setCacheFilePath(filePath + File.separator + fileName);
				adj.setFilename(fileName);
				adjuntos.add(adj);
			}
		}
	}


	/**
	 * Recomputes the same paths from the attachment names; a failure on one file is logged and the
	 * rest are still attempted.
	 */
	private void borrarAdjuntos(InfoReapNewsVO param) {
		if(param.getMailCatalog().getAdjuntos() != null && !param.getMailCatalog().getAdjuntos().isEmpty()) {
			for(Map<String, Object> adjunto: param.getMailCatalog().getAdjuntos()) {
				String fileName = (String) adjunto.get("name");
				String filePath = getAttachPath(param); 
				try {	
					String absolutePath = T3Util.getPathAbsoluto("usuarios", filePath);
					File file = resolverAdjunto(absolutePath, fileName);					
					if(file.exists()) {
						FileUtils.forceDelete(file);	
					}	
				}catch(IOException | NamingException e) {
					logger.error(e);
					logger.error("Error al borrar el adjunto->" + filePath + File.separator + fileName);
				}
			}
		}	
	}


	/**
	 * Both paths are canonicalised before comparing. For example, "../x.pdf" resolves to the
	 * parent folder, so it does not start with the base and is rejected. An empty name or "."
	 * resolves to the base itself and is rejected too.
	 */
	private File resolverAdjunto(String absolutePath, String fileName) throws IOException {
		File base = new File(absolutePath).getCanonicalFile();
		File file = new File(absolutePath + File.separator + fileName).getCanonicalFile();
		if (file.equals(base) || !file.toPath().startsWith(base.toPath())) {
			throw new IOException("Nombre de adjunto no válido->" + fileName);
		}
		return file;
	}


	/**
	 * For example, entity 5 and user 12 give 5/12/adjuntos with the platform separator.
	 */
	private String getAttachPath(InfoReapNewsVO param) {
		return param.getIsu().getIdEntidadGestora() + File.separator + 
			   param.getIsu().getIdUsuario() + File.separator + 
			   PATH_ATTACH;
	}


}
