package net.zalritra.empresari.business;

import net.interfaces.IBusinessLogic;
import net.zalritra.empresari.dao.EprDAOImpl;
import net.zalritra.empresari.helper.InformesEplByEprHelper;
import net.zalritra.empresari.interfaces.IeprDAO;
import net.zalritra.empresari.model.InfoEprVO;
import net.zalritra.empresari.model.pojo.Empresario;

import org.apache.log4j.Logger;

/**
 * Clase que implementa 'IBusinessLogic'. Implementa la l&oacute;gica de negocio
 * para generar Informe con todos los Empleadores asignados a un Empresario a
 * partir de los filtros .
 * 
 * <br>
 * 
 *
 */
public class ConsultarInformeEplByEpr implements IBusinessLogic<InfoEprVO> {

    static Logger logger = Logger.getLogger(ConsultarInformeEplByEpr.class.getName());


    IeprDAO dao = null;

    /**
	 * Constructor de clase
	 */
    public ConsultarInformeEplByEpr() {
	    inicializa();
    }

    /**
     * L&oacute;gica de servicio para obtener todos los Empleadores que se
     * encuentran en SDDPP relacionados con un Empresario.
     * 
     * @param param {@link InfoEprVO} Objeto con el filtro de <tt>id_epr</tt>.
     * Este no puede ser nulo. Da error.
     * 
     * @return {@link InfoEprVO} Con el n&uacute;mero de empleadores
     * relacionados y el objeto con los datos completos de cada uno de ellos. En
     * caso de fallar la comprobaci&oacute;n previa que se realiza a los
     * filtros, se han de devolver las traza de errores.
     */
    @Override
    public InfoEprVO realitzaAccio(InfoEprVO param) {

        if (logger.isDebugEnabled()) {
            logger.debug("-- ini realitza ConsultarInformeEplByEpr des de data SICAS Empresari");
        }

        Empresario epr = consultaEpr(param);

        if (epr.isEmpty()) {
            param.addError("NO_EXISTE_EPR");
        } else {

            param.setEmpresari(epr);
	    
            //Obtenemos el informe de los empleadores asignados al empresario
            param = consultaEplsInforme(param);


            // An empty Empleador list adds NO_EXISTE_EPL, which also blocks the report.
            if (param.getEmpresesInforme().getLista().isEmpty()) {
                //Si no hay empleadores asociados al empresario
                param.addError("NO_EXISTE_EPL");
            }

            if (param.getErrores().isEmpty()) {
                InformesEplByEprHelper.setInformeInfoEprVO(param);
                param.setEmpresari(epr);
            }
        }

        if (logger.isDebugEnabled()) {
            logger.debug("-- fi realitza ConsultarInformeEplByEpr des de data SICAS Empresari");
        }
        return param;
    }

    /**
     * Inicializa el Data Access Object.
     */
    private void inicializa() {
	    this.dao = EprDAOImpl.getInstance();
    }
    
    private Empresario consultaEpr(InfoEprVO param) {
	
        Empresario epr = null;
        
        // Only "1" queries remotely; any other value, including null, queries locally.
        if ("1".equals(param.getfConsulta().getSistemaReferencia())) {
	    epr = dao.consultarRemot(param);
	    // A remote record with a new id counts as missing, giving NO_EXISTE_EPR.
	    if (null != epr.getIdNifNuevo()) {
		epr = new Empresario();
	    }
        } else {
	    epr = dao.consultarLocal(param);
        }
	
        return epr;
    }
    
    private InfoEprVO consultaEplsInforme(InfoEprVO param) {
	
        String sSistemaReferencia = param.getfConsulta().getSistemaReferencia();
	
	// A null reference system reads locally, as consultaEpr does; values other than "1" or "2" leave
	// the report unchanged.
	switch (sSistemaReferencia == null ? "2" : sSistemaReferencia) {
	    case "1":
				param.setEmpresesInforme(dao.consultarEmpresesRemot(param));
		break;
	    case "2":
		// The local call returns a whole new param, which is why the caller sets the Empresario
		// again after building the report.
		param = dao.consultarEmpresesLocal(param);
		break;
	    default:
		break;
	}
	
        return param;
    }


}
