/*
 * Reads, inserts, updates and deletes mail-catalog records: email types, their per-language texts,
 * reports, templates, per-language templates, privacy policies and per-language policy texts. Each
 * record kind has its own repository singleton, and this class turns key values into column-key
 * maps for it. Every operation except consultarMailCatalog comes in two forms: one takes an
 * InfoGesCorreoVO, pulls keys and field maps from the model inside it and records data failures in
 * its error list; the other takes plain keys and throws DatosException. Inserts and updates read
 * the record back after writing, and deletes read it first so the removed data can be returned.
 * consultarMailCatalog follows an email type to its template and that template to its privacy
 * policy, then merges their fields into one MailCatalog.
 */
package net.zenremex.gescorreo.dao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import local.seguridad.InterfaceSesionUsuario;

import net.zenremex.clases.DatosException;
import net.zenremex.gescorreo.catalog.MailCatalog;
import net.zenremex.gescorreo.interfaces.IGesCorreoDAO;
import net.zenremex.gescorreo.model.Email;
import net.zenremex.gescorreo.model.EmailIdioma;
import net.zenremex.gescorreo.model.Informe;
import net.zenremex.gescorreo.model.Plantilla;
import net.zenremex.gescorreo.model.PlantillaIdioma;
import net.zenremex.gescorreo.model.PoliticaPrivacidad;
import net.zenremex.gescorreo.model.PoliticaPrivacidadIdioma;
import net.zenremex.gescorreo.obj.InfoGesCorreoVO;

import org.apache.log4j.Logger;

public class GesCorreoDAOImpl implements IGesCorreoDAO {

	/**
	 * The log category is named after the interface, not this class, so logging settings must
	 * target IGesCorreoDAO. Every use in this class is at debug level, so the stack traces of
	 * caught DatosException appear only when debug is enabled for that category.
	 */
	static Logger logger = Logger.getLogger(IGesCorreoDAO.class.getName());
	/**
	 * Lazily created sole instance. The class has no other instance fields, so each call works
	 * only on its arguments and on the repository singletons.
	 */
	private static GesCorreoDAOImpl instance = null;
	
	/**
	 * Private so that the only way to get an object is getInstance.
	 */
	private GesCorreoDAOImpl() {
	
	}
	
	/**
	 * The method is synchronized on the class, so two threads arriving on first use cannot each
	 * create an instance. Every later call still takes the lock before returning the cached
	 * object.
	 */
	public synchronized static GesCorreoDAOImpl getInstance(){
		if (instance == null) {
			instance = new GesCorreoDAOImpl();
		}
		return instance;
	}
	
	/**
	 * VO wrapper pattern shared by every VO method below. It returns null when the VO, its Email
	 * or the lookup gives nothing. On DatosException it logs at debug and appends "ERROR GENERAL
	 * DATOS" to the VO's error list instead of throwing, so a caller must check getErrores to tell
	 * a data failure from a missing record. The catch dereferences infoGesCorreo, which is
	 * non-null there because the exception can only come from the inner call. Only DatosException
	 * is caught; runtime exceptions reach the caller.
	 */
	@Override
	public Email consultarEmail(InfoGesCorreoVO infoGesCorreo) {
		Email email = null;
		
		try {
			if (infoGesCorreo != null) {
				Email emailEntrada = infoGesCorreo.getEmail();
				if (emailEntrada != null) {
					Long idTipoEmail = emailEntrada.getIdTipoEmail();
					//llamada
					email = consultarEmail(idTipoEmail, infoGesCorreo.getIsu());
				}
			}
		} catch (DatosException de) {
			logger.debug("consultarEmail()", de);
			infoGesCorreo.getErrores().add("ERROR GENERAL DATOS");
		}
		
		return email;
	}

	/**
	 * Looks up one email type by id. It builds a one-entry filter map, asks EmailRepo for matching
	 * rows and wraps only the first row in an Email. A null id, a null or empty result, or a null
	 * first row all give null, and any further matching rows are ignored. This is the read-back
	 * step of insertarEmail and modificarEmail, the pre-read of eliminarEmail and the entry point
	 * of consultarMailCatalog.
	 */
	@Override
	public Email consultarEmail(Long idTipoEmail, InterfaceSesionUsuario isu) throws DatosException{
		Email email = null;
		List<Map<String, Object>> listaDatosEmail = null;
		Map<String, Object> datosEmail = null;
		Map<String, Object> ids = null;

		//se cargan los ids
		if (idTipoEmail != null) {
			ids = new HashMap<String, Object>();
			// This column key is the only filter given to the repository, so the first row
			// returned is taken to be the row for this type.
			ids.put("CAM_TEM_ID_TIPO", idTipoEmail);			
			//llamada
			listaDatosEmail = EmailRepo.getInstance().find(isu, ids);
			// The size check comes before get(0), so an empty result gives null instead of
			// IndexOutOfBoundsException.
			if (listaDatosEmail != null && listaDatosEmail.size() > 0) {
				datosEmail = listaDatosEmail.get(0);
				if (datosEmail != null) {
					email = new Email(datosEmail);
				}
			}
		}
		
		return email;
	}

	@Override
	public EmailIdioma consultarEmailIdioma(InfoGesCorreoVO infoGesCorreo) {
		EmailIdioma emailIdioma = null;
		
		try {
			if (infoGesCorreo != null) {
				EmailIdioma emailIdiomaEntrada = infoGesCorreo.getEmailIdioma();
				if (emailIdiomaEntrada != null) {
					Long idTipoEmail = emailIdiomaEntrada.getIdTipoEmail();
					String idIdioma = emailIdiomaEntrada.getIdIdioma();
					//llamada
					emailIdioma = consultarEmailIdioma(idTipoEmail, idIdioma, infoGesCorreo.getIsu());
				}
			}
		} catch (DatosException de) {
			logger.debug("consultarEmailIdioma()", de);
			infoGesCorreo.getErrores().add("ERROR GENERAL DATOS");
		}
		
		return emailIdioma;
	}

	@Override
	public EmailIdioma consultarEmailIdioma(Long idTipoEmail, String idIdioma, InterfaceSesionUsuario isu) throws DatosException{
		EmailIdioma emailIdioma = null;
		List<Map<String, Object>> listaDatosEmailNotif = null;
		Map<String, Object> datosEmailIdioma = null;
		Map<String, Object> ids = null;

		//se cargan los ids
		if (idTipoEmail != null && 
			(idIdioma != null && !idIdioma.isEmpty())) {
			
			ids = new HashMap<String, Object>();
			ids.put("CAM_EMA_ID_TIPO_EMAI", idTipoEmail);
			ids.put("CAM_EMA_IDI", idIdioma);
			
			//llamada
			listaDatosEmailNotif = EmailIdiomaRepo.getInstance().find(isu, ids);
			if (listaDatosEmailNotif != null && listaDatosEmailNotif.size() > 0) {
				datosEmailIdioma = listaDatosEmailNotif.get(0);
				if (datosEmailIdioma != null) {
					emailIdioma = new EmailIdioma(datosEmailIdioma);
				}
			}			
		}
		
		return emailIdioma;
	}

