package net.zalritra.empresari.business;

import net.interfaces.IBusinessLogic;
import net.zalritra.empleador.dao.local.EmpleadorRepo;
import net.zalritra.empresari.dao.EprDAOImpl;
import net.zalritra.empresari.interfaces.IeprDAO;
import net.zalritra.empresari.model.InfoEprVO;
import net.zalritra.empresari.model.pojo.Empresario;

import org.apache.log4j.Logger;

/**
 * Clase que implementa la l&oacute;gica de negocio para cambiar la Id a un
 * Empresario existente.
 * 
 * <br>
 * 
 *
 */
public class CanviaIdEpr implements IBusinessLogic<InfoEprVO> {

    static Logger logger = Logger.getLogger(CanviaIdEpr.class.getName());

    IeprDAO dao = null;

    public CanviaIdEpr() {
	inicializa();
    }

    /**
     * Ejecuta la l&oacute;gica asociada al servicio web para cambiar el
     * identificador de Empresario en el SDDPP.
     * 
     * @param param {@link InfoEprVO}. Objeto con los datos necesarios para
     * realizar el cambio de identificador. Se realiza comprobaci&oacute;n con
     * el sistema externo de informaci&oacute;n de Empleadores conectados a
     * SDDPP.
     * 
     * @return {@link InfoEprVO} con los datos del Empresario actualizado en caso
     * de haberse completado con &eacute;xito el cambio. En caso de error se
     * devuelve el objeto con los mensajes informados.
     */
    @Override
    public InfoEprVO realitzaAccio(InfoEprVO param) {

	if (logger.isDebugEnabled()) {
	    logger.debug("-- ini realitza canvi identificador SICAS Empresari");
	}

	//Inicializamos objeto con datos del que nos indica para crear
	Empresario eprCons = dao.consultar(param);
	// esValida runs first; the new NIF is checked only when the current Empresario exists and
	// passes the Empleador check. Each check adds its own error.
	if (esValida(param, eprCons) && !existeNifNuevo(param)) {
	    // Nos llega en infoEprVO el id_nif_nuevo por lo que realizamos actualización
	    eprCons.setIdNifNuevo(param.getEmpresari().getIdNifNuevo());

	    // The stored record receives the requested new id and is what canviarID gets, not the
	    // caller's partial data.
	    param.setEmpresari(eprCons);
	    Empresario epr = dao.canviarID(param);
	    param.setEmpresari(epr);

	}

	if (logger.isDebugEnabled()) {
	    logger.debug("-- fi realitza canvi identificador SICAS Empresari");
	}
	return param;
    }

    /**
     * Asigna valores por defecto.
     * 
     * @param epr Objeto con los campos del Empresario que vamos afectar a la
     * hora de hacer el cambio de Identificador. Establece el nuevo; NIF y el
     * antiguo.
     */
    protected void setDefaultValues(InfoEprVO epr) {
        Empresario empr = epr.getEmpresari();

        //Nos llega un NIF_EPR_X que tanto si existe como si no se informa en el DAO
        //lo dejaremos como nuevo identificador de la entidad
        if (null != empr.getIdNifNuevo()) {
            //para EUJS: ES EL CAMPO NIF_EPR_X (NOMBRE DEL CAMPO: ID_NIF_NUEVO)
            empr.setNif(empr.getIdNifNuevo());
            empr.setIdNifNuevo(null);
        }

        epr.setEmpresari(empr);
    }

    /**
     * Comprobna la validez del Empresario.
     * <p>
     * La comprobaci&oacute;n no continua si al realizar la b&uacute;squeda en
     * la BD interna el objeto NO existe o si Empresario la informaci&oacute;n
     * devuelta del WS goza de algun error.
     * <p>
     * Realiza la comprobaci&oacute;n en sistemas externos de SDDPP. En este
     * caso el SITREL y por tanto la conexi&ograve;n a la base de datos
     * ETCA.BGEMA.
     * 
     * @param param {@link InfoEprVO} con los datos a cambiar.
     * @param eprCons {@link Empresario} objeto con los datos del Empresario.
     * Sirve para Indicar si ha finalizado la comprobaci&oacute;n devolviendo
     * <tt>true</tt> o <tt>false</tt>.
     * @return false: el Empresario no existe
     * <br>
     * true: el Empresario existe
     */
    private boolean esValida(InfoEprVO param, Empresario eprCons) {
	try {
	    // No tenemos EMPRESARIO en SDDPP: (ERROR)
	    if (eprCons == null || eprCons.isEmpty()) {
		param.addError("NO_EXISTE_EPR");
		return false;
	    }
	    // Si no tenemos EPL en la BD ETCA.BGEMA: (OK)
	    // Se pueden modificar sus datos en SICAS
	    // Generando asi un alta de EMPLEADOR
	    boolean resp = EmpleadorRepo.getInstance().findByEmaCod(param.getIsu(), eprCons.getIdEpr());
	    if (resp) {
		return true;
	    } else {
		// Caso contrario tendremos en BGEMA asociado mas de un cuenta Cotización:
		// EMPR_MAS_CUENTAS_COT (ERROR)
		param.addError("EPR_MAS_CUENTAS_COT");
		return false;
	    }
	} catch (Exception e) {
	    logger.debug("CanviaIdEpr.esValida()", e);
	    param.addError("ERROR GENERAL DATOS");
	    return false;
	}
    }

    /**
     * Returns true when another Empresario already holds the new NIF, adding EXISTE_EPR. On
     * an exception it adds an error and returns true, so the caller does not change the id.
     */
    private boolean existeNifNuevo(InfoEprVO infoEpr) {
	boolean resp = false;
	Empresario empr = infoEpr.getEmpresari();

	try {
	    // Inicializamos objeto con datos del que le asignaremos nuevo nif
	    InfoEprVO infoEprNew = new InfoEprVO(infoEpr.getIsu());
	    // Asignamos nuevo valor NIF
	    Empresario emprNew = new Empresario();
	    // Nos llega un NIF_EPR_X que si existe lo usaremos
	    if (null != empr.getIdNifNuevo()) {
		//para EUJS: ES EL CAMPO NIF_EPR_X (NOMBRE DEL CAMPO: ID_NIF_NUEVO)
		emprNew.setNif(empr.getIdNifNuevo());
	    }

	    infoEprNew.setEmpresari(emprNew);
	    Empresario eprNifNuevo = dao.consultar(infoEprNew);
	    if (!eprNifNuevo.isEmpty()) {// No puede existir otro empresario con nif anteserior: (ERROR)
		infoEpr.addError("EXISTE_EPR");
		resp = true;
	    }
	    return resp;
	} catch (Exception e) {
	    logger.debug("CanviaIdEpr.existeNifNuevo()", e);
	    infoEpr.addError("ERROR GENERAL DATOS");
	    return true;
	}
    }

    private void inicializa() {
	this.dao = EprDAOImpl.getInstance();
    }
}
