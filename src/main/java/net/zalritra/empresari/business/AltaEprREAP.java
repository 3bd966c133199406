package net.zalritra.empresari.business;

import net.zalritra.empresari.model.InfoEprVO;
import net.zalritra.empresari.model.pojo.Empresario;

/**
 * Clase que hereda de <tt>AltaEpr</tt>.
 * Implementa la l&oacute;gica de negocio para dar de alta un Empresario con interface con REAP.
 * 
 * <br>
 * 
 *
 */
public class AltaEprREAP extends AltaEpr {

    @Override
    public InfoEprVO realitzaAccio(InfoEprVO param) {

        if (logger.isDebugEnabled()) {
            logger.debug("-- ini realitza alta REAP Empresari");
        }
        param = super.realitzaAccio(param);

        if (logger.isDebugEnabled()) {
            logger.debug("-- fi realitza alta REAP Empresari");
        }
        return param;
    }

    @Override
    protected void setDefaultValues(InfoEprVO param) {

	    super.setDefaultValues(param);
	
	    Empresario e = param.getEmpresari();
	
	    // Applied after the parent's defaults, so a new REAP record always gets origin "R" and
	    // active flag "S".
	    e.setOrigenSistema("R");
	    e.setActiuReapSN("S");

    }

}