	@Override
	public Informe consultarInforme(InfoGesCorreoVO infoGesCorreo) {
		Informe informe = null;
		
		try {
			if (infoGesCorreo != null) {
				Informe informeEntrada = infoGesCorreo.getInforme();
				if (informeEntrada != null) {
					Long idTipoEmail = informeEntrada.getIdTipoEmail();
					Long idInforme = informeEntrada.getIdInforme();
					//llamada
					informe = consultarInforme(idTipoEmail, idInforme, infoGesCorreo.getIsu());
				}
			}
		} catch (DatosException de) {
			logger.debug("consultarInforme()", de);
			infoGesCorreo.getErrores().add("ERROR GENERAL DATOS");
		}
		
		return informe;
	}

	@Override
	public Informe consultarInforme(Long idTipoEmail, Long idInforme, InterfaceSesionUsuario isu) throws DatosException{
		Informe informe = null;
		List<Map<String, Object>> listaDatosInforme = null;
		Map<String, Object> datosInforme = null;
		Map<String, Object> ids = null;

		//se cargan los ids
		if (idTipoEmail != null) {
			ids = new HashMap<String, Object>();
			ids.put("CAM_EMI_ID_TIPO_EMAI", idTipoEmail);
			
			if (idInforme != null) {
				ids.put("CAM_EMI_ID_INFR", idInforme);
			}
			
			//llamada
			listaDatosInforme = InformeRepo.getInstance().findByFiltres(isu, ids);
			if (listaDatosInforme != null && listaDatosInforme.size() > 0) {
				datosInforme = listaDatosInforme.get(0);
				if (datosInforme != null) {
					informe = new Informe(datosInforme);
				}
			}						
		}
		
		return informe;
	}

	@Override
	public List<Informe> consultarListaInformes(InfoGesCorreoVO infoGesCorreo) {
		List<Informe> listaInformes = null;
		
		try {
			if (infoGesCorreo != null) {
				Informe informeEntrada = infoGesCorreo.getInforme();
				if (informeEntrada != null) {
					Long idTipoEmail = informeEntrada.getIdTipoEmail();
					//llamada
					listaInformes = consultarListaInformes(idTipoEmail, infoGesCorreo.getIsu());
				}
			}
		} catch (DatosException de) {
			logger.debug("consultarInforme()", de);
			infoGesCorreo.getErrores().add("ERROR GENERAL DATOS");
		}
		
		return listaInformes;
	}

	@Override
	public List<Informe> consultarListaInformes(Long idTipoEmail, InterfaceSesionUsuario isu) throws DatosException{
		List<Informe> listaInformes = null;
		List<Map<String, Object>> listaDatosInforme = null;
		Map<String, Object> datosInforme = null;
		Map<String, Object> ids = null;
		Informe informe = null;

		//se cargan los ids
		if (idTipoEmail != null) {
			ids = new HashMap<String, Object>();
			ids.put("CAM_EMI_ID_TIPO_EMAI", idTipoEmail);			
			//llamada
			listaDatosInforme = InformeRepo.getInstance().find(isu, ids);
			if (listaDatosInforme != null && listaDatosInforme.size() > 0) {
				// The list is created only after at least one row exists, which keeps null as the
				// "no data" answer.
				listaInformes = new ArrayList<Informe>();
				for (Map<String, Object> datosInformeAux : listaDatosInforme) {
					datosInforme = datosInformeAux;
					if (datosInforme != null) {
						informe = new Informe(datosInforme);
						listaInformes.add(informe);
					}
				}
			}
		}
		
		return listaInformes;
	}

	@Override
	public Plantilla consultarPlantilla(InfoGesCorreoVO infoGesCorreo) {
		Plantilla plantilla = null;
		
		try {
			if (infoGesCorreo != null) {
				Plantilla plantillaEntrada = infoGesCorreo.getPlantilla();
				if (plantillaEntrada != null) {
					Long idTipoPlantilla = plantillaEntrada.getIdTipoPlantilla();
					//llamada
					plantilla = consultarPlantilla(idTipoPlantilla, infoGesCorreo.getIsu());
				}
			}
		} catch (DatosException de) {
			logger.debug("consultarPlantilla()", de);
			infoGesCorreo.getErrores().add("ERROR GENERAL DATOS");
		}
		
		return plantilla;
	}

	@Override
	public Plantilla consultarPlantilla(Long idTipoPlantilla, InterfaceSesionUsuario isu) throws DatosException{
		Plantilla plantilla = null;
		List<Map<String, Object>> listaDatosPlantilla = null;
		Map<String, Object> datosPlantilla = null;
		Map<String, Object> ids = null;

		//se cargan los ids
		if (idTipoPlantilla != null) {
			ids = new HashMap<String, Object>();
			ids.put("CAM_TPL_ID_TIPO", idTipoPlantilla);		
			//llamada
			listaDatosPlantilla = PlantillaRepo.getInstance().find(isu, ids);
			if (listaDatosPlantilla != null && listaDatosPlantilla.size() > 0) {
				datosPlantilla = listaDatosPlantilla.get(0);
				if (datosPlantilla != null) {
					plantilla = new Plantilla(datosPlantilla);
				}
			}
		}
		
		return plantilla;
	}

	@Override
	public PlantillaIdioma consultarPlantillaIdioma(InfoGesCorreoVO infoGesCorreo) {
		PlantillaIdioma plantillaIdioma = null;
		
		try {
			if (infoGesCorreo != null) {
				PlantillaIdioma plantillaIdiomaEntrada = infoGesCorreo.getPlantillaIdioma();
				if (plantillaIdiomaEntrada != null) {
					Long idTipoPlantilla = plantillaIdiomaEntrada.getIdTipoPlantilla();
					String idIdioma = plantillaIdiomaEntrada.getIdIdioma();
					//llamada
					plantillaIdioma = consultarPlantillaIdioma(idTipoPlantilla, idIdioma, infoGesCorreo.getIsu());
				}
			}
		} catch (DatosException de) {
			logger.debug("consultarPlantillaIdioma()", de);
			infoGesCorreo.getErrores().add("ERROR GENERAL DATOS");
		}
		
		return plantillaIdioma;
	}

	@Override
	public PlantillaIdioma consultarPlantillaIdioma(Long idTipoPlantilla, String idIdioma, InterfaceSesionUsuario isu) throws DatosException{
		PlantillaIdioma plantillaIdioma = null;
		List<Map<String, Object>> listaDatosPlantillaIdioma = null;
		Map<String, Object> datosPlantillaIdioma = null;
		Map<String, Object> ids = null;

		//se cargan los ids
		if ((idTipoPlantilla != null) &&
			(idIdioma != null && !idIdioma.isEmpty())) {
			ids = new HashMap<String, Object>();
			ids.put("CAM_PLD_ID_TIPO_PLAN", idTipoPlantilla);			
			ids.put("CAM_PLD_IDI", idIdioma);		
			//llamada
			listaDatosPlantillaIdioma = PlantillaIdiomaRepo.getInstance().find(isu, ids);
			if (listaDatosPlantillaIdioma != null && listaDatosPlantillaIdioma.size() > 0) {
				datosPlantillaIdioma = listaDatosPlantillaIdioma.get(0);
				if (datosPlantillaIdioma != null) {
					plantillaIdioma = new PlantillaIdioma(datosPlantillaIdioma);
				}
			}
		}
		
		return plantillaIdioma;
	}

