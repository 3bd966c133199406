package net.zalritra.empresari.business;

import net.interfaces.IBusinessLogic;
import net.zalritra.empresari.dao.EprDAOImpl;
import net.zalritra.empresari.interfaces.IeprDAO;
import net.zalritra.empresari.model.InfoEprVO;
import net.zalritra.empresari.model.pojo.Empresario;

import org.apache.log4j.Logger;

/**
 * Clase que implementa la interfaz IBusinessLogic.
 * Responde a la l&otilde;gica de negocio para realizar la activaci&oacute;n del objeto Empresario.
 *
 */
public class ActivaEpr implements IBusinessLogic<InfoEprVO> {

	static Logger logger = Logger.getLogger(ActivaEpr.class.getName());
	
    IeprDAO dao = null;

    /**
     * Constructor por defecto
     */
    public ActivaEpr() {
	inicializa();
    }

    /**
     * Realiza la acci&oacute;n definida para activar un Empresario detro de SDDPP.
     * 
     * @param param Objeto {@link InfoEprVO} con el objeto de negocio y la traza del servicio para desarrollar su l&oacute;gica.
     * 
     * @return Objeto {@link InfoEprVO} con la informaci&oacute;n del Empresario activado. Si la comprobaci&oacute;n
     * inicial falla, se cargan en este objeto los errores encontrados.
     * 
     */
    @Override
    public InfoEprVO realitzaAccio(InfoEprVO param) {
        if (logger.isDebugEnabled()) {
	    logger.debug("-- ini realitza activació SICAS Empresari");
	}

	//Inicializamos objeto con datos del que nos indica para crear
	Empresario eprCons = dao.consultar(param);
	param.setEmpresari(eprCons);
	// Only an existing, inactive Empresario is activated; a missing one yields NO_EXISTE_EPR and
	// an active one EPR_YA_ACTIVO, with no write in either case.
	if (eprCons.isEmpty()) {
	    param.addError("NO_EXISTE_EPR");
	} else if (eprCons.isActiu()) {
	    param.addError("EPR_YA_ACTIVO");
	} else {

	    // Clearing the deactivation date is applied to the stored record that now sits in param,
	    // not to the caller's input.
	    setDefaultValues(param);
	    Empresario epr = dao.activar(param);

	    param.setEmpresari(epr);
	}

        if (logger.isDebugEnabled()) {
	    logger.debug("-- fi realitza activació SICAS Empresari");
	}
	return param;
    }

    protected void setDefaultValues(InfoEprVO epr) {

	Empresario e = epr.getEmpresari();
	e.setFechaDesactivacio(null);
    }

    /**
     * Inicializa el Data Access Object.
     */
    private void inicializa() {
	this.dao = EprDAOImpl.getInstance();
    }

}
