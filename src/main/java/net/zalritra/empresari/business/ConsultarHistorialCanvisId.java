package net.zalritra.empresari.business;

import net.interfaces.IBusinessLogic;
import net.zenremex.clases.fecha.Fecha;
import net.zalritra.empresari.dao.EprDAOImpl;
import net.zalritra.empresari.interfaces.IeprDAO;
import net.zalritra.empresari.model.InfoEprVO;
import net.zalritra.empresari.model.pojo.FiltrosConsulta;

import org.apache.log4j.Logger;

/**
 * Clase que implementa 'IBusinessLogic'.
 * Implementa la l&oacute;gica de servicios para obtener el historial de cambios de identificador.
 *
 */
public class ConsultarHistorialCanvisId implements IBusinessLogic<InfoEprVO> {

	static Logger logger = Logger.getLogger(ConsultarHistorialCanvisId.class.getName());

    IeprDAO dao = null;

    public ConsultarHistorialCanvisId() {
	    inicializa();
    }

    @Override
    public InfoEprVO realitzaAccio(InfoEprVO param) {
	logger.debug("-- ini realitza consulta des de data SICAS Empresari");

	// Must run before the DAO call so the query always has an end date.
	setDefaultValues(param);

	// Se llama al objeto de acceso a datos, nos trae todos los registros que cumplan los filtros indicados
	// por el usuario.
	param = dao.consutarTaulerCanviId(param);

	logger.debug("-- fi realitza consulta des de data SICAS Empresari");
		
	return param;
    }
	
	protected void setDefaultValues(InfoEprVO info){
		
		FiltrosConsulta filtro = info.getfConsulta();
		
		// A missing end date defaults to new Fecha(); a given one is kept.
		if(null==filtro.getFechaFin()){
			filtro.setFechaFin(new Fecha());
		}
		
	}

    private void inicializa() {
	this.dao = EprDAOImpl.getInstance();
    }
}