	@Override
	public PoliticaPrivacidad consultarPoliticaPrivacidad(InfoGesCorreoVO infoGesCorreo) {
		PoliticaPrivacidad politicaPrivacidad = null;
		
		try {
			if (infoGesCorreo != null) {
				PoliticaPrivacidad politicaPrivacidadEntrada = infoGesCorreo.getPoliticaPrivacidad();
				if (politicaPrivacidadEntrada != null) {
					Long idTipoPoliticaPrivacidad = politicaPrivacidadEntrada.getIdTipoPoliticaPrivacidad();
					//llamada
					politicaPrivacidad = consultarPoliticaPrivacidad(idTipoPoliticaPrivacidad, infoGesCorreo.getIsu());
				}
			}
		} catch (DatosException de) {
			logger.debug("consultarPoliticaPrivacidad()", de);
			infoGesCorreo.getErrores().add("ERROR GENERAL DATOS");
		}
		
		return politicaPrivacidad;
	}

	@Override
	public PoliticaPrivacidad consultarPoliticaPrivacidad(Long idTipoPoliticaPrivacidad, InterfaceSesionUsuario isu) throws DatosException{
		PoliticaPrivacidad politicaPrivacidad = null;
		List<Map<String, Object>> listaDatosPoliticaPrivacidad = null;
		Map<String, Object> datosPoliticaPrivacidad = null;
		Map<String, Object> ids = null;

		//se cargan los ids
		if (idTipoPoliticaPrivacidad != null) {
			ids = new HashMap<String, Object>();
			ids.put("CAM_TPR_ID_TIPO", idTipoPoliticaPrivacidad);		
			//llamada
			listaDatosPoliticaPrivacidad = PoliticaPrivacidadRepo.getInstance().find(isu, ids);
			if (listaDatosPoliticaPrivacidad != null && listaDatosPoliticaPrivacidad.size() > 0) {
				datosPoliticaPrivacidad = listaDatosPoliticaPrivacidad.get(0);
				if (datosPoliticaPrivacidad != null) {
					politicaPrivacidad = new PoliticaPrivacidad(datosPoliticaPrivacidad);
				}
			}
		}
		
		return politicaPrivacidad;
	}

	@Override
	public PoliticaPrivacidadIdioma consultarPoliticaPrivacidadIdioma(InfoGesCorreoVO infoGesCorreo) {
		PoliticaPrivacidadIdioma politicaPrivacidadIdioma = null;
		
		try {
			if (infoGesCorreo != null) {
				PoliticaPrivacidadIdioma politicaPrivacidadIdiomaEntrada = infoGesCorreo.getPoliticaPrivacidadIdioma();
				if (politicaPrivacidadIdiomaEntrada != null) {
					Long idTipoPoliticaPrivacidad = politicaPrivacidadIdiomaEntrada.getIdTipoPoliticaPrivacidad();
					String idIdioma = politicaPrivacidadIdiomaEntrada.getIdIdioma();
					//llamada
					politicaPrivacidadIdioma = consultarPoliticaPrivacidadIdioma(idTipoPoliticaPrivacidad, idIdioma, infoGesCorreo.getIsu());
				}
			}
		} catch (DatosException de) {
			logger.debug("consultarPoliticaPrivacidadIdioma()", de);
			infoGesCorreo.getErrores().add("ERROR GENERAL DATOS");
		}
		
		return politicaPrivacidadIdioma;
	}

	@Override
	public PoliticaPrivacidadIdioma consultarPoliticaPrivacidadIdioma(Long idTipoPoliticaPrivacidad, String idIdioma, InterfaceSesionUsuario isu) throws DatosException{
		PoliticaPrivacidadIdioma politicaPrivacidadIdioma = null;
		List<Map<String, Object>> listaDatosPoliticaPrivacidadIdioma = null;
		Map<String, Object> datosPoliticaPrivacidadIdioma = null;
		Map<String, Object> ids = null;

		//se cargan los ids
		if (idTipoPoliticaPrivacidad != null &&
			idIdioma != null) {
			ids = new HashMap<String, Object>();
			ids.put("CAM_PRI_ID_TIPO_POLI_PRIV", idTipoPoliticaPrivacidad);			
			ids.put("CAM_PRI_IDI", idIdioma);	
			//llamada
			listaDatosPoliticaPrivacidadIdioma = PoliticaPrivacidadIdiomaRepo.getInstance().find(isu, ids);
			if (listaDatosPoliticaPrivacidadIdioma != null && listaDatosPoliticaPrivacidadIdioma.size() > 0) {
				datosPoliticaPrivacidadIdioma = listaDatosPoliticaPrivacidadIdioma.get(0);
				if (datosPoliticaPrivacidadIdioma != null) {
					politicaPrivacidadIdioma = new PoliticaPrivacidadIdioma(datosPoliticaPrivacidadIdioma);
				}
			}
		}
		
		return politicaPrivacidadIdioma;
	}

	@Override
	public Email insertarEmail(InfoGesCorreoVO infoGesCorreo) {
		Email email = null;
		
		try {
			if (infoGesCorreo != null) {
				Email emailEntrada = infoGesCorreo.getEmail();
				if (emailEntrada != null) {
					email = insertarEmail(emailEntrada.getInfo(), infoGesCorreo.getIsu());
				}
			}
		} catch (DatosException de) {
			logger.debug("insertarEmail()", de);
			infoGesCorreo.getErrores().add("ERROR GENERAL DATOS");
		}
		
		return email;
	}

	@Override
	public Email insertarEmail(Map<String, Object> params, InterfaceSesionUsuario isu) throws DatosException{
		Email email = null;
		String idTipoEmail = null;

		if (params != null && !params.isEmpty()) {
			idTipoEmail = EmailRepo.getInstance().ejecutaAlta(isu, params, null);
			if (idTipoEmail != null && !idTipoEmail.isEmpty()) {
				email = consultarEmail(Long.valueOf(idTipoEmail), isu);
			}
		}
		
		return email;
	}

	@Override
	public EmailIdioma insertarEmailIdioma(InfoGesCorreoVO infoGesCorreo) {
		EmailIdioma emailIdioma = null;
		
		try {
			if (infoGesCorreo != null) {
				EmailIdioma emailIdiomaEntrada = infoGesCorreo.getEmailIdioma();
				if (emailIdiomaEntrada != null) {
					Long idTipoEmail = emailIdiomaEntrada.getIdTipoEmail();
					String idIdioma = emailIdiomaEntrada.getIdIdioma();
					//llamada
					emailIdioma = insertarEmailIdioma(idTipoEmail, idIdioma, 
														emailIdiomaEntrada.getInfo(), infoGesCorreo.getIsu());
				}
			}
		} catch (DatosException de) {
			logger.debug("insertarEmailIdioma()", de);
			infoGesCorreo.getErrores().add("ERROR GENERAL DATOS");
		}
		
		return emailIdioma;
	}

	@Override
	public EmailIdioma insertarEmailIdioma(Long idTipoEmail, String idIdioma, Map<String, Object> params, InterfaceSesionUsuario isu) throws DatosException{
		EmailIdioma emailIdioma = null;
		String rowCount = null;

		if ((idTipoEmail != null) && 
			(idIdioma != null && !idIdioma.isEmpty()) && 
			(params != null && !params.isEmpty())) {
			
			rowCount = EmailIdiomaRepo.getInstance().ejecutaAlta(isu, params, null);
			if (rowCount != null && Long.valueOf(rowCount) > 0) {
				emailIdioma = consultarEmailIdioma(idTipoEmail, idIdioma, isu);
			}
		}
		
		return emailIdioma;
	}
	
