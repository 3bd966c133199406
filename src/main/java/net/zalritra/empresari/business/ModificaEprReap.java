/*
 * Activates or modifies an EPR for REAP. Pre-processing runs first, and any error it records ends
 * the call before any DAO access. A deep copy of the request's info map is taken before the
 * defaults change the empresari. If the stored record is inactive, activation defaults are set,
 * dao.activar runs, the copy is applied as common data, and dao.modificar follows. If the record
 * is active, only modification defaults are set before dao.modificar.
 */
package net.zalritra.empresari.business;

import java.util.Map;

import net.interfaces.IBusinessLogic;
import net.zenremex.clases.DatosException;
import net.zalritra.empresari.business.listeners.Processor;
import net.zalritra.empresari.dao.EprDAOImpl;
import net.zalritra.empresari.interfaces.IeprDAO;
import net.zalritra.empresari.model.InfoEprVO;
import net.zalritra.empresari.model.pojo.Empresario;
import net.calnovan.DeepClone;

import org.apache.log4j.Logger;

public class ModificaEprReap implements IBusinessLogic<InfoEprVO> {

	static Logger logger = Logger.getLogger(ModificaEprReap.class.getName());
	
	IeprDAO dao = null;
	
	public ModificaEprReap() {
		inicializa();
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public InfoEprVO realitzaAccio(InfoEprVO param) {
		if (logger.isDebugEnabled()) logger.debug("-- ini realitza activació/modificació SICAS/REAP Empresari");
		Empresario epr = null;
		Map newEmpr = null;
		Processor.executePre(param);
		if (!param.getErrores().isEmpty()) {
			return param;
		}
		try {
			// If cloning throws DatosException, newEmpr stays null and the common data is not
			// reapplied after activation.
			newEmpr = DeepClone.clone(param.getEmpresari().getInfo());
		} catch (DatosException e) {
		}
		// Preguntem si existeix l'usuari
		Empresario eprCons = dao.consultar(param);
		if (eprCons.isEmpty()) {
			param.addError("NO_EXISTE_EPR");
			return param;
		}
		if (!eprCons.isActiu()) {
			// activa i modifica
			setDefaultValuesActivacio(param, eprCons);
			epr = null;
			try {
				if (newEmpr != null) {
					// These two keys are removed from the copy before setInfoDadesComuns applies
					// it, so the copy carries no values under them.
					newEmpr.remove("IND_NIV_01");
					newEmpr.remove("CAM_EPR_COD");
				}
				epr = dao.activar(param);
				param.setEmpresari(epr);
				if (newEmpr != null) {
					param.getEmpresari().setInfoDadesComuns(newEmpr);
				}
			} catch (DatosException e) {
				// The error does not stop the flow. If activar threw, param still holds the
				// request empresari with its activation defaults.
				param.addError("ERROR GENERAL DATOS");
			}
			// With an error from the activation, modificar writes nothing.
			epr = dao.modificar(param);
			param.setEmpresari(epr);
		} else {
			// sols modifica
			setDefaultValuesModificacio(param, eprCons);
			epr = dao.modificar(param);
			param.setEmpresari(epr);
		}

		if (logger.isDebugEnabled()) logger.debug("-- fi realitza activació/modificació SICAS/REAP Empresari");
		return param;
	}
	
	private void inicializa() {
		dao = EprDAOImpl.getInstance();
	}
	
	/**
	 * Charge default values when activate
	 * @param epr
	 */
	protected void setDefaultValuesActivacio(InfoEprVO epr, Empresario old) {
		// Keeps the request id unless the stored record has one. indNivel always comes from the
		// stored record, and the origin is kept or set to "R" when none is stored. The prospector
		// becomes the session user's id parsed by Long.valueOf, so the id must be numeric text.
		// For example, "42" gives 42L, while a null or empty id gives null and drops any earlier
		// prospector.
		Empresario e = epr.getEmpresari();
		Long idProspector = null;
		
		if(old.getIdEpr()!=null)
			epr.getEmpresari().setIdEpr(old.getIdEpr());
		
		epr.getEmpresari().setIndNivel(old.getIndNivel());
		e.setFechaDesactivacio(null);
		// S'indica REAP només quan l'EPR s'activa per REAP
		if (old.getOrigenSistema() == null){
			e.setOrigenSistema("R");
		} else {
			e.setOrigenSistema(old.getOrigenSistema());
		}
		e.setActiuReapSN("S");
		// Posem l'usuari prospector quan l'EPR s'activa per REAP
		if (epr.getIsu().getIdUsuario() != null && !epr.getIsu().getIdUsuario().isEmpty()) {
			idProspector = Long.valueOf(epr.getIsu().getIdUsuario());
		} 
		e.setIdProspector(idProspector);
	}

	/**
	 * Charge default values when modify
	 * @param epr
	 */
	protected void setDefaultValuesModificacio(InfoEprVO epr, Empresario old) {
		// Unlike activation, a request id that is already set is kept here. The stored prospector
		// stays unless the stored REAP flag is not "S" in any case and a session user id is
		// present. For example, a stored flag "N" with user "42" gives 42, and a stored flag "S"
		// keeps the stored prospector.
		Empresario e = epr.getEmpresari();
		Long idProspector = old.getIdProspector();
		
		if(epr.getEmpresari().getIdEpr()==null)
			epr.getEmpresari().setIdEpr(old.getIdEpr());
			
		epr.getEmpresari().setIndNivel(old.getIndNivel());
		// Si no hi ha origen de sistema, s'indica REAP
		if (old.getOrigenSistema() == null){
			e.setOrigenSistema("R");
		} else {
			e.setOrigenSistema(old.getOrigenSistema());
		}
		e.setActiuReapSN("S");
		e.setIdProspector(old.getIdProspector());
		// Si l'EPR no s'havia activat per REAP, posem l'usuari prospector
		if (!"S".equalsIgnoreCase(old.getActiuReapSN()) 
		&&  epr.getIsu().getIdUsuario() != null 
		&& !epr.getIsu().getIdUsuario().isEmpty()) {
				idProspector = Long.valueOf(epr.getIsu().getIdUsuario());
			} 
		e.setIdProspector(idProspector);
	}
	
}
