/*
 * Changes an employer's prospector through the DAO's modificarProspector, which returns a text
 * result code; "0" records the generic modify error, and any other value is treated as success.
 */
package net.zalritra.empleador.business;

import net.interfaces.IBusinessLogic;
import net.zalritra.empleador.dao.EplDAOImpl;
import net.zalritra.empleador.model.InfoEplVO;

import org.apache.log4j.Logger;

public class ModificarProspector implements IBusinessLogic<InfoEplVO> {
	static Logger logger = null;
	EplDAOImpl eplDAO = null;

	public ModificarProspector() {
		inicializa();
	}

	private void inicializa() {
		logger = Logger.getLogger(ModificarProspector.class.getName());
		eplDAO = (EplDAOImpl) EplDAOImpl.getInstance();
	}

	@Override
	public InfoEplVO realitzaAccio(InfoEplVO param) {
		if (logger.isDebugEnabled())
			logger.debug("-- ini realitza modificaci\u00f3 SICAS Prospector");
		String res = eplDAO.modificarProspector(param);
		// Only the exact string "0" counts as failure; a null result would throw
		// NullPointerException here.
		if (res.equals("0")) {
			param.addError("ERROR AL MODIFICAR_EPL");
			if (logger.isDebugEnabled())
				logger.debug("No s'ha pogut finalitzar la modificaci\u00f3 de Prospector.");
		} else {
			if (logger.isDebugEnabled())
				logger.debug("Modificaci\u00f3 de Prospector finalitzada correctament.");
		}
		return param;
	}
}