	@Override
	public Informe insertarInforme(InfoGesCorreoVO infoGesCorreo) {
		Informe informe = null;
		
		try {
			if (infoGesCorreo != null) {
				Informe informeEntrada = infoGesCorreo.getInforme();
				if (informeEntrada != null) {
					Long idTipoEmail = informeEntrada.getIdTipoEmail();
					Long idInforme = informeEntrada.getIdInforme();
					//llamada
					informe = insertarInforme(idTipoEmail, idInforme, 
												informeEntrada.getInfo(), infoGesCorreo.getIsu());
				}
			}
		} catch (DatosException de) {
			logger.debug("insertarInforme()", de);
			infoGesCorreo.getErrores().add("ERROR GENERAL DATOS");
		}
		
		return informe;
	}

	@Override
	public Informe insertarInforme(Long idTipoEmail, Long idInforme, Map<String, Object> params, InterfaceSesionUsuario isu) throws DatosException{
		Informe informe = null;
		String rowCount = null;

		if (idTipoEmail != null &&
			idInforme != null &&
			(params != null && !params.isEmpty())) {
			
			rowCount = InformeRepo.getInstance().ejecutaAlta(isu, params, null);
			if (rowCount != null && Long.valueOf(rowCount) > 0) {
				informe = consultarInforme(idTipoEmail, idInforme, isu);
			}
		}
		
		return informe;
	}
	
	@Override
	public Plantilla insertarPlantilla(InfoGesCorreoVO infoGesCorreo) {
		Plantilla plantilla = null;
		
		try {
			if (infoGesCorreo != null) {
				Plantilla plantillaEntrada = infoGesCorreo.getPlantilla();
				if (plantillaEntrada != null) {
					plantilla = insertarPlantilla(plantillaEntrada.getInfo(), infoGesCorreo.getIsu());
				}
			}
		} catch (DatosException de) {
			logger.debug("insertarPlantilla()", de);
			infoGesCorreo.getErrores().add("ERROR GENERAL DATOS");
		}
		
		return plantilla;
	}

	@Override
	public Plantilla insertarPlantilla(Map<String, Object> params, InterfaceSesionUsuario isu) throws DatosException{
		Plantilla plantilla = null;
		String idTipoPlantilla = null;

		if (params != null && !params.isEmpty()) {
			idTipoPlantilla = PlantillaRepo.getInstance().ejecutaAlta(isu, params, null);
			if (idTipoPlantilla != null && !idTipoPlantilla.isEmpty()) {
				plantilla = consultarPlantilla(Long.valueOf(idTipoPlantilla), isu);
			}
		}
		
		return plantilla;
	}

	@Override
	public PlantillaIdioma insertarPlantillaIdioma(InfoGesCorreoVO infoGesCorreo) {
		PlantillaIdioma plantillaIdioma = null;
		
		try {
			if (infoGesCorreo != null) {
				PlantillaIdioma plantillaIdiomaEntrada = infoGesCorreo.getPlantillaIdioma();
				if (plantillaIdiomaEntrada != null) {
					Long idTipoPlantilla = plantillaIdiomaEntrada.getIdTipoPlantilla();
					String idIdioma = plantillaIdiomaEntrada.getIdIdioma();
					//llamada
					plantillaIdioma = insertarPlantillaIdioma(idTipoPlantilla, idIdioma, 
																plantillaIdiomaEntrada.getInfo(), infoGesCorreo.getIsu());
				}
			}
		} catch (DatosException de) {
			logger.debug("insertarPlantillaIdioma()", de);
			infoGesCorreo.getErrores().add("ERROR GENERAL DATOS");
		}
		
		return plantillaIdioma;
	}

	@Override
	public PlantillaIdioma insertarPlantillaIdioma(Long idTipoPlantilla, String idIdioma, Map<String, Object> params, 
													InterfaceSesionUsuario isu) throws DatosException{
		PlantillaIdioma plantillaIdioma = null;
		String rowCount = null;

		if (idTipoPlantilla != null &&
			idIdioma != null && !idIdioma.isEmpty() &&
			(params != null && !params.isEmpty()) ) {
			rowCount = PlantillaIdiomaRepo.getInstance().ejecutaAlta(isu, params, null);
			if (rowCount != null && Long.valueOf(rowCount) > 0) {
				plantillaIdioma = consultarPlantillaIdioma(idTipoPlantilla, idIdioma, isu);
			}		
		}
		
		return plantillaIdioma;
	}

	@Override
	public PoliticaPrivacidad insertarPoliticaPrivacidad(InfoGesCorreoVO infoGesCorreo) {
		PoliticaPrivacidad politicaPrivacidad = null;
		
		try {
			if (infoGesCorreo != null) {
				PoliticaPrivacidad politicaPrivacidadEntrada = infoGesCorreo.getPoliticaPrivacidad();
				if (politicaPrivacidadEntrada != null) {
					politicaPrivacidad = insertarPoliticaPrivacidad(politicaPrivacidadEntrada.getInfo(), infoGesCorreo.getIsu());
				}
			}
		} catch (DatosException de) {
			logger.debug("insertarPoliticaPrivacidad()", de);
			infoGesCorreo.getErrores().add("ERROR GENERAL DATOS");
		}
		
		return politicaPrivacidad;
	}

	@Override
	public PoliticaPrivacidad insertarPoliticaPrivacidad(Map<String, Object> params, InterfaceSesionUsuario isu) throws DatosException{
		PoliticaPrivacidad politicaPrivacidad = null;
		String idTipoPoliticaPrivacidad = null;

		if (params != null && !params.isEmpty()) {
			idTipoPoliticaPrivacidad = PoliticaPrivacidadRepo.getInstance().ejecutaAlta(isu, params, null);
			if (idTipoPoliticaPrivacidad != null && !idTipoPoliticaPrivacidad.isEmpty()) {
				politicaPrivacidad = consultarPoliticaPrivacidad(Long.valueOf(idTipoPoliticaPrivacidad), isu);
			}
		}
		
		return politicaPrivacidad;
	}

	@Override
	public PoliticaPrivacidadIdioma insertarPoliticaPrivacidadIdioma(InfoGesCorreoVO infoGesCorreo) {
		PoliticaPrivacidadIdioma politicaPrivacidadIdioma = null;
		
		try {
			if (infoGesCorreo != null) {
				PoliticaPrivacidadIdioma politicaPrivacidadIdiomaEntrada = infoGesCorreo.getPoliticaPrivacidadIdioma();
				if (politicaPrivacidadIdiomaEntrada != null) {
					Long idTipoPoliticaPrivacidad = politicaPrivacidadIdiomaEntrada.getIdTipoPoliticaPrivacidad();
					String idIdioma = politicaPrivacidadIdiomaEntrada.getIdIdioma();
					//llamada
					politicaPrivacidadIdioma = insertarPoliticaPrivacidadIdioma(idTipoPoliticaPrivacidad, idIdioma, 
																politicaPrivacidadIdiomaEntrada.getInfo(), infoGesCorreo.getIsu());
				}
			}
		} catch (DatosException de) {
			logger.debug("insertarPoliticaPrivacidadIdioma()", de);
			infoGesCorreo.getErrores().add("ERROR GENERAL DATOS");
		}
		
		return politicaPrivacidadIdioma;
	}

