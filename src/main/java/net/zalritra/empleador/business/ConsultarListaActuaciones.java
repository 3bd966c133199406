/*
 * Fetches the actuacions of the employer in param through the employer DAO singleton. The search
 * can be capped by the system property reap.actuacions.home.limit. The list is attached to param
 * only when param has no errors after the DAO call, so errors present on entry also suppress it.
 */
package net.zalritra.empleador.business;

import java.util.Map;

import net.interfaces.IBusinessLogic;
import net.zalritra.empleador.dao.EplDAOImpl;
import net.zalritra.empleador.interfaces.IeplDAO;
import net.zalritra.empleador.model.InfoEplVO;
import net.zalritra.empleador.model.pojo.Actuacio;
import net.zalritra.util.InfoSicasList;

import org.apache.log4j.Logger;

public class ConsultarListaActuaciones  implements IBusinessLogic<InfoEplVO>{
	static Logger logger = Logger.getLogger(ConsultarActuacion.class.getName());
	IeplDAO empleadorDao=null;
	public ConsultarListaActuaciones(){
		inicializa();
	}
	

	private void inicializa() {
		empleadorDao=EplDAOImpl.getInstance();
	}
	@Override
	public InfoEplVO realitzaAccio(InfoEplVO param) {
		if (logger.isDebugEnabled())
			logger.debug("-- ini realitza consulta SICAS llista Actuacions del Emnpleador");
		// When the property is unset, the limit already on fConsulta is left unchanged.
		if (System.getProperty("reap.actuacions.home.limit")!=null)
			param.getfConsulta().setLimitCerca(System.getProperty("reap.actuacions.home.limit"));
		InfoSicasList<Actuacio, Map<String, Object>> listaActuaciones= empleadorDao.consultarListaActuaciones( param);
		if (param.getErrores().isEmpty()){
			param.setListaActuaciones(listaActuaciones);
			if (logger.isDebugEnabled())
				logger.debug("-- fi realitza consulta SICAS llista Actuacions del Empleador");
		}
		return param;
	}
}
