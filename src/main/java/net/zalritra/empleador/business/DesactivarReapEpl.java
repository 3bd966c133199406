/*
 * Takes an employer out of REAP. The stored record must exist, be active in REAP, have no
 * actuaciones and have the session user as its prospector (compared case-insensitively as text).
 * Each failed check adds one error code and returns without saving; otherwise the REAP flag is set
 * to "N" and the record is saved through the DAO's modificar.
 */
package net.zalritra.empleador.business;

import net.interfaces.IBusinessLogic;
import net.zalritra.empleador.dao.EplDAOImpl;
import net.zalritra.empleador.interfaces.IeplDAO;
import net.zalritra.empleador.model.InfoEplVO;
import net.zalritra.empleador.model.pojo.Empleador;

import org.apache.log4j.Logger;

public class DesactivarReapEpl implements IBusinessLogic<InfoEplVO> {
	static Logger logger = Logger.getLogger(DesactivarReapEpl.class.getName());
	IeplDAO dao = null;

	public DesactivarReapEpl() {
		inicializa();
	}


	@Override
	public InfoEplVO realitzaAccio(InfoEplVO param) {
		if (logger.isDebugEnabled())
			logger.debug("-- ini realitza desactivacion REAP Empleador");
		param.setEmpleador(dao.consultar(param));
		if (!param.getErrores().isEmpty()) {
			return param;
		}
		if (param.getEmpleador().isEmpty()) {
			param.addError("NO_EXISTE_EPL");
			return param;
		}

		if (!param.getEmpleador().isActiuReap()) {
			param.addError("EPL_YA_DESACTIVO");
			return param;
		}

		// A null list and an empty list both allow deactivation; a single entry blocks it.
		if (param.getEmpleador().getActuaciones() != null && param.getEmpleador().getActuaciones().size() > 0) {
			param.addError("EPL_REAP_ACTUACIONS_ACTIVES");
			return param;
		}

		// Only the assigned prospector may deactivate the REAP employer
		if (param.getEmpleador().getIdProspector() == null
				|| !(param.getIsu().getIdUsuario().equalsIgnoreCase(param.getEmpleador().getIdProspector().toString()))) {
			param.addError("EPL_REAP_PROSPECTOR_AUTORITZACIO");
			return param;
		}

		setDefaultValues(param);

		// false and null fill the positions where ModificarEpl passes its SPE-change flag and its
		// canviarCifCC action.
		Empleador epl = dao.modificar(param, false, null);
		param.setEmpleador(epl);
		if (logger.isDebugEnabled())
			logger.debug("-- fi realitza desactivacion REAP Empleador");
		return param;
	}


	/**
	 * Only the REAP flag changes; unlike DesactivarEpl, no deactivation date is set.
	 */
	protected void setDefaultValues(InfoEplVO epl) {
		epl.getEmpleador().getErrores().clear();
		epl.getEmpleador().setFlagReapSN("N");
	}

	private void inicializa() {
		dao = (EplDAOImpl) EplDAOImpl.getInstance();
	}
}