	@Override
	public PoliticaPrivacidadIdioma insertarPoliticaPrivacidadIdioma(Long idTipoPoliticaPrivacidad, String idIdioma, Map<String, Object> params, InterfaceSesionUsuario isu) throws DatosException{
		PoliticaPrivacidadIdioma politicaPrivacidadIdioma = null;
		String rowCount = null;

		if (idTipoPoliticaPrivacidad != null && 
			idIdioma != null && !idIdioma.isEmpty() &&
			(params != null && !params.isEmpty())) {
			rowCount = PoliticaPrivacidadIdiomaRepo.getInstance().ejecutaAlta(isu, params, null);
			if (rowCount != null && Long.valueOf(rowCount) > 0) {
				politicaPrivacidadIdioma = consultarPoliticaPrivacidadIdioma(idTipoPoliticaPrivacidad, idIdioma, isu);
			}
		}
		
		return politicaPrivacidadIdioma;
	}

	@Override
	public Email modificarEmail(InfoGesCorreoVO infoGesCorreo) {
		Email email = null;
		
		try {
			if (infoGesCorreo != null) {
				Email emailEntrada = infoGesCorreo.getEmail();
				if (emailEntrada != null) {
					Long idTipoEmail = emailEntrada.getIdTipoEmail();
					//llamada
					email = modificarEmail(idTipoEmail, emailEntrada.getInfo(), infoGesCorreo.getIsu());
				}
			}
		} catch (DatosException de) {
			logger.debug("modificarEmail()", de);
			infoGesCorreo.getErrores().add("ERROR GENERAL DATOS");
		}
		
		return email;
	}

	@Override
	public Email modificarEmail(Long idTipoEmail, Map<String, Object> params, InterfaceSesionUsuario isu) throws DatosException{
		Email email = null;
		String rowCount = null;

		if (idTipoEmail != null && (params != null && !params.isEmpty()) ) {
			rowCount = EmailRepo.getInstance().ejecutaModi(isu, params, null);
			if (rowCount != null && Long.valueOf(rowCount) > 0) {
				email = consultarEmail(idTipoEmail, isu);
			}
		}
		
		return email;
	}

	@Override
	public EmailIdioma modificarEmailIdioma(InfoGesCorreoVO infoGesCorreo) {
		EmailIdioma emailIdioma = null;
		
		try {
			if (infoGesCorreo != null) {
				EmailIdioma emailIdiomaEntrada = infoGesCorreo.getEmailIdioma();
				if (emailIdiomaEntrada != null) {
					Long idTipoEmail = emailIdiomaEntrada.getIdTipoEmail();
					String idIdioma = emailIdiomaEntrada.getIdIdioma();
					//llamada
					emailIdioma = modificarEmailIdioma(idTipoEmail, idIdioma, 
														emailIdiomaEntrada.getInfo(), infoGesCorreo.getIsu());
				}
			}
		} catch (DatosException de) {
			logger.debug("modificarEmailIdioma()", de);
			infoGesCorreo.getErrores().add("ERROR GENERAL DATOS");
		}
		
		return emailIdioma;
	}

	@Override
	public EmailIdioma modificarEmailIdioma(Long idTipoEmail, String idIdioma, Map<String, Object> params, InterfaceSesionUsuario isu) throws DatosException{
		EmailIdioma emailIdioma = null;
		String rowCount = null;

		if ((idTipoEmail != null) &&
			(idIdioma != null && !idIdioma.isEmpty()) &&
			(params != null && !params.isEmpty()) ) {
			rowCount = EmailIdiomaRepo.getInstance().ejecutaModi(isu, params, null);
			if (rowCount != null && Long.valueOf(rowCount) > 0) {
				emailIdioma = consultarEmailIdioma(idTipoEmail, idIdioma, isu);
			}			
		}
		
		return emailIdioma;
	}
	
	@Override
	public Informe modificarInforme(InfoGesCorreoVO infoGesCorreo) {
		Informe informe = null;
		
		try {
			if (infoGesCorreo != null) {
				Informe informeEntrada = infoGesCorreo.getInforme();
				if (informeEntrada != null) {
					Long idTipoEmail = informeEntrada.getIdTipoEmail();
					Long idInforme = informeEntrada.getIdInforme();
					//llamada
					informe = modificarInforme(idTipoEmail, idInforme, 
													informeEntrada.getInfo(), infoGesCorreo.getIsu());
				}
			}
		} catch (DatosException de) {
			logger.debug("modificarInforme()", de);
			infoGesCorreo.getErrores().add("ERROR GENERAL DATOS");
		}
		
		return informe;
	}

	@Override
	public Informe modificarInforme(Long idTipoEmail, Long idInforme, Map<String, Object> params, InterfaceSesionUsuario isu) throws DatosException{
		Informe informe = null;
		String rowCount = null;

		if (idTipoEmail != null &&
			idInforme != null &&
			(params != null && !params.isEmpty()) ) {
			rowCount = InformeRepo.getInstance().ejecutaModi(isu, params, null);
			if (rowCount != null && Long.valueOf(rowCount) > 0) {
				informe = consultarInforme(idTipoEmail, idInforme, isu);
			}
		}
		
		return informe;
	}

	@Override
	public Plantilla modificarPlantilla(InfoGesCorreoVO infoGesCorreo) {
		Plantilla plantilla = null;
		
		try {
			if (infoGesCorreo != null) {
				Plantilla plantillaEntrada = infoGesCorreo.getPlantilla();
				if (plantillaEntrada != null) {
					Long idTipoPlantilla = plantillaEntrada.getIdTipoPlantilla();
					//llamada
					plantilla = modificarPlantilla(idTipoPlantilla, plantillaEntrada.getInfo(), infoGesCorreo.getIsu());
				}
			}
		} catch (DatosException de) {
			logger.debug("modificarPlantilla()", de);
			infoGesCorreo.getErrores().add("ERROR GENERAL DATOS");
		}
		
		return plantilla;
	}

	@Override
	public Plantilla modificarPlantilla(Long idTipoPlantilla, Map<String, Object> params, InterfaceSesionUsuario isu) throws DatosException{
		Plantilla plantilla = null;
		String rowCount = null;

		if (idTipoPlantilla != null && (params != null && !params.isEmpty()) ) {
			rowCount = PlantillaRepo.getInstance().ejecutaModi(isu, params, null);
			if (rowCount != null && Long.valueOf(rowCount) > 0) {
				plantilla = consultarPlantilla(idTipoPlantilla, isu);
			}		
		}
		
		return plantilla;
	}

	@Override
	public PlantillaIdioma modificarPlantillaIdioma(InfoGesCorreoVO infoGesCorreo) {
		PlantillaIdioma plantillaIdioma = null;
		
		try {
			if (infoGesCorreo != null) {
				PlantillaIdioma plantillaIdiomaEntrada = infoGesCorreo.getPlantillaIdioma();
				if (plantillaIdiomaEntrada != null) {
					Long idTipoPlantilla = plantillaIdiomaEntrada.getIdTipoPlantilla();
					String idIdioma = plantillaIdiomaEntrada.getIdIdioma();
					//llamada
					plantillaIdioma = modificarPlantillaIdioma(idTipoPlantilla, idIdioma, plantillaIdiomaEntrada.getInfo(), infoGesCorreo.getIsu());
				}
			}
		} catch (DatosException de) {
			logger.debug("modificarPlantillaIdioma()", de);
			infoGesCorreo.getErrores().add("ERROR GENERAL DATOS");
		}
		
		return plantillaIdioma;
	}

