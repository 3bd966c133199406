/*
 * Creates a contact for the employer whose id the contact carries, between the validator
 * Processor's pre and post steps. Before the pre step, param's employer is replaced by a new
 * Empleador that holds only that id. The DAO comes from EplDAOFactory but can be replaced through
 * setEmpleadorDao.
 */
package net.zalritra.empleador.business;

import net.interfaces.IBusinessLogic;
import net.zalritra.empleador.factories.EplDAOFactory;
import net.zalritra.empleador.interfaces.IeplDAO;
import net.zalritra.empleador.model.InfoEplVO;
import net.zalritra.empleador.model.pojo.Contacte;
import net.zalritra.empleador.model.pojo.Empleador;
import net.calnovan.datos.validator.Processor;

import org.apache.log4j.Logger;

public class CrearContacto implements IBusinessLogic<InfoEplVO>{
	Logger logger = Logger.getLogger(CrearContacto.class.getName());
	IeplDAO empleadorDao=null;
	public CrearContacto(){
		inicializa();
	}
	public void setEmpleadorDao(IeplDAO empleadorDao){
		this.empleadorDao= empleadorDao; 
	}
	

	private void inicializa() {
		empleadorDao=EplDAOFactory.getEplDAO();
	}
	@Override
	public InfoEplVO realitzaAccio(InfoEplVO param) {
		if (logger.isDebugEnabled())
			logger.debug("-- ini realitza alta SICAS Contacto del Emnpleador");
		Empleador epl= new Empleador();
		epl.setIdEpl(param.getContacte().getIdEpl());
		param.setEmpleador(epl);
		Processor.executePre(param);
		// Errors left on param by the pre step stop the flow before the DAO call.
		if (!param.getErrores().isEmpty())
			return param;
		Contacte contacte= empleadorDao.crearContacto( param);
		param.setContacte(contacte);
		// The post step runs only if creation left no errors.
		if (param.getErrores().isEmpty())
			Processor.executePost(param);

		if (logger.isDebugEnabled())
			logger.debug("-- fi realitza alta SICAS Contacto del Empleador");
		return param;
	}

}
