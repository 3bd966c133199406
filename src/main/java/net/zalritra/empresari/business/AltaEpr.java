package net.zalritra.empresari.business;

import net.interfaces.IBusinessLogic;
import net.zalritra.empresari.business.listeners.Processor;
import net.zalritra.empresari.dao.EprDAOImpl;
import net.zalritra.empresari.interfaces.IeprDAO;
import net.zalritra.empresari.model.InfoEprVO;
import net.zalritra.empresari.model.pojo.Empresario;

import org.apache.log4j.Logger;

/**
 * Clase que implementa 'IBusinessLogic'. Implementa la l&oacute;gica de negocio para dar de alta un Empresario.
 *
 */
public class AltaEpr implements IBusinessLogic<InfoEprVO> {

	static Logger logger = Logger.getLogger(AltaEpr.class.getName());

    IeprDAO dao = null;

    public AltaEpr() {
		inicializa();
    }

    /**
     * Realiza la l&ograve;gica del servicio de creaci&oacute;n del objeto Empresario en sistemas de informaci&oacute;n
     * de empresas.
     * 
     * @param param {@link InfoEprVO} objeto con los datos del objeto que se crear&aacute; en SDDPP mas la traza de llamadas.
     */
    @Override
    public InfoEprVO realitzaAccio(InfoEprVO param) {

        if (logger.isDebugEnabled()) {
            logger.debug("-- ini realitza alta SICAS Empresari");
        }
        // Pre-processing may add errors; any error stops the creation before the lookup.
        Processor.executePre(param);

        //Si falló la comprobación inicial, paramos la ejecución y mandamos los errores
        if (!param.getErrores().isEmpty()){
        	return param;
        }
        Empresario eprCons = dao.consultar(param);

        // Creation happens only when no record is found; otherwise EXISTE_EPR is added, which
        // subclasses such as AltaActivacioEpr rely on.
        if (eprCons.isEmpty()) {

            setDefaultValues(param);


            Empresario epr = dao.crear(param);

            param.setEmpresari(epr);

        } else {
            param.addError("EXISTE_EPR");
        }

        if (logger.isDebugEnabled()) {
            logger.debug("-- fi realitza alta SICAS Empresari");
        }

	return param;
    }

    protected void setDefaultValues(InfoEprVO epr) {

	Empresario e = epr.getEmpresari();

	// Only a null flag is defaulted to "N"; a value already given is kept.
	if (e.getIndContrasteHcienda() == null) {
	    e.setIndContrasteHcienda("N");
	}

	// The state is set to "3" only when the current authorisation is present and not empty.
	if (e.getAgnAutVigente() != null) {
	    if (!e.getAgnAutVigente().isEmpty()) {
		e.getAgnAutVigente().setEstado("3");
	    }
	}
    }

    /**
     * Inicializa el Data Access Object.
     */
    private void inicializa() {
	this.dao = EprDAOImpl.getInstance();
    }

}
