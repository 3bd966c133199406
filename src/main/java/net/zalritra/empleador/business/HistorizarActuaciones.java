/*
 * Archives old actuaciones by delegating entirely to the DAO's historizarActuaciones and returning
 * the param object it gives back.
 */
package net.zalritra.empleador.business;

import local.seguridad.InterfaceSesionUsuario;

import net.interfaces.IBusinessLogic;
import net.zalritra.empleador.dao.EplDAOImpl;
import net.zalritra.empleador.interfaces.IeplDAO;
import net.zalritra.empleador.model.InfoEplVO;

import org.apache.log4j.Logger;

public class HistorizarActuaciones implements IBusinessLogic<InfoEplVO> {
	
	/**
	 * The logger is static and is reassigned by each construction.
	 */
	private static Logger logger= null;
	
	@SuppressWarnings("unused")
	private InterfaceSesionUsuario isu;
	private IeplDAO empleadorDao=null;
	

	public HistorizarActuaciones(InterfaceSesionUsuario isu){
		inicializa();
		this.isu=isu;
	}

	private void inicializa(){
		logger= Logger.getLogger(ConsultarActuacion.class.getName());
		empleadorDao = (IeplDAO) EplDAOImpl.getInstance();	
	}

	
	
	@Override
	public InfoEplVO realitzaAccio(InfoEplVO param) {
		
		if (logger.isDebugEnabled())
			logger.debug("-- inicio historizacion actuaciones antiguas de la empresa/emnpleador");
		// The object returned by the DAO replaces param, so callers must use the return value
		// rather than the reference they passed in.
		param= this.empleadorDao.historizarActuaciones(param);	
        
		
        
		if (logger.isDebugEnabled())
			logger.debug("-- fin historizacion actuaciones antiguas de la empresa/emnpleador");
		return param;
	}
	
	

}
