/*
 * Looks up one actuation of an employer. The actuation's employer id is copied onto the request's
 * employer, that employer is loaded, and only if it exists is the actuation queried. Missing
 * records are reported as error codes on the request.
 */
package net.zalritra.empleador.business;

import net.interfaces.IBusinessLogic;
import net.zalritra.empleador.dao.EplDAOImpl;
import net.zalritra.empleador.interfaces.IeplDAO;
import net.zalritra.empleador.model.InfoEplVO;
import net.zalritra.empleador.model.pojo.Actuacio;
import net.zalritra.empleador.model.pojo.Empleador;

import org.apache.log4j.Logger;

public class ConsultarActuacion implements IBusinessLogic<InfoEplVO>{
	
	static Logger logger = null;
	IeplDAO empleadorDao = null;
	
	/**
	 * Constructor
	 */
	public ConsultarActuacion()
	{
		inicializa();
	}
	
	private void inicializa(){
		// The logger is static but is reassigned by each construction; it stays null until the
		// first instance exists.
		logger = Logger.getLogger(ConsultarActuacion.class.getName());
		empleadorDao = EplDAOImpl.getInstance(); 
	}
	
	/**
	 * Consulta en SICAS Empleador de una Actuación del Empleador
	 * @param param
	 */
	public InfoEplVO realitzaAccio(InfoEplVO param){
		if (logger.isDebugEnabled())
			logger.debug("-- ini realitza consulta SICAS Actuacio del Emnpleador");

		Empleador eplEntrada = param.getEmpleador();
		Actuacio actuacionEntrada = param.getActuacion();
		// Modifies the caller's employer object, so the id also survives in the placeholder built
		// for the not-found case.
		eplEntrada.setIdEpl(actuacionEntrada.getIdEpl());
		Empleador epl = empleadorDao.consultar(param);
		if (epl.isEmpty()){
			// Seteamos el empleador con el valor de entrada + el codigo de notificacion a inexistente
			param.setEmpleador(Empleador.getEmpleadorInexistente(eplEntrada));
			
		
			// Error
			param.addError("NO_EXISTE_EPL");
		}
		else{
			param.setEmpleador(epl);
			Actuacio actuacion = empleadorDao.consultarActuacion(param);
			if (actuacion.isEmpty()){
				param.addError("NO_EXISTE_ACTUACION");
			}
			// This check covers every error on the request, including earlier ones. When any error
			// exists, the actuation passed in by the caller is left in place.
			if (param.getErrores().isEmpty()){
				param.setActuacion(actuacion);
			}
		}
		if (logger.isDebugEnabled())
			logger.debug("-- fi realitza consulta SICAS Actuacio del Empleador");
		return param;
	}
}
