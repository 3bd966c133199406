/*
 * Updates a contact. A new Empleador carrying only the contact's owner id is placed on param,
 * Processor's pre step runs, the DAO's modificarContacto writes the change, and the post step runs
 * only if no errors were recorded. The DAO here comes from EplDAOFactory, not directly from the
 * EplDAOImpl singleton.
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

public class ModificarContacto implements IBusinessLogic<InfoEplVO> {
	static Logger logger = Logger.getLogger(ModificarContacto.class.getName());
	IeplDAO empleadorDao = null;
	
	public ModificarContacto() {
		inicializa();
	}
	
	
	public void setEmpleadorDao(IeplDAO empleadorDao) {
		this.empleadorDao = empleadorDao;
	}


	private void inicializa() {
		empleadorDao = EplDAOFactory.getEplDAO();
	}


	@Override
	public InfoEplVO realitzaAccio(InfoEplVO param) {
		if (logger.isDebugEnabled())
			logger.debug("-- ini realitza modificaci\u00f3 SICAS Contacto del Emnpleador");
		// The caller's employer is discarded, so the pre step and the DAO see an employer that
		// holds only this id.
		Empleador epl = new Empleador();
		epl.setIdEpl(param.getContacte().getIdEpl());
		param.setEmpleador(epl);
		// Errors from the pre step return before any write.
		Processor.executePre(param);
		if (!param.getErrores().isEmpty()) {
			return param;
		}
		Contacte contacte = this.empleadorDao.modificarContacto(param);
		param.setContacte(contacte);
		if (param.getErrores().isEmpty()) {
			Processor.executePost(param);
		}
		if (logger.isDebugEnabled())
			logger.debug("-- fi realitza modificaci\u00f3 SICAS Contacto del Empleador");
		return param;
	}
}
