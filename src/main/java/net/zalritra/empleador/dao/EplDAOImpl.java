/*
 * Implements the employer data access layer as one lazily created instance that combines a remote
 * employer service, a local master-detail CRUD store, several local repositories and an
 * IReapElastic search collaborator. Employer write operations call the remote service first and
 * can pass an identifier change to a caller-supplied business-logic object. They then persist
 * locally and record a history action only when the InfoEplVO error list is still empty. Lookups
 * try the local store before the remote one, and the remote lookup is skipped while the remote
 * link is inactive. Public data methods catch DatosException and add "ERROR GENERAL DATOS" to the
 * InfoEplVO errors instead of throwing, so callers must check that list after each call. Contacts,
 * actuacions and history lists go through their own repositories, or through direct SQL on a JTA
 * connection with session variables set first.
 */
package net.zalritra.empleador.dao;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.naming.NamingException;

import local.seguridad.InterfaceSesionUsuario;
import local.util.FactoriaConexiones;

import net.interfaces.IBusinessLogic;
import net.zenremex.clases.DatosException;
import net.zenremex.clases.fecha.FechaException;
import net.zalritra.empleador.dao.local.ActuacioRepo;
import net.zalritra.empleador.dao.local.CercaCanviCCRepo;
import net.zalritra.empleador.dao.local.ContacteRepo;
import net.zalritra.empleador.dao.local.EmpleadorRepo;
import net.zalritra.empleador.dao.local.HistorialCanviCC;
import net.zalritra.empleador.dao.local.HistorialCanviCif;
import net.zalritra.empleador.dao.remote.EmpleadorRemote;
import net.zalritra.empleador.factories.EmpleadorMasterDetailRepoFactory;
import net.zalritra.empleador.interfaces.IEmpleadorRemote;
import net.zalritra.empleador.interfaces.IeplDAO;
import net.zalritra.empleador.model.InfoEplVO;
import net.zalritra.empleador.model.pojo.Actuacio;
import net.zalritra.empleador.model.pojo.Contacte;
import net.zalritra.empleador.model.pojo.Empleador;
import net.zalritra.empleador.model.pojo.HistCanvisCC;
import net.zalritra.empleador.model.pojo.HistCanvisCIF;
import net.zalritra.empleador.model.pojo.HistoricActuacio;
import net.zalritra.empleador.model.pojo.HistoricOferta;
import net.zalritra.empresari.dao.local.EmpresariRepo;
import net.zalritra.empresari.model.pojo.Empresario;
import net.zalritra.reap.dao.remote.ReapElastic;
import net.zalritra.reap.interfaces.IReapElastic;
import net.zalritra.util.InfoSicasList;
import net.calnovan.DeepClone;
import net.calnovan.StringUtils;
import net.calnovan.datos.DefaultFactoriaMap;
import net.calnovan.datos.ISicasMasterDetailCRUD;
import net.calnovan.datos.UtilesConsultas;

import org.apache.log4j.Logger;

/**
 * EplDAOImpl Clase que implementa la capa DAO del Empleador
 */
public class EplDAOImpl implements IeplDAO {

	/**
	 * Shared class logger; most caught DatosException are logged at debug level, while the list,
	 * Elastic and history queries log them at error level.
	 */
	static Logger logger = Logger.getLogger(EplDAOImpl.class.getName());

	/**
	 * Master-detail store for employers, used for the local insert, update, delete, lookup by id
	 * and history action of the employer operations.
	 */
	private ISicasMasterDetailCRUD<Map<String, Object>> crud = null;

	/**
	 * Holds the instance built by getInstance; stays null until a constructor call completes
	 * without throwing.
	 */
	private static EplDAOImpl instance = null;

	/**
	 * Every remote call in this class goes through getEmpleadorRemote, so a service set with
	 * setEmpleadorRemote is used by all later operations.
	 */
	private IEmpleadorRemote empleadorRemote = null;

	/**
	 * Read through getEmpledorElastic by the four Elastic list queries.
	 */
	private IReapElastic empleadorElastic = null;

	/**
	 * The empleadorRepo field is used by consultarLocalEpl, the list queries and
	 * modificarProspector; other methods call EmpleadorRepo.getInstance() directly, so those calls
	 * do not go through this field.
	 */
	private EmpleadorRepo empleadorRepo = null;
	private ActuacioRepo actuacioRepo = null;
	/**
	 * consultarContacto resolves a contact by name and cargo through ContacteRepo.getInstance()
	 * but reads it by id through this field, so setContacteRepo affects only the read.
	 */
	private ContacteRepo contacteRepo = null;

