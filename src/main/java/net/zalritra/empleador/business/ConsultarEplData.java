/*
 * Fetches an employer through consultarEplData and turns flags read from param's fConsulta after
 * that call into messages. A deleted record yields "EPL_ESBORRAT" instead of "NO_EXISTE_EPL". A
 * change flag adds the warning "EPL_CANVI_NIF_DATA".
 */
package net.zalritra.empleador.business;

import net.interfaces.IBusinessLogic;
import net.zalritra.empleador.dao.EplDAOImpl;
import net.zalritra.empleador.interfaces.IeplDAO;
import net.zalritra.empleador.model.InfoEplVO;
import net.zalritra.empleador.model.pojo.Empleador;
import net.zalritra.empresari.dao.EprDAOImpl;
import net.zalritra.empresari.interfaces.IeprDAO;

import org.apache.log4j.Logger;

public class ConsultarEplData implements IBusinessLogic<InfoEplVO>{
	static Logger logger = Logger.getLogger(ConsultarEplData.class.getName());
	IeplDAO dao=null;
	IeprDAO daoEpr=null;
	public ConsultarEplData(){
		super();
		inicializa();
	}
	
	@Override
	public InfoEplVO realitzaAccio(InfoEplVO param) {
		if (logger.isDebugEnabled())
			logger.debug("-- ini realitza consulta SICAS Empleador");
		
			Empleador epl = dao.consultarEplData(param);
			// For an empty, deleted record the empty result is kept as returned and only
			// "EPL_ESBORRAT" is added, so the caller sees one error, not two.
			if (epl.isEmpty() && !param.getfConsulta().getIsDeleted()){
				epl= Empleador.getEmpleadorInexistente(null);
				param.addError("NO_EXISTE_EPL");
			}
			param.setEmpleador(epl);
			if (param.getfConsulta().getIsCanviCC()){
				// This goes to the warnings rather than to the errors list.
				param.addAdvertencia("EPL_CANVI_NIF_DATA");
			}
			if (param.getfConsulta().getIsDeleted()){
				param.addError("EPL_ESBORRAT");
			}
		if (logger.isDebugEnabled())
			logger.debug("-- fi realitza consulta SICAS  Empleador");
		return param;
	}

	private void inicializa() {
		dao=EplDAOImpl.getInstance();
		daoEpr= EprDAOImpl.getInstance();
	}
}