	@Override
	public PlantillaIdioma modificarPlantillaIdioma(Long idTipoPlantilla, String idIdioma, Map<String, Object> params, InterfaceSesionUsuario isu) throws DatosException{
		PlantillaIdioma plantillaIdioma = null;
		String rowCount = null;

		if (idTipoPlantilla != null &&
			idIdioma != null && !idIdioma.isEmpty() &&
			(params != null && !params.isEmpty()) ) {
			rowCount = PlantillaIdiomaRepo.getInstance().ejecutaModi(isu, params, null);
			if (rowCount != null && Long.valueOf(rowCount) > 0) {
				plantillaIdioma = consultarPlantillaIdioma(idTipoPlantilla, idIdioma, isu);
			}		
		}
		
		return plantillaIdioma;
	}

	@Override
	public PoliticaPrivacidad modificarPoliticaPrivacidad(InfoGesCorreoVO infoGesCorreo) {
		PoliticaPrivacidad politicaPrivacidad = null;
		
		try {
			if (infoGesCorreo != null) {
				PoliticaPrivacidad politicaPrivacidadEntrada = infoGesCorreo.getPoliticaPrivacidad();
				if (politicaPrivacidadEntrada != null) {
					Long idTipoPoliticaPrivacidad = politicaPrivacidadEntrada.getIdTipoPoliticaPrivacidad();
					//llamada
					politicaPrivacidad = modificarPoliticaPrivacidad(idTipoPoliticaPrivacidad, politicaPrivacidadEntrada.getInfo(), infoGesCorreo.getIsu());
				}
			}
		} catch (DatosException de) {
			logger.debug("modificarPoliticaPrivacidad()", de);
			infoGesCorreo.getErrores().add("ERROR GENERAL DATOS");
		}
		
		return politicaPrivacidad;
	}

	@Override
	public PoliticaPrivacidad modificarPoliticaPrivacidad(Long idTipoPoliticaPrivacidad, 
															Map<String, Object> params, InterfaceSesionUsuario isu) throws DatosException{
		PoliticaPrivacidad politicaPrivacidad = null;
		String rowCount = null;

		if (idTipoPoliticaPrivacidad != null && (params != null && !params.isEmpty()) ) {
			rowCount = PoliticaPrivacidadRepo.getInstance().ejecutaModi(isu, params, null);
			if (rowCount != null && Long.valueOf(rowCount) > 0) {
				politicaPrivacidad = consultarPoliticaPrivacidad(idTipoPoliticaPrivacidad, isu);
			}
		}
		
		return politicaPrivacidad;
	}

	@Override
	public PoliticaPrivacidadIdioma modificarPoliticaPrivacidadIdioma(InfoGesCorreoVO infoGesCorreo) {
		PoliticaPrivacidadIdioma politicaPrivacidadIdioma = null;
		
		try {
			if (infoGesCorreo != null) {
				PoliticaPrivacidadIdioma politicaPrivacidadIdiomaEntrada = infoGesCorreo.getPoliticaPrivacidadIdioma();
				if (politicaPrivacidadIdiomaEntrada != null) {
					Long idTipoPoliticaPrivacidad = politicaPrivacidadIdiomaEntrada.getIdTipoPoliticaPrivacidad();
					String idIdioma = politicaPrivacidadIdiomaEntrada.getIdIdioma();
					//llamada
					politicaPrivacidadIdioma = modificarPoliticaPrivacidadIdioma(idTipoPoliticaPrivacidad, idIdioma, 
																politicaPrivacidadIdiomaEntrada.getInfo(), infoGesCorreo.getIsu());
				}
			}
		} catch (DatosException de) {
			logger.debug("modificarPoliticaPrivacidadIdioma()", de);
			infoGesCorreo.getErrores().add("ERROR GENERAL DATOS");
		}
		
		return politicaPrivacidadIdioma;
	}

	@Override
	public PoliticaPrivacidadIdioma modificarPoliticaPrivacidadIdioma(Long idTipoPoliticaPrivacidad, String idIdioma, 
																		Map<String, Object> params, InterfaceSesionUsuario isu) throws DatosException{
		PoliticaPrivacidadIdioma politicaPrivacidadIdioma = null;
		String rowCount = null;

		if (idTipoPoliticaPrivacidad != null && 
			idIdioma != null && !idIdioma.isEmpty() &&
			(params != null && !params.isEmpty())) {
			
			rowCount = PoliticaPrivacidadIdiomaRepo.getInstance().ejecutaModi(isu, params, null);
			if (rowCount != null && Long.valueOf(rowCount) > 0) {
				politicaPrivacidadIdioma = consultarPoliticaPrivacidadIdioma(idTipoPoliticaPrivacidad, idIdioma, isu);
			}
		}
		
		return politicaPrivacidadIdioma;
	}

	@Override
	public Email eliminarEmail(InfoGesCorreoVO infoGesCorreo) {
		Email email = null;
		
		try {
			if (infoGesCorreo != null) {
				Email emailEntrada = infoGesCorreo.getEmail();
				if (emailEntrada != null) {
					Long idTipoEmail = emailEntrada.getIdTipoEmail();
					//llamada
					Email emailEliminado = eliminarEmail(idTipoEmail, infoGesCorreo.getIsu());
					if (emailEliminado != null) {
						email = emailEliminado;
					}
				}
			}
		} catch (DatosException de) {
			logger.debug("eliminarEmail()", de);
			infoGesCorreo.getErrores().add("ERROR GENERAL DATOS");
		}
		
		return email;
	}
	
	@Override
	public Email eliminarEmail(Long idTipoEmail, InterfaceSesionUsuario isu) throws DatosException{
		Email email = null;
		Email emailConsultado = null;
		String rowCount = null;

		if (idTipoEmail != null) {
			emailConsultado = consultarEmail(idTipoEmail, isu);
			if (emailConsultado != null && !emailConsultado.isEmpty()) {
				rowCount = EmailRepo.getInstance().ejecutaBaja(isu, emailConsultado.getInfo(), null);
				if (rowCount != null && Long.valueOf(rowCount) > 0) {
					email = emailConsultado;
				}
			}
		}
		
		return email;
	}

	@Override
	public EmailIdioma eliminarEmailIdioma(InfoGesCorreoVO infoGesCorreo) {
		EmailIdioma emailIdioma = null;
		
		try {
			if (infoGesCorreo != null) {
				EmailIdioma emailIdiomaEntrada = infoGesCorreo.getEmailIdioma();
				if (emailIdiomaEntrada != null) {
					Long idTipoEmail = emailIdiomaEntrada.getIdTipoEmail();
					String idIdioma = emailIdiomaEntrada.getIdIdioma();
					//llamada
					EmailIdioma emailIdiomaEliminado = eliminarEmailIdioma(idTipoEmail, idIdioma, infoGesCorreo.getIsu());
					if (emailIdiomaEliminado != null) {
						emailIdioma = emailIdiomaEliminado;
					}
				}
			}
		} catch (DatosException de) {
			logger.debug("eliminarEmailIdioma()", de);
			infoGesCorreo.getErrores().add("ERROR GENERAL DATOS");
		}
		
		return emailIdioma;
	}

	@Override
	public EmailIdioma eliminarEmailIdioma(Long idTipoEmail, String idIdioma, 
			InterfaceSesionUsuario isu) throws DatosException{
		EmailIdioma emailIdioma = null;
		EmailIdioma emailIdiomaConsultado = null;
		String rowCount = null;

		if (idTipoEmail != null) {
			emailIdiomaConsultado = consultarEmailIdioma(idTipoEmail, idIdioma, isu);
			if (emailIdiomaConsultado != null && !emailIdiomaConsultado.isEmpty()) {
				rowCount = EmailIdiomaRepo.getInstance().ejecutaBaja(isu, emailIdiomaConsultado.getInfo(), null);
				if (rowCount != null && Long.valueOf(rowCount) > 0) {
					emailIdioma = emailIdiomaConsultado;
				}
			}
		}
		
		return emailIdioma;
	}
	