	/**
	 * Each collaborator is fetched once. If a DatosException is thrown, it is logged and rethrown
	 * unchecked, so no partly built instance is kept and the next call tries again.
	 */
	private EplDAOImpl() {
		try {
			if (crud == null) {
				crud = EmpleadorMasterDetailRepoFactory.getEmpleadorMasterDetailCRUD();
			}
			if (empleadorRemote == null) {
				empleadorRemote = EmpleadorRemote.getInstance();
			}
			if (empleadorRepo == null) {
				empleadorRepo = EmpleadorRepo.getInstance();
			}
			if (actuacioRepo == null) {
				actuacioRepo = ActuacioRepo.getInstance();
			}
			if (contacteRepo == null) {
				contacteRepo = net.zalritra.empleador.dao.local.ContacteRepo.getInstance();
			}
			if (empleadorElastic == null) {
				empleadorElastic = ReapElastic.getInstance();
			}
		} catch (DatosException e) {
			logger.error(e);
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Synchronized so that concurrent first calls build a single instance, which all callers then
	 * share.
	 */
	public synchronized static EplDAOImpl getInstance() {
		if (instance == null) {
			instance = new EplDAOImpl();
		}
		return instance;

	}

	/**
	 * Exposes the same store that the employer operations write to, so changes made through it are
	 * visible to later calls of consultar.
	 */
	public ISicasMasterDetailCRUD<Map<String, Object>> getCrud() {
		return crud;
	}

	/**
	 * @return the empleadorRemote
	 */
	public IEmpleadorRemote getEmpleadorRemote() {
		return empleadorRemote;
	}

	/**
	 * @param empleadorRemote the empleadorRemote to set
	 */
	public void setEmpleadorRemote(IEmpleadorRemote empleadorRemote) {
		this.empleadorRemote = empleadorRemote;
	}

	/**
	 * @param actuacioRepo the actuacioRepo to set
	 */
	public void setActuacioRepo(ActuacioRepo actuacioRepo) {
		this.actuacioRepo = actuacioRepo;
	}

	/**
	 * @param contacteRepo the contacteRepo to set
	 */
	public void setContacteRepo(ContacteRepo contacteRepo) {
		this.contacteRepo = contacteRepo;
	}

	/**
	 * @return the empleadorElastic
	 */
	public IReapElastic getEmpledorElastic() {
		return empleadorElastic;
	}

	/**
	 * @param empleadorElastic the empleadorElastic to set
	 */
	public void setEmpleadorElastic(ReapElastic empleadorElastic) {
		this.empleadorElastic = empleadorElastic;
	}

	/*
	 * ****** APARTADO 1: COMUNES ******
	 */

	/**
	 * Crear Empleador
	 */
	@Override
	public Empleador crear(InfoEplVO info) {
		// Stays an empty Empleador if the remote call throws; otherwise the remote result is
		// returned even when the remote service reported errors.
		Empleador empl = new Empleador();
		try {
			// Remote creation comes first; any error it adds to info skips the local insert, so
			// nothing is stored locally for a rejected creation.
			empl = getEmpleadorRemote().crear(info);
			if (info.getErrores().isEmpty()) {
				// CAM_EPL_COD
				String key = crud.ejecutaAlta(info.getIsu(), empl.getInfo(), null);
				empl.setIdEpl(new Long(key));
				// The history action is written only after the insert has returned a key, with
				// code "01" passed as the action.
				crud.altaHistoricAccio(info.getIsu(), empl.getInfo(), "01", null);
				info.setEmpleador(empl);
				// The result is read again through consultar with the new id in info; a newly
				// stored record without a deactivation date comes back from the local store with
				// PROCEDENCIA_CCAA.
				empl = consultar(info);
			}
		} catch (DatosException de) {
			logger.debug("alta()", de);
			info.getErrores().add("ERROR GENERAL DATOS");
		}
		return empl;
	}

	/**
	 * Consultar un Empleador existent. Primer es busca a data: si hi és i està
	 * actiu, es retornen les dades locals (PROCEDENCIA_CCAA). Si no, i el
	 * Tuxedo està actiu, es consulta el SEPE i es retornen les dades comunes
	 * del SEPE (PROCEDENCIA_SEPE). Si el SEPE indica un canvi d'identificador,
	 * es torna a consultar amb la nova clau.
	 */
	@Override
	public Empleador consultar(InfoEplVO info) {
		Empleador emplKey = info.getEmpleador();
		InterfaceSesionUsuario isu = info.getIsu();
		Empleador epl = new Empleador(), eplRemote = new Empleador();
		String eplId = null;
		try {
			/*
			 * si viene de un Contacte, sólo nos ha mantenido la clave
			 * principal. En el resto del código es como si viniese en el
			 * empleador
			 */
			if (emplKey.isEmpty()) {
				Contacte contacte = info.getContacte();
				emplKey.setIdEpl(contacte.getIdEpl());
			}
			// Without an id, the local id is resolved from regime, province, account code and NIF;
			// a null answer skips the local lookup and goes straight to the remote check.
			if (emplKey.getIdEpl() == null) {
				eplId = EmpleadorRepo.getInstance().ccToEmplCod(isu, emplKey.getRegimenCotizacion(),
						emplKey.getProvinciaCotizacion(), emplKey.getCodCuentaCotizacion(), emplKey.getNifEpr());
			} else
				eplId = emplKey.getIdEpl().toString();

			// 1. primero lo buscamos en SMD
			if (null != eplId) {
				// The record and its other contacts are both loaded before the active check, so a
				// deactivated local employer still carries them into the remote branch, where
				// setInfoDadesComuns then overlays the remote data.
				epl.setInfo(crud.findById(isu, eplId));
				epl.setAltresContactes(EmpleadorRepo.getInstance().getAltresContactes(isu, eplId));
				// si está activo no debe llamar al SEPE
				if (null == epl.getFechaDesactivacio()) {
					// estado Activo en data. Devolver la información de data
					epl.setProcedencia("PROCEDENCIA_CCAA");
					return epl;
				}
			}

			// With the remote link inactive, the local result is returned as it is: a deactivated
			// local record without procedencia, or an empty Empleador when no local id was found.
			if (!FactoriaConexiones.isTuxedoActiu()) {
				return epl;
			}

			eplRemote = getEmpleadorRemote().consultar(info);
			// An empty remote answer is returned by itself, which discards any deactivated local
			// data loaded above.
			if (eplRemote.isEmpty())
				return eplRemote;

			epl.setInfoDadesComuns(eplRemote.getInfo());
			// idEpr is copied from the caller's key, not from the remote answer.
			epl.setIdEpr(emplKey.getIdEpr());

			// Contestó el SEPE
			epl.setProcedencia("PROCEDENCIA_SEPE");
			if (!info.getErrores().isEmpty())
				return epl;
			if (!eplRemote.isCanviID())
				return epl;
			// cambio de identificador: se vuelve a consultar con la nueva clave
			Empleador newKey = new Empleador();
			// The caller's InfoEplVO is rewritten with a key that holds only the new NIF and
			// account, so the recursive call resolves the id through ccToEmplCod; info keeps this
			// new key after return, and recursion goes on as long as the remote service keeps
			// reporting a change.
			newKey.setNifEpr(eplRemote.getNifEprNew());
			newKey.setRegimenCotizacion(eplRemote.getRegimenCotizacionNew());
			newKey.setProvinciaCotizacion(eplRemote.getProvinciaCotizacionNew());
			newKey.setCodCuentaCotizacion(eplRemote.getCodCuentaCotizacionNew());
			info.setEmpleador(newKey);
			return consultar(info);

		} catch (DatosException de) {
			logger.debug("Error -> consulta()", de);
			info.getErrores().add("ERROR GENERAL DATOS");
		}
		return epl;
	}

	/**
	 * Retorna <b>SÓLO</b> la información de la clase en DATA
	 * 
	 * @param info
	 * @return
	 */
	@Override
	public Empleador consultarEplData(InfoEplVO info) {
		// The caller's own Empleador object is filled and returned; a fresh not-found Empleador
		// from getEmpleadorInexistente is returned when no id resolves or findById gives an empty
		// map.
		Empleador epl = info.getEmpleador();
		String eplCod = null;
		if (epl.getIdEpl() != null)
			eplCod = epl.getIdEpl().toString();
		try {
			if (eplCod == null)
				eplCod = EmpleadorRepo.getInstance().consultarEnData(info, null);
			// Both null and the string "-1" from consultarEnData count as not found.
			if ((eplCod == null) || ("-1".equals(eplCod)))
				return Empleador.getEmpleadorInexistente(null);

			Map<String, Object> infoEpl = crud.findById(info.getIsu(), eplCod);
			if (infoEpl.isEmpty()) {
				return Empleador.getEmpleadorInexistente(null);
			} else
				epl.setInfo(infoEpl);
		} catch (DatosException de) {
			logger.debug("EprDAOImpl.consultarIdEmpresarioData()", de);
			info.addError("ERROR GENERAL DATOS");
		}
		return epl;
	}

	/**
	 * Steps run in this order: remote deactivation, then the optional identifier change through
	 * aplicarBOCanviID, then a local update with history action "06" only while errors are empty.
	 * A null result from the business logic becomes a DatosException, so it ends in the generic
	 * error.
	 */
	@Override
	public Empleador desactivar(InfoEplVO info, IBusinessLogic<InfoEplVO> canviarCifCC) {
		Empleador empl = new Empleador();
		try {
			empl = getEmpleadorRemote().desactivar(info);
			empl = aplicarBOCanviID(info, empl, canviarCifCC);
			if (info.getErrores().isEmpty()) {
				if (empl == null) {
					throw new DatosException("ERROR GENERAL DATOS");
				}
				crud.ejecutaModi(info.getIsu(), empl.getInfo(), null);
				crud.altaHistoricAccio(info.getIsu(), empl.getInfo(), "06", null);
			}
		} catch (DatosException de) {
			logger.debug("desactivacion()", de);
			info.getErrores().add("ERROR GENERAL DATOS");
		}
		return empl;
	}

	@Override
	public Empleador activar(InfoEplVO info, IBusinessLogic<InfoEplVO> canviarCifCC) {
		Empleador empl = new Empleador();
		// Insert versus update is decided from the caller's idEpl before the remote call: a null
		// id inserts locally and stores the generated key.
		boolean newEmp = (info.getEmpleador().getIdEpl() == null);
		try {
			empl = getEmpleadorRemote().activar(info);
			if (info.getErrores().isEmpty()) {
				if (newEmp) {
					String key = crud.ejecutaAlta(info.getIsu(), empl.getInfo(), null);
					empl.setIdEpl(new Long(key));
				} else {
					crud.ejecutaModi(info.getIsu(), empl.getInfo(), null);
				}
				// Unlike desactivar, the history action "03" is written before aplicarBOCanviID,
				// and the final result is read again through consultar with whatever key the
				// identifier change produced.
				crud.altaHistoricAccio(info.getIsu(), empl.getInfo(), "03", null);
				empl = aplicarBOCanviID(info, empl, canviarCifCC);
				info.setEmpleador(empl);
				empl = consultar(info);
			}
		} catch (DatosException de) {
			logger.debug("activacion()", de);
			info.getErrores().add("ERROR GENERAL DATOS");
		}
		return empl;
	}

	@Override
	public Empleador modificar(InfoEplVO info, boolean updateRemote, IBusinessLogic<InfoEplVO> canviarCifCC) {
		Empleador empl = new Empleador();
		try {
			// With updateRemote false there is no remote call and no identifier change; the
			// caller's Empleador is written locally as it is, with history action "02".
			if (updateRemote) {
				empl = getEmpleadorRemote().modificar(info);
				empl = aplicarBOCanviID(info, empl, canviarCifCC);
			} else
				empl = info.getEmpleador();
			if (info.getErrores().isEmpty()) {
				if (empl == null) {
					throw new DatosException("ERROR GENERAL DATOS");
				}
				crud.ejecutaModi(info.getIsu(), empl.getInfo(), null);
				crud.altaHistoricAccio(info.getIsu(), empl.getInfo(), "02", null);
			}
		} catch (DatosException de) {
			logger.debug("modificacio()", de);
			info.getErrores().add("ERROR GENERAL DATOS");
		}
		return empl;
	}

	@Override
	public Empleador canviarId(InfoEplVO info) {
		Empleador epl = info.getEmpleador();
		try {
			// Nothing changes unless isCanviID is set, and the same object is returned unchanged.
			if (!epl.isCanviID())
				return epl;
			// primero ajustar claves
			if (epl.getIdEprNew() == null) {
				// The missing new empresari id is resolved from the new NIF; when no empresari
				// matches, idEprNew stays null and that null is later copied into idEpr.
				String eprCod = EmpresariRepo.getInstance().nifToEmaCod(info.getIsu(), epl.getNifEprNew());
				if (eprCod != null)
					epl.setIdEprNew(new Long(eprCod));
			}
			// idEpl must be resolved from the old account and NIF before those fields are
			// overwritten below, or the lookup would use the new values.
			if (epl.getIdEpl() == null) {
				String eplCod = EmpleadorRepo.getInstance().ccToEmplCod(info.getIsu(), epl.getRegimenCotizacion(),
						epl.getProvinciaCotizacion(), epl.getCodCuentaCotizacion(), epl.getNifEpr());
				if (eplCod != null)
					epl.setIdEpl(new Long(eplCod));
			}

			// CAM_REG_COT = regimenCotizacion
			// CAM_PRO_COT = provinciaCotizacion
			// CAM_COD_CUE_COT = codCuentaCotizacion
			// CAM_EPL_COD = idEpl
			epl.setRegimenCotizacion(epl.getRegimenCotizacionNew());
			// From here on the current key fields take the new values, so epl no longer holds the
			// old identifier.
			epl.setProvinciaCotizacion(epl.getProvinciaCotizacionNew());
			epl.setCodCuentaCotizacion(epl.getCodCuentaCotizacionNew());
			// CAM_DOC_REF = idEpr
			epl.setIdEpr(epl.getIdEprNew());
			// CAM_DOC_ID = nifEpr
			epl.setNifEpr(epl.getNifEprNew());
			// The change is stored through EmpleadorRepo instead of crud, and then history action
			// "07" is recorded with the updated info.
			EmpleadorRepo.getInstance().ejecutaCanviCifCC(info.getIsu(), epl.getInfo(), null);
			crud.altaHistoricAccio(info.getIsu(), epl.getInfo(), "07", null);

		} catch (DatosException de) {
			logger.debug("consulta()", de);
			info.getErrores().add("ERROR GENERAL DATOS");
		}
		return epl;
	}

	// aplica la lógica de cambio de identificador si el empleador lo indica
	private Empleador aplicarBOCanviID(InfoEplVO info, Empleador emp, IBusinessLogic<InfoEplVO> canviarCifCC) {
		// emp is returned unchanged when no business logic is given, emp is null, info already has
		// errors, or no identifier change is flagged.
		if (canviarCifCC == null)
			return emp;
		if (emp == null)
			return emp;
		if (!info.getErrores().isEmpty())
			return emp;

		if (emp.isCanviID()) {

			// The business logic gets a DeepClone copy of info with emp as its empleador; only
			// that result's empleador is read back, and callers check errors afterwards on their
			// own info.
			InfoEplVO infoEplVO = (InfoEplVO) DeepClone.clone(info);
			infoEplVO.setEmpleador(emp);
			infoEplVO = (InfoEplVO) canviarCifCC.realitzaAccio(infoEplVO);
			emp = infoEplVO.getEmpleador();

		}
		return emp;
	}

	@Override
	public Empleador eliminar(InfoEplVO info, IBusinessLogic<InfoEplVO> canviarCifCC) {
		Empleador empl = new Empleador();
		try {
			empl = getEmpleadorRemote().eliminar(info);
			empl = aplicarBOCanviID(info, empl, canviarCifCC);
			if (info.getErrores().isEmpty()) {
				if (empl == null) {
					throw new DatosException("ERROR GENERAL DATOS");
				}
				// Local deletion uses ejecutaBaja with history action "08"; both steps are skipped
				// when the remote deletion or the identifier change reported errors.
				crud.ejecutaBaja(info.getIsu(), empl.getInfo(), null);
				crud.altaHistoricAccio(info.getIsu(), empl.getInfo(), "08", null);
			}
		} catch (DatosException de) {
			logger.debug("desactivacion()", de);
			info.getErrores().add("ERROR GENERAL DATOS");
		}
		return empl;
	}

	
	/**
	 * Consultar un Empleador existent. <b>Sólo local</b>
	 */
	@Override
	public Empleador consultarLocal(InfoEplVO info) {
		Empleador emplKey = info.getEmpleador();
		InterfaceSesionUsuario isu = info.getIsu();
		Empleador epl = new Empleador();

		String eplId = null;
		try {
			if (emplKey.getIdEpl() == null) {
				eplId = EmpleadorRepo.getInstance().ccToEmplCod(isu, emplKey.getRegimenCotizacion(),
						emplKey.getProvinciaCotizacion(), emplKey.getCodCuentaCotizacion(), emplKey.getNifEpr());
			} else {
				// With a given id, existence is checked through getKey first, so an unknown id
				// yields the not-found Empleador rather than an empty findById result.
				if (!(EmpleadorRepo.getInstance().exists(isu, emplKey.getKey())))
					return Empleador.getEmpleadorInexistente(null);
				eplId = emplKey.getIdEpl().toString();
			}

			// Unlike consultar, procedencia is set to local whatever the deactivation date, and no
			// remote call is made.
			if (null != eplId) {
				epl.setInfo(crud.findById(isu, eplId));
				// estado Activo en data. Devolver la información de data
				epl.setProcedencia("PROCEDENCIA_CCAA");
			} else
				return Empleador.getEmpleadorInexistente(null);
		} catch (DatosException de) {
			logger.debug("consulta()", de);
			info.getErrores().add("ERROR GENERAL DATOS");
		}
		return epl;
	}

	@Override
	public Empleador consultarLocalEpl(InfoEplVO info) {
		// Same steps as consultarLocal, but every lookup, including findById, goes through the
		// empleadorRepo field instead of crud and EmpleadorRepo.getInstance().
		Empleador emplKey = info.getEmpleador();
		InterfaceSesionUsuario isu = info.getIsu();
		Empleador epl = new Empleador();

		String eplId = null;
		try {
			if (emplKey.getIdEpl() == null) {
				eplId = empleadorRepo.ccToEmplCod(isu, emplKey.getRegimenCotizacion(),
						emplKey.getProvinciaCotizacion(), emplKey.getCodCuentaCotizacion(), emplKey.getNifEpr());
			} else {
				if (!(empleadorRepo.exists(isu, emplKey.getKey())))
					return Empleador.getEmpleadorInexistente(null);
				eplId = emplKey.getIdEpl().toString();
			}

			if (null != eplId) {
				epl.setInfo(empleadorRepo.findById(isu, eplId));
				// estado Activo en data. Devolver la información de data
				epl.setProcedencia("PROCEDENCIA_CCAA");
			} else
				return Empleador.getEmpleadorInexistente(null);
		} catch (DatosException de) {
			logger.debug("consulta()", de);
			info.getErrores().add("ERROR GENERAL DATOS");
		}
		return epl;
	}

	/**
	 * Sólo remoto
	 * 
	 * @param info
	 * @return
	 */
	@Override
	public Empleador consultarRemot(InfoEplVO info) {
		// Queries only the remote service: no local lookup, no idEpr copy and no follow-up on an
		// identifier change; an empty remote answer is returned as it is.
		Empleador eplRemote = null;
		Empleador epl = new Empleador();
		try {
			eplRemote = getEmpleadorRemote().consultar(info);
			if (eplRemote.isEmpty())
				return eplRemote;

			epl.setInfoDadesComuns(eplRemote.getInfo());
			epl.setProcedencia("PROCEDENCIA_SEPE");
			if (!info.getErrores().isEmpty())
				return epl;
		} catch (DatosException de) {
			logger.debug("consulta()", de);
			info.getErrores().add("ERROR GENERAL DATOS");
		}
		return epl;
	}

	/*
	 * ****** APARTADO 2: EXCLUSIVOS ******
	 */

	@Override
	public InfoSicasList<HistCanvisCIF, Map<String, Object>> consultarHistoricCanviEmpresari(InfoEplVO info) {
		// The list is built empty first, so a DatosException still returns a non-null empty list
		// next to the error; the filters come from the fConsulta info map.
		InfoSicasList<HistCanvisCIF, Map<String, Object>> histCanviIdEmpresari = new InfoSicasList<HistCanvisCIF, Map<String, Object>>(
				new ArrayList(), new HistCanvisCIF(), new net.calnovan.datos.DefaultFactoriaMap());
		;
		try {
			histCanviIdEmpresari
					.setInfoList(HistorialCanviCif.getInstance().findEnData(info.getIsu(), info.getfConsulta().getInfo()));
			return histCanviIdEmpresari;
		} catch (DatosException de) {
			logger.debug("consultarHistoricCanviEmpresari()", de);
			info.getErrores().add("ERROR GENERAL DATOS");
		}
		return histCanviIdEmpresari;
	}

	@Override
	public InfoSicasList<HistCanvisCC, Map<String, Object>> consultarHistoricCanviCC(InfoEplVO info) {
		// Same pattern as consultarHistoricCanviEmpresari, reading through HistorialCanviCC.
		InfoSicasList<HistCanvisCC, Map<String, Object>> histCanviCC = new InfoSicasList<HistCanvisCC, Map<String, Object>>(
				new ArrayList(), new HistCanvisCC(), new net.calnovan.datos.DefaultFactoriaMap());

		try {
			histCanviCC
					.setInfoList(HistorialCanviCC.getInstance().findEnData(info.getIsu(), info.getfConsulta().getInfo()));
			return histCanviCC;
		} catch (DatosException de) {
			logger.debug("consultarHistoricCanviEmpresari()", de);
			info.getErrores().add("ERROR GENERAL DATOS");
		}
		return histCanviCC;
	}

	@Override
	public InfoSicasList<Empleador, Map<String, Object>> consultarCanviCCByNif(InfoEplVO info) {
		// Searches by the employer key's NIF only; an empty list is returned on failure.
		InfoSicasList<Empleador, Map<String, Object>> cercaCanviCC = new InfoSicasList<Empleador, Map<String, Object>>(
				new ArrayList(), new Empleador(), new net.calnovan.datos.DefaultFactoriaMap());
		;
		try {
			cercaCanviCC
					.setInfoList(CercaCanviCCRepo.getInstance().findByNif(info.getIsu(), info.getEmpleador().getNifEpr()));
			return cercaCanviCC;
		} catch (DatosException de) {
			logger.debug("consultarHistoricCanviEmpresari()", de);
			info.getErrores().add("ERROR GENERAL DATOS");
		}
		return cercaCanviCC;
	}

	@Override
	public InfoSicasList<Empleador, Map<String, Object>> consultarCanviCCByFilters(InfoEplVO info) {
		// Searches with the whole fConsulta filter map instead of a single NIF.
		InfoSicasList<Empleador, Map<String, Object>> cercaCanviCC = new InfoSicasList<Empleador, Map<String, Object>>(
				new ArrayList(), new Empleador(), new net.calnovan.datos.DefaultFactoriaMap());
		try {
			cercaCanviCC.setInfoList(
					CercaCanviCCRepo.getInstance().findByFilters(info.getIsu(), info.getfConsulta().getInfo()));
			return cercaCanviCC;
		} catch (DatosException de) {
			logger.debug("consultarHistoricCanviEmpresari()", de);
			info.getErrores().add("ERROR GENERAL DATOS");
		}
		return cercaCanviCC;
	}

	/*
	 * ****** APARTADO 5: PESTAÑA EMPRESES - PROSPECTORES ******
	 */

	/**
	 * Retorna LlistaEmpreses amb NifEpr
	 */
	@Override
	public InfoSicasList<Empleador, Map<String, Object>> consultarLlistaEmpresesReap(InfoEplVO info) {

		// The whole info is passed to findByFiltresReap; on failure the error is logged and the
		// empty list returned.
		InfoSicasList<Empleador, Map<String, Object>> llistaEmpreses = new InfoSicasList<Empleador, Map<String, Object>>(
				new ArrayList(), new Empleador(), new net.calnovan.datos.DefaultFactoriaMap());
		try {
			List<Map<String, Object>> infoEmpReap = empleadorRepo.findByFiltresReap(info, null);
			llistaEmpreses.setInfoList(infoEmpReap);
		} catch (DatosException de) {
			logger.error(de);
			info.addError("ERROR GENERAL DATOS");
		}

		return llistaEmpreses;
	}

	/**
	 * Retorna LlistaEmpreses sense NifEpr
	 */
	@Override
	public InfoSicasList<Empleador, Map<String, Object>> consultarLlistaEmpreses(InfoEplVO info) {

		// Same as consultarLlistaEmpresesReap, but through findByFiltres.
		InfoSicasList<Empleador, Map<String, Object>> llistaEmpreses = new InfoSicasList<Empleador, Map<String, Object>>(
				new ArrayList(), new Empleador(), new net.calnovan.datos.DefaultFactoriaMap());
		try {
			List<Map<String, Object>> infoEmpReap = empleadorRepo.findByFiltres(info, null);
			llistaEmpreses.setInfoList(infoEmpReap);
		} catch (DatosException de) {
			logger.error(de);
			info.addError("ERROR GENERAL DATOS");
		}

		return llistaEmpreses;
	}

	/**
	 * Retorna l'historic d'actuacions
	 */
	@Override
	public InfoEplVO consultarHistoricActuacions(InfoEplVO info) {

		logger.debug("\n consultarHistoricActuacions(InfoEplVO info)");

		InfoSicasList<HistoricActuacio, Map<String, Object>> llistaHistoric = new InfoSicasList<HistoricActuacio, Map<String, Object>>(
				new ArrayList(), new HistoricActuacio(), new net.calnovan.datos.DefaultFactoriaMap());
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

		
		// Try-with-resources closes the connection only after both the list query and the totals
		// query have run on it, so the session context set below applies to both.
		try (Connection conn = FactoriaConexiones.getConnectionJTA(false, info.getIsu())) {

			Map<String, ?> datos = new HashMap<String, Object>();
			Object[] parametros = null;
			UtilesConsultas utiles = new UtilesConsultas();

			StringBuilder query = new StringBuilder();
			query.append("select EPL_COD, ACT_TIP, USR_ID_PRO, ACT_TOT from VW_REAP_HIST_ACTU_INT ");
			// The 1=1 clause lets the optional EPL_COD filter always start with AND.
			query.append("where 1=1 ");
			ArrayList parametres = new ArrayList();

			// Var sesión BBDD
			Map<String, String> param = new HashMap<String, String>();
			// Both date keys are always put, defaulting to null; for example, a start date alone
			// gives a map with ACT_FEC_REG_INI set to its short date and ACT_FEC_REG_FI null.
			param.put("ACT_FEC_REG_INI", null);
			param.put("ACT_FEC_REG_FI", null);

			if (info.getfConsulta().getHisfecIni() != null || info.getfConsulta().getHisfecFin() != null) {

				if (info.getfConsulta().getHisfecIni() != null) {
					param.put("ACT_FEC_REG_INI", info.getfConsulta().getHisfecIni().getFechaCorta());
				}
				if (info.getfConsulta().getHisfecFin() != null) {
					param.put("ACT_FEC_REG_FI", info.getfConsulta().getHisfecFin().getFechaCorta());
				}
				logger.debug("\n Dates::" + param);
			}

			// Must run before the queries, because the dates reach the database only as session
			// variables and never as bind parameters.
			FactoriaConexiones.setApplicationContext(conn, param);

			// param find
			if (info.getfConsulta().getIdEpl() != null) {
				// The id is bound as a String parameter, the only placeholder the query can have.
				query.append("AND EPL_COD = ? ");
				parametres.add(info.getfConsulta().getIdEpl().toString());
			}

			// cargaCampos maps each selected column to the CAM_ field name used in the row maps.
			Map campos = cargaCampos();
			logger.debug("\n query::" + query);
			logger.debug("\n parametres::" + parametres);
			// Obtingut resultat
			list = (ArrayList) utiles.consulta(conn, query.toString(), parametres.toArray(), campos,
					new net.calnovan.datos.DefaultFactoriaMap(), new HashMap());

			llistaHistoric.setInfoList(list);
			// The list goes into info's historic, historicOfertes is cleared to null, and the
			// totals come from calcularTotales with the same query and parameters.
			info.getHistoricEmpleador().setHistoricActuacions(llistaHistoric);
			info.getHistoricEmpleador().setHistoricOfertes(null);
			info.getHistoricEmpleador().setTotalsActuacio(calcularTotales(conn, query.toString(), parametres));

		} catch (DatosException | SQLException | NamingException | FechaException de) {

			logger.error(de);
			info.addError("ERROR GENERAL DATOS");
		}

		// Returns the same info; on failure, the fields of historicEmpleador set before the
		// exception keep their new values.
		return info;
	}

	private HistoricActuacio calcularTotales(Connection conn, String query, List<Object> parametres)
			throws DatosException {
		logger.debug("\n calcularTotales(Connection conn,String query,List<Object> parametres)::");
		logger.debug("\n" + query);
		logger.debug("\n" + parametres);
		// Wraps the list query as a subquery and sums ACT_TOT, with NVL giving 0 when no row
		// matches; for example, rows with ACT_TOT 3 and 4 give TOTAL_ACTUACIONS 7, stored under
		// CAM_HIS_ACT_TOT.
		StringBuilder queryTot = new StringBuilder("SELECT NVL(SUM(ACT_TOT),0) TOTAL_ACTUACIONS FROM (");
		queryTot.append(query);
		queryTot.append(")");
		Map<String, String> campos = new HashMap<String, String>();
		campos.put("TOTAL_ACTUACIONS", "CAM_HIS_ACT_TOT");

		// The same parameters are bound because the inner query keeps its placeholders in the same
		// order.
		Map<String, Object> mapa = UtilesConsultas.getInstancia().consulta1Registro(conn, queryTot.toString(),
				parametres.toArray(), campos, new net.calnovan.datos.DefaultFactoriaMap(),
				new HashMap<>());

		HistoricActuacio retorno = new HistoricActuacio();
		retorno.setInfo(mapa);
		logger.debug("\n" + retorno);
		return retorno;
	}

	/**
	 * Column-to-field map for the VW_REAP_HIST_ACTU_INT query, with one entry for each selected
	 * column.
	 */
	private Map cargaCampos() {
		Map campos = new HashMap();
		campos.put("EPL_COD", "CAM_EPL_COD");
		campos.put("ACT_TIP", "CAM_HIS_ACT_TIP");
		campos.put("USR_ID_PRO", "CAM_USR_ID_PRO");
		campos.put("ACT_TOT", "CAM_HIS_ACT_TOT");
		return campos;
	}

	/**
	 * Column-to-field map for the offer history query; its keys match the column aliases in
	 * consultarHistoricOfertes.
	 */
	private Map cargaCamposOferta() {
		Map campos = new HashMap();
		campos.put("OCU_PRIN", "CAM_HIST_OCU_COD");
		campos.put("OFE_PUE", "CAM_NUM_LLOCS");
		campos.put("OFERTAS", "CAM_NUM_OFERTES");
		campos.put("CAND_INSC", "CAM_CAND_INSCRITS");
		campos.put("DEMA_CONT", "CAM_HIST_NUM_CONT");
		return campos;
	}

	@Override
	public String modificarProspector(InfoEplVO info) {
		// Starts with "0" and appends each company's modifProspector result in list order, so
		// results 1 and 1 give "011". A DatosException stops the loop but keeps what was appended,
		// and earlier updates are not undone here.
		StringBuilder res = new StringBuilder("0");
		try {
			for (int i = 0; i < info.getLlistaEmpreses().size(); i++) {
				Empleador params = (Empleador) info.getLlistaEmpreses().get(i);
				res.append(empleadorRepo.modifProspector(info.getIsu(), params.getInfo(), info, null));
			}
		} catch (DatosException de) {
			logger.error(de);
			info.addError("ERROR GENERAL DATOS");
		}
		return res.toString();
	}

	// PESTAÑA7 ACTUACIONS
	/**
	 * Alta Actuación
	 */
	@Override
	public Actuacio crearActuacion(InfoEplVO info) {
		// Null is returned when info has no actuacion; otherwise the insert's generated id and the
		// input idEpl form the key, and the stored row is read back through consultarActuacion,
		// which also replaces info's actuacion.
		Actuacio actuacion = null;
		String idActuacion = null;
		Long eplCod = null;
		try {
			// Primero compruebo los parámetros. Aunque debería estar validado
			// en el servicio
			Actuacio actuacionEntrada = info.getActuacion();
			if (actuacionEntrada != null) {
				eplCod = actuacionEntrada.getIdEpl();

				idActuacion = actuacioRepo.ejecutaAlta(info.getIsu(), actuacionEntrada.getInfo(), null);
				actuacion = new Actuacio();
				actuacion.setIdActuacion(new Long(idActuacion));
				actuacion.setIdEpl(eplCod);
				info.setActuacion(actuacion);
				actuacion = consultarActuacion(info);

			}
		} catch (DatosException de) {
			logger.debug("crearActuacion()", de);
			info.getErrores().add("ERROR GENERAL DATOS");
		}

		return actuacion;
	}

	/**
	 * Recuperar actuación por identificador
	 */
	@Override
	public Actuacio consultarActuacion(InfoEplVO info) {
		Actuacio actuacion = new Actuacio();
		try {
			// Primero compruebo los parámetros. Aunque debería estar validado
			// en el servicio
			Actuacio actuacionEntrada = info.getActuacion();
			if (actuacionEntrada != null) {
				Long idActuacion = actuacionEntrada.getIdActuacion();
				Long eplCod = actuacionEntrada.getIdEpl();
				// Both key parts are required, and missing either one returns an empty Actuacio
				// without error; the list passed to findById holds the actuacion id first, then
				// the employer id.
				if (idActuacion != null && eplCod != null) {
					List<String> ids = new ArrayList<String>();
					ids.add(idActuacion.toString());
					ids.add(eplCod.toString());
					Map<String, Object> datosActuacion = actuacioRepo.findById(info.getIsu(), ids);
					if (datosActuacion != null) {
						actuacion = new Actuacio(datosActuacion);
					}
				}
			}
		} catch (DatosException de) {
			logger.debug("consultarActuacion()", de);
			info.getErrores().add("ERROR GENERAL DATOS");
		}
		return actuacion;
	}

	/**
	 * Recuperar lista de actuaciones filtrada por parámetros
	 */
	@Override
	public InfoSicasList<Actuacio, Map<String, Object>> consultarListaActuaciones(InfoEplVO info) {
		InfoSicasList<Actuacio, Map<String, Object>> listaActuaciones = new InfoSicasList<Actuacio, Map<String, Object>>(
				new ArrayList(), new Actuacio(), new net.calnovan.datos.DefaultFactoriaMap());
		Long eplCod = null;
		try {
			// The filters come from info as a whole; a null result leaves the empty list.
			List<Map<String, Object>> datosActuaciones = actuacioRepo.findByFiltres(info);
			if (datosActuaciones != null) {
				listaActuaciones.setInfoList(datosActuaciones);
			}
		} catch (DatosException de) {
			logger.debug("consultarListaActuaciones()", de);
			info.getErrores().add("ERROR GENERAL DATOS");
		}
		return listaActuaciones;
	}

	@Override
	public InfoSicasList<Actuacio, Map<String, Object>> consultarListaActuacionesHistorizadas(InfoEplVO info) {
		InfoSicasList<Actuacio, Map<String, Object>> listaActuaciones = new InfoSicasList<Actuacio, Map<String, Object>>(
				new ArrayList(), new Actuacio(), new net.calnovan.datos.DefaultFactoriaMap());
		Long eplCod = null;
		try {
			// Reads historised actuacions through getHistoritzacions instead of the current ones.
			List<Map<String, Object>> datosActuaciones = actuacioRepo.getHistoritzacions(info);
			if (datosActuaciones != null) {
				listaActuaciones.setInfoList(datosActuaciones);
			}
		} catch (DatosException de) {
			logger.debug("consultarListaActuaciones()", de);
			info.getErrores().add("ERROR GENERAL DATOS");
		}
		return listaActuaciones;
	}

	/**
	 * Modificar actuación
	 */
	@Override
	public Actuacio modificarActuacion(InfoEplVO info) {
		Actuacio actuacion = null;
		String numReg = null;
		try {
			// Primero compruebo los parámetros. Aunque debería estar validado
			// en el servicio
			Actuacio actuacionEntrada = info.getActuacion();
			if (actuacionEntrada != null) {
				Long idActuacion = actuacionEntrada.getIdActuacion();
				Long eplCod = actuacionEntrada.getIdEpl();
				// The update writes the input's full info map; info's actuacion is then replaced
				// by a key-only Actuacio and the row is read again, so the returned object holds
				// the stored data.
				actuacioRepo.ejecutaModi(info.getIsu(), actuacionEntrada.getInfo(), null);
				actuacion = new Actuacio();
				actuacion.setIdActuacion(idActuacion);
				actuacion.setIdEpl(eplCod);
				info.setActuacion(actuacion);
				actuacion = consultarActuacion(info);
			}
		} catch (DatosException de) {
			logger.debug("modificarActuacion()", de);
			info.getErrores().add("ERROR GENERAL DATOS");
		}

		return actuacion;
	}

	/**
	 * Eliminar actuació
	 */
	@Override
	public Actuacio eliminarActuacion(InfoEplVO info) {
		Actuacio actuacion = null;
		String numReg = null;
		try {
			// Primero compruebo los parámetros. Aunque debería estar validado
			// en el servicio
			Actuacio actuacionEntrada = info.getActuacion();
			if (actuacionEntrada != null) {
				// The row is read first and deleted only when info has no errors, which includes
				// errors left by earlier calls, because the list is not cleared here.
				actuacion = consultarActuacion(info);
				if (info.getErrores().isEmpty())
					actuacioRepo.ejecutaBaja(info.getIsu(), actuacion.getInfo(), null);
			}
		} catch (DatosException de) {
			logger.debug("eliminarActuacion()", de);
			info.getErrores().add("ERROR GENERAL DATOS");
		}

		return actuacion;
	}

	/**
	 * Historitza les actuacions
	 */
	@Override
	public InfoEplVO historizarActuaciones(InfoEplVO info) {
		try {
			Empleador empleadorEntrada = info.getEmpleador();
			if (empleadorEntrada != null) {
				// Needs only a non-null empleador; the repository receives just the session, and
				// its result goes into dataProcAuto.
				info.setDataProcAuto(actuacioRepo.historizarActuaciones(info.getIsu()));
			}
		} catch (DatosException de) {
			logger.debug("historizarActuaciones()", de);
			info.getErrores().add("ERROR GENERAL DATOS");
		}

		return info;
	}

	/**
	 * Recuperar contacto por identificador
	 */
	@Override
	public Contacte consultarContacto(InfoEplVO info) {
		Contacte contacto = new Contacte();
		try {
			// Primero compruebo los parámetros. Aunque debería estar validado
			// en el servicio
			Contacte contacteEntrada = info.getContacte();
			// A missing contact or employer id becomes a DatosException, so it ends in the same
			// generic error as a storage failure.
			if (contacteEntrada == null || contacteEntrada.getIdEpl() == null)
				throw new DatosException("ERROR GENERAL DATOS");
			Long idContacto = contacteEntrada.getIdContacto();
			Long eplCod = contacteEntrada.getIdEpl();
			String nombre = contacteEntrada.getNom();
			String cargo = contacteEntrada.getCteGeneric();
			Map<String, Object> datosContacto;
			// si no viene idContacto se intentará recuperar el contacto por nombre y cargo
			if (idContacto == null && !StringUtils.isEmpty(nombre) && !StringUtils.isEmpty(cargo)) {
				datosContacto = net.zalritra.empleador.dao.local.ContacteRepo.getInstance().nomCargoToSec(info.getIsu(),
						eplCod, nombre, cargo);
				if (datosContacto == null)
					return contacto;
				idContacto = Long.parseLong((String) datosContacto.get("CAM_CTE_SEC"));
			}
			// Still no id, for example when only a name was given, is treated as an error.
			if (idContacto == null)
				throw new DatosException("ERROR GENERAL DATOS");
			// The key list passed to findById holds the contact id first, then the employer id.
			List<String> ids = new ArrayList<String>();
			ids.add(idContacto.toString());
			ids.add(eplCod.toString());
			datosContacto = contacteRepo.findById(info.getIsu(), ids);
			if (datosContacto != null) {
				contacto = new Contacte(datosContacto);
			}
		} catch (DatosException de) {
			logger.debug("consultarContacto()", de);
			info.getErrores().add("ERROR GENERAL DATOS");
		}
		return contacto;
	}

	/**
	 * Recuperar contacto principal
	 */
	@Override
	public Contacte consultarContactoPrincipal(InfoEplVO info) {
		Contacte contacto = new Contacte();
		Long eplCod = null;
		try {
			// Primero compruebo los parámetros. Aunque debería estar validado
			// en el servicio
			Empleador empleadorEntrada = info.getEmpleador();
			// A null or empty employer leaves eplCod null, and an empty Contacte is returned
			// without error.
			if (empleadorEntrada != null && !empleadorEntrada.isEmpty()) {
				eplCod = empleadorEntrada.getIdEpl();
			}
			if (eplCod != null) {
				Map<String, Object> ids = new HashMap<String, Object>();
				ids.put("CAM_EPL_COD", eplCod.toString());
				Map<String, Object> contactoPpal = contacteRepo.findByPrincipal(info.getIsu(), eplCod.toString());
				if (contactoPpal != null) {
					contacto = new Contacte(contactoPpal);
				}
			}
		} catch (DatosException de) {
			logger.debug("consultarContactoPrincipal()", de);
			info.getErrores().add("ERROR GENERAL DATOS");
		}
		return contacto;
	}

	/**
	 * Recuperar lista de contactos filtrada por parámetros
	 */
	@Override
	public InfoSicasList<Contacte, Map<String, Object>> consultarListaContactos(InfoEplVO info) {
		InfoSicasList<Contacte, Map<String, Object>> listaContactos = new InfoSicasList<Contacte, Map<String, Object>>(
				new ArrayList(), new Contacte(), new net.calnovan.datos.DefaultFactoriaMap());
		Long eplCod = null;
		try {
			// Primero compruebo los parámetros. Aunque debería estar validado
			// en el servicio
			Empleador empleadorEntrada = info.getEmpleador();
			if (empleadorEntrada != null && !empleadorEntrada.isEmpty()) {
				eplCod = empleadorEntrada.getIdEpl();
			}
			if (eplCod != null) {
				Map<String, Object> ids = new HashMap<String, Object>();
				// The filter holds only the employer id, so every contact of that employer is
				// listed.
				ids.put("CAM_EPL_COD", eplCod.toString());
				List<Map<String, Object>> datosContactos = contacteRepo.find(info.getIsu(), ids);
				if (datosContactos != null) {
					listaContactos.setInfoList(datosContactos);
				}
			}
		} catch (DatosException de) {
			logger.debug("consultarListaContactos()", de);
			info.getErrores().add("ERROR GENERAL DATOS");
		}
		return listaContactos;
	}

	/**
	 * Alta Contacte
	 */
	@Override
	public Contacte crearContacto(InfoEplVO info) {
		Contacte contacto = null;
		String idContacto = null;
		Long eplCod = null;
		try {
			// Primero compruebo los parámetros. Aunque debería estar validado
			// en el servicio
			Contacte contacteEntrada = info.getContacte();
			if (contacteEntrada != null) {
				eplCod = contacteEntrada.getIdEpl();

				// Same flow as crearActuacion: insert, build the key from the generated id and the
				// input idEpl, then read back through consultarContacto.
				idContacto = contacteRepo.ejecutaAlta(info.getIsu(), contacteEntrada.getInfo(), null);
				contacto = new Contacte();
				contacto.setIdContacto(new Long(idContacto));
				contacto.setIdEpl(eplCod);
				info.setContacte(contacto);
				contacto = consultarContacto(info);

			}
		} catch (DatosException de) {
			logger.debug("crearContacto()", de);
			info.getErrores().add("ERROR GENERAL DATOS");
		}

		return contacto;
	}

	/**
	 * Modificar contacto
	 */
	@Override
	public Contacte modificarContacto(InfoEplVO info) {
		Contacte contacto = null;
		try {
			// Primero compruebo los parámetros. Aunque debería estar validado
			// en el servicio
			Contacte contacteEntrada = info.getContacte();
			if (contacteEntrada != null) {
				Long eplCod = contacteEntrada.getIdEpl();
				Long idContacto = contacteEntrada.getIdContacto();
				// The read-back uses the incoming idContacto; when it is null, consultarContacto
				// records an error, because the key-only Contacte has no name or cargo to fall
				// back on.
				contacteRepo.ejecutaModi(info.getIsu(), contacteEntrada.getInfo(), null);
				contacto = new Contacte();
				contacto.setIdContacto(idContacto);
				contacto.setIdEpl(eplCod);
				info.setContacte(contacto);
				contacto = consultarContacto(info);
			}
		} catch (DatosException de) {
			logger.debug("modificarContacto()", de);
			info.getErrores().add("ERROR GENERAL DATOS");
		}

		return contacto;
	}

	/**
	 * Eliminar contacto
	 */
	@Override
	public Contacte eliminarContacto(InfoEplVO info) {
		Contacte contacto = null;
		try {
			// Primero compruebo los parámetros. Aunque debería estar validado
			// en el servicio
			Contacte contacteEntrada = info.getContacte();
			if (contacteEntrada != null) {
				// Lookup by name and cargo works here too, since consultarContacto receives the
				// full input contact.
				contacto = consultarContacto(info);
				if (info.getErrores().isEmpty())
					contacteRepo.ejecutaBaja(info.getIsu(), contacto.getInfo(), null);
			}
		} catch (DatosException de) {
			logger.debug("eliminarContacto()", de);
			info.getErrores().add("ERROR GENERAL DATOS");
		}
		return contacto;
	}

	@Override
	public InfoSicasList<Empresario, Map<String, Object>> consultarLlistaEmpresarisElastic(InfoEplVO info) {
		InfoSicasList<Empresario, Map<String, Object>> llistaEmpreses = new InfoSicasList<Empresario, Map<String, Object>>(
				new ArrayList(), new Empresario(), new net.calnovan.datos.DefaultFactoriaMap());

		// A size of zero or less fetches all pages: size is forced to "10" and from moves on by
		// each page's count, so pages of 10, 10 and 3 rows query from 0, 10, 20 and 23 and stop at
		// the empty page with 23 rows. The caller's fConsulta keeps size "10" and the last from,
		// and a non-numeric size throws NumberFormatException, which is not caught here.
		try {
			// mida no positiva: es recuperen totes les pàgines
			if (info.getfConsulta() != null && info.getfConsulta().getSize() != null
					&& Integer.parseInt(info.getfConsulta().getSize()) <= 0) {
				info.getfConsulta().setSize("10");
				InfoSicasList<Empresario, Map<String, Object>> pagina;
				int from = 0;
				do {
					info.getfConsulta().setFrom(Integer.toString(from));
					pagina = getEmpledorElastic().consultarEmpresaris(info);
					llistaEmpreses.getLista().addAll(pagina.getLista());
					from += pagina.getLista().size();
				} while (pagina.size() > 0);

			} else
				llistaEmpreses = getEmpledorElastic().consultarEmpresaris(info);
		} catch (DatosException de) {
			logger.error(de);
			info.addError("ERROR GENERAL DATOS");
		}

		return llistaEmpreses;
	}

	@Override
	public InfoSicasList<Empresario, Map<String, Object>> consultaTransversalEmpresarisElastic(InfoEplVO info) {
		InfoSicasList<Empresario, Map<String, Object>> llistaEmpreses = new InfoSicasList<Empresario, Map<String, Object>>(
				new ArrayList(), new Empresario(), new net.calnovan.datos.DefaultFactoriaMap());

		try {
			// Same all-pages rule as consultarLlistaEmpresarisElastic, through
			// consultaTransvesalEmpresaris.
			if (info.getfConsulta() != null && info.getfConsulta().getSize() != null
					&& Integer.parseInt(info.getfConsulta().getSize()) <= 0) {
				info.getfConsulta().setSize("10");
				InfoSicasList<Empresario, Map<String, Object>> pagina;
				int from = 0;
				do {
					info.getfConsulta().setFrom(Integer.toString(from));
					pagina = getEmpledorElastic().consultaTransvesalEmpresaris(info);
					llistaEmpreses.getLista().addAll(pagina.getLista());
					from += pagina.getLista().size();
				} while (pagina.size() > 0);

			} else
				llistaEmpreses = getEmpledorElastic().consultaTransvesalEmpresaris(info);
		} catch (DatosException de) {
			logger.error(de);
			info.addError("ERROR GENERAL DATOS");
		}

		return llistaEmpreses;
	}

	@Override
	public InfoSicasList<Empleador, Map<String, Object>> consultarLlistaEmpresesElastic(InfoEplVO info) {
		InfoSicasList<Empleador, Map<String, Object>> llistaEmpreses = new InfoSicasList<Empleador, Map<String, Object>>(
				new ArrayList(), new Empleador(), new net.calnovan.datos.DefaultFactoriaMap());

		try {
			// Same paging rule for Empleador results, through consultarEmpreses.
			if (info.getfConsulta() != null && info.getfConsulta().getSize() != null
					&& Integer.parseInt(info.getfConsulta().getSize()) <= 0) {
				info.getfConsulta().setSize("10");
				InfoSicasList<Empleador, Map<String, Object>> pagina;
				int from = 0;
				do {
					info.getfConsulta().setFrom(Integer.toString(from));
					pagina = getEmpledorElastic().consultarEmpreses(info);
					llistaEmpreses.getLista().addAll(pagina.getLista());
					from += pagina.getLista().size();
				} while (pagina.size() > 0);

			} else
				llistaEmpreses = getEmpledorElastic().consultarEmpreses(info);
		} catch (DatosException de) {
			logger.error(de);
			info.addError("ERROR GENERAL DATOS");
		}

		return llistaEmpreses;
	}

	@Override
	public InfoSicasList<Empleador, Map<String, Object>> consultaTransversalEmpresesElastic(InfoEplVO info) {
		InfoSicasList<Empleador, Map<String, Object>> llistaEmpreses = new InfoSicasList<Empleador, Map<String, Object>>(
				new ArrayList(), new Empleador(), new net.calnovan.datos.DefaultFactoriaMap());
		try {
			// Same paging rule, through consultaTransversalEmpreses.
			if (info.getfConsulta() != null && info.getfConsulta().getSize() != null
					&& Integer.parseInt(info.getfConsulta().getSize()) <= 0) {
				info.getfConsulta().setSize("10");
				InfoSicasList<Empleador, Map<String, Object>> pagina;
				int from = 0;
				do {
					info.getfConsulta().setFrom(Integer.toString(from));
					pagina = getEmpledorElastic().consultaTransversalEmpreses(info);
					llistaEmpreses.getLista().addAll(pagina.getLista());
					from += pagina.getLista().size();
				} while (pagina.size() > 0);

			} else
				llistaEmpreses = getEmpledorElastic().consultaTransversalEmpreses(info);
		} catch (DatosException de) {
			logger.error(de);
			info.addError("ERROR GENERAL DATOS");
		}

		return llistaEmpreses;
	}

	// HISTÓRICO OFERTAS EMPLEADOR

	@Override
	public ArrayList consultarHistoricOfertes(InfoEplVO infoEpr, String idEpl, boolean feinaActiva) {

		logger.debug("\n consultarHistoricOfertes(InfoEprVO infoEpr)");

		InfoSicasList<HistoricOferta, Map<String, Object>> llistaHistoric = new InfoSicasList<HistoricOferta, Map<String, Object>>(
				new ArrayList(), new HistoricOferta(), new net.calnovan.datos.DefaultFactoriaMap());
		// Stays null when the query fails, so callers get null rather than an empty list on error.
		ArrayList list = null;
		
		try (Connection conn = FactoriaConexiones.getConnectionJTA(false, infoEpr.getIsu())) {

			UtilesConsultas utiles = new UtilesConsultas();

			StringBuilder query = new StringBuilder();
			query.append(
					"SELECT OCU_PRIN, sum(OFERTAS) as OFERTAS, sum(OFE_PUE) as OFE_PUE, sum(CAND_INSC) as CAND_INSC, sum(DEMA_CONT) as DEMA_CONT ");
			// Counts are summed for each OCU_PRIN and the groups come back ordered by it; the
			// employer id is the only bind parameter.
			query.append("FROM VW_REAP_HIST_INT WHERE EPL_COD = ? GROUP BY OCU_PRIN ORDER BY OCU_PRIN");
			ArrayList parametres = new ArrayList();

			// Var sesión BBDD
			Map<String, String> param = new HashMap<String, String>();
			// Both date keys are always sent, null when that bound is missing, and they take
			// fechaInicio and fechaFin instead of the hisfec fields used by the actuacions query.
			param.put("OFE_FEC_REG_INI", null);
			param.put("OFE_FEC_REG_FI", null);

			if (infoEpr.getfConsulta().getFechaInicio() != null || infoEpr.getfConsulta().getFechaFin() != null) {
				if (infoEpr.getfConsulta().getFechaInicio() != null) {
					param.put("OFE_FEC_REG_INI", infoEpr.getfConsulta().getFechaInicio().getFechaCorta());
				}
				if (infoEpr.getfConsulta().getFechaFin() != null) {
					param.put("OFE_FEC_REG_FI", infoEpr.getfConsulta().getFechaFin().getFechaCorta());
				}
				logger.debug("\n Dates::" + param);
			}

			// Passed as an extra session variable when feinaActiva is true. It is cleared
			// otherwise.
			if (feinaActiva)
				param.put("CAM_PRO_OFE", "F");
			else
				param.put("CAM_PRO_OFE", null);

			// Set before the query so that the dates and CAM_PRO_OFE act as session variables on
			// this connection.
			FactoriaConexiones.setApplicationContext(conn, param);

			// parámetros de búsqueda
			parametres.add(idEpl);

			Map campos = cargaCamposOferta();
			logger.debug("\n query::" + query);
			logger.debug("\n parametres::" + parametres);
			// Obtingut resultat
			list = (ArrayList) utiles.consulta(conn, query.toString(), parametres.toArray(), campos,
					new net.calnovan.datos.DefaultFactoriaMap(), new HashMap());

		} catch (DatosException | SQLException | NamingException | FechaException de) {

			logger.error(de);
			infoEpr.addError("ERROR GENERAL DATOS");
		}

		return list;
	}

}
