/*
 * Looks up one contact of an employer. The contact's employer id is copied onto the request's
 * employer, that employer is loaded, and only when it exists is the contact queried. A missing
 * employer or contact is reported as an error code on the same request object that is returned.
 */
package net.zalritra.empleador.business;

import net.interfaces.IBusinessLogic;
import net.zalritra.empleador.dao.EplDAOImpl;
import net.zalritra.empleador.interfaces.IeplDAO;
import net.zalritra.empleador.model.InfoEplVO;
import net.zalritra.empleador.model.pojo.Contacte;
import net.zalritra.empleador.model.pojo.Empleador;

import org.apache.log4j.Logger;

public class ConsultarContacto implements IBusinessLogic<InfoEplVO>{
	
	static Logger logger = Logger.getLogger(ConsultarContacto.class.getName());

	private IeplDAO empleadorDao = null;
	
	/**
	 * Constructor
	 */
	public ConsultarContacto()
	{
		inicializa();
	}
	
	/**
	 * Replaces the DAO that the constructor took from the EplDAOImpl singleton; it only affects
	 * calls made after it.
	 */
	public void setEmpleadorDao(IeplDAO empleadorDao) {
		this.empleadorDao = empleadorDao;
	}


	private void inicializa(){
		empleadorDao = EplDAOImpl.getInstance(); 
	}
	
	/**
	 * Consulta en SICAS Empleador de un Contacto del Empleador
	 * @param param
	 */
	public InfoEplVO realitzaAccio(InfoEplVO param){
		if (logger.isDebugEnabled())
			logger.debug("-- ini realitza consulta SICAS Contacto del Emnpleador");

		Empleador eplEntrada = param.getEmpleador();
		Contacte contactoEntrada = param.getContacte();
		// Modifies the caller's employer object, so the id is also kept in the placeholder built
		// when no employer is found.
		eplEntrada.setIdEpl(contactoEntrada.getIdEpl());
		Empleador epl = empleadorDao.consultar(param);
		if (epl.isEmpty()){
			// Seteamos el empleador con el valor de entrada + el codigo de notificacion a inexistente
			param.setEmpleador(Empleador.getEmpleadorInexistente(eplEntrada));
			
		
			// Error
			param.addError("NO_EXISTE_EPL");
		}
		else{
			param.setEmpleador(epl);
			Contacte contacte = empleadorDao.consultarContacto(param);
			if (contacte.isEmpty()){
				param.addError("NO_EXISTE_CONTACTO");
			}
			// Any error on the request, including one present before this call, keeps the caller's
			// original contact instead of the queried one.
			if (param.getErrores().isEmpty()){
				param.setContacte(contacte);
			}
		}
		if (logger.isDebugEnabled())
			logger.debug("-- fi realitza consulta SICAS Contacto del Empleador");
		return param;
	}
}
