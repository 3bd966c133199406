package net.zalritra.empresari.business;

import net.interfaces.IBusinessLogic;
import net.zalritra.empresari.business.listeners.Processor;
import net.zalritra.empresari.dao.EprDAOImpl;
import net.zalritra.empresari.helper.EmpresariHelper;
import net.zalritra.empresari.interfaces.IeprDAO;
import net.zalritra.empresari.model.InfoEprVO;
import net.zalritra.empresari.model.pojo.Empresario;

import org.apache.log4j.Logger;

/**
 * Clase que implementa 'IBusinessLogic'.
 * Implementa la l&oacute;gica de servicios de conexi&oacute;n con el sistema Bolsa Electr&oacute;nica en el SDDPP.
 * Devuelve la respuesta con un objeto {@link net.zalritra.empresari.model.pojo.Empresario}.
 *
 */
public class ConsultaEpr implements IBusinessLogic<InfoEprVO> {

	static Logger logger = Logger.getLogger(ConsultaEpr.class.getName());

    IeprDAO dao = null;

    /**
     * Constructor de clase
     */
    public ConsultaEpr() {
	inicializa();
    }

    @Override
    public InfoEprVO realitzaAccio(InfoEprVO param) {
        if (logger.isDebugEnabled()) {
            logger.debug("-- ini realitza consulta SICAS Empresari");
        }

        // An invalid NIF returns at once; isNIFValid receives param, so any error it adds goes
        // back to the caller.
        if (!EmpresariHelper.isNIFValid(param, param.getEmpresari().getNif()))
            return param;

		Empresario epr = dao.consultar(param);

		if (epr.isEmpty()) {
		    param.addError("NO_EXISTE_EPR");
		}

		// The result is set even when empty, so the caller receives an empty Empresario together
		// with NO_EXISTE_EPR.
		param.setEmpresari(epr);
		
		Processor.executePost(param);

        if (logger.isDebugEnabled()) {
            logger.debug("-- fi realitza consulta SICAS Empresari");
        }
        return param;
    }

    /**
     * Instanciamos los objetos necesarios para la l&oacute;gica de negocio
     */
    private void inicializa() {
		this.dao = EprDAOImpl.getInstance();
    }

}
