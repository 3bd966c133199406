/*
 * Deletes one contact of an employer. The employer id is taken from the contact, then the employer
 * and the contact are loaded. A contact marked "S" as principal is refused with ES_CONTACTO_PPAL;
 * otherwise the DAO deletes it. Unlike actuacio deletion, param is not reset on error, so it keeps
 * whatever employer and contact were set before the failure.
 */
package net.zalritra.empleador.business;

import net.interfaces.IBusinessLogic;
import net.zalritra.empleador.dao.EplDAOImpl;
import net.zalritra.empleador.interfaces.IeplDAO;
import net.zalritra.empleador.model.InfoEplVO;
import net.zalritra.empleador.model.pojo.Contacte;
import net.zalritra.empleador.model.pojo.Empleador;

import org.apache.log4j.Logger;

public class EliminarContacto implements IBusinessLogic<InfoEplVO> {
	static Logger logger =  Logger.getLogger(ConsultarContacto.class.getName());
	private IeplDAO empleadorDao=null;

	public EliminarContacto() {
		inicializa();
	}

	public void setEmpleadorDao(IeplDAO empleadorDao) {
		this.empleadorDao = empleadorDao;
	}

	private void inicializa() {
		empleadorDao = (IeplDAO) EplDAOImpl.getInstance();
	}


	@Override
	public InfoEplVO realitzaAccio(InfoEplVO param) {
		if (logger.isDebugEnabled())
			logger.debug("-- ini realitza eliminaci\u00f3 SICAS Contacto del Emnpleador");
		Empleador eplEntrada = param.getEmpleador();
		Contacte contactoEntrada = param.getContacte();
		// Copies the contact's owner id onto the caller's employer so that consultar looks up that
		// owner.
		eplEntrada.setIdEpl(contactoEntrada.getIdEpl());
		Empleador epl = this.empleadorDao.consultar(param);
		if (epl.isEmpty()) {
			// For a missing employer, param keeps a placeholder built from the input employer, and
			// that placeholder is what the caller gets back.
			param.setEmpleador(Empleador.getEmpleadorInexistente(eplEntrada));
			param.addError("NO_EXISTE_EPL");
		} else {
			param.setEmpleador(epl);
			Contacte contacte = this.empleadorDao.consultarContacto(param);
			if (contacte.isEmpty()) {
				param.addError("NO_EXISTE_CONTACTO");
			}
			if (param.getErrores().isEmpty()) {
				param.setContacte(contacte);
				String contactoPrincipal = null;
				contactoPrincipal = contacte.getCtePrincipalSN();
				// Only the exact value "S" blocks deletion; null or any other value lets it
				// proceed.
				if(contactoPrincipal!=null && "S".equals(contactoPrincipal)){
					param.addError("ES_CONTACTO_PPAL");
				}else{
					contacte = this.empleadorDao.eliminarContacto(param);
					if (contacte.isEmpty()) {
						param.addError("NO_EXISTE_CONTACTO");
					}
				}
				// After a successful delete, param carries the contact returned by the DAO rather
				// than the one loaded before.
				if(param.getErrores().isEmpty()){
					param.setContacte(contacte);					
				}
			}
		}
		if (logger.isDebugEnabled())
			logger.debug("-- fi realitza eliminaci\u00f3 SICAS Contacto del Empleador");
		return param;
	}
}
