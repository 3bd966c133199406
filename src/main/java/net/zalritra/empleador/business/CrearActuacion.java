/*
 * Registers a new actuacio for an employer. The actuacio's employer id is copied onto the input
 * employer, and the employer is loaded. consultarActuacion then checks for a duplicate before
 * crearActuacion runs. A missing employer yields a placeholder and "NO_EXISTE_EPL", and an
 * existing actuacio yields "EXISTE_ACTUACION".
 */
package net.zalritra.empleador.business;

import net.interfaces.IBusinessLogic;
import net.zalritra.empleador.dao.EplDAOImpl;
import net.zalritra.empleador.interfaces.IeplDAO;
import net.zalritra.empleador.model.InfoEplVO;
import net.zalritra.empleador.model.pojo.Actuacio;
import net.zalritra.empleador.model.pojo.Empleador;

import org.apache.log4j.Logger;

public class CrearActuacion implements IBusinessLogic<InfoEplVO>{
	static Logger logger = null;
	IeplDAO empleadorDao=null;
	public CrearActuacion(){
		inicializa();
	}
	

	private void inicializa() {
		// The static logger is reassigned on every construction.
		logger = Logger.getLogger(ConsultarActuacion.class.getName());
		empleadorDao=EplDAOImpl.getInstance();
	}
	@Override
	public InfoEplVO realitzaAccio(InfoEplVO param) {
		if (logger.isDebugEnabled())
			logger.debug("-- ini realitza alta SICAS Actuacio del Emnpleador");
		Empleador epl;
		Empleador eplEntrada= param.getEmpleador();
		Actuacio actuacionEntrada = param.getActuacion();
		eplEntrada.setIdEpl(actuacionEntrada.getIdEpl());
		epl=empleadorDao.consultar(param);
		
		if (epl.isEmpty()){
			param.setEmpleador(Empleador.getEmpleadorInexistente(eplEntrada));
			param.addError("NO_EXISTE_EPL");	
		}else{
			param.setEmpleador(epl);
			Actuacio actuacion = empleadorDao.consultarActuacion(param);
			if (actuacion!=null && !actuacion.isEmpty()){
				param.addError("EXISTE_ACTUACION");
			}else{
				actuacion= empleadorDao.crearActuacion( param);
			}
			// The created actuacio replaces param's only when there are no errors; on a duplicate
			// the input actuacio stays.
			if (param.getErrores().isEmpty())
				param.setActuacion(actuacion);
		}
		if (logger.isDebugEnabled())
			logger.debug("-- fi realitza alta SICAS Actuacio del Empleador");
		return param;
	}

}