	@Override
	public Informe eliminarInforme(InfoGesCorreoVO infoGesCorreo) {
		Informe informe = null;
		
		try {
			if (infoGesCorreo != null) {
				Informe informeEntrada = infoGesCorreo.getInforme();
				if (informeEntrada != null) {
					Long idTipoEmail = informeEntrada.getIdTipoEmail();
					Long idInforme = informeEntrada.getIdInforme();
					//llamada
					Informe informeEliminado = eliminarInforme(idTipoEmail, idInforme, infoGesCorreo.getIsu());
					if (informeEliminado != null) {
						informe = informeEliminado;
					}
				}
			}
		} catch (DatosException de) {
			logger.debug("eliminarInforme()", de);
			infoGesCorreo.getErrores().add("ERROR GENERAL DATOS");
		}
		
		return informe;
	}

	@Override
	public Informe eliminarInforme(Long idTipoEmail, Long idInforme, InterfaceSesionUsuario isu) throws DatosException{
		Informe informe = null;
		Informe informeConsultado = null;
		String rowCount = null;

		if (idInforme != null) {
			informeConsultado = consultarInforme(idTipoEmail, idInforme, isu);
			if (informeConsultado != null && !informeConsultado.isEmpty()) {
				rowCount = InformeRepo.getInstance().ejecutaBaja(isu, informeConsultado.getInfo(), null);
				if (rowCount != null && Long.valueOf(rowCount) > 0) {
					informe = informeConsultado;
				}
			}
		}
		
		return informe;
	}

	@Override
	public Plantilla eliminarPlantilla(InfoGesCorreoVO infoGesCorreo) {
		Plantilla plantilla = null;
		
		try {
			if (infoGesCorreo != null) {
				Plantilla plantillaEntrada = infoGesCorreo.getPlantilla();
				if (plantillaEntrada != null) {
					Long idTipoPlantilla = plantillaEntrada.getIdTipoPlantilla();
					//llamada
					Plantilla plantillaEliminada = eliminarPlantilla(idTipoPlantilla, infoGesCorreo.getIsu());
					if (plantillaEliminada != null) {
						plantilla = plantillaEliminada;
					}
				}
			}
		} catch (DatosException de) {
			logger.debug("eliminarPlantilla()", de);
			infoGesCorreo.getErrores().add("ERROR GENERAL DATOS");
		}
		
		return plantilla;
	}

	@Override
	public Plantilla eliminarPlantilla(Long idTipoPlantilla, InterfaceSesionUsuario isu) throws DatosException{
		Plantilla plantilla = null;
		Plantilla plantillaConsultado = null;
		String rowCount = null;

		if (idTipoPlantilla != null) {
			plantillaConsultado = consultarPlantilla(idTipoPlantilla, isu);
			if (plantillaConsultado != null && !plantillaConsultado.isEmpty()) {
				rowCount = PlantillaRepo.getInstance().ejecutaBaja(isu, plantillaConsultado.getInfo(), null);
				if (rowCount != null && Long.valueOf(rowCount) > 0) {
					plantilla = plantillaConsultado;				
				}				
			}
		}
		
		return plantilla;
	}

	@Override
	public PlantillaIdioma eliminarPlantillaIdioma(InfoGesCorreoVO infoGesCorreo) {
		PlantillaIdioma plantillaIdioma = null;
		
		try {
			if (infoGesCorreo != null) {
				PlantillaIdioma plantillaIdiomaEntrada = infoGesCorreo.getPlantillaIdioma();
				if (plantillaIdiomaEntrada != null) {
					Long idTipoPlantilla = plantillaIdiomaEntrada.getIdTipoPlantilla();
					String idIdioma = plantillaIdiomaEntrada.getIdIdioma();
					//llamada
					PlantillaIdioma plantillaIdiomaEliminada = eliminarPlantillaIdioma(idTipoPlantilla, idIdioma, infoGesCorreo.getIsu());
					if (plantillaIdiomaEliminada != null) {
						plantillaIdioma = plantillaIdiomaEliminada;
					}
				}
			}
		} catch (DatosException de) {
			logger.debug("eliminarPlantillaIdioma()", de);
			infoGesCorreo.getErrores().add("ERROR GENERAL DATOS");
		}
		
		return plantillaIdioma;
	}

	@Override
	public PlantillaIdioma eliminarPlantillaIdioma(Long idTipoPlantilla, String idIdioma, InterfaceSesionUsuario isu) throws DatosException{
		PlantillaIdioma plantillaIdioma = null;
		PlantillaIdioma plantillaIdiomaConsultada = null;
		String rowCount = null;

		if (idTipoPlantilla != null) {
			plantillaIdiomaConsultada = consultarPlantillaIdioma(idTipoPlantilla, idIdioma, isu);
			if (plantillaIdiomaConsultada != null && !plantillaIdiomaConsultada.isEmpty()) {
				rowCount = PlantillaIdiomaRepo.getInstance().ejecutaBaja(isu, plantillaIdiomaConsultada.getInfo(), null);
				if (rowCount != null && Long.valueOf(rowCount) > 0) {
					plantillaIdioma = plantillaIdiomaConsultada;				
				}				
			}			
		}
		
		return plantillaIdioma;
	}

	@Override
	public PoliticaPrivacidad eliminarPoliticaPrivacidad(InfoGesCorreoVO infoGesCorreo) {
		PoliticaPrivacidad politicaPrivacidad = null;
		
		try {
			if (infoGesCorreo != null) {
				PoliticaPrivacidad politicaPrivacidadEntrada = infoGesCorreo.getPoliticaPrivacidad();
				if (politicaPrivacidadEntrada != null) {
					Long idTipoPoliticaPrivacidad = politicaPrivacidadEntrada.getIdTipoPoliticaPrivacidad();
					//llamada
					PoliticaPrivacidad politicaPrivacidadEliminada = eliminarPoliticaPrivacidad(idTipoPoliticaPrivacidad, infoGesCorreo.getIsu());
					if (politicaPrivacidadEliminada != null) {
						politicaPrivacidad = politicaPrivacidadEliminada;
					}
				}
			}
		} catch (DatosException de) {
			logger.debug("eliminarPoliticaPrivacidad()", de);
			infoGesCorreo.getErrores().add("ERROR GENERAL DATOS");
		}
		
		return politicaPrivacidad;
	}

	@Override
	public PoliticaPrivacidad eliminarPoliticaPrivacidad(Long idTipoPoliticaPrivacidad, InterfaceSesionUsuario isu) throws DatosException{
		PoliticaPrivacidad politicaPrivacidad = null;
		PoliticaPrivacidad politicaPrivacidadConsultada = null;
		String rowCount = null;

		if (idTipoPoliticaPrivacidad != null) {
			politicaPrivacidadConsultada = consultarPoliticaPrivacidad(idTipoPoliticaPrivacidad, isu);
			if (politicaPrivacidadConsultada != null && !politicaPrivacidadConsultada.isEmpty()) {
				rowCount = PoliticaPrivacidadRepo.getInstance().ejecutaBaja(isu, politicaPrivacidadConsultada.getInfo(), null);
				if (rowCount != null && Long.valueOf(rowCount) > 0) {
					politicaPrivacidad = politicaPrivacidadConsultada;				
				}				
			}			
		}
		
		return politicaPrivacidad;
	}

