/*
 * Updates an actuacio. The employer id is taken from the actuacio, the employer must exist, and
 * then the DAO's modificarActuacion is called directly. Unlike deletion, the actuacio is not
 * loaded first, no validation chain runs, and param is not reset on error.
 */
package net.zalritra.empleador.business;

import net.interfaces.IBusinessLogic;
import net.zalritra.empleador.dao.EplDAOImpl;
import net.zalritra.empleador.interfaces.IeplDAO;
import net.zalritra.empleador.model.InfoEplVO;
import net.zalritra.empleador.model.pojo.Actuacio;
import net.zalritra.empleador.model.pojo.Empleador;

import org.apache.log4j.Logger;

public class ModificarActuacion implements IBusinessLogic<InfoEplVO> {
	static Logger logger =  null;
	IeplDAO empleadorDao=null;

	public ModificarActuacion() {
		inicializa();
	}
	
	private void inicializa() {
		logger =  Logger.getLogger(ConsultarActuacion.class.getName());
		empleadorDao = (IeplDAO) EplDAOImpl.getInstance();
	}

	@Override
	public InfoEplVO realitzaAccio(InfoEplVO param) {
		if (logger.isDebugEnabled())
			logger.debug("-- ini realitza modificacio SICAS Actuacio del Emnpleador");
		Empleador eplEntrada = param.getEmpleador();
		Actuacio actuacionEntrada = param.getActuacion();
		eplEntrada.setIdEpl(actuacionEntrada.getIdEpl());
		Empleador epl = this.empleadorDao.consultar(param);
		if (epl.isEmpty()) {
			// For a missing employer, the placeholder stays on the returned param.
			param.setEmpleador(Empleador.getEmpleadorInexistente(eplEntrada));
			param.addError("NO_EXISTE_EPL");
		} else {
			param.setEmpleador(epl);
			Actuacio actuacion = this.empleadorDao.modificarActuacion(param);
			if (actuacion.isEmpty()) {
				param.addError("NO_EXISTE_ACTUACION");
			}
			// If the DAO recorded errors or returned an empty object, param keeps the input
			// actuacio.
			if (param.getErrores().isEmpty()) {
				param.setActuacion(actuacion);
			}
		}
		if (logger.isDebugEnabled())
			logger.debug("-- fi realitza modificacio SICAS Actuacio del Empleador");
		return param;
	}
}
