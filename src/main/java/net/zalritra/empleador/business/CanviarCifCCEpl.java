/*
 * Applies a NIF change, a contribution-account change, or both, to an employer. When neither
 * change is flagged, the request comes back untouched and the DAO is not called. For a NIF change,
 * the injected empresario activation runs first on the new NIF so the new owner exists, and its id
 * is stored as the employer's new empresario id. Only then does the DAO perform the change.
 */
package net.zalritra.empleador.business;

import net.interfaces.IBusinessLogic;
import net.zenremex.clases.DatosException;
import net.zalritra.empleador.dao.EplDAOImpl;
import net.zalritra.empleador.interfaces.IeplDAO;
import net.zalritra.empleador.model.InfoEplVO;
import net.zalritra.empleador.model.pojo.Empleador;
import net.zalritra.empresari.model.InfoEprVO;
import net.zalritra.empresari.model.pojo.Empresario;

import org.apache.log4j.Logger;

public class CanviarCifCCEpl implements IBusinessLogic<InfoEplVO>{

	static Logger logger = Logger.getLogger(CanviarCifCCEpl.class.getName());

	IeplDAO dao = null;
	IBusinessLogic<InfoEprVO> activarEpr = null;
	IBusinessLogic<InfoEprVO> activarEpl = null;
	
	public CanviarCifCCEpl(IBusinessLogic<InfoEprVO> activarEpr){
		this.activarEpr = activarEpr;
		inicializa(); 
	}
	
	@Override
	public InfoEplVO realitzaAccio(InfoEplVO param) {
		
		if (logger.isDebugEnabled())
			logger.debug("-- ini realitza canvi identificador SICAS Empleador");

		Empleador currentEpl = param.getEmpleador();
		if (!currentEpl.isCanviNif() && !currentEpl.isCanviCC()){
			return param;
		}else{
			if (currentEpl.isCanviNif()){
				try{
					// Canvi de NIF. Comprovarem existencia del NIF Nou en SICAS Empresari
					// Si no existeix es crea
					InfoEprVO eprVO = new InfoEprVO(param.getIsu(), param.getIip());
					Empresario epr = new Empresario();
					epr.setNif(currentEpl.getNifEprNew());
					eprVO.setEmpresari(epr);
					activarEpr.realitzaAccio(eprVO);
					// An empresario that is already active counts as success; any other error from
					// the activation aborts the change.
					if (!eprVO.getErrores().isEmpty() && !eprVO.getErrores().contains("EPR_YA_ACTIVO"))
						throw new DatosException("ERROR CANVI ID EPL");
					param.setEmpresario(eprVO.getEmpresari());
					currentEpl.setIdEprNew(param.getEmpresario().getIdEpr());
				}catch(DatosException e){
					param.addError("ERROR GENERAL DATOS");
					return param;
				}
			}
		}
		
		// Also reached for account-only changes, which skip the empresario step entirely.
		dao.canviarId(param);
		
		if (logger.isDebugEnabled())
			logger.debug("-- fi realitza canvi identificador SICAS Empleador");
		return param;
	}
	
	protected void setDefaultValues(InfoEplVO epl) {
		
		
	}
	
	private void inicializa() {
		dao = EplDAOImpl.getInstance();
	}
}
