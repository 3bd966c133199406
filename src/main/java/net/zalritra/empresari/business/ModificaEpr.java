/*
 * Modifies an EPR only if a stored record exists and validaProcedencia accepts it. The check is
 * made on the stored record, but dao.modificar receives the request data, and its result replaces
 * the empresari. A stored record that is deactivated and does not come from "PROCEDENCIA_CCAA"
 * gets EXISTE_EPR_DESACTIVADO.
 */
package net.zalritra.empresari.business;

import net.interfaces.IBusinessLogic;
import net.zalritra.empresari.dao.EprDAOImpl;
import net.zalritra.empresari.interfaces.IeprDAO;
import net.zalritra.empresari.model.InfoEprVO;
import net.zalritra.empresari.model.pojo.Empresario;

import org.apache.log4j.Logger;

public class ModificaEpr implements IBusinessLogic<InfoEprVO> {

	static Logger logger = Logger.getLogger(ModificaEpr.class.getName());
	
	IeprDAO dao = null;
	
	public ModificaEpr() {
		inicializa();
	}
	
	@Override
	public InfoEprVO realitzaAccio(InfoEprVO param) {
		if (logger.isDebugEnabled()) logger.debug("-- ini realitza modificació SICAS Empresari");
		// Preguntem si existeix l'usuari
		Empresario eprCons = dao.consultar(param);
		if (!eprCons.isEmpty()) {
			if (validaProcedencia(eprCons)){
				Empresario epr = dao.modificar(param);
				param.setEmpresari(epr);
			} else {
				param.addError("EXISTE_EPR_DESACTIVADO");
			}
		} else {
			param.addError("NO_EXISTE_EPR");
		}
		
		if (logger.isDebugEnabled()) logger.debug("-- fi realitza modificació SICAS Empresari");
		return param;
	}
	
	private void inicializa() {
		dao = EprDAOImpl.getInstance();
	}
	
	/**
	 * Examples: procedencia null with a deactivation date gives false, and "PROCEDENCIA_CCAA" with
	 * a date gives true. equals is case-sensitive, so "procedencia_ccaa" does not match.
	 */
	private boolean validaProcedencia(Empresario epr){
		boolean esValid = false;
		// Allowed when procedencia is "PROCEDENCIA_CCAA" or no deactivation date is set; && binds
		// tighter than ||.
		if (null != epr.getProcedencia() && epr.getProcedencia().equals("PROCEDENCIA_CCAA") || null == epr.getFechaDesactivacio() ){
			esValid = true;
		}
		return esValid;
	}

}
