package net.zalritra.empresari.business;

import net.interfaces.IBusinessLogic;
import net.zalritra.empresari.business.listeners.Processor;
import net.zalritra.empresari.dao.EprDAOImpl;
import net.zalritra.empresari.interfaces.IeprDAO;
import net.zalritra.empresari.model.InfoEprVO;

import org.apache.log4j.Logger;

/**
 * Clase que implementa 'IBusinessLogic'.
 * Implementa la l&oacute;gica de servicios de conexi&oacute;n con el sistema Bolsa Electr&oacute;nica en el SDDPP.
 * Devuelve la respuesta con una lista de {@link net.zalritra.empresari.model.pojo.Empresario}.
 *
 */
public class ConsultaDuplicados implements IBusinessLogic<InfoEprVO> {

	static Logger logger = Logger.getLogger(ConsultaDuplicados.class.getName());

    IeprDAO dao = null;

    public ConsultaDuplicados() {
		inicializa();
    }

    @Override
    public InfoEprVO realitzaAccio(InfoEprVO param) {

    	logger.debug("-- ini realitza consulta Duplicados Empresari");
    	
		// The DAO result replaces param, so post-processing acts on the returned object.
		param = dao.consultaDuplicats(param);
		
		Processor.executePost(param);
		
		logger.debug("-- fi realitza alta consulta Duplicados Empresari");
				
		return param;
    }

    private void inicializa() {
    	
		this.dao = EprDAOImpl.getInstance();
    }

}
