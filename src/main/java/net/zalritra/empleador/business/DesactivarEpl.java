/*
 * Deactivates an employer. The stored record is loaded and the request is rejected if the record
 * is missing, already deactivated or flagged "S" for intermediation; each rejection adds one error
 * code and returns without writing. Otherwise the employer's errors are cleared, a new Fecha is
 * stamped as the deactivation date, and the DAO's desactivar receives param together with the
 * injected canviarCifCC action.
 */
package net.zalritra.empleador.business;

import net.interfaces.IBusinessLogic;
import net.zenremex.clases.fecha.Fecha;
import net.zalritra.empleador.dao.EplDAOImpl;
import net.zalritra.empleador.interfaces.IeplDAO;
import net.zalritra.empleador.model.InfoEplVO;
import net.zalritra.empleador.model.pojo.Empleador;

import org.apache.log4j.Logger;

public class DesactivarEpl implements IBusinessLogic<InfoEplVO> {
	static Logger logger = Logger.getLogger(DesactivarEpl.class.getName());
	IeplDAO dao = null;
	IBusinessLogic<InfoEplVO> canviarCifCC = null;

	public DesactivarEpl(IBusinessLogic<InfoEplVO> canviarCifCC) {
		this.canviarCifCC = canviarCifCC;
		inicializa();
	}


	@Override
	public InfoEplVO realitzaAccio(InfoEplVO param) {
		if (logger.isDebugEnabled())
			logger.debug("-- ini realitza desactivacion SICAS Empleador");
		// The loaded record replaces the caller's employer, so every later check and the save work
		// on stored data; errors raised by the query stop the flow here.
		param.setEmpleador(dao.consultar(param));
		if (!param.getErrores().isEmpty()) {
			return param;
		}
		// A record with no id is how an unfound employer shows up after consultar.
		if (param.getEmpleador().getIdEpl() == null) {
			param.addError("NO_EXISTE_EPL");
			return param;
		}

		if (param.getEmpleador().getFechaDesactivacio() != null) {
			param.addError("EPL_YA_DESACTIVO");
			return param;
		}
		// A null intermediation value simply does not match here.
		if ("S".equals(param.getEmpleador().getZenremex())) {
			param.addError("EPL_ZENREMEX");
			return param;
		}

		setDefaultValues(param);

		// The employer returned by the DAO replaces the one on param.
		Empleador epl = dao.desactivar(param, canviarCifCC);
		param.setEmpleador(epl);
		if (logger.isDebugEnabled())
			logger.debug("-- fi realitza desactivacion SICAS  Empleador");
		return param;
	}


	protected void setDefaultValues(InfoEplVO epl) {
		epl.getEmpleador().getErrores().clear();
		epl.getEmpleador().setFechaDesactivacio(new Fecha());
	}

	/**
	 * dao is always the shared EplDAOImpl instance.
	 */
	private void inicializa() {
		dao = (EplDAOImpl) EplDAOImpl.getInstance();
	}
}
