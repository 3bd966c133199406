/*
 * Modifies an employer. The stored record is loaded; a missing record gets NO_EXISTE_EPL. If the
 * record has an id and the request has no deactivation date, the stored ids are copied onto the
 * request, an SPE change is detected, and an SPE change on a TGSS-origin record is refused.
 * Otherwise the record is saved through modificar with the change flag and canviarCifCC. Every
 * other case gets the generic modify error.
 */
package net.zalritra.empleador.business;

import net.interfaces.IBusinessLogic;
import net.zalritra.empleador.dao.EplDAOImpl;
import net.zalritra.empleador.interfaces.IeplDAO;
import net.zalritra.empleador.model.InfoEplVO;
import net.zalritra.empleador.model.pojo.Empleador;

import org.apache.log4j.Logger;


public class ModificarEpl implements IBusinessLogic<InfoEplVO> {
	static Logger logger = Logger.getLogger(ModificarEpl.class.getName());
	IeplDAO dao = null;
	IBusinessLogic<InfoEplVO> canviarCifCC = null;

	/**
	 * This constructor leaves canviarCifCC null, and that null is passed unchanged to the DAO.
	 */
	public ModificarEpl() {
		inicializa();
	}

	public ModificarEpl(IBusinessLogic<InfoEplVO> canviarCifCC) {
		this.canviarCifCC = canviarCifCC;
		inicializa();
	}


	@Override
	public InfoEplVO realitzaAccio(InfoEplVO param) {
		if (logger.isDebugEnabled())
			logger.debug("-- ini realitza modificacio SICAS Empleador");
		boolean hasChangedSpe;

		// The stored record is kept apart from param's employer so the request can be compared
		// against it.
		Empleador current = dao.consultar(param);
		if (!param.getErrores().isEmpty()) {
			return param;
		}
		if (current.isEmpty()) {
			param.setEmpleador(Empleador.getEmpleadorInexistente(null));
			param.addError("NO_EXISTE_EPL");
		} else if (current.getIdEpl() != null && param.getEmpleador().getFechaDesactivacio() == null) {
			// The ids come from the stored record, which overrides any ids sent in the request.
			param.getEmpleador().setIdEpl(current.getIdEpl());
			param.getEmpleador().setIdEpr(current.getIdEpr());
			// For example, a changed SPE on an employer of TGSS origin stops here with
			// EPL_CC_TGSS_EURES and no save.
			hasChangedSpe = param.getEmpleador().hasChangedSpe(current);
			if (hasChangedSpe && current.isProcedenciaTGSS()) {
				param.addError("EPL_CC_TGSS_EURES");
				return param;
			}
			setDefaultValues(param);

			Empleador epl = null;
			epl = dao.modificar(param, hasChangedSpe, canviarCifCC);
			param.setEmpleador(epl);
			if (logger.isDebugEnabled())
				logger.debug("-- fi realitza modificacio SICAS Empleador");
		} else {
			param.addError("ERROR AL MODIFICAR_EPL");
		}
		return param;
	}

	protected void setDefaultValues(InfoEplVO epl) {
		epl.getEmpleador().getErrores().clear();
		epl.getEmpleador().mapearContactoPrincipal(false);
	}

	private void inicializa() {
		dao = (EplDAOImpl) EplDAOImpl.getInstance();
	}

}
