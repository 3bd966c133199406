/*
 * Deletes one actuacio of an employer. The employer id is taken from the actuacio, then the
 * employer and the actuacio are loaded and the pre-validation chain runs on param; the actuacio is
 * deleted only if no step has recorded an error. Any error left at the end replaces both employer
 * and actuacio on param with empty objects, so callers receive the error list without partial
 * data.
 */
package net.zalritra.empleador.business;

import net.interfaces.IBusinessLogic;
import net.zalritra.empleador.business.listeners.pre.ValidarEliminarActuacioPre;
import net.zalritra.empleador.dao.EplDAOImpl;
import net.zalritra.empleador.interfaces.IeplDAO;
import net.zalritra.empleador.model.InfoEplVO;
import net.zalritra.empleador.model.pojo.Actuacio;
import net.zalritra.empleador.model.pojo.Empleador;
import net.calnovan.datos.validator.Processor;

import org.apache.commons.chain.impl.ChainBase;
import org.apache.log4j.Logger;

public class EliminarActuacion implements IBusinessLogic<InfoEplVO> {
	static Logger logger =  null;
	IeplDAO empleadorDao=null;
	/**
	 * Defaults to ValidarEliminarActuacioPre; setPreValidators and setEmpleadorDao let a caller
	 * replace the defaults after construction.
	 */
	ChainBase preValidators = null;

	public EliminarActuacion() {
		inicializa();
	}

	public void setPreValidators(ChainBase preValidators) {
		this.preValidators = preValidators;
	}	

	public void setEmpleadorDao(IeplDAO empleadorDao) {
		this.empleadorDao = empleadorDao;
	}

	private void inicializa() {
		// The logger is static, so every construction reassigns the one logger shared by all
		// instances.
		logger =  Logger.getLogger(ConsultarActuacion.class.getName());
		empleadorDao = (IeplDAO) EplDAOImpl.getInstance();
		preValidators = new ValidarEliminarActuacioPre();
	}

	@Override
	public InfoEplVO realitzaAccio(InfoEplVO param) {
		if (logger.isDebugEnabled())
			logger.debug("-- ini realitza eliminacio SICAS Actuacio del Emnpleador");
		Empleador eplEntrada = param.getEmpleador();
		Actuacio actuacionEntrada = param.getActuacion();
		// Copies the actuacio's owner id onto the caller's employer so that consultar looks up
		// that owner; this changes param's employer in place.
		eplEntrada.setIdEpl(actuacionEntrada.getIdEpl());
		Empleador epl = this.empleadorDao.consultar(param);
		if (epl.isEmpty()) {
			param.setEmpleador(Empleador.getEmpleadorInexistente(eplEntrada));
			param.addError("NO_EXISTE_EPL");
		}else{
			param.setEmpleador(epl);
			Actuacio actuacion = this.empleadorDao.consultarActuacion(param);
			if (actuacion.isEmpty()) {
				param.addError("NO_EXISTE_ACTUACION");
			}
			if (param.getErrores().isEmpty()) {
				param.setActuacion(actuacion);
				// Validators see param with the loaded actuacio in place and may add errors that
				// block the deletion.
				Processor.executeValidations(preValidators, param);				
				if (param.getErrores().isEmpty()){
					actuacion = this.empleadorDao.eliminarActuacion(param);
					// An empty object returned by the delete is reported the same way as an
					// actuacio that was never found.
					if (actuacion.isEmpty()) {
						param.addError("NO_EXISTE_ACTUACION");
					}
					if (param.getErrores().isEmpty()) {
						param.setActuacion(actuacion);
					}						
				}
			}
		}
		// The cleanup covers every failure path, including a missing employer whose placeholder
		// was set above.
		if (!param.getErrores().isEmpty()) {
			param.setEmpleador(new Empleador());
			param.setActuacion(new Actuacio());				
		}
		if (logger.isDebugEnabled())
			logger.debug("-- fi realitza eliminacio SICAS Actuacio del Empleador");
		return param;
	}
}
