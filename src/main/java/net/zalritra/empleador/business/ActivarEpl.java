/*
 * Activates an employer record. It loads the stored employer through the DAO and stops with an
 * error code when there is none, or when the employer has an id and no deactivation date.
 * Otherwise it fills in defaults and asks the DAO to activate the employer, passing along the
 * change-id logic given to the constructor. Outcomes and errors are written onto the same
 * InfoEplVO that is returned.
 */
package net.zalritra.empleador.business;

import net.interfaces.IBusinessLogic;
import net.zalritra.empleador.dao.EplDAOImpl;
import net.zalritra.empleador.interfaces.IeplDAO;
import net.zalritra.empleador.model.InfoEplVO;
import net.zalritra.empleador.model.pojo.Empleador;

import org.apache.log4j.Logger;

public class ActivarEpl implements IBusinessLogic<InfoEplVO>{

	static Logger logger = Logger.getLogger(ActivarEpl.class.getName());

	IeplDAO dao = null;
	IBusinessLogic<InfoEplVO> canviarCifCC = null;
	
	public ActivarEpl(IBusinessLogic<InfoEplVO> canviarCifCC){
		this.canviarCifCC = canviarCifCC;
		inicializa(); 
	}
	
	@Override
	public InfoEplVO realitzaAccio(InfoEplVO param) {
		if (logger.isDebugEnabled())
			logger.debug("-- ini realitza activacion SICAS Empleador");

		// The stored record replaces the caller's employer, so every later check and default works
		// on persisted data.
		param.setEmpleador(dao.consultar(param));
		if (param.getEmpleador().isEmpty()){
			param.setEmpleador(Empleador.getEmpleadorInexistente(null));
			param.addError("NO_EXISTE_EPL");
			return param;
		}else if (param.getEmpleador().getIdEpl() != null && param.getEmpleador().getFechaDesactivacio() == null){
			param.addError("EPL_YA_ACTIVO");
			return param;
		}
		
		// Seteamos los valores por defecto
		setDefaultValues(param);
		// The DAO receives the change-id business object, so an activation may also apply a NIF or
		// account change; its result becomes the request's employer.
		Empleador epl = dao.activar(param, canviarCifCC);
		param.setEmpleador(epl);
		
		if (logger.isDebugEnabled())
			logger.debug("-- fi realitza activacion SICAS Empleador");
		return param;
	}
	
	/**
	 * Seteamos los valores por defecto del empleador
	 * @param epl
	 */
	protected void setDefaultValues(InfoEplVO epl) {
		
		// Errors left on the employer are cleared and the deactivation date is nulled so the
		// record is stored as active. The empresario's NIF and id fill only empty fields, and the
		// provisional-account flag maps to "S" or "N".
		epl.getEmpleador().getErrores().clear();
		epl.getEmpleador().setFechaDesactivacio(null);
		
		if (epl.getEmpleador().getNifEpr() == null){
			epl.getEmpleador().setNifEpr(epl.getEmpresario().getNif());
		}
		
		if (epl.getEmpleador().getIdEpr() == null){
			epl.getEmpleador().setIdEpr(epl.getEmpresario().getIdEpr());
		}
		
		if (epl.getEmpleador().isCuentaCotizacionProvisional())
			epl.getEmpleador().setIndNivelProvisional("S");
		else
			epl.getEmpleador().setIndNivelProvisional("N");
	}
	
	private void inicializa() {
		dao = EplDAOImpl.getInstance();
	}
}
