/*
 * Deletes an employer in functional terms: the stored record is loaded, and a missing record, a
 * TGSS-origin record or one flagged "S" for intermediation is refused with one error code each.
 * Otherwise employer errors are cleared and the DAO's eliminar receives param with the injected
 * canviarCifCC action. The flow matches DesactivarEpl, except that it checks TGSS origin instead
 * of an existing deactivation and stamps no date.
 */
package net.zalritra.empleador.business;

import net.interfaces.IBusinessLogic;
import net.zalritra.empleador.dao.EplDAOImpl;
import net.zalritra.empleador.interfaces.IeplDAO;
import net.zalritra.empleador.model.InfoEplVO;
import net.zalritra.empleador.model.pojo.Empleador;

import org.apache.log4j.Logger;

public class EliminarEpl implements IBusinessLogic<InfoEplVO> {
	static Logger logger = Logger.getLogger(EliminarEpl.class.getName());
	IeplDAO dao = null;
	IBusinessLogic<InfoEplVO> canviarCifCC = null;

	public EliminarEpl(IBusinessLogic<InfoEplVO> canviarCifCC) {
		this.canviarCifCC = canviarCifCC;
		inicializa();
	}


	@Override
	public InfoEplVO realitzaAccio(InfoEplVO param) {
		if (logger.isDebugEnabled())
			logger.debug("-- realitza borrado funcional SICAS Empleador");
		param.setEmpleador(dao.consultar(param));
		if (!param.getErrores().isEmpty()) {
			return param;
		}
		if (param.getEmpleador().getIdEpl() == null) {
			param.addError("NO_EXISTE_EPL");
			return param;
		}
		// Employers whose origin is TGSS cannot be removed here.
		if (param.getEmpleador().isProcedenciaTGSS()) {
			param.addError("EPL_CC_TGSS_EURES");
			return param;
		}
		// As in deactivation, a null intermediation value simply does not match here.
		if ("S".equals(param.getEmpleador().getZenremex())) {
			param.addError("EPL_ZENREMEX");
			return param;
		}

		setDefaultValues(param);

		Empleador epl = dao.eliminar(param, canviarCifCC);
		param.setEmpleador(epl);
		if (logger.isDebugEnabled())
			logger.debug("-- fi realitza eliminacio SICAS Empleador");
		return param;
	}

	private void inicializa() {
		dao = (EplDAOImpl) EplDAOImpl.getInstance();
	}

	/**
	 * Only clears employer-level errors; no field is set before the delete.
	 */
	protected void setDefaultValues(InfoEplVO epl) {
		epl.getEmpleador().getErrores().clear();
	}
}
