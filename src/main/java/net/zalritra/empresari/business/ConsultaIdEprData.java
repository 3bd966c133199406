/*
 * Looks up an Empresario and stores it in the request, adding NO_EXISTE_EPR when the lookup comes
 * back empty. With an id set, the id is first mapped to a NIF through EmpresariRepo and the DAO is
 * queried by that NIF; without an id, the DAO's data query is used.
 */
package net.zalritra.empresari.business;

import net.interfaces.IBusinessLogic;
import net.zenremex.clases.DatosException;
import net.zalritra.empresari.dao.EprDAOImpl;
import net.zalritra.empresari.dao.local.EmpresariRepo;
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
public class ConsultaIdEprData implements IBusinessLogic<InfoEprVO> {

	static Logger logger = Logger.getLogger(ConsultaIdEprData.class.getName());

    IeprDAO dao = null;

    public ConsultaIdEprData() {
	    inicializa();
    }

    @Override
    public InfoEprVO realitzaAccio(InfoEprVO param) {
	    if (logger.isDebugEnabled()) {
	        logger.debug("-- ini realitza consulta des de data SICAS Empresari");
	    }

        Empresario epr = getConsultar(param);

        if (epr.isEmpty()) {
            param.addError("NO_EXISTE_EPR");
        }
        // Replaces the Empresario that was sent, even when the result is empty.
        param.setEmpresari(epr);

	    if (logger.isDebugEnabled()) {
	        logger.debug("-- fi realitza consulta des de data SICAS Empresari");
	    }
		
		return param;
    }

    private void inicializa() {
	this.dao = EprDAOImpl.getInstance();
    }
    
    private Empresario getConsultar(InfoEprVO param){
		
		// Stays the returned value when no NIF is found for the id or a DatosException occurs, so
		// the caller never gets null.
		Empresario epr = new Empresario();
		
		try {
		    if(null != param.getEmpresari().getIdEpr()){
				// The numeric id is passed as text, e.g. 123 becomes "123".
				String emaCod = Long.toString(param.getEmpresari().getIdEpr());
				String nif = EmpresariRepo.getInstance().emaCodToNif(param.getIsu(), emaCod);
				
				if(null != nif){
				    // Overwrites the request's NIF, so dao.consultar searches by the NIF mapped
				    // from the id.
				    param.getEmpresari().setNif(nif);
				    epr = dao.consultar(param);
				}
			}else{
				epr = dao.consultarIdEmpresariData(param);
			}
		    
		} catch (DatosException de) {
		    param.addError("ERROR GENERAL DATOS");
		}
		
		return epr;
	}
    
}