	@Override
	public PoliticaPrivacidadIdioma eliminarPoliticaPrivacidadIdioma(InfoGesCorreoVO infoGesCorreo) {
		PoliticaPrivacidadIdioma politicaPrivacidadIdioma = null;
		
		try {
			if (infoGesCorreo != null) {
				PoliticaPrivacidadIdioma politicaPrivacidadIdiomaEntrada = infoGesCorreo.getPoliticaPrivacidadIdioma();
				if (politicaPrivacidadIdiomaEntrada != null) {
					Long idTipoPoliticaPrivacidad = politicaPrivacidadIdiomaEntrada.getIdTipoPoliticaPrivacidad();
					String idIdioma = politicaPrivacidadIdiomaEntrada.getIdIdioma();
					//llamada
					PoliticaPrivacidadIdioma politicaPrivacidadIdiomaEliminada = eliminarPoliticaPrivacidadIdioma(idTipoPoliticaPrivacidad, 
																														idIdioma, infoGesCorreo.getIsu());
					if (politicaPrivacidadIdiomaEliminada != null) {
						politicaPrivacidadIdioma = politicaPrivacidadIdiomaEliminada;
					}
				}
			}
		} catch (DatosException de) {
			logger.debug("eliminarPoliticaPrivacidadIdioma()", de);
			infoGesCorreo.getErrores().add("ERROR GENERAL DATOS");
		}
		
		return politicaPrivacidadIdioma;
	}

	@Override
	public PoliticaPrivacidadIdioma eliminarPoliticaPrivacidadIdioma(Long idTipoPoliticaPrivacidad, String idIdioma, 
																		InterfaceSesionUsuario isu) throws DatosException{
		PoliticaPrivacidadIdioma politicaPrivacidadIdioma = null;
		PoliticaPrivacidadIdioma politicaPrivacidadIdiomaConsultada = null;
		String rowCount = null;

		if (idTipoPoliticaPrivacidad != null) {
			politicaPrivacidadIdiomaConsultada = consultarPoliticaPrivacidadIdioma(idTipoPoliticaPrivacidad, idIdioma, isu);
			if (politicaPrivacidadIdiomaConsultada != null && !politicaPrivacidadIdiomaConsultada.isEmpty()) {
				rowCount = PoliticaPrivacidadIdiomaRepo.getInstance().ejecutaBaja(isu, politicaPrivacidadIdiomaConsultada.getInfo(), null);
				if (rowCount != null && Long.valueOf(rowCount) > 0) {
					politicaPrivacidadIdioma = politicaPrivacidadIdiomaConsultada;
				}								
			}
		}
		
		return politicaPrivacidadIdioma;
	}

	@Override
	public MailCatalog consultarMailCatalog(Long idTipoEmail, String idIdioma, InterfaceSesionUsuario isu) throws DatosException{
		MailCatalog mailCatalog = null;
		Email email = null;
		EmailIdioma emailIdioma = null;
		Plantilla plantilla = null;
		PlantillaIdioma plantillaIdioma = null;
		PoliticaPrivacidad politicaPrivacidad = null;
		PoliticaPrivacidadIdioma politicaPrivacidadIdioma = null;
		
		Long idTipoPlantilla = null;
		
		email = consultarEmail(idTipoEmail, isu);
		if (email != null) {
			// May be null; consultarPlantilla and consultarPlantillaIdioma then return null
			// without querying, and the catalog gets only email fields.
			idTipoPlantilla = email.getIdTipoPlantilla();
			emailIdioma = consultarEmailIdioma(idTipoEmail, idIdioma, isu);
			plantilla = consultarPlantilla(idTipoPlantilla, isu);
			plantillaIdioma = consultarPlantillaIdioma(idTipoPlantilla, idIdioma, isu);
			
			if (plantilla != null) {
				// A null policy type here makes both policy lookups return null at their guards.
				Long idTipoPoliticaPrivacidad = plantilla.getIdTipoPoliticaPrivacidad();
				politicaPrivacidad = consultarPoliticaPrivacidad(idTipoPoliticaPrivacidad, isu);
				politicaPrivacidadIdioma = consultarPoliticaPrivacidadIdioma(idTipoPoliticaPrivacidad, idIdioma, isu);
			}
			// The cargarDatos overload is picked at compile time from each variable's declared
			// type, so a null part still reaches its own overload and is ignored there. Each
			// overload writes its own MailCatalog fields with no overlap, so the order of these
			// calls does not change the result; missing parts leave their fields untouched.
			mailCatalog = new MailCatalog();
			cargarDatos(mailCatalog, email);
			cargarDatos(mailCatalog, emailIdioma);
			cargarDatos(mailCatalog, plantilla);
			cargarDatos(mailCatalog, plantillaIdioma);
			cargarDatos(mailCatalog, politicaPrivacidad);
			cargarDatos(mailCatalog, politicaPrivacidadIdioma);
		}
		
		return mailCatalog;
	}

	/**
	 * Copies the sender address, sender alias and reply-to value from the email type.
	 */
	private static void cargarDatos(MailCatalog mailCatalog, Email email) {
		if (mailCatalog != null && email != null) {
			mailCatalog.setRemitente(email.getRemitente());
			mailCatalog.setRemitenteAlias(email.getRemitenteAlias());
			mailCatalog.setResponderA(email.getResponderA());
		}
	}

	/**
	 * Copies the subject, body and signature from the per-language email text.
	 */
	private static void cargarDatos(MailCatalog mailCatalog, EmailIdioma emailIdioma) {
		if (mailCatalog != null && emailIdioma != null) {
			mailCatalog.setAsunto(emailIdioma.getAsunto());
			mailCatalog.setCuerpo(emailIdioma.getCuerpo());
			mailCatalog.setFirma(emailIdioma.getFirma());
		}
	}

	/**
	 * Copies only the HTML path from the template.
	 */
	private static void cargarDatos(MailCatalog mailCatalog, Plantilla plantilla) {
		if (mailCatalog != null && plantilla != null) {
			mailCatalog.setPathHtml(plantilla.getPathHtml());
		}
	}

	/**
	 * Copies the header, greeting, farewell and footer texts from the per-language template.
	 */
	private static void cargarDatos(MailCatalog mailCatalog, PlantillaIdioma plantillaIdioma) {
		if (mailCatalog != null && plantillaIdioma != null) {
			mailCatalog.setCabecera(plantillaIdioma.getCabecera());
			mailCatalog.setSaludo(plantillaIdioma.getSaludo());
			mailCatalog.setDespedida(plantillaIdioma.getDespedida());
			mailCatalog.setPie(plantillaIdioma.getPie());
		}
	}

	private static void cargarDatos(MailCatalog mailCatalog, PoliticaPrivacidad politicaPrivacidad) {
		// sin datos que cargar; el texto se toma de PoliticaPrivacidadIdioma
	}

	/**
	 * Copies the policy text itself from the per-language policy record.
	 */
	private static void cargarDatos(MailCatalog mailCatalog, PoliticaPrivacidadIdioma politicaPrivacidadIdioma) {
		if (mailCatalog != null && politicaPrivacidadIdioma != null) {
			mailCatalog.setPoliticaPrivacidad(politicaPrivacidadIdioma.getPoliticaPrivacidad());
		}
	}

}
