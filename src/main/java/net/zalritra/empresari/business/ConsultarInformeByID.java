package net.zalritra.empresari.business;

import net.interfaces.IBusinessLogic;
import net.zalritra.empresari.dao.EprDAOImpl;
import net.zalritra.empresari.helper.InformesEprHelper;
import net.zalritra.empresari.interfaces.IeprDAO;
import net.zalritra.empresari.model.InfoEprVO;
import net.zalritra.empresari.model.pojo.Empresario;

import org.apache.log4j.Logger;

/**
 * Clase que implementa 'IBusinessLogic'. Implementa la l&oacute;gica de negocio
 * para generar Informe con datos de la consulta.
 * 
 * <br>
 * 
 *
 */
public class ConsultarInformeByID implements IBusinessLogic<InfoEprVO> {

	static Logger logger = Logger.getLogger(ConsultarInformeByID.class.getName());

    IeprDAO dao = null;

    /**
	 * Constructor de clase
	 */
    public ConsultarInformeByID() {
	    inicializa();
    }

    @Override
    public InfoEprVO realitzaAccio(InfoEprVO param) {

    	InfoEprVO ret = null;
	
	if (logger.isDebugEnabled()) {
	    logger.debug("-- ini realitza consultaInformeByID des de data SICAS Empresari");
	}
	
	ret = consultaEprInforme(param);

	if (ret.getEmpresari().isEmpty()) {
	    ret.addError("NO_EXISTE_EPR");
	}

	// The report is built only with no errors, so an empty result never reaches the helper.
	if(ret.getErrores().isEmpty()){
	    InformesEprHelper.setInformeInfoEprVO(ret);
	}
	

	if (logger.isDebugEnabled()) {
	    logger.debug("-- fi realitza consultaInformeByID des de data SICAS Empresari");
	}
	return ret;
    }

    /**
	 * Inicializa los objetos necesarios para la l&oacute;gica de negocio
	 */
    private void inicializa() {
	    this.dao = EprDAOImpl.getInstance();
    }

    private InfoEprVO consultaEprInforme (InfoEprVO param){

	
	// A null reference system defaults to "3", which falls to the default branch; the report
	// reads it from the filters too.
	String sSistemaReferencia = param.getfConsulta().getSistemaReferencia();
	
	if (sSistemaReferencia == null) {
	    sSistemaReferencia = "3";
	    param.getfConsulta().setSistemaReferencia(sSistemaReferencia);
	}
	
	switch (sSistemaReferencia) {
	    case "1":
		param.setEmpresari(dao.consultarRemot(param));
				
		// A remote record that has a new id is treated as not found and replaced by an empty
		// Empresario.
		if(null != param.getEmpresari().getIdNifNuevo()){
		    param.setEmpresari(new Empresario());
		}
		
		break;
	    case "2":
		param.setEmpresari(dao.consultarLocal(param));
		break;
	    default:
		param.setEmpresari(dao.consultar(param));
		// Locally, the IDENTIFICADOR_NUEVO_EPR warning means the same: warnings are cleared and
		// the result becomes empty.
		if (param.getAdvertencias().contains("IDENTIFICADOR_NUEVO_EPR")) {
		    param.getAdvertencias().clear();
		    param.setEmpresari(new Empresario());
		}
		break;
	}
		
	return param;
    }
}
