package net.zalritra.empresari.business;

import net.interfaces.IBusinessLogic;
import net.zalritra.empresari.model.InfoEprVO;
import net.zalritra.empresari.model.pojo.Empresario;

import org.apache.log4j.Logger;

/**
 * Clase que hereda de <tt>AltaEpr</tt>.
 * Implementa la l&oacute;gica de negocio para dar de alta un Empresario o activarlo si ya existe.
 *
 */
public class AltaActivacioEpr extends AltaEpr {

	static Logger logger = Logger.getLogger(AltaActivacioEpr.class.getName());

    IBusinessLogic<InfoEprVO> activacio = null;

    public AltaActivacioEpr(IBusinessLogic<InfoEprVO> activacio) {
		this.activacio = activacio;
    }

    @Override
    public InfoEprVO realitzaAccio(InfoEprVO param) {

        if (logger.isDebugEnabled()) {
            logger.debug("-- ini realitza alta o activacio SICAS Empresari");
        }

		// The caller's Empresario is kept here because the parent call may replace it in param
		// with the looked-up record.
		Empresario epr = param.getEmpresari();

		// The parent adds EXISTE_EPR when the record is already there; that error is the signal to
		// switch to activation.
		super.realitzaAccio(param);
		//mirar si existe el nif lo activamos
		if (param.getErrores().contains("EXISTE_EPR")) {
			// Errors are cleared so activation starts clean, and the original input is restored so
			// activation looks up the caller's data.
			param.getErrores().clear();
			param.setEmpresari(epr);
			activacio.realitzaAccio(param);
		}

		if (logger.isDebugEnabled()) {
			logger.debug("-- fi realitza alta o activacio SICAS Empresari");
		}

		return param;
    }
}
